/*
 * Parses an eye file written by EyeWriter.close: the constructor reads the header, size, resource
 * set, every page's bytes and the table of contents into memory, and does not close the stream.
 * Pages stay as recorded bytes; getPage replays one into any IGlint by reading its init values,
 * then dispatching each one-byte code to the matching IGlint call, with arguments read in the
 * order PageRecorder.record wrote them. getSetup reads only the init values, and EyeWriter also
 * uses it to size a document.
 */
package com.alvator.glint;

import com.alvator.glint.IGlint.ColorId;
import com.alvator.glint.IGlint.FontId;
import com.alvator.glint.IGlint.ImageId;
import com.alvator.glint.IGlint.PenId;
import com.alvator.glint.IGlint.StringId;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.InflaterInputStream;

/**
 * Reads a whole eye document, compressed or not, as EyeWriter wrote it.
 */
public class EyeReader implements IEye, GraphicsCodes {

    /**
     * @throws GlintException if the stream does not hold an eye document
     */
    public EyeReader(InputStream in) throws IOException {
        DataInputStream head = new DataInputStream(in);
        m_Name = readName(head);
        // DataInputStream does not buffer, so after the flag the raw stream sits exactly at the
        // deflated data and is wrapped from there; when the flag is false, the same
        // DataInputStream keeps reading.
        DataInputStream data = head.readBoolean() ? new DataInputStream(new InflaterInputStream(in)) : head;
        m_Width = data.readInt();
        m_Height = data.readInt();
        m_Resources = ResourceManager.read(data);
        // A page count, then each page as its byte length followed by exactly that many bytes;
        // readFully throws EOFException if the stream ends early.
        m_Pages = new ConstBytes[data.readInt()];
        for (int i = 0; i < m_Pages.length; i++) {
            byte[] page = new byte[data.readInt()];
            data.readFully(page);
            m_Pages[i] = new ConstBytes(page);
        }
        m_TOC = TOC.read(data);
    }

    /**
     * Reads only the name of an eye file.
     *
     * @throws GlintException if the file is not an eye document
     */
    public static String getCaption(File file) throws IOException {
        // Only the marker and name are read, so captions can be listed without reading or
        // inflating the pages; finally closes the file even when the marker check throws.
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            return readName(in);
        } finally {
            in.close();
        }
    }

    private static String readName(DataInputStream in) throws IOException {
        byte[] marker = new byte[EyeConstants.MARKER.length()];
        // readNBytes stops at the end of the stream instead of throwing, so a file shorter than
        // the marker gets the same GlintException as a wrong marker.
        int n = in.readNBytes(marker, 0, marker.length);
        if (n < marker.length || !Arrays.equals(marker, EyeConstants.MARKER.bytes()))
            throw new GlintException("Not an eye document");
        // readUTF reads a two-byte length and then modified UTF-8, matching writeUTF in
        // EyeWriter.close.
        return in.readUTF();
    }

    public String getName() { return m_Name; }
    public int getWidth() { return m_Width; }
    public int getHeight() { return m_Height; }
    public int getPageCount() { return m_Pages.length; }
    /**
     * Page numbers start at 1: page 1 is m_Pages[0], and page 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public ConstBytes getPage(int page) { return m_Pages[page - 1]; }
    /**
     * The document holds one resource set shared by all pages, so index is not used.
     */
    public ResourceManager getResources(int index) { return m_Resources; }
    public void getResources(IGlint glint) { m_Resources.defineIn(glint); }
    public TOC getTick() { return m_TOC; }

    public PageSetup getPageSetup(int page) {
        return getSetup(m_Pages[page - 1]);
    }

    /**
     * The setup of a recorded page, from the size and orientation its init gave.
     */
    static PageSetup getSetup(ConstBytes glint) {
        try {
            DataInputStream in = openPage(glint);
            // Java evaluates arguments left to right, so width, height and orientation are read in
            // init order; a page begun with init(595, 842, 1) gives 11900 by 16840, which
            // EyeWriter.close divides by 20 again.
            return new PageSetup(in.readInt() * 20, in.readInt() * 20, in.readInt());
        } catch (IOException e) {
            // Wrapped so that callers need no checked handling.
            throw new GlintException("Bad glint page: " + e, e);
        }
    }

    private static DataInputStream openPage(ConstBytes glint) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(glint.bytes()));
        byte[] marker = new byte[MARKER.length()];
        in.readFully(marker);
        // The first bytes must spell GraphicsCodes.MARKER, as PageRecorder.toGlint wrote it;
        // readFully throws EOFException on a page shorter than that.
        if (!MARKER.equals(new String(marker, StandardCharsets.US_ASCII)))
            throw new GlintException("Not a glint page");
        return in;
    }

    public void getPage(int page, IGlint g) {
        try {
            DataInputStream in = openPage(m_Pages[page - 1]);
            // Init is replayed first, from the three ints at the head of the page, before any
            // drawing call.
            g.init(in.readInt(), in.readInt(), in.readInt());
            // read returns each code as one unsigned byte and returns -1 only at the end of the
            // array, which ends the page.
            for (int code = in.read(); code >= 0; code = in.read()) {
                replay(code, in, g);
            }
        } catch (IOException e) {
            throw new GlintException("Bad glint page " + page + ": " + e, e);
        }
    }

    private static void replay(int code, DataInputStream in, IGlint g) throws IOException {
        // Each case reads its arguments in the order the matching PageRecorder method passed them
        // to record, so adding a code means changing GraphicsCodes, that method and this switch
        // together.
        switch (code) {
        case OFFSET_ORIGIN:
            g.offsetOrigin(in.readInt(), in.readInt());
            break;
        case SET_ORIGIN:
            g.setOrigin(in.readInt(), in.readInt());
            break;
        case SET_STRING:
            // Both the string id and the value are replayed, so the target sees a string set
            // mid-page at the same point.
            g.setString(new StringId(in.readInt()), string(in));
            break;
        case SET_URL:
            g.setURL(string(in), string(in));
            break;
        case RESET_URL:
            g.resetURL();
            break;
        case PUSH_CLIP:
            g.pushClip(in.readInt(), in.readInt(), in.readInt(), in.readInt());
            break;
        case PUSH_ROUND_CLIP:
            g.pushClip(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
            break;
        case POP_CLIP:
            g.popClip();
            break;
        case LINE:
            g.drawLine(pen(in), in.readInt(), in.readInt(), in.readInt(), in.readInt());
            break;
        case POLYLINE:
            // Two arrays, each a count followed by its ints; x comes before y.
            g.drawPolyline(pen(in), ints(in), ints(in));
            break;
        case RECT:
            g.drawRect(pen(in), color(in), in.readInt(), in.readInt(), in.readInt(), in.readInt());
            break;
        case CELL_RECT:
            g.drawCellRect(pen(in), color(in), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
            break;
        case ROUND_RECT:
            g.drawRoundRect(pen(in), color(in), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                            in.readInt(), in.readInt());
            break;
        case ROUND_CELL_RECT:
            g.drawRoundCellRect(pen(in), color(in), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                                in.readInt(), in.readInt(), in.readInt());
            break;
        case ELLIPSE:
            g.drawEllipse(pen(in), color(in), in.readInt(), in.readInt(), in.readInt(), in.readInt());
            break;
        case POLYGON:
            g.drawPolygon(pen(in), color(in), ints(in), ints(in));
            break;
        case IMAGE:
            g.drawImage(image(in), in.readInt(), in.readInt());
            break;
        case SCALED_IMAGE:
            g.drawScaledImage(image(in), in.readInt(), in.readInt(), in.readInt(), in.readInt());
            break;
        case SUB_IMAGE:
            g.drawSubImage(image(in), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
            break;
        case SCALED_SUB_IMAGE:
            g.drawScaledSubImage(image(in), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                                 in.readInt(), in.readInt(), in.readInt(), in.readInt());
            break;
        case TEXT:
            g.drawText(font(in), color(in), in.readInt(), in.readInt(), in.readInt(), string(in));
            break;
        case JUSTIFIED_TEXT:
            g.drawJustifiedText(font(in), color(in), in.readInt(), in.readInt(), in.readInt(), string(in));
            break;
        case ROTATED_TEXT:
            g.drawRotatedText(font(in), color(in), in.readInt(), in.readInt(), in.readInt(), in.readInt(), string(in));
            break;
        case ROTATED_JUSTIFIED_TEXT:
            g.drawRotatedJustifiedText(font(in), color(in), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                                       string(in));
            break;
        case RTF:
            g.drawRTF(in.readInt(), in.readInt(), in.readInt(), in.readInt(), string(in));
            break;
        case FLUSH:
            g.flush();
            break;
        default:
            // A code with no case here means the bytes are not a page this reader understands, so
            // the rest cannot be parsed.
            throw new GlintException("Unknown graphics code " + code);
        }
    }

    private static FontId font(DataInputStream in) throws IOException { return new FontId(in.readInt()); }
    private static ColorId color(DataInputStream in) throws IOException { return new ColorId(in.readInt()); }
    private static ImageId image(DataInputStream in) throws IOException { return new ImageId(in.readInt()); }
    private static PenId pen(DataInputStream in) throws IOException { return new PenId(in.readInt()); }

    private static int[] ints(DataInputStream in) throws IOException {
        int[] values = new int[in.readInt()];
        for (int i = 0; i < values.length; i++) values[i] = in.readInt();
        return values;
    }

    private static String string(DataInputStream in) throws IOException {
        int length = in.readInt();
        // record writes a null string as length -1; any negative length gives null.
        if (length < 0) return null;
        byte[] utf8 = new byte[length];
        in.readFully(utf8);
        // Strings here are UTF-8 after an int byte count, unlike the name's modified UTF-8.
        return new String(utf8, StandardCharsets.UTF_8);
    }

    private final String m_Name;
    private final int m_Width;
    private final int m_Height;
    private final ResourceManager m_Resources;
    private final ConstBytes[] m_Pages;
    private final TOC m_TOC;

}

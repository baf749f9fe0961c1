/*
 * Records pages by acting as an IGlint that serialises each call into bytes, or accepts ready
 * recorded pages, and writes them with a size, resource set and table of contents in the layout
 * EyeReader reads. At most one PageRecorder is open; endPage freezes it into m_Pages whenever
 * another page starts or close runs, so pages keep their call order. All pages share m_Resources:
 * define calls return ids from that one set, and recorded calls store only the ids. Nothing
 * reaches the output stream before close.
 */
package com.alvator.glint;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes an eye document. Pages are recorded through newPage or taken from another document with
 * addGlint; close writes the whole document.
 */
public class EyeWriter implements GraphicsCodes {

    /**
     * @param name       the document's name, also the title of its table of contents
     * @param out        the stream the document is written to on close
     * @param compressed whether everything after the name is deflated
     */
    public EyeWriter(String name, OutputStream out, boolean compressed) {
        m_Name = name;
        m_Out = out;
        m_Compressed = compressed;
        m_TOC = new TOC(name, 1);
    }

    /**
     * The root of the table of contents, to which the caller adds entries.
     */
    public TOC getTick() {
        return m_TOC;
    }

    /**
     * The document's size in points; without it, the first page's size is used.
     */
    public void setSize(Dimension size) {
        // Copied, so later changes to the caller's Dimension have no effect.
        m_Size = new Dimension(size);
    }

    /**
     * Replaces the resource set, for pages taken from the document that owns it.
     */
    public void setResources(ResourceManager resources) {
        // Recorders define resources in whatever set this field holds at the time, and only the
        // set held at close is written, so set it before recording pages whose ids must stay
        // valid.
        m_Resources = resources;
    }

    /**
     * Starts a new page, which ends at the next newPage, addGlint or close.
     */
    public IGlint newPage() {
        // Ending the previous page first keeps pages in the order they were begun.
        endPage();
        m_Page = new PageRecorder();
        return m_Page;
    }

    public void addGlint(ConstBytes glint) {
        endPage();
        // The bytes are stored as given; their resource ids must belong to the set that close will
        // write.
        m_Pages.add(glint);
    }

    /**
     * Writes the document; the stream is left open.
     */
    public void close() throws IOException {
        endPage();
        // The marker, name and compression flag are always written plainly, so getCaption can read
        // a name without inflating.
        DataOutputStream head = new DataOutputStream(m_Out);
        head.write(EyeConstants.MARKER.bytes());
        head.writeUTF(m_Name);
        head.writeBoolean(m_Compressed);
        // Flushing here puts the plain header on m_Out before the deflater starts writing to the
        // same stream.
        head.flush();

        DeflaterOutputStream deflater = m_Compressed ? new DeflaterOutputStream(m_Out) : null;
        DataOutputStream out = m_Compressed ? new DataOutputStream(deflater) : head;
        Dimension size = m_Size;
        if (size == null) {
            // Without setSize, the first page's init gives the size: init(595, 842, 1) yields
            // 11900 by 16840, divided back to 595 by 842 points; with no pages the size is 0 by 0.
            IEye.PageSetup setup = m_Pages.isEmpty() ? new IEye.PageSetup(0, 0, 1) : EyeReader.getSetup(m_Pages.get(0));
            size = new Dimension(setup.width / 20, setup.height / 20);
        }
        out.writeInt(size.width);
        out.writeInt(size.height);
        m_Resources.write(out);
        // Each page is written as its length and then its bytes, so the reader can allocate the
        // array and readFully it.
        out.writeInt(m_Pages.size());
        for (ConstBytes page : m_Pages) {
            out.writeInt(page.length());
            out.write(page.bytes());
        }
        m_TOC.write(out);
        out.flush();
        // finish writes the remaining deflated data without closing m_Out, which the caller still
        // owns.
        if (deflater != null) deflater.finish();
    }

    private void endPage() {
        // Set back to null after converting, so the same page is not added twice when endPage runs
        // again.
        if (m_Page != null) {
            m_Pages.add(m_Page.toGlint());
            m_Page = null;
        }
    }

    /**
     * Records a page's calls; resources go to the document's resource set.
     */
    private class PageRecorder implements IGlint {

        ConstBytes toGlint() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                // Page layout: the marker, the last init values, then the calls in order; init is
                // stored rather than recorded as a call, so it always comes first, and without
                // init the page is 0 by 0 with orientation 1.
                out.write(MARKER.getBytes(StandardCharsets.US_ASCII));
                out.writeInt(m_Width);
                out.writeInt(m_Height);
                out.writeInt(m_Orientation);
                m_Calls.writeTo(out);
                return new ConstBytes(bytes.toByteArray());
            } catch (IOException e) {
                throw new GlintException("EyeWriter: " + e, e);
            }
        }

        /**
         * Every call becomes one code byte followed by its arguments: an Integer as four bytes, an
         * int array as its length then its values, null as -1, and any other object as a String in
         * UTF-8 after its byte count. For example, drawLine with pen id 3 from (0, 0) to (100, 0)
         * gives code 9, then the ints 3, 0, 0, 100, 0.
         */
        private void record(int code, Object... args) {
            try {
                // writeByte keeps the low eight bits, enough for codes 1 to 26.
                m_CallOut.writeByte(code);
                for (Object arg : args) {
                    if (arg instanceof Integer) {
                        m_CallOut.writeInt((Integer) arg);
                    } else if (arg instanceof int[]) {
                        int[] values = (int[]) arg;
                        m_CallOut.writeInt(values.length);
                        for (int value : values) m_CallOut.writeInt(value);
                    } else if (arg == null) {
                        // A null string becomes length -1, which EyeReader.string turns back into
                        // null.
                        m_CallOut.writeInt(-1);
                    } else {
                        byte[] utf8 = ((String) arg).getBytes(StandardCharsets.UTF_8);
                        m_CallOut.writeInt(utf8.length);
                        m_CallOut.write(utf8);
                    }
                }
            } catch (IOException e) {
                // Any IOException is rethrown unchecked, since these IGlint methods declare no
                // checked exceptions.
                throw new GlintException("EyeWriter: " + e, e);
            }
        }

        /**
         * Only stored; toGlint writes the last values given before the page ends.
         */
        public void init(int width, int height, int orientation) {
            m_Width = width;
            m_Height = height;
            m_Orientation = orientation;
        }

        /**
         * Resources go to the document-wide set, so an id defined on one page is valid on every
         * page.
         */
        public FontId defineFont(Font font) { return m_Resources.defineFont(font); }
        public ColorId defineColor(Color color) { return m_Resources.defineColor(color); }
        public ImageId defineImage(Image image) { return m_Resources.defineImage(image); }
        public PenId definePen(Pen pen) { return m_Resources.definePen(pen); }
        public StringId defineString() { return m_Resources.defineString(); }

        public void setString(StringId resource, String string) {
            // Stored in the resource set and also recorded, so a replay sets the string at this
            // point of the page.
            m_Resources.setString(resource, string);
            record(SET_STRING, resource.id, string);
        }

        public void offsetOrigin(int offsetX, int offsetY) {
            record(OFFSET_ORIGIN, offsetX, offsetY);
        }

        public void setOrigin(int originX, int originY) {
            record(SET_ORIGIN, originX, originY);
        }

        public void setURL(String url, String description) { record(SET_URL, url, description); }
        public void resetURL() { record(RESET_URL); }

        public void pushClip(int x, int y, int width, int height) {
            record(PUSH_CLIP, x, y, width, height);
        }

        public void pushClip(int x, int y, int width, int height, int roundWidth, int roundHeight, int sides) {
            record(PUSH_ROUND_CLIP, x, y, width, height, roundWidth, roundHeight, sides);
        }

        public void popClip() { record(POP_CLIP); }

        public void drawLine(PenId penId, int x1, int y1, int x2, int y2) {
            record(LINE, penId.id, x1, y1, x2, y2);
        }

        public void drawPolyline(PenId penId, int[] x, int[] y) {
            // x and y are written separately, each with its own length.
            record(POLYLINE, penId.id, x, y);
        }

        public void drawRect(PenId penId, ColorId fill, int x, int y, int width, int height) {
            record(RECT, penId.id, fill.id, x, y, width, height);
        }

        public void drawCellRect(PenId penId, ColorId fill, int x, int y, int width, int height, int sides) {
            record(CELL_RECT, penId.id, fill.id, x, y, width, height, sides);
        }

        public void drawRoundRect(PenId penId, ColorId fill, int x, int y, int width, int height,
                                  int roundWidth, int roundHeight) {
            record(ROUND_RECT, penId.id, fill.id, x, y, width, height, roundWidth, roundHeight);
        }

        public void drawRoundCellRect(PenId penId, ColorId fill, int x, int y, int width, int height,
                                      int roundWidth, int roundHeight, int sides) {
            record(ROUND_CELL_RECT, penId.id, fill.id, x, y, width, height, roundWidth, roundHeight, sides);
        }

        public void drawEllipse(PenId penId, ColorId fill, int x, int y, int radiusX, int radiusY) {
            record(ELLIPSE, penId.id, fill.id, x, y, radiusX, radiusY);
        }

        public void drawPolygon(PenId penId, ColorId fill, int[] x, int[] y) {
            record(POLYGON, penId.id, fill.id, x, y);
        }

        public void drawImage(ImageId imageId, int x, int y) {
            record(IMAGE, imageId.id, x, y);
        }

        public void drawScaledImage(ImageId imageId, int x, int y, int width, int height) {
            record(SCALED_IMAGE, imageId.id, x, y, width, height);
        }

        public void drawSubImage(ImageId imageId, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
            record(SUB_IMAGE, imageId.id, x, y, srcX, srcY, srcWidth, srcHeight);
        }

        public void drawScaledSubImage(ImageId imageId, int dstX, int dstY, int dstWidth, int dstHeight,
                                       int srcX, int srcY, int srcWidth, int srcHeight) {
            record(SCALED_SUB_IMAGE, imageId.id, dstX, dstY, dstWidth, dstHeight, srcX, srcY, srcWidth, srcHeight);
        }

        public void drawText(FontId fontId, ColorId colorId, int x, int y, int align, String text) {
            // Only the ids are recorded; a replay target gets the fonts and colours themselves
            // through EyeReader.getResources(IGlint).
            record(TEXT, fontId.id, colorId.id, x, y, align, text);
        }

        public void drawJustifiedText(FontId fontId, ColorId colorId, int x, int y, int width, String text) {
            record(JUSTIFIED_TEXT, fontId.id, colorId.id, x, y, width, text);
        }

        public void drawRotatedText(FontId fontId, ColorId colorId, int x, int y, int align, int angle, String text) {
            record(ROTATED_TEXT, fontId.id, colorId.id, x, y, align, angle, text);
        }

        public void drawRotatedJustifiedText(FontId fontId, ColorId colorId, int x, int y, int width, int angle,
                                             String text) {
            record(ROTATED_JUSTIFIED_TEXT, fontId.id, colorId.id, x, y, width, angle, text);
        }

        public void drawRTF(int x, int y, int width, int height, String rtf) {
            record(RTF, x, y, width, height, rtf);
        }

        public void flush() { record(FLUSH); }

        /**
         * The calls' bytes, kept apart from the init values so those can be written first.
         */
        private final ByteArrayOutputStream m_Calls = new ByteArrayOutputStream();
        private final DataOutputStream m_CallOut = new DataOutputStream(m_Calls);
        private int m_Width;
        private int m_Height;
        private int m_Orientation = 1;
    }

    private final String m_Name;
    private final OutputStream m_Out;
    private final boolean m_Compressed;
    private final TOC m_TOC;
    private final List<ConstBytes> m_Pages = new ArrayList<ConstBytes>();
    private ResourceManager m_Resources = new ResourceManager();
    /**
     * The page being recorded, or null between pages.
     */
    private PageRecorder m_Page;
    private Dimension m_Size;

}

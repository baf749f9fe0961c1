/*
 * Named fill patterns that act as Paint objects: each constant loads a PNG from resources/fill/
 * through the context class loader and wraps it in a TexturePaint, and rendering calls are passed
 * straight to that paint. Construction registers every instance in a lowercase-keyed map, used by
 * lookup, and in a list, exposed read-only by getPaints. When an image cannot be read, the pattern
 * falls back to plain white and the shared 16x16 EMPTY_IMAGE. Static fields initialize in textual
 * order, so EMPTY_IMAGE, the map and the list must all be declared above the pattern constants
 * that use them.
 */
package com.alvator.ui;

import com.alvator.arch.ElxLoggerJ;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public final class StandardPaint implements Paint {

    private final static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(StandardPaint.class);

    /**
     * Built before the pattern constants below, since their load-failure fallback hands it out as
     * the icon; it is null if building it failed.
     */
    public static final BufferedImage EMPTY_IMAGE = buildEmptyImage();

    private String          m_Name;
    private Paint           m_Paint;
    private Image           m_Image;

    /**
     * Unknown names yield NONE.
     */
    public static Paint lookup(String name) {
        return lookup(name, NONE);
    }

    /**
     * Matching ignores case: the name is lowercased with the English locale and looked up among
     * registered patterns, so "diag" and "DIAG" both give DIAG. Otherwise StandardColor.lookup is
     * tried with a null default, and only when that gives null is defaultPaint returned. A null
     * name throws NullPointerException.
     */
    public static Paint lookup(String name, final Paint defaultPaint) {
        String nameLC = name.toLowerCase(Locale.ENGLISH);
        Paint std = m_PaintMap.get(nameLC);
        if (std != null) return std;
        Color color = StandardColor.lookup(name, (Color)null);
        return color != null ? color : defaultPaint;
    }

    private StandardPaint(String name, String imageFileName) {
        m_Name = name;
        try {
            m_Paint = buildTexturedPaint(imageFileName);
            // The cast holds because buildTexturedPaint always returns a TexturePaint; the icon is
            // the loaded image itself.
            m_Image = ((TexturePaint)m_Paint).getImage();
        } catch (IOException thr) {
            m_Log.error("Unable to load Paint: " + imageFileName + ": " + thr);
            m_Paint = Color.WHITE;
            m_Image = EMPTY_IMAGE;
        }
        // Registering here makes every pattern findable once constructed; a second pattern with
        // the same lowercase name would replace the map entry while both stayed in the list.
        m_PaintMap.put(m_Name.toLowerCase(Locale.ENGLISH), this);
        m_List.add(this);
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                      AffineTransform xform, RenderingHints rh) {
        // Delegating means the pattern draws exactly as its texture, or as plain white after a
        // failed load.
        return m_Paint.createContext(cm, deviceBounds, userBounds, xform, rh);
    }

    public int getTransparency() {
        return m_Paint.getTransparency();
    }

    public Image getIcon() {
        return m_Image;
    }

    public String getName() {
        return m_Name;
    }

    private static Paint buildTexturedPaint(String imageFileName) throws IOException {
        BufferedImage bi;
        try (InputStream in = getInputStream(imageFileName)) {
            bi = ImageIO.read(in);
        }
        // The anchor rectangle matches the image size at the origin, so the pattern tiles at one
        // image pixel per user-space unit starting from (0,0).
        return new TexturePaint(bi, new Rectangle2D.Float(0f, 0f, bi.getWidth(), bi.getHeight()));
    }

    private static InputStream getInputStream(String imageFileName) throws IOException {
        InputStream rs = getContextInputStream(imageFileName);
        // A missing resource comes back as null; turning it into IOException lets the constructor
        // take its fallback path.
        if (rs == null) {
            throw new IOException("Resource stream not found: resources/fill/" + imageFileName);
        }
        return rs;
    }

    private static InputStream getContextInputStream(String imageFileName) throws IOException {
        return Thread.currentThread().getContextClassLoader().getResourceAsStream(
                "resources/fill/" + imageFileName
        );
    }

    /**
     * Fills a 16x16 ARGB image with opaque white to match the white fallback paint; any failure is
     * logged as a warning and gives null.
     */
    private static BufferedImage buildEmptyImage() {
        try {
            BufferedImage emptyImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            Graphics g = emptyImage.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 16, 16);
            g.dispose();
            return emptyImage;
        } catch (Throwable thr) {
            m_Log.warn("Unable to create a default empty image: " + thr);
            return null;
        }
    }

    public static Collection<StandardPaint> getPaints() {
        // A read-only view over the live list, in construction order, so NONE comes first.
        return Collections.unmodifiableCollection(m_List);
    }

    private static Map<String, StandardPaint> m_PaintMap = new TreeMap<String, StandardPaint>();
    private static ArrayList<StandardPaint>   m_List     = new ArrayList<StandardPaint>();

    public static final StandardPaint NONE   = new StandardPaint("None",   "none.png");
    public static final StandardPaint DIAG   = new StandardPaint("Diag",   "diag.png");
    public static final StandardPaint DIAG2  = new StandardPaint("Diag2",  "diag2.png");
    public static final StandardPaint HORIZ  = new StandardPaint("Horiz",  "horiz.png");
    public static final StandardPaint HORIZ2 = new StandardPaint("Horiz2", "horiz2.png");
    public static final StandardPaint RDIAG  = new StandardPaint("RDiag",  "rdiag.png");
    public static final StandardPaint RDIAG2 = new StandardPaint("RDiag2", "rdiag2.png");
    public static final StandardPaint STITCH = new StandardPaint("Stitch", "stitch.png");
    public static final StandardPaint VERT   = new StandardPaint("Vert",   "vert.png");
    public static final StandardPaint VERT2  = new StandardPaint("Vert2",  "vert2.png");
    public static final StandardPaint VWAVE  = new StandardPaint("VWave",  "vwave.png");
    public static final StandardPaint WAVE   = new StandardPaint("Wave",   "wave.png");

}

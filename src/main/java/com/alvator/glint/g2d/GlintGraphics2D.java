/*
 * Replays glint calls as Java2D drawing, for example to render a page into an image. Resources go
 * into its own ResourceManager, and each decoded image is kept beside it at the same index, so
 * drawing calls look up both by id. Origin moves become translations of the graphics, and clips
 * are kept on a stack. While a URL is set, every drawn shape is also added to that URL's entry in
 * the URLMap, in the caller's coordinates. close disposes the copied graphics.
 */
package com.alvator.glint.g2d;

import com.alvator.glint.Color;
import com.alvator.glint.Font;
import com.alvator.glint.IGlint;
import com.alvator.glint.Image;
import com.alvator.glint.Pen;
import com.alvator.glint.ResourceManager;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * The glint that draws onto a Java2D graphics, at a scale in percent: at 100 one glint point is one
 * unit of the graphics' user space. Shapes drawn between setURL and resetURL go to the URL map,
 * in that user space.
 */
public class GlintGraphics2D implements IGlint {

    /**
     * Draws on a copy of g, so g itself is left as it is.
     */
    public GlintGraphics2D(Graphics2D g, double percent) {
        // For 150 percent the scale is 1.5, so a 10 point line is 15 units long.
        m_Scale = percent / 100.0;
        m_G = (Graphics2D) g.create();
        // The scale is set before any translate, so later origin moves are in points and get
        // scaled too.
        m_G.scale(m_Scale, m_Scale);
    }

    public URLMap getURLMap() {
        return m_URLMap;
    }

    /**
     * Drawing needs neither the page's size nor its orientation, so neither is kept.
     */
    public void init(int width, int height, int orientation) {
    }

    public FontId defineFont(Font font) { return m_Resources.defineFont(font); }
    public ColorId defineColor(Color color) { return m_Resources.defineColor(color); }
    public PenId definePen(Pen pen) { return m_Resources.definePen(pen); }
    public StringId defineString() { return m_Resources.defineString(); }

    /**
     * The decoded image goes into m_Images even when it is null, because ImageIO.read gives null
     * for a format it has no reader for, and a failed decode leaves null too. The list must stay
     * in step with the image ids, where id n is element n - 1.
     */
    public ImageId defineImage(Image image) {
        BufferedImage decoded = null;
        try {
            decoded = ImageIO.read(new ByteArrayInputStream(image.getData()));
        } catch (IOException e) {
            // an image that can't be decoded is not drawn
        }
        m_Images.add(decoded);
        return m_Resources.defineImage(image);
    }

    public void setString(StringId resource, String string) { m_Resources.setString(resource, string); }

    /**
     * With the origin at (10, 20), an offset of (5, -5) moves it to (15, 15).
     */
    public void offsetOrigin(int offsetX, int offsetY) {
        setOrigin(m_OriginX + offsetX, m_OriginY + offsetY);
    }

    /**
     * The graphics already holds the old origin, so only the difference is translated; m_OriginX
     * and m_OriginY track the origin in points for link.
     */
    public void setOrigin(int originX, int originY) {
        m_G.translate(originX - m_OriginX, originY - m_OriginY);
        m_OriginX = originX;
        m_OriginY = originY;
    }

    /**
     * The entry joins the map at once, even if nothing is drawn before resetURL; a second setURL
     * without resetURL starts a new entry.
     */
    public void setURL(String url, String description) {
        m_URL = new URLMap.URLStruct(url, description);
        m_URLMap.addURLStruct(m_URL);
    }

    public void resetURL() {
        m_URL = null;
    }

    public void pushClip(int x, int y, int width, int height) {
        pushClip(new Rectangle(x, y, width, height));
    }

    public void pushClip(int x, int y, int width, int height, int roundWidth, int roundHeight, int sides) {
        pushClip(new RoundRectangle2D.Double(x, y, width, height, roundWidth, roundHeight));
    }

    /**
     * Clips are kept in device space, so a pop restores the clip whatever the origin did since.
     */
    private void pushClip(Shape clip) {
        // getClip is in the current user space, which later origin moves change, so the clip is
        // stored mapped to device space; null stands for no clip.
        Shape current = m_G.getClip();
        m_Clips.add(current == null ? null : m_G.getTransform().createTransformedShape(current));
        // clip intersects, so a pushed clip can only narrow the one already set.
        m_G.clip(clip);
    }

    /**
     * With the identity transform set, the stored device-space clip goes in unchanged; the
     * transform is then put back. Popping with nothing pushed throws IndexOutOfBoundsException.
     */
    public void popClip() {
        AffineTransform transform = m_G.getTransform();
        m_G.setTransform(new AffineTransform());
        m_G.setClip(m_Clips.remove(m_Clips.size() - 1));
        m_G.setTransform(transform);
    }

    public void drawLine(PenId penId, int x1, int y1, int x2, int y2) {
        paint(penId, null, new Line2D.Double(x1, y1, x2, y2));
    }

    /**
     * The first point starts the path and each later one adds a segment; empty arrays give an
     * empty path.
     */
    public void drawPolyline(PenId penId, int[] x, int[] y) {
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < x.length; i++) {
            if (i == 0) path.moveTo(x[i], y[i]);
            else path.lineTo(x[i], y[i]);
        }
        paint(penId, null, path);
    }

    public void drawRect(PenId penId, ColorId fill, int x, int y, int width, int height) {
        paint(penId, fill, new Rectangle(x, y, width, height));
    }

    /**
     * The fill is painted without the pen, so that only the named sides get outlined.
     */
    public void drawCellRect(PenId penId, ColorId fill, int x, int y, int width, int height, int sides) {
        paint(null, fill, new Rectangle(x, y, width, height));
        paintSides(penId, x, y, width, height, sides);
    }

    public void drawRoundRect(PenId penId, ColorId fill, int x, int y, int width, int height,
                              int roundWidth, int roundHeight) {
        paint(penId, fill, new RoundRectangle2D.Double(x, y, width, height, roundWidth, roundHeight));
    }

    public void drawRoundCellRect(PenId penId, ColorId fill, int x, int y, int width, int height,
                                  int roundWidth, int roundHeight, int sides) {
        paint(null, fill, new RoundRectangle2D.Double(x, y, width, height, roundWidth, roundHeight));
        paintSides(penId, x, y, width, height, sides);
    }

    /**
     * The bounding box starts one radius before the centre: x 50 with radiusX 10 gives a box from
     * 40, 20 wide.
     */
    public void drawEllipse(PenId penId, ColorId fill, int x, int y, int radiusX, int radiusY) {
        paint(penId, fill, new Ellipse2D.Double(x - radiusX, y - radiusY, 2 * radiusX, 2 * radiusY));
    }

    public void drawPolygon(PenId penId, ColorId fill, int[] x, int[] y) {
        paint(penId, fill, new Polygon(x, y, x.length));
    }

    /**
     * The image is drawn at its pixel size, taken as points; nothing is drawn if the id finds no
     * decoded image.
     */
    public void drawImage(ImageId imageId, int x, int y) {
        BufferedImage image = getBufferedImage(imageId);
        if (image != null) drawScaledSubImage(imageId, x, y, image.getWidth(), image.getHeight(),
                                              0, 0, image.getWidth(), image.getHeight());
    }

    public void drawScaledImage(ImageId imageId, int x, int y, int width, int height) {
        BufferedImage image = getBufferedImage(imageId);
        if (image != null) drawScaledSubImage(imageId, x, y, width, height, 0, 0, image.getWidth(), image.getHeight());
    }

    public void drawSubImage(ImageId imageId, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
        drawScaledSubImage(imageId, x, y, srcWidth, srcHeight, srcX, srcY, srcWidth, srcHeight);
    }

    public void drawScaledSubImage(ImageId imageId, int dstX, int dstY, int dstWidth, int dstHeight,
                                   int srcX, int srcY, int srcWidth, int srcHeight) {
        BufferedImage image = getBufferedImage(imageId);
        if (image != null) {
            // drawImage takes corners, not sizes, so each end is the start plus the size.
            m_G.drawImage(image, dstX, dstY, dstX + dstWidth, dstY + dstHeight,
                          srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
            link(new Rectangle(dstX, dstY, dstWidth, dstHeight));
        }
    }

    public void drawText(FontId fontId, ColorId colorId, int x, int y, int align, String text) {
        drawRotatedText(fontId, colorId, x, y, align, 0, text);
    }

    public void drawJustifiedText(FontId fontId, ColorId colorId, int x, int y, int width, String text) {
        drawRotatedJustifiedText(fontId, colorId, x, y, width, 0, text);
    }

    /**
     * The offset to the left of x comes from the advance: for an advance of 100, align 2 starts at
     * x - 100, align 3 at x - 50, and any other align at x.
     */
    public void drawRotatedText(FontId fontId, ColorId colorId, int x, int y, int align, int angle, String text) {
        TextLayout layout = layout(fontId, text);
        if (layout != null) {
            float advance = layout.getAdvance();
            drawText(colorId, layout, x, y, align == 2 ? -advance : align == 3 ? -advance / 2 : 0, angle);
        }
    }

    public void drawRotatedJustifiedText(FontId fontId, ColorId colorId, int x, int y, int width, int angle,
                                         String text) {
        TextLayout layout = layout(fontId, text);
        // The justified layout stretches the text to width, and it always starts at x.
        if (layout != null) drawText(colorId, layout.getJustifiedLayout(width), x, y, 0, angle);
    }

    /**
     * The pane paints into a child graphics that is moved to (x, y) and clipped to the box, so the
     * text stays inside it; the whole box is linked whatever the RTF held.
     */
    public void drawRTF(int x, int y, int width, int height, String rtf) {
        JEditorPane pane = new JEditorPane();
        pane.setEditorKit(new RTFEditorKit());
        pane.setText(rtf);
        pane.setOpaque(false);
        pane.setSize(width, height);
        Graphics2D g = (Graphics2D) m_G.create(x, y, width, height);
        pane.paint(g);
        g.dispose();
        link(new Rectangle(x, y, width, height));
    }

    /**
     * Drawing happens at once, so there is nothing to hand on.
     */
    public void flush() {}

    /**
     * Disposes only the copy made in the constructor; no drawing may follow.
     */
    public void close() {
        m_G.dispose();
    }

    /**
     * Fills the shape with the fill colour and outlines it with the pen; id 0 of either, or null,
     * leaves that part out.
     */
    private void paint(PenId penId, ColorId fill, Shape shape) {
        // The fill goes first, so the outline is drawn over it.
        Color color = fill == null ? null : m_Resources.getColor(fill);
        if (color != null) {
            m_G.setColor(new java.awt.Color(color.getRGB()));
            m_G.fill(shape);
        }
        Pen pen = penId == null ? null : m_Resources.getPen(penId);
        if (pen != null) {
            m_G.setColor(new java.awt.Color(pen.getColor().getRGB()));
            // The stroke width is in points, and the graphics' scale widens it along with
            // everything else.
            m_G.setStroke(new BasicStroke(pen.getWidth()));
            m_G.draw(shape);
        }
        // The shape is linked even when neither part was drawn.
        link(shape);
    }

    /**
     * Outlines the sides of a cell that the bits name: 1 left, 2 top, 4 right, 8 bottom.
     */
    private void paintSides(PenId penId, int x, int y, int width, int height, int sides) {
        if ((sides & 1) != 0) paint(penId, null, new Line2D.Double(x, y, x, y + height));
        if ((sides & 2) != 0) paint(penId, null, new Line2D.Double(x, y, x + width, y));
        if ((sides & 4) != 0) paint(penId, null, new Line2D.Double(x + width, y, x + width, y + height));
        if ((sides & 8) != 0) paint(penId, null, new Line2D.Double(x, y + height, x + width, y + height));
    }

    private TextLayout layout(FontId fontId, String text) {
        Font font = m_Resources.getFont(fontId);
        // Returns null, and nothing is drawn, for an undefined font id or for null or empty text.
        if (font == null || text == null || text.isEmpty()) return null;
        // Only the low two style bits reach java.awt.Font, where 1 is bold and 2 is italic. The
        // size is in twentieths of a point, so 240 gives a 12 point font.
        java.awt.Font awtFont = new java.awt.Font(font.getName(), font.getStyle() & 3, 1)
            .deriveFont(font.getSize() / 20.0f);
        if ((font.getStyle() & 4) != 0)
            awtFont = awtFont.deriveFont(Map.of(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON));
        return new TextLayout(text, awtFont, m_G.getFontRenderContext());
    }

    /**
     * Draws the layout from x + left on the baseline y, turned about (x, y) by angle degrees
     * counter-clockwise.
     */
    private void drawText(ColorId colorId, TextLayout layout, int x, int y, float left, int angle) {
        Color color = m_Resources.getColor(colorId);
        if (color == null) return;
        // Java2D's y axis points down, so a negative angle turns the text counter-clockwise as
        // seen; the turn is about (x, y).
        AffineTransform turn = AffineTransform.getRotateInstance(-Math.toRadians(angle), x, y);
        // The transform is saved and put back, so the turn affects only this text.
        AffineTransform transform = m_G.getTransform();
        m_G.transform(turn);
        m_G.setColor(new java.awt.Color(color.getRGB()));
        layout.draw(m_G, x + left, y);
        m_G.setTransform(transform);
        // The linked box runs from the ascent above the baseline to the descent below it, over the
        // advance, turned like the text.
        link(turn.createTransformedShape(new Rectangle2D.Float(
            x + left, y - layout.getAscent(), layout.getAdvance(), layout.getAscent() + layout.getDescent())));
    }

    private BufferedImage getBufferedImage(ImageId imageId) {
        // The resource check rejects id 0 and undefined ids before the list is read; a defined
        // image that failed to decode still gives null.
        return m_Resources.getImage(imageId) == null ? null : m_Images.get(imageId.id - 1);
    }

    /**
     * Puts the shape, in the user space the graphics had when given, into the current link.
     */
    private void link(Shape shape) {
        if (m_URL != null) {
            // A point (px, py) maps to ((px + originX) * scale, (py + originY) * scale): at scale
            // 2 with origin (10, 0), the point (5, 5) becomes (30, 10).
            AffineTransform transform = AffineTransform.getScaleInstance(m_Scale, m_Scale);
            transform.translate(m_OriginX, m_OriginY);
            m_URL.addShape(transform.createTransformedShape(shape));
        }
    }

    private final double m_Scale;
    private final ResourceManager m_Resources = new ResourceManager();
    /**
     * Decoded images, element n - 1 for image id n, null where decoding failed.
     */
    private final List<BufferedImage> m_Images = new ArrayList<BufferedImage>();
    /**
     * Clips saved by pushClip, in device space, newest last.
     */
    private final List<Shape> m_Clips = new ArrayList<Shape>();
    private final URLMap m_URLMap = new URLMap();
    private Graphics2D m_G;
    /**
     * The entry that drawn shapes are added to; null when no URL is set.
     */
    private URLMap.URLStruct m_URL;
    /**
     * The current origin in points, which link adds back to each shape.
     */
    private int m_OriginX;
    private int m_OriginY;

}

/*
 * Receives a page as a stream of calls in which the define calls return ids that later drawing
 * calls name. Origin, clip and URL calls set state that applies to the drawing calls after them,
 * so the order of calls matters.
 */
package com.alvator.glint;

/**
 * The drawing interface of a glint page. Coordinates are points (1/72 inch). Resources are
 * defined first and then used by id; the defined ones count from 1 in each kind, and id 0 means
 * none: no outline for a pen, no fill for a colour.
 */
public interface IGlint {

    /**
     * Id of a defined font; each id kind is its own class, so one kind can't be passed where
     * another is expected.
     */
    public static class FontId {
        public FontId(int id) { this.id = id; }
        public final int id;
    }

    public static class ColorId {
        public ColorId(int id) { this.id = id; }
        public final int id;
    }

    public static class ImageId {
        public ImageId(int id) { this.id = id; }
        public final int id;
    }

    public static class PenId {
        public PenId(int id) { this.id = id; }
        public final int id;
    }

    public static class StringId {
        public StringId(int id) { this.id = id; }
        public final int id;
    }

    /**
     * Starts the page: its size in points and its orientation, 1 portrait and 2 landscape.
     */
    void init(int width, int height, int orientation);

    FontId defineFont(Font font);

    ColorId defineColor(Color color);

    ImageId defineImage(Image image);

    PenId definePen(Pen pen);

    /**
     * Defines a string resource with no value yet; setString gives it one.
     */
    StringId defineString();

    void setString(StringId resource, String string);

    /**
     * Moves the origin by the offset from where it is now; setOrigin sets it outright.
     */
    void offsetOrigin(int offsetX, int offsetY);

    void setOrigin(int originX, int originY);

    /**
     * What is drawn from here until resetURL links to url.
     */
    void setURL(String url, String description);

    void resetURL();

    /**
     * Clips nest: each pushClip narrows the clip, and the matching popClip restores the one before
     * it.
     */
    void pushClip(int x, int y, int width, int height);

    void pushClip(int x, int y, int width, int height, int roundWidth, int roundHeight, int sides);

    void popClip();

    void drawLine(PenId penId, int x1, int y1, int x2, int y2);

    void drawPolyline(PenId penId, int[] x, int[] y);

    /**
     * Draws the rectangle with its top-left corner at (x, y), filled and then outlined.
     */
    void drawRect(PenId penId, ColorId fill, int x, int y, int width, int height);

    /**
     * Outlines only the given sides: 1 left, 2 top, 4 right, 8 bottom.
     */
    void drawCellRect(PenId penId, ColorId fill, int x, int y, int width, int height, int sides);

    void drawRoundRect(PenId penId, ColorId fill, int x, int y, int width, int height,
                       int roundWidth, int roundHeight);

    void drawRoundCellRect(PenId penId, ColorId fill, int x, int y, int width, int height,
                           int roundWidth, int roundHeight, int sides);

    /**
     * The ellipse centred on (x, y).
     */
    void drawEllipse(PenId penId, ColorId fill, int x, int y, int radiusX, int radiusY);

    void drawPolygon(PenId penId, ColorId fill, int[] x, int[] y);

    /**
     * Draws the image at its own pixel size, one pixel per point, with its top-left at (x, y).
     */
    void drawImage(ImageId imageId, int x, int y);

    void drawScaledImage(ImageId imageId, int x, int y, int width, int height);

    /**
     * Copies the source rectangle of the image, unscaled, to (x, y).
     */
    void drawSubImage(ImageId imageId, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);

    /**
     * Stretches the source rectangle of the image over the destination rectangle.
     */
    void drawScaledSubImage(ImageId imageId, int dstX, int dstY, int dstWidth, int dstHeight,
                            int srcX, int srcY, int srcWidth, int srcHeight);

    /**
     * Text on the baseline y; align is 1 left, 2 right or 3 center, about x.
     */
    void drawText(FontId fontId, ColorId colorId, int x, int y, int align, String text);

    /**
     * Lays the text out on baseline y from x, stretched to fill width.
     */
    void drawJustifiedText(FontId fontId, ColorId colorId, int x, int y, int width, String text);

    /**
     * Text turned about (x, y) by angle degrees, counter-clockwise.
     */
    void drawRotatedText(FontId fontId, ColorId colorId, int x, int y, int align, int angle, String text);

    void drawRotatedJustifiedText(FontId fontId, ColorId colorId, int x, int y, int width, int angle,
                                  String text);

    /**
     * Renders the RTF text inside the given box.
     */
    void drawRTF(int x, int y, int width, int height, String rtf);

    /**
     * Hands on anything still buffered; a glint that draws at once does nothing here.
     */
    void flush();

}

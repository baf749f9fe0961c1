/*
 * Draws through GlintGraphics2D onto a BufferedImage and checks either the pixels or the URL map
 * it builds. The tests show links recorded in scaled device coordinates and looked up newest
 * first. They also show that id 0 pens and colours draw nothing, that popping a clip restores the
 * clip but not the origin, and that ellipses are centred on their point.
 */
package com.alvator.glint.g2d;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.glint.Color;
import com.alvator.glint.Font;
import com.alvator.glint.IGlint;
import com.alvator.glint.Pen;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class GlintGraphics2DTest {

    /**
     * RGB without alpha, matched against pixels after masking.
     */
    private static final int WHITE = 0xFFFFFF;

    @Test
    void linksAreFoundWhereTheyWereDrawnNewestFirst() {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // The assertions read 200 as a 200% scale: the first rect, from 0 to 40 shifted by the
        // origin 10, covers 20 to 100 in device pixels.
        GlintGraphics2D g = new GlintGraphics2D(image.createGraphics(), 200);
        IGlint.ColorId grey = g.defineColor(new Color(0x808080));
        IGlint.FontId font = g.defineFont(Font.newInstance("SansSerif", 0, 200));
        g.offsetOrigin(10, 0);
        g.setURL("http://a", "first");
        g.drawRect(new IGlint.PenId(0), grey, 0, 0, 40, 40);
        g.resetURL();
        g.setURL("http://b", null);
        g.drawRect(new IGlint.PenId(0), grey, 20, 20, 40, 40);
        g.drawText(font, grey, 0, 80, 1, "text link");
        g.resetURL();
        g.drawRect(new IGlint.PenId(0), grey, 0, 90, 10, 10);

        URLMap map = g.getURLMap();
        // Point (25, 5) lies inside 20..100 horizontally and 0..80 vertically.
        assertEquals("http://a", map.getURLStruct(new Point(25, 5)).getURL(), "scaled by 200% after the origin");
        // The second rect covers 60..140, overlapping the first; lookup returns the newer link.
        assertEquals("http://b", map.getURLStruct(new Point(70, 70)).getURL(), "the newer link wins");
        // The text's baseline at 80 scales to 160, so (30, 155) falls on the text just above it.
        assertEquals("http://b", map.getURLStruct(new Point(30, 155)).getURL(), "text inside a link");
        // x = 5 lies left of the first rect's device edge at 20.
        assertNull(map.getURLStruct(new Point(5, 5)));
        // The last rect covers 20..40 by 180..200, but it was drawn after resetURL.
        assertNull(map.getURLStruct(new Point(25, 190)), "drawn after resetURL");
    }

    @Test
    void idZeroDrawsNothingAndClipsPopBack() {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D awt = image.createGraphics();
        awt.setColor(java.awt.Color.WHITE);
        awt.fillRect(0, 0, 100, 100);
        // 100 keeps device pixels equal to page units.
        GlintGraphics2D g = new GlintGraphics2D(awt, 100);
        IGlint.ColorId red = g.defineColor(new Color(0xFF0000));
        IGlint.PenId blue = g.definePen(new Pen(1, new Color(0x0000FF)));
        IGlint.PenId none = new IGlint.PenId(0);

        // Pen 0 and colour 0 both draw nothing, so the pixel stays white.
        g.drawRect(none, new IGlint.ColorId(0), 0, 0, 50, 50);
        assertEquals(WHITE, rgb(image, 25, 25));
        g.pushClip(0, 0, 10, 10);
        g.setOrigin(5, 5);
        g.drawRect(none, red, 0, 0, 50, 50);
        g.popClip();
        // With origin (5, 5) the fill starts at 5 and the clip cuts it at 10, so 8 is red and 12
        // is white.
        assertEquals(0xFF0000, rgb(image, 8, 8));
        assertEquals(WHITE, rgb(image, 12, 12), "clipped");
        g.drawRect(blue, red, 30, 30, 20, 20);
        // The rect at 30 plus the origin 5 spans 35..55, so 45 is filled.
        assertEquals(0xFF0000, rgb(image, 45, 45), "the origin (5, 5) stays after the pop");
        // x = 35 is the left edge, drawn in the pen's colour.
        assertEquals(0x0000FF, rgb(image, 35, 45), "outlined by the pen");
        g.drawEllipse(blue, red, 80, 20, 5, 5);
        // The origin puts the centre at (85, 25), which is filled.
        assertEquals(0xFF0000, rgb(image, 85, 25), "centred on (x, y)");
        g.close();
    }

    private static int rgb(BufferedImage image, int x, int y) {
        // getRGB returns ARGB, so alpha is masked off before comparing.
        return image.getRGB(x, y) & 0xFFFFFF;
    }

}

/*
 * Places, measures and draws one text. The constructor fixes the text, style and anchor, and the
 * offsets move the anchor. getBoundingBox gives the screen box of the turned text, and draw paints
 * it on a copy of the graphics. Both shift the text by left() for its alignment and turn it about
 * the anchor with turn(), so the box and the drawing agree.
 */
package com.alvator.limn.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A text at a screen point: the point is on its baseline, at its left end, centre or right end as
 * the alignment says, and the text turns about it as the orientation says (ORIENT_90 reads
 * upwards).
 */
public class Label {

    /**
     * @param align  one of AbstractAxisOverlay's ALIGN_ codes
     * @param orient one of AbstractAxisOverlay's ORIENT_ codes
     */
    public Label (String text, Point position, int align, int orient, Color color, Font font) {
        m_Text = text;
        // The point's coordinates are copied, so moving the Point later does not move the label.
        m_X = position.x;
        m_Y = position.y;
        m_Align = align;
        m_Orient = orient;
        m_Color = color;
        m_Font = font;
    }

    public void offsetX (int dx) {
        m_X += dx;
    }

    public void offsetY (int dy) {
        m_Y += dy;
    }

    public Rectangle2D getBoundingBox (FontRenderContext frc) {
        // String bounds are relative to the baseline start, so their y is negative (the ascent).
        // Adding it to m_Y puts the box top above the baseline.
        Rectangle2D text = m_Font.getStringBounds (m_Text, frc);
        Rectangle2D box = new Rectangle2D.Double (m_X + left (text.getWidth ()), m_Y + text.getY (),
                                                  text.getWidth (), text.getHeight ());

        // Turning the box and taking its bounds gives an axis-aligned box, and a quarter turn
        // swaps width and height. Example: a 40 x 12 box at ORIENT_90 becomes 12 wide and 40 tall.
        return turn ().createTransformedShape (box).getBounds2D ();
    }

    public void draw (Graphics g) {
        // Works on a copy so the colour, font and transform changes stay off the caller's
        // graphics; dispose releases the copy.
        Graphics2D g2 = (Graphics2D) g.create ();

        g2.setColor (m_Color);
        g2.setFont (m_Font);
        g2.transform (turn ());
        // The width is measured with the copy's render context after the font is set, so the
        // alignment uses the drawn font.
        g2.drawString (m_Text, (float) (m_X + left (m_Font.getStringBounds (m_Text, g2.getFontRenderContext ()).getWidth ())),
                       m_Y);
        g2.dispose ();
    }

    private double left (double width) {
        if (m_Align == AbstractAxisOverlay.ALIGN_RIGHT) {
            // Example: a 60-wide text aligned right starts 60 left of the anchor and a centred one
            // 30 left; any other code starts at the anchor.
            return -width;
        } else if (m_Align == AbstractAxisOverlay.ALIGN_CENTER) {
            return -width / 2;
        }
        return 0;
    }

    private AffineTransform turn () {
        double theta = 0;

        if (m_Orient == AbstractAxisOverlay.ORIENT_90) {
            // Screen y points down, so a negative angle turns the text counter-clockwise on screen
            // and it reads upwards. ORIENT_270 reads downwards, and other codes stay flat.
            theta = -Math.PI / 2;
        } else if (m_Orient == AbstractAxisOverlay.ORIENT_270) {
            theta = Math.PI / 2;
        }
        return AffineTransform.getRotateInstance (theta, m_X, m_Y);
    }

    private final String m_Text;
    private final int m_Align;
    private final int m_Orient;
    private final Color m_Color;
    private final Font m_Font;
    private int m_X;
    private int m_Y;

}

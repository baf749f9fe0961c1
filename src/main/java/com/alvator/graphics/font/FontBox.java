/*
 * Holds a run of text in one font, with its bounding rectangle and one glyph orientation byte per
 * character; this is the unit a TextLine lays out. The orientation bytes are built from the owning
 * line's baseline and glyph orientations when the box is given a line. All width and height
 * measurements go through RotatedGlyphFontMeasurer with those bytes. split breaks a box at a pixel
 * offset into the part that fits and the rest, and merge joins two adjacent boxes of the same font
 * and line.
 */
package com.alvator.graphics.font;

import com.alvator.glint.ConstBytes;
import com.alvator.graphics.Orientation;
import com.alvator.util.CharUtil;

import java.awt.Rectangle;

public class FontBox {
    public FontBox(final String string, final Font font, final Rectangle rectangle) {
        m_String = string;
        m_Font = font;
        m_Rectangle = rectangle;
    }

    public FontBox(final String string, final Font font, final Rectangle rectangle, final TextLine line) {
        m_String = string;
        m_Font = font;
        m_Rectangle = rectangle;
        m_Line = line;
        buildOrientation(
                line.getBaselineOrientation(),
                line.getGlyphOrientation());
    }

    /**
     * Pointing a box at another line does not rebuild orientation bytes it already has; see
     * buildOrientation.
     */
    public void setLine(TextLine line) {
        m_Line = line;
        buildOrientation(
                line.getBaselineOrientation(),
                line.getGlyphOrientation());
    }

    public TextLine getLine() {
        return m_Line;
    }

    public String getString() {
        return m_String;
    }

    public Font getFont() {
        return m_Font;
    }

    public Rectangle getRectangle() {
        return m_Rectangle;
    }

    public ConstBytes getGlyphOrientation() {
        return m_GlyphOrientation;
    }

    /**
     * splitXForAll is the room left, in the box's own coordinates. With xFits true the box is
     * broken only after a space; with it false, a box with no space may be cut between characters.
     * Returns the fitting part and the rest, either of which may be null.
     */
    public FontBox[] split(final int splitXForAll, final IFontMeasurer fm, final boolean xFits) {
        assert(splitXForAll < m_Rectangle.width);

        RotatedGlyphFontMeasurer fm2 = new RotatedGlyphFontMeasurer(fm);

        FontBox[] fboxes = new FontBox[2];

    // Find the words that can fit
        int length = m_String.length();
        int lastSpaceCharOffset = -1;
        int i = 1;
        // Grows the prefix one character at a time while it still fits, so i ends as the first
        // count that overflows, or as the length. Example: in "ab cd", where "ab c" fits, the
        // space at index 2 is recorded and the loop ends with i at 5.
        while (i < length && fm2.getWidth(m_String, m_GlyphOrientation, 0, i) <= splitXForAll) {
            if (Character.isSpaceChar(m_String.charAt(i - 1))) {
                lastSpaceCharOffset = i - 1;
            }
            ++i;
        }

        int split;
        // With that example split is 3, giving "ab " and "cd". If "a" alone overflows and there is
        // no space, split is 0 either way and the whole box moves on.
        if (xFits || lastSpaceCharOffset >= 0) {
            split = lastSpaceCharOffset + 1;
        } else {
            split = i - 1;
        }

    // If word does not fit
        if (split == 0) {
            fboxes[0] = null;
            fboxes[1] = this;
        } else if (split == length) {   // If word fits completely
            fboxes[0] = this;
            fboxes[1] = null;
        } else {
            // The parts get no line and so no orientation bytes yet; those are built when a line
            // adopts them through setLine. Their sizes are measured here with this box's bytes.
            String substring = m_String.substring(0, split);
            Rectangle rect = new Rectangle();
            rect.width = fm2.getWidth(m_String, m_GlyphOrientation, 0, split);
            rect.height = fm2.getHeight(m_String, m_GlyphOrientation, 0, split);
            fboxes[0] = new FontBox(substring, m_Font, rect);

            substring = m_String.substring(split);
            rect = new Rectangle();
            length = substring.length();
            rect.width = fm2.getWidth(m_String, m_GlyphOrientation, split, length);
            rect.height = fm2.getHeight(m_String, m_GlyphOrientation, split, length);
            fboxes[1] = new FontBox(substring, m_Font, rect);
        }
        return fboxes;
    }

    /**
     * Compares font and line by reference, so equal but distinct Font objects do not merge.
     */
    public boolean canMerge(final FontBox fbox) {
        return m_Font == fbox.m_Font && m_Line == fbox.m_Line;
    }

    public FontBox merge(final FontBox fbox, final IFontMeasurer fm) {
        assert(canMerge(fbox));

        String string = m_String + fbox.m_String;

        Rectangle rect = new Rectangle();
        FontBox merged = new FontBox(string, m_Font, rect, m_Line);
        // Measured with the merged glyph orientations, as split measures its parts.
        RotatedGlyphFontMeasurer fm2 = new RotatedGlyphFontMeasurer(fm);
        rect.width = fm2.getWidth(string, merged.m_GlyphOrientation, 0, string.length());
        rect.height = fm2.getHeight(string, merged.m_GlyphOrientation, 0, string.length());
        return merged;
    }

    /**
     * Runs once: while m_GlyphOrientation is set, later calls keep the old bytes even if the
     * orientations passed differ.
     */
    public void buildOrientation(
            Orientation defaultOrientation,
            Orientation backupOrientation)
    {
        if (m_GlyphOrientation == null) {
            byte[] orient;
            int size = m_String.length();
            orient = new byte[size];
            for (int i = 0; i < size; ++i) {
                orient[i] = getGlyphOrientation(
                    defaultOrientation,
                    backupOrientation,
                    m_String.charAt(i)).getId();
            }
            m_GlyphOrientation = new ConstBytes(orient);
        }
    }

    private static Orientation getGlyphOrientation(
            Orientation defaultOrientation,
            Orientation backupOrientation,
            char c)
    {
        // The order of the rules matters. When both orientations are 0, every glyph gets 0.
        // Otherwise Hebrew, Arabic and Syriac stay at 0, CJK takes Orientation.inverse of the
        // baseline orientation, and anything else takes the glyph orientation.
        if (defaultOrientation == Orientation.ANGLE_0
                && backupOrientation == Orientation.ANGLE_0)
        {
            return backupOrientation; // Same as Orientation.ANGLE_0
        }
        if (CharUtil.isHebrew(c)
                || CharUtil.isArabic(c)
                || CharUtil.isSyriac(c))
        {
            return Orientation.ANGLE_0;
        }
        if (CharUtil.isCJK(c)) {
            return Orientation.inverse(defaultOrientation);
        }
        return backupOrientation;
    }

    /**
     * Package-private so that RotatedGlyphRenderer can read the string and orientation bytes
     * directly.
     */
    TextLine m_Line;
    String m_String;
    Font m_Font;
    Rectangle m_Rectangle;
    ConstBytes m_GlyphOrientation;
}

/*
 * Measures text whose characters may each be turned sideways, driven by an orientation byte per
 * character in which an odd id means a sideways glyph. When no character in the range is sideways
 * it defers to the plain font measurer; otherwise it sums or takes the maximum of per-character
 * metrics. Results are truncated to int.
 */
package com.alvator.graphics.font;

import com.alvator.glint.ConstBytes;

public class RotatedGlyphFontMeasurer {
    public RotatedGlyphFontMeasurer(final IFontMeasurer fm) {
        m_FontMeasurer = fm;
    }

/*
 * Assumes height uses as much space as it needs
 */
    public int getWidth(final String block, final ConstBytes glyphOrientation, final int start, final int length) {
        int end = start + length;
        if (allFlat(glyphOrientation, start, length)) {
            String substring = block.substring(start, end);
            return (int)m_FontMeasurer.getWidth(substring);
        }
        // A sideways glyph advances by the font's ascent plus descent instead of its own width:
        // with ascent 200 and descent 50, each one adds 250.
        float vWidth =
           m_FontMeasurer.getAscent() + m_FontMeasurer.getDescent();
        float width = 0.0f;
        int i = start;
        while (i < end) {
            // An odd orientation id means the glyph is turned sideways
            if ((glyphOrientation.get(i) & 1) != 0)
            {
                width += vWidth;
            } else {
                width += m_FontMeasurer.getCharWidth(block.charAt(i));
            }
            ++i;
        }
        return (int)width;
    }

    public int getHeight(final String block, final ConstBytes glyphOrientation, final int start, final int length) {
        int end = start + length;
        float maxHeight = m_FontMeasurer.getHeight();
        if (allFlat(glyphOrientation, start, length)) {
            return (int)maxHeight;
        }
        // For each character, a sideways glyph stands as tall as its width plus leading above and
        // below, and an upright one takes the line height; the tallest wins.
        maxHeight = 0;
        float leading = m_FontMeasurer.getLeading();
        int i = start;
        while (i < end) {
            if ((glyphOrientation.get(i) & 1) != 0) {
                maxHeight = Math.max(
                  maxHeight, m_FontMeasurer.getCharWidth(block.charAt(i)) + 2.0f * leading);
            } else {
                maxHeight = Math.max(maxHeight, m_FontMeasurer.getHeight());
            }
            ++i;
        }
        return (int)maxHeight;
    }

    /**
     * Returns true for an empty range.
     */
    protected boolean allFlat(final ConstBytes glyphOrientation, final int start, final int length) {
        int end = start + length;
        int i = start;
        while (i < end)
            if ((glyphOrientation.get(i++) & 1) != 0)
                return false;
        return true;
    }

    private IFontMeasurer m_FontMeasurer;
}

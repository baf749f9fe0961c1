/*
 * Measures text for this package's Font through AWT and hands out one cached measurer per distinct
 * Font. Font sizes are taken as twenty times the AWT point size. The measurer divides the size by
 * 20 to build the AWT font, and multiplies each width and line metric by 20, so results come back
 * in the same scaled units. Line metrics are fetched once per measurer from a fixed sample string,
 * while widths are measured on each call. One static FontRenderContext is shared by all measurers.
 */
package com.alvator.graphics.font;

import com.alvator.arch.StringUtil;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.HashMap;
import java.util.Map;

public class AWTFontMeasurerFactory implements IFontMeasurerFactory {
    public AWTFontMeasurerFactory() {
    }

    @Override
    public IFontMeasurer getInstance(final Font font) {
        // Lookup uses Font.equals and Font.hashCode, which both ignore colour, so fonts that differ
        // only in colour share one measurer.
        IFontMeasurer fm = m_Map.get(font);
        if (fm == null) {
            fm = new AWTFontMeasurer(font);
            m_Map.put(font, fm);
        }
        return fm;
    }

    /**
     * Wraps the AWT font as is, with no division by 20, though its results are still multiplied by
     * 20. It is not cached: each call builds a new measurer.
     */
    public IFontMeasurer getInstance(final java.awt.Font awtFont) {
        return new AWTFontMeasurer(awtFont);
    }

    private static class AWTFontMeasurer implements IFontMeasurer {
        public AWTFontMeasurer(final Font font) {
            int style = 0;
            style |= font.isBold() ? java.awt.Font.BOLD : 0;
            style |= font.isItalic() ? java.awt.Font.ITALIC : 0;
            // The int constructor drops the fraction, so the size is set again as a float: size
            // 250 becomes 12 here and 12.5 after deriveFont.
            m_Font = new java.awt.Font(font.getName(), style, font.getSize() / 20);
            m_Font = m_Font.deriveFont((float) font.getSize() / 20.0f);
            // Height, ascent, descent and leading all come from these metrics, which depend only
            // on the font, not on the text measured later.
            m_LineMetrics = m_Font.getLineMetrics("Sample characters", m_FRC);
        }

        public AWTFontMeasurer(final java.awt.Font awtFont) {
            m_Font = awtFont;
            m_LineMetrics = m_Font.getLineMetrics("Sample characters", m_FRC);
        }

        @Override
        public float getWidth(final String string) {
            // Text that StringUtil.isEmpty accepts measures 0 without calling AWT.
            if (StringUtil.isEmpty(string)) {
                return 0;
            }

            return (float)m_Font.getStringBounds(string, m_FRC).getWidth() * 20.0f;
        }

        @Override
        public float getSpacedWidth(String string) {
            // Gives the same result as getWidth(String); here null and zero-length text give 0.
            if (string == null || string.length() == 0) {
                return 0;
            }

            return (float)m_Font.getStringBounds(string, m_FRC).getWidth() * 20.0f;
        }

        @Override
        public float getWidth(final String string, final int offset, final int nchars) {
            // The third argument is a character count, not an end index: offset 2 with nchars 3
            // measures characters 2 to 4.
            return getWidth(string.substring(offset, offset + nchars));
        }

        @Override
        public float getWidth(final char[] chars, final int offset, final int nchars) {
            // AWT takes an end index here, so the count is added to the offset.
            return (float)m_Font.getStringBounds(chars, offset, offset + nchars, m_FRC).getWidth() * 20.0f;
        }

        @Override
        public float getHeight() {
            return m_LineMetrics.getHeight() * 20.0f;
        }

        @Override
        public float getAscent() {
            return m_LineMetrics.getAscent() * 20.0f;
        }

        @Override
        public float getDescent() {
            return m_LineMetrics.getDescent() * 20.0f;
        }

        @Override
        public float getLeading() {
            return m_LineMetrics.getLeading() * 20.0f;
        }

        @Override
        public float getCharWidth(char c) {
            // Goes through the char-array path to measure one character.
            return getWidth(new char[] {c}, 0, 1);
        }

        private java.awt.Font m_Font;
        private LineMetrics m_LineMetrics;
    }

    /**
     * Keyed by Font equality. Entries are never removed, so the map grows with each distinct font.
     */
    private Map<Font, IFontMeasurer> m_Map = new HashMap<Font, IFontMeasurer>();
    /**
     * A null transform means identity; the two flags turn on antialiasing and fractional metrics.
     */
    private static FontRenderContext m_FRC = new FontRenderContext(null, true, true); 
}

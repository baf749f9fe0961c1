/*
 * Holds, without changing them, the three things a graphic string's lines work from: the factory
 * that gives font measurers, the orientation of the baseline and the orientation of the glyphs.
 */
package com.alvator.graphics;

import com.alvator.graphics.font.IFontMeasurerFactory;

/**
 * A graphic string, as its text lines see it: the measurers of its fonts, the orientation of its
 * baseline and that of its glyphs.
 */
public class GString {

    public GString(IFontMeasurerFactory fontMeasurerFactory, Orientation baselineOrientation,
                   Orientation glyphOrientation) {
        m_FontMeasurerFactory = fontMeasurerFactory;
        m_BaselineOrientation = baselineOrientation;
        m_GlyphOrientation = glyphOrientation;
    }

    public IFontMeasurerFactory getFontMeasurerFactory() {
        return m_FontMeasurerFactory;
    }

    public Orientation getBaselineOrientation() {
        return m_BaselineOrientation;
    }

    public Orientation getGlyphOrientation() {
        return m_GlyphOrientation;
    }

    /**
     * All three are set once in the constructor and never reassigned.
     */
    private final IFontMeasurerFactory m_FontMeasurerFactory;
    private final Orientation m_BaselineOrientation;
    private final Orientation m_GlyphOrientation;

}

/*
 * Measures text for one font, giving whole-string and sub-range widths, single-character widths,
 * and the line height, ascent, descent and leading, all in the implementation's units.
 */
package com.alvator.graphics.font;

public interface IFontMeasurer {
    float getWidth(final String string);

    float getWidth(final String string, final int offset, final int nchars);

    float getWidth(final char[] chars, final int offset, final int nchars);

    float getSpacedWidth(final String string);

    float getHeight();

    float getAscent();

    float getDescent();

    float getLeading();

    float getCharWidth(char c);
}

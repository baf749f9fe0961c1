/*
 * Holds a font's name, style bits and size unchanged; newInstance is the only way to create one,
 * and it checks nothing.
 */
package com.alvator.glint;

/**
 * A font of a glint document. The size is in twentieths of a point, so 200 is a 10 pt font; the
 * style bits are 1 bold, 2 italic and 4 underlined.
 */
public final class Font {

    public static Font newInstance(String name, int style, int size) {
        return new Font(name, style, size);
    }

    private Font(String name, int style, int size) {
        m_Name = name;
        m_Style = style;
        // With size 240 and style 3, the font is 12 pt bold italic.
        m_Size = size;
    }

    public String getName() {
        return m_Name;
    }

    public int getStyle() {
        return m_Style;
    }

    public int getSize() {
        return m_Size;
    }

    private final String m_Name;
    private final int m_Style;
    private final int m_Size;

}

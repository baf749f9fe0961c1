/*
 * Describes a font by name, bold and italic flags, integer size and optional colour. Equality and
 * hashing look at name, flags and size only, which lets it serve as a map key for measurers. merge
 * layers one font over another to build derived styles.
 */
package com.alvator.graphics.font;

import java.awt.Color;

public class Font {
    /**
     * Leaves every field at its default; merge fills them in.
     */
    protected Font() {
    }

    public Font(final String name, final boolean bold, final boolean italic, final int size) {
        this(name, bold, italic, size, null);
    }

/*
 * The color is not considered in equals()
 */
    public Font(final Font font) {
        this(font.m_Name, font.m_Bold, font.m_Italic, font.m_Size, font.m_Color);
    }

    public Font(final String name, final boolean bold, final boolean italic, final int size, final Color color) {
        m_Name = name;
        m_Bold = bold;
        m_Italic = italic;
        m_Size = size;
        m_Color = color;
    }

    public String getName() {
        return m_Name;
    }

    public boolean isBold() {
        return m_Bold;
    }

    public boolean isItalic() {
        return m_Italic;
    }

    public int getSize() {
        return m_Size;
    }

    public Color getColor() {
        return m_Color;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Font))
            return false;

        final Font font = (Font)o;
        // m_Name must be non-null here, or a NullPointerException is thrown.
        return m_Name.equals(font.m_Name)
            && m_Bold == font.m_Bold
            && m_Italic == font.m_Italic
            && m_Size == font.m_Size;
    }

    @Override
    public int hashCode() {
        int hash = (m_Name.hashCode() << 2) | (m_Bold ? 0x02 : 0x00 | (m_Italic ? 0x01 : 0x00));
        // Size is shifted into the upper bits and XORed with the name-and-style bits.
        hash ^= (m_Size << 16);
        return hash;
    }

    /**
     * The argument wins where it sets a value: its name, size and colour replace these unless null
     * or 0. Bold and italic are ORed, so merge can add them but never remove them. Example: this
     * is Serif 200 bold, the argument has a null name, size 0 and italic; the result is Serif 200
     * bold italic.
     */
    public Font merge(final Font font) {
        Font newFont = new Font();
        newFont.m_Name = font.m_Name != null ? font.m_Name : m_Name;
        newFont.m_Bold = font.m_Bold | m_Bold;
        newFont.m_Italic = font.m_Italic | m_Italic;
        newFont.m_Size = font.m_Size != 0 ? font.m_Size : m_Size;
        newFont.m_Color = font.m_Color != null ? font.m_Color : m_Color;
        return newFont;
    }

    @Override
    public String toString() {
        return "Font[" + m_Name + (m_Bold ? ",bold" : "") + (m_Italic ? ",italic" : "") + "," + m_Size + "pt]";
    }

    /**
     * Uses getSize as the AWT point size without any scaling.
     */
    public static java.awt.Font getAWTFont20(final Font font) {
        int style = 0;
        if (font.isBold())
            style |= java.awt.Font.BOLD;
        if (font.isItalic())
            style |= java.awt.Font.ITALIC;
        return new java.awt.Font(font.getName(), style, font.getSize());
    }

    private String m_Name;
    private boolean m_Bold;
    private boolean m_Italic;
    private int m_Size;
    private Color m_Color;
}

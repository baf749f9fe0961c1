/*
 * Stores a colour as 24 bits of RGB.
 */
package com.alvator.glint;

/**
 * An opaque colour, held as 0xRRGGBB.
 */
public final class Color {

    public static final Color WHITE = new Color(0xFFFFFF);
    public static final Color BLACK = new Color(0x000000);

    public Color(int rgb) {
        // The mask drops the top byte, so 0xFF336699 is kept as 0x336699.
        m_RGB = rgb & 0xFFFFFF;
    }

    public int getRGB() {
        return m_RGB;
    }

    private final int m_RGB;

}

/*
 * Pairs a line width with a colour; glints use both when they outline a shape.
 */
package com.alvator.glint;

/**
 * A pen draws lines and outlines; its width is in points.
 */
public final class Pen {

    public Pen(int width, Color color) {
        m_Width = width;
        m_Color = color;
    }

    public int getWidth() {
        return m_Width;
    }

    public Color getColor() {
        return m_Color;
    }

    private final int m_Width;
    private final Color m_Color;

}

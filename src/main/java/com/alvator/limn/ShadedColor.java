package com.alvator.limn;

import java.awt.Color;

/**
 * Color whose brightness can be adjusted relative to a base RGBA value.
 */
public class ShadedColor {
    /**
     * Construct this shaded color from the system color.
     * @param base system color
     */
    public ShadedColor (Color base) {
        m_R = base.getRed ();
        m_G = base.getGreen ();
        m_B = base.getBlue ();
        m_A = base.getAlpha ();

        // This Color is returned unchanged until setIntensity is called.
        m_BaseColor = base;
    }

    /**
     * Construct this shaded color from the RGB values.
     * @param red red value
     * @param green green value
     * @param blue blue value
     */
    public ShadedColor (int red, int green, int blue) {
        this (red, green, blue, 255);
    }

    /**
     * Construct this shaded color from the RGBA.
     * @param red red value
     * @param green green value
     * @param blue blue value
     * @param alpha alpha (opacity) value
     */
    public ShadedColor (int red, int green, int blue, int alpha) {
        m_R = red;
        m_G = green;
        m_B = blue;
        m_A = alpha;

        m_BaseColor = new Color (m_R, m_G, m_B, m_A);
    }

    /**
     * Any alpha below 255 counts as translucent. An opaque color has alpha 255.
     */
    public boolean isTranslucent () {
        return m_A < 255;
    }

    /**
     * Adjusts the brightness of the shade that this color uses.
     * @param contrast amount to adjust the shade by
     */
    public void setIntensity (double contrast) {
        // The same amount is added to all three channels. For example, contrast 0.25 gives n = 16,
        // so (250,190,190) becomes (255,206,206) after red is clamped.
        int n = (int) (contrast * 64);  // so (+/-)0.25 approx 0-16

        int r = m_R + n;
        int g = m_G + n;
        int b = m_B + n;

        // Each channel is clamped to 0..255 because java.awt.Color rejects values outside that
        // range.
        if (r > 255) {
            r = 255;
        } else if (r < 0) {
            r = 0;
        }

        if (g > 255) {
            g = 255;
        } else if (g < 0) {
            g = 0;
        }

        if (b > 255) {
            b = 255;
        } else if (b < 0) {
            b = 0;
        }

        // The shift is always applied to the stored base components, not to the last shade, so
        // repeated calls do not add up. Alpha is never shaded.
        m_BaseColor = new Color (r, g, b, m_A);
    }

    /**
     * Gets the shade-adjusted color
     * @return shade-adjusted color
     */
    public Color getColor () {
        return m_BaseColor;
    }

    /**
     * Create a deep clone of this shaded color object.
     * @return a cloned shaded color object
     */
    public ShadedColor makeClone () {
        // The clone is built from the base components, so any intensity set on this color is lost.
        return new ShadedColor (m_R, m_G, m_B, m_A);
    }


    /**
     * Create a human-readable string for this object.
     * @return human-readable string for this object
     */
    public String toString () {
        return "(" + m_R + "," + m_G + "," + m_B + "," + m_A + ") -> (" + m_BaseColor.getRed () + "," +
                m_BaseColor.getGreen () + "," + m_BaseColor.getBlue () + ") ";
    }

    private final int m_R;
    private final int m_G;
    private final int m_B;
    private final int m_A;
    private Color m_BaseColor;

}

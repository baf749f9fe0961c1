/*
 * Maps the lower-case names of java.awt.Color's constants to those colours. The map is filled once
 * in the static initializer and only read afterwards by lookup. Keys have no underscore, so
 * "darkgray" finds DARK_GRAY but "dark_gray" yields the default.
 */
package com.alvator.ui;

import java.awt.Color;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The standard colours, by the names of java.awt.Color's constants.
 */
public final class StandardColor {

    private StandardColor() {}

    /**
     * Matching ignores case; a name that is not a standard colour yields defaultColor.
     */
    public static Color lookup(String name, Color defaultColor) {
        // An English locale keeps lower-casing fixed whatever the default locale's case rules are,
        // so "LightGray" always becomes "lightgray". A null name throws NullPointerException here.
        Color color = m_Colors.get(name.toLowerCase(Locale.ENGLISH));
        return color != null ? color : defaultColor;
    }

    /**
     * A TreeMap keeps its keys sorted; after class initialisation nothing writes to it.
     */
    private static final Map<String, Color> m_Colors = new TreeMap<String, Color>();

    static {
        m_Colors.put("black",     Color.BLACK);
        m_Colors.put("blue",      Color.BLUE);
        m_Colors.put("cyan",      Color.CYAN);
        m_Colors.put("darkgray",  Color.DARK_GRAY);
        m_Colors.put("gray",      Color.GRAY);
        m_Colors.put("green",     Color.GREEN);
        m_Colors.put("lightgray", Color.LIGHT_GRAY);
        m_Colors.put("magenta",   Color.MAGENTA);
        m_Colors.put("orange",    Color.ORANGE);
        m_Colors.put("pink",      Color.PINK);
        m_Colors.put("red",       Color.RED);
        m_Colors.put("white",     Color.WHITE);
        m_Colors.put("yellow",    Color.YELLOW);
    }

}

package com.alvator.limn.chart;

import com.alvator.limn.World;

import java.awt.Font;

/**
 * The world of a chart.
 */
public class ChartWorld extends World {

    /**
     * The font axis labels start with.
     */
    public static final Font DEFAULT_LABEL_FONT = new Font ("SansSerif", Font.PLAIN, 10);

}

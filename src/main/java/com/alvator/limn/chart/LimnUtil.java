/*
 * Computes a label anchor by stepping a fixed distance past the end of a line.
 */
package com.alvator.limn.chart;

import java.awt.Point;

/**
 * Screen geometry for chart labels.
 */
public class LimnUtil {

    /**
     * The point gap beyond (x2, y2) on the line from (x1, y1) through (x2, y2).
     */
    public static Point extend (double x1, double y1, double x2, double y2, double gap) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        // Example: (0, 0) to (3, 4) with gap 10 gives scale 2 and the point (9, 12). Coincident
        // points give length 0, and the resulting NaN rounds to (0, 0).
        double scale = gap / Math.sqrt (dx * dx + dy * dy);

        return new Point ((int) Math.round (x2 + dx * scale), (int) Math.round (y2 + dy * scale));
    }

}

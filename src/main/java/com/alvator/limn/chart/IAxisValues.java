/*
 * Describes an axis as an indexed list of positions, each a fraction along the axis with its
 * label, plus two flags for drawing.
 */
package com.alvator.limn.chart;

/**
 * The positions along an axis, and whether the axis and its tick labels show.
 */
public interface IAxisValues {

    /**
     * A place on the axis: location runs from 0 at its start to 1 at its end.
     */
    public static class Position {
        public Position (double location, String label) {
            this.location = location;
            this.label = label;
        }

        public final double location;
        public final String label;
    }

    boolean isShowAxis ();

    boolean isShowTickLabels ();

    /**
     * Positions are read by index, from 0 to this count minus one.
     */
    int getPositionCount ();

    Position getPosition (int i);

}

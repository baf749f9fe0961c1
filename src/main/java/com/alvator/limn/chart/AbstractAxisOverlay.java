package com.alvator.limn.chart;

import com.alvator.limn.ArrayOf3dPoints;
import com.alvator.limn.RenderContext;
import com.alvator.limn.RenderedPolygon;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

/**
 * Base functionality for faces that draw an axis and its labels.
 */
public abstract class AbstractAxisOverlay implements RenderedPolygon.Face {

    /**
     * Constant for left-aligned label text.
     */
    public static final int ALIGN_LEFT    = 1;
    /**
     * Constant for centered label text.
     */
    public static final int ALIGN_CENTER  = 2;
    /**
     * Constant for right-aligned label text.
     */
    public static final int ALIGN_RIGHT   = 3;
    /**
     * Constant for label text that is not rotated.
     */
    public static final int ORIENT_0      = 4;
    /**
     * Constant for label text rotated by 90 degrees.
     */
    public static final int ORIENT_90     = 5;
    /**
     * Constant for label text rotated by 270 degrees.
     */
    public static final int ORIENT_270    = 6;


    /**
     * p is the polygon this face is attached to, and pol is that polygon's projected outline.
     */
    public abstract void render (Graphics2D gr2D, RenderContext rc, RenderedPolygon p, Polygon pol);


    /**
     * Builds a list of labels for this Face.
     * @param rc rendering context
     * @param raw raw points in the polygon
     * @param labels list in which to add labels for this Face
     */
    public abstract void buildLabels (RenderContext rc, ArrayOf3dPoints raw, List<Label> labels);


    /**
     * Detects whether the indicated rectangle intersects any of the rectangles in
     * a list.  This is mainly used to determine whether text labels will overlap.
     * @param r rectangle to test
     * @param bb list to check
     * @return true if the indicated rectangle intersects any of the rectangles
     * in a list and false if the rectangle does not intersect another rectangle
     */
    protected boolean intersects (Rectangle2D r, List<Rectangle2D> bb) {
        // An empty list never intersects. Callers keep moving a label until this returns false, so
        // the label must be able to move clear of every box in the list.
        for (Iterator<Rectangle2D> rIt = bb.iterator (); rIt.hasNext ();) {
            Rectangle2D nextR = rIt.next ();
    
            if (r.intersects (nextR)) {
                return true;
            }
        }
        return false;
    }

}

/*
 * Classifies a pair of polygons as BEHIND, AHEAD, DONT_CARE or CONTINUE for draw ordering. sort
 * evaluates the lower-serial polygon first and swaps AHEAD and BEHIND when it reversed the pair.
 * sortOrdered prints a trace line only when both ids start with "**". doSortOrdered works in
 * stages: it rejects pairs whose ranges on index 1 or 0 are disjoint, orders by disjoint depth
 * ranges, tests real overlap of the 2D outlines with java.awt.geom.Area, and finally runs
 * plane-side tests in both directions.
 */
package com.alvator.limn;

import java.awt.Polygon;
import java.awt.geom.Area;

/* what to do with 2d polygons
    
    1) returns 1 if p1 is ahead of p2
    2) returns -1 if p1 is behind p2
    3) returns 0 if p1 and p2 don't touch or in front
    4) returns 2 otherwise

               
*/
    
public class PolygonSorter {
    public static final int BEHIND     = -1;
    public static final int AHEAD      = 1;
    public static final int DONT_CARE  = 0;
    /**
     * CONTINUE can come out of doSortOrdered only when p2 straddles p1's plane and p1 lies
     * entirely within tolerance of p2's plane.
     */
    public static final int CONTINUE   = 2;

    /**
     * Equal serials also take the swapped branch. DONT_CARE and CONTINUE pass through unchanged.
     */
    public static int sort(IndexingPolygon p1, IndexingPolygon p2) {
        if (p1.getSerial() < p2.getSerial()) {
            return sortOrdered(p1, p2);
        } else {
            int i = sortOrdered(p2, p1);
            if (i == AHEAD) {
                return BEHIND;
            } else if (i == BEHIND) {
                return AHEAD;
            } else {
                return i;
            }
        }
    }

    public static int sortOrdered(IndexingPolygon p1, IndexingPolygon p2) {
        // The result is the same with or without tracing. Only the console output differs.
        if (isTesting(p1) && (isTesting(p2))) {
            int i = doSortOrdered(p1, p2);
            System.out.println("Sorting " + p1 + " with " + p2 + " gives " + name(i));
            return i;
        } else {
            return doSortOrdered(p1, p2);
        }
    }

    private static boolean isTesting(IndexingPolygon p) {
        return (p.getId() != null && p.getId().startsWith("**"));
    }

    private static String name(int i) {
        if (i == BEHIND) {
            return "Behind";
        } else if (i == AHEAD) {
            return "Ahead";
        } else if (i == DONT_CARE) {
            return "DontCare";
        } else if (i == CONTINUE) {
            return "Continue";
        } else {
            return "Unknown: " + i;
        }
    }
    
    private static int doSortOrdered(IndexingPolygon p1, IndexingPolygon p2) {
        RangeD[] dims1 = p1.getRange();
        RangeD[] dims2 = p2.getRange();

        if (!dims1[1].intersects(dims2[1])) {
            return DONT_CARE;
        }

        if (!dims1[0].intersects(dims2[0])) {
            return DONT_CARE;
        }

        // Depth ranges that merely touch count as disjoint here, because intersects is strict.
        if (!dims1[2].intersects(dims2[2])) {
            return (dims1[2].min < dims2[2].min) ? BEHIND : AHEAD;
        }

        // polygons intersect in x,y,z -- must determine ahead/behind
        Polygon outline1 = new Polygon();
        Polygon outline2 = new Polygon();

        p1.buildPolygon(outline1);
        p2.buildPolygon(outline2);

        Area a1 = new Area(outline1);
        Area a2 = new Area(outline2);

        // intersect modifies a1 in place, so a1 no longer holds p1's outline after this call.
        a1.intersect(a2);

        if (a1.isEmpty()) {
            return DONT_CARE;
        }

        Plane p1Plane = p1.getPlane();
        Plane p2Plane = p2.getPlane();
        ArrayOf3dPoints p1Pts = p1.getViewPoints();
        // If p2 lies wholly within 1e-5 of p1's plane, the plane test gives no order and stops
        // here.
        int side1 = getSide(p1Plane, p2.getViewPoints());

        if (side1 == DONT_CARE) {
            return DONT_CARE;
        }

        int side2 = getSide(p2Plane, p1Pts);

        // Equal sides give no order, for example when each polygon is in front of the other's
        // plane, or when both straddle.
        if (side1 == side2) {
            return DONT_CARE;
        }

        if (side1 == BEHIND) {
            return BEHIND;
        }

        if (side1 == AHEAD) {
            return AHEAD;
        }

        // Here side1 is CONTINUE because p2 straddles p1's plane. p2's plane decides instead, with
        // the sign flipped.
        if (side2 == BEHIND) {
            return AHEAD;
        }

        if (side2 == AHEAD) {
            return BEHIND;
        } else {
        	// side2 is DONT_CARE at this point, so CONTINUE is returned.
        	return side1;
        }
    }

    /**
     * Uses the same 1e-5 tolerance as the comparator. It distinguishes all points on the plane
     * (DONT_CARE) from points on both sides (CONTINUE). An empty set gives DONT_CARE.
     */
    private static int getSide(Plane p, ArrayOf3dPoints pts) {
        int behind = 0;
        int front = 0;

        for (int i = 0; i < pts.npoints; i++) {
            double sd = p.getSide(pts.x[i], pts.y[i], pts.z[i]);
            if (sd < -1e-5) {
                behind++;
            } else if (sd > 1e-5) {
                front++;
            }
        }

        if (behind > 0 && front == 0)
        	return BEHIND;
        else if (front > 0 && behind == 0)
        	return AHEAD;
        else if (behind == 0 && front == 0)
        	return DONT_CARE;
        else
        	return CONTINUE;
    }
}

/*
 * Builds a fixed open box of three thick walls as a single polyhedron with 14 vertices and 12
 * quads, all given the same color. The inner surfaces span -1 to 200 on each axis. A second set of
 * points, pushed outward by m_Thickness, forms the backs of the walls, and edge strips join the
 * two sets. The constructor sets m_Color before calling buildPoly because buildPolygons reads it,
 * and every polygon is passed that one object.
 */
package com.alvator.limn.chart;

import com.alvator.limn.Angle3d;
import com.alvator.limn.ArrayOf3dPoints;
import com.alvator.limn.IndexingPolygon;
import com.alvator.limn.Object3d;
import com.alvator.limn.Point3d;
import com.alvator.limn.Polyhedron;
import com.alvator.limn.RenderedPolygon;
import com.alvator.limn.ShadedColor;
import com.alvator.limn.World;

public class ChartAxes extends Object3d {
    /**
     * Field initializers run before the constructor body, so buildPoints already sees 5 here.
     */
    private int m_Thickness = 5;
    private ShadedColor m_Color;

    public ChartAxes (String id, World w) {
        this (id, w, new ShadedColor (250, 190, 190));
    }

    /**
     * makeClone builds a new ShadedColor from the same RGBA values, so later setIntensity calls on
     * the caller's object do not reach these walls.
     */
    public ChartAxes (String id, World w, ShadedColor c) {
        super (w, new Point3d (), new Angle3d ());
        m_Color = c.makeClone ();
        setPolyhedron (buildPoly (id), new Point3d (1, 1, 1));
    }


    private Polyhedron buildPoly (String id) {
        ArrayOf3dPoints p = buildPoints ();
        IndexingPolygon[] faces = buildPolygons ();
        Polyhedron poly = new Polyhedron (p, faces);
        poly.setId (id);
        return poly;
    }


    // three walls meeting near the origin; points 7-13 are offset by m_Thickness
    private ArrayOf3dPoints buildPoints () {

        ArrayOf3dPoints p = new ArrayOf3dPoints (14);

        p.setPoint (0, -1, -1, -1);
        p.setPoint (1, -1, -1, 200);
        p.setPoint (2, -1, 200, 200);
        p.setPoint (3, -1, 200, -1);

        p.setPoint (4, 200, 200, -1);
        p.setPoint (5, 200, -1, -1);
        p.setPoint (6, 200, -1, 200);

        // Points 7-13 shift only the coordinates that sit at -1. For example, point 7 becomes (-6,
        // -6, -6), while point 8 keeps z at 200.
        p.setPoint (7, -1 - m_Thickness, -1 - m_Thickness, -1 - m_Thickness);
        p.setPoint (8, -1 - m_Thickness, -1 - m_Thickness, 200);
        p.setPoint (9, -1 - m_Thickness,  200,  200);
        p.setPoint (10, -1 - m_Thickness,  200, -1 - m_Thickness);

        p.setPoint (11, 200,  200, -1 - m_Thickness);
        p.setPoint (12, 200, -1 - m_Thickness, -1 - m_Thickness);
        p.setPoint (13, 200, -1 - m_Thickness,  200);

        return p;
    }


    private IndexingPolygon[] buildPolygons () {
        IndexingPolygon[] ps = new IndexingPolygon[12];

        // Indices 0-2 are the inner walls, 3-5 the matching outer walls, and 6-11 the strips
        // joining inner and outer rims along the open edges.
        ps[0] = new RenderedPolygon ("front-left", new int[]{0, 1, 2, 3}, m_Color);

        ps[1] = new RenderedPolygon ("front-right", new int[]{0, 3, 4, 5}, m_Color);

        ps[2] = new RenderedPolygon ("front-base", new int[]{0, 5, 6, 1}, m_Color);

        ps[3] = new RenderedPolygon ("back-left", new int[]{7, 8, 9, 10}, m_Color);

        ps[4] = new RenderedPolygon ("back-right", new int[]{7, 10, 11, 12}, m_Color);

        ps[5] = new RenderedPolygon ("back-base", new int[]{7, 12, 13, 8}, m_Color);

        ps[6] = new RenderedPolygon ("left-edge", new int[]{1, 8, 9, 2}, m_Color);

        ps[7] = new RenderedPolygon ("left-top-edge", new int[]{2, 9, 10, 3}, m_Color);

        ps[8] = new RenderedPolygon ("right-top-edge", new int[]{3, 10, 11, 4}, m_Color);

        ps[9] = new RenderedPolygon ("right-edge", new int[]{4, 11, 12, 5}, m_Color);

        ps[10] = new RenderedPolygon ("right-bottom-edge", new int[]{5, 12, 13, 6}, m_Color);

        ps[11] = new RenderedPolygon ("left-bottom-edge", new int[]{6, 13, 8, 1}, m_Color);

        return ps;
    }



}

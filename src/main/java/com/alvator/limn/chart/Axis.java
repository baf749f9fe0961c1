/*
 * An Object3d whose shape is a rendered sheet primitive carrying the given id, with its first
 * polygon wrapped by an AxisFace, placed at the given position and rotation.
 */
package com.alvator.limn.chart;

import com.alvator.limn.Angle3d;
import com.alvator.limn.Object3d;
import com.alvator.limn.Point3d;
import com.alvator.limn.Polyhedron;
import com.alvator.limn.Primitives;
import com.alvator.limn.RenderedPolygon;
import com.alvator.limn.World;
import com.alvator.limn.face.AxisFace;

/**
 * 3D axis
 */
class Axis extends Object3d {
    public Axis (String id, World w, Point3d p, Angle3d r) {
        super (w, p, r);

        Polyhedron box = Primitives.renderedSheet (null);
        box.setId (id);
        ((RenderedPolygon) box.getPolygon (0)).setFace (new AxisFace ());
        setPolyhedron (box, new Point3d (200, 20, 4));
    }

}

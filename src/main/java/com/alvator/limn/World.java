/*
 * Holds the objects placed in a scene, in the order they were added, together with one light
 * direction vector that starts at (100, 100, 100) and is turned by the constructor.
 */
package com.alvator.limn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The "world" is where objects exist, together with the direction of the light.
 */
public class World {
    /**
     * Constructs an empty world with the default light direction.
     */
    public World () {
        // The rotation about x by π/3 comes before the rotation about y by π/5, and normalizing to
        // length 1 comes last; swapping the two rotations gives a different direction.
        m_Light.rotateAboutXaxis (Math.PI / 3);
        m_Light.rotateAboutYaxis (Math.PI / 5);
        m_Light.normalize (1);
    }


    public void add (Object3d obj) {
        m_AllObjects.add (obj);
    }


    public void getObjects (List<Object3d> list) {
        list.addAll (this.m_AllObjects);
    }


    public Point3d getLight () {
        return m_Light.makeClone ();
    }


    public void setLight (Point3d lightVector) {
        m_Light = lightVector.makeClone ();
    }


    public IndexingPolygon getPolygon (String id) {
        // Objects are searched in the order they were added, so if ids repeat, the earliest match
        // is returned.
        for (Iterator<Object3d> oItr = m_AllObjects.iterator (); oItr.hasNext ();) {
            Object3d obj = oItr.next ();
    
            IndexingPolygon i = obj.getPolygon (id);
            if (i != null) {
                return i;
            }
        }
        return null;
    }


    protected List<Object3d> m_AllObjects = new ArrayList<Object3d> ();

    protected Point3d m_Light = new Point3d (100, 100, 100);
}

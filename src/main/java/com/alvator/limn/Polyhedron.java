/*
 * Holds one vertex array and a fixed array of IndexingPolygon faces that index into it. The
 * constructor links each face back to this polyhedron. View points and projected points are
 * supplied from outside through their setters. Painting, face building and lighting visit each
 * polygon in array order.
 */
package com.alvator.limn;

import java.awt.Graphics2D;
import java.util.List;

public class Polyhedron {
    protected String m_Id;
    protected ArrayOf3dPoints m_Vertices;
    /**
     * Sized to the vertex count at construction. setVertices does not resize it.
     */
    protected ArrayOf3dPoints m_TransformedVertices;
    protected final IndexingPolygon[] m_Polygons;
    protected ArrayOf3dPoints m_ProjectedPoints;
    protected ArrayOf3dPoints m_ViewPoints;
    protected Object m_Object;

    /**
     * Keeps the given vertices and polygon array by reference, then calls setPolyhedron on each
     * face.
     */
    public Polyhedron(ArrayOf3dPoints vertices, IndexingPolygon[] polys) {
        m_Vertices = vertices;
        m_TransformedVertices = new ArrayOf3dPoints(vertices.npoints);
        m_Polygons = polys;

        for (int i = 0; i < polys.length; i++) {
            polys[i].setPolyhedron(this);
        }
    }

    /**
     * Can be set once. A second non-null assignment throws, but after a call with null another
     * call is still accepted.
     */
    public void setObject(Object3d obj) {
        if (m_Object != null) {
            throw new RuntimeException("Object already set");
        }

        m_Object = obj;
    }

    public int getPolygonCount() {
        return m_Polygons.length;
    }

    /**
     * Matches by reference, not equals. Returns -1 when the polygon is not a face of this
     * polyhedron.
     */
    public int getPolygonIndex(IndexingPolygon p) {
        for (int i = 0; i < m_Polygons.length; i++) {
            if (m_Polygons[i] == p) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns as soon as one face is translucent. With no faces it is false.
     */
    public boolean isTranslucent() {
        for (int i = 0; i < m_Polygons.length; i++) {
            if (m_Polygons[i].isTranslucent()) {
                return true;
            }
        }
        
        return false;
    }
        
    public IndexingPolygon getPolygon(int i) {
        return m_Polygons[i];
    }

    public void buildFaces(List<RenderedPolygon.Face> l) {
        for (int i = 0; i < m_Polygons.length; i++) {
            m_Polygons[i].buildFaces(l);
        }
    }

    public void setViewPoints(ArrayOf3dPoints pts) {
        m_ViewPoints = pts.makeClone();
    }

    public ArrayOf3dPoints getViewPoints() {
        return m_ViewPoints;
    }

    public void setProjectedPoints(ArrayOf3dPoints pts) {
        m_ProjectedPoints = pts.makeClone();
    }

    public ArrayOf3dPoints getProjectedPoints() {
        return m_ProjectedPoints;
    }

    public void paint(Graphics2D g, RenderContext context) {
        for (int i = 0; i < m_Polygons.length; i++) {
            m_Polygons[i].paint(g, context);
        }
    }

    /**
     * Only vertices and faces reach the new instance. Id, object, view points and projected points
     * stay unset, and the new constructor links the new faces to it.
     */
    public Polyhedron makeClone() {
        IndexingPolygon[] cloned = new IndexingPolygon[m_Polygons.length];
        for (int i = 0; i < m_Polygons.length; i++) {
            cloned[i] = m_Polygons[i].makeClone();
        }
        return new Polyhedron(m_Vertices.makeClone(), cloned);
    }

    /**
     * One Point3d is reused as the output of getNormal for every face. Each intensity is the
     * normal's dot product with the light, passed on without further scaling.
     */
    public void calculateIntensities(Point3d light) {
        Point3d p = new Point3d();
        for (int i = 0; i < m_Polygons.length; i++) {
            m_Polygons[i].getNormal(p);
            double d = p.dotProduct(light);
            m_Polygons[i].setIntensity(d);
        }
    }

    public ArrayOf3dPoints getVertices() {
        return m_Vertices;
    }

    public void setVertices(ArrayOf3dPoints vertices) {
        m_Vertices = vertices;
    }

    /**
     * Scales m_Vertices in place. The transformed vertices are left untouched.
     */
    public void scalePoints(double sx, double sy, double sz) {
        for (int i = 0; i < m_Vertices.npoints; i++) {
            m_Vertices.x[i] *= sx;
            m_Vertices.y[i] *= sy;
            m_Vertices.z[i] *= sz;
        }
    }

    public ArrayOf3dPoints getTransformedVertices() {
        return m_TransformedVertices;
    }

    public void setId(String id) {
        m_Id = id;
    }

    public String getId() {
        return m_Id;
    }

    /**
     * Returns null until setId has been called.
     */
    @Override
    public String toString() {
        return m_Id;
    }
}

package com.alvator.limn;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A polygon which can be rendered.  A polygon can optionally be filled with color.  Faces
 * can optionally be wrapped around the polygon.
 */
public class RenderedPolygon extends IndexingPolygon {

    public RenderedPolygon (String id, int[] i, ShadedColor c) {
        super (id, i, c);
    }


    public RenderedPolygon (int[] i, ShadedColor c) {
        super (i, c);
    }


    /**
     * The clone copies the indices and the color but not the id or the Face, so it draws only fill
     * and outline until a Face is set again.
     */
    public IndexingPolygon makeClone () {
        int[] i = new int[m_Indices.length];
        System.arraycopy (m_Indices, 0, i, 0, m_Indices.length);
        return new RenderedPolygon (i, m_Color != null ? m_Color.makeClone() : null);
    }


    public void setFace (Face f) {
        m_Face = f;
    }


    public Face getFace () {
        return m_Face;
    }


    /**
     * Adds only this polygon's Face, if it has one. Callers collect the faces of many polygons
     * into one list.
     */
    public void buildFaces (List<Face> faces) {
        if (m_Face != null) {
            faces.add (m_Face);
        }
    }


    /**
     * Fill comes first, then the darker outline, then the Face, so the Face's lines and labels are
     * drawn over the fill.
     */
    protected void render (Graphics2D gr2D, RenderContext rc, Polygon p) {
        if (m_Color != null) {
            gr2D.setColor (m_Color.getColor ());
            gr2D.fillPolygon (p);

            gr2D.setColor (m_Color.getColor ().darker ());

            // Index of the last point. The final drawLine closes the outline back to point 0. The
            // polygon needs at least one point, or this index is -1.
            int l = p.npoints - 1;
            for (int i = 0; i < l; i++) {
                gr2D.drawLine (p.xpoints[i], p.ypoints[i], p.xpoints[i + 1], p.ypoints[i + 1]);
            }
            gr2D.drawLine (p.xpoints[l], p.ypoints[l], p.xpoints[0], p.ypoints[0]);

        }

        if (m_Face != null) {
            m_Face.render (gr2D, rc, this, p);
        }

    }


    /**
     * A Face can wrap around a two-dimensional representation of a polyhedron face,
     * to (for example) create the axes on a plot.
     */
    public static interface Face {
        /**
         * Renders the Face
         * @param g   graphics object to use for rendering
         * @param rc  rendering context
         * @param p   rendered polygon
         * @param pol AWT polygon representing the rendered polyhedron face
         */
        void render (Graphics2D g, RenderContext rc, RenderedPolygon p, Polygon pol);


        /**
         * Calculate the bounding box for this Face.
         * @param rc rendering context
         * @param raw raw points in the polygon
         * @return bounding rectangle of this Face
         */
        Rectangle2D getBoundingBox (RenderContext rc, ArrayOf3dPoints raw);

    }


    private Face m_Face;

}

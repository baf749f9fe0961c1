/*
 * Draws an axis sheet's projected outline in black and reports no extra screen extent, so bounding
 * boxes come from the polygon alone.
 */
package com.alvator.limn.face;

import com.alvator.limn.ArrayOf3dPoints;
import com.alvator.limn.RenderContext;
import com.alvator.limn.RenderedPolygon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;

/**
 * The face of an axis: it draws the outline of the sheet it lies on, and nothing outside it.
 */
public class AxisFace implements RenderedPolygon.Face {

    public void render (Graphics2D g, RenderContext rc, RenderedPolygon p, Polygon pol) {
        // Only the outline is drawn, and the inside is left unfilled whatever the context's
        // lighting.
        g.setColor (Color.BLACK);
        g.drawPolygon (pol);
    }

    /**
     * Null: the face reaches no further than the polygon.
     */
    public Rectangle2D getBoundingBox (RenderContext rc, ArrayOf3dPoints raw) {
        // Camera.getBoundingBox skips null boxes.
        return null;
    }

}

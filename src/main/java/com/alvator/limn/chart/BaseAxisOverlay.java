/*
 * Draws two independent value axes across one face of a polyhedron, using its vertices 0, 1, 5 and
 * 6: first gridlines between opposite edges, then tick labels and an axis name for each side. Each
 * side is driven by an IAxisValues and by setters that only store colors, fonts and names in
 * fields read on later calls. render draws the gridlines and then builds and draws the labels.
 * getBoundingBox builds the same labels without drawing them, so its box matches what render
 * paints. Every label position comes from projecting 3D points through the RenderContext to screen
 * pixels.
 */
package com.alvator.limn.chart;

import com.alvator.limn.ArrayOf3dPoints;
import com.alvator.limn.Line3d;
import com.alvator.limn.Point3d;
import com.alvator.limn.Polyhedron;
import com.alvator.limn.RenderContext;
import com.alvator.limn.RenderedPolygon;
import com.alvator.limn.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseAxisOverlay extends AbstractAxisOverlay {
    /**
     * Amount between a tick and its label.
     */
    public static final int TICK_GAP = 10;
    /**
     * Distance handed to LimnUtil.extend when placing each axis name beyond the projected line
     * across the face.
     */
    public static final int LABEL_GAP = 30;


    /**
     * Either side may be null; a null side gets neither gridlines nor labels.
     */
    public BaseAxisOverlay (IAxisValues left, IAxisValues right) {
        m_LeftAxisValues = left;
        m_RightAxisValues = right;
    }


    /**
     * Stored values are only read when gridlines or labels are next built, so a change shows on
     * the following render.
     */
    public void setLeftTickUi (Color gridColor, Color labelColor, Font labelFont) {
        m_LeftGridColor = gridColor;
        m_LeftTickLabelColor = labelColor;
        m_LeftTickLabelFont = labelFont;
    }


    /**
     * A null or whitespace-only label leaves this side without an axis name, as checked by
     * Util.notEmpty.
     */
    public void setLeftLabelUi (String label, Color c, Font f) {
        m_LeftLabel = label;
        m_LeftLabelColor = c;
        m_LeftLabelFont = f;
    }


    public void setRightTickUi (Color gridColor, Color labelColor, Font labelFont) {
        m_RightGridColor = gridColor;
        m_RightTickLabelColor = labelColor;
        m_RightTickLabelFont = labelFont;
    }


    public void setRightLabelUi (String label, Color c, Font f) {
        m_RightLabel = label;
        m_RightLabelColor = c;
        m_RightLabelFont = f;
    }


    /**
     * Left labels go into the list before right ones, so render paints right labels over left ones
     * where they overlap.
     */
    public void buildLabels (RenderContext rc, ArrayOf3dPoints raw, List<Label> labels) {
        buildLeftLabels (rc, raw, labels);
        buildRightLabels (rc, raw, labels);
    }


    public void buildLeftLabels (RenderContext rc, ArrayOf3dPoints raw, List<Label> labels) {
        // isShowAxis only governs labels here; render still draws this side's gridlines whenever
        // the values object is non-null.
        if (m_LeftAxisValues != null && m_LeftAxisValues.isShowAxis ()) {
            // Collected only from this side's tick labels, so the axis name is kept clear of its
            // own ticks but not of the other side's.
            List<Rectangle2D> tickLabelBoxes = new ArrayList<Rectangle2D> ();  // tick label bounding boxes
    
            FontRenderContext frc = rc.getFontRenderContext ();
    
            // The axis name is placed using the points at 50 on edges 0-5 and 1-6.
            Line3d mirror = new Line3d (raw.getPoint (1), raw.getPoint (6));
            Line3d mirrorMirror = new Line3d (raw.getPoint (0), raw.getPoint (5));
    
            if (m_LeftAxisValues.isShowTickLabels ()) {
                Line3d tickLeft = new Line3d (raw.getPoint (0), raw.getPoint (1));
                Line3d tickRight = new Line3d (raw.getPoint (5), raw.getPoint (6));
    
                // Both tick edges are extended by TICK_GAP and then joined, giving the line on
                // which the tick labels are sampled.
                Point3d tickPosition = tickLeft.extend (TICK_GAP);
                Point3d tickPosition2 = tickRight.extend (TICK_GAP);
    
                Line3d tickLine = new Line3d (tickPosition, tickPosition2);
    
                int l = m_LeftAxisValues.getPositionCount ();
                for (int i = 0; i < l; i++) {
                    IAxisValues.Position pos = m_LeftAxisValues.getPosition (i);
    
                    // Locations are scaled by 100 before sampling, the same scale on which the
                    // axis name below uses 50; for example, a location of 0.25 is passed as 25.
                    Point3d tickPoint = tickLine.position (pos.location * 100);
    
                    ArrayOf3dPoints rawTickPosition = new ArrayOf3dPoints (1);
                    // The point is lowered by 5 units in 3D y before projection, and the projected
                    // result is truncated to whole pixels.
                    rawTickPosition.setPoint (0, tickPoint.x, tickPoint.y - 5, tickPoint.z);
                    ArrayOf3dPoints projTickPosition = rc.project (rawTickPosition);
    
                    Point realTickPosition = new Point ((int) projTickPosition.x[0],
                            (int) projTickPosition.y[0]);
                    // Uses ALIGN_RIGHT, whereas right-side tick labels use ALIGN_LEFT.
                    Label tickLabel = new Label (pos.label, realTickPosition,
                            AbstractAxisOverlay.ALIGN_RIGHT,
                            AbstractAxisOverlay.ORIENT_0,
                            m_LeftTickLabelColor,
                            m_LeftTickLabelFont);
                    // Boxes are measured with the context's FontRenderContext, the same one the
                    // name label is tested with.
                    tickLabelBoxes.add (tickLabel.getBoundingBox (frc));
    
                    labels.add (tickLabel);
                }
            }
    
            if (Util.notEmpty (m_LeftLabel)) {
                Point3d mirrorPos = mirrorMirror.position (50);
                Point3d mirrorPos2 = mirror.position (50);
    
                ArrayOf3dPoints h = new ArrayOf3dPoints (2);
                h.setPoint (0, mirrorPos.x, mirrorPos.y, mirrorPos.z);
                h.setPoint (1, mirrorPos2.x, mirrorPos2.y, mirrorPos2.z);
    
                // Both points are projected together, so LimnUtil.extend works on screen
                // coordinates, not 3D ones.
                ArrayOf3dPoints projH = rc.project (h);
    
                Point lbl = LimnUtil.extend (projH.x[0], projH.y[0], projH.x[1], projH.y[1], LABEL_GAP);
                
                Label l = new Label (m_LeftLabel, lbl, ALIGN_RIGHT, ORIENT_0, m_LeftLabelColor, m_LeftLabelFont);
                // Without tick labels there is nothing to avoid, so the name stays where extend
                // put it.
                if (tickLabelBoxes.size () > 0) {
                    Rectangle2D lbb = l.getBoundingBox (frc);
                    // Each pass moves the name 3 pixels left and 3 down (AWT y grows downward) and
                    // measures it again; the loop ends only once the box clears every tick box.
                    // For example, two passes leave it offset by (-6, +6).
                    while (intersects (lbb, tickLabelBoxes)) {
                        l.offsetX (-3);
                        l.offsetY (3);
                        lbb = l.getBoundingBox (frc);
                    }
                }
                labels.add (l);
            }
        }
    }


    /**
     * Follows the same steps as buildLeftLabels, with the edge pairs reversed, labels aligned left
     * and the name nudged right instead of left.
     */
    public void buildRightLabels (RenderContext rc, ArrayOf3dPoints raw, List<Label> labels) {
        if (m_RightAxisValues != null && m_RightAxisValues.isShowAxis ()) {
            List<Rectangle2D> tickLabelBoxes = new ArrayList<Rectangle2D> ();  // tick label bounding boxes
    
            FontRenderContext frc = rc.getFontRenderContext ();
    
            // Pairs edge 1-0 with edge 6-5, so the name line runs across the face differently from
            // the left side's 0-5 to 1-6 pair.
            Line3d mirror = new Line3d (raw.getPoint (6), raw.getPoint (5));
            Line3d mirrorMirror = new Line3d (raw.getPoint (1), raw.getPoint (0));
    
            if (m_RightAxisValues.isShowTickLabels ()) {
                // Right ticks run along edges 1-6 and 0-5, which is the reverse pairing of the
                // left ticks, so the tick line lies on the other side of the face; it starts beyond
                // point 6, where drawRightLeft's gridlines start.
                Line3d lx = new Line3d (raw.getPoint (1), raw.getPoint (6));
                Line3d rx = new Line3d (raw.getPoint (0), raw.getPoint (5));
    
                Point3d tickPosition = lx.extend (TICK_GAP);
                Point3d tickPosition2 = rx.extend (TICK_GAP);
    
                Line3d tickLine = new Line3d (tickPosition, tickPosition2);
    
                int l = m_RightAxisValues.getPositionCount ();
                for (int i = 0; i < l; i++) {
                    IAxisValues.Position pos = m_RightAxisValues.getPosition (i);
    
                    Point3d tickPoint = tickLine.position (pos.location * 100);
    
                    ArrayOf3dPoints rawTickPosition = new ArrayOf3dPoints (1);
                    rawTickPosition.setPoint (0, tickPoint.x, tickPoint.y - 5, tickPoint.z);
                    ArrayOf3dPoints projTickPosition = rc.project (rawTickPosition);
    
                    Point realTickPosition = new Point ((int) projTickPosition.x[0],
                            (int) projTickPosition.y[0]);
                    Label tickLabel = new Label (pos.label, realTickPosition,
                            AbstractAxisOverlay.ALIGN_LEFT,
                            AbstractAxisOverlay.ORIENT_0,
                            m_RightTickLabelColor,
                            m_RightTickLabelFont);
                    tickLabelBoxes.add (tickLabel.getBoundingBox (frc));
    
                    labels.add (tickLabel);
                }
            }
            if (Util.notEmpty (m_RightLabel)) {
                Point3d mirrorPos = mirrorMirror.position (50);
                Point3d mirrorPos2 = mirror.position (50);
    
                ArrayOf3dPoints h = new ArrayOf3dPoints (2);
                h.setPoint (0, mirrorPos.x, mirrorPos.y, mirrorPos.z);
                h.setPoint (1, mirrorPos2.x, mirrorPos2.y, mirrorPos2.z);
    
                ArrayOf3dPoints projH = rc.project (h);
    
                Point lbl = LimnUtil.extend (projH.x[0], projH.y[0], projH.x[1], projH.y[1], LABEL_GAP);
                
                // Uses ALIGN_LEFT, the mirror of the left side's ALIGN_RIGHT name label.
                Label l = new Label (m_RightLabel, lbl, ALIGN_LEFT, ORIENT_0, m_RightLabelColor, m_RightLabelFont);
                if (tickLabelBoxes.size () > 0) {
                    Rectangle2D lbb = l.getBoundingBox (frc);
                    // Same nudging loop as the left side but toward +x; for example, one pass
                    // moves the name by (+3, +3).
                    while (intersects (lbb, tickLabelBoxes)) {
                        l.offsetX (3);
                        l.offsetY (3);
                        lbb = l.getBoundingBox (frc);
                    }
                }
                labels.add (l);
            }
        }
    }


    @Override
    public void render (Graphics2D gr2D, RenderContext rc, RenderedPolygon p, Polygon pol) {
        // work from the polyhedron's vertices rather than the polygon corners
        Polyhedron impl = p.getPolyhedron ();
        // Vertices 0, 1, 5 and 6 are read from this array, so the polyhedron needs at least 7 of
        // them.
        ArrayOf3dPoints raw = impl.getVertices ();

        // for axis render from origin to other side, render to right on the left axis
        // and vice versa

        if (m_LeftAxisValues != null) {
            // Gridlines are drawn before labels so the labels paint over them.
            drawLeftRight (gr2D, rc, raw);
        }

        if (m_RightAxisValues != null) {
            drawRightLeft (gr2D, rc, raw);
        }

        // Labels are rebuilt on every render, so setter changes appear without any other step.
        List<Label> bb = new ArrayList<Label> ();
        buildLabels (rc, raw, bb);
        for (Iterator<Label> bIt = bb.iterator (); bIt.hasNext ();) {
            Label nextBb = bIt.next ();
            nextBb.draw (gr2D);
        }
    }


    /**
     * Returns the union of all label boxes, or null when neither side produced a label; gridlines
     * are not included, and union writes into rect in place.
     */
    @Override
    public Rectangle2D getBoundingBox (RenderContext rc, ArrayOf3dPoints raw) {
        List<Label> bb = new ArrayList<Label> ();
        buildLabels (rc, raw, bb);
        Rectangle2D rect = null;

        FontRenderContext frc = rc.getFontRenderContext ();
        for (Iterator<Label> rIt = bb.iterator (); rIt.hasNext ();) {
            Label rpp = rIt.next ();

            if (rect == null) {
                rect = rpp.getBoundingBox (frc);
            } else {
                Rectangle2D.union (rect, rpp.getBoundingBox (frc), rect);
            }
        }
        return rect;
    }


    /**
     * For each position, samples edges 1-6 and 0-5 at the same scaled location, projects both
     * points and draws the screen line between them in the left grid color.
     */
    private void drawLeftRight (Graphics g, RenderContext rc, ArrayOf3dPoints raw) {
        Line3d line = new Line3d (raw.getPoint (0), raw.getPoint (5));
        Line3d mirror = new Line3d (raw.getPoint (1), raw.getPoint (6));

        // One two-point array is reused for every gridline; both points are overwritten before
        // each projection.
        ArrayOf3dPoints h = new ArrayOf3dPoints (2);

        int l = m_LeftAxisValues.getPositionCount ();
        for (int i = 0; i < l; i++) {
            IAxisValues.Position pos = m_LeftAxisValues.getPosition (i);

            // Uses the same ×100 scaling as the tick labels, so each gridline matches its label's
            // location.
            double amt = pos.location * 100;

            Point3d mirrorPos = mirror.position (amt);
            Point3d mirrorPos2 = line.position (amt);

            h.setPoint (0, mirrorPos.x, mirrorPos.y, mirrorPos.z);
            h.setPoint (1, mirrorPos2.x, mirrorPos2.y, mirrorPos2.z);
            ArrayOf3dPoints projH = rc.project (h);

            g.setColor (m_LeftGridColor);
            g.drawLine ((int) projH.x[0], (int) projH.y[0], (int) projH.x[1], (int) projH.y[1]);
        }
    }


    /**
     * Mirror of drawLeftRight over edges 6-5 and 1-0, with each edge given in the reverse
     * direction.
     */
    private void drawRightLeft (Graphics g, RenderContext rc, ArrayOf3dPoints raw) {
        Line3d line = new Line3d (raw.getPoint (1), raw.getPoint (0));
        Line3d mirror = new Line3d (raw.getPoint (6), raw.getPoint (5));

        ArrayOf3dPoints h = new ArrayOf3dPoints (2);

        int l = m_RightAxisValues.getPositionCount ();
        for (int i = 0; i < l; i++) {
            IAxisValues.Position pos = m_RightAxisValues.getPosition (i);

            double amt = pos.location * 100;

            Point3d mirrorPos = mirror.position (amt);
            Point3d mirrorPos2 = line.position (amt);

            h.setPoint (0, mirrorPos.x, mirrorPos.y, mirrorPos.z);
            h.setPoint (1, mirrorPos2.x, mirrorPos2.y, mirrorPos2.z);
            ArrayOf3dPoints projH = rc.project (h);

            g.setColor (m_RightGridColor);
            g.drawLine ((int) projH.x[0], (int) projH.y[0], (int) projH.x[1], (int) projH.y[1]);
        }
    }



    /**
     * Defaults are gray gridlines, blue tick labels, black names and
     * ChartWorld.DEFAULT_LABEL_FONT; the names stay null until a label setter is called.
     */
    private Color m_LeftGridColor = Color.gray;
    private Color m_LeftTickLabelColor = Color.blue;
    private Font m_LeftTickLabelFont = ChartWorld.DEFAULT_LABEL_FONT;
    private String m_LeftLabel;
    private Color m_LeftLabelColor = Color.black;
    private Font m_LeftLabelFont = ChartWorld.DEFAULT_LABEL_FONT;
    private IAxisValues m_LeftAxisValues;

    private Color m_RightGridColor = Color.gray;
    private Color m_RightTickLabelColor = Color.blue;
    private Font m_RightTickLabelFont = ChartWorld.DEFAULT_LABEL_FONT;
    private String m_RightLabel;
    private Color m_RightLabelColor = Color.black;
    private Font m_RightLabelFont = ChartWorld.DEFAULT_LABEL_FONT;
    private IAxisValues m_RightAxisValues;


}

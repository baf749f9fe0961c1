/*
 * Tests the chart layer of the renderer. A ChartWorld holding ChartAxes (three walls with rims) or
 * an Axis is viewed from a fixed eye point aimed at the origin. Axis overlays attached to a wall
 * lay out tick labels, titles and gridlines. Each test sees the scene through paint (a full
 * canvas) or context (a bare RenderContext with the same camera), so pixel positions and label
 * positions agree. Overlays take their axis data from small inline IAxisValues stubs built by
 * values.
 */
package com.alvator.limn.chart;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.limn.Angle3d;
import com.alvator.limn.ArrayOf3dPoints;
import com.alvator.limn.Camera;
import com.alvator.limn.IndexingPolygon;
import com.alvator.limn.LimnCanvas;
import com.alvator.limn.Point3d;
import com.alvator.limn.RenderContext;
import com.alvator.limn.RenderedPolygon;
import com.alvator.limn.ShadedColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChartTest {

    private static final Point3d EYE = new Point3d(500, 350, 600);

    /**
     * The yaw atan2(x, z) ≈ 0.695 rad and the pitch -atan2(y, hypot(x, z)) ≈ -0.421 rad, where
     * hypot(500, 600) ≈ 781, are the angles of the line from EYE to the origin.
     */
    private static Angle3d towardsOrigin() {
        Angle3d a = new Angle3d();
        a.y = Math.atan2(EYE.x, EYE.z);
        a.x = -Math.atan2(EYE.y, Math.hypot(EYE.x, EYE.z));
        return a;
    }

    /**
     * Each position sits at the given fraction along its axis and is labelled "t0", "t1" and so
     * on; the two flags turn the axis and its tick labels on or off.
     */
    private static IAxisValues values(boolean showAxis, boolean showTicks, double... locations) {
        return new IAxisValues() {
            public boolean isShowAxis() { return showAxis; }
            public boolean isShowTickLabels() { return showTicks; }
            public int getPositionCount() { return locations.length; }
            public Position getPosition(int i) { return new Position(locations[i], "t" + i); }
        };
    }

    private static BufferedImage paint(ChartWorld world) {
        // The camera is placed and turned before setSize and painting; the 400×300 image starts
        // white.
        LimnCanvas canvas = new LimnCanvas(world);
        canvas.setCameraPos(EYE);
        canvas.setCameraAngle(towardsOrigin());
        canvas.setSize(400, 300);
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 300);
        canvas.paint(g);
        return image;
    }

    private static RenderContext context(ChartWorld world) {
        // Uses the same eye, angle and screen size as paint, with a π/3 field of view, so
        // projected coordinates match the painted image.
        Camera camera = new Camera(world, Math.PI / 3, EYE, towardsOrigin());
        camera.setScreenSize(400, 300);
        return new RenderContext(camera, world.getLight());
    }

    @Test
    void chartAxesShowThreeWallsWithTheirRims() {
        ChartWorld world = new ChartWorld();
        ChartAxes axes = new ChartAxes("axes", world, new ShadedColor(0, 160, 0));
        BufferedImage image = paint(world);
        int wall = 0;
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++)
                if ((image.getRGB(x, y) & 0xFF) < 0x40 && ((image.getRGB(x, y) >> 8) & 0xFF) > 0x80) wall++;
        assertTrue(wall > 10000, "the walls are painted");

        // Running update and buildPolygons by hand shows which named faces are visible from EYE:
        // the three front walls and at least one rim polygon whose id ends in "-edge".
        RenderContext ctx = context(world);
        axes.update(ctx);
        List<IndexingPolygon> visible = new ArrayList<>();
        axes.buildPolygons(visible);
        List<String> ids = new ArrayList<>();
        for (IndexingPolygon p : visible) ids.add(p.getId());
        assertTrue(ids.containsAll(List.of("front-left", "front-right", "front-base")), ids.toString());
        assertTrue(ids.stream().anyMatch(id -> id.endsWith("-edge")), "rims show: " + ids);
    }

    @Test
    void overlayLabelsTicksBesideTheFaceAndTitlesClearOfThem() {
        ChartWorld world = new ChartWorld();
        ChartAxes axes = new ChartAxes("axes", world);
        RenderContext ctx = context(world);
        ArrayOf3dPoints raw = axes.getPolyhedron().getVertices();
        FontRenderContext frc = ctx.getFontRenderContext();

        // The left axis has two positions and the right has three; with both titles set, the
        // labels come out as two left ticks, the left title (index 2), three right ticks, then the
        // right title (index 6), which makes 7.
        BaseAxisOverlay overlay = new BaseAxisOverlay(values(true, true, 0, 0.1), values(true, true, 0, 0.1, 1));
        overlay.setLeftLabelUi("Left title", Color.BLACK, ChartWorld.DEFAULT_LABEL_FONT);
        overlay.setRightLabelUi("Right title", Color.BLACK, ChartWorld.DEFAULT_LABEL_FONT);
        List<Label> labels = new ArrayList<>();
        overlay.buildLabels(ctx, raw, labels);
        assertEquals(7, labels.size());
        // Neither title's box may overlap any other label.
        for (int title : new int[] { 2, 6 })
            for (Label tick : labels)
                if (tick != labels.get(title))
                    assertFalse(labels.get(title).getBoundingBox(frc).intersects(tick.getBoundingBox(frc)));

        // The first right tick label (index 3) must lie nearer projected vertex 6 than vertex 5,
        // which shows the right axis is laid out from vertex 6.
        ArrayOf3dPoints corners = ctx.project(raw);
        Rectangle2D firstRight = labels.get(3).getBoundingBox(frc);
        Point near6 = new Point((int) corners.x[6], (int) corners.y[6]);
        Point near5 = new Point((int) corners.x[5], (int) corners.y[5]);
        assertTrue(distance(firstRight, near6) < distance(firstRight, near5),
                   "the right axis starts at point 6, as its gridlines do");

        Rectangle2D box = overlay.getBoundingBox(ctx, raw);
        for (Label label : labels) assertTrue(box.contains(label.getBoundingBox(frc)));

        // Attaching the overlay to the front-base face must grow the axes' bounding box so it
        // holds both the bare box and the overlay's labels, which the bare box alone did not.
        Rectangle2D bare = axes.getBoundingBox(ctx);
        ((RenderedPolygon) world.getPolygon("axes.front-base")).setFace(overlay);
        Rectangle2D grown = axes.getBoundingBox(ctx);
        assertTrue(grown.contains(bare) && grown.contains(box) && !bare.contains(box));
    }

    private static double distance(Rectangle2D box, Point p) {
        return Math.hypot(box.getCenterX() - p.x, box.getCenterY() - p.y);
    }

    @Test
    void hiddenAxesAndTickLabelsDrawNone() {
        ChartWorld world = new ChartWorld();
        ChartAxes axes = new ChartAxes("axes", world);
        RenderContext ctx = context(world);
        ArrayOf3dPoints raw = axes.getPolyhedron().getVertices();
        List<Label> labels = new ArrayList<>();
        // A hidden left axis and hidden right tick labels give no labels at all. With no left axis
        // and no right tick labels, the overlay has no bounding box. A title still yields one
        // label even with tick labels hidden.
        new BaseAxisOverlay(values(false, true, 0.5), values(true, false, 0.5)).buildLabels(ctx, raw, labels);
        assertTrue(labels.isEmpty());
        assertNull(new BaseAxisOverlay(null, values(true, false, 0.5)).getBoundingBox(ctx, raw));

        BaseAxisOverlay titled = new BaseAxisOverlay(null, values(true, false, 0.5));
        titled.setRightLabelUi("Only a title", Color.BLACK, ChartWorld.DEFAULT_LABEL_FONT);
        titled.buildLabels(ctx, raw, labels);
        assertEquals(1, labels.size());
    }

    @Test
    void overlayDrawsAGridlineAtEachPosition() {
        ChartWorld world = new ChartWorld();
        ChartAxes axes = new ChartAxes("axes", world);
        RenderContext ctx = context(world);
        ArrayOf3dPoints raw = axes.getPolyhedron().getVertices();
        RenderedPolygon base = (RenderedPolygon) world.getPolygon("axes.front-base");
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // Only the left axis is given, with one gridline position at 0.5 and no tick labels; it is
        // rendered onto an empty image with an empty clip polygon.
        new BaseAxisOverlay(values(true, false, 0.5), null).render(image.createGraphics(), ctx, base, new Polygon());

        // The left gridline at 0.5 runs from the middle of edge 1-6 to the middle of edge 0-5.
        ArrayOf3dPoints mid = new ArrayOf3dPoints(1);
        mid.setPoint(0, 99.5, -1, 99.5);
        // The projected point is truncated to whole pixels, so the 3×3 neighbourhood is searched
        // for the grey of the gridline.
        ArrayOf3dPoints p = ctx.project(mid);
        boolean grey = false;
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                grey |= (image.getRGB((int) p.x[0] + dx, (int) p.y[0] + dy) & 0xFFFFFF) == 0x808080;
        assertTrue(grey);
    }

    @Test
    void anAxisPaintsItsSheet() {
        ChartWorld world = new ChartWorld();
        // An Axis at the origin with no rotation; pixels low in both red and green are counted as
        // its dark outline.
        new Axis("x", world, new Point3d(), new Angle3d());
        BufferedImage image = paint(world);
        int black = 0;
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++)
                if (((image.getRGB(x, y) >> 16) & 0xFF) < 0x80 && ((image.getRGB(x, y) >> 8) & 0xFF) < 0x80) black++;
        assertTrue(black > 100, "the sheet's outline: " + black);
    }

    @Test
    void labelsAlignAndTurnAboutTheirPoint() {
        // No transform, with antialiasing and without fractional metrics.
        FontRenderContext frc = new FontRenderContext(null, true, false);
        // Right alignment puts the text's right edge on the point's x while the text straddles its
        // y; offsetX(-3) then moves that edge to 97.
        Label right = new Label("Text", new Point(100, 50), AbstractAxisOverlay.ALIGN_RIGHT,
                                AbstractAxisOverlay.ORIENT_0, Color.BLACK, ChartWorld.DEFAULT_LABEL_FONT);
        Rectangle2D box = right.getBoundingBox(frc);
        assertEquals(100, box.getMaxX(), 1e-6);
        assertTrue(box.getMinY() < 50 && box.getMaxY() > 50);
        right.offsetX(-3);
        assertEquals(97, right.getBoundingBox(frc).getMaxX(), 1e-6);

        // A 90° turn swaps width and height; left alignment then starts the text at the point, so
        // it reads upward and its box ends at y 50.
        Label up = new Label("Text", new Point(100, 50), AbstractAxisOverlay.ALIGN_LEFT,
                             AbstractAxisOverlay.ORIENT_90, Color.BLACK, ChartWorld.DEFAULT_LABEL_FONT);
        Rectangle2D upBox = up.getBoundingBox(frc);
        assertEquals(box.getWidth(), upBox.getHeight(), 1e-6);
        assertEquals(50, upBox.getMaxY(), 1e-6, "reads upwards from its point");

        // The integer counterpart of Line3d.extend: (3,4) pushed 5 further along its direction
        // gives (6,8).
        assertEquals(new Point(6, 8), LimnUtil.extend(0, 0, 3, 4, 5));
    }

}

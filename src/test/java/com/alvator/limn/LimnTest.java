/*
 * Exercises a small 3D renderer end to end: shapes built from polyhedra are placed in a World, and
 * a LimnCanvas paints them through a camera into an image whose pixels the tests inspect.
 * Lower-level tests drive the same pipeline by hand. They call update on an Object3d with a
 * RenderContext and then buildPolygons to collect what would be painted, so update must always
 * come first. Other tests cover the depth comparator and sorters, World lookup by dotted id, the
 * Line3d, Plane and RangeD geometry helpers, and the shapes Primitives builds.
 */
package com.alvator.limn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LimnTest {

    /**
     * Test-only Object3d that attaches its polyhedron at the given scale when constructed; most
     * tests never keep the reference, so they rely on construction alone putting the shape into
     * the world.
     */
    static class Shape extends Object3d {
        Shape(World w, Point3d position, Angle3d angle, Polyhedron p, Point3d scale) {
            super(w, position, angle);
            setPolyhedron(p, scale);
        }
    }

    /**
     * Sets only the x and y turns and leaves z at its default; y = Math.PI is used below to turn
     * the camera to face the opposite way.
     */
    private static Angle3d angle(double x, double y) {
        Angle3d a = new Angle3d();
        a.x = x;
        a.y = y;
        return a;
    }

    /**
     * The canvas is sized before painting because projection works against the screen size; the
     * image is first filled white so the counting tests can tell background from drawn pixels.
     */
    private static BufferedImage paint(LimnCanvas canvas) {
        canvas.setSize(200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 200);
        canvas.paint(g);
        return image;
    }

    @Test
    void canvasPaintsTheVisibleFacesShadedAndCentred() {
        World world = new World();
        // A cube scaled to 40, placed 300 units down -z and turned on two axes, so three of its
        // faces face the camera.
        new Shape(world, new Point3d(0, 0, -300), angle(0.4, 0.6), Primitives.cube(new ShadedColor(200, 60, 60)),
                  new Point3d(40, 40, 40));
        BufferedImage image = paint(new LimnCanvas(world));

        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        int minX = 200, maxX = 0, minY = 200, maxY = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                int rgb = image.getRGB(x, y) & 0xFFFFFF;
                // White background and pure yellow pixels are kept out of both the colour counts
                // and the bounding box, so the box covers only shaded face pixels.
                if (rgb == 0xFFFFFF || rgb == 0xFFFF00) continue;
                counts.merge(rgb, 1, Integer::sum);
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
            }
        }
        // Colours seen on fewer than 200 pixels are dropped, so only colours that fill a real area
        // count as faces.
        counts.values().removeIf(n -> n < 200);
        assertEquals(3, counts.size(), "three faces, each lit its own way: " + counts);
        // A shape straight down the view axis must project to the middle of the 200-pixel screen;
        // the drawn extent's centre may be off by at most 2 pixels.
        assertEquals(100, (minX + maxX) / 2.0, 2);
        assertEquals(100, (minY + maxY) / 2.0, 2);
    }

    @Test
    void nearerFacesCoverFartherOnesAndTheCameraMoves() {
        World world = new World();
        // A large blue box at z -400 and a smaller red box at z -300, both unrotated and unscaled,
        // so the red one lies between the camera and the blue one.
        new Shape(world, new Point3d(0, 0, -400), new Angle3d(), Primitives.renderedBox(100, 100, 10,
                  new ShadedColor(0, 0, 255)), new Point3d(1, 1, 1));
        new Shape(world, new Point3d(30, 30, -300), new Angle3d(), Primitives.renderedBox(40, 40, 10,
                  new ShadedColor(255, 0, 0)), new Point3d(1, 1, 1));
        LimnCanvas canvas = new LimnCanvas(world);
        BufferedImage front = paint(canvas);
        // Bits 16 to 23 are red; a strong red at the centre shows the nearer box won the depth
        // order.
        assertTrue(((front.getRGB(100, 100) >> 16) & 0xFF) > 200, "the nearer red box is over the blue one");

        // Moving the camera to z -600 and turning it half a turn about y puts it behind both boxes
        // looking back, so the blue box at -400 is now nearer than the red one at -300.
        canvas.setCameraPos(new Point3d(0, 0, -600));
        canvas.setCameraAngle(angle(0, Math.PI));
        BufferedImage behind = paint(canvas);
        // The low byte is the blue channel.
        assertTrue((behind.getRGB(100, 100) & 0xFF) > 200, "seen from behind, the blue box is nearer");
    }

    @Test
    void whatLiesBehindTheCameraIsNotDrawn() {
        World world = new World();
        // The red cube sits at z +200, behind the camera at the origin, and the blue one sits at
        // -200 in front of it.
        new Shape(world, new Point3d(0, 0, 200), angle(0.4, 0.6), Primitives.cube(new ShadedColor(255, 0, 0)),
                  new Point3d(40, 40, 40));
        new Shape(world, new Point3d(0, 0, -200), angle(0.4, 0.6), Primitives.cube(new ShadedColor(0, 0, 255)),
                  new Point3d(40, 40, 40));
        BufferedImage image = paint(new LimnCanvas(world));
        assertTrue((image.getRGB(100, 100) & 0xFF) > 100, "the blue cube ahead is drawn in the centre");
        // Every pixel is scanned for a mostly red colour; any hit would mean the cube behind the
        // camera was projected onto the screen.
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++) {
                Color c = new Color(image.getRGB(x, y));
                assertFalse(c.getRed() > 100 && c.getGreen() < 100 && c.getBlue() < 100, "no red");
            }
    }

    @Test
    void backFacesAreSkippedUnlessTranslucent() {
        World world = new World();
        // A camera at the origin with a π/3 field of view; the screen size matters because these
        // polygons are later painted into a 200×200 image and measured there.
        Camera camera = new Camera(world, Math.PI / 3, new Point3d(), new Angle3d());
        camera.setScreenSize(200, 200);
        RenderContext ctx = new RenderContext(camera, world.getLight());
        Object3d solid = new Shape(world, new Point3d(0, 0, -300), angle(0.4, 0.6),
                                   Primitives.cube(new ShadedColor(200, 60, 60)), new Point3d(40, 40, 40));
        // The same cube whose ShadedColor has a fourth component of 100, making it translucent in
        // the sense this test checks.
        Object3d glass = new Shape(world, new Point3d(0, 0, -300), angle(0.4, 0.6),
                                   Primitives.cube(new ShadedColor(200, 60, 60, 100)), new Point3d(40, 40, 40));
        List<IndexingPolygon> polygons = new ArrayList<>();
        // update must precede buildPolygons; the opaque cube then contributes only its 3 front
        // faces, while the translucent one contributes all 6.
        solid.update(ctx);
        solid.buildPolygons(polygons);
        assertEquals(3, polygons.size());
        polygons.clear();
        glass.update(ctx);
        glass.buildPolygons(polygons);
        assertEquals(6, polygons.size());

        // Each back face of the translucent cube is painted alone into a fresh black image, and
        // the pixel at the centre of its projected bounding box must not be black, which shows
        // back faces are actually drawn and not just listed.
        int backFaces = 0;
        for (IndexingPolygon p : polygons) {
            if (!p.isBackFace()) continue;
            backFaces++;
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            p.paint(image.createGraphics(), ctx);
            Rectangle2D box = p.getProjectedPoints().get2DBoundingBox();
            assertNotEquals(0, image.getRGB((int) box.getCenterX(), (int) box.getCenterY()) & 0xFFFFFF);
        }
        assertEquals(3, backFaces, "a translucent cube paints its back faces too");
    }

    @Test
    void facesOfARotatedObjectAreLitByTheirDirectionInTheWorld() {
        World world = new World();
        // No screen size is set because this test only reads the colours that update computes for
        // the faces.
        Camera camera = new Camera(world, Math.PI / 3, new Point3d(), new Angle3d());
        RenderContext ctx = new RenderContext(camera, world.getLight());
        Object3d plain = new Shape(world, new Point3d(0, 0, -300), new Angle3d(),
                                   Primitives.cube(new ShadedColor(128, 128, 128)), new Point3d(40, 40, 40));
        Object3d turned = new Shape(world, new Point3d(0, 0, -300), angle(0, Math.PI / 2),
                                    Primitives.cube(new ShadedColor(128, 128, 128)), new Point3d(40, 40, 40));
        plain.update(ctx);
        turned.update(ctx);
        // A quarter turn about y takes the turned cube's face 2 (model -x) to world +z, where the
        // plain cube has its face 5.
        assertEquals(color(plain, 5), color(turned, 2));
        // Likewise the turned cube's face 5 now points where the plain cube's face 4 does, so the
        // two get the same light.
        assertEquals(color(plain, 4), color(turned, 5));
        // Without this check, a cube shaded one colour throughout would pass both equalities
        // above.
        assertNotEquals(color(plain, 4), color(plain, 5), "faces are shaded one by one");
    }

    /**
     * Returns the colour stored on a face, which is only meaningful after update has run for the
     * object.
     */
    private static Color color(Object3d obj, int face) {
        return obj.getPolyhedron().getPolygon(face).getShadedColor().getColor();
    }

    /**
     * A polyhedron of the given polygons whose view points are its vertices.
     */
    private static Polyhedron viewed(ArrayOf3dPoints points, IndexingPolygon... polygons) {
        // Using the same points as vertices, view points and projected points lets the comparator
        // work on hand-written camera-space coordinates without a camera.
        Polyhedron p = new Polyhedron(points, polygons);
        p.setId("p");
        p.setViewPoints(points);
        p.setProjectedPoints(points);
        return p;
    }

    @Test
    void polygonsAreOrderedByDepthThenByTheirPlanes() {
        ArrayOf3dPoints pts = new ArrayOf3dPoints(12);
        // far: a square at z = -20; near: a square at z = -10, both facing the camera
        pts.setPoint(0, -5, -5, -20); pts.setPoint(1, 5, -5, -20); pts.setPoint(2, 5, 5, -20); pts.setPoint(3, -5, 5, -20);
        pts.setPoint(4, -5, -5, -10); pts.setPoint(5, 5, -5, -10); pts.setPoint(6, 5, 5, -10); pts.setPoint(7, -5, 5, -10);
        // small: a triangle at z = -12 from x 8 to 9; wall: slanted from (x -5, z -20) to (x 10, z -10)
        pts.setPoint(8, 8, 0, -12); pts.setPoint(9, 9, 0, -12); pts.setPoint(10, 9, 1, -12);
        IndexingPolygon far = new IndexingPolygon("far", new int[] { 0, 1, 2, 3 }, null);
        IndexingPolygon near = new IndexingPolygon("near", new int[] { 4, 5, 6, 7 }, null);
        IndexingPolygon small = new IndexingPolygon("small", new int[] { 8, 9, 10 }, null);
        IndexingPolygon wall = new IndexingPolygon("wall", new int[] { 0, 11, 3 }, null);
        // Point 11 is set after the wall is built; this works because polygons hold vertex
        // indices, not coordinates.
        pts.setPoint(11, 10, -5, -10);
        viewed(pts, far, near, small, wall);

        PolygonComparator comparator = new PolygonComparator();
        // A positive result means the first polygon is painted later, so near (z -10) is painted
        // over far (z -20).
        assertTrue(comparator.compare(near, far) > 0);
        assertTrue(comparator.compare(far, near) < 0);
        // The wall straddles the small square's plane; the small square lies behind the wall's.
        assertTrue(comparator.compare(small, wall) < 0, "small is painted before the wall");
        assertTrue(comparator.compare(wall, small) > 0);

        // The nested sorter returns the polygons in painting order, back to front: [far, near].
        List<IndexingPolygon> order = new PolygonComparator.PolygonSorter().apply(List.of(near, far));
        assertEquals(List.of(far, near), order);

        // The package-level PolygonSorter reports how two polygons relate. Near is AHEAD of far,
        // and far is BEHIND near. Near spans x -5 to 5 and small spans x 8 to 9, so they do not
        // overlap on screen and their order is DONT_CARE.
        assertEquals(PolygonSorter.AHEAD, PolygonSorter.sort(near, far));
        assertEquals(PolygonSorter.BEHIND, PolygonSorter.sort(far, near));
        assertEquals(PolygonSorter.DONT_CARE, PolygonSorter.sort(near, small), "apart on the screen");
    }

    @Test
    void worldFindsPolygonsByPolyhedronAndPolygonId() {
        World world = new World();
        Object3d shape = new Shape(world, new Point3d(), new Angle3d(), Primitives.cube(new ShadedColor(1, 2, 3)),
                                   new Point3d(1, 1, 1));
        // Polygon ids take the form objectId.polygonId: this cube's faces are found as "cube.0" to
        // "cube.5", while a bare face id or an unknown object id gives null.
        shape.setId("cube");
        assertSame(shape.getPolyhedron().getPolygon(4), world.getPolygon("cube.4"));
        assertNull(world.getPolygon("4"));
        assertNull(world.getPolygon("other.4"));
    }

    @Test
    void linesPlanesAndRangesBehaveAsDocumented() {
        Line3d line = new Line3d(new Point3d(0, 0, 0), new Point3d(10, 0, 0));
        // With 0 to 10 on the line, position(150) lands at x 15, so the argument acts as a
        // percentage of the segment: 1.5 × 10.
        assertEquals(15, line.position(150).x, 1e-9);
        // The segment (0,0) to (3,4) has length 5 and direction (0.6, 0.8); extending by 5 gives
        // (3,4) + 5·(0.6, 0.8) = (6,8).
        Point3d extended = new Line3d(new Point3d(0, 0, 0), new Point3d(3, 4, 0)).extend(5);
        assertEquals(6, extended.x, 1e-9);
        assertEquals(8, extended.y, 1e-9);

        // A plane at z = -10 defined by three points. With this point order, the origin (z above
        // -10) is on the negative side, z -20 is on the positive side, and points on the plane
        // give 0.
        Plane plane = new Plane(new Point3d(0, 0, -10), new Point3d(1, 0, -10), new Point3d(0, 1, -10));
        assertTrue(plane.getSide(new Point3d(0, 0, 0)) < 0, "the origin's side is negative");
        assertTrue(plane.getSide(0, 0, -20) > 0);
        assertEquals(0, plane.getSide(5, 5, -10), 1e-9);

        // A RangeD made with no arguments widens with each add; after 2, -3 and 0.000001 it spans
        // [-3, 2]. Overlap must have positive length, so [1,5] intersects it but [2,5] only
        // touches at 2. partition gives -1 for a value at the maximum, 1 for one at the minimum,
        // and 0 for one strictly inside.
        RangeD range = new RangeD();
        range.add(2);
        range.add(-3);
        range.add(0.000001);
        assertEquals(-3, range.min);
        assertEquals(2, range.max);
        assertTrue(range.intersects(new RangeD(1, 5)));
        assertFalse(range.intersects(new RangeD(2, 5)), "touching is not intersecting");
        assertEquals(-1, range.partition(2));
        assertEquals(1, range.partition(-3));
        assertEquals(0, range.partition(0));
    }

    @Test
    void primitivesBuildTheirShapes() {
        Polyhedron cube = Primitives.cube(new ShadedColor(1, 2, 3));
        assertEquals(6, cube.getPolygonCount());
        // The cube's vertices start at x -1, whereas renderedBox runs from the origin to its width
        // and height, so a box's position is its corner.
        assertEquals(-1, cube.getVertices().get2DBoundingBox().getX());
        Polyhedron box = Primitives.renderedBox(4, 5, 6, new ShadedColor(1, 2, 3));
        assertEquals(new Rectangle2D.Double(0, 0, 4, 5), box.getVertices().get2DBoundingBox());
        Polyhedron ribbon = Primitives.renderedValue(new double[] { 10, 20 }, 6, 4, 5, new ShadedColor(1, 2, 3));
        assertEquals(6, ribbon.getPolygonCount());
        assertEquals(new Rectangle2D.Double(0, 8, 5, 14), ribbon.getVertices().get2DBoundingBox());
        // The last of the ribbon's six polygons carries the id "end".
        assertEquals("end", ribbon.getPolygon(5).getId());
        assertEquals(6, Primitives.buildValue(1, 2, 3, 4, 0, 5, new ShadedColor(1, 2, 3)).getPolygonCount());
    }

}

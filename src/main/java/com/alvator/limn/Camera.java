/*
 * Turns world points into screen points in three steps. Each point is moved so the camera sits at
 * the origin, then rotated by the undone camera turn, then divided by its depth for perspective.
 * paint updates every object and gathers all their polygons. It drops any polygon not wholly in
 * front of the camera and paints the rest in the sorter's order. getBoundingBox runs the same
 * update and the same in-front test to union screen boxes. setOrientation only stores values, so
 * updateMatrix must follow it, and setScreenSize must come before projecting because the focal
 * length uses the width.
 */
package com.alvator.limn;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Views a world from a position, turned by an angle. In view space the camera looks down the
 * negative z axis with y up; the projection puts the view's centre at the screen's centre, with
 * screen y down, and keeps the view z.
 */
public class Camera
{
  /**
   * @param fieldOfView the angle, in radians, that the screen's width takes in
   */
  public Camera (World world, double fieldOfView, Point3d position, Angle3d angle)
  {
    m_World = world;
    m_FieldOfView = fieldOfView;
    // setOrientation only stores clones and updateMatrix builds the rotation from them, so both
    // must run before the first transform.
    setOrientation (position, angle);
    updateMatrix ();
  }

  public void setScreenSize (int width, int height)
  {
    // Both stay 0 until set. With width 0 the focal length is 0 and the centre is (0, 0), so every
    // point with nonzero depth lands at (0, 0).
    m_Width = width;
    m_Height = height;
  }

  /**
   * Takes effect at the next updateMatrix.
   */
  public void setOrientation (Point3d position, Angle3d angle)
  {
    // Clones, so the caller changing its position or angle later does not move the camera.
    m_Position = position.makeClone ();
    m_Angle = angle.makeClone ();
  }

  /**
   * The world-to-view rotation: the camera's own turn undone.
   */
  public void updateMatrix ()
  {
    // Concatenating x, then y, then z gives Rx(-ax) Ry(-ay) Rz(-az). A point gets the z undo
    // first, then y, then x. That reverses the camera's own x-then-y-then-z turn, as an inverse
    // must.
    m_Matrix.makeIdentity ();
    m_Matrix.concatRx (-m_Angle.x);
    m_Matrix.concatRy (-m_Angle.y);
    m_Matrix.concatRz (-m_Angle.z);
  }

  public void doTransform (ArrayOf3dPoints world, ArrayOf3dPoints view)
  {
    // Moves the camera to the origin, writing into view. The rotation then runs in place on view,
    // which apply allows because it reads each point before writing it.
    for (int i = 0; i < world.npoints; ++i)
      view.setPoint (i, world.x [i] - m_Position.x, world.y [i] - m_Position.y, world.z [i] - m_Position.z);
    m_Matrix.rotate (view, view);
  }

  /**
   * Perspective: a point at distance d in front of the camera moves from the centre by its x and
   * y times the focal length over d.
   */
  public void doProjection (ArrayOf3dPoints view, ArrayOf3dPoints projected)
  {
    // Example: width 800 and field of view pi/2 give tan(pi/4) = 1, so focal is 400. The view
    // point (1, 0.5, -2) has depth 2 and lands at x = 400 + 400 * 1 / 2 = 600 and y = height / 2 -
    // 100.
    double focal = m_Width / 2.0 / Math.tan (m_FieldOfView / 2.0);

    for (int i = 0; i < view.npoints; ++i)
    {
      // Ahead of the camera view z is negative, so depth is positive there. Screen y is subtracted
      // because it grows downward, and the view z is kept as the third coordinate.
      double depth = -view.z [i];

      projected.setPoint (i, m_Width / 2.0 + focal * view.x [i] / depth,
                          m_Height / 2.0 - focal * view.y [i] / depth, view.z [i]);
    }
  }

  /**
   * The screen points of world points.
   */
  public ArrayOf3dPoints project (ArrayOf3dPoints world)
  {
    // Fresh arrays each call, so the world points are never overwritten.
    ArrayOf3dPoints view = new ArrayOf3dPoints (world.npoints);
    ArrayOf3dPoints projected = new ArrayOf3dPoints (world.npoints);

    doTransform (world, view);
    doProjection (view, projected);
    return projected;
  }

  /**
   * The screen box that holds every polygon wholly in front of the camera, empty when there are
   * none. An object wholly in front gives its own box.
   */
  public Rectangle2D getBoundingBox ()
  {
    RenderContext ctx = new RenderContext (this, m_World.getLight ());
    Rectangle2D box = null;

    for (Object3d obj : getObjects ())
    {
      Polyhedron poly = obj.getPolyhedron ();
      // Copied into an ArrayList because the list from Arrays.asList cannot remove entries, and
      // this also leaves the polyhedron's own array untouched.
      List<IndexingPolygon> polygons = new ArrayList<IndexingPolygon> (Arrays.asList (poly.m_Polygons));
      List<Rectangle2D> boxes = new ArrayList<Rectangle2D> ();

      // The update runs before the filter, which reads each polygon's z range.
      obj.update (ctx);
      polygons.removeIf (p -> !isInFront (p));
      // When no polygon was dropped, the object's own box is used. Otherwise each remaining
      // polygon adds the box of its projected points and the boxes of its faces. An object wholly
      // behind the camera adds nothing.
      if (polygons.size () == poly.m_Polygons.length)
        boxes.add (obj.getBoundingBox (ctx));
      else
        for (IndexingPolygon p : polygons)
        {
          List<RenderedPolygon.Face> faces = new ArrayList<RenderedPolygon.Face> ();

          boxes.add (p.getProjectedPoints ().get2DBoundingBox ());
          p.buildFaces (faces);
          for (RenderedPolygon.Face f : faces)
            boxes.add (f.getBoundingBox (ctx, poly.getTransformedVertices ()));
        }
      for (Rectangle2D objBox : boxes)
      {
        // A null box, such as AxisFace gives, adds nothing; box stays null until a real box
        // arrives. After that, union writes the result into that first rectangle itself.
        if (box == null)
          box = objBox;
        else if (objBox != null)
          Rectangle2D.union (box, objBox, box);
      }
    }
    // With nothing in front the result is an empty rectangle at (0, 0), never null.
    return box != null ? box : new Rectangle2D.Double ();
  }

  /**
   * Paints the visible polygons wholly in front of the camera, back to front.
   */
  public void paint (Graphics2D g)
  {
    RenderContext ctx = new RenderContext (this, m_World.getLight ());
    // All objects' polygons go into one list, so the sort orders them across objects rather than
    // within each object.
    List<IndexingPolygon> polygons = new ArrayList<IndexingPolygon> ();

    for (Object3d obj : getObjects ())
    {
      obj.update (ctx);
      obj.buildPolygons (polygons);
    }
    // Culled only after every object is updated; a polygon that is partly behind the camera is
    // dropped whole.
    polygons.removeIf (p -> !isInFront (p));
    for (IndexingPolygon p : new PolygonComparator.PolygonSorter ().apply (polygons))
      p.paint (g, ctx);
  }

  /**
   * Whether every vertex lies ahead of the camera, where view z is negative.
   */
  private static boolean isInFront (IndexingPolygon p)
  {
    // Keeps only polygons whose largest z, the vertex nearest the camera plane, is below 0.
    // Example: a range of -5 to -1 is kept, and -5 to 0.5 is dropped, so no kept vertex has depth
    // 0 in doProjection.
    return p.getZRange ().max < 0;
  }

  private List<Object3d> getObjects ()
  {
    List<Object3d> objects = new ArrayList<Object3d> ();

    m_World.getObjects (objects);
    return objects;
  }

  private final World m_World;
  private final double m_FieldOfView;
  private final Matrix3d m_Matrix = new Matrix3d ();
  private Point3d m_Position;
  private Angle3d m_Angle;
  private int m_Width;
  private int m_Height;
}

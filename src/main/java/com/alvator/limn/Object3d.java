/*
 * Serves as the base for objects placed in a World, each backed by a Polyhedron that a subclass
 * supplies through setPolyhedron before other calls. The model-to-world matrix and the transformed
 * vertices are rebuilt lazily, guarded by two dirty flags. update carries the world vertices
 * through the camera's transform and projection and stores both results on the polyhedron. It then
 * shades faces with the light turned into model space, after which buildPolygons collects the
 * faces to draw.
 */
package com.alvator.limn;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class Object3d
{
  /**
   * Position and angle are cloned, so later changes by the caller do not move the object;
   * registration happens before any subclass constructor body runs, so no polyhedron is set yet.
   */
  public Object3d (World w, Point3d pos, Angle3d angle)
  {
    m_World = w;
    m_Position = pos.makeClone ();
    m_Angle = angle.makeClone ();
    m_World.add (this);
  }
  
  public void setId (String id)
  {
    m_Polyhedron.setId (id);
  }
  
  /**
   * The scale object is kept, not copied, and setScalingFactor writes into it. Both flags are set
   * so the next use rebuilds matrix and vertices.
   */
  protected void setPolyhedron (Polyhedron p, Point3d scale)
  {
    m_Polyhedron = p;
    m_TransformMatrix = new Matrix3d ();
    m_Scale = scale;
    m_VerticesAreDirty = true;
    m_MatrixIsDirty = true;
  }
  
  public void setProperty (String name, String value)
  {
    m_Properties.setProperty (name, value);
  }
  
  public String getProperty (String name)
  {
    return m_Properties.getProperty (name);
  }
  
  public final double distanceToPoint (Point3d p)
  {
    return Math.sqrt (m_Position.distanceToPoint2 (p));
  }
  
  public Rectangle2D getBoundingBox (RenderContext ctx)
  {
    updateVertices ();
    
    ArrayOf3dPoints           worldPts = m_Polyhedron.getTransformedVertices ();
    // Starts from the projected box of all vertices and widens it with each face's box;
    // Rectangle2D.union writes into box, and faces returning null are skipped.
    Rectangle2D               box = ctx.getCamera ().project (worldPts).get2DBoundingBox ();
    List<RenderedPolygon.Face>  faceList = new ArrayList<> ();
    
    m_Polyhedron.buildFaces (faceList);
    for (RenderedPolygon.Face f : faceList)
    {
      Rectangle2D faceBox = f.getBoundingBox (ctx, worldPts);
      
      if (faceBox != null)
        Rectangle2D.union (box, faceBox, box);
    }
    
    return box;
  }
  
  public Polyhedron getPolyhedron ()
  {
    return m_Polyhedron;
  }
  
  public void update (RenderContext ctx)
  {
    // Vertices are refreshed first so the camera transforms current world points; view points must
    // exist before projection, and intensities come last.
    updateVertices ();
    
    ArrayOf3dPoints tPoints = m_Polyhedron.getTransformedVertices ();
    ArrayOf3dPoints vPoints = new ArrayOf3dPoints (tPoints.npoints);
    ArrayOf3dPoints pPoints;
    
    ctx.getCamera ().doTransform (m_Polyhedron.getTransformedVertices (), vPoints);
    pPoints = new ArrayOf3dPoints (tPoints.npoints);
    ctx.getCamera ().doProjection (vPoints, pPoints);
    m_Polyhedron.setViewPoints (vPoints);
    m_Polyhedron.setProjectedPoints (pPoints);
    updateIntensities (ctx.getLight ());
  }
  
  protected void updateIntensities (Point3d light)
  {
    // Undoes the object's rotation with negated angles so the polyhedron can compare the light
    // with its unrotated normals; position and scale are not applied.
    Matrix3d      m = new Matrix3d ();
  
    m.makeIdentity ();
    m.concatRx (-m_Angle.x);
    m.concatRy (-m_Angle.y);
    m.concatRz (-m_Angle.z);
    
    Point3d   modelLight = new Point3d ();  
    m.transformPoint (light, modelLight);
    
    m_Polyhedron.calculateIntensities (modelLight);
  }
      
  private void updateVertices ()
  {
    // Runs only after setPolyhedron or setScalingFactor, and refreshes the matrix first so the
    // vertices use it.
    if (m_VerticesAreDirty)
    {
      updateMatrix ();
      m_TransformMatrix.transform (m_Polyhedron.getVertices (), m_Polyhedron.getTransformedVertices ());
      m_VerticesAreDirty = false;
    }
  }
  
  private void updateMatrix ()
  {
    if (m_MatrixIsDirty)
    {
      m_TransformMatrix.makeMCStoWCStransform (m_Position, m_Angle, m_Scale);
      m_MatrixIsDirty = false;
    }
  }

  public void transformPoint (Point3d src, Point3d dest)
  {
    // Uses the matrix only, leaving the cached vertices as they are.
    updateMatrix ();
    m_TransformMatrix.transformPoint (src, dest);
  }

  void transformPoints (ArrayOf3dPoints  src, ArrayOf3dPoints dest)
  {
    updateMatrix ();
    m_TransformMatrix.transform (src, dest);
  }

  void rotateNormals (ArrayOf3dPoints src, ArrayOf3dPoints dest)
  {
    updateMatrix ();
    m_TransformMatrix.rotate (src, dest);
  }
  
  public void setScalingFactor (Point3d scale)
  {
    // Copies the values into the existing scale object, which setPolyhedron's caller also holds.
    m_Scale.set (scale);
    m_VerticesAreDirty = true;
    m_MatrixIsDirty = true;
  }
  
  public Point3d getScalingFactor ()
  {
    return m_Scale.makeClone ();
  }
  
  public final Point3d getPosition ()
  {
    // Please don't rely on position being an actual reference to the position!
    
    return m_Position.makeClone ();
   }
  
  public final Angle3d getAngle ()
  {
    // Please don't rely on angle being an actual reference to the angle!
    
    return m_Angle.makeClone ();
  }
  
  public Point3d getWorldCoordForRelativePoint (Point3d relativePoint)
  {
    Point3d p = new Point3d ();
    
    transformPoint (relativePoint, p);
    return p;
  }
  
  public void buildPolygons (List<IndexingPolygon> polyList)
  {
    // A translucent polyhedron keeps every face; otherwise back faces are dropped, judged on view
    // points set by the last update.
    boolean         addBackSurfaces = m_Polyhedron.isTranslucent ();
    IndexingPolygon[] polygons = m_Polyhedron.m_Polygons;  
    
    for (int i = 0; i < polygons.length; ++i)
    {
      if (addBackSurfaces || !polygons [i].isBackFace ())
        polyList.add (polygons [i]);
    }
  }
  
  public IndexingPolygon getPolygon (String id)
  {
    IndexingPolygon[] polygons = m_Polyhedron.m_Polygons;  
    
    for (int i = 0; i < polygons.length; ++i)
    {
      // Matches the full "polyhedronId.polygonId" form, returning the first hit or null; a null id
      // throws NullPointerException.
      if (id.equals (polygons [i].toString ()))
        return polygons [i];
    }
    return null;
  }
  
  protected final World getWorld ()
  {
    return m_World;
  }
  
  protected Properties        m_Properties = new Properties ();
  protected World             m_World; 
  protected Point3d           m_Position;
  protected Angle3d           m_Angle;
  /**
   * Maps model coordinates to world coordinates from position, angle and scale.
   */
  private Matrix3d            m_TransformMatrix;
  private Polyhedron          m_Polyhedron;
  private boolean             m_VerticesAreDirty;
  private boolean             m_MatrixIsDirty;
  private Point3d             m_Scale;
}

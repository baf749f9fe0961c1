/*
 * Represents one face of a polyhedron as indices into the owning Polyhedron's vertex arrays, so it
 * holds no coordinates of its own. setPolyhedron must run before any geometry, painting or
 * toString call, because each of those reads model, view or projected points from that owner. Each
 * polygon shades its own cloned colour through setIntensity. paint turns the projected points into
 * an AWT Polygon and culls it by winding unless it is translucent.
 */
package com.alvator.limn;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;

public class IndexingPolygon
{
  /**
   * Keeps a private clone of the colour, so intensity changes here leave the caller's ShadedColor
   * alone; translucency is read once, from that clone.
   */
  public IndexingPolygon (String id, int[] indices, ShadedColor color)
  {
    m_Id = id;
    m_Indices = indices;
    if (color != null)
      m_Color = color.makeClone ();
    m_Translucent = m_Color != null && m_Color.isTranslucent ();
    // The static counter is pre-incremented, so the first polygon gets serial 1 and later ones
    // count up in creation order.
    m_Serial = nextSerial ();
  }
  
  /**
   * Like the other constructor, clones the colour, so each polygon is shaded on its own; leaves the
   * id null.
   */
  public IndexingPolygon (int[] indices, ShadedColor color)
  {
    m_Indices = indices;
    if (color != null)
      m_Color = color.makeClone ();
    m_Translucent = m_Color != null && m_Color.isTranslucent ();
    m_Serial = nextSerial ();
  }
  
  public long getSerial ()
  {
    return m_Serial;
  }
  
  /**
   * The owner can be set only once; a second call throws, even with the same polyhedron.
   */
  public void setPolyhedron (Polyhedron poly)
  {
    if (m_Polyhedron != null)
      throw new RuntimeException ("Polyhedron already set");
    m_Polyhedron = poly;
  }
  
  public Polyhedron getPolyhedron ()
  {
    return m_Polyhedron;
  }
  
  public void buildFaces (List<RenderedPolygon.Face> faceList)
  {
    /* default implementation does nothing */
  }
  
  /**
   * Builds the normal from the first, second and last vertices in model space, where Object3d
   * turns the light, so at least three indices are needed and their winding sets the direction.
   */
  public void getNormal (Point3d dest)
  {
    ArrayOf3dPoints vertices = m_Polyhedron.getVertices ();
    int i0 = m_Indices [0];
    int i1 = m_Indices [1];
    // For a triangle this is the third vertex; for larger polygons it is vertex 0's other
    // neighbour.
    int i2 = m_Indices [m_Indices.length - 1];
    Point3d p0 = new Point3d (vertices.x[i0], vertices.y[i0], vertices.z[i0]);
    dest.vectorProduct (
      new Point3d (p0, new Point3d (vertices.x[i1], vertices.y[i1], vertices.z[i1])),
      new Point3d (p0, new Point3d (vertices.x[i2], vertices.y[i2], vertices.z[i2])));
    dest.normalize (1.0);
  }
  
  public RangeD getZRange ()
  {
    // Reads the view coordinates that Object3d.update stores on the polyhedron.
    ArrayOf3dPoints vertices = m_Polyhedron.getViewPoints ();
    RangeD    result = new RangeD ();
    
    for (int i = 0; i < m_Indices.length; ++i)
    {
      Point3d p = vertices.getPoint (m_Indices [i]);
      result.add (p.z);
    }
    
    return result;
  }
  
  public RangeD[] getRange ()
  {
    ArrayOf3dPoints vertices = m_Polyhedron.getProjectedPoints (); 
    RangeD result[] = { new RangeD (), new RangeD (), new RangeD () };
    
    for (int i = 0; i < m_Indices.length; ++i)
    {
      Point3d p = vertices.getPoint (m_Indices [i]);
      
      result [0].add (p.x);
      result [1].add (p.y);
      result [2].add (p.z);
    }
    
    return result;
  }
  
  public Plane getPlane ()
  {
    // Only the first three vertices shape the plane, so at least three indices are needed and any
    // others are ignored.
    ArrayOf3dPoints vertices = m_Polyhedron.getViewPoints ();
    return new Plane (vertices.getPoint (m_Indices [0]),vertices.getPoint (m_Indices [1]),vertices.getPoint (m_Indices [2]));
  }
   
  public ArrayOf3dPoints getProjectedPoints ()
  {
    ArrayOf3dPoints  points = m_Polyhedron.getProjectedPoints ();
    // Element i of the result is vertex m_Indices[i].
    ArrayOf3dPoints  result = new ArrayOf3dPoints (m_Indices.length);
    
    for (int i = 0; i < m_Indices.length; ++i)
    {
      result.x [i] = points.x [m_Indices [i]];
      result.y [i] = points.y [m_Indices [i]];
      result.z [i] = points.z [m_Indices [i]];
    }
    return result;
  }
  
  public ArrayOf3dPoints getViewPoints ()
  {
    ArrayOf3dPoints  points = m_Polyhedron.getViewPoints ();
    ArrayOf3dPoints  result = new ArrayOf3dPoints (m_Indices.length);
    
    for (int i = 0; i < m_Indices.length; ++i)
    {
      result.x [i] = points.x [m_Indices [i]];
      result.y [i] = points.y [m_Indices [i]];
      result.z [i] = points.z [m_Indices [i]];
    }
    return result;
  }
  
  /**
   * Replaces the Polygon's arrays outright and casts each coordinate to int, truncating toward
   * zero, so 3.9 becomes 3 and -0.5 becomes 0.
   */
  protected void buildPolygon (Polygon p)
  {
    ArrayOf3dPoints  points = m_Polyhedron.getProjectedPoints ();
    
    p.xpoints = new int [m_Indices.length];
    p.ypoints = new int [m_Indices.length];
    
    for (int i = 0; i < m_Indices.length; ++i)
    {
      int j = m_Indices [i];
      
      p.xpoints [i] = (int) points.x [j];
      p.ypoints [i] = (int) points.y [j];
    }
    p.npoints = m_Indices.length;
  }
  
  public boolean isTranslucent ()
  {
    return m_Translucent;
  }
  
  /**
   * Takes the cross product of the edges from vertex 1 to 2 and from 1 to 0, in view x and y. For
   * v0 (0,1), v1 (0,0) and v2 (1,0), it gets dx1 1, dy1 0, dx2 0 and dy2 1, giving 1, so the face
   * counts as a back face.
   */
  public boolean isBackFace ()
  {
    ArrayOf3dPoints  points = m_Polyhedron.getViewPoints ();
    double x0 = points.x [m_Indices [1]];
    double y0 = points.y [m_Indices [1]];
    double dx1 = points.x [m_Indices [2]] - x0;
    double dy1 = points.y [m_Indices [2]] - y0;
    double dx2 = points.x [m_Indices [0]] - x0;
    double dy2 = points.y [m_Indices [0]] - y0;
    
    return dx1 * dy2 - dx2 * dy1 > 0;
  }
  
  /**
   * Uses the same cross product on integer screen coordinates; it is zero when the first three
   * vertices are collinear.
   */
  protected static int orientation (Polygon p)
  {
    int x0 = p.xpoints [1];
    int y0 = p.ypoints [1];
    int dx1 = p.xpoints [2] - x0;
    int dy1 = p.ypoints [2] - y0;
    int dx2 = p.xpoints [0] - x0;
    int dy2 = p.ypoints [0] - y0;
    
    return dx1 * dy2 - dx2 * dy1;
  }
  
  public void setIntensity (double intensity)
  {
    if (m_Color != null)
      m_Color.setIntensity (intensity);
  }
  
  public void paint (Graphics2D g, RenderContext ctx)
  {
    Polygon     p = new Polygon (new int [m_Indices.length], new int [m_Indices.length], m_Indices.length);

    buildPolygon (p);
    // Translucent polygons are drawn whatever their winding; opaque ones are drawn only when
    // orientation is positive.
    if (m_Translucent || orientation (p) > 0)
      render (g, ctx, p);
  }
  
  /**
   * Without a colour nothing is drawn.
   */
  protected void render (Graphics2D g, RenderContext ctx, Polygon p)
  {
    if (m_Color != null)
    {
      g.setColor (m_Color.getColor ());
      g.fillPolygon (p);
    }
  } 
  
  /**
   * The id and polyhedron are not copied, and the clone gets a fresh serial.
   */
  public IndexingPolygon makeClone ()
  {
    int[] indices = new int[m_Indices.length];
    System.arraycopy (m_Indices, 0, indices, 0, m_Indices.length);
    
    return new IndexingPolygon (indices, m_Color != null ? m_Color.makeClone () : null);
  } 
  
  public void setId (String id)
  {
    m_Id = id;
  }
  
  public String getId ()
  {
    return m_Id;
  }
  
  public void setShadedColor (ShadedColor color)
  {
    // A null colour throws NullPointerException, and m_Translucent keeps its constructor value.
    m_Color = color.makeClone ();
  }
  
  public ShadedColor getShadedColor ()
  {
    return m_Color;
  }
  
  public int [] getIndices ()
  {
    int[] indices = new int[m_Indices.length];
    System.arraycopy (m_Indices, 0, indices, 0, indices.length);
    return indices;
  }
  
  @Override
  public String toString ()
  {
    // Gives "polyhedronId.polygonId", the form Object3d.getPolygon matches against.
    return m_Polyhedron.getId () + "." + m_Id;
  }
  
  protected int[] m_Indices;
  protected ShadedColor m_Color;
  protected boolean  m_Translucent;
  protected Polyhedron m_Polyhedron;
  protected String  m_Id;
  protected long  m_Serial;
  
  private static long nextSerial ()
  {
    return ++m_NextSerial;
  }
  
  private static long m_NextSerial;
}

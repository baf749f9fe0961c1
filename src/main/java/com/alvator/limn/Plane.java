package com.alvator.limn;

/**
 * Class representing a plane. Methods are provided to create the plane from
 * three points on the plane, and to find on which side of it a point lies.
 * When the plane is created, the origin is assumed to be on the face-viewing
 * side of the plane.
 */
class Plane
{  
  /**
   * Construct plane in three-space using the orientation given by the three points. 
   * The face-viewing side of the plane is the side that appears to be counter-clockwise
   * when viewed from the origin.
   */
  public Plane (Point3d p1, Point3d p2, Point3d p3)
  {
    Point3d tmp1 = p1.makeClone ();
    
    tmp1.makeVectorTo (p2);

    Point3d tmp2 = p1.makeClone ();
  
    tmp2.makeVectorTo (p3);
  
    Point3d normal = new Point3d ();
  
    normal.vectorProduct (tmp1, tmp2);
    normal.normalize (1.0);
    // D = -n·p1, so Ax + By + Cz + D is zero for points on the plane; its sign tells on which side
    // the origin lies.
    m_D = -normal.dotProduct (p1);
    m_A = normal.x;
    m_B = normal.y;
    m_C = normal.z;
  }
  
  /**
   * Returns the scalar component from Ax + By + Cz + D = 0. 
   * The sign of the scalar is an indication of the orientation of 
   * this plane.
   */
  public double getOrientation ()
  {
    return m_D;
  }

  /**
   * Returns a signed value whose sign indicates the side of this plane on
   * which the point lies (zero if it lies on the plane).
   */
  public double getSide (Point3d p)
  {
    double      temp = m_A * p.x + m_B * p.y + m_C * p.z + m_D;
    
    // The sign is flipped so the result is measured relative to the side facing the origin: when D
    // is positive the origin gives a positive value, and it is flipped to negative. Points on the
    // origin's side come out negative.
    return m_D < 0 ? temp : -temp;
  }
  
  /**
   * Returns a signed value whose sign indicates the side of this plane on
   * which the point lies (zero if it lies on the plane).
   */
  public double getSide (double x, double y, double z)
  {
    double      temp = m_A * x + m_B * y + m_C * z + m_D;
    
    return m_D < 0 ? temp : -temp;
  }
  
  @Override
  public String toString ()
  {
    return "[" + m_A + "," + m_B + "," + m_C + "," + m_D + "]";
  }
  
  @Override
  public boolean equals (Object other)
  {
    // Exact double comparison, so planes built from different points can differ by rounding.
    if (other instanceof Plane)
    {
      Plane o = (Plane) other;
      
      return  m_A == o.m_A
              && m_B == o.m_B
              && m_C == o.m_C
              && m_D == o.m_D;
    }
    return false;  
  }
  
  @Override
  public int hashCode ()
  {
    // Adding 0.0 turns -0.0 into 0.0, which equals counts as the same.
    return  Double.valueOf (m_A + 0.0).hashCode ()
            ^ Double.valueOf (m_B + 0.0).hashCode ()
            ^ Double.valueOf (m_C + 0.0).hashCode ()
            ^ Double.valueOf (m_D + 0.0).hashCode ();
  }
    
  private double  m_A;
  private double  m_B;
  private double  m_C;
  private double  m_D;
}

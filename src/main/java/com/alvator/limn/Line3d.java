package com.alvator.limn;

public class Line3d
{
  public Line3d (Point3d pt1, Point3d pt2)
  {
    this.pt1 = pt1;
    this.pt2 = pt2;
  }
  
  /**
   * @param percentTilLine How far along the line from pt1 to pt2, as a percent value -- e.g. 50% -> 50
   * @return The point at that position on the line
   */
  public Point3d position (double percentTilLine)
  {
    double dx = pt2.x - pt1.x;
    double dy = pt2.y - pt1.y;
    double dz = pt2.z - pt1.z;
    // Values outside 0..100 extrapolate; 150 gives a point half a segment past pt2.
    return new Point3d (pt1.x + dx * percentTilLine / 100.0, pt1.y + dy * percentTilLine / 100.0, pt1.z + dz * percentTilLine / 100.0);
  }
  
  /**
   * @param extend Distance to extend beyond pt2 along the direction of the line
   * @return Point which is the new point 
   */
  public Point3d extend (double extend)
  {
    double dx = pt2.x - pt1.x;
    double dy = pt2.y - pt1.y;
    double dz = pt2.z - pt1.z;
    // Scales the direction to unit length, so pt2 moves exactly the given distance; equal end
    // points divide by zero.
    double pct = extend / Math.sqrt (dx*dx + dy*dy + dz*dz);
  
    return new Point3d (pt2.x + dx * pct, pt2.y + dy * pct, pt2.z + dz * pct);
  }
  
  public Point3d pt1;
  public Point3d pt2;
}

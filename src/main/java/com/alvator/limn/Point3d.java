/*
 * Holds three public coordinates and does the vector arithmetic the renderer uses: differences,
 * squared distance, dot and cross products, scaling to a length, and turns about x and y. The
 * mutating methods change this point in place.
 */
package com.alvator.limn;

/**
 * A point, or a vector, in three-space.
 */
public class Point3d
{
  public Point3d ()
  {
  }

  public Point3d (double x, double y, double z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * The vector from one point to another.
   */
  public Point3d (Point3d from, Point3d to)
  {
    this (to.x - from.x, to.y - from.y, to.z - from.z);
  }

  public Point3d makeClone ()
  {
    return new Point3d (x, y, z);
  }

  public void set (Point3d p)
  {
    x = p.x;
    y = p.y;
    z = p.z;
  }

  /**
   * The squared distance to p.
   */
  public double distanceToPoint2 (Point3d p)
  {
    // Skips the square root, so compare the result with a squared distance.
    double dx = p.x - x;
    double dy = p.y - y;
    double dz = p.z - z;

    return dx * dx + dy * dy + dz * dz;
  }

  public double dotProduct (Point3d p)
  {
    return x * p.x + y * p.y + z * p.z;
  }

  /**
   * This becomes the vector product a x b.
   */
  public void vectorProduct (Point3d a, Point3d b)
  {
    // The components go into locals first, so a or b may be this point itself.
    double cx = a.y * b.z - a.z * b.y;
    double cy = a.z * b.x - a.x * b.z;
    double cz = a.x * b.y - a.y * b.x;

    x = cx;
    y = cy;
    z = cz;
  }

  /**
   * Scales this vector to the given length; a vector of zero length stays zero.
   */
  public void normalize (double length)
  {
    // Example: (3, 4, 0) normalized to 10 has l = 5 and becomes (6, 8, 0); a negative length
    // points it the opposite way.
    double l = Math.sqrt (x * x + y * y + z * z);

    if (l > 0)
    {
      x *= length / l;
      y *= length / l;
      z *= length / l;
    }
  }

  /**
   * This becomes the vector from this point to p.
   */
  public void makeVectorTo (Point3d p)
  {
    // Overwrites this point, so clone it first if its old value is still needed.
    x = p.x - x;
    y = p.y - y;
    z = p.z - z;
  }

  /**
   * Turns this point by angle radians about the x axis, y towards z.
   */
  public void rotateAboutXaxis (double angle)
  {
    double c = Math.cos (angle);
    double s = Math.sin (angle);
    // ny is held because the new z needs the old y. Example: (0, 1, 0) turned by pi/2 becomes (0,
    // 0, 1).
    double ny = y * c - z * s;

    z = y * s + z * c;
    y = ny;
  }

  /**
   * Turns this point by angle radians about the y axis, z towards x.
   */
  public void rotateAboutYaxis (double angle)
  {
    double c = Math.cos (angle);
    double s = Math.sin (angle);
    // Example: (0, 0, 1) turned by pi/2 gives nx = 1 and z = 0, so it becomes (1, 0, 0).
    double nx = x * c + z * s;

    z = -x * s + z * c;
    x = nx;
  }

  public double x;
  public double y;
  public double z;
}

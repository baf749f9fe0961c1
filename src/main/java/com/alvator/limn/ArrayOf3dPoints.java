/*
 * Stores points as three parallel coordinate arrays with a count of used entries. It reads and
 * writes single points, copies deeply, and finds the x-y bounds of the used points.
 */
package com.alvator.limn;

import java.awt.geom.Rectangle2D;

/**
 * Points held as parallel x, y and z arrays; only the first npoints are used.
 */
public class ArrayOf3dPoints
{
  public ArrayOf3dPoints (int npoints)
  {
    this (new double [npoints], new double [npoints], new double [npoints], npoints);
  }

  /**
   * Keeps the arrays themselves, not copies.
   */
  public ArrayOf3dPoints (double[] x, double[] y, double[] z, int npoints)
  {
    this.x = x;
    this.y = y;
    this.z = z;
    this.npoints = npoints;
  }

  public Point3d getPoint (int i)
  {
    // Builds a new Point3d, so changing it leaves the arrays unchanged.
    return new Point3d (x [i], y [i], z [i]);
  }

  public void setPoint (int i, double px, double py, double pz)
  {
    x [i] = px;
    y [i] = py;
    z [i] = pz;
  }

  public ArrayOf3dPoints makeClone ()
  {
    // Clones each array, so the copy and this share no storage; entries past npoints are copied
    // too.
    return new ArrayOf3dPoints (x.clone (), y.clone (), z.clone (), npoints);
  }

  /**
   * The smallest rectangle that holds the x and y of every point.
   */
  public Rectangle2D get2DBoundingBox ()
  {
    // Each bound starts at the opposite extreme so the first point sets all four. With npoints 0
    // the bounds keep these values, and the width and height come out negative infinite.
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;

    for (int i = 0; i < npoints; ++i)
    {
      minX = Math.min (minX, x [i]);
      minY = Math.min (minY, y [i]);
      maxX = Math.max (maxX, x [i]);
      maxY = Math.max (maxY, y [i]);
    }
    return new Rectangle2D.Double (minX, minY, maxX - minX, maxY - minY);
  }

  public double[] x;
  public double[] y;
  public double[] z;
  public int npoints;
}

/*
 * Keeps a 3 x 4 row-major matrix whose last column is the translation. It builds the identity or a
 * model-to-world transform, multiplies rotations onto it, and applies it to single points or point
 * arrays, with or without the translation.
 */
package com.alvator.limn;

/**
 * An affine transform of three-space: a 3 x 3 part and a translation. The concat methods multiply
 * on the right, so the last one concatenated is applied to a point first.
 */
public class Matrix3d
{
  public Matrix3d ()
  {
    makeIdentity ();
  }

  public void makeIdentity ()
  {
    // Rows are x, y and z, and column 3 holds the translation; the missing fourth row is taken as
    // 0 0 0 1.
    m = new double[][] { { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 } };
  }

  /**
   * The model-to-world transform: scale, then turn about x, y and z, then move to position.
   */
  public void makeMCStoWCStransform (Point3d position, Angle3d angle, Point3d scale)
  {
    makeIdentity ();
    // The translation goes in first. Right-multiplied rotations touch only columns 0 to 2, so the
    // result is T Rz Ry Rx, and a point gets Rx first and T last.
    m [0][3] = position.x;
    m [1][3] = position.y;
    m [2][3] = position.z;
    concatRz (angle.z);
    concatRy (angle.y);
    concatRx (angle.x);
    // Scaling columns is right multiplication by diag(sx, sy, sz), so scale applies to a point
    // before the turns. Column 3 is untouched, so the position is not scaled.
    for (int i = 0; i < 3; ++i)
    {
      m [i][0] *= scale.x;
      m [i][1] *= scale.y;
      m [i][2] *= scale.z;
    }
  }

  public void concatRx (double angle)
  {
    concatRotation (1, 2, angle);
  }

  public void concatRy (double angle)
  {
    // (2, 0) turns z towards x, the same handedness as Rx turning y to z and Rz turning x to y.
    concatRotation (2, 0, angle);
  }

  public void concatRz (double angle)
  {
    concatRotation (0, 1, angle);
  }

  /**
   * Multiplies on the right by the rotation that turns axis p towards axis q.
   */
  private void concatRotation (int p, int q, double angle)
  {
    double c = Math.cos (angle);
    double s = Math.sin (angle);

    for (int i = 0; i < 3; ++i)
    {
      double mp = m [i][p];
      double mq = m [i][q];

      // Column p becomes M times the turned p axis (c p + s q), and column q becomes M times (c q
      // - s p). The old values are held in mp and mq so the second line does not read the updated
      // first. Example: at pi/2 the new column p is the old q and the new column q is minus the
      // old p.
      m [i][p] = mp * c + mq * s;
      m [i][q] = mq * c - mp * s;
    }
  }

  /**
   * dest may be src.
   */
  public void transformPoint (Point3d src, Point3d dest)
  {
    // Reads src into locals before writing, which is what lets dest be src.
    double x = src.x;
    double y = src.y;
    double z = src.z;

    dest.x = m [0][0] * x + m [0][1] * y + m [0][2] * z + m [0][3];
    dest.y = m [1][0] * x + m [1][1] * y + m [1][2] * z + m [1][3];
    dest.z = m [2][0] * x + m [2][1] * y + m [2][2] * z + m [2][3];
  }

  public void transform (ArrayOf3dPoints src, ArrayOf3dPoints dest)
  {
    apply (src, dest, 1);
  }

  /**
   * Transforms without the translation, as normals need.
   */
  public void rotate (ArrayOf3dPoints src, ArrayOf3dPoints dest)
  {
    apply (src, dest, 0);
  }

  /**
   * translate is 1 or 0, which keeps column 3 or drops it. As in transformPoint, src and dest may
   * be the same arrays because each point is read before it is written. Only src.npoints points
   * are done, so dest must hold at least that many.
   */
  private void apply (ArrayOf3dPoints src, ArrayOf3dPoints dest, int translate)
  {
    for (int i = 0; i < src.npoints; ++i)
    {
      double x = src.x [i];
      double y = src.y [i];
      double z = src.z [i];

      dest.x [i] = m [0][0] * x + m [0][1] * y + m [0][2] * z + m [0][3] * translate;
      dest.y [i] = m [1][0] * x + m [1][1] * y + m [1][2] * z + m [1][3] * translate;
      dest.z [i] = m [2][0] * x + m [2][1] * y + m [2][2] * z + m [2][3] * translate;
    }
  }

  private double[][] m;
}

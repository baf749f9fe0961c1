/*
 * Holds three public turn angles and copies them field by field.
 */
package com.alvator.limn;

/**
 * The angles, in radians, by which something is turned about the x, y and z axes; it turns about
 * x first, then y, then z.
 */
public class Angle3d
{
  public Angle3d ()
  {
  }

  /**
   * The copy shares nothing with this, so changing one leaves the other as it was.
   */
  public Angle3d makeClone ()
  {
    Angle3d a = new Angle3d ();

    a.x = x;
    a.y = y;
    a.z = z;
    return a;
  }

  public double x;
  public double y;
  public double z;
}

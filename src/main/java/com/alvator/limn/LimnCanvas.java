/*
 * Draws a World through a Camera as a Swing component. Each paint pushes the current size,
 * position and angle into the camera, rebuilds its matrix, centres the camera's bounding box in
 * the component, paints, and outlines that box in yellow.
 */
package com.alvator.limn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class LimnCanvas extends JComponent
{
  private static final long serialVersionUID = 1L;
  
  public LimnCanvas (World w)
  {
    m_World = w;
    m_Camera = new Camera (m_World, Math.PI / 3.0, m_CameraPos, m_CameraAngle);
  }

  public void setCameraPos (Point3d pos)
  {
    m_CameraPos = pos;
    repaint ();
  }
  
  public void setCameraAngle (Angle3d angle)
  {
    m_CameraAngle = angle;
    repaint ();
  }
  
  @Override
  public void paint (Graphics g)
  {
    Graphics2D g2d = (Graphics2D) g;
    
    g2d.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    
    Dimension size = this.getSize ();
        
    m_Camera.setScreenSize (size.width, size.height);
    m_Camera.setOrientation (m_CameraPos, m_CameraAngle);
    m_Camera.updateMatrix ();
        
    Rectangle2D box = m_Camera.getBoundingBox ();
    
    // Centres the box. For a width of 800 and a box 600 wide starting at x -300, the first shift
    // is 100 and the second +300, so the box's left edge lands at 100.
    g2d.translate ((size.width - box.getWidth ()) / 2.0, (size.height - box.getHeight ()) / 2.0);
    g2d.translate (-box.getX (), -box.getY ());
    
    m_Camera.paint (g2d);
    g2d.setColor (Color.yellow);
    g2d.draw (box);
  }
  
  private World m_World;
  private Camera  m_Camera;
  private Point3d m_CameraPos = new Point3d ();
  private Angle3d m_CameraAngle = new Angle3d ();
}

/*
 * Bundles the camera, the light and a FontRenderContext for rendering. project delegates to the
 * camera.
 */
package com.alvator.limn;

import java.awt.font.FontRenderContext;

public class RenderContext {
    public RenderContext(Camera camera, Point3d light) {
        m_Camera = camera;
        m_Light = light;
        // A null transform means identity. Antialiasing is on and fractional metrics are off.
        m_FRC = new FontRenderContext(null, true, false);
    }

    public Camera getCamera() {
        return m_Camera;
    }

    public Point3d getLight() {
        return m_Light;
    }

    public ArrayOf3dPoints project(ArrayOf3dPoints tp) {
        return m_Camera.project(tp);
    }

    public FontRenderContext getFontRenderContext() {
        return m_FRC;
    }

    private Camera m_Camera;
    private Point3d m_Light;
    private FontRenderContext m_FRC;
}

package com.klg.jclass.util;

import java.awt.Graphics;

/** A component that can paint itself into a given graphics without being on screen. */
public interface ServerRenderable {
    /** The graphics the component measures and paints with while it is not showing. */
    void setGraphics(Graphics g);
    /**
     * ServerRenderer.snapshot calls this with a graphics clipped to the component size.
     */
    void serverPaint(Graphics g);
}

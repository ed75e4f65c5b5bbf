package com.klg.jclass.page;

import java.awt.Graphics2D;

/**
 * Base of the graphics of the printers that write a page description themselves. A frame marks
 * the graphics it draws with as a frame root, and brings its drawing state up to date before
 * drawing.
 */
public abstract class Graphics2DBase extends Graphics2D {
    protected boolean isFrameGraphics = false;

    /** Marks the graphics as the root graphics of a frame. */
    public void setFrameRoot() {
        isFrameGraphics = true;
    }

    public boolean isFrameRoot() {
        return isFrameGraphics;
    }

    /** Writes out the drawing state (colour, font, clip, transform) if it changed. */
    public void updateContext() {
    }
}

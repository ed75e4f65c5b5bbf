package com.klg.jclass.util.graphics;

import java.awt.Component;
import java.awt.Graphics2D;

/**
 * Base of graphics that write a description of what is drawn instead of pixels; they are told
 * which component is being drawn, so they can mark its output.
 */
public abstract class Graphics2DBase extends Graphics2D {
    /**
     * Set through setComponent and read by subclasses while drawing; null when no component is
     * being drawn.
     */
    protected Component component;

    /** The component drawn now, null when none. */
    public void setComponent(Component component) {
        this.component = component;
    }

    public Component getComponent() {
        return component;
    }
}

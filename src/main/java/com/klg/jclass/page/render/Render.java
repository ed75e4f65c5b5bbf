package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;
import java.awt.Graphics2D;

/**
 * Something drawn on a page: it has a location (origin) and a size (bounds) and draws itself.
 * The layout status tells whether its contents are final: 4 means laid out for good; lower
 * values (1-3) mean it may still change, e.g. a page number macro before the page is known.
 */
public abstract class Render implements Cloneable {
    public static final int LAYOUT_NONE = 1;
    public static final int LAYOUT_PARTIAL = 2;
    public static final int LAYOUT_PENDING = 3;
    public static final int LAYOUT_COMPLETE = 4;

    protected JCUnit.Point origin = new JCUnit.Point(JCUnit.POINTS);
    protected JCUnit.Dimension bounds = new JCUnit.Dimension(JCUnit.POINTS);
    protected int layoutStatus = LAYOUT_COMPLETE;

    public Render() {
    }

    /** True if status b is less complete than status a. */
    public static boolean isLayoutLower(int a, int b) {
        // Lower numbers are less complete, so isLayoutLower(4, 2) is true and isLayoutLower(2, 4)
        // is false.
        return b < a;
    }

    /** The location; the object itself, so changing it moves the render. */
    public JCUnit.Point getLocation() {
        return origin;
    }

    public void setLocation(JCUnit.Point location) {
        // A copy is stored, so later changes to the caller's point do not move the render.
        // getLocation, by contrast, hands out the stored object.
        origin = (JCUnit.Point) location.clone();
    }

    /** The size; the object itself. */
    public JCUnit.Dimension getSize() {
        return bounds;
    }

    public void setSize(JCUnit.Dimension size) {
        // A copy is stored, as in setLocation.
        bounds = (JCUnit.Dimension) size.clone();
    }

    public int getLayoutStatus() {
        return layoutStatus;
    }

    public void setLayoutStatus(int status) {
        layoutStatus = status;
    }

    /** An atomic render is never split across lines. */
    public boolean isAtomic() {
        return true;
    }

    public abstract void draw(Graphics2D g);

    public Object clone() {
        try {
            Render r = (Render) super.clone();
            // Origin and bounds are copied so a clone can be moved and resized on its own. Other
            // fields stay shared unless a subclass copies them.
            r.origin = (JCUnit.Point) origin.clone();
            r.bounds = (JCUnit.Dimension) bounds.clone();
            return r;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because Render implements Cloneable.
            throw new InternalError(e.toString());
        }
    }

    /**
     * Every coordinate helper works in points, whatever units origin and bounds hold.
     */
    protected static double pt(JCUnit.Measure m) {
        return m.getAs(JCUnit.POINTS);
    }

    protected double x() {
        return JCUnit.getAsPoints(origin.units, origin.x);
    }

    protected double y() {
        return JCUnit.getAsPoints(origin.units, origin.y);
    }

    protected double width() {
        return JCUnit.getAsPoints(bounds.units, bounds.width);
    }

    protected double height() {
        return JCUnit.getAsPoints(bounds.units, bounds.height);
    }
}

/*
 * Builds an arc that ShapeRender outlines or fills; the constructor stores its bounding square in
 * points, and shape() draws the arc inside the current bounds.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;
import java.awt.Shape;
import java.awt.geom.Arc2D;

/** An arc of a circle around a centre, from a start angle over an extent (degrees). */
public class ArcRender extends ShapeRender {
    protected JCUnit.Measure radius;
    protected double start;
    protected double extent;

    public ArcRender(JCUnit.Point center, JCUnit.Measure radius, double start, double extent, JCDrawStyle style) {
        super(style);
        this.radius = radius;
        this.start = start;
        this.extent = extent;
        // Centre (50,50) with radius 20 gives location (30,30) and size 40 by 40.
        double r = pt(radius);
        setLocation(new JCUnit.Point(JCUnit.POINTS, pt(center.getX()) - r, pt(center.getY()) - r));
        setSize(new JCUnit.Dimension(JCUnit.POINTS, 2 * r, 2 * r));
    }

    protected Shape shape() {
        // A filled arc closes as a pie through the centre.
        return new Arc2D.Double(x(), y(), width(), height(), start, extent, filled ? Arc2D.PIE : Arc2D.OPEN);
    }
}

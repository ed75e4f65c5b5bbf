/*
 * Adds corner rounding to BoxRender's rectangle; both constructors keep the box bounds and store
 * the radius for shape().
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/** A rectangle with rounded corners of the given radius. */
public class RoundRectRender extends BoxRender {
    protected JCUnit.Measure radius;

    public RoundRectRender(JCUnit.Point ul, JCUnit.Dimension size, JCUnit.Measure radius, JCDrawStyle style) {
        super(ul, size, style);
        this.radius = radius;
    }

    public RoundRectRender(JCUnit.Point pt1, JCUnit.Point pt2, JCUnit.Measure radius, JCDrawStyle style) {
        super(pt1, pt2, style);
        this.radius = radius;
    }

    protected Shape shape() {
        // RoundRectangle2D takes the corner arc's diameter, so a radius of 5 points becomes 10.
        double r = pt(radius) * 2;
        return new RoundRectangle2D.Double(x(), y(), width(), height(), r, r);
    }
}

/*
 * Builds a rectangle for ShapeRender from a corner and a size, or from two opposite corners;
 * shape() reads the current bounds, so later location or size changes reshape it.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/** A rectangle given by its upper left corner and size, or by two corners. */
public class BoxRender extends ShapeRender {
    public BoxRender(JCUnit.Point ul, JCUnit.Dimension size, JCDrawStyle style) {
        super(style);
        setLocation(ul);
        setSize(size);
    }

    public BoxRender(JCUnit.Point pt1, JCUnit.Point pt2, JCDrawStyle style) {
        super(style);
        double x1 = pt(pt1.getX());
        double y1 = pt(pt1.getY());
        double x2 = pt(pt2.getX());
        double y2 = pt(pt2.getY());
        // Either corner order works: (40,10) and (10,30) give location (10,10) and size 30 by 20,
        // all in points.
        setLocation(new JCUnit.Point(JCUnit.POINTS, Math.min(x1, x2), Math.min(y1, y2)));
        setSize(new JCUnit.Dimension(JCUnit.POINTS, Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    protected Shape shape() {
        return new Rectangle2D.Double(x(), y(), width(), height());
    }
}

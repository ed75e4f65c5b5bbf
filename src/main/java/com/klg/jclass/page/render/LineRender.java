/*
 * Builds an open polyline for ShapeRender, or a closed polygon when filled. The points are kept as
 * given and are shifted at draw time by how far the location has moved from their bounding box
 * corner.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;
import java.awt.Shape;
import java.awt.geom.Path2D;

/** A line through two or more points; filled it is a polygon. */
public class LineRender extends ShapeRender {
    protected JCUnit.Point[] points;
    /** Where the location was when the points were given; moving the location moves the line. */
    protected double baseX;
    protected double baseY;

    public LineRender(JCUnit.Point pt1, JCUnit.Point pt2, JCDrawStyle style) {
        this(new JCUnit.Point[] { pt1, pt2 }, style);
    }

    public LineRender(JCUnit.Point[] pts, JCDrawStyle style) {
        super(style);
        points = new JCUnit.Point[pts.length];
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (int i = 0; i < pts.length; i++) {
            // Points are cloned, so later changes to the caller's points do not move the line.
            points[i] = (JCUnit.Point) pts[i].clone();
            minX = Math.min(minX, pt(pts[i].getX()));
            minY = Math.min(minY, pt(pts[i].getY()));
            maxX = Math.max(maxX, pt(pts[i].getX()));
            maxY = Math.max(maxY, pt(pts[i].getY()));
        }
        // Points (10,20) and (40,5) give location (10,5) and size 30 by 15; an empty array leaves
        // the default bounds and draws nothing.
        if (pts.length > 0) {
            setLocation(new JCUnit.Point(JCUnit.POINTS, minX, minY));
            setSize(new JCUnit.Dimension(JCUnit.POINTS, maxX - minX, maxY - minY));
            baseX = minX;
            baseY = minY;
        }
    }

    protected Shape shape() {
        Path2D.Double p = new Path2D.Double();
        for (int i = 0; i < points.length; i++) {
            // The offset x() - baseX is zero until the location changes; moving the location to
            // (15,5) shifts every point 5 to the right.
            double px = pt(points[i].getX()) + x() - baseX;
            double py = pt(points[i].getY()) + y() - baseY;
            if (i == 0) {
                p.moveTo(px, py);
            } else {
                p.lineTo(px, py);
            }
        }
        if (filled) {
            p.closePath();
        }
        return p;
    }

    public Object clone() {
        LineRender r = (LineRender) super.clone();
        // super.clone shares the points array, so it is replaced with copies.
        r.points = new JCUnit.Point[points.length];
        for (int i = 0; i < points.length; i++) {
            r.points[i] = (JCUnit.Point) points[i].clone();
        }
        return r;
    }
}

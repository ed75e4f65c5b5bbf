/*
 * Treats a centre and radius as a Shape. Each geometric query builds a new Ellipse2D from the
 * current public fields, so changes to x, y or radius take effect on the next call.
 */
package com.klg.jclass.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * A circle given by its centre and radius, for image map areas (HTMLTagGenerator writes it as
 * a circle area).
 */
public class Circle implements Shape, Serializable {
    public int x;
    public int y;
    public int radius;

    public Circle(int x, int y, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    protected Shape ellipse() {
        // The circle's bounding square has side 2 * radius. For example, centre (10, 10) with
        // radius 5 gives a square at (5, 5) of size 10 by 10.
        return new Ellipse2D.Double(x - radius, y - radius, 2 * radius, 2 * radius);
    }

    public Rectangle getBounds() {
        // The integer bounds are the same square, computed directly rather than through the
        // ellipse.
        return new Rectangle(x - radius, y - radius, 2 * radius, 2 * radius);
    }

    public Rectangle2D getBounds2D() {
        return ellipse().getBounds2D();
    }

    public boolean contains(double px, double py) {
        return ellipse().contains(px, py);
    }

    public boolean contains(Point2D p) {
        return ellipse().contains(p);
    }

    public boolean intersects(double rx, double ry, double w, double h) {
        return ellipse().intersects(rx, ry, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return ellipse().intersects(r);
    }

    public boolean contains(double rx, double ry, double w, double h) {
        return ellipse().contains(rx, ry, w, h);
    }

    public boolean contains(Rectangle2D r) {
        return ellipse().contains(r);
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return ellipse().getPathIterator(at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return ellipse().getPathIterator(at, flatness);
    }
}

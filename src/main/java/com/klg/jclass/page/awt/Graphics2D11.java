/*
 * Adapts a plain AWT Graphics to the Graphics2DBase drawing calls by rounding double coordinates
 * to whole units and passing them on to the wrapped Graphics g. Translate and clip calls update
 * both g and the inherited transform, clip and clipSet state so the two agree. Font11 wrappers are
 * unwrapped to their AWT fonts before they reach g. Filled shapes are flattened into line segments
 * and drawn as a single integer polygon.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.Graphics2DBase;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

/**
 * The Graphics2D the AWT 1.1 printer draws with: it draws through the plain Graphics of a print
 * job, in whole units. Translations and clips are handed to that Graphics, and shapes are drawn
 * as polygons of their flattened outlines.
 */
public class Graphics2D11 extends Graphics2DBase {
    protected Graphics g;

    public Graphics2D11(Graphics g) {
        super(null);
        this.g = g;
        // The starting clip is read from g, and a null clip bounds means no clip, so clipSet stays
        // false.
        Rectangle r = g.getClipBounds();
        clip = r;
        clipSet = r != null;
    }

    private static int i(double v) {
        // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
        return (int) Math.round(v);
    }

    public Graphics create() {
        Graphics2D11 c = (Graphics2D11) super.create();
        // The copy gets its own Graphics from g.create, so calling dispose on the copy releases
        // only that Graphics and leaves this one usable.
        c.g = g.create();
        return c;
    }

    public void dispose() {
        g.dispose();
    }

    public void startContext() {
    }

    public void endContext() {
    }

    public void translate(double tx, double ty) {
        g.translate(i(tx), i(ty));
        // The tracked transform moves by the same rounded amounts as g, so the two stay aligned;
        // translate(0.4, 1.6) moves both by (0, 2).
        transform.translate(i(tx), i(ty));
    }

    public void clipRect(double x, double y, double width, double height) {
        g.clipRect(i(x), i(y), i(width), i(height));
        // The clip is read back from g because g.clipRect intersects with the current clip, so the
        // result can be smaller than the requested rectangle.
        clip = g.getClipBounds();
        clipSet = true;
    }

    public void clip(Shape s) {
        // Only the shape's bounding box is used, so a circular clip acts as its enclosing square.
        Rectangle2D r = s.getBounds2D();
        clipRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public void setClip(Shape s) {
        g.setClip(s);
        clip = s;
        clipSet = s != null;
    }

    public void setClipPW(double x, double y, double width, double height) {
        setClip(new Rectangle(i(x), i(y), i(width), i(height)));
    }

    public Shape getClip() {
        return g.getClip();
    }

    public Rectangle getClipBounds() {
        return g.getClipBounds();
    }

    public void setColor(Color c) {
        super.setColor(c);
        // A null color is recorded by the base class but not sent to g, which keeps its previous
        // color.
        if (c != null) {
            g.setColor(c);
        }
    }

    public void setFont(Font font) {
        if (font instanceof Font11) {
            font = ((Font11) font).getFont();
        }
        super.setFont(font);
        if (font != null) {
            g.setFont(font);
        }
    }

    public FontMetrics getFontMetrics(Font f) {
        if (f instanceof Font11) {
            f = ((Font11) f).getFont();
        }
        return new FontMetrics11(f, g.getFontMetrics(f));
    }

    public void drawString(String str, float x, float y) {
        if (str != null) {
            g.drawString(str, i(x), i(y));
            if (underline) {
                int w = g.getFontMetrics().stringWidth(str);
                // The underline is one unit below the baseline, and its width comes from the
                // metrics of g's current font.
                g.drawLine(i(x), i(y) + 1, i(x) + w, i(y) + 1);
            }
        }
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        // When bgcolor is null, the overload without a background is used, so transparent pixels
        // stay unpainted.
        return bgcolor == null ? g.drawImage(img, x, y, width, height, observer)
            : g.drawImage(img, x, y, width, height, bgcolor, observer);
    }

    public void drawLinePW(double x1, double y1, double x2, double y2) {
        g.drawLine(i(x1), i(y1), i(x2), i(y2));
    }

    public void drawRectPW(double x, double y, double w, double h) {
        g.drawRect(i(x), i(y), i(w), i(h));
    }

    public void fillRectPW(double x, double y, double w, double h) {
        g.fillRect(i(x), i(y), i(w), i(h));
    }

    public void drawRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        // AWT takes arc diameters, so the values here act as radii and are doubled; an arcWidth of
        // 3 becomes 6.
        g.drawRoundRect(i(x), i(y), i(width), i(height), i(arcWidth * 2), i(arcHeight * 2));
    }

    public void fillRoundRectPW(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        g.fillRoundRect(i(x), i(y), i(width), i(height), i(arcWidth * 2), i(arcHeight * 2));
    }

    public void drawArcPW(double x, double y, double width, double height, double startAngle, double arcAngle,
                          int formatOpt) {
        // Angles are rounded to whole degrees, so a start angle of 45.6 becomes 46.
        g.drawArc(i(x), i(y), i(width), i(height), i(startAngle), i(arcAngle));
    }

    public void fillArcPW(double x, double y, double width, double height, double startAngle, double arcAngle,
                          int formatOpt) {
        g.fillArc(i(x), i(y), i(width), i(height), i(startAngle), i(arcAngle));
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        g.drawPolyline(xPoints, yPoints, nPoints);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        g.drawPolygon(xPoints, yPoints, nPoints);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        g.fillPolygon(xPoints, yPoints, nPoints);
    }

    /** Fills the flattened outline as one polygon, its subpaths joined. */
    public void fillPath2D(Shape s) {
        // A flatness of 0.5 makes the iterator return only move, line and close segments, so every
        // point is in c[0] and c[1].
        PathIterator p = s.getPathIterator(null, 0.5);
        Polygon poly = new Polygon();
        double[] c = new double[6];
        int start = 0;
        for (; !p.isDone(); p.next()) {
            int seg = p.currentSegment(c);
            if (seg == PathIterator.SEG_MOVETO && poly.npoints > 0) {
                // One polygon for all subpaths: each is closed and joined back to the first point,
                // and AWT's even-odd fill cancels the joins, so holes stay empty.
                poly.addPoint(poly.xpoints[start], poly.ypoints[start]);
                poly.addPoint(poly.xpoints[0], poly.ypoints[0]);
                // start records the index of the new subpath's first point, which is used when the
                // next subpath closes.
                start = poly.npoints;
            }
            // SEG_CLOSE carries no coordinates, and the polygon closes back to its first point on
            // its own.
            if (seg != PathIterator.SEG_CLOSE) {
                poly.addPoint(i(c[0]), i(c[1]));
            }
        }
        // A shape with no segments draws nothing.
        if (poly.npoints > 0) {
            g.fillPolygon(poly);
        }
    }
}

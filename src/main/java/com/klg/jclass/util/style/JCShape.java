package com.klg.jclass.util.style;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.util.Arrays;

/**
 * The base class for complex custom shapes, used as custom symbol shapes
 * for JCSymbolStyle.setCustomShape().
 */
public abstract class JCShape {

    /**
    * Current shape size in pixels
    */
    protected int size = 0;

    /**
     * Offsets of the polygon vertices from the draw point; x and y must have the same length,
     * because draw indexes y by the length of x.
     */
    protected int[] x;
    protected int[] y;

    /**
    * Resize the shape based on the size provided. This should be
    * implemented in subclasses. This will be called just before the
    * <code>draw</code>.
    */
    protected abstract void resize(int size);

    /**
    * Returns the current size in pixels.
    *
    * @return the current size in pixels
    */
    public int getSize() {
        return size;
    }

    /**
    * Returns the X values for the 2D shape.
    *
    */
    public int[] getXValues() {
        return x;
    }

    /**
    * Returns the Y values for the 2D shape.
    */
    public int[] getYValues() {
        return y;
    }

    /**
    * Draws the shape in the specified location and current color
    *
    * @param g the graphics context
    *
    * @param x the x location
    *
    * @param y the y location
    */
    public void draw(Graphics g, int x, int y) {
        if(this.x == null || this.y == null || this.x.length==0 || this.y.length==0)
            return;

        // The offsets are copied into new arrays so that shifting to the draw point never changes
        // the stored shape.
        int[] xVals = new int[this.x.length];
        int[] yVals = new int[this.y.length];

        for(int n=0;n<xVals.length;n++) {
            xVals[n] = this.x[n] + x;
            yVals[n] = this.y[n] + y;
        }

        // The outline is drawn after the fill, so the edge pixels that fillPolygon leaves out are
        // painted as well.
        g.fillPolygon(xVals, yVals, xVals.length);
        g.drawPolygon(xVals, yVals, xVals.length);
    }

    /**
    * Draws the shape in the specified location and current color.  This method
    * uses Graphics2D so the graphics context must be a Graphics2D.
    *
    * @param g the graphics context
    *
    * @param x the x location
    *
    * @param y the y location
    */
    public void draw(Graphics g, double x, double y) {
        if(this.x == null || this.y == null || this.x.length==0 || this.y.length==0)
            return;

        GeneralPath path = new GeneralPath();

        // Float coordinates keep fractional positions, where the int overload would snap the shape
        // to whole pixels.
        path.moveTo((float)(this.x[0]+x), (float)(this.y[0]+y));
        for(int n=1;n<this.x.length;n++) {
        path.lineTo((float)(this.x[n]+x), (float)(this.y[n]+y));
        }
        // Returning to the first vertex closes the outline that draw(path) strokes.
        path.lineTo((float)(this.x[0]+x), (float)(this.y[0]+y));

        ((Graphics2D)g).fill(path);
        ((Graphics2D)g).draw(path);
    }

    /**
     * Shapes are equal only when they are of the same concrete class and have equal offset arrays;
     * size is not compared.
     */
    public boolean equals(Object o) {
        boolean ret = false;

        if(o!=null&&o.getClass().equals(this.getClass())) {
            JCShape s = (JCShape)o;
            if(s==this||(Arrays.equals(s.getXValues(), x)&&Arrays.equals(s.getYValues(), y))) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Uses the same fields as equals, so equal shapes always hash alike.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + Arrays.hashCode(x);
        result = 37 * result + Arrays.hashCode(y);
        return result;
    }
}

package com.klg.jclass.chart3d.shape;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Base class for GUI symbols
 *
 */
public abstract class BaseShape implements JCSymbolShape, Serializable {
    
    int hsize;
    /**
     * reference array containing the x points of the shape
     */
    protected int x[];

    /**
     * reference array containing the y points of the shape
     */
    protected int y[];


    public BaseShape() {
    }

    /**
     * Controls the size of the shape, nominally the width and the height
     *
     * @param s The size of the shape to be resized
     */
    public void resize(int s) {
        // For example, s = 7 gives hsize 3, and s = 8 also gives hsize 3, because even sizes use
        // (s-1)/2.
        boolean even = ((s%2) == 0);
        this.size = s;
        hsize = (s/2);
        if(even) hsize = ((s-1)/2);
    }

    /**
     * This method takes a 2D graphics context and draws the shape
     * centered about (xcenter, ycenter) of length size
     *
     * @param g Graphics to render to
     * @param xcenter origin to x value
     * @param ycenter origin to y value
     */
    public void draw(Graphics g, int xcenter, int ycenter) {
        // A shape with no points draws nothing.
        if((x == null) || (y == null) || (x.length == 0) || (y.length == 0)) return;
        // The points are copied so x and y stay relative to the origin. Shifting them in place
        // would move the shape on every draw.
        int xx[] = new int[x.length];
        int yy[] = new int[y.length];
        // The loop follows the length of x, so y must be at least as long as x.
        for(int i=0; i < xx.length; i++) {
            xx[i] = x[i] + xcenter;
            yy[i] = y[i] + ycenter;
        }
        g.fillPolygon(xx, yy, xx.length);
    }


    /**
     * Return that JClass unique name of the symbol type
     */
    public abstract String getName();

    
    /**
     * The size stays 0 until resize is called.
     */
    protected int size = 0;
}

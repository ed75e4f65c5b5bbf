package com.klg.jclass.chart;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

/**
 * Higher dimension point typically used to save information for bar point
 * rendering and interacting.
 */
public class BarPoint {

    /**
     * Data coordinates of the bar; the shape fields below hold its drawn geometry.
     */
    public double 	x;

    public double 	y;

    public Rectangle front = null;

    public Point top[] = null;

    public Point side[] = null;

    /**
     * Null unless the bar carries threshold segments.
     */
    public List<BarPoint> thresholds = null;
    
    /** Used to save work during mouse event handling. */
    public Object work = null;
    
    /*
     * Indicates whether the original data is drawn in the opposite direction.
     * By default false, means positive values are up.
     */
    public boolean opposite = false;

    public BarPoint() {}

    public BarPoint( double dx, double dy ) {
        this.x = dx;
        this.y = dy;
    }

}

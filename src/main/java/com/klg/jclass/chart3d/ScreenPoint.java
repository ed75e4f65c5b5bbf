/*
 * Holds the pixel position of one grid point along with three flags: hidden, hole and drawn. The
 * grid walkers read these flags to skip points when drawing symbols and mesh lines.
 */
package com.klg.jclass.chart3d;

import java.io.Serializable;

public class ScreenPoint implements Serializable {
   
    protected int xPixel = 0;
    protected int yPixel = 0;
    protected boolean hidden = false;
    protected boolean holeValue = false;
    protected boolean drawn = false;

    public ScreenPoint() {
    }
    
    public ScreenPoint(int xPixel, int yPixel) {
        this.xPixel = xPixel;
        this.yPixel = yPixel;
    }
    
    /**
     * Restores every field to the defaults of a new no-argument instance, so the same point can be
     * reused for the next projection.
     */
    public void reset() {
        xPixel = 0;
        yPixel = 0;
        hidden = false;
        holeValue = false;
        drawn = false;
    }
    
    public void setXPixel(int xPixel) {
        this.xPixel = xPixel;
    }
    public int getXPixel() {
        return xPixel;
    }
    
    public void setYPixel(int yPixel) {
        this.yPixel = yPixel;
    }
    public int getYPixel() {
        return yPixel;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Hole points are skipped by ScatterFacet and break mesh polylines in ProcessGrid.
     */
    public void setHoleValue(boolean holeValue) {
        this.holeValue = holeValue;
    }
    public boolean isHoleValue() {
        return holeValue;
    }

    public void setDrawn(boolean drawn) {
        this.drawn = drawn;
    }
    public boolean isDrawn() {
        return drawn;
    }
    
    @Override
    public String toString () {
        return ("xPixel:"+xPixel+" yPixel:"+yPixel+ " hole:"+ holeValue+ " hidden:"+hidden+" drawn:"+drawn);
    }
}

package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.Chart3dGridDataModel;
import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.chart3d.LabelledChart3dGridDataModel;
import com.klg.jclass.chart3d.event.Chart3dGridDataEvent;

import java.io.Serializable;

/**
 * A Base3dGridDataSource is a set of grid Z values [x,y], x and y grid lines.
 */
public class Base3dGridDataSource extends Base3dDataSource
implements Chart3dGridDataModel, LabelledChart3dGridDataModel, Cloneable, Serializable
{
    /**
     * zValues[i][j] is the value at xGrid[i], yGrid[j]; the first index runs along x.
     */
    protected double[] xGrid;
    protected double[] yGrid;
    protected double[][] zValues;
    
    /** String labels for each grid value in x dimension. Null if not used. */
    protected String[] xLabels;
    /** String labels for each grid value in y dimension. Null if not used. */
    protected String[] yLabels;
    
    public Base3dGridDataSource() {
        super();
        xGrid = null;
        yGrid = null;
        zValues = null;
    }
    
    public Base3dGridDataSource(String name, double[] x, double[] y, double[][] z) {
        super();
        
        // set datasource name
        if (name != null) {
            this.dataSourceName = name;
        }
        
        xGrid = x;
        yGrid = y;
        zValues = z;
        
        int type = 2;
        // An index of (-100, -100) is passed with events that affect the whole source rather than
        // one cell.
        JCData3dGridIndex idx = new JCData3dGridIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dGridDataEvent(this, type, idx));
    }
    
    public void setDataSourceName(String value) {
        dataSourceName = value;
        
        int type = 1;
        JCData3dGridIndex idx = new JCData3dGridIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dGridDataEvent(this, type, idx));
    }
    
    /**
     * Set the array defining the x grid.
     * @param xg   array defining x axis
     */
    public void setXGrid(double[] xg) {
        xGrid = xg;
        
        int type = 6;
        JCData3dGridIndex idx = new JCData3dGridIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dGridDataEvent(this, type, idx));
        
    }
    
    /**
     * Get the array defining the x grid.
     * @return   array defining x axis.
     */
    public double[] getXGrid() {
        // With no x grid set, a default of 0, 1, 2, ... is built, one per row of zValues. It is
        // built on each call, so it always matches the current zValues.
        if (xGrid == null && zValues != null) {
            double[] grid = new double[zValues.length];
            for (int j=0; j<grid.length; j++)
                grid[j] = j;
            return(grid);
        }
        return(xGrid);
    }
    
    /**
     * Set the array defining the y grid.
     * @param yg   array defining y axis
     */
    public void setYGrid(double[] yg) {
        yGrid = yg;
        
        int type = 8;
        JCData3dGridIndex idx = new JCData3dGridIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dGridDataEvent(this, type, idx));
    }
    
    /**
     * Get the array defining the y grid.
     * @return   array defining y axis.
     */
    public double[] getYGrid() {
        // The default y grid takes the longest row, so ragged rows all get a coordinate. For rows
        // of length 3 and 5, it is 0..4. A null row here throws.
        if (yGrid == null && zValues != null) {
            int max = 0;
            for (int i=0; i<zValues.length; i++)
                if (zValues[i].length > max)
                    max = zValues[i].length;
            double[] grid = new double[max];
            for (int i=0; i<max; i++) {
                double d = i;
                grid[i] = d;
            }
            return(grid);
        }
        return(yGrid);
    }
    
    /**
     * Set the array defining the 2D data grid.
     * @param g   2D array defining data grid.
     */
    public void setZValues(double[][] g) {
        zValues = g;
        
        int type = 11;
        JCData3dGridIndex idx = new JCData3dGridIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dGridDataEvent(this, type, idx));
    }
    
    public double[][] getZValues() {
        return(zValues);
    }
    
    /**
     * Returns the number of x values.
     * return <code>int</code>
     */
    public int getNumX() {
        if (zValues == null) return(0);
        return(zValues.length);
    }
    
    /**
     * Returns the minimum length of all the y values.
     * return <code>int</code>
     */
    public int getNumY() {
        // Uses the shortest row so every index below the result is valid in every row. A null row
        // gives 0.
        if (zValues == null || zValues.length == 0) return(0);
        int min=Integer.MAX_VALUE;
        for (int i=0; i<zValues.length; i++) {
            if (zValues[i] == null) return(0);
            if (zValues[i].length < min) min = zValues[i].length;
        }
        return(min);
    }
    
    /**
     * Returns labels for each value in the x grid.
     * @return <code>String[]</code> of labels.
     */
    public String[] getXLabels() { return(xLabels);}
    
    /**
     * Sets labels for each value in the x grid. If null is set, the grid
     * is no longer labelled.
     */
    public void setXLabels(String[] newxLabels) {
        this.xLabels = newxLabels;
        
        int type = 13;
        JCData3dGridIndex idx = new JCData3dGridIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dGridDataEvent(this, type, idx));
        
    }
    
    /**
     * Returns labels for each value in the y grid.
     * @return <code>String[]</code> of labels.
     */
    public String[] getYLabels() { return(yLabels);}
    
    /**
     * Sets labels for each value in the y grid. If null is set, the grid
     * is no longer labelled.
     */
    public void setYLabels(String[] newyLabels) {
        this.yLabels = newyLabels;
        
        int type = 15;
        JCData3dGridIndex idx = new JCData3dGridIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dGridDataEvent(this, type, idx));
        
    }
    
    // -- cloneable implementation ------------------------------------------------------
    
    public Object clone() {
        try {
            Base3dGridDataSource copy = (Base3dGridDataSource)super.clone();
            if (xGrid != null) {
                copy.xGrid = (double[])xGrid.clone();
            }
            if (yGrid != null) {
                copy.yGrid = (double[])yGrid.clone();
            }
            if (zValues != null) {
                // This is a deep copy of each row, so editing the copy's data leaves the original
                // unchanged.
                copy.zValues = (double[][])zValues.clone();
                for (int i=0; i < zValues.length; i++) {
                    if (zValues[i] != null) {
                        copy.zValues[i] = (double[])zValues[i].clone();
                    }
                }
            }
            if (xLabels != null) {
                copy.xLabels = (String[])xLabels.clone();
            }
            if (yLabels != null) {
                copy.yLabels = (String[])yLabels.clone();
            }
            // The copy starts with no listeners, so its changes do not notify the original's
            // observers.
            copy.chartDataListeners = null;
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Base3dGridDataSource does not support cloneable.");
        }
    }
    
}

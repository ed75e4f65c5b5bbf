package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.Chart3dPointDataModel;
import com.klg.jclass.chart3d.JCData3dPointIndex;
import com.klg.jclass.chart3d.LabelledChart3dPointDataModel;
import com.klg.jclass.chart3d.event.Chart3dPointDataEvent;

import java.io.Serializable;

import javax.vecmath.Point3d;

/**
 * A Base3dPointDataSource is an array of non-uniform 3d points
 */
public class Base3dPointDataSource extends Base3dDataSource
implements Chart3dPointDataModel, LabelledChart3dPointDataModel, Cloneable, Serializable
{
    
    /**
     * points[s] holds series s, and a null series is allowed.
     */
    protected Point3d[][] points;
    
    /** String labels for each series. Null if not used. */
    protected String[] seriesLabels;
    
    public Base3dPointDataSource() {
        super();
    }
    
    public Base3dPointDataSource(String datasetName, Point3d[][] points) {
        super();
        
        // set datasource name
        if (datasetName != null) {
            this.dataSourceName = datasetName;
        }
        
        this.points = points;
        
        int type = 2;
        JCData3dPointIndex idx = new JCData3dPointIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dPointDataEvent(this, type, idx));
    }
    
    public void setDataSourceName(String value) {
        this.dataSourceName = value;
        
        int type = 1;
        JCData3dPointIndex idx = new JCData3dPointIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dPointDataEvent(this, type, idx));
        
    }
    
    
    /**
     * Sets the array of non-uniform 3D points
     * @param pp the points
     */
    public void setPoints(Point3d[][] pp) {
        this.points = pp;
        
        int type = 3;
        JCData3dPointIndex idx = new JCData3dPointIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dPointDataEvent(this, type, idx));
        
    }
    
    /**
     * Get the array of points.
     * @return point array
     */
    public Point3d[][] getPoints() {
        return(points);
    }
    
    /**
     * Returns the number of series.
     */
    public int getNumSeries() {
        if (points == null) return(0);
        return(points.length);
    }
    
    /**
     * Returns labels for each series defined by the points.
     * @return <code>String[]</code> of labels.
     */
    public String[] getSeriesLabels() { return(seriesLabels);}
    
    /**
     * Sets labels for each series. If null is set, series
     * are no longer labelled.
     */
    public void setSeriesLabels(String[] newpointLabels) {
        this.seriesLabels = newpointLabels;
        
        int type = 11;
        JCData3dPointIndex idx = new JCData3dPointIndex(-100, -100);
        fireChart3dDataEvent(new Chart3dPointDataEvent(this, type, idx));
    }
    
    // -- cloneable implementation ------------------------------------------------------
    
    public Object clone() {
        try {
            Base3dPointDataSource copy = (Base3dPointDataSource)super.clone();
            // copy points
            if (points != null) {
                copy.points = (Point3d[][])this.points.clone();
                for (int i=0; i < points.length; i++) {
                    if (points[i] != null) {
                        copy.points[i] = (Point3d[])this.points[i].clone();
                        for (int j=0; j < points[i].length; j++) {
                            // Each Point3d is copied on its own, because the array clone only
                            // copies references and a shared point would be mutable from both
                            // sources. A null point in a series throws here.
                            copy.points[i][j] = new Point3d(this.points[i][j]);
                        }
                    }
                }
            }
            // copy series labels
            if (seriesLabels != null) {
                copy.seriesLabels = (String[])seriesLabels.clone();
            }
            // reset listener list
            copy.chartDataListeners = null;
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Base3dPointDataSource does not support cloneable.");
        }
    }
    
}

/*
 * Pairs a series and point index with a distance to the eye. The defaults of -1, -1 and
 * Double.MAX_VALUE mark a point that has not been set.
 */
package com.klg.jclass.chart3d;

import java.io.Serializable;

public class SortPoint implements Serializable {

    protected int series = -1;
    protected int point = -1;
    /**
     * MAX_VALUE puts an unset point as far from the eye as a double allows.
     */
    protected double distanceToEye = Double.MAX_VALUE;

    public SortPoint() {
    }
    
    public SortPoint(int series, int point, double distanceToEye) {
        this.series = series;
        this.point = point;
        this.distanceToEye = distanceToEye;
    }
       
    public void setSeries(int series) {
        this.series = series;
    }
    public int getSeries() {
        return series;
    }
    
    public void setPoint(int point) {
        this.point = point;
    }
    public int getPoint() {
        return point;
    }
    
    public void setDistanceToEye(double distanceToEye) {
        this.distanceToEye = distanceToEye;
    }
    public double getDistanceToEye() {
        return distanceToEye;
    }
    
    @Override
    public String toString () {
        return ("series:"+series+" point:"+point+ " distanceToEye:"+ distanceToEye);
    }
}

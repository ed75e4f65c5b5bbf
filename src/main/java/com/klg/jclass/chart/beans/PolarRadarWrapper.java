/*
 * Carries polar and radar settings between a JCPolarRadarChartFormat, a JCChartArea and
 * PolarRadarEditor. setWrapperValues reads the angle unit from the area and the other four fields
 * from the format, and setPropertyValues writes them back, angle unit first. Both methods call
 * into their arguments unconditionally, so neither may be null.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCPolarRadarChartFormat;

import java.io.Serializable;

/**
 * A handy wrapper class for PolarRadar editors
 */
public class PolarRadarWrapper implements Serializable {
    protected double originBase;
    protected double yAxisAngle;
    protected int angleUnit;
    protected boolean halfRange;
    protected boolean circularGrid;
    
    public PolarRadarWrapper() {}
    
    public PolarRadarWrapper(double ob, double ya, int un, boolean hr, boolean cg) {
        originBase   = ob;
        yAxisAngle   = ya;
        angleUnit    = un;
        halfRange    = hr;
        circularGrid = cg;
    }
    
    public void setWrapperValues(JCPolarRadarChartFormat viewFmt, JCChartArea area) {
        originBase   = viewFmt.getOriginBase();
        yAxisAngle   = viewFmt.getYAxisAngle();
        angleUnit    = area.getAngleUnit();
        halfRange    = viewFmt.isHalfRange();
        circularGrid = viewFmt.isRadarCircularGrid();
    }
    
    public void setPropertyValues(JCPolarRadarChartFormat viewFmt, JCChartArea area) {
        area.setAngleUnit(angleUnit);
        viewFmt.setOriginBase(originBase);
        viewFmt.setYAxisAngle(yAxisAngle);
	viewFmt.setHalfRange(halfRange);
        viewFmt.setRadarCircularGrid(circularGrid);
    }
    /**
     * Writes originBase, yAxisAngle, angleUnit, halfRange and circularGrid joined by commas, e.g.
     * 0.0,90.0,1,false,true, the same order PolarRadarEditor.setAsText reads its five tokens in.
     */
    public String toString() {
        String str = ""+originBase;
        str += ","+yAxisAngle;
        str += ","+angleUnit;
        str += ","+halfRange;
        str += ","+circularGrid;
        return str;
    }
}

package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * This class stores configuration parameters for a Polar Chart 
 * or a Radar Chart. 
 * 
 * An instance of this class can be accessed through the 
 * {@link com.klg.jclass.chart.ChartDataView#getPolarRadarChartFormat getPolarRadarChartFormat} method
 * on {@link com.klg.jclass.chart.ChartDataView ChartDataView}.
 */
public class JCPolarRadarChartFormat implements JCChartTypeFormat,OutlineConfigurable,Serializable
{
    protected Changeable parent    = null;
    protected int        outlineStyle = 0;



    /**
     * Construct a default JCPolarRadarChartFormat
     */
    public JCPolarRadarChartFormat()
    { }


    /**
     * Construct a default JCPolarRadarChartFormat.
     *
     * @param parent The object which should be notified if attributes of this object change
     */ 
    public JCPolarRadarChartFormat(Changeable parent)
    { this.parent = parent; }


    /**
     * Set the parent of this object
     *
     * @param parent The object which should be notified if attributes of this object change
     */
    public void setParent(ChartDataView parent)
    { this.parent = parent; }


    /**
     * Returns null when there is no ChartDataView parent; every caller checks for null before use.
     */
    protected JCAxis getYAxis()
    {
        JCAxis yAxis = null;
        if (parent != null && parent instanceof ChartDataView)
            yAxis = ((ChartDataView)parent).getYAxis();

        return yAxis;
    }


    /**
     * The theta axis is the view's X axis.
     */
    protected JCAxis getThetaAxis()
    {
        JCAxis thetaAxis = null;
        if (parent != null && parent instanceof ChartDataView)
            thetaAxis = ((ChartDataView)parent).getXAxis();

        return thetaAxis;
    }


    protected int getCurrentAngleUnit()
    {
        // 2 is the fallback unit used when no ChartDataView parent is present to supply the chart
        // area's unit.
        int currentUnit = 2;
        if (parent != null && parent instanceof ChartDataView)
            currentUnit = ((ChartDataView)parent).getParent().getChartArea().getAngleUnit();

        return currentUnit;
    }

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    //          setYAxis Angle Methods
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------


    /**
     * Set the Y Axis to property follow the given angle, from the middle of the
     * polar chart.
     *
     * @param yAxisAngle The angle, in the chart area's current angle unit, the Y Axis is to be rotated.
     */
     public void setYAxisAngle(double yAxisAngle)
     { setYAxisAngle(getCurrentAngleUnit(), yAxisAngle); }


    /**
     * Set the Y Axis to property follow the given angle in the specified
     * angleUnit, from the middle of the polar chart.
     *
     * @param angleUnit The units that the yAxisAngle is expressed in
     * @param yAxisAngle The angle that the Y Axis should be moved to.
     */
     public void setYAxisAngle(int angleUnit,double yAxisAngle)
     {
         // Without an axis the call does nothing and the parent is not notified.
         JCAxis yAxis = getYAxis();
         if (yAxis != null)
         {
             yAxis.setYAxisAngle(angleUnit,yAxisAngle);
             if (parent != null)
                 parent.setChanged(true,2);
         }
     }


    /**
     * Return the angle that the Y Axis property follows, from the
     * middle of the polar chart.
     */
    public double getYAxisAngle()
    { return getYAxisAngle(getCurrentAngleUnit()); }


    /**
     * Return the angle that the Y Axis property follows, from the
     * middle of the polar chart.
     *
     * @param angleUnit The units that the angle should be returned in (Degree, Radian or Gradian)
     */
    public double getYAxisAngle(int angleUnit)
    {
        JCAxis yAxis = getYAxis();
        if (yAxis != null)
            return yAxis.getYAxisAngle(angleUnit);
        // 0 is returned when there is no axis to ask.
        return 0;
    }





    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    //          OriginBase Angle Methods
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------


    /**
     * Set the Theta Axis to property follow the given angle for the origin base
     * in the chart area's current angle unit, from the middle of the polar chart.
     *
     * @param originBaseAngle The angle the Theta Axis is to be rotated.
     */
     public void setOriginBase(double originBaseAngle)
     { setOriginBase(getCurrentAngleUnit(), originBaseAngle); }


    /**
     * Set the Theta Axis to property follow the given angle in the specified
     * angleUnit for the origin base, from the middle of the polar chart.
     *
     * @param angleUnit The units in which the angle is specified
     * @param originBaseAngle The angle that the Theta Axis should be moved to.
     */
     public void setOriginBase(int angleUnit,double originBaseAngle)
     {
         // The origin base is stored on the theta axis's polar parameters, not on this object.
         JCAxis thetaAxis = getThetaAxis();
         if (thetaAxis != null)
         {
             thetaAxis.polarAxisParams.setOriginBase(angleUnit, originBaseAngle);
             if (parent != null)
                 parent.setChanged(true,2);
         }
     }


    /**
     * Return the angle that the origin base property follows, from the
     * middle of the polar chart.
     */
    public double getOriginBase()
    { return getOriginBase(getCurrentAngleUnit()); }


    /**
     * Return the angle that the origin base property follows, from the
     * middle of the polar chart.
     *
     * @param angleUnit The units that the angle is to be returned in
     */
    public double getOriginBase(int angleUnit)
    {
        JCAxis thetaAxis = getThetaAxis();
        if (thetaAxis != null)
            return thetaAxis.polarAxisParams.getOriginBase(angleUnit);
        // 0 is returned when there is no theta axis.
        return 0;
    }

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    //          HalfRange Methods
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------


    /**
     * Set whether the angle range of the polar chart should be one half
     * the full 360 degrees.
     *
     * @param halfRange If true, the angle range of the polar chart
     *  will cover half the circle.
     */
    public void setHalfRange(boolean halfRange)
    {
        JCAxis thetaAxis = getThetaAxis();
        if (thetaAxis != null)
        {
            // The half-range flag also lives on the theta axis, so it is lost if the view's X axis
            // is replaced.
            thetaAxis.polarAxisParams.setPolarHalfRange(halfRange);
            if (parent != null)
                parent.setChanged(true,2);
        }
    }


    /**
     * Return whether the angular range of this polar chart should be
     * one half the full 360 degrees.
     */
    public boolean isHalfRange()
    {
        JCAxis thetaAxis = getThetaAxis();
        if (thetaAxis != null)
            return thetaAxis.polarAxisParams.isPolarHalfRange();
        // Reports false when no theta axis is available.
        return false;
    }



    //---------------------------------------------------------------------
    //---------------------------------------------------------------------
    //          CircularGrid Methods
    //---------------------------------------------------------------------
    //---------------------------------------------------------------------

    /**
     * Set whether the grid lines radiating from the center of the polar chart should
     * be drawn as circles.
     *
     * @param circularGrid If true, the grid of the radar chart
     *  will be drawn as concentric circles.
     */
    public void setRadarCircularGrid(boolean circularGrid)
    {
        JCAxis yAxis = getYAxis();
        if (yAxis != null)
        {
            // The circular grid flag is held by the Y axis's polar parameters.
            yAxis.polarAxisParams.setCircularGrid(circularGrid);
            if (parent != null)
                parent.setChanged(true,2);
        }
    }


    /**
     * Return true if the grid radiating from the center of the radar
     * chart is set to be drawn as circles on a Radar Chart.
     */
    public boolean isRadarCircularGrid()
    {
        JCAxis yAxis = getYAxis();
        if (yAxis != null)
            return yAxis.polarAxisParams.isCircularGrid();
        // Without a Y axis this reports true, unlike the other getters, which report false or 0.
        return true;
    }

    //------------------------------------------------------------------------

    /**
     * Return the OutlineStyle.
     */
    public int getOutlineStyle()
    {
        return this.outlineStyle;
    }
    
    /**
     * Set the OutlineStyle.
     */
    public void setOutlineStyle(int outlineStyle)
    {
        // Unlike the pie format, all three values 0 to 2 are accepted and stored here.
        if (outlineStyle < 0 ||
            outlineStyle > 2)
        {
            throw new IllegalArgumentException("OutlineStyle must be one of OUTLINE_STYLE, SERIES_LINE_STYLE, or CHART_AREA_FOREGROUND.");
        }
        // No equality check, so setting the same style still notifies the parent.
        this.outlineStyle = outlineStyle;
        if (parent != null)
            parent.setChanged(true,34);
    }

}

package com.klg.jclass.chart;

import com.klg.jclass.util.ImageMapInfo;

import java.awt.Point;
import java.io.Serializable;
import java.util.Locale;

/**
 * This class stores configuration parameters for a Pie Chart.
 * These include the ways in which the slices of the pie chart are ordered, and parameters
 * necessary for combining slices into a single "Other" slice.
 *
 * An instance of this class can be accessed through the 
 * {@link com.klg.jclass.chart.ChartDataView#getPieChartFormat getPieChartFormat} method
 * on {@link com.klg.jclass.chart.ChartDataView ChartDataView}.
 *
 */
public class JCPieChartFormat implements JCChartTypeFormat,OutlineConfigurable,Serializable
{
    protected String    otherLabel          = null;
    protected JCChartStyle otherStyle       = null;
    protected ImageMapInfo[] otherImageMapInfo = null;
    protected ImageMapInfo otherLegendImageMapInfo = null;
    protected int       thresholdMethod     = 0;
    protected double    thresholdValue      = 0;
    protected int       sortOrder           = DATA_ORDER;
    protected int       minSlices           = 1;
    protected Point[]   explodeList;
    protected int       explodeOffset       = 10;
    protected double    startAngle          = 135;
    protected int       outlineStyle        = 0;
    protected Changeable parent             = null;

    /**
     * A flag to indicate that items with values less than the
     * threshold setting should be placed in an "other" slice.
     *
     * @see #setThresholdMethod
     */
    public static final int SLICE_CUTOFF    = 0;
    /**
     * A flag to indicate that the sum of items equivalent to the
     * threshold setting should be placed in an "other" slice.
     *
     * @see #setThresholdMethod
     */
    public static final int PIE_PERCENTILE  = 1;
    /**
     * A flag to indicate that items in the chart should be sorted 
     * in the same order in which they are stored in the 
     * {@link com.klg.jclass.chart.ChartDataModel ChartDataModel}.
     *
     * @see #setSortOrder
     */
    public static final int DATA_ORDER      = 0;
    /**
     * A flag to indicate that items in the chart should be sorted from smallest
     * to largest.
     *
     * @see #setSortOrder
     */
    public static final int ASCENDING_ORDER = 1;
    /**
     * A flag to indicate that items in the chart should be sorted from largest
     * to smallest.
     *
     * @see #setSortOrder
     */
    public static final int DESCENDING_ORDER= 2;
    /**
     * Pass this identifier to the methods which take key values to set the
     * attribute for the "Other" slice.
     */
    public static final int OTHER_SLICE = -10;
    /**
     * Pass this identifier to the methods which take key values to set the
     * attribute for all slices.
     */
    public static final int ALL = -20;


    /**
     * Construct a default JCPieChartFormat object.
     */
    public JCPieChartFormat()
    { }


    /**
     * Construct a default JCPieChartFormat object, giving the Changeable which can be notified 
     * when the attributes of this object change.
     */ 
    public JCPieChartFormat(Changeable parent)
    { this.parent = parent; }


    /**
     * Set the parent of this object.
     */
    public void setParent(ChartDataView parent)
    { this.parent = parent; }


    //------------------------------------------------------------------------

    /**
     * Return the threshold method used to cut off the smallest slices.
     */
    public int getThresholdMethod()
    { return thresholdMethod; }


    /**
     * Specify a threashold method that is to be used to cut off slices.
     * A {@link #thresholdValue} must be set to use this method.
     * The legal values that this method accepts are {@link #SLICE_CUTOFF}
     * and {@link #PIE_PERCENTILE}.
     *
     * @param thresholdMethod The method used to cut off slices
     * @see #setThresholdValue
     */
    public void setThresholdMethod(int thresholdMethod)
    {
        // Setting the value already held returns before validation, so re-passing the current
        // method never throws and never notifies the parent.
        if (thresholdMethod == this.thresholdMethod)
            return;
        switch (thresholdMethod)
        {
            case SLICE_CUTOFF:
            case PIE_PERCENTILE:
                this.thresholdMethod = thresholdMethod;
                break;
            default:
                throw new IllegalArgumentException("Invalid value for ThresholdMethod in JCPieChartFormat.  Must be one of SLICE_CUTOFF or PIE_PERCENTILE");
        }
        // Change code 34 is passed for every threshold, slice-count and outline change in this
        // class; sort order, explosion and start angle use 2 instead.
        if (parent != null)
            parent.setChanged(true, 34);
    }



    /**
     * Return the threshold value used in combination with the thresholdMethod to decide how small to cut off the pie slices.
     */
    public double getThresholdValue()
    { return thresholdValue; }


    /**
     * Set the threashold value used in combination with the method set by
     * {@link #setThresholdMethod}.  This sets the cut off percentage below 
     * which slices will be added to the "other" slice.
     *
     * @param thresholdValue The cut off value to use for data point slices
     * @see #setThresholdMethod
     */
    public void setThresholdValue(double thresholdValue)
    {
        // Equality is checked before the range test, so passing the current value is a no-op even
        // if it lies outside 0 to 100.
        if (thresholdValue == this.thresholdValue)
            return;
        // The value is treated as a percentage: 0 and 100 are accepted, so 100.5 or -0.1 throws
        // and leaves the old value in place.
        if (thresholdValue < 0 || thresholdValue > 100.0)
            throw new IllegalArgumentException("ThresholdValue must be between 0.0 and 100.0");
        this.thresholdValue = thresholdValue;
        if (parent != null)
            parent.setChanged(true, 34);
    }



    /**
     * Return the sort order for the pie slices.
     */
    public int getSortOrder()
    { return sortOrder; }


    /**
     * Specify the sort order for the pie slices.  Passing DATA_ORDER will
     * cause slices to be ordered in the appropriate places as the percentage
     * of the pie they add up to in the ChartDataModel.
     *
     * @param sortOrder The sort order to apply to the pie slices.  The legal
     *      values that this method accepts are {@link #DATA_ORDER},
     *      {@link #ASCENDING_ORDER} and {@link #DESCENDING_ORDER}.
     */
    public void setSortOrder(int sortOrder)
    {
        // Early return keeps redundant calls from marking the view changed.
        if (sortOrder == this.sortOrder)
            return;

        switch (sortOrder)
        {
            case DATA_ORDER:
            case ASCENDING_ORDER:
            case DESCENDING_ORDER:
                break;
            default:
                throw new IllegalArgumentException("Invalid value for SortOrder in JCPieChartFormat.  Must be one of ASCENDING_ORDER, " +
                                                   "DESCENDING_ORDER or DATA_ORDER");
        }
        // Reached only after the switch has accepted one of the three order constants.
        this.sortOrder = sortOrder;
        if (parent != null)
            parent.setChanged(true, 2);
    }


    //------------------------------------------------------------------------



    /**
     * Return the minimum number of slices which may appear after the "other"
     * slice has been added to combine all the small slices.
     */
    public int getMinSlices()
    { return minSlices; }


    /**
     * Specify the minimum number of legitimate slices that should appear after the "other"
     * slice is added.
     *
     * @param minSlices Minimum legal slices to display
     */
    public void setMinSlices(int minSlices)
    {
        // No range is enforced here; zero or negative counts are stored as given.
        if (this.minSlices == minSlices)
            return;

        this.minSlices = minSlices;
        if (parent != null)
            parent.setChanged(true, 34);
    }
    //------------------------------------------------------------------------


    /**
     * Return the label applied to the "other" slice.
     */
    public String getOtherLabel()
    { 
        // The label is resolved lazily and then cached, so a later locale change on the view does
        // not alter an already computed label.
        if (otherLabel == null)
        {
            Locale locale = Locale.getDefault();
            // A parent that is a Changeable but not a ChartDataView falls back to the JVM default
            // locale.
            if (parent != null && parent instanceof ChartDataView)
                locale = ((ChartDataView)parent).locale;
            otherLabel = JCChartBundle.string("com.klg.jclass.chart.Key3",locale);
        }
        return otherLabel;
    }


    /**
     * Specify the label to use on the "other" slice.
     *
     * @param otherLabel The label to apply to the "other" slice.
     */
    public void setOtherLabel(String otherLabel)
    {
        // When the stored label is null, even a null argument is stored and the parent is notified
        // again.
        if (this.otherLabel != null && this.otherLabel.equals(otherLabel))
            return;

        this.otherLabel = otherLabel;
        if (parent != null)
            parent.setChanged(true, 33);
    }
    //------------------------------------------------------------------------


    /**
     * Return the style for the "other" slice.
     */
    public JCChartStyle getOtherStyle()
    {
        // The default style is created once on first access; later parent changes do not rebuild
        // it.
        if (otherStyle == null)
        {
            if (parent != null && parent instanceof ChartDataView)
                otherStyle = JCChartStyle.makeDefault(((ChartDataView)parent).getParent(), parent, true);
            else
                otherStyle = new JCChartStyle();
        }
        return otherStyle;
    }


    /**
     * Specify the style to apply to the "other" slice.
     *
     * @param otherStyle The style to apply to the "other" slice
     */
    public void setOtherStyle(JCChartStyle otherStyle)
    {
        // Null is silently ignored, so the "other" style can never be cleared back to the lazily
        // built default.
        if (otherStyle == null)
            return;

        this.otherStyle = otherStyle;
        if (parent != null)
            parent.setChanged(true, 17);
    }

    //------------------------------------------------------------------------


    /**
     * Get the pie slices that have been listed for explosion.
     */
    public Point[] getExplodeList()
    {
        return explodeList;
    }


    /**
     * Specify the slices which will be exploded.  This method allows
     * you to explode the specified slices from the center of the pie.
     * The explode list can specify which series and point in that
     * series to explode.
     * <BR><BR>
     * Each point in the explode list is represented by a Point object.
     * <code> new Point(seriesIndex, pointIndex)</code>
     *
     * @param explodeList An array of points which describes which slices to explode
     */
    public void setExplodeList(Point[] explodeList)
    {
        // The array is kept by reference; a caller editing it afterwards changes which slices
        // explode without a change notification.
        this.explodeList = explodeList;
        if (parent != null)
            parent.setChanged(true, 2);
    }



    /**
     * Return the distance that exploded slices will jump from the center of the pie.
     */
    public int getExplodeOffset()
    {
        return explodeOffset;
    }


    /**
     * Set the distance that exploded slices jump from the center of the pie.
     *
     * @param explodeOffset The distance from the center that an exploded slice will jump to.
     */
    public void setExplodeOffset(int explodeOffset)
    {
        // Unlike the other setters there is no equality check, so every call notifies the parent.
        this.explodeOffset = explodeOffset;
        if (parent != null)
            parent.setChanged(true, 2);
    }

    //------------------------------------------------------------------------


    /**
     * Return the angle that the pie slices are offset from East (0 degrees).
     */
    public double getStartAngle()
    {
        return startAngle;
    }


    /**
     * Set the angle that the pie slices are offset from East (0 degrees).
     * 
     * @param startAngle A value in degrees, between 0 and 360
     */
    public void setStartAngle(double startAngle)
    {
        // Only 0 through 360 inclusive are accepted; 360 is kept as given rather than reduced to
        // 0.
        if (startAngle == this.startAngle)
            return;

        if (startAngle < 0 || startAngle > 360.0)
            throw new IllegalArgumentException("StartAngle must be between 0.0 and 360.0 degrees");
        this.startAngle = startAngle;
        if (parent != null)
            parent.setChanged(true, 2);
    }

    //------------------------------------------------------------------------


    /**
     * Return ImageMapInfos for the "Other" label.
     */
    public ImageMapInfo[] getOtherImageMapInfo()
    {
        return otherImageMapInfo;
    }
    /**
     * Set ImageMapInfos for the "Other" label.
     * @param otherImageMapInfo ImageMapInfos for the Other label.
     */
    public void setOtherImageMapInfo(ImageMapInfo[] otherImageMapInfo)
    {
        // These setters do not notify the parent, so a change here does not by itself mark the
        // chart as changed.
        this.otherImageMapInfo = otherImageMapInfo;
    }


    //------------------------------------------------------------------------


    /**
     * Return the ImageMapInfo for the legend symbol for the "other" slice.
     */
    public ImageMapInfo getOtherLegendImageMapInfo()
    {
        return otherLegendImageMapInfo;
    }
    /**
     * Set the ImageMapInfo for the legend symbol for the "other" slice.
     * @param otherLegendImageMapInfo The ImageMapInfo for the legend symbol for the "other" slice.
     */
    public void setOtherLegendImageMapInfo(ImageMapInfo otherLegendImageMapInfo)
    {
        this.otherLegendImageMapInfo = otherLegendImageMapInfo;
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
    public void setOutlineStyle(int outlineStyle) {
        // Values 0 to 2 pass the range test, but only 0 and 2 are ever stored.
        if (outlineStyle < 0 ||
            outlineStyle > 2) {
            throw new IllegalArgumentException("OutlineStyle must be one of OUTLINE_STYLE or"+
                "CHART_AREA_FOREGROUND.");
        }
        // style 1 is not used for pie charts and is ignored
        if (outlineStyle == 1)
        {
            // Returning here keeps the previous style and sends no change notice.
            return;
        }
        else
        {
            this.outlineStyle = outlineStyle;
            if (parent != null)
                parent.setChanged(true, 34);
        }
    }

}

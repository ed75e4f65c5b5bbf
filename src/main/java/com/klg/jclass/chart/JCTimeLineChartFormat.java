package com.klg.jclass.chart;

import java.io.Serializable;

import javax.swing.SwingConstants;

/**
 * This class stores configuration parameters for a TimeLine Chart. These
 * include the ability to specify the height/size of a track and how to label
 * events (intervals) in the chart.
 *
 * An instance of this class can be accessed through the 
 * {@link com.klg.jclass.chart.ChartDataView#getTimeLineChartFormat getTimeLineChartFormat} 
 * method on {@link com.klg.jclass.chart.ChartDataView ChartDataView}.
 *
 */
public class JCTimeLineChartFormat implements JCChartTypeFormat,PercentageOfAvailableHeight,Serializable
{
	/**
	 * Do not label the interval at all.
	 */
	public static final int INTERVAL_LABEL_NONE = 0;
	/**
	 * Label the interval by using the name of the ChartDataViewSeries.
	 */
	public static final int INTERVAL_LABEL_SERIES = 1;
	/**
	 * Label the interval by using the label associated with the particular data point.
	 */
	public static final int INTERVAL_LABEL_DATA = 1<<1;
	/**
	 * Label the interval by using the name of the state.
	 */
	public static final int INTERVAL_LABEL_STATE = 1<<2;
	
    // Fields ==============================================================
    protected Changeable parent  = null;
    /**
     * Valid modes are 1 and 2.
     */
    protected int barHeightMode = 2;
	protected int intervalLabelMode = INTERVAL_LABEL_SERIES;
	protected int labelInset = 5;
	protected double labelThreshold = 1;
	protected int maxSymbolLabelWidth = 100;
	/**
	 * Integer.MAX_VALUE leaves the track height effectively unlimited until a limit is set.
	 */
	protected int maxTrackHeight = Integer.MAX_VALUE;
	protected boolean mergeTracks = true;
	protected int percentageHeight = 70;
	protected int trackPosition = SwingConstants.TOP;
	protected boolean truncateLabels = false;
	protected int truncateMode = 5;
	protected boolean useEllipsisWhenTruncating = true;
	protected int layoutType = 0;
	protected boolean ascendingTracks = false;

    // Constructors ========================================================

    /**
     * Construct a default JCTimeLineChartFormat.
     */
    public JCTimeLineChartFormat()
    { }


    /**
     * Construct a JCTimeLineChartFormat, specifing a Changeable object which will be
     * notified when the attributes of this object change.
     *
     * @param parent The Changeable object to be the parent of this one
     */
    public JCTimeLineChartFormat(Changeable parent)
    { this.parent = parent; }


    /**
     * Set the parent of this object.
     */
    public void setParent(ChartDataView parent)
    { this.parent = parent; }

    // Methods =============================================================


    /**
     * Set the maximum height of the track of the TimeLine in pixels.
     *
     * @param maxTrackHeight The height of the track in pixels
     */
    public void setMaxTrackHeight(int maxTrackHeight)
    {
		// Validation comes before the equality check, so even the current value throws if it is
		// not positive.
		if (maxTrackHeight <= 0)
            throw new IllegalArgumentException("maxTrackHeight must be positive");
		if (this.maxTrackHeight == maxTrackHeight)
			return;
		this.maxTrackHeight = maxTrackHeight;
		if (parent != null)
			parent.setChanged(true, 2);
    }



    /**
     * Return the height of the TimeLine track measured in pixels.
     */
    public int getMaxTrackHeight()
    { return maxTrackHeight; }


	/**
     * Specify the method by which the tracks should be determined.
     * If a track should be a specific number of pixels or based upon
     * a percentage of the remaining space. The legal values are
     * {@link #HEIGHT_MODE_PIXEL} and {@link #HEIGHT_MODE_PERCENTAGE}
     */
    public void setBarHeightMode(int barHeightMode)
    {
		// Only 1 and 2 are accepted.
		if (barHeightMode < 1 || barHeightMode > 2)
            throw new IllegalArgumentException("barHeightMode must be one of HEIGHT_MODE_PIXEL or HEIGHT_MODE_PERCENTAGE");
		if (this.barHeightMode == barHeightMode)
			return;
        this.barHeightMode = barHeightMode;
		if (parent != null)
			parent.setChanged(true, 2);
    }



    /**
     * Return the method used to determine the size of the TimeLine track.
     */
    public int getBarHeightMode()
    { return barHeightMode; }


	/**
	 * Set the percentage of space used for the tracks.  
	 * 0 means that none of the space is devoted to the tracks.  100 means that
	 * the entire space is devoted to the tracks.
	 *
	 */
	public void setPercentageHeight(int percentageHeight)
	{
		// Both ends are inclusive: 0 gives the tracks no space, 100 gives them all of it.
		if (percentageHeight < 0 || percentageHeight > 100)
			throw new IllegalArgumentException("PercentageHeight must be between 0 and 100");
		if (this.percentageHeight==percentageHeight)
			return;
		this.percentageHeight = percentageHeight;
		if (parent != null)
			parent.setChanged(true, 2);
	}
	/**
	 * Get the percentage of space used to draw tracks.
	 *
	 * @return int the percentage of space that is devoted to the tracks.
	 */
	public int getPercentageHeight()
	{
		return this.percentageHeight;
	}


	/**
	 * Set the minimum value of the interval that will be labelled. By specifying 
	 * a threshold value, all "chunks" of the intervals that are less than this value
	 * will not be labelled.
	 *
	 */
	public void setLabelThreshold(double labelThreshold)
	{
		// Zero is allowed.
		if (labelThreshold < 0)
            throw new IllegalArgumentException("LabelThreshold must be non-negative.");
		if (this.labelThreshold == labelThreshold)
			return;
		this.labelThreshold = labelThreshold;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	/**
	 * Get the minimum value of intervals to display.
	 *
	 * @return double the minimum value of an interval to display.
	 */
	public double getLabelThreshold()
	{
		return this.labelThreshold;
	}

    /**
     * Sets which labels intervals get, as a bit mask of the INTERVAL_LABEL flags.
     */
    public void setIntervalLabelMode(int intervalLabelMode)
    {
		// Any combination of the three flags is accepted: values 0 to 7, since SERIES|DATA|STATE
		// is 1|2|4 = 7.
		if (intervalLabelMode < INTERVAL_LABEL_NONE || intervalLabelMode >= (INTERVAL_LABEL_SERIES | INTERVAL_LABEL_DATA | INTERVAL_LABEL_STATE) + 1)		
			throw new IllegalArgumentException("intervalLabelMode must be INTERVAL_LABEL_NONE or some OR'ed combination of INTERVAL_LABEL_SERIES,INTERVAL_LABEL_DATA, and INTERVAL_LABEL_STATE.");
		// Validation runs first, so an out-of-range value throws even though it could never equal
		// the stored one.
		if (this.intervalLabelMode == intervalLabelMode)
			return;

		this.intervalLabelMode = intervalLabelMode;
		
		if (parent != null)
			parent.setChanged(true, 2);
    }

    public int getIntervalLabelMode()
    { return intervalLabelMode; }
	
	/**
	 * This setter and the two truncation flag setters have no equality check and notify on every
	 * call.
	 */
	public void setMergeTracks(boolean mergeTracks)
	{
		this.mergeTracks = mergeTracks;
		if (parent != null)
			parent.setChanged(true, 2);
	}
	
	public boolean isMergeTracks()
	{ return mergeTracks; }

	/**
	 * Sets the number of pixels by which the internal state labels will be inset from the
	 * starting edge of the chart.
	 */
	public void setLabelInset(int labelInset)
	{
		// Zero is allowed and means no inset.
		if (labelInset < 0)
            throw new IllegalArgumentException("LabelInset must be non-negative.");
		if (this.labelInset == labelInset)
			return;
		this.labelInset = labelInset;
		if (parent != null)
			parent.setChanged(true, 2);
	}
	
	public int getLabelInset()
	{ return labelInset; }


	public void setTruncateLabels(boolean truncateLabels)
	{
		this.truncateLabels = truncateLabels;
		if (parent != null)
			parent.setChanged(true, 2);
	}
	
	public boolean isTruncateLabels()
	{ return truncateLabels; }


	public void setUseEllipsisWhenTruncating(boolean useEllipsisWhenTruncating)
	{
		this.useEllipsisWhenTruncating = useEllipsisWhenTruncating;
		if (parent != null)
			parent.setChanged(true, 2);
	}
	
	public boolean isUseEllipsisWhenTruncating()
	{ return useEllipsisWhenTruncating; }


    public void setTruncateMode(int truncateMode)
    {
		// Six truncation modes are accepted, numbered 0 to 5.
		if (truncateMode < 0 || truncateMode > 5)
            throw new IllegalArgumentException("truncateMode must be one of JCUtil.TRUNCATE_LEFT, JCUtil.TRUNCATE_RIGHT, JCUtil.TRUNCATE_MIDDLE, JCUtil.TRUNCATE_END, JCUtil.TRUNCATE_LEADING, or JCUtil.TRUNCATE_TRAILING.");
		if (this.truncateMode==truncateMode)
			return;
		this.truncateMode = truncateMode;
		if (parent != null)
			parent.setChanged(true, 2);
    }

    public int getTruncateMode()
    { return truncateMode; }
	
	public void setMaxSymbolLabelWidth(int maxSymbolLabelWidth)
	{
		if (maxSymbolLabelWidth < 0)
			throw new IllegalArgumentException("maxLabelWdith must be non-negative.");
		if (this.maxSymbolLabelWidth == maxSymbolLabelWidth)
			return;
		this.maxSymbolLabelWidth = maxSymbolLabelWidth;
		if (parent != null)
			parent.setChanged(true, 2);
	}
	
	public int getMaxSymbolLabelWidth()
	{ return maxSymbolLabelWidth; }
	
	public void setTrackPosition(int trackPosition)
	{
		// Only TOP, CENTER and BOTTOM are accepted; other SwingConstants values such as LEFT
		// throw.
		if (!(trackPosition == SwingConstants.TOP || trackPosition == SwingConstants.CENTER || trackPosition == SwingConstants.BOTTOM))
			throw new IllegalArgumentException("trackPosition must be one of SwingConstants.TOP, SwingConstants.CENTER, or SwingConstants.BOTTOM.");
		if (this.trackPosition == trackPosition)
			return;
		this.trackPosition = trackPosition;
		if (parent != null)
			parent.setChanged(true, 2);	
	}
	
	public int getTrackPosition()
	{ return trackPosition; }

	public void setLayoutType(int layoutType)
	{
		// Only layout types 0 and 1 are accepted.
		if (!(layoutType == 0 || layoutType == 1))
			throw new IllegalArgumentException("layoutPosition must be one of TimeLineLayout.LAYOUT_DEFAULT or" +
											   "TimeLineLayout.LAYOUT_STEPPED.");
		if (this.layoutType == layoutType)
			return;
		this.layoutType = layoutType;
		if (parent != null)
			parent.setChanged(true, 2);	
	}

	public int getLayoutType()
	{ return layoutType; }
	
	/**
	 * When true, the tracks are ordered ascending.
	 */
	public void setAscendingTracks(boolean ascendingTracks)
	{
		if (this.ascendingTracks == ascendingTracks)
			return;
		this.ascendingTracks = ascendingTracks;
		if (parent != null)
			parent.setChanged(true, 2);
	}
	
	public boolean isAscendingTracks()
	{ return ascendingTracks; }
}

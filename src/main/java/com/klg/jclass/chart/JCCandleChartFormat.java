/*
 * Holds the settings for candle charts: a complex flag, a width mode and a width percentage, and
 * gives access to per-series styles kept in the parent ChartDataView. Each style accessor maps a
 * series number to a slot in the parent's style list as series * getNumSeriesPerData() plus a
 * fixed offset. Setters call setChanged on the parent only when a parent is attached, and style
 * accessors return null or do nothing without one.
 */
package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * The JCCandleChartFormat class holds information on how to handle candle charts.
 */

public class JCCandleChartFormat implements JCChartTypeFormat, PercentageOfAvailableWidth, Serializable
{
	protected boolean complex;
	
	protected ChartDataView parent;
	
	protected int candleWidthMode;
    protected int percentageWidth;
	
	/**
	 * Offsets within one series' block of styles, with the hilo style at offset 0. For example, if
	 * getNumSeriesPerData() returns 4, the rising candle style of series 2 is slot 2 * 4 + 1 = 9.
	 */
	public final static int RISING_CANDLE_INDEX = 1;
	public final static int FALLING_CANDLE_INDEX = 2;
	public final static int CANDLE_OUTLINE_INDEX = 3;
	
	/**
	 * Defaults are simple candles, width mode 1 and 40 percent.
	 */
	public JCCandleChartFormat()
	{
		complex = false;
		parent = null;
		candleWidthMode = 1;
        percentageWidth = 40;
	}
	
	public JCCandleChartFormat(ChartDataView component)
	{
		this();
		parent = component;
	}
	
	public void setParent(ChartDataView component)
	{
		parent = component;
	}
	
	public boolean isComplex()
	{
		return complex;
	}
	
	public void setComplex(boolean c)
	{
		if (complex == c)
			return;
		complex = c;
		if (parent != null)
			parent.setChanged(true, 34);
	}
	
	/**
	 * Uses offset 0 of the series block.
	 */
	public JCChartStyle getHiloStyle(int series)
	{
		JCChartStyle cs = null;
		if (parent != null)
		{
			cs = parent.getChartStyle(series * parent.getNumSeriesPerData());
		}
		return cs;
	}
	
	public void setHiloStyle(int series, JCChartStyle cs)
	{
		if (parent != null)
		{
			parent.setChartStyle(series * parent.getNumSeriesPerData(), cs);
		}
	}
	
	public JCChartStyle getRisingCandleStyle(int series)
	{
		JCChartStyle cs = null;
		if (parent != null)
		{
			cs = parent.getChartStyle(series * parent.getNumSeriesPerData() + RISING_CANDLE_INDEX);
		}
		return cs;
	}
	
	public void setRisingCandleStyle(int series, JCChartStyle cs)
	{
		if (parent != null)
		{
			parent.setChartStyle(series * parent.getNumSeriesPerData() + RISING_CANDLE_INDEX, cs);
		}
	}
	
	public JCChartStyle getFallingCandleStyle(int series)
	{
		JCChartStyle cs = null;
		if (parent != null)
		{
			cs = parent.getChartStyle(series * parent.getNumSeriesPerData() + FALLING_CANDLE_INDEX);
		}
		return cs;
	}
	
	public void setFallingCandleStyle(int series, JCChartStyle cs)
	{
		if (parent != null)
		{
			parent.setChartStyle(series * parent.getNumSeriesPerData() + FALLING_CANDLE_INDEX, cs);
		}
	}
	
	public JCChartStyle getCandleOutlineStyle(int series)
	{
		JCChartStyle cs = null;
		if (parent != null)
		{
			cs = parent.getChartStyle(series * parent.getNumSeriesPerData() + CANDLE_OUTLINE_INDEX);
		}
		return cs;
	}
	
	public void setCandleOutlineStyle(int series, JCChartStyle cs)
	{
		if (parent != null)
		{
			parent.setChartStyle(series * parent.getNumSeriesPerData() + CANDLE_OUTLINE_INDEX, cs);
		}
	}
	
	public int getCandleWidthMode() {
		return candleWidthMode;
	}
	
	/**
	 * Only 1 or 2 pass. The setter calls setChanged with flag 34 even when the value is unchanged,
	 * whereas setPercentageWidth returns early on an equal value and uses flag 2.
	 */
	public void setCandleWidthMode(int cwm) {
		if (cwm < 1 || cwm > 2)
			throw new IllegalArgumentException("CandleWidth mode must be one "
				+ "of WIDTH_MODE_PIXEL or WIDTH_MODE_PERCENTAGE");
		candleWidthMode = cwm;
		if (parent != null)
			parent.setChanged(true, 34);
	}

	/**
	 * Gets the percentage width.
	 */
    public int getPercentageWidth() {
        return percentageWidth;
    }

	/**
	 * Sets the percentage width.
	 * @param percentageWidth The value to set, between 0 and 100
	 */
    public void setPercentageWidth(int percentageWidth) {
        // The range is checked before equality, so any value outside 0 to 100 throws even if it
        // matches the stored width.
        if (percentageWidth < 0 || percentageWidth > 100) {
            throw new IllegalArgumentException ("PercentageWidth must be between 0 and 100");
        } else if (this.percentageWidth == percentageWidth) {
            return;
        }
        this.percentageWidth = percentageWidth;
		if (parent != null) {
		    parent.setChanged(true, 2);
        }
    }

  /** 
	* @return The parent ChartDataView.
	*/
  public ChartDataView getParent() {
    return parent;
  }

}

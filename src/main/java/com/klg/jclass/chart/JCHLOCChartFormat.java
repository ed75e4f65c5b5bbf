package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * Holds HLOC chart formatting information for a ChartDataView object.
 * 
 */
public class JCHLOCChartFormat
	implements JCChartTypeFormat, PercentageOfAvailableWidth, Serializable
{
	/**
	 * Open and close ticks are shown by default, in pixel width mode (1), with 40 percent used in
	 * percentage mode.
	 */
	protected boolean isShowingOpen = true;
	protected boolean isShowingClose = true;
	protected boolean isOpenCloseFullWidth = false;
	protected ChartDataView parent = null;
	protected int openCloseWidthMode = 1;
	protected int percentageWidth = 40;
	/**
	 *	Creates a new JCHLOCChartFormat object with no parent
	 */
	public JCHLOCChartFormat () { }



	/**
	 *	Creates a new JCHLOCChartFormat object with a parent
	 */
	public JCHLOCChartFormat (ChartDataView parent)
	{
		this.parent = parent;
	}



	public void setParent (ChartDataView parent)
	{
		this.parent = parent;
	}



	public ChartDataView getParent ()
	{
		return parent;
	}



	/**
	 *	True if a tick is drawn at the opening of a time period.
	 */
	public boolean isShowingOpen ()
	{
		return isShowingOpen;
	}



	public void setShowingOpen (boolean isShowingOpen)
	{
		// Returns early when the value is unchanged, so no change event fires.
		if (this.isShowingOpen == isShowingOpen)
		{
			return;
		}
		this.isShowingOpen = isShowingOpen;
		if (parent != null)
		{
			parent.setChanged(true, 34);
		}
	}



	/**
	 *	True if a tick is drawn at the closing of a time period.
	 */
	public boolean isShowingClose ()
	{
		return isShowingClose;
	}



	public void setShowingClose (boolean isShowingClose)
	{
		if (this.isShowingClose == isShowingClose)
		{
			return;
		}
		this.isShowingClose = isShowingClose;
		if (parent != null)
		{
			parent.setChanged(true, 34);
		}
	}



	/**
	 *	True if the open and close ticks span the full width that would be
	 *	available for a column in a high, low chart.
	 */
	public boolean isOpenCloseFullWidth ()
	{
		return isOpenCloseFullWidth;
	}



	public void setOpenCloseFullWidth (boolean isOpenCloseFullWidth)
	{
		if (this.isOpenCloseFullWidth == isOpenCloseFullWidth)
		{
			return;
		}
		this.isOpenCloseFullWidth = isOpenCloseFullWidth;
		if (parent != null)
		{
			parent.setChanged(true, 34);
		}
	}



	/**
	 *	Gets the hilo chart style.
	 */
	public JCChartStyle getHiloStyle (int i)
	{
		JCChartStyle style = null;
		if (parent != null)
		{
			// Each data item spans numSeriesPerData series, and its style is the one on the first
			// of them. Example: 4 series per data, item 2 gives style 8.
			style = parent.getChartStyle(i * parent.getNumSeriesPerData());
		}
		return (style);
	}



	/**
	 *	Sets the hilo chart style.
	 */
	public void setHiloStyle (int i, JCChartStyle cs)
	{
		// Does nothing without a parent.
		if (parent != null)
		{
			parent.setChartStyle(i * parent.getNumSeriesPerData(), cs);
		}
	}



	/**
	 *	Gets the tick size of the open and close ticks.
	 */
	public int getTickSize (int i)
	{
		int size = 0;
		if (parent != null)
		{
			JCChartStyle style = parent.getChartStyle(i *
					parent.getNumSeriesPerData());
			if (style != null)
			{
				// The tick size is the symbol size of the item's style; it is 0 when there is no
				// parent or style.
				size = style.getSymbolSize();
			}
		}
		return (size);
	}



	/**
	 *	Sets the tick size of the open and close ticks.
	 */
	public void setTickSize (int i, int size)
	{
		if (parent != null)
		{
			JCChartStyle style = parent.getChartStyle(i *
					parent.getNumSeriesPerData());
			if (style != null)
			{
				style.setSymbolSize(size);
			}
		}
	}



	/**
	 *	Gets the width mode for the open and close ticks.
	 */
	public int getOpenCloseWidthMode()
	{
		return openCloseWidthMode;
	}



	/**
	 *	Sets the width mode for the open and close ticks.
	 * <ul>
	 * <li>WIDTH_MODE_PIXEL - Make the length of the tick a fixed number of
	 * pixels</li>
	 * <li>WIDTH_MODE_PERCENTAGE - Make the length of the tick a percentage
	 * of the physical distance between two high/low vertical lines.</li>
	 * </ul>
	 */
	public void setOpenCloseWidthMode(int openCloseWidthMode)
	{
		// Only 1 and 2 are accepted. With no equality check, a valid call always fires a change
		// event.
		if(openCloseWidthMode < 1 || openCloseWidthMode > 2)
		{
			throw new IllegalArgumentException("OpenCloseWidthMode must be one of "+
				"WIDTH_MODE_PIXEL or WIDTH_MODE_PERCENTAGE");
		}
		this.openCloseWidthMode = openCloseWidthMode;
		if (parent != null)
		{
			parent.setChanged(true, 34);
		}
	}



	/**
	 *	Gets the percentage length of the open and close tics relative to
	 *	the physical distance between two high/low vertical lines.
	 *	The value should be between 0 and 100 inclusive.
	 */
	public int getPercentageWidth()
	{
		return percentageWidth;
	}



	/**
	 *	Sets the percentage length of the open and close tics relative to
	 *	the physical distance between two high/low vertical lines.
	 *	The value should be between 0 and 100 inclusive. 40 is the default.
	 */
	public void setPercentageWidth(int percentageWidth)
	{
		// The range is checked before the equality test, so an out-of-range value always throws.
		if(percentageWidth < 0 || percentageWidth > 100)
		{
			throw new IllegalArgumentException("PercentageWidth must be between 0 and 100");
		}

		if(this.percentageWidth == percentageWidth)
		{
			return;
		}
		this.percentageWidth = percentageWidth;
		if (parent != null)
		{
			// Fires event id 2 rather than 34, unlike the other setters.
			parent.setChanged(true, 2);
		}
	}
}

package com.klg.jclass.chart;

/**
  * A ChartDataView data index wrapper object for AreaPlotters.  Based on ChartDataViewSeries,
  * point and a hole polygon state used to uniquely identify an entry in a ChartDataViewSeries.
**/
public class JCAreaDataIndex extends JCDataIndex
{
	/**
	  * whether this data index returns a hole polygon
	**/
	protected boolean hole = false;
	/**
	  * Construct an JCAreaDataIndex
	**/
	public JCAreaDataIndex()
	{
	}
	/**
	  * Construct an JCAreaDataIndex
	  * @param seriesIndex the integer index into the data view's ChartDataViewSeries list
	  * @param series the ChartDataViewSeries
	**/
	public JCAreaDataIndex(int seriesIndex, ChartDataViewSeries series)
	{
		super(seriesIndex, series);
	}
	/**
	  * Construct an JCAreaDataIndex
	  * @param dataView  the data view
	  * @param series the ChartDataViewSeries
	  * @param numSeries the integer index into the data view's ChartDataViewSeries list
	  * @param point the particular point in the data index
	**/
	public JCAreaDataIndex(ChartDataView dataView, ChartDataViewSeries series,
		int numSeries, int point)
	{
		super(dataView, series, numSeries, point);
	}

	/**
	  * Construct an JCAreaDataIndex
	  * @param seriesIndex the integer index into the data view's ChartDataViewSeries list
	  * @param series the ChartDataViewSeries
	  * @param point the particular point in the data index
	**/
	public JCAreaDataIndex(int seriesIndex, ChartDataViewSeries series, int point)
	{
		super(seriesIndex, series, point);
	}

	/**
	  * Construct an JCAreaDataIndex
	  * @param dataView  the data view
	  * @param numSeries the integer index into the data view's ChartDataViewSeries list
	  * @param point the particular point in the data index
	  * @param hole whether the dataIndex will return a hole polygon
	**/
	public JCAreaDataIndex(ChartDataView dataView, int numSeries, int point, boolean hole)
	{
		super(dataView, null, numSeries, point);
		this.hole = hole;
		if (dataView != null) {
			java.util.List series = dataView.getSeries();
			// An out-of-range series index leaves the series as the super constructor set it from
			// null.
			if (numSeries >= 0 && numSeries < series.size()) {
				this.series = dataView.getSeries(numSeries);
			}
		}
	}

	/**
	  * Construct an JCAreaDataIndex
	  * @param dataView  the data view
	  * @param series the ChartDataViewSeries
	  * @param numSeries the integer index into the data view's ChartDataViewSeries list
	  * @param point the particular point in the data index
	  * @param hole whether the dataIndex will return a hole polygon
	**/
	public JCAreaDataIndex(ChartDataView dataView, ChartDataViewSeries series,
	int numSeries, int point, boolean hole)
	{
		super(dataView, series, numSeries, point);
		this.hole = hole;
	}

	/**
	  * Construct an JCAreaDataIndex
	  * @param seriesIndex the integer index into the data view's ChartDataViewSeries list
	  * @param series the ChartDataViewSeries
	  * @param hole whether the dataIndex will return a hole polygon
	**/
	public JCAreaDataIndex(int seriesIndex, ChartDataViewSeries series, boolean hole)
	{
		super(seriesIndex, series);
		this.hole = hole;
	}

	/** 
	  * Returns true if the dataIndex object is a hole
	**/
	public boolean isHole()
	{
		return hole;
	}
	/**
	  * Updates the hole state to hole
	  * @param hole true if this DataIndex represents a hole polygon
	**/
	public void setHolePolygon(boolean hole)
	{
		this.hole = hole;
	}
	/**
	  * Compares the the two objects for equality..
	  * This version compares point, series, and hole objects
	  * @return returns true if the objects are equal
	**/
	public boolean equals(Object obj)
	{
		if (obj == null) {
			return false;
		}
		// Only another JCAreaDataIndex can be equal under this method.
		if (obj instanceof JCAreaDataIndex) {
			JCAreaDataIndex idx = (JCAreaDataIndex) obj;
			// The same series and point with a different hole flag are unequal; equalsDataIndex
			// ignores the flag.
			return (	super.equals(obj) &&
				hole == idx.hole);
		}
		return false;
	}
	/**
	  * Compares the the two objects for equality..
	  * This version compares point and series objects
	  * @return returns true if the objects are equal
	**/
	public boolean equalsDataIndex(Object obj)
	{
		// The hole flag is ignored; only the JCDataIndex comparison applies.
		return super.equals(obj);
	}
	/**
	  * Returns a hash code for this object.  
	  * <code>super.hashCode() + 2900 * (hole? 1 : 0) + 29029</code>
	**/
	public int hashCode()
	{
		// The hole flag shifts the hash, and equal objects share the flag, so this stays
		// consistent with equals. For example, super hash 100 gives 29129, or 32029 for a hole.
		int h = super.hashCode() + 2900 * (hole ? 1 : 0) + 29029;
		return h;
	}
	/**
	  * Returns a String representation of this JCAreaDataIndex.
	**/
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("JCAreaDataIndex: point=");
		buf.append(point);
		buf.append(" series=");
		buf.append(seriesIndex);
		buf.append(" hole=");
		buf.append(hole);
		buf.append(" dataview=");
		buf.append(dataView);
		return buf.toString();
	}
}

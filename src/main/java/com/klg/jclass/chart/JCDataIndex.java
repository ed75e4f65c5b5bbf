package com.klg.jclass.chart;

/**
 *  Contains information uniquely referencing a point in a chart.
 */
public
class JCDataIndex
	implements java.io.Serializable
{
    protected ChartDataView dataView = null;
    protected ChartDataViewSeries series = null;
    /**
     * -1 means no series index is known, and getSeries only looks a series up when this is 0 or
     * more.
     */
    protected int seriesIndex = -1;
    protected int point = -1;
    /**
     * Starts at Integer.MAX_VALUE, so an index whose distance was never set reads as farther away
     * than any distance that was set.
     */
    protected int distance = Integer.MAX_VALUE;
    protected Object obj = null;

    /**
     *  Constructs a new JCDataIndex.
     */
    public JCDataIndex() {
    }

    /**
     *  Constructs a new JCDataIndex.
     *  @param point        Index of the data point.
     *  @param series       ChartDataViewSeries object that contains the point.
     */
    public JCDataIndex (int point, ChartDataViewSeries series) {
        this.point = point;
        this.series = series;
	if (series != null) {
	    ChartDataView parent = series.getParent();
	    // A series with no parent leaves the index at -1 and the data view null.
	    this.seriesIndex = (parent != null ? parent.getSeriesIndex(series) : -1);
	    this.dataView = parent;
	}
    }

    /**
     *  Constructs a new JCDataIndex.
     *  @param dataView     ChartDataView object that contains the data series.
     *  @param series       ChartDataViewSeries object that contains the point.
     *  @param seriesIndex  Index of the series in the <i>dataView</i>
     *  @param point        Index of the data point.
     */
    public JCDataIndex (ChartDataView dataView, ChartDataViewSeries series, int seriesIndex, int point) {
        this.dataView = dataView;
        this.point = point;
        this.series = series;
        this.seriesIndex = seriesIndex;
    }


    /**
     *  Constructs a new JCDataIndex with an explicitly given series index;
     *  the data view is taken from the series' parent.
     */
    JCDataIndex (int point, ChartDataViewSeries series, int seriesIndex) {
        this.point = point;
        this.series = series;
	if (series != null)
	    this.dataView = series.getParent();
        this.seriesIndex = seriesIndex;
    }

    /**
     *  Returns the referenced data series, looking it up in the data view
     *  by its index if it has not been set.
     */
    public ChartDataViewSeries getSeries() {
	// The series is looked up lazily from the view and cached in the field; any exception from the
	// lookup leaves it null, so callers get null instead of an exception.
	if (this.series == null && this.dataView != null && this.seriesIndex >= 0) {
	    try {
		this.series = this.dataView.getSeries(this.seriesIndex);
	    } catch (Exception e) {
		this.series = null;
	    }
	}
        return this.series;
    }

    /**
     *  Sets the data series referenced by this object.
     *  Calling this method will set the <i>seriesIndex</i> property as well, if 
     *  the series has a parent, otherwise it sets the <i>seriesIndex</i> 
     *  to -1.
     */
    public void setSeries(ChartDataViewSeries series) {
	this.series = series;
	if (series != null) {
	    ChartDataView parent = series.getParent();
	    this.seriesIndex = (parent != null ? parent.getSeriesIndex(series) : -1);
	    this.dataView = parent;
	}
    }

    /**
     *  Returns the data view that contains the referenced data series.
     */
    public ChartDataView getDataView() {
        return this.dataView;
    }

    /**
     *  Resets the data view that contains the referenced data series.
     */
    public void setDataView(ChartDataView dataView) {
        this.dataView = dataView;
	// The index is checked against the view's series count; if it is out of range, the series
	// field is kept as it was.
	if (this.dataView != null && this.seriesIndex >= 0 && this.seriesIndex < this.dataView.getNumSeries()) {
	    this.series = this.dataView.getSeries(seriesIndex);
	}
    }

    /**
     *  Returns the value of the <i>seriesIndex</i> property.
     */
    public int getSeriesIndex() {
        return this.seriesIndex;
    }

    /**
     *  Sets the <i>seriesIndex</i> property.
     */
    public void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
	// A missing view or a negative index clears the series, so getSeries returns null until both
	// are usable.
	if (this.dataView != null && this.seriesIndex >= 0) {
	    this.series = this.dataView.getSeries(seriesIndex);
	} else {
	    this.series = null;
	}
    }

    /**
     *  Returns the value of the <i>point</i> property.
     */
    public int getPoint() {
        return this.point;
    }

    /**
     *  Sets the value of the <i>point</i> property.
     */
    public void setPoint(int point) {
        this.point = point;
    }

    /**
     *  Returns the distance from the hit point to the nearest 
     *  data point.
     */
    public int getDistance() {
        return this.distance;
    }

    /**
     *  Sets the distance from the hit point to the nearest data point.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     *  Returns the object inside the data point, if any.
     */
    public Object getObject() {
        return this.obj;
    }

    /**
     *  Sets the object inside the data point.
     */
    public void setObject(Object o) {
        this.obj = o;
    }


    /**
     *  Two indexes are equal if they reference the same data view,
     *  series index and point.
     */
    public boolean equals (Object o) {
	if (o == null)
	    return false;

	if (o instanceof JCDataIndex) {
	    JCDataIndex dataIndex = (JCDataIndex)o;
	    // The data view is compared by identity, and series, distance and the stored object are
	    // ignored, so two indexes found by different hits can still be equal.
	    return dataView == dataIndex.dataView && seriesIndex == dataIndex.seriesIndex &&
		    point == dataIndex.point;
	} else
	    return false;
    }

    /**
     *  Same as {@link #equals(Object)}.
     */
    public boolean equalsDataIndex (Object o) {
	return equals (o);
    }


    /**
     *  Returns a hash code built from the data view, series index and point.
     */
    public int hashCode () {
	// Uses only the fields that equals compares; for example, a null view, series index 2 and
	// point 5 give 29 + 20000 + 5 = 20034.
	return (dataView == null ? 29 : dataView.hashCode()) + (seriesIndex * 10000) + point;
    }

    /**
     *  Returns the point, series index and data view as a String.
     */
    public String toString() {
	return "JCDataIndex: point " + this.point + " series " + this.seriesIndex + " dataview " + this.dataView;
    }

}

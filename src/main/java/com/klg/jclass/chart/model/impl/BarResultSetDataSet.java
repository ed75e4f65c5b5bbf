package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.model.BarDataPoint;
import com.klg.jclass.chart.model.BarDataSet;
import com.klg.jclass.chart.model.BarStyleDataSet;
import com.klg.jclass.chart.model.DataMarker;
import com.klg.jclass.chart.model.DataOrder;
import com.klg.jclass.chart.model.DataPoint;
import com.klg.jclass.chart.model.DataThreshold;
import com.klg.jclass.chart.model.MarkerIterator;
import com.klg.jclass.chart.model.NumericalTimeDataSet;
import com.klg.jclass.util.ImageMapInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * This class builds on <a href="AbstractResultSetDataSet.html">AbstractResultSetDataSet</a>
 * and supplies the implementation of the <a href="BarDataSet.html">BarDataSet</a> and
 * <a href="NumericalTimeDataSet.html">NumericalTimeDataSet</a>.
 * The primary difference between this class and the corresponding
 * <a href="BasicResultSetDataSet.html">BasicResultSetDataSet</a> is that the
 * <a href="BarDataPoint.html">BarDataPoint</a> is used by this class.
 *
 * For more information about the chart data model refer to the documentation
 * for the DataSet <a href="DataSet.html">class.
 *
 * @see com.klg.jclass.chart.model.impl.AbstractResultSetDataSet
 * @see com.klg.jclass.chart.model.impl.BasicResultSetDataSet
 * @see com.klg.jclass.chart.model.BarDataPoint
 */
public class BarResultSetDataSet 
    extends AbstractResultSetDataSet
    implements BarDataSet, NumericalTimeDataSet, BarStyleDataSet
{
    
    /**
     * The single point reused for every row; createDataPoint returns this same object each time.
     */
    protected BarDataPoint thisDataPoint;

    /**
     * Default constructor
     */
    public BarResultSetDataSet()
    {
        // Points are kept in the order they are received unless another order is given.
        this(DataOrder.ORDER_RECEIVED);
    }
    
    /**
     * Creates a result set bound BarResultSetDataSet with the specified DataPoint order.
     */
    public BarResultSetDataSet(DataOrder order)
    {
		// The reusable point is created after super(order), so it is null during the base
		// constructor.
		super(order);
	// bar chart type
	chartType = 9;
		// create the reusable data point
	thisDataPoint = new BarDataPoint();
    }
    
    /**
     * Column-based overload without image maps; the six image map arguments are passed as null.
     */
    public void addResultSetBinding(ResultSet rs,
	  String xColumn, String xLabelColumn,
	  List<String> seriesColumns, List<String> seriesLabels) 
	throws SQLException
    {
		addResultSetBinding(rs, xColumn, xLabelColumn, seriesColumns, seriesLabels, 
			null, null, null, null, null, null);
	}

    public void addResultSetBinding(ResultSet rs,
	  String xColumn, String xLabelColumn,
	  List<String> seriesColumns, List<String> seriesLabels, List<String> imageMapURLFormatStrings,
	  List<List<String>> imageMapURLColumnNames, List<String> imageMapExtraFormatStrings,
	  List<List<String>> imageMapExtraColumnNames, List<String> legendImageMapURLStrings,
		List<String> legendImageMapExtraStrings)
	throws SQLException
    {
		// A null result set is ignored quietly and no binding is added.
		if(rs == null)
			return;
		// build a simple binding
	    BarResultSetBinding b = new BarResultSetBinding(rs, xColumn,
			  xLabelColumn, seriesColumns, seriesLabels,
			  imageMapURLFormatStrings, imageMapURLColumnNames,
			  imageMapExtraFormatStrings, imageMapExtraColumnNames,
			  legendImageMapURLStrings, legendImageMapExtraStrings);
	    // A BarResultSetBinding may throw SQLException while reading metadata; if it does, nothing
	    // is added.
	    addResultSetBinding(b);
    }

    /**
     * Row-based overload without image maps; the eight image map arguments are passed as null.
     */
    public void addResultSetBinding(ResultSet rs,
	  List<String> seriesColumns, String seriesLabelFormatString, List<String> seriesLabelColumns,
	  String xColumn, String xLabelColumn,
	  String yColumn) 
	throws SQLException
    {
		addResultSetBinding(rs, seriesColumns, seriesLabelFormatString, seriesLabelColumns,
			  xColumn, xLabelColumn,
			  yColumn, null, null, null, null, null, null, null, null);
    }

    public void addResultSetBinding(ResultSet rs,
	  List<String> seriesColumns, String seriesLabelFormatString, List<String> seriesLabelColumns,
	  String xColumn, String xLabelColumn,
	  String yColumn, String imageMapURLFormatString,
	  List<String> imageMapURLColumnNames, String imageMapExtraFormatString,
	  List<String> imageMapExtraColumnNames, String legendImageMapURLFormatString, List<String> legendImageMapURLColumnNames,
	  String legendImageMapExtraFormatString, List<String> legendImageMapExtraColumnNames)
	throws SQLException
    {
	// A null result set is ignored quietly, as in the column-based overload.
	if(rs==null)
	    return;
	// build a simple binding
	BarResultSetBinding b = new BarResultSetBinding(rs, seriesColumns,
		  seriesLabelFormatString, seriesLabelColumns, xColumn,
		  xLabelColumn, yColumn, imageMapURLFormatString,
		  imageMapURLColumnNames, imageMapExtraFormatString,
		  imageMapExtraColumnNames, legendImageMapURLFormatString, legendImageMapURLColumnNames,
		  legendImageMapExtraFormatString, legendImageMapExtraColumnNames);
	addResultSetBinding(b);
    }


	/**
	 * Maps the generic row values onto bar fields: x becomes the cluster id and the x label
	 * becomes the cluster label.
	 */
	protected DataPoint createDataPoint( Object xValue,
	  Object yValue, Object seriesValue,
	  String xLabelValue, String yLabelValue, String imageMapValue,
	  String imageMapExtraValue, String legendImageMapValue, String legendImageMapExtraValue)
	{
		// Cleared first so fields not set below, such as explicit bar styling, do not carry over
		// from the previous row.
		thisDataPoint.clear();
		thisDataPoint.clusterId = xValue;
		thisDataPoint.yValue = yValue;
		thisDataPoint.seriesId = seriesValue;
		thisDataPoint.clusterLabel = xLabelValue;
		// The y label argument is stored as the series label, not as a y label.
		thisDataPoint.seriesLabel = yLabelValue;
		thisDataPoint.imageMapURL = imageMapValue;
		thisDataPoint.imageMapExtra = imageMapExtraValue;
		thisDataPoint.legendImageMapURL = legendImageMapValue;
		thisDataPoint.legendImageMapExtra = legendImageMapExtraValue;
		// The same object every call; it is valid only until the next createDataPoint.
		return thisDataPoint;
	}
    
    /**
     * Sets the name for the <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     */
    public void setName(String name)
    {
		super.setName(name);
	}    

    /**
     * Set the hole value of the <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     */
    public void setHoleValue(Number holeValue)
    {
		super.setHoleValue(holeValue);
	}
    /**
     * Sets the image map for this <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     */
    public void setLegendImageMap(ImageMapInfo info)
    {
		super.setLegendImageMap(info);
    }
    
    /**
     *  Sets the type of this data set.  This must be set using an integer-based
     *  <code>ChartDataView</code> <code>TYPE</code> constant.
     */
    public void setChartType( int type )
    {
		super.setChartType(type);
   	}

    /**
     * Sets the name of the X axis for this
     * <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     *
     */
    public void setXAxisName( String name )
    {
		super.setXAxisName(name);
	}

    /**
     * Sets the name of the Y axis for this
     * <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     *
     */
    public void setYAxisName( String name )
    {
		super.setYAxisName(name);
	}  

    /**
     * Sets the cluster markers for this
     * <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
	 * Note that cluster markers and x markers are the same thing.
     */
    public void setClusterMarkers( List<DataMarker> markers )
    {
		// Cluster markers are stored as X markers, so setClusterMarkers and setXMarkers replace
		// each other.
		super.setXMarkers(markers);
	}
    
    /**
     * Sets the Y markers for this <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     */
    public void setYMarkers( List<DataMarker> markers )
    {
		super.setYMarkers(markers);
    }
    
    /**
     * Sets the Y thresholds for this <a href="BarResultSetDataSet.html">
     * BarResultSetDataSet</a>.
     */
    public void setYThresholds( List<DataThreshold> thresholds )
    {
		super.setYThresholds(thresholds);
    }

    /**
     * Sets the Cluster identifiers for this
     * <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     * Cluster identifiers are stored as the X values.
     */
    public void setClusterIds( List<Object> clusterIds )
    {
		// Cluster ids are stored as X values, so setting either one replaces the other.
		super.setXValues(clusterIds);
   	}    

    /**
     * Sets the Cluster labels for this
     * <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     * Cluster labels are stored as the X labels.
     */
    public void setClusterLabels( List<String> clusterLabels )
    {
		// Cluster labels share storage with the X labels.
		super.setXLabels(clusterLabels);
	}
    
    /**
     * Sets the image map information for a specific cluster for
     * this <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     */
    public void setClusterImageMap( Object clusterIdentifier, ImageMapInfo map ) 
    {
		super.setClusterImageMap(clusterIdentifier, map);
    }

    /**
     * Sets the series label information for this
     * <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     */
    public void setSeriesLabel( Object seriesId, String label )
    {
		super.setSeriesLabel(seriesId, label);
    } 
    
    /**
     * Sets the image map information for a specific series.
     */
    public void setSeriesImageMap( Object seriesIdentifier, ImageMapInfo map ) 
    {
		super.setSeriesImageMap(seriesIdentifier, map);
    }    
    
    /**
     * Sets the legend image map information for a specific series.
     */
    public void setLegendImageMap( Object seriesIdentifier, ImageMapInfo map ) 
    {
		super.setLegendImageMap(seriesIdentifier, map);
    }

    /** Sets the fill style palette for this data set */
    public void setFillStylePalette(List<JCFillStyle> palette) {
		super.setFillStylePalette(palette);
    }
    
    /** Sets the outline linestyle for this
     * <a href="BarResultSetDataSet.html">BarResultSetDataSet</a>.
     */
    public void setOutlineLineStyle(JCLineStyle style) {
		super.setOutlineLineStyle(style);
    }

    public void setSeriesFillStyle(Object seriesID, JCFillStyle style) {
		super.setSeriesFillStyle(seriesID, style);
    }

	/**
     * Turns on numerical time scale for the Y values of this data set.
     */    
    public void setYNumericalTimeData(boolean on)
	{
		super.setYNumericalTimeData(on);
	}
    
    public void setYNumericalTimeBase(Date base)
	{
		super.setYNumericalTimeBase(base);
	}
	
	public void setYNumericalTimeUnit(long unit)
	{
		super.setYNumericalTimeUnit(unit);
	}
	
    public MarkerIterator getClusterMarkerIterator()
    {
		// Cluster markers and X markers share one store, so this returns whatever
		// setClusterMarkers or setXMarkers set last.
		return super.getXMarkerIterator();
    }  
}

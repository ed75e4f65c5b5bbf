package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.model.AreaRadarStyleDataSet;
import com.klg.jclass.chart.model.AreaStyleDataSet;
import com.klg.jclass.chart.model.BarStyleDataSet;
import com.klg.jclass.chart.model.BasicDataPoint;
import com.klg.jclass.chart.model.BasicDataSet;
import com.klg.jclass.chart.model.DataMarker;
import com.klg.jclass.chart.model.DataOrder;
import com.klg.jclass.chart.model.DataPoint;
import com.klg.jclass.chart.model.DataThreshold;
import com.klg.jclass.chart.model.NumericalTimeDataSet;
import com.klg.jclass.chart.model.PieStyleDataSet;
import com.klg.jclass.chart.model.PlotStyleDataSet;
import com.klg.jclass.chart.model.PolarStyleDataSet;
import com.klg.jclass.chart.model.RadarStyleDataSet;
import com.klg.jclass.util.ImageMapInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * An implementation of DataSet that uses a ResultSet data source. 
 * 
 * <p>A ResultSet can be associated with a BasicResultSetDataSet using one of the 
 *   <b>addResultSetBinding()</b> methods. Column names from the ResultSet are used 
 *   so that the value of column 'x' for a given row is used as a point's x-value. 
 *   
 * <p>A data set supports the association of multiple ResultSet bindings. When 
 *   data is plotted the bindings are processed in the order that they were added 
 *   to the data set.
 *   
 * <p>The chart type associated with this data set can be changed by calling
 *   <b>setChartType()</b>.
 *   
 */
public class BasicResultSetDataSet extends AbstractResultSetDataSet
implements
    BasicDataSet,
    NumericalTimeDataSet,
    PlotStyleDataSet,
    AreaStyleDataSet,
    BarStyleDataSet,
    PieStyleDataSet,
    PolarStyleDataSet,
    RadarStyleDataSet,
    AreaRadarStyleDataSet {
    
    
    /**
     * The one point object that createDataPoint refills and hands back for every row. A caller
     * that keeps a returned point sees its values change on the next call.
     */
    protected BasicDataPoint thisDataPoint;
    
    
    /**
     * Default constructor that sets to data set to order the 
     * data points in the order they're received. 
     */
    public BasicResultSetDataSet() {
        // ORDER_RECEIVED keeps the points in the order the rows are read, rather than sorting
        // them.
        this(DataOrder.ORDER_RECEIVED);
    }
    
    
    /**
     * Create a new BasicResultSetDataSet with the specified order of the data points.
     * 
     * @param dataOrder sets how the data points should be ordered.  
     */
    public BasicResultSetDataSet(DataOrder dataOrder) {
        // Java requires the superclass constructor to run first. The chartType written below must
        // come after it, so that value is the one in effect.
        super(dataOrder);
        // The starting chart type is 0. setChartType replaces it at any time later.
        this.chartType = 0;
        // The shared point is created once here, so createDataPoint never has to check for null or
        // allocate a point per row.
        this.thisDataPoint = new BasicDataPoint();
    }
    
        
    /**
     * Add a binding from a ResultSet for this data set.
     * This method should be used for BasicDataSet bindings only where the x-values and 
     * the y-values in the data set are a single column.
     *
     * @param rs The ResultSet to bind to.
     * @param x_col_name The name of the column in the ResultSet to use as the point's 
     *   x value.
     * @param y_col_name The name of the column in the ResultSet to use as the point's 
     *   y value.
     * @param x_col_names The name of the columns in the ResultSet to use as the point's 
     *   x values when looking up multiple x columns per row.
     * @param y_col_names The name of the columns in the ResultSet to use as the point's 
     *   y values when looking up multiple y columns per row.
     * @throws java.sql.SQLException if one of the columns is not found in the ResultSet.
     */
    public void addResultSetBinding(ResultSet rs, 
    		                        String x_col_name,
                                    String y_col_name,
                                    List<String> x_col_names,
                                    List<String> y_col_names) throws SQLException {
        
        // This is a shorthand for the full overload. The six label and image-map column arguments
        // are passed as null, and the same null-ResultSet check applies.
        addResultSetBinding(rs,
                            x_col_name,
                            y_col_name,
                            x_col_names,
                            y_col_names,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null);
    }
        
    
    /**
     * Add a binding from a ResultSet for this data set.
     * This method should be used for BasicDataSet bindings only where the x-values and 
     * the y-values in the data set are a single column.
     *
     * @param rs The ResultSet to bind to.
     * @param x_col_name The name of the column in the ResultSet to use as the point's x value.
     * @param y_col_name The name of the column in the ResultSet to use as the point's y value.
     * @param x_col_names The name of the columns in the ResultSet to use as the point's x 
     *        values when looking up multiple x columns per row.
     * @param y_col_names The name of the columns in the ResultSet to use as the point's y 
     *        values when looking up multiple y columns per row.
     * @param series_id_col_names The valid names of columns used as series identifiers when
     *        searching multiple columns for the series id of each data point.
     * @param x_label_cols The names of columns containing textual x-labels (used to customize 
     *        the labels seen on the x-axis--one list per set of [x,y] columns).
     * @param series_label_col_names The names of columns containing textual series labels (one list
     *        per set of [x,y] columns). These labels are used to customize the series names seen 
     *        in the legend.
     * @param image_map_url_col_names The names of columns used to provide dynamic (data-aware) 
     *        image map urls for each data point in the mimicry area (some chart types have one 
     *        column name in the list, others have multiple names depending on number of symbols 
     *        being drawn)
     * @param image_map_extra_col_names The name of a column used to provide extra dynamic 
     *        image map information for each corresponding data point.
     * @param legend_image_map_url_col The name of a column used to provide dynamic (data-aware) 
     *        image map urls for each corresponding legend entry.
     *
     * @see #addResultSetBinding(ResultSet,List,String,List,String,String,String,String,List,String,List,String,List,String,List)
     * @throws java.sql.SQLException if one of the columns in not found in the ResultSet.
     */
    public void addResultSetBinding(ResultSet rs, 
    		                        String x_col_name,
                                    String y_col_name,
                                    List<String> x_col_names,
                                    List<String> y_col_names,
                                    List<String> series_id_col_names,
                                    List<List<String>> x_label_cols,
                                    List<String> series_label_col_names,
                                    List<List<String>> image_map_url_col_names,
                                    List<String> image_map_extra_col_names,
                                    List<String> legend_image_map_url_col) throws SQLException {
        
        // A null ResultSet is silently ignored. No binding is added and no exception is thrown,
        // even though the method declares SQLException.
        if(rs == null)
            return;
        
        // The binding constructor validates the column names. If it throws SQLException, the next
        // line is never reached and the data set's bindings are left unchanged.
        BasicResultSetBinding rsb = new BasicResultSetBinding(rs,
                                            x_col_name,
                                            y_col_name,
                                            x_col_names,
                                            y_col_names,
                                            series_id_col_names,
                                            x_label_cols,
                                            series_label_col_names,
                                            image_map_url_col_names,
                                            image_map_extra_col_names,
                                            legend_image_map_url_col);
        // Bindings are processed in the order they are added. A binding added here is read after
        // all the earlier ones.
        addResultSetBinding(rsb);
    }
        
    
    /**
     * Add a binding from a ResultSet for this data set.
     * This method should be used for BasicDataSet bindings only where the x-values 
     * come from multiple columns--all x and y values will be from single columns.
     *
     * @param rs The ResultSet to bind to.
     * @param x_col_names The names of the columns in the ResultSet to use as the point's x values.
     * @param x_col_name The name of the column in the ResultSet that specifies the x column name
     *        to be used for each row in the ResultSet.
     * @param y_col_names The name of the columns in the ResultSet to use as the point's y values.
     * @param y_col_name The name of the column in the ResultSet that specifies the y column name
     *        to be used for each row in the ResultSet.
     * @param series_id_col_name The name of the column in the ResultSet that specifies the 
     *        series id of the current row.
     * @param x_label_col_name The name of the column in the ResultSet that specifies 
     *        additional text label data for an x value.
     *
     * @throws java.sql.SQLException if one of the columns in not found in the ResultSet.
     */
    public void addResultSetBinding(ResultSet rs, 
    		                        List<String> x_col_names,
                                    String x_col_name,
                                    List<String> y_col_names,
                                    String y_col_name,
                                    String series_id_col_name,
                                    String x_label_col_name) throws SQLException {
        
        // This is a shorthand for the full per-row overload. All eight series-label and image-map
        // arguments are passed as null.
        addResultSetBinding(rs,
                            x_col_names,
                            x_col_name,
                            y_col_names,
                            y_col_name,
                            series_id_col_name,
                            x_label_col_name,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null);
    }
        
    
    /**
     * Add a binding from a ResultSet for this data set.
     * This method should be used for BasicDataSet bindings only where the x-values 
     * come from multiple columns--all x and y values will be from single columns.
     *
     * @param rs The ResultSet to bind to.
     * @param x_col_names The names of the columns in the ResultSet to use as the 
     *        point's x values when looking up multiple x columns per row.
     * @param x_col_name The name of the column in the ResultSet that specifies 
     *        the x column name to be used for each row in the ResultSet.
     * @param y_col_names The name of the columns in the ResultSet to use as the 
     *        point's y values when looking up multiple y columns per row.
     * @param y_col_name The name of the column in the ResultSet that specifies 
     *        the y column name to be used for each row in the ResultSet.
     * @param series_id_col_name The name of the column in the ResultSet that 
     *        specifies the series id of the current row.
     * @param x_label_col_name The name of the column in the ResultSet that specifies 
     *        additional text label data for an x value.
     * @param series_label_col_name The name of a column containing textual series labels.
     *        These labels are used to customize the series names seen in the legend.
     * @param series_label_cols The valid names of columns containing textual series labels.
     *        These labels are used to customize the series names seen in the legend.
     * @param image_map_url_col_name The name of a column used to provide dynamic 
     *        (data-aware) image map urls for each data point in the mimicry area 
     *        (some chart types have one column name in the list, others have multiple 
     *        names depending on number of symbols being drawn)
     * @param image_map_url_col_names The valid names of columns used to provide dynamic 
     *        (data-aware) image map urls for each data point.
     * @param image_map_extra_col_name The name of a column used to provide extra 
     *        dynamic image map information for each corresponding data point.
     * @param image_map_extra_col_names The valid names of columns containing the 
     *        image map extra information for each corresponding data point.
     * @param legend_image_map_url_col_name The name of a column used to provide 
     *        dynamic (data-aware) image map urls for each corresponding legend entry.
     * @param legend_image_map_url_col_names The valid names of columns containing 
     *        dynamic (data-aware) image map urls for each corresponding legend entry.
     */
    public void addResultSetBinding(ResultSet rs, 
    		                        List<String> x_col_names,
                                    String x_col_name,
                                    List<String> y_col_names,
                                    String y_col_name,
                                    String series_id_col_name,
                                    String x_label_col_name,
                                    String series_label_col_name,
                                    List<String> series_label_cols,
                                    String image_map_url_col_name,
                                    List<String> image_map_url_col_names,
                                    String image_map_extra_col_name,
                                    List<String> image_map_extra_col_names,
                                    String legend_image_map_url_col_name,
                                    List<String> legend_image_map_url_col_names) throws SQLException {
        
        // A null ResultSet returns quietly with nothing added, as in the list-based overload.
        if(rs == null)
            return;
        
        // If any named column fails validation, this throws SQLException before the binding is
        // registered. The data set is never left holding a partial binding.
        BasicResultSetBinding rsb = new BasicResultSetBinding(rs,
                                                    x_col_names,
                                                    x_col_name,
                                                    y_col_names,
                                                    y_col_name,
                                                    series_id_col_name,
                                                    x_label_col_name,
                                                    series_label_col_name,
                                                    series_label_cols,
                                                    image_map_url_col_name,
                                                    image_map_url_col_names,
                                                    image_map_extra_col_name,
                                                    image_map_extra_col_names,
                                                    legend_image_map_url_col_name,
                                                    legend_image_map_url_col_names);
        // The new binding goes after any existing ones, so rows from earlier bindings are plotted
        // first.
        addResultSetBinding(rsb);
    }

    
    /**
     * This returns the same BasicDataPoint on every call, refilled from the arguments. Each
     * argument is stored exactly as given, including null, and no conversion or checking is done.
     * Callers must use or copy the result before asking for the next point.
     */
    protected DataPoint createDataPoint(Object xValue, Object yValue, Object seriesId, 
			                                String xLabel, String seriesLabel, String imageMapURL, 
			                                String imageMapExtra, String legendImageMapURL, 
			                                String legendImageMapExtra) {
        
        // The point is cleared before the assignments, because it still holds the previous row's
        // values.
        thisDataPoint.clear();
        
        thisDataPoint.xValue = xValue;
        thisDataPoint.yValue = yValue;
        thisDataPoint.seriesId = seriesId;
        thisDataPoint.xLabel = xLabel;
        thisDataPoint.seriesLabel = seriesLabel;
        thisDataPoint.imageMapURL = imageMapURL;
        thisDataPoint.imageMapExtra = imageMapExtra;
        thisDataPoint.legendImageMapURL = legendImageMapURL;
        thisDataPoint.legendImageMapExtra = legendImageMapExtra;
        
        // This is the shared instance, not a copy.
        return thisDataPoint;
    }



	/**
	 * These public overrides only delegate to the inherited setters. They add no checks or side
	 * effects of their own.
	 */
	public void setName(String name) {
		super.setName(name);
	}

	public void setHoleValue(Number holeValue) {
		super.setHoleValue(holeValue);
	}

	public void setLegendImageMap(ImageMapInfo legendImageMap) {
		super.setLegendImageMap(legendImageMap);
	}

	/**
	 * This replaces the 0 set by the constructor.
	 */
	public void setChartType(int chartType) {
		super.setChartType(chartType);
	}

	public void setXAxisName(String xAxisName) {
		super.setXAxisName(xAxisName);
	}

	public void setYAxisName(String yAxisName) {
		super.setYAxisName(yAxisName);
	}

	public void setXMarkers(List<DataMarker> xMarkers) {
		super.setXMarkers(xMarkers);
	}

	public void setYMarkers(List<DataMarker> yMarkers) {
		super.setYMarkers(yMarkers);
	}

	public void setXThresholds(List<DataThreshold> xThresholds) {
		super.setXThresholds(xThresholds);
	}

	public void setYThresholds(List<DataThreshold> yThresholds) {
		super.setYThresholds(yThresholds);
	}

	public void setXValues(List<Object> xValues) {
		super.setXValues(xValues);
	}

	public void setXLabels(List<String> xLabels) {
		super.setXLabels(xLabels);
	}

	public void setClusterImageMap(Object clusterId, ImageMapInfo clusterImageMap) {
		super.setClusterImageMap(clusterId, clusterImageMap);
	}

	public void setSeriesLabel(Object seriesId, String seriesLabel) {
		super.setSeriesLabel(seriesId, seriesLabel);
	}

	public void setSeriesImageMap(Object seriesId, ImageMapInfo seriesImageMap) {
		super.setSeriesImageMap(seriesId, seriesImageMap);
	}

	public void setLegendImageMap(Object seriesId, ImageMapInfo legendImageMap) {
		super.setLegendImageMap(seriesId, legendImageMap);
	}

	public void setLineStylePalette(List<JCLineStyle> lineStylePalette) {
		super.setLineStylePalette(lineStylePalette);
	}

	public void setSymbolStylePalette(List<JCSymbolStyle> symbolStylePalette) {
		super.setSymbolStylePalette(symbolStylePalette);
	}

	public void setFillStylePalette(List<JCFillStyle> fillStylePalette) {
		super.setFillStylePalette(fillStylePalette);
	}

	public void setOutlineLineStyle(JCLineStyle outlineLineStyle) {
		super.setOutlineLineStyle(outlineLineStyle);
	}

	public void setSeriesLineStyle(Object seriesId, JCLineStyle lineStyle) {
		super.setSeriesLineStyle(seriesId, lineStyle);
	}

	public void setSeriesSymbolStyle(Object seriesId, JCSymbolStyle symbolStyle) {
		super.setSeriesSymbolStyle(seriesId, symbolStyle);
	}

	public void setSeriesFillStyle(Object seriesId, JCFillStyle fillStyle) {
		super.setSeriesFillStyle(seriesId, fillStyle);
	}

	/**
	 * The numerical time setters below forward the flag, baseline and unit for each axis
	 * separately. Setting one axis never changes the other.
	 */
	public void setXNumericalTimeData(boolean enabled) {
		super.setXNumericalTimeData(enabled);
	}

	public void setYNumericalTimeData(boolean enabled) {
		super.setYNumericalTimeData(enabled);
	}

	public void setXNumericalTimeBase(Date baseline) {
		super.setXNumericalTimeBase(baseline);
	}

	public void setYNumericalTimeBase(Date baseline) {
		super.setYNumericalTimeBase(baseline);
	}

	public void setXNumericalTimeUnit(long numerical_time_unit) {
		super.setXNumericalTimeUnit(numerical_time_unit);
	}

	public void setYNumericalTimeUnit(long numerical_time_unit) {
		super.setYNumericalTimeUnit(numerical_time_unit);
	}

}

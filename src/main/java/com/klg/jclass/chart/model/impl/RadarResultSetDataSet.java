package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.model.AreaRadarStyleDataSet;
import com.klg.jclass.chart.model.DataMarker;
import com.klg.jclass.chart.model.DataOrder;
import com.klg.jclass.chart.model.DataPoint;
import com.klg.jclass.chart.model.DataThreshold;
import com.klg.jclass.chart.model.RadarDataPoint;
import com.klg.jclass.chart.model.RadarDataSet;
import com.klg.jclass.chart.model.RadarStyleDataSet;
import com.klg.jclass.util.ImageMapInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Radar data set fed from JDBC result sets. Spoke IDs are stored as the base class's x values. It
 * also takes fill styles for area radar charts.
 */
public class RadarResultSetDataSet extends AbstractResultSetDataSet  implements RadarDataSet, RadarStyleDataSet, AreaRadarStyleDataSet {

    protected RadarDataPoint thisDataPoint;

    public RadarResultSetDataSet() {
        this(DataOrder.ORDER_RECEIVED);
    }

    public RadarResultSetDataSet(DataOrder dataOrder) {
        super(dataOrder);

        // Chart type code for radar charts.
        this.chartType = 3;

        // One shared point is reused for every row.
        thisDataPoint = new RadarDataPoint();
    }

    public void addResultSetBinding(ResultSet resultSet,
                                    String spokeColumn, String yColumn,
                                    List<String> spokeLabelColumns, List<String> seriesLabelColumns
                                   ) throws SQLException {

        // Shorthand overload with every optional column set to null. In this form, valueColumn
        // names the column that holds the y values.
        addResultSetBinding(resultSet,
                            spokeColumn, yColumn,
                            spokeLabelColumns, seriesLabelColumns,
                            null,      // seriesValueColumns
                            null,      // imageMapURLColumns
                            null,      // imageMapExtraColumns
                            null,      // legendImageMapURLColumns
                            null,      // legendImageMapExtraColumns
                            null       // valueColumns
                           );
    }

    /**
     * add a ResultSet binding
     *
     * @param  resultSet    ResultSet
     * @param  spokeColumn  column containing the spoke values
     * @param  valueColumn  column containing the value values
     * @param  spokeLabelColumns  list of columns containing the spoke labels
     * @param  seriesLabelColumns  list of columns containing the series names
     * @param  seriesValueColumns  columns to be used to compute the series values
     * @param  imageMapURLColumns list of image map column lists
     * @param  imageMapExtraColumns list of image map extra columns
     * @param  legendImageMapURLColumns list of legend image map column lists
     * @param  legendImageMapExtraColumns list of legend image map extra columns
     * @param  valueColumns columns to be used for filling the HashMap
     */
    public void addResultSetBinding(ResultSet resultSet,
                                    String spokeColumn, String valueColumn,
                                    List<String> spokeLabelColumns, List<String> seriesLabelColumns,
                                    List<String> seriesValueColumns,
                                    List<List<String>> imageMapURLColumns,
                                    List<String> imageMapExtraColumns,
                                    List<List<String>> legendImageMapURLColumns,
                                    List<String> legendImageMapExtraColumns,
                                    List<String> valueColumns
                                   ) throws SQLException {

        // A null result set is ignored and no binding is added.
        if(resultSet == null) {
            return;
        }

        addResultSetBinding( new RadarResultSetBinding(
                                 resultSet,
                                 spokeColumn, valueColumn,
                                 spokeLabelColumns, seriesLabelColumns,
                                 seriesValueColumns,
                                 imageMapURLColumns,
                                 imageMapExtraColumns,
                                 legendImageMapURLColumns,
                                 legendImageMapExtraColumns,
                                 valueColumns
                             )
                           );
    }


    public void addResultSetBinding(ResultSet resultSet,
                                    List<String> seriesIdColumns, String seriesIdColumn, 
                                    List<String> spokeLabelColumns, 
                                    String spokeColumn, String valueColumn, String seriesLabelColumn
                                   ) throws SQLException {

        // Shorthand overload for the series ID form. Here valueColumn is the y column, while
        // valueColumn2 in the full form is the hash map value column.
        addResultSetBinding(resultSet,
                            seriesIdColumns, seriesIdColumn,
                            spokeLabelColumns,
                            spokeColumn, valueColumn, seriesLabelColumn,
                            null,  // imageMapURLColumns
                            null,  // imageMapExtraColumns
                            null,  // imageMapExtraColumn
                            null,  // legendImageMapURLColumns
                            null,  // legendImageMapURLExtraColumn
                            null,  // legendImageMapExtraColumns
                            null,  // valueColumn
                            null); // valueColumns
    }

    /**
     * add a ResultSet binding
     *
     * @param  resultSet    ResultSet
     * @param  seriesIdColumns  columns to be used for determining the series ID
     * @param  seriesIdColumn column containing the series ID
     * @param  spokeLabelColumns columns to be used for setting the spoke labels
     * @param  spokeColumn column containing the spoke value
     * @param  valueColumn column containing the Y value
     * @param  seriesLabelColumn column containing the series label
     * @param  imageMapURLColumn  column containing the image map URL
     * @param  imageMapExtraColumns columns containing the image map extra data
     * @param  imageMapExtraColumn column containing the image map extra data
     * @param  legendImageMapURLColumns columns containing the legend image map URL
     * @param  legendImageMapURLExtraColumn column containing the legend image map URL extra data
     * @param  legendImageMapExtraColumns columns containing the legend image map URL extra data
     * @param  valueColumn2 column containing the value for the HashMap
     * @param  valueColumns columns to be used for filling the HashMap
     */
    public void addResultSetBinding(ResultSet resultSet,
                                    List<String> seriesIdColumns, String seriesIdColumn, 
                                    List<String> spokeLabelColumns, 
                                    String spokeColumn, String valueColumn, String seriesLabelColumn,
                                    String imageMapURLColumn,
                                    List<String> imageMapExtraColumns,
                                    String imageMapExtraColumn,
                                    List<String> legendImageMapURLColumns,
                                    String legendImageMapURLExtraColumn,
                                    List<String> legendImageMapExtraColumns,
                                    String valueColumn2,
                                    List<String> valueColumns
                                   ) throws SQLException {

        // A null result set is ignored and no binding is added.
        if(resultSet == null) {
            return;
        }

        // valueColumn is passed in the y value position and valueColumn2 in the hash map value
        // position, so the two must not be swapped.
        addResultSetBinding( new RadarResultSetBinding(
                                 resultSet,
                                 seriesIdColumns, seriesIdColumn,
                                 spokeLabelColumns,
                                 spokeColumn, valueColumn, seriesLabelColumn,
                                 imageMapURLColumn,
                                 imageMapExtraColumns, imageMapExtraColumn,
                                 legendImageMapURLColumns, legendImageMapURLExtraColumn,
                                 legendImageMapExtraColumns, valueColumn2, valueColumns
                             )
                           );
    }

     /**
      * create a data point
      *
      * @param  spokeId value column for spoke
      * @param  yValue     value column for y
      * @param  seriesId    ID column for series
      * @param  spokeLabel label column for spoke
      * @param  seriesLabel     label column for series
      * @param  imageMapURL image map URL column
      * @param  imageMapExtra image map extra column
      * @param  legendImageMapURL  legend image map URL column
      * @param  legendImageMapExtra legend image map extra column
      */
    protected DataPoint createDataPoint(Object spokeId, Object yValue, Object seriesId, String spokeLabel, String seriesLabel,
                                        String imageMapURL, String imageMapExtra, String legendImageMapURL, String legendImageMapExtra) {
        // The shared point is cleared so that no field from the previous row survives.
        thisDataPoint.clear();

        thisDataPoint.spokeId          = spokeId;
        thisDataPoint.yValue           = yValue;
        thisDataPoint.seriesId         = seriesId;
        thisDataPoint.spokeLabel       = spokeLabel;
        thisDataPoint.seriesLabel      = seriesLabel;
        thisDataPoint.imageMapURL      = imageMapURL;
        thisDataPoint.imageMapExtra    = imageMapExtra;
        thisDataPoint.legendImageMapURL   = legendImageMapURL;
        thisDataPoint.legendImageMapExtra = legendImageMapExtra;

        // The same instance is returned on every call, so it is only valid until the next call.
        return thisDataPoint;
    }

    /**
     * set the name of the data set
     *
     * @param  name  name
     */
    public void setName(String name) {
        super.setName(name);
    }
    
    public void setHoleValue(Number holeValue) {
        super.setHoleValue(holeValue);
    }
    
    public void setLegendImageMap(ImageMapInfo info) {
        super.setLegendImageMap(info);
    }           

    public void setChartType(int type) {
        super.setChartType(type);
    }

    public void setYAxisName(String yAxisName) {
        super.setYAxisName(yAxisName);
    }

    /**
     * Spoke IDs are stored as x values.
     */
    public void setSpokeIds(List<Object> ids) {
        super.setXValues(ids);
    }

    /**
     * set the spoke labels for the data set
     *
     * @param  xLabels      list of spoke labels (String objects)
     */
    public void setSpokeLabels(List<String> xLabels) {
        super.setXLabels(xLabels);
    }

    /**
     * set the image maps for this series
     *
     * @param  seriesId      ID for series (label could be used as well)
     * @param  info  the image map info
     */
    public void setClusterImageMap(Object seriesId, ImageMapInfo info) {
        super.setClusterImageMap(seriesId, info);
    }

    /**
     * set the series label
     *
     * @param  seriesId      ID of series
     * @param  label  the label
     */
    public void setSeriesLabel(Object seriesId, String label) {
        super.setSeriesLabel(seriesId, label);
    }

    /**
     * set the image map for this series
     *
     * @param  seriesId      ID of series
     * @param  info  the image map info
     */
    public void setSeriesImageMap(Object seriesId, ImageMapInfo info) {
        super.setSeriesImageMap(seriesId, info);
    }

    /**
     * set the legend image map for this series
     *
     * @param  seriesId      ID of series
     * @param  info  the image map info
     */
    public void setLegendImageMap(Object seriesId, ImageMapInfo info) {
        super.setLegendImageMap(seriesId, info);
    }

    /**
     * set the line style palette used for drawing the lines of the plot
     *
     * @param  lineStyles  list of JCLineStyles
     */
    public void setLineStylePalette(List<JCLineStyle> lineStyles) {
        super.setLineStylePalette(lineStyles);
    }

    /**
     * set the symbol style palette that will be used to draw symbols at data points
     *
     * @param  symbolStyles  list of JCSymbolStyles
     */
    public void setSymbolStylePalette(List<JCSymbolStyle> symbolStyles) {
        super.setSymbolStylePalette(symbolStyles);
    }

    /**
     * set the fill style palette used for filling
     *
     * @param  styles       list of JCFillStyles
     */
    public void setFillStylePalette(List<JCFillStyle> styles) {
        super.setFillStylePalette(styles);
    }

    /**
     * set the outline line style used to draw the outlines
     */
    public void setOutlineLineStyle(JCLineStyle lineStyle) {
        super.setOutlineLineStyle(lineStyle);
    }

    /**
     * set the line style used to connect data points in this series
     *
     * @param  seriesId ID of series
     * @param  lineStyle the line style
     */
    public void setSeriesLineStyle(Object seriesId, JCLineStyle lineStyle) {
        super.setSeriesLineStyle(seriesId, lineStyle);
    }

    /**
     * set the symbol style used to draw data point symbols
     *
     * @param  seriesId ID of series
     * @param  symbolStyle the symbol style
     */
    public void setSeriesSymbolStyle(Object seriesId, JCSymbolStyle symbolStyle) {
        super.setSeriesSymbolStyle(seriesId, symbolStyle);
    }

    /**
     * set the fill style used to draw this spoke
     *
     * @param  spokeID ID of spoke
     * @param  fillStyle the fill style
     */
    public void setSeriesFillStyle(Object spokeID, JCFillStyle fillStyle) {
        // The fill style is keyed by series in the base class, even though the parameter is named
        // for a spoke.
        super.setSeriesFillStyle(spokeID, fillStyle);
    }

    /**
     * set the markers for the Y axis
     *
     * @param  markers     list of DataMarkers
     */
    public void setYMarkers(List<DataMarker> markers) {
        super.setYMarkers(markers);
    }

    /**
     * set the thresholds for the Y axis
     *
     * @param  thresholds  list of DataThresholds
     */
    public void setYThresholds(List<DataThreshold> thresholds) {
        super.setYThresholds(thresholds);
    }

}

package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.model.DataMarker;
import com.klg.jclass.chart.model.DataOrder;
import com.klg.jclass.chart.model.DataPoint;
import com.klg.jclass.chart.model.DataThreshold;
import com.klg.jclass.chart.model.MarkerIterator;
import com.klg.jclass.chart.model.PolarDataPoint;
import com.klg.jclass.chart.model.PolarDataSet;
import com.klg.jclass.chart.model.PolarStyleDataSet;
import com.klg.jclass.chart.model.ThresholdIterator;
import com.klg.jclass.util.ImageMapInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Polar data set fed from JDBC result sets. Angles are stored as the base class's x values, and
 * the theta axis methods map onto the x axis.
 */
public class PolarResultSetDataSet extends AbstractResultSetDataSet  implements PolarDataSet, PolarStyleDataSet {

    protected PolarDataPoint thisDataPoint;
    /**
     * Angle unit code, 1 by default. It is only stored here and is returned by getAngleUnit.
     */
    protected int angleUnit = 1;

    public PolarResultSetDataSet() {
        this(DataOrder.ORDER_RECEIVED);
    }

    public PolarResultSetDataSet(DataOrder dataOrder) {
        super(dataOrder);

        // Chart type code for polar charts.
        this.chartType = 2;

        // One shared point is reused for every row, as in the other result set data sets.
        thisDataPoint = new PolarDataPoint();
    }

    public void addResultSetBinding(ResultSet resultSet,
                                    String angleColumn, String yColumn,
                                    List<String> angleLabelColumns, List<String> seriesLabelColumns
                                   ) throws SQLException {

        // Shorthand overload that passes null for every optional column.
        addResultSetBinding(resultSet,
                            angleColumn, yColumn,
                            angleLabelColumns, seriesLabelColumns,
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
     * @param  angleColumn  column containing the angle values
     * @param  yColumn      column containing the y values
     * @param  angleLabelColumns  list of columns containing the angle labels
     * @param  seriesLabelColumns  list of columns containing the series names
     * @param  seriesValueColumns  columns to be used to compute the series values
     * @param  imageMapURLColumns list of image map column lists
     * @param  imageMapExtraColumns list of image map extra columns
     * @param  legendImageMapURLColumns list of legend image map column lists
     * @param  legendImageMapExtraColumns list of legend image map extra columns
     * @param  valueColumns columns to be used for filling the HashMap
     */
    public void addResultSetBinding(ResultSet resultSet,
                                    String angleColumn, String yColumn,
                                    List<String> angleLabelColumns, List<String> seriesLabelColumns,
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

        addResultSetBinding( new PolarResultSetBinding(
                                 resultSet,
                                 angleColumn, yColumn,
                                 angleLabelColumns, seriesLabelColumns,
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
                                    List<String> angleLabelColumns, 
                                    String angleColumn, String yColumn, String seriesLabelColumn
                                   ) throws SQLException {

        // Shorthand overload for the series ID form, with every optional column set to null.
        addResultSetBinding(resultSet,
                            seriesIdColumns, seriesIdColumn,
                            angleLabelColumns,
                            angleColumn, yColumn, seriesLabelColumn,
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
     * @param  angleLabelColumns columns to be used for setting the angle labels
     * @param  angleColumn column containing the angle value
     * @param  yColumn column containing the Y value
     * @param  seriesLabelColumn column containing the series label
     * @param  imageMapURLColumn  column containing the image map URL
     * @param  imageMapExtraColumns columns containing the image map extra data
     * @param  imageMapExtraColumn column containing the image map extra data
     * @param  legendImageMapURLColumns columns containing the legend image map URL
     * @param  legendImageMapURLExtraColumn column containing the legend image map URL extra data
     * @param  legendImageMapExtraColumns columns containing the legend image map URL extra data
     * @param  valueColumn column containing the value for the HashMap
     * @param  valueColumns columns to be used for filling the HashMap
     */
    public void addResultSetBinding(ResultSet resultSet,
                                    List<String> seriesIdColumns, String seriesIdColumn, 
                                    List<String> angleLabelColumns, 
                                    String angleColumn, String yColumn, String seriesLabelColumn,
                                    String imageMapURLColumn,
                                    List<String> imageMapExtraColumns,
                                    String imageMapExtraColumn,
                                    List<String> legendImageMapURLColumns,
                                    String legendImageMapURLExtraColumn,
                                    List<String> legendImageMapExtraColumns,
                                    String valueColumn,
                                    List<String> valueColumns
                                   ) throws SQLException {

        // A null result set is ignored and no binding is added.
        if(resultSet == null) {
            return;
        }

        addResultSetBinding( new PolarResultSetBinding(
                                 resultSet,
                                 seriesIdColumns, seriesIdColumn,
                                 angleLabelColumns,
                                 angleColumn, yColumn, seriesLabelColumn,
                                 imageMapURLColumn,
                                 imageMapExtraColumns, imageMapExtraColumn,
                                 legendImageMapURLColumns, legendImageMapURLExtraColumn,
                                 legendImageMapExtraColumns, valueColumn, valueColumns
                             )
                           );
    }

     /**
      * create a data point
      *
      * @param  angleValue value column for angle
      * @param  yValue     value column for y
      * @param  seriesId    ID column for series
      * @param  angleLabel label column for angle
      * @param  seriesLabel     label column for series
      * @param  imageMapURL image map URL column
      * @param  imageMapExtra image map extra column
      * @param  legendImageMapURL  legend image map URL column
      * @param  legendImageMapExtra legend image map extra column
      */
    protected DataPoint createDataPoint(Object angleValue, Object yValue, Object seriesId, String angleLabel, String seriesLabel,
                                        String imageMapURL, String imageMapExtra, String legendImageMapURL, String legendImageMapExtra) {
        // The shared point is cleared so that no field from the previous row survives.
        thisDataPoint.clear();

        thisDataPoint.angle            = angleValue;
        thisDataPoint.yValue           = yValue;
        thisDataPoint.seriesId         = seriesId;
        thisDataPoint.angleLabel       = angleLabel;
        thisDataPoint.seriesLabel      = seriesLabel;
        thisDataPoint.imageMapURL      = imageMapURL;
        thisDataPoint.imageMapExtra    = imageMapExtra;
        thisDataPoint.legendImageMapURL   = legendImageMapURL;
        thisDataPoint.legendImageMapExtra = legendImageMapExtra;

        // The same instance is returned on every call, so callers must not keep it beyond the next
        // call.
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

    /**
     * No range check is done, so any int is stored as given.
     */
    public void setAngleUnit(int angleUnit) {
        this.angleUnit = angleUnit;
    }


    /**
     * The theta axis is stored as the base class's x axis.
     */
    public void setThetaAxisName(String thetaAxisName) {
        super.setXAxisName(thetaAxisName);
    }

    public void setYAxisName(String yAxisName) {
        super.setYAxisName(yAxisName);
    }

    /**
     * set the angle values for the data set
     *
     * @param  angles         list of angle values (Number objects)
     */
    public void setAngleValues(List<Object> angles) {
        // Angles are stored as x values.
        super.setXValues(angles);
    }

    /**
     * set the angle labels for the data set
     *
     * @param  angleLabels  list of angle labels (String objects)
     */
    public void setAngleLabels(List<String> angleLabels) {
        super.setXLabels(angleLabels);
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
     * set the markers for the theta axis
     *
     * @param  markers     list of DataMarkers
     */
    public void setThetaMarkers(List<DataMarker> markers) {
        // Theta markers and thresholds are stored as the x axis ones in the base class.
        super.setXMarkers(markers);
    }

    public void setYMarkers(List<DataMarker> markers) {
        super.setYMarkers(markers);
    }

    /**
     * set the thresholds for the Theta axis
     *
     * @param  thresholds  list of DataThresholds
     */
    public void setThetaThresholds(List<DataThreshold> thresholds) {
        super.setXThresholds(thresholds);
    }

    public void setYThresholds(List<DataThreshold> thresholds) {
        super.setYThresholds(thresholds);
    }


    public int getAngleUnit() {
        return angleUnit;
    }

    public String getThetaAxisName() {
        return super.getXAxisName();
    }

    public MarkerIterator getThetaMarkerIterator() {
        return super.getXMarkerIterator();
    }

    public ThresholdIterator getThetaThresholdIterator() {
        return super.getXThresholdIterator();
    }


}

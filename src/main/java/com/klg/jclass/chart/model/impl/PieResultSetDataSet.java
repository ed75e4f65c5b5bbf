package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.model.DataOrder;
import com.klg.jclass.chart.model.DataPoint;
import com.klg.jclass.chart.model.DataPointException;
import com.klg.jclass.chart.model.PieDataPoint;
import com.klg.jclass.chart.model.PieDataSet;
import com.klg.jclass.chart.model.PieStyleDataSet;
import com.klg.jclass.util.ImageMapInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

/**
 * Pie data set fed from JDBC result sets. Pie IDs are stored as the base class's x values and
 * slice IDs as its series, so the setters below mostly forward to the x and series setters.
 */
public class PieResultSetDataSet extends AbstractResultSetDataSet implements PieDataSet, PieStyleDataSet {

    protected JCFillStyle otherSliceFillStyle;

    protected Hashtable<Object, HashSet<Object>> explodeSlices;
    protected HashSet<Object> explodeSlicesInAllPies;
    protected HashSet<Object> explodeOtherSlices;
    protected boolean explodeOtherSliceInAllPies;
    protected String  otherSliceLabel;
    protected ImageMapInfo otherSliceAllImageMap;
    protected Hashtable<Object, ImageMapInfo> otherSliceImageMaps;
    protected ImageMapInfo otherSliceLegendImageMap;

    protected PieDataPoint thisDataPoint;

    public PieResultSetDataSet() {
        this(DataOrder.ORDER_RECEIVED);
    }

    public PieResultSetDataSet(DataOrder dataOrder) {
        super(dataOrder);

        // Chart type code for pie charts; setChartType can replace it afterwards.
        this.chartType = 11;
        this.otherSliceFillStyle = null;

        // Explode settings are kept per pie, per slice and per other slice. They are read back in
        // getNextDataPoint and getOtherSliceExploded.
        explodeSlices          = new Hashtable<Object, HashSet<Object>>();
        explodeSlicesInAllPies = new HashSet<Object>();
        explodeOtherSlices     = new HashSet<Object>();
        explodeOtherSliceInAllPies = false;
        otherSliceLabel = null;
        otherSliceImageMaps = new Hashtable<Object, ImageMapInfo>();
        otherSliceLegendImageMap = null;

        // One data point instance is shared by every createDataPoint call, so each returned point
        // stays valid only until the next one is created.
        thisDataPoint = new PieDataPoint();
    }

    /**
     * add a ResultSet binding
     *
     * @param  resultSet    ResultSet
     * @param  pieIdColumn  ID column for pies (may be null)
     * @param  sliceIdColumn  ID columd for slices (may be null)
     * @param  pieLabelColumns  label columns for pies
     * @param  sliceLabelColumns  label columns for slices (may be null)
     */
    public void addResultSetBinding(ResultSet resultSet,
                                    String pieIdColumn,       String sliceIdColumn,
                                    List<String> pieLabelColumns, List<String> sliceLabelColumns
                                   ) throws SQLException {

        // Shorthand overload that passes null for every value, image map and hash map column. It
        // ends up in the full overload below.
        addResultSetBinding(resultSet,
                            pieIdColumn,          sliceIdColumn,
                            pieLabelColumns,      sliceLabelColumns,
                            null, // sliceValueColumns
                            null, // imageMapURLColumns
                            null, // imageMapExtraColumns
                            null, // legendImageMapURLColumns
                            null, // legendImageMapExtraColumns
                            null  // valueColumns
                           );
    }

    /**
     * add a ResultSet binding
     *
     * @param  resultSet    ResultSet
     * @param  pieIdColumn  ID column for pies (may be null)
     * @param  sliceIdColumn  ID columd for slices (may be null)
     * @param  pieLabelColumns  label columns for pies
     * @param  sliceLabelColumns  label columns for slices (may be null)
     * @param  sliceValueColumns  value columns for slices (may be null)
     * @param  imageMapColumns list of image map column lists
     * @param  imageMapExtraColumns list of image map extra columns
     * @param  legendImageMapColumns list of legend image map column lists
     * @param  legendImageMapExtraColumns list of legend image map extra columns
     * @param  valueColumns columns to be used for filling the HashMap
     */
    public void addResultSetBinding(ResultSet resultSet,
                                    String pieIdColumn,       String sliceIdColumn,
                                    List<String> pieLabelColumns, List<String> sliceLabelColumns,
                                    List<String> sliceValueColumns,
                                    List<List<String>> imageMapColumns,
                                    List<String> imageMapExtraColumns,
                                    List<List<String>> legendImageMapColumns,
                                    List<String> legendImageMapExtraColumns,
                                    List<String> valueColumns
                                   ) throws SQLException {

        // A null result set is ignored silently, and no binding is added.
        if(resultSet == null) {
            return;
        }

        addResultSetBinding( new PieResultSetBinding(
                                 resultSet,
                                 pieIdColumn,          sliceIdColumn,
                                 pieLabelColumns,      sliceLabelColumns,
                                 sliceValueColumns,
                                 imageMapColumns,
                                 imageMapExtraColumns,
                                 legendImageMapColumns,
                                 legendImageMapExtraColumns,
                                 valueColumns
                             )
                           );
    }

    /**
     * add a ResultSet binding
     *
     * @param  resultSet    ResultSet
     * @param  pieIdColumns list of ID columns for pies
     * @param  pieIdColumn  column containing the pie ID
     * @param  pieLabelColumns list of label columns for pies
     * @param  sliceIdColumns list of ID columns for slices
     * @param  sliceValueColumn column containing the slice value
     * @param  sliceLabelColumn column containing the slice label
     */
    public void addResultSetBinding(ResultSet resultSet,
                                    List<String> pieIdColumns,    String pieIdColumn,
                                    List<String> pieLabelColumns, 
                                    String sliceIdColumns,        String sliceValueColumn,  String sliceLabelColumn
                                   ) throws SQLException {

        // Shorthand overload for the form with a pie ID column list. Every image map, legend and
        // value column is null.
        addResultSetBinding(resultSet,
                            pieIdColumns,          pieIdColumn,
                            pieLabelColumns,
                            sliceIdColumns,        sliceValueColumn,  sliceLabelColumn,
                            null,   // imageMapURLColumn
                            null,   // imageMapExtraColumns
                            null,   // imageMapURLExtraColumn
                            null,   // legendImageMapURLColumns
                            null,   // legendImageMapURLExtraColumn
                            null,   // legendImageMapExtraColumns
                            null,   // valueColumn
                            null    // valueColumns
                           );
    }

    /**
     * add a ResultSet binding
     *
     * @param  resultSet    ResultSet
     * @param  pieIdColumns list of ID columns for pies
     * @param  pieIdColumn  column containing the pie ID
     * @param  pieLabelColumns list of label columns for pies
     * @param  sliceIdColumns list of ID columns for slices
     * @param  sliceValueColumn column containing the slice value
     * @param  sliceLabelColumn column containing the slice label
     * @param  imageMapURLColumn column containing the image map URL
     * @param  imageMapExtraColumns list of columns containing image map extra data
     * @param  imageMapExtraColumn column containing the image map extra data
     * @param  legendImageMapURLColumns list of columns containing the legend image map URL
     * @param  legendImageMapExtraColumn column containing the legend image map URL extra data
     * @param  legendImageMapURLExtraColumns list of columns containing the legend image map URL extra data
     * @param  valueColumn column containing the value for the HashMap
     * @param  valueColumns columns to be used for filling the HashMap
     */
    public void addResultSetBinding(ResultSet resultSet,
                                    List<String> pieIdColumns,    String pieIdColumn,
                                    List<String> pieLabelColumns, 
                                    String sliceIdColumn,         String sliceValueColumn,  String sliceLabelColumn,
                                    String imageMapURLColumn,     List<String> imageMapExtraColumns,    String imageMapExtraColumn,
                                    List<String> legendImageMapURLColumns, String legendImageMapExtraColumn, List<String> legendImageMapExtraColumns,
                                    String valueColumn,           List<String> valueColumns
                                   ) throws SQLException {

        // As in the other full overload, a null result set adds nothing.
        if(resultSet == null) {
            return;
        }

        addResultSetBinding( new PieResultSetBinding(
                                 resultSet,
                                 pieIdColumns,          pieIdColumn,
                                 pieLabelColumns,
                                 sliceIdColumn,         sliceValueColumn,  sliceLabelColumn,
                                 imageMapURLColumn,     imageMapExtraColumns, imageMapExtraColumn,
                                 legendImageMapURLColumns, legendImageMapExtraColumn, legendImageMapExtraColumns,
                                 valueColumn, valueColumns
                             )
                           );
    }

    /**
     * create a data point
     *
     * @param  pieId        ID column for pie
     * @param  sliceValue   value column for slice
     * @param  sliceId      ID column for slice
     * @param  pieLabel     label column for pie
     * @param  sliceLabel   label column for slice
     * @param  imageMapURL  image map URL column
     * @param  imageMapExtra  image map extra column
     * @param  legendImageMapURL  legend image map URL column
     * @param  legendImageMapExtra  legend image map extra column
     */
    protected DataPoint createDataPoint(Object pieId, Object sliceValue, Object sliceId, String pieLabel, String sliceLabel, String imageMapURL,
                                        String imageMapExtra, String legendImageMapURL, String legendImageMapExtra) {

        // The shared point is cleared first so that no field from the previous row carries over
        // into this one.
        thisDataPoint.clear();
        thisDataPoint.pieId            = pieId;
        thisDataPoint.sliceValue       = sliceValue;
        thisDataPoint.sliceId          = sliceId;
        thisDataPoint.pieLabel         = pieLabel;
        thisDataPoint.sliceLabel       = sliceLabel;
        thisDataPoint.imageMapURL      = imageMapURL;
        thisDataPoint.imageMapExtra    = imageMapExtra;
        thisDataPoint.legendImageMapURL   = legendImageMapURL;
        thisDataPoint.legendImageMapExtra = legendImageMapExtra;

        return thisDataPoint;
    }

    /**
     * get the next data point, or throw a DataPointException indicating there are no more data points
     *
     * @return the next DataPoint
     */
    public DataPoint getNextDataPoint() throws DataPointException {

        // The cast holds because createDataPoint in this class always returns the shared
        // PieDataPoint.
        PieDataPoint pdp = (PieDataPoint)super.getNextDataPoint();

        // The flag is reset on every call, because the shared point would otherwise keep the
        // previous row's explode value.
        pdp.explode = false;

        // determine if this slice should be exploded or not
        if( explodeSlicesInAllPies.contains(pdp.sliceId) ) {
            pdp.explode = true;

        } else {
            // A missing entry means no slice in this pie was marked, which is handled by the null
            // check below.
            HashSet sliceHashSet = (HashSet)explodeSlices.get(pdp.pieId);

            if( sliceHashSet != null && sliceHashSet.contains(pdp.sliceId) ) {
                pdp.explode = true;
            }
        }


        return pdp;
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

    public void setChartType(int chartType) {
        super.setChartType(chartType);
    }

    /**
     * make a slice explode
     *
     * @param  pieId        ID for pie
     * @param  sliceId      ID for slice
     */
    public void setSliceExploded(Object pieId, Object sliceId) {
        // Null IDs are dropped because Hashtable rejects null keys. A null sliceId would also
        // never match a lookup.
        if(pieId == null || sliceId == null) {
            return;
        }

        // The per pie set is created lazily the first time a slice in that pie is exploded.
        HashSet sliceHashSet = (HashSet)explodeSlices.get(pieId);

        if(sliceHashSet == null) {
            sliceHashSet = new HashSet<Object>();
            explodeSlices.put(pieId, sliceHashSet);
        }

        sliceHashSet.add(sliceId);
    }

    /**
     * make a slice explode in all pies
     *
     * @param  sliceId      ID for slice
     */
    public void setSliceExploded(Object sliceId) {
        // There is no null check here. HashSet accepts null, but a null slice ID then only matches
        // points whose sliceId is null.
        explodeSlicesInAllPies.add(sliceId);
    }

    /**
     * make the other slice in this pie explode
     *
     * @param  otherSliceId      ID for other slice
     */
    public void setOtherSliceExploded(Object otherSliceId) {
        // A null ID is ignored and not stored.
        if(otherSliceId == null) {
            return;
        }

        explodeOtherSlices.add(otherSliceId);
    }

    /**
     * make the other slice in all pies explode
     *
     * @param  explode      <b>true</b> to make it explode, <b>false</b> to turn it off
     */
    public void setOtherSliceExploded(boolean explode) {
        // When this is true, every pie's other slice explodes whatever explodeOtherSlices
        // contains.
        explodeOtherSliceInAllPies = explode;
    }

    /**
     * set label for the other slice
     *
     * @param  label        the label
     */
    public void setOtherSliceLabel(String label) {
        otherSliceLabel = label;
    }

    /**
     * set the image map for all other slices
     *
     * @param  info  the image map info
     */
    public void setOtherSliceImageMap(ImageMapInfo info) {
        otherSliceAllImageMap = info;
    }

    /**
     * set the image map info for the other slice
     *
     * @param  otherSliceId the ID of the other slice in this pie
     * @param  info  the image map info
     */
    public void setOtherSliceImageMap(Object otherSliceId, ImageMapInfo info) {
        // Hashtable.put throws NullPointerException if either otherSliceId or info is null.
        otherSliceImageMaps.put(otherSliceId, info);
    }

    /**
     * set the image map for a legend item
     *
     * @param  otherSliceLegendImageMap  the image map for the other slice legend
     */
    public void setOtherSliceLegendImageMap(ImageMapInfo otherSliceLegendImageMap) {
        this.otherSliceLegendImageMap = otherSliceLegendImageMap;
    }


    /**
     * set the ID values for the pies
     *
     * @param  ids          list of IDs (Number objects)
     */
    public void setPieIds(List<Object> ids) {
        // Pie IDs are held as the base class's x values.
        super.setXValues(ids);
    }

    /**
     * set the labels for the pies
     *
     * @param  labels  list of Strings
     */
    public void setPieLabels(List<String> labels) {
        super.setXLabels(labels);
    }

    /**
     * set the image maps for the pies
     *
     * @param  pieId  the pie ID
     * @param  info  the image map info
     */
    public void setPieImageMap(Object pieId, ImageMapInfo info) {
        super.setClusterImageMap(pieId, info);
    }

    /**
     * set the label for slice
     *
     * @param  sliceId  the ID of the slice
     * @param  label  the label
     */
    public void setSliceLabel(Object sliceId, String label) {
        // Slice labels are held as series labels in the base class.
        super.setSeriesLabel(sliceId, label);
    }

    /**
     * set the image map for a slice
     *
     * @param  sliceId      ID of slice
     * @param  info  the image map info
     */
    public void setSliceImageMap(Object sliceId, ImageMapInfo info) {
        super.setSeriesImageMap(sliceId, info);
    }

    /**
     * set the legend image map for a slice
     *
     * @param  sliceId      ID of slice
     * @param  info  the image map info for the legend item
     */
    public void setLegendImageMap(Object sliceId, ImageMapInfo info) {
        super.setLegendImageMap(sliceId, info);
    }

    /**
     * set the fill style palette used for filling in the slices
     *
     * @param  styles       list of JCFillStyles
     */
    public void setFillStylePalette(List<JCFillStyle> styles) {
        super.setFillStylePalette(styles);
    }

    /**
     * set the outline line style used to draw the outlines of the slices
     */
    public void setOutlineLineStyle(JCLineStyle lineStyle) {
        super.setOutlineLineStyle(lineStyle);
    }

    /**
     * set the fill style used to draw this slice
     *
     * @param  sliceID ID of slice
     * @param  fillStyle the fill style
     */
    public void setSeriesFillStyle(Object sliceID, JCFillStyle fillStyle) {
        super.setSeriesFillStyle(sliceID, fillStyle);
    }

    /**
     * set the fill style used to draw the other slice in this pie
     *
     * @param  fillStyle the fill style
     */
    public void setOtherSliceFillStyle(JCFillStyle fillStyle) {
        otherSliceFillStyle = fillStyle;
    }


    public String getOtherSliceLabel() {
        return otherSliceLabel;
    }

    /**
     * Returns true if the other slice explodes in all pies, or if this pie's ID was registered
     * with setOtherSliceExploded(Object).
     */
    public boolean getOtherSliceExploded(Object pieId) {

        // check first if all exploded
        if( explodeOtherSliceInAllPies ) {
            return true;
        }

        // check individual explode other slice
        if( explodeOtherSlices.contains(pieId) ) {
            return true;
        }

        return false;
    }

    /**
     * A map set for this particular ID is used first. Otherwise the map shared by all other slices
     * is returned, which may be null.
     */
    public ImageMapInfo getOtherSliceImageMap(Object sliceId) {

        ImageMapInfo info = null;

        if (otherSliceImageMaps != null) {
            // Hashtable.get throws NullPointerException when sliceId is null.
            info = otherSliceImageMaps.get(sliceId);
        }

        if (info == null) {
            info = otherSliceAllImageMap; // use the all other slice id map
        }

        return info;
    }

    public ImageMapInfo getOtherSliceLegendImageMap() {
        return otherSliceLegendImageMap;
    }


    /**
     * An explicit fill style for the other slice overrides the base class default.
     */
    public JCFillStyle getOtherSliceFillStyle() {
        if(otherSliceFillStyle != null) {
            return otherSliceFillStyle;
        }

        return super.getOtherSliceFillStyle();
    }



}

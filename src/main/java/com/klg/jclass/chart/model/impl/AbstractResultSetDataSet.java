package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.model.AbstractThreshold;
import com.klg.jclass.chart.model.ClusterDataSet;
import com.klg.jclass.chart.model.DataIterator;
import com.klg.jclass.chart.model.DataMarker;
import com.klg.jclass.chart.model.DataOrder;
import com.klg.jclass.chart.model.DataPoint;
import com.klg.jclass.chart.model.DataPointException;
import com.klg.jclass.chart.model.DataThreshold;
import com.klg.jclass.chart.model.MarkerIterator;
import com.klg.jclass.chart.model.SeriesDataSet;
import com.klg.jclass.chart.model.ThresholdIterator;
import com.klg.jclass.util.ImageMapInfo;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *  AbstractResultSetDataSet implements the DataIterator interface and partially implements
 *  the SeriesDataSet and ClusterDataSet interfaces.  Subclasses create the data points.
 *  The class iterates over the java.sql.ResultSets of AbstractResultSetBinding objects.
 *  A binding either uses a column architecture, where one column represents an x value and the
 *  y values lie in the other columns of the same row, or a row architecture, where columns of
 *  each row represent the x and y values of one data point.
 *  It is legal to add multiple bindings.
 */
public abstract class AbstractResultSetDataSet
    implements DataIterator, ClusterDataSet, SeriesDataSet, Serializable {

    public static final String OTHER_SLICE_ID = "Other Slice";  // id of other slice of a PieChart

    /**
     * This flag lets the first iterator request skip the rewind, because the bindings were already
     * positioned when they were added.
     */
    protected boolean firstDataIteratorRequest = true;  // true until getDataIterator() is first called

    // Used for data type comparison
    public Class<?> dataTypeNumber;
    public Class<?> dataTypeDate;
    public Class<?> dataTypeObject;

    protected Vector<AbstractResultSetBinding> bindings;  // bindings

    protected Vector<ResultSetState> states;  // states

    // used during iteration
    protected boolean morePoints;  // morePoints == true if at least one binding has more points
    protected AbstractResultSetBinding currentBinding;  // binding being iterated
    protected int currentBindingIndex;  // index of currentBinding
    protected ResultSetState currentState;  // currentBinding's state

    // default style indexes
    protected int lineStyleCounter = 0;
    protected int symbolStyleCounter = 0;
    protected int fillStyleCounter = 0;

    // Data order of X axis
    protected DataOrder xDataOrder;

    // X axis data type
    protected Class<?> xDataType;  // Number, Date, Object

    // Y axis data type
    protected Class<?> yDataType;  // Number, Date, Object

    // Chart name
    protected String name;

    // Hole value
    protected Number holeValue;

    // Legend image map
    protected ImageMapInfo legendImageMap;

    // X axis name
    protected String xAxisName;

    // Y axis name
    protected String yAxisName;

    // ResultSetDataSet clustered data
    protected List<Object> clusterXValues;
    protected List<String> clusterXLabels;
    protected Hashtable<Object, ImageMapInfo> clusterImageMapHash;

    // ResultSetDataSet series data
    protected Hashtable<Object, String> seriesLabelHash;
    protected Hashtable<Object, ImageMapInfo> seriesImageMapHash;

    // Series Legend image maps
    protected Hashtable<Object, ImageMapInfo> legendImageMapHash;

    // Chart type
    protected int chartType;

    // X axis markers
    protected MarkerList xMarkerList = null;

    // Y axis markers
    protected MarkerList yMarkerList = null;

    // X axis thresholds
    protected ThresholdList xThresholdList = null;

    // Y axis thresholds
    protected ThresholdList yThresholdList = null;

    // Default line style vector
    protected List<JCLineStyle> lineStylePalette;

    // Default symbol style vector
    protected List<JCSymbolStyle> symbolStylePalette;

    // Default fill style vector
    protected List<JCFillStyle> fillStylePalette;

    // Default outline line style
    protected JCLineStyle outlineStyle;

    // Line style overrides
    protected Hashtable<Object, JCLineStyle> seriesLineStyles;

    // Symbol style overrides
    protected Hashtable<Object, JCSymbolStyle> seriesSymbolStyles;

    // Fill style overrides
    protected Hashtable<Object, JCFillStyle> seriesFillStyles;

    // Is X axis data numerical time data
    protected boolean useXNumericalTimeData;

    // Is Y axis data numerical time data
    protected boolean useYNumericalTimeData;

    // X axis numerical time data base time
    protected Date xTimeBase;

    // Y axis numerical time data base time
    protected Date yTimeBase;

    // X axis numerical time unit in milliseconds
    protected long xTimeUnit;

    // Y axis numerical time unit in milliseconds
    protected long yTimeUnit;

    /** 
     * Creates an AbstractResultSetDataSet with received order.
     */
    public AbstractResultSetDataSet() {
        this(DataOrder.ORDER_RECEIVED);
    }

    /**
     *  Creates an AbstractResultSetDataSet and initializes the members to their default values.
     *  @param  xDataOrder  the data order of the x axis, as defined in DataOrder.
     */
    public AbstractResultSetDataSet(DataOrder xDataOrder) {
        try {
            dataTypeNumber = Class.forName("java.lang.Number");
        }
        catch (ClassNotFoundException e) {
        }
        try {
            dataTypeDate = Class.forName("java.util.Date");
        }
        catch (ClassNotFoundException e) {
        }
        try {
            dataTypeObject = Class.forName("java.lang.Object");
        }
        catch (ClassNotFoundException e) {
        }

        bindings = new Vector<AbstractResultSetBinding>();
        states = new Vector<ResultSetState>();
        morePoints = false;
        currentBinding = null;
        currentBindingIndex = -1;
        currentState = null;
        xMarkerList = new MarkerList();
        yMarkerList = new MarkerList();
        xThresholdList = new ThresholdList();
        yThresholdList = new ThresholdList();
        this.xDataOrder = xDataOrder;
        xDataType = null;
        yDataType = dataTypeNumber;
        name = null;
        holeValue = null;
        xAxisName = null;
        yAxisName = null;
        clusterXValues = null;
        clusterXLabels = null;
        clusterImageMapHash = null;
        seriesLabelHash = null;
        seriesImageMapHash = null;
        legendImageMapHash = null;
        chartType = 0;
        lineStylePalette = null;
        symbolStylePalette = null;
        fillStylePalette = null;
        outlineStyle = null;
        seriesLineStyles = new Hashtable<Object, JCLineStyle>();
        seriesSymbolStyles = new Hashtable<Object, JCSymbolStyle>();
        seriesFillStyles = new Hashtable<Object, JCFillStyle>();
        useXNumericalTimeData = false;
        useYNumericalTimeData = false;
        xTimeBase = null;
        yTimeBase = null;
        // Time units are in milliseconds, so the default of 1000 means one unit is one second.
        xTimeUnit = 1000l;
        yTimeUnit = 1000l;
    }

    /**
     *  Adds a new AbstractResultSetBinding.
     *  @param  aBinding  a new AbstractResultSetBinding.
     */
    public void addResultSetBinding(AbstractResultSetBinding aBinding) throws SQLException {
        // A binding without a ResultSet is ignored silently: it is not added and gets no state, so
        // bindings and states stay parallel vectors of equal length.
        if (aBinding.sourceResultSet == null) {
            return;
        }

        bindings.add(aBinding);

        ResultSetState aState = new ResultSetState();

        // move to the first row before determining
        // which x and y data types to use
        aState.morePoints = aBinding.sourceResultSet.next();
        if (aBinding.rowOrColumn == true) {  // architecture = rows
            determineRowDataTypes(aBinding);
            aState.morePoints = aState.morePoints && determineRowPoints(aBinding);
        }
        else {                               // architecture = columns
            determineColumnDataTypes(aBinding);
            aState.morePoints = aState.morePoints && determineColumnPoints(aBinding);
            // The column index selects among col_seriesColumnNames and the per-series lists, not a
            // JDBC column. It is therefore 0-based, unlike the 1-based JDBC column numbers.
            aState.currentColumnIndex = 0;  // make 0 based column index (JDBC is 1 based)
        }

        // The state is stored at the same index as its binding; moveToNextBinding() and
        // resetBindings() read both vectors using one index.
        states.add(aState);

        // if this is the first binding to have a point then make it current
        if (currentBinding == null) {
            if (aState.morePoints == true) { // keep the bindings that have points
                currentBinding = aBinding;
                currentState = aState;
                currentBindingIndex = bindings.size() - 1;
            }
        }

        // The flag is OR-ed across bindings, so one binding with points makes hasMoreDataPoints()
        // true.
        morePoints |= aState.morePoints;  // track if any binding has a point
    }

    /**
     *  Reads the ResultSet's meta data to determine if xDataType and/or yDataType is implied for the ResultSet.
     *  This method is for ResultSets containing column arch data.
     *  @param  aBinding    the binding whose ResultSet is inspected.
     */
    protected void determineColumnDataTypes(AbstractResultSetBinding aBinding) throws SQLException {
        // column arch: only the first y series column is inspected
        ResultSetMetaData metaData = aBinding.sourceResultSet.getMetaData();
        // Types are inferred only while no binding is current. Once a binding with points has been
        // added, the types inferred from earlier bindings stay fixed.
        if (currentBindingIndex < 0) {  // only determine types while no binding is current
            int columns = metaData.getColumnCount();
            String yColumnName = null;
            if ( (aBinding.col_seriesColumnNames != null) && (aBinding.col_seriesColumnNames.size() > 0)) {
                yColumnName = (String)aBinding.col_seriesColumnNames.get(0);  // get the first series column name
            }

            // When an x type is already known, only the y column is looked up in this binding.
            boolean xFoundColumn = (xDataType != null);  // xDataType may be set by previous bindings
            boolean yFoundColumn = false;
            // The loop stops as soon as both columns are found. Matching by name is
            // case-sensitive, through String.equals.
            for (int i = 1; (i <= columns) && ( (xFoundColumn == false) || (yFoundColumn == false)); i++) {  // JDBC columns are 1 based
                String name = metaData.getColumnName(i);
                // If the x and y names match the same column, the x test runs first, so that
                // column sets only xDataType.
                if ( (xFoundColumn == false) && (aBinding.col_xColumnName != null) && (name.equals(aBinding.col_xColumnName) == true)) {
                    xDataType = validateDataType(metaData.getColumnClassName(i));
                    xFoundColumn = true;
                }
                else if ( (yFoundColumn == false) && (yColumnName != null) && (name.equals(yColumnName) == true)) {
                    yDataType = validateDataType(metaData.getColumnClassName(i));
                    yFoundColumn = true;
                }
            }
        }
    }

    /**
     *  Reads the ResultSet's meta data to determine if xDataType and/or yDataType is implied for the ResultSet.
     *  This method is for ResultSets containing row arch data.
     *  @param  aBinding    the binding whose ResultSet is inspected.
     */
    protected void determineRowDataTypes(AbstractResultSetBinding aBinding) throws SQLException {
        ResultSetMetaData metaData = aBinding.sourceResultSet.getMetaData();
        // The rule mirrors the column architecture: later bindings do not override types once a
        // binding is current.
        if (currentBindingIndex < 0) {  // only determine types while no binding is current
            int columns = metaData.getColumnCount();
            boolean xFoundColumn = (xDataType != null);  // xDataType may be set by previous bindings
            boolean yFoundColumn = false;
            for (int i = 1; (i <= columns) && ( (xFoundColumn == false) || (yFoundColumn == false)); i++) {  // JDBC columns are 1 based
                String name = metaData.getColumnName(i);
                if ( (xFoundColumn == false) && (aBinding.row_xColumnName != null) && (name.equals(aBinding.row_xColumnName) == true)) {
                    xDataType = validateDataType(metaData.getColumnClassName(i));
                    xFoundColumn = true;
                }
                else if ( (yFoundColumn == false) && (aBinding.row_yColumnName != null) && (name.equals(aBinding.row_yColumnName) == true)) {
                    yDataType = validateDataType(metaData.getColumnClassName(i));
                    yFoundColumn = true;
                }
            }
        }
    }

    /**
     *  Determines the data type for a class name.
     *  @param  name    the name of the class.
     *  @return return the data type for name.
     */
    protected Class<?> validateDataType(String name) {
        Class<?> c = null;
        try {
            c = Class.forName(name);
        }
        catch (ClassNotFoundException e) {
        }

        return validateDataType(c);
    }

    /**
     *  Valid types are Date, Number, or Object; Number is the default.
     *
     *  @param  c           a class representing a type to check is valid.
     *  @return a valid type from the data type test suite.
     */
    protected Class<?> validateDataType(Class<?> c) {
        while (c != null) {
            if (c == dataTypeDate) {
                return c;
            }
            if (c == dataTypeNumber) {
                return c;
            }
            if (c == dataTypeObject) {
                return c;
            }

            c = c.getSuperclass();
        }

        return dataTypeNumber;  
    }

    /**
     *  Returns true if the binding has a y column name.
     *  @param      aBinding    is a RowBinding object.
     *  @return     Returns true if the y column name is set.
     */
    protected boolean determineRowPoints(AbstractResultSetBinding aBinding) {
        return (aBinding.row_yColumnName != null);
    }

    /**
     *  Returns true if the binding has at least one series column name.
     *  @param      aBinding    is a ColumnBinding object.
     *  @return     Returns true if series column names are set.
     */
    protected boolean determineColumnPoints(AbstractResultSetBinding aBinding) {
        return ( (aBinding.col_seriesColumnNames != null) && (aBinding.col_seriesColumnNames.size() != 0));
    }

    //
    // Methods to be filled in by subclasses
    //
    protected abstract DataPoint createDataPoint(
        Object xValue, Object yValue, Object seriesId,
        String xLabel, String seriesLabel,
        String imageMapURL, String imageMapAltText,
        String legendImageMapURL, String legendImageMapAltText);

    //
    // Implement ClusterDataSet interface
    //

    // "SETS"
    protected void setName(String name) {
        this.name = name;
    }

    protected void setHoleValue(Number holeValue) {
        this.holeValue = holeValue;
    }

    protected void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public void setLegendImageMap(ImageMapInfo imageMapInfo) {
        legendImageMap = imageMapInfo;
    }

    protected void setXAxisName(String xAxisName) {
        this.xAxisName = xAxisName;
    }

    protected void setYAxisName(String yAxisName) {
        this.yAxisName = yAxisName;
    }

    protected void setXMarkers(List<DataMarker> markers) {
        xMarkerList.setMarkers(markers);
    }

    protected void setYMarkers(List<DataMarker> markers) {
        yMarkerList.setMarkers(markers);
    }

    protected void setXThresholds(List<DataThreshold> thresholds) {
        xThresholdList.setThresholds(thresholds);
    }

    protected void setYThresholds(List<DataThreshold> thresholds) {
        yThresholdList.setThresholds(thresholds);
    }

    protected void setXValues(List<Object> xValues) {
        clusterXValues = xValues;

        // Validate the data type
        Class<?> xClass = validateClusterXValuesDataType(xValues);
        // A null or empty xValues list leaves an existing xDataType unchanged. Otherwise the type
        // inferred from the list replaces it.
        if ( (xDataType == null) || (xClass != null)) {
            xDataType = xClass;
        }
    }

    /**
     * The first non-null element decides the type. A list with only null elements counts as
     * Number, and a null or empty list gives null, meaning no type was inferred.
     */
    protected Class<?> validateClusterXValuesDataType(List<Object> xValues) {
        if (xValues != null) {
            int n = xValues.size();
            if (n > 0) {
                Iterator<Object> it = xValues.iterator();
                Object xValue = null;
                while (it.hasNext()) {
                    xValue = it.next();
                    if (xValue != null) {
                        return validateDataType(xValue.getClass().getName());
                    }
                }
                return dataTypeNumber;  // assume Number
            }
        }

        return null;
    }

    protected void setXLabels(List<String> xLabels) {
        clusterXLabels = xLabels;
    }

    protected void setClusterImageMap(Object xValue, ImageMapInfo imageMap) {
        if (clusterImageMapHash == null) {
            clusterImageMapHash = new Hashtable<Object, ImageMapInfo>();
        }
        clusterImageMapHash.put(xValue, imageMap);
    }

    protected void setSeriesLabel(Object seriesId, String seriesLabel) {
        if (seriesLabelHash == null) {
            seriesLabelHash = new Hashtable<Object, String>();
        }
        seriesLabelHash.put(seriesId, seriesLabel);
    }

    protected void setSeriesImageMap(Object seriesId, ImageMapInfo imageMap) {
        if (seriesImageMapHash == null) {
            seriesImageMapHash = new Hashtable<Object, ImageMapInfo>();
        }
        seriesImageMapHash.put(seriesId, imageMap);
    }

    protected void setLegendImageMap(Object seriesId, ImageMapInfo imageMap) {
        if (legendImageMapHash == null) {
            legendImageMapHash = new Hashtable<Object, ImageMapInfo>();
        }
        legendImageMapHash.put(seriesId, imageMap);
    }

    protected void setLineStylePalette(List<JCLineStyle> lineStyles) {
        lineStylePalette = lineStyles;
    }

    protected void setSymbolStylePalette(List<JCSymbolStyle> symbolStyles) {
        symbolStylePalette = symbolStyles;
    }

    protected void setFillStylePalette(List<JCFillStyle> fillStyles) {
        fillStylePalette = fillStyles;
    }

    protected void setOutlineLineStyle(JCLineStyle lineStyle) {
        outlineStyle = lineStyle;
    }

    protected void setSeriesLineStyle(Object seriesId, JCLineStyle lineStyle) {
        if (seriesId == null) {
            return;
        }
        seriesLineStyles.put(seriesId, lineStyle);
    }

    protected void setSeriesSymbolStyle(Object seriesId, JCSymbolStyle symbolStyle) {
        if (seriesId == null) {
            return;
        }
        seriesSymbolStyles.put(seriesId, symbolStyle);
    }

    protected void setSeriesFillStyle(Object seriesId, JCFillStyle fillStyle) {
        if (seriesId == null) {
            return;
        }
        seriesFillStyles.put(seriesId, fillStyle);
    }

    protected void setXNumericalTimeData(boolean useXNumericalTimeData) {
        this.useXNumericalTimeData = useXNumericalTimeData;
    }

    protected void setYNumericalTimeData(boolean useYNumericalTimeData) {
        this.useYNumericalTimeData = useYNumericalTimeData;
    }

    protected void setXNumericalTimeBase(Date timeBase) {
        xTimeBase = timeBase;
    }

    protected void setYNumericalTimeBase(Date timeBase) {
        yTimeBase = timeBase;
    }

    protected void setXNumericalTimeUnit(long timeUnit) {
        xTimeUnit = timeUnit;
    }

    protected void setYNumericalTimeUnit(long timeUnit) {
        yTimeUnit = timeUnit;
    }

    // "GETS"

    public String getName() {
        return name;
    }

    public int getChartType() {
        return chartType;
    }

    /**
     * The first request returns this object without touching the ResultSets, since they were
     * already positioned when the bindings were added. Later requests rewind every binding first.
     * On a SQLException the result is null, and this object is the only iterator, so a request
     * resets any iteration in progress.
     */
    public DataIterator getDataIterator() {
        if (firstDataIteratorRequest == false) {
            try {
                resetBindings();
            }
            catch (SQLException se) {
                return null;
            }
        }
        else {
            firstDataIteratorRequest = false;
        }

        return this;
    }

    public Number getHoleValue() {
        return holeValue;
    }

    public DataOrder getDataOrder() {
        return xDataOrder;
    }

    public ImageMapInfo getLegendImageMap() {
        return legendImageMap;
    }

    public Class<?> getXDataType() {
        return xDataType;
    }

    public Class<?> getYDataType() {
        return yDataType;
    }

    public String getXAxisName() {
        return xAxisName;
    }

    public String getYAxisName() {
        return yAxisName;
    }

    public MarkerIterator getXMarkerIterator() {
        return xMarkerList;
    }

    public MarkerIterator getYMarkerIterator() {
        return yMarkerList;
    }

    public ThresholdIterator getXThresholdIterator() {
        return xThresholdList;
    }

    public ThresholdIterator getYThresholdIterator() {
        return yThresholdList;
    }

    public boolean isXNumericalTimeData() {
        return useXNumericalTimeData;
    }

    public boolean isYNumericalTimeData() {
        return useYNumericalTimeData;
    }

    public Date getXTimeBase() {
        return xTimeBase;
    }

    public Date getYTimeBase() {
        return yTimeBase;
    }

    public long getXTimeUnit() {
        return xTimeUnit;
    }

    public long getYTimeUnit() {
        return yTimeUnit;
    }

    /**
     * An explicit override takes precedence. Otherwise the palette hands out styles in round-robin
     * order: with 3 entries, the 4th new series gets entry 0 again. The chosen style is stored
     * under the seriesId, so repeated calls give the same style. A null seriesId still uses up a
     * palette slot but is not remembered.
     */
    public JCLineStyle getLineStyle(Object seriesId) {
        JCLineStyle retLineStyle = null;

        if (seriesId != null) {
            retLineStyle = (JCLineStyle)seriesLineStyles.get(seriesId);
        }

        // If no current lineStyle and
        // there is a style pallette then set a default JCLineStyle
        if ( (retLineStyle == null) && (lineStylePalette != null)) {
            // The wrap happens before the read, so if the palette shrinks between calls, the
            // counter still stays in range. An empty palette still makes get(0) fail.
            if (lineStyleCounter >= lineStylePalette.size()) {
                lineStyleCounter = 0;
            }
            retLineStyle = (JCLineStyle)lineStylePalette.get(lineStyleCounter);

            // If a seriesId is specified use it to store the JCLineStyle
            if (seriesId != null) {
                seriesLineStyles.put(seriesId, retLineStyle);
            }
            lineStyleCounter++;
        }

        return retLineStyle;
    }

    public JCSymbolStyle getSymbolStyle(Object seriesId) {
        JCSymbolStyle retSymbolStyle = null;

        if (seriesId != null) {
            retSymbolStyle = (JCSymbolStyle)seriesSymbolStyles.get(seriesId);
        }

        // If no current symbolStyle and
        // there is a style pallette then set a default JCSymbolStyle
        if ( (retSymbolStyle == null) && (symbolStylePalette != null)) {
            if (symbolStyleCounter >= symbolStylePalette.size()) {
                symbolStyleCounter = 0;
            }
            retSymbolStyle = (JCSymbolStyle)symbolStylePalette.get(symbolStyleCounter);

            // If a seriesId is specified use it to store the JCSymbolStyle
            if (seriesId != null) {
                seriesSymbolStyles.put(seriesId, retSymbolStyle);
            }
            symbolStyleCounter++;
        }

        return retSymbolStyle;
    }

    public JCFillStyle getFillStyle(Object seriesId) {
        JCFillStyle retFillStyle = null;

        if (seriesId != null) {
            retFillStyle = (JCFillStyle)seriesFillStyles.get(seriesId);
        }

        // If no current fillStyle and
        // there is a style pallette then set a default JCFillStyle
        if ( (retFillStyle == null) && (fillStylePalette != null)) {
            if (fillStyleCounter >= fillStylePalette.size()) {
                fillStyleCounter = 0;
            }
            retFillStyle = (JCFillStyle)fillStylePalette.get(fillStyleCounter);

            // If a seriesId is specified use it to store the JCFillStyle
            if (seriesId != null) {
                seriesFillStyles.put(seriesId, retFillStyle);
            }
            fillStyleCounter++;
        }

        return retFillStyle;
    }

    public JCLineStyle getOutlineStyle() {
        return outlineStyle;
    }

    /**
     * The other slice shares the fill palette with the series, so asking for it first uses up one
     * palette entry.
     */
    public JCFillStyle getOtherSliceFillStyle() {
        return getFillStyle(OTHER_SLICE_ID);
    }

    public Iterator<Object> getXValues() {
        if (clusterXValues == null) {
            return null;
        }

        return clusterXValues.iterator();
    }

    public Iterator<String> getXLabels() {
        if (clusterXLabels == null) {
            return null;
        }

        return clusterXLabels.iterator();
    }

    public ImageMapInfo getClusterImageMap(Object xValue) {
        if ( (xValue != null) && (clusterImageMapHash != null)) {
            return clusterImageMapHash.get(xValue);
        }

        return null;
    }

    public String getSeriesLabel(Object seriesId) {
        if ( (seriesId != null) && (seriesLabelHash != null)) {
            return (String)seriesLabelHash.get(seriesId);
        }

        return null;
    }

    public String getTrackLabel(Object xValue) {
        return null;
    }

    public ImageMapInfo getSeriesImageMap(Object seriesId) {
        if ( (seriesId != null) && (seriesImageMapHash != null)) {
            return (ImageMapInfo)seriesImageMapHash.get(seriesId);
        }

        return null;
    }

    public ImageMapInfo getLegendImageMap(Object seriesId) {
        if ( (seriesId != null) && (legendImageMapHash != null)) {
            return (ImageMapInfo)legendImageMapHash.get(seriesId);
        }

        return null;
    }

    public ThresholdIterator getDataThresholds(Object seriesId) {
        return null;
    }

    //
    // DataIterator interface methods
    //

    public boolean hasMoreDataPoints() {
        return morePoints;
    }

    /**
     * A null x type at this point falls back to Number, so callers always see a type once
     * iteration has started. Callers must check hasMoreDataPoints() first, because currentBinding
     * is null when no binding had points.
     */
    public DataPoint getNextDataPoint() throws DataPointException {
        if (xDataType == null) {
            xDataType = dataTypeNumber;
        }

        try {
            if (currentBinding.rowOrColumn == true) {
                return getNextRowDataPoint();
            }
            return getNextColumnDataPoint();
        }
        catch (SQLException se) {
            throw new DataPointException(se);
        }
    }

    /**
     * Each column-architecture row yields one point per series column, all with the same x value.
     * The column index steps through the series, and the row moves forward after the last series.
     */
    protected DataPoint getNextColumnDataPoint() throws SQLException {
        // get xValue, the row index if there is no x column name
        Object xValue = getColumnDataPointXValue();

        Object yValue = getColumnDataPointYValue();

        Object seriesId = getColumnDataPointSeriesId();

        String xLabel = getColumnDataPointXLabel();
        String seriesLabel = getColumnDataPointSeriesLabel();

        // image map info
        String imageMapURL = null;
        String imageMapAltText = null;
        String legendImageMapURL = null;
        String legendImageMapAltText = null;

        List col_imageMapURLFormatStrings = currentBinding.col_imageMapURLFormatStrings;
        if (col_imageMapURLFormatStrings != null) {
            // The per-series lists, such as the format strings here, are indexed by series
            // position, so they must be at least as long as col_seriesColumnNames wherever they
            // are non-null.
            String tempStr = (String)col_imageMapURLFormatStrings.get(currentState.currentColumnIndex);
            if (tempStr != null) {
                List col_imageMapURLColumnNames = currentBinding.col_imageMapURLColumnNames;
                ResultSet sourceResultSet = currentBinding.sourceResultSet;
                if (col_imageMapURLColumnNames != null) {
                    List columnNames = (List)col_imageMapURLColumnNames.get(currentState.currentColumnIndex);
                    if (columnNames != null) {
                        Object[] val = new Object[columnNames.size()];
                        for (int i = 0; i < columnNames.size(); i++) {
                            val[i] = sourceResultSet.getString((String)columnNames.get(i));
                        }
                        // Placeholders {0}, {1}, and so on take the column values as strings, in
                        // the order of the names list. A SQL NULL value is formatted as the text
                        // "null".
                        imageMapURL = MessageFormat.format(tempStr, val);
                    }
                    else {
                        imageMapURL = tempStr;
                    }
                }
                else {
                    imageMapURL = tempStr;
                }

                // Alt text is only computed when this series has a URL format string.
                List col_imageMapExtraFormatStrings = currentBinding.col_imageMapExtraFormatStrings;
                if (col_imageMapExtraFormatStrings != null) {
                    tempStr = (String)col_imageMapExtraFormatStrings.get(currentState.currentColumnIndex);
                    if (tempStr != null) {
                        List col_imageMapExtraColumnNames = currentBinding.col_imageMapExtraColumnNames;
                        if (col_imageMapExtraColumnNames != null) {
                            List columnNames = (List)col_imageMapExtraColumnNames.get(currentState.currentColumnIndex);
                            if (columnNames != null) {
                                Object[] val = new Object[columnNames.size()];
                                for (int i = 0; i < columnNames.size(); i++) {
                                    val[i] = sourceResultSet.getString((String)columnNames.get(i));
                                }
                                imageMapAltText = MessageFormat.format(tempStr, val);
                            }
                            else {
                                imageMapAltText = tempStr;
                            }
                        }
                        else {
                            imageMapAltText = tempStr;
                        }
                    }
                }
            }
        }

        List col_legendImageMapURLStrings = currentBinding.col_legendImageMapURLStrings;
        if (col_legendImageMapURLStrings != null) {
            String tempStr = (String)col_legendImageMapURLStrings.get(currentState.currentColumnIndex);
            legendImageMapURL = tempStr;

            List col_legendImageMapExtraStrings = currentBinding.col_legendImageMapExtraStrings;
            if (col_legendImageMapExtraStrings != null) {
                tempStr = (String)col_legendImageMapExtraStrings.get(currentState.currentColumnIndex);
                legendImageMapAltText = tempStr;
            }
        }

        // create the DataPoint
        DataPoint dp = createDataPoint(xValue, yValue, seriesId,
                                       xLabel, seriesLabel,
                                       imageMapURL, imageMapAltText,
                                       legendImageMapURL, legendImageMapAltText);

        // advance the state
        moveToNextColumn();

        // check if need to advance to next binding
        if (morePoints == false) {
            moveToNextBinding();
        }

        return dp;
    }

    protected Object getColumnDataPointXValue() throws SQLException {
        Object xValue = null;
        ResultSet sourceResultSet = currentBinding.sourceResultSet;
        if (currentBinding.col_xColumnName != null) {
            xValue = sourceResultSet.getObject(currentBinding.col_xColumnName);
        }
        else {
            // If xData is omitted the row number is one larger than the
            // index (JDBC rows are 1 based); so subtract 1 from the row.
            xValue = new Integer(sourceResultSet.getRow() - 1);
        }
        return xValue;
    }

    protected Object getColumnDataPointYValue() throws SQLException {
        Object yValue = null;
        List col_seriesColumnNames = currentBinding.col_seriesColumnNames;
        if (col_seriesColumnNames != null) {
            String yColumnName = (String)col_seriesColumnNames.get(currentState.currentColumnIndex);
            ResultSet sourceResultSet = currentBinding.sourceResultSet;
            yValue = sourceResultSet.getObject(yColumnName);
        }
        return yValue;
    }

    protected Object getColumnDataPointSeriesId() throws SQLException {
        Object seriesId = null;
        List col_seriesColumnNames = currentBinding.col_seriesColumnNames;
        if (col_seriesColumnNames != null) {
            seriesId = col_seriesColumnNames.get(currentState.currentColumnIndex);
        }
        return seriesId;
    }

    protected String getColumnDataPointXLabel() throws SQLException {
        String xLabel = null;
        String xLabelColumnName = currentBinding.col_xLabelColumnName;
        if (xLabelColumnName != null) {
            ResultSet sourceResultSet = currentBinding.sourceResultSet;
            xLabel = sourceResultSet.getString(xLabelColumnName);
        }
        return xLabel;
    }

    protected String getColumnDataPointSeriesLabel() throws SQLException {
        String seriesLabel = null;
        List col_seriesLabels = currentBinding.col_seriesLabels;
        // This is the only per-series lookup with a bounds check; a shorter label list just leaves
        // later series without a label.
        if ( (col_seriesLabels != null) && (col_seriesLabels.size() > currentState.currentColumnIndex)) {
            seriesLabel = (String)col_seriesLabels.get(currentState.currentColumnIndex);
        }
        return seriesLabel;
    }

    protected void moveToNextColumn() throws SQLException {
        // get another point from the row
        currentState.currentColumnIndex++;

        // if the last column in the row then get the next row and reset the column index
        List col_seriesColumnNames = currentBinding.col_seriesColumnNames;
        // On the last series column, the index wraps to 0 and the cursor moves to the next row.
        // This requires col_seriesColumnNames to be non-null, which the points check in
        // addResultSetBinding ensures for any binding that reaches this point.
        if (currentState.currentColumnIndex == col_seriesColumnNames.size()) {
            currentState.currentColumnIndex = 0;

            // next
            morePoints = currentBinding.sourceResultSet.next();
        }
    }

    /**
     * Each row-architecture row yields exactly one point. The seriesId must be known before the x
     * value, because the automatic x value is a counter kept per series.
     */
    protected DataPoint getNextRowDataPoint() throws SQLException {
        // get the seriesId first since the xValue may need its point count
        Object seriesId = getRowDataPointSeriesId();
        // The counter is created on the first point of a series, so getRowDataPointXValue() can
        // always unbox it.
        if (currentState.seriesPointCounts.get(seriesId) == null) {
            currentState.seriesPointCounts.put(seriesId, new Integer(0));
        }
        Object xValue = getRowDataPointXValue(seriesId);
        Object yValue = getRowDataPointYValue();

        // get xLabel
        String xLabel = getRowDataPointXLabel();

        // get seriesLabel
        String seriesLabel = getRowDataPointSeriesLabel();

        ResultSet sourceResultSet = currentBinding.sourceResultSet;

        // determine image map information
        String row_imageMapURLFormatString = currentBinding.row_imageMapURLFormatString;
        String imageMapURL = null;
        String imageMapAltText = null;
        if (row_imageMapURLFormatString != null) {
            List row_imageMapURLColumnNames = currentBinding.row_imageMapURLColumnNames;
            imageMapURL = row_imageMapURLFormatString;
            if (row_imageMapURLColumnNames != null) {
                Object[] val = new Object[row_imageMapURLColumnNames.size()];
                for (int i = 0; i < row_imageMapURLColumnNames.size(); i++) {
                    String colName = (String)row_imageMapURLColumnNames.get(i);
                    val[i] = sourceResultSet.getString(colName);
                }
                imageMapURL = MessageFormat.format(row_imageMapURLFormatString, val);
            }
            String row_imageMapExtraFormatString = currentBinding.row_imageMapExtraFormatString;
            imageMapAltText = row_imageMapExtraFormatString;
            if (row_imageMapExtraFormatString != null) {
                List row_imageMapExtraColumnNames = currentBinding.row_imageMapExtraColumnNames;
                if (row_imageMapExtraColumnNames != null) {
                    Object[] val = new Object[row_imageMapExtraColumnNames.size()];
                    for (int i = 0; i < row_imageMapExtraColumnNames.size(); i++) {
                        String colName = (String)row_imageMapExtraColumnNames.get(i);
                        val[i] = sourceResultSet.getString(colName);
                    }
                    imageMapAltText = MessageFormat.format(row_imageMapExtraFormatString, val);
                }
            }
        }

        // determine legend image map information
        String row_legendImageMapURLFormatString = currentBinding.row_legendImageMapURLFormatString;
        String legendImageMapURL = null;
        String legendImageMapAltText = null;
        if (row_legendImageMapURLFormatString != null) {
            List row_legendImageMapURLColumnNames = currentBinding.row_legendImageMapURLColumnNames;
            legendImageMapURL = row_legendImageMapURLFormatString;
            if (row_legendImageMapURLColumnNames != null) {
                Object[] val = new Object[row_legendImageMapURLColumnNames.size()];
                for (int i = 0; i < row_legendImageMapURLColumnNames.size(); i++) {
                    String colName = (String)row_legendImageMapURLColumnNames.get(i);
                    val[i] = sourceResultSet.getString(colName);
                }
                legendImageMapURL = MessageFormat.format(row_legendImageMapURLFormatString, val);
            }
            String row_legendImageMapExtraFormatString = currentBinding.row_legendImageMapExtraFormatString;
            legendImageMapAltText = row_legendImageMapExtraFormatString;
            if (row_legendImageMapExtraFormatString != null) {
                List row_legendImageMapExtraColumnNames = currentBinding.row_legendImageMapExtraColumnNames;
                if (row_legendImageMapExtraColumnNames != null) {
                    Object[] val = new Object[row_legendImageMapExtraColumnNames.size()];
                    for (int i = 0; i < row_legendImageMapExtraColumnNames.size(); i++) {
                        String colName = (String)row_legendImageMapExtraColumnNames.get(i);
                        val[i] = sourceResultSet.getString(colName);
                    }
                    legendImageMapAltText = MessageFormat.format(row_legendImageMapExtraFormatString, val);
                }
            }
        }

        // create the DataPoint
        DataPoint dp = createDataPoint(xValue, yValue, seriesId,
                                       xLabel, seriesLabel,
                                       imageMapURL, imageMapAltText,
                                       legendImageMapURL, legendImageMapAltText);

        // get another point from the next row
        morePoints = sourceResultSet.next();
        // moveToNextBinding() reads the field, which is false here, so it loads the next binding
        // that has points.
        if (morePoints == false) {
            moveToNextBinding();
        }

        return dp;
    }

    /**
     * With no series columns, every point of the binding uses row_yColumnName as its id, forming
     * one series. With one column, the id is that column's value. With several, the id is a Vector
     * of their values, which Vector.equals and hashCode make usable as a table key, for example
     * ["East", 2021].
     */
    protected Object getRowDataPointSeriesId() throws SQLException {
        Object seriesId = null;
        List row_seriesColumnNames = currentBinding.row_seriesColumnNames;
        if ( (row_seriesColumnNames != null) && (row_seriesColumnNames.size() > 0)) {
            ResultSet sourceResultSet = currentBinding.sourceResultSet;
            if (row_seriesColumnNames.size() == 1) {
                seriesId = sourceResultSet.getObject( (String)row_seriesColumnNames.get(0));
            }
            else {
                // several series columns: the id is the vector of their values
                Iterator seriesColumnNamesIt = row_seriesColumnNames.iterator();
                Vector idVector = new Vector();
                while (seriesColumnNamesIt.hasNext()) {
                    idVector.add(sourceResultSet.getObject( (String)seriesColumnNamesIt.next()));
                }
                seriesId = idVector;
            }
        }
        else {
            seriesId = currentBinding.row_yColumnName;
        }
        return seriesId;
    }

    protected Object getRowDataPointXValue(Object seriesId) throws SQLException {
        Object xValue = null;
        if (currentBinding.row_xColumnName != null) {
            ResultSet sourceResultSet = currentBinding.sourceResultSet;
            xValue = sourceResultSet.getObject(currentBinding.row_xColumnName);
        }
        else {  // if xData is omitted then create a sequential xValue from the series' point count
            Hashtable seriesPointCounts = currentState.seriesPointCounts;
            xValue = new Integer( ( (Integer)seriesPointCounts.get(seriesId)).intValue());
            seriesPointCounts.put(seriesId, new Integer( ( (Number)xValue).intValue() + 1));
        }
        return xValue;
    }

    protected Object getRowDataPointYValue() throws SQLException {
        Object yValue = null;
        String yDataPointColumnName = currentBinding.row_yColumnName;
        if (yDataPointColumnName != null) {
            ResultSet sourceResultSet = currentBinding.sourceResultSet;
            yValue = sourceResultSet.getObject(yDataPointColumnName);
        }
        return yValue;
    }

    protected String getRowDataPointXLabel() throws SQLException {
        String xLabel = null;
        String row_xLabelColumnName = currentBinding.row_xLabelColumnName;
        if (row_xLabelColumnName != null) {
            ResultSet sourceResultSet = currentBinding.sourceResultSet;
            xLabel = sourceResultSet.getString(row_xLabelColumnName);
        }
        return xLabel;
    }

    protected String getRowDataPointSeriesLabel() throws SQLException {
        String seriesLabel = null;
        String row_seriesLabelFormatString = currentBinding.row_seriesLabelFormatString;
        if (row_seriesLabelFormatString != null) {
            List row_seriesLabelColumnNames = currentBinding.row_seriesLabelColumnNames;
            if (row_seriesLabelColumnNames != null) {
                Object[] val = new Object[row_seriesLabelColumnNames.size()];
                for (int i = 0; i < row_seriesLabelColumnNames.size(); i++) {
                    String colName = (String)row_seriesLabelColumnNames.get(i);
                    val[i] = currentBinding.sourceResultSet.getString(colName);
                }
                seriesLabel = MessageFormat.format(row_seriesLabelFormatString, val);
            }
            else {
                // Without column names, the format string is used as the label as it is, without a
                // MessageFormat pass.
                seriesLabel = row_seriesLabelFormatString;
            }
        }
        return seriesLabel;
    }

    /**
     * Advances past the current binding and skips every later binding whose state has no points;
     * stops as soon as one has points or the list is exhausted. If none is left, morePoints stays
     * false and currentBinding still refers to the last binding visited.
     */
    protected void moveToNextBinding() {
        // advance to the next binding that still has points
        currentBindingIndex++;
        // The loop relies on the caller having set morePoints to false; while it is true, only the
        // index moves and the current binding is kept.
        while ( (morePoints == false) && (currentBindingIndex < bindings.size())) {
            currentBinding = (AbstractResultSetBinding)bindings.get(currentBindingIndex);
            currentState = (ResultSetState)states.get(currentBindingIndex);
            morePoints = currentState.morePoints;
            if (morePoints == false) {
                currentBindingIndex++;
            }
        }
    }

    /**
     * Rewinds every binding to its first row, recomputes whether it has points, then makes the
     * first binding with points current. The ResultSets must be scrollable, because beforeFirst()
     * fails on forward-only sets.
     */
    protected void resetBindings() throws SQLException {
        // reset all the bindings/resultSets to the beginning of their respective ResultSets
        for (int i = 0; i < bindings.size(); i++) {
            AbstractResultSetBinding aBinding = (AbstractResultSetBinding)bindings.get(i);
            ResultSet sourceResultSet = aBinding.sourceResultSet;
            int currentColumnIndex = 0;
            // This local shadows the field morePoints, so the per-binding result only reaches the
            // state object and never the dataset-wide flag.
            boolean morePoints = false;
            sourceResultSet.beforeFirst();
            // A binding with an empty ResultSet gets no points, whatever its column names say.
            morePoints = sourceResultSet.next();
            if (morePoints == true) {
                if (aBinding.rowOrColumn == true) {  // architecture = rows
                    morePoints = determineRowPoints(aBinding);
                }
                else {                               // architecture = columns
                    morePoints = determineColumnPoints(aBinding);
                }
            }
            ResultSetState aState = (ResultSetState)states.get(i);
            aState.reset(morePoints, currentColumnIndex);
        }

        // Starting at -1 makes moveToNextBinding() begin its scan at index 0.
        currentBindingIndex = -1;
        // The field must be false here, or moveToNextBinding() would not load any binding.
        morePoints = false;
        moveToNextBinding();
    }

    /**
     *  A utility class implementing the ThresholdIterator interface.
     */
    public class ThresholdList
        implements ThresholdIterator {
        protected List<DataThreshold> thresholds;
        protected Iterator<DataThreshold> thresholdIterator;

        public void setThresholds(List<DataThreshold> thresholds) {
            this.thresholds = thresholds;
            thresholdIterator = null;
        }

        /**
         * A call that returns false also sets the iterator back to null, so the next call starts a
         * new pass over the list. Replacing the list with setThresholds() does the same.
         */
        public boolean hasMoreThresholds() {
            if (thresholds == null) {
                return false;
            }

            if (thresholdIterator == null) {
                thresholdIterator = thresholds.iterator();
            }

            boolean hasMoreThresholds = thresholdIterator.hasNext();
            if (hasMoreThresholds == false) {
                thresholdIterator = null;
            }

            return hasMoreThresholds;
        }

        public AbstractThreshold getNextThreshold() {
            if (thresholds == null) {
                return null;
            }

            if (thresholdIterator == null) {
                thresholdIterator = thresholds.iterator();
            }

            // This must be preceded by a true result from hasMoreThresholds(); otherwise next()
            // throws NoSuchElementException.
            return (AbstractThreshold)thresholdIterator.next();
        }
    }

    /**
     *  A utility class implementing the MarkerIterator interface.
     */
    public class MarkerList
        implements MarkerIterator {
        protected List<DataMarker> markers;
        protected Iterator<DataMarker> markerIterator;

        public void setMarkers(List<DataMarker> markers) {
            this.markers = markers;
            markerIterator = null;
        }

        /**
         * This follows the same restart rule as ThresholdList: running out clears the iterator, so
         * the markers can be read again.
         */
        public boolean hasMoreMarkers() {
            if (markers == null) {
                return false;
            }

            if (markerIterator == null) {
                markerIterator = markers.iterator();
            }

            boolean hasMoreMarkers = markerIterator.hasNext();

            if (hasMoreMarkers == false) {
                markerIterator = null;
            }

            return hasMoreMarkers;
        }

        public DataMarker getNextMarker() {
            if (markers == null) {
                return null;
            }

            if (markerIterator == null) {
                markerIterator = markers.iterator();
            }

            // Calling this past the end throws NoSuchElementException, just as in ThresholdList.
            return (DataMarker)markerIterator.next();
        }
    }
}

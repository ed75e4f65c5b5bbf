/*
 * Turns JDBC ResultSets into financial chart points that carry high, low, open and close values,
 * and assigns per-series tick sizes and hilo and candle styles. Each binding is either
 * row-oriented, with one named column per value, or column-oriented, with a list of column names
 * per value. Before delegating to the superclass, getNextRowDataPoint and getNextColumnDataPoint
 * read the four values of the current ResultSet row into the pointHighValue to pointCloseValue
 * fields. createDataPoint then copies those fields into the one FinancialDataPoint that every call
 * reuses. Style getters hand out palette entries in turn and remember the entry given to each
 * non-null series id.
 */
package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.model.BasicDataSet;
import com.klg.jclass.chart.model.CandleStyleDataSet;
import com.klg.jclass.chart.model.DataMarker;
import com.klg.jclass.chart.model.DataOrder;
import com.klg.jclass.chart.model.DataPoint;
import com.klg.jclass.chart.model.DataThreshold;
import com.klg.jclass.chart.model.FinancialDataPoint;
import com.klg.jclass.chart.model.HLOCStyleDataSet;
import com.klg.jclass.chart.model.HiloStyleDataSet;
import com.klg.jclass.chart.model.NumericalTimeDataSet;
import com.klg.jclass.util.ImageMapInfo;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * This is a simple implementation of a multi-series dataset which is built upon a SQL
 * ResultSet. The data points are read from the ResultSet object and are converted into
 * financial data points, which have open, close, high and low values, an x value, and
 * some additional strings of information. <b>See Also:</b>
 * {@link com.klg.jclass.chart.model.impl.FinancialResultSetBinding}
 *
 */
public class FinancialResultSetDataSet
    extends AbstractResultSetDataSet
    implements BasicDataSet, NumericalTimeDataSet, HiloStyleDataSet, HLOCStyleDataSet,
    CandleStyleDataSet {
  /*
   * BasicDataSet
   */
  protected Integer masterTickSize;
  /**
   * Per-series tick sizes that getTickSize checks before falling back to masterTickSize; null
   * series ids are never stored.
   */
  protected Hashtable<Object, Integer> seriesTickSizes;
  /*
   * HiloStyleDataSet
   */
  protected List<JCChartStyle> hiloStylePalette;
  /**
   * Hilo styles already fixed for a series, whether set explicitly or handed out from
   * hiloStylePalette by getHiloStyle.
   */
  protected Hashtable<Object, JCChartStyle> seriesHiloStyles;
  /**
   * Index of the next hiloStylePalette entry to hand out; getHiloStyle wraps it to 0 when it
   * reaches the palette size.
   */
  protected int hiloStyleCounter;
  /*
   * CandleStyleDataSet
   */
  protected List<JCChartStyle> risingCandleStylePalette;
  /**
   * Rising-candle styles fixed per series, with the palette index that getRisingCandleStyle hands
   * out next.
   */
  protected Hashtable<Object, JCChartStyle> seriesRisingCandleStyles;
  protected int risingCandleStyleCounter;
  /**
   * Falling-candle styles per series and their own palette index, which advances independently of
   * the rising and outline counters.
   */
  protected List<JCChartStyle> fallingCandleStylePalette;
  protected Hashtable<Object, JCChartStyle> seriesFallingCandleStyles;
  protected int fallingCandleStyleCounter;
  /**
   * Candle-outline styles per series and their palette index, handled by the same scheme as the
   * other three style groups.
   */
  protected List<JCChartStyle> candleOutlineStylePalette;
  protected Hashtable<Object, JCChartStyle> seriesCandleOutlineStyles;
  protected int candleOutlineStyleCounter;
  /*
   * Data point
   */
  protected FinancialDataPoint thisDataPoint;
  /**
   * Values of the point currently being read, set by getNextRowDataPoint or getNextColumnDataPoint
   * and copied by createDataPoint; null where the binding has no column for that value.
   */
  Object pointHighValue;
  Object pointLowValue;
  Object pointOpenValue;
  Object pointCloseValue;

  /**
   * Creates a FinancialResultSetDataSet having the <code>DataOrder.ORDER_RECEIVED</code>
   * order.
   */
  public FinancialResultSetDataSet() {
    this(DataOrder.ORDER_RECEIVED);
  }

  /**
   * Creates a FinancialResultSetDataSet having the specified data input order.
   */
  public FinancialResultSetDataSet(DataOrder dataPtOrder) {
    super(dataPtOrder);
    // Starting chart type; setChartType can replace it later.
    chartType = 6;

    masterTickSize = null;
    seriesTickSizes = new Hashtable<Object, Integer>();
    // Each palette starts null, so every style getter returns null until a palette or an explicit
    // series style is set, and no counter moves.
    hiloStylePalette = null;
    seriesHiloStyles = new Hashtable<Object, JCChartStyle>();
    hiloStyleCounter = 0;
    risingCandleStylePalette = null;
    seriesRisingCandleStyles = new Hashtable<Object, JCChartStyle>();
    risingCandleStyleCounter = 0;
    fallingCandleStylePalette = null;
    seriesFallingCandleStyles = new Hashtable<Object, JCChartStyle>();
    fallingCandleStyleCounter = 0;
    candleOutlineStylePalette = null;
    seriesCandleOutlineStyles = new Hashtable<Object, JCChartStyle>();
    candleOutlineStyleCounter = 0;

    pointHighValue = null;
    pointLowValue = null;
    pointOpenValue = null;
    pointCloseValue = null;

    // This single instance is refilled for every point, so a caller that keeps a returned point
    // sees it change on the next read.
    thisDataPoint = new FinancialDataPoint();
  }

  /**
   * Adds a binding for a ResultSet whose high, low, open and close values are read from
   * the given lists of columns.
   * 
   * @throws SQLException
   */
  public void addResultSetBinding(
      ResultSet src,
      String xColumnName,
      String yColumnName,
      List<String> seriesIdColumnName,
      List<String> highColumnName,
      List<String> lowColumnName,
      List<String> openColumnName,
      List<String> closeColumnName)
      throws SQLException {
    // Forwards with no outline, style or extra columns.
    addResultSetBinding(
        src,
        xColumnName,
        yColumnName,
        seriesIdColumnName,
        highColumnName,
        lowColumnName,
        openColumnName,
        closeColumnName,
        null,
        null,
        null,
        null,
        null,
        null);
  }

  /**
   * Adds a binding for a ResultSet whose high, low, open and close values are read from
   * the given lists of columns. Nothing is added if the ResultSet is null. <b>See
   * Also:</b> {@link com.klg.jclass.chart.model.impl.FinancialResultSetBinding}
   * 
   * @throws SQLException
   */
  public void addResultSetBinding(
      ResultSet src,
      String xColumnName,
      String yColumnName,
      List<String> seriesIdColumnName,
      List<String> highColumnName,
      List<String> lowColumnName,
      List<String> openColumnName,
      List<String> closeColumnName,
      List<String> outlineColumnName,
      List<List<String>> hiloStyleColumnName,
      List<String> risingColumnName,
      List<List<String>> fallingColumnName,
      List<String> extraColumnName,
      List<String> extraValueColumnName)
      throws SQLException {
    // A null ResultSet adds no binding and throws nothing.
    if (src == null) {
      return;
    }
    // The FinancialResultSetBinding constructor can throw SQLException, which reaches the caller
    // and leaves no binding added.
    addResultSetBinding(
        new FinancialResultSetBinding(
            src,
            xColumnName,
            yColumnName,
            seriesIdColumnName,
            highColumnName,
            lowColumnName,
            openColumnName,
            closeColumnName,
            outlineColumnName,
            hiloStyleColumnName,
            risingColumnName,
            fallingColumnName,
            extraColumnName,
            extraValueColumnName));
  }

  /**
   * Adds a binding for a ResultSet whose high, low, open and close values are read from
   * single named columns.
   * 
   * @throws SQLException
   */
  public void addResultSetBinding(
      ResultSet src,
      List<String> seriesColumnName,
      String xColumnName,
      List<String> highColumnName,
      String yColumnName,
      String highColumnName1,
      String lowColumnName,
      String openColumnName,
      String closeColumnName,
      String outlineColumnName)
      throws SQLException {
    // Forwards with all eight style and extra-column arguments set to null.
    addResultSetBinding(
        src,
        seriesColumnName,
        xColumnName,
        highColumnName,
        yColumnName,
        highColumnName1,
        lowColumnName,
        openColumnName,
        closeColumnName,
        outlineColumnName,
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
   * Adds a binding for a ResultSet whose high, low, open and close values are read from
   * single named columns. Nothing is added if the ResultSet is null. <b>See Also:</b>
   * {@link com.klg.jclass.chart.model.impl.FinancialResultSetBinding}
   * 
   * @throws SQLException
   */
  public void addResultSetBinding(
      ResultSet src,
      List<String> seriesIdColumnName,
      String xColumnName,
      List<String> highColumnName,
      String yColumnName,
      String highColumnName1,
      String lowColumnName,
      String openColumnName,
      String closeColumnName,
      String outlineColumnName,
      String hiloStyleColumnName,
      List<String> hiloStyleColumnNameArray,
      String risingColumnName,
      List<String> risingStyleColumnNameArray,
      String fallingColumnName,
      List<String> fallingStyleColumnNameArray,
      String extraColumnName,
      List<String> extraValueColumnNameArray)
      throws SQLException {
    // A null ResultSet adds no binding and throws nothing.
    if (src == null) {
      return;
    }
    addResultSetBinding(
        new FinancialResultSetBinding(
            src,
            seriesIdColumnName,
            xColumnName,
            highColumnName,
            yColumnName,
            highColumnName1,
            lowColumnName,
            openColumnName,
            closeColumnName,
            outlineColumnName,
            hiloStyleColumnName,
            hiloStyleColumnNameArray,
            risingColumnName,
            risingStyleColumnNameArray,
            fallingColumnName,
            fallingStyleColumnNameArray,
            extraColumnName,
            extraValueColumnNameArray));
  }

  /**
   * Fills the shared data point with the given values and the current high, low, open
   * and close values, and returns it. The y value is not used.
   */
  @Override
  protected DataPoint createDataPoint(
      Object xValue,
      Object yValue,
      Object seriesId,
      String xLabel,
      String seriesLabel,
      String imgMapUrl,
      String imgMapExtra,
      String legendImgMapUrl,
      String legendImgMapExtra) {
    // Clearing first stops fields of the previous point, such as labels or image-map data, from
    // carrying over, because the same object is returned every time.
    thisDataPoint.clear();
    thisDataPoint.xValue = xValue;
    // The staged values come from the last getNext*DataPoint call, which must run before this
    // method; yValue is never stored.
    thisDataPoint.highValue = pointHighValue;
    thisDataPoint.lowValue = pointLowValue;
    thisDataPoint.openValue = pointOpenValue;
    thisDataPoint.closeValue = pointCloseValue;

    thisDataPoint.seriesId = seriesId;
    thisDataPoint.xLabel = xLabel;
    thisDataPoint.seriesLabel = seriesLabel;
    thisDataPoint.imageMapURL = imgMapUrl;
    thisDataPoint.imageMapExtra = imgMapExtra;
    thisDataPoint.legendImageMapURL = legendImgMapUrl;
    thisDataPoint.legendImageMapExtra = legendImgMapExtra;

    return thisDataPoint;
  }

  /**
   * Finds the SQL datatypes for the X and Y columns of a column-oriented ResultSet object
   * for which a binding has been defined.
   */
  @Override
  protected void determineColumnDataTypes(AbstractResultSetBinding bind)
      throws SQLException {
    // The binding must be a FinancialResultSetBinding, or the cast throws ClassCastException.
    FinancialResultSetBinding rBind = (FinancialResultSetBinding) bind;
    ResultSetMetaData rsmd = rBind.sourceResultSet.getMetaData();
    // The types are only set while currentBindingIndex is negative; otherwise xDataType and
    // yDataType keep their earlier values.
    if (currentBindingIndex < 0) {
      // Here we need to take the first found Y column as our data type
      int colCount = rsmd.getColumnCount();
      String mappedYName = null;
      // yDataType comes from the first entry of the first non-empty list, checked in the order
      // high, low, open, close; for example, with no high columns and low columns [L1, L2], the
      // type of L1 is used.
      if ((rBind.col_highColumnNames != null) && (rBind.col_highColumnNames.size() > 0)) {
        mappedYName = rBind.col_highColumnNames.get(0);
      }
      else
      if ((rBind.col_lowColumnNames != null) && (rBind.col_lowColumnNames.size() > 0)) {
        mappedYName = rBind.col_lowColumnNames.get(0);
      }
      else
      if ((rBind.col_openColumnNames != null) && (rBind.col_openColumnNames.size() > 0)) {
        mappedYName = rBind.col_openColumnNames.get(0);
      }
      else
      if ((rBind.col_closeColumnNames != null)
          && (rBind.col_closeColumnNames.size() > 0)) {
        mappedYName = rBind.col_closeColumnNames.get(0);
      }
      // JDBC column indexes start at 1; if the x column and the mapped y column share a name, the
      // else-if lets only xDataType be set.
      for (int i = 1; i <= colCount; i++) {
        String colName = rsmd.getColumnName(i);
        if ((rBind.col_xColumnName != null) && colName.equals(rBind.col_xColumnName)) {
          this.xDataType = validateDataType(rsmd.getColumnClassName(i));
        }
        else
        if ((mappedYName != null) && (colName.equals(mappedYName))) {
          this.yDataType = validateDataType(rsmd.getColumnClassName(i));
        }
      }
    }

  }

  /**
   * Finds the SQL datatypes for the X and Y columns of a row-oriented ResultSet object
   * for which a binding has been defined.
   */
  @Override
  protected void determineRowDataTypes(AbstractResultSetBinding bind) throws SQLException {
    FinancialResultSetBinding rBind = (FinancialResultSetBinding) bind;
    ResultSetMetaData rsmd = rBind.sourceResultSet.getMetaData();
    // The types are only set while currentBindingIndex is negative, as in the column-oriented
    // case.
    if (currentBindingIndex < 0) {
      int colCount = rsmd.getColumnCount();
      for (int i = 1; i <= colCount; i++) {
        String colName = rsmd.getColumnName(i);
        // The checks run in the order x, y, high, low, open, close. A column matching several
        // names only counts for the first, and yDataType ends as the type of the last matching
        // column in ResultSet order; with HIGH and then CLOSE bound, the CLOSE type wins.
        if ((rBind.row_xColumnName != null) && colName.equals(rBind.row_xColumnName)) {
          this.xDataType = validateDataType(rsmd.getColumnClassName(i));
        }
        else
        if ((rBind.row_yColumnName != null) && colName.equals(rBind.row_yColumnName)) {
          this.yDataType = validateDataType(rsmd.getColumnClassName(i));
        }
        else
        if ((rBind.row_highColumnName != null) && colName.equals(rBind.row_highColumnName)) {
          this.yDataType = validateDataType(rsmd.getColumnClassName(i));
        }
        else
        if ((rBind.row_lowColumnName != null) && colName.equals(rBind.row_lowColumnName)) {
          this.yDataType = validateDataType(rsmd.getColumnClassName(i));
        }
        else
        if ((rBind.row_openColumnName != null) && colName.equals(rBind.row_openColumnName)) {
          this.yDataType = validateDataType(rsmd.getColumnClassName(i));
        }
        else
        if ((rBind.row_closeColumnName != null) && colName.equals(rBind.row_closeColumnName)) {
          this.yDataType = validateDataType(rsmd.getColumnClassName(i));
        }
      }
    }
  }

  /**
   * Returns true if a high, low, open or close column is bound for this row-oriented
   * data binding.
   */
  @Override
  protected boolean determineRowPoints(AbstractResultSetBinding bind) {
    // A row binding yields points when at least one of the four single value columns is named; the
    // y column alone does not count.
    FinancialResultSetBinding rBind = (FinancialResultSetBinding) bind;
    return
    ((rBind.row_highColumnName != null) || (rBind.row_lowColumnName != null)
        || (rBind.row_openColumnName != null) || (rBind.row_closeColumnName != null));
  }

  /**
   * Returns true if any high, low, open or close columns are bound for this
   * column-oriented data binding.
   */
  @Override
  protected boolean determineColumnPoints(AbstractResultSetBinding bind) {
    // A null list and an empty list both count as unbound; one non-empty list among the four is
    // enough.
    FinancialResultSetBinding rBind = (FinancialResultSetBinding) bind;
    return
    ((rBind.col_highColumnNames != null) && (rBind.col_highColumnNames.size() != 0))
        || ((rBind.col_lowColumnNames != null) && (rBind.col_lowColumnNames.size() != 0))
        || ((rBind.col_openColumnNames != null) && (rBind.col_openColumnNames.size() != 0))
        || ((rBind.col_closeColumnNames != null)
            && (rBind.col_closeColumnNames.size() != 0));
  }

  /**
   * Gets the next data point from a column-oriented binding.
   */
  @Override
  protected DataPoint getNextColumnDataPoint() throws SQLException {
    // Resetting matters because a list shorter than the current column index leaves its value null
    // here instead of the previous point's value.
    pointHighValue = null;
    pointLowValue = null;
    pointOpenValue = null;
    pointCloseValue = null;
    FinancialResultSetBinding rBind = (FinancialResultSetBinding) currentBinding;
    // The same index selects a position in every value list. With high [H1, H2] and close [C1] at
    // index 1, high is read from H2 and close stays null.
    int column = currentState.currentColumnIndex;
    ResultSet source = rBind.sourceResultSet;
    if ((rBind.col_highColumnNames != null) && (column < rBind.col_highColumnNames.size())) {
      String colYName = rBind.col_highColumnNames.get(column);
      // getObject by column label reads from the ResultSet's current row, which moveToNextColumn
      // advances.
      pointHighValue = source.getObject(colYName);
    }
    if ((rBind.col_lowColumnNames != null) && (column < rBind.col_lowColumnNames.size())) {
      String colYName = rBind.col_lowColumnNames.get(column);
      pointLowValue = source.getObject(colYName);
    }
    if ((rBind.col_openColumnNames != null) && (column < rBind.col_openColumnNames.size())) {
      String colYName = rBind.col_openColumnNames.get(column);
      pointOpenValue = source.getObject(colYName);
    }
    if ((rBind.col_closeColumnNames != null) && (column < rBind.col_closeColumnNames.size())) {
      String colYName = rBind.col_closeColumnNames.get(column);
      pointCloseValue = source.getObject(colYName);
    }

    // The superclass reads the point after the four values are staged, so their values reach
    // createDataPoint.
    return super.getNextColumnDataPoint();
  }

  /**
   * Determine the series id for the next data point to read for this column-oriented
   * binding.
   */
  @Override
  protected Object getColumnDataPointSeriesId() {
    FinancialResultSetBinding rBind = (FinancialResultSetBinding) currentBinding;
    // The series id is a four-element Vector of the high, low, open and close column names at this
    // index, with null where a list is missing or too short. Vector equality compares elements, so
    // the same index on every row gives equal ids and forms one series.
    Vector<String> seriesIds = new Vector<String>();
    int column = currentState.currentColumnIndex;
    if ((rBind.col_highColumnNames != null) && (column < rBind.col_highColumnNames.size())) {
      seriesIds.add(rBind.col_highColumnNames.get(column));
    }
    else {
      seriesIds.add(null);
    }
    if ((rBind.col_lowColumnNames != null) && (column < rBind.col_lowColumnNames.size())) {
      seriesIds.add(rBind.col_lowColumnNames.get(column));
    }
    else {
      seriesIds.add(null);
    }
    if ((rBind.col_openColumnNames != null) && (column < rBind.col_openColumnNames.size())) {
      seriesIds.add(rBind.col_openColumnNames.get(column));
    }
    else {
      seriesIds.add(null);
    }
    if ((rBind.col_closeColumnNames != null) && (column < rBind.col_closeColumnNames.size())) {
      seriesIds.add(rBind.col_closeColumnNames.get(column));
    }
    else {
      seriesIds.add(null);
    }
    return seriesIds;
  }

  /**
   * Advances the pointer to the next column in the data set for a column-oriented
   * binding.
   */
  @Override
  protected void moveToNextColumn() throws SQLException {
    // Move to next column
    currentState.currentColumnIndex++;

    // determine the count of columns in the multicolumn data sets
    int maxLength = 0;
    // maxLength is the size of the longest of the four lists, which is how many points one row
    // yields.
    FinancialResultSetBinding rBind = (FinancialResultSetBinding) currentBinding;
    if (rBind.col_highColumnNames != null) {
      maxLength = Math.max(maxLength, rBind.col_highColumnNames.size());
    }
    if (rBind.col_lowColumnNames != null) {
      maxLength = Math.max(maxLength, rBind.col_lowColumnNames.size());
    }
    if (rBind.col_openColumnNames != null) {
      maxLength = Math.max(maxLength, rBind.col_openColumnNames.size());
    }
    if (rBind.col_closeColumnNames != null) {
      maxLength = Math.max(maxLength, rBind.col_closeColumnNames.size());
    }

    // When the index reaches maxLength, the row is used up, so the index wraps and the ResultSet
    // moves on. With lists of sizes 2 and 3, indexes 0, 1 and 2 are read before next() is called;
    // morePoints becomes false when no row remains.
    if (currentState.currentColumnIndex == maxLength) {
      currentState.currentColumnIndex = 0;
      morePoints = rBind.sourceResultSet.next();
    }
    return;
  }

  /**
   * Gets the next data point from a row-oriented binding.
   */
  @Override
  protected DataPoint getNextRowDataPoint() throws SQLException {
    // Resetting leaves unbound values null rather than carrying them over from the previous row.
    pointHighValue = null;
    pointLowValue = null;
    pointOpenValue = null;
    pointCloseValue = null;
    FinancialResultSetBinding rBind = (FinancialResultSetBinding) currentBinding;
    // Each value is read by column label from the ResultSet's current row.
    if (rBind.row_highColumnName != null) {
      pointHighValue = rBind.sourceResultSet.getObject(rBind.row_highColumnName);
    }
    if (rBind.row_lowColumnName != null) {
      pointLowValue = rBind.sourceResultSet.getObject(rBind.row_lowColumnName);
    }
    if (rBind.row_openColumnName != null) {
      pointOpenValue = rBind.sourceResultSet.getObject(rBind.row_openColumnName);
    }
    if (rBind.row_closeColumnName != null) {
      pointCloseValue = rBind.sourceResultSet.getObject(rBind.row_closeColumnName);
    }

    // The superclass reads the point after the four values are staged.
    return super.getNextRowDataPoint();
  }

  /**
   * Gets the series id array for the next data point for this row-oriented binding.
   */
  @Override
  protected Object getRowDataPointSeriesId() throws SQLException {
    FinancialResultSetBinding rBind = (FinancialResultSetBinding) currentBinding;
    Object sid = null;
    // When series columns are bound, the superclass works out the id from the row. Otherwise every
    // row gets an equal Vector of the four value column names, so all rows fall into one series.
    if ((rBind.row_seriesColumnNames != null) && (rBind.row_seriesColumnNames.size() != 0)) {
      sid = super.getRowDataPointSeriesId();
    }
    else {
      Vector<String> seriesIds = new Vector<String>();
      seriesIds.add(rBind.row_highColumnName);
      seriesIds.add(rBind.row_lowColumnName);
      seriesIds.add(rBind.row_openColumnName);
      seriesIds.add(rBind.row_closeColumnName);
      sid = seriesIds;
    }
    return sid;
  }

  /*
   * DataSet Implementation
   */
  @Override
  public void setName(String name) {
    // This and the following DataSet, categorical and time overrides only forward to the
    // superclass unchanged.
    super.setName(name);
  }

  @Override
  public void setHoleValue(Number holeValue) {
    super.setHoleValue(holeValue);
  }

  @Override
  public void setLegendImageMap(ImageMapInfo imap) {
    super.setLegendImageMap(imap);
  }

  /*
   * CategoricalDataSet Implementation
   */

  @Override
  public void setChartType(int chartType) {
    super.setChartType(chartType);
  }

  @Override
  public void setXAxisName(String xAxisName) {
    super.setXAxisName(xAxisName);
  }

  @Override
  public void setYAxisName(String yAxisName) {
    super.setYAxisName(yAxisName);
  }

  @Override
  public void setXMarkers(List<DataMarker> xMarkers) {
    super.setXMarkers(xMarkers);
  }

  @Override
  public void setYMarkers(List<DataMarker> yMarkers) {
    super.setYMarkers(yMarkers);
  }

  @Override
  public void setXThresholds(List<DataThreshold> xThresholds) {
    super.setXThresholds(xThresholds);
  }

  @Override
  public void setYThresholds(List<DataThreshold> yThresholds) {
    super.setYThresholds(yThresholds);
  }

  /*
   * NonCategoricalDataSet Implementation
   */
  @Override
  public void setXValues(List<Object> xValues) {
    super.setXValues(xValues);
  }

  @Override
  public void setXLabels(List<String> xLabels) {
    super.setXLabels(xLabels);
  }

  @Override
  public void setClusterImageMap(Object seriesId, ImageMapInfo imap) {
    super.setClusterImageMap(seriesId, imap);
  }

  /*
   * BasicDataSet Implementation
   */
  @Override
  public void setSeriesLabel(Object seriesId, String seriesLabel) {
    super.setSeriesLabel(seriesId, seriesLabel);
  }

  @Override
  public void setSeriesImageMap(Object seriesId, ImageMapInfo imap) {
    super.setSeriesImageMap(seriesId, imap);
  }

  @Override
  public void setLegendImageMap(Object seriesId, ImageMapInfo imap) {
    super.setLegendImageMap(seriesId, imap);
  }

  @Override
  public void setLineStylePalette(List<JCLineStyle> styles) {
    super.setLineStylePalette(styles);
  }

  @Override
  public void setSeriesLineStyle(Object seriesId, JCLineStyle style) {
    super.setSeriesLineStyle(seriesId, style);
  }

  /**
   * Used for any series that has no tick size of its own, and for a null series id.
   */
  public void setTickSize(Integer tickSize) {
    masterTickSize = tickSize;
  }

  /**
   * A null series id is ignored and nothing is stored.
   */
  public void setTickSize(Object seriesId, Integer tickSize) {
    if (seriesId == null) {
      return;
    }

    seriesTickSizes.put(seriesId, tickSize);
  }

  /*
   * HiloStyleDataSet Implementation
   */
  public void setHiloStylePalette(List<JCChartStyle> styles) {
    // The list is kept as given; replacing it neither resets hiloStyleCounter nor clears styles
    // already handed to series.
    hiloStylePalette = styles;
  }

  /**
   * A style set here takes priority over the palette in getHiloStyle; a null series id is ignored.
   */
  protected void setSeriesHiloStyle(Object seriesId, JCChartStyle style) {
    if (seriesId == null) {
      return;
    }

    seriesHiloStyles.put(seriesId, style);
  }

  /*
   * CandleStyleDataSet Implementation
   */
  public void setRisingCandleStylePalette(List<JCChartStyle> styles) {
    // The three candle palettes are kept as given; replacing one neither resets its counter nor
    // clears styles already handed out.
    risingCandleStylePalette = styles;
  }

  public void setFallingCandleStylePalette(List<JCChartStyle> styles) {
    fallingCandleStylePalette = styles;
  }

  public void setCandleOutlineStylePalette(List<JCChartStyle> styles) {
    candleOutlineStylePalette = styles;
  }

  /**
   * Explicit styles set by this method and the next two take priority over the matching palettes
   * in the candle style getters.
   */
  protected void setSeriesRisingCandleStyle(Object seriesId, JCChartStyle style) {
    if (seriesId == null) {
      return;
    }

    seriesRisingCandleStyles.put(seriesId, style);
  }

  protected void setSeriesFallingCandleStyle(Object seriesId, JCChartStyle style) {
    if (seriesId == null) {
      return;
    }

    seriesFallingCandleStyles.put(seriesId, style);
  }

  protected void setSeriesCandleOutlineStyle(Object seriesId, JCChartStyle style) {
    if (seriesId == null) {
      return;
    }

    seriesCandleOutlineStyles.put(seriesId, style);
  }

  /*
   * NumericalTimeDataSet Implementation
   */
  @Override
  public void setXNumericalTimeData(boolean xNumericalTime) {
    super.setXNumericalTimeData(xNumericalTime);
  }

  @Override
  public void setYNumericalTimeData(boolean yNumericalTime) {
    super.setYNumericalTimeData(yNumericalTime);
  }

  @Override
  public void setXNumericalTimeBase(Date xNumericalTimeBase) {
    super.setXNumericalTimeBase(xNumericalTimeBase);
  }

  @Override
  public void setYNumericalTimeBase(Date yNumericalTimeBase) {
    super.setYNumericalTimeBase(yNumericalTimeBase);
  }

  @Override
  public void setXNumericalTimeUnit(long xNumericalTimeUnit) {
    super.setXNumericalTimeUnit(xNumericalTimeUnit);
  }

  @Override
  public void setYNumericalTimeUnit(long yNumericalTimeUnit) {
    super.setYNumericalTimeUnit(yNumericalTimeUnit);
  }

  /*
   * BasicDataSet Implementation
   */
  public Integer getTickSize(Object seriesId) {
    // Lookup order is the series' own size, then masterTickSize, which may itself be null.
    if (seriesId == null) {
      return masterTickSize;
    }

    Integer tickSize = seriesTickSizes.get(seriesId);
    if (tickSize != null) {
      return tickSize;
    }

    return masterTickSize;
  }

  /*
   * HiloStyleDataSet Implementation
   */
  public JCChartStyle getHiloStyle(Object seriesId) {
    // An explicit or earlier-assigned style wins. Otherwise the next palette entry is handed out
    // and remembered for a non-null id, so later calls return the same style. With palette [A, B],
    // series s1, s2 and s3 get A, B and A. A null id takes a fresh entry on each call and nothing
    // is remembered.
    JCChartStyle style = null;

    if (seriesId != null) {
      style = seriesHiloStyles.get(seriesId);
    }

    if ((style == null) && (hiloStylePalette != null)) {
      // Wrapping before the read, not after the increment, also resets a counter left past the end
      // when a shorter palette replaces a longer one.
      if (hiloStyleCounter >= hiloStylePalette.size()) {
        hiloStyleCounter = 0;
      }
      style = hiloStylePalette.get(hiloStyleCounter);

      if (seriesId != null) {
        seriesHiloStyles.put(seriesId, style);
      }

      hiloStyleCounter++;

    }
    return style;
  }

  /*
   * CandleStyleDataSet Implementation
   */
  public JCChartStyle getRisingCandleStyle(Object seriesId) {
    // Uses the same assign-and-remember scheme as getHiloStyle, with the rising palette and
    // counter.
    JCChartStyle style = null;

    if (seriesId != null) {
      style = seriesRisingCandleStyles.get(seriesId);
    }

    if ((style == null) && (risingCandleStylePalette != null)) {
      if (risingCandleStyleCounter >= risingCandleStylePalette.size()) {
        risingCandleStyleCounter = 0;
      }
      style = risingCandleStylePalette.get(risingCandleStyleCounter);

      if (seriesId != null) {
        seriesRisingCandleStyles.put(seriesId, style);
      }

      risingCandleStyleCounter++;

    }
    return style;
  }

  public JCChartStyle getFallingCandleStyle(Object seriesId) {
    // Uses the same scheme as getHiloStyle with the falling palette; its counter moves
    // independently, so a series can get entries at different positions from the rising palette.
    JCChartStyle style = null;

    if (seriesId != null) {
      style = seriesFallingCandleStyles.get(seriesId);
    }

    if ((style == null) && (fallingCandleStylePalette != null)) {
      if (fallingCandleStyleCounter >= fallingCandleStylePalette.size()) {
        fallingCandleStyleCounter = 0;
      }
      style = fallingCandleStylePalette.get(fallingCandleStyleCounter);

      if (seriesId != null) {
        seriesFallingCandleStyles.put(seriesId, style);
      }

      fallingCandleStyleCounter++;

    }

    return style;
  }

  public JCChartStyle getCandleOutlineStyle(Object seriesId) {
    // Uses the same scheme as getHiloStyle with the outline palette and counter.
    JCChartStyle style = null;

    if (seriesId != null) {
      style = seriesCandleOutlineStyles.get(seriesId);
    }

    if ((style == null) && (candleOutlineStylePalette != null)) {
      if (candleOutlineStyleCounter >= candleOutlineStylePalette.size()) {
        candleOutlineStyleCounter = 0;
      }
      style = candleOutlineStylePalette.get(candleOutlineStyleCounter);

      if (seriesId != null) {
        seriesCandleOutlineStyles.put(seriesId, style);
      }

      candleOutlineStyleCounter++;

    }

    return style;
  }
}

/*
 * Exposes common chart settings as bean-style get/set pairs on top of JCChart, and each of them
 * reads or writes the first data view or the first X or Y axis of the chart area. Numeric axis
 * settings travel as strings, so a blank value can stand for a bound or spacing computed from the
 * data. Composite settings such as min/max and the 3D view are joined and split with commas.
 * Setters catch exceptions and print the message instead of throwing. The multi-part setters turn
 * batching on while they apply their parts and then restore the caller's batching state.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.data.JCChartSwingDataSource;
import com.klg.jclass.util.JCStringTokenizer;

import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.TableModel;

/**
 * The BaseChart class is a place to put all the "get"/"set" methods that all chart types
 * have in common.
 */
public abstract class BaseChart extends JCChart {
  //=========================== DATA MEMBERS ==========================
  //-------------------------- Axis Orientation -------------------------
  public static final int ORIENT_X_NORMAL_Y_NORMAL        = 0;
  public static final int ORIENT_X_REVERSED_Y_NORMAL      = 1;
  public static final int ORIENT_X_NORMAL_Y_REVERSED      = 2;
  public static final int ORIENT_X_REVERSED_Y_REVERSED    = 3;
  /**
   * Values 4 to 7 repeat 0 to 3 with the data view inverted, so each value is a sum of flags: 4
   * for inversion, 1 for a reversed X axis and 2 for a reversed Y axis.
   */
  public static final int ORIENT_INVERTED_X_NORMAL_Y_NORMAL       = 4;
  public static final int ORIENT_INVERTED_X_REVERSED_Y_NORMAL     = 5;
  public static final int ORIENT_INVERTED_X_NORMAL_Y_REVERSED     = 6;
  public static final int ORIENT_INVERTED_X_REVERSED_Y_REVERSED   = 7;

  /**
   * Lists every orientation value, grouped by axis reversal with the inverted variant after each
   * plain one. axesOrientationStrings holds the matching constant name at the same index, so the
   * two arrays must be changed together.
   */
  public static final int[] axesOrientationValues = {
    ORIENT_X_NORMAL_Y_NORMAL,
    ORIENT_INVERTED_X_NORMAL_Y_NORMAL,
    ORIENT_X_REVERSED_Y_NORMAL,
    ORIENT_INVERTED_X_REVERSED_Y_NORMAL,
    ORIENT_X_NORMAL_Y_REVERSED,
    ORIENT_INVERTED_X_NORMAL_Y_REVERSED,
    ORIENT_X_REVERSED_Y_REVERSED,
    ORIENT_INVERTED_X_REVERSED_Y_REVERSED
   };

  public static final String[] axesOrientationStrings = {
    "ORIENT_X_NORMAL_Y_NORMAL",
    "ORIENT_INVERTED_X_NORMAL_Y_NORMAL",
    "ORIENT_X_REVERSED_Y_NORMAL",
    "ORIENT_INVERTED_X_REVERSED_Y_NORMAL",
    "ORIENT_X_NORMAL_Y_REVERSED",
    "ORIENT_INVERTED_X_NORMAL_Y_REVERSED",
    "ORIENT_X_REVERSED_Y_REVERSED",
    "ORIENT_INVERTED_X_REVERSED_Y_REVERSED"
  };

  //----------------------------- 3D View -------------------------------
  public static final int ROTATE_NONE = 0;
  public static final int ROTATE_90 = 1;
  public static final int ROTATE_270 = 3;


  //-------------------------- Annotation Method --------------------------
  public static final int AUTOMATIC			= 0;
  public static final int ORIGIN							= 5;
  public static final int MIN				  = 1;
  public static final int MAX				  = 2;
  public static final int VALUE_ANCHORED  = 4;

  //--------------------------- Annotation Value ---------------------------
  public static final int VALUE 			= 0;
  public static final int VALUE_LABELS	   = 1;
  public static final int TIME_LABELS	   = 2;
  public static final int POINT_LABELS   = 3;

  //----------------------------- Time Unit --------------------------------
  public static final int SECONDS	= 0;
  public static final int MINUTES	= 1;
  public static final int HOURS	= 2;
  public static final int DAYS		= 3;
  public static final int WEEKS	= 4;
  public static final int MONTHS	= 5;
  public static final int YEARS	= 6;

  /**
   * Holds the time unit constants in ascending order, so each unit's value equals its index in
   * this array.
   */
  static final int[] timeUnit_intvalues = {
    SECONDS, MINUTES, HOURS, DAYS, WEEKS, MONTHS, YEARS
  };

  //--------------------------- Anchor Position ----------------------------
  public static final int NORTHEAST = 0x11;
  /**
   * Anchor codes combine a vertical part in the high nibble (0x10 north, 0x20 south) with a
   * horizontal part in the low nibble (0x01 east, 0x02 west); for example, NORTHEAST is 0x10 |
   * 0x01 = 0x11.
   */
  public static final int NORTH		= 0x10;
  public static final int NORTHWEST = 0x12;
  public static final int EAST		= 0x01;
  public static final int WEST		= 0x02;
  public static final int SOUTHEAST= 0x21;
  public static final int SOUTH	= 0x20;
  public static final int SOUTHWEST= 0x22;

  //---------------------------- Orientation -------------------------------
  public static final int HORIZONTAL= 0;
  public static final int VERTICAL	= 1;

  //------------------------------- Data ----------------------------------
  public TableModel tableModel = null;
  /**
   * Both fields are public; setSwingDataModel fills them together, but assigning them directly
   * does not reach the chart's data view.
   */
  public ChartDataSupport dataSource = null;


  //----------------------------------------------------------------------
  //                        JCChart Methods
  //----------------------------------------------------------------------
  public int getChartType() {
    // Only the first data view is consulted for the chart type, both here and in setChartType.
    return getDataView(0).getChartType();
  }

  public void setChartType(int chartType) {
    try {
      // An exception from the view is printed rather than thrown, so callers of this and the other
      // setters get no signal that the change failed.
      getDataView(0).setChartType(chartType);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //-------------------------- Axis Orientation -------------------------
  public int getAxisOrientation() {
    // Builds the code as a sum of flags: 4 if the first data view is inverted, 1 if the first X
    // axis is reversed, 2 if the first Y axis is reversed. For example, an inverted view with only
    // the Y axis reversed gives 4 + 2 = 6, which is ORIENT_INVERTED_X_NORMAL_Y_REVERSED.
    int orientation = 0;

    // Determine invertedness
    if (getDataView(0).isInverted()) orientation += 4;

    // Determine X-axis reversedness
    if (getChartArea().getXAxis(0).isReversed()) orientation += 1;

    // Determine Y-axis reversedness
    if (getChartArea().getYAxis(0).isReversed()) orientation += 2;

    return orientation;
  } // getAxisOrientation()

  public void setAxisOrientation(int orientation) {
    try {
      boolean isBatched = false;
      // Batching is switched on so the three changes go through together; the caller's previous
      // batching state is put back after the X axis is set.
      isBatched = isBatched();
      setBatched(true);

      // Peels the flags off from the largest down. For 5, the inversion test takes 4 and leaves 1;
      // 1 is not above 1, so the Y axis stays normal, and the nonzero remainder reverses the X
      // axis. Values above 7 are not rejected: 9 ends up set like 7.
      if (orientation > 3) {
        getDataView(0).setInverted(true);
        orientation -= 4;
      }
      else
        getDataView(0).setInverted(false);

      if (orientation > 1) {
        getChartArea().getYAxis(0).setReversed(true);
        orientation -= 2;
      }
      else
        getChartArea().getYAxis(0).setReversed(false);

      // For inputs 0 to 7, only 0 or 1 can remain at this point.
      getChartArea().getXAxis(0).setReversed(orientation != 0);
      setBatched(isBatched);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  } // setAxisOrientation()

  //----------------------------- 3D View -------------------------------
  public String getView3D() {
    JCChartArea ca = getChartArea();
    // Joins depth, elevation and rotation of the chart area with commas, in the same order that
    // setView3D parses them.
    return "" + ca.getDepth() + "," +
                ca.getElevation() + "," +
                ca.getRotation();
  }

  public void setView3D(String view3D) {
    boolean isBatched = false;
    try {
      isBatched = isBatched();
      setBatched(true);

      JCChartArea ca = getChartArea();
      // Reads up to three integer tokens in the order depth, elevation, rotation; a missing token
      // sets that field to 0, so "30,10" gives rotation 0.
      StringTokenizer t = new StringTokenizer(view3D, ",");
      for (int i=0; i < 3; i++) {
        int val = 0;
        if (t.hasMoreTokens()) {
          // Tokens are not trimmed, so "30, 10" sets depth 30 and then fails on " 10", which
          // leaves elevation and rotation untouched.
          val = (Integer.parseInt(t.nextToken()));
        }
        switch (i) {
        case 0: ca.setDepth(val);break;
        case 1: ca.setElevation(val);break;
        case 2: ca.setRotation(val);break;
        }
      }
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
    finally {
      // Runs in finally, so the caller's batching state is restored even when parsing fails part
      // way.
      setBatched(isBatched);
    }
  }

  //----------------------------- X-Axis ----------------------------------
  public boolean getXAxisLogarithmic() {
    // Each X-axis property below works only on the first X axis of the chart area.
    return getChartArea().getXAxis(0).isLogarithmic();
  }

  public void setXAxisLogarithmic(boolean l) {
    try {
      getChartArea().getXAxis(0).setLogarithmic(l);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  public boolean getXAxisVisible() {
    return getChartArea().getXAxis(0).isVisible();
  }

  public void setXAxisVisible(boolean v) {
    try {
      getChartArea().getXAxis(0).setVisible(v);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //-------------------------- Annotation Method --------------------------
  public int getXAxisAnnotationMethod() {
    return getChartArea().getXAxis(0).getAnnotationMethod();
  }

  public void setXAxisAnnotationMethod(int a) {
    try {
      getChartArea().getXAxis(0).setAnnotationMethod(a);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //---------------------------- NumSpacing ------------------------------
  // Note: when the value is calculated from the datapoints,
  //   a blank is displayed so that the user knows that the value
  //   is being calculated based on the datapoints.
  public String getXAxisNumSpacing() {
    if (getChartArea().getXAxis(0).getNumSpacingIsDefault())
      return "";
    else
      return "" + getChartArea().getXAxis(0).getNumSpacing();
  }

  public void setXAxisNumSpacing(String numSpacing) {
    // accept a blank string indicate that we will want to set
    // this value to be calculated from the datapoints.
    try {
      JCAxis axis = getChartArea().getXAxis(0);
      // Trimming makes whitespace-only input count as blank, and the null check gives null the
      // same meaning. Text that Double.valueOf cannot parse throws NumberFormatException, which is
      // caught and printed, and the axis keeps its previous spacing.
      String nsString = numSpacing == null ? null : numSpacing.trim();
      if (nsString == null || nsString.length() == 0){
        axis.setNumSpacingIsDefault(true);
      } else
        axis.setNumSpacing(Double.valueOf(nsString));
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //---------------------------- GridVisible -------------------------------
  public boolean getXAxisGridVisible() {
    return getChartArea().getXAxis(0).isGridVisible();
  }

  public void setXAxisGridVisible(boolean gridVisible) {
    try {
      getChartArea().getXAxis(0).setGridVisible(gridVisible);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //--------------------------- MinMax -----------------------------------
  public String getXAxisMinMax() {
    // Joins the two bound strings with a comma, so a bound left to the data shows as an empty part
    // before or after the comma.
    return "" + getXAxisMin() + "," + getXAxisMax();
  }

  public void setXAxisMinMax(String minMax) {
    try {
      boolean isBatched = false;
      isBatched = isBatched();
      setBatched(true);

      // Splits on commas. Each part goes through setXAxisMin or setXAxisMax, which treat a blank
      // or null part as a request for the data-derived default; this lets the output of
      // getXAxisMinMax be fed back unchanged.
      JCStringTokenizer t = new JCStringTokenizer(minMax);
      String minstr = t.nextToken(',');
      String maxstr = t.nextToken(',');

      // The minimum is applied before the maximum, and both run while batching is on.
      setXAxisMin(minstr);
      setXAxisMax(maxstr);

      setBatched(isBatched);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //--------------------------- MinMax -----------------------------------
  // Note: when the value is calculated from the datapoints,
  //   a blank is displayed so that the user knows that the value
  //   is being calculated based on the datapoints.
  public String getXAxisMin() {
    if (getChartArea().getXAxis(0).getMinIsDefault())
      return "";
    else
      return "" + getChartArea().getXAxis(0).getMin();
  }

  public void setXAxisMin(String min) {
    // accept a blank string indicate that we will want to set
    // this value to be calculated from the datapoints.
    try {
      JCAxis axis = getChartArea().getXAxis(0);
      // Same blank handling as the spacing setter: null or whitespace-only input switches the
      // minimum back to the data-derived default, and unparsable text leaves the old minimum in
      // place.
      String minString = min == null ? null : min.trim();
      if (minString == null || minString.length() == 0)
        axis.setMinIsDefault(true);
      else
        axis.setMin(Double.valueOf(minString));
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  public String getXAxisMax() {
    if (getChartArea().getXAxis(0).getMaxIsDefault())
      return "";
    else
      return "" + getChartArea().getXAxis(0).getMax();
  }

  public void setXAxisMax(String max) {
    // accept a blank string indicate that we will want to set
    // this value to be calculated from the datapoints.
    try {
      JCAxis axis = getChartArea().getXAxis(0);
      String maxString = max == null ? null : max.trim();
      if (maxString == null || maxString.length() == 0)
        axis.setMaxIsDefault(true);
      else
        axis.setMax(Double.valueOf(maxString));
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //----------------------------- Title -------------------------------------
  public String getXAxisTitleText() {
    // A title with no text reads back as an empty string rather than null.
    String text = getChartArea().getXAxis(0).getTitle().getText();
    return text == null ? (text = new String("")) : text;
  }

  public void setXAxisTitleText(String text) {
    try {
      getChartArea().getXAxis(0).getTitle().setText(text, true);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //----------------------------- Y-Axis ----------------------------------
  public boolean getYAxisLogarithmic() {
    // The Y-axis properties mirror the X-axis block above, using the first Y axis, so a change to
    // one block usually needs the same change in the other.
    return getChartArea().getYAxis(0).isLogarithmic();
  }

  public void setYAxisLogarithmic(boolean l) {
    try {
      getChartArea().getYAxis(0).setLogarithmic(l);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  public boolean getYAxisVisible() {
    return getChartArea().getYAxis(0).isVisible();
  }

  public void setYAxisVisible(boolean v) {
    try {
      getChartArea().getYAxis(0).setVisible(v);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //-------------------------- Annotation Method --------------------------
  public int getYAxisAnnotationMethod() {
    return getChartArea().getYAxis(0).getAnnotationMethod();
  }

  public void setYAxisAnnotationMethod(int a) {
    try {
      getChartArea().getYAxis(0).setAnnotationMethod(a);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //---------------------------- NumSpacing ------------------------------
  // Note: when the value is calculated from the datapoints,
  //   a blank is displayed so that the user knows that the value
  //   is being calculated based on the datapoints.
  public String getYAxisNumSpacing() {
    if (getChartArea().getYAxis(0).getNumSpacingIsDefault())
      return "";
    else
      return "" + getChartArea().getYAxis(0).getNumSpacing();
  }

  public void setYAxisNumSpacing(String numSpacing) {
    // accept a blank string indicate that we will want to set
    // this value to be calculated from the datapoints.
    try {
      JCAxis axis = getChartArea().getYAxis(0);
      String nsString = numSpacing == null ? null : numSpacing.trim();
      if (nsString == null || nsString.length() == 0){
        axis.setNumSpacingIsDefault(true);
      } else
        axis.setNumSpacing(Double.valueOf(nsString));
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //---------------------------- GridVisible -------------------------------
  public boolean getYAxisGridVisible() {
    return getChartArea().getYAxis(0).isGridVisible();
  }

  public void setYAxisGridVisible(boolean gridVisible) {
    try {
      getChartArea().getYAxis(0).setGridVisible(gridVisible);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //--------------------------- MinMax -----------------------------------
  public String getYAxisMinMax() {
    return "" + getYAxisMin() + "," + getYAxisMax();
  }

  public void setYAxisMinMax(String minMax) {
    try {
      boolean isBatched = false;
      isBatched = isBatched();
      setBatched(true);

      JCStringTokenizer t = new JCStringTokenizer(minMax);
      String minstr = t.nextToken(',');
      String maxstr = t.nextToken(',');

      setYAxisMin(minstr);
      setYAxisMax(maxstr);

      setBatched(isBatched);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //--------------------------- MinMax -----------------------------------
  // Note: when the value is calculated from the datapoints,
  //   a blank is displayed so that the user knows that the value
  //   is being calculated based on the datapoints.
  public String getYAxisMin() {
    if (getChartArea().getYAxis(0).getMinIsDefault())
      return "";
    else
      return "" + getChartArea().getYAxis(0).getMin();
  }

  public void setYAxisMin(String min) {
    // accept a blank string indicate that we will want to set
    // this value to be calculated from the datapoints.
    try {
      JCAxis axis = getChartArea().getYAxis(0);
      String minString = min == null ? null : min.trim();
      if (minString == null || minString.length() == 0)
        axis.setMinIsDefault(true);
      else
        axis.setMin(Double.valueOf(minString));
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  public String getYAxisMax() {
    if (getChartArea().getYAxis(0).getMaxIsDefault())
      return "";
    else
      return "" + getChartArea().getYAxis(0).getMax();
  }

  public void setYAxisMax(String max) {
    // accept a blank string indicate that we will want to set
    // this value to be calculated from the datapoints.
    try {
      JCAxis axis = getChartArea().getYAxis(0);
      String maxString = max == null ? null : max.trim();
      if (maxString == null || maxString.length() == 0)
        axis.setMaxIsDefault(true);
      else
        axis.setMax(Double.valueOf(maxString));
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //----------------------------- Title -------------------------------------
  public String getYAxisTitleText() {
    String text = getChartArea().getYAxis(0).getTitle().getText();
    return text == null ? (text = new String("")) : text;
  }

  public void setYAxisTitleText(String text) {
    try {
      getChartArea().getYAxis(0).getTitle().setText(text, true);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //----------------------------------------------------------------------
  //                         Chart Methods
  //----------------------------------------------------------------------
  public String getHeaderText() {
    // Only a JLabel header has text that can be read; any other header type, or no header at all,
    // yields an empty string.
    JComponent header = getHeader();
    String text = null;
    if (header instanceof JLabel) {
      text = ((JLabel) header).getText();
    }
    return text == null ? (text = new String("")) : text;
  }

  public void setHeaderText(String text) {
    try {
      JComponent header = getHeader();
      // Null or empty text hides the header, and any other text makes it visible again before the
      // text is set.
      if (header instanceof JLabel) {
        if (text == null || text.length() == 0)
          header.setVisible(false);
        else
          header.setVisible(true);

        ((JLabel) header).setText(text);
      }
      else {
        // A header that is not a JLabel is left alone, and update() is skipped.
        return;
      }
      update();
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  public Font getHeaderFont() {
    JComponent header = getHeader();
    Font f;
    // Without a header, the chart's own font is returned instead.
    if (header != null) {
      f = header.getFont();
    }
    else {
      f = getFont();
    }
    return f;
  }

  public void setHeaderFont(Font f) {
    try {
      JComponent header = getHeader();
      if (header != null) {
        JComponent label = header;
        label.setFont(f);
      }
      // update() runs even when there is no header to change.
      update();
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //----------------------------------------------------------------------
  public String getFooterText() {
    // Footer handling mirrors the header methods above, applied to getFooter().
    JComponent footer = getFooter();
    String text = null;
    if (footer instanceof JLabel) {
      text = ((JLabel) footer).getText();
    }
    return text == null ? (text = new String("")) : text;
  }

  public void setFooterText(String text) {
    try {
      JComponent footer = getFooter();
      if (footer instanceof JLabel) {
        if (text == null || text.length() == 0)
          footer.setVisible(false);
        else
          footer.setVisible(true);

        ((JLabel) footer).setText(text);
      }
      else {
        return;
      }
      update();
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  public Font getFooterFont() {
    JComponent footer = getFooter();
    Font f;
    if (footer != null) {
      f = footer.getFont();
    }
    else {
      f = getFont();
    }
    return f;
  }

  public void setFooterFont(Font f) {
    try {
      JComponent footer = getFooter();
      if (footer != null) {
        JComponent label = footer;
        label.setFont(f);
      }
      update();
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //----------------------------- Legend ------------------------------------
  public boolean getLegendVisible() {
    return getLegend().isVisible();
  }

  public void setLegendVisible(boolean v) {
    try {
      getLegend().setVisible(v);
      // Marks the legend as changed after its visibility changes; the anchor and orientation
      // setters below do not do this.
      getLegend().setChanged(true, 2);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  public int getLegendAnchor() {
    return getLegend().getAnchor();
  }

  public void setLegendAnchor(int a) {
    try {
      getLegend().setAnchor(a);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  public int getLegendOrientation() {
    return getLegend().getOrientation();
  }

  public void setLegendOrientation(int o) {
    try {
      getLegend().setOrientation(o);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  //-------------------------------- Data -----------------------------------------

  public void setSwingDataModel(TableModel tm)
  {
  	// Keeps the table model for getSwingDataModel and wraps it in a JCChartSwingDataSource, which
  	// becomes the data source of the first data view. A later call replaces both fields and the
  	// view's source.
  	tableModel = tm;
  	final ChartDataView data = getDataView(0);
  	dataSource = new JCChartSwingDataSource(tm);
  	data.setDataSource((ChartDataModel) dataSource);
  }

  public TableModel getSwingDataModel()
  {
  	// Returns the stored field, not a model read back from the data view.
  	return tableModel;
  }

} // end of BaseChart class

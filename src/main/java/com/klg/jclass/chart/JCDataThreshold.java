package com.klg.jclass.chart;

/**
 * Threshold markers for a ChartDataViewSeries.  The Y values are an
 * array of values that correspond to the values set on the series.
 */
public class JCDataThreshold extends JCAbstractThreshold {

  protected double[] yValues = null;
  protected ChartDataViewSeries series;

  /**
   * Create a new JCDataThreshold with no y values.
   */
  public JCDataThreshold () { }

  /**
   * Create a new JCDataThreshold with the specified array of y values.
   * Each Y value corresponds to the Y value set on the series.
   * Other items have default values.
   */
  public JCDataThreshold (double[] yValues) {
    // The caller's array is stored as is, so later writes to it change this threshold without a
    // parent notification.
    this.yValues =  yValues;
  }

  /**
   * Create a new JCDataThreshold.
   * @param yValues            the y values of the marker
   * @param label              the label of the threshold marker
   * @param style              the chart style associated with the marker
   */
  public JCDataThreshold (double[] yValues, String label, JCChartStyle
style) {
    this.yValues = yValues;
    this.label = label;
    this.chartStyle = style;
    // An explicitly passed style is marked as not the default one.
    chartStyleDefault = false;
  }

  /**
   * Create a new JCDataThreshold.
   * @param yValues            the y values of the marker
   * @param label              the label of the threshold marker
   * @param style              the chart style associated with the marker
   * @param includedInDataBounds include the
marker values in calculating min and max
   * @param visibleInLegend visible in the legend
   */
  public JCDataThreshold (double[] yValues, String label, JCChartStyle
style, boolean includedInDataBounds,  boolean visibleInLegend) {
    this.yValues = yValues;
    this.label = label;
    this.chartStyle = style;
    chartStyleDefault = false;
    this.includedInDataBounds = includedInDataBounds;
    this.visibleInLegend = visibleInLegend;
  }

  /**
   * Return the series associated with the threshold.
   */
  public ChartDataViewSeries getSeries() { return series; }

  /**
   * Set the series for the threshold
   */
  protected void setSeries (ChartDataViewSeries s) { series = s; }

  /**
   * Return the array of Y values for the threshold.
   * Each Y value corresponds to the Y value set on the series.
   * For example the first yValue corresponds the the first yValue on the
   * series, etc.
   */
  public double[] getYValues() { return yValues;  }

  /**
   * Set the array of y values for the threshold.
   * Each Y value corresponds to the Y value set on the series.
   * For example the first yValue corresponds the the first yValue on the
   * series, etc.  Any subsequent y values on the series beyond the length
   * of the yValues array will use the last value in the array.
   */
  public void setYValues (double[] yValues) {
    // Only this setter notifies the parent; the constructors store the values without signalling
    // it.
    this.yValues = yValues;
    // signal the parent that its min/max values have changed
    if (parent != null)
      parent.setChanged (true, 34);
  }

  /**
   * Return the y value for the specified point.  This value is
   * the value that corresponds with the same point index on the series.
   * If the array is shorter than the point index the last value is
   * returned; if no values are set the hole value is returned.
   */
  protected double getYValue (int point) {
    // A negative point is rejected before any array access.
    if (point < 0) {
	throw new IllegalArgumentException ("Illegal Y value index");
    }

    // Points past the end reuse the last value; for example, yValues {3, 7} at point 5 give 7. A
    // null or empty array gives the hole value.
    if (yValues != null && yValues.length != 0 ) {
      if (point < yValues.length) {
        return yValues [point];
      } else
          return yValues [yValues.length - 1];
    } else {
       return  getHoleValue ();
    }
  }


  /**
   * Does nothing unless override is set and the values, minmax and parent all exist; the hole
   * value and the y axis logarithmic flag are passed along with the values.
   */
  protected void adjustMinMax (MinMax minmax, boolean override) {
    if (override && yValues != null &&
        minmax != null && parent != null) {
        // update the minmax values with the data
      minmax.setMinMax (yValues, getHoleValue (),
                        parent.getYAxis ().isLogarithmic ());
    }
  }



}

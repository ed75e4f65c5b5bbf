package com.klg.jclass.chart.model;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;

import java.awt.Color;

/**
 * The <code>DataThreshold</code> class provides additional parameters and
 * methods to define a new data threshold. In addition to the base
 * <code>AbstractThreshold</code> parameters, a data threshold can be positioned
 * by specifying start and end positions. The following parameters are
 * available:
 * <UL>
 * <LI><code>limitType</code>. The <code>limitType</code> depends on whether
 * the threshold is anchored at a point or expanded between points. By default
 * <code>limitType</code> is set to 1.</LI>
 * <LI><code>startValues</code> and <code>startValue</code> - used to set the
 * start position of the data threshold. <code>startValue</code>
 * represents a single value, while <code>startValues</code> represents
 * a series of values.</LI>
 * <LI><code>endValues</code> and <code>endValue</code> - used to set the
 * end position of the data threshold. Again, <code>endValue</code>
 * represents a single value, while <code>endValues</code> represents
 * a series of values.</LI>
 * <LI><code>fillStyle</code> - defines the color, pattern, and texture used
 * to fill in the threshold area.</LI>
 * <LI><code>startLineStyle</code> - line style used by the lower bounds of
 * the threshold.</LI>
 * <LI><code>endLineStyle</code> - line style used by the upper bounds of the
 * threshold.</LI>
 * </UL>
 */
public class DataThreshold extends AbstractThreshold {

  /**
   * The single values and the iterators can both be set; nothing here keeps them mutually
   * exclusive.
   */
  public Object startValue = null;
  public SimplePointIterator startValues = null;

  public Object endValue = null;
  public SimplePointIterator endValues = null;

  /**
   * limitType defaults to 1, and setLimitType accepts any int without checking its range.
   */
  protected int limitType = 1;

  public JCLineStyle startLineStyle = null;
  public JCLineStyle endLineStyle = null;

  /**
   * Empty <code>DataThreshold</code> constructor.
   */
  public DataThreshold() {
  }

  /*
   *  Construct a DataThreshold with the given arguments
   */
  public DataThreshold(String label, Object startValue, Object endValue, Color fillColor) {
    // super() creates a fresh chartStyle, so the fill can be set on it directly.
    super();

    this.label = label;
    this.startValue = startValue;
    this.endValue = endValue;

    if (fillColor != null) {
      // A null fillColor leaves the default chart style unchanged.
      JCFillStyle fs = new JCFillStyle(fillColor, 1);
      chartStyle.setFillStyle(fs);
    }
  }

  /*
   *  Construct a DataThreshold with the given arguments
   */
  public DataThreshold(String label, Object startValue, Object endValue, JCFillStyle fillStyle, JCLineStyle startLineStyle, JCLineStyle endLineStyle, boolean drawnInLegend) {
    super();

    this.label = label;
    this.startValue = startValue;
    this.endValue = endValue;

    if (fillStyle == null) {
      // A null fill style removes the chart style entirely, so getChartStyle returns null and
      // readers must handle that.
      chartStyle = null;
    }
    else {
      chartStyle.setFillStyle(fillStyle);
    }

    this.startLineStyle = startLineStyle;
    this.endLineStyle = endLineStyle;
    this.drawnInLegend = drawnInLegend;
  }

  /*
   *  Construct a DataThreshold with the given arguments
   */
  public DataThreshold(String label, SimplePointIterator startValues, SimplePointIterator endValues, int limitType, JCFillStyle fillStyle, JCLineStyle startLineStyle, JCLineStyle endLineStyle, boolean drawnInLegend) {
    super();

    this.label = label;
    this.startValues = startValues;
    this.endValues = endValues;
    // Only this constructor sets limitType; the other constructors keep the default of 1.
    this.limitType = limitType;

    if (fillStyle == null) {
      chartStyle = null;
    }
    else {
      chartStyle.setFillStyle(fillStyle);
    }

    this.startLineStyle = startLineStyle;
    this.endLineStyle = endLineStyle;
    this.drawnInLegend = drawnInLegend;
  }

  /*
   *  Methods to allow the user to define or overwrite
   *  different characteristics of this DataThreshold
   *
   */

  public Object getStartValue() {
    return startValue;
  }

  public void setStartValue(Object startValue) {
    this.startValue = startValue;
  }

  public SimplePointIterator getStartValues() {
    return startValues;
  }

  public void setStartValues(SimplePointIterator startValues) {
    this.startValues = startValues;
  }

  public Object getEndValue() {
    return endValue;
  }

  public void setEndValue(Object endValue) {
    this.endValue = endValue;
  }

  public SimplePointIterator getEndValues() {
    return endValues;
  }

  public void setEndValues(SimplePointIterator endValues) {
    this.endValues = endValues;
  }

  public int getLimitType() {
    return limitType;
  }

  public void setLimitType(int limitType) {
    this.limitType = limitType;
  }

  public JCFillStyle getFillStyle() {
    // This getter returns null when no chart style is set.
    return chartStyle == null ? null : chartStyle.getFillStyle();
  }

  public void setFillStyle(JCFillStyle fillStyle) {
    if (fillStyle == null) {
      chartStyle = null;
    }
    else {
      if (chartStyle == null) {
        // A style removed by a null fill is recreated here, so setting a fill later still works.
        chartStyle = new JCChartStyle();
      }
      chartStyle.setFillStyle(fillStyle);
    }
  }

  public JCLineStyle getStartLineStyle() {
    return startLineStyle;
  }

  public void setStartLineStyle(JCLineStyle startLineStyle) {
    this.startLineStyle = startLineStyle;
  }

  public JCLineStyle getEndLineStyle() {
    return endLineStyle;
  }

  public void setEndLineStyle(JCLineStyle endLineStyle) {
    this.endLineStyle = endLineStyle;
  }
}

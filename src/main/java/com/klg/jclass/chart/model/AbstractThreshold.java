package com.klg.jclass.chart.model;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.util.ImageMapInfo;

import java.io.Serializable;

/**
 * The <code>AbstractThreshold</code> provides a series of parameters and
 * methods common to all threshold types. A deviation threshold or a data
 * threshold is an area that can be created on a chart (it doesn't have to be
 * used in the chart data). For example, thresholds could be used to show a safe
 * error deviation, show maximum temperatures or show acceptable cost ranges.
 * <p>
 * <code>AbstractThreshold</code> parameters include: <UL>
 * <LI><code>chartStyle</code>, the chart style of the threshold. This
 * describes how the fill within the threshold is drawn.</LI>
 * <LI><code>label</code>, the string used to label the threshold.</LI>
 * <LI><code>drawnInLegend</code>, defines whether threshold is drawn in
 * the legend or not.</LI>
 * <LI><code>
 * includedInDataBounds</code>, determines whether threshold is included
 * when determining axis label placement.</LI>
 * <LI><code>legendImageMapInfo</code>, holds image map information about the
 * threshold for image maps (if there is an associated legend).</LI>
 * </UL>
 */
public abstract class AbstractThreshold implements Serializable {

  /**
   * The fields are public, and each setter only assigns, so writing a field directly is equivalent
   * to calling its setter.
   */
  public String label = null;
  /**
   * Each threshold gets its own style, so the default constructor never leaves chartStyle null.
   */
  public JCChartStyle chartStyle = new JCChartStyle();
  public boolean drawnInLegend = false;
  public boolean includedInDataBounds = false;
  protected ImageMapInfo legendImageMapInfo = null;

  /**
   * By default a threshold has no label, is not drawn in the legend and is not included in the
   * data bounds.
   */
  public AbstractThreshold() {
  }

  /**
   * The arguments are stored as given, and a null chartStyle is accepted.
   */
  public AbstractThreshold(String label, JCChartStyle chartStyle, boolean drawnInLegend, boolean includedInDataBounds, ImageMapInfo legendImageMapInfo) {
    this.label = label;
    this.chartStyle = chartStyle;
    this.drawnInLegend = drawnInLegend;
    this.includedInDataBounds = includedInDataBounds;
    this.legendImageMapInfo = legendImageMapInfo;
  }

  /*
   *  Methods to allow the user to define or overwrite
   *  different characteristics of this AbstractThreshold
   *
   */
  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public JCChartStyle getChartStyle() {
    return chartStyle;
  }

  public void setChartStyle(JCChartStyle chartStyle) {
    this.chartStyle = chartStyle;
  }

  public boolean isDrawnInLegend() {
    return drawnInLegend;
  }

  public void setDrawnInLegend(boolean drawnInLegend) {
    this.drawnInLegend = drawnInLegend;
  }

  public boolean isIncludedInDataBounds() {
    return includedInDataBounds;
  }

  public void setIncludedInDataBounds(boolean includedInDataBounds) {
    this.includedInDataBounds = includedInDataBounds;
  }

  public ImageMapInfo getLegendImageMapInfo() {
    return legendImageMapInfo;
  }

  public void setLegendImageMapInfo(ImageMapInfo legendImageMapInfo) {
    this.legendImageMapInfo = legendImageMapInfo;
  }
}

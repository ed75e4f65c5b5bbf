package com.klg.jclass.gauge;

import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;

/**
 * Once implemented, JCGaugeLegendEntry automatically becomes part of a <code>JCGauge</code>'s
 * legend and is represented as a label-swatch pair.
 * <p>
 * The legend contains label-swatch pairs for <code>JCGauge</code> entities that return true from {@link #isVisibleInLegend}.
 * <p>
 * To avoid showing legend entries for application-specific <code>JCGaugeLegendEntry</code>-enabled
 * entities, simply return false from {@link #isVisibleInLegend}. 
 * <p>
 * It is the responsibility of the
 * application-specific {@link #isVisibleInLegend} to determine whether a graphic
 * will truly not be displayed (based on the configuration of the enclosing
 * <code>JCGauge</code> object).
 */
public interface JCGaugeLegendEntry
{
  /**
   * Returns the label to represent a label in a <code>JCGauge</code> 's legend.
   */
  String getLegendLabel();
  
  /**
   * Returns the color of the swatch show in a <code>JCGauge</code>'s legend.
   */
  Color getLegendColor();
  
  /**
   * Returns the fill-style used to show a swatch in a <code>JCGauge</code>'s legend.
   */
  JCFillStyle getLegendFillStyle();
  
  /**
   * Gets a boolean corresponding to whether a given entity is visible
   * in the <code>JCGauge</code>'s legend.
   */
  boolean isVisibleInLegend();
}

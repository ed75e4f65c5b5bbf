package com.klg.jclass.chart.model;

import com.klg.jclass.util.ImageMapInfo;

import java.util.Iterator;

/**
 * This interface defines methods that would allow controls within
 * charts (typically a legend) to display information based on the
 * cluster of the point. For example, the x labels and x values
 * may be displayed as legend data.
 * <p>
 *
 * @see LegendModel
 */
public interface ClusterDataSet {

  /**
   * Returns the list of x values associated with the chart.
   * These values would typically be at the same index
   * along the x axis.
   */
  public Iterator<Object> getXValues();

  /**
   * Returns the list of x labels associated with the x values.
   */
  public Iterator<String> getXLabels();

  /**
   * Returns image maps for a cluster point.
   */
  ImageMapInfo getClusterImageMap(Object clusterId);
}

package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * The JCBarChartFormat class holds information on how to handle bar charts.
 */


public class JCBarChartFormat implements JCChartTypeFormat, OutlineConfigurable, Serializable {
	// 
	// CLASS CONSTANTS
	// 
  /**
   * Maximum value for cluster width.
   */
	public final static int BAR_CLUSTER_WIDTH_MAX = 100;

	/** 
	 * Minimum value for cluster overlap.
	 */
	public final static int BAR_CLUSTER_OVERLAP_MIN = -100;

	/**
   * Maximum value for cluster overlap.
   */
	public final static int BAR_CLUSTER_OVERLAP_MAX = 100;
		
  // 
  // CLASS VARIABLES
  // 
  protected int clusterWidth;  // percentage
  protected int clusterOverlap;// percentage
  protected boolean is100Percent;
  protected Changeable parent;
  protected int outlineStyle;
  
  // 
  // CONSTRUCTOR
  // 
  /**
   * Constructor.
   */
  public JCBarChartFormat() {
    super();
    // Defaults are 80 percent cluster width, no overlap, no 100 percent stacking and outline style
    // 0.
    clusterWidth = 80;
    clusterOverlap = 0;
    is100Percent = false;
    parent = null;
    outlineStyle = 0;
  }

  /**
   * Constructor.
   * @param c the parent changeable
   */
  public JCBarChartFormat(Changeable c) {
    this();
    parent = c;
  }

  // 
  // MEMBER METHODS
  // 
  /**
   * Set the parent ChartDataView.
   * @param c the parent ChartDataView
   */
  public void setParent(ChartDataView c) { parent = c; }
  
  /**
   *  Get the cluster width (percentage) for a bar chart.
   *  @return cluster width
   */
  public int getClusterWidth() {
    return clusterWidth;
  }

  /**
   *  Set the cluster width (percentage) for a bar chart.
   *  @param cw new cluster width
   */
  public void setClusterWidth(int cw) {
    // Width must be within 0 to 100, checked before the unchanged-value return, so an invalid
    // value always throws.
    if (cw < 0 || cw > BAR_CLUSTER_WIDTH_MAX) {
      throw new IllegalArgumentException("ClusterWidth must be between 0 and " + BAR_CLUSTER_WIDTH_MAX);
    }
    if (cw == clusterWidth) {
      return;
    }
    clusterWidth = cw;
    if (parent != null) {
      parent.setChanged(true, 2);
    }
  } 

  /**
   *  Get cluster overlap for a bar chart.
   *  @return cluster overlap
   */
  public int getClusterOverlap() {
    return clusterOverlap;
  }

  /**
   *  Set the cluster overlap for a bar chart.
   *  @param co new cluster overlap
   */
  public void setClusterOverlap(int co) {
    // The overlap range -100 to 100 is validated before any change, so a rejected value leaves the
    // field untouched.
    if (co < BAR_CLUSTER_OVERLAP_MIN || co > BAR_CLUSTER_OVERLAP_MAX) {
      throw new IllegalArgumentException("ClusterOverlap must be between "
        + BAR_CLUSTER_OVERLAP_MIN + " and " + BAR_CLUSTER_OVERLAP_MAX);
    }
    if (co == clusterOverlap) {
      return;
    }
    clusterOverlap = co;
    if (parent != null) {
      parent.setChanged(true, 2);
    }
  } 
     
  /**
   * Get the flag stating whether 100% stacking is on.
   * @return current value of stack percent flag
   */
  public boolean is100Percent() {
    return is100Percent;
  }

  /**
   * Set stacking percent on or off.
   * @param b new flag value
    */
  public void set100Percent(boolean b) {
      if (b == is100Percent) {
          return;
      }
    is100Percent = b;
    if (parent != null) {
      parent.setChanged(true, 2);
    }
  }

	/**
	 * @return The current OutlineStyle setting.
	 */
  public int getOutlineStyle() {
    return outlineStyle;
  }

	/**
	 * @param style An integer value for determining which kind of
	 * outline style to use: one of <code>OUTLINE_STYLE</code>,
	 * <code>SERIES_LINE_STYLE</code> or <code>CHART_AREA_FOREGROUND</code>.
	 */
  public void setOutlineStyle(int style) {
  	// Only styles 0, 1 and 2 are accepted. Unlike the other setters, there is no unchanged-value
  	// check, so the parent is always notified, with change code 34.
  	if (style < 0 || style > 2) {
  		throw new IllegalArgumentException(
  		"OutlineStyle must be one of OUTLINE_STYLE, SERIES_LINE_STYLE, "
  		+ "or CHART_AREA_FOREGROUND.");
  	}
    outlineStyle = style;
	if (parent != null) {
		parent.setChanged(true, 34);
	}
  }

}

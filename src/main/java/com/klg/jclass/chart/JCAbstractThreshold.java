package com.klg.jclass.chart;

import com.klg.jclass.util.ImageMapInfo;

import java.io.Serializable;

/**
  * An Abstract Threshold.  Constructs a threshold to assist in drawing the ChartDataView. JCAbstractThreshold
  * provides utility functions for transforming and validating data, and for managing the parent ChartDataView.
**/
public abstract class JCAbstractThreshold implements LegendEntry, Serializable
{
	protected ChartDataView parent = null;
	protected String label = null;
	protected boolean includedInDataBounds = false;
	protected JCChartStyle chartStyle = null;
	protected boolean chartStyleDefault = true;
	protected boolean visibleInLegend = false;
	protected ImageMapInfo legendImageMapInfo = null;
	protected int pickFocus = 0;
	/**
	 * NaN means the hole value has not been read yet; getHoleValue fills it lazily from the
	 * parent.
	 */
	private double holeValue = Double.NaN;


	/**
	  * Construct a JCAbstractThreshold (see description)
	**/
	public JCAbstractThreshold()
	{
	}

	/**
	  * Construct a JCAbstractThreshold (see description)
	  * @param label the String label for the threshold
	**/
	public JCAbstractThreshold(String label)
	{
		this.label = label;
	}

	/**
	  * Update or get the threshold's hole value
	**/
	public double getHoleValue()
	{
		// With no parent the result is Double.MAX_VALUE and nothing is cached, so a parent set
		// later is still consulted.
		if (Double.isNaN(holeValue)) {
			if (parent == null) {
				return Double.MAX_VALUE;
			}
			holeValue = parent.getHoleValue();
		}
		return holeValue;
	}

	/**
	  * Returns true if a value is not Double.MAX_VALUE, -Double.MAX_VALUE or Hole Value
	  * @param value the value
	**/
	public boolean isValid(double value)
	{
		return isValid (value, getHoleValue());
	}

	/**
	  * Returns if the given value is not Double.MAX_VALUE , -Double.MAX_VALUE or the given hole value
	  * @param value the value to test
	  * @param holeValue the hole value to check against
	**/
	public static boolean isValid(double value, double holeValue)
	{
		// A value is invalid if it equals the hole value or either extreme of double. With no
		// parent the hole value is Double.MAX_VALUE, which the other checks already exclude.
		return (value != holeValue && value != Double.MAX_VALUE && value != -Double.MAX_VALUE);
	}

	/**
	  * Update the Threshold's start or end value
	  * @param start whether start value should be updated
	**/
	protected abstract void adjustMinMax(MinMax minMax, boolean start);

	/****  LegendEntry Methods ****/
	/**
	  * The parent ChartDataView.
	**/
	public ChartDataView getParent() {
		return parent;
	}
	/**
	  * Sets the parent, moving the chart style over to the new parent and refreshing the hole value.
	**/
	protected void setParent(ChartDataView parent)
	{
		// Returning early for the same parent keeps the style from being removed and then
		// re-added.
		if (this.parent == parent) {
			return;
		}

		ChartDataView oldParent = this.parent;
		this.parent = parent;
		// The style stays registered with exactly the current parent, so it leaves the old parent
		// before joining the new one.
		if (chartStyle != null) {
			if (oldParent != null) {
				chartStyle.removeParent(oldParent);
			}
			if (parent != null) {
				chartStyle.addParent(parent);
			}
		}
		// The hole value is read again at once. A null parent resets it to NaN, so the next
		// getHoleValue returns Double.MAX_VALUE.
		holeValue = (parent == null ?  Double.NaN : parent.getHoleValue());
	}

	/** 
	  * Returns the label.
	**/
	public String getLabel() {
		return label;
	}

	/** 
	  * Sets the label to string labelStr.
	  * @param labelStr the string to set the label to
	**/
	public void setLabel(String labelStr) {
		this.label = labelStr;
		if (parent != null) {
			parent.setChanged(true, 34);
		}
	}

	/**
	  * True if this threshold is to be included in determining the axis range.
	**/
	public boolean isIncludedInDataBounds() {
		return includedInDataBounds;
	}
	/**
	  * If set to true thresholds will be included in data bounds.
	  * @param includedInDataBounds whether to include threshhold in dataBounds.
	**/
	public void setIncludedInDataBounds(boolean includedInDataBounds) {
		this.includedInDataBounds = includedInDataBounds;
		if (parent != null) {
			parent.setChanged(true, 34);
		}
	}

	/**
	 * returns whether the legend entry should be drawn or not.
	**/
	public boolean isVisibleInLegend() {
		// A threshold needs a style to appear in the legend. Calling getChartStyle here may create
		// and cache the default style.
		return (visibleInLegend && getChartStyle() != null);
	}
	/** 
	  * Sets the threshold to be drawn in on the legend.
	  * @param visibleInLegend new value for visibleInLegend
	**/
	public void setVisibleInLegend(boolean visibleInLegend) {
		this.visibleInLegend = visibleInLegend;
		if (parent != null) {
			parent.setChanged(true, 34);
		}
	}

	/** 
	  * Returns the legend ImageMapInfo.
	**/
	public ImageMapInfo getLegendImageMapInfo() {
		return legendImageMapInfo;
	}
	/** 
	  * The legend image map info.
	  * @param legendImageMapInfo the new ImageMapInfo
	**/
	public void setLegendImageMapInfo(ImageMapInfo legendImageMapInfo) {
		this.legendImageMapInfo = legendImageMapInfo;
	}

	/** 
	  * Update the pick focus
	**/
	public void setPickFocus(int pickFocus) {
		// Only 0 through 3 are accepted.
		if (pickFocus < 0 || pickFocus > 3) {
			throw new IllegalArgumentException("pickFocus must be one of ChartDataView.PICK_FOCUS_XY, " +
			"ChartDataView.PICK_FOCUS_X, ChartDataView.PICK_FOCUS_Y, or ChartDataView.PICK_FOCUS_NONE");
		} else {
			this.pickFocus = pickFocus;
		}
	}
	/** 
	  * Get the pick focus
	**/
	public int getPickFocus() {
		return pickFocus;
	}

	/**
	  * Get the DrawType ( DRAW_IN_FOREGROUND or DRAW_IN_BACKGROUND)
	**/
	public int getDrawType() {
		return 1;
	}

	/**
	 * Gets the current JCChartStyle.
	**/
	public JCChartStyle getChartStyle() {
		// The default style is built on first read and cached. Once setChartStyle clears
		// chartStyleDefault, a style set to null stays null.
		if (chartStyle == null && chartStyleDefault) {
			chartStyle = calcDefaultChartStyle();
		}
		return chartStyle;
	}
	/**
	  * Sets the jc chart style to c.
	  * @param c the new JCChartStyle
	**/
	public void setChartStyle(JCChartStyle c) {
		chartStyle = c;
		chartStyleDefault = false;
		if (parent != null) {
			parent.setChanged(true, 34);
		}
	}

	/**
	 * Returns whether the default chart style is used.
	**/
	public boolean isChartStyleDefault() {
		return chartStyleDefault;
	}
	/**
	 * Use the parent's chart JCChartStyle as the defult.
	**/
	public void setChartStyleDefault(boolean chartStyleDefault) {
		if (this.chartStyleDefault == chartStyleDefault) return;
		this.chartStyleDefault = chartStyleDefault;
		if (chartStyleDefault) {
			// Turning the default back on rebuilds the style at once. Turning it off keeps the
			// current style object.
			chartStyle = calcDefaultChartStyle();
		}
		if (parent != null) {
			parent.setChanged(true, 34);
		}
	}
	/**
	 * Creates a default chart style.  A helper.
	**/
	protected JCChartStyle calcDefaultChartStyle() {
		// Without a parent a plain style is made. It stays cached, so setting a parent later does
		// not rebuild it.
		return (parent == null ? new JCChartStyle() : JCChartStyle.makeDefault(parent.getParent()));
	}

	/**
	  * Perfom the transform
	**/
	protected int transform(double val, JCAxis axis, boolean x) {
		// Integer.MAX_VALUE is the result when there is no axis.
		int t = Integer.MAX_VALUE;
		if (axis != null) {
			if (parent!= null && parent.isUsingDoublePixels()) {
				// The cast truncates the double pixel toward zero.
				t = (int) axis.toPixelDouble(val, x);
			} else {
				t = (int) axis.toPixel(val, x);
			}
		}
		return t;
	}

	/**
	  * Perfom the transform quick as can be but using ints.
	**/
	protected int fastTransformInt(double val, JCAxis axis, boolean x) {
		int t = Integer.MAX_VALUE;
		if (axis != null) {
			t = (int) axis.toPixel(val, x);
		}
		return t;
	}

	/**
	  * Perfom the transform quick as can be but using doubles.
	**/
	protected int fastTransformDouble(double val, JCAxis axis, boolean x) {
		int t = Integer.MAX_VALUE;
		if (axis != null) {
			t = (int) axis.toPixelDouble(val, x);
		}
		return t;
	}
}

package com.klg.jclass.chart;

import java.awt.Color;
import java.io.Serializable;
import java.util.Arrays;

/**
 * JCGrid defines axis grid line settings, including start value,
 * stop value, increment value, and grid style.  The grid is used by
 * the axis when laying out and drawing the axis gridlines.
 * <p>
 *
 */
public class JCGrid
implements Serializable
{
	protected JCAxis parent=null;
	protected String name=null;
	/**
	 * These placeholders are flagged as default; the axis constructor replaces them with the axis
	 * min, max and numSpacing.
	 */
	protected DerivedDouble startValue = new DerivedDouble(0, true);
	protected DerivedDouble stopValue = new DerivedDouble(100, true);
	protected DerivedDouble incrementValue = new DerivedDouble(10, true);
	protected JCChartStyle gridStyle=new JCChartStyle(makeDefaultLineStyle(null),
	    JCFillStyle.makeDefault(null), JCSymbolStyle.makeDefault(null));


	/**
	 * Creates a grid within the specified axis with default settings.
	 * @param a the axis the grid is assigned to.
	 */
	public JCGrid(JCAxis a) {
		parent = a;
		// Values copied from the axis stay flagged as default.
		this.startValue =  new DerivedDouble(parent.min.value, true);
		this.stopValue = new DerivedDouble(parent.max.value, true);
		this.incrementValue =  new DerivedDouble(parent.numSpacing.value, true);
		this.setGridStyle(new JCChartStyle(makeDefaultLineStyle(a),
			JCFillStyle.makeDefault(null), JCSymbolStyle.makeDefault(null)));
	}


	/**
	 * Creates a grid within the specified axis with specified settings.
	 * @param a the axis the grid is assigned to.
	 * @param start the start value for the grid.
	 * @param stop the stop value for the grid.
	 * @param increment the increment value for the grid.
	 * @param style the grid style.
	 */
	public JCGrid(JCAxis a, double start, double stop, double increment,
			JCChartStyle style) {
		parent   = a;
		// Explicitly given values are flagged as non-default.
		this.startValue =  new DerivedDouble(start, false);
		this.stopValue = new DerivedDouble(stop, false);
		this.incrementValue =  new DerivedDouble(increment, false);
		gridStyle = style;
	}



	/** 
	 * Creates a grid with no settings.
	 */
	public JCGrid() {
	}


	/**
	 * Gets grid's parent.
	 * @return The parent axis for the grid.
	 */
	public JCAxis getParent() { return parent; }


	/**
	 * Sets grid's parent.
	 * @param a The new parent axis.
	 */
	public void setParent(JCAxis a) { parent = a; }


	/**
	 * Returns a name for this grid style.  If not set then null is returned.
	 * @return The name of the grid style or null if name is not set.
	 */
	public String getName() { return name; }


	/**
	 * Sets the grid style name.
	 * @param new_name The new grid style name.
	 */
	public void setName(String new_name) { name = new_name; }


	/**
	 * Gets the increment value.
	 * @return The increment value for the grid.
	 */
	public double getIncrementValue() { return incrementValue.value; }
	public boolean getIncrementIsDefault() { return incrementValue.isDefault; }

	/**
	 * Gets the start value.
	 * @return The start value for the grid.
	 */
	public double getStartValue() { return startValue.value; }
	public boolean getStartValueIsDefault() { return startValue.isDefault; }

	/**
	 * Gets the stop value.
	 * @return The stop value for the grid.
	 */
	public double getStopValue() { return stopValue.value; }
	public boolean getStopValueIsDefault() { return stopValue.isDefault; }

	/**
	 * Gets the grid style.
	 * @return The grid style for the grid.
	 */
	public JCChartStyle getGridStyle() { return gridStyle; }


	/**
	 * Sets the increment value.
	 * @param new_value The new increment value for the grid.
	 */
	public void setIncrementValue(double new_value) {
		// Setting a value always clears its default flag. The set...IsDefault methods only change
		// the flag and leave the value.
		incrementValue.value = new_value;
		incrementValue.isDefault = false;
	}
	public void setIncrementIsDefault(boolean is_default) {
		incrementValue.isDefault = is_default;
	}

	/**
	 * Sets the start value.
	 * @param new_start The new start value for the grid.
	 */
	public void setStartValue(double new_start) {
		startValue.value = new_start;
		startValue.isDefault = false;
	}
	public void setStartValueIsDefault(boolean is_default) {
		startValue.isDefault = is_default;
	}

	/**
	 * Sets the stop value.
	 * @param new_stop The new stop value for the grid.
	 */
	public void setStopValue(double new_stop) {
		stopValue.value = new_stop;
		stopValue.isDefault = false;
	}
	public void setStopValueIsDefault(boolean is_default) {
		stopValue.isDefault = is_default;
	}


	/**
	 * Sets the grid style.
	 * @param new_style The new style for the grid.
	 */
	public void setGridStyle(JCChartStyle new_style) {
		gridStyle = new_style;
	}


	/**
	 * Gets string representation.
	 * @return String representation of this object.
	 */
	public String toString() {
		String rval = super.toString();
		// Requires gridStyle and its line style to be non-null.
		rval += ", name="+name+
			", startValue="+this.startValue.value+
			", stopValue="+this.stopValue.value+
			", incrementValue="+this.incrementValue.value+
			", lineStyle.color="+gridStyle.getLineStyle().getColor()+
			", lineStyle.width="+gridStyle.getLineStyle().getWidth()+
			", lineStyle.pattern="+gridStyle.getLineStyle().getPattern()+
			", lineStyle.join="+gridStyle.getLineStyle().getJoin()+
			", lineStyle.cap="+gridStyle.getLineStyle().getCap();

		return rval;
	}



	/**
	 * Makes a default line style.  If an axis is given, its foreground
	 * color is used as the color for the gridline.
	 */
    public static JCLineStyle makeDefaultLineStyle(JCAxis axis) {
	Color color = axis != null ? axis.getForeground() : null;
	// A null color stands for the axis foreground color.
	return new JCLineStyle(1, color, 1);
    }



    /* Compares gridline colors, where a null color stands for the axis foreground color.
     */
    private static boolean equivalentGridLineColors(JCLineStyle style, JCLineStyle defaultStyle, JCAxis axis) {
	Color lineColor = style.getColor();
	Color defaultLineColor = defaultStyle.getColor();
	Color foreColor = axis != null ? axis.getForeground() : null;
	boolean equal;
	// A null color resolves to the axis foreground. Example: style null, default red, axis
	// foreground red gives equal; with no axis, only two null colors match.
	if (lineColor == null) // line style uses default color
	    equal = defaultLineColor == null || foreColor != null && defaultLineColor.equals(foreColor);
	else if (defaultLineColor == null) // default line style does not use default color
	    equal = foreColor != null && lineColor.equals(foreColor);
	else // neither line style uses default color
	    equal = lineColor.equals(defaultLineColor);
	return equal;
    }

	/**
	 * Compares join, cap, pattern, width, color and both custom pattern arrays. Null colors are
	 * resolved against the axis.
	 */
	public static boolean equivalentGridLineStyles(JCLineStyle style, JCLineStyle defaultStyle, JCAxis axis) {
	return 
	!(
	    style.getJoin() != defaultStyle.getJoin() ||
	    style.getCap() != defaultStyle.getCap() ||

	    style.getPattern() != defaultStyle.getPattern() ||
	    style.getWidth() != defaultStyle.getWidth() ||
	    !equivalentGridLineColors(style, defaultStyle, axis) ||

	    !Arrays.equals(style.getCustomPatternArray(), defaultStyle.getCustomPatternArray()) ||
	    !Arrays.equals(style.getCustomLegendPatternArray(), defaultStyle.getCustomLegendPatternArray())
	);
    }

    /**
     * True only when all three values are flagged default and the line style matches a fresh
     * default for the parent axis. Fill and symbol styles are not compared.
     */
    public boolean isDefault() {
	return getStartValueIsDefault() && getStopValueIsDefault() && getIncrementIsDefault() &&
	    equivalentGridLineStyles(getGridStyle().getLineStyle(), makeDefaultLineStyle(parent), parent);
    }

}

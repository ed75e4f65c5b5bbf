package com.klg.jclass.chart;

/**
  * Holds the major and minor axis annotations
**/
public class JCAnno implements java.io.Serializable 
{
	// Annotation Types
	/**
	  * Annotation type for the default labels.
	**/
	public static final int DEFAULT_LABELS = 10;
	/**
	  * Annotation type for the default ticks.
	**/
	public static final int DEFAULT_TICKS = 20;
	/**
	  * Used for user defined annotations.
	**/
	public static final int USER_DEFINED = 30;

	/**
	  * Default value for the inner extent.
	**/
	public static final int DEFAULT_INNER_EXTENT = 2;
	/**
	  * Default value for the outer extent.
	**/
	public static final int DEFAULT_OUTER_EXTENT = 2;
	/**
	  * Default value for the label extent.
	**/
	public static final int DEFAULT_LABEL_EXTENT = 3;

	// Other vars
	protected JCAxis parent		 	= null;
	protected String name		 	= null;
	/**
	 * Each derived value pairs a number with an isDefault flag. True means the number is derived
	 * rather than set by the user.
	 */
	protected DerivedDouble startValue 	= new DerivedDouble(0.0, true);
	protected DerivedDouble stopValue 	= new DerivedDouble(100.0, true);
	protected DerivedDouble incrementValue 	= new DerivedDouble(10.0, true);
	protected int defPrecision		= 0;
	/**
	 * This is built from defPrecision at field init, so 0. A later setDefaultPrecision only
	 * changes what setPrecisionIsDefault(true) restores.
	 */
	protected DerivedInt precision 	= new DerivedInt(defPrecision, true);
	protected boolean drawLabels 		= true;
	protected boolean drawTicks 		= true;
	protected int defLabelExtent		= DEFAULT_LABEL_EXTENT;
	protected DerivedInt labelExtent 	= new DerivedInt(defLabelExtent, true);
	protected int defInnerExtent		= DEFAULT_INNER_EXTENT;
	protected DerivedInt innerExtent	= new DerivedInt(defInnerExtent, true);
	protected int defOuterExtent		= DEFAULT_OUTER_EXTENT;
	protected DerivedInt outerExtent 	= new DerivedInt(defOuterExtent, true);
	protected java.awt.Color tickColor 	= null;
	protected java.awt.Color labelColor 	= null;
	/**
	 * The no-arg constructor leaves type USER_DEFINED with both labels and ticks drawn, unlike
	 * setType, which makes them exclusive.
	 */
	protected int type 				= USER_DEFINED;

	/**
	  * Constructs an instance of JCAnno.
	**/
	public JCAnno()
	{
	}

	/**
	  * Makes an annotation.
	  * @param t the annotation type
	  * @param p the parent
	  * @param c the color to make it
	**/
	public JCAnno(int t, JCAxis p, java.awt.Color c)
	{
		this.type = t;
		this.parent = p;
		if (parent != null) {
			// The axis range values are copied as they stand at construction.
			startValue.value = parent.min.value;
			stopValue.value = parent.max.value;
			// Labels take the axis number spacing; every other type takes the tick spacing.
			incrementValue.value = (t == DEFAULT_LABELS ? parent.numSpacing.value : 
				parent.tickSpacing.value);
			// An explicit color wins over the axis foreground, which may itself be null;
			// getTickColor then falls back to black.
			tickColor = (c != null ? c : parent.getForeground());
			// Precision is copied only when the axis precision was set explicitly, and it is
			// marked non-default here too.
			if (!parent.getPrecisionIsDefault()) {
				precision = new DerivedInt(parent.getPrecision(), false);
			}
		}
		// Labels and ticks are exclusive by type: DEFAULT_LABELS draws only labels, every other
		// type only ticks.
		drawLabels = (type == DEFAULT_LABELS);
		drawTicks = (type != DEFAULT_LABELS);
	}

	/**
	  * Make an annotation.
	  * @param t the annotation type
	  * @param p the parent
	  * @param startVal the start value
	  * @param stopVal the stop value
	  * @param incrementVal the increment value
	  * @param precisionVal the precision value
	  * @param dLabels to draw labels
	  * @param dTicks to draw ticks
	  * @param labelExtentVal the label extent value
	  * @param innerExtentVal the inner extent value
	  * @param outerExtentVal the outer extent value
	  * @param tickColor the tick color
	  * @param labelColor the label color
	**/
	public JCAnno(int t, JCAxis p, double startVal, double stopVal,
		double incrementVal, int precisionVal, boolean dLabels, boolean dTicks,
		int labelExtentVal, int innerExtentVal, int outerExtentVal, java.awt.Color tickColor,
		java.awt.Color labelColor)
	{
		type = t;
		parent = p;
		// Every value given here is marked explicit, even one equal to the default.
		startValue = new DerivedDouble(startVal, false);
		stopValue = new DerivedDouble(stopVal, false);
		incrementValue = new DerivedDouble(incrementVal, false);
		precision = new DerivedInt(precisionVal, false);
		drawLabels = dLabels;
		drawTicks = dTicks;
		labelExtent = new DerivedInt(labelExtentVal, false);
		innerExtent = new DerivedInt(innerExtentVal, false);
		outerExtent = new DerivedInt(outerExtentVal, false);
		this.tickColor = tickColor;
		this.labelColor = labelColor;
	}

	/**
	 * Returns the parent JCAxis.
	 */
	public JCAxis getParent() {
		return parent;
	}

	/**
	 * Sets the parent JCAxis.
	 * @param newParent the new JCAxis.
	 */
	public void setParent(JCAxis newParent) {
		parent = newParent;
	}

	/**
	 * The name of the instance.
	 * @return String the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the JCAnno.
	 * @param name the new name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	  * The draw labels value.
	  * @return the boolean
	**/
	public boolean getDrawLabels() {
		return drawLabels;
	}
	/**
	  * The drawtick value.
	  * @return the boolean
	**/
	public boolean getDrawTicksIsDefault() {
		// "Default" means matching the type's natural setting. For example, DEFAULT_TICKS with
		// drawTicks true gives true, and DEFAULT_LABELS with drawTicks false gives true.
		return (type == DEFAULT_LABELS ?  !drawTicks : drawTicks);
	}
	/**
	  * The draw labels value.
	  * @return the boolean
	**/
	public boolean getDrawLabelsIsDefault() {
		// This mirrors the rule above: only DEFAULT_LABELS draws labels naturally.
		return (type == DEFAULT_LABELS ?  drawLabels : !drawLabels);
	}
	/**
	  * The draw ticks value.
	  * @return the boolean
	**/
	public boolean getDrawTicks() {
		return drawTicks;
	}
	/**
	  * The increment value.
	  * @return the increment
	**/
	public double getIncrementValue() {
		return incrementValue.value;
	}
	/**
	  * To see if the increment value is default.
	  * @return the boolean
	**/
	public boolean getIncrementIsDefault() {
		return incrementValue.isDefault;
	}
	/**
	  * The inner extent value.
	  * @return the inner extent
	**/
	public int getInnerExtent() {
		return innerExtent.value;
	}
	/**
	  * To see if the inner extent status.
	  * @return boolean inner extent status. 
	**/
	public boolean getInnerExtentIsDefault() {
		return innerExtent.isDefault;
	}
	/**
	  * The default inner extent value.
	  * @return the inner extent
	**/
	public int getDefaultInnerExtent() {
		return defInnerExtent;
	}
	/**
	  * The label extent value.
	  * @return the label extent
	**/
	public int getLabelExtent() {
		return labelExtent.value;
	}
	/**
	  * To see if the label extent status.
	  * @return boolean label extent status
	**/
	public boolean getLabelExtentIsDefault() {
		return labelExtent.isDefault;
	}
	/**
	  * The default label extent value.
	  * @return the label extent
	**/
	public int getDefaultLabelExtent() {
		return defLabelExtent;
	}
	/**
	  * The outer extent value.
	  * @return the outer extent
	**/
	public int getOuterExtent() {
		return outerExtent.value;
	}
	/**
	  * To see if the outer extent status
	  * @return boolean outer extent status
	**/
	public boolean getOuterExtentIsDefault() {
		return outerExtent.isDefault;
	}
	/**
	  * The default outer extent value
	  * @return outer extent
	**/
	public int getDefaultOuterExtent() {
		return defOuterExtent;
	}
	/**
	  * The precision value
	  * @return precision
	**/
	public int getPrecision() {
		return precision.value;
	}
	/**
	  * To see the precision status.
	  * @return boolean precision status
	**/
	public boolean getPrecisionIsDefault() {
		return precision.isDefault;
	}
	/**
	  * The default precision value
	  * @return precision
	**/
	public int getDefaultPrecision() {
		return defPrecision;
	}
	/**
	  * The start value.
	  * @return start value
	**/
	public double getStartValue() {
		return startValue.value;
	}
	/**
	  * The start value status 
	  * @return start value status
	**/
	public boolean getStartValueIsDefault() {
		return startValue.isDefault;
	}
	/**
	  * The stop value
	  * @return stop value
	**/
	public double getStopValue() {
		return stopValue.value;
	}
	/**
	  * The stop value status
	  * @return boolean stop value status
	**/
	public boolean getStopValueIsDefault() {
		return stopValue.isDefault;
	}
	/**
	  * The tick color
	  * @return Color
	**/
	public java.awt.Color getTickColor() {
		// The fallback order is own color, then axis foreground, then black, so the result is
		// never null.
		java.awt.Color color = java.awt.Color.black;
		if (tickColor != null) {
			color = tickColor;
		} else if (parent != null && parent.getForeground() != null) {
			color = parent.getForeground();
		}
		return color;
	}
	/**
	  * The label color
	  * @return Color
	**/
	public java.awt.Color getLabelColor() {
		java.awt.Color color = java.awt.Color.black;
		if (labelColor != null) {
			color = labelColor;
		} else if (parent != null && parent.getForeground() != null) {
			color = parent.getForeground();
		}
		return color;
	}
	/**
	  * Sets the drawLabels boolean
	  * @param drawLabels whether to draw labels
	**/
	public void setDrawLabels(boolean drawLabels) {
		this.drawLabels = drawLabels;
		setChanged(true , 2);
	}
	/**
	  * Sets the drawTicks boolean
	  * @param drawTicks whether to draw ticks
	**/
	public void setDrawTicks(boolean drawTicks) {
		this.drawTicks = drawTicks;
		setChanged(true , 2);
	}
	/**
	  * Sets the increment value
	  * @param incrementValue the increment to set
	**/
	public void setIncrementValue(double incrementValue) {
		// For the two default types the increment is also written into the axis spacing as
		// explicit. USER_DEFINED changes only this annotation.
		this.incrementValue.value = incrementValue;
		this.incrementValue.isDefault = false;

		if (parent != null) {
			if (type == DEFAULT_LABELS) {
				parent.numSpacing.value = incrementValue;
				parent.numSpacing.isDefault = false;
			} else if (type == DEFAULT_TICKS) {
				parent.tickSpacing.value = incrementValue;
				parent.tickSpacing.isDefault = false;
			}
		}
		setChanged(true , 2);
	}
	/**
	  * Sets the incrementIsDefault boolean 
	  * @param isDefault can set the status to default
	**/
	public void setIncrementIsDefault(boolean isDefault) {
		// Only the flag changes; the increment value is kept, and the axis flag follows for the
		// two default types.
		this.incrementValue.isDefault = isDefault;
		if (parent != null) {
			if (type == DEFAULT_LABELS) {
				parent.numSpacing.isDefault = isDefault;
			} else if (type == DEFAULT_TICKS) {
				parent.tickSpacing.isDefault = isDefault;
			}
		}
		setChanged(true , 2);
	}
	/**
	  * Sets the inner extent value
	  * @param innerExtent the inner extent to set
	**/
	public void setInnerExtent(int innerExtent) {
		this.innerExtent.value = innerExtent;
		this.innerExtent.isDefault = false;
		setChanged(true , 2);
	}
	/**
	  * Sets the inner extent status
	  * @param isDefault can set the status to default
	**/
	public void setInnerExtentIsDefault(boolean isDefault) {
		this.innerExtent.isDefault = isDefault;
		// Turning the default on restores the value from defInnerExtent. Turning it off keeps the
		// current value.
		if (isDefault) {
			innerExtent.value = defInnerExtent;
		}
		setChanged(true , 2);
	}

	/**
	  * Sets the default inner extent
	  * @param defInnerExtent the default inner extent
	**/
	public void setDefaultInnerExtent(int defInnerExtent) {
		// The current value is not updated, even when it is default; the new default applies on
		// the next setInnerExtentIsDefault(true).
		this.defInnerExtent = defInnerExtent;
	}
	/**
	  * Sets the label extent value
	  * @param labelExtent the label extent to set to
	**/
	public void setLabelExtent(int labelExtent) {
		this.labelExtent.value = labelExtent;
		this.labelExtent.isDefault = false;
		setChanged(true , 2);
	}
	/**
	  * Sets the label extent status
	  * @param isDefault label extent status to update
	**/
	public void setLabelExtentIsDefault(boolean isDefault) {
		this.labelExtent.isDefault = isDefault;
		if (isDefault) {
			labelExtent.value = defLabelExtent;
		}
		setChanged(true , 2);
	}
	/**
	  * Sets the default label extent
	  * @param defLabelExtent the label extent to update
	**/
	public void setDefaultLabelExtent(int defLabelExtent) {
		this.defLabelExtent = defLabelExtent;
	}
	/**
	  * Sets the outer extent value
	**/
	public void setOuterExtent(int outerExtent) {
		this.outerExtent.value = outerExtent;
		this.outerExtent.isDefault = false;
		setChanged(true , 2);
	}
	/**
	  * Sets the outer extent status
	  * @param isDefault outer extent status
	**/
	public void setOuterExtentIsDefault(boolean isDefault) {
		this.outerExtent.isDefault = isDefault;
		if (isDefault) {
			outerExtent.value = defOuterExtent;
		}
		setChanged(true , 2);
	}
	/**
	  * Sets the default outer extent to set
	  * @param defOuterExtent outer extent to set
	**/
	public void setDefaultOuterExtent(int defOuterExtent) {
		this.defOuterExtent = defOuterExtent;
	}
	/**
	  * Sets the precision value
	  * @param precision the precision value to set
	**/
	public void setPrecision(int precision) {
		this.precision.value = precision;
		this.precision.isDefault = false;
		// Only label annotations push their precision to the axis.
		if (type == DEFAULT_LABELS && parent != null) {
			parent.precision.value = precision;
			parent.precision.isDefault = false;
		}
		setChanged(true , 2);
	}
	/**
	  * Sets the precision status
	  * @param isDefault value set
	**/
	public void setPrecisionIsDefault(boolean isDefault) {
		this.precision.isDefault = isDefault;
		if (isDefault) {
			precision.value = defPrecision;
		}
		setChanged(true , 2);
	}
	/**
	  * Sets the default precision value
	  * @param defPrecision default precision to set to
	**/
	public void setDefaultPrecision(int defPrecision) {
		this.defPrecision = defPrecision;
	}
	/**
	  * Sets the start value
	  * @param startValue start value to update
	**/
	public void setStartValue(double startValue) { 
		this.startValue.value = startValue;
		this.startValue.isDefault = false; 
	}
	/**
	  * Sets the start value status
	  * @param isDefault start value status
	**/
	public void setStartValueIsDefault(boolean isDefault) { 
		// Only the flag changes; the stored start value is kept.
		this.startValue.isDefault = isDefault;
	}
	/**
	  * Sets the stop value
	  * @param stopValue stop value to update
	**/
	public void setStopValue(double stopValue) { 
		this.stopValue.value = stopValue;
		this.stopValue.isDefault = false; 
	}
	/**
	  * Sets stop value status
	  * @param isDefault the status to set if default
	**/
	public void setStopValueIsDefault(boolean isDefault) { 
		this.stopValue.isDefault = isDefault;
	}
	/**
	  * Sets the tick color
	  * @param tickColor the color the update to
	**/
	public void setTickColor(java.awt.Color tickColor) { 
		this.tickColor = tickColor;
		setChanged(true , 2);
	}
	/**
	  * Sets the label color
	  * @param labelColor the label color to set to
	**/
	public void setLabelColor(java.awt.Color labelColor) { 
		this.labelColor = labelColor;
		setChanged(true , 2);
	}
	/**
	  * Sets the type
	  * @param type the type to set to
	**/
	public void setType(int type) { 
		// The type's natural label and tick pair replaces any earlier setDrawLabels or
		// setDrawTicks choice.
		this.type = type;
		drawLabels = (type == DEFAULT_LABELS);
		drawTicks = (type != DEFAULT_LABELS);
	}
	/**
	  * Gets the type
	**/
	public int getType() { 
		return type;
	}
	
	/**
	 * This does nothing without a parent axis.
	 */
	protected void setChanged(boolean changed, int flags) {
		if (parent != null) {
			parent.setChanged(changed, flags);
		}
	}

	/**
	 * Returns the contents as a string.
	 * @return String returns all the contents of class.
	 */
	public String toString() {
		// Only the tick color appears in the text; the label color is left out.
		String jcAnno = super.toString();
		jcAnno += ", name=" + name + ", startValue=" + startValue.value +
			", stopValue=" + stopValue.value + 
			", incrementValue=" + incrementValue.value +
			", precision=" + precision.value +
			", innerExtent=" + innerExtent.value +
			", outerExtent=" + outerExtent.value +
			", labelExtent=" + labelExtent.value + 
			", drawTicks=" + drawTicks + 
			", drawLabels=" + drawLabels +
			", color=" + tickColor;
		return jcAnno;
	}
}

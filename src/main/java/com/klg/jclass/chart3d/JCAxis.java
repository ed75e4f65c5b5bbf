package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to define one of the axes of a 3D graph.
 * <p> It controls the appearance of the axis.
 */
public class JCAxis extends ParentFormatter {

	/**
	 * Serialization Id
	 */
	static final long serialVersionUID = -5542417106751358122L;

	//
	// Constants
	//

	/**
	 * Maximum font cube size for the axis annotation and title fonts.
	 */
	public static final int MAX_AXIS_FONT_CUBE_SIZE = 1000;
	public static final int AXIS_NONE = 0;
	public static final int AXIS_X = 1;
	public static final int AXIS_Y = 2;
	public static final int AXIS_Z = 3;
	public static final int AXIS_EYE = 4;
	/**
	 * This counts only the X, Y and Z axes. AXIS_NONE and AXIS_EYE are not included in the count.
	 */
	public static final int NUM_AXES = 3;

	/**
	 * Indicates annotations that describe values.
	 */
	public static final int ANNOTATION_VALUES = 1;
	/**
	 * Indicates annotations that describe data labels.
	 */
	public static final int ANNOTATION_DATA_LABELS = 2;
	/**
	 * Indicates annotations that that use the annotation values as the labels along an axis.
	 */
	public static final int ANNOTATION_VALUE_LABELS = 3;
	public static final int ANNOTATION_ROTATION_DEFAULT = 0;
	public static final int ANNOTATION_ROTATION_HORIZONTAL = 1;
	public static final int ANNOTATION_ROTATION_VERTICAL = 2;

	//
	// Variables
	//

	// axis components
	protected int axisId = -1;

	// general properties
	protected boolean showing = true;
	protected int annotationMethod = ANNOTATION_VALUES;
	protected int annotationRotation = ANNOTATION_ROTATION_DEFAULT;

	// scaling properties
	protected double origin = 0.0;

/*
	// title
*/
	protected String title = null;

	// minimum/maximum bounds
	protected DerivedDouble min = new DerivedDouble(Double.MAX_VALUE, true);
	/**
	 * Double.MAX_VALUE together with the derived flag marks a limit that has not been computed
	 * yet.
	 */
	protected DerivedDouble max = new DerivedDouble(Double.MAX_VALUE, true);

	// grid lines
	protected JCGridLines gridLines = null;

	// anno' fonts
	protected Font annoFont = null;
	protected int annoFontCubeSize = 80;

	// title fonts
	protected Font titleFont = null;
	protected int titleFontCubeSize = 80;

/*
	// combine labels
*/	
	protected boolean combineLabels = false;	

/*
	// annotation range
*/
	protected double annoMin = Double.MAX_VALUE;
	protected double annoMax = Double.MAX_VALUE;

	protected double annoStep = Double.MAX_VALUE;
	protected double annoEaseway = 0;
	protected int maxAnnoLength = 0;

	// data port bounds
	protected double dataportMin = Double.MAX_VALUE;
	protected double dataportMax = Double.MAX_VALUE;

	// handle value/label pairs for the axis annotation
	protected Chart3dAnnoHandler annoHandler = new Chart3dAnnoHandler(this);

	// Handle changing the label text.
	protected JCLabelGenerator labelGenerator = null;

/*
	// Initialize a new instance of this class.
*/
	public JCAxis() {	
	}

/*
	// Initialize a new instance of this class.
	// The title font is initialized to the annotation font.
*/
	public JCAxis(int axis, Font font) {	
		// The title font starts as the same Font object as the annotation font.
		axisId = axis;
		annoFont = font;
		titleFont = font;
	}


/*
	// Returns integer identifying axis, such as
	// JCAxis.AXIS_X, JCAxis.AXIS_Y or JCAxis.AXIS_Z.
	// Returns -1 if no axis id was given.
*/
	public int getAxisId() {
		return axisId;
	}

/*
	// Customize whether the axis is showing.
	// 
	// If true (default), this axis is shown. If
	// false, this axis is not shown.
*/
	public void setShowing(boolean showing) {

		// if setting to same value, just return
		if (this.showing == showing) {
			return;
		}

		this.showing = showing;

		callParentSetChanged(true, 2);
	}

/*
	// Returns whether the axis is showing.
*/
	public boolean isShowing() {
		return showing;
	}

/*
	// Customize the method labels are used on the axis. 
	// 
	// @param annotationMethod The method labels should be used.  Possible 
	// values are:
	// <br>{@link JCAxis#ANNOTATION_VALUES}
	// <br>{@link JCAxis#ANNOTATION_DATA_LABELS}
	// <br>{@link JCAxis#ANNOTATION_VALUE_LABELS}
	// 
	// @exception java.lang.IllegalArgumentException The value passed to the argument
	// was not a legitimate value.
*/
	public void setAnnotationMethod(int annotationMethod) {

		// if setting to same value, just return
		if (this.annotationMethod == annotationMethod) {
			return;
		}
		
		// The equality check above runs first, so the current value is accepted even before
		// validation. Only 1 to 3 are legal values.
		if (annotationMethod < ANNOTATION_VALUES || annotationMethod > ANNOTATION_VALUE_LABELS) {
			throw new IllegalArgumentException(
					LocaleBundle.string("Invalid value. "));
		}

		this.annotationMethod = annotationMethod;

		callParentSetChanged(true, 2);
	}

/*
	// Returns the annotation method used for labeling this axis.
	// 
	// @return The annotation method for this axis.  Possible values are:
	// <br>{@link JCAxis#ANNOTATION_VALUES}
	// <br>{@link JCAxis#ANNOTATION_DATA_LABELS}
	// <br>{@link JCAxis#ANNOTATION_VALUE_LABELS}
*/
	public int getAnnotationMethod() {
		return annotationMethod;
	}


/*
	// Customize the rotation for the axis annotation.
	// 
	// @param annotationRotation Rotation for the axis annotation. Possible 
	// values are:
	// <br>{@link JCAxis#ANNOTATION_ROTATION_DEFAULT}
	// <br>{@link JCAxis#ANNOTATION_ROTATION_HORIZONTAL}
	// <br>{@link JCAxis#ANNOTATION_ROTATION_VERTICAL}
	// 
	// @exception java.lang.IllegalArgumentException The value passed to the argument
	// was not a legitimate value.
*/
	public void setAnnotationRotation(int annotationRotation) {

		// if setting to same value, just return
		if (this.annotationRotation == annotationRotation) {
			return;
		}
		
		// Only 0 to 2 are legal values, matching the ANNOTATION_ROTATION constants.
		if (annotationRotation < ANNOTATION_ROTATION_DEFAULT || annotationRotation > ANNOTATION_ROTATION_VERTICAL) {
			String msg = LocaleBundle.string("Invalid value. ");
			throw new IllegalArgumentException(msg);
		}
		this.annotationRotation = annotationRotation;

		callParentSetChanged(true, 2);
	}

/*
	// Returns the annotation rotation.
	// 
	// @return Rotation for the axis annotation. Possible 
	// values are:
	// <br>{@link JCAxis#ANNOTATION_ROTATION_DEFAULT}
	// <br>{@link JCAxis#ANNOTATION_ROTATION_HORIZONTAL}
	// <br>{@link JCAxis#ANNOTATION_ROTATION_VERTICAL}
*/
	public int getAnnotationRotation() {
		return annotationRotation;
	}


/*
	// Customize the origin value of the axis.
	// This value is 0.0 by default.
*/
	public void setOrigin(double origin) {

		// if setting to same value, just return
		if (this.origin == origin) {
			return;
		}

		this.origin = origin;

		callParentSetChanged(true, 2);
	}

/*
	// Returns the origin value of the axis.
*/
	public double getOrigin() { return origin; }


/*
	// Customize the font used to label the annotations along the axis.
	// 
	// @param annoFont The new axis annotation font.
	// 
	// @see JCAxis#setAnnoFontCubeSize
*/
	public void setAnnoFont(Font annoFont) {

		// if setting to same value, just return
		if (this.annoFont == annoFont) {
			return;
		}

		this.annoFont = annoFont;

		callParentSetChanged(true, 1);
	}

/*
	// Gets the axis annotation font.
*/
	public Font getAnnoFont() {
		return annoFont;
	}


/*
	// Customize the font cube size for the axis annotation.
	// 
	// <p>This value is initialized to 80 when the axis is created.
	// 
	// @param cubeSize The size of the axis annotation as an integer from 0-1000
	// 
	// @exception java.lang.IllegalArgumentException The value passed to the 
	// cubeSize argument was not between 0 and 1000.
	// 
	// @see JCAxis#setAnnoFont
	// 
*/
	public void setAnnoFontCubeSize(int cubeSize) {

		// if setting to same value, just return
		if (this.annoFontCubeSize == cubeSize) {
			return;
		}

		// The range 0 to 1000 matches MAX_AXIS_FONT_CUBE_SIZE, but the literal is used here, so
		// both must change together.
		if (cubeSize < 0 || cubeSize > 1000) {
			throw new IllegalArgumentException(
					LocaleBundle.string("Invalid value. Must be between 0 and 1000."));
		}

		this.annoFontCubeSize = cubeSize;

		callParentSetChanged(true, 2);
	}

/*
	// Gets the font cube size for the axis annotation.
	// 
	// @return The size of the anno' text
	// @see JCAxis#getAnnoFont
*/
	public int getAnnoFontCubeSize() {
		return annoFontCubeSize;
	}


/*
	// Customize the font used to label the axis title.
	// 
	// <p>The title font for each axis is initialized to the annotation font
	// when the axis is created.
	// 
	// @param titleFont The new title font.
	// 
	// @see JCAxis#setTitleFontCubeSize
	// @see JCAxis#setAnnoFont
*/
	public void setTitleFont(Font titleFont) {

		// if setting to same value, just return
		if (this.titleFont == titleFont) {
			return;
		}

		this.titleFont = titleFont;

		callParentSetChanged(true, 1);
	}

/*
	// Returns the axis title font.
*/
	public Font getTitleFont() {
		return titleFont;
	}

/*
	// Customize the font cube size for the axis title.
	// 
	// <p>This value is initialized to 80 when the axis is created.
	// 
	// @param cubeSize The size of the title font as an integer from 0-1000
	// @exception java.lang.IllegalArgumentException The value passed to the cubeSize
	// argument was not between 0 and 1000.
	// 
	// @see JCAxis#setTitleFont
	// @see JCAxis#setAnnoFont
	// @see JCAxis#setAnnoFontCubeSize
*/
	public void setTitleFontCubeSize(int cubeSize) {

		// if setting to same value, just return
		if (this.titleFontCubeSize == cubeSize) {
			return;
		}

		// Uses the same literal 0 to 1000 bound as the annotation cube size.
		if (cubeSize < 0 || cubeSize > 1000) {
			throw new IllegalArgumentException(
					LocaleBundle.string("Invalid value. Must be between 0 and 1000."));
		}

		this.titleFontCubeSize = cubeSize;

		callParentSetChanged(true, 2);
	}

/*
	// Returns the axis title font cube size.
*/
	public int getTitleFontCubeSize() {
		return titleFontCubeSize;
	}


/*
	// Customize the title of the axis.
*/
	public void setTitle(String title) {

		// if setting to same value, just return
		if (this.title != null ? this.title.equals(title) : title == null) {
			return;
		}

		this.title = title;

		callParentSetChanged(true, 2);
	}

/*
	// Returns the title of the axis.
*/
	public String getTitle() { return title; }


/*
	// Customize the minimum value on the axis and marks it as explicitly set.
	// 
	// <p>The default minimum value for each axis is initialized to the value
	// <code>Double.MAX_VALUE</code>.
*/
	public void setMin(double min) {

		// if setting to same value, just return
		if (!this.min.isDefault && this.min.value == min) {
			return;
		}

		this.min.value = min; 
		this.min.isDefault = false;
		// Changes to the limits pass 290 to the parent, while display properties pass 2 and fonts
		// pass 1. What each code means is decided by ParentFormatter.
		callParentSetChanged(true, 290);
	}

/*
	// Returns the minimum value on the axis.
*/
	public double getMin() { return min.value; }

/*
	// Customize whether the minimum value is derived (true)
	// or an explicitly set value (false).
	// 
	// @param isDefault True if the value of the minimum is derived,
	// false if it is explicit.
	// 
	// @see JCAxis#setMin
*/
	public void setMinIsDefault(boolean isDefault) {

		// if setting to same value, just return
		if (this.min.isDefault == isDefault) {
			return;
		}

		this.min.isDefault = isDefault;
		callParentSetChanged(true, 290);
	}

/*
	// Indicates whether the minimum value for this axis is
	// derived rather than explicitly set.
*/
	public boolean getMinIsDefault() { return min.isDefault; }

/*
	// Customize the maximum value on the axis and marks it as explicitly set.
	// 
	// <p>
	// The default maximum value for each axis is initialized to the value
	// <code>Double.MAX_VALUE</code>.
*/
	public void setMax(double max) {

		// if setting to same value, just return
		if (!this.max.isDefault && this.max.value == max) {
			return;
		}

		this.max.value = max;
		this.max.isDefault = false;
		callParentSetChanged(true, 290);
	}

/*
	// Returns the maximum value on the axis.
*/
	public double getMax() { return max.value; }

/*
	// Customize whether the maximum value is derived (true)
	// or an explicitly set value (false).
	// 
	// @param isDefault True if the value of the maximum is derived,
	// false if it is explicit.
	// @see JCAxis#setMax
*/
	public void setMaxIsDefault(boolean isDefault) {

		// if setting to same value, just return
		if (this.max.isDefault == isDefault) {
			return;
		}

		this.max.isDefault = isDefault;
		callParentSetChanged(true, 290);
	}

/*
	// Indicates whether the maximum value for this axis is
	// derived rather than explicitly set.
*/
	public boolean getMaxIsDefault() { return max.isDefault; }


/*
	// Customize the gridlines on the axis.
	// The axis of the given {@link JCGridLines} object is set to this axis.
	// 
	// @param gridLines The object the defines the gridlines for this axis
	// @exception java.lang.IllegalArgumentException The value passed to gridLines
	// was null.
	// @see JCGridLines
*/
	public void setGridLines(JCGridLines gridLines) {

		// if setting to same value, just return
		if (this.gridLines == gridLines) {
			return;
		}

		this.gridLines = gridLines;

		// The field is assigned before the null check, so a null argument is stored and then
		// throws. A non-null argument is bound to this axis, and the parent is not notified here.
		if (this.gridLines != null) {
			this.gridLines.setAxis(this);
		}
		else {
			throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
		}
	}

/*
	// Returns the gridlines on the axis.
*/
	public JCGridLines getGridLines() { return gridLines; }


/*
	// Sets the minimum annotation value.
*/
	protected void setAnnoMin(double value) { annoMin = value; }

/*
	// Returns the minimum annotation value.
*/
	public double getAnnoMin() { return annoMin; }


/*
	// Sets the maximum annotation value.
*/
	protected void setAnnoMax(double value) { annoMax = value; }

/*
	// Returns the maximum annotation value.
*/
	public double getAnnoMax() { return annoMax; }


/*
	// Sets the stepsize for the axis annotation.
*/
	protected void setAnnoStep(double value) { annoStep = value; }

/*
	// Returns the stepsize for the axis annotation.
*/
	public double getAnnoStep() { return annoStep; }


/*
	// Sets the annotation easeway.
*/
	protected void setAnnoEaseway(double value) { annoEaseway = value; }

/*
	// Returns the annotation easeway.
*/
	public double getAnnoEaseway() { return annoEaseway; }


/*
	// Returns the length of the longest value label.
*/
	protected int getMaxAnnoLength() { return maxAnnoLength; }


	/*
	 // Sets the minimum value for drawing data points.
	 */
	protected void setDataportMin(double value) { dataportMin = value; }

	/*
	 // Returns the minimum value for drawing data points.
	 */
	public double getDataportMin() { return dataportMin; }


	/*
	 // Sets the maximum value for drawing data points.
	 */
	protected void setDataportMax(double value) { dataportMax = value; }

	/*
	 // Returns the maximum value for drawing data points.
	 */
	public double getDataportMax() { return dataportMax; }


	/*
	 // Returns the annotation handler for this object.
	 */
	public Chart3dAnnoHandler getAnnoHandler() { return annoHandler; }

	/*
	 // If the maximum is not greater than the minimum, explicitly set
	 // limits are reset to the given extents. If the maximum is then
	 // still not greater than the minimum, both limits are widened
	 // around the minimum extent by a power of 10.
	 // 
	 // @see JCAxis#setMax
	 // @see JCAxis#setMin
	 */
	protected void checkLimits(double minExtent, double maxExtent) {

		// make sure that the minimum and maximum values aren't the same
		if (max.value <= min.value && ! max.isDefault) {
			// The explicit maximum is dropped first, so an explicit minimum survives when the data
			// extent lies above it. The minimum is reset only if the range is still empty after
			// that.
			max.isDefault = true;
			max.value = maxExtent;
		}
		if (max.value <= min.value && ! min.isDefault) {
			min.isDefault = true;
			min.value = minExtent;
		}

		// This is reached only when both limits are derived, or were just reset to derived, and
		// the given extents still do not make a positive range. A limit that was set explicitly
		// and still forms a valid range is left untouched.
		if (max.value <= min.value) {
			double k = 0;
			// Each pass moves maxExtent to minExtent + 10^k and then lowers minExtent by the same
			// amount, so the range is centred on the old minimum. For example, with both extents
			// at 5, the first pass gives 4 and 6, a width of 2. The loop ends on the first pass
			// unless adding 10^k is lost to double rounding at very large magnitudes, in which
			// case k keeps growing until it is not.
			while (maxExtent <= minExtent) {
				maxExtent = minExtent + java.lang.Math.pow(10.0, k);
				minExtent -= maxExtent - minExtent;
				k += 1;
			}
			min.value = minExtent;
			max.value = maxExtent;
		}
	}

	/*
	 // Set the min and max extents of the axis, then checks
	 // that the maximum is greater than the minimum.
	 */
	protected void setExtents(double minExtent, double maxExtent) {
		// The values are assigned before the check so that checkLimits compares the new extents.
		// Whether setValue respects an explicit limit is decided by DerivedDouble.
		min.setValue(minExtent);
		max.setValue(maxExtent);
		checkLimits(minExtent, maxExtent);
	}

	/*
	 // Calculates the length of the longest generated value label
	 // whose value lies within the annotation range.
	 // The result is returned by {@link JCAxis#getMaxAnnoLength}.
	 */
	protected void calcMaxAnnoLength() {
		List labels = annoHandler.getValueLabels();
		// The length is reset on each call so a shorter label set can lower it, and it stays 0
		// when every label is skipped or null.
		maxAnnoLength = 0;
		for (Iterator iter = labels.iterator(); iter.hasNext();) {
			JCValueLabel label = (JCValueLabel) iter.next();
			double value = label.getValue();

			// Labels outside [annoMin, annoMax] are skipped. While both bounds are still
			// Double.MAX_VALUE, only labels at that exact value pass this test.
			if (value < annoMin || value > annoMax) {
				continue;
			}

			String str = label.getLabel();
			// Null labels are skipped instead of being counted as zero length.
			if (str == null) {
				continue;
			}
			else {
				int length = str.length();
				if (length > maxAnnoLength) {
					maxAnnoLength = length;
				}
			}
		}
	}

/*
	// Sets the text label generator for this axis.
	// 
	// @param labelGenerator The JCLabelGenerator to use.
*/
	public void setLabelGenerator( JCLabelGenerator labelGenerator ) {
		if (this.labelGenerator == labelGenerator) {
			return;
		}
		this.labelGenerator = labelGenerator;
		callParentSetChanged(true, 2);
	}

/*
	// Returns the JCLabelGenerator for this axis.
*/
	public JCLabelGenerator getLabelGenerator() { 
		return labelGenerator; 
	}

/*
	// Customize whether datalabels are paired with a corresponding value on the axis.
	// The default combine value is false.
*/
	public void setCombineLabels(boolean combine) {
		if (combineLabels == combine) {
			return;
		}
		combineLabels = combine;
		callParentSetChanged(true, 2);
	}
    
/*
	// Returns the axis combine labels flag.
*/
	public boolean isCombineLabels() {
		return combineLabels;
	}

	/**
	 * Searches only the user-supplied labels, compares by exact double equality, and returns null
	 * when no label matches.
	 */
	public JCValueLabel getValueLabel(double value) {
		JCValueLabel found = null;
		List labels = annoHandler.getUserValueLabels();
		for (Iterator iter = labels.iterator(); iter.hasNext();) {
			JCValueLabel valueLabel = (JCValueLabel) iter.next();
			if (value == valueLabel.value) {
				found = valueLabel;
				break;
			}
		}
		return found;
	}

	/**
	 * Same search as getValueLabel, but over the generated labels instead of the user-supplied
	 * ones.
	 */
	public JCValueLabel getGeneratedValueLabel(double value) {
		JCValueLabel found = null;
		List labels = annoHandler.getValueLabels();
		for (Iterator iter = labels.iterator(); iter.hasNext();) {
			JCValueLabel valueLabel = (JCValueLabel) iter.next();
			if (value == valueLabel.value) {
				found = valueLabel;
				break;
			}
		}
		return found;
	}
  
	public void addValueLabel(JCValueLabel valueLabel) {
		int insertValue = -1;
		int index = -1;
        
		List labels = annoHandler.getUserValueLabels();
		for (int i = 0; i < labels.size(); i++) {
			JCValueLabel currLabel = (JCValueLabel) labels.get(i);
			// The user labels are assumed to be sorted by value ascending. The first label with a
			// larger value marks the insertion point, and the loop stops there. The test of
			// insertValue < 0 is always true at that point because the loop breaks as soon as it
			// is set.
			if (currLabel.value > valueLabel.value && insertValue < 0) {
				insertValue = i;
				break;
			}
			else if (currLabel.value == valueLabel.value) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			labels.set(index, valueLabel);
		}
		else {
			if (insertValue >= 0) {
				labels.add(insertValue, valueLabel);
			}
			else {
				// Reached when every existing value is smaller, or the list is empty, so the new
				// label goes at the end.
				labels.add(valueLabel);
			}
		}
		// The list is re-sorted through the handler in any case, which also covers lists that were
		// not sorted before the insert.
		annoHandler.sortValueLabels();
		callParentSetChanged(true, 2);
	}

	public JCValueLabel[] getValueLabels() {
		JCValueLabel returnLabels[] = null;
		List valueLabels = annoHandler.getUserValueLabels();
		// An empty list yields null rather than a zero-length array, so callers must check for
		// null.
		if (valueLabels.size() == 0)
			return returnLabels;

		returnLabels = new JCValueLabel[valueLabels.size()];
		for (int i = 0; i < returnLabels.length; i++) {
			returnLabels[i] = (JCValueLabel) valueLabels.get(i);
		}
		return returnLabels;
	}

	public JCValueLabel[] getGeneratedValueLabels() {
		JCValueLabel returnLabels[] = null;
		List valueLabels = annoHandler.getValueLabels();
		// Returns null rather than a zero-length array when no labels have been generated.
		if (valueLabels.size() == 0)
			return returnLabels;

		returnLabels = new JCValueLabel[valueLabels.size()];
		for (int i = 0; i < returnLabels.length; i++) {
			returnLabels[i] = (JCValueLabel) valueLabels.get(i);
		}
		return returnLabels;
	}

	public void setValueLabels(JCValueLabel[] valueLabels) {
		List valueLabelList = new ArrayList();
		// A null array clears the user labels, because an empty list is installed in its place.
		if (valueLabels != null)
			valueLabelList.addAll(Arrays.asList(valueLabels));

		annoHandler.setUserValueLabels(valueLabelList);
		callParentSetChanged(true, 2);
	}

	public JCValueLabel getValueLabels(int index) {
		List valueLabels = annoHandler.getUserValueLabels();
		if (valueLabels == null)
			return null;
		if (index < 0 || index >= valueLabels.size())
			return null;

		return (JCValueLabel) valueLabels.get(index);
	}
        
	public JCValueLabel getGeneratedValueLabels(int index) {
		List valueLabels = annoHandler.getValueLabels();
		if (valueLabels == null)
			return null;
		if (index < 0 || index >= valueLabels.size())
			return null;

		return (JCValueLabel) valueLabels.get(index);
	}

	public void setValueLabels(int index, JCValueLabel valueLabel) {
		List labels = annoHandler.getUserValueLabels();
		// An index equal to size() appends, and any other index overwrites in place. Sorting
		// afterwards can move the label, so reading back at the same index may return a different
		// label.
		if (index < 0 || index > labels.size())
			throw new IllegalArgumentException(LocaleBundle.string("Bad data or index"));
		else if (index < labels.size())
			labels.set(index, valueLabel);
		else
			labels.add(valueLabel);

		annoHandler.sortValueLabels();
		callParentSetChanged(true, 2);
	}
}

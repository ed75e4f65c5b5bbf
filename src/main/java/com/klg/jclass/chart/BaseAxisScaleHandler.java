package com.klg.jclass.chart;

import java.util.Iterator;
import java.util.List;

abstract class BaseAxisScaleHandler implements AxisScaleHandler {

	/** Reference back to our parent axis that we are calculating for. */
	protected JCAxis parent = null;

	public void setParent(JCAxis a) {
		parent = a;
	}

	/**
	 * Checks if the min value for an axis is set to a value that is larger than
	 * the max value of an axis.
	 * 
	 * This method should be called and the results of it should be checked in
	 * the calcParams call before any calculations are done to account for the
	 * invalid range of values the data needs to be adjusted to.
	 * 
	 * @return true if the axis bounds specified have been altered, false
	 *         otherwise
	 */
	public boolean fixBounds() {
		// The range is invalid only when both bounds are user-set and min is at or above max.
		// Equal bounds count as invalid.
		if (parent != null && !parent.min.isDefault && !parent.max.isDefault
				&& parent.min.value >= parent.max.value) {
			// log an error warning the user this is an invalid state
			String errMsg = JCChartBundle.string("com.klg.jclass.chart.Key105",
					parent.locale);
			String bundleErrMsg = errMsg
					+ JCChartBundle.string("com.klg.jclass.chart.Key130",
							parent.locale);

			JCChart c = (parent != null ? parent.getParentChart() : null);
			if (c != null) {
				c.getErrorLog().logErrorMessage(bundleErrMsg);
			}

			// since we have an invalid state turn the max to default
			// so it can be recalculated
			parent.max.isDefault = true;

			// since we have just updated the max axis for having
			// an invalid range, we need to update it so others
			// know it was just modified and not user set
			return true;
		}

		return false;
	}

	protected void updateAnnoObject(JCAnno anno, double start, double stop,
			double inc) {
		if (anno != null) {
			// Only defaulted annotation values are overwritten; user-set start, stop and increment
			// always survive.
			if (anno.getStartValueIsDefault()) {
				anno.startValue.value = start;
			}

			if (anno.getStopValueIsDefault()) {
				anno.stopValue.value = stop;
			}

			if (anno.getIncrementIsDefault()) {
				anno.incrementValue.value = inc;
			}
		}
	}

	/**
	 * Searches through all of the JCValueLabel objects to see if the value for
	 * which we are trying to generate an annotation is already specified by a
	 * user autolabel.
	 * 
	 * @param anno
	 *            AutoLabel for which annotations are being generated
	 * @param d
	 *            value for which a label is attempting to be added
	 * 
	 * @return true if the label already exists, false otherwise
	 */
	protected boolean isDuplicateLabel(JCAnno anno, double d) {
		if (parent != null) {
			List v = parent.getAnnotations();

			for (Iterator i = v.iterator(); i.hasNext();) {
				JCValueLabel valLabel = (JCValueLabel) i.next();

				// Matching uses exact double equality and the same annotation object. A value that
				// is computed slightly differently is not seen as a duplicate.
				if (valLabel.value == d && valLabel.getAnno() == anno) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean isScientificNotation(String num) {
		// This relies on String.valueOf for doubles using exponent notation for very large or very
		// small magnitudes.
		if (num != null && (num.indexOf('e') != -1 || num.indexOf('E') != -1)) {
			return true;
		}

		return false;
	}

	/**
	 * Checks if the min/max axis values are in scientific notation.
	 * 
	 * @return true if the min or max axis value is in scientific notation,
	 *         false otherwise
	 */
	protected boolean isUsingScientificNotation() {
		if (parent != null) {

			// check the min
			if (isScientificNotation(String.valueOf(parent.getMin()))) {
				return true;
			}

			// check the max
			if (isScientificNotation(String.valueOf(parent.getMax()))) {
				return true;
			}
		}

		return false;
	}

}

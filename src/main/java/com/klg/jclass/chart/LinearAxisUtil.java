package com.klg.jclass.chart;

class LinearAxisUtil
{

	/**
	 * Calculate and return the maximum used value on the specified axis, bearing in mind the specified max value 'max'.
	 * The calculated max value can be based upon the axis precision and/or the maximum anno tick value.
	 */
	static double calcMaxUsed(JCAxis a,double max, double maxAnnoTickVal)
	{
		// Rounds max up to the axis precision, but an explicit axis max always wins.
		double d = JCChartUtil.precCeil(a.getPrecision(), max);
		if (a.max.isDefault)
		{
			d = JCChartUtil.max(d, maxAnnoTickVal);
		}
		else
		{
			d = a.max.value;
		}
		return d;
	}

	/**
	 * Calculate and return the minimum used value on the specified axis, bearing in mind the specified min value 'min'.
	 * The calculated min value can be based upon the axis precision and/or the minimum anno tick value.
	 */
	static double calcMinUsed(JCAxis a,double min, double minAnnoTickVal)
	{
		// Rounds min down to the axis precision, but an explicit axis min always wins.
		double d = JCChartUtil.precFloor(a.getPrecision(), min);
		if (a.min.isDefault)
		{
			d = JCChartUtil.min(d, minAnnoTickVal);
		}
		else
		{
			d = a.min.value;
		}
		return d;
	}

	/**
	 * Set default min/max on the specified axis using the following
	 * priority:
	 *
	 * 1) If the axis is deemed visible or usePrecisionCalculatedBoundsForInvisibleAxis is set true-
	 *    then use the passed-in default values visibleMin and visibleMax
	 * 2) If the axis is invisible and usePrecisionCalculatedBoundsForInvisibleAxis is set false-
	 *    - if the min on the axis is default, use the passed-in invisibleMin
	 *    - if the max on the axis is default, use the passed-in invisibleMax
	 */
	static void setAxisMinMax(JCAxis a, double visibleMin, double visibleMax, double invisibleMin, double invisibleMax)
	{
		if (a.visible || a.usePrecisionCalculatedBoundsForInvisibleAxis)
		{
			if (a.min.isDefault)
			{ a.min.value = visibleMin; }
			if (a.max.isDefault)
			{ a.max.value = visibleMax; }
		}
		else 
		{
			if (a.min.isDefault)
			{ a.min.value =  invisibleMin; }
			if (a.max.isDefault)
			{ a.max.value =  invisibleMax; }
		}
	}

	/**
	 * This method is used to determine the min value for an axis.
	 *
	 * This method calculates the number of increments between min and zeroValue.
	 * If this number is not an integer, meaning that there is not an increment happening at min,
	 * the method will substract increments from zeroValue to get min.
	 * Otherwise, it will return min.
	 */
	static double updateMinValue(double oldMin, double zeroValue, double inc)
	{
		double retVal = oldMin;
		if (inc != 0)
		{
			// Counts increments from zeroValue; for min 7, zero 0, inc 5 this is 1.4, giving 0 +
			// floor(0.4)*5 = 0.
			double val = (oldMin - zeroValue)/inc;
			if (val != Math.floor(val))
			{
				// This steps down two increments below the fractional count, not one; min 7
				// becomes 0, not 5.
				retVal = zeroValue + (Math.floor(val - 1) * inc);
			}
			else
			{
				// A min on an exact increment is kept.
				retVal = zeroValue + (Math.floor(val) * inc);
			}
		}

		return retVal;
	}

	/**
	 * This method is used to determine the max value for an axis.
	 *
	 * This method calculates the number of increments between max and zeroValue.
	 * If this number is not an integer, meaning that there is not an increment happening at max,
	 * the method will add increments to zeroValue to get max.
	 * Otherwise, it will return max.
	 */
	static double updateMaxValue(double oldMax, double zeroValue, double inc)
	{
		double retVal = oldMax;
		if (inc != 0)
		{
			// For max 7, zero 0, inc 5 the count is 1.4, giving floor(2.4)*5 = 10.
			double val = (oldMax - zeroValue)/inc;
			if (val != Math.floor(val))
			{
				// Unlike updateMinValue this adds only one step past the fractional count.
				retVal = zeroValue + (Math.floor(val + 1) * inc);
			}
			else
			{
				retVal = zeroValue + (Math.floor(val) * inc);
			}
		}
		
		return retVal;
	}
}

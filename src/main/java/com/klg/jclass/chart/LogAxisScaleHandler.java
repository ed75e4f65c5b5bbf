/*
 * Log-scale handler for a chart axis. It reverts user bounds that have no logarithm, or that leave
 * no span, to their defaults and logs a localized message. It keeps the default precision at 0 and
 * adds value labels at powers of ten or at 1 to 9 times each power. range and translate work in
 * decades (log10 units), so translating by 1 multiplies both bounds by 10.
 */
package com.klg.jclass.chart;

import java.util.List;

class LogAxisScaleHandler extends BaseAxisScaleHandler
{
	/* Log axis requires the min to be > 0 and the max to be > 0.
	 * If user has set in min or max to a value <= 0, we insist on
	 * the default for that value.
	 */
	public boolean fixBounds()
	{
		boolean ret = super.fixBounds();

		if (parent == null)
		{
			return ret;
		}
		// A user max <= 0 has no logarithm, so it reverts to default and ret tells the caller the
		// bounds changed.
		if (!parent.max.isDefault && parent.max.value <=0)
		{
			String s = JCChartBundle.string("com.klg.jclass.chart.Key104", parent.locale);
			s += JCChartBundle.string("com.klg.jclass.chart.Key130", parent.locale);
			s += JCChartBundle.string("com.klg.jclass.chart.Key130", parent.locale);
			JCChart chart = (parent != null) ? parent.getParentChart() : null;
			if (chart != null)
			{
				chart.getErrorLog().logErrorMessage(s);
			}
			parent.max.isDefault = true;
			ret = true;
		}

		if (!parent.min.isDefault && parent.min.value <= 0)
		{
			String s = JCChartBundle.string("com.klg.jclass.chart.Key106", parent.locale);
			s += JCChartBundle.string("com.klg.jclass.chart.Key132", parent.locale);
			JCChart chart = (parent != null) ? parent.getParentChart() : null;
			if (chart != null)
			{
				chart.getErrorLog().logErrorMessage(s);
			}
			parent.min.isDefault = true;
			ret = true;
		}

		// With both bounds user-set, a max whose log is not above the min's (for example, min 100
		// and max 10) reverts the max to default.
		if (!parent.min.isDefault && !parent.max.isDefault)
		{
			double logMin = JCChartUtil.log10(parent.min.value);
        
			if (JCChartUtil.log10(parent.max.value) - logMin < Double.MIN_VALUE)
			{
				String s = JCChartBundle.string("com.klg.jclass.chart.Key7", parent.locale);
				s += JCChartBundle.string("com.klg.jclass.chart.Key130", parent.locale);
				JCChart chart = (parent != null) ? parent.getParentChart() : null;
				if (chart != null)
				{
					chart.getErrorLog().logErrorMessage(s);
				}
				parent.max.isDefault = true;
				ret = true;
			}
		}
		return ret;
	}
	
	public void calcPrecision()
	{
		if (parent == null)
		{
			return;
		}

		// In both branches the default precision becomes 0. With annotation method 2 or no data
		// limits, the default labels are set directly; otherwise the value goes through
		// updateAnnoDefPrecision.
		if (parent.precision.isDefault)
		{
			if (parent.getAnnotationMethod() == 2 || parent.dataLimits == null)
			{
				parent.precision.value = 0;
				parent.getDefaultLabels().precision.value = 0;
			}
			else
			{
				parent.precision.value = 0;
				parent.updateAnnoDefPrecision(parent.precision.value);
			}
		}
        
		int prec = parent.getPrecision();
        
		// Any precision, default or explicit, is clamped between the axis minimum and maximum
		// precision.
		prec = JCChartUtil.clamp(prec, parent.getMinPrecision(), parent.getMaxPrecision());
        
		parent.setPrecisionInternal(prec);
	}

	public void updateAnnoObject(JCAnno anno)
	{
		updateAnnoObject(anno, parent.min.value, parent.max.value, 0);
	}

	public void makeTickLabels(JCAnno anno)
	{
		if (anno == null)
		{
			return;
		}
		

		List annoV = parent.getAnnotations();

		// Despite the names, startV holds the upper bound (the stop value or axis max), and endV
		// holds the lower bound (the start value or axis min).
		double startV = anno.getStopValueIsDefault()?parent.max.value:anno.getStopValue();
		double endV = anno.getStartValueIsDefault()?parent.min.value:anno.getStartValue();
		
		// A non-positive upper bound falls back to the decade 0.1 to 1, and a negative lower bound
		// becomes a tenth of the upper bound.
		if (startV <= 0)
		{
			startV = 1;
			endV = (double)0.1;
		}
		else
		{
			if (endV < 0)
			{
				endV = startV / 10;
			}		// put in a value which is easy to calculate
		}

		// The exponents are floored and ceiled to whole decades; for example, a lower bound of 0.5
		// and an upper bound of 2000 give exponents -1 through 4.
		double logStart = JCChartUtil.precCorrect(10, JCChartUtil.log10(endV));
		double logEnd = JCChartUtil.precCorrect(10, JCChartUtil.log10(startV));
		int iLogStart = JCChartUtil.ifloor(logStart);
		int iLogEnd = JCChartUtil.iceil(logEnd);

		for (int i = iLogStart; i <= iLogEnd; i++)
		{
			double logValue = JCChartUtil.pow10(i);

			// Type 10 annotations get one label per power of ten, built from the exponent itself.
			// Other types get 1 to 9 times each power, so the decade 10 yields 10 to 90. Values
			// outside the axis bounds, or already labelled, are skipped.
			if (anno.getType() == 10)
			{
				if (logValue < parent.min.value || logValue > parent.max.value)
				{
					continue;
				}
				if (isDuplicateLabel(anno,logValue))
				{
					continue;
				}
					
				JCValueLabel vl = new JCValueLabel(parent, i, anno.getPrecision());
		
				vl.setAnno(anno);
				annoV.add(vl);	
			}
			else
			{
				for (int j = 1; j < 10; j++)
				{
					double pow = j * logValue;
					if (pow < parent.min.value || pow > parent.max.value)
					{
						continue; // skip if > max and < min
					}
					if (isDuplicateLabel(anno,pow))
					{
						continue;
					}
					
					JCValueLabel vl = new JCValueLabel(anno, pow);
					annoV.add(vl);
				}
			}
		}
        
	}

	public double range()
	{
		if (parent == null)
		{
			return Double.MAX_VALUE;
		}
		// The range is counted in whole decades; for example, min 5 and max 2000 give ceil(3.3) -
		// floor(0.7) = 4.
		int logMin = JCChartUtil.ifloor(JCChartUtil.log10(parent.min.value));
		int logMax = JCChartUtil.iceil(JCChartUtil.log10(parent.max.value));

		return (double)(logMax - logMin);
	}

	public void translate(double d)
	{
		if (parent == null)
		{
			return;
		}
		
		double logMin = JCChartUtil.log10(parent.min.value);
		double logMax = JCChartUtil.log10(parent.max.value);

		if (parent.reversed)
		{
			d = -d;
		}

		// Shifting in log space multiplies both bounds by 10^d, so their ratio is kept.
		parent.min.value = Math.pow(10.0, logMin + d);
		parent.max.value = Math.pow(10.0, logMax + d);
	}

	public String format(double d, int prec)
	{
		// The value d is treated as an exponent and truncated to an int before formatting.
		return JCChartUtil.logFormat((int)d);
	}

}

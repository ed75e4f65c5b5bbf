/*
 * Linear-scale handler for a chart axis (parent). It sets each annotation's precision from either
 * its set increment or the axis's value range. It then adds evenly spaced value labels to the
 * axis's annotation list and shifts or measures the axis bounds in data units. makeTickLabels uses
 * each annotation's precision as its rounding tolerance, and calcPrecision fills that precision in
 * when it is left at default.
 */
package com.klg.jclass.chart;

import java.util.Iterator;
import java.util.List;

class LinearAxisScaleHandler extends BaseAxisScaleHandler
{
	/*
	 * Make precision setting for the annotations when it has to be
	 * automatically determined. The precision is calculated from the
	 * increment value if one was set, otherwise from the range of values
	 * of the axis.
	 */
	public void calcPrecision()
	{
		if (parent != null)
		{
			List anno = parent.getAnnotationList();

			if (anno == null)
			{
				return;
			}

			// When chartType is 2 and the axis is not vertical, the whole loop is skipped and no
			// precision is changed.
			if (!(parent.chartType == 2 && !parent.i_vertical))
			{
				for (Iterator i = anno.iterator(); i.hasNext();)
				{
					JCAnno a = (JCAnno)i.next();
					if (a == null)
					{
						continue;
					}

					double max,min;

					if (parent.min.isDefault && parent.dataLimits != null)
					{
						min = parent.dataLimits.min;
					}
					else
					{
						min = parent.min.value;
					}
                  
					if (parent.max.isDefault && parent.dataLimits != null)
					{
						max = parent.dataLimits.max;
					}
					else
					{
						max = parent.max.value;
					}

					double d;

					// When max <= min the difference is useless, so max alone sizes the precision;
					// for example, min = max = 5 gives d = 5.
					if (max > min)
					{
						d = max - min;
					}
					else
					{
						d = max;
					}

					int prec = JCChartUtil.nicePrecision(d);

					// The case with a custom-set inc value
					if (!a.getIncrementIsDefault())
					{
						// A user-set increment alone decides the default precision, and the
						// range-based prec is discarded.
						a.defPrecision = JCChartUtil.tickBasedPrecision(a.getIncrementValue());
					}
					else
					{
						// Clamp between the parent's minPrecision and maxPrecision values
						a.defPrecision = JCChartUtil.clamp(prec, parent.getMinPrecision(), parent.getMaxPrecision());
					}

					// Only a default precision is overwritten; an explicit one stays, although
					// defPrecision is still refreshed.
					if (a.getPrecisionIsDefault())
					{
						a.precision.value = a.defPrecision;
					}
				}
				return;
			}
		}
	}

		         
	public void updateAnnoObject(JCAnno a)
	{
		if (a != null)
		{			
			// Type 10 annotations step by the axis numSpacing, and all others step by tickSpacing.
			double inc = (a.getType() == 10) ? parent.numSpacing.value : parent.tickSpacing.value;
			updateAnnoObject(a, parent.min.value, parent.max.value, inc); 						
		}
	}	

	public void makeTickLabels(JCAnno anno)
	{
		if (anno == null)
		{
			return;
		}

		List annoV = parent.getAnnotations();

		double inc = anno.getIncrementValue();
		if (anno.getStartValueIsDefault())
		{
			// A default start value is snapped to the first increment that the axis computes for
			// this step.
			anno.startValue.value = parent.firstInc(inc);
		}
		double partialValue = anno.getStartValue(),	stopValue = anno.getStopValue();
		// This precision-based tolerance keeps the final tick despite floating-point drift and
		// rejects increments too small to matter.
		double fudge = JCChartUtil.calcError(anno.getPrecision()); 

		if (JCChartUtil.abs(inc) <= fudge)
		{
			return;
		}
        
		// This returns when inc is so small next to the start value that adding it leaves the
		// value unchanged, which would otherwise loop without end.
		if (partialValue + inc == partialValue)
		{
			return;
		}
                
		parent.scientificNotation = isUsingScientificNotation();
        
		/*
		 * Limit the number of value labels, so that
		 * we don't get OutOfMemoryErrors.
		 */
		int m = parent.pixelLength() * 2,k=0;

		// Labels are capped at twice the axis pixel length. A rising run needs start <= stop and
		// inc > 0, a falling run needs the reverse, and any other mix adds nothing. For example,
		// start 0, stop 10 and inc 2.5 give 0, 2.5, 5, 7.5 and 10.
		if (partialValue <= stopValue && inc > 0)
		{
			for (double i = partialValue; i <= stopValue + fudge && k < m; i += inc,k++)
			{
				if (!isDuplicateLabel(anno, i))
				{
					annoV.add(new JCValueLabel(anno, i));
				}
			}
		}
		else
		{
			if (partialValue >= stopValue && inc < 0)
			{
				for (double i = partialValue; i >= stopValue - fudge && k < m; i += inc,k++)
				{
					if (!isDuplicateLabel(anno, i))
					{
						annoV.add(new JCValueLabel(anno, i));
					}
				}
			}
		}

	}

	public double range()
	{
		// Without a parent axis, the range is reported as Double.MAX_VALUE.
		double f = Double.MAX_VALUE;

		if (parent != null)
		{
			f = parent.max.value - parent.min.value;
		}

		return f;
	}

	public void  translate(double f)
	{
		if (parent == null)
		{
			return;
		}

		// On a reversed axis the offset is applied in the opposite data direction.
		if (parent.isReversed())
		{
			f = -f;
		}
			
		parent.min.value += f;
		parent.max.value += f;
	}

	public String format(double d, int prec)
	{
		return JCChartUtil.format(d, prec);
	}
}

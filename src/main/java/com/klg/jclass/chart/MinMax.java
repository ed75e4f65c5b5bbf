/*
 * Tracks the smallest and largest of a set of doubles. It starts from an empty range (min =
 * MAX_VALUE, max = -MAX_VALUE) that any accepted value narrows. Values equal to the exclusion
 * value are skipped, and with negExclude set, so are values <= 0.
 */
package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * Internal class for determining min and max values.
 */
public class MinMax implements Serializable
{
	public double min = Double.MAX_VALUE;
	public double max = -min;

	MinMax(double[] v, double exclude)
	{
		setMinMax(v, exclude);
	}

	MinMax()
	{
	}

	MinMax(MinMax minMax)
	{
		min = minMax.min;
		max = minMax.max;
	}
    
	MinMax(double defMin, double defMax)
	{
		min = defMin;
		max = defMax;
	}

	void setMinMax(double[] v, double exclude)
	{
		setMinMax(v, exclude, false);
	}

	void setMinMax(double[] v, double exclude, boolean negExclude)
	{
		if (v == null)
		{
			return;
		}

		for (double f : v)
		{
			setMinMax(f, exclude, negExclude);
		}
	}

	void setMinMax(double d, double exclude)
	{
		setMinMax(d, exclude, false);
	}

	void setMinMax(double d, double exclude, boolean negExclude)
	{
		// For example, exclude -1 with negExclude set and the values {3, -1, 0} give min = max =
		// 3.
		if (d != exclude
			&& !(negExclude && (d <= 0))
			)
		{
			if (d < min)
			{
				min = d;
			}
			if (d > max)
			{
				max = d;
			}
		}
	}

	void union(MinMax mm)
	{
		min = Math.min(min, mm.min);
		max = Math.max(max, mm.max);
	}

	void reset(MinMax mm)
	{
		min = mm.min;
		max = mm.max;
	}

	void overRide(double newMin, double newMax)
	{
		// The values -MAX_VALUE for the min and MAX_VALUE for the max mean "leave this bound
		// unchanged".
		if (newMin != -Double.MAX_VALUE)
		{
			min = newMin;
		}

		if (newMax != Double.MAX_VALUE)
		{
			max = newMax;
		}
	}
	
    public String toString()
    {
 		StringBuffer buf = new StringBuffer("min= ");
  		buf.append(min);
  		buf.append(" max=");
  		buf.append(max);
  		return buf.toString();
 	}
}

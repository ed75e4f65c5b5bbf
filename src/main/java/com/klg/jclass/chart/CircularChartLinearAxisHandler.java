package com.klg.jclass.chart;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.util.List;

class CircularChartLinearAxisHandler extends CircularChartAxisHandler
	implements LinearAxisHandler
{
	CircularChartLinearAxisHandler()
	{
		axisScaleHandler = new LinearAxisScaleHandler();
	}

	/**
	 * Distance from the centre in pixels for a linear value, measured from the axis minimum. With
	 * scale 2 and min 10, value 25 maps to 30.
	 */
	protected double getScaledValue(double value)
	{
		return scale * (value - (double)parent.min.value);
	}

	/*------------------------------------------------------------------------
	** Converts a pixel position to a polar data coordinate.
	*/
	protected JCDataCoord toDataPolar(int pX, int pY)
	{
		double rx, ry;
		ry = pY;
		rx = pX;
		rx = rx - parent.polarAxisParams.xCenter;
		ry = ry - parent.polarAxisParams.yCenter;

		double value;
		JCAxis radialAxis = getRadialAxis();
		if(radialAxis == null)
		{
			return null;
		}
		double d = Math.sqrt(rx * rx + ry * ry);
		if(radialAxis.isReversed())
		{
			// On a reversed axis the centre holds the maximum, so the distance is counted down
			// from max. Dividing by -scale and subtracting adds d/scale here, so this matches only
			// if scale is negative on a reversed axis.
			value = radialAxis.max.value - (d/(-scale));
		}
		else
			value = d / scale + (double)((JCAxis)radialAxis).min.value;

		// With the offset and direction, calculate the theta
		double theta = calcThetaAngle(rx, ry);
		return new JCDataCoord(theta, value);
	}

	/*------------------------------------------------------------------------
	** Converts a polar data value to a pixel position.
	*/
	protected Point toPixelPolar(double theta, double yVal, boolean subtractMinimum)
	{
		int itemX, itemY;

		// Determine the appropriate y value.
		if(subtractMinimum)
		{
			// Polar and radar charts offset the radial value differently, so each has its own
			// helper.
			if(parent.isPolar())
			    yVal = polarSubtractMinimum(yVal);
		    else
			    yVal = radarSubtractMinimum(yVal);
		}
		// The angle belongs to whichever axis of the pair is not vertical. A reversed angle axis
		// mirrors theta by negating it.
		JCAxis thetaAxis = (parent.i_vertical) ? parent.otherAxis : parent;
		if(thetaAxis.isReversed())
			theta *= -1.0;
		JCDataCoord coord = toScreenLocationPolar(theta, yVal, subtractMinimum);
		// Round to the closest pixel in x and y
		double d = coord.getX();
		// Left of or above the centre the value is rounded up, not to nearest, so points on either
		// side of the centre round toward it the same way.
		itemX = (d < parent.polarAxisParams.xCenter) ? (int)Math.ceil(d) :
		                                  (int)Math.round(d);
		d =	 coord.getY();
		itemY = (d < parent.polarAxisParams.yCenter) ? (int)Math.ceil(d) :
		                                  (int)Math.round(d);
		return new Point(itemX, itemY);
	}

	/*------------------------------------------------------------------------
	** Makes a data value appropriate for polar coordinates.
	*/
	private double polarSubtractMinimum(double yVal)
	{
		JCAxis radialAxis = (parent.i_vertical) ? parent : parent.otherAxis;
		if(radialAxis.isReversed())
		{
			yVal = radialAxis.max.value - yVal;
			return yVal;
		}
		else
		{
			// When the data go below zero, the negated minimum is subtracted, which adds |min|.
			// With min -5, the value 3 becomes 8.
			boolean axisStartsBelowZero = radialAxis.dataLimits.min < 0;
			double axisMinValue = axisStartsBelowZero ?
			                      -radialAxis.min.value :
			                      radialAxis.min.value;
			return yVal - axisMinValue;
		}
	} // polarSubtractMinimum(double)

	private double radarSubtractMinimum(double yVal)
	{
		JCAxis radialAxis = (parent.i_vertical) ? parent : parent.otherAxis;
		if(radialAxis.isReversed())
		{
			yVal = radialAxis.max.value - yVal;
			return yVal;
		}
		else
		{
			// Radar charts always offset from the signed minimum, with no data-limit check.
			return yVal - radialAxis.min.value;
		}
	} // radarSubtractMinimum(double)


	//**************************************************************************
	// Axis Parameters
	//**************************************************************************

	private void setDefaultThetaMinMax()
	{
		// Set the min/max for theta
		if(!parent.i_vertical)
		{
			// The angle axis spans 0 to a full turn, or -half to +half turn in half-range mode.
			// Both ends are converted from radians (unit 2) into the chart's angle unit and marked
			// as defaults.
			double min = 0;
			double max;
			int angleUnit = parent.chartArea.getAngleUnit();
			if(parent.isHalfRange())
			{
				min = JCChartUtil.convertAngle(2,
				                               angleUnit,
											   -Math.PI);
			}
			max = JCChartUtil.convertAngle(2,
			                               angleUnit,
										   (parent.isHalfRange()?Math.PI:2.0 * Math.PI));
			parent.setMinIsDefault(true);
			parent.setMaxIsDefault(true);
			LinearAxisUtil.setAxisMinMax(parent, min, max, min, max);
		}
	}

	/*------------------------------------------------------------------------
	** Calculate the minimum, maximum, and origin for input data including,
	** min, max, origin, tick spacing, and label spacing.
	**
	** Units in Radians.
	*/
	protected void calcParams()
	{
		double minIn, minOut, maxIn, maxOut, tikSpacing, numSpacing;

		double minAxis;
		double maxAxis;
		MinMax dataLimits = parent.dataLimits;
		JCChartArea chartArea = parent.chartArea;

		// If data limits doesn't exist yet,
		// just used some defaults (0, 100)
		minIn = (dataLimits == null) ? 0 : dataLimits.min;
		// Before any data exist, the range defaults to 0..100.
		maxIn = (dataLimits == null) ? 100 : dataLimits.max;

		// The desired max
		double absDataMaxR = Double.MAX_VALUE;
		if(parent.i_vertical)
		{
			if(parent.isReversed())
			{
				// A reversed radial axis uses the data maximum as its far end. Otherwise the far
				// end is the largest magnitude, so -80..30 gives 80.
				absDataMaxR = (dataLimits == null) ? 100 : dataLimits.max;
			}
			else
				absDataMaxR = Math.max(Math.abs(minIn), Math.abs(maxIn));
		}

		// Min/max ranges
		minAxis = (parent.i_vertical) ? minIn : 0.0;
		maxAxis = (parent.i_vertical) 
		          ? absDataMaxR
		          : JCChartUtil.convertAngle(2,
		                                     chartArea.getAngleUnit(),
						                     2.0 * Math.PI);
		// For chart type 2 on a non-reversed radial axis, the radius starts at 0 and the largest
		// magnitude becomes the maximum.
		if((parent.i_vertical)
		    && (parent.chartType == 2)
			&& !parent.isReversed()
			&& minAxis < 0)
		{
			minAxis = 0;
		}

		// if the data limits are BELOW actual min/max.
		if((parent.i_vertical)
		    && (parent.chartType == 2)
			&& !parent.isReversed())
		{
			if(maxAxis < 0)
			{
				double temp = minAxis;
				// When every value is negative, the magnitudes are swapped in, so -50..-10 becomes
				// 10..50.
				minAxis = Math.abs(maxAxis);
				maxAxis = Math.abs(temp);
			}
			else
			{
				double largImg = Math.abs(minAxis);
				if(largImg > maxAxis)
					maxAxis = largImg;
				if(minAxis < 0)
					minAxis = 0;
			}
		}

		// If the Y axis and Stack MODE, then the axis is [0 TO ymax].
		tikSpacing = (double)parent.tickSpacing.value;
		numSpacing = (double)parent.numSpacing.value;

		// Note: y values are in radians, these must be converted
		// to values 0 to 2PI for a zero to full scale graph.
		if(!parent.i_vertical)
			setDefaultThetaMinMax();
		else if(parent.chartType == 2)
		{
			// On chart type 2, a negative or too-high minimum is reset to 0 or to the data
			// minimum, and marked as a default. The maximum must reach at least the largest
			// magnitude.
			if((parent.min.value < 0) && !parent.isReversed())
			{
				parent.min.value = 0;
				parent.setMinIsDefault(true);
			}
			else if(parent.min.value > minIn)
			{
				// Have to check for a manually set min/origin,
				if(minIn < 0 && !parent.isReversed())
					parent.min.value = 0;
				else
					parent.min.value = minIn;
				parent.setMinIsDefault(true);
			}
			else if((minIn < 0) && (maxIn < 0) && !parent.isReversed())
			{
				parent.min.value = 0;
				parent.setMinIsDefault(true);
			}
			if(parent.max.value < absDataMaxR)
			{
				parent.max.value = absDataMaxR;
				parent.setMaxIsDefault(true);
			}
		}
		else
		{
			// Update the minimum value. See if the user set a larger minimum
			if(parent.min.value > minIn)
			{
				// Minimum and maximum are widened only when the data fall outside them, and are
				// then marked as defaults.
				parent.min.value = minIn;
				parent.setMinIsDefault(true);
			}
			if(parent.max.value < maxIn)
			{
				parent.max.value = maxIn;
				parent.setMaxIsDefault(true);
			}
		}

		// Fix the min/max values
		do {
			// Precision is recalculated until the scale handler stops adjusting the bounds. The
			// loop ends only if fixBounds eventually returns false.
			calcPrecision();
		} while(axisScaleHandler.fixBounds());

		// We have the precision. That determines the actual extrema (unless
		// the number is negative).
		// Keep the unrounded extrema, then round them.
		double minUnrounded = minAxis;
		double maxUnrounded = maxAxis;
		int prec = parent.getPrecision();
		minAxis = JCChartUtil.precFloor(prec, minAxis);
		maxAxis = JCChartUtil.precCeil(prec, maxAxis);

		// If the rounded max does not exceed the rounded min, widen the
		// range by one unit at a decreasing precision.
		if(maxAxis <= minAxis)
		{
			int iprec = parent.getPrecision();
			if(parent.max.isDefault)
			{
				do
				{
					// Each pass uses a step ten times coarser. With precision 2 the steps are
					// 0.01, then 0.1, until the range is non-empty.
					maxAxis = minAxis + JCChartUtil.pow10(-(iprec--));
				} while(maxAxis <= minAxis);
			}
			else
			{
				do
				{
					// If the maximum was set by the user it is kept, and the minimum is moved down
					// instead.
					minAxis = maxAxis - JCChartUtil.pow10(-(iprec--));
				} while(maxAxis <= minAxis);
			}
		}

		// If min/max has not been specified.
		minOut = (parent.min.isDefault) ? minAxis : parent.min.value;
		maxOut = (parent.max.isDefault) ? maxAxis : parent.max.value;
		// The origin might be displayed and need to be taken into account
		// when calculating the automatic spacing.
		double origin = calcOrigin(minOut, maxOut);
		minAxis = minOut;
		maxAxis = maxOut;
		if(parent.min.isDefault)
			minOut = JCChartUtil.min(minOut, origin);
		if(parent.max.isDefault)
			maxOut = JCChartUtil.max(maxOut, origin);

		// Now check to see if the labels will fit in the given axis.
		// If there is overlap, then fix min/max and increase
		// the numSpacing to prevent overlap.
		boolean done = false;
		PolarAxisParams polarAxisParams = parent.polarAxisParams;
		if(parent.i_vertical)
		{
			// At most two passes are made to snap the extrema to the label spacing without
			// overshooting the data.
			for(int patience = 0; ((patience < 2) && !done); patience++)
			{
				double minUsed = LinearAxisUtil.calcMinUsed(parent, minAxis, origin);
				double maxUsed = LinearAxisUtil.calcMaxUsed(parent, maxAxis, origin);
				minAxis = minUsed;
				maxAxis = maxUsed;

				// The tolerance is half a unit one decimal finer than the precision. With
				// precision 2 this is 0.0005.
				double desEpsilon = 0.5 * JCChartUtil.pow10(-parent.getPrecision() - 1);

				// Initialize the tick and num spacing values to default
				numSpacing = parent.numSpacing.value;
				tikSpacing = parent.tickSpacing.value;

				// Get the biggest value size
				// MaxDisplayedValues is the number of values that can be
				// displayed along the axis
				int k, hgt;
				k = calcMaxAnnoSize(minAxis, maxAxis);

				// If there are no spacing values, then just calculate
				// some values to make sure there is no anno cluttering
				if(parent.numSpacing.isDefault
				    && parent.tickSpacing.isDefault)
				{
					// Figure out how many annotations can fit onscreen
					int maxDisplayedValues = 0;
					if(parent.i_vertical)
					{
						if(this.useAnnoWidthForRAxisTickCalculation())
							maxDisplayedValues = (k == 0) ? 0 :
							                         (int)polarAxisParams.radius / (k + 2);
						else
						{
	double tmp = Math.sin(JCChartUtil.boundAngle(2,
		                                         parent.yAxisAngle + polarAxisParams.originBase));
	hgt = (int)(polarAxisParams.radius * tmp);
							maxDisplayedValues = (k == 0) ? 0 :
							                         Math.abs(hgt) / (k + 2);
						}
					}

					double chartAmplitude = JCChartUtil.abs(maxAxis - minAxis);
					if(maxDisplayedValues > 0)
					{
						double desLength = chartAmplitude / maxDisplayedValues;
						DoubleCoord dc = JCChartUtil.calcTik(desLength,
						                                     parent.getPrecision());
						tikSpacing = dc.x;
						numSpacing = dc.y;
					}
					else
					{
						// If no label fits, a unit spacing is used so the spacing is never zero.
						numSpacing = tikSpacing = 1.0;
					}
				}
				else if(parent.tickSpacing.isDefault)
				{
					// So, they just set the spacing?  Then only allocate one
					// half tick between each annotated value
					numSpacing = JCChartUtil.precCorrect(parent.getPrecision(),
				                                         numSpacing);
					// Ticks fall halfway between labels when only the label spacing is given.
					tikSpacing = (double)parent.numSpacing.value / 2.0;
				}
				else if(parent.numSpacing.isDefault)
				{
					numSpacing = JCChartUtil.precCorrect(parent.getPrecision(),
		 												 2.0 * tikSpacing);
				}

				// Align the extrema with the spacing
				if(numSpacing != 0.0)
				{
					minAxis = LinearAxisUtil.updateMinValue(minAxis, origin,
			                                                (double)numSpacing);
					maxAxis = LinearAxisUtil.updateMaxValue(maxAxis, origin,
                                                            (double)numSpacing);
					if(JCChartUtil.abs(maxAxis - minAxis) < desEpsilon)
						maxAxis = minAxis + numSpacing;
				}
				else if(JCChartUtil.abs(maxAxis - minAxis) < desEpsilon)
					maxAxis = minAxis + 1;

				// If aligning to the spacing moved the extrema, try to pull
				// each one back in by one step without crossing the limits
				if((JCChartUtil.abs(minAxis - minUsed) > desEpsilon)
				    || (JCChartUtil.abs(maxAxis - maxUsed) > desEpsilon))
				{
					done = true;
					// An extremum is pulled back one step only if it stays outside the data. If
					// either cannot be pulled back, the loop makes another pass.
					if((maxAxis - numSpacing) >= maxOut)
						maxAxis -= numSpacing;
					else
						done = false;
					if((minAxis + numSpacing) <= minOut)
						minAxis += numSpacing;
					else
						done = false;
				}
			}
		}
		else if(parent.chartType == 2)
		{
			FontMetrics fm = null;
			int annoHeight = 13;
			fm = getFontMetrics();
			if(fm != null)
				annoHeight = fm.getAscent();

			// Get the maximum annotation extent.  If the axis has labels turned off, use
			// just a normal gap.

			double maxAnnoWidth = 4;
			JCAnno anno = parent.getDefaultLabels();
			if(anno != null && anno.getDrawLabels())
			{
				maxAnnoWidth = anno.getLabelExtent();
			}

			// This calculation figures out how many slices can be plotted.  Each slice should
			// have a height of 3/10ths of the annotation height.
			double sliceHeight = 0.3 * annoHeight;
			double radius = polarAxisParams.radius;
			// The slice count comes from the angle whose chord at radius+label width equals 0.3 of
			// the label height. It is doubled and never below 1.
			int k = Math.max(1,
			                 2 * (int)(2.0 * Math.PI / Math.acos(1.0 - sliceHeight /
			                                                      (radius + maxAnnoWidth))));
		    // Now decrease k until it evenly divides the divisor for the angle unit.
			int angleUnitDiv = 64;
			// k is reduced until it divides 64, 144 for angle unit 1, or 80 for unit 3, so ticks
			// fall on even fractions of a turn.
			if(chartArea.getAngleUnit() == 1)
				angleUnitDiv = 144;
			else if(chartArea.getAngleUnit() == 3)
				angleUnitDiv = 80;

			while(((angleUnitDiv % k) != 0) && (k > 1))
				k--;
			// Now, just add the value
			tikSpacing = JCChartUtil.convertAngle(2,
			                                      chartArea.getAngleUnit(),
												  2.0 * Math.PI) / (double)k;
			numSpacing = 2.0 * tikSpacing;
		}

		// For annotation method 2 on the angular axis, make sure the anno max
		// is larger than the anno min so that a clean interval is calculated.
		if(!parent.i_vertical && parent.getAnnotationMethod() == 2)
		{
			minAxis = minUnrounded;
			maxAxis = maxUnrounded;
			if(maxAxis <= minAxis)
			{
				// Each pass widens by 10^iprec above the minimum and lowers the minimum by the
				// same gap, until max exceeds min.
				for(int iprec=0; maxAxis <= minAxis; iprec++)
				{
					maxAxis = minAxis + JCChartUtil.pow10(iprec);
					minAxis -= maxAxis - minAxis;
				}
			}
			minOut = minAxis;
			maxOut = maxAxis;
		}

		// For annotation method 3, pad the default sides by half a step.
		if(dataLimits != null && parent.getAnnotationMethod() == 3)
		{
			double tmpAxis1 = minUnrounded;
			double tmpAxis2 = maxUnrounded;

			if(parent.min.isDefault)
				tmpAxis1 = minUnrounded - parent.step / 2.0;
			if(parent.max.isDefault)
				tmpAxis2 = maxUnrounded + parent.step / 2.0;

			// Now add the padding
			minAxis = minOut = JCChartUtil.min(minUnrounded, tmpAxis1);
			maxAxis = maxOut = JCChartUtil.max(maxUnrounded, tmpAxis2);
		}

		// Now reset the values and update the axis
		if(!parent.i_vertical)
			this.setDefaultThetaMinMax();
		else
			LinearAxisUtil.setAxisMinMax(parent,
			                             minAxis, maxAxis,
										 minOut, maxOut);
		// The origin is recalculated from the stored axis values, because setAxisMinMax may have
		// changed them.
		origin = calcOrigin(parent.min.value, parent.max.value);
        if(parent.origin.isDefault)
			parent.origin.value = origin;
		if(parent.tickSpacing.isDefault)
			parent.tickSpacing.value = tikSpacing;
		if(parent.numSpacing.isDefault)
			parent.numSpacing.value = numSpacing;

		// Update the increment value for the axis grid if appropriate
		List grids = parent.getGridList();
		if(grids.size() > 0)
		{
			JCGrid grid = (JCGrid)grids.get(0);
			if((grid != null) && grid.getIncrementIsDefault())
				grid.incrementValue.value = parent.numSpacing.value;
		}
	}

	private boolean useAnnoWidthForRAxisTickCalculation()
	{
		double fRatio = JCChartUtil.getAngleRatio(2,
	                                              parent.yAxisAngle,
												  parent.polarAxisParams.originBase);
		// This is true when the axis angle is within an eighth of a turn of 0 or of a half turn,
		// measured from originBase. Label width limits spacing then; otherwise height does.
		return (fRatio < 0.125
		         || fRatio > 0.875
				 || (fRatio > 0.375 && fRatio < 0.625));
	}

	private int calcMaxAnnoSize(double minAxis, double maxAxis)
	{
		Dimension maxDim = new Dimension();

		if(parent.getAnnotationRotation() == 4
		    && parent.getAnnotationMethod() != 0)
		{
			maxDim = parent.getAnnotationHandler().getMaxRotatedAnnoDimensions();
		}
		else
		{
			getAnnoExtent(maxDim, maxAxis, parent.getPrecision());
			getAnnoExtent(maxDim, minAxis, parent.getPrecision());
		}

		int k;
		if(this.useAnnoWidthForRAxisTickCalculation())
			k = maxDim.width;
		else
			k = maxDim.height;

		return k;
	}

	/*------------------------------------------------------------------------
	** Figure out the origin and scale.
	**
	** Maps the radial min/max onto the radius in screen pixels.
	*/
	protected void calcTransformation()
	{
		if(!parent.i_vertical)
			return;
		// The radial min..max is mapped across the radius, rounded to whole pixels. The angle axis
		// has no linear transform.
		int pixLen = (int)Math.rint(parent.polarAxisParams.radius);
		computeTransformation(parent.min.value, parent.max.value, pixLen);
	}
	
	
	public void makeTickLabels(JCAnno labels)
	{
		super.makeTickLabels(labels);
		
		// On a full-circle polar angle axis, hide the last visible label
		// if it falls on a full turn.
	
		PolarAxisParams polarAxisParams = parent.getPolarAxisParams();
		if(parent.isPolar()
		    && !parent.i_vertical 
			&& polarAxisParams != null
			&& !polarAxisParams.isPolarHalfRange())
		{
			List annos = parent.getAnnotations();
			int maxLabel = parent.getAnnotationHandler().getMaxVisibleLabel();
			if(maxLabel >= 0 && maxLabel < annos.size())
			{
				JCValueLabel vl = (JCValueLabel)annos.get(maxLabel);
				// The last label is hidden when, in radians at five-digit precision, it equals 2π,
				// since it would overlap the 0 label.
				double x = JCChartUtil.precCorrect(5,
				                                   JCChartUtil.convertAngle(parent.chartArea.getAngleUnit(),
				                                                            2,
																			vl.value));
				double y = JCChartUtil.precCorrect(5, Math.PI*2.0);
				vl.label.visible = (x != y);
			}
		}
	}
}

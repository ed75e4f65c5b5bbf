package com.klg.jclass.chart;

import java.awt.Dimension;
import java.awt.Point;

/**
* Logarithmic axis handling for polar and radar charts.
*/
class CircularChartLogAxisHandler extends CircularChartAxisHandler
	implements LogAxisHandler
{
	CircularChartLogAxisHandler()
	{
		axisScaleHandler = new LogAxisScaleHandler();
	}

	/**
	 * A reversed log axis measures decades down from the maximum, and otherwise up from the
	 * minimum. Neither end may be 0 or negative.
	 */
	protected double getScaledValue(double value)
	{
		if(parent.isReversed())
			return scale * (-JCChartUtil.log10(value) + JCChartUtil.log10(parent.max.value));
		else
			return scale * (JCChartUtil.log10(value) - JCChartUtil.log10(parent.min.value));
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
			// Computed in log space and converted back by 10^value. With min 1, the distance of
			// one decade in pixels gives 10.
			value = JCChartUtil.log10(radialAxis.max.value) - (d/-scale);
		}
		else
			value = JCChartUtil.log10(radialAxis.min.value) + d / scale;

		// With the offset and direction, calculate the theta
		double theta = calcThetaAngle(rx, ry);
		return new JCDataCoord(theta, Math.pow(10, value));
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
			JCAxis radialAxis = (parent.i_vertical) ? parent : parent.otherAxis;
			if(radialAxis.isReversed())
			{
				// Non-positive values, or a non-positive end of the axis, have no logarithm, so
				// they are placed at the centre.
				if(yVal > 0 && radialAxis.max.value > 0)
					yVal= JCChartUtil.log10(radialAxis.max.value) - JCChartUtil.log10(yVal);
				else
					yVal = 0;
			}
			else
			{
				if(yVal > 0 && radialAxis.min.value > 0)
					yVal = JCChartUtil.log10(yVal) - JCChartUtil.log10(radialAxis.min.value);
				else
					yVal = 0;
			}
		}
		JCAxis thetaAxis = (parent.i_vertical) ? parent.otherAxis : parent;
		if(thetaAxis.isReversed())
			theta *= -1.0;
		JCDataCoord coord = toScreenLocationPolar(theta, yVal, subtractMinimum);
		// Round to the closest pixel in x and y
		double d = coord.getX();
		itemX = (d < parent.polarAxisParams.xCenter) ? (int)Math.ceil(d) :
		                                  (int)Math.round(d);
		d =	 coord.getY();
		itemY = (d < parent.polarAxisParams.yCenter) ? (int)Math.ceil(d) :
		                                  (int)Math.round(d);
		return new Point(itemX, itemY);
	}

	/*------------------------------------------------------------------------
	** Calculate the minimum, maximum, and origin for input data including,
	** min, max, origin, tick spacing, and label spacing.
	*/
	protected void calcParams()
	{
		double minIn, maxIn;

		// Only the radial axis has a log scale, so the angle axis is left alone.
		if(!parent.i_vertical)
			return;

		MinMax dataLimits = parent.dataLimits;

		// If data limits doesn't exist yet,
		// just used some defaults (1, 100)
		minIn = (dataLimits == null) ? 1 : dataLimits.min;
		maxIn = (dataLimits == null) ? 100 : dataLimits.max;

		// Are there any user adjustments?
		minIn = (parent.min.isDefault) ? minIn : parent.min.value;
		maxIn = (parent.max.isDefault) ? maxIn : parent.max.value;

		// Ok, round this down and make it in terms of powers of 10
		int minLog = 0, maxLog = 0;
		// The minimum log is snapped to 10 digits before flooring, so for example log10(1000) ≈
		// 2.9999999 still floors to 3.
		minLog = JCChartUtil.ifloor(JCChartUtil.precCorrect(10, JCChartUtil.log10(minIn)));
		maxLog = JCChartUtil.iceil(JCChartUtil.log10(maxIn));

		// Figure out what to log scale to use.
		do
		{
			calcPrecision();
		} while(axisScaleHandler.fixBounds());

		if(parent.i_vertical)
		{
			if((parent.origin.isDefault == false) && (parent.origin.value > 0))
			{
				int originLog = JCChartUtil.ifloor(JCChartUtil.log10(parent.origin.value));
				minLog = ((originLog < minLog) && parent.min.isDefault) ? originLog : minLog;
				maxLog = ((originLog > maxLog) && parent.max.isDefault) ? originLog : maxLog;
			}
		}
		else
		{
			// Now, if the radial origin is set to a higher value, then make that highest possible
			// value the largest possible value
			if((parent.origin.isDefault == false) && (parent.origin.value > 0))
			{
				int originLog = JCChartUtil.ifloor(JCChartUtil.log10(parent.origin.value));
				minLog = ((originLog < minLog) && parent.min.isDefault) ? originLog : minLog;
				maxLog = ((originLog > maxLog) && parent.max.isDefault) ? originLog : maxLog;
			}
		}

		int k = 0;
		Dimension maxDim = new Dimension();
		int minExp = 0, maxExp = 0, max1;

		// Now reset the circle size
		int pixLen = (int)Math.round(parent.polarAxisParams.radius);
		boolean placeHere = false;
		int j, i;
		double axisLength = 0;
		for(i=1;i<=5;i++)
		{
			// Start each try from the unadjusted exponents
			minExp = minLog;
			maxExp = maxLog;
			// Widening starts on the side with the larger exponent magnitude and then alternates,
			// until the decade span is a multiple of i.
			max1 =(int)JCChartUtil.abs(maxExp)>(int)JCChartUtil.abs(minExp) ? 1 : 0;
			// Widen the exponent range alternately up and down until it divides evenly
			for(j=(maxExp-minExp);j%i!=0;j=(maxExp-minExp))
			{
				if(max1!=0)
					maxExp++;
				else
					minExp--;
				max1=(max1!=0) ? 0 : 1;
			}
			if(parent.annotationRotation==4)
			{
				k=calcRotatedAnnoSpacing(minExp, maxExp);
			}
			else
			{
				getAnnoExtent(maxDim, maxExp, parent.getPrecision());
				getAnnoExtent(maxDim, minExp, parent.getPrecision());
				if(parent.i_vertical)
					k = (parent.annotationRotation==0) ? 2 * maxDim.height : maxDim.width + maxDim.width / 2;
				else
					k = (parent.annotationRotation==0) ? maxDim.width + maxDim.width / 2 : 2 * maxDim.height;
			}
			// Integer division: with exponents -1..3, i=2 and k=20, this gives 4/2*20 = 40 px. The
			// first i that fits within the radius is used.
			axisLength =(maxExp-minExp)/i*k;
			if (axisLength<pixLen)
			{
				placeHere=true;
				break;
			}
		}

		if(placeHere)
		{
			// The spacing is 10^i, where i is the number of decades between labels that fit. If
			// none of 1..5 fits, the whole span is used.
			parent.tickSpacing.value=JCChartUtil.pow10(i);
		}
		else
		{
			minExp=minLog;
			maxExp=maxLog;
			int spanLog=Math.max(maxExp-minExp,1);
			parent.tickSpacing.value=JCChartUtil.pow10(spanLog);
		}
		parent.numSpacing.value=parent.tickSpacing.value;
		parent.min.value = parent.min.isDefault ? JCChartUtil.pow10(minExp) :
				                                  parent.min.value;
		parent.max.value = parent.max.isDefault ? JCChartUtil.pow10(maxExp) :
				                                  parent.max.value;
		// A vertical axis without a positive user origin takes its maximum as the origin.
		parent.origin.value = (parent.i_vertical && (parent.origin.isDefault || parent.origin.value <= 0)) ?
				                                  parent.max.value : parent.origin.value;

		// Make the size bigger if this is a vertical axis
		if(parent.i_vertical)
			parent.setSize(k + 1 + parent.tickLength / 2, parent.getHeight());
		else
			parent.setSize(parent.getWidth(), (maxDim.height + 1 + parent.tickLength / 2));
	}

	/*------------------------------------------------------------------------
	** Figure out the origin and scale.
	*/
	protected void calcTransformation()
	{
		if(!parent.i_vertical)
			return;
		int pixLen = (int)Math.rint(parent.polarAxisParams.radius);
		// The transform works on log10 of the bounds, so both must be positive.
		computeTransformation(JCChartUtil.log10(parent.min.value), JCChartUtil.log10(parent.max.value), pixLen);
	}
}

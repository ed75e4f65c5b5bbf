/*
 * Supplies polar geometry shared by circular-chart axis handlers: finding the radial axis, turning
 * screen points into angles and angle/radius pairs into screen points, and drawing tick marks.
 * Subclasses supply the three abstract conversions. Radar angular axes get no tick marks and no
 * scale tick labels here.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

abstract class CircularChartAxisHandler extends AxisHandler
{

    /**
     * Returns the vertical member of a polar or radar axis pair; null for other charts or when no
     * other axis is set.
     */
    protected JCAxis getRadialAxis()
    {
        JCAxis radialAxis = null;
        if (parent.isPolar() || parent.isRadar())
        {
            if (parent.i_vertical)
            {
                radialAxis = parent;
            }
            else if (parent.otherAxis != null)
            {
                radialAxis = parent.otherAxis;
            }
        }
        return radialAxis;
    }

    /** Calculate the angle of a point (x, y) within the polar axis. */
    protected double
    calcThetaAngle(double x, double y)
    {
        double angle = 0.0;
        // 2 = radians
        double originBase = parent.polarAxisParams.getOriginBase(2);
        // Negative y maps to π/2 and positive y to 3π/2, e.g. (1, -1) gives π/4. The origin has no
        // angle and yields Double.MAX_VALUE. The result is made relative to originBase and
        // converted to the chart's unit, so (1, -1) with origin 0 gives 45 in degrees.
        if (x > 0.0)
        {
            if (y < 0.0)
            {
                angle = -Math.atan(y / x);
            }
            else
            {
                angle = ((Math.PI * 2.0) - Math.atan(y / x));
            }
        }
        else if (x < 0.0)
        {
            angle = Math.PI - Math.atan(y / x);
        }
        else if (y < 0.0)
        {
            angle = Math.PI / 2;
        }
        else if (y > 0.0)
        {
            angle = Math.PI * 3 / 2;
        }
        else
        {
            return Double.MAX_VALUE;
        }

        angle = JCChartUtil.boundAngle(2, angle - originBase);
        return JCChartUtil.convertAngle(2, parent.chartArea.getAngleUnit(), angle);
    }

 
    /** Turn data points to screen points for a circular chart */
    protected JCDataCoord
    toScreenLocationPolar(double angleValue, double radiusValue, boolean useScaling)
    {

        PolarAxisParams polar = parent.polarAxisParams;
        // Negation makes growing angles give negative y, the convention calcThetaAngle inverts.
        double angleDataValue = -(angleValue + polar.originBase);
        double x = radiusValue * Math.cos(angleDataValue);
        double y = radiusValue * Math.sin(angleDataValue);
        if (useScaling)
        {
            // only the radius scale is applied
            JCAxis realAxis = (parent.i_vertical ? parent : parent.otherAxis);
            // Only the radius scale applies, negated on a reversed radial axis. Example: angle 0,
            // origin 0, radius 10, centre (100, 50), no scaling gives (110, 50).
            double radiusScaling = this.scale;
            if (parent.isPolar() || parent.isRadar())
            {
            	if (realAxis.isReversed())
            	{
            		radiusScaling = (radiusScaling * (-1d));
            	}
            }
            x = (radiusScaling * x);
            y = (radiusScaling * y);
        }
        x += polar.xCenter;
        y += polar.yCenter;
        return new JCDataCoord(x, y);
    }
    
    /**
     * Returns, as x, the angular shift asin(extent/h) of a point extent pixels off the axis line,
     * and, as y, its distance h = sqrt(extent² + yValue²).
     */
    private DoubleCoord getTickEndPoint(double extent, double yValue)
    {
		double hypotenuse = Math.sqrt(extent * extent + yValue * yValue);
		double ushift = 0d;
		if (hypotenuse != 0)
		{
			ushift = Math.asin((double)extent / hypotenuse);
		}
		return new DoubleCoord(ushift,hypotenuse);
    }
    
    // used for polar
    protected void 
    drawTickPolar(Graphics g, JCValueLabel vLabel)
    {
        if (vLabel == null) {
            return;
        }
 	
        JCAnno anno = vLabel.getAnno();
        if ((anno == null) || (!anno.getDrawTicks()))
        {
            return;
        }
        double realValue = vLabel.getValue();
        double innerExtent = getInnerExtent(anno);
        double outerExtent = getOuterExtent(anno);
        Color old = g.getColor();
        Color newColor = getTickColor(anno);
        boolean changed = (newColor != null) && (!newColor.equals(old));
        if (changed)
        {
            g.setColor(newColor);
        }
        Point pt1, pt2;
        // Radial ticks are skipped outside min..max; opposite shift signs put the inner and outer
        // ends on opposite sides of the axis line, and every exit restores the original colour.
        if (parent.i_vertical)
        {
            if ((realValue > parent.max.value) || (realValue < parent.min.value))
            {
                if (changed)
                {
                    g.setColor(old);
                }
                return;
            }
            double yValue = getScaledValue(realValue);
            double yAxisAngle = parent.yAxisAngle;
            DoubleCoord coord1 = getTickEndPoint(innerExtent, yValue);
            DoubleCoord coord2 = getTickEndPoint(outerExtent, yValue);
       		pt1 = parent.toPixelPolar(yAxisAngle + coord1.x, coord1.y, false);
       		pt2 = parent.toPixelPolar(yAxisAngle - coord2.x, coord2.y, false);
            g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);                
       }
        else // x axis
        {
        	// Angular ticks are radial segments reaching innerExtent inside the outer circle and
        	// outerExtent beyond it.
        	double dataAngleValueInRadians = JCChartUtil.convertAngle(parent.chartArea.getAngleUnit(), 2, realValue);
        	pt1 = parent.toPixelPolar(dataAngleValueInRadians, parent.polarAxisParams.radius - innerExtent, false);
        	pt2 = parent.toPixelPolar(dataAngleValueInRadians, parent.polarAxisParams.radius + outerExtent, false);
        	g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);        	
        }
        if (changed)
        {
            g.setColor(old);
        }
    }
    
    protected void
    drawTickMark(Graphics g, JCValueLabel vLabel, int labelIdx)
    {

        if (parent.isPolar() || (parent.isRadar() && parent.i_vertical))
        {
            drawTickPolar(g, vLabel);
        }
    }

    void
    getAnnoExtent(Dimension dim, double dataVal, int labelType)
    {
    	getAnnotationExtent(dim, dataVal, labelType);
    }
    

    protected void
    makeTickLabels(JCAnno anno)
    {
        // Radar angular axes get their labels from the per-spoke labels that the annotation
        // handler builds instead.
        if (!parent.isRadar() || parent.i_vertical)
        {
            axisScaleHandler.makeTickLabels(anno);
        }
    }

 
    abstract Point	toPixelPolar(double angleValue, double radiusValue, boolean usePolarParams);
    abstract double getScaledValue(double yValue);
    abstract JCDataCoord toDataPolar(int x, int y);
}

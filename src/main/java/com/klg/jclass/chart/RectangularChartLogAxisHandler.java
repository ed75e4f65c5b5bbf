package com.klg.jclass.chart;

import java.awt.Dimension;

//--------------------------------------------------------------------
//--------------------------------------------------------------------
class RectangularChartLogAxisHandler extends RectangularChartAxisHandler
        implements LogAxisHandler
{
    //====================================================================
    //  constructor
    //====================================================================
    RectangularChartLogAxisHandler()
    {
        super();
        axisScaleHandler = new LogAxisScaleHandler();
    }
 
    //====================================================================
    // Convert from pixel value (integer) to data value (double).
    //====================================================================
    protected double toData(int val)
    {
        // Scale and shift work in log10 space, so the result is raised back to 10^value.
        if (parent.i_vertical)
            val = parent.getHeight() - val;
        double value = (val - shift) / scale;
        return Math.pow(10.0, value);
    }

    //====================================================================
    // Convert from data value (double) to pixel value, as an int.
    //====================================================================
    protected int toPixel(double val)
    {
        // Log is undefined for non-positive data, so such values are drawn at the axis min.
        if(val <= 0) val = parent.min.value;
        // Adds 0.5 then floors to round half up in pixel space.
        int ifloor = JCChartUtil.ifloor(scale * JCChartUtil.log10(val) + shift + 0.5);
        return parent.i_vertical ? (parent.getHeight()- ifloor) : ifloor;
    }

    //====================================================================
    // Convert from data value (double) to pixel value, as an int.
    //====================================================================
    protected int toPixelInternal(double val, ClusterAdjustment ignore)
    {
        // Log axes have no cluster offsets, so the adjustment is ignored.
        return toPixel(val);
    }

    //====================================================================
    // Convert from data value (double) to pixel value, as an double.
    //====================================================================
    protected double toPixelDouble(double val)
    {
        if(val <= 0) val = parent.min.value;
        double result = scale * JCChartUtil.log10(val) + shift;
        return parent.i_vertical ? (parent.getHeight() - result) : result;
    }

    //====================================================================
    //====================================================================
    protected void calcParams()
    {
        //========
        // use all possible information to set the min and 
        // max value of that might be undefined
        //========

        double min, max;
        min = (parent.dataLimits == null ? 1.0 : parent.dataLimits.min);
        max = (parent.dataLimits == null ? 100.0 : parent.dataLimits.max);

        int minPower = 0;
        int maxPower = 0;

        // use the user specified bounds where given
        if(!parent.min.isDefault) min = parent.min.value;
        if(!parent.max.isDefault) max = parent.max.value;

        // get the powers of note in terms of the max and min
        minPower = JCChartUtil.ifloor(JCChartUtil.precCorrect(10, JCChartUtil.log10(min)));
        maxPower = JCChartUtil.iceil(JCChartUtil.log10(max));

        do {
            calcPrecision();
        } while(axisScaleHandler.fixBounds());

        if(parent.i_vertical) {
            // need to include user specified origin if it is above the autoscaled values.
            if(parent.origin.isDefault || parent.origin.value <= 0) {
                // Chart types 8, 9, 10 and 12 get one more decade below the data when no positive
                // origin is set.
                if(parent.chartType == 9
                || parent.chartType == 10
                || parent.chartType == 12
                || parent.chartType == 8) {
                    // one more decade below the data for these chart types
                    minPower -= 1;
                }
            } else if(!parent.origin.isDefault && parent.origin.value > 0) {
                double logOrigin = JCChartUtil.log10(parent.origin.value);
            
                // A positive user origin widens the defaulted end to take in its decade.
                int mmin = JCChartUtil.ifloor(logOrigin);
                if(mmin < minPower && parent.min.isDefault) minPower = mmin;
                if(mmin > maxPower && parent.max.isDefault) maxPower = mmin;
            }
        } else {
            if(!parent.origin.isDefault && parent.origin.value > 0) {
                double logOrigin = JCChartUtil.log10(parent.origin.value);
            
                int mmin = JCChartUtil.ifloor(logOrigin);
                if(mmin < minPower && parent.min.isDefault) minPower = mmin;
                if(mmin > maxPower && parent.max.isDefault) maxPower = mmin;
            }
        }

        int newMin = 0;
        int newMax = 0;
        int annoSpacing = 0;
        int tickSpacing = 0;
        Dimension extent = new Dimension();
        int chartPixelLength = parent.pixelLength();

        // Tries decade steps 1..5 and takes the first whose labels fit the axis length.
        for(tickSpacing=1; tickSpacing <= 5; tickSpacing++) {
            newMax = maxPower;
            newMin = minPower;

            int direction = (JCChartUtil.abs(newMax) > JCChartUtil.abs(newMin)) ? 1 : 0;
            // adjust the min and max powers according to the
            // tick spacing THAT WAY i have a fit 
            while(((newMax - newMin) % tickSpacing) != 0) {
                if(direction == 1)  newMax++;
                else                newMin--;
                direction = (direction == 1) ? 0 : 1;
            }

            int ticks = newMax - newMin;
            // check if all of the annotations will fit on the screen
            // the scale should not be included in here

            // now we take the individual annotation value and
            // and get the extent for it.
            int annotationRotation = parent.getAnnotationRotation();
            if (annotationRotation == 4) {
                annoSpacing = calcRotatedAnnoSpacing(newMin, newMax);
            } else {
                // just need the max extent of the min and the max annotations
                getAnnoExtent(extent, newMax, parent.getPrecision());
                getAnnoExtent(extent, newMin, parent.getPrecision());

                boolean ninetyDegrees = (annotationRotation == 0);

                if (parent.i_vertical) {
                    // Vertical axes use twice the label height, or 1.5x width if rotation is not
                    // 0; horizontal axes the reverse.
                    annoSpacing = ninetyDegrees ? (extent.height * 2) : (extent.width + extent.width/2);
                } else {
                    annoSpacing = ninetyDegrees ? (extent.width + extent.width/2) : (extent.height * 2);
                }
            }

            // Integer division: the label count times spacing must be strictly less than the pixel
            // length.
            if(ticks / tickSpacing * annoSpacing < chartPixelLength)
                break;
        }

        // The tick spacing holds 10 to the number of decades per step, e.g. step 2 gives 100.
        if(tickSpacing <= 5)
            parent.tickSpacing.value = JCChartUtil.pow10(tickSpacing);
        else {
            // else we couldn't find a good fit for the annotations
            // which yield a tickSpacing less than 5
            newMax = maxPower;
            newMin = minPower;

            // set the tick spacing to the log10 based on the number of ticks
            tickSpacing = Math.max(newMax - newMin, 1);
            parent.tickSpacing.value = JCChartUtil.pow10(tickSpacing);
        }

        // numSpacing is unchanged from tickSpacing
        parent.numSpacing.value = parent.tickSpacing.value;

        if(parent.min.isDefault)
            parent.min.value = JCChartUtil.pow10(newMin);

        if(parent.max.isDefault)
            parent.max.value = JCChartUtil.pow10(newMax);

        // A missing or non-positive origin is placed at min for placements 0, 1 and 3 and at max
        // for 2; other values leave it unchanged.
        if(parent.origin.isDefault || parent.origin.value <= 0) {
            switch(parent.originPlacement.value) {
                case 0:
                case 1:
                case 3:
                    parent.origin.value = parent.min.value;
                    break;
                case 2:
                    parent.origin.value = parent.max.value;
                    break;
                default:
                    break;
            }
        }

        if(parent.i_vertical) {
            int width = parent.visible ? (annoSpacing + 1 + parent.tickLength/2) : 0;
            parent.setSize(width, parent.getHeight());
        } else {
            // The horizontal height uses the extent of the last tried labels; under rotation mode
            // 4 that extent is never filled and stays 0.
            extent.height = parent.visible ? (extent.height + 1 + parent.tickLength/2) : 0;
            parent.setSize(parent.getWidth(), extent.height);
        }
    }

    //====================================================================
    //  calculates all param required to transform the axis values
    // into pixel values
    //====================================================================
    protected void calcTransformation()
    {
        int pixels = parent.pixelLength();
        // The transform maps log10 of the bounds linearly onto the pixels, so bounds must be
        // positive.
        computeTransformation(JCChartUtil.log10(parent.min.value),
                    JCChartUtil.log10(parent.max.value), pixels);
    }
}

package com.klg.jclass.chart;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

class RectangularChartLinearAxisHandler extends RectangularChartAxisHandler
        implements LinearAxisHandler
{
    //====================================================================
    //  constructor
    //====================================================================
    RectangularChartLinearAxisHandler()
    {
        super();
        axisScaleHandler = new LinearAxisScaleHandler();
    }
 
    //====================================================================
    // Convert from pixel value (integer) to data value (double)
    // NB: Assumes DST corrections have already been done or not to be done on
    // the pixel coordinates.
    //====================================================================
    protected double toData(int val)
    {
        double dataValue;
        // The vertical pixel is flipped against the height first because screen y grows downward
        // while data grows upward.
        if(parent.i_vertical)
            dataValue = (parent.getHeight() - val - shift) / scale;
        else
            dataValue = (val - shift) / scale;
        // Pixel space has exclusions removed, so they are added back to get a real time value.
        if (parent.hasTimeExclusions())
            dataValue = adjustValueAddExclusions(parent.min.value, parent.max.value, dataValue);
        return dataValue;
    }

    //====================================================================
    // Convert from data value (double) to screen location, as a double.
    // If the axis is marking time and 'val' is in an excluded region, Double.MAX_VALUE
    // is returned because intermediate DST date values will be created from intermediate
    // UTC date values and this may skew time tick marks.
    //====================================================================
    protected double toScreenLocation(double val)
    {
        return toScreenLocationInternal(val, ClusterAdjustment.NONE);
    }

    //====================================================================
    // Convert from data value (double) to screen location, as a double.
    // If the axis is marking time and 'val' is in an excluded region, Double.MAX_VALUE
    // is returned because intermediate DST date values will be created from intermediate
    // UTC date values and this may skew time tick marks.
    //====================================================================
    protected double toScreenLocationInternal(double val, ClusterAdjustment cluster)
    {
        // Only a plain (unclustered) conversion checks for exclusion; clustered values are shifted
        // without this test.
        if (parent.hasTimeExclusions()) {
            long timeUnit = parent.getTimeUnit();
            if (cluster == ClusterAdjustment.NONE) {
                AnnotationHandler abh = parent.getAnnotationHandler();
                Date date = abh.dataToTime(val, timeUnit);
                // Rounding to whole seconds keeps values a few ms off an exclusion boundary from
                // being misclassified.
                abh.getDateFormatter().roundTime(date, 1000L,  //  Round to nearest 1000 ms
                        JCChartDateFormat.AdjustType.ZERO);
                /*
                 * If pixel corresponds to an excluded time, mark it for external processing.
                 */
                if (isTimeExcluded(date))
                	return Double.MAX_VALUE;
            }
            // Distances are measured from the first non-excluded time at or after min, with
            // excluded spans removed and a DST correction added.
            double min = adjustValueForward(parent.getMin(), parent.getMax());
            double dstCorrection = getDaylightSavingsTimeCorrection(min, val, timeUnit, true);
            val = adjustValueRemExclusions(min, val, cluster) + dstCorrection;
        }
        return val * scale + shift;
    }

    //====================================================================
    // Convert from data value (double) to pixel value, as an int.
    // If the axis is marking time and 'val' is in an excluded region, Integer.MAX_VALUE
    // is returned because...
    //     Some chartTypes make speeded up line drawing calls based on consecutive
    // pixel value difference (>1) so a large number would cause disconnected lines
    // to be drawn for gaps of 1 pixel out of many (but not so many as max integer?)
    //     Pixel values are also compared to min & max axes pixel locations so
    // MAX_VALUE will handle both out-of-range cases.
    //====================================================================
    protected int toPixel(double val)
    {
        return toPixelInternal(val, ClusterAdjustment.NONE);
    }

    //====================================================================
    // Convert from data value (double) to pixel value, as an int.
    // If the axis is marking time and 'val' is in an excluded region, Integer.MAX_VALUE
    // is returned because...
    //     Some chartTypes make speeded up line drawing calls based on consecutive
    // pixel value difference (>1) so a large number would cause disconnected lines
    // to be drawn for gaps of 1 pixel out of many (but not so many as max integer?)
    //     Pixel values are also compared to min & max axes pixel locations so
    // MAX_VALUE will handle both out-of-range cases.
    //====================================================================
    protected int toPixelInternal(double val, ClusterAdjustment cluster)
    {
        double pixel = toScreenLocationInternal(val, cluster);
        // The Double.MAX_VALUE marker from an excluded time maps to Integer.MAX_VALUE instead of
        // being rounded.
        if (pixel == Double.MAX_VALUE)
        	return Integer.MAX_VALUE;
        // Round half up: adding 0.5 then flooring gives 2.5 -> 3 and -2.5 -> -2; casting alone
        // would truncate negatives toward zero, so they use floor.
        pixel += 0.5;
        int res = (pixel >= 0) ? (int)pixel : (int)Math.floor(pixel);
        return parent.i_vertical ? (parent.getHeight() - res) : res;
    }

    //====================================================================
    // Convert from data value (double) to pixel value, as an double.
    //====================================================================
    protected double toPixelDouble(double val)
    {
        double temp = toScreenLocation(val);
        // The excluded marker is returned unflipped so callers can still recognise it.
        if (temp == Double.MAX_VALUE)
        	return temp;
        return parent.i_vertical ? (parent.getHeight() - temp) : temp;
    }

    // this is responsible for calculating values for 
    // things like min, max, step, tickSpacing  etc...

    //====================================================================
    //====================================================================
    protected void calcParams()
    {
        if(parent == null)
            return;

        int chartType = parent.chartType;
        // Chart type codes: 9/10 are hlc, 5/6 area, 7 gantt, 13 grantt; these pick the range
        // widening applied later.
        boolean hlc          = (chartType == 9 || chartType == 10);
        boolean area         = (chartType == 5 || chartType == 6);
        boolean gantt        = (chartType == 7);
        boolean grantt       = (chartType == 13);

        //========
        // use all possible information to set the min and 
        // max value of that might be undefined
        //========

        MinMax limits = parent.dataLimits;
        double min, max;
        // Default to 0-100 when there are no data limits.
        min = (limits == null ? 0.0 : limits.min);
        max = (limits == null ? 100.0 : limits.max);

        double f_calc_min = min;
        double f_calc_max = max;
        double f_tick = parent.tickSpacing.value;
        double f_num = parent.numSpacing.value;

        //========
        // stage 1a - precision
        //========
        do {
            // Precision is recomputed until the scale handler stops adjusting bounds.
            calcPrecision();
        } while(axisScaleHandler.fixBounds());

        /*
         * Make copies of min & max used to calc the precision for later use.
         */
        double fixBoundMax = max;
        double fixBoundMin = min;
        
        int prec = parent.getPrecision();
        min = JCChartUtil.precFloor(prec, min);
        max = JCChartUtil.precCeil(prec, max);

        // After rounding to precision, an empty or inverted range is opened by one unit of the
        // least digit, growing a tenfold step at a time until max > min; e.g. min=max=5 at prec 1
        // gives max 5.1. A default max moves up, otherwise min moves down.
        if (max <= min) {                         // cover degenerate case
            int prec2 = parent.getPrecision();

            if (parent.max.isDefault) 
                do {                                   // enlarge the 'max'
                    max = min + JCChartUtil.pow10(-prec2);
                    prec2--;
                } while(max <= min);
            else                                       // or reduce the 'min'
                do {
                    min = max - JCChartUtil.pow10(-prec2);
                    prec2--;
                } while (max <= min);
        }

        // User-set bounds override the computed ones.
        double user_min = parent.min.isDefault ? min : parent.min.value;
        double user_max = parent.max.isDefault ? max : parent.max.value;
        
        double origin = calcOrigin(user_min, user_max);

        // Get orignal min & max.
        min = user_min;
        max = user_max;
        
        // Extend the defaulted bounds to include the origin.
        if(parent.min.isDefault)
            min = JCChartUtil.min(min, origin);
        if(parent.max.isDefault)
            max = JCChartUtil.max(max, origin);
        
        boolean reformed = false;

        // These item recalculate end points based on number of marks, and correct them when 
        // these end points cannot be shown within the axis.

        int annoMethod = parent.getAnnotationMethod();

        // At most two passes; a pass that moved the end points trims one
        // numbering step from each end while staying within min/max.
        int count = 0;
        // The loop ends early once a pass moves the ends and both trims stay inside min/max; a
        // trim that would cross a bound clears reformed and allows one more pass.
        while(count < 2 && !reformed) {
            count++;

            //-- min/max are used in the figuring of the size
            double usedMin = LinearAxisUtil.calcMinUsed(parent, user_min, origin);    // min point to graph
            double usedMax = LinearAxisUtil.calcMaxUsed(parent, user_max, origin);   // max point to graph
            user_min = usedMin;
            user_max = usedMax;

            // Calculate filter for comparison of extended and searched ranges.
            double chopDelta = 0.5 * JCChartUtil.pow10(-parent.getPrecision() - 1);

            //========
            // stage 1b - setting the tickspacing and the num spacing
            //========

            DerivedDouble tickSpacing = parent.tickSpacing;
            DerivedDouble numSpacing = parent.numSpacing;

            DoubleCoord  spacing;

            f_tick = parent.tickSpacing.value;
            f_num  = parent.numSpacing.value;

            int maxAnnoSize = calcMaxAnnoSize(user_min, user_max);

            if(numSpacing.isDefault && tickSpacing.isDefault) {
                // both things are defaulted so they will be calculated 
                int annotations = 0;

                if (parent.getAnnotationRotation() == 4)
                    // when autorotating, the labels may be drawn at different angles
                    // in a case where there is overlap in the prior case
                    // in here, we must determine if there is overlap with the smallest
                    // spacing that can be used as measured by maxAnnoSize
                    maxAnnoSize = calcRotatedAnnoSpacing(user_min, user_max);

                // Label count is axis length over label size plus gap and 2 px; e.g. 400 / (40 + 8
                // + 2) = 8. A zero label size yields 0, which falls back to spacing 1.
                annotations = (maxAnnoSize != 0) ? (parent.pixelLength() / (maxAnnoSize + parent.gap + 2)) : 0;

                double delta = JCChartUtil.abs(usedMax - usedMin);

                if(annotations > 0)  {
                    spacing = JCChartUtil.calcTik(delta / annotations,
                                    parent.getPrecision(),
                                    delta,
                                    parent.isAnnotateToRange());
                    f_tick = spacing.x; f_num = spacing.y;
                } else {
                    f_tick = 1;
                    f_num = 1;
                }

            } else if(tickSpacing.isDefault) {

                f_num = JCChartUtil.precCorrect(parent.getPrecision(), f_num);

                // tick is not defined so calc it based on num
                f_tick = (annoMethod == 0) ? numSpacing.value / 2.0 : numSpacing.value;

            } else if(numSpacing.isDefault) {

                // Correct loss of precision due to double arithmetic round off.
                f_num = 2 * f_tick;
                f_num = JCChartUtil.precCorrect(parent.getPrecision(), f_num);
            }

            if (f_num != 0) {  // numSpacing != 0

                // Grantt (13) axes keep their ends unaligned to the numbering step.
                if (chartType != 13) {
            
                    //========
                    // stage 2a - setting the min and the max given the above
                    // double checked num spacing
                    //========

                    user_min = LinearAxisUtil.updateMinValue(user_min, origin, f_num); 
                    user_max = LinearAxisUtil.updateMaxValue(user_max, origin, f_num);

                    // If the axis range has collapsed, widen it by one numbering step.
                    if (JCChartUtil.abs(user_max - user_min) < chopDelta)
                        user_max = user_min + f_num;
                    
                }
            } else {
                if (JCChartUtil.abs(user_max - user_min) < chopDelta)
                    user_max = user_min + 1;
            }

            if(JCChartUtil.abs(user_min - usedMin) > chopDelta
                    || JCChartUtil.abs(user_max - usedMax) > chopDelta) {

                reformed = true;

                // too much stuff has changed. Some extreme points may now fall outside of
                // of the axis.
                
                // first the max value
                
                double newMax = user_max - f_num;
                // Trimming one step must not cut inside the data max, and likewise for min below.
                if(newMax >= max)              // don't let it be smaller than the max bound
                    user_max = newMax;
                else {
                    reformed = false;
                }

                // then the min value
                double newMin = user_min + f_num;
                if(newMin <= min)              // don't let it be bigger than the min bound
                    user_min = newMin;
                else {
                    reformed = false;
                }
            }
        }

        // A horizontal axis with annotation method 2 uses the unrounded data limits, widened
        // symmetrically by growing powers of ten if empty, e.g. min=max=3 gives 2..4.
        if(!parent.i_vertical && (annoMethod == 2)) {
            // Use the raw data limits for a horizontal axis with this annotation method.
            min = fixBoundMin;
            max = fixBoundMax;

            // Ensure that the axis has a non-empty range.
            if(max <= min) {
                int prec2 = 0;
                do {
                    max = min + JCChartUtil.pow10(prec2);
                    double delta = max - min;
                    min = min - delta;
                    prec2 += 1;
                } while(max <= min);
            }

            user_min = min;
            user_max = max;
        }

        MinMax originalLims = parent.originalDataLimits;            // original limits

        // For these chart types, widen the range by half a step around the
        // original data limits when that goes beyond the current data limits.
        if ((limits != null) && (originalLims != null)
                && (annoMethod == 3 && (parent.isPrimary || grantt)
                    || parent.isPrimary && (hlc || area || gantt))) {
            double origBufMin = f_calc_min;
            double origBufMax = f_calc_max;
            double origMin = 0.0;
            double origMax = 100.0;

            if (originalLims != null) {
                origMin = originalLims.min;
                origMax = originalLims.max;
            }

            if (parent.min.isDefault)
                origBufMin = origMin - (parent.step/2.); 

            if (parent.max.isDefault) 
                origBufMax = origMax + (parent.step/2.); 

            if (origBufMin < limits.min) { 
                min = user_min = JCChartUtil.min(f_calc_min, origBufMin);
            }

            if (origBufMax > limits.max) {
                max = user_max = JCChartUtil.max(f_calc_max, origBufMax);
            }
        }

        // Ends are moved off excluded times so the axis starts and stops on shown time.
        if (parent.hasTimeExclusions()) {
            user_min = adjustValueForward(user_min, user_max);
            user_max = adjustValueBackward(user_max, user_min);
            min = user_min;
            max = user_max;
        }

        LinearAxisUtil.setAxisMinMax(parent, user_min, user_max, min, max);

        // The origin is recomputed from the final bounds since they may differ from those used
        // earlier.
        double newOrigin = calcOrigin(parent.min.value, parent.max.value);
        if (parent.origin.isDefault) {
            parent.origin.value = newOrigin;
        }

        if (parent.tickSpacing.isDefault) {
            parent.tickSpacing.value = f_tick;
        }

        if (parent.numSpacing.isDefault) {
            parent.numSpacing.value = f_num;
        }

        // Keep the first grid's default increment in step with the numbering.
        List allGrids = parent.getGridList();
        if (allGrids.size() > 0) {
            JCGrid grid = (JCGrid)allGrids.get(0);
            if(grid != null) {
                if (grid.getIncrementIsDefault())
                    grid.incrementValue.value = parent.numSpacing.value;
            }
        }
    }

    //====================================================================
    //  calculates all param required to transform the axis values
    // into pixel values
    //====================================================================
    protected void calcTransformation()
    {
        // At least 1 pixel, so a collapsed axis still gets a usable transform.
        int pixels = Math.max(parent.pixelLength(), 1);
        computeTransformation(parent.min.value, parent.max.value,
                pixels);
    }

    //====================================================================
    // determines how much space is needed to display this axis
    //====================================================================
    private int calcMaxAnnoSize(double min, double max)
    {
        Dimension extent = new Dimension();

        // Rotation mode 4 with a method other than 0 asks the annotation handler for the largest
        // rotated label; otherwise only the min and max labels are measured.
        if (parent.getAnnotationRotation() != 4
                || parent.getAnnotationMethod() == 0) {
            // just need the max extent of the min and the max annotations
            getAnnoExtent(extent, max, parent.getPrecision());
            getAnnoExtent(extent, min, parent.getPrecision());
        } else {
            // use the annotation handler to get the max of the anno dimensions
            extent = parent.getAnnotationHandler().getMaxRotatedAnnoDimensions();
        }

        // set the axis size from the annotation extent
        if (parent.i_vertical) {
            // Side effect: the axis is resized to label extent + 1 + half the tick length, or 0
            // when hidden.
            int width = parent.visible ? (extent.width + 1 + parent.tickLength/2) : 0;
            parent.setSize(width, parent.getHeight());
        } else {
            int height = parent.visible ? (extent.height + 1 + parent.tickLength/2) : 0;
            parent.setSize(parent.getWidth(), height);
        }

        // The extent along the axis is returned, which limits label spacing.
        return parent.i_vertical ? extent.height : extent.width;
    }
}

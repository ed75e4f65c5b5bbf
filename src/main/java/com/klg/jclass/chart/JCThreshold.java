package com.klg.jclass.chart;

import com.klg.jclass.util.JCNumberUtil;
import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Comparator;

public class JCThreshold extends JCAbstractThreshold {
    /**
     * Threshold limits
     */
    static public final int    LIMIT_TYPE_STEPPED  = 0;
    static public final int    LIMIT_TYPE_ENVELOPE = 1;

    /** 
     * Start threshold value
     */
    protected double startValue = -Double.MAX_VALUE;
    /** 
     * End threshold value
     */
    protected double endValue = Double.MAX_VALUE;
    /** 
     * Start threshold, an array of points
     */
    protected Point2D.Double[] startValues = null;
    /** 
     * A sorted array of Point2D.Double start threshold limits
     */
    protected Point2D.Double[] startValuesInternal = null;
    /** 
     * End threshold, an array of points
     */
    protected Point2D.Double[] endValues = null;
    /** 
     * A sorted array of Point2D.Double end threshold limits
     */
    protected Point2D.Double[] endValuesInternal = null;

    /** 
     * Limit type, can be one of LIMIT_TYPE_*
     */
    protected int limitType = LIMIT_TYPE_ENVELOPE;

    /** 
     * Boolean specifying if this threshold is associated with the 
     * dependent (y) axis (true) or the independent (x) axis
     */
    protected boolean associatedWithYAxis = true;

    /** 
     * Start threshold line style
     */
    protected JCLineStyle startLineStyle = null;
    /** 
     * End threshold line style
     */
    protected JCLineStyle endLineStyle = null;

    /**
     * Indicate whether or not the threshold is drawn just before the data,
     * clipped to the entire plot rect
     */
    protected boolean drawJustBeforeData = false;

    private JCChartArea area;
    private JCAxis axis;
    private JCAxis oppositeAxis;
    private boolean isRectangular = false;
    private boolean isRadar = false;
    private boolean isWebbed = false;
    private boolean isCircular = false;
    private Rectangle plotAreaRect = null;

    // Adjusted values clamped to axis range for drawing/min-max
    private double adjStartValue;
    private double adjEndValue;

    public JCThreshold () {}

    /**
    * Constructs a threshold.
    *@param label The label to be displayed in the Legend.
    *@param startValue The start value of the threshold region.
    *@param endValue The end value of the threshold region.
    *@param associatedWithYAxis Whether this threshold is bound to the y axis(true) or x axis(false).
    */
    public JCThreshold (String label, double startValue, double endValue, boolean associatedWithYAxis) {
        this (label, startValue, endValue, associatedWithYAxis, null);
    }

    /**
    * Constructs a threshold.
    *@param label The label to be displayed in the Legend.
    *@param startValue The start value of the threshold region.
    *@param endValue The end value of the threshold region.
    *@param associatedWithYAxis Whether this threshold is bound to the y axis(true) or x axis(false).
    *@param color The color of the threshold region.
    */
    public JCThreshold (String label, double startValue, double endValue, boolean associatedWithYAxis, Color color) {
        if (color != null) {
            JCFillStyle fillStyle = new JCFillStyle (color, 1);
            chartStyle = new JCChartStyle ();
            chartStyle.setFillStyle (fillStyle);
            chartStyleDefault = false;
        }

        this.label = label;
        this.startValue = startValue;
        this.endValue = endValue;
        this.associatedWithYAxis = associatedWithYAxis;
    }

    /**
    * Constructs a threshold.
    *@param label The label to be displayed in the Legend.
    *@param startValue The start value of the threshold region.
    *@param endValue The end value of the threshold region.
    *@param associatedWithYAxis Whether this threshold is bound to the y axis(true) or x axis(false).
    *@param fillStyle The fill style of the threshold region.
    *@param startLineStyle The line style of the start threshold line.
    *@param endLineStyle The line style of the end threshold line.
    *@param visibleInLegend The visibility of the threshold in the Legend.
    */
    public JCThreshold (String label, double startValue, double endValue, boolean associatedWithYAxis, JCFillStyle fillStyle, JCLineStyle startLineStyle, JCLineStyle endLineStyle, boolean visibleInLegend) {
        this.label = label;
        this.startValue = startValue;
        this.endValue = endValue;
        this.associatedWithYAxis = associatedWithYAxis;
        if (fillStyle != null) {
            chartStyle = new JCChartStyle ();
            chartStyle.setFillStyle (fillStyle);
            chartStyleDefault = false;
        }
        this.startLineStyle = startLineStyle;
        this.endLineStyle = endLineStyle;
        this.visibleInLegend = visibleInLegend;
    }

    /**
    * Constructs a threshold.  The threshold region is filled using the given <code>fillStyle</code> and the start and end threshold regions are outlined using <code>startLineStyle</code> and <code>endLineStyle</code>, respectively.  The threshold value range is determined by the <code>startValues</code> and <code>endValues</code> arrays.
    *@param label The label to be displayed in the Legend
    *@param startValues The start value array.
    *@param endValues   The end value array.
    *@param limitType How the threshold area is drawn; it can be one of:
    * <li>{@link #LIMIT_TYPE_STEPPED LIMIT_TYPE_STEPPED}
    * <li>{@link #LIMIT_TYPE_ENVELOPE LIMIT_TYPE_ENVELOPE}
    *
    * @param associatedWithYAxis Whether this threshold is bound to the y axis(true) or x axis(false).
    * @param fillStyle The fill style of the threshold region.
    * @param startLineStyle The line style of the start threshold line.
    * @param endLineStyle The line style of the end threshold line.
    * @param visibleInLegend The visibility of the threshold in the Legend.
    *
    * @throws IllegalArgumentException If the startValues or endValues are illegal values.  Insufficient number of points or not strictly increasing X values.
    */
    public JCThreshold (String label, Point2D.Double[] startValues, Point2D.Double[] endValues, int limitType, boolean associatedWithYAxis, JCFillStyle fillStyle, JCLineStyle startLineStyle, JCLineStyle endLineStyle, boolean visibleInLegend) {
        this.label = label;

        // Start Threshold
        this.startValues = startValues;
        startValuesInternal = startValues;
        // If they are unsorted then sort
        if (!checkValues (startValues, true, getHoleValue()))
            startValuesInternal = sortArray (startValues);

        // End Threshold
        this.endValues = endValues;
        endValuesInternal = endValues;
        // If they are unsorted then sort
        if (!checkValues (endValues, false, getHoleValue()))
            endValuesInternal = sortArray (endValues);

        this.limitType = limitType;
        this.associatedWithYAxis = associatedWithYAxis;

        if (fillStyle != null) {
            chartStyle = new JCChartStyle ();
            chartStyle.setFillStyle (fillStyle);
        }
        // Unlike the other constructors, this one clears the default-style flag even when
        // fillStyle is null, so getFillStyle returns null and the region is not filled.
        chartStyleDefault = false;

        this.startLineStyle = startLineStyle;
        this.endLineStyle = endLineStyle;
        this.visibleInLegend = visibleInLegend;

        // A null list is allowed and means the constant startValue or endValue is used; only a
        // non-null list that cannot be fixed by sorting is rejected.
        if ((startValuesInternal != null) && (!checkValues (startValuesInternal, true, getHoleValue())))
            throw new IllegalArgumentException ("Illegal start threshold limit list.  This list must have at least two valid points and the X values must be strictly increasing.  Using startValue instead.");

        if ((endValuesInternal != null) && (!checkValues (endValuesInternal, false, getHoleValue())))
            throw new IllegalArgumentException ("Illegal end threshold limit list.  This list must have at least two valid points and the X values must be strictly increasing.  Using endValue instead.");
    }

    @Override
    public boolean isVisibleInLegend () {
        return visibleInLegend;
    }

    public double getStartValue () {
        return startValue;
    }

    public void setStartValue (double value) {
        startValue = value;
        if (parent != null) {
            parent.setChanged (true, 34);
        }
    }

    public double getEndValue () {
        return endValue;
    }

    public void setEndValue (double value) {
        endValue = value;
        if (parent != null) {
            parent.setChanged (true, 34);
        }
    }

    public Point2D.Double[] getStartValues () {
        return startValues;
    }

    public void setStartValues (Point2D.Double[] values) {
        startValues = values;
        startValuesInternal = values;
        // Same sort-then-validate rule as the constructor. If an exception is thrown the new array
        // is already stored and the parent is not notified.
        if (!checkValues (startValues, true, getHoleValue()))
            startValuesInternal = sortArray (startValues);

        if ((startValuesInternal != null) && (!checkValues (startValuesInternal, true, getHoleValue())))
            throw new IllegalArgumentException ("Illegal start threshold limit list.  This list must have at least two valid points and the X values must be strictly increasing.  Using startValue instead.");

        if (parent != null) {
            parent.setChanged (true, 34);
        }
    }

    public Point2D.Double[] getEndValues () {
        return endValues;
    }

    public void setEndValues (Point2D.Double[] values) {
        endValues = values;
        endValuesInternal = values;
        if (!checkValues (endValues, false, getHoleValue()))
            endValuesInternal = sortArray (endValues);

        if ((endValuesInternal != null) && (!checkValues (endValuesInternal, false, getHoleValue())))
            throw new IllegalArgumentException ("Illegal end threshold limit list.  This list must have at least two valid points and the X values must be strictly increasing.  Using endValue instead.");

        if (parent != null) {
            parent.setChanged (true, 34);
        }
    }

    /**
     * Returns a list of two endpoints for the specified constant limit.  If <code>computed</code> is
     * false, the point list set by the user is returned.
     * @param start A boolean specifying if we want the start (true) or end limit
     * @param computed A boolean specifying if we want the computed start/end point minimum/maximum on the
     *                 opposite axis or just what the user set.
     * @return An array of two points or null if an axis has not been set
     */
    public Point2D.Double[] getPoints (boolean start, boolean computed) {
        if (!computed) {
            return start ? startValues : endValues;
        }

        calcValues ();

        // Get an array of 2 points with the limit value clamped between the
        // minimum and maximum values of the opposite axis.
        if ((axis != null) && (oppositeAxis != null)) {
            double v = start ? startValue : endValue;
            // A hole-valued limit falls back to the clamped value from calcValues. That value is
            // stale until calcValues has run with a parent and both axes present.
            if (!isValid (v, getHoleValue())) {
                v = start ? adjStartValue : adjEndValue;
            }

            // Get the MIN and MAX from the opposite axis
            double min = oppositeAxis.getMin();
            double max = oppositeAxis.getMax();

            Point2D.Double[] retval = new Point2D.Double[] {
                    new Point2D.Double (associatedWithYAxis ? min : v, associatedWithYAxis ? v : min),
                    new Point2D.Double (associatedWithYAxis ? max : v, associatedWithYAxis ? v : max)};

            return retval;
        }
        else {
            return null;
        }
    }

    /**
     * Returns a point on the specified axis at which the limit resides
     * @return the point at which the limit resides on the specified axis; the clamped
     * value is used if the limit value is not valid.
     */
    public double getConstantLimitValue (boolean start) {
        double v = start ? startValue : endValue;
        // adjStartValue and adjEndValue are set only by calcValues, so before the first draw, pick
        // or min-max pass this fallback returns 0.
        if (!isValid (v, getHoleValue())) {
            v = start ? adjStartValue : adjEndValue;
        }
        return v;
    }

    public int getLimitType () {
        return limitType;
    }

    public void setLimitType (int limitType) {
        this.limitType = limitType;
        if (parent != null) {
            parent.setChanged (true, 34);
        }
    }

    public boolean isAssociatedWithYAxis () {
        return associatedWithYAxis;
    }

    public void setAssociatedWithYAxis (boolean associatedWithYAxis) {
        this.associatedWithYAxis = associatedWithYAxis;
        if (parent != null) {
            parent.setChanged (true, 34);
        }
    }

    public JCFillStyle getFillStyle () {
        if ((chartStyle == null) && chartStyleDefault)
            chartStyle = calcDefaultChartStyle ();
        return (chartStyle == null ? null : chartStyle.getFillStyle ());
    }

    public void setFillStyle (JCFillStyle fillStyle) {
        if (fillStyle == null) {
            chartStyle = null;
        }
        else {
            if (chartStyle == null)
                chartStyle = calcDefaultChartStyle ();

            if (chartStyle != null)
                chartStyle.setFillStyle (fillStyle);
        }
        chartStyleDefault = false;
        if (parent != null) {
            parent.setChanged (true, 34);
        }
    }

    public boolean isFillStyleDefault () {
        return chartStyleDefault;
    }

    public void setFillStyleDefault (boolean isDef) {
        if (chartStyleDefault == isDef) return;

        chartStyleDefault = isDef;
        if (isDef) {
            chartStyle = calcDefaultChartStyle ();
        }

        if (parent != null) {
            parent.setChanged (true, 34);
        }
    }

    public JCLineStyle getStartLineStyle () {
        return startLineStyle;
    }

    public void setStartLineStyle (JCLineStyle lineStyle) {
        startLineStyle = lineStyle;
        if (parent != null) {
            parent.setChanged (true, 34);
        }
    }

    public JCLineStyle getEndLineStyle () {
        return endLineStyle;
    }

    public void setEndLineStyle (JCLineStyle lineStyle) {
        endLineStyle = lineStyle;
        if (parent != null) {
            parent.setChanged (true, 34);
        }
    }

    public void setDrawJustBeforeData (boolean justBeforeData) {
        this.drawJustBeforeData = justBeforeData;
    }


    public boolean isDrawJustBeforeData () {
        return drawJustBeforeData;
    }

    @Override
    protected void adjustMinMax (MinMax minMax, boolean isVerticalAxis) {
        if ((minMax == null) || (parent == null)) return;

        calcValues ();

        if (axis == null) return;

        // polar and radar axes only take the vertical limits
        if (!isVerticalAxis && (axis.isPolar() || axis.isRadar())) return;

        boolean log = (isVerticalAxis == associatedWithYAxis) ? axis.isLogarithmic()
                : (oppositeAxis != null && oppositeAxis.isLogarithmic());
        boolean polar = area.isPolarRadar();
        double holeValue = getHoleValue();

        // polar and radar charts do not adjust limits
        boolean startList = !polar && associatedWithYAxis && checkValues (startValuesInternal, true, holeValue);
        boolean endList   = !polar && associatedWithYAxis && checkValues (endValuesInternal, false, holeValue);
        // A constant limit widens only the axis it belongs to: vertical with the y association, or
        // horizontal with the x association.
        boolean checkAxis  = !(isVerticalAxis ^ associatedWithYAxis);

        if (startList) {
            for (Point2D.Double pt: startValuesInternal) {
                if (pt != null && isValid (pt.getX(), holeValue) && isValid (pt.getY(), holeValue)) {
                    // Each valid list point widens both axes: y for the vertical axis and x for
                    // the horizontal one. This lets the axes cover the whole outline.
                    minMax.setMinMax (isVerticalAxis ? pt.getY() : pt.getX(), holeValue, log);
                }
            }
        }
        else {
            if (isValid (startValue, holeValue) && checkAxis) {
                minMax.setMinMax (startValue, holeValue, log);
            }
        }
        if (endList) {
            for (Point2D.Double pt: endValuesInternal) {
                if (pt != null && isValid (pt.getX(), holeValue) && isValid (pt.getY(), holeValue)) {
                    minMax.setMinMax (isVerticalAxis ? pt.getY() : pt.getX(), holeValue, log);
                }
            }
        }
        else {
            if (isValid (endValue, holeValue) && checkAxis) {
                minMax.setMinMax (endValue, holeValue, log);
            }
        }
    }


    private void calcValues () {
        if (parent == null) {
            return;
        }
        if ((chartStyle == null) && chartStyleDefault) {
            chartStyle = calcDefaultChartStyle ();
        }

        axis = associatedWithYAxis ?
            parent.getYAxis () : parent.getXAxis ();
        oppositeAxis = associatedWithYAxis ?
            parent.getXAxis () : parent.getYAxis ();
        if ((axis == null) || (oppositeAxis == null)) {
            return;
        }

        area = axis.getChartArea ();

        int type = parent.getChartType ();
        // polar or radar chart types
        boolean isPolarRadarType = (type == 3) || (type == 4);
        int numSpokes = isPolarRadarType ? ChartDataView.getNumRadarSpokes (parent) : 0;
        double min = axis.getMin();
        double max = axis.getMax();
        // On polar and radar charts the x limits are counted in spokes, so they are clamped to 0
        // through the spoke count instead of the axis range.
        if (isPolarRadarType && !associatedWithYAxis) {
            min = 0;
            max = numSpokes;
        }

        // The clamped copies keep the open defaults, such as plus or minus Double.MAX_VALUE,
        // inside the drawable range for the filled region.
        adjStartValue = JCNumberUtil.clamp (startValue, min, max);
        adjEndValue = JCNumberUtil.clamp (endValue, min, max);
    }

    public boolean isValidLimit (double limit, boolean start) {
        return isValidLimit (limit, getHoleValue(), start);
    }

    protected static boolean isValidLimit (double limit, double holeValue, boolean start) {
        if (start) {
            // When the hole value is -Double.MAX_VALUE it equals the "open start" value, so it
            // must not also be rejected as a hole, or an open start could never be used. Only
            // +Double.MAX_VALUE is rejected for a start, and the end side mirrors this.
            if (holeValue == -Double.MAX_VALUE) {
                return limit != Double.MAX_VALUE;
            }
            return (limit != holeValue) && (limit != Double.MAX_VALUE);
        }
        else {
            if (holeValue == Double.MAX_VALUE) {
                return limit != -Double.MAX_VALUE;
            }
            return (limit != holeValue) && (limit != -Double.MAX_VALUE);
        }
    }

    /**
    * Used to check the integrity of the point list values.  There should be at least 2 points in the list and
    * the x values should be increasing.
    */
    public static boolean checkValues (Point2D.Double[] values, boolean start, double holeValue) {
        if (values == null) return false;
        if (values.length < 2) return false;

        int count = 0;
        Point2D.Double pt = values[0];
        // A null first point is treated as a hole so it is simply not counted, and it does not
        // make the array fail.
        double prevX = pt == null ? holeValue : pt.getX();
        double prevY = pt == null ? holeValue : pt.getY();
        boolean prevValid = isValid (prevX, holeValue) && isValidLimit (prevY, holeValue, start);
        if (prevValid) count++;

        for (int i = 1; i < values.length; i++) {
            pt = values[i];
            if (pt == null) continue;

            double x = pt.getX();
            double y = pt.getY();
            if (!isValid (x, holeValue) || !isValidLimit (y, holeValue, start)) continue;

            count++;

            // Is the values[i] less than the previous one
            if (prevValid && prevX >= x) return false;

            prevX = x;
            prevValid = true;
        }

        // check if we have two or more..
        return count >= 2;
    }

    /**
    * This sorts the given array of values by their x value.
    */
    protected Point2D.Double[] sortArray (Point2D.Double[] values) {
        if (values == null) return null;
        if (values.length < 2) return values;

        Point2D.Double[] sortedData;

        sortedData = values.clone ();
        Arrays.sort (sortedData, new DataSortAscending ());

        return  sortedData;
    }

    protected int getValidPointIndex (Point[] points, boolean forward) {
        if (points == null || points.length == 0) return -1;

        int start = forward ? 0 : points.length - 1;
        int end = forward ? points.length : -1;
        int inc = forward ? 1 : -1;
        for (int i = start; i != end; i += inc) {
            if (points[i] != null) return i;
        }
        return -1;
    }

    protected Point[] transformLimitArray (Point2D.Double[] pts, double defaultLimit, boolean start) {
        if (pts == null) return null;

        boolean flat = !area.draw3D;
        boolean stepped = (limitType == LIMIT_TYPE_STEPPED);
        boolean doublePrecision = (parent != null) && parent.isUsingDoublePixels();
        int j = stepped ? 1 : 0;
        // In stepped mode index 0 is left empty for the leading edge point set by
        // processRectangular, and each input point can add a step corner plus itself, hence 2n+1
        // slots. Example: 3 points give 7 slots; unused trailing slots stay null, which every
        // reader of this array skips.
        Point[] points = new Point[stepped ? (2*pts.length + 1) : pts.length];

        double holeValue = getHoleValue();
        for (int i = 0; i < pts.length; i++) {
            Point2D.Double pt = pts[i];
            if (pt == null) continue;

            double x = pt.getX();
            double y = pt.getY();
            // Points with a hole or invalid x, or a limit the check rejects for this side, are
            // skipped here, which is the same rule checkValues applies, so their slots stay null.
            if (!isValid (x, holeValue) || !isValidLimit (y, holeValue, start)) continue;

            // A limit of plus or minus Double.MAX_VALUE can pass isValidLimit yet fail isValid. It
            // is replaced by the axis min or max passed in, so the region stays open to the edge
            // of the axis.
            if (!isValid(y, holeValue)) {
                y = defaultLimit;
            }

            // Use fastTransform* on points we know are non-null
            int xx, yy;
            if (doublePrecision) {
                xx = fastTransformDouble (x, oppositeAxis, flat);
                yy = fastTransformDouble (y, axis, flat);
            }
            else {
                xx = fastTransformInt (x, oppositeAxis, flat);
                yy = fastTransformInt (y, axis, flat);
            }

            boolean doAdd = true;

            // Step from the previously added point, if any
            if (stepped && (j > 1)) {
                Point ptPrev = points[j-1];
                // The step corner keeps the previous point's limit coordinate and takes the new
                // point's position along the opposite axis, so the outline moves along that axis
                // first and then changes limit. For a horizontal axis the pixel pair is swapped,
                // which is why xx goes into the y slot.
                points[j] = axis.i_vertical ? new Point(xx, ptPrev.y) : new Point(ptPrev.x, xx);
                j++;
                // When the new limit pixel equals the previous one, the corner already lands on
                // the new point, so the point itself is not added and no zero-length segment is
                // produced.
                doAdd = (yy != ptPrev.y);
            }
            if (doAdd) {
                points[j] = axis.i_vertical ? new Point(xx, yy) : new Point(yy, xx);
                j++;
            }
        }
        return points;
    }

    protected Point[] transformLimit (double limit, double adjustedLimit, Rectangle plotAreaRect) {
        boolean flat = !area.draw3D;
        int stepped = (limitType == LIMIT_TYPE_STEPPED) ? 1 : 0;
        // When the constant limit is a hole value, the value clamped to the axis range in
        // calcValues is drawn instead.
        int val = transform (isValid(limit, getHoleValue()) ? limit : adjustedLimit, axis, flat);
        // Stepped mode reserves one leading and one trailing slot, both left null here.
        // processRectangular may fill them to join the start and end outlines. Example: stepped
        // gives 4 slots with the two line ends at indexes 1 and 2.
        Point[] points = new Point[2 * (1 + stepped)];
        int i = stepped;
        if (axis.i_vertical) {
            points[i++] = new Point(plotAreaRect.x, val);
            // The extra pixel past width, and past height below, lets the boundary line and the
            // fill reach the last pixel row or column of the plot rect.
            points[i] = new Point(plotAreaRect.x + plotAreaRect.width + 1,   val);
        }
        else {
            points[i++] = new Point(val, plotAreaRect.y + plotAreaRect.height + 1);
            points[i] = new Point(val, plotAreaRect.y);
        }
        return points;
    }

    protected void draw (Graphics g, boolean isRect, boolean isRadar, boolean isWebbed, Rectangle plotAreaRect) {
        this.isRectangular = isRect;
        this.isRadar = isRadar;
        this.isWebbed = isWebbed;
        // Circular covers every shape that is not rectangular and not a webbed radar, so exactly
        // one process path is chosen.
        this.isCircular = !isRectangular && (!isRadar || !isWebbed);

        this.plotAreaRect = plotAreaRect;

        calcValues ();

        // If necessarry variables are null - bail-out
        if ((area == null) || (parent == null) || (axis == null)) {
            return;
        }

        boolean fromDefineShape = g instanceof DefineShape;
        // For DefineShape a child Graphics is used and then disposed, and any other Graphics gets
        // its previous clip back. Either way the threshold's clip never reaches later drawing.
        Graphics g2d = fromDefineShape ? g.create() : g;
        Shape previousClip = g2d.getClip();

        // Set clip
        Rectangle clipArea = drawJustBeforeData ? area.clipToEntirePlotRect() : area.clipForDrawing (0);
        g2d.clipRect (clipArea.x, clipArea.y, clipArea.width, clipArea.height);

        ProcessShape rshape = new RenderShape (g2d, g2d, parent.isUsingDoublePixels());
        rshape.setFillStyle (getFillStyle());
        processThreshold (rshape);

        if (fromDefineShape) {
            g2d.dispose();
        }
        else {
            g2d.setClip (previousClip);
        }
    }


    protected JCPickItem pick (Point pt) {
        calcValues ();

        // If necessary variables are null - bail-out
        if ((area == null) || (parent == null) || (axis == null) ||
                (isRectangular && (plotAreaRect == null)) || (pickFocus == 3)) {
            return null;
        }

        // Translate to local coordinates
        Point origin = area.getLocation();
        int transX = pt.x - origin.x;
        int transY = pt.y - origin.y;

        // The exclusive-or makes vertical true when the threshold's axis is not laid out in its
        // usual direction, for example when the chart is inverted.
        boolean vertical = associatedWithYAxis ^ axis.i_vertical;
        int focus = isRectangular ? pickFocus : 0;
        Picker picker = new Picker (transX, transY, focus);
        ProcessShape pshape = new PickShape (picker, false, vertical);
        pshape.setFillStyle (getFillStyle());
        processThreshold (pshape);
        JCPickItem item = null;
        // A pick counts only on a hit, where distance is 0 or below, and is not the nearest match.
        if (picker.distance <= 0) {
            item = new JCPickItem (this, area, 0);
        }

        return item;
    }

    /**
     * Processes the threshold according to the plot area's shape.
     */
    protected void processThreshold (ProcessShape rshape) {
        if (rshape == null) {
            return;
        }

        if (isRectangular) {
            processRectangular (rshape);
        }
        else if (isRadar && isWebbed) {
            processWebbed (rshape);
        }
        else if (isCircular) {
            processCircular (rshape);
        }
    }


    protected void processRectangular (ProcessShape rshape) {
        if (plotAreaRect == null) return;

        JCFillStyle fillStyle = getFillStyle();
        if ((fillStyle == null) && (startLineStyle == null) && (endLineStyle == null)) {
            return;
        }

        double holeValue = getHoleValue();
        // Limit lists are used only for y-associated thresholds. An x-associated threshold always
        // draws from its constant start and end values.
        boolean startList = associatedWithYAxis && checkValues (startValuesInternal, true, holeValue);
        boolean endList   = associatedWithYAxis && checkValues (endValuesInternal, false, holeValue);

        // Only bail if we have constant limits that don't define a region to draw
        if (!startList && !endList && (adjEndValue <= adjStartValue)) {
            return;
        }

        //
        // Fill the threshold region
        //

        Polygon polygon = new Polygon();
        // Start and End points.  If startList is used, then the axis' min is not used.  Likewise for the endList points.
        Point[] ptsStart = startList ? transformLimitArray(startValuesInternal, axis.getMin(), true) : transformLimit (startValue, adjStartValue, plotAreaRect);
        Point[] ptsEnd = endList ? transformLimitArray(endValuesInternal, axis.getMax(), false) : transformLimit (endValue, adjEndValue, plotAreaRect);

        // Encase the shape with line segments that exit the plot area rect so that
        // we get a filled area that exits the plot area rect infinitely.
        // This only needs to be done when using STEPPED
        if (limitType == LIMIT_TYPE_STEPPED) {
            // Get first valid index of each limit array that satisfies these constraints
            int s = getValidPointIndex (ptsStart, true);
            int e = getValidPointIndex (ptsEnd, true);

            // Force the horizontal line segments or vertical line segments to meet
            //  based on the super end points that exit the plot area rect
            if ((s >= 0) && (e >= 0)) {
                Point ptStart = ptsStart[s];
                Point ptEnd = ptsEnd[e];
                if (axis.i_vertical) {
                    if (ptStart.x > ptEnd.x) {
                        ptsStart[0] = new Point (ptEnd.x, ptStart.y);
                    }
                    else if (ptStart.x < ptEnd.x) {
                        ptsEnd[0] = new Point (ptStart.x, ptEnd.y);
                    }
                }
                else {
                    if (ptStart.y > ptEnd.y) {
                        ptsEnd[0] = new Point (ptEnd.x, ptStart.y);
                    }
                    else if (ptStart.y < ptEnd.y) {
                        ptsStart[0] = new Point (ptStart.x, ptEnd.y);
                    }
                }
            }

            // Get last valid index of each limit array that satisfies these constraints
            s = getValidPointIndex (ptsStart, false);
            e = getValidPointIndex (ptsEnd, false);

            // Force the horizontal line segments or vertical line segments to meet
            //  based on the super end points that exit the plot area rect
            if ((s >= 0) && (e >= 0)) {
                Point ptStart = ptsStart[s];
                Point ptEnd = ptsEnd[e];
                if (axis.i_vertical) {
                    if (ptStart.x > ptEnd.x) {
                        ptsEnd[e+1] = new Point (ptStart.x, ptEnd.y);
                    }
                    else if (ptStart.x < ptEnd.x) {
                        ptsStart[s+1] = new Point (ptEnd.x, ptStart.y);
                    }
                }
                else {
                    if (ptStart.y > ptEnd.y) {
                        ptsStart[s+1] = new Point (ptStart.x, ptEnd.y);
                    }
                    else if (ptStart.y < ptEnd.y) {
                        ptsEnd[e+1] = new Point (ptEnd.x, ptStart.y);
                    }
                }
            }

        }

        for (Point pt: ptsStart) {
            if (pt == null) continue;
            polygon.addPoint (pt.x, pt.y);
        }

        // The end outline is added in reverse so that start-forward plus end-backward traces the
        // region's boundary as one closed polygon rather than a self-crossing one.
        for (int i = ptsEnd.length - 1; i >= 0; i--) {
            if (ptsEnd[i] == null) continue;
            polygon.addPoint (ptsEnd[i].x, ptsEnd[i].y);
        }

        if (fillStyle != null) {
            // The fill anchor is set to the polygon's bounds only for this fill and is cleared
            // after it, so later fills using the same style are not anchored to this region.
            fillStyle.updateAnchorRect (polygon.getBounds());
            rshape.fillPolygon (polygon);
            fillStyle.updateAnchorRect (null);
        }

        //
        // Draw the threshold lines for limit lists and valid constant limits
        //

        if (startList || isValid (startValue, holeValue)) {
            processThresholdLine (rshape, ptsStart, true);
        }

        if (endList || isValid (endValue, holeValue)) {
            processThresholdLine (rshape, ptsEnd, false);
        }
    }


    protected void processCircular (ProcessShape rshape) {
        JCAxis xAxis = parent.getXAxis ();
        if (xAxis == null) {
            return;
        }

        JCFillStyle fillStyle = getFillStyle();
        if ((fillStyle == null) && (startLineStyle == null) && (endLineStyle == null)) {
            return;
        }

        rshape.setFillStyle (fillStyle);

        PolarAxisParams polarAxisParams = xAxis.polarAxisParams;
        // Round these guys to integers so drawing is cleaner and not blurry when trying
        // to draw the radius lines, bounding lines, etc
        double xCenter = Math.round (polarAxisParams.xCenter);
        double yCenter = Math.round (polarAxisParams.yCenter);
        double radius  = Math.round (polarAxisParams.radius);

        // POLAR
        // start or end is defining an arc; easy! - we know the radius lines to draw the segment
        if (associatedWithYAxis) {
            if (adjEndValue <= adjStartValue) {
                return;
            }

            Point ptStart = xAxis.toPixelPolar (0, adjStartValue, true);
            Point ptEnd   = xAxis.toPixelPolar (0, adjEndValue, true);
            if ((fillStyle != null) && (fillStyle.getPattern() != 0)) {
                rshape.fillArcRegion (ptStart, ptEnd, xCenter, yCenter);
            }

            double endRadius = ptEnd.distance (xCenter, yCenter);
            double startRadius = ptStart.distance (xCenter, yCenter);

            double holeValue = getHoleValue();
            // Consider a bounding line is "constant" if:
            //    1) the startValue/endValue is a valid value (sets the bounding line radius)
            //    2) the startValue/endValue sets a clamped the bounding line radius (adjStartValue/adjEndValue)
            if (isValid (startValue, holeValue) && (startValue == adjStartValue)) {
                processCircularBoundingLine (rshape, xAxis, startLineStyle, startRadius);
            }

            if (isValid (endValue, holeValue) && (endValue == adjEndValue)) {
                processCircularBoundingLine (rshape, xAxis, endLineStyle, endRadius);
            }
        }
        else {
            processCircularRegion (rshape, xAxis, fillStyle, xCenter, yCenter, radius);
        }
    }

    protected void processCircularRegion (ProcessShape rshape, JCAxis xAxis, JCFillStyle fillStyle, double xCenter, double yCenter, double radius) {
        Shape currentClip = null;

        if (isWebbed) {
            currentClip = rshape.getClip ();
            rshape.setClip (xAxis.createWebbedShape (radius, ChartDataView.getNumRadarSpokes (parent)));
        }

        // No region to draw and no associated radial lines (to draw or because it's associated w/y axis)
        if ((adjStartValue == adjEndValue) && (adjStartValue != startValue) && (adjEndValue != endValue)) {
            return;
        }

        //
        // Fill the threshold region
        //

        if (fillStyle != null) {
            double startAngle   = area.getAngleFromXValue (parent, adjStartValue, isRadar, 1);
            double endAngle     = area.getAngleFromXValue (parent, adjEndValue, isRadar, 1);
            double widthHeight  = 2 * radius;
            double arcAngle     = endAngle - startAngle;
            // This handles the case when the end angle > start angle and the axis is reversed
            if ((arcAngle < 0) ^ xAxis.isReversed()) {
                arcAngle += arcAngle < 0 ? 360 : -360;
            }

            if (rshape.isWithinClip()) {
                // Define the shape manually and then tell the fillStyle to use this shape
                double xCoord = xCenter - radius;
                double yCoord = yCenter - radius;
                fillStyle.updateAnchorRect (new Rectangle ((int) xCoord, (int) yCoord, (int) widthHeight, (int) widthHeight));
                rshape.fillArc (xCoord, yCoord, widthHeight, widthHeight, startAngle, arcAngle);
                fillStyle.updateAnchorRect (null);
            }
        }

        //
        // Draw the radial threshold lines
        //

        processRadialThresholdLine (rshape, xAxis, adjStartValue, true);
        processRadialThresholdLine (rshape, xAxis, adjEndValue, false);

        if (isWebbed) {
            rshape.setClip (currentClip);
        }
    }

    protected void processWebbed (ProcessShape rshape) {
        JCAxis xAxis = parent.getXAxis ();
        if (xAxis == null) {
            return;
        }

        JCFillStyle fillStyle = getFillStyle();
        if ((fillStyle == null) && (startLineStyle == null) && (endLineStyle == null)) {
            return;
        }

        rshape.setFillStyle (fillStyle);

        PolarAxisParams polarAxisParams = xAxis.polarAxisParams;
        // Round these guys to integers so drawing is cleaner and not blurry when trying
        // to draw the radius lines, bounding lines, etc
        double xCenter = Math.round (polarAxisParams.xCenter);
        double yCenter = Math.round (polarAxisParams.yCenter);
        double radius  = Math.rint (xAxis.polarAxisParams.radius);

        //
        // We're drawing a solid region or just radial line(s) (kinda easy)
        //

        int spokes = ChartDataView.getNumRadarSpokes (parent);
        if (spokes <= 0) {
            return;
        }

        double inc = JCChartUtil.getRadarAngle (2, spokes, 1, false);

        if (associatedWithYAxis) {
            // No region to draw and no associated radial lines (to draw or because it's associated w/y axis)
            if (adjEndValue <= adjStartValue) {
                return;
            }

            // Need to "fill" from the start points transformed using adjStartValue to the
            // finish points transformed using adjEndValue;
            Point ptFrom = xAxis.toPixelPolar (0, adjStartValue, true);
            Point ptTo   = xAxis.toPixelPolar (0, adjEndValue, true);

            double endRadius = ptTo.distance (xCenter, yCenter);
            double startRadius = ptFrom.distance (xCenter, yCenter);

            //
            // Fill the threshold region
            //

            // If there is a FillStyle, draw a bunch of trapezoids connecting all spokes
            // between the adjStartValue and adjEndValue as the fill
            if (fillStyle != null) {

                Point prevPtFrom = ptFrom;
                Point prevPtTo   = ptTo;
                // One more pass than there are spokes closes the web. The last pass goes back to
                // angle 0, and each trapezoid joins the previous spoke to the current one. The
                // first trapezoid starts from the points transformed with a = 0 and adjusted
                // values, so it has zero width.
                for (int i = 0; i < spokes + 1; i++) {
                    double a = (i == spokes) ? 0 : i * inc;
                    ptFrom = xAxis.toPixelPolar (a, startRadius, false);
                    ptTo   = xAxis.toPixelPolar (a, endRadius, false);

                    Polygon polygon = new Polygon();
                    polygon.addPoint (prevPtFrom.x, prevPtFrom.y);
                    polygon.addPoint (prevPtTo.x, prevPtTo.y);
                    polygon.addPoint (ptTo.x, ptTo.y);
                    polygon.addPoint (ptFrom.x, ptFrom.y);

                    rshape.fillOutlinePolygon (polygon, fillStyle.getColor());

                    prevPtFrom = ptFrom;
                    prevPtTo = ptTo;
                }
            }

            //
            // Draw the threshold lines if the limit is constant
            //

            double holeValue = getHoleValue();
            // Consider a bounding line is "constant" if:
            //    1) the startValue/endValue is a valid value (sets the bounding line radius)
            //    2) the startValue/endValue sets a clamped the bounding line radius (adjStartValue/adjEndValue)
            if (isValid (startValue, holeValue) && (startValue == adjStartValue)) {
                processWebLine (rshape, true, startRadius, spokes);
            }

            if (isValid (endValue, holeValue) && (endValue == adjEndValue)) {
                processWebLine (rshape, false, endRadius, spokes);
            }
        }
        else {
            processCircularRegion (rshape, xAxis, fillStyle, xCenter, yCenter, radius);
        }
    }

    protected void processThresholdLine (ProcessShape rshape, Point[] points, boolean start) {
        JCLineStyle lineStyle = start ? startLineStyle : endLineStyle;
        if ((lineStyle == null) || (points == null) || (points.length <= 1)) return;

        GeneralPath path = new GeneralPath ();
        int j = getValidPointIndex (points, true);
        if (j < 0) return;

        Point pt = points[j];
        path.moveTo (pt.x, pt.y);

        for (int i = j + 1; i < points.length; i++) {
            pt = points[i];
            if (pt == null) continue;
            path.lineTo (pt.x, pt.y);
        }

        rshape.setLineStyle (lineStyle);
        rshape.drawShape (path);
    }

    protected void processRadialThresholdLine (ProcessShape rshape, JCAxis xAxis, double value, boolean start) {
        JCLineStyle lineStyle = start ? startLineStyle : endLineStyle;
        if ((lineStyle == null) || (area == null)) {
            return;
        }

        PolarAxisParams polarAxisParams = xAxis.polarAxisParams;
        int xCenter = (int) Math.round (polarAxisParams.xCenter);
        int yCenter = (int) Math.round (polarAxisParams.yCenter);

        double a;
        if (isRadar) {
            // radar
            a = JCChartUtil.getRadarAngle (2, ChartDataView.getNumRadarSpokes (parent), value, false);
        }
        else {
            // polar
            a = JCChartUtil.convertAngle (area.getAngleUnit(), 2, value);
        }
        Point pt = xAxis.toPixelPolar (a, Math.round (polarAxisParams.radius), false);

        rshape.setLineStyle (lineStyle);
        rshape.drawShape (new Line2D.Double (xCenter, yCenter, pt.x, pt.y));
    }

    protected void processWebLine (ProcessShape rshape, boolean start, double radius, int spokes) {
        JCAxis xAxis = parent.getXAxis ();
        if (xAxis == null) {
            return;
        }

        JCLineStyle lineStyle = start ? startLineStyle : endLineStyle;
        if (lineStyle == null) {
            return;
        }

        GeneralPath path = xAxis.createWebbedShape (radius, spokes);
        rshape.setLineStyle (lineStyle);
        rshape.drawShape (path);
    }


    protected void processCircularBoundingLine (ProcessShape rshape, JCAxis xAxis, JCLineStyle lineStyle, double radius) {
        if (lineStyle == null) return;

        PolarAxisParams polarAxisParams = xAxis.polarAxisParams;

        double axisRadius = Math.round (polarAxisParams.radius);
        // The bounding radius comes from the clamped values, so it should lie within the plot
        // radius. Separate pixel rounding can put it just past the rounded plot radius, so it is
        // held to that radius; a negative radius throws.
        if (radius > axisRadius) {
            radius = axisRadius;
        }
        if ((radius < 0) || (radius > axisRadius)) {
            throw new IllegalArgumentException ("Bounding line radius must be between 0 and the plot area radius=" + axisRadius);
        }

        rshape.setLineStyle (lineStyle);
        rshape.drawCircle (Math.round (polarAxisParams.xCenter), Math.round (polarAxisParams.yCenter), radius);
    }

    /**
    * Sorts points by ascending x value, with null points last.
    */
    class DataSortAscending implements Comparator<Point2D.Double> {
        public int compare (Point2D.Double p1, Point2D.Double p2) {
            // Nulls sort last so the valid points lead the sorted copy. Two nulls compare as 1
            // either way, which Arrays.sort may detect as an inconsistent comparator.
            if (p1 == null) return 1;
            if (p2 == null) return -1;

            if (p1.x > p2.x) return 1;
            if (p1.x < p2.x) return -1;
            return 0;
        }
    }

}

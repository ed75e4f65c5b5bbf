package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Rendering classes base class.
 */
public abstract class ChartDraw extends TrackChange
        implements Drawable, Serializable {
    protected List<ChartDataViewSeries> seriesList = null;
    protected boolean inverted = false;
    /**
     * Y values exactly equal to this are holes in isHoleValue. financialClip reads the view's hole
     * value instead.
     */
    protected double holeValue = Double.MAX_VALUE;
    protected boolean fastUpdate = false;
    protected boolean cachePlotData = true;
    /**
     * financialClip dereferences both axes, while hasTimeExclusions tolerates a null X axis.
     */
    protected JCAxis xaxis              = null;
    protected JCAxis yaxis              = null;
    /**
     * Stays -1 until a non-null data view is set.
     */
    protected int chartType = -1;
    protected ChartDataView dataObject = null;
    protected JCChartArea chartArea = null;

    // number of visible data series in the data view
    protected int numActiveDataSeries;

    /* Controls whether drawing happens on the front plane of a 3D chart. */
    protected boolean drawFront = true;

    /* Controls whether pixel positions are computed as doubles instead of ints. */
    protected boolean usingDoublePixels = false;


    /**
     * Constructs a ChartDraw.
     */
    public ChartDraw() {
    }
    
    /**
     * Sets the chart data view this object draws, and picks up its chart area and chart type.
     */
    public void setDataView(ChartDataView dataObj) {
        // The chart area is cleared first so a previous view's area never survives. A null view
        // leaves both null, but chartType keeps its old value.
        dataObject = dataObj;
        chartArea = null;

        if (dataObject != null) {
            JCChart chart = dataObject.getParent();
            if (chart != null) {
                chartArea = chart.getChartArea();
            }

            chartType = dataObject.getChartType();
        }
    }

    /**
     * Constructs a ChartDraw.
     * @param dataObj the associated chart data view
     */
    public ChartDraw(ChartDataView dataObj) {
        setDataView(dataObj);
    }

    /**
     * Make a draw object corresponding to a chart data view and attach
     * the data view to it.
     * If for some reason it can't be
     * made an exception is thrown so that the chart area
     * maintains integrity.
     * @param cv the ChartDataView to construct a ChartDraw for.
     * @return the ChartDraw for this ChartDataView.
     */
    public static ChartDraw makeDrawObject(ChartDataView cv) {
        // A null view yields null rather than an exception.
        if (cv == null) return null;

        int cType = cv.getChartType();
        ChartDraw ray;
        
        try {
            // An out-of-range chart type throws here and ends up in the catch below. So does a
            // null class name, a missing class or a failed cast.
            String clName = drawables[cType];
            
            if (cType == 0) {
                // plot charts may use the general path drawable instead
                JCPlotChartFormat f = (JCPlotChartFormat) cv.getChartFormat(0);
                if (f.isGeneralPathPlotUsed()) {
                    clName = generalPathPlotDrawable;
                }
            }
            
            // Reflection needs a public no-argument constructor. The view is attached afterwards
            // by setDataView, not through the constructor.
            ray = (ChartDraw) Class.forName(clName).newInstance();
        }
        catch (Throwable t) {
            if (cv.chart != null) {
                cv.chart.getErrorLog().logErrorMessage("makeDrawObject", t);
            }
            // Any failure becomes a RuntimeException, so the caller never receives a half-made
            // drawable. The cause is only logged when the view has a chart.
            throw new RuntimeException("Could not find a drawable for chart type " + cType);
        }

        if (ray != null) ray.setDataView(cv);

        return ray;
    }
    
    /**
     * Sets the name of the drawable for the given chart type.
     */
    public static void setDrawClass(int chartType, String className) {
        // This writes into the shared static array, so it changes the drawable for every later
        // makeDrawObject call. The chart type must be a valid index or
        // ArrayIndexOutOfBoundsException is thrown.
        drawables[chartType] = className;
    }
    
    /**
     * Returns the name of the drawable for the given chart type.
     */
    public static String getDrawClass(int chartType) {
        return drawables[chartType];
    }
    
    /**
     * Initializes the drawables array.
     * @param d the array to set.
     */
    static public void setDrawables(String[] d) {
        // make sure that the pre-existing chart types are all covered
        if (d.length <= 13) {
            // At least 14 entries are required, one for each built-in chart type 0 through 13. A
            // 13-element array is rejected.
            throw new IllegalArgumentException(
                    "Array too small " + "for pre-existing chart types");
        } 

        // The array is stored as given, not copied, so later edits by the caller take effect here.
        drawables = d;
    }

    /**
     * Return the drawables used by makeDrawObject.
     * @return an array of classnames for the drawables.
     */
    static public String[] getDrawables() {
        // Returns the live array; changes made to it affect makeDrawObject.
        return drawables;
    }

    /**
     * Recalculates the drawing state.
     */
    public void recalc() { chartDrawRecalc(); }

    /**
     * Counts the visible series and updates the pixel and front-plane settings.
     */
    protected void chartDrawRecalc() {
        // count the active data series so we can set the stacking field
        numActiveDataSeries = 0;
        // dataObject must be set before recalc. With no series this returns early, with
        // numActiveDataSeries at 0 and usingDoublePixels and drawFront left at their previous
        // values.
        List<ChartDataViewSeries> sel = dataObject.getSeries();
        if (sel == null || sel.size() == 0) return;
        for (ChartDataViewSeries cds : sel) {
            // count only series that can be plotted
            if (cds.isVisible()) {
                numActiveDataSeries++;
            }
        }

        usingDoublePixels = dataObject.isUsingDoublePixels();

        // we should only draw the front parts of bars/areas in these conditions
        // - not in 2D
        // - all 3D line/bar chart types (these do their own front/back mgt)
        // - all 3D bar/area chart types if front plane is used
        this.drawFront = (chartArea == null) ||
            !chartArea.getDraw3D() || dataObject.is3DChartType() ||
            (dataObject.getXAxis().frontPlane && dataObject.getYAxis().frontPlane && dataObject.getDrawFrontPlane());
    }

    /** Classes needing to reference their own coordinates must override this. */
    public void recalc(int width, int height) { }

    /** Does nothing by default. */
    public void draw(Graphics gr, int w, int h) { }
    
    /**
     * Returns the line color to draw based on the data point. The line
     * color may depend on the previous and current X and Y values. If 
     * the color handler returns null then the color of the active line style
     * for the series is used. If no color handler is specified this method
     * returns null.
     *
     * @param xm value of the X value before current data point
     * @param ym value of the Y value before current data point
     * @param x value of the current data point's X value
     * @param y value of the current data point's Y value
     * @param currLine the current line style for the current series
     */
    protected Color getLineColor(double xm, double ym, double x, double y, JCLineStyle  currLine) {
        Color color = null;
        // With no color handler the result is null even though currLine is supplied. currLine is
        // only read, and must then be non-null, when the handler returns null.
        JCDrawableColorHandler handler = (dataObject == null) ? null : dataObject.getColorHandler();

        if (handler != null) {
            color = handler.getColor(xm, ym, x, y);
            
            // fall back on pre defined line color
            if (color == null) color = currLine.getColor();
        }  

        return color;
    }

    /**
     * Returns the symbol color for a data point. If no color handler is
     * specified this method returns null.
     *
     * @param x value of the current data point's X value
     * @param y value of the current data point's Y value
     */
    protected Color getSymbolColor(double x, double y) {
        Color color = null;
        JCDrawableColorHandler handler = (dataObject == null) ? null : dataObject.getColorHandler();

        if (handler != null) {
            color = handler.getColor(x, y);
        }

        return color;
    }

    public void setChanged(boolean v, int transientBits) {
        // When the object ends up unchanged, the data view's flag is cleared too, without
        // propagating further from the view.
        super.setChanged(v, transientBits);
        if (!changed && dataObject != null) {
            dataObject.setChanged(false, 0, false);
        }
    }

    /**
     * Mark this object as changed.
     */
    public void setChanged(boolean v, int transientBits, boolean propagate) {
        // Without propagation only the flag is set, and the superclass handling of transientBits
        // is skipped.
        if (propagate) {
            setChanged(v, transientBits);
        }
        else {
            changed = v;
            if (!changed && dataObject != null) {
                dataObject.setChanged(false, 0, false);
            }
        }
    }
    
    /**
     * This function calculates the transient data, such as trend lines, error bars, and
     * stacking data, and stores them into transient fields.
     */
    protected void calcTransientData() {
        // by default, we don't have any transient data to calculate
    }

    /** By default, clicking on a ChartDraw does nothing. */
    public JCDataIndex pick(Point p, int which) { return null; }
    
    /** By default, clicking in a Series does the same as clicking on a ChartDraw. */
    public JCDataIndex pickSeries(Point p, int seriesPick) { return pick(p, seriesPick); }
    
    /** By default, clicking on a ChartDraw does nothing. */
    public Point unpick(int x, int y) { return null; }

    public Point calcDataIndexPosition(JCChartLabel chartLbl, JCDataIndex index, int position) {
        return null;
    }

    /** Called by the parent of the entity being edited. */
    void startEdit(JCDataIndex index) { }

    /** Called by the parent of the entity being edited. */
    void showEdit(JCDataIndex index, int mouseX, int mouseY) { }

    /** Called by the parent of the entity being edited. */
    int endEdit(JCDataIndex index, int mouseX, int mouseY) { return -1; }

    public int getNumSeriesPerData() { return NUM_SERIES_PER_DATA; }

    /** Returns true if the point is a hole in the data based on the hole value. */
    protected boolean isHoleValue(double testY, boolean isLogPlot) {        
        // On a log axis zero and negative values have no logarithm, so they count as holes. For
        // example, testY = 0 on a log plot returns true.
        return testY == holeValue || (isLogPlot && testY <= 0.);
    }

    /** Method of doing data clustering. */
    protected AxisHandler.ClusterAdjustment getClusterAdjustment(double first, double second) {
        // Equal inputs, and any comparison involving NaN, give NONE.
        if (first < second)
            return AxisHandler.ClusterAdjustment.LEFT;
        else if (first > second)
            return AxisHandler.ClusterAdjustment.RIGHT;
        
        return AxisHandler.ClusterAdjustment.NONE;
    }

    /** Returns the distance from a point to the line between two pixel positions. */
    protected double calcDistanceToLine(Point2D.Double p, int src_x, int src_y, int dest_x,
    		int dest_y, int delta) {
        double dist;
    	// delta 1 measures along one axis only, as the gap between the point and the nearer
    	// endpoint. Example: src_x 10, dest_x 30 and the point at 18 give min(8, 12) = 8.
    	switch (delta) {
            case 1:
                double pVal = inverted ? p.getY() : p.getX();
                double srcDist = Math.abs(src_x - pVal);
                double destDist = Math.abs(dest_x - pVal);
                dist = Math.min(srcDist, destDist);
                break;
            default:
                Point2D.Double src, dest;
                // The endpoints arrive in unswapped order, so for an inverted chart they are
                // swapped to match the point's coordinates.
                if (inverted) {
                    src = new Point2D.Double(src_y, src_x);
                    dest = new Point2D.Double(dest_y, dest_x);
                }
                else {
                    src = new Point2D.Double(src_x, src_y);
                    dest = new Point2D.Double(dest_x, dest_y);
                }
                dist = JCChartUtil.getDistanceToVector(src, dest, p);
                break;
    	}

	return dist;
    }

    /**
     * Clip the financial data to the given ranges and store the two
     * resulting points into the point list.
     */
    protected void financialClip(double open, double high, double close, double low,
        MinMax xRange, MinMax yRange,
        PlotPoint [] ptList, boolean swapCoords, boolean clipTicks) {
        double minX = xRange.min;
        double maxX = xRange.max;
        double minY = yRange.min;
        double maxY = yRange.max;

        boolean markTrue = true;
        boolean closeMarkTrue = true;

        // This uses the view's hole value, not the holeValue field, which this local hides.
        double holeValue = dataObject.getHoleValue();

        // omit only if any values are hole values
        if (high == holeValue ||
            open == holeValue || low == holeValue || close == holeValue ) {
            return;
        }

        // only continue if open equals close or high equals low
        int openCloseOverlap = (open == close) ? 1 : 0;
        int highLowOverlap = (high == low) ? 1 : 0;

        if (!(openCloseOverlap != 0 || highLowOverlap != 0)) {
            return;
        }

        // If both Y ends are off the same side, nothing is stored. The exception is a horizontal
        // segment with clipTicks set, which is clamped onto the edge below.
        if ((high < minY && low < minY) ||
            (high > maxY && low > maxY)) {
            if (highLowOverlap == 0 || !clipTicks) {
                return;  // entire column out of bounds
            }
        }

        // A clamped end is stored with drawPoint false. Example: open = close = 5, high 120, low
        // -10 and a Y range of 0 to 100 give (5, 100) and (5, 0), both unmarked.
        if (high < minY) {
            high = minY;
            markTrue = false;
        }
        else if (high > maxY) {
            high = maxY;
            markTrue = false;
        }
        if (low < minY) {
            low = minY;
            closeMarkTrue = false;
        }
        else if (low > maxY) {
            low = maxY;
            closeMarkTrue = false;
        }

        if ((open < minX && close < minX) ||
            (open > maxX && close > maxX)) {
            return;  // entire column out of bounds
        }

        if (open < minX) {
            open = minX;
            markTrue = false;
        }
        else if (open > maxX) {
            open = maxX;
            markTrue = false;
        }
        if (close < minX) {
            close = minX;
            closeMarkTrue = false;
        }
        else if (close > maxX) {
            close = maxX;
            closeMarkTrue = false;
        }

        // Entries are only written on this path; every early return leaves ptList as it was.
        addClippedPoint(ptList, 0, open, high, this.xaxis, this.yaxis, swapCoords, markTrue);
        addClippedPoint(ptList, 1, close, low, this.xaxis, this.yaxis, swapCoords, closeMarkTrue);
    }

    /**
     * Stores the pixel position of a clipped point into the point list.
     * Nothing is stored for polar/radar axes.
     * @param index which point in the list to set
     * @param xn the X value for the new point.
     * @param yn the Y value for the new point.
     * @param xAxis the XAxis
     * @param yAxis the YAxis
     * @param swapCoords true if order should be [y, x] instead of [x, y].
     * @param drawPoint true if this is a draw point
     */
    protected void addClippedPoint(PlotPoint [] pts, int index, double xn, double yn,
        JCAxis xAxis, JCAxis yAxis, boolean swapCoords, boolean drawPoint) {
        // Polar and radar axes leave the point untouched, including its valid flag.
        if (xAxis.isPolarRadar() || yAxis.isPolarRadar()) {
            return;
        }
        // pts[index] must already hold a PlotPoint, which is filled in place.
        PlotPoint pt = pts[index];
        // With swapCoords the Y axis supplies the horizontal pixel and the X axis the vertical
        // one.
        if (swapCoords) {
            if (usingDoublePixels) {
                pt.px = yAxis.toPixelDouble(yn, drawFront);
                pt.py = xAxis.toPixelDouble(xn, drawFront);
            }
            else {
                pt.px = yAxis.toPixel(yn, drawFront);
                pt.py = xAxis.toPixel(xn, drawFront);
            }
        }
        else {
            if (usingDoublePixels) {
                pt.px = xAxis.toPixelDouble(xn, drawFront);
                pt.py = yAxis.toPixelDouble(yn, drawFront);
            }
            else {
                pt.px = xAxis.toPixel(xn, drawFront);
                pt.py = yAxis.toPixel(yn, drawFront);
            }
        }
        pt.drawPoint = drawPoint;
        pt.valid = true;
    }

    /**
     * Returns TROUGH_DRAWN when the trough outline was finished here, or FINISH_TROUGH_LATER when
     * finishDrawYAxisTroughGrid must complete it. Otherwise it returns TROUGH_NOT_DRAWN. The stack
     * that decides the direction is xStack, or yStack when inverted.
     */
    protected int tryDrawYAxisTroughGrid(Graphics gr, int xStack, int yStack,
        JCAxis yAx, int prevY, int currY) {

        int deferredTroughStatus = TROUGH_NOT_DRAWN;
        if ((!inverted && xStack > 0) || (inverted && yStack > 0)) {
            if (prevY > yAx.linePosition()) {
                // The grid depends on axis visibility, but the outline below is drawn regardless.
                if (yAx.isVisible() && yAx.gridVisible) {
                    yAx.drawGridInTrough(gr, Double.MAX_VALUE, Double.MAX_VALUE);
                }
                yAx.postDrawOutlineTrough(gr, 3);
                deferredTroughStatus = TROUGH_DRAWN;
            }
            else if (currY > yAx.linePosition()) {
                if (yAx.isVisible() && yAx.gridVisible) {
                    yAx.drawGridInTrough(gr, Double.MAX_VALUE, Double.MAX_VALUE);
                }
                // Only the grid is drawn here; the outline is left for finishDrawYAxisTroughGrid.
                deferredTroughStatus = FINISH_TROUGH_LATER;
            }
        }
        else {
            if (currY < yAx.linePosition()) {
                if (yAx.isVisible() && yAx.gridVisible) {
                    yAx.drawGridInTrough(gr, Double.MAX_VALUE, Double.MAX_VALUE);
                }
                yAx.postDrawOutlineTrough(gr, 3);
                deferredTroughStatus = TROUGH_DRAWN;
            }
            else if (prevY < yAx.linePosition()) {
                if (yAx.isVisible() && yAx.gridVisible) {
                    yAx.drawGridInTrough(gr, Double.MAX_VALUE, Double.MAX_VALUE);
                }
                deferredTroughStatus = FINISH_TROUGH_LATER;
            }
        }
        return deferredTroughStatus;
    }

    protected void finishDrawYAxisTroughGrid(Graphics gr, int xStack, int yStack,
        JCAxis yAx, boolean stacking100, double currY, double pointY) {
        // These four cases pick the side. One side draws the grid from the lowest value up to the
        // smaller of currY and pointY, with outline part 2. The other draws from the larger of the
        // two upward, with part 1. The 100 percent cases reverse the sign test of the plain cases.
        if ((!inverted && !stacking100 && yStack >= 0) ||
            (!inverted && stacking100 && yStack < 0) ||
            (inverted && !stacking100 && xStack < 0) ||
            (inverted && stacking100 && xStack >= 0)) {
            if (yAx.isVisible() && yAx.gridVisible) {
                yAx.drawGridInTrough(gr, -Double.MAX_VALUE, Math.min(currY, pointY));
            }
            yAx.postDrawOutlineTrough(gr, 2);
        }
        else {
            if (yAx.isVisible() && yAx.gridVisible) {
                yAx.drawGridInTrough(gr, Math.max(pointY, currY), Double.MAX_VALUE);
            }
            yAx.postDrawOutlineTrough(gr, 1);
        }
    }

    /**
     * Return the end index.
     */
    protected int drawXAxisTroughGrid(Graphics gr,
        int xStack, int yStack, JCAxis xAx, boolean stacking100, double pointX,
        int prevX, int currX, double currY, double pointY,
        double[] xValues, int currIndex, int xIncrement, JCLineStyle gridStyle) {

        // Returns the index of the first X value not drawn, so a later call can continue from
        // there. It may be -1 or xValues.length once the run is used up.
        int numberOfBars = xValues.length;

        boolean overBoundary = isDrawOverBar(inverted, stacking100,
            yStack, xStack, pointX, pointY, currY);

        int startPixelX, endPixelX;

        // For a positive stack the pixel window runs from prevX to currX; otherwise it runs the
        // other way.
        if ((!inverted && xStack > 0) || (inverted && yStack > 0)) {
            startPixelX = prevX;
            endPixelX = currX;
        }
        else {
            startPixelX = currX;
            endPixelX = prevX;
        }

        // Walking forward (xIncrement 1), the run ends at the axis minimum; walking backward, it
        // ends at the maximum. Reaching that value also closes the outline.
        double endLimit;
        if (xIncrement == 1) {
            endLimit = xAx.getMin();
        }
        else {
            endLimit = xAx.getMax();
        }

        // Leading Double.MAX_VALUE entries mark skipped values and are stepped over.
        while (currIndex >= 0 && currIndex < numberOfBars && xValues[currIndex] == Double.MAX_VALUE) {
            currIndex += xIncrement;
        }

        // If the grid style cannot be applied, grid lines are skipped but outlines are still
        // drawn.
        boolean startedDrawing = gridStyle.updateGraphics(gr);
        if ((!inverted && xStack > 0) || (inverted && yStack > 0)) {

            while (currIndex >= 0 && currIndex < numberOfBars &&
                (xAx.toPixel(xValues[currIndex], drawFront) <= (overBoundary ? startPixelX : endPixelX))) {

                if (startedDrawing) {
                    xAx.drawGridLineInTrough(gr, gridStyle, xValues[currIndex]);
                }

                if (xValues[currIndex] == endLimit) {
                    // The grid style is taken off while the outline is drawn and restored for the
                    // remaining lines.
                    gridStyle.resetGraphics(gr);
                    if (xIncrement == 1) {
                        xAx.postDrawOutlineTrough(gr, 1);
                    }
                    else {
                        xAx.postDrawOutlineTrough(gr, 2);
                    }
                    gridStyle.updateGraphics(gr);
                }

                currIndex += xIncrement;
            }
        }
        else {
            while (currIndex >= 0 && currIndex < numberOfBars &&
                (xAx.toPixel(xValues[currIndex], drawFront) > (overBoundary ? startPixelX : endPixelX))) {

                if (startedDrawing) {
                    xAx.drawGridLineInTrough(gr, gridStyle, xValues[currIndex]);
                }

                if (xValues[currIndex] == endLimit) {
                    gridStyle.resetGraphics(gr);
                    if (xIncrement == 1) {
                        xAx.postDrawOutlineTrough(gr, 1);
                    }
                    else {
                        xAx.postDrawOutlineTrough(gr, 2);
                    }
                    gridStyle.updateGraphics(gr);
                }

                currIndex += xIncrement;
            }
        }
        // The graphics are always restored, even when no line was drawn.
        gridStyle.resetGraphics(gr);
        return currIndex;
    }

    /**
     * True when barValue is at or beyond both currY and pointX. The direction is upward in the
     * first group of cases and downward otherwise, and equal values count.
     */
    protected boolean isDrawOverBar(boolean isInverted, boolean stacking100, int xStack, int yStack,
        double barValue, double currY, double pointX) {
        if ((!isInverted && !stacking100 && xStack <= 0) ||
            (!isInverted && stacking100 && xStack > 0) ||
            (isInverted && !stacking100 && yStack > 0) ||
            (isInverted && stacking100 && yStack <= 0)) {
            if (barValue >= currY && barValue >= pointX) {
                return true;
            }
        }
        else if (barValue <= currY && barValue <= pointX) {
            return true;
        }
        return false;
    }

    /**
     * True when the last point is ignored or there is no bar front. Otherwise true only when both
     * edges of the bar front lie between xStack and yStack. Example: front x 20 and width 30 span
     * 20 to 50, which is inside stacks 10 and 60 but not inside 10 and 40.
     */
    protected boolean isDrawFinalGridAndTrough(BarPoint currPt, boolean ignoreLastPoint,
        boolean start100, int xStack, int yStack) {
        if (ignoreLastPoint) {
            return true;
        }
        else if (currPt != null && currPt.front != null) {
            int extent;
            int origin;
            // With start100 the vertical extent is checked, otherwise the horizontal one.
            if (start100) {
                extent = currPt.front.y + currPt.front.height;
                origin = currPt.front.y;
            }
            else {
                origin = currPt.front.x;
                extent = currPt.front.x + currPt.front.width;
            }
            int maxStack = Math.max(xStack, yStack);
            int minStack = Math.min(xStack, yStack);
            return (origin <= maxStack && extent <= maxStack) && (origin >= minStack && extent >= minStack);
        }
        return true;
    }

    /**
     * Draws the grid lines from currIndex to the end of values, then closes the outlines. Unlike
     * the grid lines, the outlines do not depend on axis visibility.
     */
    protected void finalDrawAxisTroughGrid(Graphics gr, JCAxis drawAx, JCAxis drawAxOrtho, boolean start100,
        boolean omitVerticalGrid, double[] values, int currIndex, int xIncrement, JCLineStyle gridStyle) {
        int numberOfBars = values.length;
        // omitVerticalGrid suppresses both the orthogonal grid and its outline part 3.
        if (!omitVerticalGrid && drawAxOrtho.isVisible() && drawAxOrtho.gridVisible) {
            drawAxOrtho.drawGridInTrough(gr, Double.MAX_VALUE, Double.MAX_VALUE);
        }

        if (drawAx.isVisible() && drawAx.gridVisible) {
            boolean startedDrawing = gridStyle.updateGraphics(gr);
            while (currIndex >= 0 && currIndex < numberOfBars && values[currIndex] == Double.MAX_VALUE) {
                currIndex += xIncrement;
            }

            while (currIndex >= 0 && currIndex < numberOfBars) {
                if (startedDrawing) {
                    drawAx.drawGridLineInTrough(gr, gridStyle, values[currIndex]);
                }
                currIndex += xIncrement;
            }
            gridStyle.resetGraphics(gr);
        }
        
        if (!omitVerticalGrid) {
            drawAxOrtho.postDrawOutlineTrough(gr, 3);
        }
        
        if (!start100) {
            drawAx.postDrawOutlineTrough(gr, 2);
        }
        else {
            drawAx.postDrawOutlineTrough(gr, 1);
        }
    }

    public boolean isDrawingOnFront() { return drawFront; }

    /**
     * Returns true if the X axis has time exclusions.
     */
    protected boolean hasTimeExclusions() {
        // False when no X axis is set.
        return (xaxis != null && xaxis.hasTimeExclusions());
    }
    
    /**
     * This method ensures that if the user specifies a time unit for the 
     * x axis, and sets the time base to be something smaller than that unit,
     * the time base is rounded down so that all points will be correctly 
     * rendered. Returns false if this change has been made.
     */
    protected boolean checkTimeBase() {
        boolean timeBaseOk = true;
        if (hasTimeExclusions()) {
            Date timeBase = xaxis.getTimeBase();
            long timeUnit = xaxis.getTimeUnit();
            
            // Calendar.getInstance uses the default time zone, so the checks below are in local
            // time.
            Calendar cal = Calendar.getInstance();
            cal.setTime(timeBase);
            // These are one day, one hour and one minute in milliseconds. Any other unit is not
            // checked and counts as valid.
            if (timeUnit == 86400000L) {
                timeBaseOk = (cal.get(Calendar.HOUR_OF_DAY) == 0 &&
                    cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.SECOND) == 0);
            }
            else if (timeUnit == 3600000L) {
                timeBaseOk = (cal.get(Calendar.MINUTE) == 0 &&
                    cal.get(Calendar.SECOND) == 0);
            }
            else if (timeUnit == 60000L) {
                timeBaseOk = (cal.get(Calendar.SECOND) == 0);
            }
            
            // A misaligned base is rounded and reported, and false is returned.
            if (!timeBaseOk) {
                xaxis.getAnnotationHandler().getDateFormatter().
                    roundTime(timeBase, timeUnit, JCChartDateFormat.AdjustType.ZERO);
                
                // chartArea must be non-null at this point.
                JCChart chart = (JCChart) chartArea.getParent();
                if (chart != null) {
                    chart.getErrorLog().logErrorMessage("Time base has been rounded " +
                        "down to the current time unit.");
                }
            }
        }
        
        return timeBaseOk;
    }
    
    /**
     * Each Point is copied rather than shared. A null element throws NullPointerException.
     */
    protected Point[] copyPointArray(Point[] input) {
        if (input == null) return null;

        int len = input.length;
        Point[] output = new Point[len];
        for (int i = 0; i < len; i++) {
            output[i] = new Point(input[i].x, input[i].y);
        }

        return output;
    }

    /**
     * Only the first corner is shifted. Example: (5, 5) with xTrans 2 and yTrans -1 becomes (7,
     * 4). origCorners must be non-null, and an empty array gives an empty result.
     */
    protected Point[] getTranslatedPoints(Point[] origCorners, int xTrans, int yTrans) {
        Point[] corners = new Point[origCorners.length];

        if (origCorners.length > 0) {
            // first point is translated
            corners[0] = new Point(origCorners[0].x + xTrans, origCorners[0].y + yTrans);

            // others are not translated
            for (int i = 1; i < corners.length; i++) {
                corners[i] = new Point(origCorners[i].x, origCorners[i].y);
            }
        }

        return corners;
    }
    
    public static final int NUM_SERIES_PER_DATA = 1;

    /**
     * These are the results of tryDrawYAxisTroughGrid.
     */
    static final int TROUGH_NOT_DRAWN = 0;
    static final int TROUGH_DRAWN = 1;
    static final int FINISH_TROUGH_LATER = 2;

    /** Class names of the drawables, indexed by chart type. */
    public static String[] drawables = {
        "com.klg.jclass.chart.FastPlotChartDraw",
        "com.klg.jclass.chart.FastPlotChartDraw",
        "com.klg.jclass.chart.PolarChartDraw",
        "com.klg.jclass.chart.RadarChartDraw",
        "com.klg.jclass.chart.AreaRadarChartDraw",
        "com.klg.jclass.chart.FastHiloChartDraw",
        "com.klg.jclass.chart.FastHLOCChartDraw",
        "com.klg.jclass.chart.FastCandleChartDraw",
        "com.klg.jclass.chart.AreaChartDraw",
        "com.klg.jclass.chart.BarChartDraw",
        "com.klg.jclass.chart.SBarChartDraw",
        "com.klg.jclass.chart.PieChartDraw",
        "com.klg.jclass.chart.SAreaChartDraw",
        "com.klg.jclass.chart.TimeLineChartDraw",
    };
    
    /** The general path plot drawable.  */
    public static String generalPathPlotDrawable = "com.klg.jclass.chart.GeneralPathPlotChartDraw";
    
    /** 
     * Basic margin in pixels.
     */
        public static final int BASE_MARGIN = 10;
}

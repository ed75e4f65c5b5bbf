/*
 * Builds and draws the filled polygons of an area chart, one list of polygons per series of a data
 * view. recalc converts each series' x values and calculated y values into pixel polygons and
 * stores them in polyList. It starts a new polygon where the values cross the y origin, where hole
 * state changes, or where points run off one side of the x axis. processPlotData walks those
 * polygons and hands each one to a ProcessShape, so drawing, picking and image-map output all
 * share one traversal. A pass of recalc over all series must first size polyList, because
 * processPlotData returns when it is null. The startEdit, showEdit and endEdit methods keep prev,
 * next, last and r between calls while a point is dragged.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Implement the drawing code for an area chart.
 */
public class AreaChartDraw
extends ChartDraw {

    protected Point firstLast           = null; 
    /**
     * Copies of the data view's x and y limits, filled by getDataBounds; computePrev and
     * computeNext test neighbouring points against them to find visible ones.
     */
    protected MinMax xlim               = null; 
    protected MinMax ylim               = null; 
    /**
     * Index, within the current series' vector, of the polygon being built; createNewPolygon
     * appends to the vector and increments it so that elementAt(polyNum) returns the new polygon.
     */
    protected int polyNum               = 0;                       
    /**
     * The data coordinates, array index and hole state of the previous processed point; polygons
     * that split are closed and reopened at this point.
     */
    protected DoubleCoord lastValidPoint = null;
    protected int indexLastValidPoint   = -1;
    protected boolean lastValidYHole   = false;
    /**
     * The y data value that separates polygons above the origin from those below; baseValue is its
     * pixel position and gives the bottom edge of each polygon.
     */
    protected double origin             = 0;
    protected int baseValue             = -1;
    /**
     * Set by clipAreaPolygon when two successive points lie off the same side of the x axis; the
     * recalc loop then waits for a point inside the axis range and reopens the polygon from
     * lastValidPoint.
     */
    protected boolean outConditionDetected = false;
    protected JCAreaChartFormat areaFormat       = null;

    /**
     * One vector per series, indexed like seriesList; a null entry marks a series that was skipped
     * or released, and a null element marks an empty final polygon.
     */
    protected Vector<AreaPolygon>[] polyList     = null;
    protected int[] polyAboveBaseLine   = null;
    protected int[] polyAboveTopLine    = null;
    protected int[] polyBelowBaseLine   = null;
    protected int[] polyBelowBottomLine = null;


    /**
     * Edit-time screen points: prev and next are the visible neighbours of the dragged point, last
     * is its dragged position, and r is the drawing area whose x and y offsets turn pixels into
     * screen coordinates.
     */
    Point prev    = null;
    Point next    = null;
    Point last = null;
    Rectangle r = null;

    /**
     * Recalculates the area polygons of all series.
     */
    @Override
    public void recalc() {
        // Indices of -1 request a full pass over every series.
        recalc(-1, -1, -1);
    }

    /**
     * Calculate only those parts that need to be updated.
     *
     * @param startPoint First point of new data. 
     * @param endPoint   Last point of new data.
     */
    @Override
    public void recalc(int startPoint, int endPoint) {
        recalc(startPoint, endPoint, -1);
    }

    /**
     * Recalculates the area polygons, optionally only for new data or a single series.
     *
     * @param startPoint First point of new data. 
     * @param endPoint   Last point of new data.
     * @param seriesIdx  Index of a single series whose polygon to calculate only.
     */
    public void recalc(int startPoint, int endPoint, int seriesIdx) {
        // The superclass pass runs before any field below is read.
        super.recalc();

        boolean wstack = false;
        // Incremental update is disabled for SAreaChartDraw instances; polygons are cached when
        // fast update or plot-data buffering is on.
        wstack = (this instanceof SAreaChartDraw);
        fastUpdate = dataObject.getFastUpdate() && !wstack;
        cachePlotData = fastUpdate || dataObject.getBufferPlotData();

        areaFormat = (JCAreaChartFormat)(dataObject.getChartFormat(8));

        boolean update = false;
        // An incremental update needs a valid range and polygons from an earlier pass. For
        // example, recalc(10, 15) after a full pass updates in place, while recalc(-1, -1)
        // rebuilds everything.
        if (startPoint >= 0 && endPoint >= 0 && endPoint >= startPoint) {
            if (polyList != null && !wstack) {    
                update = true;
            }
        }

        // Only a pass over all series refreshes seriesList; a single-series call from
        // processPlotData reuses the list it already holds.
        if (seriesIdx == -1) seriesList   = dataObject.getSeries();

        if (seriesList == null) return;

        holeValue = dataObject.getHoleValue();
        firstLast = dataObject.getFirstLast();
        xaxis     = dataObject.getXAxis();
        yaxis     = dataObject.getYAxis();
        if (xaxis == null || yaxis == null) {
            return;
        }

        inverted  = xaxis.i_vertical;

        // The origin pixel is computed once per pass and returned by getBaseValue for every
        // polygon.
        origin = getYOrigin();
        baseValue = yaxis.toPixel(origin, drawFront);

        MinMax x_limits = dataObject.getXLimits();
        if (x_limits == null) {
            return;
        }

        MinMax y_limits = dataObject.getYLimits();
        if (y_limits == null) {
            return;
        }

        // getDataBounds fills these fresh copies rather than the objects returned by getXLimits
        // and getYLimits.
        xlim = new MinMax(x_limits.min, x_limits.max);
        ylim = new MinMax(y_limits.min, y_limits.max);

        // Set the data min and max
        dataObject.getDataBounds(xlim, ylim);

        boolean yisLog = yaxis.isLogarithmic();

        // Without caching, a full pass only sizes polyList; processPlotData then builds each
        // series through recalc(-1, -1, s) just before drawing it.
        if (!cachePlotData && seriesIdx == -1) {
            if (polyList == null) polyList = new Vector[seriesList.size()];
            return;
        }

        // A new array is made on a full non-update pass, or on a single-series call when no array
        // exists yet.
        if (update == false && (seriesIdx == -1 || polyList == null)) {
            polyList = new Vector[seriesList.size()];
        }

        double e_point = 0.0;

        int start   = (seriesIdx == -1)? 0 : seriesIdx;
        int end     = (seriesIdx == -1)? seriesList.size() : seriesIdx + 1;
        polyAboveBaseLine   = null;
        polyBelowBaseLine   = null;
        // polyAboveBaseLine and polyBelowBaseLine are cleared above so that nothing from an
        // earlier pass carries over.
        for (int s = start; s < end; s++) {
            ChartDataViewSeries series = seriesList.get(s);
            if (series.isVisible() == false)
                continue;

            // Stale polygons are dropped before the empty-data check, so a series without data
            // ends up with a null entry.
            if (update == false) {
                polyList[s] = null; 
            }

            if (series.maxXIndex() == 0 || series.maxYIndex() == 0)
                continue;

            if (update == false) {
                // A full pass covers the series' whole first-to-last point range with a fresh
                // vector.
                startPoint  = getStartPoint(series);
                endPoint    = getEndPoint(series); 

                // Create a Vector for each series
                polyList[s] = new Vector<>();
            }
            else {
                // On update, startPoint is raised to the number of stored polygons when it is
                // smaller; with 3 stored polygons, a startPoint of 1 becomes 3.
                int npoly = (polyList[s] == null)? 0 : polyList[s].size();
                if (startPoint < npoly) {
                    startPoint = npoly;
                }
            }

            // Calculate the final values
            double[] vals = getXVals(series);
            double[] yvals = getCalculatedYVals(series);

            JCChartStyle style      = series.getStyle();
            JCChartStyle holeStyle  = series.getHoleStyle();
            // When the hole fill equals the series fill, or both are null, holes are not split
            // into separate polygons.
            boolean holeIsInteriorColor = false;
            if (holeStyle != null) {
                JCFillStyle fillStyle     = style.getFillStyle();
                JCFillStyle holeFillStyle = holeStyle.getFillStyle();
                if (fillStyle != null) {
                    holeIsInteriorColor = fillStyle.equals(holeFillStyle);
                }
                else {
                    holeIsInteriorColor = (holeFillStyle == null);
                }
            }
            boolean doHole = false; 
            boolean addBoth = false;
            boolean belowO = true;

            lastValidPoint = null;
            indexLastValidPoint = -1;
            outConditionDetected = false;

            polyNum = 0;

            // Use the existing end points for the last existing poly
            if (update == true && startPoint > 0) {
                int indexToUse = startPoint-1;
                e_point = series.getX(indexToUse);
                while (xaxis.skipValue(e_point, holeValue) && indexToUse > 0) {
                    indexToUse--;
                    e_point = series.getX(indexToUse);
                }
                double ey = yvals[indexToUse];

                doHole = series.isYHole(startPoint, yisLog);
                belowO = (ey < origin);

                // The last non-null polygon is reused only if it spans that point, lies on the
                // same side of the origin, has the same hole state and has vertices.
                polyNum = findLastPoly(polyList[s]);
                addBoth = true;

                // Reuse the last poly if it covers the point and has the same type
                AreaPolygon area = null;
                boolean needNewPoly = true;
                if (polyNum >= 0) {
                    area = polyList[s].elementAt(polyNum);
                    if (indexToUse >= area.startPoint && 
                            indexToUse <= area.endPoint &&
                            !(area.belowOrigin ^ belowO) && !(area.hole ^ doHole) &&
                            area.poly.npoints > 0) {
                        needNewPoly = false;
                        // Dropping the last vertex, normally the closing base point added by
                        // finishAreaPolygon, lets new data vertices follow the last data vertex.
                        area.poly.npoints--;    // Decrement to overwrite. 
                    }
                }
                if (needNewPoly) {
                    area = createNewPolygon(s, doHole, belowO);
                    // A hole x value gives an empty polygon that the first loop point opens;
                    // otherwise the polygon is seeded with the base and data vertices of the
                    // earlier point.
                    if (e_point == holeValue) {
                        addBoth = false;
                    }
                    else {
                        addFirstPolygonPoints(area, e_point, ey, indexToUse, inverted, false, null);
                    }
                }
            }
            else {  // Update for new series (if any exist)
                // The empty placeholder at index 0 matches polyNum 0; with addBoth false,
                // clipAreaPolygon opens it at the first usable point.
                AreaPolygon area = new AreaPolygon();
                area.series      = s;
                polyList[s].addElement(area);
            }

            initPolyEndLines(startPoint, endPoint);

            int loop_start = startPoint;
            int loop_end = endPoint;

            // Generate the polygons
            int i, ii;
            double xval, yval;
            // The loop includes endPoint. Skipped x values leave lastValidPoint unchanged, so the
            // next polygon edge joins the surrounding points.
            for (i = loop_start; i <= loop_end; i++) {

                // Subclasses may map a point index to a different array index; indices beyond the
                // y array are ignored.
                ii = getDataIndex(i);
                if (ii >= yvals.length) {
                    continue;
                }

                xval = vals[ii];
                if (xaxis.skipValue(xval, holeValue)) {
                    continue;
                }

                yval = yvals[ii];

                // Hole check, skipped when holes share the interior fill
                doHole = (holeIsInteriorColor)? false : series.isYHole(i, yisLog);

                AreaPolygon area = (AreaPolygon)polyList[s].elementAt(polyNum); 

                // Start of out condition check
                if (outConditionDetected && !addBoth && lastValidPoint != null) {
                    int validPos = JCChartUtil.locateX(xval, xaxis.min.value, xaxis.max.value);
                    if (validPos == 0) {
                        area.hole = lastValidYHole;
                        area.belowOrigin = lastValidPoint.y < origin;
                        addFirstPolygonPoints(area, lastValidPoint.x, lastValidPoint.y, indexLastValidPoint, inverted, false, null);
                        outConditionDetected = false;
                        addBoth = true;
                    }
                }

                // The return value tells whether the next point may extend the current polygon.
                addBoth = clipAreaPolygon(xval, yval, doHole, ii, area, addBoth, inverted, series, s);

                // A false return with a non-empty polygon means a hole transition or a split. The
                // polygon at polyNum, which may be newer than area, is closed and the next one is
                // started.
                if (addBoth == false && area.poly.npoints > 0 && !outConditionDetected) {
                    AreaPolygon lastArea = (AreaPolygon)polyList[s].elementAt(polyNum);
                    boolean acrossOrigin = isAcrossOrigin(lastArea, yval);
                    int finishIndex = ii;
                    // A hole that does not cross the origin closes at the last valid point, and
                    // the hole polygon starts from that point.
                    if (doHole) {
                        if (!acrossOrigin) {
                            finishIndex = indexLastValidPoint;
                        }
                    } 
                    Point point = null;
                    if (doHole && acrossOrigin && isConnectedAcrossOrigin()) {
                        point = computeIntersectionWithOrigin(xval, yval, getBaseValue(lastArea, finishIndex));
                    }
                    finishAreaPolygon(lastArea, finishIndex, inverted, series, point);

                    // The new polygon's side flips only on a crossing: a below-origin polygon that
                    // crosses gives true XOR true, which is false, so the new polygon is above.
                    area = createNewPolygon(s, doHole, acrossOrigin ^ lastArea.belowOrigin);
                    if (doHole) { 
                        beginHolePolygon(area, xval, yval, ii, inverted, acrossOrigin, point);
                    }
                    else {
                        addFirstPolygonPoints(area, xval, yval, ii, inverted, false, point);
                    }

                    addBoth = true;
                }

                lastValidPoint = new DoubleCoord(xval, yval);
                indexLastValidPoint = ii;
                lastValidYHole = doHole;
            }

            // The final polygon is closed at the last valid point. If it is empty it is replaced
            // by null, which drawing skips and findLastPoly treats as the end.
            AreaPolygon area = (AreaPolygon)polyList[s].elementAt(polyNum); 
            if (area.poly.npoints > 0)  {
                finishAreaPolygon(area, indexLastValidPoint, inverted, series, null);
            }
            else {
                polyList[s].setElementAt(null, polyNum);
            }

            resetPolyBaseLines();
        } // end of series loop
    }    

    /**
     * A null series yields 0, as in getEndPoint.
     */
    protected int getStartPoint(ChartDataViewSeries s) {
        if (s == null)
            return 0;
        return s.getFirstPoint();
    }

    protected int getEndPoint(ChartDataViewSeries s) {
        if (s == null)
            return 0;
        return s.getLastPoint();
    }

    /**
     * Utility to allow subclasses to access the index of an y value in the data array
     */
    protected int getDataIndex(int index) {
        // Identity here; recalc, unpick and startEdit use it to reach array slots, and
        // getPointIndex reverses it in pick and createShape.
        return index;
    }
    /**
     * Utility to allow subclasses to map a data array index back to a point index
     */
    protected int getPointIndex(int xIndex) {
        return xIndex;
    }

    /**
     * The polygon is appended and polyNum advanced, so the recalc loop's elementAt(polyNum) picks
     * it up next.
     */
    protected AreaPolygon createNewPolygon(int s, boolean doHole, boolean belowO) {
        AreaPolygon area = new AreaPolygon();
        area.series = s;
        area.hole = doHole;
        area.belowOrigin = belowO;
        polyList[s].addElement(area);
        polyNum++;
        return area;
    }

    /**
     * A polygon holding only origin values never counts as crossing, and a value equal to the
     * origin never crosses. For example, with origin 0 a below-origin polygon meeting y = 5
     * crosses, but one meeting y = 0 does not.
     */
    protected boolean isAcrossOrigin(AreaPolygon lastArea, double yval) {
        if (lastArea.onlyOriginValues)
            return false;
        if (lastArea.belowOrigin && yval > origin) 
            return true;
        else 
        if (!lastArea.belowOrigin && yval < origin) 
            return true;
        return false;
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void resetPolyBaseLines() {
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void initPolyEndLines(int startPoint, int endPoint) {
    }

    protected double[] getXVals(ChartDataViewSeries series) {
        if (series == null)
            return null;
        return series.getX();
    }

    protected double[] getYVals(ChartDataViewSeries series) {
        return series.getNormalizedYValues(yaxis.isLogarithmic(), false);
    }

    protected double[] getCalculatedYVals(ChartDataViewSeries series) {
        // Y values come from the area format's calculation for this series and axes, not from the
        // raw data.
        return areaFormat.getCalculatedYValues(series, xaxis, yaxis, holeValue);
    }

    public void draw(Graphics gc) {
        draw(gc, -1, -1);
    }

    @Override
    public void draw(Graphics gc, int startIndex, int endIndex) {
        draw(gc, startIndex, endIndex, false);
    }

    /**
     * When the graphics context also implements DefineShape, each filled area is registered as a
     * shape while it is drawn.
     */
    public void draw(Graphics gc, int startPoint, int endPoint, boolean doOverlay) {
        DefineShape ds = null;
        if (gc instanceof DefineShape) {
            ds = (DefineShape)gc;
        }

        JCLineStyle lineStyle = dataObject.getOutlineStyle();
        // With an area outline style of 2, a new JCLineStyle in the chart area's foreground colour
        // replaces the data view's outline style.
        if (areaFormat.getOutlineStyle() == 2) {
            lineStyle = new JCLineStyle(1, chartArea.getForeground(), 1);
        }
        ProcessShape ps = new RenderShape(gc, lineStyle, null, null); 
        processPlotData(ps, ds, startPoint, endPoint, doOverlay);
    }

    /**
     * Process a plot data shape specified using a ProcessShape. 
     *
     * @param ps         ProcessShape object used to draw/shape shape information.
     * @param ds         DefineShape to be called if implementing dynamic drawing optimization.
     * @param startIndex Starting point for drawing optimization.
     * @param endIndex   Ending point for drawing optimization. 
     * @param doOverlay  If true only draw overlay graphics (e.g. outline/ lines separating stacked series). 
     */
    protected void processPlotData(ProcessShape ps, DefineShape ds, int startIndex, int endIndex, boolean doOverlay) {
        if (ps == null) return;
        if (seriesList == null) return;

        // A zero-width or zero-height clip means nothing can be drawn, so the pass ends early.
        if (ps instanceof RenderShape) { // nothing to draw into an empty clip area
            Rectangle clip = ((RenderShape)ps).getGC().getClipBounds();
            if (clip != null && (clip.width == 0 || clip.height == 0))
                return; 
        }

        // A valid index range selects the partial path used for streaming updates; otherwise every
        // polygon is processed.
        boolean dbf = false;
        if (startIndex >= 0 && endIndex >= 0 && endIndex >= startIndex) 
            dbf = true;

        ChartDataViewSeries series;
        Vector<AreaPolygon> v;
        AreaPolygon curArea;
        Polygon poly;
        int start;
        int end;
        JCFillStyle fillStyle;
        JCFillStyle holeFillStyle;
        int[] xPoints, yPoints;
        int base;

        if (polyList == null || polyList.length == 0) return;
        for (int s = 0; s < polyList.length; s++) {
            // Without caching, each series is rebuilt just before use and released at the end of
            // its iteration.
            if (cachePlotData == false) {
                recalc(-1, -1, s);
            }

            v = polyList[s];
            if (v == null) continue;

            if (seriesList == null || seriesList.size() <= s) continue;
            series = seriesList.get(s);
            if (!series.isVisible()) continue;

            JCChartStyle style = series.getStyle();
            if (style == null) continue;

            fillStyle = style.getFillStyle();
            JCChartStyle holeStyle = series.getHoleStyle();
            holeFillStyle = null;
            if (holeStyle != null) {
                holeFillStyle = holeStyle.getFillStyle();
            }

            if (dbf == false) {
                double[] xVals = null;
                double[] yVals = null;
                // Pick and image-map processors receive the data arrays together with each polygon
                // so they can map hits back to data points.
                if (ps instanceof ProcessShapeArea || ps instanceof ImageMapShapeArea) {
                    xVals = getXVals(series);
                    yVals = getCalculatedYVals(series);
                }
                for (int ip = 0; ip < v.size(); ip++) {
                    curArea = (AreaPolygon)v.elementAt(ip);
                    if (curArea == null) continue;

                    if (ps instanceof ProcessShapeArea) {
                        ((ProcessShapeArea)ps).setPickShapeData(curArea, xVals, yVals, holeValue, xaxis, yaxis);
                    }
                    else if (ps instanceof ImageMapShapeArea) { 
                        ((ImageMapShapeArea)ps).setAreaChartInfo(curArea, dataObject, series, xVals, yVals, 
                                holeValue, xaxis, yaxis);
                    }

                    // Hole polygons use the hole style's fill, which may be null; other polygons
                    // use the series fill.
                    JCFillStyle fs = (curArea.hole)? holeFillStyle : fillStyle;
                    ps.setFillStyle(fs);
                    drawPolygon(ps, curArea.poly, false);
                    if (ds != null && ps instanceof RenderShape) {
                        if (fs != null) {
                            defineAreaShapes(ds, ((RenderShape)ps).getGC(), fs, inverted, curArea, series);
                        }
                    }
                }
                // Outlines are drawn per series here unless overlay mode draws them all after
                // every fill.
                if (!doOverlay) {
                    if (ps instanceof RenderShape) {
                        drawSeriesOutline((RenderShape)ps, series, s);
                    }
                }
            }
            else {    // Drawing optimization used for dynamic drawing of a streaming chart
                // Polygons ending before startIndex are skipped. Those that lie entirely within
                // startIndex-1 to endIndex are drawn whole. Those starting before startIndex-1 are
                // drawn from an offset vertex; any others are left undrawn.
                for (int ip = 0; ip < v.size(); ip++) {
                    curArea = (AreaPolygon)v.elementAt(ip);
                    if (curArea == null) continue;
                    if (startIndex <= curArea.endPoint) {
                        ps.setFillStyle((curArea.hole)? holeFillStyle : fillStyle);
                        setOutlineStyle(ps, curArea, series);
                        poly = curArea.poly;
                        if (curArea.startPoint >= startIndex-1 && curArea.endPoint <= endIndex) {
                            drawPolygon(ps, poly, false);
                            drawPolygonOutline(ps, curArea);
                        }
                        else if (startIndex-1 > curArea.startPoint) {
                            // Example: startPoint 0, startIndex 5 and 10 vertices give start 4 and
                            // 6 points. Point 0 is the base at vertex 4's x, and vertices 5
                            // through 9, including the closing base vertex, fill points 1 to 5.
                            start = Math.max(startIndex-curArea.startPoint-1, 0);
                            end = poly.npoints;
                            int nPoints = end - start;
                            xPoints = new int[nPoints];
                            yPoints = new int[nPoints]; 
                            base = getBaseValue(curArea, 0);
                            if (inverted) {
                                xPoints[0] = base;
                                yPoints[0] = poly.ypoints[start];
                            }
                            else {
                                xPoints[0] = poly.xpoints[start];
                                yPoints[0] = base;
                            }
                            start++;
                            end--;
                            for (int j = start; j <= end; j++) {
                                xPoints[j - start+1] = poly.xpoints[j];
                                yPoints[j - start+1] = poly.ypoints[j];
                            }
                            drawPolygon(ps, new Polygon(xPoints, yPoints, nPoints), true);
                        }
                    }
                }
            }
            // Uncached polygons are released after use; overlay passes keep them for
            // drawAllSeriesOutlines.
            if (!cachePlotData && !doOverlay) { // Free up memory
                polyList[s] = null;
            }
        }

        if (doOverlay) {    
            drawAllSeriesOutlines(ps);
        }
    }

    /**
     * Series are outlined from last to first, so earlier series' outlines are drawn on top.
     */
    protected void drawAllSeriesOutlines(ProcessShape ps) {
        if (!(ps instanceof RenderShape)) 
            return;

        RenderShape rs = (RenderShape)ps;
        ChartDataViewSeries series;
        for (int s = polyList.length - 1; s >= 0; s--) {
            if (polyList[s] == null) continue;

            if (seriesList == null || seriesList.size() <= s) continue;
            series = seriesList.get(s); 
            if (!series.isVisible()) continue;

            if (series.getStyle() == null) continue;

            drawSeriesOutline(rs, series, s);
            if (!cachePlotData) {
                polyList[s] = null;
            }
        }
    }

    /**
     * Hole outlines are drawn first, and only when the hole style has a fill; non-hole outlines
     * follow, so they are drawn over them.
     */
    protected void drawSeriesOutline(RenderShape rs, ChartDataViewSeries series, int num) {
        AreaPolygon curArea;
        JCChartStyle holeStyle = series.getHoleStyle();
        if (holeStyle != null && holeStyle.getFillStyle() != null) {
            for (int ip = 0; ip < polyList[num].size(); ip++) {
                curArea = (AreaPolygon)polyList[num].elementAt(ip);
                if (curArea != null && curArea.hole) {
                    setOutlineStyle(rs, curArea, series);
                    drawPolygonOutline(rs, curArea);
                }
            }
        }

        for (int ip = 0; ip < polyList[num].size(); ip++) {
            curArea = (AreaPolygon)polyList[num].elementAt(ip);
            if (curArea != null && !curArea.hole) {
                setOutlineStyle(rs, curArea, series);
                drawPolygonOutline(rs, curArea);
            }
        }
    }

    /** 
     * Outline set to series style (or hole series style) if it exists, ChartDataView outline style otherwise.
     */
    protected void setOutlineStyle(ProcessShape ps, AreaPolygon curArea, ChartDataViewSeries series) {
        // Only outline style 1 changes the line style, choosing the hole or series line style and
        // falling back to the data view's outline; otherwise the renderer keeps its current style.
        if (!(ps instanceof RenderShape)) return;
        RenderShape rs = (RenderShape)ps;
        boolean wantSeriesOutline = (areaFormat.getOutlineStyle() == 1); 
        if (wantSeriesOutline) {
            JCChartStyle style = series.getStyle();
            if (curArea.hole) {
                JCChartStyle holeStyle  = series.getHoleStyle();
                if (holeStyle != null) 
                    style = holeStyle; 
            }
            JCLineStyle lineStyle = (style == null)? null : style.getLineStyle();
            if (lineStyle != null) {
                rs.setLineStyle(lineStyle);
            } else {
                rs.setLineStyle(dataObject.getOutlineStyle());
            }
        }
    }

    /**
     * calcFillOrientation trims polyBound to the origin line before the fill orientation is set,
     * and the orientation is reset after every fill.
     */
    protected void drawPolygon(ProcessShape ps, Polygon poly, boolean doPartial) {
        if (poly == null)
            return;

        Rectangle polyBound = poly.getBounds();

        // Area fill orientation
        int fillOrientation = calcFillOrientation(polyBound, yaxis.origin.value, inverted, 
                xaxis.isReversed(), yaxis.reversed);
        ps.updateFillOrientation(polyBound, fillOrientation);

        if (doPartial) {
            ps.fillOutlinePartialPolygon(poly);
        }
        else {
            ps.fillPolygon(poly);
        }

        ps.resetFillOrientation();
    }

    /**
     * The outline closes the loop through the base vertices, with the modulo joining the last
     * vertex to the first; resetGraphics runs even when updateGraphics reports failure.
     */
    protected void drawPolygonOutline(ProcessShape ps, AreaPolygon curArea) {
        if (!(ps instanceof RenderShape) || curArea == null) {
            return;
        }

        RenderShape rs = (RenderShape)ps;
        JCLineStyle lineStyle = rs.getLineStyle();
        if (lineStyle == null)
            return;

        Graphics lineGC = rs.getLineGC();
        Polygon poly = curArea.poly;

        if (lineStyle.updateGraphics(lineGC)) {
            int np = curArea.poly.npoints;
            for (int p = 0; p < np; p++) {
                rs.drawLine(poly.xpoints[p], poly.ypoints[p], 
                        poly.xpoints[(p+1)%np], poly.ypoints[(p+1)%np]);
            }
        }
        lineStyle.resetGraphics(lineGC);
    }

    /**
     * Adds the point to the current polygon, splitting it where it crosses the origin or changes hole state.
     * Returns whether the polygon may be continued with the next point.
     */
    protected boolean clipAreaPolygon(double xval, double originalY, boolean doHole, int currentPoint, AreaPolygon area, 
            boolean addBoth, boolean inverted, ChartDataViewSeries series, int s) {
        // A hole x value leaves the polygon untouched and keeps the caller's addBoth.
        if (xval == holeValue)
            return addBoth;

        // With no previous point, -Double.MAX_VALUE stands in for its x. Two successive points
        // with equal non-zero positions from locateX raise the out condition and return false
        // without adding a vertex.
        double lastXVal = (lastValidPoint == null)? -Double.MAX_VALUE : lastValidPoint.x;
        if (lastXVal != holeValue) {
            int lastValidPos = JCChartUtil.locateX(lastXVal, xaxis.min.value, xaxis.max.value);
            int validPos = JCChartUtil.locateX(xval, xaxis.min.value, xaxis.max.value);
            // both points lie outside the axis on the same side
            if (lastValidPos != 0 && validPos != 0 && lastValidPos == validPos) {
                outConditionDetected = true;
                return false;
            }
        }

        // Moving from a non-hole polygon into a hole returns false so that the caller closes and
        // starts polygons. If the hole point also crosses the origin, the polygon is first closed
        // at the last valid point and a new one on the same side is seeded there.
        if (addBoth && !area.hole && doHole) {
            if (isAcrossOrigin(area, originalY)) {
                finishAreaPolygon(area, indexLastValidPoint, inverted, series, null);
                area = createNewPolygon(s, doHole, area.belowOrigin);
                addFirstPolygonPoints(area, lastValidPoint.x, lastValidPoint.y, indexLastValidPoint, inverted, false, null);
            }
            return false;
        }

        // When the origin is crossed, the polygon closes at the previous point if that point's
        // pixel lies on the base, otherwise at the current point, with the origin intersection
        // when connection is enabled. A new polygon on the other side begins there as leading.
        if (addBoth) {
            if (isAcrossOrigin(area, originalY)) {
                int baseY = getBaseValue(area, indexLastValidPoint);
                int lastY = yaxis.toPixel(lastValidPoint.y, drawFront);
                int finishPoint = (lastY == baseY)? indexLastValidPoint : currentPoint;
                Point p = null;
                if (isConnectedAcrossOrigin()) {
                    p = computeIntersectionWithOrigin(xval, originalY, baseY); 
                }
                finishAreaPolygon(area, finishPoint, inverted, series, p);
                area = createNewPolygon(s, area.hole, !area.belowOrigin);
                addFirstPolygonPoints(area, xval, originalY, currentPoint, inverted, true, p);
            }
            else {
                addPolygonPoint(area, xval, originalY, currentPoint, inverted);
            }
            // The polygon continues only while the point's hole state matches the polygon's.
            addBoth = !(doHole ^ area.hole);
        }
        else {
            // Opening a polygon takes its hole state and side of the origin from this first point.
            area.hole = doHole; 
            area.originalY = originalY;
            area.belowOrigin = originalY < origin;

            addFirstPolygonPoints(area, xval, originalY, currentPoint, inverted, false, null);

            addBoth = true;
        }
        return addBoth;
    }

    /**
     * Returns the pixel where the segment from lastValidPoint to the new point meets baseY, or
     * null when no earlier point exists.
     */
    protected Point computeIntersectionWithOrigin(double xval, double originalY, int baseY) {
        if (lastValidPoint == null)
            return null;

        if (lastValidPoint.y == origin)
            return new Point(xaxis.toPixel(lastValidPoint.x), baseY);

        // No intersection is computed when the last point is below the origin and the new one is
        // not above it, or when the last point is not below and the new one is above.
        if (lastValidPoint.y < origin ^ originalY > origin) 
            return null;

        double lastPixelX = xaxis.toPixelDouble(lastValidPoint.x, drawFront);
        double lastPixelY = yaxis.toPixelDouble(lastValidPoint.y, drawFront);
        double pixelX = xaxis.toPixelDouble(xval, drawFront);
        double pixelY = yaxis.toPixelDouble(originalY, drawFront);

        // Linear interpolation in pixels: last (100, 50), current (200, 150) and baseY 100 give a
        // ratio of 1 and x = 100 + 50 * 1 = 150.
        double dyxRatio = (pixelX - lastPixelX) / (pixelY - lastPixelY);
        if (dyxRatio == 0.0)
            return new Point((int)lastPixelX, baseY);

        return new Point((int)(lastPixelX + (baseY - lastPixelY) * dyxRatio), baseY);
    }

    /**
     * Adds a data point to the polygon and updates its end point.
     */
    protected void addPolygonPoint(AreaPolygon area, double xval, double originalY, int currentPoint, boolean inverted) {
        // Inverted charts swap pixel axes, so the x axis supplies the vertical coordinate.
        if (inverted) {
            area.poly.addPoint(yaxis.toPixel(originalY,drawFront), xaxis.toPixel(xval,drawFront));
        }
        else {
            area.poly.addPoint(xaxis.toPixel(xval,drawFront), yaxis.toPixel(originalY,drawFront));
        }
        // The first value off the origin fixes the side of a polygon that had held only origin
        // values.
        if (originalY != origin && area.onlyOriginValues) {
            area.belowOrigin = originalY < origin;
            area.onlyOriginValues = false;
        }
        area.endPoint = currentPoint;
    }

    /**
     * The base vertex also records the polygon's first data point index.
     */
    protected void addBasePolygonPoint(AreaPolygon area, int xpixel, int currentPoint, boolean inverted) {
        int baseY = getBaseValue(area, currentPoint);
        if (inverted) {
            area.poly.addPoint(baseY, xpixel);
        } 
        else { 
            area.poly.addPoint(xpixel, baseY);
        }
        area.startPoint = currentPoint;
    }

    protected void addFirstPolygonPoints(AreaPolygon area, double xval, double originalY, 
            int currentPoint, boolean inverted, boolean isLeading, Point p) {
        int pointIndex = currentPoint;
        int xpixel = 0;
        // A leading polygon starts at the previous point's index, and its base vertex sits at the
        // intersection when one is given, otherwise at the previous point's x.
        if (isLeading && lastValidPoint != null) { 
            pointIndex = indexLastValidPoint;
            area.isLeading = true;
            xpixel = (p == null)? xaxis.toPixel(lastValidPoint.x, drawFront) : p.x;
        }
        else {
            xpixel = xaxis.toPixel(xval, drawFront); 
        }
        addBasePolygonPoint(area, xpixel, pointIndex, inverted);
        addPolygonPoint(area, xval, originalY, currentPoint, inverted);
    }

    /**
     * A hole polygon is based at the last valid point, or at the intersection when leading. It
     * repeats the last point's data vertex unless leading, then adds the current point.
     */
    protected void beginHolePolygon(AreaPolygon area, double xval, double originalY, 
            int currentPoint, boolean inverted, boolean isLeading, Point p) {
        area.hole = true;
        area.isLeading = isLeading;
        double tempX = lastValidPoint.x;
        double tempY = lastValidPoint.y;
        addBasePolygonPoint(area, (isLeading && p != null)? p.x : xaxis.toPixel(tempX, drawFront), 
                indexLastValidPoint, inverted);
        if (!isLeading) {
            addPolygonPoint(area, tempX, tempY, indexLastValidPoint, inverted);
        }
        addPolygonPoint(area, xval, originalY, currentPoint, inverted);
    }

    /**
     * Returns Double.MAX_VALUE when there is no data object; the y axis is fetched if not yet set.
     */
    protected double getYOrigin() {
        if (dataObject == null)
            return Double.MAX_VALUE;

        if (yaxis == null) {
            yaxis = dataObject.getYAxis();
        }
        return yaxis.getOrigin();
    }

    protected boolean isConnectedAcrossOrigin() {
        boolean connected = areaFormat.isConnectedAcrossOrigin();
        return connected;
    }

    /**
     * Both arguments are ignored here; every polygon shares the origin pixel.
     */
    protected int getBaseValue(AreaPolygon curArea, int currentPoint) {
        return baseValue;
    }


    /**
     * Closes the polygon with its bottom point at the given data point.
     */
    protected void finishAreaPolygon(AreaPolygon curArea, int currentPoint, boolean inverted, 
            ChartDataViewSeries series, Point p) {
        // A polygon closed at its own start point gets no closing vertex and a bottom-point count
        // of 1.
        int base;
        if (currentPoint == curArea.startPoint) {
            curArea.endPoint = currentPoint;
            curArea.nBottomPoints = 1;
            return;
        }
        base = getBaseValue(curArea, currentPoint);

        double xval = 0.0;
        Polygon poly = curArea.poly;
        int finalY;
        // Closing beyond the last data vertex uses the intersection's x; otherwise it uses the
        // pixel of the data point's x value.
        if (p != null && currentPoint > curArea.endPoint) {
            finalY = p.x; 
        }
        else {
            double[] vals = getXVals(series);
            xval = vals[currentPoint];
            finalY = xaxis.toPixel(xval, drawFront);
        }
        if (inverted) {
            poly.addPoint(base, finalY);
        } 
        else { 
            poly.addPoint(finalY, base);
        }
        if (currentPoint > curArea.endPoint) {
            curArea.endPoint = currentPoint;
            curArea.isTrailing = true;
        }
        // Leading and trailing edges end at an intersection rather than the base, so each one
        // removes a bottom point: leading and trailing give 0, neither gives 2.
        curArea.nBottomPoints = 2 - ((curArea.isLeading)? 1 : 0) - ((curArea.isTrailing)? 1: 0);
    }

    /**
     * Returns the index just before the first null element, or the last index; -1 when the vector
     * is empty or starts with null.
     */
    private int findLastPoly(Vector<AreaPolygon> v) {
        Object o;
        for (int p = 0; p < v.size(); p++) {
            o = v.elementAt(p);
            if (o == null)
                return p-1;
        }
        return v.size() - 1;
    }

    // Clips the bounds to the value line and returns the gradient orientation code
    protected int calcFillOrientation(Rectangle r, double value, boolean inverted, 
            boolean xreversed, boolean yreversed) {
        int valueY = yaxis.toPixel(value, drawFront);

        int orientation  = 0;
        if (inverted == false) {
            if (r.y < valueY) {
                r.height = Math.abs(valueY - r.y);
                orientation = (xreversed)? 8 : 6;
            }
            else {
                orientation = (xreversed)? 9 : 7;
            } 
        }
        else {
            if (r.x < valueY) {
                r.width = Math.abs(valueY - r.x); 
                orientation = (xreversed)? 9 : 8;
            }
            else {
                orientation = (xreversed)? 7 : 6;
            }
        }
        return orientation;
    }

    protected PickShapeArea createPickShapeArea(Picker picker) {
        return (new PickShapeArea(picker, inverted));
    }

    // DataSensitive interface
    @Override
    public JCDataIndex pick(Point point, int dist) {
        // Screen coordinates are made relative to the drawing area, and the polygons are run
        // through a pick processor that records the best series and point in the picker.
        if (chartArea == null) return null;
        JCDataIndex dataIndex = null;

        Rectangle r = chartArea.getDrawingArea(); 
		int x = point.x - r.x;
		int y = point.y - r.y;

        Picker picker = new Picker(x, y, dist);
        processPlotData(createPickShapeArea(picker), null, -1, -1, false);
        // The picker's array index is mapped back to a point index; no match gives null.
        int xi = getPointIndex(picker.point);
        if (picker.series >= 0 && xi >= 0) {
            dataIndex = new JCAreaDataIndex(dataObject, picker.series, xi, picker.isHole);
            dataIndex.distance = picker.distance;
        }
        return dataIndex;
    }

    // DataSensitive interface
    @Override
    public Point unpick(int point, int num) {
        // Returns the drawing-area pixel of a point, or null for skipped x values or missing y
        // values.
        if (seriesList == null)
            return null;

        ChartDataViewSeries series = seriesList.get(num);
        if (series == null || yaxis == null)
            return null;

        int theIndex = getDataIndex(point);

        double[] xVals = getXVals(series);
        double xval = holeValue;
        if (theIndex >= 0 && theIndex < xVals.length) {
            xval = xVals[theIndex];
        }

        double[] yvals = getCalculatedYVals(series);
        double yval = holeValue;
        if (theIndex >= 0 && theIndex < yvals.length) {
            yval = yvals[theIndex];
        }

        // A hole y without a hole fill is treated as missing, since such holes are not drawn.
        if (yval != holeValue && series.isYHole(point, yaxis.isLogarithmic())) {
            JCChartStyle holeStyle = series.getHoleStyle();
            boolean holeColorSet =          
                (holeStyle != null && holeStyle.getFillStyle() != null);

            if (!holeColorSet) {
                yval = holeValue; 
            }
        }

        if (xaxis.skipValue(xval, holeValue) || yval == holeValue)
            return null;

        int xe, ye;
        if (inverted) {
            xe = yaxis.toPixel(yval, drawFront);
            ye = xaxis.toPixel(xval, drawFront);
        }
        else {
            xe = xaxis.toPixel(xval, drawFront);
            ye = yaxis.toPixel(yval, drawFront);
        }
        return new Point(xe, ye);
    }

	/**
	 * Adds the drawing-area offset, so r must be set first, which startEdit does.
	 */
	protected Point transformPoint(double x, double y) {
		if (inverted) {
            return new Point(yaxis.toPixel(y, drawFront)+r.x, xaxis.toPixel(x, drawFront)+r.y);
        }
        else { 
            return new Point(xaxis.toPixel(x, drawFront)+r.x, yaxis.toPixel(y, drawFront)+r.y);
        }
	} 

    /**
     * Walks backward from the point before the edited one, no further than the first point, until
     * an x value differs from the edited x at a visible point. A hole y stops the search and
     * leaves prev unset.
     */
    protected void computePrev(JCDataIndex dataIndex) {
        double xval;
        ChartDataViewSeries ds = dataIndex.series;
        xval = ds.getX(dataIndex.point);
        // compute prev and next point
        int start = getStartPoint(ds);
        int end = getEndPoint(ds);
        double theX = xval;
        double valY = Double.MAX_VALUE;

        if ((dataIndex.point > 0) && (dataIndex.point > start) && (dataIndex.point <= end)) {  
            int i = dataIndex.point - 1;
            // Points sharing the edited x keep the walk going; for example, points 4 and 3 with
            // the same x as point 5 are passed until point 2 gives a new x.
            while ((theX == xval) && (i >= 0) && (i >= start)) {
                double x = ds.getX(i);
                if (!xaxis.skipValue(x, holeValue)) { 
                    double y = ds.getCalculatedY(i);
                    if (y == holeValue) {
                        break;  
                    }
                    if (JCChartUtil.locateXY(x, y, xlim.min, xlim.max, ylim.min, ylim.max) == 0) {
                        // visible point
                        theX = x;
                        valY = y;
                    }
                }
                i--;
            }
        }

        if (valY != Double.MAX_VALUE)  {
            prev = transformPoint(theX, valY);
        }

    }

    /**
     * Mirrors computePrev forward, up to the series' last point.
     */
    protected void computeNext(JCDataIndex dataIndex) {
        double xval;
        ChartDataViewSeries ds = dataIndex.series;
        xval = ds.getX(dataIndex.point);
        int start = getStartPoint(ds);
        int end = getEndPoint(ds);

        double theX = xval;
        double valY = Double.MAX_VALUE;
        if ((dataIndex.point < ds.maxXIndex()) && (dataIndex.point >= start) && (dataIndex.point < end)) {   
            int i = dataIndex.point + 1;
            while ((theX == xval) && (i <= end)) {
                double x = ds.getX(i);
                if (!xaxis.skipValue(x, holeValue)) {
                    double y = ds.getCalculatedY(i);
                    if (y == holeValue) {
                        break;  
                    }
                    if (JCChartUtil.locateXY(x, y, xlim.min, xlim.max, ylim.min, ylim.max) == 0) {
                        // visible point
                        theX = x;
                        valY = y;
                    }
                }
                i++;
            }
        }

        if (valY != Double.MAX_VALUE)  {
            next = transformPoint(theX, valY);
        }

    }

    protected void drawRubberLines() {
        // When both neighbours fell back to the same point, only one line is drawn.
        if (prev != null && prev.equals(next)) {
            chartArea.drawRubberLine(prev, last);
        }
        else {
            chartArea.drawRubberLine(prev, last);
            chartArea.drawRubberLine(last, next); 
        }
    }


	@Override
	void startEdit(JCDataIndex data) {
		if (data == null) return;
		if(data.dataView == dataObject) {

			ChartDataViewSeries ds = data.series;
            int point = data.point;

			if (ds == null || point < getStartPoint(ds) || point > getEndPoint(ds)) 
				return;
			if (xaxis.skipValue(ds.getX(point), holeValue)) return;

			r = chartArea.getDrawingArea();
			last = null;
			next = null;
			prev = null;
            int it = getDataIndex(point);

            double[]  xVals        = getXVals(ds);	
			double[] yVals         = getCalculatedYVals(ds);
			computePrev(data);
			computeNext(data);
        
			// Without a visible neighbour, the rubber line is anchored at the edited point itself.
			if (prev == null)
				prev = transformPoint(xVals[it], yVals[it]);            
			if (next == null)
				next = transformPoint(xVals[it], yVals[it]);            
			return;                	
        }
	}

	@Override
	void showEdit(JCDataIndex data, int x,int y) {
		if (data == null) return;
		if (data.dataView == dataObject && data.series != null) {
			ChartDataViewSeries ds = data.series;

			if (xaxis.skipValue(ds.getX(data.point), holeValue)) return;

			drawRubberLines();

			JCAxis ca = data.dataView.getXAxis();
			// The first call fixes last's x-axis pixel from the data value; later calls move only
			// the value-axis coordinate that follows the mouse.
			if (last == null) {
				double xval = ds.getX(data.point);
				if (inverted) {
					last = new Point(x, ca.toPixel(xval, drawFront)+r.y);
				}
				else {
					last = new Point(ca.toPixel(xval, drawFront)+r.x, y);
				}
			}
			else if (inverted)
				last.x = x;
			else
				last.y = y;

			drawRubberLines();
		} 
	}

	@Override
	int endEdit(JCDataIndex data, int x, int y) {
		if (data == null) return -1;
		if (data.dataView == dataObject && data.series != null) {
			ChartDataViewSeries ds = data.series;
			if (xaxis.skipValue(ds.getX(data.point), holeValue)) return -1;
			drawRubberLines();
			last = null;
			next = null;
			prev = null;
			return inverted ? x-r.x : y-r.y;
		}
		return -1;           
	}

    /**
     * Splits each segment between successive data vertices at its midpoint into two quadrilaterals
     * down to the base, so each half is attributed to the nearer data point.
     */
    protected void defineAreaShapes(DefineShape ds, Graphics gc, 
            JCFillStyle fillStyle, boolean inverted, AreaPolygon area, ChartDataViewSeries series) {
        double[] xVals = getXVals(series); 
        Polygon poly = area.poly;
        // A non-leading polygon keeps its base vertex at 0, so data vertices start at 1; a leading
        // polygon's first data vertex is 0.
        int modifier = (area.isLeading)? 0 : 1;
        int prev_index  = modifier;
        int next_index  = 0;
        int x0          = 0;
        int y0          = 0;
        int x1          = 0;
        int y1          = 0;
        int base_y      = 0;
        double slope    = 0.0f;
        double dx       = 1.0f;
        double dy       = 0.0f;
        double yv       = 0.0f;
        double xv       = 0.0f;
        for (int i = area.startPoint; i < area.endPoint; i++) {
            if (xaxis.skipValue(xVals[i], holeValue))
                continue;

            x0 = poly.xpoints[prev_index];
            y0 = poly.ypoints[prev_index];
            // Example: non-leading with startPoint 3, i = 3 gives vertices 1 and 2, and the halves
            // go to points 3 and 4. A skipped x leaves prev_index behind, so the next segment
            // spans the gap.
            next_index  = (i - area.startPoint) + modifier + 1;
            x1 = poly.xpoints[next_index];
            y1 = poly.ypoints[next_index]; 
 
            dx = (double)(x1 - x0);
            dy = (double)(y1 - y0);
            // split each segment at its midpoint
            if (inverted) {
                base_y = poly.xpoints[0];
                yv = y0 + (int)(dy / 2.0);
                slope = dx / dy;
                xv = x0 - (int)(slope * (y0 - yv));  
            }
            else {
                base_y = poly.ypoints[0];
                xv = x0 + (int)(dx / 2.0);
                slope = dy / dx;
                yv = y0 - (int)(slope * (x0 - xv));
            } 

            createShape(ds, gc, fillStyle, inverted, series, i + 1 - (next_index - prev_index), 
                    x0, y0, base_y,
                    (int)xv, (int)yv, base_y); 
            
            createShape(ds, gc, fillStyle, inverted, series, i + 1, 
                    (int)xv, (int)yv, base_y,
                    x1, y1, base_y); 
            
            prev_index = next_index;
        }
    }

    /**
     * Builds a quadrilateral from the base to two top vertices, and fills it between beginShape
     * and endShape under a data index carrying the point's hole state.
     */
    protected void createShape(DefineShape ds, Graphics gc, 
            JCFillStyle style, boolean inverted, ChartDataViewSeries series, int i, 
            int x0, int y0, int baseY0, int x1, int y1, int baseY1) {
        Polygon poly = new Polygon();

        if (inverted) {
            poly.addPoint(baseY0, y0);
            poly.addPoint(x0, y0);
            poly.addPoint(x1, y1);
            poly.addPoint(baseY1, y1);
        }
        else {
            poly.addPoint(x0, baseY0);
            poly.addPoint(x0, y0);
            poly.addPoint(x1, y1);
            poly.addPoint(x1, baseY1);
        }
        int index = getPointIndex(i);
        boolean isHoleValue = series.isYHole(index, yaxis.isLogarithmic()); 

        ds.beginShape(new JCAreaDataIndex(index, series, isHoleValue));
        style.fillPolygon(gc, poly);
        ds.endShape(false);
    }

}

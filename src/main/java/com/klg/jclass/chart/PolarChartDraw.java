/*
 * Draws polar and radar chart series into a clipped copy of the graphics context, and maps pixel
 * locations back to data points for picking and interactive editing. recalc pulls the series list,
 * axes and hole value from the data view and fills the x and y limits. draw relies on that shared
 * state and returns early while it is null, so recalc must run first. Every data point reaches the
 * screen the same way: its angle is converted to radians and the y axis's polar mapping places it,
 * with getPlotPoint as the shared conversion. pick and pickSeries both go through pickInternal,
 * and the three edit methods share the perpendicular line and neighbour pixels that startEdit
 * sets.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * Adds polar geometry to the base drawer; isRadar closes each outline back to its first point,
 * turns off hole-style bridging and skips the negative-radius flip in picking.
 */
public class PolarChartDraw extends ChartDraw {

    /**
     * Data limits filled by recalc; picking also uses ylim.max as a cut-off, ignoring points whose
     * radius lies above it.
     */
    protected MinMax xlim;
    protected MinMax ylim;

    /**
     * Starts false; when true, series are closed, hole lines are not drawn and calcXYDistance
     * passes angles to the axis unconverted.
     */
    protected boolean isRadar = false;
	
    /**
     * Both limits get objects at once, so the appending path in recalc has something to update
     * before any full recalculation has replaced them.
     */
    public PolarChartDraw() {
	xlim = new MinMax();
	ylim = new MinMax();
    }

    /**
     * Recalculate for all data.
     */
    @Override
    public void recalc() {
        // Passing -1 for both points turns appending off, and region -1 makes the series list be
        // fetched again from the data view.
        recalc(-1, -1, -1);
    }

    /**
     * Recalculate for the following range of data.
     */
    @Override
    public void recalc(int pt1, int pt2) {
        // Region -1 marks a full recalculation, so the series list is fetched again.
        recalc(pt1, pt2, -1);
    }

    /**
     * Recalculate for the following range of data.
     */
    public void recalc(int pt1, int pt2, int chartAreaRegion) {
        // Nothing is recomputed unless the base class reports a change.
        if (!isChanged()) return;

	boolean appending = false;
	// Appending needs both indices non-negative and ordered; e.g. (5, 9) appends points 5 to 9,
	// while (-1, -1) or (9, 5) falls back to the full path.
	if (pt1 >= 0 && pt2 >= 0 && pt2 >= pt1) {
	    appending = true;
	}

        // if this method was called due to something other than a change in
        // the X axis range, then recalculate all of the data
	if (chartAreaRegion == -1) {
            // Only a full recalculation fetches the series again; other regions keep the list from
            // the last one.
            seriesList = dataObject.getSeries();
	}

	if (seriesList == null) return;

	xaxis = dataObject.getXAxis();
	yaxis = dataObject.getYAxis();
	if (xaxis == null || yaxis == null) return;

	// The hole value marks missing points; draw and pick compare data against it with ==.
	holeValue = dataObject.getHoleValue();
	// inverted follows whether the X axis is laid out vertically.
	inverted = xaxis.i_vertical;

        int seriesIndex, nSeries;
	if (appending) {
            // first, get min/max of any data values over range requested so
            // that axes ranges are maintained 
            for (seriesIndex = 0, nSeries = seriesList.size(); 
                                seriesIndex < nSeries; seriesIndex++) {
		ChartDataViewSeries series = 
                                (ChartDataViewSeries )seriesList.get(seriesIndex);
		if (!series.isVisible()) continue;

                int xIndex = series.maxXIndex();
		int yIndex = series.maxYIndex();
  
                // A max index of 0 is treated as an empty series and skipped.
                if (xIndex == 0 || yIndex == 0) continue;
  
                double [] y = series.getY();
  
                // loop through series points within the specified range
                for (int i = pt1; i <= pt2; i ++) {
                    // Each appended y value goes into the existing ylim together with the hole
                    // value and log flag, so limits from earlier calls are not reset here.
                    ylim.setMinMax(y[i], holeValue, yaxis.isLogarithmic());
                }
            }

            // Lets the data view adjust both limits once the appended values are applied.
            dataObject.getDataBounds(xlim, ylim);

	} else if (chartAreaRegion == -1 || chartAreaRegion == 0) {
            // Missing limits abort before xlim and ylim are replaced, so the old limits stay.
            if (dataObject.getXLimits() == null) return;
            if (dataObject.getYLimits() == null) return;

	    // New MinMax objects are built from the min and max values, so getDataBounds adjusts these
	    // rather than the data view's limit objects.
	    xlim = new MinMax(dataObject.getXLimits().min,
                                   dataObject.getXLimits().max);
	    ylim = new MinMax(dataObject.getYLimits().min,
                            dataObject.getYLimits().max);

            // retrieve any "preset" bounds and set limits accordingly
            dataObject.getDataBounds(xlim, ylim);
	}
    }

    /**
     * Draw all data.
     */
    public void draw(Graphics g) {
        // Passing -1 for both points draws every series from its own first point to its last.
        draw(g, -1, -1);
    }

    @Override
    public void draw(Graphics g, int pt1, int pt2) {
        Rectangle clipRect = g.getClipBounds();
        // An empty clip area means nothing can show, so drawing stops here.
        if (clipRect.width == 0 || clipRect.height == 0) return; 
	if (seriesList == null) return;
	if (xaxis == null || yaxis == null) return;

        boolean appending = false;
        if (pt1 >= 0 && pt2 >= 0 && pt2 >= pt1) {
            appending = true;
        }

	// Lines are drawn into a copy so the polar clip can be set and later disposed without changing
	// the caller's clip; symbols go to the original g and are not clipped.
	Graphics dataAreaGraph = g.create();

        // add the web of lines radiating from the center at regular intervals 
        // as the clipping path while drawing

        // add clipping path to the DataArea graphics
        Shape clip = null;

        // The clip radius is the y axis pixel length around the polar centre; e.g. length 100 at
        // centre (200,150) gives an ellipse bounded by (100,50) and (300,250).
        double r = yaxis.pixelLength();
        double xc = yaxis.polarAxisParams.xCenter;
        double yc = yaxis.polarAxisParams.yCenter;
        // A circle is used when the chart type is 2 or the grid is circular; otherwise the clip
        // follows a web with one corner per radar spoke.
        if (dataObject.getChartType() == 2 || yaxis.polarAxisParams.isCircularGrid()) {
            clip = new Ellipse2D.Double(xc-r, yc-r, 2.0*r, 2.0*r);
        } else {
            int n = ChartDataView.getNumRadarSpokes(dataObject);
            clip = yaxis.createWebbedShape(r, n);
        }

        dataAreaGraph.setClip(clip);

	DefineShape dataViewGrapics = null;
        DefineShape dataAreaGraphics = null;
	// When the context can record shapes, lines are recorded through the clipped copy and symbols
	// through the original context.
	if (dataAreaGraph instanceof DefineShape) {
	    dataViewGrapics = (DefineShape )dataAreaGraph;
	    dataAreaGraphics = (DefineShape )g;
	}

        for (int seriesIndex = 0, nSeries = seriesList.size(); 
                            seriesIndex < nSeries; seriesIndex++) {
	    ChartDataViewSeries series = 
                            (ChartDataViewSeries )seriesList.get(seriesIndex);

	    if (!series.isVisible()) continue;

	    int xIndex = series.maxXIndex();
	    int yIndex = series.maxYIndex();

	    if (xIndex == 0 || yIndex == 0) continue;

            // Outside appending each series uses its own range; while appending the caller's range
            // is used and its end is clamped to the series' last point.
            if (!appending) {
                pt1 = getFirstPoint(series);
                pt2 = getLastPoint(series);
            } else {
                // When appending, drawing never goes past the series' last point.
                int last = series.getLastPoint();
                if (pt2 > last) {
                    pt2 = last;
                }
            }

            double [] x = series.getX();
            double [] y = series.getY();

            // These hold the data values of the last drawn point and feed the colour callbacks.
            double prevX = 0.0;
            double prevY = holeValue;

            if (appending && pt1 > 0) {     // starting appending mode after pt1
                // E.g. appending points 10 to 14 starts the line from data point 9.
                prevX = x[pt1-1];       // set starting line location
                prevY = y[pt1-1];
            }

	    // A series with no style is skipped whole, drawing neither lines nor symbols.
	    JCChartStyle style = series.getStyle();
	    if (style == null) continue;
                    
	    JCLineStyle lineStyle = style.getLineStyle();
	    JCLineStyle currentLineStyle = lineStyle;
	    // The series line style is applied once up front; drawLine applies a style again only when
	    // switching between normal and hole segments.
	    currentLineStyle.updateGraphics(dataAreaGraph);

	    Line2D.Double l = new Line2D.Double();

	    JCSymbolStyle symbolStyle = style.getSymbolStyle();
	    // is the default shape "none"?
	    boolean hideSymbols = false;
	    // A shape of 0 turns off every symbol in this series.
	    if (symbolStyle.getShape() == 0) {
		hideSymbols = true;
	    }

	    PlotPoint point, prevPoint;

	    boolean prevHole = false;   // state of the previous line segment
	    boolean hole = false;       // a hole was skipped since the previous point
	    // Set only when a hole style with a visible line exists, outside appending and radar mode.
	    boolean drawHole = false;

	    JCLineStyle holeLineStyle = null;
	    JCChartStyle holeStyle = series.getHoleStyle();

	    if (holeStyle != null && !appending && !isRadar) {
		holeLineStyle = holeStyle.getLineStyle();
		if (holeLineStyle != null && holeLineStyle.getPattern() != 0
				 && holeLineStyle.getWidth() > 0) {
		    drawHole = true;
		}
	    }

            // stores the previous pixel plot pt
	    prevPoint = new PlotPoint();
	    // When appending, the previous pixel is recomputed from point pt1-1 so the first new
	    // segment joins the existing line; a non-positive value on a log axis becomes the hole and
	    // gives an invalid point.
	    if (appending && pt1 > 0) {
		prevPoint = getPlotPoint(0, pt2-pt1+1, prevX,
			(yaxis.isLogarithmic() && prevY <= 0.0) ? holeValue : prevY);
	    }

	    int first, last;
	    first = pt1;
	    last = pt2;
            // getPlotPoint here ignores the offset and count; an override may use them.
            int npoints = last-first+1;

            double lineValue;
            boolean isLogY = yaxis.isLogarithmic();
	    for (int i = first; i <= last; i++) {
                double xval = x[i];
		lineValue = y[i];
                if (isLogY && lineValue <= 0.0) {
                    // shouldn't plot values <= 0 on a log axis
                    lineValue = holeValue;
                }

		// A point is plotted unless it is a hole while bridging is active. E.g. with drawHole on
		// and a valid previous point, a hole at point 4 of 0..9 only sets hole, so point 5 is
		// joined to point 3 in the hole style. The last point is always processed, and without
		// bridging a hole becomes an invalid point that breaks the line.
		if ((xval != holeValue && lineValue != holeValue)
                        || !prevPoint.valid || !drawHole || i >= last) {
                    point = getPlotPoint(i-first, npoints, xval, lineValue);

                    boolean doLine = false;
                    if (prevPoint.valid && point.valid) {
                        // a line bridging a hole uses the hole line style
                        currentLineStyle = hole ? holeLineStyle : lineStyle;
                        // mustChange is true only when the segment switches between hole and
                        // normal style, so drawLine pushes the style to the graphics just at those
                        // boundaries.
                        boolean mustChange = prevHole ^ hole;
                        prevHole = hole;
                        drawLine(dataAreaGraph, prevPoint, point,
                                 currentLineStyle, mustChange,
                                 getLineColor(prevX, prevY, xval, lineValue,
                                        currentLineStyle),
                                 dataViewGrapics,l);
                        doLine = true;
                    }

                    // A symbol is drawn for the previous point after the segment leaving it, so
                    // symbols sit over the lines.
                    if (prevPoint.valid && prevPoint.drawPoint && !hideSymbols) {
                        drawSymbol(g,prevPoint, series, i-1, symbolStyle,
                                getSymbolColor(prevX, prevY),
                                dataAreaGraphics);
                    }

                    // prevPoint moves forward unless nothing was drawn across a pending hole; an
                    // invalid point with no pending hole still replaces it, breaking the line.
                    if (doLine || !hole) {
                        prevPoint.px = point.px;
                        prevPoint.py = point.py;

                        prevPoint.drawPoint = point.drawPoint;
                        prevPoint.valid = point.valid;

                        prevX = xval;
                        prevY = lineValue;
                    }

                    hole = false;
		} else {
		    // skip the hole; the next line bridges it
		    hole = true;
		}
            } // end of current series

	    // Joins the last kept point back to the first, always in the normal line style.
	    if (isRadar) {
		// the series is closed, connect the last point with the
		// first point.
		double xval = x[first];
		lineValue = y[first];
                if (isLogY && lineValue <= 0.0) {
                    lineValue = holeValue;
                }
		point = getPlotPoint(0, npoints, xval, lineValue);
		if (prevPoint.valid && point.valid) {
		    currentLineStyle = lineStyle;
		    drawLine(dataAreaGraph, prevPoint, point,
				 currentLineStyle, false,
				 getLineColor(prevX, prevY, xval, lineValue,
					currentLineStyle),
                                dataViewGrapics,l);
		} 
	    }

	    // render symbol at final point
	    if (prevPoint.drawPoint && 
                        hideSymbols == false && prevPoint.valid) {
		// The loop draws symbols only for earlier points, so the final point's symbol is drawn
		// here.
		drawSymbol(g,prevPoint, series, last, symbolStyle,
			getSymbolColor(prevX ,prevY), dataAreaGraphics);
	    }
        } // end of iterating through series list
	// Releases the clipped copy; the caller's g keeps its own clip.
	dataAreaGraph.dispose();
    }

    /**
     * Draws one symbol on the unclipped context; when recording, the shape is tagged with the
     * point index and series between markShape and unmarkShape.
     */
    private void drawSymbol(Graphics g, PlotPoint point, 
                            ChartDataViewSeries series,
			    int i, JCSymbolStyle symStyle, Color color, 
                            DefineShape dataAreaDS) {

	if (dataAreaDS != null) {
	    dataAreaDS.markShape(new JCDataIndex(i, series));
	}

	symStyle.draw(g, point.px, point.py, color);
        if (dataAreaDS != null) {
            dataAreaDS.unmarkShape();
        }
    }

    /**
     * Draws one segment and skips it when the style is null, has pattern 0 or has a non-positive
     * width; the style reaches g only when mustChange is set, so consecutive segments reuse the
     * graphics state.
     */
    private void drawLine(Graphics g, PlotPoint prevPoint, PlotPoint nextPoint,
		    JCLineStyle lineStyle, boolean mustChange,
		    Color color, DefineShape borderDS, Line2D.Double l) {
	boolean lineHidden = true;
	if (lineStyle != null) {
	    lineHidden = lineStyle.getPattern() == 0
                    || lineStyle.getWidth() <=0;
	    if (mustChange && !lineHidden)  {
		lineStyle.updateGraphics(g);
	    }
	}

	if (!lineHidden) {
	    // A null colour leaves the current colour in place, and an equal colour is not set again.
	    if (color != null && !g.getColor().equals(color)) {
		g.setColor(color);
	    }
            // When recording, the segment is wrapped in beginShape and endShape.
            if (borderDS != null) {
                borderDS.beginShape();
            }
            l.setLine(prevPoint.px, prevPoint.py, nextPoint.px, nextPoint.py);
	    ((Graphics2D )g).draw(l);
            if (borderDS != null) {
                borderDS.endShape(true);
            }
        }
    }


    // protected hook
    protected int getFirstPoint(ChartDataViewSeries series) {
	// Overridable range of points drawn and searched per series; by default it is the series' own
	// first and last point.
	return series.getFirstPoint();
    }

    protected int getLastPoint(ChartDataViewSeries series) {
	return series.getLastPoint();
    }

    /**
     * Converts one data point to pixels: the angle goes from the chart's unit to radians and
     * toPixelPolar places (angle, radius). A hole radius or a missing axis yields an invalid point
     * at Integer.MAX_VALUE that draws neither a line nor a symbol.
     */
    protected PlotPoint getPlotPoint(int index, int npoints,
                                          double value, double yvalue) {
        PlotPoint pp = new PlotPoint();

        if (xaxis == null || yaxis == null || yvalue == holeValue) {
            pp.px = Integer.MAX_VALUE;
            pp.py = Integer.MAX_VALUE;
            pp.drawPoint = false;
            pp.valid = false;
            return pp;
        }

        // The angle unit is read on each call from the chart that owns the data view.
        int chartAngleUnits = ((JCChart )dataObject.getParent()).chartArea.getAngleUnit();

	// convert angle to radians
	value = JCChartUtil.convertAngle(chartAngleUnits, 2, value);

	Point p = yaxis.toPixelPolar(value, yvalue, true);

        pp.px = p.x;
        pp.py = p.y;
        pp.drawPoint = true;
        pp.valid = true;

	return pp;
    }

    /**
     * Hook for the angle used in picking; by default it is the raw x value, and pt1 and pt2 are
     * unused.
     */
    protected double getThetaValue(int index, int pt1, int pt2,
			    double[] xData) {
	return xData[index];
    }

    /**
     * Find the data point closest to the specified pixel location.
     */
    @Override
    public JCDataIndex pick(Point loc, int mode) {
	// Point picking with the given focus mode; line picking goes through pickSeries.
	return pickInternal(loc, mode, false);
    }

    @Override
    public JCDataIndex pickSeries(Point p, int mode) {
	if (mode != 0) {
	    throw new UnsupportedOperationException("Only PICK_FOCUS_XY is supported for pickSeries");
	}
	return pickInternal(p, mode, true);
    }

    /**
     * Scores every series by its closest point or line, then in modes other than 0 lets the
     * secondary search replace the winner when its pixel distance is smaller. Returns null when
     * nothing qualifies, and also when any exception is thrown, which is logged.
     */
    protected JCDataIndex pickInternal(Point loc, int mode, boolean toLinePicking) {

	ChartArea drawWrapper = null;
	Rectangle r;
	int x, y;
	JCDataCoord xycoords = null;
	JCDataIndex retDi = null;
	int i, numSeries;
	int mindis;

	int pickMode = mode;

	drawWrapper = chartArea;

	r = drawWrapper.getDrawingArea();
	// Picking works in drawing-area coordinates; e.g. a click at (250,180) in an area at (50,30)
	// becomes (200,150).
	x = loc.x - r.x;
	y = loc.y - r.y;

	if (yaxis == null) {
	    return retDi;
	}
	
        // Data coordinates of the click; modes 1 and 2 compare its x as an angle and its y as a
        // radius.
        xycoords = yaxis.toDataPolar(x, y);

	if (seriesList == null) {
	    return retDi;
	}

	// mindis is in pixels, while mindist is in the unit the mode ranks by.
	mindis = Integer.MAX_VALUE;
	int minSeriesNum = -1;
	int minPointNum = -1;
        double mindist = Double.MAX_VALUE;
	try {
	    JCDataIndex closestDi = new JCDataIndex();
	    // find the closest series to the given (x, y) location
	    for (i = 0, numSeries = seriesList.size(); i < numSeries; i++) {
		double dist;
		if (toLinePicking) {
		    dist = findClosestLine(i, closestDi, x, y);
		} else {
		    dist = findClosestPointPrimary(pickMode, i, closestDi, 
                                                                x, y, xycoords);
                }
                // Series are ranked by the mode's measure (angle gap, radius gap or pixels), and
                // mindis keeps the winner's pixel distance for comparison with the secondary pick;
                // on a tie the earlier series wins.
                if (dist < mindist) {
                    mindist = dist;
                    minSeriesNum = i;
                    minPointNum = closestDi.point;
                    mindis = closestDi.distance;
                }
	    }
            // closestDi is overwritten by every series, so the winner's fields are restored here
            // before the secondary search reads them.
            closestDi.seriesIndex = minSeriesNum;
            closestDi.point = minPointNum;
            closestDi.distance = mindis;

	    int secondSeriesNum = -1;
	    int secondSeriesPoint = -1;
	    int seconddis = Integer.MAX_VALUE;

	    if (mode != 0 && !toLinePicking) {
		JCDataIndex secondPick = new JCDataIndex();
		// now find the closest point in each series, secondary focus
		for (i = 0, numSeries = seriesList.size(); i < numSeries; i++) {
		    // Each series is searched for points sharing the primary point's angle (mode 1) or
		    // radius (mode 2).
		    if (findClosestPointSecondary(pickMode, i, closestDi, 
                            secondPick, x, y, xycoords)) {
			if (secondPick.distance < seconddis) {
			    seconddis = secondPick.distance;
			    secondSeriesNum = i;
			    secondSeriesPoint = secondPick.point;
			}
		    }
		}
	    }

	    int finalSeriesIndex = -1;
	    int finalPointIndex = -1;
	    int finaldis = Integer.MAX_VALUE;
	    // A result needs both a series and a point; a secondary pick wins only if it is strictly
	    // closer in pixels.
	    if (minSeriesNum >= 0 && minPointNum >= 0) {
		finalSeriesIndex = minSeriesNum;
		finalPointIndex = minPointNum;
		finaldis = mindis;
		if (secondSeriesNum >= 0 &&
			 secondSeriesPoint >= 0 && seconddis < mindis) {
			finalSeriesIndex = secondSeriesNum; 
			finalPointIndex = secondSeriesPoint; 
			finaldis = seconddis;
		}
		retDi = new JCDataIndex(finalPointIndex,
				(ChartDataViewSeries) seriesList.get(finalSeriesIndex),
				finalSeriesIndex);
		retDi.distance = finaldis;
	    }
	} catch (Exception e) {
	    JCChart chart = (JCChart)drawWrapper.getParent();
	    if (chart != null) {
		chart.getErrorLog().logErrorMessage("picking", e);
            }
	    return null;
	}
	return retDi;
    }

    /**
     * Scans one series for the point nearest the click and stores its index and a pixel distance
     * in dataIndex. Mode 1 ranks by angle gap, mode 2 by radius gap and any other mode by pixels.
     * The return value is that measure, so it only compares across series within one mode. A
     * missing, hidden or unranged series returns Integer.MAX_VALUE.
     */
    private double findClosestPointPrimary(int mode, int seriesNum, 
                                    JCDataIndex dataIndex, 
				    int ptx, int pty, JCDataCoord pt) {
	int i;

	// find the closest point in the series to the pt (x, y)
	int finaldis = Integer.MAX_VALUE;
	int closestPointIndex = -1;
        double minr = Double.MAX_VALUE;

	ChartDataViewSeries series = (ChartDataViewSeries )seriesList.get(seriesNum);

	if (series == null) {
            return Integer.MAX_VALUE;
        }

	if (!series.isVisible()) {
            return Integer.MAX_VALUE;
        }

	int pt1 = getFirstPoint(series);
	int pt2 = getLastPoint(series);

	if (pt1 == Integer.MAX_VALUE || pt2 == Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }

	double [] x = series.getX();
	double [] y = series.getY();
	double cx = holeValue, cy = holeValue;

        boolean isLogY = yaxis.isLogarithmic();
        int chartAngleUnits = yaxis.chartArea.getAngleUnit();
	for (i = pt1; i <= pt2; i++) {
	    double xval = getThetaValue(i, pt1, pt2, x);
	    double yval = y[i];
                    
	    if (xval == holeValue || yval == holeValue) {
		continue;
            }

            if (yval > ylim.max) {
                continue;   // don't check any points > than ylim.max
            }

            if (isLogY && yval <= 0.0) {
                continue;   // shouldn't have values <= 0 on a log axis
            }

	    // flip the angle 180 degrees (fix for negative values)
	    if (!isRadar && !yaxis.isReversed() && yval < 0.0) {
		yval *= -1.0;
		xval += JCChartUtil.convertAngle(1, chartAngleUnits, 180.0);
	    }
	    double boundX = JCChartUtil.boundAngle(chartAngleUnits, xval);

	    double a;
	    double r;
	    switch(mode) {
		case 1:
		    // The angle gap is the smaller of the gap and its complement after boundAngle, so
		    // angles on either side of the zero line can still count as near.
		    a = Math.abs(boundX - pt.x);
		    r = Math.min(a, JCChartUtil.boundAngle(chartAngleUnits,-a));
		    break;
		case 2:
		    r = Math.abs(pt.y - yval);
		    break;
		default:
		    r = calcXYDistance(ptx, pty, xval, yval);
		    break;
	    }

	    if (r < minr) {
		minr = r;
		closestPointIndex = i;
		cx = xval;
		cy = yval;
	    }
	}

	dataIndex.seriesIndex = seriesNum;
	dataIndex.point = closestPointIndex;

	// Mode 0 already ranked by pixels, so minr is the distance; other modes recompute pixels for
	// the winner, or keep Integer.MAX_VALUE when no point qualified.
	if (mode == 0) {
	    dataIndex.distance = (int) Math.round(minr);
	} else if (cx != holeValue && cy != holeValue) {
	    finaldis = (int) Math.round(calcXYDistance(ptx, pty, cx, cy));
	    dataIndex.distance = finaldis;
	} else {
	    dataIndex.distance = finaldis;
        }

	return minr;
    }

    /**
     * For modes 1 and 2 only, searches seriesNum for points whose angle (mode 1) or radius (mode
     * 2) equals the primary point's exactly, and ranks them on the other coordinate. Returns true
     * whenever the scan ran, even with no match, in which case the distance stays
     * Integer.MAX_VALUE and the caller cannot choose it.
     */
    private boolean findClosestPointSecondary(int mode, int seriesNum,
			    JCDataIndex primaryIndex, JCDataIndex secondIndex, 
			    int ptx, int pty, JCDataCoord pt) {
        if (mode != 1 && mode != 2) {
            return false;
        }

	// find the closest point in the series to the pt (x, y)
	int finaldis = Integer.MAX_VALUE;
        double minr = Integer.MAX_VALUE;

	ChartDataViewSeries primarySeries = (ChartDataViewSeries )seriesList.get(primaryIndex.seriesIndex);
	if (primarySeries == null) {
            return false;
        }
	if (!primarySeries.isVisible()) {
            return false;
        }

	double [] px = primarySeries.getX();
	double [] py = primarySeries.getY();
	double pxval = px[primaryIndex.point];
	double pyval = py[primaryIndex.point];
	
	ChartDataViewSeries series = (ChartDataViewSeries )seriesList.get(seriesNum);
	if (series == null) {
            return false;
        }
	if (!series.isVisible()) {
            return false;
        }

	int pt1 = getFirstPoint(series);
	int pt2 = getLastPoint(series);
	if (pt1 == Integer.MAX_VALUE || pt2 == Integer.MAX_VALUE) {
            return false;
        }

	double [] x = series.getX();
	double [] y = series.getY();
	double cx = holeValue, cy = holeValue;

	int closestPointIndex = -1;
        boolean isLogY = yaxis.isLogarithmic();
        int chartAngleUnits = yaxis.chartArea.getAngleUnit();
	for (int i = pt1; i <= pt2; i++) {
	    double xval = getThetaValue(i, pt1, pt2, x);
	    double yval = y[i];
                    
	    if (xval == holeValue || yval == holeValue) {
		continue;
            }

            if (yval > ylim.max) {
                continue;   // don't check any points > than ylim.max
            }

            if (isLogY && yval <= 0.0) {
                continue;   // shouldn't have values <= 0 on a log axis
            }

	    // flip the angle 180 degrees (fix for negative values)
	    if (!isRadar && !yaxis.isReversed() && yval < 0.0) {
		yval *= -1.0;
		xval += JCChartUtil.convertAngle(1, chartAngleUnits, 180.0);
	    }
	    double boundX = JCChartUtil.boundAngle(chartAngleUnits, xval);

            double r = Double.MAX_VALUE;
            switch (mode) {
                case 1:
                    if (xval != pxval) continue;
                    r = Math.abs(pt.y - yval);
                    break;
                case 2:
                    if (yval != pyval) continue;
                    double a = Math.abs(boundX - pt.x);
                    r = Math.min(a, JCChartUtil.boundAngle(chartAngleUnits, -a));
                    break;
            }

	    if (r < minr) {
                minr = r;
		closestPointIndex = i;
		cx = xval;
		cy = yval;
	    }
	}

	secondIndex.seriesIndex = seriesNum;
	secondIndex.point = closestPointIndex;

	if (cx != holeValue && cy != holeValue) {
	    finaldis = (int) calcXYDistance(ptx, pty, cx, cy);
	    secondIndex.distance = finaldis;
	} else {
	    secondIndex.distance = Integer.MAX_VALUE;
	}
	return true;
    }

    /**
     * Returns the pixel distance from (x, y) to the series' polyline and sets dataindex.point to
     * the nearer end of the closest segment. Points above ylim.max are dropped without breaking
     * the line, while a hole marks the next segment as crossing a gap; radar series also test the
     * closing segment.
     */
    private double findClosestLine(int seriesNum, JCDataIndex dataindex, int x, int y) {
	int pt1, pt2;
        PlotPoint prevPoint, currentPoint; 
        double xval, yval;

	dataindex.seriesIndex = seriesNum;
	dataindex.point = -1;
	dataindex.distance = Integer.MAX_VALUE;

	ChartDataViewSeries series = (ChartDataViewSeries )seriesList.get(seriesNum);
	if (series == null) {
            return dataindex.distance;
        }
	if (!series.isVisible()) {
            return dataindex.distance;
        }

	pt1 = getFirstPoint(series);
	pt2 = getLastPoint(series);
	if (pt1 == Integer.MAX_VALUE) {
            return dataindex.distance;
        }
	if (pt2 == Integer.MAX_VALUE) {
            return dataindex.distance;
        }

	double [] rtheta = series.getX();
	double [] y1 = series.getY();

	boolean drawDropLines = false;
	JCChartStyle holeStyle = series.getHoleStyle();
	// Any hole style that has a line style makes segments across a gap count along their whole
	// length.
	if (holeStyle != null && !isRadar &&
		    holeStyle.getLineStyle() != null) {
	    drawDropLines = true;
	}
	boolean afterHole = false;

	Line2D.Double l = new Line2D.Double();
	prevPoint = new PlotPoint();
	int lastValidPt = -1;

	int count = pt2-pt1+1;
        boolean isLogY = yaxis.isLogarithmic();
	for (int i = pt1; i <= pt2; i++) {
	    xval = rtheta[i];
	    yval = y1[i];

            if (isLogY && yval <= 0.0) {
                // shouldn't plot 0 or negative values on a log axis
                yval = holeValue;
            }

            if (yval != holeValue && yval > ylim.max) {
                continue;   // points above ylim.max are ignored
            }

	    if (xval == holeValue || yval == holeValue) {
		afterHole = true;
		continue;
	    }

	    currentPoint = getPlotPoint(i-pt1, count, xval, yval);
	    boolean doLine = false;
	    if (prevPoint.valid && currentPoint.valid) {
		doLine = true;
		// across a hole only the end points count, unless drop lines are drawn
		updateLineDistance(dataindex, x, y, prevPoint, currentPoint,
			lastValidPt, i, l, !afterHole || drawDropLines);
	    }
	    // Once holes are skipped, currentPoint is invalid only if an axis is missing, so prevPoint
	    // and lastValidPt advance on each kept point.
	    if (doLine || currentPoint.valid) {
		prevPoint.px = currentPoint.px;
		prevPoint.py = currentPoint.py;
		prevPoint.valid = currentPoint.valid;
		lastValidPt = i;
	    }
	    afterHole = false;
	} // for (i = pt1; i <= pt2; i++)

	if (isRadar) {
	    // the series is closed, connect the last point with the
	    // first point.
	    xval = rtheta[pt1];
	    yval = y1[pt1];
            if (isLogY && yval <= 0.0) {
                yval = holeValue;
            }
	    currentPoint = getPlotPoint(0, count, xval, yval);
            if (prevPoint.valid && currentPoint.valid) {
		updateLineDistance(dataindex, x, y, prevPoint, currentPoint,
			lastValidPt, pt1, l, true);
	    }   
	}

	return dataindex.distance;
    }

    // Updates the index if the segment (or only its end points) is closer
    // than the best distance found so far.
    private void updateLineDistance(JCDataIndex dataindex, int x, int y,
		    PlotPoint prevPoint, PlotPoint currentPoint,
		    int prevIndex, int currentIndex, Line2D.Double l,
		    boolean toLine) {
	// MAX_VALUE marks an end point distance that still has to be computed.
	double distanceFromPt1 = Double.MAX_VALUE;
	double distanceFromPt2 = Double.MAX_VALUE;
	int dist;
	if (toLine) {
	    l.setLine(prevPoint.px, prevPoint.py, currentPoint.px,
		    currentPoint.py);
	    // ptSegDist gives the distance to the segment, cut to an int; e.g. a click at (5,5) is 5
	    // from the segment (0,0)-(10,0).
	    dist = (int) l.ptSegDist(x, y);
	} else {
	    distanceFromPt1 = JCChartUtil.distance(prevPoint.px, prevPoint.py, x, y);
	    distanceFromPt2 = JCChartUtil.distance(currentPoint.px, currentPoint.py, x, y);
	    dist = (int) Math.min(distanceFromPt1, distanceFromPt2);
	}
	if (dist < dataindex.distance) {
	    dataindex.distance = dist;
	    if (distanceFromPt1 == Double.MAX_VALUE) {
		distanceFromPt1 = JCChartUtil.distance(prevPoint.px, prevPoint.py, x, y);
	    }
	    if (distanceFromPt2 == Double.MAX_VALUE) {
		distanceFromPt2 = JCChartUtil.distance(currentPoint.px, currentPoint.py, x, y);
	    }
	    // The reported index is the nearer end of the segment; on a tie it is the earlier point.
	    dataindex.point = distanceFromPt1 <= distanceFromPt2 ? prevIndex : currentIndex;
	}
    }

    // protected hook
    protected JCDataIndex findClosestPointInSeries(int seriesNum, int
            pickMode, int ptx, int pty, JCDataCoord pt) {
	JCDataIndex d;

        // ylim is reset from the data view's limits before searching, because both scans drop
        // points above ylim.max; any bounds adjusted in recalc are replaced.
        ylim = new MinMax(dataObject.getYLimits().min,
                      dataObject.getYLimits().max);

	JCDataIndex di1, di2;
	boolean secondIndexValid = false;
	d = null;
	di1 = new JCDataIndex();
	di1.setSeries(dataObject.getSeries(seriesNum));
	double mindist = findClosestPointPrimary(pickMode, seriesNum, di1, ptx,
                        pty, pt);

	// Of the primary and secondary pick, the one with the smaller pixel distance is returned, and
	// on a tie the primary.
	if (mindist >= 0.0) {
	    if (pickMode != 0) {
		// now find the closest point in each series, secondary focus
		di2 = new JCDataIndex();
		di2.setSeries(dataObject.getSeries(seriesNum));
		secondIndexValid = findClosestPointSecondary(pickMode,
                            seriesNum, di1, di2, ptx, pty, pt);
		if (secondIndexValid) {
		    if (di2.distance < di1.distance) {
			d = di2;
		    } else {
			d = di1;
                    }
		} else {
		    d = di1;
                }
	    } else {
		d = di1;
            }
	}
	return d;
    }

    /**
     * Pixel distance between a screen point and a polar data point; e.g. a data point placed at
     * (203,154) and a click at (200,150) give sqrt(9+16) = 5.
     */
    private double calcXYDistance(int fromX, int fromY, double val, double yval) {

        int chartAngleUnits = ((JCChart )dataObject.getParent()).chartArea.getAngleUnit();

	// convert angle to radians if necessary
	double value = val;
	if (!isRadar) {
	    value = JCChartUtil.convertAngle(chartAngleUnits, 2, val);
        }

	Point p = yaxis.toPixelPolar(value, yval, true);

	int x1 = p.x;
	int y1 = p.y;

	int x2 = (int) fromX;
	int y2 = (int) fromY;

	int dx = x1 - x2;
	int dy = y1 - y2;
	double d = Math.sqrt(dx * dx + dy * dy);
	return d;
    }

    /*
     * Given the index of a point in a series, compute the plot point that it
     * corresponds to.
     */
    @Override
    public Point unpick(int pointNumber, int seriesNumber) {
        ChartDataViewSeries series = seriesList.get(seriesNumber);

        double yval = series.getY(pointNumber);
        double xval = series.getX(pointNumber);

        // Hole values have no screen position, so null is returned.
        if (yaxis == null || yval == holeValue || xval == holeValue) {
            return null;
        }

        int chartAngleUnits = ((JCChart )dataObject.getParent()).chartArea.getAngleUnit();
        xval = JCChartUtil.convertAngle(chartAngleUnits, 2, xval);
        return yaxis.toPixelPolar(xval, yval, true);
    }

    /* Edit stuff */
    Line2D.Double perpendicular = null;
    Point prev = null;  // point before selected point, if valid
    Point next = null;  // point after selected point, if valid
    Point last = null;  // last pixel drawn to

    @Override
    void startEdit(JCDataIndex editIndex) {
        if (editIndex == null || editIndex.dataView != dataObject ||
                editIndex.series == null) {
            return;
        }
        // Neighbour pixels are cleared so rubber lines from an earlier edit are not reused.
        prev = next = last = null;

        ChartDataViewSeries s  = editIndex.series;
        int pt = editIndex.point;
        double x = s.getX(pt);
        double y = s.getY(pt);

        // with a hole style, neighbours are searched past any holes
        boolean skipHoles = !isRadar && s.getHoleStyle() != null;
        double holeValue = dataObject.getHoleValue();
        if (x != Double.MAX_VALUE && y != Double.MAX_VALUE && 
                        x != holeValue && y != holeValue) {
            int chartAngleUnits = chartArea.getAngleUnit();
            x = JCChartUtil.convertAngle(chartAngleUnits, 2, x);
            // if the axis is reversed, use the min value
            double r = yaxis.isReversed() ? yaxis.min.value : yaxis.max.value;
            Point p1 = yaxis.toPixelPolar(JCChartUtil.boundAngle(2, x + Math.PI/2.), r, true);
            Point p2 = yaxis.toPixelPolar(JCChartUtil.boundAngle(2, x - Math.PI/2.), r, true);
            perpendicular = new Line2D.Double(p1.x, p1.y, p2.x, p2.y);
        }
        // Without skipHoles the step -1 ends the loop after one try, so only the adjacent point
        // can be a neighbour; with it the search walks back to the first valid point, e.g. editing
        // point 5 with a hole at 4 takes point 3.
        int nextPt = (skipHoles) ? pt - 1 : -1;
        for (int i = pt - 1; prev == null && i >= s.getFirstPoint(); i = nextPt) {
            x = s.getX(i);
            y = s.getY(i);
            if (x != Double.MAX_VALUE && y != Double.MAX_VALUE &&
                                x != holeValue && y != holeValue) {
                int chartAngleUnits = chartArea.getAngleUnit();
                x = JCChartUtil.convertAngle(chartAngleUnits, 2, x);
                prev = yaxis.toPixelPolar(x, y, true);
            }
            nextPt = (skipHoles) ? nextPt - 1 : -1;
        }
        // The forward search mirrors the backward one, and Integer.MAX_VALUE ends it after the
        // adjacent point.
        nextPt = (skipHoles) ? pt + 1 : Integer.MAX_VALUE;
        for (int i = pt + 1; next == null && i <= s.getLastPoint(); i = nextPt) {
            x = s.getX(i);
            y = s.getY(i);
            if (x != Double.MAX_VALUE && y != Double.MAX_VALUE &&
                                x != holeValue && y != holeValue) {
                int chartAngleUnits = chartArea.getAngleUnit();
                x = JCChartUtil.convertAngle(chartAngleUnits, 2, x);
                next = yaxis.toPixelPolar(x, y, true);
            }
            nextPt = (skipHoles) ? nextPt + 1 : Integer.MAX_VALUE;
        }
    }

    @Override
    void showEdit(JCDataIndex editIndex, int x, int y) {
        if (editIndex == null || editIndex.dataView != dataObject ||
                        perpendicular == null) {
            return;
        }
        // The previous pair of rubber lines is drawn again before last moves, then the new pair is
        // drawn; endEdit repeats only the first step.
        chartArea.drawRubberLine(prev, last);
        chartArea.drawRubberLine(last, next);
        double x1 = editIndex.series.getX(editIndex.point);
	int chartAngleUnits = chartArea.getAngleUnit();
        x1 = JCChartUtil.convertAngle(chartAngleUnits, 2, x1);
        // relativeCCW of -1 flips the sign, so positions on that side of the perpendicular give a
        // negative radius.
        double d = perpendicular.ptLineDist(x, y);
        int r = perpendicular.relativeCCW(x, y);
        if (r == -1) { d *= -1; }
        // The new end point keeps the point's own angle with the signed distance as radius,
        // passing false where the other conversions pass true.
        last = editIndex.dataView.getYAxis().toPixelPolar(x1, d, false);

        chartArea.drawRubberLine(prev, last);
        chartArea.drawRubberLine(last, next);
    }

    @Override
    int endEdit(JCDataIndex editIndex, int x, int y) {
        if (editIndex == null || editIndex.dataView != dataObject ||
                        perpendicular == null) {
            // Integer.MIN_VALUE signals that no edit was in progress for this view.
            return Integer.MIN_VALUE;
        }
        chartArea.drawRubberLine(prev, last);
        chartArea.drawRubberLine(last, next);
        double d = perpendicular.ptLineDist(x, y);
        int r = perpendicular.relativeCCW(x,y);
        if (r == -1) { d *= -1; }
        // The result is the signed pixel distance rounded; e.g. 42.6 becomes 43 and -42.6 becomes
        // -43.
        return (int) Math.round(d);
    }
}

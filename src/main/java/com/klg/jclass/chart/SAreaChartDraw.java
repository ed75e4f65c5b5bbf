package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Draws stacked area charts, where each series is drawn on top of the lines left by the series
 * drawn before it.
 */
public class SAreaChartDraw extends AreaChartDraw {

    protected double[] ytotal;
    protected double[] ysum;
    protected double[] ysum_neg;
    protected double[][] ywork;

    public void recalc(int posn, int target_point, int x_point) {
	areaFormat = (JCAreaChartFormat)dataObject.getChartFormat(8);
	holeValue = dataObject.getHoleValue();
	firstLast = dataObject.getFirstLast();
	yaxis = dataObject.getYAxis();

	// The series list is fetched again only when x_point is -1; otherwise the cached list is
	// reused.
	if (x_point == -1)
	    seriesList = dataObject.getSeries();

	if (seriesList == null)
	    return;

	int size = seriesList.size();
	// With no series or no first/last range, the superclass recalculates with -1 arguments and the
	// stacking arrays keep their old contents.
	if (size == 0 || firstLast == null) {
	    super.recalc(-1, -1, -1);
	    return;
	}

	// The range is inclusive. For example, firstLast 2..5 gives 4 columns, and column 0 is point
	// 2.
	int col_size = firstLast.y - firstLast.x +1;
	ytotal = new double[col_size];
	ysum = new double[col_size];
	ysum_neg = new double[col_size];
	ywork = new double[size][col_size];

	// Stacking has to run before super.recalc, because the superclass reads stacked values through
	// getCalculatedYVals, which reads ywork.
	ChartDrawUtil.calcStackingAreaInfo(
	    ysum, ysum_neg, ytotal, ywork, firstLast.x, firstLast.y, 
	    dataObject);
	super.recalc(posn, target_point, x_point);
    }

    protected int getStartPoint(ChartDataViewSeries series) {
	return (firstLast == null) ? 0 : firstLast.x;
    }

    protected int getEndPoint(ChartDataViewSeries series) {
	return (firstLast == null) ? 0 : firstLast.y;
    }

    /**
     * Needs firstLast to be set. For example, raw point 7 with firstLast.x of 2 gives index 5.
     */
    protected int getDataIndex(int raw_point) {
        return raw_point - firstLast.x;
    }

    protected int getPointIndex(int data_index) {
        return data_index + firstLast.x;
    }

    // Initialize the end lines from the current base lines, or from the
    // baseValue where no base line exists.  These lines get shifted as the
    // polygons for the different series are added (in finishAreaPolygon).
    protected void initPolyEndLines(int startPoint, int endPoint) {
	polyAboveTopLine = new int [endPoint - startPoint + 1]; 
	for (int i=0; i<polyAboveTopLine.length; i++)
	    polyAboveTopLine[i] = ((polyAboveBaseLine != null
			&& i < polyAboveBaseLine.length)
		? polyAboveBaseLine[i] : baseValue);
	polyBelowBottomLine = new int[endPoint -  startPoint + 1];
	for (int i = 0; i < polyBelowBottomLine.length; i++)
	    polyBelowBottomLine[i] = ((polyBelowBaseLine != null
			&& i < polyBelowBaseLine.length)
		? polyBelowBaseLine[i] : baseValue);
    }

    // The top and base lines are the same for stacked areas.
    protected void resetPolyBaseLines() {
	// The base lines point at the same arrays as the end lines, so writes in finishAreaPolygon
	// move the base for the next series.
	polyAboveBaseLine = polyAboveTopLine;
	polyBelowBaseLine = polyBelowBottomLine;
    }

    // Add a polygon for a single series in a stacked area chart.
    protected void finishAreaPolygon(AreaPolygon areaPoly, int point, boolean vert, ChartDataViewSeries series, Point place) {
	Polygon poly = areaPoly.poly;
        double[]    xWork = getXVals(series);

	// Nuke the bottom points
	areaPoly.nBottomPoints = areaPoly.isLeading ? 0 : 1;

	// finish calculating the trailing half past end of data
	// poly will be built as a routine that follows the tops of the
	// baseline points.  When the trailing edge of the data is not
	// encountered, just follow the base value until the right
	// edge is reached
	if( point > areaPoly.endPoint ) {
	    // Data ends before this point, so the polygon is stretched to it and follows the base line
	    // to the edge.
	    areaPoly.endPoint = point;
	    areaPoly.isTrailing = true;
	}
	
	// backtrack, adding baseline points as we go
	for( int j=areaPoly.endPoint; j>areaPoly.startPoint; j-- ) {
            double x_val = xWork[j];
	    if (xaxis.skipValue(x_val, holeValue))
		continue;
	    int x = xaxis.toPixel(x_val, drawFront);
	    int y = getBaseValue( areaPoly, j );
	    if(vert) {
		poly.addPoint( y, x );
	    } else {
		poly.addPoint( x, y );
	    }
	    // Don't increment the bottom points if we're hugging the right edge
	    if (j != areaPoly.endPoint || !areaPoly.isTrailing)
		areaPoly.nBottomPoints++;
	}

	// Set baseVect to the one appropriate to the current polygon.
	int[] baseVect = areaPoly.belowOrigin ? polyBelowBottomLine :
	    polyAboveTopLine;

	// Fill in the new baseline
	int intvalStartPoint = (areaPoly.isLeading ? 0 : 1);
	// i advances only on kept points, so each baseVect entry takes the top vertex drawn for that
	// point.
	for( int j=areaPoly.startPoint, i=intvalStartPoint; j<=areaPoly.endPoint; j++) {
	    if (xaxis.skipValue(xWork[j], holeValue))
		continue;
	    if (vert)
		baseVect[j] = areaPoly.poly.xpoints[i];
	    else
		baseVect[j] = areaPoly.poly.ypoints[i];
	    i++;
	}
    }

    protected double getYOrigin() {
	if (dataObject == null)
	    return Double.MAX_VALUE;

	if (areaFormat == null)
	    areaFormat = (JCAreaChartFormat)dataObject.getChartFormat(8);

	// 100% charts always stack from an origin of 0.
	return (areaFormat.is100Percent() ? 0. : super.getYOrigin());
    }

    // Stacked areas are never connected across the origin.
    protected boolean isConnectedAcrossOrigin() {
	return false;
    }

    /**
     * Return the appropriate base value (above or below) for the given polygon.
     * Also chooses the side for a polygon having its 
     * <i>onlyOriginValues</i> flag set.
     */
    protected int getBaseValue(AreaPolygon area, int point) {
	if (area == null)
	    return baseValue;

        // Negative points read the first base entry.
        int index = Math.max( 0, point );

	// choose the side if the polygon has its
	// <i>onlyOriginValues</i> flag set.
	if (area.onlyOriginValues && area.originalY == origin) {
	    if (polyAboveBaseLine != null
		    && index < polyAboveBaseLine.length
		    && (polyAboveBaseLine[index] < baseValue) ^ inverted) {
		area.belowOrigin = true;
	    } else if (polyBelowBaseLine != null
		    && index < polyBelowBaseLine.length
		    && (polyBelowBaseLine[index] > baseValue) ^ inverted) {
		area.belowOrigin = false;
	    }
	}

        int[] base = area.belowOrigin ? polyBelowBaseLine :
	    polyAboveBaseLine;

	// A missing base line, or an index beyond it, falls back to baseValue.
	return (base != null && index < base.length) ?
		base[index] : baseValue;
    }
    
    /**
    * Returns the x values of the series for the points from firstLast.x
    * to firstLast.y.
    */
    protected double[] getXVals(ChartDataViewSeries series) {
	if (series == null)
	    return null;

	// Needs firstLast to be set. Entry 0 holds the x value of point firstLast.x.
	double[] xvals = new double[firstLast.y - firstLast.x +1];
	for (int i=0; i<xvals.length; i++)
	    xvals[i] = series.getX(i+firstLast.x);
	return xvals;
    }

    /**
    * return our stacked y values array, NOT the unstacked ones.
    */
    protected double[] getCalculatedYVals(ChartDataViewSeries series) {
	// Rows of ywork are indexed by the series' position in its parent.
	return ywork[series.getParent().getSeriesIndex(series)];
    }

    /**
     * If stackingValue is true, returns the cumulative stacked value. Otherwise returns this
     * series' own share: its stacked value minus the nearest earlier included, visible series with
     * the same sign. For example, 8 over 3 gives 5. Out-of-range input gives holeValue.
     */
    public double getWorkingYValue(int seriesIdx, int pointIdx, boolean stackingValue) {
	if (dataObject == null || seriesList == null || ywork == null)
	    return holeValue;
	int numSeries = seriesList.size();
	if (seriesIdx < 0 || seriesIdx >= numSeries || firstLast == null)
	    return holeValue;
	int pointOffset = pointIdx - firstLast.x;
	if (pointOffset < 0 || pointOffset >= ywork[seriesIdx].length)
	    return holeValue;

	double seriesValue = ywork[seriesIdx][pointOffset];
	if (stackingValue)
	    return seriesValue;
	
	// Step back through series, getting the previous non-negative or
	// non-positive series for this point, depending on whether this
	// series' value is positive or negative.
	for (int i = seriesIdx-1; i >= 0; i--) {
	    ChartDataViewSeries testSeries = seriesList.get(i);
	    if (testSeries.isIncluded() && testSeries.isVisible()) {
		double testValue = ywork[i][pointOffset];
		if (Math.signum(seriesValue) == Math.signum(testValue))
		    return seriesValue - testValue;
	    }
	}

	// no earlier visible series with the same sign: return the
	// seriesValue.
	return seriesValue;
    }
	
    /**
    * special draw method for stacking area charts. 
    */
    public void draw(Graphics g, int off_x, int off_y) {
	// The true flag selects the stacking form of the superclass draw.
	super.draw(g, off_x, off_y, true);
    }

    // Get the appropriate PickShape for the stacking area chart
    protected PickShapeArea createPickShapeArea(Picker p) {
	return new PickShapeStackingArea(p, inverted);
    }

    /**
     * end editing the data at the current position.  This fixes the value to
     * the current mouse location, calculating the value to the relative 
     * location of the data label anchor.
     */
    int endEdit(JCDataIndex data_index, int off_x, int off_y) {
        if (data_index == null || data_index.dataView != dataObject ||
	    data_index.series == null)
	    return -1;
	ChartDataViewSeries ser = data_index.series;
        if( xaxis.skipValue(ser.getX(data_index.point), holeValue) )
            return -1;

	drawRubberLines();
	last = null;
	next = null;
	prev = null;

	// prepare the new anchor position.  Calculate the new data value from
	// the current mouse position, then calculate the new display position
	// by adding the mouse deltas to the current draw position.
	int new_y = 0;
	double yval = ser.getCalculatedY(data_index.point);
	if (yval == holeValue)
	    return -1;
	
	// scale to percent of the total for 100% charts
	if (areaFormat.is100Percent()) {
	    // Scales to a percentage of the point's total. For example, 25 of 200 gives 12.5. A total
	    // of zero leaves the value unscaled.
	    double yTot = ytotal[data_index.point - firstLast.x];
	    if( yTot != 0 )
		yval *= 100.0/yTot;
	}
	new_y = yaxis.toPixel(yval, drawFront);

	double workY = getCalculatedYVals(ser)[data_index.point - firstLast.x];
	int offTarget = yaxis.toPixel(workY, drawFront);
	// Offset of the mouse from the stacked top pixel. It is measured along x when inverted,
	// otherwise along y.
	int deltaY = (inverted ? off_x - r.x - offTarget : 
		offTarget - (off_y - r.y));

        // Moves the unstacked value's pixel by the same offset.
        return (inverted ? new_y + deltaY : new_y - deltaY);
    }


    // Splits the area between two points at the horizontal midpoint into
    // two shapes.
    private void defineAreaShape(DefineShape ds, Graphics g, JCFillStyle fillStyle, ChartDataViewSeries series, int startIdx, int endIdx, int startX, int startY, int endX, int endY, int startBase, int endBase) {
	double xRange = endX - startX;
	double slope = (endY - startY) / xRange;
	// Interpolates the midpoint. For example, from (10,100) to (30,60): slope -2, midX 20, midY
	// 80.
	int midX = startX + (int)(xRange / 2.);
	int midY = startY - (int)(slope * (startX - midX));
	double baseSlope = (endBase - startBase) / xRange;
	int midBase = startBase - (int)(baseSlope * (startX - midX));

	// The first half is attributed to startIdx and the second half to endIdx.
	createShape(ds, g, fillStyle, false, series, startIdx, startX, startY,
	    startBase, midX, midY, midBase);
	createShape(ds, g, fillStyle, false, series, endIdx, midX, midY,
	    midBase, endX, endY, endBase);
    }

    // Same as defineAreaShape, split at the vertical midpoint.
    private void defineAreaShapeInverted(DefineShape ds, Graphics g, JCFillStyle fillStyle, ChartDataViewSeries series, int startIdx, int endIdx, int startX, int startY, int endX, int endY, int startBase, int endBase) {
	double yRange = endY - startY;
	double slope = (endX - startX) / yRange;
	int midY = startY + (int)(yRange / 2.);
	int midX = startX - (int)(slope * (startY - midY));
	double baseSlope = (endBase - startBase) / yRange;
	int midBase = startBase - (int)(baseSlope * (startY - midY));

	createShape(ds, g, fillStyle, true, series, startIdx, startX, startY,
	    startBase, midX, midY, midBase);
	createShape(ds, g, fillStyle, true, series, endIdx, midX, midY,
	    midBase, endX, endY, endBase);
    }

    /**
     * create the area polygons and convert them to complex shape set
     */
    protected void defineAreaShapes(DefineShape s, Graphics g, JCFillStyle fillStyle, boolean inverted, AreaPolygon area, ChartDataViewSeries series) {
	double[] xWork = getXVals(series);

	Polygon poly = area.poly;

	// Base polygon indices change depending on series
	int baseIndex = area.isLeading ? 0 : 1;
	int lastBase = baseIndex;
	for( int j=area.startPoint; j<area.endPoint; j++ ) {
	    if (xaxis.skipValue(xWork[j], holeValue))
		continue;
	    // Vertex for point j+1, counting one top vertex per point after the optional leading
	    // vertex.
	    int index = j-area.startPoint+baseIndex+1;
	    int startX = poly.xpoints[lastBase];
	    int startY = poly.ypoints[lastBase];
	    int startBase = area.getBottomVertex(lastBase);

	    int endX = poly.xpoints[index];
	    int endY = poly.ypoints[index];
	    int endBase = area.getBottomVertex(index);

	    if (inverted)
		defineAreaShapeInverted(s, g, fillStyle, series, j+1-(index-lastBase), j+1, startX, startY, endX, endY, poly.xpoints[startBase], poly.xpoints[endBase]);
	    else	
		defineAreaShape(s, g, fillStyle, series, j+1-(index-lastBase), j+1, startX, startY, endX, endY, poly.ypoints[startBase], poly.ypoints[endBase]);
	    // Skipped points leave lastBase unchanged, so the next segment starts from the last kept
	    // vertex.
	    lastBase = index;
	}
    }

}

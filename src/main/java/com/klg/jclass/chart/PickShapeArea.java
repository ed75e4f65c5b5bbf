/*
 * Picks the data point of a filled area chart that is nearest the mouse. setPickShapeData must run
 * first, since fillPolygon ignores its argument and works only on the stored polygon, value arrays
 * and axes. findClosestVertex splits the polygon into one trapezoid per included data point, drops
 * each to the base line, and measures the mouse against it by picker.focus. The best trapezoid's
 * nearer usable end vertex becomes the pick, but only if isCloser lets it replace the result
 * already held in the shared Picker.
 */
package com.klg.jclass.chart;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class PickShapeArea extends PickShape implements ProcessShapeArea
{
    protected AreaPolygon areaPolygon = null;
    protected double[]    xvals = null;
    protected double[]    yvals = null;
    protected JCAxis      xaxis = null;
    protected JCAxis      yaxis = null;
    /**
     * Pixel position of the y-axis origin; createTrapezoid uses it as a y coordinate normally and
     * as an x coordinate when inverted.
     */
    protected int         baseValue;
    protected double         holeValue;
    protected JCChartArea chartArea = null;

    public PickShapeArea(Picker picker, boolean inverted)
    {
	super(picker, false, inverted);
    }

    public void setPickShapeData(AreaPolygon poly, double[] x, double[] y,
				 double hole, JCAxis xa, JCAxis ya)
    {
	areaPolygon = poly;
	xvals       = x;
	yvals       = y;
	holeValue = hole;
	xaxis       = xa;
	yaxis       = ya;
	baseValue   = yaxis.toPixel(yaxis.origin.value, false);
	chartArea   = yaxis.getChartArea();
    }

    /**
     * Focus 1 measures horizontally only, focus 2 vertically only, anything else straight-line:
     * mouse (10,20) and vertex (13,24) give 3, 4 and 5.
     */
    protected double getDistanceToVertex(int x, int y) {
	double dist;

	switch (picker.focus) {
	    case 1:
		if (picker.pix_x < x)
		    dist = x - picker.pix_x;
		else
		    dist = picker.pix_x - x;
		break;

	    case 2:
		if (picker.pix_y < y)
		    dist = y - picker.pix_y;
		else
		    dist = picker.pix_y - y;
		break;

	    default:
		Point2D.Double mouse  = new Point2D.Double(picker.pix_x,
							   picker.pix_y);
		Point2D.Double vertex = new Point2D.Double(x, y);
		dist = mouse.distance(vertex);
		break;
	}
	return dist;
    }

    /**
     * An index outside xvals, or an x value the x-axis skips for holeValue, is left out.
     */
    protected boolean includeVertexInCalculation(int vertex) {
	boolean ret = false;
	if (vertex >= 0 && vertex < xvals.length) {
	    ret = !xaxis.skipValue(xvals[vertex], holeValue);
	}
	return ret;
    }

    protected void findClosestVertex() {
	// A hole polygon with no fill style cannot be picked.
	if (fillStyleNull && areaPolygon.hole) return;

	Polygon poly       = areaPolygon.poly;
	int     numP       = poly.npoints;
	// A non-leading polygon carries one extra vertex at index 0, so its data vertices start at 1.
	int     xvalOffset = areaPolygon.isLeading ? 0 : 1;
	int     xvalIndex  = (numP == 2) ? 1 : xvalOffset;
	int     closest    = -1;
	double     cdist      = Double.MAX_VALUE;
	double     closestPoly= Double.MAX_VALUE;
	int     endPoint1  = -1;
	int     endPoint2  = -1;
	// A two-vertex polygon uses increment 0: the loop begins at startPoint itself and each
	// trapezoid uses one vertex twice.
	int     increment  = numP == 2 ? 0 : 1;
	int     point      = areaPolygon.startPoint;

	for (int pi = areaPolygon.startPoint + increment; 
	     pi <= areaPolygon.endPoint; pi++) {

	    // Skipped points advance neither xvalIndex nor point, so xvalIndex counts only included
	    // points.
	    if (!includeVertexInCalculation(pi)) 
		continue;

	    Polygon    p = createTrapezoid(xvalIndex, xvalIndex + increment);
	    double        d = getTrapezoidDistance(picker.pix_x, picker.pix_y, 
						      picker.focus, p);
	  
	    // Strict less-than keeps the first trapezoid on a tie; closestPoly stores the full polygon
	    // distance, which may differ from the focus-based cdist.
	    if (d < cdist) {
		cdist      = d;
		closestPoly= JCChartUtil.getPolygonDistance(picker.pix_x, 
							    picker.pix_y, p);
		closest    = xvalIndex;
		endPoint1  = point;
		endPoint2  = pi;
	    }

	    xvalIndex++;
	    point = pi;
	}
      
	boolean isWithin = poly.contains(picker.pix_x, picker.pix_y);
	if (closest >= 0 && isCloser(isWithin, cdist)) {
	    int    closest2 = closest + increment;
	    double dist1    = getDistanceToVertex(poly.xpoints[closest],
						  poly.ypoints[closest]);
	    double dist2    = getDistanceToVertex(poly.xpoints[closest2],
						  poly.ypoints[closest2]);
	    Rectangle plotRect = chartArea.getPlotRect();
	    int    p1Min    = plotRect.x;
	    int    p1Max    = plotRect.x + plotRect.width;
	    // A vertex is skipped when it lies outside the plot's x range, or is the start of a
	    // leading or the end of a trailing polygon.
	    boolean p1_skip = true;
	    boolean p2_skip = true;

	    if (poly.xpoints[closest] >= p1Min && 
		poly.xpoints[closest] <= p1Max && 
		(!areaPolygon.isLeading || endPoint1 != areaPolygon.startPoint))
		p1_skip = false;

	    if (poly.xpoints[closest2] >= p1Min && 
		poly.xpoints[closest2] <= p1Max && 
		(!areaPolygon.isTrailing || endPoint2 != areaPolygon.endPoint))
		p2_skip = false;

	    // Prefers the nearer end vertex, then the other; if both are skipped, getClosestVertex
	    // decides, and here it returns -1 so nothing is picked.
	    if (dist1 < dist2) {
		if (!p1_skip)
		    closest = endPoint1;
		else if (!p2_skip)
		    closest = endPoint2;
		else
		    closest = getClosestVertex(endPoint1);
	    } else {
		if (!p2_skip)
		    closest = endPoint2;
		else if (!p1_skip)
		    closest = endPoint1;
		else 
		    closest = getClosestVertex(endPoint2);
	    }

	    if (closest >= 0) {
		picker.point         = closest;
		picker.series        = areaPolygon.series;
		// A mouse inside the polygon records 0 for both distances.
		picker.distance      = isWithin ? 0 : (int)Math.round(closestPoly);
		picker.pickDistance  = isWithin ? 0 : (int)Math.round(cdist);
		picker.isHole        = areaPolygon.hole;
	    }
	}
    }

    /**
     * A mouse inside the polygon beats any earlier nonzero pickDistance. On an equal distance
     * within one series, a non-hole beats a hole: a hole at 5 is replaced by a non-hole at 5.
     * Otherwise ties go to the later polygon.
     */
    protected boolean isCloser(boolean isWithin, double distance) {
	if (isWithin && picker.pickDistance > 0) return true;
	if (picker.series == areaPolygon.series && distance == picker.pickDistance) {
	    if (picker.isHole && !areaPolygon.hole) return true;
	    if (!picker.isHole && areaPolygon.hole) return false;
	}
	return (distance <= picker.pickDistance);
    }

    protected int getClosestVertex(int vertex) {
	return -1;	// do nothing if vertex can't be used either
    }

    /**
     * Builds a closed five-point polygon: the two data vertices, joined to their projections on
     * the base line, with the first point repeated.
     */
    protected Polygon createTrapezoid(int vertex1, int vertex2) {
	Polygon poly  = areaPolygon.poly;
	Polygon trap  = new Polygon();
	
	if (inverted) {
	    trap.addPoint(poly.xpoints[vertex1], poly.ypoints[vertex1]);
	    trap.addPoint(baseValue, poly.ypoints[vertex1]);
	    trap.addPoint(baseValue, poly.ypoints[vertex2]);
	    trap.addPoint(poly.xpoints[vertex2], poly.ypoints[vertex2]);
	    trap.addPoint(poly.xpoints[vertex1], poly.ypoints[vertex1]);
	} else { // not inverted
	    trap.addPoint(poly.xpoints[vertex1], poly.ypoints[vertex1]);
	    trap.addPoint(poly.xpoints[vertex2], poly.ypoints[vertex2]);
	    trap.addPoint(poly.xpoints[vertex2], baseValue);
	    trap.addPoint(poly.xpoints[vertex1], baseValue);
	    trap.addPoint(poly.xpoints[vertex1], poly.ypoints[vertex1]);
	}
	return trap;
    }

    /**
     * Returns 0 inside. Otherwise focus 1 or 2 uses the gap to the nearer data vertex on that
     * axis, e.g. mouseX 50 between x 40 and 70 gives 10. Points 0 and 3 hold the data vertices
     * when inverted, 0 and 1 when not.
     */
    protected double getTrapezoidDistance(int mouseX, int mouseY, int focus, Polygon p) {
	if (p.contains(mouseX, mouseY)) {
	    return 0;
	} else {
	    int x1 = p.xpoints[0];
	    int y1 = p.ypoints[0];
	    int x2 = inverted ? p.xpoints[3] : p.xpoints[1];
	    int y2 = inverted ? p.ypoints[3] : p.ypoints[1];
	    double d;
	    if (focus == 1) 
		d = Math.min(Math.abs(mouseX - x1), Math.abs(mouseX - x2));
	    else if (focus == 2)
		d = Math.min(Math.abs(mouseY - y1), Math.abs(mouseY - y2));
	    else  
		d = JCChartUtil.getPolygonDistance(mouseX, mouseY, p);	
	    return d;
	}
    }
  
    /**
     * Fills a polygon.
     * @param path Shape
     */
    public void fillPolygon(Shape path)
    {
	findClosestVertex();
    }

    /**
     * Fills an outline polygon.
     * @param path Path
     */
    public void fillOutlinePolygon(Shape path)
    {
	fillPolygon(path);
    }
}

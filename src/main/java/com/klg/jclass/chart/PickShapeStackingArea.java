/*
 * Area picker for stacked areas, where each band sits on the band below it. Trapezoids drop to the
 * matching bottom vertex, not the axis base. Once the mouse lands exactly inside a band, later
 * bands do not replace it. An equal distance keeps the earlier band. A pick is made even when both
 * end vertices are skipped.
 */
package com.klg.jclass.chart;

import java.awt.Polygon;

public class PickShapeStackingArea extends PickShapeArea
{
    public PickShapeStackingArea(Picker picker, boolean inverted)
    {
	super(picker, inverted);
    }

    protected PickShapeArea createPickShapeArea(Picker picker) {
	return new PickShapeStackingArea(picker, inverted);
    }

    protected void findClosestVertex() {
	// Once an exact hit has been recorded, a polygon with more than two vertices is not measured;
	// two-vertex polygons still are.
	if (picker.distance == 0 && (areaPolygon.poly.npoints > 2)) return;
	super.findClosestVertex();
    }

    protected boolean isCloser(boolean isWithin, double distance) {
	if (isWithin && picker.pickDistance > 0) return true;
	// Unlike the parent, the hole tie-break applies across series, and a plain tie keeps the
	// earlier band because of the strict less-than.
	if (distance == picker.pickDistance) {
	    if (picker.isHole && !areaPolygon.hole) return true;
	    if (!picker.isHole && areaPolygon.hole) return false;
	}
	return (distance < picker.pickDistance);
    }

    /**
     * Keeps the segment's end vertex even when it was skipped, so a pick is never dropped here.
     */
    protected int getClosestVertex(int vertex) {
	return vertex;
    }

    protected Polygon createTrapezoid(int vertex1, int vertex2) {
	Polygon poly  = areaPolygon.poly;
	Polygon trap  = new Polygon();
	
	if (inverted) {
	    trap.addPoint(poly.xpoints[vertex1], poly.ypoints[vertex1]);
	    // getBottomVertex supplies the lower band's vertex, so the trapezoid spans only this
	    // band's thickness.
	    int bv1 = areaPolygon.getBottomVertex(vertex1);
	    trap.addPoint(poly.xpoints[bv1], poly.ypoints[vertex1]);
	    int bv2 = areaPolygon.getBottomVertex(vertex2);
	    trap.addPoint(poly.xpoints[bv2], poly.ypoints[vertex2]);
	    trap.addPoint(poly.xpoints[vertex2], poly.ypoints[vertex2]);
	    trap.addPoint(poly.xpoints[vertex1], poly.ypoints[vertex1]);
	} else { // not inverted
	    trap.addPoint(poly.xpoints[vertex1], poly.ypoints[vertex1]);
	    trap.addPoint(poly.xpoints[vertex2], poly.ypoints[vertex2]);
	    int bv = areaPolygon.getBottomVertex(vertex2);
	    int yv = poly.ypoints[bv];
	    trap.addPoint(poly.xpoints[vertex2], yv);
	    bv = areaPolygon.getBottomVertex(vertex1);
	    yv = poly.ypoints[bv];
	    trap.addPoint(poly.xpoints[vertex1], yv);
	    trap.addPoint(poly.xpoints[vertex1], poly.ypoints[vertex1]);
	}
	return trap;
    }
}

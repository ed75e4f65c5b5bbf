/*
 * Renders grid-based 3-D charts and finds which grid cell a picking ray hits. The draw method
 * first checks that the grid is large enough for the chart type and may take a fast mesh path.
 * Otherwise it picks a surface, bar or scatter facet and hands it to the shared ProcessGrid, which
 * walks the GridRegion; solid surfaces then get their solid part drawn. draw2dPoints styles each
 * undrawn grid point by contour level or by the chart style. For picking, gridSurfaceIntersect
 * walks the ray's x-y projection cell by cell, and testFacet builds cube-space triangles for each
 * cell that rayIntersectTriangle tests, keeping the nearest hit distance in the JCData3dGridIndex.
 */
package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point4d;
import javax.vecmath.Vector3d;

/**
 * The <b>DrawGrid</b> provides a template pattern for the generic drawing of
 * surface, bar, and scatter charts. Since surface, bar, and scatter charts have
 * in common the fact that they are all arrays of one form type or another, they
 * can be template drawn in the same way.
 */
public class DrawGrid extends Draw implements Serializable {

    /**
     * Epsilon value
     */
    public static final double AB_EPSILON = 1.0e-12;

    /**
     * This is the object specific to grid things to do. The parent class
     * manages both grid and freeform.
     */
    protected GridRegion gridRegion = new GridRegion(this);

    /**
     * This is the guy who manages traversal through the grid for various chart
     * types.
     */
    protected ProcessGrid processGrid = new ProcessGrid(this);

    /**
     * Facet drawer factory for surface plots.
     */

    protected DrawFacetFactory drawFacetFactory = null;

    /**
     * Helper variables for calculating intersection with a grid. Initialize on
     * first access.
     */
    protected Vector3d N = null;
    /**
     * With V0..V2 and N, these are allocated together the first time rayIntersectTriangle runs, so
     * checking N alone covers all six; every later call reuses them as scratch, so calls on one
     * instance must not overlap.
     */
    protected Vector3d V0V1 = null;
    protected Vector3d V0V2 = null;
    protected Vector3d V0 = null;
    protected Vector3d V1 = null;
    protected Vector3d V2 = null;

    /**
     * Constructor
     */
    public DrawGrid() {
	super();
    }

    /**
     * Constructor
     */
    public DrawGrid(Chart3dDataView view) {
	super(view);
    }

    /**
     * Returns the true grid data.
     */
    public Chart3dGridData getGridData() {
	if (dataView != null) {
	    // Returns null only when no data view is attached.
	    return (Chart3dGridData) dataView.getElevationData();
	}
	return null;
    }

    /**
     * Returns the grid region.
     * 
     * @return the grid region
     */
    public GridRegion getGridRegion() {
	return gridRegion;
    }

    /**
     * Returns the grid processor.
     * 
     * @return the grid processor
     */
    public ProcessGrid getProcessGrid() {
	return processGrid;
    }

    /**
     * The draw method. It gets the elements the need from the needed places and
     * passes it on to the correct processor. Solid surfaces get their solid
     * part drawn once the grid has been processed.
     */
    @Override
    protected void draw(Graphics g) {
	// Create the facet objects
	FacetAbstract facet;
	// Type 0 selects surface facets, 1 bar facets and 2 scatter facets in the switch below; any
	// other value draws nothing.
	int chartType = dataView.getChartType();

	JCChart3dArea chartArea = dataView.getChart3d().getChart3dArea();
	JCElevation elev = dataView.getElevation();
	JCSurface surf = chartArea.getSurface();
	JCBar bar = chartArea.getBar();

	Chart3dGridData grid = getGridData();
	int nx = grid.getNumX();
	int ny = grid.getNumY();

	// Surface facets span a cell and its index+1 neighbours, so they need two points each way;
	// bars need two only along a direction whose format is 2; other types need one point.
	if (chartType == 0) {
	    if (nx < 2 || ny < 2) {
		return;
	    }
	} else if (chartType == 1) {
	    if ((bar.getXFormat() == 2 && nx < 2)
		    || (bar.getYFormat() == 2 && ny < 2)) {
		return;
	    }
	} else {
	    if (nx < 1 || ny < 1) {
		return;
	    }
	}

	// Mesh-only surfaces can take a faster path
	if (chartType == 0) {
	    int drawType = dataView.getDrawCode();
	    // Clearing the bit of value 4 makes draw codes 1 and 5 both return here when neither mesh
	    // direction is showing.
	    int maskDrawType = drawType & ~4;
	    if (maskDrawType == 1
		    && !(surf.isXMeshShowing() || surf.isYMeshShowing())) {
		return;
	    }
	    // The fast path needs a draw code of exactly 1, a non-solid surface, transparent elevation
	    // and equal top and bottom mesh colours, and skips facet construction entirely.
	    if (drawType == 1 && !surf.isSolid()
		    && elev.isTransparent()
		    && elev.getMeshTopColor().equals(elev.getMeshBottomColor())) {
		processGrid.drawFastMesh(g);
		return;
	    }
	}

	switch (dataView.getChartType()) {
	case 0:
	    // The factory is created lazily on the first surface draw and kept between surface draws;
	    // bar and scatter draws release it.
	    if (drawFacetFactory == null) {
		drawFacetFactory = new DrawFacetFactory();
	    }
	    facet = new SurfaceFacet(this,
		    drawFacetFactory.createDrawFacet(this, g));
	    break;

	case 1:
	    facet = new BarFacet(this, g);
	    drawFacetFactory = null;
	    break;

	case 2:
	    facet = new ScatterFacet(this, g);
	    drawFacetFactory = null;
	    break;

	default:
	    return;
	}

	// Now we let the grid processor do the actual rendering.
	processGrid.setFacet(facet);
	processGrid.processGridRegion(gridRegion);
	// The solid part is drawn only after the whole grid has been processed.
	if (dataView.getChartType() == 0
		&& facet instanceof SurfaceFacet
		&& chartArea.getSurface().isSolid()) {
	    ((SurfaceFacet) facet).drawSolid(gridRegion);
	}
    }

    /**
     * Draws the contour 2-D points on the Grid.
     */
    @Override
    protected void draw2dPoints(Graphics g) {
	// Visits every point in the inclusive range from the grid limits' offsets to their last
	// indices, skipping points already drawn and hole values.
	Chart3dGridData grid = getGridData();
	GridLimits gridLimits = grid.getGridLimits();
	ScreenPoint[][] sPoints = grid.getScreenPoints();
	Chart3dDataView zoneDataView = grid.getDataView();
	Chart3dGridData zoneGrid = zoneDataView.getZoneData();

	JCContour contourTree = zoneDataView.getContour();
	JCContourLevels contourLevels = contourTree.getContourLevels();
	if (!grid.isDataOK()) {
	    return;
	}

	JCChart3dStyle chart3dStyle = grid.getChartStyle();
	for (int xIndex = gridLimits.getXOffset(); xIndex <= gridLimits
		.getXLast(); xIndex++) {
	    for (int yIndex = gridLimits.getYOffset(); yIndex <= gridLimits
		    .getYLast(); yIndex++) {
		ScreenPoint curPoint = sPoints[xIndex][yIndex];
		if (curPoint.isDrawn() || curPoint.isHoleValue()) {
		    continue;
		}
		JCSymbolStyle symStyle;
		JCLineStyle lineStyle;
		// The style comes from the contour level of the z value, where the zone grid's value
		// replaces the grid's own whenever the zone data is OK; a level without a style skips only
		// that point.
		if (contourTree.isContoured() || contourTree.isZoned()) {
		    double zContourValue = grid.getZValue(xIndex, yIndex);
		    if (zoneGrid.isDataOK()) {
			zContourValue = zoneGrid.getZValue(xIndex, yIndex);
		    }
		    JCContourLevel level = contourLevels
			    .getLevelFromValue(zContourValue);
		    JCContourStyle contourStyle = contourTree
			    .getContourStyleFromLevel(level);
		    if (contourStyle == null) {
			continue;
		    }
		    symStyle = contourStyle.getSymbolStyle();
		    lineStyle = contourStyle.getLineStyle();
		} else {
		    // Without a chart style no point can be styled, so the method stops for all remaining
		    // points.
		    if (chart3dStyle == null) {
			return;
		    }
		    symStyle = chart3dStyle.getSymbolStyle();
		    lineStyle = chart3dStyle.getLineStyle();
		}
		renderPoint(g, symStyle, lineStyle, curPoint, grid.getX(xIndex),
			grid.getY(yIndex));
	    }
	}
    }

    /**
     * Helper method to cubeSpace a point.
     */
    protected double cubeSpace(Matrix4d absXform, Chart3dGridData gridData,
	    int xIndex, boolean isX) {
	// Applies only the scale and translation terms of one axis: m00*x+m03 when isX, otherwise
	// m11*y+m13, where the index then reads y values. For example m00=0.5, m03=-1 and x=4 give
	// 1.0.
	double retVal;
	if (isX) {
	    retVal = absXform.m00 * gridData.getX(xIndex) + absXform.m03;
	} else {
	    retVal = absXform.m11 * gridData.getY(xIndex) + absXform.m13;
	}
	return retVal;
    }

    /**
     * Helper method for finding an absolute point.
     */
    public Point4d findAbsolutePoint(Chart3dGridData grid, Matrix4d absXform,
	    int xIndex, int yIndex) {
	// Maps x and y through cubeSpace and z through m22 and m23, with w fixed at 1.
	Point4d p = new Point4d();
	p.x = cubeSpace(absXform, grid, xIndex, true);
	p.y = cubeSpace(absXform, grid, yIndex, false);
	p.z = grid.getZValue(xIndex, yIndex) * absXform.m22 + absXform.m23;
	p.w = 1.0;
	return p;
    }

    /**
     * Helper to do internal triangle ray test.
     * 
     * @param eye
     *            the eye
     * @param V
     *            the direction vector
     * @param v0
     *            the first vertex
     * @param v1
     *            the second vertex
     * @param v2
     *            the third vertex
     * @param pHit
     *            the hit point
     * @param index
     *            the hit point grid index
     */
    protected boolean rayIntersectTriangle(Point3d eye, Vector3d V,
	    Point4d v0, Point4d v1, Point4d v2, Point3d pHit,
	    JCData3dGridIndex index) {
	// Intersects the ray eye + t*V with the triangle's plane and checks that the hit is inside; a
	// hit counts only for t>0 and t below the distance already stored in index, which it then
	// lowers, so the index must start with a distance larger than any real hit.
	double tValue;
	if (N == null) {
	    N = new Vector3d();
	    V0V1 = new Vector3d();
	    V0V2 = new Vector3d();
	    V0 = new Vector3d();
	    V1 = new Vector3d();
	    V2 = new Vector3d();
	}
	V0.set(v0.x, v0.y, v0.z);
	V1.set(v1.x, v1.y, v1.z);
	V2.set(v2.x, v2.y, v2.z);
	V0V1.sub(V1, V0);
	V0V2.sub(V2, V0);
	N.cross(V0V1, V0V2);
	// N is the unnormalized plane normal; when N·V is 0 the ray is parallel to the plane.
	double NV = N.dot(V);
	if (NV == 0.0) {
	    return false;
	}
	Vector3d newE = new Vector3d(eye);
	// t solves N·(eye + tV) = N·V0. For V0=(0,0,0), V1=(1,0,0), V2=(0,1,0), eye=(0.25,0.25,5) and
	// V=(0,0,-1): N=(0,0,1), N·V=-1, t=5, hit (0.25,0.25,0).
	tValue = (N.dot(V0) - N.dot(newE)) / NV;
	// A plane at or behind the eye is rejected.
	if (tValue <= 0.0) {
	    return false;
	}
	// pHit is written before the inside test, so it holds this plane's hit even when false is
	// returned.
	pHit.scaleAdd(tValue, V, eye);

	// Project onto the plane where the normal is largest
	N.absolute();
	double hitU, edge1U, edge2U, hitV, edge1V, edge2V;
	if (N.z > N.x && N.z > N.y) // z is largest
	{
	    hitU = (pHit.y - V0.y);
	    edge1U = (V1.y - V0.y);
	    edge2U = (V2.y - V0.y);
	    hitV = (pHit.x - V0.x);
	    edge1V = (V1.x - V0.x);
	    edge2V = (V2.x - V0.x);
	} else if (N.y > N.x) // y is largest
	{
	    hitU = (pHit.x - V0.x);
	    edge1U = (V1.x - V0.x);
	    edge2U = (V2.x - V0.x);
	    hitV = (pHit.z - V0.z);
	    edge1V = (V1.z - V0.z);
	    edge2V = (V2.z - V0.z);
	} else // x is largest
	{
	    hitU = (pHit.y - V0.y);
	    edge1U = (V1.y - V0.y);
	    edge2U = (V2.y - V0.y);
	    hitV = (pHit.z - V0.z);
	    edge1V = (V1.z - V0.z);
	    edge2V = (V2.z - V0.z);
	}
	// Barycentric coordinates of the hit point
	double beta = (hitU * edge2V - hitV * edge2U)
		/ (edge1U * edge2V - edge1V * edge2U);
	double gamma = (edge1U * hitV - edge1V * hitU)
		/ (edge1U * edge2V - edge1V * edge2U);

	// Each bound is loosened by AB_EPSILON so hits exactly on an edge shared by adjacent triangles
	// still count; the example's sum of 0.5 passes.
	boolean isInTriangle = (beta >= -AB_EPSILON)
		&& (gamma >= -AB_EPSILON)
		&& (beta + gamma <= 1.0000000000010000);
	if (isInTriangle && (index.getDistance() > tValue)) {
	    index.setDistance(tValue);
	    return true;
	}
	return false;
    }

    /**
     * Helper method to test if a bar is hit.
     */
    protected boolean rayTestBar(Chart3dGridData gridData, Point3d eye,
	    Vector3d vector, int xIndex, int yIndex, Point3d pointHit,
	    JCData3dGridIndex index) {
	// Builds the bar's box: pPrismBase holds the four corners at the cell's z value, and absPoints
	// copies them onto the z-axis origin, giving two end faces of two triangles each plus four
	// sides.
	Point4d[] absPoints = new Point4d[4];
	JCChart3dArea chartArea = gridData.getDataView().getChart3d()
		.getChart3dArea();
	Matrix4d absXform = chartArea.getTransform().getAbsolute();

	Point4d[] pPrismBase = JCChart3dUtil.constructBarPlane(gridData,
		xIndex, yIndex);
	Point4d p0 = pPrismBase[0];
	Point4d p1 = pPrismBase[1];
	Point4d p2 = pPrismBase[2];
	Point4d p3 = pPrismBase[3];
	double zValue = gridData.getZValue(xIndex, yIndex);
	p0.z = zValue;
	p1.z = zValue;
	p2.z = zValue;
	p3.z = zValue;
	// The corners are transformed before they are copied, so both faces share cube-space x and y.
	Transform.transformPoint(absXform, pPrismBase[0]);
	Transform.transformPoint(absXform, pPrismBase[1]);
	Transform.transformPoint(absXform, pPrismBase[2]);
	Transform.transformPoint(absXform, pPrismBase[3]);
	absPoints[0] = new Point4d(pPrismBase[0]);
	absPoints[1] = new Point4d(pPrismBase[1]);
	absPoints[2] = new Point4d(pPrismBase[2]);
	absPoints[3] = new Point4d(pPrismBase[3]);

	// the z-origin
	double zOrigin = chartArea.getAxis(3).getOrigin();
	p0 = absPoints[0];
	p1 = absPoints[1];
	p2 = absPoints[2];
	p3 = absPoints[3];

	// Only z of the copies changes, mapped with the same m22 and m23 terms as findAbsolutePoint.
	p0.z = zOrigin * absXform.m22 + absXform.m23;
	p1.z = zOrigin * absXform.m22 + absXform.m23;
	p2.z = zOrigin * absXform.m22 + absXform.m23;
	p3.z = zOrigin * absXform.m22 + absXform.m23;

	// The non-short-circuit | tests every triangle even after one hits, so the index ends with the
	// nearest of all hit distances instead of the first found.
	boolean flag = rayIntersectTriangle(eye, vector, pPrismBase[0],
		pPrismBase[1], pPrismBase[2], pointHit, index)
		| rayIntersectTriangle(eye,
			vector,
			pPrismBase[0],
			pPrismBase[3],
			pPrismBase[2],
			pointHit,
			index)
		|

		rayIntersectTriangle(eye, vector, absPoints[0], absPoints[1],
			absPoints[2], pointHit, index)
		| rayIntersectTriangle(eye,
			vector,
			absPoints[0],
			absPoints[2],
			absPoints[3],
			pointHit,
			index)
		|
		// Y
		rayIntersectTriangle(eye, vector, absPoints[0], absPoints[1],
			pPrismBase[1], pointHit, index)
		| rayIntersectTriangle(eye,
			vector,
			absPoints[0],
			pPrismBase[0],
			pPrismBase[1],
			pointHit,
			index)
		|
		// X
		rayIntersectTriangle(eye, vector, absPoints[1], absPoints[2],
			pPrismBase[2], pointHit, index)
		| rayIntersectTriangle(eye,
			vector,
			absPoints[1],
			pPrismBase[1],
			pPrismBase[2],
			pointHit,
			index)
		|
		// Y
		rayIntersectTriangle(eye, vector, absPoints[2], absPoints[3],
			pPrismBase[3], pointHit, index)
		| rayIntersectTriangle(eye,
			vector,
			absPoints[2],
			pPrismBase[2],
			pPrismBase[3],
			pointHit,
			index)
		|
		// X
		rayIntersectTriangle(eye, vector, absPoints[3], absPoints[0],
			pPrismBase[0], pointHit, index)
		| rayIntersectTriangle(eye,
			vector,
			absPoints[3],
			pPrismBase[3],
			pPrismBase[0],
			pointHit,
			index);
	return flag;
    }

    /**
     * Helper method to test if facet is hit.
     */
    protected boolean rayTestFacet(Chart3dGridData gridData, Point3d eye,
	    Vector3d vector, int xIndex, int yIndex, Point3d pointHit,
	    JCData3dGridIndex index) {
	// Fans the cell quad into four triangles around a centre whose x and y are the midpoint of the
	// diagonal from (x,y) to (x+1,y+1) and whose z is the mean of the four corner z values;
	// xIndex+1 and yIndex+1 must lie inside the grid.
	JCChart3dArea chartArea = gridData.getDataView().getChart3d()
		.getChart3dArea();
	Matrix4d absXform = chartArea.getTransform().getAbsolute();
	Point4d[] surfPoints = new Point4d[5];

	// Do quad first
	Point4d p0 = findAbsolutePoint(gridData, absXform, xIndex, yIndex);
	Point4d p1 = findAbsolutePoint(gridData, absXform, xIndex, yIndex + 1);
	Point4d p2 = findAbsolutePoint(gridData, absXform, xIndex + 1,
		yIndex + 1);
	Point4d p3 = findAbsolutePoint(gridData, absXform, xIndex + 1, yIndex);
	// surfPoints lists the corners as (x+1,y), (x,y), (x,y+1), (x+1,y+1); consecutive pairs plus
	// the centre form the four triangles.
	surfPoints[1] = p0;
	surfPoints[2] = p1;
	surfPoints[3] = p2;
	surfPoints[0] = p3;

	// Center of the quad
	p0 = surfPoints[1];
	p2 = surfPoints[3];
	Point4d p4 = new Point4d();
	surfPoints[4] = p4;
	p4.x = (p0.x + p2.x) / 2;
	p4.y = (p0.y + p2.y) / 2;
	p4.z = (surfPoints[0].z + surfPoints[1].z + surfPoints[2].z + surfPoints[3].z) / 4;
	p4.w = 1.0;

	boolean flag = rayIntersectTriangle(eye, vector, p3, p0, p4, pointHit,
		index)
		| rayIntersectTriangle(eye, vector, p0, p1, p4, pointHit, index)
		| rayIntersectTriangle(eye, vector, p1, p2, p4, pointHit, index)
		| rayIntersectTriangle(eye, vector, p2, p3, p4, pointHit, index);

	// Solid surfaces add a base at the plot cube's negated normalized z scale and four walls
	// joining base corners to the quad corners in surfPoints.
	if (dataView.getChartType() == 0
		&& chartArea.getSurface().isSolid()) {
	    // Do the solid rays
	    Point4d[] pPrismBase = JCChart3dUtil.constructBarPlane(gridData,
		    xIndex, yIndex);

	    p0 = pPrismBase[0];
	    p1 = pPrismBase[1];
	    p2 = pPrismBase[2];
	    p3 = pPrismBase[3];
	    p0.z = 0;
	    p1.z = 0;
	    p2.z = 0;
	    p3.z = 0;

	    // The corners are transformed at z=0 only to get cube-space x and y; z is overwritten
	    // next.
	    Transform.transformPoint(absXform, pPrismBase[0]);
	    Transform.transformPoint(absXform, pPrismBase[1]);
	    Transform.transformPoint(absXform, pPrismBase[2]);
	    Transform.transformPoint(absXform, pPrismBase[3]);

	    double zScale = -chartArea.getPlotCube().getZNormalizedScale();
	    p0 = pPrismBase[0];
	    p1 = pPrismBase[1];
	    p2 = pPrismBase[2];
	    p3 = pPrismBase[3];
	    p0.z = zScale;
	    p1.z = zScale;
	    p2.z = zScale;
	    p3.z = zScale;
	    flag |= rayIntersectTriangle(eye,
		    vector,
		    pPrismBase[0],
		    pPrismBase[1],
		    pPrismBase[2],
		    pointHit,
		    index)
		    | rayIntersectTriangle(eye,
			    vector,
			    pPrismBase[0],
			    pPrismBase[2],
			    pPrismBase[3],
			    pointHit,
			    index)
		    |

		    // Y
		    rayIntersectTriangle(eye,
			    vector,
			    pPrismBase[0],
			    pPrismBase[1],
			    surfPoints[1],
			    pointHit,
			    index)
		    | rayIntersectTriangle(eye,
			    vector,
			    pPrismBase[0],
			    surfPoints[0],
			    surfPoints[1],
			    pointHit,
			    index)
		    |
		    // X
		    rayIntersectTriangle(eye,
			    vector,
			    pPrismBase[1],
			    pPrismBase[2],
			    surfPoints[2],
			    pointHit,
			    index)
		    | rayIntersectTriangle(eye,
			    vector,
			    pPrismBase[1],
			    surfPoints[1],
			    surfPoints[2],
			    pointHit,
			    index)
		    |
		    // Y
		    rayIntersectTriangle(eye,
			    vector,
			    pPrismBase[2],
			    pPrismBase[3],
			    surfPoints[3],
			    pointHit,
			    index)
		    | rayIntersectTriangle(eye,
			    vector,
			    pPrismBase[2],
			    surfPoints[2],
			    surfPoints[3],
			    pointHit,
			    index)
		    |
		    // X
		    rayIntersectTriangle(eye,
			    vector,
			    pPrismBase[3],
			    pPrismBase[0],
			    surfPoints[0],
			    pointHit,
			    index)
		    | rayIntersectTriangle(eye,
			    vector,
			    pPrismBase[3],
			    surfPoints[3],
			    surfPoints[0],
			    pointHit,
			    index);
	}
	return flag;
    }

    /**
     * Return true if facet is hit in 3-D grid. Chart types other than surface,
     * bar and scatter always count as a hit.
     */
    protected boolean testFacet(Chart3dGridData gridData, Point3d eye,
	    Vector3d vector, int xIndex, int yIndex, Point3d pointHit,
	    JCData3dGridIndex index) {
	// isHit starts true, so chart types other than 0, 1 and 2 count as hit without any ray test.
	boolean isHit = true;
	Chart3dDataView dataSource = gridData.getDataView();
	GridLimits gridLimits = gridData.getGridLimits();
	JCChart3dArea chartArea = dataSource.getChart3d().getChart3dArea();
	int chartType = dataSource.getChartType();
	if (chartType == 1
		|| (chartType == 2 && chartArea.getScatter()
			.hasDropLines())) {
	    // Bars, and scatters with drop lines, use the box test unless the z value equals the hole
	    // value; surfaces and scatters without drop lines use the quad test unless the facet
	    // contains a hole.
	    isHit = gridData.getZValue(xIndex, yIndex) != gridData.getHoleValue()
		    && rayTestBar(gridData, eye, vector, xIndex, yIndex,
			    pointHit, index);
	} else if (chartType == 0
		|| (chartType == 2 && !chartArea.getScatter()
			.hasDropLines())) {
	    // The quad test reads index+1, so scatter indices are clamped one below the last: with
	    // XOffset 0 and XLast 9, index 9 becomes 8.
	    if (chartType == 2) {
		xIndex = JCChart3dUtil.clamp(xIndex,
			gridLimits.getXOffset(), gridLimits.getXLast() - 1);
		yIndex = JCChart3dUtil.clamp(yIndex,
			gridLimits.getYOffset(), gridLimits.getYLast() - 1);
	    }
	    isHit = !JCChart3dUtil.holeInFacet(gridData, xIndex, yIndex)
		    && rayTestFacet(gridData, eye, vector, xIndex, yIndex,
			    pointHit, index);
	}
	if (isHit) {
	    // hit point should be adjust along vector
	    pointHit.scaleAdd(index.getDistance(), vector, eye);
	}
	return isHit;
    }

    /**
     * Test if two line segments in plane intersect. Only first offset matters.
     */
    protected double lineIntersect2D(Point3d p0, Point3d p1, Point3d p2,
	    Point3d p3) {
	// Returns the parameter along p0->p1 where it crosses p2->p3, using only x and y. For
	// p0=(0,0), p1=(2,0), p2=(1,-1), p3=(1,1): denom=4, c1=-1, c2=1, s=0.5, result 0.5, the point
	// (1,0).
	double a1 = p1.x - p0.x;
	double b1 = p1.y - p0.y;

	double a2 = p2.x - p3.x;
	double b2 = p2.y - p3.y;

	double denom = b1 * a2 - a1 * b2;
	// Any denom lost in rounding when added to 1 counts as zero, so parallel or nearly parallel
	// lines return Double.MAX_VALUE.
	if (1.0 + denom == 1.0) {
	    return Double.MAX_VALUE; // colinear
	}

	double c1 = p0.x - p2.x;
	double c2 = p0.y - p2.y;
	double s = (a1 * c2 - b1 * c1) / denom;

	// s is the parameter along p2->p3; the 0.01 margin on each end keeps crossings at cell
	// corners.
	if ((-0.01 > s) || (s > 1.01)) {
	    return Double.MAX_VALUE;
	}
	return (b2 * c1 - a2 * c2) / denom;
    }

    /**
     * Return true if ray hits grid. Return column and row of hit too. Uses
     * Bresenham like algorithm with ray.
     */
    public boolean gridSurfaceIntersect(Point4d dIPt, Point4d dEnd_pt,
	    Point4d hit_pt, JCData3dGridIndex ijIndex) {
	// Steps the ray's x-y projection from cell to cell until testFacet reports a hit or the walk
	// leaves the grid limits; a hit sets hit_pt and the indices in ijIndex.
	Chart3dGridData gridData = getGridData();
	Chart3dDataView dataSource = gridData.getDataView();
	JCChart3dArea chartArea = dataSource.getChart3d().getChart3dArea();
	JCBar bar = chartArea.getBar();
	GridLimits gridLimits = gridData.getGridLimits();
	Matrix4d absXform = chartArea.getTransform().getAbsolute();

	Point3d i_pt = new Point3d();
	Vector3d v = new Vector3d();
	Point3d cur = new Point3d();
	Point3d end_pt = new Point3d();
	Point3d hit = new Point3d();

	int imin = gridLimits.getXOffset();
	int jmin = gridLimits.getYOffset();
	int imax = gridLimits.getXLast();
	int jmax = gridLimits.getYLast();
	int i_increment = 1;
	int j_increment = 1;
	double dx = 0;
	double dy = 0;

	// With format 1 on an axis, cells centre on single grid values: the increment becomes 0 and dx
	// or dy is half the smallest step in cube space, used to extend the outermost cells.
	if (dataSource.getChartType() == 1) {
	    if (bar.getXFormat() == 1) {
		dx = absXform.m00 * gridData.getMinXStep() / 2;
		i_increment = 0;
	    }
	    if (bar.getYFormat() == 1) {
		dy = absXform.m11 * gridData.getMinYStep() / 2;
		j_increment = 0;
	    }
	}

	// project divides by w, turning the homogeneous points into 3-D points; v stays zero on the
	// first pass, so all four sides get tested.
	i_pt.project(dIPt);
	v.set(0.0, 0.0, 0.0);
	cur.set(i_pt);

	end_pt.project(dEnd_pt);

	// Cell boundary segments
	Point3d t = new Point3d();
	Point3d b = new Point3d();
	Point3d l = new Point3d();
	Point3d r = new Point3d();

	boolean first = true;
	int newI = 0;
	int newJ = 0;
	do {
	    // Always have top,bottom,left,right
	    l.x = cubeSpace(absXform, gridData, imin, true);
	    r.x = cubeSpace(absXform, gridData, imax, true);
	    b.y = cubeSpace(absXform, gridData, jmin, false);
	    t.y = cubeSpace(absXform, gridData, jmax, false);
	    // With a zero increment a side lies halfway to the neighbouring value, or dx beyond the
	    // outermost one. For x values 0, 1, 2 with m00=1, m03=0 and step 1, cell 1 spans 0.5 to
	    // 1.5 and cell 0 starts at -0.5.
	    if (i_increment == 0) {
		if (imin <= gridLimits.getXOffset()) {
		    l.x -= dx;
		} else {
		    l.x += cubeSpace(absXform, gridData, imin - 1, true);
		    l.x /= 2.0;
		}
		if (imax >= gridLimits.getXLast()) {
		    r.x += dx;
		} else {
		    r.x += cubeSpace(absXform, gridData, imax + 1, true);
		    r.x /= 2.0;
		}
	    }
	    if (j_increment == 0) {
		if (jmin <= gridLimits.getYOffset()) {
		    b.y -= dy;
		} else {
		    b.y += cubeSpace(absXform, gridData, jmin - 1, false);
		    b.y /= 2.0;
		}
		if (jmax >= gridLimits.getYLast()) {
		    t.y += dy;
		} else {
		    t.y += cubeSpace(absXform, gridData, jmax + 1, false);
		    t.y /= 2.0;
		}
	    }
	    Point3d end_pt2d = end_pt;
	    Point3d cur2d = cur;
	    double s = Double.MAX_VALUE;
	    int segNum = 0;

	    // Only sides the ray moves toward are tested, chosen by the signs of v. The nearest
	    // crossing along cur->end wins, and segNum records the side: 1 left, 2 right, 3 bottom, 4
	    // top.
	    if (v.x <= 0.0) {
		b.x = t.x = l.x;
		double sSeg = lineIntersect2D(cur2d, end_pt2d, b, t);
		if (s > sSeg) {
		    s = sSeg;
		    segNum = 1;
		}
	    }
	    if (v.x >= 0.0) {
		b.x = t.x = r.x;
		double sSeg = lineIntersect2D(cur2d, end_pt2d, b, t);
		if (s > sSeg) {
		    s = sSeg;
		    segNum = 2;
		}
	    }
	    if (v.y <= 0.0) {
		l.y = r.y = b.y;
		double sSeg = lineIntersect2D(cur2d, end_pt2d, l, r);
		if (s > sSeg) {
		    s = sSeg;
		    segNum = 3;
		}
	    }
	    if (v.y >= 0.0) {
		l.y = r.y = t.y;
		double sSeg = lineIntersect2D(cur2d, end_pt2d, l, r);
		if (s > sSeg) {
		    s = sSeg;
		    segNum = 4;
		}
	    }
	    // Sets v to the full start-to-end vector; a start outside the grid box is moved onto the
	    // crossed side before the starting cell indices are looked up.
	    if (first) {
		first = false;
		v.sub(end_pt2d, cur2d);

		if (segNum != 0
			&& !((l.x < cur.x && cur.x < r.x) && (b.y < cur.y && cur.y < t.y))) {
		    cur.x += s * v.x;
		    cur.y += s * v.y;
		}

		// We must get the initial i,j indices.
		newI = gridData.getGridIndex(cur.x, true, true);
		newJ = gridData.getGridIndex(cur.y, false, true);
		imin = newI;
		jmin = newJ;
	    } else {
		// Steps into the neighbour across the exit side; with no exit side the ray ends in this
		// cell and the walk returns false.
		switch (segNum) {
		case 1:
		    newI--;
		    break;
		case 2:
		    newI++;
		    break;
		case 3:
		    newJ--;
		    break;
		case 4:
		    newJ++;
		    break;
		default:
		    return false;
		}
	    }

	    // testFacet gets the original start i_pt with v, so stored distances are fractions of the
	    // start-to-end vector.
	    if (testFacet(gridData, i_pt, v, imin, jmin, hit, ijIndex)) {
		hit_pt.set(hit);
		hit_pt.w = 1.0;
		ijIndex.setX(imin);
		ijIndex.setY(jmin);
		return true;
	    }
	    // The next cell is adopted only after this one misses; the loop condition then rejects
	    // cells outside the limits.
	    imin = newI;
	    jmin = newJ;
	    imax = imin + i_increment;
	    jmax = jmin + j_increment;
	} while ((imin >= gridLimits.getXOffset())
		&& (imax <= gridLimits.getXLast())
		&& (jmin >= gridLimits.getYOffset())
		&& (jmax <= gridLimits.getYLast()));
	return false;
    }
}

package com.klg.jclass.chart3d.j2d;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dGridData;
import com.klg.jclass.chart3d.Draw;
import com.klg.jclass.chart3d.DrawGrid;
import com.klg.jclass.chart3d.GridLimits;
import com.klg.jclass.chart3d.JCChart3dArea;
import com.klg.jclass.chart3d.JCChart3dUtil;
import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.chart3d.JCData3dIndex;
import com.klg.jclass.chart3d.ScreenPoint;
import com.klg.jclass.chart3d.Transform;

import java.awt.Point;
import java.awt.Rectangle;

import javax.vecmath.Point3d;
import javax.vecmath.Point4d;

/**
 * This class implements the Mapping interface for Chart3dGridData's. It enables mapping from the screen coordinates to the data coordinates, and vice-versa for
 * grid chart types.
 *
 * @see com.klg.jclass.chart3d.Mapping
 * @see Chart3dGridData
 */
public class MapPickGrid extends MapPick {
    /**
     * Tolerance on the ray parameter in gridPointSelect, so rounding does not make a point hide
     * itself.
     */
    public static final double T_EPSILON = 1.0E-10;

    /**
     * Default constructor.
     */
    public MapPickGrid() {
    }

    /**
     * Constructs the Pick object with the given data.
     *
     * @param data The data model for this grid.
     */
    public MapPickGrid(final Chart3dData data) {
        super(data);
    }

    /*
     * Finds the point closest to the mouse by searching for the visible data point with the minimum screen distance. Of points at the same distance, the last one
     * found wins. Points outside the drawing area are marked hidden. Returns true if a minimum distance point is found, false otherwise.
     */
    protected boolean findClosestPoint(final int x, final int y, final JCData3dGridIndex dataIndex) {
        // MAX_VALUE marks "nothing found" and is what the return statement tests.
        double distance = Double.MAX_VALUE;
        // A non-grid data object throws ClassCastException here, before the null check below.
        final Chart3dGridData data = (Chart3dGridData) this.data;

        if (data == null || !data.isDataOK() || dataIndex == null) {
            return false;
        }

        final GridLimits gridLimits = data.getGridLimits();
        final ScreenPoint[][] screenPoints = getScreenPoints();
        final Rectangle drawingArea = data.getDataView().getChart3d().getChart3dArea().getDrawingArea();

        final int xStart = gridLimits.getXOffset(), yStart = gridLimits.getYOffset();
        final int xEnd = gridLimits.getXLast(), yEnd = gridLimits.getYLast();

        for (int xIndex = xStart; xIndex <= xEnd; xIndex++) {
            for (int yIndex = yStart; yIndex <= yEnd; yIndex++) {
                final ScreenPoint pt = screenPoints[xIndex][yIndex];
                // Holes and points already marked hidden never compete for closest.
                if (pt.isHoleValue() || pt.isHidden()) {
                    continue;
                }

                final int ptX = pt.getXPixel(), ptY = pt.getYPixel();
                if (!drawingArea.contains(ptX, ptY)) // Outside current view
                {
                    // The hidden flag persists on the shared ScreenPoint. gridPointSelect clears
                    // all flags before it starts its search.
                    pt.setHidden(true); // Mark as hidden to prevent recalculation of distance
                } else {
                    // First look for closest point
                    final double tempDistance = calcDist(x, y, ptX, ptY);
                    // With <=, ties go to the last point scanned, meaning the higher yIndex, then
                    // the higher xIndex.
                    if (tempDistance <= distance) {
                        distance = tempDistance;
                        dataIndex.setDistance(distance);
                        dataIndex.setX(xIndex);
                        dataIndex.setY(yIndex);
                    }
                }
            }
        }
        // If we have found a point then we are OK
        return distance != Double.MAX_VALUE;
    }

    /**
     * Maps a mouse click that happened at screen coordinates (x,y) to the surface plotted on a grid. Returns a point at the location clicked on, but in data
     * coordinates.
     * <p>
     * When using projection view, the point is interpolated over the surface rectangle. For perspective view, a ray-tracing approach is used. Returns: The point
     * corresponding to the given screen coordinates; it will be invalid (Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE) if there is no point on the
     * plotted surface at the (x,y).
     *
     * @param x The x mouse coordinate.
     * @param y The y mouse coordinate.
     */
    @Override
    public Point3d map(final int x, final int y) {

        // This check also rejects null data.
        if (!(this.data instanceof Chart3dGridData)) {
            return null;
        }

        final Chart3dGridData data = (Chart3dGridData) this.data;

        if (!data.isDataOK()) {
            return null;
        }

        final Chart3dDataView dataView = data.getDataView();
        final JCChart3dArea area = dataView.getChart3d().getChart3dArea();

        // The MAX_VALUE triple is the "no point here" result and is returned unchanged when
        // nothing is hit.
        final Point3d mapPt = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);

        // Handle the projection view case
        if (dataView.getChart3d().isProjection()) {
            // Calculate the surface rectangle corners in data coordinates.
            final GridLimits gridLimits = data.getGridLimits();

            final int xOff = gridLimits.getXOffset(), yOff = gridLimits.getYOffset();
            final int xLast = gridLimits.getXLast(), yLast = gridLimits.getYLast();

            final double xMin = data.getX(xOff);
            final double xMax = data.getX(xLast);
            final double yMin = data.getY(yOff);
            final double yMax = data.getY(yLast);

            // Determine the point in data coordinates, and the surface rectangle's screen coordinates
            final Rectangle bounds = interpolateXY(x, y, xMin, yMin, xMax, yMax, mapPt);

            // Check to see if the mouse click is inside the rectangle
            if (x < bounds.x || x > (bounds.x + bounds.width) || y < bounds.y || y > (bounds.y + bounds.height)) {
                mapPt.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
            } else {
                // Interpolate the point to generate the mapped z value using the bilinear interpolation equation.
                int xGroup = data.getPointIndex(mapPt.x, data.getXGrid(), data.getNumX());
                int yGroup = data.getPointIndex(mapPt.y, data.getYGrid(), data.getNumY());
                // if x or y is on the last grid line then use the facet before it

                if (xGroup + 1 == data.getNumX()) {
                    xGroup--;
                }

                if (yGroup + 1 == data.getNumY()) {
                    yGroup--;
                }

                // A facet that touches a hole gets the hole value, not an interpolated z.
                if (!JCChart3dUtil.holeInFacet(data, xGroup, yGroup)) {
                    mapPt.z = JCChart3dUtil.biLinearInterp(data, xGroup, yGroup, mapPt.x, mapPt.y);
                } else {
                    mapPt.z = data.getHoleValue();
                }
            }
        }
        // Handle the perspective view case
        else {
            final Transform trans = area.getTransform();
            final Point4d eyePt = trans.computeEyePosition();

            // Transform mouse screen coords to data coords by
            // working backwards through transforms.
            final Point4d mousePt = new Point4d(x, y, 0.0, 1.0);
            // The inverse screen transform must run before the inverse rotation, the reverse of
            // the forward order. Swapping them gives a wrong ray.
            Transform.transformPoint(trans.getInverseScreen(), mousePt);
            Transform.transformPoint(trans.getInverseRotation(), mousePt);

            // Compute a ray from the eye through the mouse point, finding where it first intersects the surface.
            final Point4d intersectPt = new Point4d();

            // Get the draw class for grid data and determine the surface intersection point
            final Draw draw = dataView.getDraw();
            if (!(draw instanceof DrawGrid)) {
                return null;
            }
            final DrawGrid drawGrid = (DrawGrid) draw;
            // Starts as index (-1, -1). This method only needs the intersection point.
            final JCData3dGridIndex dataIndex = new JCData3dGridIndex(dataView, -1, -1);

            if (drawGrid.gridSurfaceIntersect(eyePt, mousePt, intersectPt, dataIndex)) {
                // intersectPt is the intersection point in untransformed coords,
                // so transform up to data coords.
                Transform.transformPoint(trans.getInverseAbsolute(), intersectPt);
                // project divides by w to turn the homogeneous point into a 3D point.
                mapPt.project(intersectPt);
            }
        }

        return mapPt;
    }

    /*
     * Finds the closest grid point to the mouse that is visible from the eye position.
     */
    protected boolean gridPointSelect(final int x, final int y, final JCData3dGridIndex dataIndex) {
        final Chart3dGridData data = (Chart3dGridData) this.data;
        final Chart3dDataView dataView = data.getDataView();
        final GridLimits gridLimits = data.getGridLimits();
        final JCChart3dArea area = dataView.getChart3d().getChart3dArea();
        final Transform trans = area.getTransform();

        final ScreenPoint[][] screenPoints = getScreenPoints();
        final Draw draw = dataView.getDraw();
        if (!(draw instanceof DrawGrid)) {
            return false;
        }
        final DrawGrid drawGrid = (DrawGrid) draw;

        // First, mark all points as unhidden.
        final int xStart = gridLimits.getXOffset(), yStart = gridLimits.getYOffset();
        final int xEnd = gridLimits.getXLast(), yEnd = gridLimits.getYLast();

        // Clears hidden flags left by earlier picks, because findClosestPoint and this loop both
        // set them on shared screen points.
        for (int xIndex = xStart; xIndex <= xEnd; xIndex++) {
            for (int yIndex = yStart; yIndex <= yEnd; yIndex++) {
                final ScreenPoint screenPoint = screenPoints[xIndex][yIndex];
                screenPoint.setHidden(false);
            }
        }

        //------------------
        // Do the pick      |
        // loop repeats for each closest point until a visible one is found.
        final Point4d eyePt = trans.computeEyePosition(), mapPt = new Point4d();
        final JCData3dGridIndex dataIndex1 = new JCData3dGridIndex();

        // Each pass either returns or hides one more point, so the loop ends once every visible
        // point has been tried.
        while (findClosestPoint(x, y, dataIndex)) {
            final int xIndex = dataIndex.getX();
            final int yIndex = dataIndex.getY();
            final Point4d cornerPt =
                drawGrid.findAbsolutePoint(data, trans.getAbsolute(), xIndex, yIndex);
            // Reset so a distance left from the previous pass cannot be read as this pass's t.
            dataIndex1.setDistance(Double.MAX_VALUE);
            final boolean foundT = drawGrid.gridSurfaceIntersect(eyePt, cornerPt, mapPt, dataIndex1);
            final double t = dataIndex1.getDistance();

            // The distance is read as t along the eye-to-corner ray. A t at or above 1 minus
            // T_EPSILON means the first hit is the corner itself, so nothing blocks it.
            if (foundT && t >= 1.0 - T_EPSILON) // Nothing lies between the eye and the point
            {
                return true;
            }

            // Hides the blocked point so the next findClosestPoint moves on to the next-nearest
            // one.
            screenPoints[xIndex][yIndex].setHidden(true);
        }

        return false;
    }

    /**
     * Finds the data point that the mouse clicked on, in the grid version of pick.
     *
     * @param x The x position of the mouse that performed the pick in screen coordinates.
     * @param y The y position of the mouse that performed the pick in screen coordinates.
     * @return A (grid) index object which refers to the point the user clicked on and the distance from the mouse click.
     */
    @Override
    public JCData3dIndex pick(final int x, final int y) {

        if (!(this.data instanceof Chart3dGridData)) {
            return null;
        }

        final Chart3dGridData data = (Chart3dGridData) this.data;

        if (!data.isDataOK()) {
            return null;
        }

        final Chart3dDataView dataView = data.getDataView();
        final JCChart3dArea area = dataView.getChart3d().getChart3dArea();
        // (-1, -1) is the "nothing picked" index that callers receive when no case finds a point.
        final JCData3dGridIndex dataIndex = new JCData3dGridIndex(dataView, -1, -1);

        // Handle the projection view case for surface
        if (dataView.getChart3d().isProjection()) {
            // Determine closest data point to mouse
            // position and put point index in dataIndex.
            findClosestPoint(x, y, dataIndex);
        }

        // Handle the perspective view case for chart type 1
        else if (dataView.getChartType() == 1) {
            final Transform trans = area.getTransform();
            final Point4d eyePt = trans.computeEyePosition();

            // Transform mouse screen coords to transformed coords by
            // working backwards through transforms.
            final Point4d mousePt = new Point4d(x, y, 0.0, 1.0);
            Transform.transformPoint(trans.getInverseScreen(), mousePt);
            Transform.transformPoint(trans.getInverseRotation(), mousePt);

            // Compute a ray from the eye through the mouse point, finding where it first intersects the surface.
            final Point4d intersectPt = new Point4d();

            // Get the draw class for grid data and determine the surface intersection point
            final Draw draw = dataView.getDraw();
            if (!(draw instanceof DrawGrid)) {
                return null;
            }
            final DrawGrid drawGrid = (DrawGrid) draw;

            drawGrid.gridSurfaceIntersect(eyePt, mousePt, intersectPt, dataIndex);
        } else {
            // findClosestPoint may have written a blocked point into dataIndex before hiding it,
            // so a failed search must reset the index.
            if (!gridPointSelect(x, y, dataIndex)) {
                dataIndex.setX(-1);
                dataIndex.setY(-1);
            }
        }

        return dataIndex;
    }

    /**
     * Takes a grid data index object, extracts its data coordinates and converts it to screen coordinates.
     *
     * @param dataIndex The grid data chart type index object; it stores the index of the grid data point.
     * @return screen coordinates of the data point pointed to by the dataIndex object
     */
    @Override
    public Point unpick(final JCData3dIndex dataIndex) {
        // (-1, -1) is returned whenever the data or index is unusable or out of range.
        final java.awt.Point result = new java.awt.Point(-1, -1);

        if (!(this.data instanceof Chart3dGridData) || !(dataIndex instanceof JCData3dGridIndex)) {
            return result;
        }

        final Chart3dGridData data = (Chart3dGridData) this.data;
        final JCData3dGridIndex gridIndex = (JCData3dGridIndex) dataIndex;
        if (!data.isDataOK()) {
            return result;
        }

        final ScreenPoint[][] screenPoints = getScreenPoints();
        final int xIndex = gridIndex.getX();
        final int yIndex = gridIndex.getY();

        // Checked against the full grid size, not the grid limits used while picking.
        if (xIndex >= 0 && xIndex < data.getNumX() && yIndex >= 0 && yIndex < data.getNumY()) {
            final ScreenPoint pt = screenPoints[xIndex][yIndex];
            result.setLocation(pt.getXPixel(), pt.getYPixel());
        }
        // The distance is zeroed whenever data and index types are valid, even if the index is out
        // of range.
        dataIndex.setDistance(0.0);
        return result;
    }

}

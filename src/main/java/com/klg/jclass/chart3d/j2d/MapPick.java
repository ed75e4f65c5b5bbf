package com.klg.jclass.chart3d.j2d;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dGridData;
import com.klg.jclass.chart3d.Chart3dPointData;
import com.klg.jclass.chart3d.JCChart3dArea;
import com.klg.jclass.chart3d.JCData3dIndex;
import com.klg.jclass.chart3d.Mapping;
import com.klg.jclass.chart3d.ScreenPoint;
import com.klg.jclass.chart3d.Transform;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Point4d;

/**
 * Class for handling picking and mapping. This is specific to the Java2D components due to their use of screen coordinates and therefore resides in this
 * package. It creates the specific pick/mapping classes based on the type of data.
 *
 * @see Chart3dData
 * @see Mapping
 */

public class MapPick implements Mapping, Serializable {
    /**
     * While data is null, every method here returns null.
     */
    protected Chart3dData data = null;

    public MapPick() {
    }

    public MapPick(final Chart3dData data) {
        this.data = data;
    }

    /*
     * Calculates the distance between two points
     */
    protected double calcDist(final int x1, final int y1, final int x2, final int y2) {
        final int xDiff = x2 - x1;
        final int yDiff = y2 - y1;
        // The squares are computed in int, so each pixel difference must stay below 46341 to avoid
        // overflow.
        return Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    /*
     * Interpolate x and y as function of mouse position. Returns: The bounding rectangle of the surface cell.
     */
    protected Rectangle interpolateXY(final int x, final int y, final double xMin, final double yMin, final double xMax, final double yMax,
                                      final Point3d mapPt) {
        // Returns null when there is no usable data. Callers that use the result must check first.
        if (data == null || !data.isDataOK()) {
            return null;
        }

        final JCChart3dArea area = data.getDataView().getChart3d().getChart3dArea();
        final Transform trans = area.getTransform();

        // Find min and max screen coords of cell corners
        final Point4d origin = new Point4d(xMin, yMin, 0.0, 1.0);
        final Point4d end = new Point4d(xMax, yMax, 0.0, 1.0);
        // Only x and y of the transformed corners are used. The corners are placed at z = 0 with w
        // = 1.
        Transform.transformPoint(trans.getView(), origin);
        final int xPixelMin = (int) Math.round(origin.x);
        final int yPixelMin = (int) Math.round(origin.y);
        Transform.transformPoint(trans.getView(), end);
        final int xPixelMax = (int) Math.round(end.x);
        final int yPixelMax = (int) Math.round(end.y);

        final double xRange = xMax - xMin, yRange = yMax - yMin;
        // Linear pixel-to-data mapping. Example: xMin=0, xMax=10, corners at pixels 100 and 300,
        // mouse at 150: (150-100)*10/200+0 = 2.5. If both corners round to the same column, the
        // double division gives infinity or NaN and does not throw.
        mapPt.x = (x - xPixelMin) * xRange / (xPixelMax - xPixelMin) + xMin;
        // Screen y grows downward, so the pixel difference is flipped. Example: yPixelMin=400,
        // yPixelMax=200, y=300 gives halfway, which is yMin + yRange/2.
        mapPt.y = (yPixelMin - y) * yRange / (yPixelMin - yPixelMax) + yMin;

        // Normalized with min and abs, so the rectangle is valid whichever corner lands higher or
        // further left on screen.
        return new java.awt.Rectangle(Math.min(xPixelMin, xPixelMax), Math.min(yPixelMin, yPixelMax), Math.abs(xPixelMax - xPixelMin), Math.abs(yPixelMax
                - yPixelMin));
    }

    /*
     * Gets the screen points from the data, computing them if necessary.
     */
    protected ScreenPoint[][] getScreenPoints() {
        if (data == null) {
            return null;
        }

        ScreenPoint[][] screenPoints = data.getScreenPoints();

        // Screen points are computed only on first need and then reused from the data object.
        if (screenPoints == null) {
            data.precomputePoints();
            screenPoints = data.getScreenPoints();
        }
        return screenPoints;
    }

    public Point3d map(final int x, final int y) {
        // The base class maps nothing. The grid and point subclasses provide the real behavior.
        return null;
    }

    /**
     * Unmaps the passed in Point3d to screen coordinates.
     *
     * @param mapPt the Point3d to find the screen point of
     */
    public Point unmap(final Point3d mapPt) {
        if (data == null || !data.isDataOK()) {
            return null;
        }

        final JCChart3dArea area = data.getDataView().getChart3d().getChart3dArea();
        final Transform trans = area.getTransform();
        // w = 1 makes this a homogeneous point for the view transform.
        final Point4d mapPt4d = new Point4d(mapPt.x, mapPt.y, mapPt.z, 1.0);
        Transform.transformPoint(trans.getView(), mapPt4d);
        return new Point((int) Math.round(mapPt4d.x), (int) Math.round(mapPt4d.y));
    }

    public JCData3dIndex pick(final int x, final int y) {
        return null;
    }

    public Point unpick(final JCData3dIndex dataIndex) {
        return null;
    }

    public Chart3dData getData() {
        return data;
    }

    /**
     * Factory method for creating Mapping objects;
     */
    public Mapping createMapping(final Chart3dData data) {
        // Uses the argument, not this.data. It returns null for null input or for data that is
        // neither grid nor point data.
        if (data == null) {
            return null;
        }

        if (data instanceof Chart3dGridData) {
            return new MapPickGrid(data);
        } else if (data instanceof Chart3dPointData) {
            return new MapPickPoint(data);
        } else {
            return null;
        }
    }
}

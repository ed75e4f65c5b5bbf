package com.klg.jclass.chart3d;

import java.io.Serializable;

import javax.vecmath.Point4d;

/**
 * This class has utility functions for providing facet methods
 **/
public abstract class FacetAbstract implements Facet, Serializable
{
    // Point arrays reused between calls, grown when too small
    protected int[] xPoints = null;
    protected int[] yPoints = null;

    /**
     * The DrawGrid to draw for.
     */
    protected DrawGrid drawGrid = null;

    /**
     * The GridData in use.
     */
    protected Chart3dGridData data = null;

    /**
     * Constructor only calls superclass.
     */
    FacetAbstract()
    {
    }

    /**
     * Create a facet for the given DrawGrid.
     * @param drawGrid the DrawGrid to draw for
     */
    public FacetAbstract(DrawGrid drawGrid)
    {
        super();
        this.drawGrid = drawGrid;

        if (drawGrid != null)
            data = drawGrid.getGridData();
    }

    /**
     * Get the DrawGrid object.
     */
    protected DrawGrid getDrawGrid()
    {
        return drawGrid;
    }

    /**
     * Set the DrawGrid object and take its GridData.
     */
    protected void setDrawGrid(DrawGrid drawGrid)
    {
        this.drawGrid = drawGrid;
        data = null;

        if (drawGrid != null)
            data = drawGrid.getGridData();
    }

    /**
     * Prepopulate the xPoints and yPoints arrays with the X and Y pixels of
     * the provided ScreenPoints.
     * @param points the ScreenPoints
     * @param number the number of points to use
     */
    protected void fillPointArrays(ScreenPoint[] points, int number)
    {
        // The arrays grow only when too small and are never shrunk, so entries past number may
        // hold stale values.
        if ((xPoints == null) || (xPoints.length < number))
        {
            xPoints = new int[number];
            yPoints = new int[number];
        }

        for (int i = 0; i < number; ++i)
        {
            xPoints[i] = points[i].getXPixel();
            yPoints[i] = points[i].getYPixel();
        }
    }

        /**
     * Compute and return a ScreenPoint from the 3D coordinates of the point
     *
     * @param x double
     * @param y double
     * @param z double
     * @return ScreenPoint
     */
    protected ScreenPoint getScreenPoint(double x, double y, double z)
    {
        // Needs data set through a non-null DrawGrid; otherwise this throws a
        // NullPointerException.
        Transform transform = data.getDataView().getChart3d().getChart3dArea().
                                getTransform();
        Point4d fromPoint = new Point4d(x, y, z, 1.0);

        Transform.transformPoint(transform.getView(), fromPoint);

        // Homogeneous coordinate w = 1.0, and the result is rounded to the nearest pixel without
        // any division by w.
        return new ScreenPoint((int)Math.round(fromPoint.x),
                               (int)Math.round(fromPoint.y));
    }

    /**
     * Process the facet described by the provided values.
     */
    public abstract void processFacet(int facetStatus, int edgeStatus,
                                      int facet);
}

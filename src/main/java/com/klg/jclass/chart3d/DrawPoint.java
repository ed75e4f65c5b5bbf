package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Point3d;

/**
 * This class is used for rendering points charts. Many of the methods used for rendering are located in the superclass Draw.
 * See Draw for more information.
 */
 
public class DrawPoint extends Draw implements Serializable {

    public DrawPoint() {
        super();
    }

    public DrawPoint(Chart3dDataView chartDataView) {
        super(chartDataView);
    }

    protected Chart3dPointData getPointData() {
        return (dataView != null) ? (Chart3dPointData) dataView.getElevationData() : null;
    }

    /**
     * Draws the 3D points.
     */
    protected void draw(Graphics objGraphics) {
        Chart3dPointData posData = getPointData();
        // The screen point arrays are indexed by series then point, matching the series and point
        // numbers held in each sort entry.
        ScreenPoint[][] screenPoints = posData.getScreenPoints();
        Point3d point;
        Chart3dPointSeries series;
        int seriesNum, pointNum;
        SortPoint sortPoint;
        JCChart3dStyle style;

        // Bail out before sorting so invalid data is never ordered or drawn.
        if (!posData.isDataOK())
            return;

        // Sorting must come before fetching the list, since the list read next is the result of
        // this sort.
        posData.sortPoints();
        List sortedPoints = posData.getSortPoints();
        // A null list means nothing to draw.
        if (sortedPoints == null)
            return;
        // Draw points using the sorted points list
        for (Iterator it = sortedPoints.iterator(); it.hasNext();) {
            sortPoint = (SortPoint) it.next();
            seriesNum = sortPoint.getSeries();
            pointNum = sortPoint.getPoint();
            series = posData.getSeries(seriesNum);
            // Styles
            style = series.getChartStyle();
            // Get point info
            point = series.getPoint(pointNum);
            // Skip points already drawn, hole values and hidden points
            if (!screenPoints[seriesNum][pointNum].isDrawn() && !screenPoints[seriesNum][pointNum].isHoleValue() && !screenPoints[seriesNum][pointNum].isHidden())
                renderPoint(objGraphics, style.getSymbolStyle(), style.getLineStyle(), screenPoints[seriesNum][pointNum],
                            point.x, point.y);
        }
    }

    /**
     * Draws the 2D points.
     */
    protected void draw2dPoints(Graphics graphics) {
        Chart3dPointData posData = getPointData();
        ScreenPoint[][] screenPoints = posData.getScreenPoints();
        Point3d point;
        Chart3dPointSeries series;
        int i, j;
        JCChart3dStyle style;

        if (!posData.isDataOK())
            return;

        // Unlike draw, this walks series and points in storage order with no depth sort.
        for (i = 0; i < posData.getNumSeries(); i++) {
            series = posData.getSeries(i);
            // Styles
            style = series.getChartStyle();
            for (j = 0; j < series.getNumPoints(); j++) {
                // Get point info
                point = series.getPoint(j);
                if (!screenPoints[i][j].isDrawn() && !screenPoints[i][j].isHoleValue() && !screenPoints[i][j].isHidden())
                    renderPoint(graphics, style.getSymbolStyle(), style.getLineStyle(), screenPoints[i][j], point.x, point.y);
            }
        }
    }
}

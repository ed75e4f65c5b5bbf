/*
 * Draws one scatter symbol for a single grid cell through drawGrid.renderPoint, using the Graphics
 * given at construction. Cells outside the grid limits are skipped, as are points marked drawn,
 * hole or hidden. Drop lines that fall entirely outside the drawing area are culled. The symbol
 * and line styles come from the cell's contour level when contours or zones are on, and from the
 * grid's chart style otherwise. HVflag does not affect the result.
 */
package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.awt.Rectangle;

public class ScatterFacet extends FacetAbstract {

    /**
     * Transient, so a deserialized instance has a null gc until it is built again with one.
     */
    protected transient Graphics gc = null;
    ScatterFacet() {
    }
    ScatterFacet(DrawGrid drawGrid, Graphics gc) {
        super(drawGrid);
        this.gc = gc;
    }
      
    /**
     * bounds checking, transform display, plot symbols
     * @param x
     * @param y
     * @param HVflag
     */
    @Override
    public void processFacet(int x, int y, int HVflag) {
        
        Chart3dGridData gridData = drawGrid.getGridData();
        ScreenPoint[][]scrPt = gridData.getScreenPoints();
        GridLimits gridLimits = gridData.getGridLimits();
        Chart3dDataView dataView = gridData.getDataView();
        JCChart3dArea chart3dArea = dataView.getChart3d().getChart3dArea();

        // Coordinates outside the grid limits return silently, which lets callers pass unchecked
        // neighbour indexes.
        if ((x < gridLimits.getXOffset()) || (x > gridLimits.getXLast()) ||
                (y < gridLimits.getYOffset()) || (y > gridLimits.getYLast())) {
            return;
        }

        if (scrPt == null) {
            return;
        }
        
        ScreenPoint screenPoint = scrPt[x][y];

        if (screenPoint.isDrawn() || screenPoint.isHoleValue() || screenPoint.isHidden()) {
            return;
        }

        // Drop-line culling runs only when the viewport is not normalized and drop lines are
        // enabled.
        if (!chart3dArea.getViewport().isNormalized()) {
            if (chart3dArea.getScatter().hasDropLines()) {
                ScreenPoint base = new ScreenPoint();
                JCAxis axis = chart3dArea.getAxis(3);
                // Projects the cell's x and y, with values taken from axis 3, into base, so the
                // rectangle below spans the point and the foot of its drop line.
                JCChart3dUtil.getScreenPoint(chart3dArea.getChart3d(), gridData.getX(x), gridData.getY(y), axis.getOrigin(), axis.getMin(), base);
                int minX = Math.min(screenPoint.getXPixel(), base.getXPixel());
                int minY = Math.min(screenPoint.getYPixel(), base.getYPixel());
                int maxX = Math.max(screenPoint.getXPixel(), base.getXPixel());
                int maxY = Math.max(screenPoint.getYPixel(), base.getYPixel());

                Rectangle r = new Rectangle(minX, minY, maxX - minX, maxY - minY);
                // A rectangle with zero width or height is never culled, so a perfectly vertical
                // or horizontal drop line is always drawn.
                if ((r.width > 0) && (r.height > 0) && (!r.intersects(chart3dArea.getDrawingArea()))) {
                    return;
                }
            }
        }

        Chart3dGridData zoneData = dataView.getZoneData();
        JCContour contour = dataView.getContour();
        JCContourLevels contourLevels = contour.getContourLevels();

        JCSymbolStyle symbolStyle;
        JCLineStyle lineStyle;

        if (contour.isContoured() || contour.isZoned()) {

            double zValue = gridData.getZValue(x, y);

            // prefer the zone data's value when it is available
            if (zoneData.isDataOK()) {
                // When zone data is valid, its z value replaces the grid's z value when choosing
                // the contour level.
                zValue = zoneData.getZValue(x, y);
            }

            int level = contourLevels.getLevelFromValue(zValue);

            JCContourStyle contourStyle = contour.getContourStyleFromLevel(level);

            // A level with no contour style draws nothing.
            if (contourStyle == null) {
                return;
            }

            symbolStyle = contourStyle.getSymbolStyle();
            lineStyle = contourStyle.getLineStyle();

        } else {

            JCChart3dStyle chartStyle = gridData.getChartStyle();

            // With no chart style on the grid data, nothing is drawn.
            if (chartStyle == null) {
                return;
            }

            symbolStyle = chartStyle.getSymbolStyle();
            lineStyle = chartStyle.getLineStyle();
        }
       
        drawGrid.renderPoint(gc, symbolStyle, lineStyle, screenPoint, gridData.getX(x), gridData.getY(y));

    }
}

/*
 * Walks the cells of a grid region in an order built around the eye cell, handing each (x, y) to
 * the shared Facet along with a flag that tells which walk produced it. It also draws a quick
 * wireframe mesh by joining runs of precomputed screen points that are not holes. setFacet must be
 * called before processGridRegion, which does nothing while the facet is null. processGrid and
 * drawFastMesh read through drawGrid, so drawGrid must be set before they run.
 */
package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.io.Serializable;

public class ProcessGrid implements Serializable {

    public static final int MAX_POINTS = 500;
    protected DrawGrid drawGrid = null;
    protected Facet facet = null;

    public ProcessGrid() {
    }
    
    public ProcessGrid(DrawGrid drawGrid) {
        this.drawGrid = drawGrid;
    }
    
    protected DrawGrid getDrawGrid() {
        return drawGrid;
    }

    protected void setDrawGrid(DrawGrid drawGrid) {
        this.drawGrid = drawGrid;
    }

    protected Facet getFacet() {
        return facet;
    }

    public void setFacet(Facet facet) {
        this.facet = facet;
    }
    
    /**
     * Each quadrant walk runs from the region's edge inward, toward the cells beside the eye. The
     * eye's own row and column follow, and the centre cell comes last with flag 1.
     */
    public void processGridRegion(GridRegion gridRegion) {

        if (facet == null) {
            return;
        }
        
        int xb = gridRegion.getXBegin();
        int xl = gridRegion.getXLeft();
        int xe = gridRegion.getXEye();
        int xr = gridRegion.getXRight();
        int xn = gridRegion.getXEnd();
        int yb = gridRegion.getYBegin();
        int yl = gridRegion.getYLeft();
        int ye = gridRegion.getYEye();
        int yr = gridRegion.getYRight();
        int yn = gridRegion.getYEnd();
         
        // process the four quadrants around the eye
        processGrid(xn, xr, -1, yn, yr, -1, 6);
        processGrid(xn, xr, -1, yb, yl, 1, 7);
        processGrid(xb, xl, 1, yn, yr, -1, 8);
        processGrid(xb, xl, 1, yb, yl, 1, 9);

        // The single eye column is walked only when exactly one column lies between xl and xr;
        // otherwise it is skipped.
        if (xr == (xl + 2)) {			// eye is in center
            processY(xe, yn, yr, -1, 2);
            processY(xe, yb, yl, 1, 3);
        }
       
        if (yr == (yl + 2)) {			// eye is in center
            processX(ye, xn, xr, -1, 4);
            processX(ye, xb, xl, 1, 5);
           
            // The centre cell is processed only when both the row test and the column test hold.
            if (xr == (xl + 2)) {		// eye is in center
                facet.processFacet(xe, ye, 1);
            }
        }
    }

    protected void processXY(int x1, int x2, int xdir,
            int y1, int y2, int ydir, int HVflag) {

        // Only the sign of xdir and ydir matters: a positive value counts up to the end inclusive,
        // and anything else counts down. For example, x1=5, x2=3, xdir=-1 visits 5, 4, 3. If the
        // start already lies past the end in that direction, no cells are visited.
        for (int x = x1; xdir > 0 ? x <= x2 : x >= x2; x += xdir > 0 ? 1 : -1) {
            for (int y = y1; ydir > 0 ? y <= y2 : y >= y2; y += ydir > 0 ? 1 : -1) {
                facet.processFacet(x, y, HVflag);
            }
        }
    }

    /**
     * Same range rules as processXY, but y is the outer loop, so each row of x values is finished
     * before y moves on.
     */
    protected void processYX(int x1, int x2, int xdir,
            int y1, int y2, int ydir, int HVflag) {

        for (int y = y1; ydir > 0 ? y <= y2 : y >= y2; y += ydir > 0 ? 1 : -1) {
            for (int x = x1; xdir > 0 ? x <= x2 : x >= x2; x += xdir > 0 ? 1 : -1) {
                facet.processFacet(x, y, HVflag);
            }
        }
    }

    protected void processGrid(int x1, int x2, int xdir, int y1, int y2, int ydir, int HVflag) {

        // Only the low four bits of the processing order are used. The values 4 and 8 make x the
        // outer loop, and every other value makes y the outer loop.
        switch (drawGrid.getGridData().getDataView().getChart3d().getChart3dArea().getTransform().getProcessingOrder() & 0xf) {
            case 4:
            case 8:
                processXY(x1, x2, xdir, y1, y2, ydir, HVflag);
                break;
            default:
                processYX(x1, x2, xdir, y1, y2, ydir, HVflag);
                break;
        }
    }

    protected void processX(int y, int x1, int x2, int xdir, int HVflag) {

        for (int x = x1; xdir > 0 ? x <= x2 : x >= x2; x += xdir > 0 ? 1 : -1) {
            facet.processFacet(x, y, HVflag);
        }
    }

    protected void processY(int x, int y1, int y2, int ydir, int HVflag) {

        for (int y = y1; ydir > 0 ? y <= y2 : y >= y2; y += ydir > 0 ? 1 : -1) {
            facet.processFacet(x, y, HVflag);
        }
    }

    /**
     * Joins consecutive points with count-1 segments, so a count of 0 or 1 draws nothing.
     */
    protected void flushLines(ScreenPoint[] screenPoint, int count, Graphics gc) {
        for (int s = 0; s < (count - 1); s++) {
            gc.drawLine(screenPoint[s].getXPixel(), screenPoint[s].getYPixel(), screenPoint[s+1].getXPixel(), screenPoint[s+1].getYPixel());
        }
    }

    /**
     * Everything is drawn in the mesh bottom colour. Points are gathered into a fixed buffer of
     * MAX_POINTS and drawn as polylines. A run of points ends at a hole, at a point with no
     * neighbours that are not holes, at a full buffer, or at the end of a grid line.
     */
    protected void drawFastMesh(Graphics gc) {

        ScreenPoint[] screenPoints = new ScreenPoint[MAX_POINTS];

        Chart3dGridData gridData = drawGrid.getGridData();
        ScreenPoint[][] scrPoint = gridData.getScreenPoints();
        GridLimits gridLimits = gridData.getGridLimits();
        Chart3dDataView dataView = gridData.getDataView();
        JCChart3d chart3d = dataView.getChart3d();
        JCChart3dArea chart3dArea = chart3d.getChart3dArea();
        JCSurface surface = chart3dArea.getSurface();
        boolean[] xMesh = surface.getXMesh();
        boolean[] yMesh = surface.getYMesh();

        gc.setColor(dataView.getElevation().getMeshBottomColor());

        int n = 0;

        // get YMesh

        if (surface.isYMeshShowing()) {

            for (int x = gridLimits.getXOffset(); x <= gridLimits.getXLast(); x++) {

                // yMesh is indexed by grid x, and only the columns flagged true are drawn.
                if (!yMesh[x]) {
                    continue;
                }

                for (int y = gridLimits.getYOffset(); y <= gridLimits.getYLast(); y++) {

                    // flush buffer if point is a hole or has no non-hole neighbour along x

                    boolean flush = scrPoint[x][y].isHoleValue()
                            || !((x != gridLimits.getXOffset() && !scrPoint[x - 1][y].isHoleValue())
                            || (x != gridLimits.getXLast() && !scrPoint[x + 1][y].isHoleValue()));

                    // A point whose neighbours on both sides along x are holes is left out, so
                    // isolated points draw nothing. For example, if x-1 and x+1 are both holes at
                    // this y, the run is flushed and the point is skipped.
                    if (flush) {
                        flushLines(screenPoints, n, gc);
                        n = 0;
                        continue;
                    }

                    // Flushing when the buffer is full keeps n from going past the end of the
                    // array.
                    if (n == MAX_POINTS) {
                        flushLines(screenPoints, n, gc);
                        n = 0;
                    }

                    screenPoints[n] = scrPoint[x][y];

                    ++n;

                }

                // Flushing at the end of each column stops one line's polyline from joining the
                // next.
                flushLines(screenPoints, n, gc);
                n = 0;
            }

        }

        // get XMesh

        if (surface.isXMeshShowing()) {

            for (int y = gridLimits.getYOffset(); y <= gridLimits.getYLast(); y++) {

                // xMesh is indexed by grid y, so this pass draws lines along x for each flagged
                // row.
                if (!xMesh[y]) {
                    continue;
                }

                for (int x = gridLimits.getXOffset(); x <= gridLimits.getXLast(); x++) {

                    // flush buffer if point is a hole or has no non-hole neighbour along y

                    boolean flush = scrPoint[x][y].isHoleValue()
                            || !((y != gridLimits.getYOffset() && !scrPoint[x][y - 1].isHoleValue())
                            || (y != gridLimits.getYLast() && !scrPoint[x][y + 1].isHoleValue()));

                    // The test mirrors the y pass, but checks the y-1 and y+1 neighbours instead.
                    if (flush) {
                        flushLines(screenPoints, n, gc);
                        n = 0;
                        continue;
                    }

                    if (n == MAX_POINTS) {
                        flushLines(screenPoints, n, gc);
                        n = 0;
                    }

                    screenPoints[n] = scrPoint[x][y];

                    n++;

                }

                flushLines(screenPoints, n, gc);
                n = 0;
            }
        }
    }
}

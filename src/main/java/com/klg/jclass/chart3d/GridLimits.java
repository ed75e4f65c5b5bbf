package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * Given axis min and max values, this class determines which surfaces or bars
 * need to be considered. The x and y offsets determine which column in the
 * grid need to be considered. The numX and numY determine the number of
 * columns in the grid to consider. The xLast and yLast are the last grid
 * indices considered.
 * 
 */
public class GridLimits implements Serializable {

    protected int xOffset;
    protected int yOffset;
    protected int xLast;
    protected int yLast;
    protected int numX;
    protected int numY;
    protected Chart3dGridData data = null;

    public GridLimits() {
        // if no grid data, make sure all values default to 0
        assignGridValues(null);
    }

    public GridLimits(Chart3dGridData gridData, boolean actual) {
        data = gridData;
        if (actual) {
            assignGridValues(gridData);
        }
        else {
            // if no grid data, make sure all values default to 0
            assignGridValues(null);
        }
    }

    /**
     * Returns the x offset.
     * 
     * @return The x offset.
     */
    public int getXOffset() {
        return xOffset;
    }

    protected void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * Returns the y offset.
     * 
     * @return The y offset.
     */
    public int getYOffset() {
        return yOffset;
    }

    protected void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * Returns the last x offset.
     * 
     * @return The last x offset.
     */
    public int getXLast() {
        return xLast;
    }

    protected void setXLast(int xOffset) {
        xLast = xOffset;
    }

    /**
     * Returns the last y offset.
     * 
     * @return The last y offset.
     */
    public int getYLast() {
        return yLast;
    }

    protected void setYLast(int yOffset) {
        yLast = yOffset;
    }

    /**
     * Returns the total number of x offsets.
     * 
     * @return The total number of x offsets.
     */
    public int getNumX() {
        return numX;
    }

    protected void setNumX(int numX) {
        this.numX = numX;
    }

    /**
     * Returns the total number of y offsets.
     * 
     * @return The total number of y offsets.
     */
    public int getNumY() {
        return numY;
    }

    protected void setNumY(int numY) {
        this.numY = numY;
    }

    protected Chart3dGridData getGridData() {
        return data;
    }

    protected void setGridData(Chart3dGridData gridData) {
        data = gridData;
        assignGridValues(gridData);
    }

    protected void assignGridValues(Chart3dGridData gridData) {
        JCChart3dArea area;
        double xAxisMin, xAxisMax;
        double yAxisMin, yAxisMax;
        int chartType;

        if (gridData == null) {
            xOffset = 0;
            yOffset = 0;
            xLast = 0;
            yLast = 0;
            numX = 0;
            numY = 0;
            return;
        }
        area = gridData.getDataView().getChart3d().getChart3dArea();
        xAxisMin = area.getAxis(1).getMin();
        xAxisMax = area.getAxis(1).getMax();
        yAxisMin = area.getAxis(2).getMin();
        yAxisMax = area.getAxis(2).getMax();
        double[] xData = gridData.getXGrid();
        double[] yData = gridData.getYGrid();
        numX = gridData.getNumX();
        numY = gridData.getNumY();
        xOffset = gridData.getPointIndex(xAxisMin, xData, numX);
        yOffset = gridData.getPointIndex(yAxisMin, yData, numY);
        xLast = gridData.getPointIndex(xAxisMax, xData, numX);
        yLast = gridData.getPointIndex(yAxisMax, yData, numY);
        // Adding 1 and comparing to 1 treats differences too small to change 1.0 as equal. If the
        // grid value at xLast is not equal to the axis maximum in that sense, one more column is
        // taken (capped at the last index) so the visible range is fully covered.
        if ((1 + (xData[xLast] - xAxisMax)) != 1)
            xLast = Math.min(xLast + 1, numX - 1);
        if ((1 + (yData[yLast] - yAxisMax)) != 1)
            yLast = Math.min(yLast + 1, numY - 1);

        chartType = gridData.getDataView().getChartType();
        // Make sure at least two grid columns are covered
        if (chartType == 0
                || (chartType == 1 && area.getBar().getXFormat() != 1)) {
            if (xLast <= xOffset) {
                if (xLast == numX - 1)
                    xOffset = xLast - 1;
                else
                    xLast = xOffset + 1;
            }
        }
        if (chartType == 0
                || (chartType == 1 && area.getBar().getYFormat() != 1)) {
            if (yLast <= yOffset) {
                if (yLast == numY - 1)
                    yOffset = yLast - 1;
                else
                    yLast = yOffset + 1;
            }
        }
        // Clamp to the grid bounds
        xOffset = Math.max(xOffset, 0);
        yOffset = Math.max(yOffset, 0);
        xLast = Math.min(xLast, numX - 1);
        yLast = Math.min(yLast, numY - 1);
        // numX and numY now count the covered columns rather than the whole grid; for example
        // offset 2 and last 5 give 4.
        numX = xLast - xOffset + 1;
        numY = yLast - yOffset + 1;
    }
}

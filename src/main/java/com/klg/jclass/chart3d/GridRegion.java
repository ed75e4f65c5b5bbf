package com.klg.jclass.chart3d;

import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point4d;

/*
The GridRegion class is used to divide the grid into regions. The
grid plane is divided into regions along each grid edge. The division
is based on the current eye position.
 */
/**-PACKAGE-*/
public class GridRegion implements Serializable {
	// Define the 9 regions to which the corners of a bar can belong.
	/**-PACKAGE-*/
	public static final int REGION_1 = 1;
	/**-PACKAGE-*/
	public static final int REGION_2 = 2;
	/**-PACKAGE-*/
	public static final int REGION_3 = 3;
	/**-PACKAGE-*/
	public static final int REGION_4 = 4;
	/**-PACKAGE-*/
	public static final int REGION_5 = 5;
	/**-PACKAGE-*/
	public static final int REGION_6 = 6;
	/**-PACKAGE-*/
	public static final int REGION_7 = 7;
	/**-PACKAGE-*/
	public static final int REGION_8 = 8;
	/**-PACKAGE-*/
	public static final int REGION_9 = 9;

    /**-PACKAGE-*/
    protected int xEye;
    /**-PACKAGE-*/
    protected int yEye;
    /**-PACKAGE-*/
    protected int xBegin;
    /**-PACKAGE-*/
    protected int yBegin;
    /**-PACKAGE-*/
    protected int xLeft;
    /**-PACKAGE-*/
    protected int yLeft;
    /**-PACKAGE-*/
    protected int xRight;
    /**-PACKAGE-*/
    protected int yRight;
    /**-PACKAGE-*/
    protected int xEnd;
    /**-PACKAGE-*/
    protected int yEnd;

    /**-PACKAGE-*/
    protected DrawGrid drawGrid = null;

	// constructor
    /**-PACKAGE-*/
    GridRegion() {}

    /**-PACKAGE-*/
    GridRegion (DrawGrid drawGrid) {
        this.drawGrid = drawGrid;
    }

    /**-PACKAGE-*/
    protected DrawGrid getDrawGrid() {
        return(drawGrid);
    }

    /**-PACKAGE-*/
    protected void setDrawGrid(DrawGrid drawGrid) {
        this.drawGrid = drawGrid;
    }

	// index of the bar which is right below the eye
    /**-PACKAGE-*/
    protected int getXEye() {
        return(xEye);
    }

    /**-PACKAGE-*/
    protected void setXEye(int xEye) {
        this.xEye = xEye;
    }

	// index of the bar which is right below the eye
    /**-PACKAGE-*/
    protected int getYEye() {
        return(yEye);
    }

    /**-PACKAGE-*/
    protected void setYEye(int yEye) {
        this.yEye = yEye;
    }
			
	// index of the first bar, either zero for no offset,
	// or the index of the first bar used by the application
    /**-PACKAGE-*/
    protected int getXBegin() {
        return(xBegin);
    }

    /**-PACKAGE-*/
    protected void setXBegin(int xBegin) {
        this.xBegin = xBegin;
    }

	// index of the first bar, either zero for no offset,
	// or the index of the first bar used by the application
    /**-PACKAGE-*/
    protected int getYBegin() {
        return(yBegin);
    }

    /**-PACKAGE-*/
    protected void setYBegin(int yBegin) {
        this.yBegin = yBegin;
    }

	// index of the first bar on the left of the eye
    /**-PACKAGE-*/
    protected int getXLeft() {
        return(xLeft);
    }

    /**-PACKAGE-*/
    protected void setXLeft(int xLeft) {
        this.xLeft = xLeft;
    }

	// index of the first bar on the left of the eye
    /**-PACKAGE-*/
    protected int getYLeft() {
        return(yLeft);
    }

    /**-PACKAGE-*/
    protected void setYLeft(int yLeft) {
        this.yLeft = yLeft;
    }

	// index of the first bar on the right of the eye
    /**-PACKAGE-*/
    protected int getXRight() {
        return(xRight);
    }

    /**-PACKAGE-*/
    protected void setXRight(int xRight) {
        this.xRight = xRight;
    }

	// index of the first bar on the right of the eye
    /**-PACKAGE-*/
    protected int getYRight() {
        return(yRight);
    }

    /**-PACKAGE-*/
    protected void setYRight(int yRight) {
        this.yRight = yRight;
    }

	// index of the last bar
    /**-PACKAGE-*/
    protected int getXEnd() {
        return(xEnd);
    }

    /**-PACKAGE-*/
    protected void setXEnd(int xEnd) {
        this.xEnd = xEnd;
    }

	// index of the last bar
    /**-PACKAGE-*/
    protected int getYEnd() {
        return(yEnd);
    }

    /**-PACKAGE-*/
    protected void setYEnd(int yEnd) {
        this.yEnd = yEnd;
    }

    // refresh the region information
    /**-PACKAGE-*/
    protected void calcRegions() {
		Chart3dDataView dataView = drawGrid.getDataView();
		JCChart3dArea chart3dArea = dataView.getChart3d().getChart3dArea();

        // grid range
        Chart3dGridData gridData = drawGrid.getGridData();
        GridLimits gridLimits = gridData.getGridLimits();

        xBegin = gridLimits.getXOffset();
        yBegin = gridLimits.getYOffset();
        // Last is exclusive, so End is the index of the last grid cell; a grid with offset 0 and
        // last 10 gives begin 0, end 9.
        xEnd = gridLimits.getXLast() - 1;
        yEnd = gridLimits.getYLast() - 1;

		// depending on chart type and bar format, one more bar than grid
		JCBar bar = chart3dArea.getBar();
		// For chart type 1 a format value of 1 adds one bar per axis, and chart type 2 always adds
		// one on both; other types keep one bar per grid cell.
		if (dataView.getChartType() == 1) {
			if (bar.getXFormat() == 1)
				xEnd ++;
			if (bar.getYFormat() == 1)
				yEnd ++;
		} else if (dataView.getChartType() == 2) {
			xEnd ++;
			yEnd ++;
		}

        Transform transform = chart3dArea.getTransform();

        // eye index
        Point4d eye = transform.getEyePosition();

        // The eye's x and y are turned into grid indices, so left and right begin as the
        // neighbours on either side of the eye's cell.
        xEye = gridData.getGridIndex(eye.x, true, true);
        yEye = gridData.getGridIndex(eye.y, false, true);

	 	// initially
		xLeft = xEye - 1;
		yLeft = yEye - 1;

		xRight = xEye + 1;
		yRight = yEye + 1;

		// The plane of the bar under the eye gives the edges used below to decide whether the eye
		// sits past the bar's near or far side.
		Point4d[] barPlane =
			JCChart3dUtil.constructBarPlane(gridData, xEye, yEye);

		Matrix4d TAbs = transform.getAbsolute();

		// adjust for eye position
		double xAdj = (eye.x - TAbs.m03) / TAbs.m00;
		double yAdj = (eye.y - TAbs.m13) / TAbs.m11;

		// When the eye lies before the bar's lower edge, the eye's own bar joins the right side;
		// when past the upper edge, it joins the left side. So left and right can both equal the
		// eye index.
		if (xAdj < barPlane[1].x) xRight --;
		if (xAdj > barPlane[3].x) xLeft ++;
		if (yAdj < barPlane[1].y) yRight --;
		if (yAdj > barPlane[2].y) yLeft ++;
    }
    
    /**-PACKAGE-*/
    public int getRegion(int x, int y) {
		boolean right = false;
		boolean center = false;
		boolean left = false;

		// If no bar lies left of the eye, the whole grid is treated as right of it, and center
		// stays false. Likewise if nothing lies right of the eye, everything is on the left.
		if (xLeft < xBegin) {
			right = true;
		} else if (xRight > xEnd) {
			left = true;
		} else {
			left = (x <= xLeft);
			center = (x == xEye);
			right = (x >= xRight);
		}

		boolean front = false;
		boolean middle = false;
		boolean back = false;

		// The same rule along y: with no bar behind the eye all rows count as front, and with none
		// in front all count as back.
		if (yLeft < yBegin) {
			front = true;
		} else if (yRight > yEnd) {
			back = true;
		} else {
			back = (y <= yLeft);
			middle = (y == yEye);
			front = (y >= yRight);
		}

		// Order matters: center and middle are tested before the sides, so a bar flagged both
		// center and right (after the adjustment above) goes to the center region.
		if (center && middle)
			return(REGION_1);

		if (center && front)
			return(REGION_2);

		if (center && back)
			return(REGION_3);

		if (right && middle)
			return(REGION_4);

		if (left && middle)
			return(REGION_5);

		if (right && front)
			return(REGION_6);

		if (right && back)
			return(REGION_7);

		if (left && front)
			return(REGION_8);

		if (left && back)
			return(REGION_9);

		// A bar that matches no pairing, for example one in a middle row when the y edge forced
		// all rows to front, falls through to the last region.
		return(REGION_9);
	}
}

/*
 * Holds surface drawing options and decides which grid rows and columns get mesh lines at the
 * current screen size. Setters return early on an unchanged value and otherwise notify the parent
 * through callParentSetChanged. computeMeshFiltering must run before getXMesh and getYMesh reflect
 * a view. It first clears both arrays and fills them only for a meshed elevation, chart type 0 and
 * grid data. Other values of a mesh filter act as a stride, marking every nth line.
 */
package com.klg.jclass.chart3d;

import javax.vecmath.Matrix4d;

public class JCSurface extends ParentTrackChange {
	static final long serialVersionUID = -5542417106751358122L;

	public static final double PIXEL_SPREAD = 10.0;

	protected boolean solid = false;
	protected boolean xMeshShowing = true;
	protected boolean yMeshShowing = true;
	// 0 means filter, 1 means all lines
	protected int xMeshFilter = 0;
	protected int yMeshFilter = 0;

	/**
	 * Indexed by grid y index for xMesh and grid x index for yMesh; true marks a line to draw.
	 * Both are null until computeMeshFiltering fills them.
	 */
	protected boolean[] xMesh = null;
	protected boolean[] yMesh = null;

	public JCSurface() {
	}
	public JCSurface(boolean solid, boolean xMeshShowing, boolean yMeshShowing, int xMeshFilter, int yMeshFilter) {
		this.solid = solid;
		this.xMeshShowing = xMeshShowing;
		this.yMeshShowing = yMeshShowing;
		this.xMeshFilter = xMeshFilter;
		this.yMeshFilter = yMeshFilter;
	}

	public boolean isSolid() { return solid; }
	public void setSolid(boolean solid) {
		if (this.solid == solid) return;
		this.solid = solid;
		callParentSetChanged(true, 2);
	} 

	public boolean isXMeshShowing() { return xMeshShowing; }
	public void setXMeshShowing(boolean xMeshShowing) {
		if (this.xMeshShowing == xMeshShowing) return;
		this.xMeshShowing = xMeshShowing;
		callParentSetChanged(true, 1);
	}

	public boolean isYMeshShowing() { return yMeshShowing; }
	public void setYMeshShowing(boolean yMeshShowing) {
		if (this.yMeshShowing == yMeshShowing) return;
		this.yMeshShowing = yMeshShowing;
		callParentSetChanged(true, 1);
	}

	public int getXMeshFilter() { return xMeshFilter; }
	public void setXMeshFilter(int xMeshFilter) {
		if (this.xMeshFilter == xMeshFilter) return;
		this.xMeshFilter = xMeshFilter;
		callParentSetChanged(true, 1);
	}

	public int getYMeshFilter() { return yMeshFilter; }
	public void setYMeshFilter(int yMeshFilter) {
		if (this.yMeshFilter == yMeshFilter) return;
		this.yMeshFilter = yMeshFilter;
		callParentSetChanged(true, 1);
	}

	public boolean[] getXMesh() { return xMesh; }
	public boolean[] getYMesh() { return yMesh; }

	public void computeMeshFiltering(Chart3dDataView view) {
		Chart3dData data = view.getElevationData();
		JCChart3dArea cArea = view.getChart3d().getChart3dArea();

		// Clearing first means a view that fails the test below leaves both arrays null.
		xMesh = null;
		yMesh = null;

		if (view.getElevation().isMeshed() && view.getChartType() == 0 &&
				data instanceof Chart3dGridData) {
			Chart3dGridData gData = (Chart3dGridData) data;
			GridLimits gl = gData.getGridLimits();

			Transform t = cArea.getTransform();
			JCBox world = t.getCurrentViewport();
			Matrix4d screen = t.getScreen();
			// Pixel extent is viewport size times the screen scale. The height is negated so it
			// comes out positive when the y scale is negative.
			int xPixels = (int) (world.width * screen.m00);
			int yPixels = (int) (-world.height * screen.m11);

			// set up the lines
			xMesh = new boolean[gData.getNumY()];
			if (xMeshShowing) {
				int filterUse = xMeshFilter;
				if (filterUse == 0) {
					int numXLines = gl.getNumY();
					// Automatic stride: 200 pixels over 50 lines gives 4 pixels per line, and 10 /
					// 4 = 2.5 truncates to every 2nd line. Spacing above 10 pixels gives stride 1,
					// which draws all lines.
					double pixY = (double) yPixels / (double) numXLines;
					int spread = Math.max(1, (int) (PIXEL_SPREAD / pixY));
					filterUse = spread;
				}
				if (filterUse == 1) {
					// A stride of 1 marks the whole array, including indices outside the grid
					// limits.
					JCChart3dUtil.booleanfill(xMesh, true);
				} else {
					for (int i=gl.getYOffset(); i<=gl.getYLast(); i+=filterUse) {
						xMesh[i] = true;
					}
					// The last index is always marked, so the far edge gets a line even when the
					// stride skips it. Offset 0, last 9 and stride 4 mark 0, 4, 8 and 9.
					xMesh[gl.getYLast()] = true;
				}
			}

			// Same filtering for the other direction, over x indices, using the pixel width.
			yMesh = new boolean[gData.getNumX()];
			if (yMeshShowing) {
				int filterUse = yMeshFilter;
				if (filterUse == 0) {
					int numYLines = gl.getNumX();
					double pixX = (double) xPixels / (double) numYLines;
					int spread = Math.max(1, (int) (PIXEL_SPREAD / pixX));
					filterUse = spread;
				}
				if (filterUse == 1) {
					JCChart3dUtil.booleanfill(yMesh, true);
				} else {
					for (int i=gl.getXOffset(); i<=gl.getXLast(); i+=filterUse) {
						yMesh[i] = true;
					}
					yMesh[gl.getXLast()] = true;
				}
			}
		}

	}

}

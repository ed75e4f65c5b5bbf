/*
 * Holds a point's pixel position, draw and validity flags, and data index; copying shares the same
 * data index object.
 */
package com.klg.jclass.chart;

public class PlotPoint {
	protected double px, py;
	protected boolean drawPoint = false;
	protected boolean valid = false;
	protected JCDataIndex dataIndex = null;
	
	/**
	 *  Default constructor
	 */
	public PlotPoint() {}
	
	public PlotPoint(PlotPoint cp) {
		setPoint(cp);
	}
	
	public void setPoint(PlotPoint cp) {
		// A null source leaves this point unchanged.
		if (cp == null) return;
		px = cp.px; py = cp.py;
		drawPoint = cp.drawPoint;
		valid = cp.valid;	
		dataIndex = cp.dataIndex;
	}
}

package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.chart3d.event.Chart3dGridDataEvent;

/**
 * A default grid data source with direct access to its z value arrays.
 */
public class JCDefault3dGridDataSource extends Base3dGridDataSource {

	/**
	 * Constructs an empty grid data source.
	 */
	public JCDefault3dGridDataSource() {
		super(null, null, null, (double[][])null);
	}

	/**
	 * Constructs a grid data source from the given name, grids and z values.
	 * @param name the name of the data source
	 * @param x x grid values
	 * @param y y grid values
	 * @param z the z values
	 */
	public JCDefault3dGridDataSource(String name, double [] x, double [] y, double [][] z) {
		super(name, x, y, z);
	}

	/**
	* Returns Z values at the location given by every x and y value.
	* @param x the index of the z value to get.
	* @return the array of values along y at the index x.
	*/
	public double [] getZArray(int x) {
		// Returns the stored row itself, so changes to it reach this source without an event.
		return zValues[x];
	}

	/**
	* Sets Z values at the location given by every x and y value.
	* @param index the x grid index
	* @param z the new set of z values
	*/
	public void setZArray(int index, double [] z) {
		// The array is stored as given, not copied. The event marks the whole x row as changed,
		// and -100 stands in for the y index.
		zValues[index] = z;
		int evtType = 10;
		JCData3dGridIndex gridIndex = new JCData3dGridIndex(index, -100);
		fireChart3dDataEvent(new Chart3dGridDataEvent(this, evtType, gridIndex));
	}

	/**
	 * Returns the size of the x grid or 0 if the size
	 * is undefined.
	 */
	public int getXGridSize() {
		if (xGrid == null) {
			return 0;
		}
		return xGrid.length;
	}

	/**
	 * Returns the size of the y grid or 0 if the size
	 * is undefined.
	 */
	public int getYGridSize() {
		if (yGrid == null) {
			return 0;
		}
		return yGrid.length;
	}
}

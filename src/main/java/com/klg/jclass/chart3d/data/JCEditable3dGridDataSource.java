package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.EditableChart3dDataModel;
import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.chart3d.JCData3dIndex;
import com.klg.jclass.chart3d.event.Chart3dGridDataEvent;

public class JCEditable3dGridDataSource
	extends JCDefault3dGridDataSource
	implements EditableChart3dDataModel
{

	/**
	 * Creates a default XYZ grid data source where the X, Y and Z values are double arrays.
	 */
	public JCEditable3dGridDataSource() {
		super(null, null, null, (double[][])null);
	}

	/**
	 * Creates a default XYZ grid data source where the X, Y and Z values are double arrays.
	 * @param xyzLabel the label for the X, Y and Z arrays
	 * @param xdata the data for the X datasource
	 * @param ydata the data for the Y datasource
	 * @param zdata the data for the Z datasource
	 */
	public JCEditable3dGridDataSource(String xyzLabel, double[] xdata, double[] ydata, double[][] zdata) {
		super(xyzLabel, xdata, ydata, zdata);
	}

	/**
	 * Out-of-range series or point numbers yield the hole value, not an exception.
	 */
	public double getZValue(int series, int point) {
		if (series >= 0 && series < zValues.length)
			if (point >= 0 && point < zValues[series].length)
				return zValues[series][point];
		return getHoleValue();
	}

	/**
	 * Only grid indexes are understood; null or any other index type yields the hole value.
	 */
	public double getZValue(JCData3dIndex index) {
		if (index != null && index instanceof JCData3dGridIndex) {
			JCData3dGridIndex gridIndex = (JCData3dGridIndex)index;
			return getZValue(gridIndex.getX(), gridIndex.getY());
		}
		return getHoleValue();
	}

	/**
	 * Returns false, changing nothing, for null or non-grid indexes.
	 */
	public boolean setZValue(JCData3dIndex index, double zval) {
		if (index != null && index instanceof JCData3dGridIndex) {
			JCData3dGridIndex gridIndex = (JCData3dGridIndex)index;
			return setZValue(gridIndex.getX(), gridIndex.getY(), zval);
		}
		return false;
	}

	/**
	 * Returns true only when the cell exists; an event is fired only after the value is stored, so
	 * listeners see the new value.
	 */
	public boolean setZValue(int x, int y, double zval) {
		if (x >= 0 && x < zValues.length)
			if (y >= 0 && y < zValues[x].length) {
				zValues[x][y] = zval;

				// fire an event to let all listeners know that the
				// data has been changed
				int id = 9;
				JCData3dGridIndex index = new JCData3dGridIndex(x, y);
				fireChart3dDataEvent(new Chart3dGridDataEvent(this, id, index));

				return true;
			}
		return false;
	}

}

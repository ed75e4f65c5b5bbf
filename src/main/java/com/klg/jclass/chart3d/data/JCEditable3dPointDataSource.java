package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.EditableChart3dDataModel;
import com.klg.jclass.chart3d.JCData3dIndex;
import com.klg.jclass.chart3d.JCData3dPointIndex;
import com.klg.jclass.chart3d.event.Chart3dPointDataEvent;

import javax.vecmath.Point3d;

public class JCEditable3dPointDataSource
	extends JCDefault3dPointDataSource
	implements EditableChart3dDataModel
{

	/**
	 * Construct an empty data model.
	 */
	public JCEditable3dPointDataSource() {
		super(null, (Point3d[][])null);
	}

	/**
	 * Construct a 3D Point data source as specified.
	 * @param name A label for the data source.
	 * @param data A 3D Point data source data.
	 */
	public JCEditable3dPointDataSource(String name, Point3d[][] data) {
		super(name, data);
	}

	/**
	 * Retrieve the specified point.
	 * @param series The series number (base 0) to be queried.
	 * @param point The point number to be queried.
	 */
	public Point3d getPoint(int series, int point) {
		if (series >= 0 && series < points.length) {
			if (point >= 0 && point < points[series].length) {
				return points[series][point];
			}
		}
		return null;
	}

	/**
	 * Set the specified point.
	 */
	public boolean setPoint(int series, int point, Point3d p) {
		if (series >= 0 && series < points.length) {
			if (point >= 0 && point < points[series].length) {
				points[series][point] = p;

				// fire an event to let all listeners know that the
				// data has been changed
				int id = 5;
				JCData3dPointIndex index = new JCData3dPointIndex(series, point);
				fireChart3dDataEvent(new Chart3dPointDataEvent(this, id, index));

				return true;
			}
		}
		return false;
	}

	/**
	 * Only point indexes are understood; null or other types yield the hole value. A null point
	 * stored at a valid position throws here.
	 */
	public double getZValue(JCData3dIndex index) {
		if (index != null && index instanceof JCData3dPointIndex) {
			JCData3dPointIndex pointIndex = (JCData3dPointIndex)index;
			int series = pointIndex.getSeries();
			int point = pointIndex.getPoint();

			if (series >= 0 && series < points.length) {
				if (point >= 0 && point < points[series].length) {
					return points[series][point].z;
				}
			}
		}
		return getHoleValue();
	}

	/**
	 * Changes the z of the stored Point3d in place, so any other holder of that object sees the
	 * change too.
	 */
	public boolean setZValue(JCData3dIndex index, double zval) {
		if (index != null && index instanceof JCData3dPointIndex) {
			JCData3dPointIndex pointIndex = (JCData3dPointIndex)index;
			int series = pointIndex.getSeries();
			int point = pointIndex.getPoint();

			if (series >= 0 && series < points.length) {
				if (point >= 0 && point < points[series].length) {
					points[series][point].z = zval;

					// fire an event to let all listeners know that the
					// data has been changed
					int id = 5;
					// The caller's index is passed on to listeners as is.
					fireChart3dDataEvent(new Chart3dPointDataEvent(this, id, pointIndex));
					return true;
				}
			}
		}
		return false;
	}

}

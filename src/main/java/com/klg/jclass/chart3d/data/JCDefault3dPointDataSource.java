package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.JCData3dPointIndex;
import com.klg.jclass.chart3d.event.Chart3dPointDataEvent;

import javax.vecmath.Point3d;

/**
 * A default 3D Point data source.
 */
public class JCDefault3dPointDataSource extends Base3dPointDataSource {

	/**
	 * Construct an empty data model.
	 */
	public JCDefault3dPointDataSource() {
		super(null, (Point3d[][])null);
	}

	/**
	 * Construct a 3D Point data source as specified.
	 * 
	 * @param name
	 *            A label for the data source.
	 * @param data
	 *            A 3D Point data source data.
	 */
	public JCDefault3dPointDataSource(String name, Point3d[][] data) {
		super(name, data);
	}

	/**
	 * Returns the stored array itself, so changes made to it by the caller alter the model without
	 * firing any event.
	 */
	public Point3d[] getSeries(int series) {
		return points[series];
	}

	/**
	 * Replaces a whole series and notifies listeners with point index -100, which stands for every
	 * point of that series.
	 */
	public void setSeries(int series, Point3d[] data) {
		points[series] = data;

		int id = 6;
		JCData3dPointIndex index = new JCData3dPointIndex(series, -100);
		fireChart3dDataEvent(new Chart3dPointDataEvent(this, id, index));
	}

}

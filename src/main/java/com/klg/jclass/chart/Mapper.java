/*
 * Records drawn shapes in drawing order and maps each one, in a caller-supplied map, to either the
 * data index that was current when it was added or a value label. Callers set the current data
 * index before adding that point's shapes. Optional restrictions on data view, series or point
 * make addShape drop shapes that belong to other points.
 */
package com.klg.jclass.chart;

import java.util.Map;
import java.util.Vector;

/**
* Associates drawn shapes with JCDataIndexes and JCValueLabels.
*/
public class Mapper
{
	protected Vector<Object> shapesInDrawingOrder = null;
	protected Map<Object, Object> hash = null;

	// for hotspots
	protected JCDataIndex currentDataIndex = null;

	// for hotspots
	protected ChartDataView restrictedDataView = null;
	protected int restrictedSeries = -1;
	protected int restrictedPoint = -1;

	public Mapper(Map<Object, Object> hash)
	{
		shapesInDrawingOrder = new Vector<Object>();
		if (hash == null)
		{
			// A null map is rejected here, so the later put calls need no null check.
			throw new IllegalArgumentException("Null hash table set on mapper");
		}

		this.hash = hash;
	}

 	public void		addShape(Object o)
	{
		// skip shapes whose data index lies outside the restriction
		if (hasValidDataIndex())
		{
			return;
		}

		shapesInDrawingOrder.add(o);
		addToHash(o);
	}

	/**
	 * Returns true when a current index exists and differs from any restriction that is set; a
	 * null view or a series or point of -1 leaves that part unrestricted. For example,
	 * restrictedSeries 2 with current series 3 gives true.
	 */
	public boolean	hasValidDataIndex()
	{
		return (currentDataIndex != null
			&& ((restrictedDataView != null && restrictedDataView != currentDataIndex.getDataView())
			|| (restrictedSeries != -1 && restrictedSeries != currentDataIndex.getSeriesIndex())
			|| (restrictedPoint != -1 && restrictedPoint != currentDataIndex.getPoint()))
			);
	}

	/**
	 * Label shapes skip the restriction check and map to their value label rather than to a data
	 * index.
	 */
	public void addLabelShape(Object o, JCValueLabel v)
	{
		shapesInDrawingOrder.add(o);
		hash.put(o, v);
	}

 	public void addToHash(Object o)
	{
		// A shape added while no data index is current stays in the shape list but gets no map
		// entry.
		if (o == null || currentDataIndex == null)
		{
			return;
		}

		// otherwise add to hash
		hash.put(o, currentDataIndex);
	}

	public Vector<Object> getShapeList()
	{	return shapesInDrawingOrder;
	}

	public void setDataIndex(JCDataIndex index)
	{	currentDataIndex = index;
	}

	public JCDataIndex getDataIndex()
	{
		return currentDataIndex;
	}

	public ChartDataView getRestrictedDataView()
	{
		return restrictedDataView;
	}

	public void setRestrictedDataView(ChartDataView restrictedDataView)
	{
		this.restrictedDataView = restrictedDataView;
	}

	public int getRestrictedSeries()
	{
		return restrictedSeries;
	}

	public void setRestrictedSeries(int restrictedSeries)
	{
		this.restrictedSeries = restrictedSeries;
	}

	public int getRestrictedPoint()
	{
		return restrictedPoint;
	}

	public void setRestrictedPoint(int restrictedPoint)
	{
		this.restrictedPoint = restrictedPoint;
	}

}

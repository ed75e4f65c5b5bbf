package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;

/**
 *	Abstract base class for Chart3d data.
 */
public abstract class Chart3dData
	extends TrackChange
{
	protected Chart3dDataView		dataView		= null;
	/**
	 * MAX_VALUE marks holes by default, and dataMin and dataMax begin there too until they are
	 * set.
	 */
	protected double				holeValue		= Double.MAX_VALUE;
	protected String				name			= null;
	protected boolean				dataOK			= false;
	protected Chart3dDataModel		dataSource		= null;
	protected Chart3dDataHandler	dataHandler		= null;
	protected double				dataMin			= Double.MAX_VALUE;
	protected double				dataMax			= Double.MAX_VALUE;
	protected ScreenPoint[][]		screenPoints	= null;

	Chart3dData()
	{
	}

	Chart3dData(Chart3dDataView view)
	{
		dataView = view;
	}

	/**
	 *	Return the dataView this data belongs to.
	 */
	public Chart3dDataView getDataView()
	{
		return dataView;
	}
	
	public void setDataView(Chart3dDataView view)
	{
		this.dataView = view;
	}

	/** 
	 *	Get this data object's name
	 */
	public String getName()
	{
		return name;
	}
	
	/** 
	 *	Set this data object's name
	 */
	 public void setName(String n)
	{
		name = n;
	}
	
	/**
	 *	Whether the data is valid or not.
	 */
	public boolean isDataOK()
	{
		return dataOK;
	}
	
	protected void setDataOK(boolean d)
	{
		dataOK = d;
	}
	
	/**
	 *	Get the value that identifies holes in the data.
	 */
	public double getHoleValue()
	{
		return holeValue;
	}
	
	protected void setHoleValue(double value)
	{
		holeValue = value;
	}

	/**
	 *	Get the min value in the data array.
	 */
	public double getDataMin()
	{
		return dataMin ;
	}
	
	protected void setDataMin(double n)
	{
		dataMin = n;
	}

	/**
	 *	Get the max value in the data array.
	 */
	public double getDataMax()
	{
		return dataMax ;
	}
	
	protected void setDataMax(double n)
	{
		dataMax = n;
	}

	/** Get the data set */
	public Chart3dDataModel getDataSource() { 
		return dataSource; 
	}

	/** Get the event handler evaluating events from the data model */
	public Chart3dDataHandler getDataHandler() { 
		return dataHandler; 
	}
	
	public ScreenPoint[][] getScreenPoints()
	{
		return screenPoints;
	}
	
	/**
	 *	Returns the name, or a default text if no name is set.
	 */
	public String toString()
	{
		String val = getName();
		if (val == null)
			val = LocaleBundle.string("Unnamed Data Object");
		return val;
	}

	public int getClosestPoint(double value, double[] pts, int numToCheck)
	{
		if (pts==null)
			return 0;
		double delta = Double.MAX_VALUE;
		int ret = 0;
		double loopValue;
		// Looks at no more than the array length, whatever numToCheck says; the first of equally
		// close points wins.
		for(int i=0; i<Math.min(numToCheck, pts.length); i++) {
			loopValue = Math.abs(pts[i]-value);
			if (loopValue < delta) {
				delta = loopValue;
				ret = i;
			}
		}
		
		return ret;
	}

	/**
	 * Binary search that gives the exact index if found, else the index of the greatest value
	 * below pt, clamped to the range 0 to numPoints-1; values must be ascending.
	 */
	public int getPointIndex(double pt, double[] values, int numPoints)
	{
		if (numPoints <= 1) return 0;
		// first, find approximate location
		int index1 = 0, index2 = numPoints-1;
		while (index1 <= index2) {
			int index = (index1+index2) / 2;
			if (values[index] < pt) {
				index1 = index + 1;
			} else if (values[index] > pt) {
				index2 = index - 1;
			} else {
				return index;  
			}
		}
		// After the search, index1 is the insertion point; stepping back one gives the lower
		// neighbour.
		if (index1 == numPoints || (index1 > 0 && values[index1] > pt)) {
			index1--;
		}
		return Math.max(Math.min(index1, numPoints-1), 0);		
	}

	/**
	  *	   Get minimum step between points.
	  */
	public double getMinStep(double[] values, int numPoints)
	{
		double step = Double.MAX_VALUE;
		double tempt;

		// Returns MAX_VALUE when the data is not valid or there are no points.
		if (dataOK && values != null && numPoints >= 1) {
			if (numPoints == 1) {
				step = values[0];
				// With one point the value itself is used as the step, and a value too small to
				// change 1 when added is replaced by 1.
				if ((step+1.f) == 1.f)     // val in range denorm.
					step = 1.f;
			} else {
				step = values[1]-values[0];
				for (int i=1; i<numPoints-1; i++) {
					tempt = values[i+1]-values[i];
					if (step > tempt)
						step = tempt;
				 }
			}
		}
		
		return step;
	}
	
	protected void checkValidZExtents()
	{	
		// axis 3 is the z axis
		JCAxis za = dataView.getChart3d().getChart3dArea().getAxis(3);
		// The getters are called before setting valid values, perhaps so that min and max are up
		// to date first.
		za.getMin();
		za.min.setValidValue(dataMin, true);
		za.getMax();
		za.max.setValidValue(dataMax, false);
	}
	
	/**
	 *  Calculate the screen locations of points and store in screenPoints.
	 */
	public abstract void precomputePoints();

	/**
	 *  Calculate the min and max annotation values for the axis.
	 */
	protected abstract void calcAnnoLimits();
	
	public void setChanged(boolean c, int flag)
	{
		// The flags are set only for as long as it takes to pass the change to the view, then
		// cleared.
		updateFlags(c,flag);
		if(dataView != null)
			dataView.setChanged(changed, changedFlag);
		updateFlags(false, 0);
	}
};

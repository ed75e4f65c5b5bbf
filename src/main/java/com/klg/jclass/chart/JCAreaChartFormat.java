package com.klg.jclass.chart;

/**
 * The ChartTypeFormat for the AREA chart type. 
 * JCAreaChartFormat is a formatting set that is used with the 
 * Area chart to change its rendering appearance in the
 * {@link JCChartArea} and {@link Legend}s.
**/
public class JCAreaChartFormat implements JCChartTypeFormat, OutlineConfigurable, java.io.Serializable
{
	/**
	  * Holes are filled with the origin of the value axis.
	**/
	public static final int ABSENT_VALUE = 0;
	/**
	  * Holes are interpolated between the neighbouring values.
	**/
	public static final int INTERPOLATE_VALUE = 1;
	/**
	  * Holes take the value prior to the hole.
	**/
	public static final int PREVIOUS_VALUE = 2;

	/**
	  * whether to use 100 percent view
	**/
	protected boolean is100Percent = false;
	/**
	  * the style to plot the outline of the plotter
	**/
	protected int outlineStyle = 0;
	/**
	  * how to treat holes (Double.MAX_VALUE's)
	**/
	protected int holeInterpretation = ABSENT_VALUE;
	/**
	  * wether curves should be carried over the origin
	**/
	protected boolean connectedAcrossOrigin = false;
	// Other Vars
	protected Changeable parent = null;

	/**
	  * Empty Constructor
	**/
	public JCAreaChartFormat() 
	{
	}
	
	/**
	  * Constructs an AreaChartFormat with a parent.
	  * @param parent the parent
	**/
	public JCAreaChartFormat(Changeable parent)
	{
		this.parent = parent;
	}

	/**
	 * The field is a Changeable, but getParent returns null unless the parent is a ChartDataView,
	 * such as one passed to the constructor that is not a view.
	 */
	public void setParent(ChartDataView parent)
	{
		this.parent = parent;
	}

	public ChartDataView getParent()
	{
		if (parent instanceof ChartDataView) {
			return (ChartDataView) parent;
		}
		return null;
	}

	/**
	  * Returns a state that indicates whether the area plotter should
	  * draw this chart type so that the sum of its values always add up to be 100%.
	**/
	public boolean is100Percent()
	{
		return is100Percent;
	}
	/**
	  * Update the Is100Percent with the given state
	**/
	public void set100Percent(boolean is100Percent)
	{
		if (this.is100Percent == is100Percent) {
			return;
		}
		this.is100Percent = is100Percent;
		if (parent != null) {
			parent.setChanged(true, 2);
		}
	}
	/**
	  * Returns the Outline Style of this plotter
	**/
	public int getOutlineStyle()
	{
		return outlineStyle;
	}
	/**
	  * Updates the Outline Style
	  * @throws IllegalArgumentException if outlinestyle is not valid
	**/
	public void setOutlineStyle(int outlineStyle)
	{
		// Only 0 through 2 are accepted.
		if (	outlineStyle < 0 ||
		outlineStyle > 2) {
			throw new IllegalArgumentException("OutlineStyle must be one of OUTLINE_STYLE, " +
			"SERIES_LINE_STYLE, or CHART_AREA_FOREGROUND.");
		}
		this.outlineStyle = outlineStyle;
		if (parent != null) {
			parent.setChanged(true, 34);
		}
	}
	/**
	  * Returns the configure of how to treat holes (Double.MAX_VALUE's)
	**/
	public int getHoleInterpretation()
	{
		return holeInterpretation;
	}
	/**
	  * Configure how to treat holes (Double.MAX_VALUE's)
	  * <p>
	  * ABSENT_VALUE fills holes with origin of valueAxis
	  * INTERPOLATE_VALUE interpolates holes with a valueAxis line segment.
	  * PREVIOUS_VALUE uses value prior to the hole (Double.MAX_VALUE)
	**/
	public void setHoleInterpretation(int holeInterpretation)
	{
		if (	holeInterpretation < ABSENT_VALUE ||
		holeInterpretation > PREVIOUS_VALUE) {
			throw new IllegalArgumentException("HoleInterpretation must be one of ABSENT_VALUE, " +
			"INTERPOLATE_VALUE, or PREVIOUS_VALUE.");
		}
		this.holeInterpretation = holeInterpretation;
		if (parent != null) {
			parent.setChanged(true, 2);
		}
	}
	/**
	  * Returns a state that indicates whether series values crossing the origin
	  * of the value axis should result in a discontinuity in the series plot, or whether
	  * the series should continue smoothly across the origin of the value axis, but on the "other side"
	  * of the data.  The default is false.
	**/
	public boolean isConnectedAcrossOrigin()
	{
		return connectedAcrossOrigin;
	}
	/**
	  * Set whether series values crossing the origin
	  * of the value axis should result in a discontinuity in the series plot, or whether
	  * the series should continue smoothly across the origin of the value axis, but on the "other side"
	  * of the data.  The default is false.
	**/
	public void setConnectedAcrossOrigin(boolean connectedAcrossOrigin)
	{
		if (this.connectedAcrossOrigin == connectedAcrossOrigin) {
			return;
		}
		this.connectedAcrossOrigin = connectedAcrossOrigin;
		if (parent != null) {
			parent.setChanged(true, 2);
		}
	}
	/**
	  * Returns the Calculate Y-Values transformation for the given series
	**/
	protected double[] getCalculatedYValues(ChartDataViewSeries series,
	JCAxis catAxis, JCAxis valAxis, double holeValue)
	{
		if (series == null || catAxis == null || valAxis == null) {
			return null;
		}
		double[] x = series.getX();
		double[] y = series.getNormalizedYValues(valAxis.isLogarithmic(), true);
		if (x == null || y == null) {
			return null;
		}
		boolean needToInterpolate = false;
		int lastIndex = -1;
		double yOrigin = valAxis.origin.value;
		double prevY = yOrigin;
		int i, size = y.length;
		for (i=0; i<size; i++) {
			// Points past the end of x, or skipped by the category axis, are left as they are and
			// do not update prevY or lastIndex.
			if (i >= x.length || catAxis.skipValue(x[i], holeValue)) {
				continue;
			}
			// Only Double.MAX_VALUE counts as a hole here, not the holeValue parameter.
			if (y[i] == Double.MAX_VALUE) {
				switch (holeInterpretation) {
					case ABSENT_VALUE:
						y[i] = valAxis.origin.value;
						break;
					case INTERPOLATE_VALUE:
						needToInterpolate = true;
						// A leading hole is pinned to the value origin so a later interpolation
						// has a start point.
						if (i == 0) {
							y[i] = valAxis.origin.value;
						}
						break;
					case PREVIOUS_VALUE:
						// prevY starts at the origin, so leading holes under PREVIOUS_VALUE take
						// the origin.
						y[i] = prevY;
						break;
				}
			} else if (holeInterpretation == INTERPOLATE_VALUE) {
				// At the first real value after a run of holes, the run is filled linearly from
				// the last real value at lastIndex.
				if (needToInterpolate) {
					needToInterpolate = false;
					interpolate(x, y, catAxis, lastIndex, i, holeValue);
				}
				lastIndex = i;
			}
			prevY = y[i];
		}
		// A trailing run of holes is pinned to the origin at the last element that has an x value.
		// For example, x=[0,1,2] and y=[4,hole,hole] with origin 0 give y[2]=0 and y[1]=2.
		if (needToInterpolate) {
			int index = Math.min(y.length, x.length) - 1;
			y[index] = valAxis.origin.value;
			// When only the last element is a hole, nothing lies between, so no interpolation is
			// needed.
			if (lastIndex < index - 1) {
				interpolate(x, y, catAxis, lastIndex, index, holeValue);
			}
		}
		return y;
	}
	private void interpolate(double[] x, double[] y, JCAxis catAxis, 
	int startIndex, int endIndex, double holeValue)
	{
		// lastIndex -1 means the run began at index 0, which was already pinned to the origin.
		if (startIndex < 0) {
			startIndex = 0;
		}
		double x0 = x[startIndex];
		double y0 = y[startIndex];
		double x1 = x[endIndex];
		double y1 = y[endIndex];
		double dx = x1 - x0;
		double dy = y1 - y0;
		double xVal;
		for (int i = startIndex + 1; i < endIndex; i++) {
			xVal = x[i];
			if (i >= x.length || catAxis.skipValue(xVal, holeValue)) {
				continue;
			}
			y[i] = y0;
			// Equal x values would divide by zero, so those points simply take y0. For example,
			// x0=0, y0=2, x1=4, y1=10 gives 4 at x=1.
			if (dx != 0) {
				y[i] += dy * ((xVal - x0) / dx);
			}
		}
	}
}

package com.klg.jclass.chart;

/**
 * The <CODE>JCTimelineDataIndex</CODE> class allows access to indvidual data objects
 * in the view, together with their TimeLineState.
 *
 */

public class JCTimelineDataIndex extends JCDataIndex
{
	/**
	 * Null when built with the no-argument constructor; toString then prints state={null}.
	 */
	protected TimeLineState state = null;
	
    /**
     * Construct a default JCTimelineDataIndex.
     */
    public JCTimelineDataIndex() 
    { 
		super();
	}


    /**
     * Construct an index specifing the series ChartDataViewSeries and the TimeLineState.
     *
     * @param series The ChartDataViewSeries.
     */
    public JCTimelineDataIndex(int seriesIndex, ChartDataViewSeries series, TimeLineState state)
    { 
		super(seriesIndex, series);
		this.state = state;
	}


    /**
     * Construct an index specifing the series ChartDataViewSeries, the data point 
	 * index and the TimeLineState.
     *
     * @param series The ChartDataViewSeries.
     * @param index As a data point index.
     */
    public JCTimelineDataIndex(int seriesIndex, ChartDataViewSeries series, int index, TimeLineState state)
    { 
		super(seriesIndex, series, index);
		this.state = state;
	}


    /**
     * Construct a JCTimelineDataIndex specifing the ChartDataView, ChartDataViewSeries, series and point index and data state.
     *
     * @param dataView The ChartDataView.
     * @param series The ChartDataViewSeries.
     * @param seriesIndex The series index.  
	 * @param index The data point index.
     */
    public JCTimelineDataIndex(ChartDataView dataView, ChartDataViewSeries series, int seriesIndex, int index, TimeLineState state)
	{
		super(dataView, series, seriesIndex, index);
		this.state = state;
	}
	
	public void setState(TimeLineState state)
	{
		this.state = state;
	}
	
	public TimeLineState getState()
	{
		return state;
	}
	
	@Override
	public String toString()
	{
		String s = super.toString();
		
		// The state is appended after the base index description.
		return s + " state={"+state+"}";
	}
}

package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;

import java.io.Serializable;
import java.util.List;

/**
* This class is used to obtain various information about the
* currently selected axis.
*/
public class AxisInfoWrapper implements Serializable
{

public ChartDataView axis_cdv;
public JCAxis axis_other_axis;
// true, if selected axis is an x axis
public boolean axis_xory;



// used to get Axes information i.e. dataview
public void getAxisInformation(JCAxis axis)
{
    ChartDataView view = null;
    JCAxis otherAxis = null;
    // need to look both for x and y axes
    boolean x = true;
    boolean found = false;
	// There is no break, so when several data views use the axis, the last match wins.
	for (ChartDataView cdv : axis.getParentChart().getDataView())
	{
		if (cdv.getXAxis() == axis)
		{
			view = cdv;
			otherAxis = cdv.getYAxis();
			x = true;
			found = true;
		}
		else if (cdv.getYAxis() == axis)
		{
			view = cdv;
			otherAxis = cdv.getXAxis();
			x = false;
		found = true;
		}
	}
	// if not found in a cdv, must be in the chart area
	if (!found)
	{
	    List xaxes = axis.getParentChart().getChartArea().getXAxes();
	    List yaxes = axis.getParentChart().getChartArea().getYAxes();
	    if (xaxes.contains(axis))
	        x = true;
	    // For an axis in both lists, this check runs last, so it is treated as a y axis.
	    if (yaxes.contains(axis))
	        x = false;
	}
	axis_cdv = view;
	axis_other_axis = otherAxis;
	axis_xory = x;
}

} // end of AxisInfoWrapper

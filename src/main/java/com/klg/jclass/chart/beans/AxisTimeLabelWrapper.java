/*
 * Holds the time-label settings of every chart axis in four parallel arrays indexed by axis radio
 * position, and moves them between those arrays, a JCAxis and a text form. setWrapperValue reads
 * one axis into a slot, and setPropertyValue writes a slot back. The three-String constructor
 * parses the form toString produces, in the same order: time base, format, unit.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.util.Date;

/**
 *  Holds the per-axis time label settings edited by AxisTimeLabelEditor
*/


public class AxisTimeLabelWrapper extends RadioAxisWrapper
	{
    public Date timebase[];
    public long timeunit[];
    public String timeformat[];
    public boolean timeformat_isdef[];


public AxisTimeLabelWrapper()
	{
	super();
	}

public AxisTimeLabelWrapper(int arraySize)
	{
	setWrapperArraySize(arraySize);
	}

public AxisTimeLabelWrapper(	String s1,
				String s2, 
				String s3)
	{
	// The arrays are sized to one slot per axis radio name before the three parts are parsed into
	// them.
	setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
	setWrapperDateValues(	timebase, 
				new RadioSeries(s1));
	setWrapperStringIsDefValues(	timeformat, 
					timeformat_isdef, 
					new RadioSeries(s2));
	setWrapperEnumValues(	timeunit, 
				new RadioSeries(s3),
				JCChartEnumMappings.timeUnit_strings,
				JCChartEnumMappings.timeUnit_values,
				"AxisTimeLabelUnit",
				1000L);
	}


public void setWrapperArraySize(int newSize)
	{
	timebase = new Date[newSize];
	timeformat = new String[newSize];
	timeunit = new long[newSize];
	timeformat_isdef = new boolean[newSize];
	}


public void setWrapperValue(int selIndx, JCAxis a)
	{
	timebase[selIndx] = a.getTimeBase();
	timeformat[selIndx] = a.getTimeFormat();
	timeunit[selIndx] = a.getTimeUnit();
	timeformat_isdef[selIndx] = a.getTimeFormatIsDefault();
	}

public void setPropertyValue(int selIndx, JCAxis a)
	{
	a.setTimeBase(timebase[selIndx]);

	// A default format is restored through the flag alone; otherwise the stored format string is
	// applied.
	if (timeformat_isdef[selIndx])
		a.setTimeFormatIsDefault(timeformat_isdef[selIndx]);
	else
		a.setTimeFormat(timeformat[selIndx]);
		
	// If the axis rejects the unit, the slot is reset to the axis's current unit, so the wrapper
	// matches the chart.
	try { a.setTimeUnit(timeunit[selIndx]); }
	catch (Exception ex) { timeunit[selIndx] = a.getTimeUnit(); }
	}

public String toString()
	{
	String s = "";
	s += dateValuesToString(timebase);
	s += ",";
	s += stringIsDefValuesToString(timeformat, timeformat_isdef);
	s += ",";
	s += enumValuesToString(	timeunit,
					JCChartEnumMappings.timeUnit_strings,
					JCChartEnumMappings.timeUnit_values);
	return s;
	}

	}

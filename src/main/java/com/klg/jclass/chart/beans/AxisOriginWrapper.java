/*
 * Holds per-axis origin settings in four parallel arrays, one slot per axis radio position, and
 * moves them between a JCAxis and a text form. setWrapperValue reads a slot from an axis and
 * setPropertyValue writes it back. toString produces the two comma-joined series that the
 * two-string constructor parses again, in the same order.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;

/**
 * A wrapper class for most general properties of JCAxis,
 * including origin and originPlacement.
 * <br>
 * @see com.klg.jclass.chart.JCAxis
 * @see com.klg.jclass.chart.beans.AxisOriginEditor
 */
public class AxisOriginWrapper
    extends RadioAxisWrapper
{
    public double[] origin;		//double,radioID
    public int[] placement;		//enum,radioID,def
    public boolean[] origin_isdef;	//boolean,radioID
    public boolean[] placement_isdef;	//boolean,radioID

    public AxisOriginWrapper()
    {}

    public AxisOriginWrapper(int aryLen)
    {
        setWrapperArraySize(aryLen);
    }

    public AxisOriginWrapper(String originSeries, String placementSeries)
    {
        // The text form always gets one slot per entry of MultiChart.AXIS_RADIO_NAMES, whatever
        // size an editor used.
        setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
        setWrapperDoubleIsDefValues(origin, origin_isdef,
            new RadioSeries(originSeries));
        setWrapperEnumIsDefValues(placement, placement_isdef,
            new RadioSeries(placementSeries),
            JCChartEnumMappings.originPlacement_strings,
            JCChartEnumMappings.originPlacement_values,
            "AxisOriginPlacement", 0);
    }

    /**
     * Replaces all four arrays with new ones of the same length, so every origin and placement
     * becomes 0 and every default flag becomes false.
     */
    public void setWrapperArraySize(int aryLen)
    { //Also Init.
        origin = new double[aryLen];
        placement = new int[aryLen];
        origin_isdef = new boolean[aryLen];
        placement_isdef = new boolean[aryLen];
    }

    public void setWrapperValue(int i, JCAxis ax)
    {
        origin[i] = ax.getOrigin();
        placement[i] = ax.getOriginPlacement();
        origin_isdef[i] = ax.getOriginIsDefault();
        placement_isdef[i] = ax.getOriginPlacementIsDefault();
    }

    public void setPropertyValue(int i, JCAxis ax)
    {
        // A set default flag takes precedence over the stored number, so a slot marked default
        // never passes its origin to the axis.
        if(origin_isdef[i])
        {ax.setOriginIsDefault(origin_isdef[i]);}
        else
        {ax.setOrigin(origin[i]);}
        if(placement_isdef[i])
        {ax.setOriginPlacementIsDefault(placement_isdef[i]);}
        else
        {
            try
            {ax.setOriginPlacement(placement[i]);}
            catch(Exception ex)
            {placement[i] = ax.getOriginPlacement();}
        }
    }

    public String toString()
    {
        String result = "";
        result += doubleIsDefValuesToString(origin, origin_isdef);
        result += ",";
        result += enumIsDefValuesToString(placement, placement_isdef,
            JCChartEnumMappings.originPlacement_strings,
            JCChartEnumMappings.originPlacement_values);
        return result;
    }
}

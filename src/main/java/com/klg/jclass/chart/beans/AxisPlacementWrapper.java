/*
 * Keeps per-axis placement settings in parallel arrays indexed by axis radio position: a placement
 * with its default flag, a placement axis index and a placement location. setWrapperValue and
 * setPropertyValue move the placement and the location between a slot and a JCAxis. toString
 * writes three comma-joined series, which the three-string constructor parses back in the same
 * order.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;

/**
 * A wrapper class for most general properties of JCAxis,
 * including placement, placementAxis and placementLocation.
 * <br>
 * @see com.klg.jclass.chart.JCAxis
 * @see com.klg.jclass.chart.beans.AxisPlacementEditor
 */
public class AxisPlacementWrapper
    extends RadioAxisWrapper
{
    public int[] placement;		//enum,radioID,def
    /**
     * AxisPlacementEditor stores -1 here for its trailing none entry, and otherwise an index into
     * MultiChart.AXIS_RADIO_NAMES.
     */
    public int[] paxis;			//int index of radioID_names[],radioID
    public double[] location;		//double,radioID
    public boolean[] placement_isdef;	//boolean,radioID
    /**
     * setWrapperArraySize does not touch this field and toString does not write it; the editor
     * hands it to setDoubleProperty along with the location array.
     */
    public double location_def = 0f;	//double

    public AxisPlacementWrapper()
    {}

    public AxisPlacementWrapper(int aryLen)
    {
        setWrapperArraySize(aryLen);
    }

    public AxisPlacementWrapper(String placementSeries, String paxisSeries,
        String locationSeries)
    {
        // The text form always gets one slot per entry of MultiChart.AXIS_RADIO_NAMES.
        setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
        setWrapperEnumIsDefValues(placement, placement_isdef,
            new RadioSeries(placementSeries), 
            JCChartEnumMappings.placement_strings, 
            JCChartEnumMappings.placement_values, 
            "AxisPlacement", 0);
        setWrapperRadioIDValues(paxis, new RadioSeries(paxisSeries));
        setWrapperDoubleValues(location, new RadioSeries(locationSeries));
    }

    public void setWrapperArraySize(int aryLen)
    { //Also Init.
        // New arrays give every slot placement 0, axis index 0, location 0 and default flag false.
        placement = new int[aryLen];
        paxis = new int[aryLen];
        location = new double[aryLen];
        placement_isdef = new boolean[aryLen];
    }

    public void setWrapperValue(int i, JCAxis ax)
    {
        placement[i] = ax.getPlacement();
        location[i] = ax.getPlacementLocation();
        placement_isdef[i] = ax.getPlacementIsDefault();
    }

    public void setPropertyValue(int i, JCAxis ax)
    {
        // A set default flag takes precedence over the stored placement; if the axis rejects a
        // placement, the slot takes the axis's current one instead.
        if(placement_isdef[i])
        {ax.setPlacementIsDefault(placement_isdef[i]);}
        else
        {
            try
            {ax.setPlacement(placement[i]);}
            catch(Exception ex)
            {placement[i] = ax.getPlacement();}
        }
        // The location is applied whether or not the placement is default.
        ax.setPlacementLocation(location[i]);
    }

    public String toString()
    {
        String result = "";
        result += enumIsDefValuesToString(placement, placement_isdef,
            JCChartEnumMappings.placement_strings, 
            JCChartEnumMappings.placement_values);
        result += ",";
        result += radioIDValuesToString(paxis);
        result += ",";
        result += doubleValuesToString(location);
        return result;
    }
}

package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChartEnumMappings;

/**
 * This class stores chart data information of a MultiChart.
 */
public class MultiDataChartWrapper extends RadioDataWrapper {

	/**
 	* Wrapper for DatatView.charttype property.
 	*/
	public int[] charttype;

	/**
 	* Wrapper for DatatView.xaxis property.
 	*/
	public int[] xaxis;

	/**
 	* Wrapper for DatatView.yaxis property.
 	*/
	public int[] yaxis;

	/**
 	* Constructs a <code>MultiDataChartWrapper</code> class that
 	* is used for setting the datachart properties of the MultiChart control.
 	*/
	public MultiDataChartWrapper() {
	}

	/**
     * Creates arrays to store values of MultiChart datachart properties.
     */
	public MultiDataChartWrapper(int num_of_radios) {
		// Leaves every entry 0; charttype, xaxis and yaxis are not filled from any view here.
		setWrapperArraySize(num_of_radios);
	}

    /**
     * Creates and initializes arrays that store values of MultiChart datachart properties.
     */
    public MultiDataChartWrapper(String charttype, String xaxis, String yaxis) {
		// Arrays are sized to DATA_RADIO_NAMES, not to a given count, so the parsed series must
		// fit that many radios.
		setWrapperArraySize(MultiChart.DATA_RADIO_NAMES.length);
        // Chart type names are mapped to their numeric values through the parallel
        // chartType_strings and chartType_values arrays.
        setWrapperEnumValues(this.charttype, new RadioSeries(charttype),
            JCChartEnumMappings.chartType_strings,
            JCChartEnumMappings.chartType_values, "AxisPlacement", 0);
        // Axis fields are stored as radio IDs, which toString writes back with the same
        // AXIS_RADIO_IDS table.
        setWrapperRadioIDValues(this.xaxis, new RadioSeries(xaxis), MultiChart.AXIS_RADIO_IDS);
        setWrapperRadioIDValues(this.yaxis, new RadioSeries(yaxis), MultiChart.AXIS_RADIO_IDS);
    }

    /**
     * Creates arrays to store values of MultiChart datachart properties.
     */
	public void setWrapperArraySize(int n) {
			charttype = new int[n];
			xaxis = new int[n];
			yaxis = new int[n];
	}

    /**
     * Sets customizer values from MultiChart datachart properties. 
     */
    public void setWrapperValue(int index, ChartDataView view) {
		// Only the chart type is read from the view; the x and y axis entries are not touched by
		// this method.
		charttype[index] = view.getChartType();
    }

    /**
     * Sets MultiChart datachart property values from customizer info. 
     */
    public void setPropertyValue(int index, ChartDataView view) {
		view.setChartType(charttype[index]);
    }

	/**
 	* Returns multichart chart data wrapper's string representation.
 	*/
	public String toString() {
		// The field order here must match the constructor's argument order: chart type, x axis, y
		// axis.
		String temp = "";
		temp += enumValuesToString(charttype,
			JCChartEnumMappings.chartType_strings,
			JCChartEnumMappings.chartType_values);
		temp += ',';
		temp += radioIDValuesToString(xaxis, MultiChart.AXIS_RADIO_IDS);
		temp += ',';
		temp += radioIDValuesToString(yaxis, MultiChart.AXIS_RADIO_IDS);
		return temp;
	}

}

package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.ChartDataView;

/**
 * This class stores miscellaneous information of a MultiChart DatatView object.
 */
public class MultiDataMiscWrapper extends RadioDataWrapper {

	/**
 	* Wrapper for DatatView.showing property.
 	*/
	public boolean[] showing;

	/**
 	* Wrapper for DatatView.showinglegend property.
 	*/
	public boolean[] showinglegend;

	/**
 	* Wrapper for DataView.getDrawFrontPlane() property.
 	*/
	public boolean[] drawfront;

	/**
 	* Wrapper for DataView.getAutoLabel() property.
 	*/
	public boolean[] autolabel;

	/**
 	* Constructs a <code>MultiDataMiscWrapper</code> class that
 	* is used for setting the datamisc properties of the MultiChart control.
 	*/
	public MultiDataMiscWrapper() {
	}

	/**
     * Creates arrays to store values of MultiChart datamisc properties.
     */
	public MultiDataMiscWrapper(int num_of_radios) {
		// Leaves every flag false until values are read from a view or parsed.
		setWrapperArraySize(num_of_radios);
	}

    /**
     * Creates and initializes arrays that store values of MultiChart datamisc properties.
     */
    public MultiDataMiscWrapper(String showing, String showinglegend, String drawfront, String autolabel) {
		// Arrays are sized to DATA_RADIO_NAMES regardless of how many entries each parsed series
		// holds.
		setWrapperArraySize(MultiChart.DATA_RADIO_NAMES.length);
        setWrapperBooleanValues(this.showing, new RadioSeries(showing));
        setWrapperBooleanValues(this.showinglegend, new RadioSeries(showinglegend));
        setWrapperBooleanValues(this.drawfront, new RadioSeries(drawfront));
        setWrapperBooleanValues(this.autolabel, new RadioSeries(autolabel));
    }

    /**
     * Creates arrays to store values of MultiChart datamisc properties.
     */
	public void setWrapperArraySize(int n) {
			// Replaces all four arrays at once, so they always have the same length and earlier
			// values are discarded.
			showing = new boolean[n];
			showinglegend = new boolean[n];
			drawfront = new boolean[n];
			autolabel = new boolean[n];
	}

    /**
     * Sets customizer values from MultiChart datamisc properties. 
     */
    public void setWrapperValue(int index, ChartDataView view) {
            // The reads from the view and the writes in setPropertyValue use the same four
            // properties in the same order.
            showing[index] = view.isVisible();
            showinglegend[index] = view.isVisibleInLegend();
            drawfront[index] = view.getDrawFrontPlane();
            autolabel[index] = view.getAutoLabel();
    }

    /**
     * Sets MultiChart datamisc property values from customizer info. 
     */
    public void setPropertyValue(int index, ChartDataView view) {
		view.setVisible(showing[index]);
		view.setVisibleInLegend(showinglegend[index]);
		view.setDrawFrontPlane(drawfront[index]);
		view.setAutoLabel(autolabel[index]);
    }

	/**
 	* Returns multichart miscellaneous data information wrapper's string representation.
 	*/
	public String toString() {
		// The field order here must match the four-string constructor: showing, legend, front
		// plane, auto label.
		String temp = "";
		temp += booleanValuesToString(showing);
		temp += ',';
		temp += booleanValuesToString(showinglegend);
		temp += ',';
		temp += booleanValuesToString(drawfront);
		temp += ',';
		temp += booleanValuesToString(autolabel);
		return temp;
	}

}

package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.TimeLineState;

/**
 * The line style customizer for TimeLineState.
 */

public class TimeLineStateLineStylePage extends GeneralLineStylePage {

    /**
     * The timeLineState whose line style the customizer will modify.
     */
    protected TimeLineState timeLineState = null;

    /**
     * Replace the line style of the current timeLineState with the
     * one created during editing.
     */
    protected void updateChart() {
	// This does nothing until setObject has received a TimeLineState.
	if ( timeLineState != null ) {
	    timeLineState.getChartStyle().setLineStyle( lineStyle );
	}
    }

    /**
     * Returns the timeLineState whose line style the customizer will modify.
     */
    public Object getObject() {
	return timeLineState;
    }

    /**
     * Sets the timeLineState whose line style the customizer will
     * modify. If obj is not a TimeLineState nothing is changed.
     */
    public void setObject(Object obj) {
	if ( obj instanceof TimeLineState ) {
	    timeLineState = (TimeLineState)obj;
	    // The editors start from the state's current line style. updateChart later puts the edited
	    // style back onto the same chart style.
	    lineStyle = timeLineState.getChartStyle().getLineStyle();
	    updatePropertyEditors( lineStyle );
	} 
    }

    /**
     * unique name of this page.
     */
    public static String getPageName() {
	return "TimeLineStateLineStylePage";
    }
}

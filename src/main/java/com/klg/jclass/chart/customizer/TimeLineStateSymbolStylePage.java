package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.TimeLineState;

/**
 * Customizer for symbol style of TimeLineState.
 */

public class TimeLineStateSymbolStylePage extends GeneralSymbolStylePage
{
    /**
     * The timeLineState whose symbol style the customizer will modify.
     */
    protected TimeLineState timeLineState;

    /**
     * Replace the symbol style of the current timeLineState with the one 
     * created during editing.
     */
    protected void updateChart() {
	// This does nothing until setObject has received a TimeLineState.
	if ( timeLineState != null ) {
	    timeLineState.getChartStyle().setSymbolStyle( symbolStyle );
	}
    }

    /**
     * Gets the timeLineState that the customizer will modify.
     */
    public Object getObject() {
	return timeLineState;
    }

    /**
     * Sets the timeLineState whose symbol style the customizer will
     * modify. If obj is not a TimeLineState nothing is changed.
     */
    public void setObject(Object obj) {
	if ( obj instanceof TimeLineState ) {
	    timeLineState = (TimeLineState)obj;
	    // The editors start from the state's current symbol style. updateChart later puts the
	    // edited style back onto the same chart style.
	    symbolStyle = timeLineState.getChartStyle().getSymbolStyle();
	    updatePropertyEditors( symbolStyle );
	} 
    }

    /**
     * Unique name for this page
     */
    public static String getPageName() {
	return "TimeLineStateSymbolStylePage";
    }
}

package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.TimeLineState;

/**
 * The fill style customizer for the TimeLineState.
 */

public class TimeLineStateFillStylePage extends FillStylePage {

    /**
     * timeLineState whose fill style the customizer will modify.
     */
    protected TimeLineState timeLineState = null;

    /**
     * Returns the timeLineState that the customizer will modify.
     */
    public Object getObject() {
	return timeLineState;
    }

    /**
     * Sets the timeLineState whose fill style the customizer will
     * modify. If obj is not a TimeLineState then all editors on
     * the customizer are reset.
     */
    public void setObject(Object obj) {
	if ( obj instanceof TimeLineState ) {
	    timeLineState = (TimeLineState)obj;
	    // If the chart style has no fill style, the editors keep their previous values, but
	    // timeLineState is still replaced.
	    fillStyle = timeLineState.getChartStyle().getFillStyle();
			
	    if ( fillStyle != null ) {
		timeLineState.getChartStyle().setFillStyle( fillStyle );
		fillColor.setValue( fillStyle.getColor() );
		fillBackColor.setValue(fillStyle.getBackground());
		fillPattern.setValue(new Integer(fillStyle.getPattern()));

		if ( fillStyle.getImage() == null ) {
		    fillImage.setValue("*.gif"); //no image assigned
		} else {
		    setFillImageValue(fillStyle);
		}
	    }
	} else {
	    // timeLineState is not cleared here, so updateChart keeps targeting the last state that
	    // was set.
	    resetEditors();
	}
    }

    /**
     * Replaces the fill style of the current timeLineState with the one 
     * created during editing.
     */
    protected void updateChart() {
	// This does nothing until setObject has received a TimeLineState.
	if ( timeLineState != null ) {
	    timeLineState.getChartStyle().setFillStyle( fillStyle );
	}
    }

    /**
     * Unique name for this page
     */
    public static String getPageName() {
	return "TimeLineStateFillStylePage";
    }
}

package com.klg.jclass.chart;

/**
 * <p>The data interface for time line charts. It supplies the time line 
 * states and the labels of the tracks.
 * 
 *@see TimeLineState
 *@see JCDataRange
 *@see TimeLineChart
 */ 
public interface TimelineChartDataModel{

    /**
     * Get the array of time line states for this data model.
     *
     * @return Returns the array of TimelineStates of this data model.
     * @see TimeLineState
     * @see JCDataRange
     */
    public TimeLineState[] getTimelineStates();

    /**
     * Retrieves the labels to be placed along the row axis. 
     *@return Returns the array of track labels.
     */
    public String[] getTrackLabels();
    
}

/*
 * Holds one span on a track: its source data index, state, label and pixel start and end, which
 * the renderer uses to draw, label and pick it.
 */
package com.klg.jclass.chart;

import java.io.Serializable;

public class TimeLineInterval implements Serializable
{

    protected JCDataIndex dataIndex;
    protected TimeLineState timeLineState;

    protected String label = null;
    protected String fullLabel = null;

    protected double startX;
    protected double endX;
    protected double labelStartX;
    protected double labelEndX;

    protected double yCoord;

    protected boolean timeExclusionAtStart;
    protected boolean timeExclusionAtEnd;

    protected boolean startsAndStopsOnSameTimeExclusion;

    public TimeLineInterval(JCDataIndex idx, TimeLineState state, String label)
    {
        dataIndex = idx;
        timeLineState = state;
        this.label = label;
        fullLabel = label;
    }

    public boolean isClear()
    {
        // A missing state counts as clear, so callers need no null check first.
        return timeLineState == null || timeLineState.isClearState();
    }

}

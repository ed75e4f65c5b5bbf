/*
 * layoutChart builds the track lists that getTracks returns; several series may share one list.
 */
package com.klg.jclass.chart;

import java.util.Hashtable;
import java.util.List;

public interface TimeLineLayout
{
    int LAYOUT_DEFAULT = 0;
    int LAYOUT_STEPPED = 1;

    void layoutChart();

    Hashtable<ChartDataViewSeries, List<TimeLineTrack>> getTracks();

    TimeLineState getState(double xCoord);
}

/*
 * Holds the intervals drawn on one horizontal track, with an id and the pixel row the renderer
 * assigns.
 */
package com.klg.jclass.chart;

import java.util.ArrayList;

public class TimeLineTrack extends ArrayList<TimeLineInterval>
{
    private int id;
    /**
     * Set by computeTrackCoords; equals and hashCode use it, so a track's hash changes once it is
     * placed.
     */
    protected int yPixel = -2147483647; 

    public TimeLineTrack(int id)
    {
        super();
        this.id = id;
    }

    protected int getId() 
    {
        return id;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof TimeLineTrack)) {
            return false;
        }
        TimeLineTrack other = (TimeLineTrack) obj;
        return super.equals(obj) && other.id == id && other.yPixel == yPixel;
    }

    public int hashCode()
    {
        int hash = super.hashCode() + id;
        hash = 37*hash + yPixel;
        return hash;
    }

}

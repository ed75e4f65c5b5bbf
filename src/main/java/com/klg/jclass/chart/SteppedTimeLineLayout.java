package com.klg.jclass.chart;

import java.util.List;

/**
 * A "Stepped" layout that assigns each TimeLineInterval to a track based on a
 * modulo value derived from the current index within the "current" series.
 */
public class SteppedTimeLineLayout extends DefaultTimeLineLayout {
    //--------------------------------------------------------------------
    //  PROTECTED VARIABLES
    //--------------------------------------------------------------------
    protected int currentTrackID = 0;
    /**
     * Starts at -1 so that the first getNextTrack call returns track 0.
     */
    protected int currentTrackIndex = -1;
    protected int nTracksPerSeries = 0;

    //--------------------------------------------------------------------
    // CONSTRUCTORS
    //--------------------------------------------------------------------
    public SteppedTimeLineLayout(ChartDataView cdv, int n) {
        super( cdv );
        nTracksPerSeries = n;
    }

    //--------------------------------------------------------------------
    // PROTECTED METHODS
    //--------------------------------------------------------------------
    protected TimeLineTrack getNextTrack(List<TimeLineTrack> tracks) {
        // NOTE: This bit is where the stepped behavior is defined.
        currentTrackIndex++;
        // Wraps round. For example, with 3 tracks the indexes run 0,1,2,0,1.
        if( currentTrackIndex > nTracksPerSeries-1 ) {
            currentTrackIndex = 0;
        }
        return tracks.get( currentTrackIndex );
    }

    //--------------------------------------------------------------------
    // METHODS OVERRIDDEN FROM SUPERCLASS
    //--------------------------------------------------------------------
    /** Tracks are not merged. */
    protected void mergeTracks() {}

    /**
     * Assigns the TimeLineIntervals to segmented tracks where the assignment is
     * modulo dependent on the index of the item in the current series.
     */
    protected int placeIntervals(List<TimeLineTrack> laneTracks, List<TimeLineInterval> _tlis, int numberOfSeries ) {
        // Reset on every call, so each lane's distribution begins at index 0.
        currentTrackIndex = -1;

        // Make the desired number of tracks...
        for( int i=0; i<nTracksPerSeries; i++ ) {
            // currentTrackID keeps rising across calls, so track IDs are never reused by this
            // layout.
            laneTracks.add( new TimeLineTrack( currentTrackID++ ) );
        }
        // Distribute the intervals over the tracks in turn.
        for( TimeLineInterval tli : _tlis ) {
            // Excluded intervals are not placed and do not advance the rotation.
            if (!tli.startsAndStopsOnSameTimeExclusion) {
                getNextTrack( laneTracks ).add( tli );
            }
        } 
        // Returns numberOfSeries unchanged.
        return numberOfSeries;
    }

}

/*
 * Keeps per-binding iteration state: a flag for whether more points remain, a column index, and a
 * table of Integer counts under Object keys, all set together.
 */
package com.klg.jclass.chart.model.impl;

import java.io.Serializable;
import java.util.Hashtable;

public class ResultSetState implements Serializable {

    protected boolean morePoints;
    protected int currentColumnIndex;
    protected Hashtable<Object, Integer> seriesPointCounts;

    public ResultSetState() {
        this(true, 0);
    }

    public ResultSetState(boolean morePoints) {
        this(morePoints, 0);
    }

    public ResultSetState(boolean morePoints, int currentColumnIndex) {
        this.morePoints        = morePoints;
        this.currentColumnIndex  = currentColumnIndex;
        this.seriesPointCounts = new Hashtable<Object, Integer>();
    }

    /**
     * Puts the state back to what the no-argument constructor gives.
     */
    public void rewind() {
        reset(true, 0);
    }

    public void reset( boolean morePoints, int currentColumnIndex) {
        this.morePoints        = morePoints;
        this.currentColumnIndex  = currentColumnIndex;
        // Builds a new table instead of clearing, so anyone holding the old table keeps its
        // counts.
        this.seriesPointCounts = new Hashtable<Object, Integer>();
    }
}

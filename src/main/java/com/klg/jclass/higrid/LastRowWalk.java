package com.klg.jclass.higrid;

/** Walks from a row to the end (or, upward, to the start) and keeps the last row it visits. */
public class LastRowWalk implements Walkable {
    private final boolean downward;
    private RowNode foundNode;

    public LastRowWalk() {
        this(true);
    }

    public LastRowWalk(boolean downward) {
        this.downward = downward;
    }

    public boolean getDownward() {
        return downward;
    }

    public boolean done() {
        // Never stops early, so the walk runs to the end and foundNode ends as the last row
        // reached.
        return false;
    }

    public void next(RowNode node) {
        // Null rows are skipped, so the last real row is kept.
        if (node != null) {
            foundNode = node;
        }
    }

    public void previous(RowNode node) {
    }

    public boolean find(RowNode node) {
        return false;
    }

    /** The last row visited, null if none. */
    public RowNode getFoundNode() {
        return foundNode;
    }
}

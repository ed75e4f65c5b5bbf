package com.klg.jclass.higrid;

/**
 * Walks upward from a row while the rows above it fit into a height, and keeps the last
 * row that fits: the row that stands at the top when the start row is the last one shown.
 */
public class LastVisibleRowWalk implements Walkable {
    private int height;
    private boolean found = false;
    private RowNode foundNode;

    public LastVisibleRowWalk(int height) {
        this.height = height;
    }

    public boolean getDownward() {
        return false;
    }

    public boolean done() {
        return found;
    }

    public void next(RowNode node) {
        // Once find has seen the overflow, later rows are ignored.
        if (node == null || found) {
            return;
        }
        // Each visited row uses up its height. With 100 and rows of 40, 40 and 40, the first two
        // fit (60, then 20 left) and the third leaves -20, so foundNode stays the second row.
        height -= node.getHeight();
        if (height >= 0) {
            foundNode = node;
        }
    }

    public void previous(RowNode node) {
    }

    public boolean find(RowNode node) {
        // The walk is reported done only after the height went negative, that is, after one row
        // did not fit.
        if (height < 0) {
            found = true;
        }
        return found;
    }

    /** The top row, null if not even the row above the start fits. */
    public RowNode getFoundNode() {
        return foundNode;
    }
}

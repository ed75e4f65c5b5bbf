package com.klg.jclass.higrid;

import java.util.Vector;

/** Rows are selected or deselected; the before event can be cancelled. */
public class HiGridRowSelectionEvent extends HiGridEvent {
    public static final int BEFORE_SELECT_ROW = 1;
    public static final int AFTER_SELECT_ROW = 2;

    protected boolean selected;
    protected Vector rowNodes;

    public HiGridRowSelectionEvent(HiGrid grid, int eventType, boolean selected, Vector rowNodes) {
        // The base event's row is the first element of rowNodes, or null when the vector is null
        // or empty; the other rows are reached only through getRowNodes.
        super(grid, eventType, rowNodes == null || rowNodes.isEmpty() ? null : (RowNode) rowNodes.firstElement(), "");
        this.selected = selected;
        // The vector is kept, not copied, so a change made to it is seen by every later listener.
        this.rowNodes = rowNodes;
    }

    /** Whether the rows become selected (or deselected). */
    public boolean isSelected() {
        return selected;
    }

    public Vector getRowNodes() {
        return rowNodes;
    }

    public boolean isCancelable() {
        return eventType == BEFORE_SELECT_ROW;
    }
}

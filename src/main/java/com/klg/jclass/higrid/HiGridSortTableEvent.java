package com.klg.jclass.higrid;

/** A table of the grid is sorted by a column; the before event can be cancelled. */
public class HiGridSortTableEvent extends HiGridEvent {
    public static final int BEFORE_SORT_TABLE = 1;
    public static final int AFTER_SORT_TABLE = 2;

    public HiGridSortTableEvent(HiGrid grid, int eventType, RowNode rowNode, String column) {
        // column names the column sorted by and becomes the event's column name.
        super(grid, eventType, rowNode, column);
    }

    public boolean isCancelable() {
        return eventType == BEFORE_SORT_TABLE;
    }
}

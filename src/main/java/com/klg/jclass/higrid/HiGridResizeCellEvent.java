/*
 * Event for row and column resizes. Only the two before types can be cancelled; the after types
 * cannot.
 */
package com.klg.jclass.higrid;

/** A row or column is resized; the before events can be cancelled. */
public class HiGridResizeCellEvent extends HiGridEvent {
    public static final int BEFORE_RESIZE_ROW = 1;
    public static final int BEFORE_RESIZE_COLUMN = 2;
    public static final int AFTER_RESIZE_ROW = 3;
    public static final int AFTER_RESIZE_COLUMN = 4;

    public HiGridResizeCellEvent(HiGrid grid, int eventType, RowNode rowNode) {
        super(grid, eventType, rowNode, "");
    }

    /**
     * Names the resized column; the three-argument form, used for rows, leaves the column empty.
     */
    public HiGridResizeCellEvent(HiGrid grid, int eventType, RowNode rowNode, String column) {
        super(grid, eventType, rowNode, column);
    }

    public boolean isCancelable() {
        return eventType == BEFORE_RESIZE_ROW || eventType == BEFORE_RESIZE_COLUMN;
    }
}

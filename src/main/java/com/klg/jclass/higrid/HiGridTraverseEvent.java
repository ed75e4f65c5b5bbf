/*
 * Carries both the cell the current cell left and the cell it moved to.
 */
package com.klg.jclass.higrid;

/** The current cell moved from one cell to another. */
public class HiGridTraverseEvent extends HiGridEvent {
    public static final int AFTER_TRAVERSE = 1;

    protected CellPosition fromCell;
    protected CellPosition toCell;

    public HiGridTraverseEvent(HiGrid grid, int eventType, CellPosition fromCell, CellPosition toCell) {
        // The event's row and column name come from the destination cell; a null toCell or format
        // gives a null row and an empty column.
        super(grid, eventType, toCell == null ? null : toCell.row, toCell == null || toCell.format == null ? "" : toCell.format.getName());
        this.fromCell = fromCell;
        this.toCell = toCell;
    }

    public CellPosition getFromCell() {
        return fromCell;
    }

    public CellPosition getToCell() {
        return toCell;
    }
}

/*
 * Describes a move of the table's current cell from one cell to another, together with the kind of
 * movement that caused it. A TRAVERSE_CELL event lets listeners change the target cell or cancel
 * the move, while an AFTER_TRAVERSE_CELL event is read-only, and its setters throw
 * ImmutableEventException.
 */
package com.klg.jclass.table;

import java.util.EventObject;

/**
 * An event sent as moving around JCTable cell to cell.
 *
 * This class is used only with traverseCell and afterTraverseCell.
 */
public class JCTraverseCellEvent extends EventObject {

    public final static int TRAVERSE_CELL = 1;
    public final static int AFTER_TRAVERSE_CELL = 2;

    protected int type;
    protected int current_row;
    protected int current_column;
    protected int next_row;
    protected int next_column;
    protected int traverse_type;
    protected boolean cancelled = false;

    /**
     * Arguments are stored unchecked, so the constructor accepts negative next positions that the
     * setters would reject.
     */
    public JCTraverseCellEvent(Object source, int type, int row, int col, int nrow, int ncol, int move) {
	super(source);
	this.type = type;
	current_row = row;
	current_column = col;
	next_row = nrow;
	next_column = ncol;
	traverse_type = move;
    }

    public int getRow() { return current_row; }
    public int getColumn() { return current_column; }
    public int getNextRow() { return next_row; }
    public int getNextColumn() { return next_column; }
    /**
     * Not modifiable following AFTER_TRAVERSE_CELL
     * @param row A new row.  Must be >= 0.
     */
    public void setNextRow(int row) {
	// The event type is tested first, so on an after-event even a valid row throws
	// ImmutableEventException rather than IllegalArgumentException.
	if (type == AFTER_TRAVERSE_CELL) {
	    throw new ImmutableEventException("setNextRow is not available following AFTER_TRAVERSE_CELL");
	} else if (row < 0) {
	    throw new IllegalArgumentException("Row locations must be >= 0");
	}
	next_row = row;
    }
    /**
     * Not modifiable following AFTER_TRAVERSE_CELL
     * @param col A new column.  Must be >= 0.
     */
    public void setNextColumn(int col) {
	if (type == AFTER_TRAVERSE_CELL) {
	    throw new ImmutableEventException("setNextColumn is not available following AFTER_TRAVERSE_CELL");
	} else if (col < 0) {
	    throw new IllegalArgumentException("Column locations must be >= 0");
	}
	next_column = col;
    }

    public int getTraverseType() { return traverse_type; }
    /**
     * Codes 5 and 6 and any unlisted code give an empty string; for example, a move of 4 gives
     * "RIGHT".
     */
    public String getTraverseTypeString() {
	switch (traverse_type) {
	    case 0:
		return "POINTER";
	    case 1:
		return "DOWN";
	    case 2:
		return "UP";
	    case 3:
		return "LEFT";
	    case 4:
		return "RIGHT";
	    case 7:
		return "HOME";
	    case 8:
		return "END";
	    case 9:
		return "TOP";
	    case 10:
		return "BOTTOM";
	    case 11:
		return "PROGRAMMATIC";
	    default:
		return "";
	}
    }

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) {
	    // Cancelling is refused on an after-event, just like changing the target.
	    if (type == AFTER_TRAVERSE_CELL) {
		throw new ImmutableEventException("setCancelled is not available in afterResize");
	    }
	    cancelled = cancel;
    }

    public int getType() { return type; }

    /**
     * For example, a move from R2C3 to R3C3 by code 1 gives "TRAVERSE [traverseCell:
     * cancelled=false from R2C3 to R3C3, traverse:DOWN]".
     */
    public String toString() {
	String ret = "TRAVERSE [" + ((type == TRAVERSE_CELL) ? "traverseCell: " : "afterTraverseCell: ");
	ret += "cancelled=" + isCancelled() + " from " + "R" + current_row + "C" + current_column + " to ";
	ret += "R" + next_row + "C" + next_column;
	ret += ", traverse:" + getTraverseTypeString() + "]";
	return ret;
    }
}

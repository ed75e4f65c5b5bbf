package com.klg.jclass.table;

import java.util.EventObject;

/**
 * Event passed to resize listeners, one instance per notification, with type telling which stage
 * of the row or column resize it reports.
 */
public class JCResizeCellEvent extends EventObject {

    /**
     *  This type of event is broadcast before the row/column is resized.
     *  At this point you can still cancel the resize operation by using 
     *  setCancelled.
     */
    public static final int BEFORE_RESIZE        = 1;

    /**
     *  This type of event is broadcast when the row/column is resized.
     */
    public static final int RESIZE               = 2;

    /**
     *  This type of event is broadcast while the row/column is being dragged.
     */
    public static final int RESIZE_DRAG          = 3;

    /**
     *  This type of event is broadcast after the resize has been completed.
     */
    public static final int AFTER_RESIZE         = 4;

    /**
     * Type of resize event, one of BEFORE_RESIZE, RESIZE, AFTER_RESIZE or 
     * RESIZE_DRAG.
     */
    protected int type;

    /**
     *  The row being resized.
     */
    protected int row;

    /**
     *  The column being resized.
     */
    protected int column;

    /**
     *  The current row height.
     */
    protected int current_row_height;

    /**
     *  The current column width.
     */
    protected int current_column_width;

    /**
     *  The new row height.  Can only be set for RESIZE and RESIZE_DRAG;
     *  -999 until set.
     */
    protected int new_row_height;

    /**
     *  The new column width.  Can only be set for RESIZE and RESIZE_DRAG;
     *  -999 until set.
     */
    protected int new_column_width;

    /**
     *  Whether this event was cancelled.
     */
    protected boolean cancelled = false;

    /**
     *  Constructor.
     *  @param source Object that generated the resize event.
     *  @param type Type of resize event, either BEFORE_RESIZE, RESIZE, RESIZE_DRAG or AFTER_RESIZE.
     *  @param row Row of the cell being resized.
     *  @param column Column of the cell being resized.
     *  @param current_column_width Current width of the column.
     *  @param current_row_height Current height of the row.
     */
    public JCResizeCellEvent(Object source, int type, int row, int column, 
	        int current_column_width, int current_row_height) {
	super(source);
	this.type = type;
	this.row = row;
	this.column = column;
	// The constructor takes width before height, but the fields are assigned height first; callers
	// must pass width as the fifth argument.
	this.current_row_height = current_row_height;
	this.current_column_width = current_column_width;
	// -999 marks a size no listener has set yet; a listener reading getNewRowHeight or
	// getNewColumnWidth should treat it as unset, not as a real size.
	this.new_row_height = JCTable.NOVALUE;
	this.new_column_width = JCTable.NOVALUE;
    }
    
    /**
     *  Get the row number of the cell being resized.
     */
    public int getRow() {
	return row;
    }

    /**
     *  Get the column number of the cell being resized.
     */
    public int getColumn() {
	return column;
    }

    /**
     *  Get the current height of the row being resized.
     */
    public int getCurrentRowHeight() {
	return current_row_height;
    }

    /**
     *  For resizeCell/resizeCellDragged, you can get the new row height from 
     *  getNewRowHeight().
     */
    public int getNewRowHeight() {
	return new_row_height;
    }

    /**
     *  For resizeCell/resizeCellDragged, you can set the new row height by
     *  setting this.  For BEFORE_RESIZE or AFTER_RESIZE, this method will
     *  throw an exception.
     */
    public void setNewRowHeight(int new_row_height) {
	// Only RESIZE and RESIZE_DRAG events accept a new size; any other type value, including one
	// outside the four constants, is let through here.
	if(type == BEFORE_RESIZE || type == AFTER_RESIZE) {
	    throw new ImmutableEventException("setNewRowHeight is only " +
		    "available in resizeCell/resizeCellDragged");
	}
	this.new_row_height = new_row_height;
    }

    /**
     *  Get the current width of the column.
     */
    public int getCurrentColumnWidth() {
	return current_column_width;
    }

    /**
     *  For resizeCell/resizeCellDragged, you can get the new column width from 
     *  getNewColumnWidth().
     */
    public int getNewColumnWidth() {
	return new_column_width;
    }

    /**
     *  For resizeCell/resizeCellDragged, you can set the new column width by
     *  setting this.  For BEFORE_RESIZE or AFTER_RESIZE, this method will
     *  throw an exception.
     */
    public void setNewColumnWidth(int new_column_width) {
	// Same type rule as setNewRowHeight, so both new sizes can be set in the same listener call.
	if(type == BEFORE_RESIZE || type == AFTER_RESIZE) {
	    throw new ImmutableEventException("setNewColumnWidth is only " +
		    "available in resizeCell/resizeCellDragged");
	}
	this.new_column_width = new_column_width;
    }

    /**
     *  Whether the resize event was cancelled.
     */
    public boolean isCancelled() {
	return cancelled;
    }

    /**
     *  Cancel the resize event;  Only applicable for BEFORE_RESIZE, RESIZE
     *  and RESIZE_DRAG;
     *  It throws an exception at AFTER_RESIZE.
     */
    public void setCancelled(boolean cancelled) {
	// Cancelling is refused only for AFTER_RESIZE, so BEFORE_RESIZE, RESIZE and RESIZE_DRAG
	// listeners may all set or clear it.
	if(type == AFTER_RESIZE) {
	    throw new ImmutableEventException("setCancelled is not available " +
		    "in afterResize");
	}
	this.cancelled = cancelled;
    }
	
    /**
     *  @return The type of resize.  One of BEFORE_RESIZE, RESIZE, RESIZE_DRAG 
     *  or AFTER_RESIZE 
     */
    public int getType() {
	return type;
    }

    /**
     *  Get a description of the event.
     */
    public String toString() {
	String s = "RESIZE [";
	// A type outside the four constants adds no stage label, leaving only the bracket and the
	// cell.
	if(type == BEFORE_RESIZE) 
	    s += "beforeResize ";
	else if(type == RESIZE) 
	    s += "resize "; 
	else if(type == RESIZE_DRAG) 
	    s += "resizeDrag ";
	else if(type == AFTER_RESIZE) 
	    s += "afterResize ";
	// Sizes print as width x height, for example 80x20 to 120x20 when only the column grows; an
	// unset new size shows as -999.
	s += "R" + row + "C" + column + ", cancelled=" + isCancelled() + " " + current_column_width +
	     "x" + current_row_height + " to " + new_column_width + "x" + 
	     new_row_height + "]";
	return s;
    }
}

package com.klg.jclass.table;

import java.util.EventObject;

/**
 *  JCSelectEvent is sent during selection events.  The type of selection
 *  event can be:
 *  <ul>
 *      <li>BEFORE_SELECTION: allow a listener to forbid the selection.
 *      <li>SELECTION: after the selection of a cell or range of cells, or 
 *          the deselection of a selected cell or range of selected cells.
 *      <li>AFTER_SELECTION: after the SELECTION event, notify listeners 
 *          that the component becomes idle.
 *  </ul>
 */
public class JCSelectEvent extends EventObject {

    public static final int BEFORE_SELECTION = 1;
    public static final int SELECTION        = 2;
    public static final int AFTER_SELECTION  = 3;

    /**
     *  Constant pertaining to procedural behaviour.
     */
    public static final int SELECT           = 0;
    /**
     * The action codes are not in numeric order: SELECT is 0, ADD 1, EXTEND 2, DESELECT 3, END 4;
     * compare with the names rather than the numbers.
     */
    public static final int EXTEND           = 2;
    public static final int ADD              = 1;
    public static final int END              = 4;
    public static final int DESELECT         = 3;

    /**
     * Type of selection event.
     * @see #BEFORE_SELECTION
     * @see #SELECTION
     * @see #AFTER_SELECTION
     */
    protected int type;
    
    /** Starting row of selected range */
    protected int start_row;

    /** Starting column of selected range */
    protected int start_column;

    /** Ending row of selected range */
    protected int end_row;

    /** Ending column of selected range */
    protected int end_column;

    /** Procedural action */
    protected int action;

    /** Cancelled setting */
    protected boolean cancelled = false;

    /**
     *  Create a new event of the specified type.
     *  @param source Object that generated the selection event.
     *  @param type Type of selection event (BEFORE_SELECTION, SELECTION or 
     *              AFTER_SELECTION).
     *  @param start_row Starting row number of the selection.
     *  @param start_column Starting column number of the selection.
     *  @param end_row Ending row number of the selection.
     *  @param end_column Ending column number of the selection.
     *  @param action Action can be SELECT, ADD, END, DESELECT or EXTEND.
     */
    public JCSelectEvent(Object source, int type, int start_row, 
	    int start_column, int end_row, int end_column, int action) {
	super(source);
	this.type = type;
	// Start and end are stored as given, so an end before its start is kept and not swapped.
	this.start_row = start_row;
	this.start_column = start_column;
	this.end_row = end_row;
	this.end_column = end_column;
	this.action = action;
    }

    public int getType() {
	return type;
    }

    /** Gets the starting row selected. */
    public int getStartRow() {
	return start_row;
    }
    
    /** Gets the starting column selected. */
    public int getStartColumn() {
	return start_column;
    }

    /** Gets the ending row selected. */
    public int getEndRow() {
	return end_row;
    }
    
    /** Gets the ending column selected. */
    public int getEndColumn() {
	return end_column;
    }

    /**
     *  @return Whether this selection event has been cancelled. The default
     *          is "false".
     */
    public boolean isCancelled() {
	return cancelled;
    }

    /**
     *  Set whether this procedural event is cancelled.  There are two cases 
     *  when this state can be set: during a BEFORE_SELECTION and a
     *  SELECTION.  Setting it on an AFTER_SELECTION event throws an
     *  exception.
     */
    public void setCancelled(boolean cancelled) {
	// Only AFTER_SELECTION is refused, so BEFORE_SELECTION and SELECTION listeners may both
	// cancel.
	if(type == AFTER_SELECTION) {
	    throw new ImmutableEventException("setCancelled is not available " +
		    "in afterSelect");
	}
	this.cancelled = cancelled;
    }

    /**
     *  Returns the procedural action.
     *  @return Procedural action, it can be one of SELECT, ADD, 
     *  EXTEND, DESELECT or END.
     */
    public int getAction() {
	return action;
    }
    
    /**
     * Returns the procedural action's string value.
     * @return Action as a string.
     */	
    public String getActionString() {
	switch (action) {		
	    case SELECT : return "SELECT";
	    case EXTEND : return "EXTEND";
	    case DESELECT : return "DESELECT";
	    case ADD : return "ADD";
	    case END : return "END"; 
	    // An action code outside the five constants gives an empty string, so toString then shows
	    // "action:" with nothing after it.
	    default: return "";
	}				
    }
    
    /** Converts event to a string description. */
    public String toString() {
	String s = "SELECT [";
	if(type == BEFORE_SELECTION) {
	    s += "beforeSelect: ";
	}
	else if(type == SELECTION)   s += "select: "; 
	else                         s += "afterSelect: ";
	// Example output is "R2C1:R5:C3" for rows 2 to 5 and columns 1 to 3; the start and end come
	// out in the order stored, with no sorting.
	s += "R" + start_row + "C" + start_column + ":R" + end_row + ":C" + 
	    end_column + ", action:" + getActionString() + "]";
	return s;
    }
}

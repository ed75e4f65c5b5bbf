/*
 * Carries one data-model notification: a command code, the table and row bookmark it concerns, an
 * optional column identifier, and the listener that originated it. Codes below 100 are
 * before-events, which listeners can veto through cancelProposedAction and which are read back
 * with getCancelled. Codes from 100 up are after-events and cannot be cancelled. The row index is
 * taken from the table at construction, and the ancestor bookmarks are built from the table on
 * first request.
 */
package com.klg.jclass.datasource;

import java.util.EventObject;
import java.util.Vector;

public class DataModelEvent extends EventObject {
    static final long serialVersionUID = -1946917255406654889L;
    /** Cancelable notifications for every cancelable operation command we have. **/
    public static final int BEFORE_INSERT_ROW = 1;
    public static final int BEFORE_RESET = 2;
    public static final int BEFORE_REQUERY = 3;
    public static final int BEFORE_EDIT_CELL = 4;
    public static final int BEFORE_DELETE_ROW = 5;
    public static final int BEFORE_COMMIT_ALL = 6;
    public static final int BEFORE_CANCEL_ALL = 7;
    public static final int BEFORE_CANCEL_ROW_CHANGES = 8;
    public static final int BEFORE_COMMIT_CONDITIONAL = 9;
    public static final int BEFORE_COMMIT_ROW = 10;
    public static final int BEFORE_MOVE_TO_CURRENT_ROW = 11;
    public static final int BEFORE_DELETE_TABLE = 12;

    /** After notifications for every operation command we have **/
    public static final int AFTER_CHANGE_OF_ROW_DATA = 100;
    public static final int AFTER_INSERT_ROW = 101;
    public static final int AFTER_DELETE_ROW = 102;
    public static final int AFTER_RESET = 103;
    public static final int BEGIN_EVENTS = 104;
    public static final int END_EVENTS = 105;
    public static final int AFTER_MOVE_TO_CURRENT_ROW = 106;
    public static final int INITIALIZE = 107;
    public static final int ORIGINATOR_NAVIGATE_ROW = 108;
    public static final int AFTER_REQUERY_ROW_AND_DETAILS = 109;
    public static final int AFTER_REQUERY_TABLE = 110;

    /** Row index used when there is no table **/
    public static final int NOT_APPLICABLE = -2;

    /**
     * Fixed at construction, so later inserts or deletes in the table do not change it.
     */
    protected int rowIndex;		
    protected int command;
    protected long bookmark;		
    protected String column;
    /**
     * Cache that getAncestorBookmarks fills on first use.
     */
    protected Vector ancestors = new Vector();
    protected boolean cancelled = false;
    protected DataTableModel table;
    protected DataModelListener originator;

    public DataModelEvent(Object source,
			  DataModelListener originator,
			  DataTableModel table,
			  long bookmark,
			  String columnIdentifier,
			  int command) 
	throws DataModelException {

	super(source);
	// A null originator is rejected before any field is set. The localized message is wrapped in a
	// DataModelException that carries the bookmark, column, table and command.
	if (originator == null) {
	    Exception e = new Exception(LocaleBundle.string("NullOriginator"));
	    throw new DataModelException(bookmark, columnIdentifier, table, command, e);
	}
	this.table = table;
	this.originator = originator;
	this.column = columnIdentifier;
	this.command = command;
	this.bookmark = bookmark;
	// Without a table the index is NOT_APPLICABLE (-2), which is distinct from any index the table
	// could report.
	if (table != null)
	    this.rowIndex = table.getRowIndex(bookmark);
	else
	    this.rowIndex = NOT_APPLICABLE;
    }

    public DataTableModel getTable() {
	return table;
    }

    public int getRowIndex() {
	return rowIndex;
    }

    public long getBookmark() {
	return bookmark;
    }

    public String getColumn() {
	// A null column identifier is reported as an empty string.
	return (column == null) ? "" : column;
    }

    public int getCommand() {
	return this.command;
    }

    public Vector getAncestorBookmarks() {
	// A non-empty cache is returned as is, and callers get the event's own Vector, so any changes
	// they make persist. With no table the vector stays empty, and every call tries again.
	if (ancestors.size() > 0)
	    return ancestors;
	if (getTable() != null && getTable() instanceof DataTableModel) {
	    getTable().getAncestors(ancestors);
	    // The event's own bookmark is appended last, after the ancestors the table supplies.
	    ancestors.addElement(new Long(getBookmark()));
	}
	return ancestors;
    }

    public void cancelProposedAction() {
	// Ignored for non-cancelable commands, so an after-event never reports getCancelled as true.
	if (isCancelable())
	    cancelled = true;
    }
    
    public boolean getCancelled() {
	return this.cancelled;
    }
    
    public boolean isCancelable() {
	// The boundary is 100, the first after-event code: BEFORE_DELETE_ROW (5) is cancelable, while
	// AFTER_INSERT_ROW (101) is not.
	return getCommand() < 100;
    }
    
    // Returns the DataModelListener that originated this event.
    public DataModelListener getOriginator() {
	return originator;
    }
}

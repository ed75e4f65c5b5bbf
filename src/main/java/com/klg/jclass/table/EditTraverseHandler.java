package com.klg.jclass.table;

/** Edits the current cell of a table and moves between cells. */
public interface EditTraverseHandler {
    /** The editor in use, or null when no cell is edited. */
    Object getCellEditor();
    /** Ends an edit without storing (or, with false, storing) the value. */
    void cancel(boolean cancel);
    /** Puts the current cell on the first cell. */
    void traverseInitial();
}

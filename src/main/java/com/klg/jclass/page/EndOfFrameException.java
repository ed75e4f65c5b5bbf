package com.klg.jclass.page;

import java.util.List;
import java.util.Vector;

/**
 * Thrown when a frame is full. It carries what still has to go into the next frame: the
 * rest of the current line, or the table and the row and columns to go on with.
 */
public class EndOfFrameException extends Exception {
    /** The renders of the line that did not fit; the next frame reflows them. */
    public Vector currentLine = new Vector();
    /**
     * table stays null and the three ints stay -1 until setTableFlow is called, so -1 reads as "no
     * table position".
     */
    protected JCPageTable table;
    protected int tableRow = -1;
    protected int tableColumn = -1;
    protected int tableLastColumn = -1;

    /**
     * info may be null, leaving currentLine empty. The renders are copied into this exception's
     * own Vector, so later changes to info's list do not show here.
     */
    public EndOfFrameException(JCFlowInfo info, String message) {
        super(message);
        if (info != null && info.currentLine != null) {
            currentLine.addAll(info.currentLine);
        }
    }

    /**
     * Returns the field itself, not a copy, so changes made through the List change this
     * exception.
     */
    public List getCurrentLine() {
        return currentLine;
    }

    /** The table goes on at the row and column, with all its remaining columns. */
    public void setTableFlow(JCPageTable table, int row, int column) {
        setTableFlow(table, row, column, -1);
    }

    /** The table goes on at the row, for the columns from column to lastColumn. */
    public void setTableFlow(JCPageTable table, int row, int column, int lastColumn) {
        this.table = table;
        this.tableRow = row;
        this.tableColumn = column;
        this.tableLastColumn = lastColumn;
    }

    public JCPageTable getTable() {
        return table;
    }

    public int getTableRow() {
        return tableRow;
    }

    public int getTableColumn() {
        return tableColumn;
    }

    /** The last column of the table part to go on with, -1 for the last column of the table. */
    public int getTableLastColumn() {
        return tableLastColumn;
    }
}

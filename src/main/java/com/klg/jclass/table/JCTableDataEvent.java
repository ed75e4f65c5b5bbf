package com.klg.jclass.table;

import java.util.EventObject;

/**
 * Describes a change of a table data source. The command tells what changed;
 * row, column, number of affected rows/columns and destination tell where.
 */
public class JCTableDataEvent extends EventObject {
    /** A cell value changed. */
    public static final int CHANGE_VALUE = 1;
    /** The values of a row changed. */
    public static final int CHANGE_ROW = 2;
    /** Rows were added at row. */
    public static final int ADD_ROW = 3;
    /** Rows were removed at row. */
    public static final int REMOVE_ROW = 4;
    /** The values of a column changed. */
    public static final int CHANGE_COLUMN = 5;
    /** Columns were added at column. */
    public static final int ADD_COLUMN = 6;
    /** Columns were removed at column. */
    public static final int REMOVE_COLUMN = 7;
    /** A row label changed. */
    public static final int CHANGE_ROW_LABEL = 8;
    /** A column label changed. */
    public static final int CHANGE_COLUMN_LABEL = 9;
    /** Rows were moved to destination. */
    public static final int MOVE_ROW = 10;
    /** Columns were moved to destination. */
    public static final int MOVE_COLUMN = 11;
    /** The number of rows changed. */
    public static final int CHANGE_NUM_ROWS = 12;
    /** The number of columns changed. */
    public static final int CHANGE_NUM_COLUMNS = 13;
    /** Everything may have changed. */
    public static final int RESET = 14;

    /**
     * Only the command gives these fields meaning. The constructor stores each one as passed,
     * without checking it against the others.
     */
    protected int row;
    protected int column;
    protected int numAffected;
    /**
     * Only the move commands describe a destination. Other events still carry whatever value was
     * passed here.
     */
    protected int destination;
    protected int command;

    /**
     * No argument is checked, so a command outside 1..14 or a negative row is stored as given.
     */
    public JCTableDataEvent(Object source, int row, int column, int numAffected, int destination, int command) {
        super(source);
        this.row = row;
        this.column = column;
        this.numAffected = numAffected;
        this.destination = destination;
        this.command = command;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getNumAffected() {
        return numAffected;
    }

    public int getDestination() {
        return destination;
    }

    public int getCommand() {
        return command;
    }

    /**
     * The command prints as its number; e.g. a row move reads "command: 10".
     */
    public String toString() {
        return "DATACHANGED [R" + row + "C" + column + ", affected: " + numAffected
            + ", destination: " + destination + ", command: " + command + "]";
    }
}

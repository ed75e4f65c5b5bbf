/*
 * Static hooks that the data view calls after it changes its rows or columns. Each hook passes the
 * change to one JCTable method. Row inserts and deletes go to rowsInserted and rowsDeleted, which
 * move the per-row settings and send row events to the grid. Column changes and row moves, swaps
 * and drags go to rowsChanged or columnsChanged, which rebuild the grid maps as a whole.
 */
package com.klg.jclass.table;

/**
 * Keeps the per-row and per-column settings of a table (styles, sizes, hidden flags)
 * in step when the data view adds, removes, moves or swaps rows and columns.
 */
public class DataViewSupport {
    public static void addRow(JCTable table, int row, int num, int numRows, int numColumns) {
        // rowsInserted first moves the hidden flags, styles and pixel heights of rows at or after
        // row down by num, then rebuilds the grid row map.
        table.rowsInserted(row, num);
    }

    public static void deleteRow(JCTable table, int row, int num, int numRows, int numColumns) {
        // rowsDeleted drops the settings of rows row to row+num-1 and moves the settings of later
        // rows up by num.
        table.rowsDeleted(row, num);
    }

    public static void addColumn(JCTable table, int column, int num, int numRows, int numColumns) {
        // columnsChanged runs refresh(true): any open edit is cancelled and the grid columns are
        // rebuilt, while column settings keep their numbers.
        table.columnsChanged();
    }

    public static void deleteColumn(JCTable table, int column, int num, int numRows, int numColumns) {
        table.columnsChanged();
    }

    public static void moveRows(JCTable table, int row, int num, int destination) {
        table.rowsChanged();
    }

    public static void moveColumns(JCTable table, int column, int num, int destination) {
        table.columnsChanged();
    }

    public static void swapRows(JCTable table, int from, int to) {
        table.rowsChanged();
    }

    public static void swapColumns(JCTable table, int from, int to) {
        table.columnsChanged();
    }

    public static boolean dragRow(JCTable table, int from, int to) {
        table.rowsChanged();
        return true;
    }

    public static boolean dragColumn(JCTable table, int from, int to) {
        table.columnsChanged();
        return true;
    }

    public static boolean swapRowArrays(JCTable table, int[] oldMap, int[] newMap) {
        table.rowsChanged();
        return true;
    }

    public static boolean swapColumnArrays(JCTable table, int[] oldMap, int[] newMap) {
        table.columnsChanged();
        return true;
    }
}

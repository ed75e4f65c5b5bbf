package com.klg.jclass.table;

import java.io.Serializable;

/**
 * A rectangular range of cells given by its first and last row and column.
 * The start may lie after the end; the range is kept as given.
 */
public class JCCellRange implements Serializable, Cloneable {
    public int start_row = JCTable.NOVALUE;
    public int start_column = JCTable.NOVALUE;
    public int end_row = JCTable.NOVALUE;
    public int end_column = JCTable.NOVALUE;

    public JCCellRange() {
    }

    public JCCellRange(int start_row, int start_column, int end_row, int end_column) {
        reshape(start_row, start_column, end_row, end_column);
    }

    public void reshape(int start_row, int start_column, int end_row, int end_column) {
        this.start_row = start_row;
        this.start_column = start_column;
        this.end_row = end_row;
        this.end_column = end_column;
    }

    /** Returns true if the cell lies inside the range. */
    public boolean inRange(int row, int column) {
        // Uses min and max so a reversed range still matches: (5,5) to (2,2) contains (3,3).
        return row >= Math.min(start_row, end_row) && row <= Math.max(start_row, end_row)
            && column >= Math.min(start_column, end_column) && column <= Math.max(start_column, end_column);
    }

    public boolean equals(Object o) {
        // This also rejects null, since instanceof is false for null.
        if (!(o instanceof JCCellRange)) {
            return false;
        }
        JCCellRange r = (JCCellRange) o;
        // Corners compare as given, so a reversed range over the same cells is not equal.
        return r.start_row == start_row && r.start_column == start_column
            && r.end_row == end_row && r.end_column == end_column;
    }

    public int hashCode() {
        // Uses the same four fields as equals; overflow only wraps and keeps the two consistent.
        return ((start_row * 31 + start_column) * 31 + end_row) * 31 + end_column;
    }

    public Object clone() {
        // Builds a new JCCellRange without super.clone, so a subclass clones into the base class.
        return new JCCellRange(start_row, start_column, end_row, end_column);
    }

    public String toString() {
        return "R" + start_row + "C" + start_column + ":R" + end_row + "C" + end_column;
    }
}

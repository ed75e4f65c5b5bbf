package com.klg.jclass.util.swing;

/** A row as the row comparators see it. */
public interface JCComparableRow {
    /**
     * Comparators read cell values through this, one column at a time.
     */
    Object getValueAt(int column);
    int getRowIndex();
}

package com.klg.jclass.util.swing;

import java.io.Serializable;

/** Compares rows by their key columns, the first column deciding first. */
public abstract class JCRowComparator implements Serializable {
    protected int[] keyColumns = new int[0];

    public void setKeyColumns(int[] keyColumns) {
        // A null argument is stored as an empty array, so this setter never leaves keyColumns
        // null.
        this.keyColumns = keyColumns == null ? new int[0] : keyColumns;
    }

    public int[] getKeyColumns() {
        return keyColumns;
    }

    public abstract int compare(JCComparableRow r1, JCComparableRow r2);
}

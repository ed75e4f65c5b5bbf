/*
 * Pairs one row node with its sort column values, so rows can be sorted by value and then
 * reinserted in that order.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * Internal row sortable data.
 */

class SortRowData implements Serializable
{
    static final long serialVersionUID = 8929973452338741098L;
    protected RowNode rowNode;
    protected Object resultData[];

    SortRowData(RowNode rowNode, int numColumns)
    {
        this.rowNode = rowNode;
        // Holds one slot per sort column, in the same order as the column names given to the sort.
        resultData = new Object[numColumns];
    }
}

/*
 * Orders SortRowData rows column by column using the wrapped comparator. The first column with a
 * non-zero result decides the order, and rows that are equal in every column compare as 0.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;
import java.util.Comparator;

public class ColumnSortable implements Serializable, Comparator {
    static final long serialVersionUID = -961172651066613262L;

    protected Comparator sortable;
    protected int[] directions;

    public ColumnSortable(Comparator sortable, int[] directions) {
	this.sortable = sortable;
	this.directions = directions;
    }

    public int compare(Object row1, Object row2) {
	int val = 0;
	// Each row's resultData must have at least as many entries as directions.
	for (int i = 0; i < directions.length; ++i) {
	    val = sortable.compare(((SortRowData)row1).resultData[i],
				   ((SortRowData)row2).resultData[i]);
	    if (val != 0) {
		// direction 2 means descending
		if (directions[i] == 2)
		    val = -val;
		break;
	    }
	}
	return val;
    }
}

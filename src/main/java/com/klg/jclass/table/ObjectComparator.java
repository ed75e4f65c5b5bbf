package com.klg.jclass.table;

import java.util.Comparator;

/**
 * Compares two data rows (given as Integer row numbers) by the values of the sort columns,
 * each in its own direction (Sort.ASCENDING or Sort.DESCENDING).
 */
public class ObjectComparator implements Comparator {
    protected TableDataModel data;
    protected int[] columns;
    protected int[] directions;
    protected Comparator compare;

    public ObjectComparator(TableDataModel data, int[] columns, int[] directions, Comparator compare) {
        this.data = data;
        this.columns = columns;
        this.directions = directions;
        this.compare = compare;
    }

    public int compare(Object a, Object b) {
        // Both arguments must be Integer row numbers; anything else throws ClassCastException.
        int ra = ((Integer) a).intValue();
        int rb = ((Integer) b).intValue();
        // Keys are tried in array order, so a later column only breaks ties left by earlier ones.
        for (int i = 0; i < columns.length; i++) {
            int r = compare.compare(data.getTableDataItem(ra, columns[i]), data.getTableDataItem(rb, columns[i]));
            if (r != 0) {
                // Only DESCENDING flips the result; any other direction value sorts ascending.
                return directions[i] == Sort.DESCENDING ? -r : r;
            }
        }
        return 0;
    }
}

package com.klg.jclass.table;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares two cell values: nulls first, then Comparable values of the same class
 * by their natural order, numbers by value, anything else by its string.
 */
public class TableDataComparator implements Comparator, Serializable {
    public int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        // Null sorts before any value; two nulls are already caught by a == b above.
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        // Mixed Number classes compare by double value, e.g. Integer 2 comes before Long 10.
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}

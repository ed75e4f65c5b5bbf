package com.klg.jclass.util.swing;

/**
 * Compares rows by the values of the key columns: nulls first, numbers by value, Comparable
 * values of one class by their order, anything else by text; equal rows keep their order.
 * A direction of -1 reverses the order.
 */
public class DefaultRowComparator extends JCRowComparator {
    protected int direction;

    public DefaultRowComparator(int direction) {
        // Any negative value becomes -1, and zero or any positive value becomes 1.
        this.direction = direction < 0 ? -1 : 1;
    }

    public int compare(JCComparableRow r1, JCComparableRow r2) {
        for (int c : keyColumns) {
            int r = compareValues(r1.getValueAt(c), r2.getValueAt(c));
            if (r != 0) {
                return r * direction;
            }
        }
        // The tie-break is not multiplied by direction, so equal rows keep their original order in
        // both directions.
        return Integer.compare(r1.getRowIndex(), r2.getRowIndex());
    }

    public static int compareValues(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        // Nulls sort first ascending and, through the multiplication above, last when reversed.
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        // Numbers are compared as doubles, so Integer 2 and Long 2 compare equal.
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Requiring the same class keeps compareTo from receiving an argument of another type.
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}

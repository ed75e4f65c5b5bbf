package com.klg.jclass.util;

import java.util.Comparator;
import java.util.List;

/**
 * Provides a comparator for indirect sorting collections of objects.
 */
public class CollectionIntComparator implements JCIntComparator {

    protected List<?> list;
    protected Comparator<Object> comparator;

    /**
   * Creates a new CollectionIntComparator that can be used to sort the specified list using
   * the contents of the list as keys. The list contents must be Comparable or a Comparator must be
   * provided that can compare the contents of the list.
   * @param list comparison keys
   * @param comparator a Comparator for comparing list objects
   */
    public CollectionIntComparator(List<?> list, Comparator<Object> comparator) {
        this.list = list;
        this.comparator = comparator;
    }

    /**
   * Creates a new CollectionIntComparator that can be used to sort the specified list using
   * the contents of the list as keys. The list contents must be Comparable.
   *
   * @param list comparison keys
   * @see #CollectionIntComparator(List,Comparator)
   */
    public CollectionIntComparator(List<?> list) {
        this(list, null);
    }

    /**
   * Compares the objects at the two indices to determine which key should appear first.
   * @return a negative integer if the value at index is less than the value at index2, zero if
   * the values are equal, or a positive integer if the value at index is greater than the value
   * at index2.
   */
    public int compare(int index, int index2) {
        // With no list, every pair compares equal, so a sort leaves the order unchanged.
        if (list == null)
            return 0;

        Object o = list.get(index);
        Object o2 = list.get(index2);

        // A supplied comparator takes precedence even when the elements are Comparable.
        if (comparator != null) {
            return comparator.compare(o, o2);
        }
        else if (o instanceof Comparable) {
            // Only the first object is checked for Comparable. If the second is of an incompatible
            // type, compareTo may throw ClassCastException.
            return ((Comparable) o).compareTo(o2);
        }
        else
            throw new IllegalArgumentException("Objects are not Comparable; please provide a Comparator with the constructor: CollectionIntComparator(List list, Comparator comparator)");
    }
}

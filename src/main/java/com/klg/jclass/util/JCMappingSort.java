/*
 * Reorders a slice of an int array of index values in place by a caller-supplied JCIntComparator:
 * it boxes the slice, sorts it with Arrays.sort and writes it back.
 */
package com.klg.jclass.util;

import java.util.Arrays;
import java.util.Comparator;

public class JCMappingSort {
    private JCIntComparator comparator = null;
    private int[] indices = null;

    private JCMappingSort(JCIntComparator comp, int[] indices) {
        comparator = comp;
        this.indices = indices;
    }

    public static void sort(JCIntComparator comp, int[] indices) {
        // For an empty array toIndex is -1, which becomes an exclusive end of 0, so the sort does
        // nothing.
        sort(comp, indices, 0, indices.length - 1);
    }

    /**
     * Sorts indices[fromIndex..toIndex] (toIndex inclusive) using the
     * comparator on the index values.
     */
    public static void sort(JCIntComparator comp, int[] indices, int fromIndex, int toIndex) {
        new JCMappingSort(comp, indices).sortArray(fromIndex, toIndex + 1);
    }

    private synchronized void sortArray(int fromIndex, int toIndex) {
        Comparator<Integer> mapComp = new Comparator<Integer>() {
            public int compare(Integer o1, Integer o2) {
                return comparator.compare(o1, o2);
            }
        };

        // The comparator sees the stored index values, not their positions. Boxing lets
        // Arrays.sort take a Comparator, and that sort is stable for objects, so equal indices
        // keep their order.
        Integer[] integers = new Integer[toIndex - fromIndex];
        for (int i = 0; i < (toIndex - fromIndex); i++) {
            integers[i] = new Integer(indices[fromIndex + i]);
        }

        Arrays.sort(integers, mapComp);

        for (int i = 0; i < integers.length; i++) {
            indices[fromIndex + i] = (int)integers[i];
        }
    }
}

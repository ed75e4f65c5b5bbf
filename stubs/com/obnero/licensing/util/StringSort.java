/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * sorting of string arrays.
 */
package com.obnero.licensing.util;

import java.util.Arrays;

/**
 * Sorts strings in their natural order.
 */
public final class StringSort {

    private StringSort() {
    }

    public static void sort(String[] strings) {
        Arrays.sort(strings);
    }
}

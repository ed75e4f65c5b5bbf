package com.klg.jclass.util;

/** Compares two ints standing for items (e.g. row numbers). */
public interface JCIntComparator {
    /**
     * The ints stand for items, and the implementation supplies their order.
     */
    int compare(int a, int b);
}

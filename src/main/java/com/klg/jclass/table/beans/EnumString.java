/*
 * Pairs an integer value with the name shown for it.
 */
package com.klg.jclass.table.beans;

public class EnumString {
    protected int en;
    protected String name;

    EnumString(int e, String s) {
        en = e;
        name = s;
    }
}

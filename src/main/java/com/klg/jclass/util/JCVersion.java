/*
 * Prints the string getVersionString returns for this package's name.
 */
package com.klg.jclass.util;

public final class JCVersion extends Version {
    static final String PACKAGE = "com.klg.jclass.util";

    public static void main(String[] args) {
        System.out.println(getVersionString(PACKAGE));
    }
}

/*
 * Reports this package's version string by passing its package name to Version, and main prints
 * it.
 */
package com.klg.jclass.table;

import com.klg.jclass.util.Version;

public final class JCVersion extends Version {
    static final String PACKAGE = "com.klg.jclass.table";

    public static String getVersionString() {
	return getVersionString(PACKAGE);
    }
    public static String getVersionNumber() {
	return getVersionString(PACKAGE);
    }
    
    public static final void main(String[] args) {
	System.out.println(getVersionString());
    }
}

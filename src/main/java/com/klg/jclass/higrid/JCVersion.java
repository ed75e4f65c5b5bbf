/*
 * Reports the version of the higrid package through Version, looked up by the package name.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.util.Version;

public final class JCVersion extends Version {
    static final String PACKAGE = "com.klg.jclass.higrid";

    public static String getVersionString() {
	return getVersionString(PACKAGE);
    }
    public static String getVersionNumber() {
	return getVersionString(PACKAGE);
    }
}

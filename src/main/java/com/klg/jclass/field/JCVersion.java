package com.klg.jclass.field;

import com.klg.jclass.util.Version;

/**
 * Provides methods for finding the current build version.
 */
public final class JCVersion extends Version{
    final static String PACKAGE = "com.klg.jclass.field";
    /**
     * Gets the version number and label built into the version-info.
     * @return the version/label info from the version data.
     */
    public static String getVersionString() {
	// All version data is looked up under this package name.
	return Version.getVersionString(PACKAGE);
    }
    /**
     * Gets the version number built into the version-info.
     * @return the version-number from the version data.
     */
    public static String getVersionNumber() {
	// Returns the same string as getVersionString, since both read the same entry.
	return Version.getVersionString(PACKAGE);
    }
    /**
     * Prints version info.
     */
    public final static void main(String args[]) {
	System.out.println(getVersionString());
    }
}

package com.klg.jclass.chart3d;

import com.klg.jclass.util.Version;

public final class JCVersion extends Version {
	final static String PACKAGE="com.klg.jclass.chart3d";

/**
* Return a formatted version of the version string for the Chart3D product
*/
	public static String getVersionString() {
		return Version.getVersionString(PACKAGE);
	}
/**
* Return the version number of the Chart3D product
*/
	public static String getVersionNumber() {
		// Returns the same string as getVersionString.
		return Version.getVersionString(PACKAGE);
	}
/**
* Prints the version string.
*/
	public static void main(String args[]) {
		System.out.println(getVersionString());
	}
}

package com.klg.jclass.beans;

import com.klg.jclass.util.Version;

/**
 * Prints the version of this package.
 */
final public class JCVersion extends Version
{
	/**
	 * Package whose version string main prints.
	 */
	static final String PACKAGE = "com.klg.jclass.beans";

	public static final void main (String args[])
	{
		System.out.println(getVersionString(PACKAGE));
	}
}

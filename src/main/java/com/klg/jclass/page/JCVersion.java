/*
 * Returns this package's version text through the lookup inherited from Version, and prints it
 * when run as a program.
 */
package com.klg.jclass.page;

import com.klg.jclass.util.Version;

public final class JCVersion extends Version
{

	static final String PACKAGE = "com.klg.jclass.page";

	public static String getVersionString()
	{
		return getVersionString(PACKAGE);
	}

	public static String getVersionNumber()
	{
		return getVersionString(PACKAGE);
	}

	public static final void main(String[] args)
	{
		System.out.println(getVersionString());
	}
}

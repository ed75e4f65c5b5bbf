/*
 * Reports the chart package's version by passing the package name to the inherited lookup, and
 * main prints the result.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.Version;

public final class JCVersion extends Version
{
	static final String PACKAGE = "com.klg.jclass.chart";
	
    public static String getVersionString()
    {
    	return getVersionString(PACKAGE);
    }
    
	/**
	 * Returns exactly the same string as getVersionString.
	 */
	public static String getVersionNumber()
	{
		return getVersionString(PACKAGE);
    }
	
	/*
	 * Prints the version string of the chart package.
	 */
	public static void main(String[] args)
	{
		System.out.println(getVersionString());
	}

}

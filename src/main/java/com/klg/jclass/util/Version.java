package com.klg.jclass.util;

import java.util.Hashtable;

public class Version {
	/**
	 * Caches the version string per package name. Entries are never removed.
	 */
	protected static Hashtable<String, String> versionHashTable = new Hashtable<String, String>();

	// The version for this package (com.klg.jclass.util).
	public static final String VERSION = " 6.5.2";
	public static final String CLIENT_LICENSE_VERSION = "6.5.2";
	public static final String LICENSE_VERSION = "6.2";

	public static final String BUILD_NUMBER = getBuildNumber();

	/**
	 * This will return the package version number.
	 *
	 * @param packageName the package for which you want the version number.
	 *                    Leave as null to get the version for this package
	 *                    (com.klg.jclass.util).
	 */
	public static String getVersionString(String packageName)
	{
		if (packageName == null)
			packageName = "com.klg.jclass.util";

		String versionString = versionHashTable.get(packageName);

		if (versionString == null)
		{
			// Returns null when no class of that package has been loaded by this class loader.
			// That fallback result is then cached for good.
			Package p = Package.getPackage(packageName);

			if (p == null)
				versionString = (packageName + Version.VERSION);
			else
				versionString = p.getSpecificationTitle() + " " + p.getImplementationVersion();

			versionHashTable.put(packageName, versionString);
		}

		return versionString;
	}

	/**
	 * This will return the version number for this package (com.klg.jclass.util).
	 */
	public static String getVersionString()
	{
		return getVersionString("com.klg.jclass.util");
	}

	private static String getBuildNumber()
	{
		String buildNum = " ${build.number}";
		if (buildNum.equals(" @@BUILD_NUMBER@@"))
			buildNum = " DeveloperBuild";
		return buildNum;
	}
}

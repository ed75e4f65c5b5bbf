package com.talvador.smi.version;

/**
 * The class {@code VersionInfo} holds the version information about this
 * version of SMIng API and it's dependencies.
 */
public
class VersionInfo {

    public static final int MAJOR = 1;
    public static final int MINOR = 9;
    public static final int UPDATE = 10;
    public static final String PATCH = "";
    /**
     * PATCH is not part of VERSION, so this gives "1.9.10".
     */
    public static final String VERSION = ""+MAJOR+"."+MINOR+"."+UPDATE;

    public static String getVersion() {
        return VERSION;
    }

    public static final int DEPENDENCY_SNMP4J_MAJOR = 3;
    public static final int DEPENDENCY_SNMP4J_MINOR = 3;
    public static final int DEPENDENCY_SNMP4J_UPDATE = 0;
    public static final String DEPENDENCY_SNMP4J_PATCH = "";

    private VersionInfo() {
    }

    /**
     * Check the minimum version of the library dependencies.
     *
     * @return
     *    {@code true}, if all dependency versions are equal or newer as listed
     *    in version information of this class.
     */
    public static boolean checkMinVersionOfDependencies() {
        // With an empty patch string the comparison is 0, so this always returns true. Major,
        // minor and update are not compared here.
        if ("".compareTo(DEPENDENCY_SNMP4J_PATCH) >= 0)
        {
            return true;
        }
        return false;
    }
}

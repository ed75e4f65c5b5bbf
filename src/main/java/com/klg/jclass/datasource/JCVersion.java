package com.klg.jclass.datasource;

import com.klg.jclass.util.Version;

public final class JCVersion extends Version {
    static final String PACKAGE = "com.klg.jclass.datasource";

    /**
     * Return the version string for this JClass component.
     * @return the component's version string.
     */
    public static String getVersionString() {
        return Version.getVersionString(PACKAGE);
    }

    /**
     * Returns the same string as getVersionString.
     */
    public static String getVersionNumber() {
        return Version.getVersionString(PACKAGE);
    }

    /**
     * Prints the version information for JClass components.
     */
    public static final void main(String[] args) {
        System.out.println(JCVersion.getVersionString());
    }
}

/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * version of the library. The version of the shipped library is not known; this
 * stand-in reports 0.0.0.
 */
package com.obnero.licensing.util;

/**
 * A version of the library: major, minor and micro number and build number.
 */
public final class Version {

    public static final Version VERSION = new Version(0, 0, 0, 0);

    private final int major;
    private final int minor;
    private final int micro;
    private final int buildNumber;

    public Version(int major, int minor, int micro, int buildNumber) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
        this.buildNumber = buildNumber;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getMicro() {
        return micro;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    /**
     * Returns the version as <code>major.minor.micro</code>.
     */
    public String getShortString() {
        return major + "." + minor + "." + micro;
    }

    public String toString() {
        return getShortString() + " (build " + buildNumber + ")";
    }

    /**
     * Prints the version of the library.
     */
    public static void main(String[] args) {
        System.out.println("com.obnero.licensing " + VERSION);
    }
}

/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * Solaris operating system.
 */
package com.obnero.licensing.util.os;

/**
 * The Solaris operating system, recognized by "sunos" in its name.
 */
class Solaris extends Unix {

    public static final String OS_NAME = "solaris";

    public String getName() {
        return OS_NAME;
    }

    protected boolean matches(String osName, String osVersion) {
        return osName.indexOf("sunos") != -1;
    }
}

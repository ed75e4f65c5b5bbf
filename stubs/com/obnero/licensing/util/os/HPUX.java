/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * HPUX operating system.
 */
package com.obnero.licensing.util.os;

/**
 * The HPUX operating system, recognized by "hp-ux" in its name.
 */
class HPUX extends Unix {

    public static final String OS_NAME = "hpux";

    public String getName() {
        return OS_NAME;
    }

    protected boolean matches(String osName, String osVersion) {
        return osName.indexOf("hp-ux") != -1;
    }
}

/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * switch for the library's debug output.
 */
package com.obnero.licensing.util;

/**
 * Turns the debug output of {@link Logger} on and off.
 */
public final class Debug {

    private static volatile boolean enabled;

    private Debug() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * facts about the running platform, taken from util.os.OS and util.arch.Arch.
 */
package com.obnero.licensing.util;

import com.obnero.licensing.util.arch.Arch;
import com.obnero.licensing.util.os.OS;

/**
 * The operating system, architecture and processor counts of this machine.
 */
public final class Platform {

    private Platform() {
    }

    /**
     * Returns the library's name of the operating system, such as <code>linux</code>.
     */
    public static String getOSName() {
        return OS.getCurrent().getName();
    }

    /**
     * Returns the library's name of the architecture, such as <code>ia32</code>, or
     * <code>null</code> for an architecture it does not know.
     */
    public static String getArchName() {
        Arch arch = Arch.getCurrent();
        return (arch != null) ? arch.getName() : null;
    }

    public static int getPhysicalProcessors() {
        return OS.getCurrent().getPhysicalProcessors();
    }

    public static int getOnlineProcessors() {
        return OS.getCurrent().getOnlineProcessors();
    }

    public static int getTotalProcessors() {
        return OS.getCurrent().getTotalProcessors();
    }

    /**
     * Returns the number of processors licenses are counted by (the physical ones).
     */
    public static int getNumberProcessors() {
        return getPhysicalProcessors();
    }

    /**
     * Returns whether the platform's default character set encodes ASCII as ASCII.
     */
    public static boolean isAscii() {
        return "A=".getBytes()[0] == 0x41;
    }
}

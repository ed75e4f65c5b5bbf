/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * processor architecture (base of IA32, PowerPC and Sparc).
 */
package com.obnero.licensing.util.arch;

import java.util.Locale;

/**
 * A processor architecture: its name, how it is recognized from <code>os.arch</code>,
 * and how its processor counts are read from the host information.
 */
public abstract class Arch {

    /**
     * The architectures, in the order they are tested for a match.
     */
    private static final Arch[] list = { new IA32(), new Sparc(), new PowerPC() };

    private static Arch current;
    private static boolean determined;

    /**
     * Returns the architecture of this machine, or <code>null</code> if it is none of the
     * known ones.
     */
    public static synchronized Arch getCurrent() {
        if (!determined) {
            String osArch = System.getProperty("os.arch", "").toLowerCase(Locale.ENGLISH);
            for (Arch arch : list) {
                if (arch.matches(osArch)) {
                    current = arch;
                    break;
                }
            }
            determined = true;
        }
        return current;
    }

    public abstract String getName();

    /**
     * Tests whether a (lower case) <code>os.arch</code> value is this architecture.
     */
    protected abstract boolean matches(String osArch);

    /**
     * Reads the processor counts from the output of the host information program.
     *
     * @return the physical, online and total number of processors; -2 where unknown.
     */
    public abstract int[] parseCPUInfo(String hostInfo);
}

package com.klg.jclass.util;

import java.beans.Beans;
import javax.swing.UIManager;

/** Facts about the environment the components run in. */
public class JCEnvironment {
    private JCEnvironment() {
    }

    /**
     * The Java version as major * 100 + minor * 10 for the old numbering (1.4 gives 140);
     * versions from 9 on give 100 + version * 10 (17 gives 270), so they compare above all 1.x.
     */
    public static int getJavaVersion() {
        // A missing property counts as "1.8".
        String v = System.getProperty("java.specification.version", "1.8");
        try {
            if (v.startsWith("1.")) {
                // "1.8" gives 100 + 8 * 10 = 180.
                return 100 + Integer.parseInt(v.substring(2).split("\\.")[0]) * 10;
            }
            // "17" gives 100 + 17 * 10 = 270, and "9" gives 190.
            return 100 + Integer.parseInt(v.split("\\.")[0]) * 10;
        } catch (NumberFormatException e) {
            // A version that cannot be parsed is treated as 1.8.
            return 180;
        }
    }

    /** True while the component runs inside a bean builder. */
    public static boolean isDesignTime() {
        return Beans.isDesignTime();
    }

    public static boolean isMetal() {
        // No look and feel installed gives false. The ID must match exactly.
        return "Metal".equals(UIManager.getLookAndFeel() == null ? null : UIManager.getLookAndFeel().getID());
    }

    public static boolean isMotif() {
        return "Motif".equals(UIManager.getLookAndFeel() == null ? null : UIManager.getLookAndFeel().getID());
    }

    public static boolean isWindows() {
        // A missing os.name counts as "" and gives false. The match is case-sensitive.
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    /**
     * Whether a work-around is switched on: the system property jclass.&lt;name&gt; as a number,
     * 0 if it is not set.
     */
    public static int isWorking(String name) {
        try {
            // Whitespace around the number is allowed. Any value that is not a number, such as
            // "true", gives 0.
            return Integer.parseInt(System.getProperty("jclass." + name, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

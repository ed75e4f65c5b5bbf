package com.taldatec.util;

import java.util.Locale;

/**
 * The type of the operating system this application runs on, as given by the
 * <code>os.name</code> system property.
 */
public class OS {

    public enum Type { Windows, MacOS, Linux, Unix, Unknown }

    /**
     * The operating system type of the running JVM.
     */
    public static final Type type = getType(System.getProperty("os.name", ""));

    /**
     * Maps an operating system name (as in <code>os.name</code>) to its type.
     * @param osName the operating system name.
     * @return the type, <code>Unknown</code> if the name is not recognized.
     */
    public static Type getType(String osName) {
        String name = osName.toLowerCase(Locale.ENGLISH);
        if (name.startsWith("windows")) {
            return Type.Windows;
        }
        if (name.startsWith("mac")) {
            return Type.MacOS;
        }
        // Linux is checked before the Unix list, because "nux" would also match Linux names.
        if (name.contains("linux")) {
            return Type.Linux;
        }
        if (name.contains("nix") || name.contains("nux") || name.contains("aix") ||
            name.contains("sunos") || name.contains("solaris") || name.contains("bsd") ||
            name.contains("hp-ux")) {
            return Type.Unix;
        }
        return Type.Unknown;
    }
}

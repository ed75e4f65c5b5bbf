/*
 * Picks an operating system descriptor for the running JVM and builds shell command arrays for it.
 * getCurrent lowercases the os.name and os.version system properties and offers them to each
 * descriptor in a fixed list; the first one whose matches method accepts them is returned. Each
 * descriptor gives a name, a file copy command and a print-to-printer command as argument arrays.
 * The Windows descriptors run COPY through a command interpreter, and the Unix family runs cp or
 * lpr through /bin/sh. The descriptors hold no state, so every call returns the same shared
 * instances.
 */
package com.klg.jclass.util;

/**
 * Enumeration of operating systems
 */
public abstract class OS {

    /**
     * Order matters because getCurrent stops at the first match: Windows9x accepts any name
     * containing "windows", so it must come after Windows. For example, "windows xp" is claimed by
     * Windows first, and any other Windows name falls through to Windows9x.
     */
    private static final OS[] list = new OS[]{new Windows(), new Windows9x(), new Solaris(),
        new Linux(), new AIX(), new HPUX(), new OS390(), new MacOsX()};

    /**
     * Returned when no listed descriptor matches. Its name and both command builders return null,
     * so callers of getCurrent get null commands on such systems.
     */
    private static final OS unsupported = new Unsupported();

    /**
     * Get the current operating system
     */
    public static OS getCurrent()
    {
        // Both values are lowercased here, which is why every matches method compares against
        // lowercase literals only.
        String name = System.getProperty("os.name").toLowerCase();
        String version = System.getProperty("os.version").toLowerCase();

        for (int i = 0; i < list.length; i++) {
            OS o = list[i];
            if (o.matches(name, version))
                return o;
        }
        return unsupported;
    }

    /**
     * Find out if string matches this operating system
     */
    public abstract boolean matches(String name, String version);

    /**
     * Get the name of this operating system in lower case
     */
    public abstract String getName();

    /**
     * Get the command needed to copy a file from one location to another
     * for this operating system
     */
    public abstract String[] getCopyCommandArray(String from, String to);

    /**
     * Get the command needed to print a file to a named printer
     */
    public abstract String[] getPrnFileCommandArray(String from,String printer);

    public String toString() { return getName(); }

    static class Unsupported extends OS {
        public String getName() { return null; }
        public boolean matches(String name, String version) { return false; }
        public String[] getCopyCommandArray(String from, String to)
        {
            return null;
        }
        public String[] getPrnFileCommandArray(String from, String printer)
        {
            return null;
        }
    }

    static class Windows extends OS {
        public String getName() { return "windows"; }
        public boolean matches(String name, String version)
        {
            // Accepts "windows" together with "nt", "200" or "xp". For example, "windows 2000"
            // passes through the "200" test.
            return name.indexOf("windows") != -1 &&
                   (name.indexOf("nt") != -1 ||
                    name.indexOf("200") != -1 ||
                    name.indexOf("xp") != -1);
        }
        public String[] getCopyCommandArray(String from, String to)
        {
            String[] command = new String[3];
            command[0] = "cmd.exe";
            command[1] = "/C";
            // Builds COPY "from" /B "to", with both paths in double quotes so paths containing
            // spaces stay single arguments.
            command[2] = "COPY \"" + from + "\" /B \"" + to + "\"";
            return command;
        }
        public String[] getPrnFileCommandArray(String from, String printer)
        {
            // Printing is a binary copy with the printer name used as the COPY destination.
            return getCopyCommandArray(from, printer);
        }
    }

    static class Windows9x extends OS {
        public String getName() { return "windows9x"; }
        public boolean matches(String name, String version)
        {
            return name.indexOf("windows") != -1;
        }
        public String[] getCopyCommandArray(String from, String to)
        {
            String[] command = new String[3];
            command[0] = "command.com";
            command[1] = "/C";
            command[2] = "COPY \"" + from + "\" /B \"" + to + "\"";
            return command;
        }
        public String[] getPrnFileCommandArray(String from, String printer)
        {
            return getCopyCommandArray(from, printer);
        }
    }

    abstract static class Unix extends OS {
        public String[] getCopyCommandArray(String from, String to)
        {
            String[] command = new String[3];
            command[0] = "/bin/sh";
            command[1] = "-c";
            // Both paths are single-quoted by quote, so the shell does not split them or expand
            // them.
            command[2] = "cp " + quote(from) + " " + quote(to);
            return command;
        }
        public String[] getPrnFileCommandArray(String from, String printer)
        {
            String[] command = new String[3];
            command[0] = "/bin/sh";
            command[1] = "-c";
            // Sends the file to the named printer with lpr -P, quoting both the printer name and
            // the file.
            command[2] = "lpr -P " + quote(printer) + " " + quote(from);
            return command;
        }

        /**
         * Quote an argument so the shell passes it on as a single literal word
         */
        static String quote(String arg)
        {
            // Wraps the argument in single quotes and turns each embedded quote into '\'' (close,
            // escaped quote, reopen). For example, it's becomes 'it'\''s'. String.valueOf turns a
            // null argument into the word null.
            return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
        }
    }

    static class Solaris extends Unix {
        public String getName() { return "solaris"; }
        public boolean matches(String name, String version)
        {
            return name.indexOf("sunos") != -1 ||
                   name.indexOf("solaris") != -1;
        }
    }

    static class Linux extends Unix {
        public String getName() { return "linux"; }
        public boolean matches(String name, String version)
        {
            return name.indexOf("linux") != -1;
        }
    }

    static class AIX extends Unix {
        public String getName() { return "aix"; }
        public boolean matches(String name, String version)
        {
            return name.indexOf("aix") != -1;
        }
    }

    static class HPUX extends Unix {
        public String getName() { return "hpux"; }
        public boolean matches(String name, String version)
        {
            return name.indexOf("hpux") != -1 ||
                   name.indexOf("hp-ux") != -1;
        }
    }

    static class OS390 extends Unix {
        public String getName() { return "os/390"; }
        public boolean matches(String name, String version)
        {
            return name.indexOf("z/os") != -1 ||
                   name.indexOf("os/390") != -1;
        }
    }

    static class MacOsX extends Unix {
        public String getName() { return "macosx"; }
        public boolean matches(String name, String version)
        {
            if (name.indexOf("mac") != -1) {
                try {
                    // Only the part of the version before the first dot is parsed. For example,
                    // "10.15.7" gives 10, which is accepted, and a non-numeric part is caught
                    // below and gives false.
                    int n = Integer.parseInt(version.substring(0,
                                      version.indexOf('.')));
                    if (n >= 10) {
                        return true;
                    }
                }
                catch (NumberFormatException e) {
                }
            }
            return false;
        }
    }
}

/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * library's logger. Warnings and errors are written to standard error, debug output
 * only while {@link Debug} is enabled.
 */
package com.obnero.licensing.util;

/**
 * Writes the library's messages; warnings and errors are given by message key
 * (see {@link I18n}).
 */
public final class Logger {

    private static final Logger LOGGER = new Logger();

    private Logger() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public void debug(Object source, String message) {
        debug(source, message, null);
    }

    public void debug(Object source, String message, Throwable t) {
        if (Debug.isEnabled()) {
            write("DEBUG", source, message, t);
        }
    }

    public void warning(Object source, String key) {
        warning(source, key, null);
    }

    public void warning(Object source, String key, Throwable t, Object... args) {
        write("WARNING", source, I18n.get(key, args), t);
    }

    public void error(Object source, String key) {
        error(source, key, null);
    }

    public void error(Object source, String key, Throwable t, Object... args) {
        write("ERROR", source, I18n.get(key, args), t);
    }

    private static void write(String level, Object source, String message, Throwable t) {
        Class<?> c = (source instanceof Class) ? (Class<?>) source :
            ((source != null) ? source.getClass() : Logger.class);
        System.err.println(level + " [" + c.getName() + "] " + message +
                           ((t != null) ? ": " + t : ""));
    }
}

/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * reading and writing of name=value properties.
 */
package com.obnero.licensing.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Reads and writes properties as <code>name=value</code> lines, in the syntax of
 * <code>java.util.Properties</code>.
 */
public final class PropertyUtils {

    private static final String SHORT_DATE = "yyyy-MM-dd";

    private PropertyUtils() {
    }

    /**
     * Reads properties into a map.
     */
    public static void loadFromReader(Map map, Reader reader) throws IOException {
        Properties properties = new Properties();
        properties.load(reader);
        map.putAll(properties);
    }

    /**
     * Writes the entries of a map, sorted by name, one <code>name=value</code> line each.
     * The writer is flushed, not closed.
     */
    public static void writeToWriter(Map map, Writer writer) throws IOException {
        for (Iterator it = new TreeMap(map).entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            writer.write(escape(String.valueOf(entry.getKey()), true));
            writer.write('=');
            writer.write(escape(String.valueOf(entry.getValue()), false));
            writer.write(System.lineSeparator());
        }
        writer.flush();
    }

    private static String escape(String s, boolean key) {
        StringBuilder buf = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': buf.append("\\\\"); break;
                case '\n': buf.append("\\n"); break;
                case '\r': buf.append("\\r"); break;
                case '\t': buf.append("\\t"); break;
                case '=':
                case ':':
                case '#':
                case '!':
                    buf.append('\\').append(c);
                    break;
                case ' ':
                    if (key || (i == 0)) {
                        buf.append('\\');
                    }
                    buf.append(c);
                    break;
                default:
                    if ((c < 0x20) || (c > 0x7e)) {
                        buf.append(String.format("\\u%04X", (int) c));
                    }
                    else {
                        buf.append(c);
                    }
            }
        }
        return buf.toString();
    }

    /**
     * Parses one <code>name=value</code> line.
     *
     * @param line a line of text.
     * @param prop receives the name (index 0) and the value (index 1).
     * @return <code>true</code> if the line holds a property.
     */
    public static boolean parseLine(String line, String[] prop) {
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(line));
        }
        catch (IOException | IllegalArgumentException ex) {
            return false;
        }
        if (properties.size() != 1) {
            return false;
        }
        String name = properties.stringPropertyNames().iterator().next();
        prop[0] = name;
        prop[1] = properties.getProperty(name);
        return true;
    }

    /**
     * Returns the value of <code>name</code> in a text of <code>name&lt;separator&gt;value</code>
     * lines, or <code>null</code> if the text has no such line.
     */
    public static String readProperty(String text, String name, String separator) {
        if (text == null) {
            return null;
        }
        for (String line : text.split("\\r?\\n")) {
            int i = line.indexOf(separator);
            if ((i > 0) && line.substring(0, i).trim().equals(name)) {
                return line.substring(i + separator.length()).trim();
            }
        }
        return null;
    }

    /**
     * Returns the integer value of <code>name</code> (see {@link #readProperty}), or
     * <code>Integer.MIN_VALUE</code> if there is none or it is not a number.
     */
    public static int readPropertyInt(String text, String name, String separator) {
        String value = readProperty(text, name, separator);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            }
            catch (NumberFormatException ex) {
                // no number
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Parses a date of the form <code>yyyy-MM-dd</code>.
     *
     * @return the date in milliseconds since 1970, or 0 if the text is no such date.
     */
    public static long parseShortDate(String date) {
        if (date == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE);
        format.setLenient(false);
        try {
            return format.parse(date.trim()).getTime();
        }
        catch (ParseException ex) {
            return 0;
        }
    }
}

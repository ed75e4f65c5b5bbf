package com.klg.jclass.util;

import java.awt.Point;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static conversions between property strings and values, used when properties are loaded
 * and saved. Each toXXX method returns its default value when the string does not parse.
 */
public class JCTypeConverter {

    /**
     * Reports a value that could not be converted.
     */
    public static void error(String s, String part) {
        // Only prints to System.err; callers still fall back to their default value.
        System.err.println("Cannot convert \"" + part + "\" in \"" + s + "\"");
    }

    /**
     * Returns the string without leading and trailing white space; null stays null.
     */
    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    public static boolean toBoolean(String s, boolean defaultValue) {
        s = trim(s);
        if (s == null) {
            return defaultValue;
        }
        // Case is ignored; an empty or unknown word, such as "1", gives the default.
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("on") || s.equalsIgnoreCase("yes")) {
            return true;
        }
        if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("off") || s.equalsIgnoreCase("no")) {
            return false;
        }
        return defaultValue;
    }

    public static int toInt(String s, int defaultValue) {
        s = trim(s);
        if (s == null) {
            return defaultValue;
        }
        try {
            // The trimmed text must be a whole int: "5.0" or a value past Integer.MAX_VALUE gives
            // the default.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(String s, double defaultValue) {
        s = trim(s);
        if (s == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the value whose name matches the string (case ignored), or the default.
     */
    public static int toEnum(String s, String[] strings, int[] values, int defaultValue) {
        s = trim(s);
        if (s == null || strings == null || values == null) {
            return defaultValue;
        }
        // Pairs names and values by index, up to the shorter array; the first matching name wins.
        for (int i = 0; i < strings.length && i < values.length; i++) {
            if (s.equalsIgnoreCase(strings[i])) {
                return values[i];
            }
        }
        return defaultValue;
    }

    /**
     * As toEnum(s, strings, values, defaultValue); an unknown name of the property is reported.
     */
    public static int toEnum(String s, String propertyName, String[] strings, int[] values,
                             int defaultValue) {
        String t = trim(s);
        if (t != null && strings != null) {
            for (int i = 0; i < strings.length; i++) {
                if (t.equalsIgnoreCase(strings[i])) {
                    return toEnum(t, strings, values, defaultValue);
                }
            }
            // Only a name missing from strings is reported; a null string returns the default
            // without a report.
            error(propertyName, t);
        }
        return defaultValue;
    }

    /**
     * Returns the name of an enumerated value, or null when the value has none.
     */
    public static String fromEnum(int value, String[] strings, int[] values) {
        if (strings == null || values == null) {
            return null;
        }
        // When values repeat, the name at the first matching index is returned.
        for (int i = 0; i < values.length && i < strings.length; i++) {
            if (values[i] == value) {
                return strings[i];
            }
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException when the value is not one of the valid values of the
     * property.
     */
    public static void checkEnum(int value, String propertyName, int[] values) {
        // A null values array accepts nothing, so every value throws.
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return;
                }
            }
        }
        throw new IllegalArgumentException("Invalid value " + value + " for " + propertyName);
    }

    /**
     * Returns the object whose name matches the string (case ignored), or null.
     */
    public static Object toMatchListObject(String s, String[] strings, Object[] values) {
        s = trim(s);
        if (s == null || strings == null || values == null) {
            return null;
        }
        for (int i = 0; i < strings.length && i < values.length; i++) {
            if (s.equalsIgnoreCase(strings[i])) {
                return values[i];
            }
        }
        return null;
    }

    /**
     * Returns the name of the object in the list, or null when it is not there.
     */
    public static String fromMatchListObject(Object value, String[] strings, Object[] values) {
        if (strings == null || values == null) {
            return null;
        }
        for (int i = 0; i < values.length && i < strings.length; i++) {
            // Compared with equals, not identity; a null entry matches a null value.
            if (values[i] == null ? value == null : values[i].equals(value)) {
                return strings[i];
            }
        }
        return null;
    }

    /**
     * Parses a date written by Date.toString or in the default locale's formats.
     */
    public static Date toDate(String s, Date defaultValue) {
        s = trim(s);
        if (s == null || s.length() == 0) {
            return defaultValue;
        }
        // Built on each call, because DateFormat instances must not be shared between threads. The
        // first form is the one fromDate writes, with the English names Date.toString uses.
        DateFormat[] formats = {
            new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US),
            DateFormat.getDateTimeInstance(),
            DateFormat.getDateInstance(),
        };
        for (DateFormat f : formats) {
            try {
                // parse(String) need not use the whole text, so trailing characters after a date
                // can be ignored.
                return f.parse(s);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return defaultValue;
    }

    /**
     * Returns the date as Date.toString writes it, or the default when the date is null.
     */
    public static String fromDate(Date date, String defaultValue) {
        return date == null ? defaultValue : date.toString();
    }

    /**
     * Splits the string at the delimiter; the tokens are trimmed.
     */
    public static String[] toStringList(String s, char delim, boolean trimTokens) {
        // Null gives null, but an empty string gives an empty array. Empty tokens are kept, so
        // "a,,b" gives three. Tokens are trimmed only when trimTokens is true.
        if (s == null) {
            return null;
        }
        JCStringTokenizer t = new JCStringTokenizer(s);
        List<String> list = new ArrayList<>();
        String token;
        while ((token = t.nextToken(delim)) != null) {
            list.add(trimTokens ? token.trim() : token);
        }
        return list.toArray(new String[0]);
    }

    /**
     * Splits a comma separated string into trimmed tokens.
     */
    public static String[] toStringList(String s) {
        return toStringList(s, ',', true);
    }

    /**
     * One bad token is reported and the default is returned for the whole list, so "1,x" gives
     * defaultValue.
     */
    public static int[] toIntList(String s, char delim, int[] defaultValue) {
        String[] list = toStringList(s, delim, true);
        if (list == null) {
            return defaultValue;
        }
        int[] r = new int[list.length];
        for (int i = 0; i < list.length; i++) {
            try {
                r[i] = Integer.parseInt(list[i]);
            } catch (NumberFormatException e) {
                error(s, list[i]);
                return defaultValue;
            }
        }
        return r;
    }

    public static double[] toPrimitiveDoubleList(String s, char delim) {
        String[] list = toStringList(s, delim, true);
        if (list == null) {
            return null;
        }
        double[] r = new double[list.length];
        for (int i = 0; i < list.length; i++) {
            // Unlike toIntList, a bad token does not fail the list; it becomes NaN in its place.
            r[i] = toDouble(list[i], Double.NaN);
        }
        return r;
    }

    public static float[] toPrimitiveFloatList(String s, char delim) {
        double[] d = toPrimitiveDoubleList(s, delim);
        if (d == null) {
            return null;
        }
        float[] r = new float[d.length];
        for (int i = 0; i < d.length; i++) {
            // Doubles beyond the float range become infinite.
            r[i] = (float) d[i];
        }
        return r;
    }

    /**
     * Parses points written "x,y", separated by the delimiter.
     */
    public static Point[] toPointList(String s, char delim) {
        String[] list = toStringList(s, delim, true);
        if (list == null) {
            return null;
        }
        Point[] r = new Point[list.length];
        for (int i = 0; i < list.length; i++) {
            // Each entry is split again at commas, so delim must not be ','. For "1,2;3,4" with
            // ';' this gives (1,2) and (3,4).
            int[] xy = toIntList(list[i], ',', null);
            if (xy == null || xy.length != 2) {
                error(s, list[i]);
                return null;
            }
            r[i] = new Point(xy[0], xy[1]);
        }
        return r;
    }

    /**
     * Writes points as "x,y", separated by the delimiter.
     */
    public static String fromPointList(Point[] points, char delim) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; points != null && i < points.length; i++) {
            if (i > 0) {
                sb.append(delim);
            }
            // Every element must be non-null. The output reads back with toPointList using the
            // same delim.
            sb.append(points[i].x).append(',').append(points[i].y);
        }
        return sb.toString();
    }

    /**
     * Turns the two characters backslash and n into line breaks.
     */
    public static String toNewLine(String s) {
        return s == null ? null : s.replace("\\n", "\n");
    }

    /**
     * Turns line breaks into the two characters backslash and n.
     */
    public static String fromNewLine(String s) {
        // Only line feeds are escaped; carriage returns are left as they are.
        return s == null ? null : s.replace("\n", "\\n");
    }
}

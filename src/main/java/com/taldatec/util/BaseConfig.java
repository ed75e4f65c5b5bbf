/*
 * Layers typed getters and setters over the inherited properties table and tells registered
 * UserConfigListener objects when a key changes. Lists are stored as numbered keys name0, name1,
 * ... and read back until the first missing index. String maps store "key=value" text in such
 * keys, and tables store one numbered list per column. Every write and removal goes through put or
 * remove, which build a UserConfigEvent when listeners exist. The allowZeroLengthValues flag
 * decides whether empty stored strings come back as empty text or as null.
 */
package com.taldatec.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The BaseConfig class provides typed access to configuration properties
 * and notifies registered listeners about changes.
 *
 */
public class BaseConfig extends ConfigFile {

    /**
     * When false, list readers turn empty stored strings into null entries and getRawMap skips
     * them.
     */
    protected transient boolean allowZeroLengthValues = false;
    /**
     * Created by the first addChangeListener call; while it is null, put and remove build no
     * events at all.
     */
    private transient List listeners;
    /**
     * Only stops delivery in fireConfigChangedEvent; properties still change and events are still
     * built.
     */
    private transient boolean disableChangeEvents = false;

    public BaseConfig(boolean useDefaultProperties) {
        super(useDefaultProperties);
    }

    public void setConfigName(String name) {
        // The file path is the user's home directory joined with the given name by the platform
        // file separator.
        super.setConfigFile(System.getProperty("user.home") +
                System.getProperty("file.separator") + name);
    }

    public synchronized void addChangeListener(UserConfigListener l) {
        if (listeners == null) {
            listeners = new ArrayList<>(2);
        }
        listeners.add(l);
    }

    public synchronized boolean removeChangeListener(UserConfigListener l) {
        if (listeners != null) {
            return listeners.remove(l);
        }
        return false;
    }

    public void setDisableChangeEvents(boolean disableChangeEvents) {
        this.disableChangeEvents = disableChangeEvents;
    }

    /**
     * A null value removes the key. An event fires only on a real change: a new or different
     * non-null value, or removal of a key that had a value; putting the same string again fires
     * nothing.
     */
    public void put(String key, String value) {
        Object oldValue = properties.remove(key);
        if (value != null) {
            properties.put(key, value);
        }
        if ((listeners != null) &&
                ((value != null && !value.equals(oldValue)) ||
                        (oldValue != null && value == null))) {
            fireConfigChangedEvent(new UserConfigEvent(this, key, oldValue, value));
        }
    }

    public String get(String key, String def) {
        return properties.getProperty(key, def);
    }

    public Vector<String> getArray(String name) {
        String s = null;
        Vector<String> v = new Vector<>();
        int i = 0;
        // Reads name0, name1, ... and stops at the first absent index; e.g. col0="a", col1="" and
        // col2 absent give ["a", null] unless zero-length values are allowed.
        while ((s = get(name + (i++), null)) != null) {
            if (!allowZeroLengthValues && s.length() <= 0) {
                v.add(null);
            } else {
                v.add(s);
            }
        }
        return v;
    }

    public Map<String,String> getRawMap(String name) {
        Map<String, String> map = new LinkedHashMap<>();
        String s;
        String k;
        int i = 0;
        // k keeps the key just read, so map entries are keyed by the full numbered key and kept in
        // index order.
        while ((s = get(k =  (name + (i++)), null)) != null) {
            if (!allowZeroLengthValues && s.length() <= 0) {
                continue;
            } else {
                map.put(k, s);
            }
        }
        return map;
    }

    public Map<String,String> getStringMap(String name) {
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        Map<String, String> rawMap = getRawMap(name);
        for (String entry : rawMap.values()) {
            int equalsSignPos = entry.indexOf('=');
            // Entries without '=' or with '=' first (an empty key) are dropped; text after the
            // first '=' is the value, so "a=b=c" maps a to "b=c".
            if ((equalsSignPos > 0) && (entry.length() > equalsSignPos)) {
                String k = entry.substring(0, equalsSignPos);
                String v = entry.substring(equalsSignPos + 1);
                map.put(k, v);
            }
        }
        return map;
    }

    public void putStringMap(String name, Map<String, String> map) {
        // remove existing first
        removeIndexed(name);
        int i = 0;
        for (Map.Entry<String,String> mapping : map.entrySet()) {
            put(name + (i++), mapping.getKey()+"="+mapping.getValue());
        }

    }

    public String[] getStringArray(String name, String[] def) {
        String s = null;
        List<String> v = new ArrayList<>();
        int i = 0;
        while ((s = get(name + (i++), null)) != null) {
            if (!allowZeroLengthValues && s.length() <= 0) {
                v.add(null);
            } else {
                v.add(s);
            }
        }
        // When name0 is absent the caller's def is returned rather than an empty array.
        if (v.size() == 0) {
            return def;
        }
        return v.toArray(new String[0]);
    }

    public Vector<String> getArray(String name, int count) {
        String s = null;
        Vector<String> v = new Vector<>(count);
        for (int i = 0; i < count; i++) {
            s = get(name + i, null);
            // Unlike getArray(name), reads exactly count indices, so absent keys inside that range
            // also become null entries.
            if (!allowZeroLengthValues &&
                    ((s == null) || (s.length() <= 0))) {
                v.add(null);
            } else {
                v.add(s);
            }
        }
        return v;
    }

    public void putArray(String name, List<?> v) {
        int i = 0;
        // Removes the old entries up to the first gap before writing, so a shorter new list leaves
        // no stale tail in that run.
        while (get(name + i, null) != null) {
            remove(name + i);
            i++;
        }
        if (v != null) {
            for (i = 0; i < v.size(); i++) {
                if (v.get(i) != null) {
                    put(name + i, v.get(i).toString());
                } else {
                    // A null element removes its key instead of storing text.
                    remove(name + i);
                }
            }
            // Also removes the key just past the new last index, ending the run for readers that
            // stop at the first gap.
            remove(name + i);
        }
    }

    /**
     * Saves a given table given by a list of columns and the same number of
     * rows in a properties file.
     * @param columnNames
     *    an array of column names to store.
     * @param values
     *    a list of string arrays. Each array contains one complete row.
     */
    public final void putTable(String[] columnNames, List<String[]> values) {
        // Each row must hold at least columnNames.length cells; cell i of every row goes into the
        // numbered list named columnNames[i].
        for (int i = 0; i < columnNames.length; i++) {
            String columnName = columnNames[i];
            ArrayList<String> vlist = new ArrayList<>(values.size());
            for(String[] row : values) {
                vlist.add(row[i]);
            }
            putArray(columnName, vlist);
        }
    }

    /**
     * Loads a table from a properties file. All column data arrays are
     * combined to form a list of cells for the rows with columns specified
     * by columnNames.
     *
     * @param columnNames
     *    an array of column names that corresponds to the array entry id form:
     *    'columnName[]'.
     * @return
     *    List of String arrays where each array represents on complete row
     *    of the table. The size of the table is the maximum size of all data
     *    columns of the table.
     */
    public List<String[]> getTable(String[] columnNames) {
        List<String[]> v = new ArrayList<>();
        List<List<String>> cols = new ArrayList<>(columnNames.length);
        int max = 0;
        int cur;
        for (String columnName : columnNames) {
            cols.add(getArray(columnName));
            cur = cols.get(cols.size() - 1).size();
            if (cur > max) {
                max = cur;
            }
        }
        // Rows span the longest column and shorter columns are padded with null; columns of 3 and
        // 1 entries give 3 rows, with the second cell null in the last two.
        for (int i = 0; i < max; i++) {
            String[] row = new String[columnNames.length];
            for (int k = 0; k < columnNames.length; k++) {
                if (cols.get(k).size() > i) {
                    row[k] = cols.get(k).get(i);
                } else {
                    row[k] = null;
                }
            }
            v.add(row);
        }
        return v;
    }

    public void putInteger(String key, int value) {
        put(key, "" + value);
    }

    public int getInteger(String key, int def) {
        try {
            // A missing key parses the default's text; a non-numeric stored value also falls back
            // to def.
            return Integer.parseInt(get(key, "" + def));
        } catch (NumberFormatException nfex) {
            return def;
        }
    }

    public void putLong(String key, long value) {
        put(key, "" + value);
    }

    public long getLong(String key, long def) {
        try {
            return Long.parseLong(get(key, "" + def));
        } catch (NumberFormatException nfex) {
            return def;
        }
    }

    public void putBoolean(String key, boolean value) {
        put(key, "" + value);
    }

    public boolean getBoolean(String key, boolean def) {
        // Unlike getInteger, a stored value other than "true" (ignoring case) yields false, not
        // def.
        return Boolean.parseBoolean(get(key, "" + def));
    }

    public void putEnumeration(String name, Enumeration elements) {
        int i = 0;
        for (; elements.hasMoreElements(); i++) {
            put(name + i, elements.nextElement().toString());
        }
        // Removing the key after the last element ends the run, so readers stop there.
        remove(name + i);
    }

    public void remove(String key) {
        Object oldValue = properties.remove(key);
        // An event fires even when the key was absent, with both old and new value null.
        if (listeners != null) {
            fireConfigChangedEvent(new UserConfigEvent(this, key, oldValue, null));
        }
    }

    public void removeAll(String name) {
        Enumeration en = properties.propertyNames();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            // A plain prefix test: removeAll("col") removes keys such as "color" as well as
            // "col0".
            if (key.startsWith(name)) {
                remove(key);
            }
        }
    }

    private void removeIndexed(String name) {
        Enumeration en = properties.propertyNames();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            // Only keys that are name followed by digits alone are removed, so "col12" goes but
            // "color" stays.
            if (key.startsWith(name) && key.substring(name.length()).matches("\\d+")) {
                remove(key);
            }
        }
    }

    /**
     * Shares the lock of add/removeChangeListener, so registration changes wait until delivery
     * ends; listeners are called in the order they were added.
     */
    private synchronized void fireConfigChangedEvent(UserConfigEvent evt) {
        if (listeners != null && !disableChangeEvents) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((UserConfigListener) it.next()).configChanged(evt);
            }
        }
    }

    public Color getColor(String name, Color def) {
        String color = get(name, null);
        if (color != null) {
            // Stored text is the ARGB int from getRGB and the true flag keeps alpha, e.g. opaque
            // red is stored as -65536. Non-numeric text throws NumberFormatException.
            return new Color(Integer.parseInt(color), true);
        }
        return def;
    }

    public void putColor(String name, Color color) {
        if (color != null) {
            putInteger(name, color.getRGB());
        } else {
            // A null color clears the key instead of storing a value.
            remove(name);
        }
    }
}

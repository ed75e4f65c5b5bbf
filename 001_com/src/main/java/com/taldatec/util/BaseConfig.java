/*
 * Stores string settings in the inherited properties store and builds typed, list, map and table
 * views on top of it by numbering keys. A list under "col" is stored as col0, col1 and so on, and
 * is read until the first missing index. Tables are stored as one numbered list per column, and
 * maps as numbered "key=value" strings. Every write goes through put or remove, which build a
 * UserConfigEvent for the registered listeners.
 */
package com.taldatec.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BaseConfig extends ConfigFile {
    protected transient boolean allowZeroLengthValues = false;
    private transient List listeners;
    private transient boolean disableChangeEvents = false;

    public BaseConfig(boolean init) {
        super(init);
    }

    public void setConfigName(String name) {
        super.setConfigFile(""+System.getProperty("user.home")+System.getProperty("file.separator")+name);
    }

    public synchronized void addChangeListener(UserConfigListener listener) {
        if (listeners == null) listeners = new ArrayList(2);
        listeners.add(listener);
    }

    public synchronized boolean removeChangeListener(UserConfigListener listener) {
        if (listeners != null) return listeners.remove(listener);
        return false;
    }

    public void setDisableChangeEvents(boolean disableChangeEvents) {
        this.disableChangeEvents = disableChangeEvents;
    }

    public void put(String key, String value) {
        Object oldValue = properties.remove(key);
        if (value != null) {
            properties.put(key, value);
        }
        // Fires only on a real change: a new value that differs from the old one, or the deletion
        // of an existing key. Writing the same string again stays silent.
        if ((listeners != null) && (((value != null) &&
                (!value.equals(oldValue))) ||
                ((oldValue != null) && (value == null)))) {
            fireConfigChangedEvent(new UserConfigEvent(this, key,
                    oldValue, value));
        }
    }

    public String get(String key, String def) {
        return properties.getProperty(key, def);
    }

    public Vector<String> getArray(String key) {
        Vector<String> values = new Vector<String>();
        int i=0;
        String value;
        // Reads key0, key1 and so on, and stops at the first missing index, so a gap hides every
        // later entry. For example, col0="x", col1="" and no col2 give ["x", null].
        while ((value = get(key+(i++), null)) != null) {
            if (!allowZeroLengthValues && value.length() <= 0) {
                values.add(null);
            }
            else {
                values.add(value);
            }
        }
        return values;
    }

    public Map<String, String> getRawMap(String key) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        int i=0;
        String k;
        String value;
        while ((value = get(k = key+(i++), null)) != null) {
            // Empty values are skipped here, but the loop goes on. The map keys are the full
            // numbered keys, such as "col0", in index order.
            if (allowZeroLengthValues || value.length() > 0) {
                map.put(k, value);
            }
        }
        return map;
    }

    public Map<String, String> getStringMap(String key) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        Map<String, String> rawMap = getRawMap(key);
        for (String entry : rawMap.values()) {
            int equalsSignPos = entry.indexOf('=');
            // Splits at the first '=' only and drops entries whose '=' is missing or leading. For
            // example, "a=b=c" gives a -> "b=c", "a=" gives a -> "", and "=x" is dropped.
            if ((equalsSignPos > 0) && (entry.length() > equalsSignPos)) {
                String mapKey = entry.substring(0, equalsSignPos);
                String mapValue = entry.substring(equalsSignPos + 1);
                map.put(mapKey, mapValue);
            }
        }
        return map;
    }

    public void putStringMap(String key, Map<String, String> map) {
        // Clears every key that starts with the prefix, so "map" would also remove "mapping0". A
        // map key containing '=' reads back split at its first '='.
        removeAll(key);
        int i = 0;
        for (Map.Entry<String, String> mapping : map.entrySet()) {
            put(key + (i++), mapping.getKey() + "=" + mapping.getValue());
        }
    }

    public String[] getStringArray(String key, String[] def) {
        String value = null;
        List<String> vlist = new ArrayList<String>();
        int i=0;
        while ((value = get(key+(i++), null)) != null) {
            if (!allowZeroLengthValues && value.length() <= 0) {
                vlist.add(null);
            }
            else {
                vlist.add(value);
            }
        }
        if (vlist.size() == 0) {
            return def;
        }
        return vlist.toArray(new String[]{});
    }

    public Vector<String> getArray(String key, int size) {
        String value = null;
        Vector<String> values = new Vector<String>(size);
        for (int i=0; i<size; i++) {
            value = get(key+(i), null);
            // Always yields exactly size elements, with missing keys read as null.
            if (!allowZeroLengthValues && (value == null || value.length() <= 0))  {
                values.add(null);
            }
            else {
                values.add(value);
            }
        }
        return values;
    }

    public void putArray(String key, List<?> items) {
        int i = 0;
        while (get(key + i, null) != null) {
            remove(key + i);
            i++;
        }
        if (items != null) {
            for (i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    put(key + i, items.get(i).toString());
                }
                else {
                    // A null item leaves a gap, so getArray(key) stops there. Items [a, null, c]
                    // store key0=a and key2=c but read back as [a].
                    remove(key+i);
                }
            }
            remove(key+i);
        }
    }

    public final void putTable(String[] keys, List<String[]> values) {
        for (int i=0; i<keys.length; i++) {
            String key = keys[i];
            ArrayList<String> vlist = new ArrayList<String>(values.size());
            for (String[] row : values) {
                vlist.add(row[i]);
            }
            putArray(key, vlist);
        }
    }

    public List<String[]> getTable(String[] keys) {
        List<String[]> rows = new ArrayList<String[]>();
        List<List<String>> cols = new ArrayList<List<String>>(keys.length);
        int max = 0;
        for (String key : keys) {
            cols.add(getArray(key));
            int curSize = cols.get(cols.size()-1).size();
            if (curSize > max) {
                max = curSize;
            }
        }
        // The row count is the longest column, and shorter columns leave null cells. Column sizes
        // 3 and 1 give 3 rows, with a null second cell in the last two.
        for (int i=0; i<max; i++) {
            String[] row = new String[keys.length];
            for (int col=0; col< keys.length; col++) {
                if (cols.get(col).size() > i) {
                    row[col] = cols.get(col).get(i);
                }
            }
            rows.add(row);
        }
        return rows;
    }

    public void putInteger(String key, int value) {
        put(key, ""+value);
    }

    public int getInteger(String key, int defValue) {
        try {
            // The default is passed as a string, so a missing key parses back to defValue. A
            // stored value that is not a number also falls back to it.
            return Integer.parseInt(get(key, ""+defValue));
        }
        catch (NumberFormatException nfex) {
            // ignore and return default value
        }
        return defValue;
    }

    public void putLong(String key, long value) {
        put(key, ""+value);
    }

    public long getLong(String key, long defValue) {
        try {
            return Long.parseLong(get(key, ""+defValue));
        }
        catch (NumberFormatException nfex) {
            // ignore and return default value
        }
        return defValue;
    }

    public void putBoolean(String key, boolean value) {
        put(key, ""+value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Only a case-insensitive "true" reads as true, so a stored "yes" returns false even when
        // defValue is true.
        return Boolean.parseBoolean(get(key, ""+defValue));
    }

    public void putEnumeration(String key, Enumeration elements) {
        int i=0;
        while (elements.hasMoreElements()) {
            put(key+(i++), elements.nextElement().toString());
        }
        // Old entries are not cleared first, and removing the next index ends the run. Writing 2
        // elements over 5 leaves key3 and key4 stored but unreachable by getArray.
        remove(key+i);
    }

    public void remove(String key) {
        Object oldValue = properties.remove(key);
        // Unlike put, this fires even if the key was absent.
        if (listeners != null)
            fireConfigChangedEvent(new UserConfigEvent(this, key,
                    oldValue, null));
    }

    public void removeAll(String keyPrefix) {
        Enumeration names = properties.propertyNames();
        while (names.hasMoreElements()) {
            String key = (String) names.nextElement();
            if (key.startsWith(keyPrefix)) {
                remove(key);
            }
        }
    }

    private synchronized void fireConfigChangedEvent(UserConfigEvent event) {
        // Shares the lock used to add and remove listeners, and calls the listeners in
        // registration order.
        if ((listeners != null) && (!disableChangeEvents)) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                UserConfigListener l = (UserConfigListener) it.next();
                l.configChanged(event);
            }
        }
    }
}

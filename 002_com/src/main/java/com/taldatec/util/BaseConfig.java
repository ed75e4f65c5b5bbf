package com.taldatec.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This is the base implementation of all config classes.
 */

public class BaseConfig extends ConfigFile {

    /**
     * When false, getArray and getStringArray store an empty value as a null slot instead of the
     * empty string.
     */
    protected transient boolean allowZeroLengthValues = false;
    /**
     * Created lazily on the first listener; while it is null, put and remove skip building events.
     */
    private transient List changeListeners;
    private transient boolean changeEventsDisabled = false;

    /**
     * Constructs a BaseConfig.
     * @param init passed on to the {@link ConfigFile} constructor.
     */
    public BaseConfig(boolean init) {
       super(init);
    }
    /**
     * Sets the name for this config in the users home directory.
     * @param name the name of the config file. The file is stored in the
     *  user's home directory.
     */
    public void setConfigName(String name) {
      super.setConfigFile(System.getProperty("user.home")+
			  System.getProperty("file.separator")+name);
    }
    /**
     * Adds a change listener to this config that gets notified when config
     * data changes.
     * @param l the ChangeListener
     */
    public synchronized void addChangeListener(UserConfigListener l) {
       if (changeListeners == null) {
	  changeListeners = new ArrayList(2);
       }
       changeListeners.add(l);
    }
    /**
     * Removes an change listener from this config.
     * @param l the listener to remove.
     * @return <CODE>true</CODE> if the listener has been removed, otherwise
     *  <CODE>false</CODE>.
     */
    public synchronized boolean removeChangeListener(UserConfigListener l) {
       if (changeListeners != null) {
	  return changeListeners.remove(l);
       }
       return false;
    }
    /**
     * Disables change event firing (batch mode).
     * @param disableChangeEvents if <code>false</code> changeEvents are fired.
     */
    public void setDisableChangeEvents(boolean disableChangeEvents) {
       this.changeEventsDisabled = disableChangeEvents;
    }
    /**
     * Replaces or adds a property value with the given key to the property set.
     * @param key the value is accessed (get) or replaced (put) using this key.
     * @param s the new value for the key specified in <code>key</code> or
     *  <code>null</code> if you like to remove a property value.
     */
    public void put(String key, String s) {
       // The old value is removed first so that a null new value simply leaves the key absent.
       Object oldValue = properties.remove(key);
       if (s != null) {
	  properties.put(key, s);
       }
       // An event fires only when the value really changes: a new differing value, or a removal of
       // an existing one. Putting an equal value is silent.
       if ((changeListeners != null) &&
	   (
	    ((s != null) && !s.equals(oldValue)) ||
	    ((oldValue != null) && (s == null))
	    )
	   ) {
	  fireChangeEvent(new UserConfigEvent(this, key, oldValue, s));
       }
    }
    /**
     * Gets a property value for a the given key.
     * @param key the key to look for.
     * @param def the default value. Returned if the given key does not exist
     *  in the property set.
     */
    public String get(String key, String def) {
       return properties.getProperty(key, def);
    }


    /**
     * Get an array of values. The elements of the vector are of type String.
     * @param key the key to look for.
     * @return a Vector, containing all properties with key <code>key+0</code>,
     *  <code>key+1</code>, ... The indices are incremented until no values are
     *  found anymore.
     */
    public Vector getArray(String key) {
       // Reads key0, key1, ... until the first missing index, so a gap ends the array. With key0
       // and key2 set, only one element is returned.
       String s=null;
       Vector v = new Vector();
       int i=0;
       // The index is post-incremented inside the condition, so each loop pass reads the next key.
       while ((s=get(key+i++,null)) != null) {
          if ((allowZeroLengthValues) || (s.length()>0)) {
             v.add(s);
          }
          else {
             v.add(null);
          }
       }
       return v;
    }

    /**
     * Same walk as getArray(String), but returns def when key0 is missing rather than an empty
     * array.
     */
    public String[] getStringArray(String key, String[] def) {
        String s=null;
        List<String> v = new ArrayList<String>();
        int i=0;
        while ((s=get(key+i++,null)) != null) {
            if ((allowZeroLengthValues) || (s.length()>0)) {
                v.add(s);
            }
            else {
                v.add(null);
            }
        }
        // An array holding only null slots (empty values) is still returned, not def, because its
        // size is above zero.
        if (v.size() == 0) {
            return def;
        }
        else {
            return (String[])v.toArray(new String[v.size()]);
        }
    }

    /**
     * Get an array of element if size elements. Slots that are not read due to
     * key fragments (key+[0,1,2,3...]) will be <code>null</code>.
     * @param key the key to look for.
     * @param size an int value indicating the maximum number of elements in the
     * returned vector.
     * @return a Vector, containing all properties with key <code>key+0</code>,
     * <code>key+1</code>, ... <code>key+size-1</code>.
     */
    public Vector getArray(String key, int size) {
       // Always returns exactly size elements; missing or disallowed empty values become null, and
       // gaps do not stop the walk.
       String s=null;
       Vector v = new Vector(size);
       int i = 0;
       while (i < size) {
          if (((s=get(key+i,null)) != null) &&
              ((allowZeroLengthValues) || (s.length()>0))) {
             v.add(s);
          }
          else {
             v.add(null);
          }
          i++;
       }
       return v;
    }
    /**
     * Set an array of values. This method removes all entries of the prefixed
     * key before adding the new elements.
     * <code>put(key + i, v.get(i))</code> for all
     * indices <b>i</b> found in the list.<p>
     * <b>Note:</b> A change notification event will be fired for <u>every</u>
     * element in the vector. So you might want to disable change events during
     * this method call:
     * <pre>
     * // disable change events
     * pref.setDisableChangeEvents(true);
     * // write the config
     * pref.putArray(key,v);
     * // re-enable change events
     * pref.setDisableChangeEvents(false);
     * </pre>
     * @param key the key to look for.
     * @param v the Vector to store.
     */
    public void putArray(String key, List v) {
       int i=0;
       // Old entries are cleared up to the first gap, so entries after a gap in the old array are
       // left in place.
       while (get(key+i,null) != null) {
          remove(key+i);
          i++;
       }
       // A null list only clears the array, leaving it empty.
       if (v == null) return;
       for (i=0; i<v.size(); i++) {
          if (v.get(i) != null) {
	     put(key+i, v.get(i).toString());
	  }
	  else {
	     // A null element leaves a gap, so getArray(key) will later stop reading at this index.
	     remove(key+i);
	  }
       }
       // Removes the entry just past the last element so readers that stop at the first missing
       // key see the correct length.
       remove(key+i);
    }
    /**
     * Sets an entire table as array of values. This method removes all entries of
     * the prefixed key before adding the new elements. Each value is stored
     * with its column key plus row index, e.g. <code>put(keys[0]+'3', 'test')</code>.
     * @param keys the properties keys as defined in the table.
     * @param values a list of rows. Each row has to have at least the length
     * of the <code>keys</code> array.
     * @see #getTable
     */
    public final void putTable(String[] keys, List<String[]> values) {
       // Every row must have at least keys.length entries or row[i] throws
       // ArrayIndexOutOfBoundsException.
       for (int i=0; i<keys.length; i++) {
	  String key = keys[i];
          ArrayList vlist = new ArrayList(values.size());
          for (String[] row : values) {
              vlist.add(row[i]);
          }
	  putArray(key, vlist);
       }
    }
    /**
     * Gets an entire table as an array of value arrays. Each returned row has
     * length of the <code>keys</code> array. Missing values will be <code>null</code>.
     * At least one row will be returned if <em>any</em> config entry exists for
     * at least one column.
     * @param keys the property keys as defined in the table.
     * @see #putTable
     * @return a list of rows. The number of rows is the largest number of
     * elements found for any column.
     */
    public List<String[]> getTable(String[] keys) {
       // Columns may differ in length; shorter columns leave null cells in the trailing rows. With
       // two columns of lengths 3 and 1, three rows are built and column two is null in rows 1 and
       // 2.
       List<String[]> v = new ArrayList<String[]>();
       List<List> cols = new ArrayList<List>(keys.length);
       int max = 0;
       for (int k=0;k<keys.length;k++) {
          cols.add(getArray(keys[k]));
          int cur = cols.get(cols.size()-1).size();
          if (cur > max) {
             max = cur;
          }
       }
       for (int i=0; i<max; i++) {
          String[] row = new String[keys.length];
	  for (int k=0;k<keys.length;k++) {
	     if (cols.get(k).size() > i) {
                 row[k] = (String)cols.get(k).get(i);
             }
	  }
          v.add(row);
       }
       return v;
    }
    /**
     * Puts an integer value. The internal storage is
     * <code>put(key,""+value)</code>.
     */
    public void putInteger(String key, int value) {
       put(key, ""+value);
    }
    /**
     * Gets an integer value. The internal storage is
     * <code>Integer.parseInt(get(key))</code>.
     */
    public int getInteger(String key, int defValue) {
       try {
          // The default is passed as its string form so a missing key parses back to defValue;
          // only an unparsable stored value reaches the catch.
          return Integer.parseInt(get(key,""+defValue));
       }
       catch (NumberFormatException nfex) {}
       return defValue;
    }

    /**
     * Puts a long value. The internal storage is
     * <code>put(key,""+value)</code>.
     */
    public void putLong(String key, long value) {
       put(key, ""+value);
    }
    /**
     * Gets a long value. The internal storage is
     * <code>Long.parseLong(get(key))</code>.
     */
    public long getLong(String key, long defValue) {
       try {
          return Long.parseLong(get(key,""+defValue));
       }
       catch (NumberFormatException nfex) {}
       return defValue;
    }

    /**
     * Puts a boolean value. The internal storage is
     * <code>put(key,""+value)</code>.
     */
    public void putBoolean(String key, boolean value) {
       put(key, ""+value);
    }
    /**
     * Gets a boolean value. The internal storage is
     * <code>Boolean.valueOf(get(key))</code>.
     */
    public boolean getBoolean(String key, boolean defValue) {
       // Any stored text other than "true" (case ignored) reads as false, not as the default.
       return Boolean.valueOf(get(key,""+defValue)).booleanValue();
    }
    /**
     * Stores the Elements of an Enumeration in array form. The {@link
     * Enumeration} is stored such that get(key+i) contains the ith
     * element of the Enumeration.
     */
    public void putEnumeration(String key, Enumeration e) {
       int i=0;
       while (e.hasMoreElements()) {
           // Each element is stored via toString, so a null element throws NullPointerException.
           put(key+i, e.nextElement().toString());
	   i++;
       }
       // terminate array with NULL entry
       remove(key+i);
    }
    /**
     * Removes a value from the properties.
     * @param key the key to remove.
     */
    public void remove(String key) {
       // A listener event is fired even if the key was absent, with a null old value.
       Object oldValue = properties.remove(key);
       if (changeListeners != null) {
          fireChangeEvent(new UserConfigEvent(this, key, oldValue, null));
       }
    }
    /**
     * Removes all values with the specified key prefix.
     * @param keyPrefix the key prefix to check all keys against. All keys with
     * this prefix will be removed.
     */
    public void removeAll(String keyPrefix) {
       // Each match goes through remove so listeners are told about every key.
       Enumeration en = properties.propertyNames();
       while (en.hasMoreElements()) {
	  String key = (String)en.nextElement();
	  if (key.startsWith(keyPrefix)) {
             remove(key);
	  }
       }
    }
    /**
     * Informs every listener about the changed property.
     */
    private synchronized void fireChangeEvent(UserConfigEvent event) {
       // While change events are disabled, events are dropped rather than queued, so listeners
       // miss batch changes entirely.
       if ((changeListeners != null) && !changeEventsDisabled) {
	  Iterator it = changeListeners.iterator();
	  while (it.hasNext()) {
	     ((UserConfigListener)it.next()).configChanged(event);
	  }
       }
    }
}

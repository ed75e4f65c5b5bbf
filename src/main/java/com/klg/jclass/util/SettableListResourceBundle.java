package com.klg.jclass.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * 
 * This class assumes that the keys and values are string.  I.e. it does not respect the non-string
 * objects that can be stored into a ResourceBundle. 
 * 1. Addition of strings key-value combinations.
 * 2. Addition of ResourceBundles with String key-value pairs.
 * 3. This is a ListResourceBundle.
 *
 */
public class SettableListResourceBundle extends ListResourceBundle 
{
    /**
     * Cached result of getContents, rebuilt only when regen is set.
     */
    protected Object[][] contents = null;
    protected Hashtable<String, String> properties = new Hashtable<String, String>();
    
    /**
     * Every mutator sets this flag; getContents clears it after rebuilding.
     */
    protected boolean regen = true;
    
    /**
     * Creates an empty resource bundle.
     */
    public SettableListResourceBundle ()
    {
    }
    
    /**
     * Constructor.
     * @param bundle Takes in a resource bundle that is put into the contents.
     */
    public SettableListResourceBundle (ResourceBundle bundle)
    {
	add(bundle);
    }
    
    /**
     * Adds the content of this resource bundle to this resource bundle.
     * @param bundle The resource bundle whose contents are to be put into this resource bundle.
     */
    public void add (ResourceBundle bundle)
    {
	if (bundle == null)
	{
	    return;
	}
	for (Enumeration keys=bundle.getKeys(); keys.hasMoreElements();)
	{
	    String key = (String)keys.nextElement();
	    // getString throws ClassCastException if the source bundle holds a non-String value for a
	    // key.
	    String prop = bundle.getString(key);
	    
	    if ((key != null) && (prop != null))
	    {
		// A key that is already present is overwritten by the later value.
		properties.put(key, prop);
	    }
	}
	
	regen = true;
    }
    
    /**
     * Adds a property to this resource bundle.  These are all string key value pairs.
     * @param key The key or property
     * @param value The value or property
     */
    public void add (String key, String value)
    {
	// Hashtable throws NullPointerException for a null key or value.
	properties.put(key, value);
	regen = true;
    }
    
    /**
     * Remove the property at the given key.
     * @param key The key
     */
    public void remove (String key)
    {
	properties.remove(key);
	regen = true;
    }
    
    /**
     * Remove all from this ResourceBundle, clear the ResourceBundle.
     */
    public void removeAll ()
    {
	properties.clear();
	regen = true;
    }
    
    /**
     * Populates the ResourceBundle with string properties in a map.
     * @param map The map of strings to strings
     */
    public void addAll (Map<String, String> map)
    {
	if (map == null)
	{
	    return;
	}
	
	properties.putAll(map);
	regen = true;
    }
    
    /**
     * Populates the ResourceBundle with string key-value pairs.
     * @param obj Two-dimensional array of objects, really only strings.
     */
    public void addContents (Object[][] obj)
    {
	if (obj == null)
	{
	    return;
	}
	
	for (int i=0; i<obj.length; i++)
	{
	    // Rows with fewer than two entries are skipped, and columns after the second are ignored.
	    // Keys and values are stored as their toString().
	    if ((obj[i] != null) && (obj[i].length >= 2))
	    {
		Object key = obj[i][0];
		Object value = obj[i][1];
		
		if ((key != null) && (value != null))
		{
		    properties.put(key.toString(), value.toString());
		}
	    }
	}
	
	regen = true;
    }
    
    /**
     * Same as addContents.
     */
    public void addArray (String[][] obj)
    {
	addContents(obj);
    }
    
    /**
     * Returns the object array that is the contents of this ResourceBundle.
     * @return The object[][], actually String[][] array containing the contents of this ResurceBundle.
     */
    public Object[][] getContents ()
    {
	if (regen)
	{
	    // Row order follows the Hashtable enumeration, not the order of insertion.
	    contents = new String[properties.size()][2];
	    int i = 0;
	    
	    for (Enumeration enumeration = properties.keys(); enumeration.hasMoreElements();)
	    {
		String key = (String)enumeration.nextElement();
		
		contents[i][0] = key;
		contents[i][1] = properties.get(key);
		
		i++;
	    }
	    
	    regen = false;
	}
	// ListResourceBundle builds its lookup table from getContents once, on the first lookup. add
	// and remove calls made after that change this array but not the results of getString.
	return contents;
    }
    
    /**
     * Returns a string ignoring the case of the key.
     */
    public String getStringIgnoreCase (String key)
    {
	// getKeys also includes parent keys. The first case-insensitive match in enumeration order
	// wins, and null means no match.
	Enumeration enumeration = getKeys();
	
	while (enumeration.hasMoreElements())
	{
	    String enumerationKey = (String)enumeration.nextElement();
	    
	    if ((enumerationKey != null) && enumerationKey.equalsIgnoreCase(key))
	    {
		return getString(enumerationKey);
	    }
	}
	
	return null;
    }
    
}

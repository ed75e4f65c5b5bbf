package com.klg.jclass.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

/** 
 *  ServerResourceBundle is intended to be a ResourceBundle usable in the applet environment.
 */
public class ServerResourceBundle extends ResourceBundle implements Serializable {
  private HashMap<String,Object> resourceMap = null;
  
  /**
   * Instantiate this class with a map of keys and values.
   * @param map Map of keys and values.
   */
  public ServerResourceBundle (Map<String, ? extends Object> map) {
    // Copies the map, so later changes to the caller's map are not seen.
    resourceMap = new HashMap<String,Object>(map);
  }

  /**
   * Return an object for the associated key.
   * @param key The key.
   * @return The object for the key, or null if the key is not found.
   */
  @Override
protected Object handleGetObject (String key)
  {
    // Returning null makes ResourceBundle try the parent bundle, and throw
    // MissingResourceException if no bundle has the key.
    return resourceMap.get(key);
  }

  /**
   * Return an enumerator for this ResourceBundle.
   * @return The enumerator.
   */
  @Override
public Enumeration<String> getKeys ()
  {
    // Lists only this bundle's own keys, not those of a parent.
    return new Enumeration<String>() {
	// Enumerator is for the keys.
	Iterator<String> it = resourceMap.keySet().iterator();
	
	// Tell if there are more elements.
	public boolean hasMoreElements () {
	  return it.hasNext();
	}
	
	// Get the next element.
	public String nextElement () {
	  return it.next();
	}
      };
  }
}

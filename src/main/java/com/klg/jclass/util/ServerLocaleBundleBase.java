package com.klg.jclass.util;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * This is a static base class that provides static access to getBundle methods without having to 
 * instantiate an object.  The first method of getBundle accepts a String language and country
 * The second accepts a BundlePath that is passed through to ResourceBundle.getBundle
 * The third accepts a Locale.
 * ServerLocaleBundleBase.getBundle("com.klg.jclass.resources.Graphics", "ru", "RU");
 */
public abstract class ServerLocaleBundleBase {
  /**
   * Two-level cache: bundle base name maps to a table of locale to bundle. Entries are never
   * removed.
   */
  protected static Hashtable<String,Hashtable<Locale, ResourceBundle>> cacheCache = new Hashtable<String,Hashtable<Locale, ResourceBundle>>();

  /**
   * Passes in the bundlePath and new Locale(language,country) to
   * getBundle(bundlePath, locale)
   * @param bundlePath Path of the resources
   * @param language ex: "en"
   * @param country ex: "US"
   * @return The ResourceBundle for new Locale(language,country)
   */
  public static ResourceBundle getBundle(String bundlePath, String language, String country){
    return getBundle(bundlePath, new Locale(language, country));
  }
  /**
   * Passes in the cache, new Locale(language,country), and bundlePath to
   * getBundle(cache, locale, bundlePath)
   * @param cache cache of resourcebundles
   * @param bundlePath Path of the resources
   * @param language ex: "en"
   * @param country ex: "US"
   * @return The ResourceBundle for new Locale(language,country)
   */
  public static ResourceBundle getBundle(Hashtable<Locale, ResourceBundle> cache, String bundlePath, String language, String country){
    // Note the argument order of the target overload: cache, then locale, then path.
    return getBundle(cache, new Locale(language, country), bundlePath);
  }
  /**
   * Checks the cache for the result.  If it exists it returns it.  If not
   * it calls ResourceBundle.getBundle(bundlePath, locale) and puts the bundle into the cache.
   * @param bundlePath Path to the resources
   * @param locale Locale to get the resources for
   * @return The ResourceBundle for the Locale as specified by the bundlePath, or the 
   * DefaultLocaleBundle if a more specific match is not found.
   */
  public static ResourceBundle getBundle(String bundlePath, Locale locale){
    return getBundle(getCache(bundlePath), locale, bundlePath);
  }
  /**
   * Checks the cache for the result.  If it exists it returns it.  If not
   * it calls ResourceBundle.getBundle(bundlePath, locale) and puts the bundle into the cache.
   * @param cache cache of resourcebundles
   * @param locale Locale to get the resources for
   * @param bundlePath Path to the resources
   * @return The ResourceBundle for the Locale as specified by the bundlePath, or the 
   * DefaultLocaleBundle if a more specific match is not found.
   */
  public static ResourceBundle getBundle(Hashtable<Locale, ResourceBundle> cache, Locale locale, String bundlePath){
    // The key is the requested locale, not the locale of the bundle found. A request that falls
    // back to a more general bundle still gets its own entry.
    if (cache.containsKey(locale)){
      return cache.get(locale);
    } else {
      // ResourceBundle.getBundle throws MissingResourceException when no bundle is found, and then
      // nothing is cached.
      ResourceBundle bundle = ResourceBundle.getBundle(bundlePath, locale);
      cache.put(locale, bundle);
      return bundle;
    }
  }
  
  /**
   * Returns the cache for the given baseName.
   */
  public static Hashtable<Locale, ResourceBundle> getCache(String baseName){
    // Creates and registers an empty cache the first time a base name is seen.
    if (cacheCache.containsKey(baseName)){
      return cacheCache.get(baseName);
    } else {
      Hashtable<Locale, ResourceBundle> cache = new Hashtable();
      cacheCache.put(baseName, cache);
      return cache;
    }
  }
}

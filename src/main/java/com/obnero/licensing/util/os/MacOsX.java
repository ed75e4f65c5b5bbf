/*
 * Recognizes Mac OS at major version 10 or higher and opens URLs by calling a static
 * openURL(String) method found by reflection. The constructor installs the browser strategy, and
 * the method is looked up on the first displayURL call and then cached in a static field shared by
 * every instance. If the lookup fails, the field stays null, so each later call retries the lookup
 * and returns false until it succeeds.
 */
package com.obnero.licensing.util.os;

import com.obnero.licensing.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MacOsX extends Unix {

  private static final Logger logger = Logger.getLogger();
  /** This OS's name, which is macosx */
  public static final String OS_NAME = "macosx";

  /**
   * Null until a lookup succeeds; once set, it is reused by all later displayURL calls.
   */
  private static Method openURL;

  protected MacOsX () {
    setBrowserLaunchStrategy(getDefaultBrowserLaunchStrategy());
  }

  public String getName() {
    return OS_NAME;
  }

  static Class stringClass;   //cache for the String class used in the reflective lookup
  private BrowserLaunchStrategy getDefaultBrowserLaunchStrategy() {
    return new BrowserLaunchStrategy() {
      public boolean displayURL(String url) {
    	// Any of the four caught lookup failures leaves openURL null, which falls through to the
    	// false return below.
    	if (openURL == null) {
          try {
            openURL = Class.forName("com.apple.mrj.MRJFileUtils")
            .getDeclaredMethod("openURL", new Class[] {stringClass == null ? (stringClass = MacOsX.classForName("java.lang.String")) : stringClass});
          }
          catch (ExceptionInInitializerError e) {
            logger.debug(this, "Ignoring error, just checking for the class", e);
          }
          catch (ClassNotFoundException e) {
            logger.debug(this, "Ignoring error, just checking for the class", e);
          }
          catch (NoSuchMethodException e) { 
              logger.debug(this, "Ignoring error, just checking for the class", e);
          }
          catch (SecurityException e) { //can occur if the underlying security policy doesn't permit getDeclaredMethod
            logger.debug(this, "Ignoring error, just checking for the class", e);
          }
    	}
        
        if (openURL != null) {
          try {
            // The receiver is null because openURL is invoked as a static method; the URL is
            // passed as its single String argument.
            openURL.invoke(null, url);
          }
          catch (IllegalAccessException e) {
            logger.debug(this, "Ignoring error, can't diplay URL with this Method", e);
            return false;
          }
          catch (IllegalArgumentException e) {
            logger.debug(this, "Ignoring error, can't diplay URL with this Method", e);
            return false;
          }
          catch (InvocationTargetException e) {
            logger.debug(this, "Ignoring error, can't diplay URL with this Method", e);
            return false;
          }
        }
        else {
          return false;
        }
        
        // Reached only when the invocation finished without one of the three caught exceptions.
        return true;
      }
    };
  }

  protected boolean matches(String osName, String osVersion) {
    if ( osName.indexOf("mac") != -1) {
      // ok, mac is in the name, check version number to see if 10 or higher
      int nversion = Integer.MIN_VALUE;
      try {
        
        // A version with no '.' makes indexOf return -1, so the whole string is parsed instead.
        int dot = osVersion.indexOf('.');
        // For "10.4", dot is 2 and "10" parses to 10, so this matches; "9.2" gives 9 and is
        // rejected.
        nversion = Integer.parseInt(dot == -1 ? osVersion : osVersion.substring(0,dot));
        if (nversion < 10) return false;
        return true;
      } catch (NumberFormatException nfe) {
        // not a version I know about
        logger.debug(this, "Ignoring invalid version number " + osVersion, nfe);
        return false;
      }

    }
    else return false;
   }



  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, which the catch blocks in
   * displayURL do not catch.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

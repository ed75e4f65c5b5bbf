package com.klg.jclass.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * 
 * This class provides a means for externalizing strings from a
 * Java component, so they can be modified for each supported locale without recompiling.
 * If the resource bundle cannot be loaded, the strings are read from a properties
 * resource found on the class path.
 * 
 */
public class LocaleBundle implements LocaleHandler, Serializable {
    
    private ResourceBundle bundle = null;
        
    /**
	 * Create a new LocaleBundle object based on the locale and the bundle name.
	 * @param bundleName base name of a resource bundle or of a properties resource containing locale strings.
	 * @param aLocale locale that dictates which set of resource strings will be returned.
	 */
    public LocaleBundle(String bundleName, Locale aLocale) {
        // A null locale means the JVM default locale.
        if (aLocale == null) {
            aLocale = Locale.getDefault();
        }

        try {
            // If the standard lookup fails, the fallback below searches relative to this class for
            // locale, then language, then base properties files, most specific first.
            bundle = ResourceBundle.getBundle(bundleName, aLocale);
        } catch (Exception ex) {
            String resourceString = bundleName + "_" + aLocale.toString() + ".properties";
            InputStream is = this.getClass().getResourceAsStream(resourceString);

            if (is == null) {
                resourceString = bundleName + "_" + aLocale.getLanguage() + ".properties";
                is = this.getClass().getResourceAsStream(resourceString);

                if (is == null) {
                    resourceString = bundleName + ".properties";
                    is = this.getClass().getResourceAsStream(resourceString);
                }
            }
            if (is == null) {
                // Thrown only when none of the three properties resources exists.
                throw new IllegalArgumentException("Cannot create resource bundle from path: " + bundleName);
            }
            try {
                bundle = new PropertyResourceBundle(is);
            } catch (Exception ex2) {
                // A parse failure leaves bundle null, so string() then returns the keys
                // themselves.
                ex2.printStackTrace();
            }
            try {
                is.close();
            }
            catch (IOException ex2) {
            }
        }
    }

    /**
	 * Create a new LocaleBundle object based on a map of strings.
	 * @param theStrings map of string values.
	 */
    public LocaleBundle(Map<String,? extends Object> theStrings) {
        bundle = new ServerResourceBundle(theStrings);
    }
    
    /**
	 * Create a new LocaleBundle object based on a resource bundle.
	 * @param newBundle a ResourceBundle. 
	 */
    
    public LocaleBundle(ResourceBundle newBundle) {
        bundle = newBundle;
    }

    /**
     returns a locale string.
	 * @param theKey a string key.
	 * @return the a string value based on locale. 
	 */
    
    public String string(String theKey) {
        if (bundle != null) {
            // Throws MissingResourceException for an unknown key; only a null bundle falls back to
            // returning the key.
            return bundle.getString(theKey);
        }
        //Return the key when no bundle is available.
        return theKey;
    }
    
  
    /**
     returns the underlying resource bundle.
	 * @return the resource bundle. 
	 */
    public ResourceBundle getBundle() {
        return bundle;
    }

    /**
     * A bundle that is not serializable itself (a standard or properties file bundle) is written as
     * a ServerResourceBundle of the same keys and values, so the stream keeps its form.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        if (bundle == null || bundle instanceof Serializable) {
            fields.put("bundle", bundle);
        } else {
            Map<String, Object> strings = new HashMap<String, Object>();
            for (String key : bundle.keySet()) {
                strings.put(key, bundle.getObject(key));
            }
            fields.put("bundle", new ServerResourceBundle(strings));
        }
        out.writeFields();
    }
}

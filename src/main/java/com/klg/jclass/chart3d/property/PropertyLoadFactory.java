/*
 * Finds and builds a loader for any object by naming convention, walking up the object's class
 * hierarchy. For each class it tries pkg + "." + simple name + "PropertyLoad"; if no such class
 * exists, it moves to the superclass. If the class found is abstract, it tries a format-specific
 * variant in the subDir package, with the access model's type inserted before the suffix. The
 * first loader it can create gets setSource and is returned. A null source, a failed lookup or any
 * exception during creation yields null. load joins the lookup to a loadProperties call.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.property.xml.JCXMLStringAccessor;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

import java.lang.reflect.Modifier;

public class PropertyLoadFactory {

    private final static String pkg
        = "com.klg.jclass.chart3d.property";

    public static String getPackage () {
        return pkg;
    }

    /**
     * Return a property loader for the source object, using an XML string
     * accessor for the subdir and type
     */
    public static PropertyLoadModel makeLoader (Object source) {
        // A null source returns before any accessor is created.
        if (source == null) {
            return null;
        }
        // The XML string accessor supplies only the sub-directory and type used for abstract
        // loaders.
        return makeLoader (source, new JCXMLStringAccessor());
    }
    /**
     * Return a property loader for the source object
     */
    public static PropertyLoadModel makeLoader (Object source,
                                                PropertyAccessModel pa) {
        if (source == null) {
            return null;
        }
        // pa must be non-null, since its sub-directory and type are read here.
        return makeLoader (source, pkg, pa.getSubDirectory(), pa.getType());
    }
    /**
     * Return a property loader for the source object
     */
    public static PropertyLoadModel makeLoader(Object source,
                                               String pkg,
                                               String subDir,
                                               String type) {
        // This pkg parameter shadows the static field, so callers can search a different package.
        if (source == null || pkg == null) {
            return null;
        }

        Class sourceClass = source.getClass ();
        Class loaderClass = null;
        try {
            PropertyLoadModel loader = null;
            while (sourceClass != null && loader == null) {
                String name = sourceClass.getName ();
                // Example: com.klg.jclass.chart3d.ParentFormatter gives "ParentFormatter", and the
                // lookup becomes com.klg.jclass.chart3d.property.ParentFormatterPropertyLoad.
                String baseName = name.substring (name.lastIndexOf (".") + 1);

                // Try base directory
                try {
                    loaderClass = Class.forName (pkg + "." + baseName +
                                                 "PropertyLoad");
                }
                catch (Exception e) {
                    loaderClass = null;
                }
                // When a class has no loader, the search moves to its superclass, up to Object;
                // after Object, sourceClass becomes null, the loop ends and null is returned.
                if (loaderClass == null) {
                    sourceClass = sourceClass.getSuperclass ();
                    continue;
                }
                // Check if class is abstract
                int mod = loaderClass.getModifiers ();
                // An abstract loader cannot be created, so a class named pkg.subDir.BaseName +
                // type + "PropertyLoad" is tried instead.
                if (Modifier.isAbstract (mod)) {
                    loaderClass = null;
                    // Try sub-directory
                    if (subDir != null && type != null) {
                        try {
                            loaderClass =
                                Class.forName (pkg + "." + subDir + "." +
                                               baseName + type +
                                               "PropertyLoad");
                        }
                        catch (Exception e) {
                            loaderClass = null;
                        }
                    }
                    if (loaderClass == null) {
                        // If an abstract loader has no format-specific variant, the search stops
                        // here with null and does not go on to superclasses.
                        return null;
                    }
                }

                // Create instance, set source
                loader = (PropertyLoadModel)loaderClass.newInstance ();
                // newInstance needs an accessible no-argument constructor. Any failure here, or a
                // class that does not implement PropertyLoadModel, is caught below and yields
                // null.
                loader.setSource (source);
            }
            return loader;
        }
        // Unable to create instance
        catch (Exception e) {
        }
        // Every exception from creation or casting ends here, so a caller cannot tell a failure
        // apart from a missing loader.
        return null;
    }

    /**
     * Convenience shortcut to load properties from a source
     */
    public static void load(PropertyAccessModel pa,
                            Object source,
                            String prefix) throws JCIOException {
        if (source == null) {
            return;
        }
        // Always searches the static package, with pa's sub-directory and type; pa must be
        // non-null.
        PropertyLoadModel loader = makeLoader (source, pkg, pa.getSubDirectory(),
                                               pa.getType() );
        // With no loader found, nothing is loaded and no error is reported.
        if (loader != null) {
            loader.loadProperties (pa, prefix);
        }
    }

}

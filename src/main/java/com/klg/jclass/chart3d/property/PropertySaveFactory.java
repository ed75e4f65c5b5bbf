/*
 * Finds and builds a saver for any object by the same hierarchy walk as the loader lookup, using
 * the "PropertySave" suffix. Each saver it makes gets both the object and a default object, which
 * it compares against to decide what to write. save, check and refresh wrap that lookup. They call
 * saveProperties one indentation step deeper, checkProperties, or refreshProperties for savers
 * that support refreshing. tabIncrement is the shared indentation step that savers such as the
 * label saver add when nesting child elements.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertyRefreshModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.property.xml.JCXMLStringPersistor;

import java.lang.reflect.Modifier;

public class PropertySaveFactory {

    private final static String pkg
        = "com.klg.jclass.chart3d.property";
    /**
     * This is public, static and mutable, so changing it shifts the indentation of every element
     * nested through save and the savers that read it.
     */
    public static int tabIncrement = 2;

    public static String getPackage () {
        return pkg;
    }

    /**
     * Return a property saver for the source object
     */
    public static PropertySaveModel makeSaver (Object source,
                                               Object defaultSource) {
        // The default persistor is a JCXMLStringPersistor built with a null argument, used only
        // for its sub-directory and type.
        return makeSaver (source, defaultSource,
                          new JCXMLStringPersistor(null));
    }
    /**
     * Return a property saver for the source object
     */
    public static PropertySaveModel makeSaver (Object source,
                                               Object defaultSource,
                                               PropertyPersistorModel pp) {
        // Unlike the loader lookup, a saver also needs a default object and a non-null persistor;
        // missing any of them yields null.
        if (source == null || defaultSource == null || pp == null) {
            return null;
        }
        return makeSaver (source, defaultSource,
                          pkg, pp.getSubDirectory(), pp.getType());
    }
    /**
     * Return a property saver for the source object
     */
    public static PropertySaveModel makeSaver (Object source,
                                               Object defaultSource,
                                               String pkg,
                                               String subDir,
                                               String type) {
        // This pkg parameter shadows the static field.
        if (source == null || defaultSource == null || pkg == null) {
            return null;
        }

        Class sourceClass = source.getClass ();
        Class saverClass = null;
        try {
            PropertySaveModel saver = null;
            while (sourceClass != null && saver == null) {
                String name = sourceClass.getName ();
                // Example: a JLabel source gives "JLabel", so
                // com.klg.jclass.chart3d.property.JLabelPropertySave is tried first.
                String baseName = name.substring (name.lastIndexOf (".") + 1);

                // Try base directory
                try {
                    saverClass = Class.forName (pkg + "." + baseName +
                                                "PropertySave");
                }
                catch (Exception e) {
                    saverClass = null;
                }
                if (saverClass == null) {
                    // Without a saver for this class the search moves to the superclass; when it
                    // runs past Object, null is returned.
                    sourceClass = sourceClass.getSuperclass ();
                    continue;
                }
                // Check if class is abstract
                int mod = saverClass.getModifiers ();
                // An abstract saver is replaced by pkg.subDir.BaseName + type + "PropertySave"; if
                // that class is not found, the method returns null without searching superclasses.
                if (Modifier.isAbstract (mod)) {
                    saverClass = null;
                    // Try sub-directory
                    if (subDir != null && type != null) {
                        try {
                            saverClass =
                                Class.forName (pkg + "." + subDir + "." +
                                               baseName + type +
                                               "PropertySave");
                        }
                        catch (Exception e) {
                            saverClass = null;
                        }
                    }
                    if (saverClass == null) {
                        return null;
                    }
                }

                // Create instance, set source
                saver = (PropertySaveModel)saverClass.newInstance ();
                saver.setSource (source);
                // Both the source and the default are set before the saver is returned, because
                // checkProperties and saveProperties compare the two.
                saver.setDefault (defaultSource);
            }
            return saver;
        }
        // Unable to create instance
        catch (Exception e) {
        }
        // Any exception from creation or casting yields null, just as a missing saver does.
        return null;
    }

    /**
     * Convenience shortcut to save properties to a source
     */
    public static void save(PropertyPersistorModel pp,
                            Object source,
                            Object defaultSource,
                            String prefix,
                            int indentDepth) throws JCIOException {
        // Only a null source is rejected here; a null default makes makeSaver return null, so
        // nothing is written.
        if (source == null) {
            return;
        }
        PropertySaveModel saver = makeSaver (source,
                                             defaultSource,
                                             pkg, 
                                             pp.getSubDirectory(),
                                             pp.getType ());
        if (saver != null) {
            // The saver starts one step deeper than the given depth; for example, depth 0 becomes
            // 2 with the default tabIncrement.
            saver.saveProperties (pp, prefix, indentDepth + tabIncrement);
        }
    }
    /**
     * Convenience shortcut to check properties to be saved for a source
     */
    public static boolean check(PropertyPersistorModel pp,
                                Object source,
                                Object defaultSource) {
        if (source == null || defaultSource == null) {
            return false;
        }
        PropertySaveModel saver = makeSaver (source,
                                             defaultSource,
                                             pkg, 
                                             pp.getSubDirectory(),
                                             pp.getType ());

        // Returns false when no saver can be built, and otherwise returns the saver's own verdict.
        return (saver != null) && saver.checkProperties (pp);
    }
    /**
     * Convenience shortcut to refresh properties for a source
     */
    public static void refresh(PropertyPersistorModel pp,
                               Object source,
                               Object defaultSource,
                               String includeFiles) {
        if (source == null) {
            return;
        }
        PropertySaveModel saver = makeSaver (source,
                                             defaultSource,
                                             pkg, 
                                             pp.getSubDirectory(),
                                             pp.getType ());

        // Only savers that also implement PropertyRefreshModel are refreshed; any other saver is
        // silently skipped.
        if (saver != null && saver instanceof PropertyRefreshModel) {
            ((PropertyRefreshModel)saver).refreshProperties (pp,
                                                             includeFiles);
        }
    }

}

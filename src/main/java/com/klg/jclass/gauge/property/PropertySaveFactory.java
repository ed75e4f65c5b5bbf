package com.klg.jclass.gauge.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertyRefreshModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.property.html.JCHTMLStringPersistor;

import java.lang.reflect.Modifier;

/**
* The factory class to get the class that saves the properties for a given
* object.
*/

public class PropertySaveFactory {
    /**
     * Root package searched for classes named "<SimpleName>PropertySave". The three-argument
     * makeSaver passes it to the five-argument form.
     */
    private static final String pkg = "com.klg.jclass.gauge.property";
    /** 
     * The tab increment used between nested properties
     */
    public static int tabIncrement = 2;

    /** 
     * Get the package containing all of the property save classes.
     * @return the package name of the property save classes
     */
    public static String getPackage() {
	return pkg;
    }

    /**
     * Make the save object to the default property saving classes.
     * @param source the object for which property saving is needed.
     * @param defaultObj the default object that the source object is compared to when saving.
     * @return the save object or null if no saving class is found.
     */
    public static PropertySaveModel makeSaver(Object source, Object defaultObj) {
	// The HTML string persistor's sub-directory and type decide which typed saver is tried when
	// the matching class is abstract.
	return makeSaver(source, defaultObj, new JCHTMLStringPersistor(null));
    }

    /**
     * Make the save object
     * @param source the object for which property loading is needed.
     * @param defaultObj the default object that the source object is compared to when saving.
     * @param persistor the persistor that will be saved
     * @return the save object or null if no saving class is found.
     */
    public static PropertySaveModel makeSaver(Object source, Object defaultObj, 
					      PropertyPersistorModel persistor) {
	// A null persistor returns null here rather than failing on getSubDirectory below.
	if (source == null || defaultObj == null || persistor == null)
	    return null;
	return makeSaver(source, defaultObj, pkg, 
			 persistor.getSubDirectory(), persistor.getType());
    }

    /**
     * Make the save object
     * @param source the object for which property loading is needed.
     * @param defaultObj the default object that the source object is compared to when saving.
     * @param pkg the package in which to look for the property save object
     * @param subDir the sub-directory of the package in which to look for the property 
     * save object
     * @param type the type of the persistor currently in use
     * @return the save object or null if no saving class is found.
     */
    public static PropertySaveModel makeSaver(Object source, Object defaultObj, 
					      String pkg, String subDir,
					      String type) {
	if (source == null || defaultObj == null || pkg == null)
	    return null;
        // Walks from the class up through its superclasses, so a subclass without its own saver
        // uses the nearest ancestor's.
        Class c = source.getClass();
        PropertySaveModel obj = null;
        while (c != null && obj == null) {
	    String name = c.getName();
	    // Keeps only the simple name. For example, com.klg.jclass.gauge.RadialConstraint gives
	    // com.klg.jclass.gauge.property.RadialConstraintPropertySave.
	    name = name.substring(name.lastIndexOf(".")+1);
	    try {
		String className;
		Class cl;
		// Try getting the class from the given package.
		className = pkg + "." + name + "PropertySave";
		try {
		    cl = Class.forName(className);	    
		} catch (Exception ex) {
		    // Any lookup failure counts as not found, so the search moves on to the superclass.
		    cl = null;
		}
		// If no class found, try again with the superclass.
		if (cl == null) {
		    c = c.getSuperclass();
		    continue;
		}

		// An abstract match can't be instantiated, so the persistor-specific class is tried
		// instead. For example, subDir "xml" and type "XML" give
		// pkg.xml.JCCircularGaugeXMLPropertySave.
		if(java.lang.reflect.Modifier.isAbstract(cl.getModifiers())){
		    cl = null;
		    if (subDir != null && type != null) {
			// Try getting the type-specific class from the 
			// sub-package.
			className = pkg + "." + subDir + "." + name + type + 
			    "PropertySave";
			try {
			    cl = Class.forName(className);	    
			} catch (Exception ex) {
			    cl = null;
			}
		    }
		    // There is no superclass fallback here. An abstract match without a typed class ends
		    // the search with null.
		    if (cl == null)
			return null;
		}

		// The saver needs a no-argument constructor. Any failure here or in setSource or
		// setDefault yields null.
		obj = (PropertySaveModel)cl.newInstance();
	        obj.setSource(source);
	        obj.setDefault(defaultObj);

	    } catch (Exception ex) {
		return null;
	    }
	}
	return obj;
    }

    /**
     * Save the properties of the source object
     * @param persistor the persistor that will be saved
     * @param source the object for which property saving is needed
     * @param defaultObj the default object that the source object is compared to when saving
     * @param prefix the prefix to append to the name of each property
     * @param indent the indentation at which the properties should be saved
     */
    public static void save(PropertyPersistorModel persistor, 
			    Object source, Object defaultObj, String prefix, 
			    int indent) throws JCIOException {
        // defaultObj is not checked here. makeSaver returns null for it, so nothing is written.
        if (source == null)
	    return;

        PropertySaveModel obj = 
	    makeSaver(source, defaultObj, pkg, persistor.getSubDirectory(), 
		      persistor.getType());
        if (obj == null)
	    return;

        // Nested properties go one tabIncrement deeper than the caller's indent, so indent 4
        // becomes 6.
        obj.saveProperties(persistor, prefix, indent+tabIncrement);
    }

    /**
     * check whether the properties of the source object need to be persisted for a given
     * persistor
     * @param persistor the persistor that will be saved
     * @param source the object for which property saving is needed
     * @param defaultObj the default object that the source object is compared to when saving
     * @return true if properties need to be persisted for this persistor; false otherwise
     */
    public static boolean check(PropertyPersistorModel persistor, 
				Object source, Object defaultObj) {

        if (source == null || defaultObj == null)
	    return false;

        PropertySaveModel obj = 
	    makeSaver(source, defaultObj, pkg, persistor.getSubDirectory(), 
		      persistor.getType());
        if (obj == null)
	    return false;

        return obj.checkProperties(persistor);
    }

    /**
     * Refresh a model from the values maintained in a persistor
     * @param persistor the persistor that will be saved
     * @param source the object for which property saving is needed
     * @param defaultObj the default object that the source object is compared to when saving
     * @param prefix the prefix to append to the name of each property
     */
    public static void refresh(PropertyPersistorModel persistor, 
			    Object source, Object defaultObj, String prefix) {
        if (source == null)
	    return;

        PropertySaveModel obj = 
	    makeSaver(source, defaultObj, pkg, persistor.getSubDirectory(), 
		      persistor.getType());
        if (obj == null)
	    return;

	// Only savers that also implement PropertyRefreshModel refresh. Others are skipped without
	// notice.
	if (obj instanceof PropertyRefreshModel)
	    ((PropertyRefreshModel)obj).refreshProperties(persistor, prefix);
    }
}

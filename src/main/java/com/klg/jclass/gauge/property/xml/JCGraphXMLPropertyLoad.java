package com.klg.jclass.gauge.property.xml;

import com.klg.jclass.gauge.property.JCGraphPropertyLoad;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

/**
 * Load XML properties in a JCGraph from a property access model.
 */
public class JCGraphXMLPropertyLoad extends JCGraphPropertyLoad{
    /**
     * load the properties from the property model.
     * The prefix is used to update the name of each property.
     * @param persistor the property access model from which to load properties
     * @param prefix the prefix added to the property name
     */
    public void loadProperties(PropertyAccessModel persistor, String prefix) 
	throws JCIOException {
	// Only delegates to the inherited loader. Unlike the other gauge loaders here, no external
	// code is loaded.
	super.loadProperties(persistor, prefix);
    }
}

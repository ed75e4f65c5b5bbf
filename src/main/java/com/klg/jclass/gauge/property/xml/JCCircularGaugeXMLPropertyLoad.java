package com.klg.jclass.gauge.property.xml;

import com.klg.jclass.gauge.property.JCCircularGaugePropertyLoad;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyUtil;

/**
 * Load XML properties in a JCCircularGauge from a property access model.
 */
public class JCCircularGaugeXMLPropertyLoad extends JCCircularGaugePropertyLoad{

    /**
     * load the properties from the property model.
     * The prefix is used to update the name of each property.
     * @param persistor the property access model from which to load properties
     * @param prefix the prefix added to the property name
     */
    public void loadProperties(PropertyAccessModel persistor, String prefix) 
	throws JCIOException {
	// Standard properties load first. External code is then read under the same start as
	// they are: the given prefix and a dot, or "circular-gauge." when none is given.
	super.loadProperties(persistor, prefix);
	PropertyUtil.loadExternalCode(gauge, 
				      persistor, prefix == null || prefix.equals("") ? "circular-gauge." : prefix + ".");
    }
}

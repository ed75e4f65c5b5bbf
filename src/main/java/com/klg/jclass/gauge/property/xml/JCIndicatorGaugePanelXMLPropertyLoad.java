package com.klg.jclass.gauge.property.xml;

import com.klg.jclass.gauge.property.JCIndicatorGaugePanelPropertyLoad;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyUtil;

/**
 * Load XML properties in a JCIndicatorGaugePanel from a property access model.
 */
public class JCIndicatorGaugePanelXMLPropertyLoad extends 
    JCIndicatorGaugePanelPropertyLoad {
    /**
     * load the properties from the property model.
     * The prefix is used to update the name of each property.
     * @param persistor the property access model from which to load properties
     * @param prefix the prefix added to the property name
     */
    public void loadProperties(PropertyAccessModel persistor, String prefix) throws JCIOException {
	super.loadProperties(persistor, prefix);
	// External code is read under the same start as the inherited properties: the caller's prefix
	// and a dot, or "indicator-gauge-panel." when none is given.
	PropertyUtil.loadExternalCode(gauge, persistor, prefix == null || prefix.equals("") ? "indicator-gauge-panel." : prefix + ".");
    }
}

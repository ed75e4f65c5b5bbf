package com.klg.jclass.gauge.property.xml;

import com.klg.jclass.gauge.property.JCLinearGaugePropertySave;
import com.klg.jclass.util.property.PropertyPersistorModel;

 /**
 * Persist XML properties of a JCLinearGauge to a property persistor.
 */
 public class JCLinearGaugeXMLPropertySave extends JCLinearGaugePropertySave {

    /**
     * Write all the necessary header properties prior to writing the gauge
     * properties.
     * @param persistor the persistor that will be saved
     * @param indent the indentation to which header properties are written
     */
    protected void saveHeader(PropertyPersistorModel persistor, int indent) {
	// Writes the XML declaration and a DOCTYPE with root "gauge" and JCGauge.dtd before any gauge
	// properties.
	persistor.writeString("<?xml version=\"1.0\"?>\n", indent);
	persistor.writeString("<!DOCTYPE gauge SYSTEM \"JCGauge.dtd\">\n", indent);
    }
}

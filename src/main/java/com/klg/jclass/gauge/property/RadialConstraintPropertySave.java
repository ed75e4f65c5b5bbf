package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.RadialConstraint;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

public class RadialConstraintPropertySave extends GaugeConstraintPropertySave {
    
    /**
     * Set the source object that must be persisted.
     * @param obj the RadialConstraint that contributes most of the properties to be saved
     */
    public void setSource(Object obj) {
	// The parent receives the same object, so inherited properties come from this source too.
	if (obj instanceof RadialConstraint)
	    constraint = (RadialConstraint)obj;
	super.setSource(obj);
    }

    /**
     * Set the default object used for comparison.
     * @param def the default object used to determine if properties need saving.
     */
    public void setDefault(Object def) {
	if (def instanceof RadialConstraint)
	    defaultConstraint = (RadialConstraint)def;
	super.setDefault(def);
    }

    /**
     * Check whether the properties of the source object need to be persisted for a given
     * persistor.
     * @param persist the persistor that will be used to save properties.
     * @return true if properties need to be persisted for this persistor; false otherwise
     */
    public boolean checkProperties(PropertyPersistorModel persist) {
	RadialConstraint source = (RadialConstraint)constraint;
	RadialConstraint defaul = (RadialConstraint)defaultConstraint;
	// Doubles are compared exactly, so any change in angle alone is enough to save.
	return source.getAngle() != defaul.getAngle() ||
	    super.checkProperties(persist);
    }

    /**
     * Save the properties of the source object
     * @param persistor the persistor that will be saved
     * @param prefix the prefix to append to the name of each property
     * @param indent the indentation at which the properties should be saved
     */
    public void saveProperties(PropertyPersistorModel persistor, String prefix, 
			 int indent) throws JCIOException {
	// Both the source and the default must be set, or nothing is written.
	if (constraint == null || defaultConstraint == null) {
	    System.out.println ("FAILURE: No radial constraint set ");
	    return;
	}
	// Only write this property if it differs from the default
	if (!checkProperties(persistor))
	    return;

	// Inner properties use the indent returned by writeBegin, and writeEnd closes at the outer
	// indent.
	int innerIndent = persistor.writeBegin("radial-constraint", indent); 
	// Inherited properties are written inside the element only when they differ from their
	// defaults.
	if (super.checkProperties(persistor))
	    super.saveProperties(persistor, prefix, innerIndent);

        double dValue = ((RadialConstraint)constraint).getAngle();
        // Once the element is open, the angle is always written, even when only inherited
        // properties differ.
        persistor.writeProperty(prefix, "angle", innerIndent, new Double(dValue));
	persistor.writeEnd(null, indent, true, false);
    }
}

package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.RadialConstraint;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

public class RadialConstraintPropertyLoad extends GaugeConstraintPropertyLoad {
    /**
     * Set the source object that must be persisted.
     * @param obj the RadialConstraint that contributes most of the properties to be saved
     */
    public void setSource(Object obj) {
	// Any other type leaves constraint as it was.
	if (obj instanceof RadialConstraint)
	    constraint = (RadialConstraint)obj;
    }

    /**
     * load the properties from the property model.
     * The prefix is used to update the name of each property.
     * @param persistor the property access model from which to load properties
     * @param prefix the prefix added to the property name
     */
    public void loadProperties(PropertyAccessModel persistor, String prefix) 
	throws JCIOException {
	// Nothing is loaded, not even the inherited properties, unless the constraint is a
	// RadialConstraint.
	if (constraint == null || !(constraint instanceof RadialConstraint))
	    return;

	super.loadProperties(persistor, prefix);
	
        // An absent key leaves the current angle as it is. The converter is given 0.0 as its
        // default.
        String strValue = persistor.getProperty(prefix+"angle");
        if(strValue != null){
            double v = JCTypeConverter.toDouble(strValue, 0.0);
            ((RadialConstraint)constraint).setAngle(v);
        }
    }
}

/*
 * Loads the "extent" value under a key prefix into the GaugeConstraint given to setSource. Loading
 * does nothing until such a source has been set.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.GaugeConstraint;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * Load GaugeConstraint attributes.
 */
public class GaugeConstraintPropertyLoad implements PropertyLoadModel {

    protected GaugeConstraint constraint = null;

    /**
    * Sets the source GaugeConstraint.
    * @param source The source GaugeConstraint.
    */
    public void setSource(Object source) {
        if (source instanceof GaugeConstraint)
            constraint = (GaugeConstraint)source;
    }

    public void loadProperties(PropertyAccessModel model, String prefix) throws JCIOException
    {
        if (constraint == null) return;

        //Extent
        String extent = model.getProperty(prefix + "extent");
        if (extent != null)
        {
            // Text that does not convert to a double sets the extent to 0.0, not to its previous
            // value.
            constraint.setExtent(JCTypeConverter.toDouble(extent, 0.0));
        }
    }
}

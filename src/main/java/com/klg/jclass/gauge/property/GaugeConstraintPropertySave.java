/*
 * Writes a GaugeConstraint's extent through a PropertyPersistorModel. checkProperties compares the
 * extent with a default constraint, and saveProperties writes it.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.GaugeConstraint;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * Saves GaugeConstraint attributes.
 */
public class GaugeConstraintPropertySave implements PropertySaveModel {

    protected GaugeConstraint constraint = null;
    protected GaugeConstraint defaultConstraint = null;
    
    /**
    * Sets the constraint.
    */
    public void setSource(Object source)
    {
        if (source instanceof GaugeConstraint)
        {
            constraint = (GaugeConstraint)source;
        }
    }

    public void setDefault(Object source)
    {
        if (source instanceof GaugeConstraint)
        {
            defaultConstraint = (GaugeConstraint)source;
        }
    }

    public boolean checkProperties(PropertyPersistorModel model)
    {
        // Dereferences both constraints, so setSource and setDefault must have been called before
        // this check.
        return (constraint.getExtent() != defaultConstraint.getExtent());
    }

    public void saveProperties(PropertyPersistorModel model, String prefix, int level) throws JCIOException
    {
        // With either constraint missing, a failure message is printed and nothing is written.
        if (constraint == null || defaultConstraint == null)
        {
            System.out.println("FAILURE: No gauge constraint set ");
            return;
        }
        
        // The extent is written unconditionally here; the comparison with the default is done only
        // in checkProperties.
        model.writeProperty(prefix, "extent", level, new Double(constraint.getExtent()));
    }
}

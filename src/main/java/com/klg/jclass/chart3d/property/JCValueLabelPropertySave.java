/*
 * Saves a value label's properties as a "value-label" entry, writing only what differs from a
 * reference label. Both setSource and setDefault must be given JCValueLabel objects first.
 * checkProperties compares the value, the label text, three drawing flags and two colors.
 * saveProperties skips the entry when nothing differs; otherwise it writes the differing
 * properties between writeBegin and writeEnd, plus the label text whenever it is non-null.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCValueLabel;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/*****************************************************************************
 * <b>JCValueLabelPropertySave -- the property persistor for the JCValueLabel
 *
 *****************************************************************************/
public class JCValueLabelPropertySave implements PropertySaveModel 
{
    /***************************************************************************
     * The source JCValueLabel
     **************************************************************************/
    protected JCValueLabel valueLabel = null;

    /***************************************************************************
     * The default JCValueLabel
     **************************************************************************/
    protected JCValueLabel defaultValueLabel = null;

    /***************************************************************************
     * set the source
     **************************************************************************/
    public void setSource(Object obj)
    {
        // Objects of another type, and null, are ignored, keeping any earlier label.
        if(obj instanceof JCValueLabel)
          valueLabel = (JCValueLabel)obj;
    }

    /***************************************************************************
     * set the default JCValueLabel
     **************************************************************************/
    public void setDefault(Object obj)
    {
        // The default label is the baseline; most properties are written only when they differ
        // from it.
        if(obj instanceof JCValueLabel)
          defaultValueLabel = (JCValueLabel)obj;
    }
    
    /***************************************************************************
     * Does the object have something to save
     * @return true - the property handle has some properties to load or save
     * @param pm - the PropertyPersistor
     **************************************************************************/
    public boolean checkProperties(PropertyPersistorModel pm)
    {
        boolean returnValue = false;
        // With either label missing the method reports false and reads no properties.
        if(valueLabel != null && defaultValueLabel != null)
        {
             // The four colors are fetched once so the condition below can use each twice, in its
             // null test and in equals.
             Color foreground = valueLabel.getForeground();
             Color foregroundDefault = defaultValueLabel.getForeground();
             Color background = valueLabel.getBackground();
             Color backgroundDefault = defaultValueLabel.getBackground();
             
        
            // Text and colors use a null-aware test: a non-null source value differs when equals
            // fails, and a null one differs only when the default is non-null. For example a null
            // label against a default of "Max" counts as a difference, while null against null
            // does not.
            if(valueLabel.getValue() != defaultValueLabel.getValue() ||
               valueLabel.isLabelDrawn() != defaultValueLabel.isLabelDrawn() ||
               valueLabel.isTickDrawn() != defaultValueLabel.isTickDrawn() ||
               valueLabel.isMinorTick() != defaultValueLabel.isMinorTick() ||
               ((valueLabel.getLabel() != null) ? (valueLabel.getLabel().equals(defaultValueLabel.getLabel()) == false) : defaultValueLabel.getLabel() != null) ||
               ((foreground != null) ? (foreground.equals(foregroundDefault) == false) : foregroundDefault != null) ||
               ((background != null) ? (background.equals(backgroundDefault) == false) : backgroundDefault != null))
              returnValue = true;

        }
        // True as soon as any single property differs; the caller then writes only the individual
        // differences.
        return returnValue;
    }

    /***************************************************************************
     * SaveProperties method
     *
     * @param PropertyPersistor used to save the properties
     * @param the prefix for the name property
     * @param indent level for pretty printing
     **************************************************************************/
    public void saveProperties(PropertyPersistorModel pm, String prefix, int level) throws JCIOException
    {
        //make sure there is a value label
        if(valueLabel != null && defaultValueLabel != null)
        {
            // When nothing differs from the default, the whole "value-label" entry is skipped. The
            // label text is part of that test.
            if(checkProperties(pm) == false)
              return;
        }
        else
        {
            // A missing source or default is only printed; nothing is written and no exception is
            // raised.
            System.out.println("FAILURE: No JCValueLabel set");
            return;
        }

        //begin entry
		int id = pm.writeBegin("value-label", level);
		
        //save the properties
        if(valueLabel.getValue() != defaultValueLabel.getValue())
          pm.writeProperty(prefix, "value", id, new Double(valueLabel.getValue()));

        // The label text is written whenever it is non-null, even when it equals the default's
        // text; for example, if only tickDrawn differs and the label is "Max" in both, the entry
        // holds both "label" and "tickDrawn".
        if(valueLabel.getLabel() != null)
          pm.writeProperty(prefix, "label", id, valueLabel.getLabel());

        // Each flag is written only when it differs from the default's flag.
        if(valueLabel.isLabelDrawn() != defaultValueLabel.isLabelDrawn())
          pm.writeProperty(prefix, "labelDrawn", id, valueLabel.isLabelDrawn());
        
        if(valueLabel.isTickDrawn() != defaultValueLabel.isTickDrawn())
          pm.writeProperty(prefix, "tickDrawn", id, valueLabel.isTickDrawn());
        
        if(valueLabel.isMinorTick() != defaultValueLabel.isMinorTick())
          pm.writeProperty(prefix, "minorTick", id, valueLabel.isMinorTick());

        {
            Color value = valueLabel.getForeground();
            Color defaultValue = defaultValueLabel.getForeground();
            // Same null-aware test as in checkProperties; the color is stored as the string
            // produced by fromColor.
            if(((value != null) ? (value.equals(defaultValue) == false) : defaultValue != null))
              pm.writeProperty(prefix, "foreground", id, JCSwingTypeConverter.fromColor(value));
        }

        {
            Color value = valueLabel.getBackground();
            Color defaultValue = defaultValueLabel.getBackground();
            // Background follows the same rule as foreground, with its own pair of values.
            if(((value != null) ? (value.equals(defaultValue) == false) : defaultValue != null))
              pm.writeProperty(prefix, "background", id, JCSwingTypeConverter.fromColor(value));
        }
        
		//end entry
		pm.writeEnd(null, level, true, false);
    }
}

/*
 * Reads a value label's numeric value, label text, three drawing flags and two colors from a
 * property source into the JCValueLabel given to setSource. Keys are the prefix plus the property
 * name, and each key that is absent leaves that setting unchanged. Numbers and booleans are parsed
 * with the label's current value passed as the fallback, so a string that can't be parsed leaves
 * it as it was.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCValueLabel;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

/*****************************************************************************
 * <b>JCValueLabelPropertyLoad is the IO handler for JCValueLabel</b>
 *
 *****************************************************************************/
public class JCValueLabelPropertyLoad implements PropertyLoadModel 
{
    /***************************************************************************
     * The  JCValueLabel
     **************************************************************************/
    protected JCValueLabel valueLabel = null;

    /***************************************************************************
     * set the source JCValueLabel
     **************************************************************************/
    public void setSource(Object obj)
    {
        // Non-JCValueLabel arguments, including null, are ignored and keep any label set earlier.
        if(obj instanceof JCValueLabel)
          valueLabel = (JCValueLabel)obj;
    }
    
    /***************************************************************************
     * Load the value label Properties
     *
     * @param PropertyAccessModel used to load the properties
     * @param the prefix for the name property
     **************************************************************************/
    public void loadProperties(PropertyAccessModel pm, String prefix) throws JCIOException
    {
        String value = null;
        // With no target the failure goes to standard output and the method returns before reading
        // any key.
        if(valueLabel == null)
        {
            System.out.println("FAILURE: No value label set");
            return;
        }
        //value
        value = pm.getProperty(prefix + "value");
        // Parsed as a double; for example "2.5" sets 2.5, while a string that can't be parsed
        // keeps the current value.
        if(value != null)
            valueLabel.setValue(JCTypeConverter.toDouble(value, valueLabel.getValue()));

        //label
        value = pm.getProperty(prefix + "label");
        // The text is stored verbatim with no conversion, so an empty string present in the source
        // sets an empty label.
        if(value != null)
            valueLabel.setLabel(value);

   
        
        //label drawn
        value = pm.getProperty(prefix + "labelDrawn");
        if(value != null)
        {
            // Parsed with the current flag as fallback, so only a recognizable boolean string
            // changes it.
            boolean labelDrawn = JCTypeConverter.toBoolean(value, valueLabel.isLabelDrawn());
            valueLabel.setLabelDrawn(labelDrawn);
        }

        //tick drawn
        value = pm.getProperty(prefix + "tickDrawn");
        if(value != null)
        {
            boolean tickDrawn = JCTypeConverter.toBoolean(value, valueLabel.isTickDrawn());
            valueLabel.setTickDrawn(tickDrawn);
        }
        
        //minor tick drawn
        value = pm.getProperty(prefix + "minorTick");
        // The key is "minorTick", the same name the matching saver writes.
        if(value != null)
        {
            boolean minorTick = JCTypeConverter.toBoolean(value, valueLabel.isMinorTick());
            valueLabel.setMinorTick(minorTick);
        }
        
        //foreground
        value = pm.getProperty(prefix + "foreground");
        // Unlike the other conversions here, toColor gets no fallback argument, so the result for
        // an unreadable string depends entirely on that converter.
        if(value != null)
            valueLabel.setForeground(JCSwingTypeConverter.toColor(value));
        
        //background
        value = pm.getProperty(prefix + "background");
        if(value != null)
            valueLabel.setBackground(JCSwingTypeConverter.toColor(value));

    }

}

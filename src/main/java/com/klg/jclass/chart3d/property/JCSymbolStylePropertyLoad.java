/*
 * Reads a symbol style's color, shape and size from a property source into the JCSymbolStyle given
 * to setSource. Each key is the prefix followed by the property name, and a key that is absent
 * leaves the style's current value untouched.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCSymbolStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

/*****************************************************************************
 * <b>JCSymbolStylePropertyLoad is the IO handler for JCSymbolStyle</b>
 *
 *****************************************************************************/
public class JCSymbolStylePropertyLoad implements PropertyLoadModel 
{
    /***************************************************************************
     * The  JCSymbolStyle
     **************************************************************************/
    protected JCSymbolStyle style = null;

    /***************************************************************************
     * set the source JCSymbolStyle
     **************************************************************************/
    public void setSource(Object obj)
    {
        // Objects of other types, and null, are ignored, so loadProperties then finds no style
        // unless one was set before.
        if(obj instanceof JCSymbolStyle)
          style = (JCSymbolStyle)obj;
    }
    
    /***************************************************************************
     * Load the symbol style Properties
     *
     * @param PropertyAccessModel used to load the properties
     * @param the prefix for the name property
     **************************************************************************/
    public void loadProperties(PropertyAccessModel pm, String prefix) throws JCIOException
    {
        String value = null;
        // Without a target style the failure is printed and no key is read.
        if(style == null)
        {
            System.out.println("FAILURE: No symbol style set");
            return;
        }
        //color
        value = pm.getProperty(prefix + "color");
        // The current color is passed to the converter as its fallback argument, alongside the
        // stored string.
        if(value != null)
            style.setColor(JCSwingTypeConverter.toColor(value, style.getColor()));

        //shape
        {
            String[] strings = JCChart3dEnumMappings.shape_strings;
            int[] values = JCChart3dEnumMappings.shape_indicies;

            String propertyName = "shape";
    
            value = pm.getProperty(prefix + propertyName);
            if(value != null)
            {
                // The stored name is mapped to a number through the parallel arrays shape_strings
                // and shape_indicies; the fallback is 0 rather than the current shape, so an
                // unknown name yields index 0, and "symbolShape" is the name handed to the
                // converter even though the key read is "shape".
                int alignment = JCTypeConverter.toEnum(value, "symbolShape",
                                                   strings, values, 0);
                // The result is an index, so it goes through setShapeByIndex rather than a shape
                // setter.
                style.setShapeByIndex(alignment);
            }
        }
        
        //size
        value = pm.getProperty(prefix + "size");
        if(value != null)
        {
            // An unparseable string keeps the current size as the parsed result.
            int size = JCTypeConverter.toInt(value, style.getSize());
            // Negative sizes are clamped to zero; for example a stored "-5" sets size 0, while
            // "12" sets 12.
            style.setSize(Math.max(size, 0));
        }
    }

}

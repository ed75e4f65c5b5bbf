/*
 * Reads a viewport's scale, horizontal and vertical shift and preview method from a property
 * source into the JCViewport given to setSource. Each key is the prefix plus the property name,
 * and a key that is absent leaves that setting alone. Numbers are parsed as doubles and the
 * preview method is mapped from its name, each with the viewport's current value passed as the
 * fallback.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCViewport;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/*****************************************************************************
 * <b>JCViewportPropertyLoad is the IO handler for JCViewport </b>
 *
 *****************************************************************************/
public class JCViewportPropertyLoad implements PropertyLoadModel 
{
    /***************************************************************************
     * The  JCViewport
     **************************************************************************/
    protected JCViewport viewport = null;

    /***************************************************************************
     * set the source JCViewport
     **************************************************************************/
    public void setSource(Object obj)
    {
        // Arguments of any other type, and null, are ignored and keep the earlier viewport.
        if(obj instanceof JCViewport)
          viewport = (JCViewport)obj;
    }
    
    /***************************************************************************
     * Load the Viewport Properties
     *
     * @param PropertyAccessModel used to load the properties
     * @param the prefix for the name property
     **************************************************************************/
    public void loadProperties(PropertyAccessModel pm, String prefix) throws JCIOException
    {
        String value = null;
        // With no viewport the failure is printed and the method returns before reading any key.
        if(viewport == null)
        {
            System.out.println("FAILURE: No viewport set");
            return;
        }
        //scale
        value = pm.getProperty(prefix + "scale");
        // The scale is parsed with the current scale as fallback, so text that can't be parsed
        // leaves it as it was.
        if(value != null)
            viewport.setScale(JCTypeConverter.toDouble(value, viewport.getScale()));


        
        //horizontal shift
        value = pm.getProperty(prefix + "horizontalShift");
        if(value != null)
        {
            // The horizontal and vertical shifts use separate keys and are parsed and set
            // independently.
            double shiftHorizontal = JCTypeConverter.toDouble(value, viewport.getHorizontalShift());     
            viewport.setHorizontalShift(shiftHorizontal);
        }

        //vertical shift
        value = pm.getProperty(prefix + "verticalShift");
        if(value != null)
        {
            double shiftVertical = JCTypeConverter.toDouble(value, viewport.getVerticalShift());
            viewport.setVerticalShift(shiftVertical);
        }

        //preview method
        {
            String[] strings = JCChart3dEnumMappings.previewMethod_strings;
            int[] values = JCChart3dEnumMappings.previewMethod_values;

            String propertyName = "previewMethod";
    
            value = pm.getProperty(prefix + propertyName);
            if(value != null)
            {
                // The stored name is mapped to a number through the parallel arrays
                // previewMethod_strings and previewMethod_values; an unknown name falls back to
                // the current preview method, and propertyName serves both as the key suffix and
                // as the name given to the converter.
                int alignment = JCTypeConverter.toEnum(value, propertyName,
                                                   strings, values,
                                                   viewport.getPreviewMethod());
                viewport.setPreviewMethod(alignment);
            }
        }
    }

}

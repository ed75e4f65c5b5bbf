/*
 * Saves a viewport's scale, shifts and preview method as a "viewport" entry, keeping only the
 * values that differ from a reference viewport. Both setSource and setDefault must be given
 * JCViewport objects before saving. checkProperties decides whether any of the four values differ,
 * and saveProperties skips the entry when none do. Otherwise each differing double is written
 * boxed, and the preview method is written as its name.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCViewport;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/*****************************************************************************
 * <b>JCViewportPropertySave -- the property persistor for the JCViewport
 *
 *****************************************************************************/
public class JCViewportPropertySave implements PropertySaveModel 
{
    /***************************************************************************
     * The source JCViewport
     **************************************************************************/
    protected JCViewport viewport = null;

    /***************************************************************************
     * The default JCViewport
     **************************************************************************/
    protected JCViewport defaultViewport = null;

    /***************************************************************************
     * set the source
     **************************************************************************/
    public void setSource(Object obj)
    {
        // Arguments of other types, and null, are ignored and keep the earlier viewport.
        if(obj instanceof JCViewport)
          viewport = (JCViewport)obj;
    }

    /***************************************************************************
     * set the default JCViewport
     **************************************************************************/
    public void setDefault(Object obj)
    {
        // The default viewport is the baseline; only values unequal to it are written.
        if(obj instanceof JCViewport)
          defaultViewport = (JCViewport)obj;
    }
    
    /***************************************************************************
     * Does the object have something to save
     * @return true - the property handle has some properties to load or save
     * @param pm - the PropertyPersistor
     **************************************************************************/
    public boolean checkProperties(PropertyPersistorModel pm)
    {
        boolean returnValue = false;
        // With either viewport missing the result is false and nothing is compared.
        if(viewport != null && defaultViewport != null)
        {
            // The source values are read once, then compared with the default's values in a single
            // condition.
            double scale = viewport.getScale();
            double horiz = viewport.getHorizontalShift();
            double vert = viewport.getVerticalShift();
            int method = viewport.getPreviewMethod();
            // Doubles are compared with !=, so even a tiny difference such as 1.0 against
            // 1.0000001 counts as changed and gets saved.
            if(scale != defaultViewport.getScale() || 
               horiz != defaultViewport.getHorizontalShift() ||
               vert != defaultViewport.getVerticalShift() ||
               method != defaultViewport.getPreviewMethod())
              returnValue = true;
            
        }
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
        //make sure there is a viewport
        if(viewport != null && defaultViewport != null)
        {
            // An unchanged viewport produces no entry at all, not even its begin and end markers.
            if(checkProperties(pm) == false)
              return;
        }
        else
        {
            // A missing source or default is only printed; no entry is written and no exception is
            // thrown.
            System.out.println("FAILURE: No viewport set");
            return;
        }

        //begin entry
		int id = pm.writeBegin("viewport", level);
		
        //save the properties
        if(viewport.getScale() != defaultViewport.getScale())
          pm.writeProperty(prefix, "scale", id, new Double(viewport.getScale()));

        {
            double value = viewport.getHorizontalShift();
            double defaultValue = defaultViewport.getHorizontalShift();
            // The shift is written only when it differs; for example a horizontal shift of 10.0
            // against a default of 0.0 writes "horizontalShift" with 10.0.
            if(value != defaultValue)
              pm.writeProperty(prefix, "horizontalShift", id, new Double(value));
        }
        
        {
            double value = viewport.getVerticalShift();
            double defaultValue = defaultViewport.getVerticalShift();
            if(value != defaultValue)
              pm.writeProperty(prefix, "verticalShift", id, new Double(value));
        }

        {
            String[] strings = JCChart3dEnumMappings.previewMethod_strings;
            int[] values = JCChart3dEnumMappings.previewMethod_values;
            String nameProperty = "previewMethod";
            
            int value = viewport.getPreviewMethod();
            int defaultValue = defaultViewport.getPreviewMethod();
            // The number is written as its name via fromEnum with the same arrays the loader uses,
            // so the loader's toEnum can map it back.
            if(value != defaultValue)
              pm.writeProperty(prefix, nameProperty, id, JCTypeConverter.fromEnum(value, strings, values));
        }
        
		//end entry
		pm.writeEnd(null, level, true, false);
    }
}

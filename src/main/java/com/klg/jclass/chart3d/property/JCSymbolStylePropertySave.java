package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCSymbolStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

/*****************************************************************************
 * <b>JCSymbolStylePropertySave -- the property persistor for the JCSymbolStyle
 *
 *****************************************************************************/
public class JCSymbolStylePropertySave implements PropertySaveModel 
{
    /***************************************************************************
     * The source JCSymbolStyle
     **************************************************************************/
    protected JCSymbolStyle style = null;

    /***************************************************************************
     * The default JCSymbolStyle
     **************************************************************************/
    protected JCSymbolStyle defaultStyle = null;

    /***************************************************************************
     * set the source
     **************************************************************************/
    public void setSource(Object obj)
    {
        // Anything other than a JCSymbolStyle leaves the source as it was.
        if(obj instanceof JCSymbolStyle)
          style = (JCSymbolStyle)obj;
    }
    
    /***************************************************************************
     * set the default 
     **************************************************************************/
    public void setDefault(Object obj)
    {
        if(obj instanceof JCSymbolStyle)
          defaultStyle = (JCSymbolStyle)obj;
    }
    
    /***************************************************************************
     * Does the object have something to save
     * @return true - the property handle has some properties to load or save
     * @param pm - the PropertyPersistor
     **************************************************************************/
    public boolean checkProperties(PropertyPersistorModel pm)
    {
        //the style will always have something to save
        return true;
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
        //make sure there is a symbol style
        if(style == null || defaultStyle == null)
        {
            // Both the style and its default are needed, because size is compared against the
            // default.
            System.out.println("FAILURE: No symbol style set");
            return;
        }

        //begin entry
		int id = pm.writeBegin("symbol-style", level);

        // Color is written on every save, with no comparison to the default.
        pm.writeProperty(prefix, "color", id, JCSwingTypeConverter.fromColor(style.getColor()));
        
        //save the shape property
        {
            String[] strings = JCChart3dEnumMappings.shape_strings;
            int[] values = JCChart3dEnumMappings.shape_indicies;

            // The shape is stored by index and written under its enum string, which is the form
            // the loader reads back.
            int index = JCSymbolStyle.shapeToIndex(style.getShape());
            String value = JCTypeConverter.fromEnum(index, strings, values);
            // If the index has no matching string, the shape property is left out.
            if(value != null)
              pm.writeProperty(prefix, "shape", id, value);
        }

        //save the size property
        if(style.getSize() != defaultStyle.getSize())
          pm.writeProperty(prefix, "size", id, new Integer(style.getSize()));

        
		//end entry
		pm.writeEnd(null, level, true, false);
    }
}

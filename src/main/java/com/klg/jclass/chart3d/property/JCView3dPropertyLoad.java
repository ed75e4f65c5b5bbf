/*
 * Reads a 3D view's perspective and its x, y and z rotations from a property source into the
 * JCView3d given to setSource. Each key is the prefix plus the property name, and an absent key
 * leaves that angle or perspective unchanged. Values are parsed as doubles with the current value
 * passed as the fallback, and the four setters run in the order perspective, x, y, z.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCView3d;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/*****************************************************************************
 * <b>JCView3dPropertyLoad is the IO handler for JCView3d</b>
 *
 *****************************************************************************/
public class JCView3dPropertyLoad implements PropertyLoadModel 
{
    /***************************************************************************
     * The source JCView3d
     **************************************************************************/
    protected JCView3d view3d = null;

    /***************************************************************************
     * set the source
     **************************************************************************/
    public void setSource(Object obj)
    {
        // Objects of other types, and null, are ignored and keep any view set earlier.
        if(obj instanceof JCView3d)
          view3d = (JCView3d)obj;
    }
    
    /***************************************************************************
     * Load the view3d Properties
     *
     * @param PropertyAccessModel used to load the properties
     * @param the prefix for the name property
     **************************************************************************/
    public void loadProperties(PropertyAccessModel pm, String prefix) throws JCIOException
    {
        String value = null;

        //make sure there is a view3d
        if(view3d == null)
        {
            System.out.println("FAILURE: No view3d set");
            return;
        }
        
        //perspective
        value = pm.getProperty(prefix + "perspective");
        if(value != null)
        {
            // A string that can't be parsed yields the current perspective, so the setter then
            // leaves it unchanged in effect; "30" would set 30.0.
            double perspective = JCTypeConverter.toDouble(value, view3d.getPerspective());            
            view3d.setPerspective(perspective);
        }

        //xRotation
        value = pm.getProperty(prefix + "xRotation");
        if(value != null)
        {
            // Each rotation axis is handled alike: parsed with the current angle as fallback, then
            // applied on its own.
            double rotation = JCTypeConverter.toDouble(value, view3d.getXRotation());            
            view3d.setXRotation(rotation);
        }
        
        //yRotation
        value = pm.getProperty(prefix + "yRotation");
        if(value != null)
        {
            double rotation = JCTypeConverter.toDouble(value, view3d.getYRotation());            
            view3d.setYRotation(rotation);
        }

        //zRotation
        value = pm.getProperty(prefix + "zRotation");
        if(value != null)
        {
            // The z rotation is read last, after perspective and the other two axes have been set.
            double rotation = JCTypeConverter.toDouble(value, view3d.getZRotation());            
            view3d.setZRotation(rotation);
        }
    }

}

package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCView3d;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/*****************************************************************************
 * <b>JCView3dPropertySave -- the property persistor for the JCView3d
 *
 *****************************************************************************/
public class JCView3dPropertySave implements PropertySaveModel 
{
    /***************************************************************************
     * The source JCView3d
     **************************************************************************/
    protected JCView3d view3d = null;

    /***************************************************************************
     * The default JCView3d
     **************************************************************************/
    protected JCView3d defaultView3d = null;

    /***************************************************************************
     * set the source
     **************************************************************************/
    public void setSource(Object obj)
    {
        // Anything other than a JCView3d leaves the source as it was.
        if(obj instanceof JCView3d)
          view3d = (JCView3d)obj;
    }
    
    /***************************************************************************
     * set the default
     **************************************************************************/
    public void setDefault(Object obj)
    {
        if(obj instanceof JCView3d)
          defaultView3d = (JCView3d)obj;
    }
    
    /***************************************************************************
     * Does the object have something to save
     * @return true - the property handle has some properties to load or save
     * @param pm - the PropertyPersistor
     **************************************************************************/
    public boolean checkProperties(PropertyPersistorModel pm)
    {
        boolean returnValue = false;
        // Both views are needed for the comparison; if either is missing, the result is false.
        if(view3d != null && defaultView3d != null)
        {
            // Exact double comparison: a rotation that differs from the default even slightly
            // counts as a change.
            if(view3d.getPerspective() != defaultView3d.getPerspective() || 
               view3d.getXRotation() != defaultView3d.getXRotation() ||
               view3d.getYRotation() != defaultView3d.getYRotation() ||
               view3d.getZRotation() != defaultView3d.getZRotation())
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
        //make sure there is a view3d
        if(view3d != null && defaultView3d != null)
        {
            // An entry that matches the default in every property is left out.
            if(checkProperties(pm) == false)
              return;
        }
        else
        {
            // A missing view or default writes nothing and only prints a message.
            System.out.println("FAILURE: No view3d set");
            return;
        }

        //begin entry
		int id = pm.writeBegin("view3d", level);
		
        //save the properties
        if(view3d.getPerspective() != defaultView3d.getPerspective())
          pm.writeProperty(prefix, "perspective", id, new Double(view3d.getPerspective()));

        // Each rotation is written only when it differs from the default, boxed as a Double.
        if(view3d.getXRotation() != defaultView3d.getXRotation())
          pm.writeProperty(prefix, "xRotation", id, new Double(view3d.getXRotation()));
        
        if(view3d.getYRotation() != defaultView3d.getYRotation())
          pm.writeProperty(prefix, "yRotation", id, new Double(view3d.getYRotation()));
        
        if(view3d.getZRotation() != defaultView3d.getZRotation())
          pm.writeProperty(prefix, "zRotation", id, new Double(view3d.getZRotation()));

		//end entry
		pm.writeEnd(null, level, true, false);
    }
}

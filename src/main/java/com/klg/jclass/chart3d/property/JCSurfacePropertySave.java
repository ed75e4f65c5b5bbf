/*
 * Writes a chart surface's settings to a property persistor, keeping only those that differ from a
 * reference surface. Both setSource and setDefault must receive JCSurface objects before
 * saveProperties is called. checkProperties compares the solid flag, the two mesh-showing flags
 * and the two mesh filters of the two surfaces. saveProperties uses that result to skip the whole
 * entry when nothing differs. Otherwise it opens a "surface" entry, writes each differing property
 * under the given prefix with the entry id, and closes the entry.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCSurface;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/*****************************************************************************
 * <b>JCSurfacePropertySave -- the property persistor for the JCSurface
 *
 *****************************************************************************/
public class JCSurfacePropertySave implements PropertySaveModel 
{
    /***************************************************************************
     * The source surface.
     **************************************************************************/
    protected JCSurface surface = null;

    /***************************************************************************
     * The default surface.
     **************************************************************************/
    protected JCSurface defaultSurface = null;

    /***************************************************************************
     * set the source surface.
     **************************************************************************/
    public void setSource(Object obj)
    {
        // Any argument that is not a JCSurface, including null, is ignored and leaves a previously
        // set surface in place.
        if(obj instanceof JCSurface)
          surface = (JCSurface)obj;
    }

    /***************************************************************************
     * set the default surface.
     **************************************************************************/
    public void setDefault(Object obj)
    {
        // Same type filter as setSource; this surface is the baseline each property is compared
        // against, so values equal to it are never written.
        if(obj instanceof JCSurface)
          defaultSurface = (JCSurface)obj;
    }

    /***************************************************************************
     * Does the object have something to save
     * @return true - the property handle has some properties to load or save
     * @param pm - the PropertyPersistor
     **************************************************************************/
    public boolean checkProperties(PropertyPersistorModel pm)
    {
        boolean returnValue = false;
        // If either surface is unset the result stays false, and pm is not consulted at all.
        if(surface != null && defaultSurface != null)
        {
            // The else-if chain stops at the first differing group, so the result says only that
            // something differs, not which property; for example equal solid flags but different
            // xMeshShowing flags return true at the second test.
            if(surface.isSolid() != defaultSurface.isSolid())
              returnValue = true;
            else if(surface.isXMeshShowing() != defaultSurface.isXMeshShowing() ||
                    surface.isYMeshShowing() != defaultSurface.isYMeshShowing())
              returnValue = true;
            else if(surface.getXMeshFilter() != defaultSurface.getXMeshFilter() ||
                    surface.getYMeshFilter() != defaultSurface.getYMeshFilter())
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
        //make sure there is a surface
        if(surface != null && defaultSurface != null)
        {
            // A surface identical to its default writes nothing, not even the begin and end
            // markers of the entry.
            if(checkProperties(pm) == false)
              return;
        }
        else
        {
            // A missing source or default is reported on standard output only; the method returns
            // without writing anything and without throwing.
            System.out.println("FAILURE: No surface set");
            return;
        }

        //begin entry
		int id = pm.writeBegin("surface", level);
		
        //save the boolean properties
        {
            boolean value;
            boolean writeValue;
            
            value = surface.isSolid();            
            // Each property is compared on its own so the entry holds only changed values; if only
            // yMeshShowing differs, the entry is opened but only "yMeshShowing" is written.
            writeValue = (value != defaultSurface.isSolid());
            if(writeValue == true)
              pm.writeProperty(prefix, "solid", id, value);

            value = surface.isXMeshShowing();
            writeValue = (value != defaultSurface.isXMeshShowing());
            if(writeValue == true)
              pm.writeProperty(prefix, "xMeshShowing", id, value);

			value = surface.isYMeshShowing();
            writeValue = (value != defaultSurface.isYMeshShowing());
            if(writeValue == true)
              pm.writeProperty(prefix, "yMeshShowing", id, value);
        }
        //save the int properties
        {
            int value;
            boolean writeValue;

            value = surface.getXMeshFilter();
            // Mesh filters are plain ints compared with !=, so any different number, including
            // zero against non-zero, gets written.
            writeValue = (value != defaultSurface.getXMeshFilter());
            if(writeValue == true)
              pm.writeProperty(prefix, "xMeshFilter", id, value);

            value = surface.getYMeshFilter();
            writeValue = (value != defaultSurface.getYMeshFilter());
            if(writeValue == true)
              pm.writeProperty(prefix, "yMeshFilter", id, value);
        }
		//end entry
		pm.writeEnd(null, level, true, false);
    }
}

package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dStyle;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * Loads the line and symbol styles of a JCChart3dStyle under id + "line." and id + "symbol.". id
 * is joined without a separator, so callers pass it ending in ".".
 */
public class JCChart3dStylePropertyLoad implements PropertyLoadModel
{
    protected JCChart3dStyle  style = null;

    public JCChart3dStylePropertyLoad()
    {
    }

    /**
     * Let the load helper know the source object whose properties will be
     * loaded.
     *
     * @param source Object that properties should be loaded into.
     */
    public void setSource(Object source)
    {
        if (source instanceof JCChart3dStyle)
        {
            style = (JCChart3dStyle)source;
        }
    }

    /**
     * Load properties using the data model.
     * @param dataModel Object used to read properties.
     * @param id String representing the object id
     * @exception JCIOException
     */
    public void loadProperties(PropertyAccessModel dataModel, String id)
        throws JCIOException
    {
        // Without a style from setSource, a message is printed and nothing is loaded.
        if (style == null)
        {
            System.out.println("FAILURE: No style set");
            return;
        }

        // load the line style
        PropertyLoadFactory.load(dataModel, style.getLineStyle(), id + "line.");

        PropertyLoadFactory.load(dataModel, style.getSymbolStyle(), id + "symbol.");
    }
}

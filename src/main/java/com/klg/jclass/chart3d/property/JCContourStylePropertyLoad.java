package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCContourStyle;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * Loads the line, fill and symbol styles under id + "line.", id + "fill." and id + "symbol.".
 * These are the same prefixes JCContourStylePropertySave writes.
 */
public class JCContourStylePropertyLoad implements PropertyLoadModel
{
    protected JCContourStyle style = null;

    /**
    * Let the load helper know the style whose properties will be loaded.
    */
    public void setSource(Object source)
    {
        if (source instanceof JCContourStyle)
        {
            style = (JCContourStyle)source;
        }
    }

    public void loadProperties(PropertyAccessModel model, String id)
        throws JCIOException
    {
        // Without a style from setSource, a message is printed and nothing is loaded.
        if (style == null)
        {
            System.out.println("FAILURE: No style set");
            return;
        }

        // load the line style
        PropertyLoadFactory.load(model, style.getLineStyle(), id + "line.");

        // load the fill style
        PropertyLoadFactory.load(model, style.getFillStyle(), id + "fill.");

        // load the symbol style
        PropertyLoadFactory.load(model, style.getSymbolStyle(), id + "symbol.");
    }
}

/*
 * Writes a "contour-style" element holding the line, fill and symbol styles of a JCContourStyle,
 * each compared against the matching part of the default style. setSource and setDefault must both
 * receive a JCContourStyle first.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCContourStyle;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

public class JCContourStylePropertySave implements PropertySaveModel
{
    protected JCContourStyle style = null;
    protected JCContourStyle defaultStyle = null;

    public void setSource(Object source)
    {
        if (source instanceof JCContourStyle)
        {
            style = (JCContourStyle)source;
        }
    }

    public void setDefault(Object defaultSource)
    {
        if (defaultSource instanceof JCContourStyle)
        {
            defaultStyle = (JCContourStyle)defaultSource;
        }
    }

    public boolean checkProperties(PropertyPersistorModel dataModel)
    {
        //  Style properties are always written to the data model
        return true;
    }

    public void saveProperties(PropertyPersistorModel dataModel, String id,
        int indent) throws JCIOException
    {
        // Both objects are required, because each nested style is compared with its default
        // counterpart.
        if (style == null || defaultStyle == null)
        {
            System.out.println("FAILURE: No style set ");
            return;
        }

        if (!checkProperties(dataModel))
        {
            return;
        }

        String tag = "contour-style";
        dataModel.writeBegin(tag, indent);
        // Closes the opening tag so the three nested styles become child elements.
        dataModel.writeEnd(null, indent, true, true);

        // Keys are id plus "line.", "fill." or "symbol.", matching the prefixes the loader reads.
        PropertySaveFactory.save(dataModel, style.getLineStyle(),
                                defaultStyle.getLineStyle(), id + "line.", indent);
        PropertySaveFactory.save(dataModel, style.getFillStyle(),
                                defaultStyle.getFillStyle(), id + "fill.", indent);
        PropertySaveFactory.save(dataModel, style.getSymbolStyle(),
                                defaultStyle.getSymbolStyle(), id + "symbol.", indent);

        // Ends the element after all three children, keeping line, fill, symbol order.
        dataModel.writeEnd(tag, indent, true, false);
    }
}

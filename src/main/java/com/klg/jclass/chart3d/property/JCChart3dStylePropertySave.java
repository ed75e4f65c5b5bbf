package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dStyle;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * Save helper for the properties of JCChart3dStyle objects
 */
public class JCChart3dStylePropertySave implements PropertySaveModel
{
    protected JCChart3dStyle style = null;
    protected JCChart3dStyle defaultStyle = null;

    public JCChart3dStylePropertySave()
    {

    }

    /**
     * Let the save helper know the source object whose properties will be
     * saved.
     *
     * @param source Object whose properties should be read from.
     */
    public void setSource(Object source)
    {
        if (source instanceof JCChart3dStyle)
        {
            style = (JCChart3dStyle)source;
        }
    }

    /**
     * Let the save helper know the default source object whose properties will be
     * read from as a comparison.
     *
     * @param defaultSource Object whose properties should be compared to.
     */
    public void setDefault(Object defaultSource)
    {
        if (defaultSource instanceof JCChart3dStyle)
        {
            defaultStyle = (JCChart3dStyle)defaultSource;
        }
    }

    /**
     * Check to see if there are any changes between the default values
     * and the current values for the JCChart3dStyle.
     * @return boolean - true if there are property changes between the default
     * and other, false otherwise.
     */
    public boolean checkProperties(PropertyPersistorModel dataModel)
    {
        //  Style properties are always written to the data model
        return true;
    }

    /**
     * Save the properties of the object using the given data model.
     *
     * @param dataModel Object used to read properties.
     * @param id Prefix to be used before property names (used by subclasses, can be null)
     * @exception JCIOException
     */
    public void saveProperties(PropertyPersistorModel dataModel, String id,
        int indent) throws JCIOException
    {
        // Both the style and its default must be set. Otherwise a message is printed and nothing
        // is written.
        if (style == null || defaultStyle == null)
        {
            System.out.println("FAILURE: No style set ");
            return;
        }

        // checkProperties here always returns true, so this return is reached only if a subclass
        // overrides it.
        if (!checkProperties(dataModel))
        {
            return;
        }

        String tag = "chart3d-style";
        // The chart3d-style tag carries no attributes of its own. It is closed at once with
        // children to follow, and the element ends after the line and symbol styles are written.
        dataModel.writeBegin(tag, indent);
        dataModel.writeEnd(null, indent, true, true);

        // Write out the LineStyle
        PropertySaveFactory.save(dataModel, style.getLineStyle(),
                                defaultStyle.getLineStyle(), id + "line.", indent);
        // Write out the SymbolStyle
        PropertySaveFactory.save(dataModel, style.getSymbolStyle(),
                                defaultStyle.getSymbolStyle(), id + "symbol.", indent);

        dataModel.writeEnd(tag, indent, true, false);
    }
}

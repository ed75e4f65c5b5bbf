package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCContourLevels;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

/**
 * Save helper for the properties of JCContourLevels objects
 */
public class JCContourLevelsPropertySave extends ParentFormatterPropertySave
{
    protected JCContourLevels contourLevels = null;
    protected JCContourLevels defaultContourLevels = null;

    /**
     * Let the save helper know the source object whose properties will be
     * saved.
     *
     * @param source Object whose properties should be read from.
     */
    public void setSource(Object source)
    {
        super.setSource(source);
        if (source instanceof JCContourLevels)
        {
            contourLevels = (JCContourLevels)source;
        }
    }

    /**
     * Let the save helper know the default source object whose properties will be
     * used if new properties are the same.
     *
     * @param defaultSource Object whose properties should be compared to.
     */
    public void setDefault(Object defaultSource)
    {
        super.setDefault(defaultSource);
        if (defaultSource instanceof JCContourLevels)
        {
            defaultContourLevels = (JCContourLevels)defaultSource;
        }
    }

    /**
     * Check to see if there are any changes between the default values
     * and the current values for the object.
     * @return boolean - true if there are property changes between the default
     * and other, false otherwise.
     */
    public boolean checkProperties(PropertyPersistorModel dataModel)
    {
        // contour levels are always written
        return true;
    }

    /**
     * Save the properties of the object using the given data model.
     *
     * @param dataModel Object used to read properties.
     * @param id Prefix to be used before property names (used by subclasses, can be null)
     * @exception JCIOException
     */
    public void saveProperties(PropertyPersistorModel dataModel, String id, int indent)
        throws JCIOException
    {
        if (contourLevels == null || defaultContourLevels == null)
        {
            System.out.println("FAILURE: No contourLevels set");
            return;
        }

        // checkProperties here always returns true, so this return is reached only if a subclass
        // overrides it.
        if (!checkProperties(dataModel))
        {
            return;
        }

        String separator = id;
        String tempString;
        String tagname;
        int mark;
        boolean propNodeWritten;
        int count ;


        tagname = "contour-levels";
        mark = dataModel.writeBegin( tagname, indent );
        count = contourLevels.getNumLevels();
        // numLevels is always written, even when it equals the default.
        dataModel.writeProperty(separator, "numLevels", mark, count);

        // Here this flag means whether the formatter has properties to save.
        propNodeWritten = super.checkProperties(dataModel);


        // The individual levels are written only when they are not the defaults

        boolean writeNode;

        // Individual levels are written only when they are not the default levels and the count is
        // above zero.
        writeNode = !contourLevels.isDefault()
                    && count > 0;

        // With no formatter properties and no levels, the element is closed at once with no
        // children.
        if (!propNodeWritten && !writeNode)
        {
            // If no property node was written, we can end the tag immediately
            dataModel.writeEnd(null, indent, true, false);
        }
        else
        {
            dataModel.writeEnd(null, indent, true, true);

            // Child nodes are indented one tab increment below the contour-levels element.
            int countTabs = indent + PropertySaveFactory.tabIncrement;

            if (propNodeWritten)
            {
                super.saveProperties(dataModel, separator + "formatter.", countTabs);
            }

            // Each value becomes its own "level" element with the number as text, for example 2.5
            // is written as "2.5". A null array writes no level elements even when writeNode is
            // true.
            double[] levels = contourLevels.getLevels();
            if ( writeNode  &&  levels != null )
            {
                for( double d: levels )
                {
                    tagname = "level";
                    mark = dataModel.writeBegin( tagname, countTabs );
                    dataModel.writeEnd(null, countTabs, false, true);
                    tempString = new Double(d).toString();
                    dataModel.writeString(tempString, 0);
                    dataModel.writeEnd(tagname, 0, true, false);
                }
            }

            // Closes the contour-levels element after its formatter and level children.
            tagname = "contour-levels";
            dataModel.writeEnd( tagname, indent, true, false );
        }
    }
}

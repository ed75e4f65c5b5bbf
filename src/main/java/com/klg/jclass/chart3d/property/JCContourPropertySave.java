/*
 * Writes a "contour" element for a JCContour. Its attributes are only the flags and zone method
 * that differ from the default contour. Child elements follow for the contour levels and, when the
 * styles are not the defaults, for each contour style, each compared against a fresh
 * JCContourStyle. setSource and setDefault must both receive a JCContour, or saving prints a
 * message and writes nothing.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCContour;
import com.klg.jclass.chart3d.JCContourStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

import java.util.Iterator;
import java.util.List;

public class JCContourPropertySave implements PropertySaveModel
{
    /**
     * The contour being written; its values are compared with defaultContour's.
     */
    protected JCContour contour = null;
    protected JCContour defaultContour = null;



    /**
     * Implements PropertySaveModel.setSource()
     */
    public void setSource(Object source)
    {
        if (source instanceof JCContour)
        {
            contour = (JCContour)source;
        }
    }

   /**
     * Implements PropertySaveModel.setDefault()
     */
    public void setDefault(Object defaultSource)
    {
        if (defaultSource instanceof JCContour)
        {
            defaultContour = (JCContour)defaultSource;
        }
    }



    /**
     * Implements PropertySaveModel.checkProperties()
     */
    public boolean checkProperties(PropertyPersistorModel dataModel)
    {
        //  Contour properties are always written to the data model
        return true;
    }


    /**
     * Implements PropertySaveModel.saveProperties()
     */
    public void saveProperties(PropertyPersistorModel dataModel, String id,
        int indent) throws JCIOException
    {
        // Both objects are needed because each attribute is written only when it differs from the
        // default.
        if (contour == null || defaultContour == null)
        {
            System.out.println("FAILURE: No contour set");
            return;
        }

        // checkProperties always returns true, so this early return is never taken.
        if (!checkProperties(dataModel))
        {
            return;
        }

        String separator = id;
        int mark = -1;

        String tagname = "contour";
        // The mark returned here ties each writeProperty call below to this opening tag.
        mark = dataModel.writeBegin(tagname, indent);

        if (contour.isContoured() != defaultContour.isContoured())
        {
            // The flag is written as a Boolean object.
            dataModel.writeProperty(separator, "contoured", mark,
                (contour.isContoured() ? Boolean.TRUE : Boolean.FALSE));
        }

        if (contour.isZoned() != defaultContour.isZoned())
        {
            dataModel.writeProperty(separator, "zoned", mark,
                (contour.isZoned() ? Boolean.TRUE : Boolean.FALSE));
        }


        String[] zoneMethod_strings = JCChart3dEnumMappings.zoneMethod_strings;
        int[] zoneMethod_values = JCChart3dEnumMappings.zoneMethod_values;
        int zoneMethod = contour.getZoneMethod();
        if (zoneMethod != defaultContour.getZoneMethod())
        {
            // The zone method is written as its mapped name, not as its integer value.
            dataModel.writeProperty(separator, "zoneMethod", mark,
                JCTypeConverter.fromEnum(zoneMethod, zoneMethod_strings, zoneMethod_values));
        }

        // Closes the opening tag while leaving the element open for the child elements that
        // follow.
        dataModel.writeEnd(null, indent, true, true);

        // preparing to write the subnodes
        PropertySaveFactory.save(dataModel, contour.getContourLevels(),
            defaultContour.getContourLevels(), separator + "contourLevels.", indent);

        // Each style is written as its own element under the same "contourStyle." prefix, in list
        // order.
        if ( !contour.isDefaultContourStyles() )
        {
            List ls = contour.getContourStyles();
            Iterator itr = ls.iterator();
            while ( itr.hasNext() )
            {
                PropertySaveFactory.save( dataModel, (JCContourStyle)itr.next(), new JCContourStyle(), separator + "contourStyle.", indent );
            }
        }


        // end node
        tagname = "contour";
        // Closes the "contour" element after all child elements.
        dataModel.writeEnd(tagname, indent, true, false);
    }

}

/*
 * Applies saved settings to a JCContour: the contoured and zoned flags, the zone method, the
 * contour levels through a nested loader, and the list of contour styles. Every key is id plus a
 * fixed name. An absent key leaves the current value unchanged.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCContour;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

import java.util.List;

/**
 * Load helper for the properties of JCContour objects
 */
public class JCContourPropertyLoad implements PropertyLoadModel
{
    /**
     * Set by setSource only when the source is a JCContour.
     */
    protected JCContour contour = null;

/**
 * Implements PropertyLoadModel.setSource()
 */
    public void setSource(Object source)
    {
        if (source instanceof JCContour)
        {
            contour = (JCContour)source;
        }
    }


/**
 * Implements PropertyLoadModel.loadProperties()
 */
    public void loadProperties(PropertyAccessModel model, String id) throws JCIOException
    {
        if (contour == null)
        {
            // Without a source, nothing is loaded and only a message is printed.
            System.out.println("FAILURE: No contour set");
            return;
        }

        String propName;
        String propValue;

        propName = id + "contoured";
        propValue = model.getProperty(propName);
        if (propValue != null)
        {
            // The current flag is the fallback when the text is not a boolean.
            contour.setContoured(JCTypeConverter.toBoolean(propValue,
                                                           contour.isContoured()));
        }

        propName = id + "zoned";
        propValue = model.getProperty(propName);
        if (propValue != null)
        {
            contour.setZoned(JCTypeConverter.toBoolean(propValue,
                                                       contour.isZoned()));
        }

        String[] zoneMethod_strings = JCChart3dEnumMappings.zoneMethod_strings;
        int[] zoneMethod_values = JCChart3dEnumMappings.zoneMethod_values;

        propName = id + "zoneMethod";
        propValue = model.getProperty(propName);
        if (propValue != null)
        {
            int default_zoneMethod = contour.getZoneMethod();
            // The text is matched against the zone-method mapping tables, and the current method
            // is the fallback.
            int zoneMethod = JCTypeConverter.toEnum(propValue, "zoneMethod", zoneMethod_strings, zoneMethod_values, default_zoneMethod);
            contour.setZoneMethod(zoneMethod);
        }

        // The levels use keys under the prefix id + "contourLevels.", e.g.
        // "contourLevels.numLevels" for an empty id.
        PropertyLoadFactory.load(model, contour.getContourLevels(),
                id + "contourLevels.");

        // the contour styles are stored as a list
        propName = id + "contourStyles";
        Object obj = model.getPropertyObject(propName);
        if (obj != null)
        {
            // Any non-null value found here must be a List, or the cast fails.
            contour.setContourStyles((List)obj);
        }
    }
}

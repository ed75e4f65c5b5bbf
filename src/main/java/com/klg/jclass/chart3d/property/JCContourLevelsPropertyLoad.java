package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCContourLevels;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

/**
 * Load helper for the properties of JCContourLevels objects
 */
public class JCContourLevelsPropertyLoad extends ParentFormatterPropertyLoad
{
    protected JCContourLevels contourLevels = null;

    /**
     * Let the load helper know the source object whose properties will be
     * loaded.
     *
     * @param source Object that properties should be loaded into.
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
     * Load properties using the data model.
     * @param dataModel Object used to read properties.
     * @param id String representing the object id
     * @exception JCIOException
     */
    public void loadProperties(PropertyAccessModel dataModel, String id)
        throws JCIOException
    {
        if (contourLevels == null)
        {
            System.out.println("FAILURE: No contourLevels set");
            return;
        }

        // id is used as given, without adding "."; callers pass a prefix that already ends in ".",
        // such as "contourLevels.".
        String separator = id ;
        int count ;

        // The formatter's properties are read by the parent class under the extra "formatter."
        // prefix.
        super.loadProperties(dataModel, separator + "formatter.");

        String tempPropertyValue = dataModel.getProperty(separator + "numLevels");
        if (tempPropertyValue != null)
        {
            // Text that does not parse sets the count to 10, for example "abc" gives 10. An absent
            // key leaves the count unchanged.
            count = JCTypeConverter.toInt(tempPropertyValue, 10);
            contourLevels.setNumLevels(count);
        }

        Object levels = dataModel.getPropertyObject( separator + "levels" );
        // Explicit levels are read as a double[] object and applied after numLevels. Any other
        // type is ignored.
        if ( levels instanceof double[] )
            contourLevels.setLevels((double[])(double[])levels);
    }
}

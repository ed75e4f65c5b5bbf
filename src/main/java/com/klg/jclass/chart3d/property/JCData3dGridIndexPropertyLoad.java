package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * Loads a grid index's x and y from id + "x" and id + "y". id is joined without a separator.
 */
public class JCData3dGridIndexPropertyLoad implements PropertyLoadModel
{
    protected JCData3dGridIndex  gridIndex = null;

    /**
     * Let the load helper know the source object whose properties will be loaded.
     *
     * @param source Object that properties should be loaded into.
     */
    public void setSource(Object source)
    {
        if (source instanceof JCData3dGridIndex)
        {
            gridIndex = (JCData3dGridIndex)source;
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
        if (gridIndex == null)
        {
            System.out.println("FAILURE: No grid data index set");
            return;
        }

        String tempPropertyValue = dataModel.getProperty(id + "x");
        if (tempPropertyValue != null)
        {
            // An absent key leaves that coordinate unchanged. A present key always sets it, even
            // to -1.
            gridIndex.setX(getGridIndexValue(tempPropertyValue));
        }

        tempPropertyValue = dataModel.getProperty(id + "y");
        if (tempPropertyValue != null)
        {
            gridIndex.setY(getGridIndexValue(tempPropertyValue));
        }
    }

    // -1 means no value, -100 stands for "all"
    protected int getGridIndexValue(String value)
    {

        // "all" matches in any case and gives -100. Null and unparsable text give -1. For example
        // "3" gives 3, "ALL" gives -100 and "x3" gives -1. The text "-100" also yields -100, the
        // same as "all".
        if(value == null)
            return -1;
        else if(value.equalsIgnoreCase("all"))
            return -100;
        else
            return JCTypeConverter.toInt(value, -1);
    }
}

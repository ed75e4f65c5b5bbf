package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCPlotChartFormat;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * Loads only the general-path flag of a plot format.
 */
public class JCPlotChartFormatPropertyLoad implements PropertyLoadModel {

    protected JCPlotChartFormat format = null;

    /**
     * Set the source object to load
     */
    public void setSource(Object source)
    {
        if (source instanceof JCPlotChartFormat)
            format = (JCPlotChartFormat)source;
    }

    /**
     * Load the object from the persistent state. A presence of a boolean property entry named
     * <b>baseName</b>generalPathPlotUsed indicates that the <code>JCPlotChartFormat.generalPathPlotUsed</code>
     * field should be set.
     */
    public void loadProperties(PropertyAccessModel prop, String baseName)
                throws JCIOException
    {
        if (format == null)
        {
            System.out.println("FAILURE: No plot format set");
            return;
        }

        String s;

        boolean b;

        s = prop.getProperty(baseName + "generalPathPlotUsed");
        // An absent or unparsable entry keeps the current flag, so the setter is always called
        // with a valid value.
        b = JCTypeConverter.toBoolean(s, format.isGeneralPathPlotUsed());
        format.setGeneralPathPlotUsed(b);
    }

}

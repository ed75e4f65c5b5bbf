/*
 * Reads a legend column's settings from a property source and applies them to the column given
 * through setSource, which must be called before loadProperties. Each property name is the prefix
 * plus a fixed key, and the column's current value is passed as the default argument to each
 * conversion.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.legend.LegendColumn;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * Read a Legend column node
 * 
 */
public class LegendColumnPropertyLoad implements PropertyLoadModel
{ 
    protected LegendColumn legendColumn = null;

    public void setSource(Object source)
    {
        // Any other kind of source is ignored, leaving whatever column was set before, or null.
        if (source instanceof LegendColumn)
            this.legendColumn = (LegendColumn)source;
    }
    
    /**
     * Load Legend Properties.
     *
     * @param persistor interface to a generic input source.
     * @param prefix prefix to name of the property (used in name uniquification). 
     */
    public void loadProperties(PropertyAccessModel persistor, String prefix) throws JCIOException
    {
        // Without a column nothing is read: a message is printed and the call returns normally.
        if (legendColumn == null)
        {
            System.out.println("FAILURE: No legendColumn set");
            return;
        }

        // maxItemTextWidth
        String temp = persistor.getProperty(prefix + "maxItemTextWidth");
        int defaultVal = legendColumn.getMaxItemTextWidth();
        if (temp != null)
            legendColumn.setMaxItemTextWidth(JCTypeConverter.toInt(temp, defaultVal));

        // itemTextAlignment
        temp = persistor.getProperty(prefix + "itemTextAlignment");
        defaultVal = legendColumn.getItemTextAlignment();
        // Unlike the width, this conversion runs even when the property is missing, with the
        // current alignment as the default argument, so the setter is always called.
        int value = JCTypeConverter.toEnum(temp, "ItemTextAlignment", JCLegendEnumMappings.align_strings, JCLegendEnumMappings.align_values, defaultVal);
        legendColumn.setItemTextAlignment(value);
    
        // truncateMode
        temp = persistor.getProperty(prefix + "truncateMode");
        defaultVal = legendColumn.getTruncateMode();
        value = JCTypeConverter.toEnum(temp, "TruncateMode", JCLegendEnumMappings.truncate_mode_strings, JCLegendEnumMappings.truncate_mode_values, defaultVal);
        legendColumn.setTruncateMode(value);
    }    
}

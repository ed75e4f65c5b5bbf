/*
 * Reads a ParentFormatter's settings back from a property access model: number localization,
 * grouping, fraction digits and decimal padding. Each property is looked up under prefix plus its
 * name and applied only when a value is present, so missing keys leave the formatter unchanged.
 * setSource must first be given a ParentFormatter; otherwise loadProperties prints a failure line
 * and returns without reading anything. The formatter's current value is passed as the default
 * argument of each conversion.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.ParentFormatter;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * ParentFormatter persistence support
 */
public class ParentFormatterPropertyLoad
    implements PropertyLoadModel {

    /**
     * Holds the target for loadProperties; it stays null until setSource receives a
     * ParentFormatter.
     */
    protected ParentFormatter formatter = null;

    public ParentFormatterPropertyLoad() {
    }

    public void setSource(Object source) {
        // Sources of any other type are ignored, and any earlier formatter stays in place.
        if (source instanceof ParentFormatter) {
            formatter = (ParentFormatter)source;
        }
    }

    public void loadProperties (PropertyAccessModel model,
                                String prefix) throws JCIOException {

        if (formatter == null) {
            System.out.println ("FAILURE: No formatter set");
            return;
        }

        String valStr;
        boolean valBool;
        int valInt;

        // Keys are the prefix joined directly to the property name, so the prefix must carry its
        // own trailing separator. For example, "axis.formatter." gives "axis.formatter.nFrac".
        valStr = model.getProperty(prefix + "numberLocalization");
        if (valStr != null) {
            valBool = JCTypeConverter.toBoolean(valStr,
                    formatter.getNumberLocalization ());
            formatter.setNumberLocalization (valBool);
        }
        valStr = model.getProperty(prefix + "groupingUsed");
        if (valStr != null) {
            valBool = JCTypeConverter.toBoolean (valStr,
                                                 formatter.getGroupingUsed());
            formatter.setGroupingUsed (valBool);
        }
        valStr = model.getProperty(prefix + "nFrac");
        if (valStr != null) {
            valInt  = JCTypeConverter.toInt(valStr, formatter.getNFrac());
            formatter.setNFrac (valInt);
        }
        valStr = model.getProperty(prefix + "decimalPadded");
        if (valStr != null) {
            valBool = JCTypeConverter.toBoolean (valStr,
                                                 formatter.isDecimalPadded());
            formatter.setDecimalPadded (valBool);
        }
    }


}

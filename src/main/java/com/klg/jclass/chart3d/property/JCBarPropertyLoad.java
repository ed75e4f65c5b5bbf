/*
 * Copies bar format and spacing settings from a property source onto a bar. setSource records the
 * target bar. loadProperties then reads four optional keys under the caller's prefix: xFormat,
 * yFormat, xSpacing and ySpacing. A missing key leaves that setting as it is. setSource must be
 * called with a bar first; otherwise loading prints a failure line and sets nothing.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCBar;
import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public class JCBarPropertyLoad implements PropertyLoadModel {

    // --------------------------------------------------
    // Local member data
    // --------------------------------------------------

    protected JCBar bar = null;

    // ---------------------------------------------------
    // PropertyLoadModel methods
    // ---------------------------------------------------

    public void setSource(Object inst) {
        // Any argument that is not a bar is ignored, so an earlier target stays in place.
        if(inst instanceof JCBar) {
            bar = (JCBar)inst;
        }
    }


    public void loadProperties(PropertyAccessModel src, String prefix)
            throws JCIOException {

        if(bar == null) {
            System.out.println("FAILURE: No bar set");
            return;
        }

        // Both axes share one table that maps format strings to integer codes.
        String[] xyFormatStrings = JCChart3dEnumMappings.barFormat_strings;
        int[] xyFormatValues = JCChart3dEnumMappings.barFormat_values;

        String valueStr;
        valueStr = src.getProperty(prefix + "xFormat");
        if(valueStr != null) {
            // The bar's current format is passed as toEnum's default argument, so reading the key
            // leaves the setting at its present value unless the text is converted.
            bar.setXFormat(JCTypeConverter.toEnum(valueStr,
                    "xFormat", xyFormatStrings, xyFormatValues, 
                    bar.getXFormat()));
        }

        valueStr = src.getProperty(prefix + "yFormat");
        if(valueStr != null) {
            bar.setYFormat(JCTypeConverter.toEnum(valueStr,
                    "yFormat", xyFormatStrings, xyFormatValues,
                    bar.getYFormat()));
        }

        valueStr = src.getProperty(prefix + "xSpacing");
        if(valueStr != null) {
            // Spacing text is converted with the current spacing as the default argument, the same
            // pattern as the formats.
            bar.setXSpacing(JCTypeConverter.toDouble(valueStr, bar.getXSpacing()));
        }

        valueStr = src.getProperty(prefix + "ySpacing");
        if(valueStr != null) {
            bar.setYSpacing(JCTypeConverter.toDouble(valueStr, bar.getYSpacing()));
        }
    }
}

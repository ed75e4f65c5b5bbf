/*
 * Reads an area chart format's settings from a property source, where each key is the caller's
 * prefix plus a property name. setSource must first be given a JCAreaChartFormat; otherwise
 * loadProperties prints a failure line and does nothing. Each value is converted with the format's
 * current setting passed as the fallback. Enum names are mapped to ints through the
 * JCChartEnumMappings string and value tables.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAreaChartFormat;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public class JCAreaChartFormatPropertyLoad implements PropertyLoadModel {

    protected JCAreaChartFormat format = null;

    public JCAreaChartFormatPropertyLoad() { }

    /**
     * Any other type of object is ignored, and the previously set format, or null, stays in place.
     */
    public void setSource( Object o ) {
        if( o instanceof JCAreaChartFormat ) {
            format = (JCAreaChartFormat)o;
        }
    }

    public void loadProperties(PropertyAccessModel pai, String prefix) throws JCIOException {

        if( format == null ) {
            System.out.println("FAILURE: No area format set");
            return;
        }
        String temp = pai.getProperty(prefix + "100Percent");
        format.set100Percent(JCTypeConverter.toBoolean(temp,format.is100Percent()));

        temp = pai.getProperty(prefix + "outlineStyle");
        String[] values = JCChartEnumMappings.outlineStyle_strings;
        int[] mappings = JCChartEnumMappings.outlineStyle_values;
        format.setOutlineStyle(JCTypeConverter.toEnum(temp,"outlineStyle",values,mappings,
                                          format.getOutlineStyle()));

        temp = pai.getProperty(prefix + "holeInterpretation");
        values = JCChartEnumMappings.holeInterpretation_strings;
        mappings = JCChartEnumMappings.holeInterpretation_values;
        // The fallback starts as the format's current value. The override below applies only when
        // the format has a parent view, so a format with no parent keeps its own value.
        int iterpretation = format.getHoleInterpretation();
        // chart type 8 defaults to hole interpretation 1
        ChartDataView view = format.getParent();
        if(view != null && view.getChartType() == 8) {
            iterpretation = 1;
        }
        format.setHoleInterpretation(JCTypeConverter.toEnum(temp,
                                                  "holeInterpretation",values,
                                                  mappings, iterpretation));
        temp = pai.getProperty(prefix + "connectedAcrossOrigin");
        // Unlike the earlier keys, a missing value skips the setter entirely instead of passing
        // the current value back through it.
        if(temp != null) {
            boolean connectedAcrossOrigin =
                    JCTypeConverter.toBoolean(temp, format.isConnectedAcrossOrigin());
            format.setConnectedAcrossOrigin( connectedAcrossOrigin);
        }
    }
}

/*
 * Writes an area chart format's settings to a persistor, emitting only the values that differ from
 * a default format. setSource and setDefault must both supply JCAreaChartFormat objects.
 * checkProperties compares the four settings, and saveProperties writes nothing unless at least
 * one differs. Output is an area-format block opened with writeBegin, whose returned ID tags each
 * property, and closed with writeEnd. Enum settings are turned back into names through the same
 * JCChartEnumMappings tables the loader uses.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAreaChartFormat;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

public class JCAreaChartFormatPropertySave implements PropertySaveModel {
    protected JCAreaChartFormat format = null;
    protected JCAreaChartFormat defaultFormat = null;

    public JCAreaChartFormatPropertySave()
    {
    }

    public void setSource( Object o ) {
        if( o instanceof JCAreaChartFormat ) {
            format = (JCAreaChartFormat)o;
        }
    }

    public void setDefault(Object _default) {
        if( _default instanceof JCAreaChartFormat ) {
            defaultFormat = (JCAreaChartFormat)_default;
        }
    }

    /**
     * Returns false when either format is missing. It also serves as the guard that keeps
     * saveProperties from writing an empty block.
     */
    public boolean checkProperties( PropertyPersistorModel paw ) {
        return format != null && defaultFormat != null &&  (
                format.is100Percent() != defaultFormat.is100Percent() ||
                format.getHoleInterpretation() != defaultFormat.getHoleInterpretation() ||
                format.getOutlineStyle() != defaultFormat.getOutlineStyle() ||
                format.isConnectedAcrossOrigin() != defaultFormat.isConnectedAcrossOrigin()
        );
    }

    public void saveProperties( PropertyPersistorModel paw, String prefix, int tabCount )
            throws JCIOException
    {

        if( format == null || defaultFormat == null ) {
            System.out.println("FAILURE: No area format set");
            return;
        }
        if(! checkProperties(paw) ) return;
        int ID = paw.writeBegin("area-format",tabCount);
        String name = "100Percent";
        // XML names cannot begin with a digit, so XML output uses percent100 while other persistor
        // types keep 100Percent.
        if( paw.getType().equals("XML")) {
            name = "percent100";
        }
        if( format.is100Percent() != defaultFormat.is100Percent()) {
            paw.writeProperty(prefix,name,ID,format.is100Percent());
        }
        // An outline style or hole interpretation is written only when it differs from the
        // default's, and it is written as a name rather than an int.
        int temp = format.getOutlineStyle();
        if( temp != defaultFormat.getOutlineStyle() ) {
            paw.writeProperty(prefix, "outlineStyle", ID,
                              JCTypeConverter.fromEnum(temp,
                                               JCChartEnumMappings.outlineStyle_strings,
                                               JCChartEnumMappings.outlineStyle_values));
        }
        temp = format.getHoleInterpretation();
        if( temp != defaultFormat.getHoleInterpretation()) {
            paw.writeProperty(prefix, "holeInterpretation", ID,
                              JCTypeConverter.fromEnum(temp,
                                           JCChartEnumMappings.holeInterpretation_strings,
                                           JCChartEnumMappings.holeInterpretation_values));
        }
        boolean acrossOrigin = format.isConnectedAcrossOrigin();
        if(acrossOrigin != defaultFormat.isConnectedAcrossOrigin()) {
            paw.writeProperty(prefix, "connectedAcrossOrigin", ID, acrossOrigin);
        }
        // Closes the block begun at writeBegin. This runs only after checkProperties has passed,
        // so each written block holds at least one property.
        paw.writeEnd(null,tabCount,true,false);
    }

}

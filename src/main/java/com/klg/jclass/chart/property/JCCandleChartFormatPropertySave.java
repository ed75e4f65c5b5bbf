package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCCandleChartFormat;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
* JCCandleChartFormatPropertySave is the property save class for the JCCandleChartFormat components.
*
* @see com.klg.jclass.chart.JCCandleChartFormat
*/
public class JCCandleChartFormatPropertySave implements PropertySaveModel {
    protected JCCandleChartFormat format = null;
    protected JCCandleChartFormat defaultFormat = null;

    /**
    * Sets the source object.
    * <p>
    * @param   source   the source object
    */
    public void setSource(Object source) {
        if (source instanceof JCCandleChartFormat) format = (JCCandleChartFormat)source;
    }

    /**
    * Sets the default object.
    * <p>
    * @param   source   the default object
    */
    public void setDefault(Object source) {
        // Only set through setDefault; checkProperties and saveProperties need it.
        if (source instanceof JCCandleChartFormat) defaultFormat = (JCCandleChartFormat)source;
    }

    /**
    * Checks whether any properties should be added to the model.
    * <p>
    * @param   model    the PropertyPersistorModel to which properties are added
    */
    public boolean checkProperties(PropertyPersistorModel model) {
        // False unless both formats are set. Only these three scalar properties are compared;
        // per-series styles are not considered.
        return (format != null && defaultFormat != null
            && (format.isComplex() != defaultFormat.isComplex()
            || format.getCandleWidthMode() != defaultFormat.getCandleWidthMode()
            || format.getPercentageWidth() != defaultFormat.getPercentageWidth()));
    }

    /**
    * Saves properties to the model.
    * <p>
    * @param   model     the PropertyPersistorModel to which properties are added
    * @param   saveName  the name
    * @param   indent    the indention level
    * @exception         JCIOException
    */
    public void saveProperties(PropertyPersistorModel model, String saveName, int indent) throws JCIOException {
        if (format == null || defaultFormat == null) {
            System.out.println("FAILURE: No candle format set");
            return;
        }

        // Returning here keeps an empty "candle-format" element out of the output.
        if (!checkProperties(model)) return;

        int tag = model.writeBegin("candle-format", indent);
        // Each property is written only when it differs from the default, so the loader's fallback
        // keeps the default value.
        if (format.isComplex() != defaultFormat.isComplex()) model.writeProperty(saveName, "complex", tag, format.isComplex());

        String[] widthMode_strings = JCChartEnumMappings.widthMode_strings;
        int[] widthMode_values = JCChartEnumMappings.widthMode_values;
        // The mode is written as its name, using the same tables the loader reads with, so the
        // value survives a round trip.
        if (format.getCandleWidthMode() != defaultFormat.getCandleWidthMode()) model.writeProperty(saveName, "candleWidthMode", tag, JCTypeConverter.fromEnum(format.getCandleWidthMode(), widthMode_strings, widthMode_values));

        if (format.getPercentageWidth() != defaultFormat.getPercentageWidth()) model.writeProperty(saveName, "percentageWidth", tag, format.getPercentageWidth());
        // Closes the element opened by writeBegin above; both calls use the same indent.
        model.writeEnd(null, indent, true, false);
    }
}

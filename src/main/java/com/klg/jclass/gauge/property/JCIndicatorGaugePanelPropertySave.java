/*
 * Writes an indicator gauge panel's settings through a PropertyPersistorModel, comparing most
 * values with a default panel given to setDefault. After the subclass header, it opens a gauge
 * element and an indicator-gauge-panel element and writes the panel's scalar properties. It then
 * hands the inner gauge to PropertySaveFactory and writes ranges, border, background image and
 * fill as children before closing both elements.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.indicator.JCIndicatorGaugePanel;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;

public abstract class JCIndicatorGaugePanelPropertySave
    extends IconControllerPropertySave {

    /**
     * Each is set only when setSource or setDefault receives a JCIndicatorGaugePanel; otherwise it
     * keeps its previous value, which is null at first.
     */
    protected JCIndicatorGaugePanel gauge = null;
    protected JCIndicatorGaugePanel defaultGauge = null;

    public JCIndicatorGaugePanelPropertySave() {
    super();

    }

    public void setSource(Object obj) {
        super.setSource(obj);
        if (obj instanceof JCIndicatorGaugePanel) {
            gauge = (JCIndicatorGaugePanel)obj;
        }
    }

    public void setDefault(Object obj) {
    super.setDefault(obj);
        if (obj instanceof JCIndicatorGaugePanel) {
            defaultGauge = (JCIndicatorGaugePanel)obj;
        }
    }

    public boolean checkProperties() {
    return true;
    }
    public void saveProperties(PropertyPersistorModel model, String prefix1, int indent)
         throws JCIOException {

        // Nothing is written unless the source, the default and the model are all set.
        if (gauge==null || defaultGauge==null || model==null) { return;}

        String prefix;
        // A non-empty prefix gains a dot; null or empty leaves keys unprefixed.
        if( prefix1!=null && (!prefix1.equals(""))) {
            prefix = prefix1+".";
        } else {
           prefix = "";
        }

        saveHeader(model, indent);
    // headerIndent is kept for the final gauge close and the HTML fill flag, while localIndent
    // below marks the panel element's level.
    int headerIndent = indent;

        model.writeBegin("gauge", indent);
        model.writeEnd(null, indent, true, true);

        indent += PropertySaveFactory.tabIncrement;
    int localIndent = indent;

        // From here on, indent is the value returned by writeBegin and is used for the panel's
        // properties.
        indent = model.writeBegin("indicator-gauge-panel", indent);

        // The name is written whenever present, with no comparison to the default.
        if (gauge.getName() != null)
    model.writeProperty(prefix, "name", indent, gauge.getName());

        if (gauge.getDirection() != defaultGauge.getDirection()) {
        String[] types = JCGaugeEnumMappings.indicatorDirection_xml_strings;
        int[] values = JCGaugeEnumMappings.indicatorDirection_values;

    model.writeProperty(prefix, "direction", indent, JCTypeConverter.fromEnum(gauge.getDirection(), types, values));
    }

        if (gauge.getOrientation() != defaultGauge.getOrientation())
    {
        String[] types = JCGaugeEnumMappings.indicatorOrientation_xml_strings;
        int[] values = JCGaugeEnumMappings.indicatorOrientation_values;

    model.writeProperty(prefix, "orientation", indent, JCTypeConverter.fromEnum(gauge.getOrientation(), types, values));
    }

        // Numeric settings are written as decimal strings, so padding 4 becomes "4".
        if (gauge.getBlinkInterval() != defaultGauge.getBlinkInterval())
    model.writeProperty(prefix, "blinkInterval", indent, gauge.getBlinkInterval() + "");

        if (gauge.getPadding() != defaultGauge.getPadding())
    model.writeProperty(prefix, "padding", indent, gauge.getPadding() + "");

        if (gauge.getBaseValue() != defaultGauge.getBaseValue())
    model.writeProperty(prefix, "baseValue", indent, gauge.getBaseValue());

        if (gauge.getValue() != defaultGauge.getValue())
    model.writeProperty(prefix, "value", indent, gauge.getValue());

        if (gauge.getValueType() != defaultGauge.getValueType())
    {
        String[] types = JCGaugeEnumMappings.indicatorValueType_xml_strings;
        int[] values = JCGaugeEnumMappings.indicatorValueType_values;

    model.writeProperty(prefix, "valueType", indent, JCTypeConverter.fromEnum(gauge.getValueType(), types, values));
    }

        if (gauge.isTextValueDisplayed() != defaultGauge.isTextValueDisplayed())
    model.writeProperty(prefix, "textValueDisplayed", indent, gauge.isTextValueDisplayed());

        if (gauge.getNumGauges() != defaultGauge.getNumGauges())
    model.writeProperty(prefix, "numGauges", indent, gauge.getNumGauges() + "");

    // No default comparison is made here for size, background or visibility before the inherited
    // writers are called.
    writeWidthHeight(model, prefix, indent);  // applicable
        writeBackgroundAndOpaque(model, prefix, indent);
        writeVisible(model, prefix, indent); // applicable
        if (gauge.getAntiAliasing() != defaultGauge.getAntiAliasing())
        {
        String[] types = JCGaugeEnumMappings.anti_aliasing_strings;
        int[] values = JCGaugeEnumMappings.anti_aliasing_values;

        String tmpS = JCTypeConverter.fromEnum(gauge.getAntiAliasing(), types, values);
        model.writeProperty(prefix, "antiAliasing", indent, tmpS);
        }

        // Ends the panel's property list before its child elements are written.
        model.writeEnd(null, headerIndent, true, true);

        // The inner gauge is saved against the default panel's inner gauge, at localIndent.
        PropertySaveFactory.save(model, gauge.getGauge(), defaultGauge.getGauge(),
                 "indicator-gauge.gauge", localIndent);

    // Ranges, border and image are written one level below the panel element.
    int childIndent = localIndent + PropertySaveFactory.tabIncrement;

    writeIndicatorRanges(model, prefix, childIndent);

    writeBorder(model, prefix, childIndent);

    // The image uses the "back." sub-prefix, the same one the loader reads.
    writeImageFileProperties(gauge.getPortableImage(),
                 model, childIndent, prefix+"back.",
                 true);


    JCFillStyle fs = gauge.getFillStyle();
    if( fs !=null) {
        // The fill is compared with a new one-unit JCFillStyle in the panel's foreground colour.
        // HTML output also adds a hasFillStyle flag, which the loader needs before it reads any
        // fill keys.
        PropertySaveFactory.save(model, fs, new JCFillStyle(gauge.getForeground(), 1),
                             prefix+"fill.",
                             localIndent);
    if( model.getType().equals("HTML")) {
        model.writeProperty(prefix, "hasFillStyle", headerIndent, Boolean.TRUE);
    }
    }


        // Closes the panel element first, then the gauge element.
        model.writeEnd("indicator-gauge-panel", localIndent, true, false);
    model.writeEnd("gauge", headerIndent, true, false);
    }

    protected abstract void saveHeader(PropertyPersistorModel model, int indent);
}

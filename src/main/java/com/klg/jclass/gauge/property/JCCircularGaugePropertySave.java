/*
 * Writes a circular gauge as a "circular-gauge" element nested inside a "gauge" element. It writes
 * the header, opens "gauge", raises the indent, and writes the circular gauge's own attributes.
 * Shared gauge properties follow only when the base checkProperties(model) approves, then the
 * components, and finally both elements are closed inner first. setSource and setDefault must both
 * receive JCCircularGauge objects; otherwise nothing is written. The factory methods cast the
 * gauge's scale to JCCircularScale.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCenter;
import com.klg.jclass.gauge.JCCircularGauge;
import com.klg.jclass.gauge.JCCircularIndicator;
import com.klg.jclass.gauge.JCCircularNeedle;
import com.klg.jclass.gauge.JCCircularScale;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCIndicator;
import com.klg.jclass.gauge.JCNeedle;
import com.klg.jclass.util.property.PropertyPersistorModel;

/**
 * Class to save circular gauge properties.
 */
public abstract class JCCircularGaugePropertySave extends JCGaugePropertySave {

    public JCCircularGaugePropertySave() {
    }


    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof JCCircularGauge) {
            this.gauge = (JCCircularGauge) source;
        }
    }


    public void setDefault(Object defaultObject) {
        super.setDefault(defaultObject);
        if (defaultObject instanceof JCCircularGauge) {
            this.defaultGauge = (JCCircularGauge) defaultObject;
        }
    }


    /**
     * Always returns true.
     */
    public boolean checkProperties() {
        return true;
    }

    public void saveProperties(PropertyPersistorModel model, String prefix, int tabCount)
            throws com.klg.jclass.util.io.JCIOException {
        // Without a source, a default or a model the method returns before even the header is
        // written.
        if (gauge == null || defaultGauge == null || model == null) {
            return;
        }

        // Unlike the loader, an empty prefix gives an empty key start rather than
        // "circular-gauge.".
        String propertyStart;
        if (prefix == null || prefix.equals("")) {
            propertyStart = "";
        } else {
            propertyStart = prefix + ".";
        }

        int tc;

        saveHeader(model, tabCount);

        int tabIncrement = com.klg.jclass.gauge.property.PropertySaveFactory.tabIncrement;

        // The outer "gauge" element is opened at the caller's indent and ended straight away so
        // the circular element can nest inside it.
        tc = model.writeBegin("gauge", tabCount);
        model.writeEnd(null, tabCount, true, true);

        // From here tabCount is one increment deeper; with a caller indent of 0 and an increment
        // of 2, circular-gauge opens at 2 while gauge later closes at 0.
        tabCount += tabIncrement;
        tc = model.writeBegin("circular-gauge", tabCount);

        // The gauge type is always written, mapped to text through the same parallel arrays the
        // loader reads with.
        model.writeProperty(propertyStart, "gaugeType", tc,
                com.klg.jclass.util.JCTypeConverter.fromMatchListObject(((JCCircularGauge) gauge).getGaugeType(),
                JCGaugeEnumMappings.gaugeType_xml_strings, JCGaugeEnumMappings.gaugeTypes));


        if (gauge.getName() != null) {
            // The name is written only for XML models, and it passes through expandText first.
            if (model.getType().equals("XML")) {
                model.writeProperty(propertyStart, "name", tc, model.expandText(gauge.getName()));
            }
        }
        
        writeWidthHeight(model, propertyStart, tc);
        writeBackgroundAndOpaque(model, propertyStart, tc);
        writeForeground(model, propertyStart, tc);
        writeVisible(model, propertyStart, tc);

        // Anti-aliasing and snapToValue are written only when they differ from the default gauge.
        if (gauge.getAntiAliasing() != defaultGauge.getAntiAliasing()) {
            String[] strings = JCGaugeEnumMappings.anti_aliasing_strings;
            int[] values = JCGaugeEnumMappings.anti_aliasing_values;
            model.writeProperty(propertyStart, "antiAliasing", tc,
                    com.klg.jclass.util.JCTypeConverter.fromEnum(gauge.getAntiAliasing(), strings, values));
        }

        if (((JCCircularGauge) gauge).isSnapToValue() != ((JCCircularGauge) defaultGauge).isSnapToValue()) {
            model.writeProperty(propertyStart, "snapToValue", tc, ((JCCircularGauge) gauge).isSnapToValue());
        }

        // This unnamed end uses tabCount - tabIncrement, the caller's original indent.
        model.writeEnd(null, tabCount - tabIncrement, true, true);

        // Shared gauge properties are saved only if the base check against this model succeeds.
        boolean checked = super.checkProperties(model);
        if (checked) {
            super.saveProperties(model, propertyStart, tabCount);
        }

        saveComponents(model, propertyStart, tabCount);


        // Elements close inner first: circular-gauge at the raised indent, then gauge at the
        // original one.
        model.writeEnd("circular-gauge", tabCount, true, false);
        model.writeEnd("gauge", tabCount - tabIncrement, true, false);
    }

    /**
     * Each factory builds its part on the gauge's current scale, so that scale must be a
     * JCCircularScale.
     */
    protected JCIndicator createIndicator() {
        return new JCCircularIndicator((JCCircularScale) gauge.getScale());
    }

    protected JCNeedle createNeedle() {
        return new JCCircularNeedle((JCCircularScale) gauge.getScale());
    }

    protected JCCenter createCenter() {
        return new JCCenter((JCCircularScale) gauge.getScale());
    }
}

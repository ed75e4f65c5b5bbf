/*
 * Writes an indicator gauge's settings to a property persistor, emitting most values only when
 * they differ from the reference gauge given through setDefault. setSource and setDefault must
 * both receive JCIndicatorGauge instances, or saving writes nothing. The output nests an
 * indicator-gauge element inside a gauge element: first the subclass header, then the scalar
 * properties, then the icon, indicator ranges, border, background image and fill style as deeper
 * children. The two elements are closed in reverse order. Subclasses supply saveHeader, which runs
 * before anything else is written.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.indicator.JCIndicatorGauge;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;

public abstract class JCIndicatorGaugePropertySave extends IconControllerPropertySave {
    protected JCIndicatorGauge gauge = null;
    protected JCIndicatorGauge defaultGauge = null;
            
    public JCIndicatorGaugePropertySave() {
    }

    public void setSource(Object object) {
        super.setSource(object);
        if(object instanceof JCIndicatorGauge) {
            gauge = (JCIndicatorGauge)object;
        }
    }

    public void setDefault(Object object) {
        super.setDefault(object);
        if(object instanceof JCIndicatorGauge) {
            defaultGauge = (JCIndicatorGauge)object;
        }
    }

    /**
     * Always reports that there is something to save.
     */
    public boolean checkProperties() {
        return true;
    }

    public void saveProperties(PropertyPersistorModel model, String prefix, int tabLevel) throws JCIOException {
        // If any of the three is missing, the method returns silently and writes nothing.
        if(gauge == null || defaultGauge == null || model == null){
            return;
        }
                        
        // Unlike the loader, a missing prefix stays empty here; "g1" becomes "g1.".
        String defaultPropertyName = "";
        if(prefix == null || prefix.equals("")) {
            prefix = defaultPropertyName;
        } else {
            prefix += ".";
        }
        
        saveHeader(model, tabLevel);
        model.writeBegin("gauge", tabLevel);
        model.writeEnd(null, tabLevel, true, true);
        int tabIncrement = PropertySaveFactory.tabIncrement;
        // pos is one indent step deeper than the gauge element; childPos below adds one more step
        // for nested children.
        int pos = tabLevel + tabIncrement;
        int propertyPos = model.writeBegin("indicator-gauge", pos);
        // The name is written whenever it is set, with no comparison against the default.
        if(gauge.getName() != null) {
            model.writeProperty(prefix, "name", propertyPos, gauge.getName());
        }
        if(gauge.getBlinkInterval() != defaultGauge.getBlinkInterval()) {
            model.writeProperty(prefix, "blinkInterval", propertyPos, gauge.getBlinkInterval() + "");
        }
        if(gauge.getPadding() != defaultGauge.getPadding()) {
            model.writeProperty(prefix, "padding", propertyPos, gauge.getPadding() + "");
        }
        if(gauge.getBaseValue() != defaultGauge.getBaseValue()) {
            model.writeProperty(prefix, "baseValue", propertyPos, gauge.getBaseValue());
        }
        if(gauge.getValue() != defaultGauge.getValue()) {
            model.writeProperty(prefix, "value", propertyPos, gauge.getValue());
        }
        if(gauge.isTextValueDisplayed() != defaultGauge.isTextValueDisplayed()) {
            model.writeProperty(prefix, "textValueDisplayed", propertyPos, gauge.isTextValueDisplayed());
        }
        
        // Size, background/opaque and visibility are written by superclass helpers at the same
        // position as the scalar properties.
        writeWidthHeight(model, prefix, propertyPos);
        writeBackgroundAndOpaque(model, prefix, propertyPos);
        writeVisible(model, prefix, propertyPos);
        
        if(gauge.getAntiAliasing() != defaultGauge.getAntiAliasing()) {
            String[] anti_aliasing_strings = JCGaugeEnumMappings.anti_aliasing_strings;
            int[] anti_aliasing_values = JCGaugeEnumMappings.anti_aliasing_values;
            model.writeProperty(prefix, "antiAliasing", propertyPos, JCTypeConverter.fromEnum(gauge.getAntiAliasing(), anti_aliasing_strings, anti_aliasing_values));
        }

        model.writeEnd(null, tabLevel, true, true);
        
        // The icon uses the fixed prefix "indicator-gauge.icon" rather than the caller's prefix.
        // This matches the loader's prefix + "icon." when the loader uses its default prefix
        // "indicator-gauge.".
        PropertySaveFactory.save(model, gauge.getIcon(), defaultGauge.getIcon(), "indicator-gauge.icon", pos);
        
        int childPos = pos + tabIncrement;
        writeIndicatorRanges(model, prefix, childPos);

        writeBorder(model, prefix, childPos);
        writeImageFileProperties(gauge.getPortableImage(), model, childPos, prefix + "back.", true);
        JCFillStyle fillStyle = gauge.getFillStyle();
        if(fillStyle != null) {
            java.awt.Color color = gauge.getForeground();
            // The fill style is compared against one built from the gauge's foreground color and
            // 1, written one indent below the gauge element.
            PropertySaveFactory.save(model, fillStyle, new JCFillStyle(color, 1), prefix + "fill.", tabLevel + tabIncrement);
            // The hasFillStyle marker is written only for HTML output; the loader creates a fill
            // style only when that key is present.
            if(model.getType().equals("HTML")) {
                model.writeProperty(prefix, "hasFillStyle", tabLevel, Boolean.TRUE);
            }
        } 

        // Closing the named elements in reverse order of opening keeps indicator-gauge nested
        // inside gauge.
        model.writeEnd("indicator-gauge", pos, true, false);
        model.writeEnd("gauge", tabLevel, true, false);
    }
    protected abstract void saveHeader(PropertyPersistorModel model, int tabLevel);
}

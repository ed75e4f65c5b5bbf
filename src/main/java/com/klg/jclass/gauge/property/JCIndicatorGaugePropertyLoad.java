/*
 * Reads indicator-gauge settings from a property model and applies them to the JCIndicatorGauge
 * given through setSource, which must happen before loadProperties because gauge is used without a
 * null check. The prefix is normalized, the superclass loads its shared properties under that
 * prefix, and then each key is read as prefix plus a property name. Most values are applied only
 * when their key is present; anti-aliasing and the background image are always set. The fill style
 * and icon are handed to PropertyLoadFactory under sub-prefixes, and indicator ranges are gathered
 * into four parallel arrays that are set together.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.indicator.JCIndicatorGauge;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;

public class JCIndicatorGaugePropertyLoad extends IconControllerPropertyLoad {
    protected JCIndicatorGauge gauge = null;
            
    public JCIndicatorGaugePropertyLoad() {
    }

    public void setSource(Object object) {
        super.setSource(object);
        if(object instanceof JCIndicatorGauge) {
            gauge = (JCIndicatorGauge)object;
        }
    }

    public void loadProperties(PropertyAccessModel model, String prefix) throws JCIOException {
        String defaultPropertyName = "indicator-gauge.";
        // A missing or empty prefix becomes "indicator-gauge."; any other prefix gets a dot
        // appended, so "g1" reads keys such as "g1.padding".
        if(prefix == null || prefix.equals("")) {
            prefix = defaultPropertyName;
        } else {
            prefix += ".";
        }
        super.loadProperties(model, prefix);

        String var;
        
        var = model.getProperty(prefix + "blinkInterval");
        if (var != null) {
            gauge.setBlinkInterval(JCTypeConverter.toInt(var, 0));
        }

        var = model.getProperty(prefix + "padding");
        if (var != null) {
            gauge.setPadding(JCTypeConverter.toInt(var, 1));
        }

        var = model.getProperty(prefix + "baseValue");
        if (var != null) {
            // new Integer throws NumberFormatException when the text is not a decimal integer, so
            // a bad baseValue ends this method before the remaining keys are read.
            gauge.setBaseValue(new Integer(var));
        }
        
        var = model.getProperty(prefix + "blinkInterval");
        if (var != null) {
            gauge.setBlinkInterval(JCTypeConverter.toInt(var, 0));
        }
        String[] anti_aliasing_strings = JCGaugeEnumMappings.anti_aliasing_strings;
        int[] anti_aliasing_values = JCGaugeEnumMappings.anti_aliasing_values;
        var = model.getProperty(prefix + "antiAliasing");
        // This runs even when the key is absent: toEnum then receives null, and the gauge gets
        // whatever it returns, with 0 as the fallback.
        int antiAliasing = JCTypeConverter.toEnum(var, "antiAliasing", anti_aliasing_strings, anti_aliasing_values, 0);
        gauge.setAntiAliasing(antiAliasing);

        
        PortableImage backgroundImage = loadImageFileProperties(model, prefix + "back.");
        gauge.setPortableImage(backgroundImage);
        // Any value, even "false", creates a fill style; it is seeded with Color.black and 1 and
        // then overridden by keys under "fill.".
        var = model.getProperty(prefix + "hasFillStyle");
        if(var != null) {
            JCFillStyle fillStyle = new JCFillStyle(Color.black, 1);
            PropertyLoadFactory.load(model, fillStyle, prefix + "fill."); 
            gauge.setFillStyle(fillStyle);
        }
        PropertyLoadFactory.load(model, gauge.getIcon(), prefix + "icon.");
        var = model.getProperty(prefix + "indicatorRangeCount");
        if (var != null) {
            int MAX_SIZE = 99;
            // 99 is the fallback handed to the converter; a count of 0 or less leaves the gauge's
            // existing ranges untouched.
            int size = JCTypeConverter.toInt(var, MAX_SIZE);
            if (size > 0) {
                Integer[] values = new Integer[size];
                String[] text = new String[size];
                String[] toolTips = new String[size];
                Object[] displays = new Object[size];
                for (int i = 0; i < size; i++) {
                    // Each call fills slot i of all four arrays, so they stay index-aligned:
                    // values[2], text[2], toolTips[2] and displays[2] describe the same range.
                    loadIndicatorRange(model, prefix, i, values, text, toolTips, displays);
                }
                gauge.setRangeValues(values);
                gauge.setRangeText(text);
                gauge.setRangeToolTips(toolTips);
                gauge.setRangeDisplays(displays);
            } 
        }

        
        var = model.getProperty(prefix + "textValueDisplayed");
        if (var != null) {
            gauge.setTextValueDisplayed(JCTypeConverter.toBoolean(var, false));
        }
        var = model.getProperty(prefix + "value");
        if (var != null) {
            gauge.setValue(new Integer(var));
        }
    }

}

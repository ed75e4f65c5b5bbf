/*
 * Reads indicator gauge panel settings from a PropertyAccessModel and applies them to the panel
 * given to setSource, which must be set before loadProperties. Most keys are applied only when
 * present, but anti-aliasing and the background image are always set. The inner gauge is loaded
 * through PropertyLoadFactory, then the indicator ranges, and the numeric value keys come last
 * because their Java type depends on the loaded value type.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.indicator.JCIndicatorGaugePanel;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;

public class JCIndicatorGaugePanelPropertyLoad
    extends IconControllerPropertyLoad {

    protected JCIndicatorGaugePanel gauge = null;

    public JCIndicatorGaugePanelPropertyLoad() {
        super();
    }

    public void setSource(Object obj) {
        super.setSource(obj);
        if (obj instanceof JCIndicatorGaugePanel) {
            gauge = (JCIndicatorGaugePanel)obj;
        }
    }

    public void loadProperties(PropertyAccessModel model, String prefix1)
         throws JCIOException {
        // A non-empty prefix gains a dot; null or empty falls back to "indicator-gauge-panel.",
        // giving keys like "indicator-gauge-panel.padding".
        if( prefix1!=null && (!prefix1.equals(""))) {
            prefix1+=".";
        } else {
            prefix1="indicator-gauge-panel.";
        }

        // Inherited settings load first, under the same prefix.
        super.loadProperties(model, prefix1);

    String v;

        v = model.getProperty(prefix1+"direction");
        if (v != null)
        {
        String[] types = JCGaugeEnumMappings.indicatorDirection_xml_strings;
        int[] values = JCGaugeEnumMappings.indicatorDirection_values;

        // Direction falls back to 0 here, whereas padding and valueType fall back to the panel's
        // current value.
        gauge.setDirection(JCTypeConverter.toEnum(v, types, values, 0));
        }


    // Now load the attributes
        v = model.getProperty(prefix1+"blinkInterval");
        if (v != null)
        gauge.setBlinkInterval(JCTypeConverter.toInt(v, 0));

        v = model.getProperty(prefix1+"orientation");
        if (v != null)
        {
        String[] types = JCGaugeEnumMappings.indicatorOrientation_xml_strings;
        int[] values = JCGaugeEnumMappings.indicatorOrientation_values;

        gauge.setOrientation(JCTypeConverter.toEnum(v, types, values, 0));
        }

        v = model.getProperty(prefix1+"padding");
        if (v != null)
        gauge.setPadding(JCTypeConverter.toInt(v, gauge.getPadding()));

        v = model.getProperty(prefix1+"valueType");
        if (v != null) {
        String[] types = JCGaugeEnumMappings.indicatorValueType_xml_strings;
        int[] values = JCGaugeEnumMappings.indicatorValueType_values;

        gauge.setValueType(JCTypeConverter.toEnum(v, types, values, gauge.getValueType()));
        }

    String[] anti_aliasing_strings = JCGaugeEnumMappings.anti_aliasing_strings;
        int[] anti_aliasing_values = JCGaugeEnumMappings.anti_aliasing_values;

        v = model.getProperty(prefix1+"antiAliasing");
    // Unlike the keys above, this is applied even when the key is missing, with 0 passed as the
    // fallback.
    int anti_aliasing = JCTypeConverter.toEnum(v, "antiAliasing",
                                                     anti_aliasing_strings,
                                                     anti_aliasing_values,
                                                     0);

        gauge.setAntiAliasing(anti_aliasing);

        // The image is read from the "back." sub-prefix, matching the saver, and is set
        // unconditionally.
        PortableImage img = loadImageFileProperties(model, prefix1+"back.");
        gauge.setPortableImage(img);

    // The fill is read only when the hasFillStyle flag key exists; it starts from a black,
    // one-unit style before the stored fill keys are applied.
    if(model.getProperty(prefix1+"hasFillStyle")!=null) {
        JCFillStyle fs = new JCFillStyle(Color.black, 1);
        PropertyLoadFactory.load(model, fs, prefix1+"fill.");
        gauge.setFillStyle(fs);
    }

    // Load stuff for the base gauge here
    PropertyLoadFactory.load(model, gauge.getGauge(), prefix1+"base-gauge");

        v = model.getProperty(prefix1+"indicatorRangeCount");

        int indicatorRangeCount = 0;
        // A missing count means no ranges, but a present count that cannot be parsed falls back to
        // 99, which then drives 99 range reads.
        if (v != null)
        indicatorRangeCount = JCTypeConverter.toInt(v, 99);
        if (indicatorRangeCount > 0)
        {
        // loadIndicatorRange fills four parallel arrays index by index, so a count of 3 reads
        // entries 0 to 2; the arrays are then applied together.
        Integer[] vals = new Integer[indicatorRangeCount];
        String[] texts = new String[indicatorRangeCount];
        String[] toolTips = new String[indicatorRangeCount];
        Object[] displays = new Object[indicatorRangeCount];

        for (int j = 0; j < indicatorRangeCount; j ++)
        {
            loadIndicatorRange(model, prefix1, j, vals, texts, toolTips, displays);
        }

        gauge.setRangeValues(vals);
        gauge.setRangeText(texts);
        gauge.setRangeToolTips(toolTips);
        gauge.setRangeDisplays(displays);
        }

        v = model.getProperty(prefix1+"numGauges");
        if (v != null)
        {
        gauge.setNumGauges(JCTypeConverter.toInt(v, gauge.getNumGauges()));
        }

        v = model.getProperty(prefix1+"textValueDisplayed");
        if (v != null)
        {
        gauge.setTextValueDisplayed(JCTypeConverter.toBoolean(v, false));
        }

        v = model.getProperty(prefix1+"baseValue");
        if (v != null)
        {
        // Value type 1 stores a Double and any other type an Integer. This is why valueType is
        // loaded first. Text like "2.5" under an integer type makes new Integer throw
        // NumberFormatException.
        if (gauge.getValueType() == 1)
        gauge.setBaseValue(new Double(v));
        else
        gauge.setBaseValue(new Integer(v));
        }

        v = model.getProperty(prefix1+"value");
        if (v != null)
        {
        if (gauge.getValueType() == 1) {
        gauge.setValue(new Double(v));
    } else {
        gauge.setValue(new Integer(v));
    }
        }
    }
}

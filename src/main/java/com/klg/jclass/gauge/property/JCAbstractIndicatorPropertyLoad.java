/*
 * Applies stored properties found under a prefix to a JCAbstractIndicator, using the keys
 * JCAbstractIndicatorPropertySave writes. Every key is optional: a missing key leaves that
 * property as it is, and numeric and boolean conversions are given the current value as their
 * fallback. Nested image map and fill style settings are loaded through PropertyLoadFactory under
 * the "image-map-info." and "fill." sub-prefixes. setSource must be given an indicator first;
 * otherwise loadProperties prints a failure message and returns without loading.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractIndicator;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCIndicatorStyle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/**
 * JCAbstractIndicatorPropertyLoad is used to load an JCAbstractIndicator object from
 * external storage.
 *
 */
public abstract class JCAbstractIndicatorPropertyLoad extends ComponentPropertyLoad {

    /**
     * Stays null until setSource receives a JCAbstractIndicator; a later call with another kind of
     * object keeps the previous target.
     */
    protected JCAbstractIndicator indicator = null;

    /**
     * Set the object that will be the target of this load
     *
     */
    public void setSource(Object object) {
        super.setSource(object);

        if (object instanceof JCAbstractIndicator) {
            indicator = (JCAbstractIndicator) object;
        }
    }

    /**
     * The loadProperties method reads back any gauge specific property values
     * that might have been worked out with the PropertyAccessModel
     *
     */
    public void loadProperties(PropertyAccessModel access, String prefix)
            throws JCIOException {
        if (indicator == null) {
            // Only a console message reports the missing target; the method still returns
            // normally.
            System.out.println("FAILURE: No JCAbstractIndicator set");
        } else {
            JCAbstractIndicator indpr = indicator;
            String value = access.getProperty(prefix + "name");
            if (value != null) {
                indpr.setName(value);
            }
            value = access.getProperty(prefix + "value");
            if (value != null) {
                // The current value is passed as the conversion's fallback.
                indpr.setValue(JCTypeConverter.toDouble(value,
                        indpr.getValue()));
            }
            value = access.getProperty(prefix + "reversed");
            if (value != null) {
                boolean z = indpr.isReversed();
                indpr.setReversed(JCTypeConverter.toBoolean(value, z));
            }
            value = access.getProperty(prefix + "color");
            if (value != null) {
                indpr.setColor(JCSwingTypeConverter.toColor(value));
            }
            value = access.getProperty(prefix + "width");
            if (value != null) {
                double width = indpr.getIndicatorWidth();
                indpr.setIndicatorWidth(JCTypeConverter.toDouble(value, width));
            }
            value = access.getProperty(prefix + "innerExtent");
            if (value != null) {
                double v = indpr.getInnerExtent();
                indpr.setInnerExtent(JCTypeConverter.toDouble(value, v));
            }
            value = access.getProperty(prefix + "outerExtent");
            if (value != null) {
                double v = indpr.getOuterExtent();
                indpr.setOuterExtent(JCTypeConverter.toDouble(value, v));
            }
            value = access.getProperty(prefix + "visible");
            if (value != null) {
                indpr.setVisible(JCTypeConverter.toBoolean(value,
                        indpr.isVisible()));
            }
            value = access.getProperty(prefix + "style");
            if (value != null) {
                // The text is converted to a style object through the paired
                // indicatorStyle_strings and indicatorStyles tables, the same ones the saver uses.
                Object o = JCTypeConverter.toMatchListObject(value,
                        JCGaugeEnumMappings.indicatorStyle_strings,
                        JCGaugeEnumMappings.indicatorStyles);
                indpr.setIndicatorStyle((JCIndicatorStyle) o);
            }
            // A fresh ImageMapInfo is filled and applied only if the load found something, so an
            // existing image map survives when no keys are present.
            ImageMapInfo info = new ImageMapInfo();
            PropertyLoadFactory.load(access, info, prefix
                    + "image-map-info.");
            if (!info.isEmpty()) {
                indpr.setImageMapInfo(info);
            }
            // hasFillStyle acts as a marker whose value is not examined, and the saver writes it
            // only for the HTML persistor type. The fill is loaded onto a new JCFillStyle built
            // from black and 1, so keys missing under "fill." keep those starting values.
            value = access.getProperty(prefix + "hasFillStyle");
            if (value != null) {
                JCFillStyle fs = new JCFillStyle(Color.black, 1);
                PropertyLoadFactory.load(access, fs, prefix + "fill.");
                indpr.setFillStyle(fs);
            }
        }
    }
}

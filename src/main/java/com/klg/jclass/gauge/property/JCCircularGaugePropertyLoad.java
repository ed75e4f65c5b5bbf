/*
 * Loads a circular gauge by turning the prefix into a dotted key start, running the shared
 * JCGaugePropertyLoad loading, reading the gauge type, and then loading the child components. The
 * protected hooks are factories the base loader calls for the scale, needle, indicator, center and
 * labels; each one casts to circular types, so the source must be a JCCircularGauge with a
 * JCCircularScale. createScale and getCenter set scaleCreated and centerCreated only when they had
 * to build a new part.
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
import com.klg.jclass.gauge.JCScale;
import com.klg.jclass.gauge.RadialConstraint;
import com.klg.jclass.util.property.PropertyAccessModel;

import javax.swing.JLabel;

/**
 * Class to load circular gauge properties.
 */
public abstract class JCCircularGaugePropertyLoad extends JCGaugePropertyLoad {
    public JCCircularGaugePropertyLoad() {
    }


    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof JCCircularGauge) {
            this.gauge = (JCCircularGauge) source;
        }
    }

    /**
     * Method that will load the values found in the loader object and
     * set them into the JCCircularGauge component.
     */
    public void loadProperties(PropertyAccessModel model, String prefix)
            throws com.klg.jclass.util.io.JCIOException {

        // A null or empty prefix becomes "circular-gauge."; otherwise a dot is appended, so "g"
        // yields keys such as "g.gaugeType".
        String propertyStart;
        if (prefix == null || prefix.equals("")) {
            propertyStart = "circular-gauge.";
        } else {
            propertyStart = prefix + ".";
        }

        // The base loader runs first with the same key start, before any circular-specific keys
        // are read.
        super.loadProperties(model, propertyStart);

        String value = model.getProperty(propertyStart + "gaugeType");
        if (value != null) {
            // The text is mapped to a GaugeType through the parallel gaugeType_xml_strings and
            // gaugeTypes arrays.
            String[] names = JCGaugeEnumMappings.gaugeType_xml_strings;
            Object[] values = JCGaugeEnumMappings.gaugeTypes;
            ((JCCircularGauge) gauge).setGaugeType((JCCircularGauge.GaugeType) com.klg.jclass.util.JCTypeConverter.toMatchListObject(value, names, values));
        }


        // Components are loaded only after every gauge-level property has been applied.
        loadComponents(model, propertyStart);
    }

    protected String getScaleString() {
        return "circular-scale.";
    }

    /**
     * An existing scale is reused; only when there is none is a scale spanning -Double.MAX_VALUE
     * to Double.MAX_VALUE built, installed with setScale(scale, false), and recorded in
     * scaleCreated.
     */
    protected void createScale() {
        JCCircularScale scale = (JCCircularScale) gauge.getScale();
        if (scale == null) {
            JCCircularGauge circularGauge = (JCCircularGauge) gauge;
            scale = new JCCircularScale(circularGauge, -Double.MAX_VALUE, Double.MAX_VALUE);
            circularGauge.setScale(scale, false);
            scaleCreated = true;
        }
    }

    protected JCNeedle getNeedle(JCScale scale) {
        return new JCCircularNeedle((JCCircularScale) scale);
    }

    protected JCIndicator getIndicator(JCScale scale) {
        return new JCCircularIndicator((JCCircularScale) scale);
    }

    /**
     * The gauge's current center is reused; a new center is built on the given scale but not
     * attached here, only flagged through centerCreated.
     */
    protected JCCenter getCenter(JCScale scale) {
        JCCenter center = ((JCCircularGauge) gauge).getCenter();
        if (center == null) {
            center = new JCCenter((JCCircularScale) scale);
            centerCreated = true;
        }
        return center;
    }

    protected void addLabel(PropertyAccessModel model, JLabel label, String prefix)
            throws com.klg.jclass.util.io.JCIOException {
        // A null label is ignored and no constraint keys are read for it.
        if (label == null) {
            return;
        }
        // The constraint starts at 0 and 0 and is then overlaid by the "radial-constraint." keys
        // before the label is added with index -1.
        RadialConstraint radial = new RadialConstraint(gauge, 0, 0);
        com.klg.jclass.gauge.property.PropertyLoadFactory.load(model, radial, prefix + "radial-constraint.");
        ((JCCircularGauge) gauge).addLabel(label, radial, -1);
    }
}

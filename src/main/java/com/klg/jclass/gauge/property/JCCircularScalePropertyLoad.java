/*
 * Loads a circular scale by running the shared scale loader first, then reading direction, start
 * and stop angles and two painting flags, and finally loading ticks and ranges. getRange and
 * getTick are factory hooks that build circular ranges and ticks on the given scale, which they
 * cast to JCCircularScale. setSource stores the source as the scale only when it is a
 * JCCircularScale.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractScale;
import com.klg.jclass.gauge.JCCircularRange;
import com.klg.jclass.gauge.JCCircularScale;
import com.klg.jclass.gauge.JCCircularTick;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCRange;
import com.klg.jclass.gauge.JCScale;
import com.klg.jclass.gauge.JCTick;
import com.klg.jclass.util.property.PropertyAccessModel;

public class JCCircularScalePropertyLoad extends JCAbstractScalePropertyLoad {
    public JCCircularScalePropertyLoad() {
    }


    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof JCCircularScale) {
            this.scale = (JCCircularScale) source;
        }
    }

 
    /**
     * Method that will load the values found in the loader object and
     * set them into the JCCircularScale component.
     *
     * @param prefix the prefix that is to be used on all the property access
     *               calls.
     */
    public void loadProperties(PropertyAccessModel model, String prefix)
            throws com.klg.jclass.util.io.JCIOException {
        super.loadProperties(model, prefix);

        // Direction text is mapped through the parallel circularDirection_xml_strings and
        // circularDirections arrays.
        String value = model.getProperty(prefix + "direction");
        JCCircularScale circularScale = (JCCircularScale) scale;
        if (value != null) {
            circularScale.setDirection((JCAbstractScale.Direction) com.klg.jclass.util.JCTypeConverter.toMatchListObject(value,
                    JCGaugeEnumMappings.circularDirection_xml_strings, JCGaugeEnumMappings.circularDirections));
        }

        // These converters get fixed defaults instead of current values: 0.0 for startAngle, 360.0
        // for stopAngle and false for both flags.
        value = model.getProperty(prefix + "startAngle");
        if (value != null) {
            circularScale.setStartAngle(com.klg.jclass.util.JCTypeConverter.toDouble(value, 0.0));
        }

        value = model.getProperty(prefix + "stopAngle");
        if (value != null) {
            circularScale.setStopAngle(com.klg.jclass.util.JCTypeConverter.toDouble(value, 360.0));
        }

        value = model.getProperty(prefix + "paintCompleteBackground");
        if (value != null) {
            circularScale.setPaintCompleteBackground(com.klg.jclass.util.JCTypeConverter.toBoolean(value, false));
        }

        value = model.getProperty(prefix + "allSpaceUsed");
        if (value != null) {
            circularScale.setAllSpaceUsed(com.klg.jclass.util.JCTypeConverter.toBoolean(value, false));
        }

        // Ticks and ranges are loaded after the direction and angles have been applied.
        loadTicksAndRanges(model, prefix);
    }


    protected JCRange getRange(JCScale scale) {
        // Each new range starts white, with 0 and 1, and spans the scale's current min to max
        // before its own keys are applied.
        return new JCCircularRange(java.awt.Color.white, (JCCircularScale) scale, 0, 1, scale.getMin(), scale.getMax());
    }

    protected JCTick getTick(JCScale scale) {
        return new JCCircularTick((JCCircularScale) scale);
    }
}

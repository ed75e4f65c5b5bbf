/*
 * Reuses the shared needle saver for circular needles: both setters call the base setter first and
 * then store a JCCircularNeedle in needle or defaultNeedle; all saving is inherited.
 */
package com.klg.jclass.gauge.property;

public class JCCircularNeedlePropertySave extends com.klg.jclass.gauge.property.JCAbstractNeedlePropertySave {
    public JCCircularNeedlePropertySave() {
    }

    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof com.klg.jclass.gauge.JCCircularNeedle) {
            this.needle = (com.klg.jclass.gauge.JCCircularNeedle) source;
        }
    }


    public void setDefault(Object defaultObject) {
        super.setDefault(defaultObject);
        if (defaultObject instanceof com.klg.jclass.gauge.JCCircularNeedle) {
            this.defaultNeedle = (com.klg.jclass.gauge.JCCircularNeedle) defaultObject;
        }
    }
}

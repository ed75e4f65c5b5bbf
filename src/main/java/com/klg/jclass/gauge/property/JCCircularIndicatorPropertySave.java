/*
 * Reuses the shared indicator saver for circular indicators: each setter runs the base setter
 * first, then also stores the object in indicator or defaultIndicator when it is a
 * JCCircularIndicator, and all writing is inherited.
 */
package com.klg.jclass.gauge.property;

public class JCCircularIndicatorPropertySave extends com.klg.jclass.gauge.property.JCAbstractIndicatorPropertySave {
    public JCCircularIndicatorPropertySave() {
    }


    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof com.klg.jclass.gauge.JCCircularIndicator) {
            this.indicator = (com.klg.jclass.gauge.JCCircularIndicator) source;
        }
    }


    public void setDefault(Object defaultObject) {
        super.setDefault(defaultObject);
        if (defaultObject instanceof com.klg.jclass.gauge.JCCircularIndicator) {
            this.defaultIndicator = (com.klg.jclass.gauge.JCCircularIndicator) defaultObject;
        }
    }
}

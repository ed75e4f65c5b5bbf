/*
 * Loads circular indicator settings by passing them to the shared indicator loader, but only after
 * setSource has stored a JCCircularIndicator. Unlike most setters here, setSource does not call
 * super.setSource, and loadProperties reads nothing when no circular indicator was set.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCircularIndicator;

public class JCCircularIndicatorPropertyLoad extends JCAbstractIndicatorPropertyLoad {
    public JCCircularIndicatorPropertyLoad() {
    }


    public void setSource(Object source) {
        if (source instanceof JCCircularIndicator) {
            indicator = (JCCircularIndicator) source;
        }
    }


    public void loadProperties(com.klg.jclass.util.property.PropertyAccessModel loader, String tag)
            throws com.klg.jclass.util.io.JCIOException {
        if (indicator == null || !(indicator instanceof JCCircularIndicator)) {
            return;
        }
        super.loadProperties(loader, tag);
    }
}

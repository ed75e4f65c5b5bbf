/*
 * Loads circular needle settings through the shared needle loader; setSource keeps only a
 * JCCircularNeedle without calling super.setSource, and loadProperties does nothing until such a
 * needle has been set.
 */
package com.klg.jclass.gauge.property;

public class JCCircularNeedlePropertyLoad extends JCAbstractNeedlePropertyLoad {
    public JCCircularNeedlePropertyLoad() {
    }

    public void setSource(Object source) {
        if (source instanceof com.klg.jclass.gauge.JCCircularNeedle) {
            needle = (com.klg.jclass.gauge.JCCircularNeedle) source;
        }
    }


    public void loadProperties(com.klg.jclass.util.property.PropertyAccessModel loader, String tag)
            throws com.klg.jclass.util.io.JCIOException {
        if (needle == null || !(needle instanceof com.klg.jclass.gauge.JCCircularNeedle)) {
            return;
        }
        super.loadProperties(loader, tag);
    }
}

/*
 * Loads a circular range by running the shared range loader and then reading a fill style, which
 * is done only when the hasFillStyle marker key is present.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCircularRange;

public class JCCircularRangePropertyLoad extends JCAbstractRangePropertyLoad {
    protected JCCircularRange circularRange = null;

    public JCCircularRangePropertyLoad() {
    }


    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof JCCircularRange) {
            this.circularRange = (JCCircularRange) source;
        }
    }



    public void loadProperties(com.klg.jclass.util.property.PropertyAccessModel model, String prefix)
            throws com.klg.jclass.util.io.JCIOException {
        super.loadProperties(model, prefix);

        // Only the marker's presence counts; the fill starts as black with 1, is overlaid by the
        // "fill." keys, and is set on the inherited range.
        String value = model.getProperty(prefix + "hasFillStyle");
        if (value != null) {
            com.klg.jclass.util.style.JCFillStyle fillStyle = new com.klg.jclass.util.style.JCFillStyle(java.awt.Color.black, 1);
            com.klg.jclass.gauge.property.PropertyLoadFactory.load(model, fillStyle, prefix + "fill.");
            range.setFillStyle(fillStyle);
        }

    }
}

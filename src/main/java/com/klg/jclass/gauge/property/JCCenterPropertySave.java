/*
 * Writes a JCCenter as a "center" element, comparing it with the default center from setDefault.
 * Both setSource and setDefault must receive JCCenter objects, or saveProperties writes nothing.
 * The order is fixed: open the element, write radius, background, opaque and visible at the inner
 * indent, then add nested image-map, back-image and fill-style entries, then close the element by
 * name.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCenter;

/**
 * Class to save center properties.
 */
public class JCCenterPropertySave extends ComponentPropertySave {
    protected JCCenter center = null;
    protected JCCenter defaultCenter = null;

    public JCCenterPropertySave() {
    }


    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof JCCenter) {
            this.center = (JCCenter) source;
        }
    }


    public void setDefault(Object defaultObject) {
        super.setDefault(defaultObject);
        if (defaultObject instanceof JCCenter) {
            this.defaultCenter = (JCCenter) defaultObject;
        }
    }



    /**
     * Always returns true.
     */
    public boolean checkProperties() {
        return true;
    }


    public void saveProperties(com.klg.jclass.util.property.PropertyPersistorModel model, String prefix, int tabCount)
            throws com.klg.jclass.util.io.JCIOException {
        // Returns silently without writing anything.
        if (this.center == null || this.defaultCenter == null || model == null) {
            return;
        }

        // tc is the indent returned by writeBegin and is used for the center's own properties.
        int tc = model.writeBegin("center", tabCount);

        // Radius is written every time, even when it equals the default center's radius.
        model.writeProperty(prefix, "radius", tc, new Double(this.center.getRadius()));
        writeBackgroundAndOpaque(model, prefix, tc);
        writeVisible(model, prefix, tc);

        // This unnamed writeEnd follows the property writes and precedes the nested entries; the
        // named writeEnd at the end closes "center".
        model.writeEnd(null, tabCount, true, true);

        com.klg.jclass.util.ImageMapInfo imgMapInfo = this.center.getImageMapInfo();
        // Map info is skipped when null or empty, so the loader then keeps its existing map info.
        if (imgMapInfo != null && !imgMapInfo.isEmpty()) {
            // Compared against an empty ImageMapInfo. The key is prefixed but is not indented
            // deeper.
            com.klg.jclass.gauge.property.PropertySaveFactory.save(model, imgMapInfo, new com.klg.jclass.util.ImageMapInfo(),
                    prefix + "image-map-info.", tabCount);
        }

        int tabIncrement = com.klg.jclass.gauge.property.PropertySaveFactory.tabIncrement;

        // The back image and fill style are indented one tabIncrement deeper than the center
        // element.
        writeImageFileProperties(this.center.getPortableImage(), model, tabCount + tabIncrement, prefix + "back.", true);

        com.klg.jclass.util.style.JCFillStyle fillStyle = this.center.getFillStyle();
        if (fillStyle != null) {
            // The default fill built from the center's foreground and 1 is what
            // PropertySaveFactory compares the real fill style against.
            com.klg.jclass.util.style.JCFillStyle defaultStyle = new com.klg.jclass.util.style.JCFillStyle(this.center.getForeground(), 1);
            com.klg.jclass.gauge.property.PropertySaveFactory.save(model, fillStyle, defaultStyle, prefix + "fill.", tabCount + tabIncrement);

            // HTML models also get a hasFillStyle marker, which the loader checks before reading
            // any fill keys.
            if (model.getType().equals("HTML")) {
                model.writeProperty(prefix, "hasFillStyle", tabCount, Boolean.TRUE);
            }
        }

        model.writeEnd("center", tabCount, true, false);
    }
}

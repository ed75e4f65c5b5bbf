/*
 * Reads center settings from a property access model and applies them to the JCCenter given to
 * setSource, which must be called with a JCCenter before loadProperties because center is
 * dereferenced without a check. Keys are built by appending names directly to the prefix, so the
 * prefix must already end with its separator. Plain values change the center only when their key
 * is present. Image-map info and the fill style are built as fresh objects and filled through
 * PropertyLoadFactory, while the back image is always replaced.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCenter;

/**
 * Class to load center properties.
 */
public class JCCenterPropertyLoad extends ComponentPropertyLoad {
    protected JCCenter center = null;

    public JCCenterPropertyLoad() {
    }


    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof JCCenter) {
            this.center = (JCCenter) source;
        }
    }


    /**
     * Method that will load the values found in the loader object and
     * set them into the JCCenter component.
     *
     * @param prefix the prefix that is to be used on all the property access
     *               calls.
     */
    public void loadProperties(com.klg.jclass.util.property.PropertyAccessModel model, String prefix)
            throws com.klg.jclass.util.io.JCIOException {
        // Each missing key leaves the center's current value untouched; the current background is
        // handed to the converter as its default.
        String value = model.getProperty(prefix + "background");
        if (value != null) {
            java.awt.Color defBackground = center.getBackground();
            center.setBackground(com.klg.jclass.util.swing.JCSwingTypeConverter.toColor(value, defBackground));
        }


        value = model.getProperty(prefix + "opaque");
        if (value != null) {
            boolean def = center.isOpaque();
            center.setOpaque(com.klg.jclass.util.JCTypeConverter.toBoolean(value, def));
        }

        // The current radius is passed as the converter's default, as is the current visibility
        // below.
        value = model.getProperty(prefix + "radius");
        if (value != null) {
            center.setRadius(com.klg.jclass.util.JCTypeConverter.toDouble(value, center.getRadius()));
        }

        value = model.getProperty(prefix + "visible");
        if (value != null) {
            center.setVisible(com.klg.jclass.util.JCTypeConverter.toBoolean(value, center.isVisible()));
        }


        // A new ImageMapInfo is filled from keys under "image-map-info." and installed only when
        // not empty, so an absent section keeps the center's existing map info.
        com.klg.jclass.util.ImageMapInfo imageMapInfo = new com.klg.jclass.util.ImageMapInfo();
        com.klg.jclass.gauge.property.PropertyLoadFactory.load(model, imageMapInfo, prefix + "image-map-info.");
        if (!imageMapInfo.isEmpty()) {
            center.setImageMapInfo(imageMapInfo);
        }

        // need to load back and fill stuffs
        com.klg.jclass.util.io.PortableImage backImage = loadImageFileProperties(model, prefix + "back.");
        // Unlike the other properties, the back image is set unconditionally with whatever
        // loadImageFileProperties returns.
        center.setPortableImage(backImage);

        // Only the presence of hasFillStyle matters, not its value; the fill style starts as black
        // with 1 and is then overlaid by the "fill." keys.
        value = model.getProperty(prefix + "hasFillStyle");
        if (value != null) {
            com.klg.jclass.util.style.JCFillStyle fillStyle = new com.klg.jclass.util.style.JCFillStyle(java.awt.Color.black, 1);
            com.klg.jclass.gauge.property.PropertyLoadFactory.load(model, fillStyle, prefix + "fill.");
            center.setFillStyle(fillStyle);
        }
    }

}

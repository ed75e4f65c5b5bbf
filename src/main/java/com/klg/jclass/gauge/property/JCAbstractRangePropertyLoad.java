/*
 * Reads a JCAbstractRange's settings from a property source and applies them to the range held
 * since setSource. Each value is looked up under the context prefix plus a fixed key, and a
 * missing key leaves the range's current value in place. Image-map info is applied only when it is
 * non-empty, while the back image is replaced on every call. setSource must run before
 * loadProperties, since range is used without a null check.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractRange;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/**
 * Factory loads properties for JCRange components.
 */
public abstract class JCAbstractRangePropertyLoad extends ComponentPropertyLoad
{
    //---------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------
    protected JCAbstractRange range = null;

    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------
    public void setSource(Object source)
    {
        super.setSource(source);
        // The range field changes only when the source is a JCAbstractRange; any other source
        // keeps the previous value.
        if (source instanceof JCAbstractRange)
            this.range = (JCAbstractRange)source;
    }

    public void loadProperties(PropertyAccessModel iStrategy, String context) throws JCIOException
    {
        // load JCImageMapInfo:
        //
        ImageMapInfo info = new ImageMapInfo();
        // Context is prepended verbatim, so it must carry its own trailing separator; for example
        // "range0." yields keys under "range0.image-map-info.".
        PropertyLoadFactory.load(iStrategy, info, context + "image-map-info.");
        // An empty result means no image-map keys were found, and skipping it keeps the range's
        // existing info.
        if (!info.isEmpty()) range.setImageMapInfo(info);

        String prop = iStrategy.getProperty(context + "innerExtent");
        // The second argument is the converter's default value: 0.0 for innerExtent, 100.0 for
        // outerExtent below, and 0 for the start and stop values.
        if (prop != null)
            range.setInnerExtent(JCTypeConverter.toDouble(prop, 0.0));

        prop = iStrategy.getProperty(context + "outerExtent");
        if (prop != null)
            range.setOuterExtent(JCTypeConverter.toDouble(prop, 100.0));

        prop = iStrategy.getProperty(context + "startValue");
        if (prop != null)
            range.setStartValue(JCTypeConverter.toDouble(prop, 0));

        prop = iStrategy.getProperty(context + "stopValue");
        if (prop != null)
            range.setStopValue(JCTypeConverter.toDouble(prop, 0));

        prop = iStrategy.getProperty(context + "background");
        if (prop != null) {
            // The range's current background is passed as the converter's default value.
            Color bg = JCSwingTypeConverter.toColor(prop, range.getBackground());
            range.setBackground(bg);
        }

        //---------------------------------------------------------------
        // Miscellaneous inherited properties
        //---------------------------------------------------------------
        prop = iStrategy.getProperty(context + "name");
        // The saver writes this same "name" key from getRangeName.
        if (prop != null) range.setRangeName(prop);

        prop = iStrategy.getProperty(context + "visible");
        if (prop != null) range.setVisible(JCTypeConverter.toBoolean(prop, range.isVisible()));

        //---------------------------------------------------------------
        // JCAbstractRange specific properties
        //---------------------------------------------------------------
        PortableImage image = loadImageFileProperties(iStrategy, context + "back.");
        // This runs whether or not any "back." keys exist, so the helper's result always replaces
        // the current image.
        range.setPortableImage(image);
    }
}

/*
 * Loads a JCAbstractScale's settings and its child ticks and ranges from a property source.
 * loadProperties first applies the inherited component properties, then the scale-specific keys
 * under the context prefix. loadTicksAndRanges walks a list of child names and sends each one to
 * loadTick or loadRange, which add or reuse a child and hand it to PropertyLoadFactory. Subclasses
 * supply the concrete range and tick objects through getRange and getTick, and setSource must have
 * set scale first.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractScale;
import com.klg.jclass.gauge.JCRange;
import com.klg.jclass.gauge.JCScale;
import com.klg.jclass.gauge.JCTick;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyUtil;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * JoCoGauge Property file loader.
 */
public abstract class JCAbstractScalePropertyLoad extends ComponentPropertyLoad
{
    //---------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------
    protected JCAbstractScale scale = null;

    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------
    public void setSource(Object source)
    {
        super.setSource(source);
        if (source instanceof JCAbstractScale)
            this.scale = (JCAbstractScale)source;
    }

    public void loadProperties(PropertyAccessModel iStrategy, String context) throws JCIOException
    {
        // load default component properties:
        //
        super.loadProperties(iStrategy, context);

        // load JCImageMapInfo:
        //
        ImageMapInfo info = new ImageMapInfo();
        PropertyLoadFactory.load(iStrategy, info, context + "image-map-info.");
        // Only a non-empty result is installed, so an absent image-map block keeps the scale's
        // current info.
        if (!info.isEmpty()) scale.setImageMapInfo(info);

        String prop = iStrategy.getProperty(context + "min");
        // 0.0 and 100.0 are the converter defaults for min and max; the saver writes both keys on
        // every save.
        if (prop != null) scale.setMin(JCTypeConverter.toDouble(prop, 0.0));

        prop = iStrategy.getProperty(context + "max");
        if (prop != null) scale.setMax(JCTypeConverter.toDouble(prop, 100.0));

        prop = iStrategy.getProperty(context + "zoomFactor");
        if (prop != null) {
            // 1.0 is passed as the converter default for the zoom factor.
            double zoomFactor = JCTypeConverter.toDouble(prop, 1.0);
            scale.setZoomFactor(zoomFactor);
        }

        // load back image properties, but no name is given to the target, so
        // prefix is "back."
        //
        PortableImage image = loadImageFileProperties(iStrategy, context + "back.");
        // The helper's result is applied on every call and is read under the fixed "back." prefix.
        scale.setPortableImage(image);

        // detect if any fill style has been set:
        //
        if (iStrategy.getProperty(context + "hasFillStyle") != null) {
            // Only the presence of "hasFillStyle" matters and its value is ignored. The style is
            // built from black and 1, and then any keys under "fill." are loaded over it.
            JCFillStyle fillStyle = new JCFillStyle(Color.black, 1);
            PropertyLoadFactory.load(iStrategy, fillStyle, context + "fill.");
            scale.setFillStyle(fillStyle);
        }
    }

    /**
     * Supplies the new range that loadRange adds to the given scale.
     */
    protected abstract JCRange getRange(JCScale scale);

    /**
     * Supplies the new tick that loadTick adds when the index is past the existing ticks.
     */
    protected abstract JCTick getTick(JCScale scale);

    /**
     * Loads each listed tick or range; names containing "tick" are ticks,
     * all others are ranges.
     */
    protected void loadTicksAndRanges(PropertyAccessModel iStrategy, String context) throws JCIOException
    {
        // The value stored under context is cast to an ArrayList of child-name strings; a missing
        // value loads nothing.
        ArrayList component = (ArrayList)iStrategy.getPropertyObject(context);
        if (component != null) {
            Iterator it = component.iterator();
            while (it.hasNext()) {
                String name = (String)it.next();
                if (name != null) {
                    // Any name that contains "tick" anywhere counts as a tick. For example,
                    // "tick2." goes to loadTick while "x-range0." goes to loadRange, and null
                    // entries are skipped.
                    if (name.indexOf("tick") >= 0)
                        loadTick(iStrategy, name);
                    else
                        loadRange(iStrategy, name);
                }
            }
        }
    }

    /**
     * Add a new JCRange to the scale from a property file.
     */
    protected void loadRange(PropertyAccessModel iStrategy, String context) throws JCIOException
    {
        if (context != null) {
            // add JCRange to scale:
            JCRange range = getRange(scale);
            // Every range is added with 0 as the position argument before its properties are
            // loaded into it.
            scale.addRange(range, 0);

            // load properties:
            PropertyLoadFactory.load(iStrategy, range, context);
        }
    }

    /**
     * Add a new JCTick to the scale from a property file.
     */
    protected void loadTick(PropertyAccessModel iStrategy, String context) throws JCIOException
    {
        if (context != null) {
            // The number after "tick" in the name serves as a position; a negative result skips
            // the entry.
            int index = PropertyUtil.getPropertyIndex(context, "tick");
            if (index < 0) return;
            JCTick tick;
            // An index past the current tick count creates a new tick, and any other index reuses
            // an existing tick, counted from 1. For example, with three ticks, index 2 reuses
            // ticks.get(1) while index 4 adds a new tick at position 0.
            if (index > scale.getTicks().size()) {
                // add JCTick to scale:
                tick = getTick(scale);
                scale.addTick(tick, 0);
            }
            else {
                tick = (JCTick)scale.getTicks().get(index - 1);
            }
            // load properties:
            PropertyLoadFactory.load(iStrategy, tick, context);
        }
    }
}

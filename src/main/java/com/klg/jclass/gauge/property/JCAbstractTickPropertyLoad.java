/*
 * Reads a JCAbstractTick's settings from a property source and applies them to the tick set by
 * setSource. Every key under the context prefix is optional. For most keys the tick's current
 * value is passed as the converter default, so the existing setting serves as the fallback. The
 * keys are the ones the tick saver writes, and some map to differently named setters, such as
 * "width" for the tick width and "color" for the tick colour. The font is loaded and applied on
 * every call.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractTick;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCTickStyle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Font;

/**
 * A factory for creating Ticks.
 */
public abstract class JCAbstractTickPropertyLoad extends ComponentPropertyLoad implements PropertyLoadModel
{
    //---------------------------------------------------------------
    // Ivars
    //---------------------------------------------------------------
    protected JCAbstractTick tick = null;

    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------
    public void setSource(Object source)
    {
        super.setSource(source);
        if (source instanceof JCAbstractTick)
            this.tick = (JCAbstractTick)source;
    }

    public void loadProperties(PropertyAccessModel iStrategy, String context) throws JCIOException
    {
        // Without a tick, the load prints a message and returns instead of throwing, so nothing is
        // changed.
        if (tick == null) {
            System.out.println("FAILURE: No JCAbstractTick set");
            return;
        }

        String prop = iStrategy.getProperty(context + "name");
        if (prop != null) tick.setName(prop);

        prop = iStrategy.getProperty(context + "automatic");
        if (prop != null) {
            // The tick's current automatic flag is passed as the converter default.
            boolean automatic = JCTypeConverter.toBoolean(prop, tick.getAutomatic());
            tick.setAutomatic(automatic);
        }

        // load JCImageMapInfo:
        //
        ImageMapInfo info = new ImageMapInfo();
        PropertyLoadFactory.load(iStrategy, info, context + "image-map-info.");
        if (!info.isEmpty()) tick.setImageMapInfo(info);

        // Start, stop and increment are applied whether or not automatic mode was just set, though
        // the saver writes them only when automatic is off.
        if ((prop = iStrategy.getProperty(context + "startValue")) != null)
            tick.setStartValue(JCTypeConverter.toDouble(prop, tick.getStartValue()));
        if ((prop = iStrategy.getProperty(context + "stopValue")) != null)
            tick.setStopValue(JCTypeConverter.toDouble(prop, tick.getStopValue()));
        if ((prop = iStrategy.getProperty(context + "incrementValue")) != null) {
            double value = JCTypeConverter.toDouble(prop, tick.getIncrementValue());
            tick.setIncrementValue(value);
        }

        // precisionUseDefault is applied before precision; the saver writes both keys only when
        // the default precision is not in use.
        if ((prop = iStrategy.getProperty(context + "precisionUseDefault")) != null) {
            boolean useDefault = JCTypeConverter.toBoolean(prop, tick.getPrecisionUseDefault());
            tick.setPrecisionUseDefault(useDefault);
        }
        // Precision is read as an int, with the current precision passed as the converter default.
        if ((prop = iStrategy.getProperty(context + "precision")) != null)
            tick.setPrecision(JCTypeConverter.toInt(prop, tick.getPrecision()));

        // The "width" key maps to the tick width setter.
        if ((prop = iStrategy.getProperty(context + "width")) != null)
            tick.setTickWidth(JCTypeConverter.toDouble(prop, tick.getTickWidth()));

        if ((prop = iStrategy.getProperty(context + "reversed")) != null)
            tick.setReversed(JCTypeConverter.toBoolean(prop, tick.isReversed()));

        if ((prop = iStrategy.getProperty(context + "drawLabels")) != null)
            tick.setDrawLabels(JCTypeConverter.toBoolean(prop, tick.getDrawLabels()));

        if ((prop = iStrategy.getProperty(context + "drawTicks")) != null)
            tick.setDrawTicks(JCTypeConverter.toBoolean(prop, tick.getDrawTicks()));

        if ((prop = iStrategy.getProperty(context + "labelExtent")) != null)
            tick.setLabelExtent(JCTypeConverter.toDouble(prop, tick.getLabelExtent()));

        if ((prop = iStrategy.getProperty(context + "innerExtent")) != null)
            tick.setInnerExtent(JCTypeConverter.toDouble(prop, tick.getInnerExtent()));

        if ((prop = iStrategy.getProperty(context + "outerExtent")) != null)
            tick.setOuterExtent(JCTypeConverter.toDouble(prop, tick.getOuterExtent()));

        // Unlike fontColor below, the tick colour is converted with no default argument and set
        // directly.
        if ((prop = iStrategy.getProperty(context + "color")) != null)
            tick.setTickColor(JCSwingTypeConverter.toColor(prop));

        if ((prop = iStrategy.getProperty(context + "style")) != null) {
            // The text is matched against the parallel string and style arrays that the saver also
            // uses, and the match is cast to JCTickStyle.
            Object result = JCTypeConverter.toMatchListObject(prop,
                    JCGaugeEnumMappings.tickStyle_strings, JCGaugeEnumMappings.tickStyles);
            tick.setTickStyle((JCTickStyle)result);
        }

        if ((prop = iStrategy.getProperty(context + "fontColor")) != null) {
            // The current font colour is passed as the converter default.
            tick.setFontColor(JCSwingTypeConverter.toColor(prop, tick.getFontColor()));
        }

        // The font helper reads keys under "font." with the tick passed along, and its result
        // replaces the tick's font even when no font keys exist.
        Font result = loadFont(iStrategy, context + "font.", tick);
        tick.setFont(result);
    }
}

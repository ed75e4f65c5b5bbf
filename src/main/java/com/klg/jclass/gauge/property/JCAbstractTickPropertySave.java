/*
 * Writes a JCAbstractTick as a "tick" block and compares many of its values with a default tick
 * set by setDefault. saveProperties opens the block, then writes name, mode, range values,
 * precision, appearance and style. It then calls writeTypeSpecificProperties for subclasses and
 * decides whether nested font and image-map sections follow before the block is closed. Both
 * setSource and setDefault must have supplied ticks, or nothing is written.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractTick;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCTickStyle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Font;

/**
 * A factory for creating ticks based on properties.
 */
public abstract class JCAbstractTickPropertySave extends ComponentPropertySave
{
    //---------------------------------------------------------------
    // Ivars
    //---------------------------------------------------------------
    protected JCAbstractTick tick = null;
    protected JCAbstractTick defaultTick = null;

    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------
    public void setSource(Object source)
    {
        super.setSource(source);
        if (source instanceof JCAbstractTick)
            this.tick = (JCAbstractTick)source;
    }

    public void setDefault(Object source)
    {
        super.setDefault(source);
        if (source instanceof JCAbstractTick)
            this.defaultTick = (JCAbstractTick)source;
    }

    /**
     * Always true, because no property is rejected before saving.
     */
    public boolean checkProperties(PropertyPersistorModel strategy)
    {
        return true;
    }

    public void saveProperties(PropertyPersistorModel strategy, String context, int level) throws JCIOException
    {
        // The strategy is not checked here, so it must be non-null.
        if ((tick == null) || (defaultTick == null))
            return;

        // begin a "tick" block in strategy:
        //
        int tickLevel = strategy.writeBegin("tick", level);

        // write tick "name":
        if (tick.getName() != null)
            strategy.writeProperty(context, "name", tickLevel, tick.getName());

        boolean automatic = tick.getAutomatic();
        // automatic is written on every save because it decides whether the three values below are
        // written.
        strategy.writeProperty(context, "automatic", tickLevel, automatic);

        // write optional tick values
        if (!automatic) {
            // Start, stop and increment are written only for a manual tick, and then on every
            // save, with no default comparison.
            strategy.writeProperty(context, "startValue", tickLevel, Double
                    .valueOf(tick.getStartValue()));
            strategy.writeProperty(context, "stopValue", tickLevel, Double
                    .valueOf(tick.getStopValue()));
            strategy.writeProperty(context, "incrementValue", tickLevel, Double
                    .valueOf(tick.getIncrementValue()));
        }

        // Both precision keys are written only when the default precision is off, so the written
        // precisionUseDefault is always false. Otherwise neither key appears and the loader keeps
        // its current values.
        if (!tick.getPrecisionUseDefault()) {
            strategy.writeProperty(context, "precision", tickLevel, Integer
                    .valueOf(tick.getPrecision()));
            strategy.writeProperty(context, "precisionUseDefault", tickLevel,
                    tick.getPrecisionUseDefault());
        }

        // Width, reversed, the two draw flags and the three extents are each written only when
        // they differ from the default tick by exact comparison.
        if (tick.getTickWidth() != defaultTick.getTickWidth())
            strategy.writeProperty(context, "width", tickLevel, Double
                    .valueOf(tick.getTickWidth()));

        if (tick.isReversed() != defaultTick.isReversed())
            strategy.writeProperty(context, "reversed", tickLevel, tick
                    .isReversed());

        if (tick.getDrawLabels() != defaultTick.getDrawLabels())
            strategy.writeProperty(context, "drawLabels", tickLevel, tick
                    .getDrawLabels());

        if (tick.getDrawTicks() != defaultTick.getDrawTicks())
            strategy.writeProperty(context, "drawTicks", tickLevel, tick
                    .getDrawTicks());

        if (tick.getLabelExtent() != defaultTick.getLabelExtent())
            strategy.writeProperty(context, "labelExtent", tickLevel, Double
                    .valueOf(tick.getLabelExtent()));

        if (tick.getInnerExtent() != defaultTick.getInnerExtent())
            strategy.writeProperty(context, "innerExtent", tickLevel, Double
                    .valueOf(tick.getInnerExtent()));

        if (tick.getOuterExtent() != defaultTick.getOuterExtent())
            strategy.writeProperty(context, "outerExtent", tickLevel, Double.valueOf(tick.getOuterExtent()));

        Color custom = tick.getTickColor();
        // Colours are compared by reference, so a distinct Color object equal in value to the
        // default's is still written, and a null colour is never written.
        if ((custom != null) && custom != defaultTick.getTickColor())
            strategy.writeProperty(
                    context,
                    "color",
                    tickLevel,
                    JCSwingTypeConverter
                            .fromColor(tick.getTickColor()));

        String[] s = JCGaugeEnumMappings.tickStyle_strings;
        JCTickStyle[] t = JCGaugeEnumMappings.tickStyles;
        String value = JCTypeConverter.fromMatchListObject(tick.getTickStyle(), s, t);
        // Style is written on every save, converted to text through the same parallel arrays the
        // loader uses.
        strategy.writeProperty(context, "style", tickLevel, value);

        custom = tick.getFontColor();
        if (custom != null && custom != defaultTick.getFontColor()) {
            strategy.writeProperty(context, "fontColor", tickLevel,
                            JCSwingTypeConverter.fromColor(tick.getFontColor()));
        }

        // Subclass hook, called at the block's inner level before the block is ended.
        writeTypeSpecificProperties(strategy, context, tickLevel);

        // determine whether the font or image map info needs to be written:
        Font font = tick.getFont();
        ImageMapInfo info = tick.getImageMapInfo();

        boolean hasFont = checkFont(font);
        // Image-map info counts only when it is present and non-empty; the inherited checkFont
        // decides whether the font counts.
        boolean hasInfo = (info != null) && !info.isEmpty();

        // With no font and no info, the block is ended with flags true and false and the method
        // returns, so the final writeEnd("tick", ...) below is not reached on this path.
        if (!hasFont && !hasInfo) {
            strategy.writeEnd(null, level, true, false);
            return;
        }
        // Otherwise the same call passes true and true, and the nested sections follow one
        // tabIncrement deeper.
        strategy.writeEnd(null, level, true, true);

        // if the font needs to be written then save it:
        if (hasFont) writeFont(strategy, font, level
                + PropertySaveFactory.tabIncrement, false);

        // if JCImageMapInfo needs to be written, save it:
        if (hasInfo) {
            // An extra writeEnd with flags false and true comes before the image-map section. A
            // fresh ImageMapInfo is passed as the default object, under the same "image-map-info."
            // prefix the loader reads.
            strategy.writeEnd(null, level, false, true);
            PropertySaveFactory.save(
                    strategy,
                    info,
                    new ImageMapInfo(),
                    context + "image-map-info.",
                    level
                            + PropertySaveFactory.tabIncrement);
        }

        // end this "tick" block:
        //
        strategy.writeEnd("tick", level, true, false);
    }

    /**
     * Empty here; subclasses override it to write their own keys at the tick's inner level.
     */
    public void writeTypeSpecificProperties(
            PropertyPersistorModel strategy,
            String context,
            int level)
    {}
}

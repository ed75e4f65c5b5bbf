/*
 * Writes a JCAbstractScale's settings and, through saveComponents, each child range and tick.
 * saveProperties needs the scale from setSource, the default scale from setDefault and a strategy.
 * It writes background and opacity, then min and max on every save, then zoomFactor only when it
 * differs from the default. Subclasses supply the range prefix and fresh range and tick objects,
 * which are passed along with each child.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractScale;
import com.klg.jclass.gauge.JCRange;
import com.klg.jclass.gauge.JCTick;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.awt.Component;

/**
 * Utility class for saving JCAbstractScale properties
 */
public abstract class JCAbstractScalePropertySave extends ComponentPropertySave
{
    //---------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------
    protected JCAbstractScale scale = null;
    protected JCAbstractScale defaultScale = null;

    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------
    public void setSource(Object source)
    {
        super.setSource(source);
        if (source instanceof JCAbstractScale)
            this.scale = (JCAbstractScale)source;
    }

    public void setDefault(Object source)
    {
        super.setDefault(source);
        if (source instanceof JCAbstractScale)
            this.defaultScale = (JCAbstractScale)source;
    }

    public boolean checkProperties()
    {
        return true;
    }

    public void saveProperties(PropertyPersistorModel strategy, String context, int level) throws JCIOException
    {
        // Any missing piece makes the save a silent no-op.
        if ((scale == null) || (defaultScale == null) || (strategy == null))
            return;

        // write default and custom background colors and opacity into strategy:
        //
        writeBackgroundAndOpaque(strategy, context, level);

        // required properties:
        //
        double min = scale.getMin();
        double max = scale.getMax();

        // Unbounded limits become finite ones, and min is resolved first using the raw max. If
        // both are unbounded, min becomes min(0, MAX_VALUE) = 0 and max becomes max(0, 100) = 100;
        // if min is unbounded and max is -20, min becomes -20.
        if (min == -Double.MAX_VALUE) min = Math.min(0, max);
        if (max == Double.MAX_VALUE) max = Math.max(min, 100);

        // Both limits are written on every save, under the loader's "min" and "max" keys.
        strategy.writeProperty(context, "min", level, Double.valueOf(min));
        strategy.writeProperty(context, "max", level, Double.valueOf(max));

        // optional properties:
        //
        if (scale.getZoomFactor() != defaultScale.getZoomFactor())
            strategy.writeProperty(context, "zoomFactor", level, Double.valueOf(scale.getZoomFactor()));
    }

    /**
     * Requires scale to be set, because its components are read without a null check.
     */
    protected void saveComponents(PropertyPersistorModel strategy, String context, int level) throws JCIOException
    {
        // use this to iterate over children in reverse order while
        // enumerating properties in ascending order
        int i = 0, k = 0;
        JCRange range = null;
        JCTick tick = null;

        // Children are visited from last to first while i and k count up, so the last range child
        // becomes range0.
        Component[] component = scale.getComponents();
        int idx = component.length - 1;
        for (; idx >= 0; idx--) {
            Component comp = component[idx];
            Object obj = null;
            String propName = null;

            if (comp instanceof JCRange) {
                // One fresh range, created on first need, is shared by every range child, and
                // ticks below follow the same rule.
                if (range == null) range = createRange();
                obj = range;
                // Ranges and ticks are numbered separately from 0. For example, components [tickA,
                // rangeB, rangeC] give rangeC as type + "-range0.", rangeB as type + "-range1."
                // and tickA as "tick0.".
                propName = getTypeString() + "-range" + i++ + ".";
            }
            else if (comp instanceof JCTick) {
                if (tick == null) tick = createTick();
                obj = tick;
                propName = "tick" + k++ + ".";
            }
            else {
                // Children that are neither ranges nor ticks are skipped and use up no number.
                continue;
            }

            String path = context + propName;
            // Each child and its shared fresh object go to the save factory under the full path,
            // at the scale's own level.
            PropertySaveFactory.save(strategy, comp, obj, path, level);
        }
    }

    protected abstract JCRange createRange();

    protected abstract JCTick createTick();

    protected abstract String getTypeString();
}

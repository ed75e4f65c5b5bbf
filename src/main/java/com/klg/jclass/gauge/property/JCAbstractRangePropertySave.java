/*
 * Writes a JCAbstractRange's settings through a persistor and compares some of them with a default
 * range, so values that match the default can be left out. setSource and setDefault must both have
 * supplied ranges, and the strategy must be non-null, or saveProperties writes nothing. The keys
 * written here are the ones the range loader reads.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractRange;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

/**
 * Utility class for saving JCRange properties.
 */
public abstract class JCAbstractRangePropertySave extends ComponentPropertySave
{
    //---------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------
    protected JCAbstractRange range = null;
    protected JCAbstractRange defaultRange = null;

    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------
    public void setSource(Object source)
    {
        super.setSource(source);
        if (source instanceof JCAbstractRange)
            this.range = (JCAbstractRange)source;
    }

    public void setDefault(Object source)
    {
        super.setDefault(source);
        if (source instanceof JCAbstractRange)
            this.defaultRange = (JCAbstractRange)source;
    }

    /**
     * Always reports true, because no check is made before saving.
     */
    public boolean checkProperties()
    {
        return true;
    }

    public void saveProperties(PropertyPersistorModel strategy,
            String context, int level) throws JCIOException
    {
        // A missing source, default or strategy makes the save a silent no-op rather than an
        // error.
        if ((range == null) || (defaultRange == null) || (strategy == null))
            return;

        // write name:
        String o = range.getRangeName();
        // The name is written whenever it is set, regardless of the default range's name.
        if (o != null) strategy.writeProperty(context, "name", level,
                range.getRangeName());

        // Extents use exact double comparison with the default. Any difference, however small, is
        // written, while an equal value is omitted so the loader keeps its own default.
        if (range.getInnerExtent() != defaultRange.getInnerExtent())
            strategy.writeProperty(context, "innerExtent", level, Double
                    .valueOf(range.getInnerExtent()));

        if (range.getOuterExtent() != defaultRange.getOuterExtent())
            strategy.writeProperty(context, "outerExtent", level, Double
                    .valueOf(range.getOuterExtent()));

        // Start and stop values are written on every save, with no default comparison.
        strategy.writeProperty(context, "startValue", level, Double.valueOf(
                range.getStartValue()));

        strategy.writeProperty(context, "stopValue", level, Double.valueOf(
                range.getStopValue()));

        String propName = "background";
        String value = JCSwingTypeConverter.fromColor(range.getBackground());
        // The background goes through the inherited writeUI helper as a converted colour string
        // rather than through a direct writeProperty.
        writeUI(strategy, context, propName, level, value);

        // Visibility is written last, by the inherited writeVisible helper.
        writeVisible(strategy, context, level);
    }
}

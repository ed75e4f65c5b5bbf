/*
 * Writes a JCAbstractIndicator as an "indicator" block whose keys match those
 * JCAbstractIndicatorPropertyLoad reads. Value, color and style are written on every save and name
 * whenever it is non-null, while reversed, width, inner and outer extent and visibility are
 * written only when they differ from the default indicator. When an image map or fill style is
 * present, the block is left open so those nested blocks can be written inside it, and it is then
 * closed by name. setSource and setDefault must both be given indicators, or saveProperties writes
 * nothing.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractIndicator;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

/**
 * JCAbstractIndicatorPropertySave is used to persist an JCAbstractIndicator object to
 * an external destination
 *
 */
public abstract class JCAbstractIndicatorPropertySave extends ComponentPropertySave
{
    protected JCAbstractIndicator indicator = null;
    /**
     * Baseline for the comparisons below; a property equal to its value here is skipped.
     */
    protected JCAbstractIndicator defaultIndicator = null;

    /**
     * Set the object that will be the target of this save
     *
     */
    public void setSource(Object object)
    {
        super.setSource(object);
        if (object instanceof JCAbstractIndicator) {
            indicator = (JCAbstractIndicator) object;
        }
    }

    /**
     * Specifies the default object that will be used to evaluate if a property
     * needs to be persisted
     *
     */
    public void setDefault(Object object)
    {
        super.setDefault(object);
        if (object instanceof JCAbstractIndicator) {
            defaultIndicator = (JCAbstractIndicator) object;
        }
    }

    /**
     * This checks to see if there are any properties that can be persisted.
     *
     */
    public boolean checkProperties(PropertyPersistorModel persist)
    {
        // always assume that the indicator has properties to persist
        return true;
    }

    /**
     * The saveProperties method persists all of the properties to the
     * PropertyPersistorModel
     *
     */
    public void saveProperties(PropertyPersistorModel persist, String prefix, int tabLevel) throws JCIOException
    {
        // Either object missing ends the save quietly, although checkProperties still reported
        // true.
        if (indicator == null || defaultIndicator == null)
            return;

            int tab = persist.writeBegin("indicator", tabLevel);
            if (indicator.getName() != null) {
                persist.writeProperty(prefix, "name", tab, indicator.getName());
            }
        // Value is written even when it matches the default.
        persist.writeProperty(prefix, "value", tab,
            new Double(indicator.getValue()));
        if (indicator.isReversed() != defaultIndicator.isReversed()) {
            persist.writeProperty(prefix, "reversed", tab, indicator.isReversed());
        }

        // Doubles are compared exactly, so any difference, however small, causes the width to be
        // written.
        if (indicator.getIndicatorWidth() != defaultIndicator.getIndicatorWidth()) {
            persist.writeProperty(prefix, "width", tab,
                new Double(indicator.getIndicatorWidth()));
        }

        if (indicator.getInnerExtent() != defaultIndicator.getInnerExtent()) {
            persist.writeProperty(prefix, "innerExtent", tab,
                new Double(indicator.getInnerExtent()));
        }

        if (indicator.getOuterExtent() != defaultIndicator.getOuterExtent()) {
            persist.writeProperty(prefix, "outerExtent", tab,
                new Double(indicator.getOuterExtent()));
        }
        if (indicator.isVisible() != defaultIndicator.isVisible()) {
            persist.writeProperty(prefix, "visible", tab, indicator.isVisible());
        }

        writeUI(persist, prefix, "color", tab,
            JCSwingTypeConverter.fromColor(indicator.getColor()));

        // Style is turned into its name with the same paired tables the loader matches against.
        persist.writeProperty(prefix, "style", tab,
            JCTypeConverter.fromMatchListObject(indicator.getIndicatorStyle(), JCGaugeEnumMappings.indicatorStyle_strings, JCGaugeEnumMappings.indicatorStyles));

        // Records whether the block was left open for nested content, which decides how it is
        // closed at the end.
        boolean handledNestedItems = false;

        ImageMapInfo info = indicator.getImageMapInfo();
        if (info != null && !info.isEmpty()) {
            persist.writeEnd(null, tabLevel, true, true);
            // The image map is compared against a new ImageMapInfo and written at the same tab
            // level as the indicator block.
            PropertySaveFactory.save(persist, info,
                new ImageMapInfo(), prefix + "image-map-info.", tabLevel);
            handledNestedItems = true;
        }
        int increment = PropertySaveFactory.tabIncrement;

        JCFillStyle fs = indicator.getFillStyle();
        if (fs != null) {
            if (!handledNestedItems) {
                persist.writeEnd(null, tabLevel, true, true);
            }
            // The fill style is indented one tabIncrement deeper, with a default built from the
            // indicator's foreground color and 1.
            PropertySaveFactory.save(persist, fs,
                new JCFillStyle(indicator.getForeground(),
                1), prefix + "fill.", tabLevel +
                increment);
            // The loader reads the fill only when hasFillStyle is present, and this marker is
            // written only for the HTML persistor type.
            if (persist.getType().equals("HTML")) {
                persist.writeProperty(prefix, "hasFillStyle", tabLevel, Boolean.TRUE);
            }
            handledNestedItems = true;
        }
        // A block left open for nested items gets a named end; otherwise the plain end finishes it
        // in place.
        if (handledNestedItems) {
            persist.writeEnd("indicator", tabLevel, true, false);
        } else {
            persist.writeEnd(null, tabLevel, true, false);
        }
    }
}

package com.klg.jclass.gauge.property;

/**
 * Class to save the indicator gauge properties.
 */
public class JCBaseIndicatorGaugePropertySave extends com.klg.jclass.gauge.property.ComponentPropertySave {
    protected com.klg.jclass.gauge.indicator.JCBaseIndicatorGauge gauge = null;
    protected com.klg.jclass.gauge.indicator.JCBaseIndicatorGauge defaultGauge = null;

    public JCBaseIndicatorGaugePropertySave() {
    }

    /**
     * @inheritDoc
     */
    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof com.klg.jclass.gauge.indicator.JCBaseIndicatorGauge) {
            this.gauge = (com.klg.jclass.gauge.indicator.JCBaseIndicatorGauge) source;
        }
    }

    /**
     * @inheritDoc
     */
    public void setDefault(Object defaultObject) {
        super.setDefault(defaultObject);
        if (defaultObject instanceof com.klg.jclass.gauge.indicator.JCBaseIndicatorGauge) {
            this.defaultGauge = (com.klg.jclass.gauge.indicator.JCBaseIndicatorGauge) defaultObject;
        }
    }

    /**
     * Always returns true.
     *
     * @return boolean true
     */
    public boolean checkProperties() {
        return true;
    }


    /**
     * Overrides base class to handle base-gauge properties in a base-gauge tag.
     *
     * @param model    PropertyPersistorModel to store properties in.
     * @param prefix   Property name prefix.
     * @param tabCount Tab count for indentation of properties.
     */
    public void saveProperties(com.klg.jclass.util.property.PropertyPersistorModel model, String prefix, int tabCount)
            throws com.klg.jclass.util.io.JCIOException {
        // Saving needs both the live gauge and a default gauge to compare against. If either
        // setter received a non-JCBaseIndicatorGauge, nothing is written.
        if (this.gauge == null || this.defaultGauge == null || model == null) {
            return;
        }

        String propertyStart;
        // A null or empty prefix adds no leading dot, so the key is "padding" rather than
        // ".padding".
        if (prefix == null || prefix.equals("")) {
            propertyStart = "";
        } else {
            propertyStart = prefix + ".";
        }

        int tc = model.writeBegin("base-gauge", tabCount);

        // Padding is written only when it differs from the default gauge.
        if (this.gauge.getPadding() != this.defaultGauge.getPadding()) {
            model.writeProperty(propertyStart, "padding", tc, this.gauge.getPadding() + "");
        }
        writeBackgroundAndOpaque(model, propertyStart, tc);
        writeVisible(model, propertyStart, tc);
 
        // Ends the attribute part of "base-gauge" so nested entries can follow. The element itself
        // is closed by the named writeEnd at the end.
        model.writeEnd(null, tabCount, true, true);

        int tabIncrement = com.klg.jclass.gauge.property.PropertySaveFactory.tabIncrement;

        // The icon is written under the property prefix, nested like the other entries; the icon
        // saver adds the dot after "icon".
        com.klg.jclass.gauge.property.PropertySaveFactory.save(model, this.gauge.getIcon(), this.defaultGauge.getIcon(),
                propertyStart + "icon", tabCount + tabIncrement);
        writeBorder(model, propertyStart, tabCount + tabIncrement);
        writeImageFileProperties(this.gauge.getPortableImage(), model, tabCount + tabIncrement, propertyStart + "back.", true);

        com.klg.jclass.util.style.JCFillStyle fillStyle = this.gauge.getFillStyle();
        if (fillStyle != null) {
            // The fill is compared against a style built from the gauge's own foreground colour.
            com.klg.jclass.util.style.JCFillStyle defaultStyle = new com.klg.jclass.util.style.JCFillStyle(this.gauge.getForeground(), 1);
            com.klg.jclass.gauge.property.PropertySaveFactory.save(model, fillStyle, defaultStyle, propertyStart + "fill.", tabCount + tabIncrement);

            // HTML output needs an explicit hasFillStyle marker, because the loaders read fill
            // properties only when that key is present.
            if (model.getType().equals("HTML")) {
                model.writeProperty(propertyStart, "hasFillStyle", tabCount, Boolean.TRUE);
            }
        }

        model.writeEnd("base-gauge", tabCount, true, false);
    }
}

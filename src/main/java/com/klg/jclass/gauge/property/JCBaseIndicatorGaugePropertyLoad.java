/*
 * Loads a JCBaseIndicatorGauge's settings from a property source into the gauge set by setSource.
 * The context is normalised first, and then the inherited component properties, padding, back
 * image, optional fill style and icon are loaded under that prefix.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.indicator.JCBaseIndicatorGauge;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;

/**
 * Property file loader.
 */
public class JCBaseIndicatorGaugePropertyLoad extends ComponentPropertyLoad
{
    //---------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------
    protected JCBaseIndicatorGauge gauge = null;

    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------
    public void setSource(Object source)
    {
        super.setSource(source);
        if (source instanceof JCBaseIndicatorGauge)
            this.gauge = (JCBaseIndicatorGauge)source;
    }

    public void loadProperties(PropertyAccessModel iStrategy, String context) throws JCIOException
    {
        // A null or empty context becomes "base-gauge.", and any other context gets a dot
        // appended, so callers pass it without one; for example "gauge" reads "gauge.padding".
        if (context == null || context.equals(""))
            context = "base-gauge.";
        else context = context + ".";

        // load default component properties:
        //
        super.loadProperties(iStrategy, context);

        String prop;
        // 1 is the converter default for padding.
        if ((prop = iStrategy.getProperty(context + "padding")) != null)
            gauge.setPadding(JCTypeConverter.toInt(prop, 1));

        // load back image properties, but no name given for target,
        // so path to this file is "back."
        //
        PortableImage image = loadImageFileProperties(iStrategy, context + "back.");
        // The helper's result is applied on every call, read under the "back." prefix.
        gauge.setPortableImage(image);

        // detect if any fill style has been set:
        //
        if (iStrategy.getProperty(context + "hasFillStyle") != null) {
            // The presence of "hasFillStyle" alone enables the fill style, which starts from black
            // and 1 before the "fill." keys are loaded into it.
            JCFillStyle fillStyle = new JCFillStyle(Color.black, 1);
            PropertyLoadFactory.load(iStrategy, fillStyle, context + "fill.");
            gauge.setFillStyle(fillStyle);
        }
        // Icon keys under "icon." are loaded into the object returned by getIcon rather than into
        // a newly set icon.
        PropertyLoadFactory.load(iStrategy, gauge.getIcon(), context + "icon.");
    }
}

package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCPlotChartFormat;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * Saves a JCPlotChartFormat.
 *
 */
public class JCPlotChartFormatPropertySave implements PropertySaveModel
{

    protected JCPlotChartFormat format = null;
    protected JCPlotChartFormat defaultFormat = null;

    /**
     * Set the source object to save
     */
    public void setSource(Object source)
    {
        if (source instanceof JCPlotChartFormat)
            this.format = (JCPlotChartFormat)source;
    }

    /**
     * Set the default source object used to check if we need to save any properties.
     */
    public void setDefault(Object source)
    {
        if (source instanceof JCPlotChartFormat)
            this.defaultFormat = (JCPlotChartFormat)source;
    }

    /**
     * Check whether we have properties to save out.
     *
     * @return true if we need to save, false otherwise.
     */
    public boolean checkProperties(PropertyPersistorModel prop)
    {
        // The flag is the only property saved, so the format is worth saving only when the flag
        // differs from the default.
        return (format != null && defaultFormat != null &&
                        format.isGeneralPathPlotUsed() != defaultFormat.isGeneralPathPlotUsed());
    }

    /**
     * Save out the properties for JCPlotChartFormat.isGeneralPathPlotUsed().
     */
    public void saveProperties(PropertyPersistorModel prop, String baseName, int tabLevel)
                throws JCIOException
    {
        if (format == null || defaultFormat == null)
        {
            System.out.println("FAILURE: No plot format set");
            return;
        }

        // Without this check an empty "plot-format" element would be written.
        if (!checkProperties(prop))
            return;

        int formatId = prop.writeBegin("plot-format", tabLevel);

        // write out properties that don't have default values
        boolean generalPathPlotUsed = format.isGeneralPathPlotUsed();
        // This repeats the checkProperties test, so the property is always written once execution
        // reaches this point.
        if (generalPathPlotUsed != defaultFormat.isGeneralPathPlotUsed())
            prop.writeProperty(baseName, "generalPathPlotUsed", formatId, generalPathPlotUsed);

        prop.writeEnd(null, tabLevel, true, false);
    }

}

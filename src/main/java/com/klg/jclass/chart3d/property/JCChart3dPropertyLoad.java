/*
 * Copies saved settings from a property access model into a JCChart3d. It sets the chart's own
 * values first (name, preferred size, anti-aliasing, fill style, locale). It then hands the
 * footer, header, legend, chart area and first data view to PropertyLoadFactory, and applies
 * layout hints to the first four. setSource must receive a JCChart3d before loadProperties, which
 * uses chart3d without a null check. Chart-level keys carry the id prefix, while the sub-component
 * keys use fixed prefixes such as "footer.".
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCFillStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.PropertyAccessModel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * Base class of load helper for custom properties of JCChart3d classes
 */
public abstract class JCChart3dPropertyLoad extends ComponentPropertyLoad
{
    /**
     * Set only by setSource, and only when the source is a JCChart3d; any other source leaves it
     * unchanged.
     */
    protected JCChart3d chart3d = null;

    /**
     * Let the load helper know the source object whose properties will be
     * loaded.
     *
     * @param source Object that properties should be loaded into.
     */
    public void setSource(Object source)
    {
        super.setSource(source);
        // Non-chart sources still reach the superclass but do not replace the chart reference.
        if (source instanceof JCChart3d)
        {
            chart3d = (JCChart3d)source;
        }
    }

    /**
     * Load properties using the data model.
     * @param dataModel Object used to read properties.
     * @param id String representing the object id
     * @exception JCIOException
     */
    public void loadProperties(PropertyAccessModel dataModel, String id)
        throws JCIOException
    {
        // A null model returns before batching starts, so the chart is left untouched.
        if (dataModel == null)
        {
            return;
        }

        // Every setter below runs while the chart is batched. The batch is closed at the end of
        // this method, also when loading fails.
        chart3d.setBatched(true);
        try {
        String separator = "";

        // For example, id "chart" gives separator "chart.", so the name is read from "chart.name";
        // a null or empty id reads bare keys such as "name".
        if (id != null && ! id.equals(""))
        {
            separator = id + ".";
        }

        // The superclass receives the separator with its trailing dot already added.
        super.loadProperties(dataModel, separator);

        // Load Stuff for JCChart3d -------------------------------------------------------

        String tempPropertyValue = null;

        tempPropertyValue = dataModel.getProperty(separator + "name");
        if (tempPropertyValue != null)
        {
            chart3d.setName(tempPropertyValue);
        }

        loadWidthHeight(dataModel, separator);

        tempPropertyValue = dataModel.getProperty(separator + "antiAliasing");
        // The text "Default" and an absent key both leave the current anti-aliasing setting in
        // place.
        if (tempPropertyValue != null && !tempPropertyValue.equals("Default"))
        {
            String[] anti_aliasing_strings = JCChart3dEnumMappings.anti_aliasing_strings;
            int[] anti_aliasing_values = JCChart3dEnumMappings.anti_aliasing_values;
            int default_anti_aliasing = chart3d.getAntiAliasing();
            // The current setting is passed as the fallback value for the text-to-constant lookup
            // through the mapping tables.
            chart3d.setAntiAliasing(JCTypeConverter.toEnum(tempPropertyValue, "antiAliasing", anti_aliasing_strings, anti_aliasing_values, default_anti_aliasing));
        }

        // The fill style is read as an object rather than text; a value that is not a JCFillStyle
        // is ignored.
        Object fillStyleObject = dataModel.getPropertyObject(separator + "fillStyle");
        if (fillStyleObject instanceof JCFillStyle)
        {
            chart3d.setFillStyle((JCFillStyle)fillStyleObject);
        }

        loadLocale(dataModel, separator);

        // footer ---------------------------------------------------------------------------

        PropertyLoadFactory.load(dataModel, chart3d.getFooter(), "footer.");
        // The footer's hints use the same keys as its other properties, such as "footer.x" and
        // "footer.width".
        loadLayoutHints(dataModel, chart3d, chart3d.getFooter(), "footer.");

        // header ---------------------------------------------------------------------------

        PropertyLoadFactory.load(dataModel, chart3d.getHeader(), "header.");
        loadLayoutHints(dataModel, chart3d, chart3d.getHeader(), "header.");

        // legend ---------------------------------------------------------------------------

        PropertyLoadFactory.load(dataModel, chart3d.getLegend(), "legend.");
        loadLayoutHints(dataModel, chart3d, chart3d.getLegend(), "legend.");

        // chart3dArea --------------------------------------------------------------------------

        PropertyLoadFactory.load(dataModel, chart3d.getChart3dArea(), "chart3dArea.");
        loadLayoutHints(dataModel, chart3d, chart3d.getChart3dArea(), "chart3dArea.");

        // chart3dDataView ----------------------------------------------------------------------

        PropertyLoadFactory.load(dataModel, chart3d.getDataView(0), "chart3dDataView.");

        // The user object is copied only when load options exist, ask to store it, and actually
        // hold one.
        LoadProperties loadProperties = dataModel.getLoadProperties();

        if (loadProperties != null && loadProperties.getStoreUserObject())
        {
            if (loadProperties.getUserObject() != null)
            {
                chart3d.setUserObject(loadProperties.getUserObject());
            }
        }

        } finally {
        // Runs on normal exit and when any loader above throws, so the chart never stays batched.
        chart3d.setBatched(false);
        }
    }
    
    /**
     * Builds a new preferred size when at least one of the two keys is present, falling back to
     * the current preferred value for a missing or unparsable one. For example, width "400" with
     * no height and a current size of 300x200 gives 400x200.
     */
    protected void loadWidthHeight(PropertyAccessModel dataModel, String id)
    {
        String widthName = id + "width";
        String heightName = id + "height";

        String widthValue = dataModel.getProperty(widthName);
        String heightValue = dataModel.getProperty(heightName);

        if (widthValue != null || heightValue != null)
        {
            // only set the preferred size if one of the values is valid
            Dimension theDim = chart3d.getPreferredSize();
            Dimension prefDimension = new Dimension(JCTypeConverter.toInt(widthValue, 
                                                                   theDim.width), 
                                             JCTypeConverter.toInt(heightValue, 
                                                                   theDim.height));

            chart3d.setPreferredSize(prefDimension);
        }
    }


    /**
     * Language is required, country defaults to an empty string, and variant is optional. For
     * example, "fr" and "CA" with no variant give new Locale("fr", "CA").
     */
    protected void loadLocale(PropertyAccessModel dataModel, String id)
    {
        String tempPropertyValue;

        String localeName = id + "locale.language";
        tempPropertyValue = dataModel.getProperty(localeName);
        if (tempPropertyValue == null)
        {
            // no properties, do not set to a locale
            return;
        }

        String language = tempPropertyValue;

        localeName = id + "locale.country";
        tempPropertyValue = dataModel.getProperty(localeName);
        
        String country = "";
        if (tempPropertyValue != null)
        {
            country = tempPropertyValue;
        }
        
        localeName = id + "locale.variant";
        tempPropertyValue = dataModel.getProperty(localeName);
        
        Locale loc = null;
        if (tempPropertyValue == null)
        {
            loc = new Locale(language, country);
        } else {
            loc = new Locale(language, country, tempPropertyValue);
        }

        chart3d.setLocale(loc);
    }

    /**
     * Starts from the chart's current hints for the component and overrides each of x, y, width
     * and height whose key is present. Non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    protected void loadLayoutHints(PropertyAccessModel dataModel, JCChart3d p, 
        JComponent c, String id)
    {
        Rectangle hints = p.getLayoutHints(c);
        boolean hasChange = false;

        String tempPropertyValue = dataModel.getProperty(id + "x");

        if (tempPropertyValue != null)
        {
            hints.x = Integer.parseInt(tempPropertyValue);
            hasChange = true;
        }

        tempPropertyValue = dataModel.getProperty(id + "y");

        if (tempPropertyValue != null)
        {
            hints.y = Integer.parseInt(tempPropertyValue);
            hasChange = true;
        }

        tempPropertyValue = dataModel.getProperty(id + "width");

        if (tempPropertyValue != null)
        {
            hints.width = Integer.parseInt(tempPropertyValue);
            hasChange = true;
        }

        tempPropertyValue = dataModel.getProperty(id + "height");

        if (tempPropertyValue != null)
        {
            hints.height = Integer.parseInt(tempPropertyValue);
            hasChange = true;
        }

        // Hints are written back only when at least one key was found.
        if (hasChange)
        {
            p.setLayoutHints(c, hints);
        }
    }    
}

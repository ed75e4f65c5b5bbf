package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCFillStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Writes a "chart3d" element holding only the chart properties that differ from the default chart,
 * then nests component, fill, locale and sub-object output. Subclasses supply the header and
 * locale writing.
 */
public abstract class JCChart3dPropertySave extends ComponentPropertySave
{
    protected JCChart3d chart3d = null;
    /**
     * The comparison target: a property equal to its value here is left out of the output.
     */
    protected JCChart3d defaultChart3d = null;

    /**
     * Let the save helper know the source object whose properties will be
     * saved.
     *
     * @param source Object whose properties should be read from.
     */
    public void setSource(Object source)
    {
        super.setSource(source);
        if (source instanceof JCChart3d)
        {
            chart3d = (JCChart3d)source;
        }
    }

    /**
     * Let the save helper know the default source object whose properties will be
     * used if new properties are the same.
     *
     * @param defaultSource Object whose properties should be compared to.
     */
    public void setDefault(Object defaultSource)
    {
        super.setDefault(defaultSource);
        if (defaultSource instanceof JCChart3d)
        {
            defaultChart3d = (JCChart3d)defaultSource;
        }
    }

    /**
     * Check to see if there are any changes between the default values
     * and the current values for the JCChart3d.
     * @return boolean - true if there are property changes between the default
     * and other, false otherwise.
     */
    public boolean checkProperties()
    {
        // make sure we will add one property
        return true;
    }

    /**
     * Save the properties of the object using the given data model.
     * @param dataModel Object used to read properties.
     * @param id Prefix to be used before property names (used by subclasses, can be null)
     * @exception JCIOException
     */
    public void saveProperties(PropertyPersistorModel dataModel, String id, int indentValue)
        throws JCIOException
    {
        // Nothing is written unless the source, the default and the data model are all set.
        if (chart3d == null || defaultChart3d == null || dataModel == null)
        {
            return;
        }

        String separator = "";
        if (id == null || id.equals(""))
        {
            // nothing to do, this class should be subclassed
        } else {
            separator = id + ".";
        }

        // chart3d objects are always written to the file

        saveHeader(dataModel, indentValue);

        // mark identifies this begin tag, and the properties below are attached to it. They must
        // be written before the writeEnd that closes the begin tag with children to follow.
        int mark = dataModel.writeBegin("chart3d", indentValue);
        
        // The name is written whenever it is set, without comparing it to the default.
        if (chart3d.getName() != null)
        {
            dataModel.writeProperty(separator, "name", mark,
                                    dataModel.expandText(chart3d.getName()));
        }
        
        saveWidthHeight(dataModel, separator, mark);

        if (chart3d.getAntiAliasing() != defaultChart3d.getAntiAliasing())
        {
            String[] anti_aliasing_strings = JCChart3dEnumMappings.anti_aliasing_strings;
            int[] anti_aliasing_values = JCChart3dEnumMappings.anti_aliasing_values;
                dataModel.writeProperty(separator, "antiAliasing", mark,
                                    JCTypeConverter.fromEnum(chart3d.getAntiAliasing(), anti_aliasing_strings, anti_aliasing_values));
        }

        dataModel.writeEnd(null, indentValue, true, true);

        // Component and locale output sits one tab increment deeper than the chart3d element.
        int countTabs = PropertySaveFactory.tabIncrement;

        boolean good = super.checkProperties(dataModel);
        if (good)
        {
            super.saveProperties(dataModel, separator, indentValue + countTabs);
        }

        // The fill is compared against a new JCFillStyle(Color.black, 1), not against the default
        // chart's fill style, and is written under "fill.".
        JCFillStyle chart3dFillStyle1 = chart3d.getFillStyle();
        if (chart3dFillStyle1 != null)
        {
            PropertySaveFactory.save(dataModel, chart3dFillStyle1, new JCFillStyle(Color.black, 1), separator + "fill.", indentValue);
            // Only HTML output additionally records that a fill style is present.
            if (dataModel.getType().equals("HTML"))
            {
                dataModel.writeProperty(separator,"hasFillStyle", indentValue, Boolean.TRUE );
            }
        }

        saveLocale(dataModel, separator, indentValue + countTabs);

        // Header and footer are saved only when they are JLabels. The chart is set as the helper
        // object for that save and cleared right after.
        if (chart3d.getHeader() instanceof JLabel)
        {
            dataModel.setHelperObject(chart3d);
            PropertySaveFactory.save(dataModel, chart3d.getHeader(), defaultChart3d.getHeader(), "header.", indentValue);
            dataModel.setHelperObject(null);
        }

        if (chart3d.getFooter() instanceof JLabel)
        {
            dataModel.setHelperObject(chart3d);
            PropertySaveFactory.save(dataModel, chart3d.getFooter(), defaultChart3d.getFooter(), "footer.", indentValue);
            dataModel.setHelperObject(null);
        }

        PropertySaveFactory.save(dataModel, chart3d.getLegend(), defaultChart3d.getLegend(), "legend.", indentValue);
        PropertySaveFactory.save(dataModel, chart3d.getChart3dArea(), defaultChart3d.getChart3dArea(), "chart3dArea.", indentValue);
        // Only the first data view is saved
        PropertySaveFactory.save(dataModel, chart3d.getDataView(0), defaultChart3d.getDataView(0), "chart3dDataView.", indentValue);
        // Closes the chart3d element opened above, after all of its child nodes.
        dataModel.writeEnd("chart3d", indentValue, true, false);
     }

    protected abstract void saveHeader(PropertyPersistorModel dataModel, int indentValue);

    /**
     * Compares the current size, not the preferred size the loader sets. Each dimension is written
     * only when it differs, so 500x300 against a default of 500x400 writes only height=300.
     */
    protected void saveWidthHeight(PropertyPersistorModel dataModel, String id, int mark)
    {
        Dimension prefDim = chart3d.getSize();
        Dimension defDim = defaultChart3d.getSize();

        if (prefDim.width != defDim.width)
        {
            dataModel.writeProperty(id, "width", mark, new Integer(prefDim.width));
        }

        if (prefDim.height != defDim.height)
        {
            dataModel.writeProperty(id, "height", mark, new Integer(prefDim.height));
        }
    }

    protected abstract void saveLocale(PropertyPersistorModel dataModel, String id, int indentValue);
}

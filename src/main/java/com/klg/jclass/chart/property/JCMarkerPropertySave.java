package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCMarker;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

import java.awt.Color;

/**
 * Saves a JCMarker.
 *
 */
public class JCMarkerPropertySave implements PropertySaveModel
{
    /**
     * Both the source and the default must be set before saving; the default supplies the values
     * that are left unwritten.
     */
    protected JCMarker marker = null;
    protected JCMarker defaultMarker = null;


    /**
     * Set the source object to save
     */
    public void setSource(Object source)
    {
        if (source instanceof JCMarker)
            marker = (JCMarker)source;
    }


    /**
     * Set the default source object used to check if we need to save any properties.
     */
    public void setDefault(Object source)
    {
        if (source instanceof JCMarker)
            defaultMarker = (JCMarker)source;
    }


    /**
     * Check whether we have properties to save out.
     *
     * @return true if we need to save, false otherwise.
     */
    public boolean checkProperties(PropertyPersistorModel prop)
    {
        // Always true, so a marker is written even when it matches the default.
        return true;
    }


    /**
     * Save the object into the persistent state
     */
    public void saveProperties(PropertyPersistorModel prop, String baseName, int tabLevel)
                throws JCIOException
    {
        if (marker == null || defaultMarker == null)
        {
            System.out.println("FAILURE: No marker set");
            return;
        }

        // Simple properties are written inside the "marker" element; the sub-objects follow after
        // its opening part is closed.
        int markerId = prop.writeBegin("marker", tabLevel);

        // avoid writing out unchanged properties
        if (marker.getLabel() != null)
            prop.writeProperty(baseName, "label", markerId, prop.expandText(marker.getLabel()));

        // Exact double comparison: any change from the default, however small, is written.
        if (marker.getValue() != defaultMarker.getValue())
            prop.writeProperty(baseName, "value", markerId, new Double(marker.getValue()));

        if (marker.getStartPoint() != defaultMarker.getStartPoint())
            prop.writeProperty(baseName, "startPoint", markerId, new Double(marker.getStartPoint()));

        if (marker.getEndPoint() != defaultMarker.getEndPoint())
            prop.writeProperty(baseName, "endPoint", markerId, new Double(marker.getEndPoint()));

        // Written unconditionally, unlike the other flags, so the loader always receives an
        // explicit value.
        prop.writeProperty(baseName, "associatedWithYAxis", markerId, marker.isAssociatedWithYAxis());

        boolean includedInDataBounds = marker.isIncludedInDataBounds();
        if (includedInDataBounds != defaultMarker.isIncludedInDataBounds())
            prop.writeProperty(baseName, "includedInDataBounds", markerId, includedInDataBounds);

        boolean drawnBeforeData = marker.isDrawnBeforeData();
        if (drawnBeforeData != defaultMarker.isDrawnBeforeData())
            prop.writeProperty(baseName, "drawnBeforeData", markerId, drawnBeforeData);

        boolean visibleInLegend = marker.isVisibleInLegend();
        if (visibleInLegend != defaultMarker.isVisibleInLegend())
            prop.writeProperty(baseName, "visibleInLegend", markerId, visibleInLegend);

        prop.writeEnd(null, tabLevel, true, true);

        // Subobjects
        // Don't save line style, if it is default
        JCLineStyle lineStyle = marker.getLineStyle();
        // The line style is compared with a fixed style of width 1, black, pattern 1 rather than
        // with the default marker's style.
        JCLineStyle lineStyle_default = new JCLineStyle(1, Color.black, 1);
        if (!lineStyle.equals(lineStyle_default))
            PropertySaveFactory.save(prop, marker.getLineStyle(), lineStyle_default, baseName + "line.", tabLevel);

        // Chart label may be null
        JCChartLabel chartLabel = marker.getChartLabel();
        if (chartLabel != null)
        {
            PropertySaveFactory.save(prop, chartLabel, new JCChartLabel(), baseName + "chartLabel.", tabLevel);

            // Only HTML output gets the explicit "hasChartLabel" flag that the loader checks
            // before building a label; it is passed tabLevel in place of an element id.
            if (prop.getType().equals("HTML"))
                prop.writeProperty(baseName, "hasChartLabel", tabLevel, "true");        // nonempty string = nonnull object
        }

        // Save the legend image map info.
        // Set a help object to let save object know it is the legend image map info.
        prop.setHelperObject("legend-image-map-info");
        // The helper object marks this map info as the legend's while it is saved; it is cleared
        // straight after so later saves do not see it.
        PropertySaveFactory.save(prop, marker.getLegendImageMapInfo(), new ImageMapInfo(),
                        baseName + "legendImageMapInfo.", tabLevel);
        prop.setHelperObject(null);         // Reset the helper object

        prop.writeEnd("marker", tabLevel, true, false);
    }
}

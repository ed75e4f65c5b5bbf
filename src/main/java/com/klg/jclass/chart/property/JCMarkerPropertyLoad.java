/*
 * Reads a marker's settings back from property entries named by a base-name prefix, after
 * setSource has supplied the marker to fill. Each scalar key is applied only when present, and
 * numeric and boolean text is converted with the marker's current value passed as the converter
 * default. Nested objects (line style, chart label, legend image map info) are handed to
 * PropertyLoadFactory under extended prefixes such as baseName + "line.".
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCMarker;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public class JCMarkerPropertyLoad implements PropertyLoadModel {

    /**
     * Target of loading; it stays null until setSource receives a JCMarker, and loadProperties
     * writes nothing while it is null.
     */
    protected JCMarker marker = null;

    /**
     * Set the source object to load
     */
    public void setSource(Object source)
    {
        // Any other type, including null, is ignored and leaves the previous marker in place.
        if (source instanceof JCMarker)
            marker = (JCMarker)source;
    }

    /**
     * Load the object from the persistent state
     */
    public void loadProperties(PropertyAccessModel prop, String baseName)
                throws JCIOException
    {
        // Without a target there is nothing to fill, so the method reports and returns before
        // reading any key.
        if (marker == null)
        {
            System.out.println("FAILURE: No marker set");
            return;
        }

        String s;

        // Keys are the base name joined directly to the property name, e.g. base "marker0." gives
        // "marker0.label", so the base name must carry its own trailing separator.
        s = prop.getProperty(baseName + "label");
        if (s != null)
            marker.setLabel(s);

        s = prop.getProperty(baseName + "value");
        if (s != null)
        {
            double value_default = marker.getValue();
            double value = JCTypeConverter.toDouble(s, value_default);
            marker.setValue(value);
        }

        s = prop.getProperty(baseName + "startPoint");
        if (s != null)
        {
            double startPoint_default = marker.getStartPoint();
            double startPoint = JCTypeConverter.toDouble(s, startPoint_default);
            marker.setStartPoint(startPoint);
        }

        s = prop.getProperty(baseName + "endPoint");
        if (s != null)
        {
            double endPoint_default = marker.getEndPoint();
            double endPoint = JCTypeConverter.toDouble(s, endPoint_default);
            marker.setEndPoint(endPoint);
        }

        s = prop.getProperty(baseName + "associatedWithYAxis");
        if (s != null)
        {
            boolean b_default = marker.isAssociatedWithYAxis();
            boolean b = JCTypeConverter.toBoolean(s, b_default);
            marker.setAssociatedWithYAxis(b);
        }

        s = prop.getProperty(baseName + "includedInDataBounds");
        if (s != null)
        {
            boolean b_default = marker.isIncludedInDataBounds();
            boolean b = JCTypeConverter.toBoolean(s, b_default);
            marker.setIncludedInDataBounds(b);
        }

        s = prop.getProperty(baseName + "drawnBeforeData");
        if (s != null)
        {
            boolean b_default = marker.isDrawnBeforeData();
            boolean b = JCTypeConverter.toBoolean(s, b_default);
            marker.setDrawnBeforeData(b);
        }

        s = prop.getProperty(baseName + "visibleInLegend");
        if (s != null)
        {
            boolean b_default = marker.isVisibleInLegend();
            boolean b = JCTypeConverter.toBoolean(s, b_default);
            marker.setVisibleInLegend(b);
        }

        // subobjects - fill in source
        JCLineStyle ls = marker.getLineStyle();
        // The marker's existing line style is filled in place rather than replaced; if the marker
        // has none, the line keys are skipped.
        if (ls != null)
            PropertyLoadFactory.load(prop, ls, baseName + "line.");

        // Load the chart label
        if (prop.getProperty(baseName + "hasChartLabel") != null)
        {
            // Only the presence of the hasChartLabel key, whatever its value, signals a saved
            // label; a fresh label is built, filled from the chartLabel keys and tied to the
            // marker's parent data view before it is attached.
            JCChartLabel chartLabel = new JCChartLabel();
            PropertyLoadFactory.load(prop, chartLabel, baseName + "chartLabel.");
            chartLabel.setDataView(marker.getParent());
            marker.setChartLabel(chartLabel);
        }

        // Load the legend image map info if present
        ImageMapInfo imageMapInfo = new ImageMapInfo();
        // The map info is loaded into a fresh object and attached only when the load gave it
        // content, so a marker with no saved map info keeps its current one.
        PropertyLoadFactory.load(prop, imageMapInfo, baseName + "legendImageMapInfo.");
        if (!imageMapInfo.isEmpty())
            marker.setLegendImageMapInfo(imageMapInfo);
    }
}

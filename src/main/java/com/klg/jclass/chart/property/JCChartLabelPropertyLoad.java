/*
 * Loads a JCChartLabel from a property model. The label's component is loaded first under the same
 * prefix. Then come the text, the anchor, the attach and index modes, the position, the connection
 * settings, the dwell flag, the data attachment point and the image map. Enum values are read
 * through paired string and value tables from JCChartEnumMappings. Each read falls back to the
 * label's current value.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCDataCoord;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Component;

/**
*  JCChartLabelPropertyLoad load the properties of a JCChartLabel object
*
* @see com.klg.jclass.chart.JCChartLabel
*/
public class JCChartLabelPropertyLoad implements PropertyLoadModel {
    /**
     * Set only when setSource gets a JCChartLabel; loading stops at once while it is null.
     */
    protected JCChartLabel label = null;

    /**
    * Sets the source object.
    * <p>
    * @param   source   the source object
    */
    public void setSource(Object source) {
        if (source instanceof JCChartLabel) label = (JCChartLabel)source;
    }

    /**
    * Loads properties.
    * <p>
    * @param   model   the PropertyAccessModel
    * @param   prefix  the prefix
    * @exception       JCIOException
    */
    public void loadProperties(PropertyAccessModel model, String prefix) throws JCIOException {
        String value;
        int v;

        if (label == null) {
            System.out.println("FAILURE: No label set");
            return;
        }

        // The component's properties share the label's prefix rather than using a sub-prefix.
        PropertyLoadFactory.load(model, label.getComponent(), prefix);

        value = model.getProperty(prefix+"text");
        // Text is passed straight through, with no current value as a fallback.
        label.setText(value);

        String[] chartLabelAnchor_strings = JCChartEnumMappings.chartLabelAnchor_strings;
        int[] chartLabelAnchor_values = JCChartEnumMappings.chartLabelAnchor_values;
        value = model.getProperty(prefix+"anchor");
        v = JCTypeConverter.toEnum(value, "anchor", chartLabelAnchor_strings, chartLabelAnchor_values, label.getAnchor());
        label.setAnchor(v);

        // As with angle units, XML models use their own spellings for attachMethod.
        String[] attachMethodStrings = model.getType().equals("XML") ? JCChartEnumMappings.attachMethod_xml_strings : JCChartEnumMappings.attachMethod_strings;
        int[] attachMethod_values = JCChartEnumMappings.attachMethod_values;
        value = model.getProperty(prefix+"attachMethod");
        v = JCTypeConverter.toEnum(value, "AttachMethod", attachMethodStrings, attachMethod_values, label.getAttachMethod());
        label.setAttachMethod(v);

        String[] chartLabelDataIndexMode_strings = JCChartEnumMappings.chartLabelDataIndexMode_strings;
        int[] chartLabelDataIndexMode_values = JCChartEnumMappings.chartLabelDataIndexMode_values;
        value = model.getProperty(prefix+"dataIndexMode");
        v = JCTypeConverter.toEnum(value, "DataIndexMode", chartLabelDataIndexMode_strings, chartLabelDataIndexMode_values, label.getDataIndexMode());
        label.setDataIndexMode(v);

        value = model.getProperty(prefix+"coord");
        // Coord and offset are parsed as points, with the current point passed as the fallback.
        label.setCoord(JCSwingTypeConverter.toPoint(value, label.getCoord()));

        value = model.getProperty(prefix+"offset");
        label.setOffset(JCSwingTypeConverter.toPoint(value, label.getOffset()));

        value = model.getProperty(prefix+"connected");
        label.setConnected(JCTypeConverter.toBoolean(value, label.isConnected()));

        value = model.getProperty(prefix+"hasLineStyle");
        // The presence of hasLineStyle creates a new connector line style. Its colour starts as
        // the component's foreground, or black when there is no component, and is then overridden
        // by any "line." keys.
        if (value != null) {
            Component component = label.getComponent();
            Color color = component==null ? Color.black : component.getForeground();
            JCLineStyle style = new JCLineStyle(1, color, 1);
            PropertyLoadFactory.load(model, style, prefix+"line.");
            label.setConnectedLineStyle(style);
        }

        String[] chartLabelConnectedAttachMode_strings = JCChartEnumMappings.chartLabelConnectedAttachMode_strings;
        int[] chartLabelConnectedAttachMode_values = JCChartEnumMappings.chartLabelConnectedAttachMode_values;
        value = model.getProperty(prefix+"connectedAttachMode");
        v = JCTypeConverter.toEnum(value, "ConnectedAttachMode", chartLabelConnectedAttachMode_strings, chartLabelConnectedAttachMode_values, label.getConnectedAttachMode());
        label.setConnectedAttachMode(v);

        value = model.getProperty(prefix+"dwellLabel");
        label.setDwellLabel(JCTypeConverter.toBoolean(value, label.isDwellLabel()));

        String value1, value2;
        value1 = model.getProperty(prefix+"dataAttachX");
        value2 = model.getProperty(prefix+"dataAttachY");
        // The data coordinate is rebuilt if either axis key is present. The missing axis takes the
        // current coordinate as its fallback, so giving only dataAttachX keeps dc.getY() for y.
        if (value1 != null || value2 != null) {
            JCDataCoord dc = label.getDataCoord();
            double x = JCTypeConverter.toDouble(value1, dc.getX());
            double y = JCTypeConverter.toDouble(value2, dc.getY());
            label.setDataCoord(new JCDataCoord(x, y));
        }
        
        ImageMapInfo imi = new ImageMapInfo();
        PropertyLoadFactory.load(model, imi, prefix+"imageMapInfo.");
        // As in the chart area, an empty image map leaves the label's current one untouched.
        if (imi.isEmpty()==false) label.setImageMapInfo(imi);
    }
}

/*
 * Restores a JCChartArea from a property model. Component-level properties come first, then the
 * scalar view settings, the fill style, the image map and the plot area. The first X and Y axes
 * are then loaded under the fixed keys "xaxis." and "yaxis.". Extra axes are created from numbered
 * name keys, and only after that are the horizontal and vertical action axes found by name. That
 * order matters, because an action axis can only be matched against axes that already exist.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

import java.awt.Color;

/**
* JCChartAreaPropertyLoad loads the JCChartArea properties from the model.
*
* @see com.klg.jclass.chart.JCChartArea
*/
public class JCChartAreaPropertyLoad extends ComponentPropertyLoad {
    /**
     * Set only when setSource gets a JCChartArea; the superclass keeps its own reference.
     */
    protected JCChartArea chartArea = null;

    /**
    * Sets the source object.
    * <p>
    * @param   source   the source object
    */
    public void setSource(Object source) {
        super.setSource(source);
        if (source instanceof JCChartArea) chartArea = (JCChartArea)source;
    }

    /**
    * Loads properties.
    * <p>
    * @param   model   the PropertyAccessModel
    * @param   prefix  the prefix
    * @exception       JCIOException
    */
    public void loadProperties(PropertyAccessModel model, String prefix) throws JCIOException {
        // The superclass load runs before the null check, so component properties are applied even
        // when the source is not a chart area.
        super.loadProperties(model, prefix);
        if (chartArea == null) {
            System.out.println("FAILURE: No chart area set");
            return;
        }

        String value;

        value = model.getProperty(prefix+"axisBoundingBox");
        boolean b = chartArea.getAxisBoundingBox();
        b = JCTypeConverter.toBoolean(value, b);
        chartArea.setAxisBoundingBox(b);

        value = model.getProperty(prefix+"fillOverAxisBoundingBox");
        b = chartArea.isFillOverAxisBoundingBox();
        b = JCTypeConverter.toBoolean(value, b);
        chartArea.setFillOverAxisBoundingBox(b);

        value = model.getProperty(prefix+"depth");
        chartArea.setDepth(JCTypeConverter.toInt(value, chartArea.getDepth()));

        value = model.getProperty(prefix+"elevation");
        chartArea.setElevation(JCTypeConverter.toInt(value, chartArea.getElevation()));

        value = model.getProperty(prefix+"rotation");
        chartArea.setRotation(JCTypeConverter.toInt(value, chartArea.getRotation()));

        // XML models use their own spelling table for angle units, and the save side picks its
        // table the same way, so the two match.
        String[] angleUnitStrings = model.getType().equals("XML") ? JCChartEnumMappings.angleUnit_xml_strings : JCChartEnumMappings.angleUnit_strings;
        int[] angleUnit_values = JCChartEnumMappings.angleUnit_values;
        value = model.getProperty(prefix+"angleUnit");
        // The angle unit changes only when the key is present.
        if (value != null) {
            int currentAngleUnit = chartArea.getAngleUnit();
            int val = JCTypeConverter.toEnum(value, "angle unit", angleUnitStrings, angleUnit_values, currentAngleUnit);
            chartArea.setAngleUnit(val);
        }

        value = model.getProperty(prefix+"fastAction");
        boolean fastAction = chartArea.getFastAction();
        chartArea.setFastAction(JCTypeConverter.toBoolean(value, fastAction));

        value = model.getProperty(prefix+"hasFillStyle");
        // Only the presence of hasFillStyle matters, not its value. When present, a new black
        // JCFillStyle is filled from the "fill." keys and replaces the area's fill style.
        if (value != null) {
            JCFillStyle style = new JCFillStyle(Color.black, 1);
            PropertyLoadFactory.load(model, style, prefix+"fill.");
            chartArea.setFillStyle(style);
        }
        
        ImageMapInfo imi = new ImageMapInfo();
        PropertyLoadFactory.load(model, imi, prefix+"imageMapInfo.");
        // The image map is applied only when loading put something into it, so an absent section
        // leaves the area's current map in place.
        if (imi.isEmpty()==false) chartArea.setImageMapInfo(imi);

        PropertyLoadFactory.load(model, chartArea.getPlotArea(), prefix+"plotArea.");

        JCAxis axis;
        axis = chartArea.getXAxis(0);
        // The first axes take fixed names, and their keys are read without the prefix, as "xaxis."
        // and "yaxis.". The save side writes them the same way.
        axis.setName("xaxis");
        PropertyLoadFactory.load(model, axis, axis.getName()+".");

        axis = chartArea.getYAxis(0);
        axis.setName("yaxis");
        PropertyLoadFactory.load(model, axis, axis.getName()+".");

        // create users axes
        for(int i=1; i < 100; i++) {
            // Indices 1 to 99 are probed, and gaps are skipped. For example, keys xaxisName1 and
            // xaxisName3 append two X axes at the current end of the list, with those names.
            String name = model.getProperty(prefix+"xaxisName"+i);
            if (name != null) {
              axis = new JCAxis(chartArea, false, 0);
              chartArea.setXAxis(chartArea.getXAxes().size(), axis);
              axis.setName(name);
            }

            name = model.getProperty(prefix+"yaxisName"+i);
            if (name != null) {
              axis = new JCAxis(chartArea, true, 0);
              chartArea.setYAxis(chartArea.getYAxes().size(), axis);
              axis.setName(name);
            }
        }
        
        String name = model.getProperty(prefix+"horizActionAxis");
        if (name != null) {
          // The name is resolved against the axes that exist now, including the ones just created.
          // An unknown name leaves the current action axis unchanged.
          axis = chartArea.findAxisByName(name);
          if (axis != null) chartArea.setHorizActionAxis(axis);
        }

        name = model.getProperty(prefix+"vertActionAxis");
        if (name != null) {
          axis = chartArea.findAxisByName(name);
          if (axis != null) chartArea.setVertActionAxis(axis);
        }
    }
}

/*
 * Writes a JCChartArea to a property model, recording only values that differ from a default chart
 * area. It first renames every axis by position, "xaxis", "xaxis1" and so on, so that the names
 * used for action-axis references and axis key prefixes agree. A "chart-area" element then holds
 * the changed scalars. The superclass component properties, fill style, layout hints, image map,
 * plot area and every axis follow it. A closing "chart-area" tag ends the output.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.awt.Color;
import java.awt.Container;
import java.util.ListIterator;

import javax.swing.JComponent;

/**
* JCChartAreaPropertySave is the property save class for the JCChartArea components.
*
* @see com.klg.jclass.chart.JCChartArea
*/
public class JCChartAreaPropertySave extends ComponentPropertySave {
    /**
     * The chart area being saved; it is set only when setSource gets a JCChartArea.
     */
    protected JCChartArea chartArea = null;
    /**
     * The reference area that each value is compared against; only differences are written.
     */
    protected JCChartArea defaultChartArea = null;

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
    * Sets the default object.
    * <p>
    * @param   source   the default object
    */
    public void setDefault(Object source) {
        super.setDefault(source);
        if (source instanceof JCChartArea) defaultChartArea = (JCChartArea)source;
    }

    /**
    * Checks whether any properties should be added to the model.
    * <p>
    * @return   true
    */
    public boolean checkProperties() { return true; }

    /**
    * Saves properties to the model.
    * <p>
    * @param   model     the PropertyPersistorModel to which properties are added
    * @param   saveName  the name
    * @param   indent    the indention level
    * @exception         JCIOException
    */
    public void saveProperties(PropertyPersistorModel model, String saveName, int indent) throws JCIOException {
        // Both source and default are required, because every property is written as a difference
        // between them.
        if (chartArea == null || defaultChartArea == null) {
            System.out.println("FAILURE: No chart area set");
            return;
        }

        {
            // The renaming has to happen before any writing, since the action-axis entries and the
            // per-axis key prefixes below both read these names. For example, three Y axes become
            // "yaxis", "yaxis1" and "yaxis2".
            JCAxis axis;

            int axisnum=0;
            for (ListIterator it = chartArea.getXAxes().listIterator(); it.hasNext(); ) {
                axis = (JCAxis )it.next();
                axis.setName("xaxis"+(axisnum==0?"":""+axisnum));
                axisnum++;
            }

            axisnum=0;
            for (ListIterator it = chartArea.getYAxes().listIterator(); it.hasNext(); ) {
                axis = (JCAxis )it.next();
                axis.setName("yaxis"+(axisnum==0?"":""+axisnum));
                axisnum++;
            }
        }

        // The returned tag is passed to each writeProperty call inside this element.
        int tag = model.writeBegin("chart-area", indent);

        boolean b = chartArea.getAxisBoundingBox();
        if (b != defaultChartArea.getAxisBoundingBox()) {
            model.writeProperty(saveName, "axisBoundingBox", tag, b);
        }

        b = chartArea.isFillOverAxisBoundingBox();
        if (b != defaultChartArea.isFillOverAxisBoundingBox()) {
            model.writeProperty(saveName, "fillOverAxisBoundingBox", tag, b);
        }

        if (chartArea.getDepth() != defaultChartArea.getDepth()) {
            model.writeProperty(saveName, "depth", tag, new Integer(chartArea.getDepth()));
        }

        if (chartArea.getElevation() != defaultChartArea.getElevation()) {
            model.writeProperty(saveName, "elevation", tag, new Integer(chartArea.getElevation()));
        }

        if (chartArea.getRotation() != defaultChartArea.getRotation()) {
            model.writeProperty(saveName, "rotation", tag, new Integer(chartArea.getRotation()));
        }

        // The same XML versus plain choice of angle-unit strings as the loader makes.
        String[] angleUnitStrings = model.getType().equals("XML") ? JCChartEnumMappings.angleUnit_xml_strings : JCChartEnumMappings.angleUnit_strings;
        int[] angleUnit_values = JCChartEnumMappings.angleUnit_values;
        if (chartArea.getAngleUnit() != defaultChartArea.getAngleUnit()) {
            model.writeProperty(saveName, "angleUnit", tag, JCTypeConverter.fromEnum(chartArea.getAngleUnit(), angleUnitStrings, angleUnit_values));
        }

        if (chartArea.getFastAction() != defaultChartArea.getFastAction()) {
            model.writeProperty(saveName, "fastAction", tag, chartArea.getFastAction());
        }

        {
          JCAxis axis;
          
          axis = chartArea.getHorizActionAxis();
          // The first axis, named "xaxis", is the one the loader starts from, so it is not
          // recorded. Any other action axis is written by its name.
          if (axis != null && axis.getName().equals("xaxis")==false) model.writeProperty(saveName, "horizActionAxis", tag, model.expandText(axis.getName()));

          axis = chartArea.getVertActionAxis();
          if (axis != null && axis.getName().equals("yaxis")==false) model.writeProperty(saveName, "vertActionAxis", tag, model.expandText(axis.getName()));
        }

        model.writeEnd(null, indent, true, true);

        // Save these properties after chart-area's begin tag
        if (super.checkProperties(model)) super.saveProperties(model, saveName, indent + PropertySaveFactory.tabIncrement);

        JCFillStyle fillStyle = chartArea.getFillStyle();
        if (fillStyle != null) {
            PropertySaveFactory.save(model, fillStyle, new JCFillStyle(Color.black, 1), saveName+"fill.", indent);
            // HTML output also gets a hasFillStyle marker; the loader checks for its presence
            // before it reads any "fill." keys.
            if (model.getType().equals("HTML")) model.writeProperty(saveName, "hasFillStyle", indent, Boolean.TRUE);
        }

        // The component field comes from the superclass. Layout hints are saved only when the area
        // sits inside a JCChart.
        Container parent = component.getParent();
        if (parent != null && parent instanceof JCChart) {
            saveLayoutHints(model, (JCChart)parent, (JComponent)component, saveName, indent+PropertySaveFactory.tabIncrement);
        }
        
        // A fresh ImageMapInfo serves as the default, so only the settings that differ from it are
        // saved.
        ImageMapInfo empty = new ImageMapInfo();
        PropertySaveFactory.save(model, chartArea.getImageMapInfo(), empty, saveName+"imageMapInfo.", indent);

        PropertySaveFactory.save(model, chartArea.getPlotArea(), defaultChartArea.getPlotArea(), saveName+"plotArea.", indent);

        JCAxis axis;
        JCAxis defaultAxis;

        // Every X axis is compared with the default area's first X axis and keyed by its own name,
        // without saveName. The Y axes below are handled the same way.
        defaultAxis = defaultChartArea.getXAxis(0);
        for (ListIterator it = chartArea.getXAxes().listIterator(); it.hasNext(); ) {
            axis = (JCAxis )it.next();
            if (axis != null) PropertySaveFactory.save(model, axis, defaultAxis, axis.getName()+".", indent);
        }

        defaultAxis = defaultChartArea.getYAxis(0);
        for (ListIterator it = chartArea.getYAxes().listIterator(); it.hasNext(); ) {
            axis = (JCAxis )it.next();
            if (axis != null) PropertySaveFactory.save(model, axis, defaultAxis, axis.getName()+".", indent);
        }

        // Closes the element by name. The earlier writeEnd with null uses different flags, so the
        // nested saves above follow it.
        model.writeEnd("chart-area", indent, true, false);
    }
}

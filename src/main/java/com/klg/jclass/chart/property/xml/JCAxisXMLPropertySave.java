package com.klg.jclass.chart.property.xml;

import com.klg.jclass.chart.JCAnno;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCGrid;
import com.klg.jclass.chart.property.JCAxisPropertySave;
import com.klg.jclass.chart.property.PropertySaveFactory;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

/**
 * The JCAxisXMLPropertySave class extends JCAxisPropertySave 
 * to save out XML Property data for a JCAxis.
 * 
 */
public class JCAxisXMLPropertySave extends JCAxisPropertySave
{
	
    /**
     * Writes gridVisible only when it differs from the default axis, and gridDefault only when it
     * is false.
     */
    protected void saveAxisGridProperties(PropertyPersistorModel model, String options, int indents)
    {
        if (axis.isGridVisible() != defaultAxis.isGridVisible())
            model.writeProperty(options, "gridVisible", indents, axis.isGridVisible());
        if (!axis.isGridDefault())
            model.writeProperty(options, "gridDefault", indents, axis.isGridDefault());  
    }
    
    /**
     * Writes the JCGrid objects (Intervals) that belong to the Axis.
     *
     * @param model the Save handle object to which data is written.
     * @param options the property tag, if any, to be written to the final file; may be <CODE>null</CODE>.
     * @param indents the amount of indentation.
     * @param optionsId the prefix enumerator.
     */
    protected void saveGridProperties(PropertyPersistorModel model, String options, int indents, int optionsId)
            throws JCIOException    
    { 
        List l = axis.getGridList();
        if (l == null) return;
        JCGrid grid;
        for (Iterator j = l.iterator(); j.hasNext(); ) {
            grid = (JCGrid) j.next();
            // Grids that checkGridProperties rejects get no element at all. A null grid list
            // writes nothing.
            if (!checkGridProperties(grid)) continue;

            int ix2 = model.writeBegin("grid", indents+PropertySaveFactory.tabIncrement);
            if (!grid.getStartValueIsDefault()) 
                model.writeProperty(options, "startValue", ix2, new Double(grid.getStartValue()));
            if (!grid.getStopValueIsDefault()) 
                model.writeProperty(options, "stopValue", ix2, new Double(grid.getStopValue()));
            if (!grid.getIncrementIsDefault()) 
                model.writeProperty(options, "incrementValue", ix2, new Double(grid.getIncrementValue()));
            // The final true leaves the grid element open so its line style can be nested inside.
            // The writeEnd after the style closes it by name.
            model.writeEnd(null, indents, true, true);

            // The line style is compared against JCGrid.makeDefaultLineStyle(axis), not a fixed
            // default, and is written with the "grid." prefix.
            if (!isDefaultGridLineStyle(grid)) {
                PropertySaveFactory.save(model, grid.getGridStyle().getLineStyle(),
                    JCGrid.makeDefaultLineStyle(axis), options + "grid.",
                    indents + PropertySaveFactory.tabIncrement);
            }   
            model.writeEnd("grid", indents + PropertySaveFactory.tabIncrement, true, false);
        }
    }

    /**
     * Writes the type and name property of the axis.
     *
     * @param model the Save handle object to which data is written.
     * @param options the property tag, if any, to be written to the final file; may be <CODE>null</CODE>.
     * @param isXAxis true if the axis is on the X; false if on Y.
     * @param indents the amount of indentation.
     */
    protected void saveTypeAndName(PropertyPersistorModel model, String options, boolean isXAxis, int indents)
    {
        // The type is always written; the name is written only when set, after text expansion.
        model.writeProperty(options, "type", indents, (isXAxis ? (String)"XAxis" : (String)"YAxis"));
        if (axis.getName() != null)
                model.writeProperty(options, "name", indents, model.expandText(axis.getName()));
    }
    
    /**
     * Writes the JCAnno objects (Annotations) that belong to the Axis.
     *
     * @param model the Save handle object to which data is written.
     * @param options the property tag, if any, to be written to the final file; may be <CODE>null</CODE>.
     * @param indents the amount of indentation.
     * @param optionsId the prefix enumerator.
     */
    protected void saveAnnoProperties(PropertyPersistorModel model, String options, int indents, int optionsId)
    {
        List annoList = axis.getAnnotationList();
        if (annoList == null) return;
        JCAnno anno;
        Color tick, label;
        int ix2;
         
        for (Iterator j = annoList.iterator(); j.hasNext(); ) {
            anno = (JCAnno) j.next();
            // annotations of type 30 are written even when all their properties are default
            if (anno == null || (anno.getType() != 30 && !checkAnnoProperties(anno))) continue;

            ix2 = model.writeBegin("anno", indents+PropertySaveFactory.tabIncrement);
            // The type is always written, mapped to its string through the anno type tables, so
            // the element is never empty even when every other property is default.
            model.writeProperty(options, "type", ix2, JCTypeConverter.fromEnum(anno.getType(), 
                                                    JCChartEnumMappings.anno_type_strings,
                                                    JCChartEnumMappings.anno_type_values));
            if (!anno.getStartValueIsDefault()) 
                model.writeProperty(options, "startValue", ix2, new Double(anno.getStartValue()));

            if (!anno.getStopValueIsDefault()) 
                model.writeProperty(options, "stopValue", ix2, new Double(anno.getStopValue()));

            // Increment and precision use the isDefault helpers rather than the annotation's own
            // IsDefault flags.
            if (!isDefaultIncrement(anno)) 
                model.writeProperty(options, "incrementValue", ix2, new Double(anno.getIncrementValue()));

            if (!isDefaultPrecision(anno)) 
                model.writeProperty(options, "precision", ix2, new Integer(anno.getPrecision()));

            if (!anno.getLabelExtentIsDefault()) 
                model.writeProperty(options,"labelExtent", ix2, new Integer(anno.getLabelExtent()));

            if (!anno.getInnerExtentIsDefault()) 
                model.writeProperty(options, "innerExtent", ix2, new Integer(anno.getInnerExtent()));

            if (!anno.getOuterExtentIsDefault()) 
                model.writeProperty(options, "outerExtent", ix2, new Integer(anno.getOuterExtent()));

            if (!anno.getDrawLabelsIsDefault()) 
                model.writeProperty(options, "drawLabels", ix2, anno.getDrawLabels());

            if (!anno.getDrawTicksIsDefault()) 
                model.writeProperty(options, "drawTicks", ix2, anno.getDrawTicks());

            // Tick and label colors are written only when they differ from the axis foreground. A
            // color explicitly set equal to the foreground is not saved.
            tick = anno.getTickColor();
            if (!tick.equals(axis.getForeground())) {
                model.writeProperty(options, "tickColor", ix2, JCSwingTypeConverter.fromColor(tick));
            }
            
            label = anno.getLabelColor();
            if (!label.equals(axis.getForeground())) 
                model.writeProperty(options, "labelColor", ix2, JCSwingTypeConverter.fromColor(label));

            // The final false closes the anno element with no nested content.
            model.writeEnd(null, indents, true, false);
        }
    } 
}

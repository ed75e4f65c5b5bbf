/*
 * Writes an axis's grid, annotation and name settings as flat HTML parameters, skipping values
 * that match their defaults. Each grid or annotation is listed under a positional key ("grid1",
 * "anno2") whose value is the object's own name, and its detail properties are then written under
 * that name as prefix. Reads the axis and defaultAxis fields from the parent class and hands line
 * styles to PropertySaveFactory.
 */
package com.klg.jclass.chart.property.html;

import com.klg.jclass.chart.JCAnno;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCGrid;
import com.klg.jclass.chart.property.JCAxisPropertySave;
import com.klg.jclass.chart.property.PropertySaveFactory;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.util.List;

public class JCAxisHTMLPropertySave extends JCAxisPropertySave {

    /**
     * Visibility is compared with the default axis, while the default flag is compared with a
     * fixed true.
     */
    protected void saveAxisGridProperties(PropertyPersistorModel model, String prefix, int indentLevel) {
        if (axis.isGridVisible() != defaultAxis.isGridVisible()) {
            model.writeProperty(prefix, "grid.visible", indentLevel, axis.isGridVisible());
        }
    	if (axis.isGridDefault() != true) { // Default is true
    		model.writeProperty(prefix, "grid.default", indentLevel, axis.isGridDefault());
        }
    }

    protected void saveGridProperties(PropertyPersistorModel model, String prefix, 
    		int loopDepth, int indentLevel) throws JCIOException {
   		// A null list writes nothing; grids failing checkGridProperties are skipped but still use
   		// up their positional number, so numbering can have gaps.
   		List l = axis.getGridList();
   		if (l == null) {
   			return;
   		}
       	JCGrid g;
        int numGrids = l.size();
       	for (int i = 0; i < numGrids; i++) {
       		g = (JCGrid)l.get(i);
    		if (checkGridProperties(g) == false) {
    			continue;
    		}
       		// Numbering is one-based: the third grid in the list is keyed "grid3".
       		String defaultName = "grid" + (i + 1);
        	String name = g.getName();
        	if (name == null) {
            	name = defaultName;
            }
        	// The positional key maps to the real name, e.g. prefix "xaxis." with an unnamed first
        	// grid writes "grid1" under "xaxis.grid1." and reuses that for details, while a grid
        	// named "major" gets its details under "xaxis.major.".
        	model.writeProperty(prefix + defaultName + "." , "gridName", indentLevel, name);
        	String gridPrefix = prefix + name + ".";
         	if (g.getStartValueIsDefault() != true) { // Default is true
      		  model.writeProperty(gridPrefix, "startValue", indentLevel, Double.toString(g.getStartValue()));
         	}

         	if (g.getStopValueIsDefault() != true) { // Default is true
       	  		model.writeProperty(gridPrefix, "stopValue", indentLevel, Double.toString(g.getStopValue()));
         	}
         	if (g.getIncrementIsDefault() != true) { // Default is true
        		model.writeProperty(gridPrefix, "incrementValue", indentLevel, Double.toString(g.getIncrementValue()));
         	}

            // LineStyle
         	if (isDefaultGridLineStyle(g) != true) {
         		// The line style is saved one nesting step deeper than loopDepth, against a fresh
         		// default style built for this axis.
         		PropertySaveFactory.save(model, g.getGridStyle().getLineStyle(), 
         				JCGrid.makeDefaultLineStyle(axis), gridPrefix, loopDepth + PropertySaveFactory.tabIncrement);
         	}
         }       
    }

    /**
     * Only names longer than five characters are written; the first five characters are dropped to
     * form the key suffix under the fixed "chartArea." prefix, e.g. an x axis named "xaxis2" gives
     * "xaxisName2", with the full expanded name as value. The incoming prefix is not used.
     */
    protected void saveTypeAndName(PropertyPersistorModel model, String prefix, boolean isX, int indentLevel) {
        String name = axis.getName();
        if (name != null && name.length() > 5) {
        	prefix = "chartArea.";
        	name = name.substring(5);
        	String propertyName = isX ? "xaxisName" : "yaxisName";
       		model.writeProperty(prefix, propertyName + name, indentLevel, model.expandText(axis.getName()));
        }
    }

    protected void saveAnnoProperties(PropertyPersistorModel model, String prefix, int loopDepth,
    		int indentLevel) {
    	// A null list writes nothing.
    	List l = axis.getAnnotationList();
    	if (l == null) {
    		return;
    	}
        JCAnno a;
        int numAnnos = l.size();
       	for (int i = 0; i < numAnnos; i++) {
        	a = (JCAnno)l.get(i);
    		// Null entries are skipped but, as with grids, still consume their positional number.
    		if (a == null) {
    			continue;
    		}
    		// annotations of type 30 are always saved
        	if (a.getType() != 30 && checkAnnoProperties(a) == false) {
    			continue;	
        	}
        	String defaultName = "anno" + (i + 1);
        	String name = a.getName();
        	if (name == null) {
            	name = defaultName;
            }
        	// Same naming scheme as grids: "annoN" holds the name, and details go under that name
        	// plus a dot.
        	model.writeProperty(prefix + defaultName + "." , "annoName", indentLevel, name);
        	String annoPrefix = prefix + name + ".";

        	// The type is written for every annotation that gets this far, as its enum string.
        	model.writeProperty(annoPrefix, "type" , indentLevel, JCTypeConverter.fromEnum(a.getType(), JCChartEnumMappings.anno_type_strings, JCChartEnumMappings.anno_type_values));

        	if (a.getStartValueIsDefault() != true) { // Default is true
   		  		model.writeProperty(annoPrefix, "startValue", indentLevel, Double.toString(a.getStartValue()));
        	}
        	if (a.getStopValueIsDefault() != true) { // Default is true
      	  		model.writeProperty(annoPrefix, "stopValue", indentLevel, Double.toString(a.getStopValue()));
         	}
         	if (isDefaultIncrement(a) != true) { // Default is true
      			model.writeProperty(annoPrefix, "incrementValue", indentLevel, Double.toString(a.getIncrementValue()));
          	}
         	if (isDefaultPrecision(a) != true) { // Default is true
     			model.writeProperty(annoPrefix, "precision", indentLevel, Integer.toString(a.getPrecision()));
         	}

         	if (a.getDrawLabelsIsDefault() != true) { // Default is true
      			model.writeProperty(annoPrefix, "drawLabels", indentLevel, Boolean.toString(a.getDrawLabels()));
         	}
         	if (a.getDrawTicksIsDefault() != true) { // Default is true
      			model.writeProperty(annoPrefix, "drawTicks", indentLevel, Boolean.toString(a.getDrawTicks()));
         	}
         	if (a.getLabelExtentIsDefault() != true) { // Default is true
     			model.writeProperty(annoPrefix, "labelExtent", indentLevel, Double.toString(a.getLabelExtent()));
         	}
         	if (a.getInnerExtentIsDefault() != true) { // Default is true
     			model.writeProperty(annoPrefix, "innerExtent", indentLevel, Integer.toString(a.getInnerExtent()));
         	}
         	if (a.getOuterExtentIsDefault() != true) { // Default is true
     			model.writeProperty(annoPrefix, "outerExtent", indentLevel, Integer.toString(a.getOuterExtent()));
         	}
         	// Colors are written only when set and different from the axis foreground, which
         	// serves as their default.
         	if (a.getTickColor() != null && !a.getTickColor().equals(axis.getForeground())) {
         		model.writeProperty(annoPrefix, "tickColor", indentLevel, JCSwingTypeConverter.fromColor(a.getTickColor()));			
         	}
         	if (a.getLabelColor() != null && !a.getLabelColor().equals(axis.getForeground())) {
         		model.writeProperty(annoPrefix, "labelColor", indentLevel, JCSwingTypeConverter.fromColor(a.getLabelColor()));			
         	}
        }
    }
    
}

/*
 * Writes a legend as a "legend" block. The block holds the legend's own properties that differ
 * from a default legend. A nested part follows with the inherited component properties, the fill
 * style, layout hints and a labels list. checkProperties decides whether anything is written at
 * all. A writeEnd with a null name finishes the opening tag between the two parts, and a final
 * writeEnd closes the block. setSource and setDefault must be called first.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCChart3dLegend;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;

import java.util.List;

/**
* For saving JCChart3dLegend inst to a PropertyPersistorModel
*/
public class JCChart3dLegendPropertySave extends ComponentPropertySave {

    // --------------------------------------------------
    // Local member data
    // --------------------------------------------------

    protected JCChart3dLegend legend = null;
    /**
     * Reference legend; only values that differ from it are written.
     */
    protected JCChart3dLegend defaultLegend = null;

    // ---------------------------------------------------
    // PropertySaveModel methods
    // ---------------------------------------------------

    public void setSource(Object inst) {
        super.setSource(inst);

        if(inst instanceof JCChart3dLegend) {
            this.legend = (JCChart3dLegend)inst;
        }
    }

    public void setDefault(Object inst) {
        super.setDefault(inst);

        if(inst instanceof JCChart3dLegend) {
            this.defaultLegend = (JCChart3dLegend)inst;
        }
    }


    /**
     * Layout hints alone are enough to save; otherwise component changes, legend properties,
     * fill style or labels decide.
     */
    public boolean checkProperties(PropertyPersistorModel dest) {
        // Starts false; either the layout hint check or the comparison below can set it.
        boolean hasProperty = false;

        if(legend == null || defaultLegend == null)
            return false;

        // If there's layout hints
        java.awt.Container c = component.getParent();
        // component is the inherited component field; layout hints count only when its parent is a
        // JCChart3d.
        if(c != null && (c instanceof JCChart3d)) {
            if(checkLayoutHints((JCChart3d)c, (javax.swing.JComponent)component))
                hasProperty = true;
        }

        // The tooltip flags are read up front so that the comparison below can test them with the
        // other values.
        boolean ip = legend.isItemTextToolTipEnabled();
        boolean dp = defaultLegend.isItemTextToolTipEnabled();

        // Every property written by saveProperties is checked here.
        if(!hasProperty) {
            // Skipped once layout hints have matched. A non-null fill style counts even if it
            // equals the default's, since it is not compared. An empty labels list does not count,
            // but a list holding one empty inner list does, because its size is 1.
            if(	super.checkProperties(dest) ||
                    legend.getAnchor() != defaultLegend.getAnchor() ||
                    legend.getOrientation() != defaultLegend.getOrientation() ||
                    legend.getLayoutStyle() != defaultLegend.getLayoutStyle() ||
                    legend.getDistributionRange() != defaultLegend.getDistributionRange() ||
                    legend.getMarginGap() != defaultLegend.getMarginGap() ||
                    legend.getGroupGap() != defaultLegend.getGroupGap() ||
                    legend.getHorizontalItemGap() != defaultLegend.getHorizontalItemGap() ||
                    legend.getVerticalItemGap() != defaultLegend.getVerticalItemGap() ||
                    legend.getInsideItemGap() != defaultLegend.getInsideItemGap() ||
                    legend.getFillStyle() != null ||
                    (legend.getLabels() != null && legend.getLabels().size() > 0) ||
                    ip != dp)
            {
                hasProperty = true;
            }
        }
        return hasProperty;
    }


    public void saveProperties(PropertyPersistorModel dest,
            String prefix, int indent) throws JCIOException {

        if(legend == null || defaultLegend == null) {
            System.out.println("FAILURE: No legend set");
            return;
        }
        // A legend that matches its default writes nothing, not even the legend tag.
        if(!checkProperties(dest))
            return;

        // writeBegin returns the indent used for the legend's own properties.
        int propIndent = dest.writeBegin("legend", indent);

        int value;

        String[] anchorStrings = JCLegendEnumMappings.anchor_strings;
        int[] anchorValues = JCLegendEnumMappings.anchor_values;

        String[] orientationStrings = JCLegendEnumMappings.orientation_strings;
        int[] orientationValues = JCLegendEnumMappings.orientation_values;

        String[] layoutStyleStrings = JCChart3dEnumMappings.layoutStyle_strings;
        int[] layoutStyleValues = JCChart3dEnumMappings.layoutStyle_values;

        String[] distributionRangeStrings = JCChart3dEnumMappings.distributionRange_strings;
        int[] distributionRangeValues = JCChart3dEnumMappings.distributionRange_values;

        // Enum codes are written as their mapped strings, from the same tables the loader reads.
        if(legend.getAnchor() != defaultLegend.getAnchor())
            dest.writeProperty(prefix, "anchor", propIndent,
                    JCTypeConverter.fromEnum(legend.getAnchor(),
                       anchorStrings, anchorValues));

        if(legend.getOrientation() != defaultLegend.getOrientation())
            dest.writeProperty(prefix, "orientation", propIndent,
                    JCTypeConverter.fromEnum(legend.getOrientation(),
                       orientationStrings, orientationValues));

        if(legend.getLayoutStyle() != defaultLegend.getLayoutStyle())
            dest.writeProperty(prefix, "layoutStyle", propIndent,
                    JCTypeConverter.fromEnum(legend.getLayoutStyle(),
                       layoutStyleStrings, layoutStyleValues));

        // value is reused as scratch for each int property that follows.
        value = legend.getDistributionRange();
        if(value != defaultLegend.getDistributionRange())
            dest.writeProperty(prefix, "distributionRange", propIndent,
                    JCTypeConverter.fromEnum(value,
                       distributionRangeStrings, distributionRangeValues));

        boolean ip = legend.isItemTextToolTipEnabled();
        boolean dp = defaultLegend.isItemTextToolTipEnabled();

        // The tooltip flag is written only when it differs from the default legend's flag.
        if(ip != dp)
            dest.writeProperty(prefix, "itemTextToolTipEnabled", propIndent, ip);

        // Gaps are written as plain ints at the property indent.
        value = legend.getMarginGap();
        if(value != defaultLegend.getMarginGap())
            dest.writeProperty(prefix, "marginGap", propIndent, value);

        value = legend.getGroupGap();
        if(value != defaultLegend.getGroupGap())
            dest.writeProperty(prefix, "groupGap", propIndent, value);

        value = legend.getHorizontalItemGap();
        if(value != defaultLegend.getHorizontalItemGap())
            dest.writeProperty(prefix, "horizontalItemGap", propIndent, value);

        value = legend.getVerticalItemGap();
        if(value != defaultLegend.getVerticalItemGap())
        	dest.writeProperty(prefix, "verticalItemGap", propIndent, value);

        value = legend.getInsideItemGap();
        if(value != defaultLegend.getInsideItemGap())
        	dest.writeProperty(prefix, "insideItemGap", propIndent, value);

        // Ends the opening tag, so the nested parts that follow sit inside the legend block.
        dest.writeEnd(null, indent, true, true);

        // Nested parts go one tab level deeper than the legend tag.
        int childIndent = indent + PropertySaveFactory.tabIncrement;
        if(super.checkProperties(dest))
            super.saveProperties(dest, prefix, childIndent);

        // The fill style is saved at the legend's own indent, compared with a new black fill style
        // as its default.
        Object o = legend.getFillStyle();
        if(o != null) {
            PropertySaveFactory.save(dest, o,
                    new JCFillStyle(java.awt.Color.black, 1), prefix + "fill.", indent);

            // HTML output also flags that a fill style is present.
            if(dest.getType().equals("HTML"))
                dest.writeProperty(prefix, "hasFillStyle", indent, Boolean.TRUE);
        }

        java.awt.Container c = component.getParent();
        if(c != null && (c instanceof JCChart3d)) {
            // Layout hints are written at childIndent, relative to the parent chart.
            saveLayoutHints(dest, (JCChart3d)c, (javax.swing.JComponent)component, prefix, childIndent);
        }
        
        // Save labels list
        saveLabelsList(dest, childIndent, legend.getLabels());
        
        // Closes the legend block after all the nested parts.
        dest.writeEnd("legend", indent, true, false);
    }
    
    /**
     * Writes the labels as nested labels-list, labels and label elements, one labels element per
     * inner list and one label element per string. For example, [["a","b"],["c"]] gives two labels
     * elements, holding two labels and one label. A null or empty outer list writes nothing. A
     * null inner list still writes an empty labels element.
     */
    protected void saveLabelsList(PropertyPersistorModel dest, int indent, 
    		List<List<String>> labelsList) {
    	if(labelsList == null || labelsList.size() == 0)
    		return;
    	
    	dest.writeBegin("labels-list", indent);
    	dest.writeEnd(null, indent, true, true);
    	// The indent is raised for the inner labels elements and lowered again before the closing
    	// tag.
    	indent += PropertySaveFactory.tabIncrement;
    	
    	for(List<String> l : labelsList) {
    		dest.writeBegin("labels", indent);
    		dest.writeEnd(null, indent, true, true);
    		
    		// The indent is raised for the label children and restored afterwards, so each labels
    		// element closes at the indent it opened at.
    		indent += PropertySaveFactory.tabIncrement;
    		if(l != null) {
        		for(String s : l) {
        			// Each label's closing writeEnd, the string and the closing tag are all
        			// written with indent 0.
        			dest.writeBegin("label", indent);
        			dest.writeEnd(null, 0, false, true);
        			dest.writeString(s, 0);
        			dest.writeEnd("label", 0, true, false);
        		}
    		}
    		indent -= PropertySaveFactory.tabIncrement;
    		
    		dest.writeEnd("labels", indent, true, false);
    	}
    	// Restores the outer indent, so that labels-list closes at the indent where it opened.
    	indent -= PropertySaveFactory.tabIncrement;
    	dest.writeEnd("labels-list", indent, true, false);
    }
}

/*
 * Loads legend settings from a property source. The inherited component properties load first.
 * Then come four enum settings (anchor, orientation, layout style and distribution range), a
 * tooltip flag and five integer gaps. Last come a fill style object and a labels list. Each text
 * key is optional and is converted with the legend's current value as the default argument.
 * setSource must receive the legend before loadProperties is called.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCChart3dLegend;
import com.klg.jclass.chart3d.JCFillStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.property.PropertyAccessModel;

import java.util.ArrayList;
import java.util.List;

public class JCChart3dLegendPropertyLoad extends ComponentPropertyLoad {

    // --------------------------------------------------
    // Local member data
    // --------------------------------------------------

    protected JCChart3dLegend legend = null;

    // ---------------------------------------------------
    // PropertyLoadModel methods
    // ---------------------------------------------------

    public void setSource(Object inst) {
        // The superclass also records the instance, for the inherited component properties.
        super.setSource(inst);

        if(inst instanceof JCChart3dLegend) {
            this.legend = (JCChart3dLegend)inst;
        }
    }


    public void loadProperties(PropertyAccessModel src, String prefix)
            throws JCIOException {
        // Component properties load before the legend check runs.
        super.loadProperties(src, prefix);

        if(legend == null) {
            System.out.println("FAILURE: No legend set");
            return;
        }

        // Anchor and orientation use the generic legend mapping tables; layout style and
        // distribution range use the chart3d tables.
        String[] anchorStrings = JCLegendEnumMappings.anchor_strings;
        int[] anchorValues = JCLegendEnumMappings.anchor_values;

        String[] orientationStrings = JCLegendEnumMappings.orientation_strings;
        int[] orientationValues = JCLegendEnumMappings.orientation_values;

        String[] layoutStyleStrings = JCChart3dEnumMappings.layoutStyle_strings;
        int[] layoutStyleValues = JCChart3dEnumMappings.layoutStyle_values;

        String[] distributionRangeStrings = JCChart3dEnumMappings.distributionRange_strings;
        int[] distributionRangeValues = JCChart3dEnumMappings.distributionRange_values;

        String valueStr;
        int value;

        valueStr = src.getProperty(prefix + "anchor");
        if(valueStr != null) {
            legend.setAnchor(JCTypeConverter.toEnum(valueStr,
                        "Anchor", anchorStrings, anchorValues,
                        legend.getAnchor()));
        }

        valueStr = src.getProperty(prefix + "orientation");
        if(valueStr != null) {
            legend.setOrientation(JCTypeConverter.toEnum(valueStr,
                        "Orientation", orientationStrings, orientationValues,
                        legend.getOrientation()));
        }

        valueStr = src.getProperty(prefix + "layoutStyle");
        if(valueStr != null) {
            legend.setLayoutStyle(JCTypeConverter.toEnum(valueStr,
                        "layoutStyle", layoutStyleStrings, layoutStyleValues,
                        legend.getLayoutStyle()));
        }

        valueStr = src.getProperty(prefix + "distributionRange");
        if(valueStr != null) {
            // The converted code is kept in value before it is applied, the same conversion as the
            // other enum keys.
            value = JCTypeConverter.toEnum(valueStr, "distributionRange", distributionRangeStrings,
                    distributionRangeValues, legend.getDistributionRange());
            legend.setDistributionRange(value);
        }

        valueStr = src.getProperty(prefix + "itemTextToolTipEnabled");
        if(valueStr != null) {
            boolean b = legend.isItemTextToolTipEnabled();
            // The current tooltip flag is the default argument for toBoolean.
            legend.setItemTextToolTipEnabled(JCTypeConverter.toBoolean(valueStr, b));
        }

        valueStr = src.getProperty(prefix + "marginGap");
        if(valueStr != null) {
            // Each gap is converted with toInt, with the current gap as the default argument.
            legend.setMarginGap(JCTypeConverter.toInt(valueStr, 
                    legend.getMarginGap()));
        }

        valueStr = src.getProperty(prefix + "groupGap");
        if(valueStr != null) {
            legend.setGroupGap(JCTypeConverter.toInt(valueStr, 
                    legend.getGroupGap()));
        }

        valueStr = src.getProperty(prefix + "horizontalItemGap");
        if(valueStr != null) {
        	value = legend.getHorizontalItemGap();
            legend.setHorizontalItemGap(JCTypeConverter.toInt(valueStr, value));
        }

        valueStr = src.getProperty(prefix + "verticalItemGap");
        if(valueStr != null) {
        	value = legend.getVerticalItemGap();
            legend.setVerticalItemGap(JCTypeConverter.toInt(valueStr, value));
        }
        
        valueStr = src.getProperty(prefix + "insideItemGap");
        if(valueStr != null) {
        	value = legend.getInsideItemGap();
            legend.setInsideItemGap(JCTypeConverter.toInt(valueStr, value));
        }
        
        // The fill style arrives as an object; anything that is not a JCFillStyle, including null,
        // leaves the fill unchanged.
        Object o = src.getPropertyObject(prefix + "fillStyle");
        if(o instanceof JCFillStyle) {
        	legend.setFillStyle((JCFillStyle)o);
        }
        
        // Only an ArrayList is accepted as the labels list; any other kind of object, or no
        // object, leaves the labels as they are.
        o = src.getPropertyObject(prefix + "labelsList");
        if(o instanceof ArrayList) {
        	legend.setLabels((List)o);
        }
    }
}

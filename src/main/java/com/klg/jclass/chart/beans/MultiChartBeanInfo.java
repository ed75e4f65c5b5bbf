/*
 * Describes a multi-chart bean to bean tools by handing the superclass a table of property names,
 * each paired with the class name of its editor, along with a resource class name and icon file
 * names. Introspected properties whose names appear in omit_properties are set to null in the
 * descriptor array before the superclass filters it, so the superclass receives null in their
 * place.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.beans.JCPropertyDescriptor;

import java.beans.PropertyDescriptor;
import java.util.Vector;

/**
 * Introspection Class for the JClass JavaChart BeanInfo.
 */
public class MultiChartBeanInfo extends ChartBeanInfo {

    /**
     * Editors are named by fully qualified class name strings; several appearance properties share
     * AppearanceEditor, legendLayout uses LegendEditor, and font and the two swingDataModel
     * entries pass null instead of a class name.
     */
    protected static final JCPropertyDescriptor[]
    multi_properties = {
        new JCPropertyDescriptor("axisAnnotations", "com.klg.jclass.chart.beans.AxisAnnoEditor"),
        new JCPropertyDescriptor("axisGrid", "com.klg.jclass.chart.beans.AxisGridEditor"),
	new JCPropertyDescriptor("axisMisc", "com.klg.jclass.chart.beans.AxisMiscEditor"),
        new JCPropertyDescriptor("axisOrientation", "com.klg.jclass.chart.beans.AxisOrientationEditor"),
        new JCPropertyDescriptor("axisOrigin", "com.klg.jclass.chart.beans.AxisOriginEditor"),
        new JCPropertyDescriptor("axisPlacement", "com.klg.jclass.chart.beans.AxisPlacementEditor"),
        new JCPropertyDescriptor("axisPointLabels", "com.klg.jclass.chart.beans.AxisPointLabelEditor"),
	new JCPropertyDescriptor("axisRelationship", "com.klg.jclass.chart.beans.AxisRelationshipEditor"),
        new JCPropertyDescriptor("axisScale", "com.klg.jclass.chart.beans.AxisScaleEditor"),
	new JCPropertyDescriptor("axisTimeLabels", "com.klg.jclass.chart.beans.AxisTimeLabelEditor"),
	new JCPropertyDescriptor("axisTitle", "com.klg.jclass.chart.beans.AxisTitleEditor"),
	new JCPropertyDescriptor("axisValueLabels", "com.klg.jclass.chart.beans.AxisValueLabelEditor"),
	new JCPropertyDescriptor("chartAppearance", "com.klg.jclass.chart.beans.AppearanceEditor"),
	new JCPropertyDescriptor("chartAreaAppearance", "com.klg.jclass.chart.beans.AppearanceEditor"),
        new JCPropertyDescriptor("dataChart", "com.klg.jclass.chart.beans.MultiDataChartEditor"),
	new JCPropertyDescriptor("dataMisc", "com.klg.jclass.chart.beans.MultiDataMiscEditor"),
	new JCPropertyDescriptor("dataSource", "com.klg.jclass.chart.beans.MultiDataSourceEditor"),
	new JCPropertyDescriptor("font", null),
	new JCPropertyDescriptor("footerAppearance", "com.klg.jclass.chart.beans.AppearanceEditor"),
	new JCPropertyDescriptor("footerText", "com.klg.jclass.chart.beans.TitleEditor"),
	new JCPropertyDescriptor("headerAppearance", "com.klg.jclass.chart.beans.AppearanceEditor"),
	new JCPropertyDescriptor("headerText", "com.klg.jclass.chart.beans.TitleEditor"),
	new JCPropertyDescriptor("legendAppearance", "com.klg.jclass.chart.beans.AppearanceEditor"),
	new JCPropertyDescriptor("legendLayout", "com.klg.jclass.chart.beans.LegendEditor"),
        new JCPropertyDescriptor("outlineStyle", "com.klg.jclass.chart.beans.OutlineStyleEditor"),
	new JCPropertyDescriptor("plotAreaAppearance", "com.klg.jclass.chart.beans.AppearanceEditor"),
	new JCPropertyDescriptor("polarRadar", "com.klg.jclass.chart.beans.PolarRadarEditor"),
	new JCPropertyDescriptor("swingDataModel1", null),
	new JCPropertyDescriptor("swingDataModel2", null),
	new JCPropertyDescriptor("triggerList", "com.klg.jclass.chart.beans.TriggerEditor"),
	new JCPropertyDescriptor("view3D",  "com.klg.jclass.chart.beans.View3DEditor")
    };

    // Properties that are omitted from the descriptors. 
    protected static final String[] omit_properties = {
	"enabled",
	"opaque",
	"background",
	"foreground",
    };

    // Icon file names, 16x16 then 32x32. 
    protected static final String[] multi_icons = {
	"MultiChart16.gif",
	"MultiChart16.gif",
	"MultiChart32.gif",
	"MultiChart32.gif",
    };

    public MultiChartBeanInfo() {
	// multi_properties and multi_icons are static, so they are already initialized when they are
	// passed to this super call.
	super(multi_properties, null, ":com.klg.jclass.chart.beans.resources.LocaleBeanInfo", multi_icons);
    }

    // Used to omit properties. 
    protected Vector filterPropertyDescriptors(PropertyDescriptor[] propertyDescriptors) {
	// Works on the caller's array in place, so entries nulled here stay null in that array after
	// the call; names are compared ignoring case, so "Background" is omitted just like
	// "background".
	for (int i = 0; i < propertyDescriptors.length; i++) {
	    PropertyDescriptor p = propertyDescriptors[i];

	    // Entries that are already null are skipped, so running the filter twice over the same
	    // array gives the same result.
	    if (p != null) {
		String name = p.getName();
		for (int j = 0; j < omit_properties.length; j++) {
		    if (name != null && name.equalsIgnoreCase(omit_properties[j])) {
			propertyDescriptors[i] = null;
			// The inner loop stops at the first matching name; for example, a descriptor named
			// opaque at index 3 becomes null and the next descriptor is checked.
			break;
		    }
		}
	    }
	}
	return super.filterPropertyDescriptors(propertyDescriptors);
    }
}

/*
 * Supplies a fixed table of property entries to its AbstractBeanLocaleInfo superclass, which reads
 * them through the overridden getItems hook. Each entry is built from three strings: a property
 * name, the same name repeated, and a short English phrase. The entries cover chart-wide, axis,
 * legend, data and data-source properties. The field initializer runs only after the superclass
 * constructor returns, so the table is available once this object is fully constructed.
 */
package com.klg.jclass.chart.beans.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

/**
 * Locale-sensitive BeanDescriptor strings.
 * @see com.klg.jclass.beans.AbstractBeanLocaleInfo
 */
public class LocaleBeanInfo extends com.klg.jclass.beans.AbstractBeanLocaleInfo {
    /**
     * Every entry follows one pattern: the first and second arguments are the identical property
     * name and the third is the readable phrase, so adding a property means adding one line with
     * its name twice. getItems hands the entries back in this order. Nothing in this class sorts
     * or checks the names, so a repeated name would simply appear twice in the array. The field is
     * protected and not final, so a subclass or code in the same package can replace the whole
     * array.
     */
    protected Item[] items = new Item[] {
		new Item("axisOrientation","axisOrientation","X-Y axis orientation"),
		new Item("view3D","view3D","Specify 3D viewpoint"),
		new Item("headerText","headerText","Title of chart"),
		new Item("footerText","footerText","Text to place below chart"),
		new Item("axisAnnotations","axisAnnotations","Axis annotation specifications"),
		new Item("axisGrid","axisGrid","Axis grid line values"),
		new Item("axisMisc","axisMisc","Miscellaneous axis info"),
		new Item("axisOrigin","axisOrigin","Axis origin values"),
		new Item("axisPlacement","axisPlacement","Axis placement values"),
		new Item("axisPointLabels","axisPointLabels","Axis point label annotations"),
		new Item("axisRelationship","axisRelationship","Axis relationships"),
		new Item("axisScale","axisScale","Axis scale information"),
		new Item("axisTimeLabels","axisTimeLabels","Axis time label annotations"),
		new Item("axisTitle","axisTitle","Axis title values"),
		new Item("axisValueLabels","axisValueLabels","Axis value label annotations"),
		new Item("chartAppearance","chartAppearance","Chart appearance"),
		new Item("chartAreaAppearance","chartAreaAppearance","ChartArea appearance"),
		new Item("dataChart","dataChart","Chart type and axis specifications for DataView"),
		new Item("dataMisc","dataMisc","Miscellaneous Data properties"),
		new Item("dataSource","dataSource","Data Source"),
		new Item("footerAppearance","footerAppearance","Footer appearance"),
		new Item("headerAppearance","headerAppearance","Header appearance"),
		new Item("legendAppearance","legendAppearance","Legend appearance Properties"),
		new Item("legendLayout","legendLayout","Layout of legend"),
		new Item("outlineStyle","outlineStyle","Outline style"),
		new Item("plotAreaAppearance","plotAreaAppearance","PlotArea appearance"),
		new Item("polarRadar","polarRadar","Polar/Radar chart properties"),
		new Item("swingDataModel1","swingDataModel1","Swing TableModel for first data view"),
		new Item("swingDataModel2","swingDataModel2","Swing TableModel for second data view"),
		new Item("triggerList","triggerList","Event trigger list"),
		new Item("chartType","chartType","Chart type"),
		new Item("xAxisLogarithmic","xAxisLogarithmic","Linear/logarithmic x axis"),
		new Item("xAxisVisible","xAxisVisible","Determine whether x axis is visible"),
		new Item("xAxisAnnotationMethod","xAxisAnnotationMethod","Labelling technique for x axis"),
		new Item("xAxisNumSpacing","xAxisNumSpacing","Label increment for x axis"),
		new Item("xAxisGridVisible","xAxisGridVisible","Show/hide x axis grid"),
		new Item("xAxisMinMax","xAxisMinMax","Specify x axis start and end points"),
		new Item("xAxisTitleText","xAxisTitleText","Specify x axis title"),
		new Item("yAxisLogarithmic","yAxisLogarithmic","Linear/logarithmic y axis"),
		new Item("yAxisVisible","yAxisVisible","Determine whether y axis is visible"),
		new Item("yAxisAnnotationMethod","yAxisAnnotationMethod","Labelling technique for y axis"),
		new Item("yAxisNumSpacing","yAxisNumSpacing","Label increment for y axis"),
		new Item("yAxisGridVisible","yAxisGridVisible","Show/hide y axis grid"),
		new Item("yAxisMinMax","yAxisMinMax","Specify y axis start and end points"),
		new Item("yAxisTitleText","yAxisTitleText","Specify y axis title"),
		new Item("legendVisible","legendVisible","Show/hide graph legend"),
		new Item("legendAnchor","legendAnchor","Position of legend"),
		new Item("legendOrientation","legendOrientation","Controls legend layout"),
		new Item("data","data","Load/enter data into chart"),
		new Item("swingDataModel","swingDataModel","Swing TableModel for data"),
		new Item("dataBinding","dataBinding","Specifies table data source"),
		new Item("dataBindingConfig","dataBindingConfig","DB data source elements"),
		new Item("dataSet","dataSet","Data Set")
    };

    /**
     * @see com.klg.jclass.beans.AbstractBeanLocaleInfo
     */
    protected Item[] getItems() {
	// Returns the field's own array rather than a copy, so an element a caller overwrites changes
	// the table for later calls on this instance. Each new LocaleBeanInfo builds a fresh array, so
	// other instances are unaffected.
	return items;
    }
}

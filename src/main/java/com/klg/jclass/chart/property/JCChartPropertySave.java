/*
 * Writes a JCChart's settings through a PropertyPersistorModel, emitting mostly values that differ
 * from a default chart. Both setSource and setDefault must receive JCChart instances before
 * saveProperties, which otherwise returns without writing. saveProperties opens a "chart" block
 * and writes the chart's own scalar properties. It then passes the fill style, image map info, any
 * JLabel header or footer, the legend, the chart area and each data view to PropertySaveFactory,
 * and subclasses handle the header, locale, event triggers, chart labels and image map rules.
 * getDataViewName rebuilds the "data", "data1", "data2" naming that the data-view loop uses.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ListIterator;

import javax.swing.JLabel;

/** JCChartPropertySave implements the common functionality needed for saving
    JCChart property objects to various property file formats.
*/
abstract public class JCChartPropertySave extends ComponentPropertySave {

    /**
     * Set only when setSource receives a JCChart; any other object leaves the previous value in
     * place.
     */
    protected JCChart chart = null;
    protected JCChart defaultChart = null;

    /** Sets the chart being saved if the argument is a JCChart.
	@param obj The chart to save
    */
    public void setSource(Object obj) {
	// The superclass sees every source object, so its component-level state is set even when obj
	// is not a JCChart.
	super.setSource(obj);
	if (obj instanceof JCChart) {
	    this.chart = (JCChart) obj;
	}
    }

    /** Sets the default chart that saved values are compared against.
	@param dflt The default chart
     */
    public void setDefault(Object dflt) {
	super.setDefault(dflt);
	if (dflt instanceof JCChart) {
	    this.defaultChart = (JCChart) dflt;
	}
    }

    /** Determines whether enough information has been supplied to save
	the chart's properties.
       @return <B>true</B> always
    */
    public boolean checkProperties() {
	return true;
    }

    /** Writes out the Property values for the object store by this model.
	@param model The implementing save model which does the work
	@param filePrefix The prefix to prepend to property names
	@param maxLeader The number of spaces to include as a left marign
     */
    public void saveProperties(PropertyPersistorModel model, String filePrefix, int maxLeader) throws JCIOException {
	// A missing chart, default chart or model makes the whole save a no-op, and no header is
	// written.
	if (chart == null) return;
	if (defaultChart == null) return;
	if (model == null) return;

	// A null or empty prefix adds nothing, and any other prefix gets a dot separator, so "my"
	// becomes "my.".
	String fPrefix = "";
	if (filePrefix == null || filePrefix.equals("") == true) {
	    fPrefix = "";
	} else {
	    fPrefix = filePrefix + ".";
	}

	saveHeader(model, maxLeader);

	// The indent returned here is used for the scalar properties inside the block, while the
	// nested saves further down use maxLeader.
	int i = model.writeBegin("chart", maxLeader);
	
	// The chart name is written only for the XML model type, and its text is passed through
	// expandText first.
	if (chart.getName() != null && model.getType().equals("XML")) {
	    String temp = model.expandText(chart.getName());
	    model.writeProperty(fPrefix, "name", i, temp);
	}
	if (chart.getAllowUserChanges() != defaultChart.getAllowUserChanges()) {
	    model.writeProperty(fPrefix, "allowUserChanges", i, chart.getAllowUserChanges());
	}
	saveWidthHeight(model, fPrefix, i);

	if (chart.getAntiAliasing() != defaultChart.getAntiAliasing()) {
	    // Enum-valued getters are turned into names by looking the int up in parallel string and
	    // value tables.
	    String [] tmpStrings = JCChartEnumMappings.anti_aliasing_strings;
	    int [] tmpValues = JCChartEnumMappings.anti_aliasing_values;
	    model.writeProperty(fPrefix, "antiAliasing", i, JCTypeConverter.fromEnum(chart.getAntiAliasing(), tmpStrings, tmpValues));
	}
	if (chart.getChartLayout() != defaultChart.getChartLayout()) {
	    String [] tmpStrings = JCChartEnumMappings.chart_layout_strings;
	    int [] tmpValues = JCChartEnumMappings.chart_layout_values;
	    model.writeProperty(fPrefix, "chartLayout", i, JCTypeConverter.fromEnum(chart.getChartLayout(), tmpStrings, tmpValues));
	}
	if (chart.getPickItemType() != defaultChart.getPickItemType()) {
	    // Unlike the other enum-like values, pickItemType is written as a raw integer.
	    model.writeProperty(fPrefix, "pickItemType", i, new Integer(chart.getPickItemType()));
	}
	if (chart.getPickItemMode() != defaultChart.getPickItemMode()) {
	    String [] tmpStrings = JCChartEnumMappings.pickItemMode_strings;
	    int [] tmpValues = JCChartEnumMappings.pickItemMode_values;
	    model.writeProperty(fPrefix, "pickItemMode", i, JCTypeConverter.fromEnum(chart.getPickItemMode(), tmpStrings, tmpValues)); 
	}

	// Ends the opening part of the chart block so nested objects can follow; the matching close is
	// the final writeEnd with the "chart" tag.
	model.writeEnd(null, maxLeader, true, true);

	// Component-level properties are written only if the superclass check passes, and they are
	// indented one tab step deeper.
	if (super.checkProperties(model)) {
	    super.saveProperties(model, fPrefix, maxLeader + PropertySaveFactory.tabIncrement);
	}

	JCFillStyle tempFill = chart.getFillStyle();
	if (tempFill != null) {
	    // The fill is compared with a fresh JCFillStyle(Color.black, 1) rather than the default
	    // chart's fill, so only differences from that fixed baseline are written.
	    JCFillStyle dfx = new JCFillStyle(Color.black, 1);
	    PropertySaveFactory.save(model, tempFill, dfx, fPrefix + "fill.", maxLeader);
	    if (model.getType().equals("HTML")) {
		// HTML output also gets a hasFillStyle flag that marks the fill as present.
		model.writeProperty(fPrefix, "hasFillStyle", maxLeader, Boolean.TRUE);
	    }
	}

	ImageMapInfo tempInfo = chart.getImageMapInfo();
	// Image map info is compared with a newly constructed ImageMapInfo rather than the default
	// chart's.
	PropertySaveFactory.save(model, tempInfo, new ImageMapInfo(), fPrefix + "imageMapInfo.", maxLeader);

	saveLocale(model, fPrefix, (maxLeader + PropertySaveFactory.tabIncrement));
	saveEventTriggers(model, fPrefix, (maxLeader + PropertySaveFactory.tabIncrement));

	// if header or footer is a label, use the chart
	// for the callback
	if (chart.getHeader() instanceof JLabel) {
	    // The chart is exposed as the helper object only for this nested save and is cleared right
	    // after, so later saves do not see it.
	    model.setHelperObject(chart);
	    PropertySaveFactory.save(model, chart.getHeader(), defaultChart.getHeader(), "header.", maxLeader);
	    model.setHelperObject(null);
	}
	if (chart.getFooter() instanceof JLabel) {
	    model.setHelperObject(chart);
	    PropertySaveFactory.save(model, chart.getFooter(), defaultChart.getFooter(), "footer.", maxLeader);
	    model.setHelperObject(null);
	}

	PropertySaveFactory.save(model, chart.getLegend(), defaultChart.getLegend(), "legend.", maxLeader);

	PropertySaveFactory.save(model, chart.getChartArea(), defaultChart.getChartArea(), "chartArea.", maxLeader);

	int cntr = 0;
	// Every data view, whatever its position, is compared against the default chart's first data
	// view.
	ChartDataView dfDataView = defaultChart.getDataView(0);
	for (ListIterator itr = chart.getDataView().listIterator(); itr.hasNext();) {
	    ChartDataView tmp = (ChartDataView) itr.next();
	    String tmpStr = "";
	    // Views 0, 1 and 2 get the suffixes "", "1" and "2", which gives the prefixes "data.",
	    // "data1." and "data2.".
	    if (cntr != 0) {
		tmpStr = "" + cntr;
	    }
	    saveDataView(tmp, dfDataView, tmpStr, model, fPrefix, maxLeader);
	    ++cntr;
	}

	saveChartLabels(model, fPrefix, maxLeader);

	saveImageMapRules(model, fPrefix, maxLeader);

	// Closes the chart block opened by writeBegin("chart").
	model.writeEnd("chart", maxLeader, true, false);
    }

    /**
     * Called before the chart block is opened, so its output precedes everything else.
     */
    abstract protected void saveHeader(PropertyPersistorModel model, int maxLeader);

    /**
     * Width and height are checked separately, so a 400x300 chart saved against a 400x250 default
     * writes only height.
     */
    protected void saveWidthHeight(PropertyPersistorModel model, String fPrefix, int maxLeader) {
	Dimension tempSize = chart.getSize();
	Dimension dfxSize = defaultChart.getSize();
	if (tempSize.width != dfxSize.width) {
	    model.writeProperty(fPrefix, "width", maxLeader, new Integer(tempSize.width));
	}
	if (tempSize.height != dfxSize.height) {
	    model.writeProperty(fPrefix, "height", maxLeader, new Integer(tempSize.height));
	}
    }

    protected void saveDataView(ChartDataView dataView, ChartDataView defaultView,
				String name, PropertyPersistorModel model, String filePrefix, int maxLeader) throws JCIOException {
	// With an empty prefix and name "2", the nested prefix becomes "data2.".
	String tmp = filePrefix + "data" + name;
	PropertySaveFactory.save(model, dataView, defaultView, tmp + ".", maxLeader);
    }

    abstract protected void saveChartLabels(PropertyPersistorModel model, String filePrefix, int maxLeader) throws JCIOException;
    abstract protected void saveImageMapRules(PropertyPersistorModel model, String filePrefix, int maxLeader) throws JCIOException;
    abstract protected void saveEventTriggers(PropertyPersistorModel model, String filePrefix, int maxLeader);
    abstract protected void saveLocale(PropertyPersistorModel model, String filePrefix, int maxLeader);

    /**
     * Returns the same name the save loop gives this view, matched by identity; a null chart, a
     * null view or a view not in the list yields "data".
     */
    static public String getDataViewName(JCChart chart, ChartDataView dv) {
	String tmp = null;
	if (chart != null && dv != null) {
	    int cntr = 0;
	    for (ListIterator itr = chart.getDataView().listIterator(); itr.hasNext();) {
		ChartDataView tmpDv = (ChartDataView) itr.next();
		if (tmpDv == dv) {
		    String tmpStr = "";
		    if (cntr != 0) {
			tmpStr = "" + cntr;
		    }
		    tmp = "data" + tmpStr;
		    break;
		}
		++cntr;
	    }
	}
	if (tmp == null) tmp = "data";
	return (tmp);
    }
}

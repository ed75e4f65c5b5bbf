/*
 * Saves a pie chart's "other" slice settings and its exploded-slice list as HTML parameters. Label
 * text and style go under "other.", image-map entries for the other slice are numbered and
 * followed by a count, and the explode list goes through the chart saver's shared point-list
 * writer.
 */
package com.klg.jclass.chart.property.html;

import com.klg.jclass.chart.property.JCPieChartFormatPropertySave;
import com.klg.jclass.chart.property.PropertySaveFactory;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.awt.Point;

public class JCPieChartFormatHTMLPropertySave extends JCPieChartFormatPropertySave {

	public void saveOtherProperties(PropertyPersistorModel model,
			String prefix, int propDepth, int indentLevel) throws JCIOException {
		String otherLabel = format.getOtherLabel();
		String defaultLabel = defaultFormat.getOtherLabel();

		// Writes the label when the two differ, treating two nulls as equal.
		if (otherLabel != null ? !otherLabel.equals(defaultLabel) : defaultLabel != null) {
			model.writeProperty(prefix, "other.label", indentLevel, 
					model.expandText(format.getOtherLabel()));
		}
		PropertySaveFactory.save(model, 
				format.getOtherStyle(), 
	  				defaultFormat.getOtherStyle(),prefix + "other.", indentLevel);

		ImageMapInfo defaultImageMapInfo = new ImageMapInfo();
		ImageMapInfo imi[] = format.getOtherImageMapInfo();
		if (!ImageMapInfo.isEmpty(imi)) {
			for (int j = 0; j < imi.length; j++) {
				// The first entry has no number suffix, so three entries give
				// "otherSliceImageMapInfo.", "otherSliceImageMapInfo1.",
				// "otherSliceImageMapInfo2." and a count of 3.
				String indexName = j == 0 ? "" : "" + j; 
				PropertySaveFactory.save(model, imi[j], defaultImageMapInfo, prefix + 
					"otherSliceImageMapInfo" + indexName + ".", indentLevel); 
			}
			model.writeProperty(prefix, "otherSliceImageMapInfoCount", indentLevel, "" + imi.length);
		}
		ImageMapInfo iml = format.getOtherLegendImageMapInfo();
		// Legend image-map info is written only when present and not empty.
		if (iml != null && !iml.isEmpty()) {
			PropertySaveFactory.save(model, iml, defaultImageMapInfo, prefix + 
				"otherSliceImageMapInfoLegend.", indentLevel); 
		}
    }
    
    public void saveExplodedSliceProperties(PropertyPersistorModel model,
			String prefix, int indentLevel) {
		Point[] explodeList = format.getExplodeList();
		// An empty or null list writes nothing.
		if (explodeList != null && explodeList.length > 0) {
			JCChartHTMLPropertySave.savePointList(model, explodeList, prefix, 
				"explodeList", indentLevel);
		}
	}
	
}

/*
 * Restores a pie chart format from property entries under a base name, once setSource has supplied
 * the format. Scalar and enumerated keys are passed to the converters even when absent, with the
 * format's current value as the default, so every setter is called. Enumerated properties map
 * their text through the paired string and value tables of JCChartEnumMappings. The other-slice
 * style, exploded slices and image map info follow, the map info loaded into fresh objects that
 * are attached only when they hold content.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public class JCPieChartFormatPropertyLoad implements PropertyLoadModel {

	protected JCPieChartFormat format = null;

	/**
	 * Set the source object to load
	 */
	public void setSource(Object source) {
		if (source instanceof JCPieChartFormat)
			this.format = (JCPieChartFormat)source;
	}

	/**
	 * Load the object from the persistent state
	 */
	public void loadProperties(PropertyAccessModel prop, String baseName)
				throws JCIOException
	{
		if (format == null)
		{
			System.out.println("FAILURE: No pie format set");
			return;
		}

		String s;

		s = prop.getProperty(baseName + "minSlices");
		// s is null when the key is missing; here and below, the current value is the converter
		// default.
		format.setMinSlices(JCTypeConverter.toInt(s, format.getMinSlices()));

		s = prop.getProperty(baseName + "explodeOffset");
		format.setExplodeOffset(JCTypeConverter.toInt(s, format.getExplodeOffset()));

		// The strings and values arrays are parallel tables pairing each saved name with its
		// integer constant.
		String[] thresholdMethod_strings = JCChartEnumMappings.thresholdMethod_strings;
		int[] thresholdMethod_values = JCChartEnumMappings.thresholdMethod_values;
		s = prop.getProperty(baseName + "thresholdMethod");
		int e_default = format.getThresholdMethod();
		format.setThresholdMethod(JCTypeConverter.toEnum(s, "thresholdMethod",
			thresholdMethod_strings, thresholdMethod_values, e_default));

		s = prop.getProperty(baseName + "thresholdValue");
		double threshold = format.getThresholdValue();
		format.setThresholdValue(JCTypeConverter.toDouble(s, threshold));

		String[] sortOrder_strings = JCChartEnumMappings.sortOrder_strings;
		int[] sortOrder_values = JCChartEnumMappings.sortOrder_values;
		s = prop.getProperty(baseName + "sortOrder");
		e_default = format.getSortOrder();
		format.setSortOrder(JCTypeConverter.toEnum(s, "sortOrder", sortOrder_strings, sortOrder_values, e_default));

		s = prop.getProperty(baseName + "startAngle");
		format.setStartAngle(JCTypeConverter.toDouble(s, format.getStartAngle()));

		String[] outlineStyle_strings = JCChartEnumMappings.outlineStyle_strings;
		int[] outlineStyle_values = JCChartEnumMappings.outlineStyle_values;
		s = prop.getProperty(baseName + "outlineStyle");
		e_default = format.getOutlineStyle();
		format.setOutlineStyle(JCTypeConverter.toEnum(s, "outlineStyle", outlineStyle_strings, outlineStyle_values, e_default));

		s = prop.getProperty(baseName + "other.label");
		if (s != null)
			format.setOtherLabel(s);

		// The existing other-slice style object is filled in place from keys under baseName +
		// "other.".
		PropertyLoadFactory.load(prop, format.getOtherStyle(), baseName + "other.");

		// load the exploded slice properties
		loadExplodedSliceProperties(prop, baseName);

		// Load the other slice image map info.
		s = prop.getProperty(baseName + "otherSliceImageMapInfoCount");
		if (s != null)
		{
			// A count that fails to parse falls back to 0, and a negative count is clamped to 0,
			// e.g. "-3" gives an empty array.
			int count = JCTypeConverter.toInt(s, 0);
			count = Math.max(count, 0);

			// Create a new array and load each map info.
			ImageMapInfo[] otherImageMapInfo = new ImageMapInfo[count];
			for (int i = 0; i < count; i++)
			{
				ImageMapInfo imageMapInfo = new ImageMapInfo();
				// The first entry has no index suffix, so a count of 3 reads the prefixes
				// otherSliceImageMapInfo., otherSliceImageMapInfo1. and otherSliceImageMapInfo2.
				String subName = (i == 0) ? "" : "" + i;        // 0 = no subname
				PropertyLoadFactory.load(prop, imageMapInfo, baseName + "otherSliceImageMapInfo" + subName + ".");
				otherImageMapInfo[i] = imageMapInfo;
			}

			// The array replaces the format's only when ImageMapInfo.isEmpty finds content in it;
			// an all-empty array leaves the current setting.
			if (!ImageMapInfo.isEmpty(otherImageMapInfo))
				format.setOtherImageMapInfo(otherImageMapInfo);
		}

		// Load the other slice legend image map info.
		ImageMapInfo imageMapInfo = new ImageMapInfo();
		// The legend map info likewise uses a fresh object and is attached only when the load gave
		// it content.
		PropertyLoadFactory.load(prop, imageMapInfo, baseName + "otherSliceImageMapInfoLegend.");
		if (!imageMapInfo.isEmpty())
			format.setOtherLegendImageMapInfo(imageMapInfo);
	}

	/*
	 * Load the exploded slice properties
	 */
	protected void loadExplodedSliceProperties(PropertyAccessModel prop, String baseName) {
		// Allow this property to be null.
		Object explodeList = prop.getPropertyObject(baseName + "explodeList");
		// The entry is fetched as a raw object, not text, and converted to a point list; a missing
		// entry keeps the current explode list.
		if (explodeList != null)
			format.setExplodeList(JCChartPropertyLoad.convertObjectToPointList(explodeList));
	}
}

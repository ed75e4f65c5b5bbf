/*
 * Reads a timeline chart format's settings back from a property source and applies them to the
 * format given through setSource. Each key is evt_key followed by the property name, so evt_key
 * must already end with whatever separator the keys use. Every setting is read, converted, and
 * passed to the matching setter, with the format's current value given to the converter as its
 * default. Enumerated settings are turned from text into ints through paired string and value
 * arrays. The three label-display flags are merged into one interval label mode bit mask.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCTimeLineChartFormat;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/** Responsible for loading a <code>JCTimeLineChartFormat</code>.

*/

public class JCTimeLineChartFormatPropertyLoad
implements PropertyLoadModel {

	/**
	 * Target of loading; set only by setSource and null until a JCTimeLineChartFormat has been
	 * passed in.
	 */
	protected JCTimeLineChartFormat format;

	public void loadProperties(PropertyAccessModel lm,
		String evt_key
		) throws JCIOException {

		// Without a target the method prints a message and returns, so nothing is read and no
		// exception is raised.
		if (format == null) {
			System.out.println ("FAILURE: No timeline format set");
			return;
		}

		String name  = "barHeightMode";
		String strvalue  = lm.getProperty(evt_key + name);
		// The string and value arrays are parallel tables: a name at one index maps to the int at
		// the same index, and the pair is handed to toEnum together.
		String[] strings = JCChartEnumMappings.heightMode_strings;
		int[] values = JCChartEnumMappings.heightMode_values;
		int value = format.getBarHeightMode();
		value = JCTypeConverter.toEnum(strvalue, name, strings, values, value);
		format.setBarHeightMode (value);

		// interval label mode bits: 1 = series, 2 = data, 4 = state
		int mode = 0;
		// The mask starts at 0 and only bits 1, 2 and 4 are ORed in, so any other bit in the
		// current mode is cleared. Each flag's default is its own bit of the current mode. For
		// example, flags resolving to data true, series false and state true give 2 | 4 = 6.
		if (JCTypeConverter.toBoolean(lm.getProperty(evt_key + "displayDataLabel"),
				(format.getIntervalLabelMode() & 2) != 0)) {
			mode |= 2;
		}
		if (JCTypeConverter.toBoolean(lm.getProperty(evt_key + "displaySeriesLabel"),
				(format.getIntervalLabelMode() & 1) != 0)) {
			mode |= 1;
		}
		if (JCTypeConverter.toBoolean(lm.getProperty(evt_key + "displayStateLabel"),
				(format.getIntervalLabelMode() & 4) != 0)) {
			mode |= 4;
		}
		format.setIntervalLabelMode (mode);

		// get labelInset
		name  = "labelInset";
		strvalue  = lm.getProperty(evt_key + name);
        // Numeric and boolean settings use the same pattern: read the text, convert it with the
        // current value as the default, and then call the setter.
        int labelInset = format.getLabelInset();
        labelInset = JCTypeConverter.toInt(strvalue, labelInset);
        format.setLabelInset(labelInset);

		// get labelThreshold
		name  = "labelThreshold";
		strvalue  = lm.getProperty(evt_key + name);
        double labelThreshold = format.getLabelThreshold();
        labelThreshold = JCTypeConverter.toDouble(strvalue, labelThreshold);
        format.setLabelThreshold(labelThreshold);

		// get maxSymbolLabelWidth
		name  = "maxSymbolLabelWidth";
		strvalue  = lm.getProperty(evt_key + name);
        int maxSymbolLabelWidth = format.getMaxSymbolLabelWidth();
        maxSymbolLabelWidth = JCTypeConverter.toInt(strvalue, maxSymbolLabelWidth);
        format.setMaxSymbolLabelWidth(maxSymbolLabelWidth);

		// get maxTrackHeight
		name  = "maxTrackHeight";
		strvalue  = lm.getProperty(evt_key + name);
        int maxTrackHeight = format.getMaxTrackHeight();
        maxTrackHeight = JCTypeConverter.toInt(strvalue, maxTrackHeight);
        format.setMaxTrackHeight(maxTrackHeight);

		// get mergeTracks
		name  = "mergeTracks";
		strvalue  = lm.getProperty(evt_key + name);
        boolean mergeTracks = format.isMergeTracks();
        mergeTracks = JCTypeConverter.toBoolean(strvalue, mergeTracks);
        format.setMergeTracks(mergeTracks);

		// get percentageHeight
		name  = "percentageHeight";
		strvalue  = lm.getProperty(evt_key + name);
        int percentageHeight = format.getPercentageHeight();
        percentageHeight = JCTypeConverter.toInt(strvalue, percentageHeight);
        format.setPercentageHeight(percentageHeight);

		// get trackPosition
		strings = JCChartEnumMappings.valign_strings;
		values = JCChartEnumMappings.valign_values;

		name  = "trackPosition";
		strvalue  = lm.getProperty(evt_key + name);
        int trackPosition = format.getTrackPosition();
        trackPosition = JCTypeConverter.toEnum(strvalue, name, strings, values, trackPosition);
        format.setTrackPosition(trackPosition);

		// get truncateLabels
		name  = "truncateLabels";
		strvalue  = lm.getProperty(evt_key + name);
        boolean truncateLabels = format.isTruncateLabels();
        truncateLabels = JCTypeConverter.toBoolean(strvalue, truncateLabels);
        format.setTruncateLabels(truncateLabels);

		// get truncateMode
		strings = JCLegendEnumMappings.truncate_mode_strings;
		values = JCLegendEnumMappings.truncate_mode_values;

		name  = "truncateMode";
		strvalue  = lm.getProperty(evt_key + name);
        int truncateMode = format.getTruncateMode();
        truncateMode = JCTypeConverter.toEnum(strvalue, name, strings, values, truncateMode);
        format.setTruncateMode(truncateMode);

		// get useEllipsisWhenTruncating
		name  = "useEllipsisWhenTruncating";
		strvalue  = lm.getProperty(evt_key + name);
        boolean useEllipsisWhenTruncating = format.isUseEllipsisWhenTruncating();
        useEllipsisWhenTruncating = JCTypeConverter.toBoolean(strvalue, useEllipsisWhenTruncating);
        format.setUseEllipsisWhenTruncating(useEllipsisWhenTruncating);

		// get layoutType
		strings = JCChartEnumMappings.layoutType_strings;
		values = JCChartEnumMappings.layoutType_values;
		name  = "layoutType";
		strvalue  = lm.getProperty(evt_key + name);
		int layoutType = format.getLayoutType();
		layoutType = JCTypeConverter.toEnum(strvalue, name, strings, values,
		                                    layoutType);
		format.setLayoutType(layoutType);

		// get ascendingTracks
		name = "ascendingTracks";
		strvalue  = lm.getProperty(evt_key + name);
		boolean ascendingTracks = format.isAscendingTracks();
		ascendingTracks = JCTypeConverter.toBoolean(strvalue, ascendingTracks);
		format.setAscendingTracks(ascendingTracks);

	}

	/**
	 * Any other object type is ignored, and the previously set format, if there is one, is kept.
	 */
	public void setSource (Object source) {
		if (source instanceof JCTimeLineChartFormat) {
			format = (JCTimeLineChartFormat) source;
		}
	}

}

/*
 * Writes the settings of a timeline chart format that differ from a default format. The writer
 * receives a "timeline-format" block holding one property per changed setting. setSource and
 * setDefault must both be called first. checkProperties decides whether the block is written at
 * all, and saveProperties then compares each setting again so that only the changed ones are
 * written. Key names and enum tables match the ones used when loading, so saved text can be read
 * back.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCTimeLineChartFormat;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/** Responsible for saving the properties of a <code>JCTimeLineChartFormat</code>. 

*/

public class JCTimeLineChartFormatPropertySave
implements PropertySaveModel {

	/**
	 * Format being saved.
	 */
	protected JCTimeLineChartFormat format;
	/**
	 * Reference format; a setting is written only when its value differs from this one.
	 */
	protected JCTimeLineChartFormat defaultFormat;

	public void setSource(Object source) {
		if (source instanceof JCTimeLineChartFormat) {
			format = (JCTimeLineChartFormat) source;
		}
	}

	public void setDefault(Object source) {
		if (source instanceof JCTimeLineChartFormat) {
			defaultFormat = (JCTimeLineChartFormat) source;
		}
	}

	/**
	 * Returns true as soon as any of the fourteen compared settings differs from the default. Each
	 * of these settings has a matching write in saveProperties.
	 */
	public boolean checkProperties(PropertyPersistorModel lm){
		if ((format != null) && (defaultFormat != null)) {
			return ((format.getBarHeightMode() != defaultFormat.getBarHeightMode()) ||
				(format.getIntervalLabelMode() != defaultFormat.getIntervalLabelMode()) ||
				(format.getLabelInset() != defaultFormat.getLabelInset()) ||
			    (format.getLabelThreshold() != defaultFormat.getLabelThreshold()) ||
				(format.getMaxSymbolLabelWidth() != defaultFormat.getMaxSymbolLabelWidth()) ||
			    (format.getMaxTrackHeight() != defaultFormat.getMaxTrackHeight()) ||
				(format.isMergeTracks() != defaultFormat.isMergeTracks()) ||
				(format.getPercentageHeight() != defaultFormat.getPercentageHeight()) ||
				(format.getTrackPosition() != defaultFormat.getTrackPosition()) ||
                (format.isTruncateLabels() != defaultFormat.isTruncateLabels()) ||
				(format.getTruncateMode() != defaultFormat.getTruncateMode()) ||
		    	(format.isUseEllipsisWhenTruncating() != defaultFormat.isUseEllipsisWhenTruncating()) ||
				(format.getLayoutType() != defaultFormat.getLayoutType()) ||
				(format.isAscendingTracks() != defaultFormat.isAscendingTracks()));
		}
		// False when either format is missing, so saveProperties can stop before it opens a block.
		return false;
	}

	/**Saves the properties
       @param  lm - this is the writer that is being used
        @param  evt_key - this is the label in the property file for these properties
        @param  tabcnt - defines the indentation of the file
    */
	public void saveProperties(PropertyPersistorModel lm,
		String evt_key,
		int tabcnt
		) throws JCIOException {

	  // This guard runs before checkProperties, so a missing format prints a message instead of
	  // silently writing nothing.
	  if (format == null || defaultFormat == null) {
	      System.out.println ("FAILURE: No timeline format set");
	      return;
	  }

	  if (!checkProperties(lm)) return;

          // writeBegin returns the indentation used for the properties inside the block.
          int formattabs =lm.writeBegin("timeline-format", tabcnt);
          int tabs = formattabs;

	  int value = format.getBarHeightMode();
	  if (value != defaultFormat.getBarHeightMode()) {
	      // The int is turned back into its name with the same height-mode tables the loader uses.
	      String rule = JCTypeConverter.fromEnum(value, JCChartEnumMappings.heightMode_strings,
		      JCChartEnumMappings.heightMode_values);
	      lm.writeProperty(evt_key,"barHeightMode",tabs,rule);
	  }

	  // interval label mode bits: 1 = series, 2 = data, 4 = state
	  value = format.getIntervalLabelMode();
	  // All three flags are written whenever the mask differs, even flags that match the default.
	  // For example, value 6 against default 1 writes series false, data true and state true.
	  if (value != defaultFormat.getIntervalLabelMode()) {
	      lm.writeProperty(evt_key,"displaySeriesLabel",tabs,((value & 1) != 0));
	      lm.writeProperty(evt_key,"displayDataLabel",tabs,((value & 2) != 0));
	      lm.writeProperty(evt_key,"displayStateLabel",tabs,((value & 4) != 0));
	  }

	  value = format.getLabelInset();
	  if (value != defaultFormat.getLabelInset()) {
	      lm.writeProperty(evt_key,"labelInset",tabs,new Integer(value));
	  }

		double dvalue = format.getLabelThreshold();
		if (dvalue != defaultFormat.getLabelThreshold()) {
			lm.writeProperty(evt_key,"labelThreshold",tabs,new Double(dvalue));
		}

		value = format.getMaxSymbolLabelWidth();
		if (value != defaultFormat.getMaxSymbolLabelWidth()) {
			lm.writeProperty(evt_key,"maxSymbolLabelWidth",tabs,new Integer(value));
		}

		value = format.getMaxTrackHeight();
		if (value != defaultFormat.getMaxTrackHeight()) {
			lm.writeProperty(evt_key,"maxTrackHeight",tabs,new Integer(value));
		}

		boolean bvalue = format.isMergeTracks();
		if (bvalue != defaultFormat.isMergeTracks()) {
			lm.writeProperty(evt_key,"mergeTracks",tabs,bvalue);
		}

		value = format.getPercentageHeight();
		if (value != defaultFormat.getPercentageHeight()) {
			lm.writeProperty(evt_key,"percentageHeight",tabs,new Integer(value));
		}

        // Track position is named through the vertical-alignment tables, matching the loader.
        value = format.getTrackPosition();
        if (value != defaultFormat.getTrackPosition()) {
            String rule = JCTypeConverter.fromEnum(value, 
					JCChartEnumMappings.valign_strings,
					JCChartEnumMappings.valign_values);
            lm.writeProperty(evt_key,"trackPosition",tabs,rule);
        }

        bvalue = format.isTruncateLabels();
		if (bvalue != defaultFormat.isTruncateLabels()) {
			lm.writeProperty(evt_key,"truncateLabels",tabs,bvalue);
		}

        // Truncate mode uses the legend's truncate-mode tables.
        value = format.getTruncateMode();
        if (value != defaultFormat.getTruncateMode()) {
            String rule = JCTypeConverter.fromEnum(value, 
					JCLegendEnumMappings.truncate_mode_strings,
					JCLegendEnumMappings.truncate_mode_values);
            lm.writeProperty(evt_key,"truncateMode",tabs,rule);
        }

        bvalue = format.isUseEllipsisWhenTruncating();
		if (bvalue != defaultFormat.isUseEllipsisWhenTruncating()) {
			lm.writeProperty(evt_key,"useEllipsisWhenTruncating",tabs,bvalue);
		}

		value = format.getLayoutType();
		if (value != defaultFormat.getLayoutType()) {
			String rule = JCTypeConverter.fromEnum(value,
			                                       JCChartEnumMappings.layoutType_strings,
			                                       JCChartEnumMappings.layoutType_values);
			lm.writeProperty(evt_key, "layoutType", tabs, rule);
		}

		bvalue = format.isAscendingTracks();
		if (bvalue != defaultFormat.isAscendingTracks()) {
			lm.writeProperty(evt_key, "ascendingTracks", tabs, bvalue);
		}

        // The block is closed at the caller's original indentation, tabcnt, and not at the inner
        // indentation.
        lm.writeEnd(null, tabcnt, true, false);
    }

}

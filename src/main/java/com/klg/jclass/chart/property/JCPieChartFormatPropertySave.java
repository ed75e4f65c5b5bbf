/*
 * Writes a pie chart format as a "pie-format" block, emitting only values that differ from the
 * default format given through setDefault. checkProperties compares each scalar, the other label,
 * the image map info and the other-slice style, and saveProperties returns early when nothing
 * differs. Subclasses supply saveOtherProperties and saveExplodedSliceProperties, which
 * saveProperties calls in that order after the scalar entries and before closing the block.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * Saves a JCPieChartFormat.
 *
 */
public abstract class JCPieChartFormatPropertySave implements PropertySaveModel {

	/**
	 * Both the format and its default must be set; if either is null, checkProperties returns
	 * false and saveProperties returns without writing.
	 */
	protected JCPieChartFormat format = null;
	protected JCPieChartFormat defaultFormat = null;

	/**
	 * Set the source object to save
	 */
	public void setSource(Object source) {
		if (source instanceof JCPieChartFormat)
			this.format = (JCPieChartFormat)source;
	}

	/**
	 * Set the default source object used to check if we need to save any properties.
	 */
	public void setDefault(Object source) {
		// A source of any other type is ignored and keeps the previous default.
		if (source instanceof JCPieChartFormat)
			this.defaultFormat = (JCPieChartFormat)source;
	}

	/**
	 * Check whether we have properties to save out.
	 *
	 * @return true if we need to save, false otherwise.
	 */
	public boolean checkProperties(PropertyPersistorModel prop) {
		if (format == null || defaultFormat == null)
			return false;

		// the "other" label only counts if it differs from the default
		String otherLabel = format.getOtherLabel();
		// The label test below treats two null labels as equal and null against a non-null label
		// as a change, e.g. null against "Other" counts as changed.
		String defaultLabel = defaultFormat.getOtherLabel();

		// Any non-empty explode list counts as a change, since the default's list is never
		// consulted.
		if (format.getMinSlices() != defaultFormat.getMinSlices() ||
			format.getExplodeOffset() != defaultFormat.getExplodeOffset() ||
			(format.getExplodeList() != null && format.getExplodeList().length > 0) ||
			format.getThresholdMethod() != defaultFormat.getThresholdMethod() ||
			format.getThresholdValue() != defaultFormat.getThresholdValue() ||
			format.getSortOrder() != defaultFormat.getSortOrder() ||
			format.getStartAngle() != defaultFormat.getStartAngle() ||
			format.getOutlineStyle() != defaultFormat.getOutlineStyle() ||
			(otherLabel != null ? !otherLabel.equals(defaultLabel) : defaultLabel != null))
			return true;

		// Map info counts only when it has content; a null legend map info is treated like an
		// empty one.
		ImageMapInfo imageMapInfo = format.getOtherLegendImageMapInfo();
		if (!ImageMapInfo.isEmpty(format.getOtherImageMapInfo()) ||
			(imageMapInfo != null && !imageMapInfo.isEmpty()))
			return true;

		// Reached only when every other test finds no change, so the result then rests on whether
		// the other-slice style differs from the default's style.
		return PropertySaveFactory.check(prop, format.getOtherStyle(), defaultFormat.getOtherStyle());
	}

	/**
	 * Save the object into the persistent state
	 */
	public void saveProperties(PropertyPersistorModel prop, String baseName, int tabLevel)
				throws JCIOException
	{
		if (format == null || defaultFormat == null)
		{
			System.out.println("FAILURE: No pie format set");
			return;
		}

		// The same test runs again here, so an unchanged format writes no empty pie-format block.
		if (!checkProperties(prop))
			return;

		// The returned id is passed to every writeProperty call below and to saveOtherProperties.
		int formatId = prop.writeBegin("pie-format", tabLevel);

		// write out properties that don't have default values
		if (format.getMinSlices() != defaultFormat.getMinSlices())
			prop.writeProperty(baseName, "minSlices", formatId, new Integer(format.getMinSlices()));

		if (format.getExplodeOffset() != defaultFormat.getExplodeOffset())
			prop.writeProperty(baseName, "explodeOffset", formatId, new Integer(format.getExplodeOffset()));

		String[] thresholdMethod_strings = JCChartEnumMappings.thresholdMethod_strings;
		int[] thresholdMethod_values = JCChartEnumMappings.thresholdMethod_values;
		// Enumerated values are written as their string names through the same parallel tables the
		// loader uses to read them back.
		if (format.getThresholdMethod() != defaultFormat.getThresholdMethod())
			prop.writeProperty(baseName, "thresholdMethod", formatId,
				JCTypeConverter.fromEnum(format.getThresholdMethod(), thresholdMethod_strings, thresholdMethod_values));

		if (format.getThresholdValue() != defaultFormat.getThresholdValue())
			prop.writeProperty(baseName, "thresholdValue", formatId, new Double(format.getThresholdValue()));

		String[] sortOrder_strings = JCChartEnumMappings.sortOrder_strings;
		int[] sortOrder_values = JCChartEnumMappings.sortOrder_values;
		if (format.getSortOrder() != defaultFormat.getSortOrder())
			prop.writeProperty(baseName, "sortOrder", formatId,
				JCTypeConverter.fromEnum(format.getSortOrder(), sortOrder_strings, sortOrder_values));

		if (format.getStartAngle() != defaultFormat.getStartAngle())
			prop.writeProperty(baseName, "startAngle", formatId, new Double(format.getStartAngle()));

		if (format.getOutlineStyle() != defaultFormat.getOutlineStyle())
		{
			String[] outlineStyle_strings = JCChartEnumMappings.outlineStyle_strings;
			int[] outlineStyle_values = JCChartEnumMappings.outlineStyle_values;
			prop.writeProperty(baseName, "outlineStyle", formatId,
				JCTypeConverter.fromEnum(format.getOutlineStyle(), outlineStyle_strings, outlineStyle_values));
		}

		// save the "other" slice properties
		saveOtherProperties(prop, baseName, tabLevel, formatId);

		// save exploded slice properties
		saveExplodedSliceProperties(prop, baseName, tabLevel + PropertySaveFactory.tabIncrement);

		// The block closes only after both subclass hooks have run.
		prop.writeEnd("pie-format", tabLevel, true, false);
	}

	/**
	 * Receives the open block's id so the subclass can write its entries with it.
	 */
	public abstract void saveOtherProperties(PropertyPersistorModel prop, String baseName, int tabLevel, int formatId) throws JCIOException;

	/**
	 * Called with a tab level one increment deeper than the block and with no block id.
	 */
	public abstract void saveExplodedSliceProperties(PropertyPersistorModel prop, String baseName, int tabLevel);

}

/*
 * Writes one chart axis to a property persistor as an "axis" element, saving mostly the settings
 * that differ from a default axis supplied through setDefault. saveProperties opens the element
 * and writes the axis's own settings as attributes against the begin handle. It then closes the
 * opening tag with writeEnd(null, ...) and emits nested content: interior-region settings, title,
 * formula, value labels, grids, annotations, time exclusions and image-map info, before closing
 * the element. Subclasses supply the type/name, axis-grid, grid and annotation output through four
 * abstract hooks. The private check helpers decide whether annotations and grids still match the
 * axis defaults, which controls the use-default flags.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAnno;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCGrid;
import com.klg.jclass.chart.JCTimeExclusion;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public abstract class JCAxisPropertySave extends ChartInteriorRegionPropertySave {
	/**
	 * The axis being saved; setSource assigns it only when the source is a JCAxis, so any other
	 * source leaves the earlier value in place.
	 */
	protected JCAxis axis = null;
	/**
	 * The axis each setting is compared with; most settings are written only where the two differ,
	 * and saveProperties writes nothing unless both fields are set.
	 */
	protected JCAxis defaultAxis = null;

	public void setSource(Object s) {
		super.setSource(s);
		if (s instanceof JCAxis) axis = (JCAxis)s;
	}
	
  public void setDefault(Object dft) {
		super.setDefault(dft);
    if (dft instanceof JCAxis)
      defaultAxis = (JCAxis)dft;
  }

	/**
	 * Always true; saveProperties instead uses the inherited check that takes a persistor to
	 * decide whether region settings are written.
	 */
	public boolean checkProperties() {
		return true;
	}
	
	/**
	 * True for a null grid; otherwise compares the grid's line style with a newly made default
	 * style for this axis, so axis must already be set.
	 */
	protected boolean isDefaultGridLineStyle(JCGrid grid) {
		boolean isDefault = true;
		if (grid != null) {
			isDefault = JCGrid.equivalentGridLineStyles(grid.getGridStyle().getLineStyle(),
					JCGrid.makeDefaultLineStyle(axis), axis);
		}
		return isDefault;
	}
	
	/**
	 * True only for a non-null grid whose start, stop, increment or line style has been changed
	 * from its default.
	 */
	protected boolean checkGridProperties(JCGrid grid) {
		return (null != grid &&
						(!grid.getStartValueIsDefault() ||
						 !grid.getStopValueIsDefault() ||
						 !grid.getIncrementIsDefault() ||
						 !isDefaultGridLineStyle(grid))
						);
	}
	
	protected boolean checkAnnoProperties(JCAnno anno) {
		
		if (null == anno) {
			return false; // something's wrong if annotation is null
		}
		// Holds whether the matching axis spacing is default; it starts as true, so annotations of
		// any other type add nothing through the spacing test.
		boolean spacingNotDefault = true;
		int annoType = anno.getType();
		// 10: label annotation, 20: tick annotation
		if (annoType == 10) {
			spacingNotDefault = axis.getNumSpacingIsDefault();
		}
		else if (annoType == 20) {
			spacingNotDefault = axis.getTickSpacingIsDefault();
		}
		// True as soon as any one setting differs: annotation or axis precision, extents, label
		// drawing, tick drawing turned off, or a tick or label colour other than the axis
		// foreground. Example: a tick annotation whose only change is tick spacing leaves
		// spacingNotDefault false and so returns true.
		return (!anno.getStartValueIsDefault() ||
						!anno.getStopValueIsDefault() ||
						!anno.getIncrementIsDefault() ||
						!spacingNotDefault ||
						!anno.getPrecisionIsDefault() ||
						!axis.getPrecisionIsDefault() ||
						!anno.getLabelExtentIsDefault() ||
						!anno.getInnerExtentIsDefault() ||
						!anno.getOuterExtentIsDefault() || 
						!anno.getDrawLabelsIsDefault() ||
						!anno.getDrawTicks() ||
						!anno.getTickColor().equals(axis.getForeground()) ||
						!anno.getLabelColor().equals(axis.getForeground())
						);
	}

	public void saveProperties(PropertyPersistorModel persistor,
														 String prefix,
														 int i) throws JCIOException {
		// Both axis and default must be set before saving; otherwise a message is printed and
		// nothing is written.
		if (axis == null || defaultAxis == null) {
			System.out.println("FAILURE: No axis set");
			return;
		}
		// begin is the handle that every attribute of the opening axis tag is written against, up
		// to the writeEnd(null, ...) call below.
		int begin = persistor.writeBegin("axis", i);

		saveTypeAndName(persistor, prefix, prefix.startsWith("x"), begin);

		if (axis.isVertical() != defaultAxis.isVertical()) {
				persistor.writeProperty(prefix, "vertical", begin, axis.isVertical());
		}
		
		if (axis.isLogarithmic() != defaultAxis.isLogarithmic()) {
				persistor.writeProperty(prefix, "logarithmic", begin, axis.isLogarithmic());
		}
		
		String[] annotation_rotation_strings;
		// XML output takes a separate name table for rotation, while the numeric values stay
		// shared.
		if (persistor.getType().equals("XML")) {
			annotation_rotation_strings = JCChartEnumMappings.annRotation_xml_strings;
		} else {
			annotation_rotation_strings = JCChartEnumMappings.annRotation_strings;
		}
		int[] annotation_rotation_values = JCChartEnumMappings.annRotation_values;
		int annotationRotation = axis.getAnnotationRotation();
		if (annotationRotation != defaultAxis.getAnnotationRotation()) {
			persistor.writeProperty(prefix, "annotationRotation", begin, JCTypeConverter.fromEnum(annotationRotation, annotation_rotation_strings, annotation_rotation_values));
		}
			
		// rotation angle of the labels (1)
		double rotationAngle = axis.getAnnotationRotationAngle(1);
		if (rotationAngle != defaultAxis.getAnnotationRotationAngle(1)) {
			persistor.writeProperty(prefix, "annotationRotationAngle", begin, new Double(rotationAngle));
		}

		// Unlike most settings here, the annotation method is written even when it equals the
		// default.
		int annotationMethod = axis.getAnnotationMethod();
		if (axis.getLabelGenerator() != null) {
			// generated labels are saved as value labels (1)
			annotationMethod = 1;
		}
		String[] annotation_method_strings = JCChartEnumMappings.annotationMethod_strings;
		int[] annotation_method_values = JCChartEnumMappings.annotationMethod_values;
		persistor.writeProperty(prefix, "annotationMethod", begin, JCTypeConverter.fromEnum(annotationMethod, 
				annotation_method_strings, annotation_method_values));

		if (axis.isAnnotationVisible() != defaultAxis.isAnnotationVisible()) {
			persistor.writeProperty(prefix, "annotationVisible", begin, axis.isAnnotationVisible());
		}

		if (axis.isAnnotateToRange() != defaultAxis.isAnnotateToRange()) {
			persistor.writeProperty(prefix, "annotateToRange", begin, axis.isAnnotateToRange());
		}

		String[] placement_strings = JCChartEnumMappings.placement_strings;
		int[] placement_values = JCChartEnumMappings.placement_values;
		if (!axis.getPlacementIsDefault()) {
			persistor.writeProperty(prefix, "placement", begin, JCTypeConverter.fromEnum(axis.getPlacement(), placement_strings, placement_values));
		}
		
		// The placement axis is written by its name, passed through expandText, whenever one is
		// set, with no default comparison.
		JCAxis placementAxis = axis.getPlacementAxis();
		if (placementAxis != null) {
			persistor.writeProperty(prefix, "placementAxis", begin, persistor.expandText(placementAxis.getName()));
		}
		
		if (axis.isReversed() != defaultAxis.isReversed()) {
			persistor.writeProperty(prefix, "reversed", begin, axis.isReversed());
		}

		if (axis.getPlacementLocation() != defaultAxis.getPlacementLocation()) {
			persistor.writeProperty(prefix, "placementLocation", begin, new Double(axis.getPlacementLocation()));
		}

		if (axis.getGap() != defaultAxis.getGap()) 
			persistor.writeProperty(prefix, "gap", begin, new Integer(axis.getGap()));		

		// timeBase is written only when the axis marks its time base as set, not by comparing with
		// the default.
		if (axis.isTimeBaseSet) {
			Date date = axis.getTimeBase();
			persistor.writeProperty(prefix, "timeBase", begin, persistor.expandText(JCTypeConverter.fromDate(date,"" + date)));
		}
		
		String[] timeUnit_strings = JCChartEnumMappings.timeUnit_strings;
		long[] timeUnit_values = JCChartEnumMappings.timeUnit_values;
		if (axis.getTimeUnit() != defaultAxis.getTimeUnit()) {
			persistor.writeProperty(prefix, "timeUnit", begin, JCTypeConverter.fromEnum(axis.getTimeUnit(), timeUnit_strings, timeUnit_values));
		}

		if (!axis.getTimeFormatIsDefault()) {
			persistor.writeProperty(prefix, "timeFormat", begin, persistor.expandText(axis.getTimeFormat()));
		}
		
		TimeZone timezone = axis.getTimeZone();
		// Zones are compared by ID, so two zone objects with the same ID count as equal; both axes
		// must return a non-null zone.
		if (!timezone.getID().equals(defaultAxis.getTimeZone().getID())) {
			persistor.writeProperty(prefix, "timeZone", begin, timezone.getID());
		}
		
		boolean skipWeekends = axis.getSkipWeekends();		
		if (skipWeekends != defaultAxis.getSkipWeekends()) {
			persistor.writeProperty(prefix, "skipWeekends", begin, skipWeekends);
		}

		if (!axis.getMinIsDefault()) {
			persistor.writeProperty(prefix, "min", begin, new Double(axis.getMin()));
		}

		if (!axis.getMaxIsDefault()) {
			persistor.writeProperty(prefix, "max", begin, new Double(axis.getMax()));
		}
		
		boolean usePrecisionCalculatedBoundsForInvisibleAxis = axis.getUsePrecisionCalculatedBoundsForInvisibleAxis();
		if (usePrecisionCalculatedBoundsForInvisibleAxis != defaultAxis.getUsePrecisionCalculatedBoundsForInvisibleAxis()) {
			persistor.writeProperty(prefix, "usePrecisionCalculatedBoundsForInvisibleAxis", begin, usePrecisionCalculatedBoundsForInvisibleAxis);
		}
		

		boolean showGridLinesOnInvisibleAxis = axis.getShowGridLinesOnInvisibleAxis();
		if (showGridLinesOnInvisibleAxis != defaultAxis.getShowGridLinesOnInvisibleAxis()) {
			persistor.writeProperty(prefix, "showGridLinesOnInvisibleAxis", begin, showGridLinesOnInvisibleAxis);
		}

		if (!axis.getOriginIsDefault()) {
			persistor.writeProperty(prefix, "origin", begin, new Double(axis.getOrigin()));
		}

		String[] originPlacement_strings = JCChartEnumMappings.originPlacement_strings;
		int[] originPlacement_values = JCChartEnumMappings.originPlacement_values;
		if (!axis.getOriginPlacementIsDefault()) {
			persistor.writeProperty(prefix, "originPlacement", begin, JCTypeConverter.fromEnum(axis.getOriginPlacement(), 
							originPlacement_strings, originPlacement_values));
		}

		if (axis.isEditable() != defaultAxis.isEditable()) {
			persistor.writeProperty(prefix, "editable", begin, axis.isEditable());
		}

		boolean dropOverlappingLabels = axis.getDropOverlappingLabels();
		if (dropOverlappingLabels != defaultAxis.getDropOverlappingLabels()) {
			persistor.writeProperty(prefix, "dropOverlappingLabels", begin, dropOverlappingLabels);
		}

		boolean dropTicksForHiddenLabels = axis.getDropTicksForHiddenLabels();
		if (dropTicksForHiddenLabels != defaultAxis.getDropTicksForHiddenLabels()) {
			persistor.writeProperty(prefix, "dropTicksForHiddenLabels", begin, dropTicksForHiddenLabels);
		}

		// Subclass hook for grid attributes on the axis tag itself; it writes against begin, so it
		// runs before the tag is closed.
		saveAxisGridProperties(persistor, prefix, begin);

		// The use-default flags are written only when the annotations differ from exactly two
		// unchanged default annotations. Each flag is then written only for an annotation that is
		// absent (false) or still default (true); a customised one writes no flag.
		if (isNonDefaultAnnotation()) {
			if (axis.getDefaultLabels() == null || isDefaultAnno(axis.getDefaultLabels())) {
				persistor.writeProperty(prefix, "useDefaultLabels", begin, axis.getDefaultLabels() != null);
			}
			if (axis.getDefaultTicks() == null || isDefaultAnno(axis.getDefaultTicks())) {
				persistor.writeProperty(prefix, "useDefaultTicks", begin, axis.getDefaultTicks() != null);
			}
		}
		
		// 0: no annotation method
		if (axis.getAnnotationMethod() != 0) {
			// useAnnoTicks is written for every non-zero method and is true when the axis tick
			// spacing was changed.
			boolean use = !axis.getTickSpacingIsDefault();
			persistor.writeProperty(prefix, "useAnnoTicks", begin, use);
		}

		// useDefaultGrid is written only when the grid list is not a single unchanged grid, and
		// records whether a default grid exists.
		if (isNonDefaultGrid()) {
			persistor.writeProperty(prefix, "useDefaultGrid", begin, axis.getDefaultGrid() != null);
		}

		// Ends the opening tag; what follows is written as nested content of the axis element.
		persistor.writeEnd(null, i, true, true);

		// Region settings go one level deeper, and only when the inherited check finds a change.
		if (super.checkProperties(persistor)) {
			super.saveProperties(persistor, prefix, i + PropertySaveFactory.tabIncrement);
		}

		// Title and formula are each compared with the default axis's counterpart and saved under
		// their own prefix.
		PropertySaveFactory.save(persistor, axis.getTitle(), defaultAxis.getTitle(),
				prefix + "title.", i);
		PropertySaveFactory.save(persistor, axis.getFormula(), defaultAxis.getFormula(),
				prefix + "formula.", i);

		JCValueLabel[] aValueLabel = null;
		// Generated labels take precedence over set value labels, matching the annotation method
		// forced to value labels above.
		if (axis.getLabelGenerator() != null) {
			aValueLabel = axis.getGeneratedValueLabels();
		} else {
			aValueLabel = axis.getValueLabels();
		}
		saveValueLabels(persistor, prefix, i + PropertySaveFactory.tabIncrement, aValueLabel);

		saveGridProperties(persistor, prefix, i, begin);

		saveAnnoProperties(persistor, prefix, i, begin);

		List generalTimeExclusions = axis.getTimeExclusions();
		int exclusionCount = 0;
		// getTimeExclusions must not return null. Skip-weekend exclusions are left out, since
		// skipWeekends is saved as its own setting above, and the counter grows only for saved
		// entries, so numbering has no gaps: for [weekend, A, B], A is saved as time-exclusion0.
		// and B as time-exclusion1., giving a count of 2.
		if (generalTimeExclusions.size() > 0) {
			for (Iterator iterator = generalTimeExclusions.iterator(); iterator.hasNext();) {
				JCTimeExclusion generalTimeExclusion = (JCTimeExclusion)iterator.next();
				if (generalTimeExclusion != null) {
					if (!generalTimeExclusion.isSkipWeekend()) {
						PropertySaveFactory.save(persistor, generalTimeExclusion,
								new JCTimeExclusion(), prefix + "time-exclusion" + exclusionCount++ + ".", i);
					}					
				}
			}

			// number of time expressions
			if (persistor.getType().equals("HTML")) {
				persistor.writeProperty(prefix, "numThresholds", begin, "" + exclusionCount);
			}
			
		}

		ImageMapInfo imageMapInfo = axis.getImageMapInfo();
		PropertySaveFactory.save(persistor, imageMapInfo, new ImageMapInfo(),
				prefix + "imageMapInfo.", i);
		
		// Closes the axis element at the same level i it was opened with.
		persistor.writeEnd("axis", i, true, false);
	}
	
	/**
	 * An annotation is default when checkAnnoProperties finds no changed setting; a null
	 * annotation also counts as default here, since that check returns false for null.
	 */
	private boolean isDefaultAnno(JCAnno anno) {
		
		// reverse the checkAnnoProperties
		boolean isDefault = !checkAnnoProperties(anno);
		return isDefault;
				
	}

	/**
	 * True unless the axis has exactly two annotations and both its default labels and default
	 * ticks exist and are unchanged; a null list also gives true.
	 */
	private boolean isNonDefaultAnnotation() {
		
		List list = axis.getAnnotationList();
		if (list == null || list.size() != 2) {
			return true;	
		}

		if (checkDefaultLabels() || checkDefaultTicks()) {
			return  true;
		}
		
		return false;
	}
	
	/**
	 * True when the default labels annotation is missing or has any changed setting.
	 */
	private boolean checkDefaultLabels() {
		
		boolean rval = false;
		JCAnno anno = axis.getDefaultLabels();

		if (anno == null || !isDefaultAnno(anno)) {
			rval = true;	
		}
		
		return rval;
	}
	
	/**
	 * Same test as checkDefaultLabels, applied to the default ticks annotation.
	 */
	private boolean checkDefaultTicks() {
		
		boolean rval = false;
		JCAnno anno = axis.getDefaultTicks();
		
		if (anno == null || !isDefaultAnno(anno)) {
			rval = true;	
		}
		return rval;
	}
	
	/**
	 * True unless the grid list holds exactly one grid that is non-null and unchanged; a null list
	 * gives true.
	 */
	private boolean isNonDefaultGrid() {
		List list = axis.getGridList();
		if (list == null || list.size() != 1) {
			return true;
		}
		else {
			
			JCGrid grid = (JCGrid)list.get(0);
			if (grid == null || checkGridProperties(grid)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null annotation counts as default. Otherwise the increment must be default and, for label
	 * or tick annotations, so must the axis number or tick spacing; other types check only the
	 * increment.
	 */
	protected boolean isDefaultIncrement(JCAnno anno) {
		
		boolean isDefault = true;
		if (anno != null) {
			isDefault = anno.getIncrementIsDefault();
			// 10: label annotation, 20: tick annotation
			if (anno.getType() == 10) {
				isDefault = isDefault && axis.getNumSpacingIsDefault();
			}
			else if (anno.getType() == 20) {
				isDefault = isDefault && axis.getTickSpacingIsDefault();
			}
		}
		return isDefault;
	}

	
	/**
	 * Default only when both the annotation's and the axis's precision are default; a null
	 * annotation counts as default.
	 */
	protected boolean isDefaultPrecision(JCAnno anno) {
		
		boolean isDefault = true;
		if (anno != null) {

			isDefault = anno.getPrecisionIsDefault() && axis.getPrecisionIsDefault();
		}
		return isDefault;
	}

	protected void saveValueLabels(PropertyPersistorModel persistor,
																 String string, int i, JCValueLabel[] aValueLabel) {
		// Null or empty arrays write nothing; null entries inside the array are skipped in both
		// formats.
		if ((aValueLabel == null) || (aValueLabel.length == 0)) {
			return;
		}
		// HTML packs all labels into one valueLabels property as value;text pairs. The separator
		// after the last text is dropped unless that text is null or empty: labels 1.0/a and 2.0/b
		// give "1.0;a;2.0;b", while an empty last text gives "1.0;a;2.0;;".
		if (persistor.getType().equals("HTML")) {
			StringBuffer stringbuffer = new StringBuffer();
			for (int i1 = 0; i1 < aValueLabel.length; i1++) {
				if (aValueLabel[i1] == null) {
					continue;
				}
				stringbuffer.append("" + aValueLabel[i1].getValue());
				stringbuffer.append(";");
				String s = persistor.expandText(aValueLabel[i1].getText());
				stringbuffer.append(s);
				if ((i1 != aValueLabel.length - 1) || s == null ||
						s.length() == 0) {
					stringbuffer.append(";");
				}
			}

			persistor.writeProperty(string, "valueLabels", i, new String(stringbuffer));
		} else {
			// Other formats write one value-label element per label, with its value as an
			// attribute and its text as content.
			for (int index = 0; index < aValueLabel.length; index++) {
				if (aValueLabel[index] == null) {
					continue;
				}
				int begin = persistor.writeBegin("value-label", i);
				persistor.writeProperty(string, "value", begin, new Double(aValueLabel[index].getValue()));

				// add ImageMapInfo only when it holds any data
				ImageMapInfo imageMapInfo = aValueLabel[index].getImageMapInfo();
				// URL and extra are each written only when non-empty.
				boolean anyImageMapData = !ImageMapInfo.isEmpty(imageMapInfo);
				if (anyImageMapData) {
					String url = imageMapInfo.getUrl();
					if (null != url && url.length() > 0) {
						persistor.writeProperty(string, "imageMapURL", begin, url);
					}

					String extra = imageMapInfo.getExtra();
					if (null != extra && extra.length() > 0) {
						persistor.writeProperty(string, "imageMapExtra", begin, extra);
					}
				}

				// With image-map data the text is written at level i followed by a newline;
				// without it, the text and the closing tag are written with level 0 instead of i.
				persistor.writeEnd(null, i, anyImageMapData, true);
				String s1 = persistor.expandText(aValueLabel[index].getText());
				if (anyImageMapData) {
					persistor.writeString(s1 + "\n", i);
				} else {
					persistor.writeString(s1, 0);
				}
				persistor.writeEnd("value-label", anyImageMapData ? i : 0, true, false);
			}

		}
	}

	protected abstract void saveAxisGridProperties(PropertyPersistorModel persistor, String string, int i);

	/**
	 * Subclass hooks for nested grid and annotation output; they receive both the element level
	 * and the begin handle of the axis tag.
	 */
	protected abstract void saveGridProperties(PropertyPersistorModel persistor, String string, int i, int j)
			throws JCIOException;

	/**
	 * Writes the axis type and name; the flag passed in is whether the prefix starts with "x".
	 */
	protected abstract void saveTypeAndName(PropertyPersistorModel persistor,
																					String string, boolean flag, int i);

	protected abstract void saveAnnoProperties(PropertyPersistorModel persistor, String string, int i, int j);

}

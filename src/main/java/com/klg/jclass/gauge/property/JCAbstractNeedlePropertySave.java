/*
 * Writes a JCAbstractNeedle as a "needle" block, following the indicator saver's layout but
 * extending ComponentPropertySave directly and adding the interaction type. Value, color and style
 * are written every time and name when non-null, while reversed, width, extents, visibility and
 * interaction type are written only when they differ from the default needle. An image map or fill
 * style is written as a nested block inside the needle block, which is then closed by name. Both
 * setSource and setDefault must receive needles, or nothing is saved.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractNeedle;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

/**
 * JCAbstractNeedlePropertySave is used to persist an JCAbstractNeedle object to
 * an external destination
 *
 */
public abstract class JCAbstractNeedlePropertySave extends ComponentPropertySave
{
	protected JCAbstractNeedle needle = null;
	/**
	 * Baseline for the comparisons; properties equal to it are not written.
	 */
	protected JCAbstractNeedle defaultNeedle = null;

	public void setSource(Object object) {
		super.setSource(object);
		if (object instanceof JCAbstractNeedle) {
			this.needle = (JCAbstractNeedle)object;
		}
	}

	public void setDefault(Object object) {
		super.setDefault(object);
		if (object instanceof JCAbstractNeedle) {
			this.defaultNeedle = (JCAbstractNeedle)object;
		}
	}

	public boolean checkProperties(PropertyPersistorModel persist) {
		// always assume that the needle has properties to persist
		return true;
	}

	public void saveProperties(PropertyPersistorModel persist, String prefix,
		int tabLevel) throws JCIOException
	{
		// Returning here writes nothing, even though checkProperties reports true.
		if (this.needle == null || this.defaultNeedle == null)
			return;

		JCAbstractNeedle needle, defneedle;
		needle = this.needle;
		defneedle = this.defaultNeedle;

		int tab = persist.writeBegin("needle", tabLevel);

		if (needle.getName() != null) {
			persist.writeProperty(prefix, "name", tab, needle.getName());
		}
		persist.writeProperty(prefix, "value", tab,
			new Double(needle.getValue()));

		if (needle.isReversed() != defneedle.isReversed()) {
			persist.writeProperty(prefix, "reversed", tab,
								  needle.isReversed());
		}

		// Width comes from getNeedleWidth and is compared exactly as a double.
		if (needle.getNeedleWidth() != defneedle.getNeedleWidth()) {
			persist.writeProperty(prefix, "width", tab,
								  new Double(needle.getNeedleWidth()));
		}
		if (needle.getInnerExtent() != defneedle.getInnerExtent()) {
			persist.writeProperty(prefix, "innerExtent", tab,
								  new Double(needle.getInnerExtent()));
		}
		if (needle.getOuterExtent() != defneedle.getOuterExtent()) {
			persist.writeProperty(prefix, "outerExtent", tab,
								  new Double(needle.getOuterExtent()));
		}

		writeUI(persist, prefix, "color", tab,
			JCSwingTypeConverter.fromColor(this.needle.getColor()));

		if (needle.isVisible() != defneedle.isVisible()) {
			persist.writeProperty(prefix, "visible", tab,
								  needle.isVisible());
		}

		persist.writeProperty(prefix, "style", tab,
			JCTypeConverter.fromMatchListObject(needle.getIndicatorStyle(),
					JCGaugeEnumMappings.indicatorStyle_strings,
					JCGaugeEnumMappings.indicatorStyles));
		
		JCAbstractNeedle.InteractionType interactionType = needle.getInteractionType();
		JCAbstractNeedle.InteractionType defaultInteractionType =
			defneedle.getInteractionType();
		// Interaction types are compared by reference and written through
		// needleInteraction_xml_strings, the table the loader reads.
		if (interactionType != defaultInteractionType) {
			persist.writeProperty(prefix, "interactionType", tab,
				JCTypeConverter.fromMatchListObject(interactionType,
					JCGaugeEnumMappings.needleInteraction_xml_strings,
					JCGaugeEnumMappings.needleInteraction));
		}

		boolean handledNestedItems = false;

		ImageMapInfo newInfo, oldInfo;
		newInfo = needle.getImageMapInfo();
		if (newInfo != null && !newInfo.isEmpty()) {
			// Ending with true as the last argument leaves the needle block open for the nested
			// image map, which is written at the same tab level.
			persist.writeEnd(null, tabLevel, true, true);
			oldInfo = new ImageMapInfo();
			PropertySaveFactory.save(persist,
				newInfo, oldInfo, prefix + "image-map-info.", tabLevel);
			handledNestedItems = true;
		}
		int increment = PropertySaveFactory.tabIncrement;

		JCFillStyle fs;
		fs = needle.getFillStyle();
		if (fs != null) {
			if (!handledNestedItems) {
				persist.writeEnd(null, tabLevel, true, true);
			}
			// The fill is indented one tabIncrement deeper, and its default comes from the
			// needle's foreground color and 1.
			PropertySaveFactory.save(persist, fs,
				new JCFillStyle(needle.getForeground(), 1),
				prefix + "fill.", tabLevel + increment);
			// Only the HTML persistor gets the hasFillStyle marker that the loader checks before
			// reading fill keys.
			if (persist.getType().equals("HTML")) {
				persist.writeProperty(prefix, "hasFillStyle", tabLevel,
				Boolean.TRUE);
			}
			handledNestedItems = true;
		}
		// A block left open for nested items is closed by name; otherwise it ends in place.
		if (handledNestedItems) {
			persist.writeEnd("needle", tabLevel, true, false);
		} else {
			persist.writeEnd(null, tabLevel, true, false);
		}
	}
}

/*
 * Applies stored properties under a prefix to a JCAbstractNeedle, reading the general indicator
 * keys plus interactionType. It overrides loadProperties without calling the superclass version,
 * so every key, including name, value, extents and the nested image map and fill style, is read
 * here through the needle field. Missing keys leave properties unchanged, and numeric and boolean
 * conversions are given the needle's current values as fallbacks. setSource must be given a needle
 * first; otherwise a failure message is printed and nothing is loaded.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractNeedle;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCIndicatorStyle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/**
 * JCAbstractNeedlePropertyLoad is used to load an JCAbstractNeedle object from
 * external storage.
 *
 */
public class JCAbstractNeedlePropertyLoad extends JCAbstractIndicatorPropertyLoad
{
	/**
	 * Set by setSource only when the object is a JCAbstractNeedle; loadProperties depends on this
	 * field rather than the inherited indicator field.
	 */
	protected JCAbstractNeedle needle = null;

	/**
	 * Set the object that will be the target of this load
	 *
	 */
	public void setSource(Object object)
	{
		super.setSource(object);

		if (object instanceof JCAbstractNeedle) {
			this.needle = (JCAbstractNeedle)object;
		}
	}

	/**
	 * The loadProperties method reads back any gauge specific property values
	 * that might have been worked out with the PropertyAccessModel
	 *
	 */
	public void loadProperties(PropertyAccessModel access, String prefix) throws JCIOException
	{
		if (this.needle == null)
		{
			System.out.println("FAILURE: No JCAbstractNeedle set");
		}
		else {
			// The local variable and this.needle below refer to the same object.
			JCAbstractNeedle needle = this.needle;

			String value;

			value = access.getProperty(prefix + "name");
			if (value != null) {
				needle.setName(value);
			}
			
			value = access.getProperty(prefix + "interactionType");
			if (value != null) {
				// Interaction type names use the needleInteraction_xml_strings table, the same one
				// the saver writes with.
				needle.setInteractionType((JCAbstractNeedle.InteractionType)
					JCTypeConverter.toMatchListObject(value,
						JCGaugeEnumMappings.needleInteraction_xml_strings,
						JCGaugeEnumMappings.needleInteraction));
			}
			
			value = access.getProperty(prefix + "style");
			if (value != null) {
                            // Style text maps through the same indicator style tables as the
                            // indicator loader and is applied with setNeedleStyle.
                            this.needle.setNeedleStyle((JCIndicatorStyle)
				JCTypeConverter.toMatchListObject(value,
					JCGaugeEnumMappings.indicatorStyle_strings,
					JCGaugeEnumMappings.indicatorStyles));
			}

			value = access.getProperty(prefix + "value");
			if (value != null) {
				needle.setValue(JCTypeConverter.toDouble(value, this.needle.getValue()));
			}

			value = access.getProperty(prefix + "reversed");
			if (value != null) {
				needle.setReversed(JCTypeConverter.toBoolean(value, this.needle.isReversed()));
			}

			value = access.getProperty(prefix + "color");
			if (value != null) {
				needle.setColor(JCSwingTypeConverter.toColor(value));
			}

			value = access.getProperty(prefix + "width");
			if (value != null) {
				// The width key is applied with setIndicatorWidth, falling back to the current
				// indicator width.
				needle.setIndicatorWidth(
					JCTypeConverter.toDouble(value, this.needle.getIndicatorWidth()));
			}

			value = access.getProperty(prefix + "innerExtent");
			if (value != null) {
				needle.setInnerExtent(
					JCTypeConverter.toDouble(value, this.needle.getInnerExtent()));
			}

			value = access.getProperty(prefix + "outerExtent");
			if (value != null) {
				needle.setOuterExtent(
					JCTypeConverter.toDouble(value, this.needle.getOuterExtent()));
			}

			value = access.getProperty(prefix + "visible");
			if (value != null) {
				needle.setVisible(JCTypeConverter.toBoolean(value, this.needle.isVisible()));
			}

			ImageMapInfo info = new ImageMapInfo();
			PropertyLoadFactory.load(access, info, prefix + "image-map-info.");
			// The loaded image map replaces the needle's only when the load found something.
			if (!info.isEmpty()) {
				this.needle.setImageMapInfo(info);
			}

			// Any value of the hasFillStyle marker, which the saver writes only for HTML, triggers
			// loading the fill into a new JCFillStyle built from black and 1.
			value = access.getProperty(prefix + "hasFillStyle");
			if (value != null) {
				JCFillStyle fs = new JCFillStyle(Color.black, 1);
				PropertyLoadFactory.load(access, fs, prefix + "fill.");
				this.needle.setFillStyle(fs);
			}
		}
	}
}

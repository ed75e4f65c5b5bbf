/*
 * Writes a linear gauge to a PropertyPersistorModel as a "linear-gauge" element nested in a
 * "gauge" element, storing most settings only where they differ from a default gauge. setSource
 * and setDefault must both have supplied gauges before saveProperties runs; otherwise it writes
 * nothing. The gauge's own attributes come first, then the inherited properties and components one
 * tab deeper, and the two elements close in reverse order. The create methods build linear parts
 * on the gauge's current scale.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCenter;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCIndicator;
import com.klg.jclass.gauge.JCLinearGauge;
import com.klg.jclass.gauge.JCLinearIndicator;
import com.klg.jclass.gauge.JCLinearNeedle;
import com.klg.jclass.gauge.JCLinearScale;
import com.klg.jclass.gauge.JCNeedle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

public abstract class JCLinearGaugePropertySave extends JCGaugePropertySave {

	@Override
	public void setSource(Object source) {
		super.setSource(source);
		// The gauge is narrowed only for a JCLinearGauge source; other sources keep what the
		// superclass set.
		if (source instanceof JCLinearGauge)
			gauge = (JCLinearGauge) source;
	}

	@Override
	public void setDefault(Object defaultObject) {
		super.setDefault(defaultObject);
		if (defaultObject instanceof JCLinearGauge)
			defaultGauge = (JCLinearGauge) defaultObject;
	}

	/**
	 * Always true. saveProperties consults the inherited checkProperties(io) instead when it
	 * decides whether to write inherited properties.
	 */
	@Override
	public boolean checkProperties() {
		return true;
	}

	@Override
	public void saveProperties(PropertyPersistorModel io, String prefix,
			int indent) throws JCIOException {
		if (gauge == null || defaultGauge == null || io == null) {
			return;
		}

		// Unlike the loader, an empty or null prefix stays empty rather than becoming
		// "linear-gauge."; "g1" becomes "g1.".
		if (prefix == null || prefix.equals(""))
			prefix = "";
		else
			prefix += ".";

		saveHeader(io, indent);

		// The begin line for "gauge" is ended straight away. The element itself is closed by the
		// named writeEnd at the end of the method.
		io.writeBegin("gauge", indent);
		io.writeEnd(null, indent, true, true);

		int tabIncrement = PropertySaveFactory.tabIncrement;

		// Everything inside "gauge" sits one tabIncrement deeper. With indent 0 and an increment
		// of 4, "linear-gauge" begins at 4 and "gauge" closes at 0.
		indent = indent + tabIncrement;

		// writeBegin returns the indent used for the linear-gauge attributes written below.
		int linearGaugeIndent = io.writeBegin("linear-gauge", indent);

		// if the user has set a name for the gauge then save it
		// only do this for xml save
		if (gauge.getName() != null && io.getType().equals("XML")) {
			// The name is written only for XML output, after its text is passed through
			// expandText.
			io.writeProperty(prefix, "name", linearGaugeIndent,
					io.expandText(gauge.getName()));
		}

		writeWidthHeight(io, prefix, linearGaugeIndent);

		writeBackgroundAndOpaque(io, prefix, linearGaugeIndent);

		writeForeground(io, prefix, linearGaugeIndent);

		writeVisible(io, prefix, linearGaugeIndent);

		// Anti-aliasing is stored as text, mapped through the paired string and value tables. For
		// example, the value at position i in anti_aliasing_values is written as
		// anti_aliasing_strings[i].
		if (gauge.getAntiAliasing() != defaultGauge.getAntiAliasing()) {
			String[] strings = JCGaugeEnumMappings.anti_aliasing_strings;
			int[] ints = JCGaugeEnumMappings.anti_aliasing_values;

			io.writeProperty(prefix, "antiAliasing", linearGaugeIndent,
					JCTypeConverter.fromEnum(gauge.getAntiAliasing(), strings,
							ints));
		}

		// snapToValue
		if (gauge.isSnapToValue() != defaultGauge.isSnapToValue()) {
			io.writeProperty(prefix, "snapToValue", linearGaugeIndent,
					gauge.isSnapToValue());
		}

		// indent - tabIncrement is the caller's original indent. This ends the linear-gauge begin
		// line before the nested content follows.
		io.writeEnd(null, indent - tabIncrement, true, true);

		// Inherited properties are written only when the inherited check finds something to write;
		// components are always saved.
		if (super.checkProperties(io))
			super.saveProperties(io, prefix, indent);
		saveComponents(io, prefix, indent);

		io.writeEnd("linear-gauge", indent, true, false);

		io.writeEnd("gauge", indent - tabIncrement, true, false);

	}

	/**
	 * The casts require the gauge's scale to be a JCLinearScale.
	 */
	@Override
	protected JCIndicator createIndicator() {
		return new JCLinearIndicator((JCLinearScale) gauge.getScale());
	}

	@Override
	protected JCNeedle createNeedle() {
		return new JCLinearNeedle((JCLinearScale) gauge.getScale());
	}

	@Override
	protected JCCenter createCenter() {
		return null;
	}

}

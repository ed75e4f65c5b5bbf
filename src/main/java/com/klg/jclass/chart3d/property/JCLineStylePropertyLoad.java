/*
 * Copies line-style properties from a PropertyAccessModel onto the JCLineStyle given to setSource,
 * which must be called first or loadProperties just prints a failure and returns. Each key is the
 * caller's prefix plus a name such as "color" or "cap". Colour is set only when its key is
 * present, while pattern, width, join and cap are converted and set on every call, with the
 * style's current value passed as the fallback.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCLineStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

/**
 * PropertyLoadModel for JCLineStyle.
 * If no JCLineStyle has been set, nothing is done.
 * Reciprocal JCLineStylePropertySave.
 */
public class JCLineStylePropertyLoad implements PropertyLoadModel {

	/**
	 * JCLineStyle to load to.
	 */
	protected JCLineStyle style = null;

	/**
	 * @param object must be JCLineStyle
	 */
	public void setSource (Object object) {
		// Any other type, including null, is ignored and leaves the previous target in place.
		if (object instanceof JCLineStyle) {
			style = (JCLineStyle)object;
		}
	}

	/**
	 * Load properties.
	 */
	public void loadProperties(PropertyAccessModel model, String prefix)
	throws JCIOException {
		if(style == null) {
			System.out.println("FAILURE: No line style set");
			return;
		}

		// color
		String color = model.getProperty(prefix+"color");
		if(color != null) {
			style.setColor(JCSwingTypeConverter.toColor(color, style.getColor()));
		}
		// line pattern
		String[] patterns = JCChart3dEnumMappings.linePattern_strings;
		int[] patternVals = JCChart3dEnumMappings.linePattern_values;
		String patternStr = model.getProperty(prefix+"pattern");
		// Names map to ints by matching index in the two parallel arrays.
		int pattern = JCTypeConverter.toEnum(patternStr, "linePattern", patterns, patternVals, style.getPattern());
		style.setPattern(pattern);
		// width
		int width = JCTypeConverter.toInt(model.getProperty(prefix+"width"), style.getWidth());
		// Negative widths are clamped to zero, so "-3" gives 0.
		style.setWidth(Math.max(width, 0));
		// join
		String[] joinStr = JCChart3dEnumMappings.lineJoin_strings;
		int[] joinVals = JCChart3dEnumMappings.lineJoin_values;
		String joinStr_ = model.getProperty(prefix+"join");
		int join = JCTypeConverter.toEnum(joinStr_, "join", joinStr, joinVals, style.getJoin());
		style.setJoin(join);
		// cap
		String[] capStr = JCChart3dEnumMappings.lineCap_strings;
		int[] capVals = JCStyleEnumMappings.lineCap_values;
		String capStr_ = model.getProperty(prefix+"cap");
		int cap = JCTypeConverter.toEnum(capStr_, "cap", capStr, capVals, style.getCap());
		style.setCap(cap);
	}
}

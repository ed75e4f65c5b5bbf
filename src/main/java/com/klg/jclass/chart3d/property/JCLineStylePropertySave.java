package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCLineStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

/**
 * PropertySaveModel for JCLineStyle.
 * If no JCLineStyle is set on this save object, nothing is saved.
 * Similarly, if no default is set, nothing is saved.
 * Reciprocal JCLineStylePropertyLoad.
 */
public class JCLineStylePropertySave implements PropertySaveModel {

	/**
	 * Object to persist.
	 */
	protected JCLineStyle style = null;

	/**
	 * Default object.
	 */
	protected JCLineStyle defaultStyle = null;

	/**
	 * @param object must be JCLineStyle
	 */
	public void setSource (Object object) {
		if (object instanceof JCLineStyle) {
			style = (JCLineStyle)object;
		}
	}

	public void setDefault (Object object) {
		if (object instanceof JCLineStyle) {
			defaultStyle = (JCLineStyle)object;
		}
	}

	/**
	 * Always true, so a line-style element is written whenever a source and default are set.
	 */
	public boolean checkProperties(PropertyPersistorModel model) {
		return true;
	}

	/**
	 * Save the properties.
	 */
	public void saveProperties(PropertyPersistorModel model, String prefix, int indentLevel)
	throws JCIOException {

		// check that line style was entered
		if((style == null) ||
				(defaultStyle == null)) {
			System.out.println("FAILURE: No line style set");
			return;
		}

		// write out main tag
		int pos = model.writeBegin("line-style", indentLevel);

		// write out lineStyle values
		model.writeProperty(prefix, "color", pos, JCSwingTypeConverter.fromColor(style.getColor()));
		// pattern
		String[] patterns = JCChart3dEnumMappings.linePattern_strings;
		int[] patternVals = JCChart3dEnumMappings.linePattern_values;
		// Ints are compared with the default; only differing values are written, so the loader's
		// fallback to the current value restores the rest.
		if(style.getPattern() != defaultStyle.getPattern()) {
			model.writeProperty(prefix, "pattern", pos, JCTypeConverter.fromEnum(style.getPattern(), patterns, patternVals));
		}
		// width
		if(style.getWidth() != defaultStyle.getWidth()) {
			model.writeProperty(prefix, "width", pos, new Integer(style.getWidth()));
		}
		// join
		String[] joins = JCChart3dEnumMappings.lineJoin_strings;
		int[] joinVals = JCChart3dEnumMappings.lineJoin_values;
		if(style.getJoin() != defaultStyle.getJoin()) {
			model.writeProperty(prefix, "join", pos, JCTypeConverter.fromEnum(style.getJoin(), joins, joinVals));
		}
		// end caps
		String[] caps = JCChart3dEnumMappings.lineCap_strings;
		// These arrays must be index-aligned for fromEnum to find the name.
		int[] capVals = JCChart3dEnumMappings.lineCap_values;
		if(style.getCap() != defaultStyle.getCap()) {
			model.writeProperty(prefix, "cap", pos, JCTypeConverter.fromEnum(style.getCap(), caps, capVals));
		}

		// write out end
		model.writeEnd(null, indentLevel, true, false);
	}
}

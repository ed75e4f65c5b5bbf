/*
 * Writes a JCLineStyle to a property persistor as a "line-style" element. Color is always written,
 * while pattern, width, join and cap are written only when they differ from the default style.
 * setSource and setDefault must both receive JCLineStyle instances; otherwise saveProperties
 * prints a failure line and writes nothing.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

public class JCLineStylePropertySave implements PropertySaveModel 
{
	protected JCLineStyle style = null;
	protected JCLineStyle defaultStyle = null;

	public void setSource(Object source)
	{
		if (source instanceof JCLineStyle) 
			style = (JCLineStyle)source;
	}
	
	public void setDefault(Object source)
	{
		if (source instanceof JCLineStyle) 
			defaultStyle = (JCLineStyle)source;
	}
	
	public boolean checkProperties(PropertyPersistorModel model)
	{
		// Always true, and saveProperties does not consult it, so a line-style element is written
		// whenever both styles are set.
		return true;
	}

	public void saveProperties(PropertyPersistorModel model, String prefix, int indent)
	throws JCIOException
	{
		if (style == null || defaultStyle == null) {
			System.out.println("FAILURE: No line style set");
			return;
		}

		int index = model.writeBegin("line-style", indent);
		// Color is written even when it matches the default, so every saved style carries an
		// explicit color, which the loader prefers over colorIndex.
		model.writeProperty(prefix, "color", index, JCSwingTypeConverter.fromColor(style.getColor()));
		String[] linePattern_strings = JCStyleEnumMappings.linePattern_strings;
        int[] linePattern_values = JCStyleEnumMappings.linePattern_values;
		if (style.getPattern() != defaultStyle.getPattern())
		{
			model.writeProperty(prefix, "pattern", index, 
				JCTypeConverter.fromEnum(style.getPattern(), linePattern_strings, 
				linePattern_values));
		}
		if (style.getWidth() != defaultStyle.getWidth())
			model.writeProperty(prefix, "width", index, new Integer(style.getWidth()));

        // XML output uses the XML name tables for join and cap, the same split the loader makes,
        // so a saved name is read back through the matching table.
        boolean handlingXMLVersion = model.getType().equals("XML");

		String[] lineJoin_strings = handlingXMLVersion ? JCStyleEnumMappings.lineJoin_xml_strings :
				JCStyleEnumMappings.lineJoin_strings;
        int[] lineJoin_values = JCStyleEnumMappings.lineJoin_values;
		if (style.getJoin() != defaultStyle.getJoin()) {
			model.writeProperty(prefix, "join", index, JCTypeConverter.fromEnum(
			style.getJoin(), lineJoin_strings, lineJoin_values));
		}
		
        String[] lineCap_strings = handlingXMLVersion ? JCStyleEnumMappings.lineCap_xml_strings :
				JCStyleEnumMappings.lineCap_strings;
        int[] lineCap_values = JCStyleEnumMappings.lineCap_values;
		if (style.getCap() != defaultStyle.getCap()) {
			model.writeProperty(prefix, "cap", index, JCTypeConverter.fromEnum(
			style.getCap(), lineCap_strings, lineCap_values));
		}

		model.writeEnd(null, indent, true, false);
	}
}

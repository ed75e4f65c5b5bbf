/*
 * Restores a JCLineStyle's color, pattern, width, join and cap from a property source under a
 * prefix. Each attribute falls back to its current value when its key is missing. An explicit
 * color takes priority over a palette index. Join and cap names are looked up in XML-specific
 * tables when the model reports type "XML", and in the regular tables otherwise, matching the
 * saver's choice.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

public class JCLineStylePropertyLoad implements PropertyLoadModel 
{
	protected JCLineStyle style = null;
	
	public void setSource(Object source)
	{
		if (source instanceof JCLineStyle) 
			style = (JCLineStyle)source;
	}
	
	public void loadProperties(PropertyAccessModel model, String prefix)
	throws JCIOException
	{
		if (style == null) {
			System.out.println("FAILURE: No line style set");
			return;
		}

		// color
		String colorString = model.getProperty(prefix + "color");
		// toColor is given the current color as its fallback value.
		if(colorString != null)
		{
	        Color color = JCSwingTypeConverter.toColor(colorString, style.getColor());
			style.setColor(color);
		}
		else
		{
			// if color is not set, apply color indexing if necessary.
			String colorIndexString = model.getProperty(prefix + "colorIndex");
			if(colorIndexString != null)
			{
				// An unparsable index becomes -1, which the range check below rejects. Example:
				// "2", with a current index of 0 and a palette of at least three colors, sets
				// colors[2]; an index equal to the current one changes nothing.
				int colorIndex = JCTypeConverter.toInt(colorIndexString, -1);
				Color[] colors = JCStyle.getDefaultColors();
				if(colorIndex != style.getColorIndex() && colorIndex >= 0 && colorIndex < colors.length)
					style.setColor(colors[colorIndex]);
			}
		}
		
		// pattern
        String[] linePattern_strings = JCStyleEnumMappings.linePattern_strings;
        int[] linePattern_values = JCStyleEnumMappings.linePattern_values;
        String patternString = model.getProperty(prefix + "pattern");
		int pattern = JCTypeConverter.toEnum(patternString, "linePattern", linePattern_strings, 
			linePattern_values, style.getPattern());
		style.setPattern(pattern);
		
		// width
        String widthString = model.getProperty(prefix + "width");
		int lineWidth = JCTypeConverter.toInt(widthString, style.getWidth());
		// Negative widths are clamped, so "-3" yields 0.
		style.setWidth(Math.max(lineWidth, 0));

        // The model type is checked once so that join and cap use the same naming scheme.
        boolean handlingXMLVersion = model.getType().equals("XML");

		// join
        String[] lineJoin_strings = handlingXMLVersion ? JCStyleEnumMappings.lineJoin_xml_strings :
				JCStyleEnumMappings.lineJoin_strings;
        int[] lineJoin_values = JCStyleEnumMappings.lineJoin_values;
        String joinString = model.getProperty(prefix + "join");
		int join = JCTypeConverter.toEnum(joinString, "join", lineJoin_strings, 
			lineJoin_values, style.getJoin());
		style.setJoin(join);

        // cap
        String[] lineCap_strings = handlingXMLVersion ? JCStyleEnumMappings.lineCap_xml_strings :
				JCStyleEnumMappings.lineCap_strings;
        int[] lineCap_values = JCStyleEnumMappings.lineCap_values;
        String capString = model.getProperty(prefix + "cap");
		int cap = JCTypeConverter.toEnum(capString, "cap", lineCap_strings, 
			lineCap_values, style.getCap());
		style.setCap(cap);
	}
}

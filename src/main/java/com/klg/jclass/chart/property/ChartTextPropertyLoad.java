/*
 * Loads a chart text element by first applying all interior region settings through the
 * superclass, then its text, rotation and adjust values. Rotation names are looked up in the XML
 * or the plain string table depending on the source type, while adjust always uses one table.
 * Missing or unmatched enum values fall back to the element's current setting.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartText;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

public class ChartTextPropertyLoad extends ChartInteriorRegionPropertyLoad {

    protected ChartText text = null;

    public ChartTextPropertyLoad () 
    {
    }

    public void setSource(Object src)
    {
	super.setSource(src);
	if (src instanceof ChartText)
	{
	    text = (ChartText)src;
	}
    }

    public void loadProperties(PropertyAccessModel pam, String prefix) throws JCIOException  {

	// The region settings are applied before the text check, so a non-text region still receives
	// them.
	super.loadProperties(pam, prefix);

	if (text == null)	{
	    System.out.println("FAILURE: No text set");
	    return;
	}
	String tmp = null;

	tmp = pam.getProperty(prefix+"text");

	if (tmp != null)
	{
	    text.setText(tmp);
	}

	String[] valueStrings = null;
	// The rotation names differ between XML and other formats, but both tables map onto the same
	// rotation_values array.
	if (pam.getType().equals("XML"))
	    valueStrings = JCChartEnumMappings.rotation_xml_strings;
	else
	    valueStrings = JCChartEnumMappings.rotation_strings;
	int[] ints = (int[])JCChartEnumMappings.rotation_values;

	tmp = pam.getProperty(prefix+"rotation");
	// The current rotation is the fallback, and "titleRotation" is the name given to the converter
	// for this property.
	text.setRotation(JCTypeConverter.toEnum(tmp, "titleRotation",
						valueStrings, ints,
						text.getRotation()));

	tmp = pam.getProperty(prefix+"adjust");
	valueStrings = JCChartEnumMappings.adjust_strings;
	ints = (int[])JCChartEnumMappings.adjust_values;

	text.setAdjust(JCTypeConverter.toEnum(tmp, "titleAdjust",
					      valueStrings, ints, text.getAdjust()));
    }
}

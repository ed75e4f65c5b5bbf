/*
 * Writes a bar-chart format as a "bar-format" element holding only those of its four settings
 * (100-percent mode, cluster width, cluster overlap, outline style) that differ from the default
 * format. checkProperties runs the same four comparisons up front so that no element is opened
 * when nothing changed; saveProperties then repeats each comparison before writing its attribute.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

public class JCBarChartFormatPropertySave implements PropertySaveModel {
	protected JCBarChartFormat format = null;
	protected JCBarChartFormat defaultFormat = null;
	
  public void setSource(Object s) {
    if (s instanceof JCBarChartFormat)
      format = (JCBarChartFormat)s;
  }

  public void setDefault(Object dft) {
    if (dft instanceof JCBarChartFormat)
      defaultFormat = (JCBarChartFormat)dft;
  }

	/**
	 * False when source or default is missing, or when all four settings match; any single
	 * difference makes it true.
	 */
	public boolean checkProperties(PropertyPersistorModel persistor) {
		return (format != null && defaultFormat != null &&
						(format.is100Percent() != defaultFormat.is100Percent() ||
						 format.getClusterWidth() != defaultFormat.getClusterWidth() ||
						 format.getClusterOverlap() != defaultFormat.getClusterOverlap() ||
						 format.getOutlineStyle() != defaultFormat.getOutlineStyle()));
	}

  public void saveProperties(PropertyPersistorModel persistor, 
														 String string, 
														 int i) throws JCIOException {
		// A missing source or default prints a message and writes nothing.
		if (format == null || defaultFormat == null) {
			System.out.println("FAILURE: No bar format set");
			return;
		}
		if (!checkProperties(persistor)) {
			return;
		}

		int j = persistor.writeBegin("bar-format", i);

		String s = "100Percent";
		// XML output uses "percent100" as the attribute name instead of "100Percent", since an XML
		// name can't begin with a digit.
		if (persistor.getType().equals("XML")) s = "percent100";

		if (format.is100Percent() != defaultFormat.is100Percent()) {
			persistor.writeProperty(string, s, j, format.is100Percent());
		}

		if (format.getClusterWidth() != defaultFormat.getClusterWidth()) {
			persistor.writeProperty(string, "clusterWidth", j, new Integer(format.getClusterWidth()));
		}

		if (format.getClusterOverlap() != defaultFormat.getClusterOverlap()) {
			persistor.writeProperty(string, "clusterOverlap", j, new Integer(format.getClusterOverlap()));
		}

		String[] outlineStyle_strings = JCChartEnumMappings.outlineStyle_strings;
    int[] outlineStyle_values = JCChartEnumMappings.outlineStyle_values;
		// The outline style number is written as its name through the parallel string and value
		// tables.
		if (format.getOutlineStyle() != defaultFormat.getOutlineStyle()) { 
      persistor.writeProperty(string, "outlineStyle", j, JCTypeConverter.fromEnum(
          format.getOutlineStyle(), outlineStyle_strings, outlineStyle_values));
		}		

		persistor.writeEnd(null, i, true, false);
  }
}

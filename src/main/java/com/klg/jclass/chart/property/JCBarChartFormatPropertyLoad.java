/*
 * Applies saved bar-chart format settings to the format given as source. Each of four entries
 * (100-percent mode, cluster width, cluster overlap, outline style) is looked up under the prefix
 * and converted, with the format's current value passed to the converter as its default.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public class JCBarChartFormatPropertyLoad implements PropertyLoadModel {
	protected JCBarChartFormat format = null;

  public void setSource(Object s) {
    if (s instanceof JCBarChartFormat)
      format = (JCBarChartFormat)s;
  }

  public void loadProperties(PropertyAccessModel persistor, String string) throws JCIOException {
    // Without a format source a message is printed and nothing is loaded.
    if (format == null) {
      System.out.println("FAILURE: No bar format set");
      return;
    }

    String s = persistor.getProperty(string + "100Percent");
    format.set100Percent(JCTypeConverter.toBoolean(s, format.is100Percent()));
    s = persistor.getProperty(string + "clusterWidth");
    format.setClusterWidth(JCTypeConverter.toInt(s, format.getClusterWidth()));
    s = persistor.getProperty(string + "clusterOverlap");
    format.setClusterOverlap(JCTypeConverter.toInt(s, format.getClusterOverlap()));
    String[] outlineStyle_strings = JCChartEnumMappings.outlineStyle_strings;
    int[] outlineStyle_values = JCChartEnumMappings.outlineStyle_values;
    s = persistor.getProperty(string + "outlineStyle");
    // The outline style name is mapped to its number through the parallel string and value tables.
    format.setOutlineStyle(JCTypeConverter.toEnum(s, "outlineStyle", 
            outlineStyle_strings, outlineStyle_values, format.getOutlineStyle()));
  }
}

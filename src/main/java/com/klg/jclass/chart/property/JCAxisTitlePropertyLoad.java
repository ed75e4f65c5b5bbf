/*
 * Reads an axis title's settings back from a property source: the inherited text loading runs
 * first, then an optional placement entry is mapped from its name to an anchor value, with the
 * current placement passed as the converter's fallback.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.property.PropertyAccessModel;

public class JCAxisTitlePropertyLoad extends ChartTextPropertyLoad {
	protected JCAxisTitle title = null;

  public void setSource(Object s) {
		super.setSource(s);
    if (s instanceof JCAxisTitle)
      title = (JCAxisTitle)s;
  }

  public void loadProperties(PropertyAccessModel persistor, String string) throws JCIOException {
		super.loadProperties(persistor, string);
    // The title check comes after the inherited load, so text settings are read even when no title
    // was set.
    if (title == null) {
      System.out.println("FAILURE: No axis title set");
			return;
		}

		String[] anchor_strings = JCLegendEnumMappings.anchor_strings;
		int[] anchor_values = JCLegendEnumMappings.anchor_values;
		String s = persistor.getProperty(string + "placement");		
		if (s != null) {
			title.setPlacement(JCTypeConverter.toEnum(s, "Placement", anchor_strings, anchor_values, title.getPlacement()));
		}
	}
}

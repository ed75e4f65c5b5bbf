/*
 * Writes an axis title as an "axis-title" element, but only when its placement or any inherited
 * text setting differs from the default. The placement attribute is written against the element's
 * begin handle, then the inherited text output fills in the rest before the element is closed.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.property.PropertyPersistorModel;

public class JCAxisTitlePropertySave extends ChartTextPropertySave {
	protected JCAxisTitle title = null;
	protected JCAxisTitle defaultTitle = null;
	
	public void setSource(Object s) {
		super.setSource(s);
		if (s instanceof JCAxisTitle) title = (JCAxisTitle)s;
	}
	
	public void setDefault(Object dft) {
		super.setDefault(dft);
		if (dft instanceof JCAxisTitle)
			defaultTitle = (JCAxisTitle)dft;
	}
	
	/**
	 * False when either title or default is missing, so saveProperties returns without opening an
	 * element.
	 */
	public boolean checkProperties(PropertyPersistorModel persistor) {
		return (title != null && defaultTitle != null &&
				(!title.getPlacementIsDefault() ||
				 super.checkProperties(persistor)));
	}

  public void saveProperties(PropertyPersistorModel persistor, String string, int i) throws JCIOException {

		if (title == null || defaultTitle == null) {
			System.out.println("FAILURE: No axis title set");
			return;
		}
		if (!checkProperties(persistor)) {
			return;
		}
		int j = persistor.writeBegin("axis-title", i);

		String[] anchor_strings = JCLegendEnumMappings.anchor_strings;
		int[] anchor_values = JCLegendEnumMappings.anchor_values;
		if (!title.getPlacementIsDefault()) {
			persistor.writeProperty(string, "placement", j, JCTypeConverter.fromEnum(
											title.getPlacement(), anchor_strings, anchor_values));
		}

    // The inherited save gets the same level i, not a deeper one.
    super.saveProperties(persistor, string, i);

		persistor.writeEnd("axis-title", i, true, false);
  }
}

/*
 * Extends grid legend loading with the row and column counts of a multi-column legend; setSource
 * and loadProperties both call the superclass first, so grid properties are read before the two
 * counts.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.klg.jclass.util.property.PropertyAccessModel;

public class JCMultiColLegendPropertyLoad extends JCGridLegendPropertyLoad {

	/**
	 * Set only when the source is a JCMultiColLegend.
	 */
	protected JCMultiColLegend mcLegend = null;

	/**
	 * Set the source object to load
	 */
	public void setSource(Object source) {
		super.setSource(source);
		if (source instanceof JCMultiColLegend)
			mcLegend = (JCMultiColLegend)source;
	}

	/**
	 * Load the object from the persistent state
	 */
	public void loadProperties(PropertyAccessModel prop, String baseName)
				throws JCIOException
	{
		// The superclass load runs even when the source is not a multi-column legend, before the
		// null check below.
		super.loadProperties(prop, baseName);

		if (mcLegend == null)
		{
			System.out.println("FAILURE: No legend set");
			return;
		}

		String s;

		s = prop.getProperty(baseName + "numRows");
		if (s != null)
		{
			// The converter default is -1 rather than the legend's current count; the save side
			// writes only counts of zero or more.
			int n_default = -1;
			int n = JCTypeConverter.toInt(s, n_default);
			mcLegend.setNumRows(n);
		}

		s = prop.getProperty(baseName + "numColumns");
		if (s != null)
		{
			int n_default = -1;
			int n = JCTypeConverter.toInt(s, n_default);
			mcLegend.setNumColumns(n);
		}
	}
}

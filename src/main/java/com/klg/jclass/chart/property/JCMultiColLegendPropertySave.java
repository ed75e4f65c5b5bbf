package com.klg.jclass.chart.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.klg.jclass.util.property.PropertyPersistorModel;

/**
 * Saves a multi-column legend through the grid legend saver, which calls back into
 * saveSubclassProperties.
 */
public class JCMultiColLegendPropertySave extends JCGridLegendPropertySave {

	protected JCMultiColLegend mcLegend = null;
	protected JCMultiColLegend defaultMCLegend = null;

	/**
	 * Set the source object to save
	 */
	public void setSource(Object source) {
		super.setSource(source);
		if (source instanceof JCMultiColLegend)
			mcLegend = (JCMultiColLegend)source;
	}

	/**
	 * Set the default source object used to check if we need to save any properties.
	 */
	public void setDefault(Object source) {
		super.setDefault(source);
		if (source instanceof JCMultiColLegend)
			defaultMCLegend = (JCMultiColLegend)source;
	}

	/**
	 * Check whether we have properties to save out.
	 *
	 * @return true if we need to save, false otherwise.
	 */
	public boolean checkProperties(PropertyPersistorModel prop) {
		// No default comparison is done here; any multi-column source is saved.
		if (mcLegend == null)
			return false;

		return true;
	}

	/**
	 * Save the object into the persistent state
	 */
	public void saveProperties(PropertyPersistorModel prop, String baseName, int tabLevel)
				throws JCIOException
	{
		if (mcLegend == null)
		{
			System.out.println("FAILURE: No multi column legend set");
			return;
		}
		super.saveProperties(prop, baseName, tabLevel);
	}

	/**
	 * Saves the multi-column specific properties (number of rows and columns),
	 * if any of them is set.
	 */
	public void saveSubclassProperties(PropertyPersistorModel prop, String baseName, int tabLevel) {
			int n = mcLegend.getNumRows();
			int m = mcLegend.getNumColumns();

			// Negative counts mean unset; if both are unset no "multi-col" element is written at
			// all.
			if (n < 0 && m < 0) return;

			// The element is nested one tab step deeper than the legend itself.
			int tabLevel2 = tabLevel + PropertySaveFactory.tabIncrement;
			int multiId = prop.writeBegin("multi-col", tabLevel2);

			if (n >= 0)
				prop.writeProperty(baseName, "numRows", multiId, new Integer(n));

			if (m >= 0)
				prop.writeProperty(baseName, "numColumns", multiId, new Integer(m));

			prop.writeEnd(null, tabLevel2, true, false);
	}
}

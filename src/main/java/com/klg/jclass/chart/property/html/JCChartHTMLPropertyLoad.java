/*
 * Loads chart properties from a separate file named by the "paramFile" parameter, read through an
 * HTML file accessor bound to the chart, then applies them with the same prefix. Without that
 * parameter nothing happens.
 */
package com.klg.jclass.chart.property.html;

import com.klg.jclass.chart.property.JCChartPropertyLoad;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.html.JCHTMLFileAccessor;

public class JCChartHTMLPropertyLoad extends JCChartPropertyLoad {

protected void loadPropertiesFromFile(PropertyAccessModel source, String prefix) throws JCIOException {
	String fName = source.getProperty("paramFile");
	if (fName != null) {
		PropertyAccessModel fileLoad = null;
		// fileLoad is still null at this point, so a new accessor is created on every call.
		if (fileLoad == null) {
			fileLoad = new JCHTMLFileAccessor(chart);
		}
		try {
			fileLoad.getProperties(fName);
		} catch (Exception ex) {
			throw new JCIOException(ex.getMessage(), ex);
		}
		loadProperties(fileLoad, prefix);
	}
}

}

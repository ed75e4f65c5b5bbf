package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCScatter;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * PropertyLoadModel for JCScatter.
 * If no JCScatter has been set, nothing is done.
 * Reciprocal JCScatterPropertySave.
 */
public class JCScatterPropertyLoad implements PropertyLoadModel {

	/**
	 * JCScatter to load to.
	 */
	protected JCScatter scatter = null;

	/**
	 * @param object must be JCScatter
	 */
	public void setSource (Object object) {
		if (object instanceof JCScatter) {
			scatter = (JCScatter)object;
		}
	}

	/**
	 * Load properties.
	 */
	public void loadProperties(PropertyAccessModel model, String prefix)
	throws JCIOException {
		// check that scatter was entered
		if(scatter == null) {
			System.out.println("FAILURE: No scatter set");
			return;
		}

		// properties on object
		String dropLines = model.getProperty(prefix+"dropLines");
		// Unparsable text keeps the current drop-lines setting.
		if(dropLines != null) {
			boolean bool = JCTypeConverter.toBoolean(dropLines, scatter.hasDropLines());
			scatter.setDropLines(bool);
		}
	}
}

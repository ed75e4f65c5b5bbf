package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCProjection;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * PropertyLoadModel for JCProjection.
 * If no JCProjection has been set, nothing is done.
 * Reciprocal JCProjectionPropertySave.
 */
public class JCProjectionPropertyLoad implements PropertyLoadModel {

	/**
	 * JCProjection to load to.
	 */
	protected JCProjection projection = null;

	/**
	 * @param object must be JCProjection
	 */
	public void setSource (Object object) {
		if (object instanceof JCProjection) {
			projection = (JCProjection)object;
		}
	}

	/**
	 * Load properties.
	 */
	public void loadProperties(PropertyAccessModel model, String prefix)
	throws JCIOException {
		// check that Projection was entered
		if(projection == null) {
			System.out.println("FAILURE: No projection set");
			return;
		}

		// properties on this object
		String contoured = model.getProperty(prefix+"contoured");
		// A missing key leaves the flag as it is; unparsable text also keeps the current value.
		if(contoured != null) {
			boolean bool = JCTypeConverter.toBoolean(contoured, projection.isContoured());
			projection.setContoured(bool);
		}
		String zoned = model.getProperty(prefix+"zoned");
		if(zoned != null) {
			boolean bool = JCTypeConverter.toBoolean(zoned, projection.isZoned());
			projection.setZoned(bool);
		}
	}
}

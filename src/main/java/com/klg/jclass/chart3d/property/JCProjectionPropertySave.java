package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCProjection;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * PropertySaveModel for JCProjection.
 * If no JCProjection is set on this save object, nothing is saved.
 * Similarly, if no default is set, nothing is saved.
 * Reciprocal JCProjectionPropertyLoad.
 */
public class JCProjectionPropertySave implements PropertySaveModel {

	/**
	 * Object to persist.
	 */
	protected JCProjection projection = null;

	/**
	 * Default object.
	 */
	protected JCProjection defaultProjection = null;

	/**
	 * @param object must be JCProjection
	 */
	public void setSource (Object object) {
		if (object instanceof JCProjection) {
			projection = (JCProjection)object;
		}
	}

	public void setDefault (Object object) {
		if (object instanceof JCProjection) {
			defaultProjection = (JCProjection)object;
		}
	}

	/**
	 * True only when contoured or zoned differs from the default.
	 */
	public boolean checkProperties(PropertyPersistorModel model) {
		// check that default projection was entered
		if((projection == null) ||
				(defaultProjection == null)) {
			return false;
		}

		// see if there are any projection properties set
		if((projection.isContoured() == defaultProjection.isContoured()) &&
				(projection.isZoned() == defaultProjection.isZoned())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Save the properties.
	 */
	public void saveProperties(PropertyPersistorModel model, String prefix, int indentLevel)
	throws JCIOException {

		// check that projection was entered
		if((projection == null) ||
				(defaultProjection == null)) {
			System.out.println("FAILURE: No projection set");
			return;
		}

		// see if there are any projectionProperties set
		if(!checkProperties(model)) {
			return;
		}

		// write out main tag
		int pos = model.writeBegin("projection", indentLevel);

		// projection styles
		boolean bool = projection.isContoured();
		// Only differing flags are written; absent keys leave the loader's current value.
		if(bool != defaultProjection.isContoured()) {
			model.writeProperty(prefix, "contoured", pos, bool);
		}
		bool = projection.isZoned();
		if(bool != defaultProjection.isZoned()) {
			model.writeProperty(prefix, "zoned", pos, bool);
		}
		// write out end
		model.writeEnd(null, indentLevel, true, false);
	}
}

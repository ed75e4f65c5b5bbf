package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCScatter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * PropertySaveModel for JCScatter.
 * If no JCScatter is set on this save object, nothing is saved.
 * Similarly, if no default is set, nothing is saved.
 * Reciprocal JCScatterPropertyLoad.
 */
public class JCScatterPropertySave implements PropertySaveModel {

	/**
	 * Object to persist.
	 */
	protected JCScatter scatter = null;

	/**
	 * Default object.
	 */
	protected JCScatter defaultScatter = null;

	/**
	 * @param object must be JCScatter
	 */
	public void setSource (Object object) {
		if (object instanceof JCScatter) {
			scatter = (JCScatter)object;
		}
	}

	public void setDefault (Object object) {
		if (object instanceof JCScatter) {
			defaultScatter = (JCScatter)object;
		}
	}

	/**
	 * Drop lines is the only field, so this decides whether any element is written.
	 */
	public boolean checkProperties(PropertyPersistorModel model) {
		// check that default scatter was entered
		if((scatter == null) ||
				(defaultScatter == null)) {
			return false;
		}

		// see if the drop lines setting differs from the default
		if(scatter.hasDropLines() != defaultScatter.hasDropLines()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Save the properties.
	 */
	public void saveProperties(PropertyPersistorModel model, String prefix, int indentLevel)
	throws JCIOException {

		// check that scatter was entered
		if((scatter == null) ||
				(defaultScatter == null)) {
			System.out.println("FAILURE: No scatter set");
			return;
		}

		// see if there are any scatterProperties set
		if(!checkProperties(model)) {
			return;
		}

		// write out main tag
		int pos = model.writeBegin("scatter", indentLevel);

		// scatter styles
		boolean bool = scatter.hasDropLines();
		// Always true here, since checkProperties has just confirmed the difference.
		if(bool != defaultScatter.hasDropLines()) {
			model.writeProperty(prefix, "dropLines", pos, bool);
		}
		// write out end
		model.writeEnd(null, indentLevel, true, false);
	}
}

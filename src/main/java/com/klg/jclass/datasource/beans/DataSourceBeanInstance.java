package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModel;

import java.util.Vector;

/**
 * The data models registered by the data beans of this process, looked up by model name.
 */
public class DataSourceBeanInstance {

	/**
	 * Shared by all beans in the process; getInstances returns this live Vector itself, not a
	 * copy.
	 */
	protected static Vector instances = new Vector();

	public static Vector getInstances() {
		return instances;
	}

	public static synchronized void addInstance(DataModel model) {
		// Null models and models already equal to a registered one are ignored.
		if (model != null && !instances.contains(model)) {
			instances.addElement(model);
		}
	}

	public static synchronized void removeInstance(DataModel model) {
		instances.removeElement(model);
	}

	/**
	 * Removes every model registered under the name.
	 */
	public static synchronized void removeInstance(String modelName) {
		// Walks backward so that removing at i never skips the next element.
		for (int i = instances.size() - 1; i >= 0; i--) {
			DataModel model = (DataModel)instances.elementAt(i);
			// A null name removes nothing.
			if (modelName != null && modelName.equals(model.getModelName())) {
				instances.removeElementAt(i);
			}
		}
	}

	/**
	 * Returns the first model registered under the name, or null.
	 */
	public static synchronized DataModel getInstance(String modelName) {
		if (modelName == null) {
			return null;
		}
		for (int i = 0; i < instances.size(); i++) {
			DataModel model = (DataModel)instances.elementAt(i);
			if (modelName.equals(model.getModelName())) {
				return model;
			}
		}
		return null;
	}
}

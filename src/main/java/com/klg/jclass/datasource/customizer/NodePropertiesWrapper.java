package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.beans.NodeProperties;

/**
 * A tree node object that carries the NodeProperties of one level of a data model.
 */
public interface NodePropertiesWrapper {

	/**
	 * EditorTreeNode calls methods on the result directly, so null throws NullPointerException.
	 */
	public NodeProperties getNodeProperties();
}

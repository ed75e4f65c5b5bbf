package com.klg.jclass.datasource.beans;

import java.util.EventListener;

/**
 * Told when a property of a data bean's node changes.
 */
public interface JCDataListener extends EventListener {

	/**
	 * Fired by MetaDataCreator after a new meta id is copied into the props.
	 */
	public void JCDataValueChanged(JCDataEvent event);
}

package com.klg.jclass.higrid.beans;

import java.util.EventListener;

/**
 * Told when a property of a grid bean's level changes.
 */
public interface JCHiGridListener extends EventListener {

	/**
	 * A JCHiGridNode drops events fired from inside this call instead of delivering them later.
	 */
	public void JCHiGridValueChanged(JCHiGridEvent event);
}

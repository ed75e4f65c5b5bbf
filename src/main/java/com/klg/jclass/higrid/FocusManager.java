package com.klg.jclass.higrid;

import java.awt.Component;
import java.io.Serializable;

/**
 * The FocusManager class is the base class for focus management of a
 * GridArea. Subclasses decide how focus is requested, whether a component
 * is focus traversable and how the focus owner is found.
 */
public abstract class FocusManager implements FocusModel, Serializable {

	/**
	 * This may be null. The requestFocus methods in the subclasses then give focus to nothing.
	 */
	protected GridArea gridArea = null;

	FocusManager() {}

	FocusManager(GridArea gridArea) {
		this.gridArea = gridArea;
	}

	public GridArea getGridArea() {
		return gridArea;
	}

	public void setGridArea(GridArea gridArea) {
		this.gridArea = gridArea;
	}

	public boolean requestFocus(
		Component component) {
		// By default no focus is requested, and success is still reported.
		return true;
	}

	public boolean requestFocus() {
		return true;
	}

	abstract public boolean isFocusTraversable(
		Component component);

	abstract public Component findFocusOwner(
		Component component);

}

package com.klg.jclass.higrid;

import java.awt.Component;

/**
 * Defines focus methods for each GridArea instance
 * (and child GridAreas).
 */

public interface FocusModel {

	/**
	 * The parent GridArea of this focus manager.
	 */
	GridArea getGridArea();

	/**
	 * Sets the parent GridArea of this focus manager.
	 */
	void setGridArea(GridArea gridArea);

	/**
	 * Sets the focus to the specified component.
	 */
	boolean requestFocus(Component component);

	/**
	 * Gives this GridArea the focus.
	 */
	boolean requestFocus();

	/**
	 * Returns whether this component can become the focus owner.
	 *
	 * @return true if this component is traversable.
	 */
	boolean isFocusTraversable(Component component);

	/**
	 * Finds the component in the keyboard focus manager which is in 
	 * the focus owner's ancestry for the specified component.
	 *
	 * @param component the potential keyboard focus owner.
	 */
	Component findFocusOwner(Component component);

}

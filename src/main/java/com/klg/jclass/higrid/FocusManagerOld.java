package com.klg.jclass.higrid;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Defines the focus for this package using the deprecated focus
 * methods as its focus manager.
 */
public class FocusManagerOld extends FocusManager {

	FocusManagerOld() {}

	FocusManagerOld(GridArea gridArea) {
		super(gridArea);
	}

	/**
	 * Sets the focus to the specified component.
	 */
	public boolean requestFocus(Component component)
	{
		if (component == null)
			return requestFocus();
		// requestFocus() reports no result, so success is assumed.
		component.requestFocus();
		return true;
	}

	/**
	 * Gives this GridArea the focus.
	 */
	public boolean requestFocus() {
		// requestFocus() reports no result, so success is assumed.
		if (gridArea != null)
			gridArea.requestFocus();
			
		return true;
	}

	/**
	 * Returns whether this component can become the focus owner.
	 * 
	 * @return true if this component is traversable.
	 */
	public boolean isFocusTraversable(Component component) {
		if (component == null)
			return false;
		// Uses the older isFocusTraversable check rather than isFocusable.
		return component.isFocusTraversable();
	}

	/**
	 * Finds the focus owner within the specified component.
	 *  
	 * @param component the potential keyboard focus owner.
	 */

	public Component findFocusOwner(Component component) {
		if (component == null)
			return null;
		// Searches the component and its descendants for the current focus owner.
		return SwingUtilities.findFocusOwner(component);
	}
}

package com.klg.jclass.table;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * A FocusManager that delegates most of the work with focus to AWT.
 *
 */
public class FocusManagerOld extends FocusManager {
    /** Package-private constructor */
    FocusManagerOld() {
    }
    /** Package-private constructor */
    FocusManagerOld(JCTable table) {
        super(table);
        // Uses the same handler class that createDefaultEditTraverseHandler returns.
        editTraverseHandler = new EditTraverseHandlerOld(table);
    }

    /** Give focus to Component c, or to the table if c is null */
    public boolean requestFocus(Component c) {
	// A null target falls back to focusing the table. The result is true whether or not focus
	// actually moves.
	if (c == null) {
	    return requestFocus();
	} else {
	    c.requestFocus();
	}
	return true;
    }
    /** Give focus to the table */
    public boolean requestFocus() {
	// With no table, nothing is asked to take focus, yet the result is still true.
	if (table != null)
	    table.requestFocus();
	return true;
    }
    /** Create a default Traverse Handler for this FocusManager */
    public EditTraverseHandler createDefaultEditTraverseHandler() {
	return new EditTraverseHandlerOld(table);
    }
    /** Create a default Component Handler for this FocusManager */
    public ComponentModel createDefaultComponentModel() {
	// The handler is named by a class-name string, so renaming or moving ComponentHandlerOld is
	// not caught at compile time.
	return createDefaultComponentModel("com.klg.jclass.table.ComponentHandlerOld");
    }
    /** Determines if this component can in theory receive focus */
    public boolean isFocusTraversable(Component c) {
	if (c == null)
	    return false;
	return c.isFocusTraversable();
    }
    /** Find the component which currently has focus in the window */
    public Component findFocusOwner(Component c) {
	if (c == null)
	    return null;
	return SwingUtilities.findFocusOwner(c);
    }
    /**
     * Handle Control-Tab press. Does nothing in this FocusManager.
     */
    public void handleControlTab(boolean forward, boolean wrap) {
    }
    /** Does nothing in this FocusManager. */
    public void transferFocusCycle() {
    }
}

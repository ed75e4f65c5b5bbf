package com.klg.jclass.higrid;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

/**
 * Defines the focus for this package using the JDK as the 
 * focus manager for the GridArea. The focus is contained within 
 * each GridArea (and child GridAreas).
 */
public class FocusManagerNew extends FocusManager {

    FocusManagerNew() {
    }

    FocusManagerNew(GridArea gridArea) {
        super(gridArea);
    }

    /**
     * Sets the parent GridArea of this focus manager.
     */
    public void setGridArea(GridArea gridArea) {
        super.setGridArea(gridArea);
        if (gridArea != null) {
            // Turns off the AWT traversal keys so that Tab and similar keys are delivered to the
            // grid's own key handling.
            gridArea.setFocusTraversalKeysEnabled(false);
            // Allows a GridArea to contain traversal to and from its child
            // GridAreas and contain no focus in the grid.
            gridArea.setFocusCycleRoot(true);
        }
    }

    /**
     * Sets the focus to the specified component.
     */
    public boolean requestFocus(Component component) {
        if (component == null)
            return requestFocus();
        // requestFocusInWindow does not move focus to another window. It returns false when the
        // request is sure to fail.
        return component.requestFocusInWindow();
    }

    /**
     * Gives this GridArea the focus.
     */
    public boolean requestFocus() {
        boolean success = false;
        if (gridArea != null)
            success = gridArea.requestFocusInWindow();
        return success;
    }

    /**
     * Returns whether this component can become the focus owner.
     *
     * @return true if this component is traversable.
     */
    public boolean isFocusTraversable(Component component) {
        if (component == null)
            return false;
        return component.isFocusable();
    }

    /**
     * Returns the keyboard focus owner if the specified component is
     * in the focus owner's ancestry, otherwise null.
     *
     * @param component the potential keyboard focus owner.
     */
    public Component findFocusOwner(Component component) {
        if (component == null)
            return null;
        Component keyFocusOwner =
            KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // Walks up from the current focus owner. The walk stops at a Window, so the search never
        // leaves the owner's window.
        for (Component c = keyFocusOwner; c != null;) {
            // Returns the focus owner itself, not the matched ancestor.
            if (c == component)
                return keyFocusOwner;
            c = c instanceof Window ? null : c.getParent();
        }
        return null;
    }
}

package com.klg.jclass.table;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

/**
 * Edit/traverse handler based on the KeyboardFocusManager focus model.
 *
 */
public class EditTraverseHandlerNew extends EditTraverseHandlerAbstract {
    // To prevent recursion
    /**
     * Set to true during Focus-switch operations
     */
    public static boolean tableFocusRequested = false;

    /**
     * Set to true if focusLost due to a temporary focus switch
     */
    protected boolean temporaryFocusLost = false;

    /**
     * Saved in addListeners and restored in focusLost; only one value is kept, that of the most
     * recently added component.
     */
    boolean focusTraversalKeysEnabledSave;

    /**
     * Constructs an EditTraverseHandlerNew.
     */
    public EditTraverseHandlerNew(JCTable table) {
        super(table);
    }

    /**
     * Add Key/Focus Listeners to component
     */
    protected void addListeners(Component component, KeyListener keyListener, FocusListener focusListener) {
        addKeyAndFocusListeners(component, keyListener, focusListener);
        // Disabling traversal keys delivers Tab and Shift-Tab to the key listener as key events
        // instead of moving focus.
        this.focusTraversalKeysEnabledSave = component.getFocusTraversalKeysEnabled();
        component.setFocusTraversalKeysEnabled(false);
    }

    /*
     * Implementation of FocusListener methods
     */

    /**
     * Sets the table's focus traversal policy to the editor component.
     */
    public void focusGained(FocusEvent e) {
        // Focus returning after a temporary loss leaves the policy as it was.
        if (temporaryFocusLost) {
            temporaryFocusLost = false;
            return;
        }

        // While the editor holds focus, the table's traversal policy is built around the editor
        // component.
        table.setFocusTraversalPolicy(new TableFocusTraversalPolicy(table, component));
    }

    /**
     * Resets the table's focus traversal policy and detaches from the component.
     */
    public void focusLost(FocusEvent e) {
        temporaryFocusLost = e.isTemporary();
        // A static flag shared by all handlers, guarding re-entry while focus is being switched.
        if (tableFocusRequested) {
            return;
        }
        if (!temporaryFocusLost) {
            tableFocusRequested = true;
            Component other = e.getComponent();
            boolean outside = isOutsideTable(e);

            table.setFocusTraversalPolicy(new TableFocusTraversalPolicy(table, null));

            // only remove as a listener if focus moved outside the table
            // or the component is not the current editor component
            if (outside || (other != component)) {
                // other is the component losing focus; it is detached and its traversal keys
                // restored.
                other.removeFocusListener(this);
                other.setFocusTraversalKeysEnabled(focusTraversalKeysEnabledSave);
            }
            tableFocusRequested = false;
        }
    }

    /*
     * Utility methods
     */
    /**
     * Returns true if the focus moved to a component outside the table.
     */
    protected boolean isOutsideTable(AWTEvent ev) {
	boolean outside = false;
        // (item is outside the table or one of its descendants),
        if (ev instanceof FocusEvent) {
	    Component oppositeCmp = ((FocusEvent)ev).getOppositeComponent();
	    if (table != oppositeCmp && !table.isAncestorOf(oppositeCmp)) {
                // do not return focus back to the table
		outside = true;
	    }
	}
        return outside;
    }
}

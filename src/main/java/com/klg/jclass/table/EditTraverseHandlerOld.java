package com.klg.jclass.table;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

/**
 * This class is used by JCTable when FOCUS_MODE is FOCUS_OLD
 *
 */
public class EditTraverseHandlerOld extends EditTraverseHandlerAbstract {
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
     * Constructs an EditTraverseHandlerOld.
     */
    public EditTraverseHandlerOld(JCTable table) {
        super(table);
    }

    /**
     * Add Key/Focus Listeners to component
     */
    protected void addListeners(Component component, KeyListener keyListener, FocusListener focusListener) {
        addKeyAndFocusListeners(component, keyListener, focusListener);
        // Focus leaving the editor goes next to the table.
        if (component instanceof JComponent) {
            ((JComponent)component).setNextFocusableComponent(table);
        }
    }

    /*
     * Implementation of FocusListener methods
     */
    /**
     * Clears the table's old focus owner.
     */
    public void focusGained(FocusEvent e) {
        if (temporaryFocusLost) {
            temporaryFocusLost = false;
            return;
        }

        table.oldFocusOwner = null;
    }

    /**
     * Returns focus to the table if needed and detaches from the component.
     */
    public void focusLost(FocusEvent e) {
        temporaryFocusLost = e.isTemporary();
        if (tableFocusRequested) {
            return;
        }
        if (!temporaryFocusLost) {
            tableFocusRequested = true;

            boolean paint_cur = false;

            // If oldFocusOwner is null, no focus is requested and the listener is removed;
            // otherwise focus goes back to the table.
            if (table.oldFocusOwner == null) {
                paint_cur = true;
            } else {
                table.getFocusManager().requestFocus();
            }
            table.oldFocusOwner = null;

            if (paint_cur || e.getComponent() != component) {
                // remove as a FocusListener from the component
                e.getComponent().removeFocusListener(this);
            }
            tableFocusRequested = false;
        }
    }

    /*
     * Utility methods
     */
    /**
     * Always returns false.
     */
    protected boolean isOutsideTable(AWTEvent ev) {
        // outsideTable is therefore always false in this mode, so removeEditor and the editing
        // callbacks always return focus to the table.
        return false;
    }
}

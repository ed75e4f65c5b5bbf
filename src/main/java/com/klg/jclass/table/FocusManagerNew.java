package com.klg.jclass.table;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class FocusManagerNew extends FocusManager {
    /**
     * Constructs a FocusManagerNew .
     */
    FocusManagerNew() {
    }

    /**
     * Constructs a FocusManagerNew .
     */
    FocusManagerNew(JCTable table) {
        super(table);
    }


    /**
     * Set the table instance associated with the FocusManager.
     */
    public void setTable(JCTable table) {
        super.setTable(table);
        // All three settings apply only to a non-null table; disabling traversal keys sends Tab to
        // the table's key listener.
        if( table != null ){
            // turn off the keys that cause focus traversal outside JCTable
            table.setFocusTraversalKeysEnabled( false );

        // As a focus cycle root with no editor in its policy, focus traversal stays inside the
        // table.
        table.setFocusCycleRoot(true);
        table.setFocusTraversalPolicy( new TableFocusTraversalPolicy(table, null) );
    }
     }

    /**
     * Requests that the specified component receive the "focus"
     */
    public boolean requestFocus(Component comp) {
        boolean succeeded = false;
        if (comp == null) {
            return requestFocus();
        }
        // requestFocusInWindow never changes the focused window and returns false when focus
        // surely cannot be given.
        succeeded = comp.requestFocusInWindow();
        return succeeded;
    }

    /**
     * Requests that the table receive the "focus"
     */
    public boolean requestFocus() {
        boolean succeeded = false;
        if (table != null) {
            succeeded = table.requestFocusInWindow();
        }
        return succeeded;
    }

    /**
     * Create an Edit Traverse Handler.
     */
    public EditTraverseHandler createDefaultEditTraverseHandler() {
        return new EditTraverseHandlerNew(table);
    }

    /**
     * Create a FocusXXX Component Handler.
     */
    public ComponentModel createDefaultComponentModel() {
        return createDefaultComponentModel("com.klg.jclass.table.ComponentHandlerNew");
    }

    /**
     * Check is component is focusTraversable
     */
    public boolean isFocusTraversable(Component component) {
        if( component == null )
            return false;
        return component.isFocusable();
    }

    /**
     * Find the focus owner for a component
     */
    public Component findFocusOwner(Component component) {
        Component field = null;
        if (component == null) {
            return null;
        }

        KeyboardFocusManager fManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

        // Returns the global focus owner only if it is the component or one of its descendants.
        Component focusOwner = fManager.getFocusOwner();
        field = focusOwner;
        while( field != null ){
            if( field == component )
                return focusOwner;
            // The walk stops at a Window, because a window's parent is its owner.
            field = (field instanceof Window) ? null : field.getParent();
        }
        return null;
    }

    /**
     * Handle traversal on Control-Tab
     */
    public void handleControlTab(boolean reverse, boolean startEdit) {
        if (table == null) {
            return;
        }

        KeyboardFocusManager KFM = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        if (startEdit && editTraverseHandler != null) { // commit the edit
            // The commit result is not checked; focus moves in either case.
            editTraverseHandler.commit(true);
        }

        if (reverse) {
            // go up the focus cycle, then to the previous component
            KFM.upFocusCycle(table);
            KFM.focusPreviousComponent(table);
        } else {
            // go up the focus cycle, then to the next component
            KFM.upFocusCycle(table);
            KFM.focusNextComponent(table);
        }
    }

    /**
     * Transfer focus down to the table.
     */
    public void transferFocusCycle() {
        // don't do it if current focus cycle root is the table.
        if( KeyboardFocusManager.getCurrentKeyboardFocusManager().getCurrentFocusCycleRoot() != table){
            // Moves focus down into the table's cycle only when the table is not already the
            // current cycle root.
            table.transferFocusDownCycle();
    }
    }
}

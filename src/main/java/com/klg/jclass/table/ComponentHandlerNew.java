package com.klg.jclass.table;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The ComponentHandlerNew handles the interactions between a table and
 * the components that it holds.  It also sorts out the removal and addition
 * of components when the table is scrolled by listening to
 * JCScrollEvents.
 */
public class ComponentHandlerNew
        extends ComponentHandler {

    boolean focusTraversalKeysEnabledSave;

    /**
     * Create a new component handler.
     */
    public ComponentHandlerNew() {
    }

    /**
     * Create a new component handler.
     */
    public ComponentHandlerNew(JCTable t) {
        super(t);
    }

    protected void addListeners(Component c, KeyListener k, FocusListener f) {
        addKeyAndFocusListeners(c, k, f);
    }

    /**
     * Default method.
     */
    public void focusGained(FocusEvent evt) {
        table.getEditTraverseHandler().commit(true);
        table.getEditTraverseHandler().getCellEditor();
        Component comp = evt.getComponent();
        // A single field holds the setting of the component that most recently gained focus;
        // focusLost restores it.
        focusTraversalKeysEnabledSave = comp.getFocusTraversalKeysEnabled();

        if (updateTable(comp)) { // set the focus points in the table
            table.setFocusTraversalPolicy(new TableFocusTraversalPolicy(table,comp));
            // Focus traversal keys are disabled so that Tab reaches keyPressed instead of being
            // used by the AWT focus system.
            comp.setFocusTraversalKeysEnabled(false);
        }
    }

    /**
     * Default method.
     */
    public void focusLost(FocusEvent evt) {
        // restore the state saved in focusGained
        evt.getComponent().setFocusTraversalKeysEnabled(focusTraversalKeysEnabledSave);
        // With focus gone, the policy is reset with no component.
        table.setFocusTraversalPolicy(new TableFocusTraversalPolicy(table,null));
    }

    /**
     * Default method.
     */
    public void keyPressed(KeyEvent evt) {
        int direction = getDirectionFromKeyEvent(evt);
        if (direction != -999) {
            // Consumed so the component itself does not also act on Tab or the arrow keys.
            evt.consume();
            // Ctrl+Tab leaves the table through its focus manager; no cell traversal takes place.
            if (controlDown) {

                table.getFocusManager().handleControlTab(shiftDown,false);

                return;
            }

            JCCellPosition cpos = getTablePosition(evt.getComponent());

            if (cpos != null) {
                traverseNext(cpos, direction);

            }
        }
    }
}

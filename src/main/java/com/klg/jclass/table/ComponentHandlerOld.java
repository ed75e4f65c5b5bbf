package com.klg.jclass.table;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

/**
 * The ComponentHandlerOld handles the interactions between a table and
 * the components that it holds.  It also sorts out the removal and addition
 * of components when the table is scrolled by listening to
 * JCScrollEvents.
 */
public class ComponentHandlerOld
        extends ComponentHandler {
    protected javax.swing.FocusManager fm;

    /**
     * Create a new component handler.
     */
    public ComponentHandlerOld() {
    }

    /**
     * Create a new component handler.
     */
    public ComponentHandlerOld(JCTable t) {
        super(t);
    }

    protected void addListeners(Component c, KeyListener k, FocusListener f) {
        addKeyAndFocusListeners(c, k, f);
        // For JComponents, focus traversal out of the component leads back to the table.
        if (c instanceof JComponent) {
            ((JComponent) c).setNextFocusableComponent(table);
        }
    }

    /**
     * Default method.
     */
    public void focusGained(FocusEvent evt) {
        // The current Swing focus manager is saved before it is disabled, so that focusLost and
        // keyPressed can reinstate it.
        fm = javax.swing.FocusManager.getCurrentManager();
        javax.swing.FocusManager.disableSwingFocusManager();
        table.getEditTraverseHandler().commit(true);
        updateTable(evt.getComponent());
    }

    /**
     * Default method.
     */
    public void focusLost(FocusEvent evt) {
        javax.swing.FocusManager.setCurrentManager(fm);
    }

    /**
     * Default method.
     */
    public void keyPressed(KeyEvent evt) {
        int direction = getDirectionFromKeyEvent(evt);
        if (direction != -999) {
            evt.consume();
            // The saved manager is restored before traversing, so focus moves under the normal
            // Swing manager.
            javax.swing.FocusManager.setCurrentManager(fm);
            JCCellPosition cpos = getTablePosition(evt.getComponent());

            if (cpos != null) {
                traverseNext(cpos, direction);

            }
        }
    }
}

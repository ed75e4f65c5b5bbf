package com.klg.jclass.table;

import java.awt.Component;
import java.io.Serializable;

/**
 * Base focus model; both requestFocus methods report success without requesting anything.
 */
public abstract class FocusManager implements FocusModel, Serializable {
    /**
     * The JCTable instance associated with this FocusManager.
     */
    protected JCTable table = null;

    /**
     * The EditTraverseHandler associated with this FocusManager.
     */
    protected EditTraverseHandler editTraverseHandler = null;

    /**
     * The ComponentHandler associated with this FocusManager.
     */
    protected ComponentModel componentHandler = null;

    /**
     * Constructs a FocusManager.
     */
    FocusManager() {
    }

    /**
     * Constructs a FocusManager for the table and creates its EditTraverseHandler.
     */
    FocusManager(JCTable table) {
        this.table = table;
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers and may rely only on table.
        editTraverseHandler = createDefaultEditTraverseHandler();
    }

    /**
     * Get the table instance associated with this FocusManager.
     */
     public JCTable getTable() {
        return table;
     }

    public void setTable(JCTable table) {
        this.table = table;
        // Each call replaces the edit traverse handler, discarding one set through
        // setEditTraverseHandler.
        editTraverseHandler = createDefaultEditTraverseHandler();
    }

    /**
     * Requests that the specified component receive the "focus"
     */
    public boolean requestFocus(Component comp) {
        return true;
    }

    /**
     * Requests that the table receive the "focus"
     */
     public boolean requestFocus() {
        return true;
     }

     /*
      * EditTraverseHandler management
      */
     /**
      * Get the focusModel's EditTraverseHandler
      */
    public EditTraverseHandler getEditTraverseHandler() {
        return editTraverseHandler;
    }

    /**
     * Set the focusModel's EditTraverseHandler
     */
    public void setEditTraverseHandler(EditTraverseHandler editTraverseHandler) {
        this.editTraverseHandler = editTraverseHandler;
    }

    /**
     * Create an Edit Traverse Handler.
     */
    public abstract EditTraverseHandler createDefaultEditTraverseHandler();

    /*
     * ComponentHandler management
     */
    /**
     * Get the focusModel's ComponentHandler
     */
    public ComponentModel getComponentModel() {
        return componentHandler;
    }

    /**
     * Set the focusModel's ComponentHandler
     */
    public void setComponentModel(ComponentModel componentHandler) {
        this.componentHandler = componentHandler;
    }

    /**
     * Create a Component Handler.
     */
    public abstract ComponentModel createDefaultComponentModel();

    /**
     * Create a Component Handler.
     */
    protected ComponentModel createDefaultComponentModel(String className) {
        // The class must have a public no-argument constructor and implement ComponentModel.
        try {
            // The previous handler is kept so addToMoveables receives both the new and the old
            // one.
            ComponentModel temporaryComponentHandler = componentHandler;
            componentHandler = (ComponentModel)Class.forName(className).newInstance();
            componentHandler.setTable(table);
            table.addToMoveables(componentHandler, temporaryComponentHandler);
        } catch (Exception ex) {
            // If creation fails, the previous handler stays in place and is returned; if setTable
            // or addToMoveables fails, the new one is kept.
            System.out.println("ComponentHandler initialization error for class:" + className + " Message:" + ex.getMessage());
        }
        return componentHandler;
    }

    /**
     * Check is component is focusTraversable
     * FOCUS_OLD and FOCUS_NEW have different implementations
     */
    public abstract boolean isFocusTraversable(Component component);

    /**
     * Find the focus owner within the given component.
     * FOCUS_OLD and FOCUS_NEW have different implementations
     */
    public abstract Component findFocusOwner(Component current);

    /**
     * Handle traversal on Control-Tab
     */
    public abstract void handleControlTab(boolean back, boolean commit);
    /**
     * Transfer focus down to the table.
     */
    public abstract void transferFocusCycle();

}

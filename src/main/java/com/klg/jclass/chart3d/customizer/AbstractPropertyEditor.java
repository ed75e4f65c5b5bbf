package com.klg.jclass.chart3d.customizer;

import java.awt.Component;

/**
 * Base for editors that sit in a tree. It holds only the parent link and leaves display,
 * finalizing and child access to subclasses.
 */
public abstract class AbstractPropertyEditor implements PropertyEditor {
    public AbstractPropertyEditor() {
    }

    /**
     * The parent is stored as given. A null parent makes this editor the top of its chain unless
     * it is itself a root.
     */
    public AbstractPropertyEditor(PropertyEditor parent) {
        this.parent = parent;
    }

    /**
     * Walks up the parent chain and returns the first editor that is a PropertyEditorRoot. Returns
     * null if the chain ends at a null parent without passing a root.
     */
    public PropertyEditorRoot getRoot() {
        // A root ends the walk, so a root's own parent is never consulted.
        if (this instanceof PropertyEditorRoot) {
            return (PropertyEditorRoot) this;
        }
        if (parent != null) {
            return parent.getRoot();
        }
        return null;
    }

    /**
     * Gets the parent of the editor.
     */
    public PropertyEditor getParent() {
        return parent;
    }

    /**
     * Sets the new parent.  For utility only.
     */
    public void setParent(PropertyEditor parent) {
        // Replaces the link without touching any children list, so the old parent may still report
        // this editor as a child.
        this.parent = parent;
    }

    /**
     * This should return the topmost visual component that represents
     * this editor.
     *
     * @return The topmost component.  The component should not be visible
     * initially.  In general, this will be some kind of JPanel container.
     */
    public abstract Component getEditor();

    /**
     * Given the current state information, this should refresh all the display
     * fields.  Then the children should be refreshed.
     */
    public abstract void refreshEditor();

    /**
     * Calls refreshEditor() and then refresh all children editors.
     */
    public abstract void refreshEditorTree();

    /**
     * Ask the editor to update any current internal state data to the
     * chart.  Override this function if data in this level should be written
     * to the cart.  Do note no children are updated.
     */
    public abstract void finalizeEditor();

    /**
     * Calls finalizeEditor() and then finalize all children editors.
     */
    public abstract void finalizeEditorTree();

    public abstract int getChildCount();

    public abstract PropertyEditor getChildAt(int child);

    public abstract int getIndexOfChild(PropertyEditor child);

    public abstract boolean isLeaf();

    public abstract String getName();

    /**
     * Message text only; it is not checked or thrown anywhere in this class.
     */
    public static final String NULL_PARENT_ERROR = "PropertyEditor requires a non-null parent.";
    private PropertyEditor parent;
}

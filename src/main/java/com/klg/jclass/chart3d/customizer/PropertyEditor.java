package com.klg.jclass.chart3d.customizer;

import java.awt.Component;

/**
 * A node in the customizer's editor tree. Children are reached by index, and the tree is walked
 * down through the *Tree methods and up through getParent and getRoot.
 */
public interface PropertyEditor {

    /**
     * Gets the top-most parent(Chart 3D root) PropertyEditor.
     */
    public PropertyEditorRoot getRoot();

    /**
     * Gets the next parent (1 up).
     */
    public PropertyEditor getParent();

    /**
     * Sets the parent.  For utility purpose only.
     */
    public void setParent(PropertyEditor parent);

    /**
     * This should return the topmost visual component that represents
     * this editor.
     *
     * @return The topmost component.  The component should not be visible
     * initially.  In general, this will be some kind of JPanel container.
     */
    public Component getEditor();

    /**
     * Given the current state information, this should refresh all the display
     * fields.  Then the children should be refreshed.
     */
    public void refreshEditor();

    /**
     * Calls refreshEditor() and then refresh all children editors.
     */
    public void refreshEditorTree();

    /**
     * Ask the editor to update any current internal state data to the
     * chart.  Override this function if data in this level should be written
     * to the cart.  Do note no children are updated.
     */
    public void finalizeEditor();

    /**
     * Calls finalizeEditor() and then finalize all children editors.
     */
    public void finalizeEditorTree();

    /**
     * Indices accepted by getChildAt run from 0 to getChildCount() - 1.
     */
    public int getChildCount();

    public PropertyEditor getChildAt(int child);

    /**
     * The inverse of getChildAt: the child's position among this editor's children.
     */
    public int getIndexOfChild(PropertyEditor child);

    /**
     * A leaf editor has no child editors below it.
     */
    public boolean isLeaf();

    /**
     * Gets the name of the editor.  Does not need to
     * be unique.
     */
    public String getName();
}

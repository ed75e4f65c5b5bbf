package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Vector;

/**
 * This layout manager is intended for setting the radial constraint length
 * and angle of a JCRange or Indicator. It may also be used to set label
 * and tickmark starting locations and offsets.
 * Components added to the GaugeLayout manager need an associated, non-null
 * constraint. Subclasses perform the actual layout.
 */
public abstract class GaugeLayout implements LayoutManager2, Serializable {
    static final long serialVersionUID = -4103888973148853800L;

    /**
     * Kept parallel to components: index i of each list belongs to the same component.
     */
    protected Vector<Object>          constraints = new Vector<Object>();
    protected Vector<Component>       components = new Vector<Component>();

    public GaugeLayout() {/* nothing */;}


    /**
     * Adds the specified component to the layout, using the specified
     * constraint object. For GaugeLayout, the constraint must not be null.
     * @param comp the component to be added
     * @param constraints where/how the component is added to the layout.
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
	// The String overload passes null here, so adding by name always throws.
	if(constraints==null){
	    String lbl = LocaleBundle.string("Radial or Linear Constraint cannot be null");
	    throw new RuntimeException(lbl);
	}
	// Both lists grow together to keep their indices aligned.
	this.constraints.addElement(constraints);
        this.components.addElement(comp);
    }

    /**
     * Returns the alignment along the x axis.
     */
    @Override
    public float getLayoutAlignmentX(Container target) {
	return 1.0f;
    }

    /**
     * Returns the alignment along the y axis.
     */
    @Override
    public float getLayoutAlignmentY(Container target) {
	return 1.0f;
    }

    /**
     * Invalidates the layout, indicating that if the layout manager
     * has cached information it should be discarded.
     */
    @Override
    public void invalidateLayout(Container target) {;}

    /**
     * Determines the maximum size of the container that uses this layout
     * manager.
     */
    @Override
    public Dimension maximumLayoutSize(Container target) {
	// Returning null means no maximum size is reported.
	return null;
    }

    /**
     * Adds the specified component with the specified name to the layout.
     * @param name the name of this component
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, Component comp) {
	addLayoutComponent(comp, null);
    }



    /**
     * Removes the specified component from the layout.
     * @param comp the component to be removed
     */
    public void removeLayoutComponent(Component comp) {
        // Removing by the shared index keeps the two lists aligned; unknown components are
        // ignored.
        int index = components.indexOf(comp);
        if(index!=-1){
            constraints.removeElementAt(index);
            components.removeElementAt(index);
        }
    }


    /**
     * Calculates the preferred size dimensions for the specified
     * panel given the components in the specified parent container.
     * @param parent the component to be laid out
     *
     * @see #minimumLayoutSize
     */
    public Dimension preferredLayoutSize(Container parent){
        // Preferred and minimum sizes are just the parent's current size, so this layout never
        // asks to grow.
        return parent.getSize();
    }

    /**
     * Calculates the minimum size dimensions for the specified
     * panel given the components in the specified parent container.
     * @param parent the component to be laid out
     * @see #preferredLayoutSize
     */
    public Dimension minimumLayoutSize(Container parent) {
        return parent.getSize();
    }


    /**
    * This is where the layout is actually preformed.
    */
    @Override
    public abstract void layoutContainer(Container parent);

    /**
    * Returns the class name.
    */
    @Override
    public String toString(){
	return getClass().getName();
    }

}

package com.klg.jclass.table;

import com.klg.jclass.util.JCUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
* A specific focus policy for use when the component needs to
* get focus, but the table should keep current cell focus.
*
*/
public class TableFocusTraversalPolicy extends FocusTraversalPolicy {
    protected JCTable table = null;
    protected Component component = null;

    TableFocusTraversalPolicy(JCTable table, Component component){
	this.table = table;
	this.component = component;
    }

    /**
    Returns the Component that is to be made focused after aComponent when focus traversal in forward direction occurs in the Container focusCycleRoot.
    Parameters:
    focusCycleRoot - the Container that is a focus cycle root of aComponent
    aComponent - the Component after which focus traversal occurs
    Returns:
    the component that is to be made focused after aComponent
    */
    public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
	if(focusCycleRoot == null) throw new IllegalArgumentException("Null focusCycleRoot");
	if(aComponent == null) throw new IllegalArgumentException("Null aComponent");

	if(!aComponent.isFocusCycleRoot(focusCycleRoot))
		throw new IllegalArgumentException("focusCyleRoot:"+JCUtil.getComponentName(focusCycleRoot)+
			" is not a focus cycle root of aComponent:"+JCUtil.getComponentName(aComponent));

	// From the table focus goes to the companion; from anything else it returns to the table. With
	// no companion focus stays on the table.
	if(aComponent == table && component != null) return component;

	return table;
    }

    /**
    Returns the Component that is to be made focused before aComponent when focus traversal in reverse direction occurs in the Container focusCycleRoot.
    Parameters:
    focusCycleRoot - the Container that is a focus cycle root of aComponent
    aComponent - the Component before which focus traversal occurs
    Returns:
    the component that is to be made focused before aComponent
    */
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
	if(focusCycleRoot == null) throw new IllegalArgumentException("Null focusCycleRoot");
	if(aComponent == null) throw new IllegalArgumentException("Null aComponent");

	if(!aComponent.isFocusCycleRoot(focusCycleRoot))
		throw new IllegalArgumentException("focusCyleRoot:"+JCUtil.getComponentName(focusCycleRoot)+
			" is not a focus cycle root of aComponent:"+JCUtil.getComponentName(aComponent));

	// Reverse traversal uses the same toggle, because a cycle of two components has the same order
	// in both directions.
	if(aComponent == table && component != null) return component;

	return table;
    }


    /**
    Returns the first Component in the forward traversal cycle.
    Parameters:
    focusCycleRoot - the focus cycle root
    Returns:
    the first Component in the forward traversal cycle
    */
    public Component getFirstComponent(Container focusCycleRoot) {
	if(focusCycleRoot == null) throw new IllegalArgumentException("Null focusCycleRoot");
	return table;
    }

    /**
    Returns the last Component in the forward traversal cycle.
    Parameters:
    focusCycleRoot - the focus cycle root
    Returns:
    the last Component in the forward traversal cycle
    */
    public Component getLastComponent(Container focusCycleRoot) {
	if(focusCycleRoot == null) throw new IllegalArgumentException("Null focusCycleRoot");
	// The companion counts as last when present, so a forward cycle runs table then component.
	return component != null ? component : table;
    }

    /**
    Returns the default Component to focus.
    Parameters:
    focusCycleRoot - focus cycle root
    Returns:
    the default Component to focus
    */
    public Component getDefaultComponent(Container focusCycleRoot) {
	if(focusCycleRoot == null) throw new IllegalArgumentException("Null focusCycleRoot");
	// The table always takes default focus, never the companion.
	return table;
    }

}

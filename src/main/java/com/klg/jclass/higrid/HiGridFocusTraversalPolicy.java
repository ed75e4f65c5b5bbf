/*
 * A focus cycle with at most two stops: the grid area and, optionally, one other component. Moving
 * forward or backward from the grid area goes to that component; moving from any other component
 * returns to the grid area. With a null component, focus always lands on the grid area. The first
 * and default component is always the grid area; the last is the other component when one is set.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.util.JCUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class HiGridFocusTraversalPolicy extends FocusTraversalPolicy {

    /**
     * A null component means the cycle holds only the grid area.
     */
    HiGridFocusTraversalPolicy(GridArea gridArea, Component component) {
        this.gridArea = gridArea;
        this.component = component;
    }

    public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        if (focusCycleRoot == null) {
            throw new IllegalArgumentException("Null focusCycleRoot");
        }
        if (aComponent == null) {
            throw new IllegalArgumentException("Null aComponent");
        }
        // Rejects a focusCycleRoot that is not a focus cycle root of aComponent, matching the
        // argument checks of FocusTraversalPolicy.
        if (!aComponent.isFocusCycleRoot(focusCycleRoot)) {
            throw new IllegalArgumentException("focusCyleRoot:" + JCUtil.getComponentName(focusCycleRoot)
                    + " is not a focus cycle root of aComponent:" + JCUtil.getComponentName(aComponent));
        }

        // For example, with an editor component set, grid area goes to the editor and the editor
        // goes back to the grid area.
        if (aComponent == gridArea && component != null) {
            return component;
        } else {
            return gridArea;
        }
    }

    public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        if (focusCycleRoot == null) {
            throw new IllegalArgumentException("Null focusCycleRoot");
        }
        if (aComponent == null) {
            throw new IllegalArgumentException("Null aComponent");
        }
        if (!aComponent.isFocusCycleRoot(focusCycleRoot)) {
            throw new IllegalArgumentException("focusCyleRoot:" + JCUtil.getComponentName(focusCycleRoot)
                    + " is not a focus cycle root of aComponent:" + JCUtil.getComponentName(aComponent));
        }

        // Same result as getComponentAfter, because a two-stop cycle is the same in both
        // directions.
        if (aComponent == gridArea && component != null) {
            return component;
        } else {
            return gridArea;
        }
    }

    public Component getFirstComponent(Container focusCycleRoot) {
        if (focusCycleRoot == null) {
            throw new IllegalArgumentException("Null focusCycleRoot");
        }
        return gridArea;
    }

    public Component getLastComponent(Container focusCycleRoot) {
        if (focusCycleRoot == null) {
            throw new IllegalArgumentException("Null focusCycleRoot");
        }
        // Wrapping backward past the start therefore ends on the other component when one is set.
        return (component != null) ? component : gridArea;
    }

    public Component getDefaultComponent(Container focusCycleRoot) {
        if (focusCycleRoot == null) {
            throw new IllegalArgumentException("Null focusCycleRoot");
        }
        return gridArea;
    }

    protected GridArea gridArea = null;
    protected Component component = null;
}

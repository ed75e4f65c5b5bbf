package com.klg.jclass.chart3d;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ParentTrackChange implements Serializable {

    //
    // Stores a list of the objects parent objects to propogate the callbacks
    //
    protected List<Changeable> parents = null;

    //
    // Call the function in each of the parents to propogate a re-draw through to the user
    //
    void callParentSetChanged(boolean eventChange, int redrawFlag) {
        if (parents == null) {
            return;
        }
        // Null entries are skipped, since addParent can store a null parent.
        for (Changeable parent : parents) {
            if (parent != null) {
                parent.setChanged(eventChange, redrawFlag);
            }
        }
    }

    //
    // Add this parent
    //
    public void addParent(Changeable parent) {
        if (parents == null) {
            parents = new ArrayList<>();
        }
        // Duplicates are refused so a parent is told of a change only once.
        if (!parents.contains(parent)) {
            parents.add(parent);
        }
    }

    //
    // Remove a parent
    //
    public void removeParent(Changeable parent) {
        if (parents == null) {
            return;
        }
        parents.remove(parent);
    }

    //
    // Clear all parents
    //
    public void clearParents() {
        // Dropping the list rather than clearing it keeps the null-means-empty rule.
        parents = null;
    }
}

package com.klg.jclass.higrid;

import java.io.Serializable;

/** A header label with the direction its column is sorted in. */
public class SortLabel implements Serializable {
    /**
     * The label is held as an Object, although this constructor takes only a String.
     */
    protected Object label;
    protected int direction;

    public SortLabel(String label, int direction) {
        this.label = label;
        this.direction = direction;
    }

    public Object getLabel() {
        return label;
    }

    public int getDirection() {
        return direction;
    }

    public String toString() {
        // A null label yields an empty string, so toString never returns null.
        return label == null ? "" : label.toString();
    }
}

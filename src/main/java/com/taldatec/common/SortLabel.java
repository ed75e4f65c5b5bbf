/*
 * Holds one column header's text, its sort direction and an optional ColumnFilter. toString
 * returns just the text, and the fixed serialVersionUID keeps serialized forms compatible while
 * the class changes.
 */
package com.taldatec.common;

import com.taldatec.common.table.ColumnFilter;

import java.io.Serializable;

public class SortLabel implements Serializable {
    public static final long serialVersionUID = -3497844578403495869L;
    /**
     * Direction codes; the direction field accepts any int, and SortLabelRenderer shows an arrow
     * only for ASCENDING or DESCENDING.
     */
    public static final int ASCENDING = -1;
    public static final int DESCENDING = 1;
    public static final int NOT_SORTED = 0;

    private String label;
    private int direction;
    private ColumnFilter filter;

    public SortLabel(String label, int direction) {
        this.label = label;
        this.direction = direction;
    }

    public String toString() {
        return label;
    }

    public void setLabel(String newLabel) {
        label = newLabel;
    }

    public String getLabel() {
        return label;
    }

    public void setDirection(int newDirection) {
        direction = newDirection;
    }

    public int getDirection() {
        return direction;
    }

    public void setFilter(ColumnFilter filter) {
        this.filter = filter;
    }

    public ColumnFilter getFilter() {
        return filter;
    }
}

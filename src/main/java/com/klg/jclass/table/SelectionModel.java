package com.klg.jclass.table;

/** The selection settings of a table. */
public interface SelectionModel {
    /** SELECT_NONE (0), SELECT_SINGLE (1), SELECT_RANGE (2) or SELECT_MULTIRANGE (3). */
    int getSelectionPolicy();
    /**
     * policy takes one of the four values listed for getSelectionPolicy.
     */
    void setSelectionPolicy(int policy);
    void clearSelection();
}

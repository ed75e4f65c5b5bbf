package com.klg.jclass.datasource.util;

import java.io.Serializable;

/** A join of a child table to its parent: the parent's column and the child's column holding the same value. */
public class ColumnMap implements Serializable {
    protected String parentColumn;
    protected String childColumn;

    /**
     * Names are stored as given. A null name prints as "null" in toString.
     */
    public ColumnMap(String parentColumn, String childColumn) {
        this.parentColumn = parentColumn;
        this.childColumn = childColumn;
    }

    public String getParentColumn() {
        return parentColumn;
    }

    public String getChildColumn() {
        return childColumn;
    }

    /**
     * Example: parent column "id" and child column "cust_id" give "id=cust_id".
     */
    public String toString() {
        return parentColumn + "=" + childColumn;
    }
}

package com.klg.jclass.table;

import java.io.Serializable;

/** Base of the data views: knows the table it serves. */
public abstract class BaseDataView implements DataViewModel, Serializable {
    /**
     * This is null after the no-argument constructor until setTable is called.
     */
    protected JCTable table;

    public BaseDataView() {
    }

    public BaseDataView(JCTable table) {
        this.table = table;
    }

    public JCTable getTable() {
        return table;
    }

    public void setTable(JCTable table) {
        this.table = table;
    }
}

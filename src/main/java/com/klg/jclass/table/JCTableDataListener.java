package com.klg.jclass.table;

import java.util.EventListener;

/** Told about every change of a table data source. */
public interface JCTableDataListener extends EventListener {
    /**
     * The event's command decides which of its row, column, count and destination fields apply.
     */
    void dataChanged(JCTableDataEvent e);
}

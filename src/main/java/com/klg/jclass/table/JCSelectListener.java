package com.klg.jclass.table;

import java.util.EventListener;

/** Receives the selection events of a table: before, during and after a selection. */
public interface JCSelectListener extends EventListener {
    /**
     * Implementations must supply all three; JCSelectAdapter gives empty ones.
     */
    void beforeSelect(JCSelectEvent e);
    void select(JCSelectEvent e);
    void afterSelect(JCSelectEvent e);
}

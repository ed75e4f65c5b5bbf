package com.klg.jclass.table;

import java.util.EventListener;

/** Receives the editing events of a table cell. */
public interface JCEditCellListener extends EventListener {
    /** Before the editor is shown; the event may be cancelled. */
    void beforeEditCell(JCEditCellEvent e);
    /** The editor is shown. */
    void editCell(JCEditCellEvent e);
    /** The edited value has been stored or the edit was cancelled. */
    void afterEditCell(JCEditCellEvent e);
}

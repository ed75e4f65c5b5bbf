package com.klg.jclass.cell;

import java.util.EventListener;

/** Told when a cell editor stops or cancels editing. */
public interface JCCellEditorListener extends EventListener {
    void editingStopped(JCCellEditorEvent e);
    /**
     * Called through fireCancelEditing of JCCellEditorSupport.
     */
    void editingCanceled(JCCellEditorEvent e);
}

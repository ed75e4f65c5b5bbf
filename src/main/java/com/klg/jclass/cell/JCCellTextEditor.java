package com.klg.jclass.cell;

/** A cell editor whose text can be set. */
public interface JCCellTextEditor {
    /**
     * This is not a JCCellEditor subtype, so callers test for it on its own.
     */
    void setCellEditorText(String text);
}

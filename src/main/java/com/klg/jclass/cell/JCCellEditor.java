package com.klg.jclass.cell;

import java.awt.AWTEvent;
import java.awt.Component;

/** Edits a cell value: initialized with the value, returns the edited value. */
public interface JCCellEditor {
    void initialize(AWTEvent event, JCCellInfo info, Object value);
    Component getComponent();
    Object getCellEditorValue();
    boolean isModified();
    boolean stopCellEditing();
    void cancelCellEditing();
    /**
     * Key combinations this editor keeps for itself, so its container should not act on them.
     */
    JCKeyModifier[] getReservedKeys();
    void addCellEditorListener(JCCellEditorListener l);
    void removeCellEditorListener(JCCellEditorListener l);
}

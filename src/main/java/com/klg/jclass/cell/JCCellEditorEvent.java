package com.klg.jclass.cell;

import java.util.EventObject;

/** Sent by a cell editor when editing stops or is cancelled. */
public class JCCellEditorEvent extends EventObject {
    protected Object value;

    /**
     * Leaves value null, so getValue returns null for such events.
     */
    public JCCellEditorEvent(Object source) {
        super(source);
    }

    public JCCellEditorEvent(Object source, Object value) {
        super(source);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}

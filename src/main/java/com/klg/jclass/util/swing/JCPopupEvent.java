package com.klg.jclass.util.swing;

import java.util.EventObject;

/**
 * A popup editor committed a new value.
 */
public class JCPopupEvent extends EventObject {
    protected Object newValue;

    public JCPopupEvent(Object source, Object newValue) {
        super(source);
        this.newValue = newValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}

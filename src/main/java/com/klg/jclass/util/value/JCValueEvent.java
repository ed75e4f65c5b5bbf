package com.klg.jclass.util.value;

import java.util.EventObject;

/** A value is changing or has changed. While changing, listeners may veto or replace the new value. */
public class JCValueEvent extends EventObject {
    protected Object oldValue;
    protected Object newValue;
    /**
     * Starts true. A listener sets it false during valueChanging to veto the change.
     */
    protected boolean allowChange = true;

    public JCValueEvent(Object source, Object oldValue, Object newValue) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    /**
     * A listener calls this during valueChanging to substitute the value being set.
     */
    public void setNewValue(Object newValue) {
        this.newValue = newValue;
    }

    public boolean getAllowChange() {
        return allowChange;
    }

    public void setAllowChange(boolean allowChange) {
        this.allowChange = allowChange;
    }
}

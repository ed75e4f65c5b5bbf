package com.klg.jclass.cell.validate;

import java.util.EventObject;

/** Asks validate listeners about a value an editor is about to keep; they may refuse it or change it. */
public class JCValidateEvent extends EventObject {
    protected Object value;
    /**
     * Values start valid and beeping, so a listener must call setValid(false) to refuse.
     */
    protected boolean valid = true;
    protected boolean beep = true;

    public JCValidateEvent(Object source, Object value) {
        super(source);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * A new value here becomes what the editor keeps on stop.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** Whether the editor beeps when the value is refused. */
    public boolean getBeep() {
        return beep;
    }

    public void setBeep(boolean beep) {
        this.beep = beep;
    }
}

package com.klg.jclass.cell.validate;

import java.util.EventListener;

/** Checks the values of an editor. */
public interface JCValidateListener extends EventListener {
    /** Before the value is checked; a listener may change or refuse it. */
    void valueChangedBegin(JCValidateEvent e);
    /** The value was accepted. */
    void valueChangedEnd(JCValidateEvent e);
    /** The value was refused. */
    void stateIsInvalid(JCValidateEvent e);
}

package com.klg.jclass.higrid;

import java.util.EventListener;

/** Checks the values edited in a grid. */
public interface HiGridValidateListener extends EventListener {
    /**
     * The methods follow the VALUE_CHANGED_BEGIN, VALUE_CHANGED_END and STATE_IS_INVALID codes.
     */
    void valueChangedBegin(HiGridValidateEvent e);
    void valueChangedEnd(HiGridValidateEvent e);
    void stateIsInvalid(HiGridValidateEvent e);
}

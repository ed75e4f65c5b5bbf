package com.klg.jclass.util.value;

import java.util.EventListener;

/** Told before and after a value changes. */
public interface JCValueListener extends EventListener {
    /**
     * Called before the change, while the event can still be altered.
     */
    void valueChanging(JCValueEvent e);
    void valueChanged(JCValueEvent e);
}

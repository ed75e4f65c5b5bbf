package com.klg.jclass.util.progress;

import java.util.EventObject;

/**
 * The user cancelled an operation whose progress is shown.
 */
public class JCProgressCancelledEvent extends EventObject {
    /**
     * EventObject rejects a null source with an IllegalArgumentException.
     */
    public JCProgressCancelledEvent(Object source) {
        super(source);
    }
}

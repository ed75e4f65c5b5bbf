package com.klg.jclass.higrid;

import java.util.EventListener;

/** Reports the errors of a grid. */
public interface HiGridErrorListener extends EventListener {
    /**
     * Called once per error; the cause is read through e.getException().
     */
    void processError(HiGridErrorEvent e);
}

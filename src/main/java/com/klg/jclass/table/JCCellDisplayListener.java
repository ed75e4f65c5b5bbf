package com.klg.jclass.table;

import java.util.EventListener;

/** Lets a listener format the data of a cell before it is shown. */
public interface JCCellDisplayListener extends EventListener {
    /**
     * The only method, so a lambda can serve as the listener.
     */
    void cellDisplay(JCCellDisplayEvent e);
}

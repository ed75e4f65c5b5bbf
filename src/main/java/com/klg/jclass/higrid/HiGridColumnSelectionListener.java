package com.klg.jclass.higrid;

import java.util.EventListener;

/** Told when a column of a grid is selected (e.g. by a click on its header). */
public interface HiGridColumnSelectionListener extends EventListener {
    /**
     * Called once for each column selection; there is no before event to cancel.
     */
    void selectColumn(HiGridColumnSelectionEvent e);
}

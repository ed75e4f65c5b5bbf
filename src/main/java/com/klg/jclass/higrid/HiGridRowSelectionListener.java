package com.klg.jclass.higrid;

import java.util.EventListener;

/** Told before and after rows of a grid are selected. */
public interface HiGridRowSelectionListener extends EventListener {
    /**
     * beforeSelectRow gets a cancelable event; afterSelectRow does not.
     */
    void beforeSelectRow(HiGridRowSelectionEvent e);
    void afterSelectRow(HiGridRowSelectionEvent e);
}

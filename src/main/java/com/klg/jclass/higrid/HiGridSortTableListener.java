package com.klg.jclass.higrid;

import java.util.EventListener;

/** Told before and after a table of a grid is sorted. */
public interface HiGridSortTableListener extends EventListener {
    /**
     * Only beforeSortTable gets a cancelable event.
     */
    void beforeSortTable(HiGridSortTableEvent e);
    void afterSortTable(HiGridSortTableEvent e);
}

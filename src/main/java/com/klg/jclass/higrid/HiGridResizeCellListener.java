package com.klg.jclass.higrid;

import java.util.EventListener;

/** Told before and after rows and columns of a grid are resized. */
public interface HiGridResizeCellListener extends EventListener {
    /**
     * Only the two before methods get cancelable events.
     */
    void beforeResizeRow(HiGridResizeCellEvent e);
    void beforeResizeColumn(HiGridResizeCellEvent e);
    void afterResizeRow(HiGridResizeCellEvent e);
    void afterResizeColumn(HiGridResizeCellEvent e);
}

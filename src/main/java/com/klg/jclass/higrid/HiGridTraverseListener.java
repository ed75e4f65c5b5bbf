package com.klg.jclass.higrid;

import java.util.EventListener;

/** Told when the current cell of a grid moved. */
public interface HiGridTraverseListener extends EventListener {
    /**
     * Called after the move, with both the old and the new cell.
     */
    void afterTraverse(HiGridTraverseEvent e);
}

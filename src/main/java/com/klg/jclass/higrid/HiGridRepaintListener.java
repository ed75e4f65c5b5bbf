package com.klg.jclass.higrid;

import java.util.EventListener;

/** Told before a row of a grid is painted. */
public interface HiGridRepaintListener extends EventListener {
    /**
     * Called before each row repaint, with the row and the area to paint.
     */
    void beforeRepaintRow(HiGridRepaintEvent e);
}

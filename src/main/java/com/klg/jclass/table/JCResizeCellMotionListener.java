package com.klg.jclass.table;

import java.util.EventListener;

/** Receives the resize events of rows and columns while the user drags. */
public interface JCResizeCellMotionListener extends EventListener {
    /**
     * RESIZE_DRAG events allow new sizes and cancelling during the drag.
     */
    void resizeCellDragged(JCResizeCellEvent e);
}

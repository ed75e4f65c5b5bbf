/*
 * Turns mouse-wheel events into scroll-bar moves on the table: Shift picks the horizontal bar,
 * otherwise the vertical one; block-scroll events move one block increment, others move a multiple
 * of the unit increment, each clamped to the bar's minimum and maximum.
 */
package com.klg.jclass.table;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.Serializable;
import javax.swing.JScrollBar;

/** Scrolls a table with the mouse wheel: by units, or by blocks for block scrolling. */
public class TableMouseWheelListener implements MouseWheelListener, Serializable {
    protected JCTable table;

    public TableMouseWheelListener(JCTable table) {
        this.table = table;
    }

    public JCTable getTable() {
        return table;
    }

    public void setTable(JCTable table) {
        this.table = table;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        // Only the sign of the rotation counts; a rotation of 0 is treated as -1.
        int direction = e.getWheelRotation() > 0 ? 1 : -1;
        JScrollBar sb = e.isShiftDown() ? table.getHorizSB() : table.getVertSB();
        if (e.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
            scrollByBlock(sb, direction);
        } else {
            // The sign comes from direction, so only the magnitude of the units is passed.
            scrollByUnits(sb, direction, Math.abs(e.getUnitsToScroll()));
        }
    }

    protected void scrollByBlock(JScrollBar scrollBar, int direction) {
        int v = scrollBar.getValue() + direction * scrollBar.getBlockIncrement(direction);
        scrollBar.setValue(Math.max(scrollBar.getMinimum(), Math.min(v, scrollBar.getMaximum())));
    }

    protected void scrollByUnits(JScrollBar scrollBar, int direction, int units) {
        // For example, value 50, direction 1, 3 units and unit increment 10 give 80.
        int v = scrollBar.getValue() + direction * units * scrollBar.getUnitIncrement(direction);
        scrollBar.setValue(Math.max(scrollBar.getMinimum(), Math.min(v, scrollBar.getMaximum())));
    }
}

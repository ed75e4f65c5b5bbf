/*
 * A PopupTable that, on every resize, fits the last visible column the same way
 * ExtendedListTable.setBounds does: summing the corner and header widths, reserving scrollbar
 * width when the bar shows or the rows would overflow, and adding the difference to that column.
 * It is not synchronized. A Rectangle overload routes into the same fitting.
 */
package com.taldatec.common.table;

import java.awt.Rectangle;
import java.util.ConcurrentModificationException;

public class ExtendedTable
    extends PopupTable
{
    public ExtendedTable()
    {
        // empty
    }

    public void setBounds(Rectangle r)
    {
        // Both setBounds forms lead here, so the column fitting runs however the bounds are set.
        setBounds(r.x, r.y, r.width, r.height);
    }

    public void setBounds(int x, int y, int width, int height)
    {
        boolean repaintEnabled = isRepaintEnabled();
        try {
            if (repaintEnabled) {
                setRepaintEnabled(false);
            }
            super.setBounds(x, y, width, height);
            int cols = getNumColumns();
            // With no columns, fitting is skipped, but the finally block still restores repaint.
            if (cols > 0) {
                // The corner cell supplies the starting width and height, and each column header's
                // width is added below.
                int w = (int) getCellBounds( -1, -1).getWidth();
                int lastcol = -1;
                int h = (int) getCellBounds( -1, -1).getHeight();
                for (int i = 0; i < getNumColumns(); i++) {
                    Rectangle r = getCellBounds( -1, i);
                    w += (int) r.getWidth();
                    if (!isColumnHidden(i)) {
                        lastcol = i;
                    }
                }
                // get height of temp viewport for height computation
                boolean verSBVisible = super.getVertSBDisplay() == 1;

                // When the scrollbar is not forced on (display value 1), rows are added until
                // their heights pass the new height, which means the bar will appear.
                if (!verSBVisible) {
                    for (int i = 0; i < getNumRows(); i++) {
                        Rectangle r = getCellBounds(i, 0);
                        h += (int) r.getHeight();
                        if (h > height) {
                            verSBVisible = true;
                            break;
                        }
                    }
                }

                // get padding
                int pad = width - w;
                // scrollbar space
                int delta = 0;
                if (verSBVisible) {
                    // A zero width means the scrollbar is not laid out yet, so its preferred width
                    // stands in.
                    if (super.getVertSB().getWidth() == 0) {
                        delta = (int) super.getVertSB().getPreferredSize().
                            getWidth();
                    }
                    else {
                        delta = super.getVertSB().getWidth();
                    }
                    pad -= delta;
                }
                // For example, width 400 and w 410 with no scrollbar give pad -10. The last column
                // shrinks by 10 only if its width is VARIABLE or VARIABLE_ESTIMATE, while a
                // positive pad always widens it.
                if ( (pad > 0) || (pad != 0) && (getPixelWidth(lastcol) == VARIABLE ||
                    getPixelWidth(lastcol) == VARIABLE_ESTIMATE)) {
                    // make sure column is set to fixed width
                    setCharWidth(lastcol, NOVALUE);
                    // The width applied is the header cell's current width plus pad.
                    setPixelWidth(lastcol,
                                  (int) getCellBounds( -1, lastcol).getWidth() + pad);
                }
            }
        }
        catch (ConcurrentModificationException cme) {
            // ignore concurrent changes while resizing
        }
        finally {
            // Repaint is restored on every path.
            if (repaintEnabled) {
                setRepaintEnabled(true);
            }
        }
    }
}

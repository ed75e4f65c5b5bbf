/*
 * A PopupListTable whose synchronized setBounds resizes the last visible column so the columns
 * fill the new width. It leaves room for the vertical scrollbar when that bar is set to show, or
 * when the row heights would overflow the height.
 */
package com.taldatec.common.table;

import java.awt.Rectangle;
import java.util.ConcurrentModificationException;

public class ExtendedListTable
    extends PopupListTable
{
    public synchronized void setBounds(int x, int y, int width, int height)
    {
        boolean repaintEnabled = isRepaintEnabled();
        try {
            if (repaintEnabled) {
                setRepaintEnabled(false);
            }
            super.setBounds(x, y, width, height);
            int cols = getNumColumns();
            if (cols == 0) {
                return;
            }
            // The corner cell (-1,-1) seeds w with its width and h with its height. Every column
            // header's width, hidden or not, is then added to w.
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
                // A scrollbar that has not been laid out yet reports width 0, so its preferred
                // width is used instead.
                if (super.getVertSB().getWidth() == 0) {
                    delta = (int) super.getVertSB().getPreferredSize().getWidth();
                }
                else {
                    delta = super.getVertSB().getWidth();
                }
                pad -= delta;
            }
            // if pad is negative, ignore it
            if ( (pad > 0) || (pad != 0) && (getPixelWidth(lastcol) == VARIABLE ||
                getPixelWidth(lastcol) == VARIABLE_ESTIMATE)) {
                // make sure column is set to fixed width
                setCharWidth(lastcol, NOVALUE);
                // The new width is the header cell's current width plus pad.
                setPixelWidth(lastcol, (int) getCellBounds( -1, lastcol).getWidth() + pad);
            }
        }
        catch (ConcurrentModificationException cme) {
            // ignore concurrent changes while resizing
        }
        finally {
            if (repaintEnabled) {
                setRepaintEnabled(true);
            }
        }
    }
}

/*
 * Keeps the columns filling the table's width and adds mouse wheel handling. Each time the bounds
 * change, the last non-hidden column is widened, or narrowed if its width is variable, by whatever
 * space remains after the row header, all columns and any vertical scrollbar. The constructor
 * builds the wheel listener by reflection, passing the table in. Repainting is turned off while
 * measuring and restored afterwards if it was on before.
 */
package com.taldatec.common.table;

import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ConcurrentModificationException;

/**
 * This table automatically resizes the rightmost column to the
 * the available horizontal space.
 *
 */
public class FlexListTable extends PopupListTable {

    public FlexListTable() {
        // instantiate and attach wheel listener using reflection
        try {
            ClassLoader cl = getClass().getClassLoader();
            Class<?> MouseWheelListener = cl.loadClass("java.awt.event.MouseWheelListener");
            Class<?> c = cl.loadClass("com.taldatec.common.table.TableMouseWheelListener");
            // Uses the first declared constructor, giving it the table as its only argument.
            Constructor<?> constructor = c.getDeclaredConstructors()[0];
            Object[] oargs = new Object[1];
            oargs[0] = this;
            Object tableMouseWheelListener = constructor.newInstance(oargs);
            Class<?>[] params = new Class[1];
            params[0] = MouseWheelListener;
            Method addMouseWheelListener = this.getClass().getMethod
                    ("addMouseWheelListener", params);
            // Reuses the argument array to pass the listener to addMouseWheelListener.
            oargs[0] = tableMouseWheelListener;
            addMouseWheelListener.invoke(this, oargs);
        } catch (ClassNotFoundException ex) {
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        boolean repaintEnabled = isRepaintEnabled();
        try {
            if (repaintEnabled) {
                setRepaintEnabled(false);
            }
            super.setBounds(x, y, width, height);
            int cols = getNumColumns();
            // With no columns there is nothing to resize, so repainting is restored before the
            // early return.
            if (cols == 0) {
                if (repaintEnabled) {
                    setRepaintEnabled(true);
                }
                return;
            }
            // Cell (-1,-1) gives the starting width and height; the loop adds every column's
            // header width, hidden or not.
            int w = (int) getCellBounds(-1, -1).getWidth();
            int lastcol = -1;
            int h = (int) getCellBounds(-1, -1).getHeight();
            for (int i = 0; i < getNumColumns(); i++) {
                Rectangle r = getCellBounds(-1, i);
                w += r.getWidth();
                if (!isColumnHidden(i)) {
                    lastcol = i;
                }
            }
            boolean verSBVisible =
                    (super.getVertSBDisplay() == 1);
            // The row heights are added to the header height, stopping as soon as the total
            // exceeds the new height, since a vertical scrollbar will then be needed.
            if (!verSBVisible) {
                for (int i = 0; i < getNumRows(); i++) {
                    Rectangle r = getCellBounds(i, 0);
                    h += r.getHeight();
                    if (h > height) {
                        verSBVisible = true;
                        break;
                    }
                }
            }
            int pad = width - w;
            int delta = 0;
            if (verSBVisible) {
                // A scrollbar that has not been laid out yet has width 0, so its preferred width
                // is used.
                if (super.getVertSB().getWidth() == 0) {
                    delta = (int) super.getVertSB().getPreferredSize().getWidth();
                } else {
                    delta = super.getVertSB().getWidth();
                }
                pad -= delta;
            }
            // Example: a width of 500, columns totalling 420 and a 16-pixel scrollbar give a pad
            // of 64, so a last column of 100 becomes 164.
            if (pad > 0 ||
                    (pad != 0 && (getPixelWidth(lastcol) == VARIABLE ||
                            getPixelWidth(lastcol) == VARIABLE_ESTIMATE))) {
                setCharWidth(lastcol, NOVALUE);
                setPixelWidth(lastcol, (int) getCellBounds(-1, lastcol).getWidth() + pad);
            }
        } catch (ConcurrentModificationException ex) {
        }
        if (repaintEnabled) {
            setRepaintEnabled(true);
        }
    }


}

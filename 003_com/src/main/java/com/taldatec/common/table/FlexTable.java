/*
 * Extends JCTable with two behaviours. On construction it registers a TableMouseWheelListener,
 * found by reflection, in place of any inherited wheel listener. On each setBounds it splits the
 * new width evenly across the visible columns and gives the leftover pixels to the last visible
 * column.
 */
package com.taldatec.common.table;

import com.klg.jclass.table.JCTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ConcurrentModificationException;

public class FlexTable
    extends JCTable {

    public FlexTable()
    {
        super();
        // register the mouse wheel listener via reflection, if available
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            // The wheel interface is loaded by name, so a runtime without it ends in the silent
            // ClassNotFoundException branch instead of failing to load this class.
            Class MouseWheelListener = cl.loadClass("java.awt.event.MouseWheelListener");
            cl = getClass().getClassLoader();
            final Class tableMouseWheelListenerClass = cl.loadClass("com.taldatec.common.table.TableMouseWheelListener");
            // The first declared constructor is called with this table as its only argument. If
            // its signature is different, newInstance throws and the stack trace is printed.
            Constructor constructor = tableMouseWheelListenerClass.getDeclaredConstructors()[0];
            Object[] oargs = new Object[1];
            oargs[0] =  this;
            Object tableMouseWheelListener = constructor.newInstance(oargs);
            Class[] params = new Class[1];
            params[0] = MouseWheelListener;
            Method addMouseWheelListener = this.getClass().getMethod("addMouseWheelListener", params);
            // The same one-element array is reused as the argument for invoking
            // addMouseWheelListener.
            oargs[0] = tableMouseWheelListener;
            // the inherited wheel listener is replaced, else each wheel step scrolls twice
            if (mouseWheelListener != null)
                removeMouseWheelListener((java.awt.event.MouseWheelListener) mouseWheelListener);
            addMouseWheelListener.invoke(this, oargs);
        }
        catch (ClassNotFoundException cnfe) {
            // mouse wheel support not available
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable t) {
            // mouse wheel support not available
        }
    }

    public void setBounds(int x, int y, int width, int height)
    {
        // Repaint is switched off while the column widths change one by one. The finally block
        // turns it back on only if it was on before, and it runs even on the early returns.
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
            int lastcol = -1;
            for (int i = 0; i < getNumColumns(); i++) {
                if (isColumnHidden(i)) {
                    cols--;
                } else {
                    lastcol = i;
                }
            }
            if (cols == 0) {
                return;
            }
            // For example, width 305 with 3 of 4 columns visible gives col_width 101. Then pad =
            // 305 - 303 - getPixelWidth(-1). If that last term is 0, pad is 2 and the last visible
            // column gets 103.
            int col_width = width / cols;
            for (int i = 0; i < getNumColumns(); i++) {
                if (!isColumnHidden(i)) {
                    setPixelWidth(i, col_width);
                }
            }
            int pad = width - col_width * cols - getPixelWidth(-1);
            // if pad is negative, ignore it
            if (pad > 0) {
                setPixelWidth(lastcol, col_width + pad);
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

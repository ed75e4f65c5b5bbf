package com.taldatec.common.table;

import com.klg.jclass.table.JCTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ConcurrentModificationException;

/**
 * This class can be used instead of JCTable.
 * This class converes several methods like<br>
 * <ul>
 * <li>setBounds(int, int, int, int)</li>
 * </ul>
 *
 */
public class FlexTable
    extends JCTable {


  public FlexTable() {
    super();
    try {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      // Loaded by name so that a missing mouse wheel listener class ends up in the
      // ClassNotFoundException branch, leaving the table without wheel support.
      Class MouseWheelListener = cl.loadClass("java.awt.event.MouseWheelListener");
      cl = getClass().getClassLoader();
      Class c = cl.loadClass("com.taldatec.common.table.TableMouseWheelListener");
      Constructor constructor = c.getDeclaredConstructors()[0];
      Object[] oargs = new Object[1];
      oargs[0] = this;
      Object tableMouseWheelListener = constructor.newInstance(oargs);
      // find the method to register the mouse wheel listener
      Method addMouseWheelListener;
      Class[] params=new Class[1];
      params[0]=MouseWheelListener;
      addMouseWheelListener = getClass().getMethod("addMouseWheelListener", params);
      oargs[0]=tableMouseWheelListener;
      // the inherited wheel listener is replaced, else each wheel step scrolls twice
      if (mouseWheelListener != null) {
        removeMouseWheelListener((java.awt.event.MouseWheelListener) mouseWheelListener);
      }
      addMouseWheelListener.invoke(this, oargs);
    }
    catch (ClassNotFoundException cnfe) {

    }
    catch (Exception e) {
      e.printStackTrace();
    }
    catch (Throwable t) {
    }
  }

  /**
   * Spreads the width evenly over the visible columns, e.g. 100 pixels over 3 columns gives 33
   * each.
   */
  public void setBounds(int x, int y, int width, int height) {
    boolean repaintEnabled = isRepaintEnabled();
    try {
      if (repaintEnabled) {
        setRepaintEnabled(false);
      }
      super.setBounds(x, y, width, height);
      int cols = getNumColumns();
      // With no columns, or every column hidden, nothing is resized, which also avoids dividing by
      // zero.
      if (cols == 0) {
        return;
      }
      int i, lastcol = -1;
      for (i=0; i < getNumColumns(); i++) {
        if (isColumnHidden(i)) {
          cols--;
        }
        else {
          lastcol=i;
        }
      }
      if (cols == 0) {
        return;
      }
      int col_width = width / cols;
      // size all visible cols
      for (i=0; i < getNumColumns(); i++) {
        if (!isColumnHidden(i)) {
          setPixelWidth(i, col_width);
        }
      }
      // calculate remaining width for the last col
      int pad = width - col_width * cols - getPixelWidth( -1);
      // set last col
      if (pad > 0) {
        setPixelWidth(lastcol, col_width + pad);
      }
    }
    catch (ConcurrentModificationException ccmex) {
    }
    finally {
      // Repaint is restored only if it was on at entry, including after an early return.
      if (repaintEnabled) {
        setRepaintEnabled(true);
      }
    }

  }


}

/*
 * Extends the table with a right-click popup menu, Ctrl+A select-all, a display-value lookup and
 * storage of column pixel widths in a UserConfigFile. The constructor empties the popup and
 * attaches mouse wheel support through reflection, so the class still loads where the wheel
 * listener type is absent. processMouseEvent records the cell under the click, which
 * getPopupCellPosition returns to menu handlers. Widths are kept per column under the key
 * tableName followed by the column index. saveColumnWidths writes or clears those keys, and the
 * restore and reset methods read or delete the same keys.
 */
package com.taldatec.common.table;

import com.taldatec.util.UserConfigFile;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TablePopupMenu;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * This class brings some nice popup menu support for tables
 * and it allows to save and restore user column widths.
 */
public class PopupTable
    extends JCTable
{
    // Instance Variables
    TablePopupMenu popup = createPopupMenu();
    /**
     * Cell under the most recent popup click; it stays null until a popup has been shown.
     */
    private JCCellPosition popupCellPosition;

    public PopupTable()
    {
        popup.removeAll();

        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();

            // Loading the wheel listener interface by name throws ClassNotFoundException when the
            // runtime lacks it, and the first catch then skips wheel support silently.
            Class MouseWheelListener = cl.loadClass("java.awt.event.MouseWheelListener");

            cl = this.getClass().getClassLoader();
            // The listener class is looked up by an unqualified name through this class's own
            // loader. Its first declared constructor is then called with this table as the only
            // argument.
            Class c = cl.loadClass("TableMouseWheelListener");


            Constructor constructor = c.getDeclaredConstructors()[0];

            Object[] oargs = new Object[1];
            oargs[0] = this;

            Object tableMouseWheelListener = constructor.newInstance(oargs);

            Class[] params = new Class[1];
            params[0] = MouseWheelListener;
            Method addMouseWheelListener = this.getClass().getMethod("addMouseWheelListener", params);

            // The argument array is reused: the table in slot 0 is replaced by the new listener
            // before addMouseWheelListener is invoked.
            oargs[0] = tableMouseWheelListener;

            addMouseWheelListener.invoke(this, oargs);


        }
        catch (ClassNotFoundException cnfe) {
            // ignore: mouse wheel support not available
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Override this method to disallow popup depending on the position of the
     * mouse click in the table.
     * @param x the x coordinate of the mouse click
     * @param y the y coordinate of the mouse click
     * @return true if popup is allowed
     */
    protected boolean isPopupAllowed(int x, int y) { return true; }

    @Override
    public void processMouseEvent(MouseEvent event)
    {
        // The modifiers must equal META_MASK exactly, so a click with any extra modifier key held
        // falls through to the superclass.
        if (event.getModifiers() == Event.META_MASK &&
            isPopupMenuEnabled() == true) {

            if (isPopupAllowed(event.getX(), event.getY()) == true) {
                popup.show(this, event.getX(), event.getY());
                // The cell is recorded after the menu is shown, from the same click coordinates.
                popupCellPosition = XYToCell(event.getX(), event.getY());
            }
        }
        else {
            super.processMouseEvent(event);
        }
    }

    @Override
    public void processKeyEvent(KeyEvent keyEvent)
    {
        // Ctrl+A selects everything only when the selection policy is neither 0 nor 1; otherwise
        // the key goes to the default handling.
        if (keyEvent.isControlDown() == true &&
            keyEvent.getKeyCode() == KeyEvent.VK_A &&
            getSelectionPolicy() != 1 &&
            getSelectionPolicy() != 0) {
            selectAll();
        }
        else {
            super.processKeyEvent(keyEvent);
        }
    }

    public TablePopupMenu getPopupMenu() { return popup; }

    public JCCellPosition getPopupCellPosition() { return popupCellPosition; }

  public Object getDisplayValue(int row, int column) {
     // The event is built from the raw data item and fired so that listeners can set display data.
     // If none is set, the raw cell data is returned.
     JCCellDisplayEvent e =
           new JCCellDisplayEvent(this, row, column,
                                  getDataView().
                                  getTableDataItem(row,
                                                   column));
     super.fireJCCellDisplayEvent(e);
     if (e.getDisplayData() == null)
         return e.getCellData();
     else
         return e.getDisplayData();
  }

    public void saveColumnWidths(UserConfigFile config, String tableName)
    {
     boolean anyUserPixelWidth = false;
        // The scan stops at the first width other than 33001 or 33002. If every column has one of
        // those two values, the stored keys are removed instead of saved. For example, tableName
        // "orders" with three columns writes the keys orders0, orders1 and orders2.
        for (int i = 0; !anyUserPixelWidth && (i < getNumColumns()); i++) {
            switch (getPixelWidth(i)) {
                case 33001:
                case 33002:
                    break;
                default:
                    anyUserPixelWidth = true;
                    break;
            }
        }
        if (anyUserPixelWidth) {
            for (int i = 0; (i < getNumColumns()); i++) {
                config.putInteger(tableName + i, getPixelWidth(i));
            }
        } else {
            /* the user did not adjust any column width - reset all */
            for (int i = 0; (i < getNumColumns()); i++) {
                config.remove(tableName + i);
            }
        }
    }
    public void restoreColumnWidths(UserConfigFile config, String tableName)
    {
        for (int i = 0; (i < getNumColumns()); i++) {
            // A column with no stored key falls back to getCharWidth(i), which is passed to
            // setPixelWidth.
            setPixelWidth(i, config.getInteger(tableName + i, getCharWidth(i)));
        }
    }

    public void restoreColumnWidths(UserConfigFile config, String tableName,
                                    int defaultValue)
    {
        for (int i = 0; (i < getNumColumns()); i++) {
            setPixelWidth(i, config.getInteger(tableName + i, defaultValue));
        }
    }
      public void resetColumnWidths(UserConfigFile config, String tableName)
      {
          for (int i = 0; (i < getNumColumns()); i++) {
              config.remove(tableName + i);
              // Each column is set to 33002, which saveColumnWidths skips when it looks for
              // adjusted widths, so a save right after a reset clears the keys again.
              setPixelWidth(i, 33002);
          }

      }

}

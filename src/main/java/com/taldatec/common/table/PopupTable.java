package com.taldatec.common.table;

import com.taldatec.util.UserConfigFile;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TablePopupMenu;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelListener;
import java.util.Collection;
import java.util.Iterator;

/**
 * This table adds a pop-up menu which can be accessed via the right-mouse button
 */
public class PopupTable extends JCTable {  public static final char NEW_LINE_DELIM = '\n';
  public static final char TAB_DELIM = '\t';
  public static final String EMPTY_STRING = "";
  public static final String NEWLINE = "\n";
  public static final String NULL = "null";
  public static final String TAB = "\t";
  TablePopupMenu popup;
  private JCCellPosition popupPosition;
  private int upper_row_bound;
  private int upper_col_bound;

  public PopupTable()
  {
    super();
    // Row -997 addresses the header row; 33002 lets the table size it instead of using a fixed
    // pixel height.
    setPixelHeight(ALLCELLS, VARIABLE_ESTIMATE);
    setVariableEstimateCount(10);
    // The default popup is emptied so callers begin with a blank menu and fill it through
    // getPopupMenu().
    popup = createPopupMenu();
    popup.removeAll();
    // The inherited wheel listener is swapped for the local one; leaving both would scroll twice
    // per wheel step.
    if (mouseWheelListener != null)
      removeMouseWheelListener((MouseWheelListener) mouseWheelListener);
    addMouseWheelListener(new TableMouseWheelListener(this)); 
  }

  /**
   * Overridden only to widen access so classes in this package can trigger a recalculation.
   */
  protected void setRecalcRequired(final boolean b) {
    super.setRecalcRequired(b);
  }
  
  protected boolean isPopupAllowed(int x, int y)
  {
    return true;
  }

  /**
   * The method is overridden to process only the BUTTON3-MASK event in order to show the popup
   * menu.
   *
   * @param event A mouse event.
   */
  public void processMouseEvent(MouseEvent event)
  {
    // Only an exact right-button-down state opens the popup; a right click with modifier keys is
    // handled by the superclass.
    if ((event.getModifiersEx() == InputEvent.BUTTON3_DOWN_MASK)&&
        (isPopupMenuEnabled()) )
    {
      if (isPopupAllowed(event.getX(), event.getY()))
      {
        popup.show(this, event.getX(), event.getY());
        // The cell under the pointer is stored for getPopupCellPosition(); it stays null until the
        // popup has been shown once.
        popupPosition = XYToCell(event.getX(), event.getY());
      }
    }
    else
      super.processMouseEvent(event);
  }

  /**
   * Overrides the key listener just to provide select all keys.
   * @param keyEvent a key event
   */
  public void processKeyEvent(final KeyEvent keyEvent)
  {
    // Ctrl+A selects all only when the selection policy is neither 0 nor 1; otherwise the key goes
    // to the superclass.
    if (keyEvent.isControlDown() && (keyEvent.getKeyCode() == KeyEvent.VK_A) &&
        (getSelectionPolicy() != SELECT_SINGLE) &&
        (getSelectionPolicy() != SELECT_NONE))
    {
      selectAll();
    }
    else
    {
      super.processKeyEvent(keyEvent);
    }
  }

  /** Returns the popup menu used by this JCTable. */
  public TablePopupMenu getPopupMenu() {
    return popup;
  }

  /** Returns a JCCellPosition for the current position of the pointer. */
  public JCCellPosition getPopupCellPosition()
  {
    return popupPosition;
  }

  /**
   * Returns what display listeners would show for the cell, falling back to the raw cell data when
   * no listener sets display data.
   */
  public Object getDisplayValue(final int row, final int column)
  {
    JCCellDisplayEvent e =
      new JCCellDisplayEvent(this, row, column,
             getDataView().getTableDataItem(row, column));
    // Listeners registered for cell display may set the display data on this event during the
    // fire.
    super.fireJCCellDisplayEvent(e);
    if (e.getDisplayData() == null)
      return e.getCellData();
    else return e.getDisplayData();
  }

  /**
   * Saves the column widths in the given UserConfigFile using the given prefix and the column
   * index as keys. Only saved if there is a pixel fixed width.
   * @param config a user configuration file
   * @param tableName a prefix for the column index which serves as key in the config file
   */
  public void saveColumnWidths(final UserConfigFile config, final String tableName)
  {
    boolean anyUserPixelWidth = false;
    // The loop stops at the first column whose width is not one of the two automatic values,
    // meaning the user set it.
    for (int i=0; !anyUserPixelWidth && (i<getNumColumns()); i++)
    {
      switch (getPixelWidth(i))
      {
        case VARIABLE :
        case VARIABLE_ESTIMATE : break;
        default: anyUserPixelWidth = true;
      }
    }
    // All columns are saved together when any one is user-sized; otherwise old keys are cleared.
    if (anyUserPixelWidth)
    {
      for (int i=0; i<getNumColumns(); i++)
      {
        // Keys are the prefix plus the column index, e.g. prefix "tbl" and column 0 give the key
        // "tbl0".
        config.putInteger(tableName+i, getPixelWidth(i));
      }
    }
    else
    {
      for (int i=0; i<getNumColumns(); i++)
      {
        config.remove(tableName+i);
      }
    }
  }

  /**
   * Restores the column widths from the given UserConfigFile and using the given prefix and
   * the column index as keys.
   * @param config a user configuration file
   * @param tableName a prefix for the column index which serves as key in the config file
   */
  public void restoreColumnWidths(final UserConfigFile config, final String tableName)
  {
    for (int i=0; i<getNumColumns(); i++)
    {
      // A missing key falls back to the column's current pixel width.
      setPixelWidth(i, config.getInteger(tableName+i, getPixelWidth(i)));
    }
  }

  /**
   * Restores the column widths from the given UserConfigFile and using the given prefix and
   * the column index as keys.
   * @param config a user configuration file
   * @param tableName a prefix for the column index which serves as key in the config file
   * @param defaultValue the default pixel width if not set in configuration
   */
  public void restoreColumnWidths(final UserConfigFile config, final String tableName,
                                  int defaultValue)
  {
    for (int i=0; i<getNumColumns(); i++)
    {
      setPixelWidth(i, config.getInteger(tableName+i, defaultValue));
    }
  }

  /**
   * Resets the column widths and removes them from the configuration.
   * @param config a user configuration file
   * @param tableName a prefix for the column index which serves as key in the config file
   */
  public void resetColumnWidths(UserConfigFile config, final String tableName)
  {
    for (int i=0; i<getNumColumns(); i++)
    {
      config.remove(tableName+i);
      // 33002 restores automatic sizing, the value saveColumnWidths treats as not user-set.
      setPixelWidth(i, VARIABLE_ESTIMATE);
     }
  }

  /**
   * Writes the selection to the system clipboard, separating columns with tabs and rows with
   * newlines.
   */
  public void copySelectionToClipBoard() 
  {
    JCCellRange range  = null;
    String copy_value  = null;
    StringBuilder buffer = new StringBuilder();
    
    try 
      {
        Collection selection = getSelectedCells();
        Iterator selection_iterator = selection.iterator();
        
        while(selection_iterator.hasNext()) 
          {
            range = (JCCellRange)selection_iterator.next();
            // Normalises the range and sets the bounds that the copy loops read, so it must run
            // before them.
            setRangeAfterCopy(range); 
         
            for (int row = range.start_row; row <= upper_row_bound; row++) 
              {
                for (int column = range.start_column; column <= upper_col_bound; column++)
                  {
                    Object cell = getDataView().getObject(row, column);
                    copy_value = (cell == null) ? null : cell.toString();

                    if (copy_value == null) 
                      copy_value = EMPTY_STRING;
                    else
                      {
                        // Tabs and newlines in cell text become spaces so they cannot split
                        // columns or rows.
                        copy_value = copy_value.replace(TAB_DELIM, ' ');
                        copy_value = copy_value.replace(NEW_LINE_DELIM, ' ');
                      }
                    
                    // A cell whose text is exactly "null" is left out together with its separator.
                    if (!NULL.equals(copy_value))
                      {
                        buffer.append(copy_value);
                        
                        if (column < upper_col_bound)
                          buffer.append(TAB);
                          
                        if (column == upper_col_bound)
                          buffer.append(NEWLINE);
                      }
                  }
              }
          }
        
        // place string in clipboard
        StringSelection string_selection = new StringSelection(buffer.toString());
        Clipboard clip_board = Toolkit.getDefaultToolkit().getSystemClipboard();
        clip_board.setContents(string_selection, string_selection);
      }
    catch (NullPointerException e) {
      // copy failed
      Toolkit.getDefaultToolkit().beep();
    }
  }

  private void setRangeAfterCopy(JCCellRange range)
  {
    // -1 marks a full row or column selection, so the range is started at index 0.
    if (range.start_row == -1)
      range.start_row = 0;
    if (range.start_column == -1)
      range.start_column = 0;
    // A range dragged backward is swapped so both loops count upward.
    if (range.start_row > range.end_row)
      {
        int temp_row = range.start_row;
        range.start_row = range.end_row;
        range.end_row = temp_row;
      }
    if (range.start_column > range.end_column)
      {
        int temp_col = range.start_column;
        range.start_column = range.end_column;
        range.end_column = temp_col;
      }
    upper_row_bound = range.end_row;
    upper_col_bound = range.end_column;
    
    // Clamping happens when the bound is not a valid index, i.e. equal to or larger than the count.
    if (upper_row_bound >= getNumRows())
      upper_row_bound = getNumRows()-1;
      
    if (upper_col_bound >= getNumColumns())
      upper_col_bound = getNumColumns()-1;
  }}

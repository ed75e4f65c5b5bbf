/*
 * Shows two JClass tables side by side and moves rows between them with four buttons: "Add" and
 * "Add All" move rows from left to right, and "Remove" and "Remove All" move them back.
 * setLeftData and setRightData give each side's JCVectorDataSource a blank hidden row 0, so every
 * loop over source rows starts at 1. Both setters must run before any button is used, because the
 * handlers and sorters work on the sources they install. A move copies rows out, deletes them,
 * appends them to the other source and re-sorts both sides; selection events decide which buttons
 * are enabled.
 */
package com.taldatec.common;

import com.taldatec.common.table.FlexListTable;
import com.taldatec.common.table.JTableColumnResizeEmulator;
import com.taldatec.common.table.TableUtils;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ShufflePanel
    extends JPanel
    implements JCSelectListener
{
  /**
   * These are the sources installed by the setters, and each one's row 0 is the blank hidden
   * placeholder. Both stay null until the matching setter runs.
   */
  protected JCVectorDataSource leftData, rightData;
  JPanel jPanelLeft = new JPanel();
  JPanel jPanelRight = new JPanel();
  /**
   * The tooltip shows the toString of the cell under the mouse, read through the data view so it
   * matches the displayed (possibly sorted) row. It returns null when the pointer is outside any
   * cell or the cell is empty, so no tooltip appears.
   */
  JCTable jCTableLeft = new FlexListTable() {

    public String getToolTipText(MouseEvent event)
    {
      // retrieve the column and row of the event
      JCCellPosition cp = XYToCell(event.getX(), event.getY());
      if ((cp.column < 0) || (cp.row < 0)) {
        return null;
      }

      // get the object in that cell, or null if not applicable
      Object data = getDataView().getTableDataItem(cp.row, cp.column);
      if (data == null) {
        return null;
      }

      // set the tooltip to toString output of the object
      return data.toString();
    }
  };
  /**
   * Uses the same tooltip logic as the left table.
   */
  JCTable jCTableRight = new FlexListTable() {

    public String getToolTipText(MouseEvent event)
    {
      // retrieve the column and row of the event
      JCCellPosition cp = XYToCell(event.getX(), event.getY());
      if ((cp.column < 0) || (cp.row < 0)) {
        return null;
      }

      // get the object in that cell, or null if not applicable
      Object data = getDataView().getTableDataItem(cp.row, cp.column);
      if (data == null) {
        return null;
      }

      // set the tooltip to toString output of the object
      return data.toString();
    }
  };
  JPanel jPanelCenter = new JPanel();
  JScrollPane scrollPanelLeft = new JScrollPane();
  JScrollPane scrollPanelRight = new JScrollPane();
  JButton jButtonL2R = new JButton();
  JButton jButtonR2L = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  Border border1;
  Border borderLeft;
  Border borderRight;
  Border border4;
  JButton jButtonAddAll = new JButton();
  JButton jButtonRemoveAll = new JButton();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * A single emulator listens to column resizing on both tables.
   */
  private JTableColumnResizeEmulator columnResizeEmulator = new JTableColumnResizeEmulator(
      3);
  /**
   * These sorters are created by setLeftData and setRightData and stay null until then. Every move
   * handler calls sort on both of them.
   */
  TableSorter leftSorter, rightSorter;

  /**
   * This panel is registered as the select listener of both tables, so afterSelect keeps the
   * buttons in step with the selection. Any exception from initComponents is printed and
   * swallowed, so the panel is still built without its layout.
   */
  public ShufflePanel()
  {
    jCTableLeft.setRowLabelDisplay(false);
    jCTableRight.setRowLabelDisplay(false);
    jCTableLeft.addSelectListener(this);
    jCTableRight.addSelectListener(this);
    jCTableRight.setIgnoreContainerSize(true);
    jCTableLeft.setIgnoreContainerSize(true);
    jCTableRight.setResizeEven(false);
    jCTableLeft.setResizeEven(false);
    jCTableLeft.addResizeCellMotionListener(columnResizeEmulator);
    jCTableRight.addResizeCellMotionListener(columnResizeEmulator);
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // The overridden getToolTipText is only consulted for components registered with the shared
    // ToolTipManager.
    ToolTipManager.sharedInstance().registerComponent(jCTableLeft);
    ToolTipManager.sharedInstance().registerComponent(jCTableRight);
  }

  public ShufflePanel(JCVectorDataSource leftDataSource,
                      JCVectorDataSource rightDataSource)
  {
    // The no-argument constructor runs first so that the tables and buttons exist before the
    // setters use them.
    this();
    setLeftData(leftDataSource);
    setRightData(rightDataSource);
  }

  /**
   * Returns the left rows without the hidden row at index 0 that setLeftData inserted. The panel
   * keeps its source as it is, so each call returns the same rows and the panel stays usable.
   */
  public JCVectorDataSource getLeftData()
  {
    return withoutHiddenRow(leftData);
  }

  /**
   * Copies the rows after the hidden row 0 into a new source with the same columns.
   */
  private static JCVectorDataSource withoutHiddenRow(JCVectorDataSource data)
  {
    JCVectorDataSource rows = new JCVectorDataSource();
    rows.setNumColumns(data.getNumColumns());
    rows.setColumnLabels(data.getColumnLabels());
    // Starting at 1 skips the placeholder, so a source holding only that row gives an empty result
    // with the same columns. Each row keeps its row label and the cell Vector taken from getCells.
    for (int i = 1; i < data.getNumRows(); i++) {
      rows.addRow(Integer.MAX_VALUE, data.getTableRowLabel(i), (Vector) data.getCells().elementAt(i));
    }
    return rows;
  }

  public TableSorter getLeftTableSorter()
  {
    return leftSorter;
  }

  public TableSorter getRightTableSorter()
  {
    return rightSorter;
  }

  /**
   * Inserts a blank row with one empty string per column at index 0 of the given source itself,
   * hides that row, and then installs the source in the left table. For example, a 3-column source
   * with 4 rows ends up with 5 rows, and the first is never shown.
   */
  public void setLeftData(JCVectorDataSource newLeftData)
  {
    leftData = newLeftData;
    Vector v = new Vector();
    for (int i = 0; i < leftData.getNumColumns(); i++) {
      v.add("");
    }
    leftData.addRow(0, null, v);
    jCTableLeft.setDataSource(leftData);
    jCTableLeft.setRowHidden(0, true);
    jCTableLeft.setFrozenRows(0);
    jCTableLeft.clearSelection();
    jCTableLeft.setVisibleRows(10);
    // Shows ten rows and lets the columns size themselves by estimate through setColumnWidths.
    jCTableLeft.setVariableEstimateCount(10);
    setColumnWidths(jCTableLeft);
    // A new sorter is built for each call so that it wraps the table and source just installed.
    leftSorter = new TableSorter(jCTableLeft, leftData);
    updateButtonStates();
  }

  /**
   * Gives every column the VARIABLE_ESTIMATE width instead of a fixed pixel count.
   */
  private void setColumnWidths(JCTable table)
  {
    for (int i = 0; i < table.getDataSource().getNumColumns(); i++) {
      table.setPixelWidth(i, JCTable.VARIABLE_ESTIMATE);
    }
  }

  /**
   * Mirrors setLeftData for the right side, with the same hidden blank row 0.
   */
  public void setRightData(JCVectorDataSource newRightData)
  {
    rightData = newRightData;
    Vector v = new Vector();
    for (int i = 0; i < rightData.getNumColumns(); i++) {
      v.add("");
    }
    rightData.addRow(0, null, v);
    jCTableRight.setDataSource(rightData);
    jCTableRight.setRowHidden(0, true);
    jCTableRight.setFrozenRows(0);
    jCTableRight.clearSelection();
    jCTableRight.setVisibleRows(10);
    jCTableRight.setVariableEstimateCount(10);
    setColumnWidths(jCTableRight);
    rightSorter = new TableSorter(jCTableRight, rightData);
    updateButtonStates();
  }

  /**
   * Returns the right rows without the hidden row at index 0 added by setRightData; like
   * getLeftData, the panel's source is left as it is.
   */
  public JCVectorDataSource getRightData()
  {
    return withoutHiddenRow(rightData);
  }

  /**
   * These flags only restrict the right-side buttons: updateButtonStates uses them as the enabled
   * value for "Remove" and "Remove All" when those buttons would otherwise be on. The left-side
   * buttons ignore them.
   */
  boolean removeEnabled = true;
  boolean removeAllEnabled = true;

  public void setRemoveEnabled(boolean enabled)
  {
    removeEnabled = enabled;
    updateButtonStates();
  }

  public void setRemoveAllEnabled(boolean enabled)
  {
    removeAllEnabled = enabled;
    updateButtonStates();
  }

  GridBagLayout gridBagLayout2 = new GridBagLayout();

  /**
   * Lays out three grid columns: the left panel in column 0, the button panel in column 1 and the
   * right panel in column 2. The side panels have weight 1.0 and share any extra space, while the
   * centre keeps its size plus 78x110 internal padding. Inside the centre panel the buttons stack
   * in the order "Add", "Add All", "Remove", "Remove All".
   */
  private void initComponents() throws Exception
  {
    border1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    // The titles default to "Left" and "Right". setLeftTitle and the other title methods cast
    // these borders back to TitledBorder.
    borderLeft = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
        Color.white, new Color(148, 145, 140)), "Left");
    borderRight = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
        Color.white, new Color(148, 145, 140)), "Right");
    border4 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    this.setLayout(gridBagLayout2);
    jPanelCenter.setLayout(gridBagLayout1);
    jButtonL2R.setText("Add");
    jButtonL2R.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonL2R_actionPerformed(e);
      }
    });
    jButtonR2L.setText("Remove");
    jButtonR2L.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonR2L_actionPerformed(e);
      }
    });
    this.setBorder(border1);
    jPanelLeft.setBorder(borderLeft);
    jPanelLeft.setMinimumSize(new Dimension(120, 50));
    jPanelLeft.setPreferredSize(new Dimension(200, 180));
    jPanelLeft.setLayout(borderLayout2);
    jPanelRight.setBorder(borderRight);
    jPanelRight.setMinimumSize(new Dimension(120, 50));
    jPanelRight.setPreferredSize(new Dimension(200, 180));
    jPanelRight.setLayout(borderLayout1);
    jPanelCenter.setBorder(border4);
    jPanelCenter.setMinimumSize(new Dimension(100, 178));
    jPanelCenter.setPreferredSize(new Dimension(70, 170));
    jButtonAddAll.setText("Add All");
    jButtonAddAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonAddAll_actionPerformed(e);
      }
    });
    jButtonRemoveAll.setText("Remove All");
    jButtonRemoveAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonRemoveAll_actionPerformed(e);
      }
    });
    jPanelLeft.add(jCTableLeft, BorderLayout.CENTER);
    jPanelCenter.add(jButtonL2R, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 5, 10), 0, 0));
    jPanelCenter.add(jButtonR2L, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 5, 10), 0, 0));
    jPanelCenter.add(jButtonAddAll, new GridBagConstraints(0, 1, 1, 1, 0.0,
        0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(5, 10, 10, 10), 0, 0));
    jPanelCenter.add(jButtonRemoveAll, new GridBagConstraints(0, 3, 1, 1, 0.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(5, 10, 10, 10), 0, 0));
    jPanelRight.add(jCTableRight, BorderLayout.CENTER);
    this.add(jPanelCenter,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 78, 110));
    this.add(jPanelLeft,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    this.add(jPanelRight,
        new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
  }

  public JCTable getLeftTable()
  {
    return jCTableLeft;
  }

  public JCTable getRightTable()
  {
    return jCTableRight;
  }

  /**
   * The right table's sort order is reset before its source changes; both sides are sorted again
   * at the end.
   */
  void jButtonL2R_actionPerformed(ActionEvent e)
  {
    jCTableRight.resetSortedRows();
    Collection selectedCells = jCTableLeft.getSelectedCells();
    // A null selection means there is nothing to move.
    if (selectedCells == null) {
      return;
    }
    JCCellRange[] ranges = new JCCellRange[selectedCells.size()];
    selectedCells.toArray(ranges);
    for (int i = 0; i < ranges.length; i++) {
      TableUtils.setRangeAfterCopy(ranges[i]);
    }
    // Each candidate row is built as the row label followed by every column value, read through
    // the data view so that view row y is what the user saw. Rows whose cells are all null are not
    // collected.
    Vector rows = new Vector();
    Vector row = null;
    for (int i = 0; i < ranges.length; i++) {
      // A range starting at or beyond the left source's row count is skipped when collecting rows.
      if (ranges[i].start_row < leftData.getNumRows()) {
        for (int y = ranges[i].start_row; y <= ranges[i].end_row; y++) {
          row = new Vector();
          row.addElement(jCTableLeft.getDataView().getTableRowLabel(y));
          int notNull = 0;
          for (int x = 0; x < jCTableLeft.getNumColumns(); x++) {
            row.addElement(jCTableLeft.getDataView().getTableDataItem(y, x));
            if (row.lastElement() != null) {
              notNull++;
            }
          }
          if (notNull > 0) {
            rows.addElement(row);
          }
        }
      }
    }
    // Each selected view row is mapped back to its source index by comparing column 0 by reference
    // (==) against rows 1 onward, taking the first match. The TreeMap keeps the indices sorted and
    // drops duplicates from overlapping ranges.
    TreeMap map = new TreeMap();
    for (int i = 0; i < ranges.length; i++) {
      for (int n = 0; n <= ranges[i].end_row - ranges[i].start_row; n++) {
        Object o = jCTableLeft.getDataView().getTableDataItem(
            ranges[i].start_row + n, 0);
        for (int j = 1; j < leftData.getNumRows(); j++) {
          if (leftData.getTableDataItem(j, 0) == o) {
            Integer pos = new Integer(j);
            map.put(pos, pos);
            break;
          }
        }
      }
    }
    // Rows are deleted from the highest index down so that the remaining indices stay valid. For
    // example, with rows {2, 5}, row 5 is deleted first; deleting row 2 first would shift the old
    // row 5 to index 4.
    while (!map.isEmpty()) {
      leftData.deleteRows( (Integer) map.lastKey(), 1);
      map.remove(map.lastKey());
    }
    for (Enumeration en = rows.elements(); en.hasMoreElements(); ) {
      row = (Vector) en.nextElement();
      Object label = row.firstElement();
      // A row whose non-null label equals a label already on the right (rows 1 onward) is not
      // added there. Rows with a null label are always added.
      if (label != null) {
        boolean skip = false;
        for (int rr = 1; rr < rightData.getNumRows(); rr++) {
          Object l = rightData.getTableRowLabel(rr);
          if ( (l != null) && (l.equals(label))) {
            skip = true;
            break;
          }
        }
        if (skip) {
          continue;
        }
      }
      // The label is taken off the front so that the remaining Vector lines up with the columns.
      row.removeElementAt(0);
      rightData.addRow(Integer.MAX_VALUE, label, row);
    }
    updateButtonStates();
    jCTableLeft.resetSortedRows();
    leftSorter.sort();
    rightSorter.sort();
  }

  /**
   * Mirrors the "Add" handler with the sides swapped. Selected right rows are found in rightData
   * by the reference of their column-0 value, deleted from the highest index down, and appended to
   * the left unless a left row already has the same non-null label.
   */
  void jButtonR2L_actionPerformed(ActionEvent e)
  {
    jCTableLeft.resetSortedRows();
    Collection selectedCells = jCTableRight.getSelectedCells();
    if (selectedCells == null) {
      return;
    }
    JCCellRange[] ranges = new JCCellRange[selectedCells.size()];
    selectedCells.toArray(ranges);
    for (int i = 0; i < ranges.length; i++) {
      TableUtils.setRangeAfterCopy(ranges[i]);
    }
    Vector rows = new Vector();
    Vector row = null;
    for (int i = 0; i < ranges.length; i++) {
      if (ranges[i].start_row < rightData.getNumRows()) {
        for (int y = ranges[i].start_row; y <= ranges[i].end_row; y++) {
          row = new Vector();
          row.addElement(jCTableRight.getDataView().getTableRowLabel(y));
          int notNull = 0;
          for (int x = 0; x < jCTableRight.getNumColumns(); x++) {
            row.addElement(jCTableRight.getDataView().getTableDataItem(y, x));
            if (row.lastElement() != null) {
              notNull++;
            }
          }
          if (notNull > 0) {
            rows.addElement(row);
          }
        }
      }
    }
    TreeMap map = new TreeMap();
    for (int i = 0; i < ranges.length; i++) {
      for (int n = 0; n <= ranges[i].end_row - ranges[i].start_row; n++) {
        Object o = jCTableRight.getDataView().getTableDataItem(
            ranges[i].start_row + n, 0);
        for (int j = 1; j < rightData.getNumRows(); j++) {
          if (rightData.getTableDataItem(j, 0) == o) {
            Integer pos = new Integer(j);
            map.put(pos, pos);
            break;
          }
        }
      }
    }
    while (!map.isEmpty()) {
      rightData.deleteRows( (Integer) map.lastKey(), 1);
      map.remove(map.lastKey());
    }
    for (Enumeration en = rows.elements(); en.hasMoreElements(); ) {
      row = (Vector) en.nextElement();
      Object label = row.firstElement();
      if (label != null) {
        boolean skip = false;
        for (int rr = 1; rr < leftData.getNumRows(); rr++) {
          Object l = leftData.getTableRowLabel(rr);
          if ( (l != null) && (l.equals(label))) {
            skip = true;
            break;
          }
        }
        if (skip) {
          continue;
        }
      }
      row.removeElementAt(0);
      leftData.addRow(Integer.MAX_VALUE, label, row);
    }
    updateButtonStates();
    jCTableRight.resetSortedRows();
    leftSorter.sort();
    rightSorter.sort();
  }

  /**
   * beforeSelect and select are required by JCSelectListener and do nothing here; only afterSelect
   * acts.
   */
  public void beforeSelect(JCSelectEvent e)
  {
  }

  /**
   * Widens the event's rows to a full row selection on whichever table fired it, then refreshes
   * the buttons so that "Add" and "Remove" follow the selection. Cancelled selections change
   * nothing.
   */
  public void afterSelect(JCSelectEvent e)
  {
    if (e.isCancelled()) {
      return;
    }
    JCTable s = (JCTable) e.getSource();
    s.addRowSelection(e.getStartRow(), e.getEndRow());
    updateButtonStates();
  }

  public void select(JCSelectEvent e)
  {
  }

  /**
   * Copies every row after the placeholder straight from leftData in source order, with no
   * selection or all-null check, then deletes those rows. For example, with the placeholder and 4
   * rows, getNumRows is 5 and deleteRows(1, 4) leaves only the placeholder. The copied rows are
   * then appended to the right with no label duplicate check.
   */
  void jButtonAddAll_actionPerformed(ActionEvent e)
  {
    jCTableLeft.resetSortedRows();
    jCTableRight.resetSortedRows();
    Vector rows = new Vector();
    Vector row = null;
    for (int i = 1; i < leftData.getNumRows(); i++) {
      row = new Vector();
      row.addElement(leftData.getTableRowLabel(i));
      for (int x = 0; x < leftData.getNumColumns(); x++) {
        row.addElement(leftData.getTableDataItem(i, x));
      }
      rows.addElement(row);
    }
    leftData.deleteRows(1, leftData.getNumRows() - 1);
    for (Enumeration en = rows.elements(); en.hasMoreElements(); ) {
      row = (Vector) en.nextElement();
      Object label = row.firstElement();
      row.removeElementAt(0);
      rightData.addRow(Integer.MAX_VALUE, label, row);
    }
    updateButtonStates();
    leftSorter.sort();
    rightSorter.sort();
  }

  /**
   * Mirrors "Add All" from right to left, again with no duplicate check on labels.
   */
  void jButtonRemoveAll_actionPerformed(ActionEvent e)
  {
    jCTableLeft.resetSortedRows();
    jCTableRight.resetSortedRows();
    Vector rows = new Vector();
    Vector row = null;
    for (int i = 1; i < rightData.getNumRows(); i++) {
      row = new Vector();
      row.addElement(rightData.getTableRowLabel(i));
      for (int x = 0; x < rightData.getNumColumns(); x++) {
        row.addElement(rightData.getTableDataItem(i, x));
      }
      rows.addElement(row);
    }
    rightData.deleteRows(1, rightData.getNumRows() - 1);
    for (Enumeration en = rows.elements(); en.hasMoreElements(); ) {
      row = (Vector) en.nextElement();
      Object label = row.firstElement();
      row.removeElementAt(0);
      leftData.addRow(Integer.MAX_VALUE, label, row);
    }
    updateButtonStates();
    leftSorter.sort();
    rightSorter.sort();
  }

  /**
   * "Add All" and "Remove All" depend on their source being set and holding rows, and "Add" and
   * "Remove" also need a selection on their table. The right-side buttons take the flags' values
   * rather than plain true.
   */
  private void updateButtonStates()
  {
    if ( (leftData != null) && (leftData.getNumRows() > 0)) {
      jButtonAddAll.setEnabled(true);
      if (jCTableLeft.getSelectedCells() != null) {
        jButtonL2R.setEnabled(true);
      }
      else {
        jButtonL2R.setEnabled(false);
      }
    }
    else {
      jButtonAddAll.setEnabled(false);
      jButtonL2R.setEnabled(false);
    }
    if ( (rightData != null) && (rightData.getNumRows() > 0)) {
      jButtonRemoveAll.setEnabled(removeAllEnabled);
      if (jCTableRight.getSelectedCells() != null) {
        jButtonR2L.setEnabled(removeEnabled);
      }
      else {
        jButtonR2L.setEnabled(false);
      }
    }
    else {
      jButtonRemoveAll.setEnabled(false);
      jButtonR2L.setEnabled(false);
    }
  }

  public void setLeftTitle(String newLeftTitle)
  {
    ( (TitledBorder) borderLeft).setTitle(newLeftTitle);
  }

  public String getLeftTitle()
  {
    return ( (TitledBorder) borderLeft).getTitle();
  }

  public void setRightTitle(String newRightTitle)
  {
    ( (TitledBorder) borderRight).setTitle(newRightTitle);
  }

  public String getRightTitle()
  {
    return ( (TitledBorder) borderRight).getTitle();
  }

  /**
   * Forces all four buttons to b regardless of data or selection. The listeners are removed first
   * so that re-adding them on enable never registers this panel twice; while disabled, selection
   * events no longer turn buttons back on.
   */
  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    jButtonAddAll.setEnabled(b);
    jButtonL2R.setEnabled(b);
    jButtonR2L.setEnabled(b);
    jButtonRemoveAll.setEnabled(b);
    jCTableLeft.removeSelectListener(this);
    jCTableRight.removeSelectListener(this);
    if (b) {
      updateButtonStates();
      jCTableLeft.addSelectListener(this);
      jCTableRight.addSelectListener(this);
    }
  }

}

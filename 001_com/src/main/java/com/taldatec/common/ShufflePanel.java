/*
 * Lets a user move rows between two JClass tables, left and right, each backed by a
 * JCVectorDataSource, using the Add, Add All, Remove and Remove All buttons placed between them.
 * Setting a source inserts a hidden blank row 0, which the rest of the class steps over. A move
 * reads the chosen rows, deletes them from one source, appends them to the other and re-sorts both
 * tables through their TableSorter objects. Selection events from both tables go to afterSelect,
 * and every change ends in updateButtonStates. The move handlers read both sources without null
 * checks, so both setters should run first.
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

/**
 * Implements JCSelectListener only to hear its own two tables. Tables, sources and sorters come in
 * left/right pairs, and each handler for one direction mirrors the other with the sides swapped.
 */
public class ShufflePanel extends JPanel implements JCSelectListener {
    /**
     * Sources shown by the two tables, each with the dummy row at index 0; the move handlers
     * change them in place.
     */
    protected JCVectorDataSource leftData;
    protected JCVectorDataSource rightData;
    JPanel jPanelLeft = new JPanel();
    JPanel jPanelRight = new JPanel();
    /**
     * Uses the text of the cell under the mouse as the tooltip, read through the data view.
     * Returning null outside any cell or for a null item makes Swing show no tooltip.
     */
    JCTable jCTableLeft = new FlexListTable() {
        public String getToolTipText(MouseEvent e) {
            JCCellPosition cp = XYToCell(e.getX(), e.getY());
            if (cp.column < 0 || cp.row < 0) return null;
            Object data = getDataView().getTableDataItem(cp.row, cp.column);
            if (data == null) return null;
            return data.toString();
        }
    };
    JCTable jCTableRight = new FlexListTable() {
        public String getToolTipText(MouseEvent e) {
            JCCellPosition cp = XYToCell(e.getX(), e.getY());
            if (cp.column < 0 || cp.row < 0) return null;
            Object data = getDataView().getTableDataItem(cp.row, cp.column);
            if (data == null) return null;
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
    private JTableColumnResizeEmulator resizeEmulator =
            new JTableColumnResizeEmulator(3);
    /**
     * Null until the matching setter runs, which builds a new sorter for each source; every move
     * handler calls sort on both.
     */
    TableSorter leftSorter;
    TableSorter rightSorter;
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * These flags gate only the Remove and Remove All buttons, through updateButtonStates; the Add
     * buttons have no such switch.
     */
    boolean removeEnabled = true;
    boolean removeAllEnabled = true;

    /**
     * Both tables are configured alike and report selections to this panel. An exception from
     * initComponents is printed and swallowed, so the panel is still built. No source is set here,
     * and updateButtonStates is not called.
     */
    public ShufflePanel() {
        jCTableLeft.setRowLabelDisplay(false);
        jCTableRight.setRowLabelDisplay(false);
        jCTableLeft.addSelectListener(this);
        jCTableRight.addSelectListener(this);
        jCTableRight.setIgnoreContainerSize(true);
        jCTableLeft.setIgnoreContainerSize(true);
        jCTableRight.setResizeEven(false);
        jCTableLeft.setResizeEven(false);
        jCTableLeft.addResizeCellMotionListener(resizeEmulator);
        jCTableRight.addResizeCellMotionListener(resizeEmulator);
        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        ToolTipManager.sharedInstance().registerComponent(jCTableLeft);
        ToolTipManager.sharedInstance().registerComponent(jCTableRight);
    }

    public ShufflePanel(JCVectorDataSource leftSource,
                        JCVectorDataSource rightSource) {
        this();
        setLeftData(leftSource);
        setRightData(rightSource);
    }

    /**
     * Returns the left rows without row 0, the dummy row added by setLeftData. The panel keeps its
     * source as it is, so each call returns the same rows and the panel stays usable.
     */
    public JCVectorDataSource getLeftData() {
        return withoutDummyRow(leftData);
    }

    /**
     * Copies the rows after the dummy row 0 into a new source with the same columns.
     */
    private static JCVectorDataSource withoutDummyRow(JCVectorDataSource data) {
        JCVectorDataSource rows = new JCVectorDataSource();
        rows.setNumColumns(data.getNumColumns());
        rows.setColumnLabels(data.getColumnLabels());
        // Starting at 1 skips the dummy row: a source of 4 rows (dummy plus 3) yields 3 rows, and
        // one holding only the dummy yields an empty source with the same columns.
        for (int i=1; i<data.getNumRows(); i++) {
            rows.addRow(Integer.MAX_VALUE, data.getTableRowLabel(i), (Vector)data.getCells().elementAt(i));
        }
        return rows;
    }

    public TableSorter getLeftTableSorter() {
        return leftSorter;
    }

    public TableSorter getRightTableSorter() {
        return rightSorter;
    }

    /**
     * The source is modified in place: a blank row with one "" per column is inserted at index 0
     * and hidden. The move code relies on it by scanning from row 1, and getLeftData leaves it
     * out. The sorter is rebuilt for each new source.
     */
    public void setLeftData(JCVectorDataSource newLeftData) {
        // Pass a source not yet given to the panel: each call inserts one more blank row at index
        // 0, so a reused source would get a second one. A null source fails at getNumColumns.
        leftData = newLeftData;
        Vector v = new Vector();
        for (int i=0; i<leftData.getNumColumns(); i++) {
            v.add("");
        }
        leftData.addRow(0, null, v); // add hidden dummy row
        jCTableLeft.setDataSource(leftData);
        // Row 0 is hidden and no rows are frozen, so the dummy stays out of view while still
        // counted by getNumRows().
        jCTableLeft.setRowHidden(0, true);
        jCTableLeft.setFrozenRows(0);
        jCTableLeft.clearSelection();
        jCTableLeft.setVisibleRows(10);
        jCTableLeft.setVariableEstimateCount(10);
        setColumnWidths(jCTableLeft);
        leftSorter = new TableSorter(jCTableLeft, leftData);
        // Because the dummy row counts, getNumRows() is at least 1 from here on, so Add All is
        // enabled even when no visible row remains.
        updateButtonStates();
    }

    /**
     * Gives every column of t's current data source the same fixed pixel width, so t needs its
     * data source set first.
     */
    private void setColumnWidths(JCTable t) {
        for (int i=0; i < t.getDataSource().getNumColumns(); i++) {
            t.setPixelWidth(i, 33002);
        }
    }

    public void setRightData(JCVectorDataSource newRightData) {
        rightData = newRightData;
        Vector v = new Vector();
        for (int i=0; i<rightData.getNumColumns(); i++) {
            v.add("");
        }
        rightData.addRow(0, null, v); // add hidden dummy row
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
     * Like getLeftData, this returns the rows without the dummy row 0 and leaves the panel's
     * source as it is.
     */
    public JCVectorDataSource getRightData() {
        return withoutDummyRow(rightData);
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
        updateButtonStates();
    }

    public void setRemoveAllEnabled(boolean enabled) {
        removeAllEnabled = enabled;
        updateButtonStates();
    }

    /**
     * Lays out three grid columns: the left list at gridx 0, the buttons at 1, the right list at
     * 2. The lists have weight 1.0 and fill BOTH, so they share all extra space, while the button
     * panel has weight 0. Buttons are ordered by gridy, not by when they are added: Add, Add All,
     * Remove, Remove All from the top.
     */
    private void initComponents() throws Exception {
        border1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        // Kept as fields because the title getters and setters cast them back to TitledBorder;
        // "Left" and "Right" are only the starting titles.
        borderLeft = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
                Color.white, new Color(148, 145, 140)), "Left");
        borderRight = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
                Color.white, new Color(148, 145, 140)), "Right");
        border4 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        this.setLayout(gridBagLayout2);
        jPanelCenter.setLayout(gridBagLayout1);
        jButtonL2R.setText("Add");
        jButtonL2R.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonL2R_actionPerformed(e);
            }
        });
        jButtonR2L.setText("Remove");
        jButtonR2L.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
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
        jButtonAddAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonAddAll_actionPerformed(e);
            }
        });
        jButtonRemoveAll.setText("Remove All");
        jButtonRemoveAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonRemoveAll_actionPerformed(e);
            }
        });
        jPanelLeft.add(jCTableLeft, BorderLayout.CENTER);
        jPanelCenter.add(jButtonL2R,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        jPanelCenter.add(jButtonR2L,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        jPanelCenter.add(jButtonAddAll,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
        jPanelCenter.add(jButtonRemoveAll,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        jPanelRight.add(jCTableRight, BorderLayout.CENTER);
        // The ipadx of 78 and ipady of 110 are added to the button panel's minimum width and
        // height.
        this.add(jPanelCenter, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 78, 110));
        this.add(jPanelLeft, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jPanelRight, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    public JCTable getLeftTable() {
        return jCTableLeft;
    }

    public JCTable getRightTable() {
        return jCTableRight;
    }

    /**
     * Moves the selected left rows to the right. With no selection it returns before changing
     * anything, including the button states.
     */
    void jButtonL2R_actionPerformed(ActionEvent e) {
        // Only the target table's sorted rows are reset here; the left table keeps its view,
        // through which the selected rows are read, until the deletions are done.
        jCTableRight.resetSortedRows();
        // get selected cell range
        Collection c = jCTableLeft.getSelectedCells();
        if (c == null) return;
        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);
        for (int i=0; i < r.length; i++) {
            TableUtils.setRangeAfterCopy(r[i]);
        }
        // copy rows into vector
        Vector rows = new Vector();
        for (int i=0; i<r.length; i++) {
            // Ranges starting past the last source row are skipped. Each y is a view position, and
            // the row vector holds the label first, then the items for columns 0 to
            // getNumColumns() inclusive.
            if (r[i].start_row < leftData.getNumRows()) {

                for (int y = r[i].start_row; y <= r[i].end_row; y++) {
                    Vector row = new Vector();

                    row.addElement(jCTableLeft.getDataView().getTableRowLabel(y));

                    int notNull = 0;
                    for (int x = 0; x <= jCTableLeft.getNumColumns(); x++) {
                        row.addElement(jCTableLeft.getDataView().getTableDataItem(y, x));
                        if (row.lastElement() != null) {
                            notNull++;
                        }
                    }
                    // A row is kept only if some item is non-null, with the label not counted:
                    // label "A" with items ("x", null) gives notNull 1 and is kept.
                    if (notNull > 0) {
                        rows.addElement(row);
                    }
                }
            }
        }
        // remove in reverse order rows from left table and copy into right
        TreeMap map = new TreeMap();
        for (int i=0; i<r.length; i++) {
            for (int n=0; n<= r[i].end_row-r[i].start_row; n++) {
                Object o = jCTableLeft.getDataView().getTableDataItem(r[i].start_row+n, 0);
                for (int j=1; j< leftData.getNumRows(); j++) {
                    if (leftData.getTableDataItem(j, 0) == o) {
                        Integer pos = new Integer(j);
                        map.put(pos, pos);
                        break;
                    }
                }
            }
        }
        // Deleting from the highest index down keeps lower indices valid: with 2 and 5, row 5 goes
        // first; deleting 2 first would shift the old row 5 to 4, and deleting 5 would remove
        // another row.
        while (!map.isEmpty()) {
            leftData.deleteRows(((Integer)map.lastKey()).intValue(), 1);
            map.remove(map.lastKey());  // purge current last entry
        }
        Enumeration en = rows.elements();
        // add all vectors in rows to the end of the right table
        while (en.hasMoreElements()) {
            Vector row = (Vector)en.nextElement();
            Object label = row.firstElement();
            // Rows with a null label are always appended. Others are compared by equals with every
            // right row from 1; since rightData grows in this loop, two moved rows with equal
            // labels add only the first.
            if (label != null) {
                // check if label exists
                boolean skip = false;
                for (int rr=1; rr<rightData.getNumRows(); rr++) {
                    Object l = rightData.getTableRowLabel(rr);
                    if (l != null) {
                        if (l.equals(label)) {
                            skip = true;
                            break;
                        }
                    }
                }
                if (skip) {
                    continue;
                }
            }
            row.removeElementAt(0); // remove label from row
            rightData.addRow(Integer.MAX_VALUE, label, row);
        }
        // Buttons are refreshed before re-sorting, and the left view is reset only now that its
        // rows are deleted.
        updateButtonStates();
        jCTableLeft.resetSortedRows();
        leftSorter.sort();
        rightSorter.sort();
    }

    /**
     * Mirrors the Add handler with the sides swapped, using the same non-null filter,
     * reverse-order deletion and label check against the left rows.
     */
    void jButtonR2L_actionPerformed(ActionEvent e) {
        jCTableLeft.resetSortedRows();
        // get selected cell range
        Collection c = jCTableRight.getSelectedCells();
        if (c == null) return;
        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);
        for (int i=0; i < r.length; i++) {
            TableUtils.setRangeAfterCopy(r[i]);
        }
        // copy rows into vector
        Vector rows = new Vector();
        for (int i=0; i<r.length; i++) {
            if (r[i].start_row < rightData.getNumRows()) {
                for (int y = r[i].start_row; y <= r[i].end_row; y++) {
                    Vector row = new Vector();
                    row.addElement(jCTableRight.getDataView().getTableRowLabel(y));
                    int notNull = 0;
                    for (int x = 0; x <= jCTableRight.getNumColumns(); x++) {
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
        // remove in reverse order rows from right table and copy into left
        TreeMap map = new TreeMap();
        for (int i=0; i<r.length; i++) {
            for (int n=0; n<= r[i].end_row-r[i].start_row; n++) {
                Object o = jCTableRight.getDataView().getTableDataItem(r[i].start_row+n, 0);
                for (int j=1; j< rightData.getNumRows(); j++) {
                    if (rightData.getTableDataItem(j, 0) == o) {
                        Integer pos = new Integer(j);
                        map.put(pos, pos);
                        break;
                    }
                }
            }
        }
        while (!map.isEmpty()) {
            rightData.deleteRows(((Integer)map.lastKey()).intValue(), 1);
            map.remove(map.lastKey());  // purge current last entry
        }
        Enumeration en = rows.elements();
        // add all vectors in rows to the end of the left table
        while (en.hasMoreElements()) {
            Vector row = (Vector)en.nextElement();
            Object label = row.firstElement();
            if (label != null) {
                // check if label exists
                boolean skip = false;
                for (int rr=1; rr<leftData.getNumRows(); rr++) {
                    Object l = leftData.getTableRowLabel(rr);
                    if (l != null) {
                        if (l.equals(label)) {
                            skip = true;
                            break;
                        }
                    }
                }
                if (skip) {
                    continue;
                }
            }
            row.removeElementAt(0); // remove label from row
            leftData.addRow(Integer.MAX_VALUE, label, row);
        }
        updateButtonStates();
        jCTableRight.resetSortedRows();
        leftSorter.sort();
        rightSorter.sort();
    }

    public void beforeSelect(JCSelectEvent e) {
    }

    /**
     * Cancelled selections are ignored. Otherwise the selection in the table that raised the event
     * is widened to whole rows from its start to end row, and the buttons are refreshed.
     */
    public void afterSelect(JCSelectEvent e) {
        if (e.isCancelled()) return;
        JCTable s = (JCTable) e.getSource();
        s.addRowSelection(e.getStartRow(), e.getEndRow());
        updateButtonStates();
    }

    public void select(JCSelectEvent e) {
    }

    /**
     * Moves every real left row to the right, reading straight from leftData in source order.
     * Unlike Add, it has no non-null filter and no label check, so labels can repeat on the right.
     */
    void jButtonAddAll_actionPerformed(ActionEvent e) {
        // reset all sorted rows
        jCTableLeft.resetSortedRows();
        jCTableRight.resetSortedRows();
        // move all items after first item
        Vector rows = new Vector();
        for (int i=1; i<leftData.getNumRows(); i++) {
            Vector row = new Vector();
            // add row label
            row.addElement(leftData.getTableRowLabel(i));
            for (int x=0; x<=leftData.getNumColumns(); x++) {
                row.addElement(leftData.getTableDataItem(i, x));
            }
            rows.addElement(row);
        }
        // now remove all rows except the first
        leftData.deleteRows(1, leftData.getNumRows()-1);
        Enumeration en = rows.elements();
        // add all vectors in rows to the end of the right table
        while (en.hasMoreElements()) {
            Vector row = (Vector)en.nextElement();
            Object label = row.firstElement();
            row.removeElementAt(0); // remove label from row
            rightData.addRow(Integer.MAX_VALUE, label, row);
        }
        updateButtonStates();
        leftSorter.sort();
        rightSorter.sort();
    }

    /**
     * Mirrors Add All: every real right row is appended to leftData, leaving the right source with
     * only its dummy row.
     */
    void jButtonRemoveAll_actionPerformed(ActionEvent e) {
        // reset all sorted rows
        jCTableLeft.resetSortedRows();
        jCTableRight.resetSortedRows();
        // move all items after first item
        Vector rows = new Vector();
        for (int i=1; i<rightData.getNumRows(); i++) {
            Vector row = new Vector();
            // add row label
            row.addElement(rightData.getTableRowLabel(i));
            for (int x=0; x<=rightData.getNumColumns(); x++) {
                row.addElement(rightData.getTableDataItem(i, x));
            }
            rows.addElement(row);
        }
        // now remove all rows except the first
        rightData.deleteRows(1, rightData.getNumRows()-1);
        Enumeration en = rows.elements();
        // add all vectors in rows to the end of the left table
        while (en.hasMoreElements()) {
            Vector row = (Vector)en.nextElement();
            Object label = row.firstElement();
            row.removeElementAt(0); // remove label from row
            leftData.addRow(Integer.MAX_VALUE, label, row);
        }
        updateButtonStates();
        leftSorter.sort();
        rightSorter.sort();
    }

    /**
     * A null source disables both of its buttons. Add and Remove also need getSelectedCells() to
     * be non-null; Add All needs only a left source, while Remove All and Remove take their
     * enabled state from removeAllEnabled and removeEnabled.
     */
    private void updateButtonStates() {
        if (leftData != null && leftData.getNumRows() > 0) {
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
        if (rightData != null && rightData.getNumRows() > 0) {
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

    /**
     * Changes the title of the border built in initComponents, which the cast needs to be a
     * TitledBorder.
     */
    public void setLeftTitle(String newLeftTitle) {
        ((TitledBorder)borderLeft).setTitle(newLeftTitle);
    }

    public String getLeftTitle() {
        return ((TitledBorder)borderLeft).getTitle();
    }

    public void setRightTitle(String newRightTitle) {
        ((TitledBorder)borderRight).setTitle(newRightTitle);
    }

    public String getRightTitle() {
        return ((TitledBorder)borderRight).getTitle();
    }

    /**
     * Disabling turns all four buttons off and detaches the panel from both tables' select events,
     * so new selections cannot re-enable a button. Enabling sets all four on, lets
     * updateButtonStates narrow them, then re-attaches the listeners.
     */
    public void setEnabled(boolean b) {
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

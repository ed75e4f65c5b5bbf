/*
 * Shows two tables side by side with a column of buttons between them, and moves rows from one
 * table's data source to the other's. setLeftData and setRightData each give their source a hidden
 * empty placeholder row at index 0, so the move handlers, the getters and the button logic read
 * data rows from index 1. A move copies the chosen rows (row label first, then cell values) into
 * vectors, deletes them from the source from the highest index down, appends them to the other
 * source, and re-sorts both tables through their TableSorter. Selection events and each data
 * change call updateButtons, which enables the buttons from the current data, the selections and
 * the two remove flags.
 */
package com.taldatec.common;

import com.taldatec.common.table.ExtendedListTable;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A panel with two tables between which rows can be moved.
 */
public class ShufflePanel
        extends JPanel
        implements JCSelectListener {

    /**
     * Decides for each left row whether the special add button moves it; the collection it
     * receives holds the row label first, followed by the row's cell values.
     */
    public interface ShuffleRowFilter {
        boolean passesFilter(Collection row);
    }

    protected JCVectorDataSource leftData;
    protected JCVectorDataSource rightData;
    JPanel jPanelLeft = new JPanel();
    JPanel jPanelRight = new JPanel();
    /**
     * Left table; its tooltip is the string form of the cell under the mouse, and there is none
     * when the position gives a negative row or column or the cell value is null.
     */
    JCTable jCTableLeft = new ExtendedListTable() {
        public String getToolTipText(MouseEvent event) {
            JCCellPosition cp = XYToCell(event.getX(), event.getY());
            if (cp.column >= 0 && cp.row >= 0) {
                Object data = getDataView().
                        getTableDataItem(cp.row, cp.column);
                if (data == null) {
                    return null;
                }
                return data.toString();
            }
            return null;
        }
    };
    /**
     * Right table, with the same cell tooltip as the left one.
     */
    JCTable jCTableRight = new ExtendedListTable() {
        public String getToolTipText(MouseEvent event) {
            JCCellPosition cp = XYToCell(event.getX(), event.getY());
            if (cp.column >= 0 && cp.row >= 0) {
                Object data = getDataView().
                        getTableDataItem(cp.row, cp.column);
                if (data == null) {
                    return null;
                }
                return data.toString();
            }
            return null;
        }
    };
    JPanel jPanelCenter = new JPanel();
    JButton jButtonL2R = new JButton();
    JButton jButtonR2L = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    Border border1;
    Border borderLeft;
    Border borderRight;
    Border border4;
    JButton jButtonAddAll = new JButton();
    JButton jButtonAddSpecial = new JButton();
    JButton jButtonRemoveAll = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * A single listener instance is attached to both tables as their resize-cell motion listener
     * in the constructor.
     */
    private JTableColumnResizeEmulator resizer =
            new JTableColumnResizeEmulator(3);
    /**
     * Both sorters are created by setLeftData and setRightData and stay null until then, so the
     * move handlers need data installed first.
     */
    TableSorter leftSorter;
    TableSorter rightSorter;
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * updateButtons combines these with the data and selection state: false keeps Remove, or
     * Remove All, disabled even when the right table has rows and a selection.
     */
    boolean removeEnabled = true;
    boolean removeAllEnabled = true;


    /**
     * Used only by the special add button; a null filter with a non-null label makes that button
     * move every left row.
     */
    private ShuffleRowFilter specialAddButtonRowFilter;
    /**
     * A null label means the special button is neither labelled nor added to the layout.
     */
    private String specialAddButtonLabel;

    /**
     * Creates a panel without a special add button.
     */
    public ShufflePanel() {
        // The cast chooses the filter-and-label constructor over the one taking two data sources;
        // both nulls give a panel without the special button.
        this((ShuffleRowFilter) null, null);
    }


    public ShufflePanel(ShuffleRowFilter specialAddButtonRowFilter,
                        String specialAddButtonLabel) {
        jCTableLeft.setRowLabelDisplay(false);
        jCTableRight.setRowLabelDisplay(false);
        // With the panel as select listener, afterSelect can widen each selection to whole rows
        // and refresh the buttons.
        jCTableLeft.addSelectListener(this);
        jCTableRight.addSelectListener(this);
        jCTableRight.setIgnoreContainerSize(true);
        jCTableLeft.setIgnoreContainerSize(true);
        jCTableRight.setResizeEven(false);
        jCTableLeft.setResizeEven(false);
        jCTableLeft.addResizeCellMotionListener(resizer);
        jCTableRight.addResizeCellMotionListener(resizer);
        this.specialAddButtonLabel = specialAddButtonLabel;
        this.specialAddButtonRowFilter = specialAddButtonRowFilter;
        // An exception from jbInit is printed and swallowed, so the panel is still constructed,
        // possibly with an incomplete layout.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Swing asks a component for tooltip text only once it is registered with the shared
        // tooltip manager; without this the overridden getToolTipText would never be called.
        ToolTipManager.sharedInstance().registerComponent(jCTableLeft);
        ToolTipManager.sharedInstance().registerComponent(jCTableRight);
    }

    /**
     * Builds a panel without a special button and installs both sources, each of which then gains
     * the placeholder row.
     */
    public ShufflePanel(JCVectorDataSource leftSource, JCVectorDataSource rightSource) {
        this();
        setLeftData(leftSource);
        setRightData(rightSource);
    }

    public ShufflePanel(ShuffleRowFilter specialAddRowFilter, String specialAddButtonLabel,
                        JCVectorDataSource leftSource, JCVectorDataSource rightSource) {
        // Same as the constructor above, plus the special add button.
        this(specialAddRowFilter, specialAddButtonLabel);
        setLeftData(leftSource);
        setRightData(rightSource);
    }

    /**
     * Returns the rows without the hidden placeholder row at index 0. The panel keeps its source
     * as it is, so each call returns the same rows and the panel stays usable.
     */
    public JCVectorDataSource getLeftData() {
        // hand out the data without the hidden placeholder row
        return withoutPlaceholderRow(leftData);
    }

    /**
     * Copies the rows after the placeholder row 0 into a new source with the same columns.
     */
    private static JCVectorDataSource withoutPlaceholderRow(JCVectorDataSource data) {
        // Rows are appended, since addRow is given Integer.MAX_VALUE as the position; a source
        // holding placeholder, A and B yields a two-row result of A and B.
        JCVectorDataSource rows = new JCVectorDataSource();
        rows.setNumColumns(data.getNumColumns());
        rows.setColumnLabels(data.getColumnLabels());
        for (int i = 1; i < data.getNumRows(); i++) {
            rows.addRow(Integer.MAX_VALUE, data.getTableRowLabel(i), (Vector) data.getCells().elementAt(i));
        }
        return rows;
    }

    /**
     * Null until setLeftData has run.
     */
    public TableSorter getLeftTableSorter() {
        return leftSorter;
    }

    public TableSorter getRightTableSorter() {
        return rightSorter;
    }

    /**
     * Inserts an empty, hidden row at index 0 so the table never has zero rows; every loop over
     * the data starts at index 1 for this reason, and getLeftData leaves it out.
     */
    public void setLeftData(JCVectorDataSource newLeftData) {
        // The caller's source is changed in place: the placeholder is inserted at index 0, so all
        // of its existing rows shift down by one.
        this.leftData = newLeftData;
        // hidden placeholder row at index 0
        Vector emptyRow = new Vector();
        // One empty string per column gives the placeholder the full row width.
        for (int i = 0; i < leftData.getNumColumns(); i++) {
            emptyRow.add("");
        }
        leftData.addRow(0, null, emptyRow);
        jCTableLeft.setDataSource(leftData);
        // Hidden, so the user never sees or selects the placeholder.
        jCTableLeft.setRowHidden(0, true);
        jCTableLeft.setFrozenRows(0);
        jCTableLeft.clearSelection();
        jCTableLeft.setVisibleRows(10);
        jCTableLeft.setVariableEstimateCount(10);
        setVariableWidth(jCTableLeft);
        // The sorter is rebuilt for each new source, because it is bound to both the table and
        // this source.
        leftSorter = new TableSorter(jCTableLeft, leftData);
        updateButtons();
    } // end setLeftData

    /**
     * Gives each column of the table's current data source the same fixed pixel width, so it has
     * to run after setDataSource.
     */
    private void setVariableWidth(JCTable table) {
        for (int i = 0; i < table.getDataSource().getNumColumns(); i++) {
            table.setPixelWidth(i, 33002);
        }
    } // end setVariableWidth

    /**
     * Same hidden placeholder row as on the left; getRightData leaves it out.
     */
    public void setRightData(JCVectorDataSource newRightData) {
        // Same steps as setLeftData, applied to the right table and its sorter.
        this.rightData = newRightData;
        // hidden placeholder row at index 0
        Vector emptyRow = new Vector();
        for (int i = 0; i < rightData.getNumColumns(); i++) {
            emptyRow.add("");
        }
        rightData.addRow(0, null, emptyRow);
        jCTableRight.setDataSource(rightData);
        jCTableRight.setRowHidden(0, true);
        jCTableRight.setFrozenRows(0);
        jCTableRight.clearSelection();
        jCTableRight.setVisibleRows(10);
        jCTableRight.setVariableEstimateCount(10);
        setVariableWidth(jCTableRight);
        rightSorter = new TableSorter(jCTableRight, rightData);
        updateButtons();
    } // end setRightData

    /**
     * Same as getLeftData: the rows without the placeholder row 0; the panel's source is left as
     * it is.
     */
    public JCVectorDataSource getRightData() {
        // hand out the data without the hidden placeholder row
        return withoutPlaceholderRow(rightData);
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
        updateButtons();
    }

    public void setRemoveAllEnabled(boolean enabled) {
        removeAllEnabled = enabled;
        updateButtons();
    }

    //Component initialization
    private void jbInit() throws Exception {
        this.border1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        // "Left" and "Right" are only default titles; setLeftTitle and setRightTitle change them
        // on these border objects.
        this.borderLeft = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.white, new Color(148, 145, 140)), "Left");
        this.borderRight = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.white, new Color(148, 145, 140)), "Right");
        this.border4 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        this.setLayout(gridBagLayout2);
        jPanelCenter.setLayout(gridBagLayout1);
        jButtonL2R.setText("Add");
        jButtonL2R.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonL2R_actionPerformed(e);
            }
        });
        jButtonR2L.setText("Remove");
        jButtonR2L.addActionListener(new java.awt.event.ActionListener() {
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
        jButtonAddAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonAddAll_actionPerformed(e);
            }
        });
        // Without a label the special button gets no text or listener, and isSpecialButton keeps
        // it out of the layout as well.
        if (specialAddButtonLabel != null) {
            jButtonAddSpecial.setText(specialAddButtonLabel);
            jButtonAddSpecial.addActionListener( e -> jButtonAddSpecial_actionPerformed(e) );
        }
        jButtonRemoveAll.setText("Remove All");
        jButtonRemoveAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonRemoveAll_actionPerformed(e);
            }
        });
        jPanelLeft.add(jCTableLeft, BorderLayout.CENTER);
        // Rows in the centre column: 0 Add, 1 Add All, 2 the optional special button, 3 Remove, 4
        // Remove All.
        jPanelCenter.add(jButtonL2R, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        jPanelCenter.add(jButtonR2L, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        // The bottom inset drops from 10 to 5 when the special button sits directly below, keeping
        // the gap between the two buttons even.
        jPanelCenter.add(jButtonAddAll, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, isSpecialButton() ? 5 : 10, 10), 0, 0));

        if (isSpecialButton()) {
            jPanelCenter.add(jButtonAddSpecial, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
        }

        jPanelCenter.add(jButtonRemoveAll, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        jPanelRight.add(jCTableRight, BorderLayout.CENTER);
        // The centre panel has no weight and internal padding of 78 by 110; the side panels in
        // grid columns 0 and 2 take all extra space through weight 1.0 and BOTH fill.
        this.add(jPanelCenter, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 78, 110));
        this.add(jPanelLeft, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jPanelRight, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    }

    private boolean isSpecialButton() {
        return specialAddButtonLabel != null;
    }

    public JCTable getLeftTable() {
        return jCTableLeft;
    }

    public JCTable getRightTable() {
        return jCTableRight;
    }

    private void jButtonL2R_actionPerformed(ActionEvent e) {
        // The target table's sorted view is reset before rows are appended to it and the source
        // table's after its rows are deleted; both are re-sorted at the end.
        jCTableRight.resetSortedRows();
        Collection selected = jCTableLeft.getSelectedCells();
        if (selected == null) {
            return;
        }
        JCCellRange[] ranges = new JCCellRange[selected.size()];
        selected.toArray(ranges);
        for (int i = 0; i < ranges.length; i++) {
            // Each selected range is passed through TableUtils.setRangeAfterCopy before its rows
            // are read.
            TableUtils.setRangeAfterCopy(ranges[i]);
        }
        // Rows are read through the data view, so in the displayed order, each as the row label
        // followed by the cell values; a row whose read values are all null is not moved.
        Vector rows = new Vector();
        for (int i = 0; i < ranges.length; i++) {
            // A range starting at or beyond the source's row count is skipped.
            if (ranges[i].start_row < leftData.getNumRows()) {
                for (int y = ranges[i].start_row; y <= ranges[i].end_row; y++) {
                    Vector row = new Vector();
                    row.addElement(jCTableLeft.getDataView().getTableRowLabel(y));
                    int notNull = 0;
                    for (int x = 0; x <= jCTableLeft.getNumColumns(); x++) {
                        row.addElement(jCTableLeft.getDataView().getTableDataItem(y, x));
                        if (row.lastElement() != null) notNull++;
                    }
                    if (notNull > 0) rows.addElement(row);
                }
            }
        }
        // Displayed rows are mapped back to source indices by matching the column 0 value with ==,
        // meaning the same object, from index 1 on; the TreeMap keeps the indices sorted and holds
        // each index once even when ranges overlap.
        TreeMap map = new TreeMap();
        for (int i = 0; i < ranges.length; i++) {
            for (int n = 0; n <= ranges[i].end_row - ranges[i].start_row; n++) {
                Object key = jCTableLeft.getDataView().getTableDataItem(ranges[i].start_row + n, 0);
                for (int j = 1; j < leftData.getNumRows(); j++) {
                    if (leftData.getTableDataItem(j, 0) == key) {
                        Integer pos = new Integer(j);
                        map.put(pos, pos);
                        break;
                    }
                }
            }
        }
        // Deletes from the largest index down: for indices {2, 5}, row 5 goes first, since
        // deleting 2 first would shift the old row 5 to index 4.
        while (!map.isEmpty()) {
            leftData.deleteRows(((Integer) map.lastKey()).intValue(), 1);
            map.remove(map.lastKey());
        }
        // check for duplicate labels, i.e. IDs
        Enumeration rowEnumeration = rows.elements();
        while (rowEnumeration.hasMoreElements()) {
            Vector row = (Vector) rowEnumeration.nextElement();
            Object label = row.firstElement();
            // A row whose non-null label is already used on the right is not appended, so it
            // leaves the left side without arriving on the right; rows with a null label are
            // always appended.
            if (label != null) {
                boolean skip = false;
                for (int r = 1; r < rightData.getNumRows(); r++) {
                    Object rowLabel = rightData.getTableRowLabel(r);
                    if ((rowLabel != null) && rowLabel.equals(label)) {
                        skip = true;
                        break;
                    }
                }
                if (skip) continue;
            }
            // The label is taken off so the vector holds only cell values, and Integer.MAX_VALUE
            // appends the row at the end.
            row.removeElementAt(0);
            rightData.addRow(Integer.MAX_VALUE, label, row);
        }
        updateButtons();
        jCTableLeft.resetSortedRows();
        leftSorter.sort();
        rightSorter.sort();
    } // end jButtonL2R_actionPerformed

    /**
     * Mirror of the Add handler: moves the selected right rows to the left, with the same label
     * check against the left data.
     */
    private void jButtonR2L_actionPerformed(ActionEvent e) {
        jCTableLeft.resetSortedRows();
        Collection selected = jCTableRight.getSelectedCells();
        if (selected == null) {
            return;
        }
        JCCellRange[] ranges = new JCCellRange[selected.size()];
        selected.toArray(ranges);
        for (int i = 0; i < ranges.length; i++) {
            TableUtils.setRangeAfterCopy(ranges[i]);
        }
        Vector rows = new Vector();
        for (int i = 0; i < ranges.length; i++) {
            if (ranges[i].start_row < rightData.getNumRows()) {
                for (int y = ranges[i].start_row; y <= ranges[i].end_row; y++) {
                    Vector row = new Vector();
                    row.addElement(jCTableRight.getDataView().getTableRowLabel(y));
                    int notNull = 0;
                    for (int x = 0; x <= jCTableRight.getNumColumns(); x++) {
                        row.addElement(jCTableRight.getDataView().getTableDataItem(y, x));
                        if (row.lastElement() != null) notNull++;
                    }
                    if (notNull > 0) rows.addElement(row);
                }
            }
        }
        TreeMap map = new TreeMap();
        for (int i = 0; i < ranges.length; i++) {
            for (int n = 0; n <= ranges[i].end_row - ranges[i].start_row; n++) {
                Object key = jCTableRight.getDataView().getTableDataItem(ranges[i].start_row + n, 0);
                for (int j = 1; j < rightData.getNumRows(); j++) {
                    if (rightData.getTableDataItem(j, 0) == key) {
                        Integer pos = new Integer(j);
                        map.put(pos, pos);
                        break;
                    }
                }
            }
        }
        while (!map.isEmpty()) {
            rightData.deleteRows(((Integer) map.lastKey()).intValue(), 1);
            map.remove(map.lastKey());
        }
        // check for duplicate labels, i.e. IDs
        Enumeration rowEnumeration = rows.elements();
        while (rowEnumeration.hasMoreElements()) {
            Vector row = (Vector) rowEnumeration.nextElement();
            Object label = row.firstElement();
            if (label != null) {
                boolean skip = false;
                for (int r = 1; r < leftData.getNumRows(); r++) {
                    Object rowLabel = leftData.getTableRowLabel(r);
                    if ((rowLabel != null) && rowLabel.equals(label)) {
                        skip = true;
                        break;
                    }
                }
                if (skip) continue;
            }
            row.removeElementAt(0);
            leftData.addRow(Integer.MAX_VALUE, label, row);
        }
        updateButtons();
        jCTableRight.resetSortedRows();
        leftSorter.sort();
        rightSorter.sort();
    } // end jButtonR2L_actionPerformed

    /**
     * Builds a one-column source titled titleLabel, with one row and a null row label for each
     * list element; the setter then adds the placeholder, so a three-element list becomes four
     * rows, the first of them hidden.
     */
    public void setSingleColumnData(List<?> columnData,
                                    boolean setLeftData,
                                    String titleLabel) {
        JCVectorDataSource dataSource = new JCVectorDataSource();
        dataSource.setNumColumns(1);
        dataSource.setNumRows(0);
        dataSource.setColumnLabel(0, titleLabel);

        if (setLeftData) {
            leftData = dataSource;
        }
        else {
            rightData = dataSource;
        }

        for (Object row : columnData) {
            Vector<Object> v = new Vector<Object>(1);
            v.add(row);
            dataSource.addRow(Integer.MAX_VALUE, null, v);
        }
        // Only one column is made visible in the chosen table.
        if (setLeftData) {
            setLeftData(dataSource);
            getLeftTable().setVisibleColumns(1);
        }
        else {
            setRightData(dataSource);
            getRightTable().setVisibleColumns(1);
        }
    }

    /**
     * Reads from index 1 to skip the placeholder row and leaves the data unchanged, like
     * getLeftData and getRightData.
     */
    public List<Object> getSingeColumnData(boolean getRightData) {
        // true reads the right source, false the left; the result holds column 0 of each row.
        JCVectorDataSource dataSource = getRightData ? rightData : leftData;
        ArrayList<Object> result = new ArrayList<Object>();
        for (int i = 1; i < dataSource.getNumRows(); i++) {
            result.add(dataSource.getTableDataItem(i, 0));
        }
        return result;
    }
    // end getSingeColumnData

    public void beforeSelect(JCSelectEvent e) {
    }

    /**
     * Cancelled events change nothing; otherwise the selection is widened to whole rows from start
     * to end row, so the move buttons always act on complete rows, and the buttons are refreshed.
     */
    public void afterSelect(JCSelectEvent e) {
        if (e.isCancelled()) return;
        JCTable table = (JCTable) e.getSource();
        table.addRowSelection(e.getStartRow(), e.getEndRow());
        updateButtons();
    }

    public void select(JCSelectEvent e) {
    }

    /**
     * Moves each left row that passes the filter, or every row when the filter is null, to the
     * right; unlike Add, it does not check for duplicate labels.
     */
    private void jButtonAddSpecial_actionPerformed(ActionEvent e) {
        jCTableLeft.resetSortedRows();
        jCTableRight.resetSortedRows();
        Vector rows = new Vector();
        LinkedList<Integer> shuffledRowIDs = new LinkedList<Integer>();
        for (int i = 1; i < leftData.getNumRows(); i++) {
            Vector row = new Vector();
            row.addElement(leftData.getTableRowLabel(i));
            for (int x = 0; x <= leftData.getNumColumns(); x++) {
                row.addElement(leftData.getTableDataItem(i, x));
            }
            if (specialAddButtonRowFilter == null || specialAddButtonRowFilter.passesFilter(row)) {
                rows.addElement(row);
                shuffledRowIDs.add(new Integer(i));
            }
        }
        // Indices were collected in ascending order, so removing from the end of the list deletes
        // higher rows first and keeps the lower indices valid.
        while (!shuffledRowIDs.isEmpty()) {
            leftData.deleteRows(shuffledRowIDs.removeLast().intValue(), 1);
        }
        addRows(rows, rightData);
    }

    /**
     * Each vector's first element becomes the row label and is removed from the vector itself
     * before the row is appended; the shared button refresh and re-sort of both sides happen here
     * for every bulk move.
     */
    private void addRows(Vector rows, JCVectorDataSource targetData) {
        Enumeration rowEnumeration;
        rowEnumeration = rows.elements();
        while (rowEnumeration.hasMoreElements()) {
            Vector row = (Vector) rowEnumeration.nextElement();
            Object label = row.firstElement();
            row.removeElementAt(0);
            targetData.addRow(Integer.MAX_VALUE, label, row);
        }
        updateButtons();
        leftSorter.sort();
        rightSorter.sort();
    }

    /**
     * Moves every left data row to the right without checking labels.
     */
    private void jButtonAddAll_actionPerformed(ActionEvent e) {
        jCTableLeft.resetSortedRows();
        jCTableRight.resetSortedRows();
        Vector rows = new Vector();
        for (int i = 1; i < leftData.getNumRows(); i++) {
            Vector row = new Vector();
            row.addElement(leftData.getTableRowLabel(i));
            for (int x = 0; x <= leftData.getNumColumns(); x++) {
                row.addElement(leftData.getTableDataItem(i, x));
            }
            rows.addElement(row);
        }
        // Deletes everything after the placeholder: with 5 rows in total, 4 rows starting at index
        // 1.
        leftData.deleteRows(1, leftData.getNumRows() - 1);
        addRows(rows, rightData);
    } // end jButtonAddAll_actionPerformed

    /**
     * Mirror of Add All: every right data row moves to the left, and only the placeholder stays on
     * the right.
     */
    private void jButtonRemoveAll_actionPerformed(ActionEvent e) {
        jCTableLeft.resetSortedRows();
        jCTableRight.resetSortedRows();
        Vector rows = new Vector();
        for (int i = 1; i < rightData.getNumRows(); i++) {
            Vector row = new Vector();
            row.addElement(rightData.getTableRowLabel(i));
            for (int x = 0; x <= rightData.getNumColumns(); x++) {
                row.addElement(rightData.getTableDataItem(i, x));
            }
            rows.addElement(row);
        }
        rightData.deleteRows(1, rightData.getNumRows() - 1);
        addRows(rows, leftData);
    } // end jButtonRemoveAll_actionPerformed


    /**
     * Add and Add All follow the left source, Remove and Remove All the right source together with
     * removeEnabled and removeAllEnabled; Add and Remove also need a current selection in their
     * table, and a null source disables both of its buttons.
     */
    private void updateButtons() {
        if (leftData != null && leftData.getNumRows() > 0) {
            jButtonAddAll.setEnabled(true);
            if (jCTableLeft.getSelectedCells() != null) {
                jButtonL2R.setEnabled(true);
            } else {
                jButtonL2R.setEnabled(false);
            }
        } else {
            jButtonAddAll.setEnabled(false);
            jButtonL2R.setEnabled(false);
        }
        if (rightData != null && rightData.getNumRows() > 0) {
            jButtonRemoveAll.setEnabled(removeAllEnabled);
            if (jCTableRight.getSelectedCells() != null) {
                jButtonR2L.setEnabled(removeEnabled);
            } else {
                jButtonR2L.setEnabled(false);
            }
        } else {
            jButtonRemoveAll.setEnabled(false);
            jButtonR2L.setEnabled(false);
        }
    } // end updateButtons

    public void setLeftTitle(String newLeftTitle) {
        ((TitledBorder) borderLeft).setTitle(newLeftTitle);
    }

    /**
     * borderLeft is created as a TitledBorder in jbInit, which the cast relies on.
     */
    public String getLeftTitle() {
        return ((TitledBorder) borderLeft).getTitle();
    }

    public void setRightTitle(String newRightTitle) {
        ((TitledBorder) borderRight).setTitle(newRightTitle);
    }

    /**
     * Same cast as getLeftTitle, on borderRight.
     */
    public String getRightTitle() {
        return ((TitledBorder) borderRight).getTitle();
    }

    /**
     * Disabling turns off the four main buttons and detaches the select listeners, so selections
     * no longer re-enable buttons; enabling recomputes button state with updateButtons rather than
     * turning everything on.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        jButtonAddAll.setEnabled(enabled);
        jButtonL2R.setEnabled(enabled);
        jButtonR2L.setEnabled(enabled);
        jButtonRemoveAll.setEnabled(enabled);
        // Removing before adding keeps repeated calls with true from registering the panel as a
        // listener more than once.
        jCTableLeft.removeSelectListener(this);
        jCTableRight.removeSelectListener(this);
        if (enabled) {
            updateButtons();
            jCTableLeft.addSelectListener(this);
            jCTableRight.addSelectListener(this);
        }
    }

}

/*
 * Swing table built from a scroll pane that holds a JTable grid for the cells, a one-column JTable
 * for the row labels and the grid header for the column labels. Data goes from the TableDataModel
 * through the TableDataView, which numbers the rows in view order, to GridModel. GridModel skips
 * hidden rows and columns through the gridRows and gridColumns maps. Styles, sizes and hidden
 * flags are stored by view number. Size setters only set recalcRequired, and recalc applies the
 * sizes later. Selection and editing go through overrides in Grid, which fire the table's events;
 * quietSelection stops these events for changes the table makes itself.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.cell.editors.JCStringCellEditor;
import com.klg.jclass.cell.swing.JCCellEditorToJTable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table component that shows and edits the cells of a TableDataModel, with row and column
 * labels, cell styles, selection of cells and rows, and sorting through its data view.
 * <p>
 * Rows and columns are numbered as the data view shows them (after sorting); row -1 is the
 * column label row and column -1 the row label column. Special numbers: ALL (-998) and
 * ALLCELLS (-997) stand for every row or column, VARIABLE (33001) and VARIABLE_ESTIMATE (33002)
 * for sizes taken from the contents. Inside, the cells are shown by a JTable.
 */
public class JCTable extends JComponent {
    /**
     * ALL also covers the label row or column (-1) when sizes are set, while ALLCELLS covers only
     * the data rows or columns.
     */
    public static final int ALL = -998;
    public static final int ALLCELLS = -997;
    public static final int NOVALUE = -999;
    public static final int LABEL = -1;
    /**
     * recalc and columnWidth treat any size at or above AS_IS as a size taken from the contents,
     * not as pixels.
     */
    public static final int AS_IS = 33000;
    public static final int VARIABLE = 33001;
    public static final int VARIABLE_ESTIMATE = 33002;

    /**
     * applySelectionPolicy turns these policies into ListSelectionModel modes for the grid.
     */
    public static final int SELECT_NONE = 0;
    public static final int SELECT_SINGLE = 1;
    public static final int SELECT_RANGE = 2;
    public static final int SELECT_MULTIRANGE = 3;

    public static final int SCROLLBAR_AS_NEEDED = 0;
    public static final int SCROLLBAR_ALWAYS = 1;
    public static final int SCROLLBAR_NEVER = 2;

    /** Column and direction of the last single-column sort, -999 if none. */
    protected int sort_column = NOVALUE;
    protected int sort_direction = NOVALUE;
    /** The JCSortListeners, null while there are none. */
    protected Vector sortListeners;
    /** The listener that scrolls the table by the mouse wheel. */
    protected Object mouseWheelListener;

    /** The current cell. */
    protected int current_row = 0;
    protected int current_column = 0;

    protected TableDataView dataView;
    protected Grid grid;
    protected JTable rowHeader;
    protected JScrollPane scroll;
    /**
     * This is created as a field initializer because Grid's constructor passes it to super, which
     * runs before the constructor body creates the grid.
     */
    protected GridModel gridModel = new GridModel();
    protected RowHeaderModel rowHeaderModel = new RowHeaderModel();

    protected CellStyleModel defaultCellStyle;
    /**
     * The key comes from key(row, column): the row is in the high 32 bits and the column in the
     * low 32 bits. Entries for single cells and entries with ALL or ALLCELLS share this map.
     */
    protected Map<Long, CellStyleModel> cellStyles = new HashMap<>();
    /**
     * Keys are value classes. lookup tries the value's class and then its superclasses before it
     * tests the other keys with isInstance.
     */
    protected Map<Class, Object> cellRenderers = new HashMap<>();
    protected Map<Class, Object> cellEditors = new HashMap<>();

    /**
     * Only the keys count. The key -1 in hiddenRows hides the column label header, and -1 in
     * hiddenColumns hides the row labels.
     */
    protected TreeMap<Integer, Boolean> hiddenRows = new TreeMap<>();
    protected TreeMap<Integer, Boolean> hiddenColumns = new TreeMap<>();
    /**
     * A column has a pixel width or a character width, never both: each setter removes the other
     * entry.
     */
    protected Map<Integer, Integer> pixelWidths = new HashMap<>();
    protected Map<Integer, Integer> charWidths = new HashMap<>();
    protected Map<Integer, Integer> pixelHeights = new HashMap<>();
    protected Map<Integer, Integer> charHeights = new HashMap<>();
    /** Grid row -> view row, grid column -> view column. */
    protected int[] gridRows = new int[0];
    /**
     * Both arrays are in ascending order and are rebuilt whole, so gridRowOf and gridColumnOf can
     * search them in a loop.
     */
    protected int[] gridColumns = new int[0];

    protected Vector selectListeners = new Vector();
    protected Vector cellDisplayListeners = new Vector();
    protected Vector editCellListeners = new Vector();
    protected Vector resizeCellMotionListeners = new Vector();

    /**
     * policy, not ListSelectionModel mode.
     */
    protected int selectionPolicy = SELECT_MULTIRANGE;
    protected boolean rowSelection = false;
    protected boolean selectIncludeLabels = false;
    protected boolean rowLabelDisplay = true;
    protected boolean columnLabelDisplay = true;
    protected boolean repaintEnabled = true;
    protected boolean recalcRequired = true;
    protected boolean resizeEven = false;
    protected boolean popupMenuEnabled = false;
    protected boolean traverseCycle = true;
    protected boolean autoEdit = true;
    protected boolean ignoreContainerSize = false;
    protected int frozenRows = 0;
    protected int frozenColumns = 0;
    protected int frozenRowPlacement = 0;
    /**
     * Under VARIABLE_ESTIMATE sizing, columnWidth measures only this many leading grid rows.
     */
    protected int variableEstimateCount = 20;
    protected int visibleRows = 0;
    protected int visibleColumns = 0;
    protected int vertSBDisplay = SCROLLBAR_AS_NEEDED;
    protected int horizSBDisplay = SCROLLBAR_AS_NEEDED;
    protected int vertSBTrack = 0;
    protected Vector spannedRanges = new Vector();
    /** Set while the table itself changes the grid selection; no select events are sent then. */
    protected boolean quietSelection = false;
    protected EditTraverseHandler editHandler = new Editing();
    protected CellAreaHandler cellAreaHandler = new CellAreaHandler(this);
    /** The column the user resizes while the resize listeners run, and its width before. */
    protected int resizingColumn = NOVALUE;
    protected int resizingOldWidth;

    public JCTable() {
        this(null);
    }

    public JCTable(TableDataModel source) {
        dataView = new TableDataView(this);
        JCCellStyle style = new JCCellStyle();
        // the cell display listeners derive cell fonts (bold, plain) from the style's font
        style.setFont(getCellFont(null));
        defaultCellStyle = style;
        grid = new Grid();
        // A click on a row label goes to selectRowsFromLabel instead of the label table's own
        // selection, so the grid fires select events and holds the single selection state.
        rowHeader = new JTable(rowHeaderModel) {
            public void changeSelection(int row, int column, boolean toggle, boolean extend) {
                selectRowsFromLabel(row, toggle, extend);
            }
        };
        rowHeader.setFocusable(false);
        rowHeader.setDefaultRenderer(Object.class, new LabelRenderer(true));
        // The label table uses the grid's row selection model, so a selected row is highlighted in
        // both tables.
        rowHeader.setSelectionModel(grid.getSelectionModel());
        scroll = new JScrollPane(grid);
        scroll.setRowHeaderView(rowHeader);
        scroll.getViewport().setBackground(grid.getBackground());
        grid.getTableHeader().setDefaultRenderer(new LabelRenderer(false));
        grid.getTableHeader().setReorderingAllowed(false);
        // ResizeWatcher records the widths the user drags into pixelWidths.
        grid.getColumnModel().addColumnModelListener(new ResizeWatcher());
        setLayout(new BorderLayout());
        add(scroll, BorderLayout.CENTER);
        ToolTipManager.sharedInstance().registerComponent(grid);
        // The scroll pane's own wheel listeners are removed, so only the TableMouseWheelListener
        // added below scrolls the table.
        removeScrollPaneWheel();
        TableMouseWheelListener wheel = new TableMouseWheelListener(this);
        mouseWheelListener = wheel;
        addMouseWheelListener(wheel);
        // The grid holds the focus; requestFocus and requestFocusInWindow pass it on.
        setFocusable(false);
        setResizeEven(false);
        applySelectionPolicy();
        if (source != null) {
            setDataSource(source);
        }
    }

    // ---------------------------------------------------------------- data

    public void setDataSource(TableDataModel source) {
        // An open edit is dropped without storing it, so its grid row and column are never applied
        // to the new source.
        cancelEdit(true);
        dataView.setDataSource(source);
        // refresh(true) rebuilds the columns, because the new source can have a different column
        // count.
        refresh(true);
    }

    public TableDataModel getDataSource() {
        return dataView.getDataSource();
    }

    public DataViewModel getDataView() {
        return dataView;
    }

    public int getNumRows() {
        return dataView.getNumRows();
    }

    public int getNumColumns() {
        return dataView.getNumColumns();
    }

    /** Undoes a sort: the rows are shown in the order of the data source again. */
    public void resetSortedRows() {
        // Only the row order changes, so refresh(false) keeps the grid columns and their widths.
        dataView.resetRowMap();
        refresh(false);
    }

    /**
     * Calls sortPerformed by reflection on a copy of the listener list, so a listener may add or
     * remove listeners while the loop runs. A listener with no public sortPerformed(JCSortEvent)
     * is skipped.
     */
    public void fireJCSortEvent(JCSortEvent e) {
        if (sortListeners == null) {
            return;
        }
        Vector v = (Vector) sortListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            Object l = v.elementAt(i);
            try {
                Method m = l.getClass().getMethod("sortPerformed", JCSortEvent.class);
                // getMethod finds only public methods, but the listener's class can be non-public,
                // for example anonymous. setAccessible lets invoke reach the method in that case.
                m.setAccessible(true);
                m.invoke(l, e);
            } catch (NoSuchMethodException ex) {
                // listeners without sortPerformed are skipped
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            } catch (InvocationTargetException ex) {
                // An unchecked exception or Error from a listener is rethrown as it is. A checked
                // exception is wrapped in IllegalStateException.
                Throwable t = ex.getCause();
                if (t instanceof RuntimeException) {
                    throw (RuntimeException) t;
                }
                if (t instanceof Error) {
                    throw (Error) t;
                }
                throw new IllegalStateException(t);
            }
        }
    }

    public boolean isSeriesDataSorted() {
        return false;
    }

    // ---------------------------------------------------------------- internal change handling

    /** Called by the data view: rows were inserted at view row. */
    protected void rowsInserted(int row, int num) {
        // shiftRows runs before rebuildRows, so the hidden flags already have their new numbers
        // when the map is rebuilt.
        shiftRows(row, num);
        int[] old = gridRows;
        rebuildRows();
        // at is the grid position of the first old grid row at or after row, which is where the
        // new rows land. Example: old gridRows {0,1,3} with row 2 hidden, and 2 rows inserted at
        // view row 2: at = 2, so grid rows 2 to 3 are announced.
        int at = 0;
        while (at < old.length && old[at] < row) {
            at++;
        }
        // A precise insert event fits only when the visible count grew by exactly num. Any other
        // count gets one full data-changed event.
        if (gridRows.length == old.length + num) {
            gridModel.fireTableRowsInserted(at, at + num - 1);
            rowHeaderModel.fireTableRowsInserted(at, at + num - 1);
        } else {
            fireDataChanged();
        }
        // The new rows still need their heights, so recalc must run.
        recalcRequired = true;
        revalidate();
    }

    /** Called by the data view: rows were removed at view row. */
    protected void rowsDeleted(int row, int num) {
        // The old map is kept before the shift, so the removed rows can be found by their old view
        // numbers.
        int[] old = gridRows;
        // shiftRows(row+num, -num) moves the rows after the block up by num and drops the settings
        // of rows row to row+num-1 (see shifted).
        shiftRows(row + num, -num);
        rebuildRows();
        int first = -1;
        int last = -1;
        // first and last are the grid positions of the removed rows that were visible. They form
        // one run because both old and the removed block are in ascending order. Example: old
        // {0,1,2,4}, rows 1 to 2 deleted: first = 1, last = 2.
        for (int i = 0; i < old.length; i++) {
            if (old[i] >= row && old[i] < row + num) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        // When no visible row was removed and the count did not change, no grid event is needed.
        if (first >= 0 && gridRows.length == old.length - (last - first + 1)) {
            gridModel.fireTableRowsDeleted(first, last);
            rowHeaderModel.fireTableRowsDeleted(first, last);
        } else if (gridRows.length != old.length) {
            fireDataChanged();
        }
        // This keeps the current row inside the shorter table. When no rows remain it becomes 0.
        if (current_row >= getNumRows()) {
            current_row = Math.max(0, getNumRows() - 1);
        }
        recalcRequired = true;
        revalidate();
    }

    protected void rowsChanged() {
        rebuildRows();
        fireDataChanged();
        recalcRequired = true;
        revalidate();
    }

    protected void columnsChanged() {
        refresh(true);
    }

    /** Called by the data view: something larger changed. */
    protected void requestChange(int what) {
        // The columns are rebuilt only when the visible column count no longer matches
        // gridColumns. Otherwise only the rows and data are refreshed, and the column widths stay.
        refresh(gridColumns.length != visibleCount(getNumColumns(), hiddenColumns));
    }

    /**
     * A change this small needs only new sizes and a repaint; the grid maps stay as they are.
     */
    protected void requestChange(int mask, int row, int column) {
        recalcRequired = true;
        revalidate();
        repaintCells();
    }

    /** Makes the cell at row, column the current cell. */
    public void setCurrentCell(int row, int column) {
        setCurrentCell(row, column, 0);
    }

    protected void setCurrentCell(int row, int column, int reason) {
        // A negative row or column, a label included, becomes 0. Selection and scroll position are
        // left alone; traverse handles those.
        current_row = Math.max(0, row);
        current_column = Math.max(0, column);
    }

    /** Rebuilds the grid from the data view. */
    protected void refresh(boolean columns) {
        // An open edit is cancelled first, because its grid position is stale after the rebuild.
        cancelEdit(true);
        rebuildRows();
        if (columns) {
            rebuildColumns();
            // The grid creates its columns from the model, so a structure change recreates its
            // TableColumns and their widths until recalc sets them again.
            gridModel.fireTableStructureChanged();
        } else {
            fireDataChanged();
        }
        rowHeaderModel.fireTableDataChanged();
        recalcRequired = true;
        applyLabelDisplay();
        revalidate();
        repaintCells();
    }

    private void fireDataChanged() {
        // quietSelection is held while the events run, so any changeSelection the grid makes in
        // response goes straight to JTable without select events.
        quietSelection = true;
        try {
            gridModel.fireTableDataChanged();
            rowHeaderModel.fireTableDataChanged();
        } finally {
            quietSelection = false;
        }
    }

    protected void repaintCells() {
        if (repaintEnabled) {
            grid.repaint();
            rowHeader.repaint();
            grid.getTableHeader().repaint();
        }
    }

    private static int visibleCount(int n, TreeMap<Integer, Boolean> hidden) {
        int count = 0;
        // Only 0 to n-1 are counted, so negative keys such as the label key -1 never lower the
        // count.
        for (int i = 0; i < n; i++) {
            if (!hidden.containsKey(i)) {
                count++;
            }
        }
        return count;
    }

    protected void rebuildRows() {
        // Example: 5 rows with rows 1 and 3 hidden give gridRows {0,2,4}.
        int n = getNumRows();
        int[] rows = new int[visibleCount(n, hiddenRows)];
        int k = 0;
        for (int i = 0; i < n; i++) {
            if (!hiddenRows.containsKey(i)) {
                rows[k++] = i;
            }
        }
        gridRows = rows;
    }

    protected void rebuildColumns() {
        int n = getNumColumns();
        int[] cols = new int[visibleCount(n, hiddenColumns)];
        int k = 0;
        for (int i = 0; i < n; i++) {
            if (!hiddenColumns.containsKey(i)) {
                cols[k++] = i;
            }
        }
        gridColumns = cols;
    }

    /**
     * Moves the row settings of the rows from row on by delta rows; with a negative delta
     * the settings of the -delta rows before row are dropped.
     */
    protected void shiftRows(int row, int delta) {
        // Only hidden flags, cell styles and pixel heights follow their rows here.
        hiddenRows = shiftKeys(hiddenRows, row, delta);
        Map<Long, CellStyleModel> styles = new HashMap<>();
        for (Map.Entry<Long, CellStyleModel> e : cellStyles.entrySet()) {
            // The row is in the high 32 bits. Casting the shifted key to int keeps its sign, so
            // ALL and ALLCELLS rows stay negative and are left unmoved by shifted.
            int r = shifted((int) (e.getKey() >> 32), row, delta);
            if (r != Integer.MIN_VALUE) {
                // Casting the key to int keeps its low 32 bits, which is the column, including
                // negative columns.
                styles.put(key(r, (int) (long) e.getKey()), e.getValue());
            }
        }
        cellStyles = styles;
        Map<Integer, Integer> heights = new HashMap<>();
        for (Map.Entry<Integer, Integer> e : pixelHeights.entrySet()) {
            int r = shifted(e.getKey(), row, delta);
            if (r != Integer.MIN_VALUE) {
                heights.put(r, e.getValue());
            }
        }
        pixelHeights = heights;
    }

    /** The new number of row k, Integer.MIN_VALUE if its row was removed. */
    private static int shifted(int k, int from, int delta) {
        // Example of a delete: from = 5 and delta = -2 (rows 3 and 4 removed). Key 6 becomes 4,
        // keys 4 and 3 are dropped, and key 2 stays. The k >= 0 test keeps negative keys such as
        // labels, ALL and ALLCELLS even when from+delta is 0 or less.
        if (k >= from) {
            return k + delta;
        }
        if (delta < 0 && k >= from + delta && k >= 0) {
            return Integer.MIN_VALUE;
        }
        return k;
    }

    private static <V> TreeMap<Integer, V> shiftKeys(TreeMap<Integer, V> map, int from, int delta) {
        TreeMap<Integer, V> m = new TreeMap<>();
        for (Map.Entry<Integer, V> e : map.entrySet()) {
            int k = shifted(e.getKey(), from, delta);
            if (k != Integer.MIN_VALUE) {
                m.put(k, e.getValue());
            }
        }
        return m;
    }

    private static long key(int row, int column) {
        // The column is masked to 32 bits so that a negative column does not sign-extend over the
        // row half. Example: key(2, -1) = 0x2FFFFFFFF.
        return ((long) row << 32) | (column & 0xffffffffL);
    }

    protected int gridRowOf(int row) {
        // -1 means the row is hidden, a label or outside the data.
        for (int i = 0; i < gridRows.length; i++) {
            if (gridRows[i] == row) {
                return i;
            }
        }
        return -1;
    }

    protected int gridColumnOf(int column) {
        for (int i = 0; i < gridColumns.length; i++) {
            if (gridColumns[i] == column) {
                return i;
            }
        }
        return -1;
    }

    protected int viewRow(int gridRow) {
        // NOVALUE (-999) stands for a grid index outside the map, such as the -1 that rowAtPoint
        // returns below the last row.
        return gridRow >= 0 && gridRow < gridRows.length ? gridRows[gridRow] : NOVALUE;
    }

    protected int viewColumn(int gridColumn) {
        return gridColumn >= 0 && gridColumn < gridColumns.length ? gridColumns[gridColumn] : NOVALUE;
    }

    // ---------------------------------------------------------------- cell values

    /** The value shown in a cell after the cell display listeners had their say. */
    protected Object getDisplayData(int row, int column) {
        // Without display listeners, the raw data view value is shown. Otherwise every listener
        // sees one shared event, and the event's display data after the last listener is what is
        // shown.
        Object data = dataView.getObject(row, column);
        if (cellDisplayListeners.isEmpty()) {
            return data;
        }
        JCCellDisplayEvent e = new JCCellDisplayEvent(this, row, column, data);
        fireJCCellDisplayEvent(e);
        return e.getDisplayData();
    }

    public void fireJCCellDisplayEvent(JCCellDisplayEvent e) {
        // A copy of the list, so a listener may add or remove listeners while the loop runs.
        Vector v = (Vector) cellDisplayListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((JCCellDisplayListener) v.elementAt(i)).cellDisplay(e);
        }
    }

    /** Stores an edited value, converted to the class of the old value where it is a String. */
    protected boolean storeValue(Object value, int row, int column) {
        // The old value decides the target class. A String from the editor is converted only when
        // the cell held a non-String value.
        Object old = dataView.getTableDataItem(row, column);
        if (value instanceof String && old != null && !(old instanceof String)) {
            try {
                // The old class needs a public String constructor. Example: old Integer 7, typed "
                // 12 ", gives new Integer("12"). A missing constructor or a parse error beeps and
                // returns false, and the cell is not changed.
                Constructor c = old.getClass().getConstructor(String.class);
                value = c.newInstance(((String) value).trim());
            } catch (ReflectiveOperationException | RuntimeException ex) {
                Toolkit.getDefaultToolkit().beep();
                return false;
            }
        }
        return dataView.setTableDataItem(value, row, column);
    }

    // ---------------------------------------------------------------- styles, renderers, editors

    public CellStyleModel getDefaultCellStyle() {
        return defaultCellStyle;
    }

    public void setDefaultCellStyle(CellStyleModel style) {
        defaultCellStyle = style;
        repaintCells();
    }

    /**
     * Sets the style of a cell; ALLCELLS or ALL as row or column sets it for a whole
     * column or row (or for every cell).
     */
    public void setCellStyle(int row, int column, CellStyleModel style) {
        // A null style removes only the entry for this exact row and column. ALL and ALLCELLS
        // entries still apply to the cell.
        if (style == null) {
            cellStyles.remove(key(row, column));
        } else {
            cellStyles.put(key(row, column), style);
        }
        repaintCells();
    }

    /** The style in effect for a cell: its own, else that of its column or row, else the default. */
    public CellStyleModel getCellStyle(int row, int column) {
        // Order: the cell itself; then whole-column entries for data rows, ALLCELLS before ALL;
        // then whole-row entries for data columns; then ALLCELLS by ALLCELLS for data cells; then
        // ALL by ALL; then the default. Example: for label row -1, column 2, column styles are
        // skipped, so a style set for a column's data does not reach its header.
        CellStyleModel s = cellStyles.get(key(row, column));
        if (s == null && row >= 0) {
            s = cellStyles.get(key(ALLCELLS, column));
            if (s == null) {
                s = cellStyles.get(key(ALL, column));
            }
        }
        if (s == null && column >= 0) {
            s = cellStyles.get(key(row, ALLCELLS));
            if (s == null) {
                s = cellStyles.get(key(row, ALL));
            }
        }
        if (s == null && row >= 0 && column >= 0) {
            s = cellStyles.get(key(ALLCELLS, ALLCELLS));
        }
        if (s == null) {
            s = cellStyles.get(key(ALL, ALL));
        }
        return s != null ? s : defaultCellStyle;
    }

    /** All styles in use, the default style first. */
    public Collection getCellStyles() {
        // A LinkedHashSet keeps the default first and lists a style shared by several cells only
        // once.
        LinkedHashSet set = new LinkedHashSet();
        set.add(defaultCellStyle);
        set.addAll(cellStyles.values());
        return set;
    }

    /** Renders the values of the given class (and its subclasses) by the renderer. */
    public void setCellRenderer(Class type, Object renderer) {
        cellRenderers.put(type, renderer);
        repaintCells();
    }

    /** Edits the values of the given class (and its subclasses) by the editor. */
    public void setCellEditor(Class type, Object editor) {
        cellEditors.put(type, editor);
    }

    private static Object lookup(Map<Class, Object> map, Object value) {
        if (value == null) {
            return null;
        }
        // The loop tries the value's class and then its superclasses, so the nearest superclass
        // wins.
        for (Class c = value.getClass(); c != null; c = c.getSuperclass()) {
            Object o = map.get(c);
            if (o != null) {
                return o;
            }
        }
        // Only when no class in the chain matches is the first key the value is an instance of
        // taken, in HashMap order. This is how interface keys match.
        for (Map.Entry<Class, Object> e : map.entrySet()) {
            if (e.getKey().isInstance(value)) {
                return e.getValue();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- labels, hidden and frozen

    public void setRowLabelDisplay(boolean b) {
        rowLabelDisplay = b;
        applyLabelDisplay();
    }

    public boolean isRowLabelDisplay() {
        return rowLabelDisplay;
    }

    public void setColumnLabelDisplay(boolean b) {
        columnLabelDisplay = b;
        applyLabelDisplay();
    }

    public boolean isColumnLabelDisplay() {
        return columnLabelDisplay;
    }

    protected void applyLabelDisplay() {
        // A hidden label column removes the row labels, and a hidden label row removes the column
        // header, whatever the display flags are.
        boolean rows = rowLabelDisplay && !hiddenColumns.containsKey(-1);
        scroll.setRowHeaderView(rows ? rowHeader : null);
        boolean cols = columnLabelDisplay && !hiddenRows.containsKey(-1);
        scroll.setColumnHeaderView(cols ? grid.getTableHeader() : null);
        revalidate();
    }

    public void setRowHidden(int row, boolean hidden) {
        if (hidden) {
            hiddenRows.put(row, Boolean.TRUE);
        } else {
            hiddenRows.remove(row);
        }
        // Hiding the label row only changes the header. Hiding a data row changes gridRows.
        if (row < 0) {
            applyLabelDisplay();
        } else {
            rowsChanged();
        }
    }

    public boolean isRowHidden(int row) {
        return hiddenRows.containsKey(row);
    }

    public void setColumnHidden(int column, boolean hidden) {
        if (hidden) {
            hiddenColumns.put(column, Boolean.TRUE);
        } else {
            hiddenColumns.remove(column);
        }
        // refresh(true) is needed for a data column, because the grid's column count changes.
        if (column < 0) {
            applyLabelDisplay();
        } else {
            refresh(true);
        }
    }

    public boolean isColumnHidden(int column) {
        return hiddenColumns.containsKey(column);
    }

    public void setFrozenRows(int n) {
        frozenRows = Math.max(0, n);
    }

    public int getFrozenRows() {
        return frozenRows;
    }

    public void setFrozenColumns(int n) {
        frozenColumns = Math.max(0, n);
    }

    public int getFrozenColumns() {
        return frozenColumns;
    }

    public void setFrozenRowPlacement(int placement) {
        frozenRowPlacement = placement;
    }

    public void setSpannedRanges(Vector ranges) {
        spannedRanges = ranges == null ? new Vector() : ranges;
        repaintCells();
    }

    public Vector getSpannedRanges() {
        return spannedRanges;
    }

    // ---------------------------------------------------------------- sizes

    public void setPixelWidth(int column, int width) {
        if (column == ALL || column == ALLCELLS) {
            // ALL starts at the label column -1 and ALLCELLS at 0. Both stop at the current column
            // count, so columns added later get no entry.
            for (int c = column == ALL ? -1 : 0; c < getNumColumns(); c++) {
                setPixelWidth(c, width);
            }
            return;
        }
        // Values at or above AS_IS, such as VARIABLE, are stored too, and columnWidth reads them
        // as sizing from the contents.
        pixelWidths.put(column, width);
        charWidths.remove(column);
        recalcRequired = true;
        revalidate();
    }

    /** The width set for a column: pixels, or VARIABLE / VARIABLE_ESTIMATE. */
    public int getPixelWidth(int column) {
        Integer w = pixelWidths.get(column);
        if (w != null) {
            return w;
        }
        Integer c = charWidths.get(column);
        // When neither width is set, VARIABLE_ESTIMATE is reported, which is also how columnWidth
        // sizes the column. Example of character width: 10 characters with 'n' at 7 px gives
        // 10*7+6 = 76.
        return c != null ? charsToPixels(c) : VARIABLE_ESTIMATE;
    }

    public void setCharWidth(int column, int chars) {
        if (column == ALL || column == ALLCELLS) {
            for (int c = column == ALL ? -1 : 0; c < getNumColumns(); c++) {
                setCharWidth(c, chars);
            }
            return;
        }
        charWidths.put(column, chars);
        pixelWidths.remove(column);
        recalcRequired = true;
        revalidate();
    }

    public int getCharWidth(int column) {
        Integer c = charWidths.get(column);
        if (c != null) {
            return c;
        }
        // Without a character width, one is worked out from the current width divided by the width
        // of 'n', and is at least 1. Example: 75 px / 7 px = 10.
        int w = getColumnPixelWidth(column);
        return Math.max(1, w / Math.max(1, charPixels()));
    }

    /** The width the column has now. */
    public int getColumnPixelWidth(int column) {
        // While the resize listeners run, the column being dragged reports its width from before
        // the drag, which ResizeWatcher stored.
        if (column == resizingColumn) {
            return resizingOldWidth;
        }
        // The label column is the row header's only column, or 0 when it has no column.
        if (column < 0) {
            return rowHeader.getColumnModel().getColumnCount() > 0
                ? rowHeader.getColumnModel().getColumn(0).getWidth() : 0;
        }
        int g = gridColumnOf(column);
        // A hidden column, or one the grid has not created yet, is 0 wide.
        if (g < 0 || g >= grid.getColumnModel().getColumnCount()) {
            return 0;
        }
        return grid.getColumnModel().getColumn(g).getWidth();
    }

    public int getMinWidth(int column) {
        return 5;
    }

    public void setPixelHeight(int row, int height) {
        // ALL and ALLCELLS clear every per-row pixel height and store one ALLCELLS fallback. ALL
        // also sets the label row -1.
        if (row == ALL || row == ALLCELLS) {
            pixelHeights.clear();
            pixelHeights.put(ALLCELLS, height);
            if (row == ALL) {
                pixelHeights.put(-1, height);
            }
        } else {
            pixelHeights.put(row, height);
        }
        charHeights.remove(row);
        recalcRequired = true;
        revalidate();
    }

    public int getPixelHeight(int row) {
        // Lookup order: the row's pixel height, then the ALLCELLS pixel height (data rows only),
        // then line counts in the same way, with one line as default.
        Integer h = pixelHeights.get(row);
        if (h == null && row >= 0) {
            h = pixelHeights.get(ALLCELLS);
        }
        if (h != null) {
            return h;
        }
        Integer c = charHeights.get(row);
        if (c == null && row >= 0) {
            c = charHeights.get(ALLCELLS);
        }
        // Example: 2 lines at a 15 px line height give 2*15+4 = 34.
        return lineHeight() * (c != null ? c : 1) + 4;
    }

    public void setCharHeight(int row, int lines) {
        // ALL is stored as ALLCELLS, so only data rows take this line count through the fallback.
        if (row == ALL || row == ALLCELLS) {
            pixelHeights.remove(ALLCELLS);
            row = ALLCELLS;
        }
        charHeights.put(row, lines);
        pixelHeights.remove(row);
        recalcRequired = true;
        revalidate();
    }

    public void setVariableEstimateCount(int n) {
        variableEstimateCount = n;
    }

    public void setVisibleRows(int n) {
        visibleRows = n;
        revalidate();
    }

    public void setVisibleColumns(int n) {
        visibleColumns = n;
        revalidate();
    }

    public void setIgnoreContainerSize(boolean b) {
        ignoreContainerSize = b;
    }

    public void setResizeEven(boolean b) {
        resizeEven = b;
        // AUTO_RESIZE_ALL_COLUMNS spreads the viewport width over the columns. AUTO_RESIZE_OFF
        // keeps the preferred widths and lets the pane scroll sideways.
        grid.setAutoResizeMode(b ? JTable.AUTO_RESIZE_ALL_COLUMNS : JTable.AUTO_RESIZE_OFF);
    }

    public boolean isResizeEven() {
        return resizeEven;
    }

    protected void setRecalcRequired(boolean b) {
        recalcRequired = b;
        if (b) {
            revalidate();
        }
    }

    private int lineHeight() {
        Font f = getCellFont(defaultCellStyle);
        return getFontMetrics(f).getHeight();
    }

    private int charPixels() {
        return getFontMetrics(getCellFont(defaultCellStyle)).charWidth('n');
    }

    private int charsToPixels(int chars) {
        return chars * charPixels() + 6;
    }

    protected Font getCellFont(CellStyleModel s) {
        // Fallback order: the style's font, the component font, the look-and-feel Table.font, then
        // 12-point Dialog.
        Font f = s != null ? s.getFont() : null;
        if (f == null) {
            f = getFont();
        }
        if (f == null) {
            f = UIManager.getFont("Table.font");
        }
        return f != null ? f : new Font(Font.DIALOG, Font.PLAIN, 12);
    }

    public void doLayout() {
        // Pending size changes are applied just before Swing lays out the scroll pane, so several
        // setters in a row cost only one recalc.
        if (recalcRequired) {
            recalc();
        }
        super.doLayout();
    }

    /** Applies the column widths and row heights. */
    protected void recalc() {
        recalcRequired = false;
        // n guards against a column model that has fewer columns than gridColumns, for example
        // before a structure change has recreated them.
        int n = Math.min(grid.getColumnModel().getColumnCount(), gridColumns.length);
        for (int g = 0; g < n; g++) {
            int c = gridColumns[g];
            int w = columnWidth(c);
            TableColumn tc = grid.getColumnModel().getColumn(g);
            tc.setPreferredWidth(w);
            // With resizeEven the JTable shares out the widths itself, so it gets only preferred
            // widths.
            if (!resizeEven) {
                tc.setWidth(w);
            }
        }
        int lw = columnWidth(-1);
        if (rowHeader.getColumnModel().getColumnCount() > 0) {
            rowHeader.getColumnModel().getColumn(0).setPreferredWidth(lw);
            rowHeader.getColumnModel().getColumn(0).setWidth(lw);
        }
        // The label viewport is as wide as the label column. A height of 0 leaves the height to
        // the scroll pane.
        rowHeader.setPreferredScrollableViewportSize(new Dimension(lw, 0));
        // The base row height is the ALLCELLS pixel height, or one line plus 4 when that height
        // comes from the contents. Example: with setPixelHeight(ALL, VARIABLE) the base is the
        // line height plus 4, and the loop below measures each row.
        int base = Math.max(1, getPixelHeight(ALLCELLS) >= AS_IS ? lineHeight() + 4 : getPixelHeight(ALLCELLS));
        // JTable.setRowHeight(int) discards every per-row height, so it runs only when the base
        // changes. The loop then sets each row that differs.
        if (grid.getRowHeight() != base) {
            grid.setRowHeight(base);
            rowHeader.setRowHeight(base);
        }
        for (int g = 0; g < gridRows.length; g++) {
            int r = gridRows[g];
            int h = getPixelHeight(r);
            if (h >= AS_IS) {
                h = contentHeight(r);
            }
            h = Math.max(1, h);
            // Both tables get the same heights, so the labels line up with their rows.
            if (grid.getRowHeight(g) != h) {
                grid.setRowHeight(g, h);
                rowHeader.setRowHeight(g, h);
            }
        }
        Integer lh = pixelHeights.get(-1);
        JTableHeader header = grid.getTableHeader();
        // A pixel height for the label row sets the header's preferred height. Content sizes leave
        // the header as it is.
        if (lh != null && lh < AS_IS) {
            header.setPreferredSize(new Dimension(header.getPreferredSize().width, lh));
        }
    }

    protected int columnWidth(int column) {
        // A pixel width below AS_IS wins, then a character width. Otherwise the column is sized
        // from its contents: every visible row for VARIABLE, or the first variableEstimateCount
        // rows otherwise.
        Integer w = pixelWidths.get(column);
        if (w != null && w < AS_IS) {
            return w;
        }
        Integer c = charWidths.get(column);
        if (c != null) {
            return charsToPixels(c);
        }
        // The result is the largest of 20, the column label and the measured cells, plus 4.
        // Example: a label measuring 50 and a widest cell of 70 give 74.
        int rows = w != null && w == VARIABLE ? gridRows.length : Math.min(gridRows.length, variableEstimateCount);
        int max = 20;
        if (column >= 0) {
            max = Math.max(max, preferredLabelWidth(-1, column));
        }
        for (int g = 0; g < rows; g++) {
            // For the label column (-1) the row labels are measured instead of cell data.
            max = Math.max(max, column < 0 ? preferredLabelWidth(gridRows[g], -1)
                : preferredCellSize(gridRows[g], column).width);
        }
        return max + 4;
    }

    private int preferredLabelWidth(int row, int column) {
        // Label row -1 reads a column label, and any data row reads its row label. Each is
        // measured in its style's font with 8 px of padding.
        Object v = row < 0 ? dataView.getTableColumnLabel(column) : dataView.getTableRowLabel(row);
        return textSize(v, getCellFont(getCellStyle(row, column))).width + 8;
    }

    protected int contentHeight(int row) {
        // The row is as tall as its tallest visible cell and at least one line plus 4. Every
        // visible column is measured, so each VARIABLE row renders every one of its cells.
        int h = lineHeight() + 4;
        for (int g = 0; g < gridColumns.length; g++) {
            h = Math.max(h, preferredCellSize(row, gridColumns[g]).height);
        }
        return h;
    }

    protected Dimension preferredCellSize(int row, int column) {
        Object v = getDisplayData(row, column);
        CellStyleModel s = getCellStyle(row, column);
        // The renderer is chosen in the same order as in CellRenderer.render: the style's renderer
        // first, then one registered for the value's class.
        Object r = s.getCellRenderer() != null ? s.getCellRenderer() : lookup(cellRenderers, v);
        if (r instanceof JCComponentCellRenderer) {
            Component c = ((JCComponentCellRenderer) r).getRendererComponent(new Info(row, column, s), v, false);
            return c.getPreferredSize();
        }
        if (r instanceof JCLightCellRenderer) {
            return ((JCLightCellRenderer) r).getPreferredSize(getGraphics(), new Info(row, column, s), v);
        }
        // Any other renderer, or none, is measured as text with 6 px by 4 px of margin.
        Dimension d = textSize(v, getCellFont(s));
        return new Dimension(d.width + 6, d.height + 4);
    }

    private Dimension textSize(Object v, Font f) {
        FontMetrics fm = getFontMetrics(f);
        // An icon reports its own size. Any other value measures its widest line and counts its
        // lines.
        if (v instanceof javax.swing.Icon) {
            return new Dimension(((javax.swing.Icon) v).getIconWidth(), ((javax.swing.Icon) v).getIconHeight());
        }
        String s = v == null ? "" : v.toString();
        // A limit of -1 keeps trailing empty lines, so "a\n" counts as two lines.
        String[] lines = s.split("\n", -1);
        int w = 0;
        for (String l : lines) {
            w = Math.max(w, fm.stringWidth(l));
        }
        return new Dimension(w, lines.length * fm.getHeight());
    }

    public Dimension getPreferredSize() {
        // An explicit preferred size wins. Otherwise pending sizes are applied first, so the row
        // heights and preferred widths are current.
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        if (recalcRequired) {
            recalc();
        }
        Dimension d = super.getPreferredSize();
        // The height covers the first visibleRows grid rows, made up with the base height when
        // there are fewer rows. Then come the insets, the header and, when shown always, the
        // horizontal scrollbar. Example: visibleRows 10, 4 rows of 20 px, base 20 gives 200 plus
        // extras.
        if (visibleRows > 0) {
            int h = 0;
            for (int g = 0; g < Math.min(visibleRows, gridRows.length); g++) {
                h += grid.getRowHeight(g);
            }
            h += Math.max(0, visibleRows - gridRows.length) * grid.getRowHeight();
            Insets in = scroll.getInsets();
            JTableHeader header = grid.getTableHeader();
            d.height = h + in.top + in.bottom + (columnLabelDisplay ? header.getPreferredSize().height : 0)
                + (horizSBDisplay == SCROLLBAR_ALWAYS ? scroll.getHorizontalScrollBar().getPreferredSize().height : 0);
        }
        // The width sums the first visibleColumns preferred widths. Then come the insets, the
        // label column when shown, and the vertical scrollbar width in every case.
        if (visibleColumns > 0) {
            int w = 0;
            for (int g = 0; g < Math.min(visibleColumns, grid.getColumnModel().getColumnCount()); g++) {
                w += grid.getColumnModel().getColumn(g).getPreferredWidth();
            }
            Insets in = scroll.getInsets();
            d.width = w + in.left + in.right + (rowLabelDisplay ? columnWidth(-1) : 0)
                + scroll.getVerticalScrollBar().getPreferredSize().width;
        }
        return d;
    }

    public Rectangle getCellBounds(int row, int column) {
        // The bounds are in this table's coordinates, converted from the header, the row header or
        // the grid. A hidden data row or column gives an empty rectangle; one beyond the data
        // gives null.
        int g = gridRowOf(row);
        int c = gridColumnOf(column);
        if (g < 0 && row >= 0 || c < 0 && column >= 0) {
            // a hidden row or column of the data takes no room
            return row < getNumRows() && column < getNumColumns() ? new Rectangle() : null;
        }
        Rectangle r;
        Component from;
        if (row < 0) {
            from = grid.getTableHeader();
            r = grid.getTableHeader().getHeaderRect(c);
        } else if (column < 0) {
            from = rowHeader;
            r = rowHeader.getCellRect(g, 0, true);
        } else {
            from = grid;
            r = grid.getCellRect(g, c, true);
        }
        return SwingUtilities.convertRectangle(from, r, this);
    }

    /** The cell at a point of the table; -1 for labels, -999 outside any cell. */
    public JCCellPosition XYToCell(int x, int y) {
        // The column header is tried first, then the row header, then the grid. A point in a
        // header gives -1 for its label coordinate, and a point outside every cell gives NOVALUE.
        Point p = new Point(x, y);
        JTableHeader header = grid.getTableHeader();
        // The header is consulted only while it is in the component tree; applyLabelDisplay
        // removes it when the column labels are hidden.
        if (header.isShowing() || header.getParent() != null) {
            Point h = SwingUtilities.convertPoint(this, p, header);
            if (header.contains(h)) {
                return new JCCellPosition(-1, viewColumn(header.columnAtPoint(h)));
            }
        }
        if (rowHeader.getParent() != null) {
            Point h = SwingUtilities.convertPoint(this, p, rowHeader);
            if (rowHeader.contains(h)) {
                return new JCCellPosition(viewRow(rowHeader.rowAtPoint(h)), -1);
            }
        }
        Point q = SwingUtilities.convertPoint(this, p, grid);
        return new JCCellPosition(viewRow(grid.rowAtPoint(q)), viewColumn(grid.columnAtPoint(q)));
    }

    // ---------------------------------------------------------------- selection

    public void setSelectionPolicy(int policy) {
        selectionPolicy = policy;
        applySelectionPolicy();
    }

    public int getSelectionPolicy() {
        return selectionPolicy;
    }

    public SelectionModel getSelectionModel() {
        return new SelectionModel() {
            public int getSelectionPolicy() {
                return JCTable.this.getSelectionPolicy();
            }

            public void setSelectionPolicy(int policy) {
                JCTable.this.setSelectionPolicy(policy);
            }

            public void clearSelection() {
                JCTable.this.clearSelection();
            }
        };
    }

    public void setSelectIncludeLabels(boolean b) {
        selectIncludeLabels = b;
    }

    protected void applySelectionPolicy() {
        int mode;
        // SINGLE and NONE become single selection, RANGE becomes one interval, and MULTIRANGE
        // becomes several row intervals. The column model allows at most one interval, so a
        // multi-range selection is several row blocks over one column span.
        switch (selectionPolicy) {
            case SELECT_SINGLE:
            case SELECT_NONE:
                mode = ListSelectionModel.SINGLE_SELECTION;
                break;
            case SELECT_RANGE:
                mode = ListSelectionModel.SINGLE_INTERVAL_SELECTION;
                break;
            default:
                mode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
        }
        grid.setSelectionMode(mode);
        grid.getColumnModel().getSelectionModel().setSelectionMode(
            mode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION ? ListSelectionModel.SINGLE_INTERVAL_SELECTION : mode);
        grid.setRowSelectionAllowed(true);
        // A row-selection table allows no column selection, so JTable highlights whole rows.
        grid.setColumnSelectionAllowed(!rowSelection);
        if (selectionPolicy == SELECT_NONE) {
            clearSelection();
        }
    }

    protected boolean isRowSelectionTable() {
        return rowSelection;
    }

    public void clearSelection() {
        quietSelection = true;
        try {
            grid.clearSelection();
        } finally {
            quietSelection = false;
        }
    }

    public void selectAll() {
        if (selectionPolicy == SELECT_NONE) {
            return;
        }
        quietSelection = true;
        try {
            grid.selectAll();
        } finally {
            quietSelection = false;
        }
    }

    /** Selects the rows from start to end (view rows), after clearing the selection. */
    public void setRowSelection(int start, int end) {
        clearSelection();
        addRowSelection(start, end);
    }

    /** Adds the rows from start to end to the selection. */
    public void addRowSelection(int start, int end) {
        if (selectionPolicy == SELECT_NONE) {
            return;
        }
        quietSelection = true;
        try {
            // The rows are limited to 0 to numRows-1, and hidden rows are skipped.
            int a = Math.min(start, end);
            int b = Math.max(start, end);
            for (int r = Math.max(0, a); r <= b && r < getNumRows(); r++) {
                int g = gridRowOf(r);
                if (g >= 0) {
                    grid.addRowSelectionInterval(g, g);
                }
            }
            // Every grid column is then selected, so the rows show as whole rows.
            if (grid.getColumnCount() > 0) {
                grid.setColumnSelectionInterval(0, grid.getColumnCount() - 1);
            }
        } finally {
            quietSelection = false;
        }
    }

    /** Selects the cells from (r1, c1) to (r2, c2), after clearing the selection. */
    public void setSelection(int r1, int c1, int r2, int c2) {
        clearSelection();
        addSelection(r1, c1, r2, c2);
    }

    protected void addSelection(int r1, int c1, int r2, int c2) {
        // With no visible rows or columns there is nothing to select, and the grid intervals would
        // be invalid.
        if (selectionPolicy == SELECT_NONE || gridRows.length == 0 || gridColumns.length == 0) {
            return;
        }
        quietSelection = true;
        try {
            int ra = Math.max(0, Math.min(r1, r2));
            int rb = Math.min(getNumRows() - 1, Math.max(r1, r2));
            for (int r = ra; r <= rb; r++) {
                int g = gridRowOf(r);
                if (g >= 0) {
                    grid.addRowSelectionInterval(g, g);
                }
            }
            int ca = Math.max(0, Math.min(c1, c2));
            int cb = Math.min(getNumColumns() - 1, Math.max(c1, c2));
            // ga to gb span the visible columns in the range. Example: columns 1 to 4 with 2
            // hidden, gridColumns {0,1,3,4}: ga = 1, gb = 3.
            int ga = -1;
            int gb = -1;
            for (int c = ca; c <= cb; c++) {
                int g = gridColumnOf(c);
                if (g >= 0) {
                    ga = ga < 0 ? g : ga;
                    gb = g;
                }
            }
            if (ga >= 0) {
                grid.addColumnSelectionInterval(ga, gb);
            }
            if (ra <= rb && ca >= 0) {
                // The current cell moves to the top-left corner of the limited range.
                current_row = ra;
                current_column = Math.max(0, ca);
            }
        } finally {
            quietSelection = false;
        }
    }

    /** Selects the given JCCellRanges. */
    public void setSelectedCells(Vector ranges) {
        clearSelection();
        if (ranges != null) {
            for (Object o : ranges) {
                JCCellRange r = (JCCellRange) o;
                addSelection(r.start_row, r.start_column, r.end_row, r.end_column);
            }
        }
    }

    /**
     * The selection as JCCellRanges of view rows and columns: one range per block of adjacent
     * selected rows; null if nothing is selected.
     */
    public Collection getSelectedCells() {
        // All blocks share one column span: every column for row-selection tables, otherwise the
        // first to last selected grid column.
        int[] rows = grid.getSelectedRows();
        if (rows.length == 0 || grid.getColumnCount() == 0) {
            return null;
        }
        int c1;
        int c2;
        // A row-selection table, or a grid that does not allow column selection, reports every
        // column.
        if (rowSelection || !grid.getColumnSelectionAllowed()) {
            c1 = 0;
            c2 = getNumColumns() - 1;
        } else {
            int[] cols = grid.getSelectedColumns();
            if (cols.length == 0) {
                return null;
            }
            c1 = viewColumn(cols[0]);
            c2 = viewColumn(cols[cols.length - 1]);
        }
        List<JCCellRange> list = new ArrayList<>();
        int start = viewRow(rows[0]);
        int prev = start;
        // A block ends where view numbers stop being consecutive, so a hidden row inside a
        // selection splits it. Example: selected view rows 2, 3 and 5 give R2 to R3 and R5 to R5.
        for (int i = 1; i < rows.length; i++) {
            int r = viewRow(rows[i]);
            if (r != prev + 1) {
                list.add(new JCCellRange(start, c1, prev, c2));
                start = r;
            }
            prev = r;
        }
        list.add(new JCCellRange(start, c1, prev, c2));
        return list;
    }

    /** True if the cell is selected. */
    public boolean isSelected(int row, int column) {
        // Hidden cells and labels are never selected.
        int g = gridRowOf(row);
        int c = gridColumnOf(column);
        return g >= 0 && c >= 0 && grid.isCellSelected(g, c);
    }

    public void addSelectListener(JCSelectListener l) {
        if (!selectListeners.contains(l)) {
            selectListeners.addElement(l);
        }
    }

    public void removeSelectListener(JCSelectListener l) {
        selectListeners.removeElement(l);
    }

    /** Sends a select event of the given type to the listeners; returns false if one cancelled it. */
    protected boolean fireSelect(int type, int r1, int c1, int r2, int c2, int action) {
        // Every listener gets the same event, and only the method for its stage is called. The
        // result reads the event's cancelled flag after all listeners have run. With no listeners
        // everything is allowed.
        if (selectListeners.isEmpty()) {
            return true;
        }
        JCSelectEvent e = new JCSelectEvent(this, type, r1, c1, r2, c2, action);
        Vector v = (Vector) selectListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            JCSelectListener l = (JCSelectListener) v.elementAt(i);
            if (type == JCSelectEvent.BEFORE_SELECTION) {
                l.beforeSelect(e);
            } else if (type == JCSelectEvent.SELECTION) {
                l.select(e);
            } else {
                l.afterSelect(e);
            }
        }
        return !e.isCancelled();
    }

    /** The user selects a cell (or with extend a range from the anchor); returns whether it was allowed. */
    protected boolean userSelect(int gridRow, int gridColumn, boolean toggle, boolean extend) {
        // Works out the range the selection would cover, in view numbers. BEFORE_SELECTION and
        // then SELECTION go to the listeners before the grid changes, and a cancel at either stage
        // stops the change. The current cell moves only on success; a row-selection table keeps
        // its current column.
        int row = viewRow(gridRow);
        int column = rowSelection ? -1 : viewColumn(gridColumn);
        int ar = row;
        int ac = column;
        // With extend, the anchors of the row and column selection models give the start of the
        // range.
        if (extend) {
            int a = grid.getSelectionModel().getAnchorSelectionIndex();
            int b = grid.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
            if (a >= 0) {
                ar = viewRow(a);
            }
            if (b >= 0 && !rowSelection) {
                ac = viewColumn(b);
            }
        }
        // A toggle counts as ADD even when extend is also set.
        int action = toggle ? JCSelectEvent.ADD : extend ? JCSelectEvent.EXTEND : JCSelectEvent.SELECT;
        int ec = rowSelection ? getNumColumns() - 1 : column;
        int sc = rowSelection ? 0 : ac;
        if (!fireSelect(JCSelectEvent.BEFORE_SELECTION, ar, sc, row, ec, action)) {
            return false;
        }
        if (!fireSelect(JCSelectEvent.SELECTION, ar, sc, row, ec, action)) {
            return false;
        }
        current_row = row;
        current_column = Math.max(0, rowSelection ? current_column : column);
        return true;
    }

    /** A click on a row label selects the whole row. */
    protected void selectRowsFromLabel(int gridRow, boolean toggle, boolean extend) {
        // Row label clicks use -1 as the column in their events. Once the listeners allow it, the
        // rows are selected quietly with every column, and AFTER_SELECTION reports the finished
        // change.
        if (selectionPolicy == SELECT_NONE || gridRow < 0) {
            return;
        }
        int row = viewRow(gridRow);
        int action = toggle ? JCSelectEvent.ADD : extend ? JCSelectEvent.EXTEND : JCSelectEvent.SELECT;
        int ar = row;
        if (extend && grid.getSelectionModel().getAnchorSelectionIndex() >= 0) {
            ar = viewRow(grid.getSelectionModel().getAnchorSelectionIndex());
        }
        if (!fireSelect(JCSelectEvent.BEFORE_SELECTION, ar, -1, row, -1, action)
            || !fireSelect(JCSelectEvent.SELECTION, ar, -1, row, -1, action)) {
            return;
        }
        // quietSelection stops the grid changes below from firing a second set of select events.
        quietSelection = true;
        try {
            // With toggle, the row is added to the selection.
            if (toggle) {
                grid.addRowSelectionInterval(gridRow, gridRow);
            } else if (extend && grid.getSelectionModel().getAnchorSelectionIndex() >= 0) {
                grid.setRowSelectionInterval(grid.getSelectionModel().getAnchorSelectionIndex(), gridRow);
            } else {
                grid.setRowSelectionInterval(gridRow, gridRow);
            }
            if (grid.getColumnCount() > 0) {
                grid.setColumnSelectionInterval(0, grid.getColumnCount() - 1);
            }
        } finally {
            quietSelection = false;
        }
        current_row = row;
        fireSelect(JCSelectEvent.AFTER_SELECTION, ar, -1, row, -1, action);
    }

    // ---------------------------------------------------------------- current cell, editing

    public int getCurrentRow() {
        return current_row;
    }

    public int getCurrentColumn() {
        return current_column;
    }

    public void setAutoEdit(boolean b) {
        autoEdit = b;
        // JTable's autoStartsEdit property decides whether typing opens an editor.
        // Grid.getCellEditor also reads autoEdit for the click count.
        grid.putClientProperty("JTable.autoStartsEdit", Boolean.valueOf(b));
    }

    public void setTraverseCycle(boolean b) {
        traverseCycle = b;
    }

    /**
     * Makes a cell current: scrolls to it, selects it if select is true and opens its
     * editor if showEditor is true. Returns false if the cell is not shown.
     */
    public boolean traverse(int row, int column, boolean showEditor, boolean select) {
        // A hidden or unknown row or column returns false before anything changes.
        int g = gridRowOf(row);
        int c = gridColumnOf(column);
        if (g < 0 || c < 0) {
            return false;
        }
        // Any open edit is dropped without storing it before the current cell moves.
        cancelEdit(false);
        current_row = row;
        current_column = column;
        if (select) {
            quietSelection = true;
            try {
                // The selection changes quietly, so traverse fires no select events.
                grid.changeSelectionQuietly(g, c);
            } finally {
                quietSelection = false;
            }
        }
        grid.scrollRectToVisible(grid.getCellRect(g, c, true));
        if (showEditor) {
            // Without an event this goes to Grid.editCellAt, which still fires the edit-cell
            // events.
            grid.editCellAt(g, c);
        }
        return true;
    }

    public void makeRowVisible(int row) {
        int g = gridRowOf(row);
        if (g >= 0) {
            grid.scrollRectToVisible(grid.getCellRect(g, 0, true));
        }
    }

    public void addEditCellListener(JCEditCellListener l) {
        if (!editCellListeners.contains(l)) {
            editCellListeners.addElement(l);
        }
    }

    public void removeEditCellListener(JCEditCellListener l) {
        editCellListeners.removeElement(l);
    }

    protected boolean fireEditCell(int type, int row, int column, Component c) {
        // Works like fireSelect: one shared event, and the cancelled flag is read at the end. Only
        // BEFORE_EDIT_CELL can be cancelled.
        if (editCellListeners.isEmpty()) {
            return true;
        }
        JCEditCellEvent e = new JCEditCellEvent(this, type, row, column, c);
        Vector v = (Vector) editCellListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            JCEditCellListener l = (JCEditCellListener) v.elementAt(i);
            if (type == JCEditCellEvent.BEFORE_EDIT_CELL) {
                l.beforeEditCell(e);
            } else if (type == JCEditCellEvent.EDIT_CELL) {
                l.editCell(e);
            } else {
                l.afterEditCell(e);
            }
        }
        return !e.isCancelled();
    }

    /** Stores the value being edited (cancel ignored: the edit is committed). Returns false if refused. */
    public boolean commitEdit(boolean cancel) {
        TableCellEditor ed = grid.getCellEditor();
        // stopCellEditing may refuse a value and keep the editor open, which gives false. With no
        // edit open the result is true.
        return ed == null || ed.stopCellEditing();
    }

    /** Ends the edit without storing the value. */
    public void cancelEdit(boolean cancel) {
        TableCellEditor ed = grid.getCellEditor();
        if (ed != null) {
            ed.cancelCellEditing();
        }
    }

    protected EditTraverseHandler getEditTraverseHandler() {
        return editHandler;
    }

    protected CellAreaHandler getCellAreaHandler() {
        return cellAreaHandler;
    }

    // ---------------------------------------------------------------- scrolling

    public JScrollBar getVertSB() {
        return scroll.getVerticalScrollBar();
    }

    public JScrollBar getHorizSB() {
        return scroll.getHorizontalScrollBar();
    }

    public void setVertSBDisplay(int display) {
        vertSBDisplay = display;
        scroll.setVerticalScrollBarPolicy(display == SCROLLBAR_ALWAYS ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
            : display == SCROLLBAR_NEVER ? JScrollPane.VERTICAL_SCROLLBAR_NEVER : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    public int getVertSBDisplay() {
        return vertSBDisplay;
    }

    public void setHorizSBDisplay(int display) {
        horizSBDisplay = display;
        scroll.setHorizontalScrollBarPolicy(display == SCROLLBAR_ALWAYS ? JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS
            : display == SCROLLBAR_NEVER ? JScrollPane.HORIZONTAL_SCROLLBAR_NEVER : JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    public int getHorizSBDisplay() {
        return horizSBDisplay;
    }

    public void setVertSBTrack(int track) {
        vertSBTrack = track;
    }

    // ---------------------------------------------------------------- listeners, popup, misc

    public void addCellDisplayListener(JCCellDisplayListener l) {
        if (!cellDisplayListeners.contains(l)) {
            cellDisplayListeners.addElement(l);
        }
    }

    public void removeCellDisplayListener(JCCellDisplayListener l) {
        cellDisplayListeners.removeElement(l);
    }

    public void addResizeCellMotionListener(JCResizeCellMotionListener l) {
        if (!resizeCellMotionListeners.contains(l)) {
            resizeCellMotionListeners.addElement(l);
        }
    }

    public void removeResizeCellMotionListener(JCResizeCellMotionListener l) {
        resizeCellMotionListeners.removeElement(l);
    }

    public TablePopupMenu createPopupMenu() {
        TablePopupMenu menu = new TablePopupMenu(this);
        // The menu has a single Copy item, which copies the selection as text.
        menu.addItem("Copy", e -> copySelectionToClipBoard());
        return menu;
    }

    public void setPopupMenuEnabled(boolean b) {
        popupMenuEnabled = b;
    }

    public boolean isPopupMenuEnabled() {
        return popupMenuEnabled;
    }

    /** Copies the selected cells to the clipboard, columns separated by tabs, rows by newlines. */
    public void copySelectionToClipBoard() {
        // Values come from the data view as they are, not from the display listeners. A null value
        // becomes an empty field.
        Collection sel = getSelectedCells();
        if (sel == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Iterator it = sel.iterator(); it.hasNext();) {
            JCCellRange r = (JCCellRange) it.next();
            // Rows run in ascending order within each range, and the columns are limited to 0 to
            // numColumns-1.
            for (int row = Math.min(r.start_row, r.end_row); row <= Math.max(r.start_row, r.end_row); row++) {
                for (int c = Math.max(0, Math.min(r.start_column, r.end_column));
                     c <= Math.max(r.start_column, r.end_column) && c < getNumColumns(); c++) {
                    Object o = dataView.getObject(row, c);
                    // Tabs go only between columns, and every row ends with a newline. Example: a
                    // row holding 1, null and "x" gives "1\t\tx\n".
                    if (c > Math.max(0, Math.min(r.start_column, r.end_column))) {
                        sb.append('\t');
                    }
                    sb.append(o == null ? "" : o.toString());
                }
                sb.append('\n');
            }
        }
        StringSelection s = new StringSelection(sb.toString());
        // The StringSelection is also the clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
    }

    public void setRepaintEnabled(boolean b) {
        repaintEnabled = b;
        // Turning repaint back on catches up with one revalidate and one repaint.
        if (b) {
            revalidate();
            repaintCells();
        }
    }

    public boolean isRepaintEnabled() {
        return repaintEnabled;
    }

    public void setToolTipText(String text) {
        super.setToolTipText(text);
        grid.setToolTipText(text);
    }

    public void setFont(Font f) {
        super.setFont(f);
        // grid is null when this runs before the constructor has created it.
        if (grid != null) {
            grid.setFont(f);
            rowHeader.setFont(f);
            grid.getTableHeader().setFont(f);
            // A new font changes the text sizes, so the column widths and row heights must be
            // worked out again.
            recalcRequired = true;
        }
    }

    public void setBackground(Color c) {
        super.setBackground(c);
        if (grid != null) {
            grid.setBackground(c);
            scroll.getViewport().setBackground(c);
        }
    }

    public void updateUI() {
        super.updateUI();
        if (scroll != null) {
            // A look-and-feel switch installs new header renderers and new scroll pane wheel
            // listeners, so the label renderer and the wheel removal are done again.
            SwingUtilities.updateComponentTreeUI(scroll);
            grid.getTableHeader().setDefaultRenderer(new LabelRenderer(false));
            removeScrollPaneWheel();
            recalcRequired = true;
            revalidate();
        }
    }

    /** The scroll pane must not take the wheel events; the table's wheel listener scrolls. */
    private void removeScrollPaneWheel() {
        for (MouseWheelListener l : scroll.getMouseWheelListeners()) {
            scroll.removeMouseWheelListener(l);
        }
    }

    /** Key bindings asked for while the table has the focus go to the grid that really holds it. */
    public void registerKeyboardAction(ActionListener action, String command, KeyStroke key, int condition) {
        super.registerKeyboardAction(action, command, key, condition);
        // The grid holds the focus, so WHEN_FOCUSED bindings are also registered on it.
        if (condition == WHEN_FOCUSED) {
            grid.registerKeyboardAction(action, command, key, condition);
        }
    }

    public void requestFocus() {
        // The table itself cannot take the focus; the grid gets it.
        grid.requestFocus();
    }

    public boolean requestFocusInWindow() {
        return grid.requestFocusInWindow();
    }

    /** The grid event being passed through processMouseEvent / processKeyEvent of the table. */
    private transient MouseEvent gridMouseEvent;
    private transient KeyEvent gridKeyEvent;

    /**
     * Mouse events of the cells arrive here first (in table coordinates), so subclasses can
     * take them; passed on to super they reach the table's listeners and then the cells.
     */
    protected void processMouseEvent(MouseEvent e) {
        // The field is read and cleared first, so a nested call cannot use the event again. When
        // the table's listeners have not consumed the converted event, the original grid event
        // reaches JTable. Events that come from the table itself only go to super.
        MouseEvent g = gridMouseEvent;
        gridMouseEvent = null;
        super.processMouseEvent(e);
        if (g != null && !e.isConsumed()) {
            grid.processGridMouseEvent(g);
        }
    }

    protected void processKeyEvent(KeyEvent e) {
        KeyEvent g = gridKeyEvent;
        gridKeyEvent = null;
        // Key events that come from the table itself take the normal path.
        if (g == null) {
            super.processKeyEvent(e);
            return;
        }
        // a key of the cells: the table's key listeners first, then the cells (with their key bindings)
        for (java.awt.event.KeyListener l : getKeyListeners()) {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                l.keyPressed(e);
            } else if (e.getID() == KeyEvent.KEY_RELEASED) {
                l.keyReleased(e);
            } else if (e.getID() == KeyEvent.KEY_TYPED) {
                l.keyTyped(e);
            }
        }
        // The listeners are called directly instead of through super, so the copy does not run the
        // table's own key bindings; the WHEN_FOCUSED ones were copied to the grid. When the copy
        // was consumed, the grid never sees the key.
        if (e.isConsumed()) {
            g.consume();
        } else {
            grid.processGridKeyEvent(g);
        }
    }

    // ---------------------------------------------------------------- inner parts

    /** The JTable that shows the cells. */
    protected class Grid extends JTable {
        /**
         * gridModel already exists as a field initializer, so the model is ready here.
         */
        Grid() {
            super(gridModel);
            setAutoCreateColumnsFromModel(true);
            // Typing moves the focus into the editor that the keystroke opened.
            setSurrendersFocusOnKeystroke(true);
            setShowGrid(true);
            setIntercellSpacing(new Dimension(1, 1));
            // The grid fills the viewport, so the area below the last row is the grid and takes
            // its background and clicks.
            setFillsViewportHeight(true);
        }

        public TableCellRenderer getCellRenderer(int row, int column) {
            // Every cell uses the one shared CellRenderer, which chooses per cell by style and
            // value.
            return cellRenderer;
        }

        public TableCellEditor getCellEditor(int row, int column) {
            // Order: the style's editor, then an editor registered for the value's class, then a
            // new JCStringCellEditor.
            int r = viewRow(row);
            int c = viewColumn(column);
            CellStyleModel s = getCellStyle(r, c);
            Object ed = s.getCellEditor();
            if (ed == null) {
                ed = lookup(cellEditors, dataView.getTableDataItem(r, c));
            }
            if (ed == null) {
                ed = new JCStringCellEditor();
            }
            // A TableCellEditor is returned as it is. A JCCellEditor gets a new wrapper on every
            // call.
            if (ed instanceof TableCellEditor) {
                return (TableCellEditor) ed;
            }
            // The wrapper gives the editor the view position and the style of the cell each time
            // it opens.
            JCCellEditorToJTable w = new JCCellEditorToJTable((JCCellEditor) ed) {
                public Component getTableCellEditorComponent(JTable t, Object v, boolean sel, int gr, int gc) {
                    int vr = viewRow(gr);
                    int vc = viewColumn(gc);
                    editor.initialize(null, new Info(vr, vc, getCellStyle(vr, vc)), v);
                    return editor.getComponent();
                }
            };
            if (autoEdit) {
                // With autoEdit, a mouse start needs a double click, while typing starts editing
                // through autoStartsEdit.
                w.setClickCountToStart(2);
            }
            return w;
        }

        public boolean editCellAt(int row, int column, EventObject e) {
            int r = viewRow(row);
            int c = viewColumn(column);
            // Order of checks: the cell must be editable, the editor must accept the triggering
            // event, and then BEFORE_EDIT_CELL goes out and may be cancelled.
            if (!isCellEditable(row, column)) {
                return false;
            }
            TableCellEditor ed = getCellEditor(row, column);
            if (ed != null && !ed.isCellEditable(e)) {
                return false;
            }
            if (!fireEditCell(JCEditCellEvent.BEFORE_EDIT_CELL, r, c, null)) {
                return false;
            }
            // Only after JTable has opened the editor does the current cell move and EDIT_CELL
            // carry the component.
            boolean ok = super.editCellAt(row, column, e);
            if (ok) {
                current_row = r;
                current_column = c;
                fireEditCell(JCEditCellEvent.EDIT_CELL, r, c, getEditorComponent());
            }
            return ok;
        }

        public void editingStopped(ChangeEvent e) {
            // The row, column and component are read before super, which clears the editing
            // position and removes the editor; super also stores the value through setValueAt.
            int r = viewRow(getEditingRow());
            int c = viewColumn(getEditingColumn());
            Component comp = getEditorComponent();
            super.editingStopped(e);
            fireEditCell(JCEditCellEvent.AFTER_EDIT_CELL, r, c, comp);
        }

        public void editingCanceled(ChangeEvent e) {
            // This is read before super for the same reason; AFTER_EDIT_CELL also follows a
            // cancelled edit.
            int r = viewRow(getEditingRow());
            int c = viewColumn(getEditingColumn());
            Component comp = getEditorComponent();
            super.editingCanceled(e);
            fireEditCell(JCEditCellEvent.AFTER_EDIT_CELL, r, c, comp);
        }

        public void changeSelection(int row, int column, boolean toggle, boolean extend) {
            // Changes made by the table itself go straight to JTable without events.
            if (quietSelection) {
                super.changeSelection(row, column, toggle, extend);
                return;
            }
            // Under SELECT_NONE a click only moves the current cell.
            if (selectionPolicy == SELECT_NONE) {
                current_row = viewRow(row);
                current_column = viewColumn(column);
                return;
            }
            // SELECT_SINGLE drops the modifiers, so a click always replaces the selection.
            if (selectionPolicy == SELECT_SINGLE) {
                toggle = false;
                extend = false;
            }
            // The listeners can stop the change here, before JTable touches the selection.
            if (!userSelect(row, column, toggle, extend)) {
                return;
            }
            super.changeSelection(row, column, toggle, extend);
            int[] rows = getSelectedRows();
            int a = getSelectionModel().getAnchorSelectionIndex();
            int sr = viewRow(a >= 0 ? a : row);
            int er = viewRow(row);
            int sc = rowSelection ? 0 : viewColumn(getColumnModel().getSelectionModel().getAnchorSelectionIndex());
            int ec = rowSelection ? getNumColumns() - 1 : viewColumn(column);
            // When a toggle has left nothing selected, the reported range shrinks to the clicked
            // row.
            if (rows.length == 0) {
                sr = er;
            }
            int action = toggle ? JCSelectEvent.ADD : extend ? JCSelectEvent.EXTEND : JCSelectEvent.SELECT;
            fireSelect(JCSelectEvent.AFTER_SELECTION, sr, sc, er, ec, action);
        }

        void changeSelectionQuietly(int row, int column) {
            // Calls JTable directly, past this class's changeSelection, so no events are fired.
            super.changeSelection(row, column, false, false);
        }

        public void valueChanged(ListSelectionEvent e) {
            super.valueChanged(e);
            // Repainting the label table keeps its row highlighting in step with the grid.
            if (rowHeader != null) {
                rowHeader.repaint();
            }
        }

        protected void processMouseEvent(MouseEvent e) {
            // Every grid mouse event first goes through JCTable.processMouseEvent in table
            // coordinates. The table then calls processGridMouseEvent, so JTable handles the
            // original event.
            gridMouseEvent = e;
            JCTable.this.processMouseEvent(SwingUtilities.convertMouseEvent(this, e, JCTable.this));
            gridMouseEvent = null;
        }

        void processGridMouseEvent(MouseEvent e) {
            super.processMouseEvent(e);
        }

        protected void processKeyEvent(KeyEvent e) {
            gridKeyEvent = e;
            // A copy with the table as source lets the table's key listeners see cell keys.
            KeyEvent k = new KeyEvent(JCTable.this, e.getID(), e.getWhen(), e.getModifiersEx() | e.getModifiers(),
                e.getKeyCode(), e.getKeyChar(), e.getKeyLocation());
            JCTable.this.processKeyEvent(k);
            gridKeyEvent = null;
            // Consuming the copy also consumes the original.
            if (k.isConsumed()) {
                e.consume();
            }
        }

        void processGridKeyEvent(KeyEvent e) {
            super.processKeyEvent(e);
        }

        public String getToolTipText(MouseEvent e) {
            // Tooltips come from the table in table coordinates, so
            // JCTable.getToolTipText(MouseEvent) decides them for the cells.
            return JCTable.this.getToolTipText(SwingUtilities.convertMouseEvent(this, e, JCTable.this));
        }

        protected void configureEnclosingScrollPane() {
            // the table shows or hides the column labels itself
        }
    }

    /** The grid's model: the data view without hidden rows and columns. */
    protected class GridModel extends AbstractTableModel {
        public int getRowCount() {
            return gridRows.length;
        }

        public int getColumnCount() {
            return gridColumns.length;
        }

        public String getColumnName(int column) {
            // The header shows the view column's label as text. LabelRenderer fetches the label
            // object itself.
            Object o = dataView.getTableColumnLabel(viewColumn(column));
            return o == null ? "" : o.toString();
        }

        public Object getValueAt(int row, int column) {
            return dataView.getTableDataItem(viewRow(row), viewColumn(column));
        }

        public boolean isCellEditable(int row, int column) {
            int r = viewRow(row);
            int c = viewColumn(column);
            // The cell can be edited only when both the data view and the cell's style allow it.
            return dataView.isEditable() && getCellStyle(r, c).isEditable();
        }

        public void setValueAt(Object value, int row, int column) {
            // Positions are turned into view numbers, and storeValue converts the value.
            storeValue(value, viewRow(row), viewColumn(column));
        }
    }

    /** The row labels. */
    protected class RowHeaderModel extends AbstractTableModel {
        public int getRowCount() {
            return gridRows.length;
        }

        public int getColumnCount() {
            return 1;
        }

        public Object getValueAt(int row, int column) {
            return dataView.getTableRowLabel(viewRow(row));
        }
    }

    /** What a cell renderer or editor learns about a cell: taken from its style and the table. */
    protected class Info implements JCCellInfo {
        int row;
        int column;
        CellStyleModel style;

        Info(int row, int column, CellStyleModel style) {
            this.row = row;
            this.column = column;
            this.style = style;
        }

        public Color getBackground() {
            Color c = style.getBackground();
            if (c == null) {
                // When the style sets no background, labels use the look-and-feel header colour
                // and cells the grid background, with white as the last fallback.
                c = row < 0 || column < 0 ? UIManager.getColor("TableHeader.background") : grid.getBackground();
            }
            return c != null ? c : Color.white;
        }

        public Color getForeground() {
            Color c = style.getForeground();
            return c != null ? c : grid.getForeground();
        }

        public Color getSelectedBackground() {
            return grid.getSelectionBackground();
        }

        public Color getSelectedForeground() {
            return grid.getSelectionForeground();
        }

        public Font getFont() {
            return getCellFont(style);
        }

        public int getHorizontalAlignment() {
            return style.getHorizontalAlignment();
        }

        public int getVerticalAlignment() {
            return style.getVerticalAlignment();
        }

        public int getClipHints() {
            return 0;
        }

        public int getBorderStyle() {
            return 0;
        }

        public Insets getBorderInsets() {
            return new Insets(0, 0, 0, 0);
        }

        public Insets getMarginInsets() {
            return new Insets(1, 3, 1, 3);
        }

        public Rectangle getDrawingArea() {
            Rectangle r = getCellBounds(row, column);
            if (r == null) {
                return new Rectangle();
            }
            // The area is in the cell's own coordinates, with the 3 px by 1 px margins removed.
            // Example: an 80 by 20 cell gives (3, 1, 74, 18).
            return new Rectangle(3, 1, Math.max(0, r.width - 6), Math.max(0, r.height - 2));
        }

        public Class getDataType() {
            // The type comes from the raw data view value; a null value gives Object.
            Object o = dataView.getObject(row, column);
            return o == null ? Object.class : o.getClass();
        }

        public boolean isEditable() {
            return style.isEditable();
        }

        public boolean isEnabled() {
            return JCTable.this.isEnabled();
        }
    }

    /**
     * One renderer serves every cell. JTable paints one cell at a time, so its TextCell and
     * LightCell are reused.
     */
    protected final CellRenderer cellRenderer = new CellRenderer();

    /** Paints a cell: fires the cell display event, applies the cell's style and renderer. */
    protected class CellRenderer implements TableCellRenderer {
        final TextCell text = new TextCell();
        final LightCell light = new LightCell();

        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus,
                                                       int gridRow, int gridColumn) {
            // In the label table the column is -1. In the grid, the positions are turned into view
            // numbers.
            int row = t == rowHeader ? viewRow(gridRow) : gridRow < 0 ? -1 : viewRow(gridRow);
            int column = t == rowHeader ? -1 : viewColumn(gridColumn);
            // Data cells show the display-listener value. Labels keep the value that their table
            // passed in.
            Object v = row >= 0 && column >= 0 ? getDisplayData(row, column) : value;
            return render(row, column, v, selected, focus);
        }

        Component render(int row, int column, Object v, boolean selected, boolean focus) {
            CellStyleModel s = getCellStyle(row, column);
            Info info = new Info(row, column, s);
            // Order: the style's renderer, then one registered for the value's class. That
            // renderer is used as a component renderer, a Swing TableCellRenderer (given the grid
            // position, 0 for labels) or a light renderer, and anything else paints as text.
            Object r = s.getCellRenderer() != null ? s.getCellRenderer() : lookup(cellRenderers, v);
            if (r instanceof JCComponentCellRenderer) {
                return ((JCComponentCellRenderer) r).getRendererComponent(info, v, selected);
            }
            if (r instanceof TableCellRenderer) {
                // A Swing renderer gets grid positions, and labels, which have none, get 0.
                return ((TableCellRenderer) r).getTableCellRendererComponent(grid, v, selected, focus,
                    Math.max(0, gridRowOf(row)), Math.max(0, gridColumnOf(column)));
            }
            if (r instanceof JCLightCellRenderer) {
                light.set((JCLightCellRenderer) r, info, v, selected);
                return light;
            }
            // The label flag draws the separator lines and leaves out the focus frame.
            text.set(info, v, selected, focus, row < 0 || column < 0);
            return text;
        }
    }

    /** Renders the labels: through the registered renderers, else as text on the header colour. */
    protected class LabelRenderer implements TableCellRenderer {
        boolean rows;

        LabelRenderer(boolean rows) {
            this.rows = rows;
        }

        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus,
                                                       int row, int column) {
            if (rows) {
                // Row labels come from RowHeaderModel with their view row and column -1.
                return cellRenderer.render(viewRow(row), -1, value, false, false);
            }
            // The column label is fetched from the data view again, because the header's value
            // went through getColumnName and became a String.
            int c = viewColumn(column);
            return cellRenderer.render(-1, c, dataView.getTableColumnLabel(c), false, false);
        }
    }

    /** Paints a text (several lines for a text with newlines) or an icon. */
    protected static class TextCell extends JComponent {
        JCCellInfo info;
        Object value;
        boolean selected;
        boolean focus;
        boolean label;

        void set(JCCellInfo info, Object value, boolean selected, boolean focus, boolean label) {
            this.info = info;
            this.value = value;
            this.selected = selected;
            this.focus = focus;
            this.label = label;
            setFont(info.getFont());
            // The tooltip is reset for each cell, so one cell's tooltip cannot carry over to the
            // next.
            setToolTipText(null);
        }

        public Dimension getPreferredSize() {
            FontMetrics fm = getFontMetrics(getFont());
            String[] lines = lines();
            int w = 0;
            for (String l : lines) {
                w = Math.max(w, fm.stringWidth(l));
            }
            return new Dimension(w + 6, lines.length * fm.getHeight() + 4);
        }

        String[] lines() {
            if (value instanceof Boolean) {
                // A Boolean shows as a check mark when true and as nothing when false.
                return new String[] { ((Boolean) value).booleanValue() ? "\u2713" : "" };
            }
            // An icon has no text; paintComponent draws it.
            return (value == null || value instanceof javax.swing.Icon ? "" : value.toString()).split("\n", -1);
        }

        protected void paintComponent(Graphics g) {
            int w = getWidth();
            int h = getHeight();
            g.setColor(selected ? info.getSelectedBackground() : info.getBackground());
            g.fillRect(0, 0, w, h);
            // Labels get grey right and bottom edges as separators.
            if (label) {
                g.setColor(Color.gray);
                g.drawLine(w - 1, 0, w - 1, h - 1);
                g.drawLine(0, h - 1, w - 1, h - 1);
            }
            int ha = info.getHorizontalAlignment();
            int va = info.getVerticalAlignment();
            if (value instanceof javax.swing.Icon) {
                javax.swing.Icon icon = (javax.swing.Icon) value;
                // Centred, right with 3 px of margin, or otherwise left at 3 px.
                int x = ha == SwingConstants.CENTER ? (w - icon.getIconWidth()) / 2
                    : ha == SwingConstants.RIGHT ? w - icon.getIconWidth() - 3 : 3;
                int y = va == SwingConstants.TOP ? 1 : va == SwingConstants.BOTTOM ? h - icon.getIconHeight() - 1
                    : (h - icon.getIconHeight()) / 2;
                icon.paintIcon(this, g, x, y);
                return;
            }
            g.setColor(selected ? info.getSelectedForeground() : info.getForeground());
            g.setFont(getFont());
            FontMetrics fm = g.getFontMetrics();
            String[] lines = lines();
            int th = lines.length * fm.getHeight();
            // The text block starts at 2 px from the top, ends 2 px from the bottom, or is
            // centred. Each line is drawn at its top plus the ascent. Example: h = 20 and one 15
            // px line give y = 2.
            int y = va == SwingConstants.TOP ? 2 : va == SwingConstants.BOTTOM ? h - th - 2 : (h - th) / 2;
            for (String l : lines) {
                int lw = fm.stringWidth(l);
                int x = ha == SwingConstants.CENTER ? (w - lw) / 2 : ha == SwingConstants.RIGHT ? w - lw - 3 : 3;
                g.drawString(l, x, y + fm.getAscent());
                y += fm.getHeight();
            }
            // The focus frame is drawn only on data cells.
            if (focus && !label) {
                g.setColor(Color.darkGray);
                g.drawRect(0, 0, w - 1, h - 1);
            }
        }
    }

    /** Lets a JCLightCellRenderer paint a cell. */
    protected static class LightCell extends JComponent {
        JCLightCellRenderer renderer;
        JCCellInfo info;
        Object value;
        boolean selected;

        void set(JCLightCellRenderer renderer, JCCellInfo info, Object value, boolean selected) {
            this.renderer = renderer;
            this.info = info;
            this.value = value;
            this.selected = selected;
        }

        public Dimension getPreferredSize() {
            return renderer.getPreferredSize(getGraphics(), info, value);
        }

        protected void paintComponent(Graphics g) {
            // The cell background is filled first, so the renderer draws on the cell or selection
            // colour.
            g.setColor(selected ? info.getSelectedBackground() : info.getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            renderer.draw(g, info, value, selected);
        }
    }

    /** Edits the current cell for the data view. */
    protected class Editing implements EditTraverseHandler {
        public Object getCellEditor() {
            // null while no editor is open.
            return grid.isEditing() ? grid.getCellEditor() : null;
        }

        public void cancel(boolean cancel) {
            cancelEdit(cancel);
        }

        public void traverseInitial() {
            // Resets the current cell without scrolling or selecting.
            current_row = 0;
            current_column = 0;
        }
    }

    /** Remembers columns the user resized and tells the resize listeners. */
    protected class ResizeWatcher implements TableColumnModelListener {
        Map<Object, Integer> lastWidths = new HashMap<>();

        public void columnMarginChanged(ChangeEvent e) {
            // A margin change fires for every width change. Only those during a header drag, which
            // have a resizing column, are handled. When no drag is active, the remembered widths
            // are cleared, so the next drag starts afresh.
            TableColumn tc = grid.getTableHeader().getResizingColumn();
            if (tc == null) {
                lastWidths.clear();
                return;
            }
            // The model index is the grid column, because the grid builds its columns from the
            // model and header reordering is off.
            int g = tc.getModelIndex();
            int column = viewColumn(g);
            if (column < 0) {
                return;
            }
            int width = tc.getWidth();
            Integer old = lastWidths.get(tc);
            // For the first event of a drag, the old width is the stored pixel width when it is
            // below AS_IS, and the preferred width otherwise.
            if (old == null) {
                old = pixelWidths.containsKey(column) && pixelWidths.get(column) < AS_IS
                    ? pixelWidths.get(column) : tc.getPreferredWidth();
            }
            lastWidths.put(tc, width);
            // The dragged width becomes a fixed pixel width and replaces any character width.
            pixelWidths.put(column, width);
            charWidths.remove(column);
            // The listeners are told only when the width has actually changed since the last event
            // of the drag.
            if (!resizeCellMotionListeners.isEmpty() && old != width) {
                JCResizeCellEvent ev = new JCResizeCellEvent(JCTable.this, JCResizeCellEvent.RESIZE_DRAG, NOVALUE,
                    column, old, grid.getRowHeight());
                ev.setNewColumnWidth(width);
                // While the listeners run, getColumnPixelWidth reports the width from before the
                // drag for this column.
                resizingColumn = column;
                resizingOldWidth = old;
                try {
                    Vector v = (Vector) resizeCellMotionListeners.clone();
                    for (int i = 0; i < v.size(); i++) {
                        ((JCResizeCellMotionListener) v.elementAt(i)).resizeCellDragged(ev);
                    }
                } finally {
                    resizingColumn = NOVALUE;
                }
                // A listener may change the new width. A different positive value replaces the
                // stored width, and the next recalc applies it.
                if (ev.getNewColumnWidth() != width && ev.getNewColumnWidth() > 0) {
                    pixelWidths.put(column, ev.getNewColumnWidth());
                }
                recalcRequired = true;
                revalidate();
            }
        }

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    }
}

/*
 * Implements a Swing component that shows a hierarchical DataModel as an indented tree of row sets
 * that can be expanded, sorted, selected, edited and printed. setDataModel wraps the model in
 * HiGridData, builds the FormatTree from the model's metadata, and builds the RowTree of displayed
 * rows from that format tree. A replaceable GridArea child draws the rows and receives mouse and
 * key input, which the Controller handles while it runs the cell editor. Property setters end in
 * refresh, which, unless batched, hides the editor, updates row state, runs layoutGrid to choose
 * scrollbar visibility and repaints the grid area. Row commands given by flag run EditPopupMenu
 * commands, and the fire methods notify typed listener lists, stopping when a cancelable event is
 * cancelled.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.cell.validate.JCValidateListener;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.higrid.beans.JCHiGridExternalDS;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;

/**
 * Listens to its own component events so that a resize lays the grid out again. It is also the
 * JCValidateListener whose callbacks are passed on to HiGridValidateListeners with the current
 * cell attached.
 */
public class HiGrid extends JComponent implements ComponentListener, JCValidateListener {
    static final long serialVersionUID = 2547033485726164720L;
    /**
     * Makes the first layoutGrid call run the container layout again even when no scrollbar
     * visibility changes; it is cleared during that first call.
     */
    private boolean firstLayout = true;
    public static final int ROW_SELECT_ANY = 0;
    public static final int ROW_SELECT_IN_SAME_LEVEL = 1;
    public static final int ROW_SELECT_IN_SAME_TABLE = 2;
    public static final int SELECT_ROWS_CURRENT = 0;
    /**
     * These two selection flags reuse the ROW_SELECT values, so SELECT_ROWS_ALL_IN_SAME_LEVEL
     * equals 1 and SELECT_ROWS_ALL_IN_SAME_TABLE equals 2.
     */
    public static final int SELECT_ROWS_ALL_IN_SAME_LEVEL = ROW_SELECT_IN_SAME_LEVEL;
    public static final int SELECT_ROWS_ALL_IN_SAME_TABLE = ROW_SELECT_IN_SAME_TABLE;
    public static final int SELECT_ROWS_ALL = 3;
    public static final int DELETE_ROWS_CURRENT = 0;
    public static final int DELETE_ROWS_SELECTED = 1;
    public static final int CANCEL_ROWS_CURRENT = 0;
    public static final int CANCEL_ROWS_SELECTED = 1;
    public static final int CANCEL_ROWS_ALL = 2;
    public static final int UPDATE_ROWS_CURRENT = 0;
    public static final int UPDATE_ROWS_SELECTED = 1;
    public static final int UPDATE_ROWS_ALL = 2;
    public static final int REQUERY_ROWS_RECORD = 0;
    public static final int REQUERY_ROWS_RECORD_AND_DETAILS = 1;
    public static final int REQUERY_ROWS_SELECTED = 2;
    public static final int REQUERY_ROWS_SELECTED_AND_DETAILS = 3;
    public static final int REQUERY_ROWS_ALL = 4;
    public static final int MOVE_TO_ROW_HIGRID_FIRST = 0;
    public static final int MOVE_TO_ROW_HIGRID_PREVIOUS = 1;
    public static final int MOVE_TO_ROW_HIGRID_NEXT = 2;
    public static final int MOVE_TO_ROW_HIGRID_LAST = 3;
    public static final int MOVE_TO_ROW_TABLE_FIRST = 4;
    public static final int MOVE_TO_ROW_TABLE_PREVIOUS = 5;
    public static final int MOVE_TO_ROW_TABLE_NEXT = 6;
    public static final int MOVE_TO_ROW_TABLE_LAST = 7;
    public static final int MOVE_TO_ROW_PARENT = 8;
    public static final int PRINT_AS_DISPLAYED = 0;
    public static final int PRINT_AS_EXPANDED = 1;
    public static final int PRINT_EXPAND_ALL = 2;
    public static final int EDIT_SIZE_TO_CELL = 0;
    public static final int EDIT_ENSURE_MINIMUM_SIZE = 1;
    public static final int EDIT_ENSURE_PREFERRED_SIZE = 2;
    public static final int HEADER_TIP_DISPLAY_MINIMAL = 0;
    public static final int HEADER_TIP_DISPLAY_LIKE_REPEAT_HEADER = 1;
    public static final int HEADER_TIP_DISPLAY_ALWAYS = 2;
    protected Controller controller = null;
    protected LookupTable lookupTable = null;
    private JPanel horizontalPanel;
    private JPanel verticalPanel;
    private JPanel cornerPanel;
    private GridScrollbar horizontalScrollbar;
    private GridScrollbar verticalScrollbar;
    private FormatTree formatTree = null;
    private RowTree rowTree = null;
    protected FolderIconStyle folderIconStyle = null;
    private DataModel dataModel = null;
    private GridArea gridArea = null;
    protected DataModelListener dataModelListener = null;
    protected boolean autoEdit = false;
    protected boolean batched = false;
    protected boolean beep = true;
    protected boolean connectionsVisible = true;
    protected Cursor defaultCursor = null;
    protected boolean editable = true;
    protected boolean editorHidden = false;
    protected int extraWidth = 0;
    protected boolean headerTipVisible;
    protected int headerTipDisplay;
    protected boolean rowHeightResizingAll = false;
    protected boolean sortIconsVisible = true;
    protected boolean trackCursor = true;
    protected int verticalScrollbarConstraints = SwingConstants.EAST;
    protected int horizontalScrollbarConstraints = SwingConstants.SOUTH;
    /**
     * Negative ids passed to getIndicatorIndex and makeCellPosition to say which kind of indicator
     * cell is wanted. They are not column indices; getIndicatorIndex turns them into a position in
     * a row format's indicator list.
     */
    protected final static int NODE_INDICATOR_CELL = -10;
    protected final static int EDITSTATUS_INDICATOR_CELL = -11;
    protected final static int NUMBER_OF_INDICATOR_CELLS = 2;
    protected final static int FIRST_EDITABLE_COLUMN = 0;
    public static final int INITIAL_NODE_WIDTH = 20;
    public static final int INITIAL_EDIT_STATUS_WIDTH = INITIAL_NODE_WIDTH;
    public static final int INITIAL_LEVEL_INDENT = 25;
    public static final int INITIAL_EXTRA_WIDTH = 10;
    protected Border editorBorder = null;
    protected CellStyleModel headerCellStyle = null;
    protected CellStyleModel recordCellStyle = null;
    protected CellStyleModel footerCellStyle = null;
    protected CellStyleModel beforeDetailsCellStyle = null;
    protected CellStyleModel afterDetailsCellStyle = null;
    protected boolean scrollOnMoveEvent = true;
    private boolean levelIndented = true;
    private int nodeWidth = INITIAL_NODE_WIDTH;
    private int editStatusWidth = INITIAL_EDIT_STATUS_WIDTH;
    protected HiGridErrorHandler errorHandler = null;
    protected HiGridColumnSelectionListener columnSelectionHandler = null;
    // event listener support
    protected JCListenerList hiGridColumnSelectionListeners = null;
    /**
     * Each listener list starts null and is replaced by the value that JCListenerList.add or
     * remove returns, so the field itself is reassigned, under the object lock, on every change.
     */
    protected JCListenerList hiGridErrorListeners = null;
    protected JCListenerList hiGridExpansionListeners = null;
    protected JCListenerList hiGridFormatNodeListeners = null;
    protected JCListenerList hiGridMoveCellListeners = null;
    protected JCListenerList hiGridPrintListeners = null;
    protected JCListenerList hiGridRepaintListeners = null;
    protected JCListenerList hiGridResizeCellListeners = null;
    protected JCListenerList hiGridRowSelectionListeners = null;
    protected JCListenerList hiGridSortTableListeners = null;
    protected JCListenerList hiGridTraverseListeners = null;
    protected JCListenerList hiGridUpdateListeners = null;
    protected JCListenerList hiGridValidateListeners = null;
    protected AutoTraverseCallback autoTraverseCallback = null;
    protected boolean allowPopupMenu = true;
    protected EditPopupMenu popupMenu = null;
    protected boolean allowRowSelection = true;
    protected int rowSelectionMode = ROW_SELECT_ANY;
    protected boolean printing = false;
    protected PrintGrid printGrid = null;
    protected boolean printFoldersAndConnections = false;
    protected int printFormat = PRINT_AS_DISPLAYED;
    protected int[] printMetaID = null;
    protected boolean allowSorting = true;
    /**
     * The constructor points sortable at defaultSortable. setSortable replaces only sortable, so
     * getDefaultSortable still returns the original comparator.
     */
    protected Comparator defaultSortable = null;
    protected Comparator sortable = null;
    protected transient boolean adviseClearAllFormats;
    /**
     * True when the runtime reports a Java version of 140 or higher; addKeyListener then turns off
     * focus traversal keys on the grid area.
     */
    private boolean fNewFocusModel = false;

    public HiGrid() {
        super();
        int version = JCEnvironment.getJavaVersion();
        if (version >= 140)
            fNewFocusModel = true;
        else
            fNewFocusModel = false;
        // The controller is set before setGridArea so that setGridArea can register it with the
        // grid area; before then gridArea is null and the listener calls do nothing.
        setErrorHandler(new DefaultErrorHandler(this));
        setColumnSelectionHandler(new DefaultColumnSelectionHandler(this));
        setController(new Controller(this));
        setDataModelListener(new DefaultDataModelListener(this));
        setLookupTable(new LookupTable(this));
        setPrintGrid(new PrintGrid12(this));
        defaultSortable = new DefaultSortable();
        sortable = defaultSortable;
        setEditPopupMenu(new EditPopupMenu(this));
        // Both scrollbars are built before setGridArea below, because layoutGrid reads their
        // preferred width and visibility. The vertical bar is built with 1 and the horizontal bar
        // with 0.
        verticalScrollbar = new GridScrollbar(this, 1);
        horizontalPanel = new JPanel();
        horizontalPanel.setLayout(new BorderLayout());
        verticalPanel = new JPanel();
        verticalPanel.setLayout(new BorderLayout());
        horizontalScrollbar = new GridScrollbar(this, 0);
        cornerPanel = new JPanel();
        // The corner panel is a square as wide as the vertical scrollbar and fills the gap where
        // the two bars meet.
        int i = verticalScrollbar.getComponent().getPreferredSize().width;
        cornerPanel.setPreferredSize(new java.awt.Dimension(i, i));
        // There is no data model yet, so the layoutGrid run inside setGridArea hides the
        // scrollbars and returns before touching rowTree, which is only created further down.
        setGridArea(new GridArea(this));
        // componentResized is the only ComponentListener method here with a body; it lays out and
        // repaints the grid after size changes.
        addComponentListener(this);
        // Set default style models
        setHeaderCellStyle(new DefaultHeaderCellStyle());
        setRecordCellStyle(new DefaultRecordCellStyle());
        setFooterCellStyle(new DefaultFooterCellStyle());
        setBeforeDetailsCellStyle(new DefaultBeforeDetailsCellStyle());
        setAfterDetailsCellStyle(new DefaultAfterDetailsCellStyle());
        setEditorBorder(getDefaultEditorBorder());
        // Must follow setGridArea, because setHeaderTipVisible writes the tooltip text on the grid
        // area.
        setHeaderTipVisible(true);
        setHeaderTipDisplay(HEADER_TIP_DISPLAY_MINIMAL);
        setExtraWidth(INITIAL_EXTRA_WIDTH);
        // The row tree is created after the format tree it is built from; the folder icon style
        // and the scrollbar initial values come after both.
        setFormatTree(new FormatTree(this));
        setRowTree(new RowTree(this));
        folderIconStyle = new FolderIconStyle(this);
        folderIconStyle.setStyle(FolderIconStyle.FOLDER_ICON_STYLE_SHORTCUT);
        verticalScrollbar.initValues();
        horizontalScrollbar.initValues();
        setDefaultCursor(Cursor.DEFAULT_CURSOR);
        setDoubleBuffered(true);
        setOpaque(true);

		// Java pluggable look and feel support
		UIManager.getDefaults().put("HiGridUI", "com.klg.jclass.higrid.HiGridUI");
		// The UI delegate is created directly from HiGridUI here. The UIManager entry put just
		// above is what lets updateUI later resolve the HiGridUI class id through UIManager.getUI.
		setUI(HiGridUI.createUI(this));
	}

	/**
	 *	Notifies this component that it has been added to a container
	 */
	public void addNotify() {
		super.addNotify();
		// do nothing
    }

	/**
	 *	Returns the look and feel delegate that renders this component
	 *
	 *	@return	Look and feel delegate that renders this component
	 */
	public com.klg.jclass.higrid.HiGridUI getUI() {
		return (com.klg.jclass.higrid.HiGridUI)ui;
	}

	/**
	 *	Set the look and feel delegate that renders this component
	 */
	public void setUI(ComponentUI ui) {
        super.setUI(ui);
	}

	/**
	 *	Notification from the UIManager that the look and feel [L&F] has changed.
	 *	Replaces the current UI object with the latest version from the UIManager.
	 */
	public void updateUI() {
		setUI((com.klg.jclass.higrid.HiGridUI)UIManager.getUI(this));
	}

	/**
	 *	Returns the name of the L&F class that renders this component
	 *
	 *	@return	String "HiGridUI"
	 */
	public String getUIClassID() {
		return "HiGridUI";
    }

    /**
     * Mouse, motion and key listeners are sent to the grid area child instead of this component,
     * so events over the rows reach them. While gridArea is null, each add or remove does nothing.
     */
    public void addMouseListener(MouseListener l)
    {
        if (gridArea != null)
            gridArea.addMouseListener(l);
    }
    public void removeMouseListener(MouseListener l)
    {
        if (gridArea != null)
            gridArea.removeMouseListener(l);
    }

    public void addMouseMotionListener(MouseMotionListener l) {
        if (gridArea != null) {
            gridArea.addMouseMotionListener(l);
        }
    }
    public void removeMouseMotionListener(MouseMotionListener l) {
        if (gridArea != null) {
            gridArea.removeMouseMotionListener(l);
        }
    }

    public void addKeyListener(KeyListener l) {
        if (gridArea != null) {
            // With focus traversal keys disabled, keys such as Tab are not consumed by the focus
            // system and reach the key listener instead.
            if (fNewFocusModel) {
                gridArea.setFocusTraversalKeysEnabled(false);
            }
            gridArea.addKeyListener(l);
        }
    }
    public void removeKeyListener(KeyListener l) {
        if (gridArea != null) {
            gridArea.removeKeyListener(l);
        }
    }

    // GridArea is simply a component used to grab certain events from
    // HiGrid and to do some of the drawing for the HiGrid
    // so it can be replaced by an end-user to suit their needs
    public JComponent getGridArea() {
        return gridArea;
    }

    public void setGridArea(GridArea c) {
        // remove old listeners from gridArea and add any of interest to the new one
        removeMouseListener(controller);
        removeMouseMotionListener(controller);
        removeKeyListener(controller);
        if (gridArea != null) {
            remove(gridArea);
            gridArea.removeAll();
            gridArea.setToolTipText(null);
            // The old area's tooltip is disposed and its reference cleared before the area itself
            // is disposed. Passing null, as dispose does, skips the re-layout and leaves the grid
            // without an area.
            gridArea.toolTip.dispose();
            gridArea.toolTip = null;
            gridArea.dispose();
        }
        gridArea = c;
        addMouseListener(controller);
        addMouseMotionListener(controller);
        addKeyListener(controller);
        if (gridArea != null) {
            // The argument is ignored. The final setLayout override installs a BorderLayout with
            // the grid area in the center and re-adds the scrollbar panels, and layoutGrid then
            // sizes them.
            setLayout(null);
            layoutGrid();
        }
    }

    // Controller processes events and runs the edit area
    public Controller getController() {
        return controller;
    }
    public void setController(Controller c) {
        // Remove old listeners and add any of interest to the new one
        removeMouseListener(controller);
        removeMouseMotionListener(controller);
        removeKeyListener(controller);
        if (controller != null) {
            // Clearing the current cell hides the old controller's edit area before its actions
            // are removed, so no editor from it stays on screen.
            controller.setCurrentCell(null); // hide controller's edit area
            controller.removeAllActions();
        }
        controller = c;
        // Attaches the new controller to the grid area. During construction gridArea is still
        // null, so these calls do nothing and setGridArea registers the controller later. A null
        // controller, as in dispose, is handed to AWT, which ignores null listeners.
        addMouseListener(controller);
        addMouseMotionListener(controller);
        addKeyListener(controller);
    }

    public DataModelListener getDataModelListener() {
        return dataModelListener;
    }
    protected void setDataModelListener(DataModelListener l) {
        dataModelListener = l;
    }
    public GridScrollbar getVerticalScrollbar() {
        return verticalScrollbar;
    }
    public GridScrollbar getHorizontalScrollbar() {
        return horizontalScrollbar;
    }
    /**
     * Rebuilds the scrollbar panels so that a constraint change moves them. Each panel is removed
     * and emptied, then re-added at the side its constraint names. The corner panel goes into the
     * horizontal panel on the same side as the vertical bar, so it sits where the two bars meet.
     */
    protected void resetScrollbarConstraints() {
        remove(verticalPanel);
        remove(horizontalPanel);
        verticalPanel.removeAll();
        horizontalPanel.removeAll();
        super.add(verticalPanel, convertConstraints(verticalScrollbarConstraints));
        verticalPanel.add(verticalScrollbar.getComponent());
        super.add(horizontalPanel, convertConstraints(horizontalScrollbarConstraints));
        horizontalPanel.add(horizontalScrollbar.getComponent());
        horizontalPanel.add(cornerPanel, convertConstraints(verticalScrollbarConstraints));
    }

    public LookupTable getLookupTable() {
        return lookupTable;
    }
    public void setLookupTable(LookupTable l) {
        if (lookupTable != null) {
        }
        lookupTable = l;
    }

    public FormatTree getFormatTree() {
        return formatTree;
    }
    public void setFormatTree(FormatTree f) {
        if (formatTree != null) {
        }
        formatTree = f;
    }

    public RowTree getRowTree() {
        return rowTree;
    }
    public void setRowTree(RowTree t) {
        if (rowTree != null) {
        }
        rowTree = t;
    }

    public HiGridErrorHandler getErrorHandler() {
        return errorHandler;
    }
    /**
     * Swaps the handler in the error listener list, so the handler receives fireHiGridErrorEvent
     * calls like any other error listener.
     */
    public void setErrorHandler(HiGridErrorHandler eh) {
        removeHiGridErrorListener(errorHandler);
        errorHandler = eh;
        addHiGridErrorListener(errorHandler);
    }

    public HiGridColumnSelectionListener getColumnSelectionHandler() {
        return columnSelectionHandler;
    }
    public void setColumnSelectionHandler(HiGridColumnSelectionListener listener) {
        removeHiGridColumnSelectionListener(columnSelectionHandler);
        columnSelectionHandler = listener;
        addHiGridColumnSelectionListener(columnSelectionHandler);
    }

    public AutoTraverseCallback getAutoTraverseCallback() {
        return autoTraverseCallback;
    }
    /**
     *  Sets the callback that controls auto traversal
     *  from one edit field to the next.
     *
     *  @param callback Set to a call back class instance to enable auto traversal.
     *         Set to null to indicate no auto-traversal (the default).
     *
     */
    public void setAutoTraverseCallback(AutoTraverseCallback callback) {
        autoTraverseCallback = callback;
    }

    public Comparator getDefaultSortable() {
        return defaultSortable;
    }
    /**
     * Maps ids 1 to 5 to the record, header, footer, before-details and after-details styles, in
     * that order; any other id throws IllegalArgumentException.
     */
    public CellStyleModel getCellStyle(int id) {
        CellStyleModel style = null;
        switch (id) {
        case 1:
            style = getRecordCellStyle();
            break;
        case 2:
            style = getHeaderCellStyle();
            break;
        case 3:
            style = getFooterCellStyle();
            break;
        case 4:
            style = getBeforeDetailsCellStyle();
            break;
        case 5:
            style = getAfterDetailsCellStyle();
            break;
        default:
            throw new IllegalArgumentException();
        }
        return style;
    }
    public CellStyleModel getHeaderCellStyle() {
        return headerCellStyle;
    }
    protected void setHeaderCellStyle(CellStyleModel model) {
        headerCellStyle = model;
    }
    public CellStyleModel getRecordCellStyle() {
        return recordCellStyle;
    }
    protected void setRecordCellStyle(CellStyleModel model) {
        recordCellStyle = model;
    }
    public CellStyleModel getFooterCellStyle() {
        return footerCellStyle;
    }
    protected void setFooterCellStyle(CellStyleModel model) {
        footerCellStyle = model;
    }
    public CellStyleModel getBeforeDetailsCellStyle() {
        return beforeDetailsCellStyle;
    }
    protected void setBeforeDetailsCellStyle(CellStyleModel model) {
        beforeDetailsCellStyle = model;
    }
    public CellStyleModel getAfterDetailsCellStyle() {
        return afterDetailsCellStyle;
    }
    protected void setAfterDetailsCellStyle(CellStyleModel model) {
        afterDetailsCellStyle = model;
    }
    public Comparator getSortable() {
        return sortable;
    }
    public void setSortable(Comparator newsortable) {
        sortable = newsortable;
    }

    public int getVerticalScrollbarDisplay() {
        return verticalScrollbar.getDisplay();
    }
    /**
     * Changes the display mode and refreshes, so layoutGrid decides again whether the bar is
     * shown.
     */
    public void setVerticalScrollbarDisplay(int flg) {
        verticalScrollbar.setDisplay(flg);
        refresh();
    }
    public int getHorizontalScrollbarDisplay() {
        return horizontalScrollbar.getDisplay();
    }
    public void setHorizontalScrollbarDisplay(int flg) {
        horizontalScrollbar.setDisplay(flg);
        refresh();
    }
    public int getHorizontalScrollbarConstraints() {
        return horizontalScrollbarConstraints;
    }
    /**
     * Only NORTH and SOUTH are accepted; any other value leaves the constraint and the layout
     * untouched without an error. The vertical setter below works the same way with EAST and WEST.
     */
    public void setHorizontalScrollbarConstraints(int newhorizontalscrollbarconstraints) {
        switch (newhorizontalscrollbarconstraints) {
        case SwingConstants.NORTH:
        case SwingConstants.SOUTH:
            horizontalScrollbarConstraints = newhorizontalscrollbarconstraints;
            resetScrollbarConstraints();
            break;
        default:
            break;
        }
    }
    public int getVerticalScrollbarConstraints() {
        return verticalScrollbarConstraints;
    }
    public void setVerticalScrollbarConstraints(int newverticalscrollbarconstraints) {
        switch (newverticalscrollbarconstraints) {
        case SwingConstants.EAST:
        case SwingConstants.WEST:
            verticalScrollbarConstraints = newverticalscrollbarconstraints;
            resetScrollbarConstraints();
            break;
        default:
            break;
        }
    }

    /**
     * Turns SwingConstants sides into BorderLayout constraint strings. Other values give null,
     * which the two setters above never pass because they filter first.
     */
    protected String convertConstraints(int constraint) {
        String result = null;
        switch (constraint) {
        case SwingConstants.NORTH:
            result = "North";
            break;
        case SwingConstants.SOUTH:
            result = "South";
            break;
        case SwingConstants.EAST:
            result = "East";
            break;
        case SwingConstants.WEST:
            result = "West";
            break;
        default:
            break;
        }
        return result;
    }

    public Border getEditorBorder() {
        return editorBorder;
    }

    public void setEditorBorder(Border newEditorBorder) {
        editorBorder = newEditorBorder;
    }

    /**
     * A 2-pixel green line around 2 pixels of empty padding on each side.
     * createDefaultEditorBorder builds the same kind of border from any color, thickness and
     * insets.
     */
    public Border getDefaultEditorBorder() {
        return createDefaultEditorBorder(Color.green, 2, new Insets(2,2,2,2));
    }

    public Border createDefaultEditorBorder(Color color, int size, Insets insets) {
        return new CompoundBorder(new LineBorder(color, size), new EmptyBorder(insets));
    }

    public boolean isAutoEdit() {
        return autoEdit;
    }

    public void setAutoEdit(boolean tf) {
        autoEdit = tf;
    }

    /**
     * Returns null when the controller has no current cell.
     */
    public RowNode getCurrentRowNode() {
        RowNode rowNode = null;
        CellPosition currentRow = controller.getCurrentCell();
        if (currentRow != null) {
            rowNode = currentRow.row;
        }
        return rowNode;
    }

    /**
     * The start node is null, so the search for the record row holding the bookmark covers the
     * whole row tree from the root.
     */
    public RowNode getRowNode(long bookmark) {
        return rowTree.findRecordRowNode(null, bookmark);
    }

    public RowNode getRowNode(int rowIndex) {
        return rowTree.getRowNode(rowIndex);
    }

    public int getRowIndex(RowNode rowNode) {
        return rowTree.getRowIndex(rowNode);
    }

    /**
     * Collects the record rows of the table that rowNode belongs to, returning null when the node,
     * its table or the table's rows are missing. The array is sized by the table's row count while
     * the walk below fills it, so any slots beyond the rows found stay null.
     */
    public RowNode[] getTableRowNodes(RowNode rowNode) {
        if (rowNode == null) return null;
        FormatNode formatNode = rowNode.getFormatNode();
        DataTableModel dataTable = rowNode.getDataTableModel();
        if (dataTable == null) return null;
        int numberOfRows = dataTable.getRowCount();
        if (numberOfRows == 0) return null;
        RowNode[] rowNodes = new RowNode[numberOfRows];
        // Starts from the row that controller.goLevelHome returns for this node and walks forward
        // through next siblings from there.
        CellPosition position = controller.goLevelHome(rowNode);
        if (position == null) return null;
        RowNode row = position.row;
        if (row == null) return null;
        int i = 0;
        rowNodes[i++] = row;
        while (row != null) {
            row = (RowNode)row.getNextSibling();
            if (row == null) break;
            RowFormat format = row.getRowFormat();
            // Non-record siblings are skipped without ending the walk, while the first record row
            // with a different format node ends it. Example: a 3-row table with siblings A,
            // footer, B, then C of another format, gives [A, B, null].
            if (format instanceof RecordFormat) {
                if (row.getFormatNode() != formatNode) break;
                rowNodes[i++] = row;
            }
        }
        return rowNodes;
    }

    /**
     * Only record rows can take the editor; any other row kind returns false without moving. For
     * record rows the result is whatever validateAndTraverse reports for the new position.
     */
    public boolean moveCellEditor(RowNode rowNode, int columnIndex) {
        RowFormat format = rowNode.getRowFormat();
        if ((format instanceof RecordFormat)) {
            CellPosition position = new CellPosition(rowNode, columnIndex);
            return controller.validateAndTraverse(position, columnIndex, null);
        }
        return false;
    }

    public RowNode getTopRowNode() {
        return rowTree.getTopRowNode();
    }
    public void setTopRowNode(RowNode newtoprow) {
        rowTree.setTopRow(newtoprow);
        refresh();
    }
    public void setTopRowBookmark(long bookmark) {
        setTopRowNode(rowTree.findRecordRowNode(null, bookmark));
    }
    /**
     * The top row index is read from the vertical scrollbar's value, while setTopRowIndex sets it
     * through the row tree and refreshes.
     */
    public int getTopRowIndex() {
         return getVerticalScrollbar().getValue();
    }
    public void setTopRowIndex(int value) {
         rowTree.setTopRow(value);
         refresh();
    }

    // row height resize support
    public boolean isRowHeightResizingAll() {
        return rowHeightResizingAll;
    }
    public void setRowHeightResizingAll(boolean newrowHeightResizingAll) {
        rowHeightResizingAll = newrowHeightResizingAll;
    }

    public int getExtraWidth() {
        return extraWidth;
    }
    public void setExtraWidth(int newExtraWidth) {
        extraWidth = newExtraWidth;
    }

    public boolean isBeepOnInvalid() {
        return beep;
    }

    public void setBeepOnInvalid(boolean b) {
        beep = b;
    }

    public boolean isHeaderTipVisible() {
        return headerTipVisible;
    }
    public void setHeaderTipVisible(boolean newHeaderTipVisible) {
        headerTipVisible = newHeaderTipVisible;
        // Swing registers a component for tooltips while its tooltip text is non-null, so a
        // non-null text enables header tips on the grid area and null disables them.
        getGridArea().setToolTipText(headerTipVisible ? "1" : null);
    }
    public int getHeaderTipDisplay() {
        return headerTipDisplay;
    }

   public void setHeaderTipDisplay(int newHeaderTipDisplay) {
        headerTipDisplay = newHeaderTipDisplay;
    }

    public boolean isRowtipVisible() {
        return verticalScrollbar.isRowtipVisible();
    }
    public void setRowtipVisible(boolean newRowTipVisible) {
        verticalScrollbar.setRowtipVisible(newRowTipVisible);
    }

    public boolean isEditorHidden() {
        return editorHidden;
    }
    public void setEditorHidden(boolean flg) {
        editorHidden = flg;
    }

    public boolean isConnectionsVisible() {
        return connectionsVisible;
    }

    public void setConnectionsVisible(boolean b) {
        this.connectionsVisible = b;
        refresh();
    }

    public boolean isSortIconsVisible() {
        return sortIconsVisible;
    }

    public void setSortIconsVisible(boolean b) {
        this.sortIconsVisible = b;
        refresh();
    }

    public boolean isScrollOnMoveEvent() {
        return scrollOnMoveEvent;
    }
    public void setScrollOnMoveEvent(boolean b) {
        scrollOnMoveEvent = b;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    /**
     * Replaces the grid's data, rebuilding the format tree, the runtime row tree and the current
     * cell, then refreshes. Null detaches the grid from any model.
     */
    public void setDataModel(DataModel model) {
        removeOldReferences();
        if (model != null) {
            // A model with no metadata tree, or with a tree that has no root, is handled exactly
            // like null.
            if ((model.getMetaDataTree() == null) || (model.getMetaDataTree().getRoot() == null))
                model = null;
        }
        // Listener registration is needed when no model was set; the branches below also set this
        // flag whenever the old model is replaced by a different one.
        boolean needInitialization = (dataModel == null);
        // HiGridData and null are stored as given. Any old model first loses the grid's listener
        // and its per-grid internal data.
        if (model instanceof HiGridData || model == null) {
            if (dataModel != null) {
                dataModel.removeDataModelListener(getDataModelListener());
                dataModel.clearDataTableTreeInternalData(this);
                needInitialization = true;
            }
            dataModel = model;
        }
        else if (model instanceof DataModel) {
            // A plain DataModel is always stored in a new HiGridData wrapper. The old model is
            // detached only when it differs, by equals, from the new one; when the old model is a
            // HiGridData, the comparison uses the model it wraps.
            if (dataModel != null) {
                if (dataModel instanceof HiGridData) {
                    if (!((HiGridData)dataModel).dataModel.equals(model)) {
                        dataModel.removeDataModelListener(getDataModelListener());
                        dataModel.clearDataTableTreeInternalData(this);
                        needInitialization = true;
                    }
                }
                else if (!dataModel.equals(model)) {
                    dataModel.removeDataModelListener(getDataModelListener());
                    dataModel.clearDataTableTreeInternalData(this);
                    needInitialization = true;
                }
            }
            dataModel = new HiGridData(model);
        }
        // The listener is attached only when needInitialization is set, so replacing a model with
        // an equal one adds no second registration.
        if (dataModel != null && needInitialization) {
            dataModel.addDataModelListener(getDataModelListener());
        }
        // The format tree is rebuilt from the model before resetRunTimeGrid rebuilds the row tree
        // from it; createDefaultTrees then fills in any tree or top row still missing.
        if (dataModel != null) {
            formatTree.createFormatTreeFromDataModel(dataModel);
        }
        resetRunTimeGrid();

        createDefaultTrees();
        refresh();
    }

    protected void removeOldReferences() {
        if (horizontalScrollbar != null)
            horizontalScrollbar.removeOldReferences();
        if (verticalScrollbar != null)
            verticalScrollbar.removeOldReferences();
    }

    public int getFolderIconStyle() {
    return folderIconStyle.getStyle();
    }

    public void setFolderIconStyle(int style) {
    folderIconStyle.setStyle(style);
    refresh();
    }

    public Image getFolderIcon(int iconType) {
    return folderIconStyle.getFolderIcon(iconType);
    }

    public void setFolderIcon(Image icon, int iconType) {
    folderIconStyle.setFolderIcon(icon, iconType);
    refresh();
    }

    public boolean isBatched() {
        return batched;
    }
    /**
     * While batched, every refresh variant returns without doing work. Switching batching off
     * re-initializes the editor and repaints once to catch up.
     */
    public void setBatched(boolean flg) {
        batched = flg;
        if (batched == false) {
            controller.initializeEditor();
            refresh();
        }
    }

    public boolean isLevelIndented() {
        return levelIndented;
    }
    /**
     * Indentation, node width and edit status width each feed the indicator cell widths, so their
     * setters walk the whole format tree for the matching indicator before refreshing.
     */
    public void setLevelIndented(boolean b) {
        levelIndented = b;
        recalculateRowFormats(NODE_INDICATOR_CELL);
        refresh();
    }
    public int getNodeWidth() {
        return nodeWidth;
    }
    public void setNodeWidth(int width) {
        nodeWidth = width;
        recalculateRowFormats(NODE_INDICATOR_CELL);
        refresh();
    }
    public int getEditStatusWidth() {
        return editStatusWidth;
    }
    public void setEditStatusWidth(int width) {
        editStatusWidth = width;
        recalculateRowFormats(EDITSTATUS_INDICATOR_CELL);
        refresh();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean flg) {
        editable = flg;
    }

    /**
     * A null node means every top-level row under the row tree root. Otherwise only the given row
     * is reset, plus its descendants when all is set.
     */
    public void resetSortIndications(RowNode node, boolean all) {
        if (node == null) {
            TreeIterator i = ((RowNode)rowTree.getRoot()).getIterator();
            while (i.hasMoreElements()) {
                resetSortIndicationsInternal((RowNode)i.get(), all);
                i.nextElement();
            }
        }
        else resetSortIndicationsInternal(node, all);
    }

    protected void resetSortIndications(long bookmark, boolean all) {
        resetSortIndications(getRowTree().findRecordRowNode(null, bookmark), all);
    }

    /**
     * A non-record row stops here, together with its subtree. The sort state lives in the per-grid
     * internal data of the row's table, fetched with this grid as key, and is cleared only when
     * that data exists.
     */
    protected void resetSortIndicationsInternal(RowNode rowNode, boolean all) {
	if (rowNode == null || !(rowNode.getRowFormat() instanceof RecordFormat)) return;
        DataTableModel dataTable = rowNode.getDataTableModel();
        HiGridInternalData internal = (HiGridInternalData)dataTable.getInternalData(this);
        if (internal != null)
            internal.setSortData(null);
        if (all) {
            TreeIterator i = rowNode.getIterator();
            while (i.hasMoreElements()) {
                resetSortIndicationsInternal((RowNode)i.get(), all);
                i.nextElement();
            }
        }
    }

    /**
     * Sorts the rows of rowNode's level by one column. With isDefaultOrder set, the same column
     * and order are also stored on the format node as its default sort data.
     */
    public void sortDataTable(RowNode rowNode, String columnName, int order, boolean isDefaultOrder) {
        // set order for subsequent rows at this level
        FormatNode formatNode = rowNode.getFormatNode();
        if (isDefaultOrder) {
            SortData sortData = new SortData(columnName, order);
            formatNode.setDefaultSortData(sortData);
        }
        // sort the rows for this level
        java.awt.Cursor save = gridArea.getCursor();
        // The wait cursor is shown only on the grid area, and the previous cursor is put back once
        // sortColumn returns.
        gridArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        SortData sortData = new SortData(columnName, order);
        SortGrid sortGrid = new SortGrid(this, false);
        sortGrid.sortColumn(formatNode, rowNode, sortData);
        gridArea.setCursor(save);
        // change display to current cell on current level
        refreshChildrenRows(rowNode);
    }

    /**
     * Sorts by the column at position. SortGrid receives isDefaultOrder and sortColumn receives
     * its negation. A default-order sort repaints the whole grid, because
     * refreshChildrenRows(null) calls refresh(); other sorts repaint from below the sorted row's
     * parent.
     */
    public void sortDataTable(CellPosition position, boolean isDefaultOrder) {
        java.awt.Cursor save = gridArea.getCursor();
        gridArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        SortGrid sortGrid = new SortGrid(this, isDefaultOrder);
        sortGrid.sortColumn(position, !isDefaultOrder);
        gridArea.setCursor(save);
        // change display to current cell on current level
        refreshChildrenRows(isDefaultOrder ? null : position.row);
    }

    /**
     * Reads the value of the cell's column for the row's bookmark from the row's table. A null
     * table, a DataModelException, or any NullPointerException along the way, such as from a null
     * position or format, gives null.
     */
    public Object getCellData(CellPosition position) {
        try {
            RowNode row = position.getRowNode();
            String columnName = position.getCellFormat().getName();
            DataTableModel dataTable = row.getDataTableModel();
            Object result = null;
            if (dataTable != null) {
                try {
                    result = dataTable.getResultData(row.getBookmark(), columnName);
                }
                catch (DataModelException e) {
                    return null;
                }
            }
            return result;
        }
        catch (NullPointerException e) {}
        return null;
    }

    public CellPosition getCurrentCellPosition() {
        // A current cell must exist, because clone is called on it directly.
        return (CellPosition)controller.getCurrentCell().clone();
    }

    /**
     * The controller answers through a NullGraphics probe. A missing probe, cell or cell format
     * means the point hits no cell, and null is returned.
     */
    public CellPosition getCellPositionFromPoint(Point point) {
        // return null if outside horizontal bounds of grid
        // otherwise return grid coordinates
        NullGraphics g = controller.getCellFromXY(point);
        if (g == null || g.cell == null || g.cell.format == null)
            return null;
        return g.cell;
    }

    public Point getPointFromCellPosition(CellPosition cell) {
        if (cell == null) return null;

        // return null if outside the bounds of grid
        // otherwise return grid coordinates
        NullGraphics g = controller.getXYFromCell(cell);
        if (g == null || g.cell == null)
            return null;
        return g.cell.point;
    }

    /**
     * Adds the horizontal scroll offset before the lookup when the bar is visible. Example: a
     * click at x 50 with the bar at 120 is looked up at x 170. The inverse method below subtracts
     * the same offset.
     */
    public CellPosition getHorizontalScrollableCellPositionFromPoint(Point point) {
    Point newPoint = new Point(point);
    if (horizontalScrollbar != null && horizontalScrollbar.isVisible())
        newPoint.translate(horizontalScrollbar.getValue(), 0);
    return getCellPositionFromPoint(newPoint);
    }
    public Point getPointFromHorizontalScrollableCellPosition(CellPosition cell) {
    Point point = getPointFromCellPosition(cell);
    if (point != null && horizontalScrollbar != null && horizontalScrollbar.isVisible())
        point.translate(-horizontalScrollbar.getValue(), 0);
    return point;
    }


    protected CellPosition getCurrentCell() {
        return controller.getCurrentCell();
    }

    public boolean isAllowPopupMenu() {
        return allowPopupMenu;
    }
    public void  setAllowPopupMenu(boolean b) {
        allowPopupMenu = b;
    }

    public EditPopupMenu getEditPopupMenu() {
        return popupMenu;
    }
    public void setEditPopupMenu(EditPopupMenu menu) {
        // Disposes the old menu when a different menu, or null, replaces it; setting the same menu
        // again keeps it.
        if (popupMenu != menu && popupMenu != null)
            popupMenu.dispose();
        popupMenu = menu;
    }

    public boolean isAllowSorting() {
        return allowSorting;
    }
    public void setAllowSorting(boolean b) {
        allowSorting = b;
    }

    public boolean isTrackCursor() {
        return trackCursor;
    }
    /**
     * Make grid cursor track mouse movements
     */
    public void setTrackCursor(boolean flg) {
    // Also resets the displayed cursor to the default cursor, whatever the flag's new value.
    trackCursor = flg;
    setCursor(getDefaultCursor());
    }

    /**
     * Set default cursor this grid should display.
     */
    public void setDefaultCursor(Cursor cursor) {
    defaultCursor = cursor;
    }
    public Cursor getDefaultCursor() {
    return defaultCursor;
    }
    /**
     * Set default cursor this grid should display.
     * Convenience method.
     */
    public void setDefaultCursor(int cursorType) {
    setDefaultCursor(Cursor.getPredefinedCursor(cursorType));
    }


    /**
     * Fills the clip rectangle with the background before the row tree paints, so nothing from an
     * earlier frame shows through areas the rows leave uncovered.
     */
    protected void draw(Graphics g) {
        g.setColor(getBackground());
        Rectangle clipBounds = g.getClipBounds();
        g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
        rowTree.displayRuntimeTree(g);
        // At design time with no data model, a localized placeholder message is drawn at the left
        // edge with its baseline one font height down. The message chosen depends on whether this
        // grid is a JCHiGridExternalDS.
        if (getDataModel() == null && JCEnvironment.isDesignTime()) {
            Font font = getFont();
            if (font != null) {
                g.setFont(font);
                g.setColor(getForeground());
                FontMetrics metrics = g.getFontMetrics(font);
                String message = this instanceof JCHiGridExternalDS ? LocaleBundle.string("JCHiGridExternalDS") : LocaleBundle.string("JCHiGrid");
                g.drawString(message, 0, metrics.getHeight());
            }
        }
    }

    /**
     * Fills in only what is missing: a format tree from the model, a row tree from the format
     * tree, and a top row taken from the root's first child. Whenever a model is present, the
     * current cell is positioned at the end.
     */
    public void createDefaultTrees() {
        if (dataModel == null) return;
        // create default format tree if none
        if (formatTree.getRoot() == null) {
            formatTree.createFormatTreeFromDataModel(dataModel);
            rowTree.computeTotalWidth();
        }
        // create default row tree if none
        if (rowTree.getRoot() == null) {
            rowTree.createRuntimeTree(formatTree);
        }
        // if there is no top row yet, use the first child of the root
        if (rowTree.getTopRowNode() == null) {
            rowTree.setTopRowNode((RowNode)rowTree.getRootNode().getFirstChild());
        }
        controller.positionCurrentCell();
    }

    /**
     * Recreates the format tree from the current data model.
     */
    public void resetDesignTimeGrid() {
        formatTree.createFormatTreeFromDataModel(dataModel);
    }

    /**
     * Discards all runtime rows and rebuilds the row tree, then tries to keep the data model's
     * current record visible and current.
     */
    public void resetRunTimeGrid() {
        // remove current cell and editor
        controller.showEditor(false);
        // Clearing the current cell and the top row before the rebuild keeps the controller and
        // row tree from pointing into rows that are about to be discarded.
        controller.setCurrentCell(null);
        rowTree.setTopRowNode(null);
        // reset runtime info and get rid of rowTree
        formatTree.resetRuntimeInfo();
        // The tables' per-grid internal data, such as sort state, is dropped before the row tree
        // is recreated.
        if (getDataModel() != null) {
            getDataModel().clearDataTableTreeInternalData(this);
        }
        rowTree.createRuntimeTree(formatTree);
        {
            if (getDataModel() != null &&
                    rowTree.getRoot() != null &&
                    rowTree.getRootNode().getChildCount() > 0) {
                RowNode node = null;
                // At design time no record lookup happens, so node stays null and the grid starts
                // at its first row.
                if (!JCEnvironment.isDesignTime()) {
                    // try to keep the current row, else fall back to its nearest shown ancestor
                    node = rowTree.findRecordRowNode(null,dataModel.getCurrentGlobalBookmark());
                    if (node == null) {
                        DataTableModel table = dataModel.getCurrentGlobalTable();
                        if (table != null) {
                            Vector ancestors = new Vector();
                            table.getAncestors(ancestors);
                            // The ancestor bookmarks are tried from the last element of the vector
                            // back to the first, and the first one found in the row tree is used.
                            for (int i = ancestors.size()-1; i >= 0; i--) {
                                Long bookmark = (Long)ancestors.elementAt(i);
                                node = rowTree.findRecordRowNode(null, bookmark.longValue());
                                if (node != null) {
                                    break;
                                }
                            }
                        }
                    }
                }
		// With no row to keep, the grid scrolls to the top, and the controller picks a current
		// cell and builds and places the editor itself.
		if (node == null) {
                    rowTree.setTopRow(0);
                    controller.positionCurrentCell();
                    controller.createEditor();
		    controller.positionEditor();
                }
                else {
                    // When the kept row is the first record row, the grid scrolls fully to the top
                    // instead of making that row the top row. Either way, repositionCurrentCell
                    // moves the current cell onto the row.
                    if (node == rowTree.getFirstRecordRowNode())
                        rowTree.setTopRow(0);
                    else
                        rowTree.setTopRow(node);
                    controller.repositionCurrentCell(node, false, true);
                }
            }
            // The horizontal scroll returns to zero whenever the grid is reset, even when the
            // model has no rows.
            getHorizontalScrollbar().setValue(0);
        }
    }

    public void setBackground(Color c) {
        // The corner panel between the scrollbars takes the same background as the grid.
        cornerPanel.setBackground(c);
        super.setBackground(c);
    }

    /**
     * Indices past the end of the list are ignored.
     */
    protected void widthChanged(Vector formats, int index) {
        if (index < formats.size()) {
            CellFormat format = (CellFormat)formats.elementAt(index);
            format.widthChanged();
        }
    }

    /**
     * The indicator position is found in the record format only, then applied to the header,
     * footer, before-details and after-details formats too, so their indicator lists are expected
     * to share that order. A format node without a record format gives -1, and nothing changes.
     */
    protected void calculateWidth(FormatNode formatNode, int id) {
        int index = getIndicatorIndex(formatNode, id);
        if (index >= 0) {
            RecordFormat recordFormat = formatNode.getRecordFormat();
            HeaderFormat headerFormat = formatNode.getHeaderFormat();
            FooterFormat footerFormat = formatNode.getFooterFormat();
            BeforeDetailsFormat beforeDetailsFormat = formatNode.getBeforeDetailsFormat();
            AfterDetailsFormat afterDetailsFormat = formatNode.getAfterDetailsFormat();
            widthChanged(recordFormat.getIndicatorFormats(), index);
            widthChanged(headerFormat.getIndicatorFormats(), index);
            widthChanged(footerFormat.getIndicatorFormats(), index);
            widthChanged(beforeDetailsFormat.getIndicatorFormats(), index);
            widthChanged(afterDetailsFormat.getIndicatorFormats(), index);
        }
    }

    /**
     * Preorder recursion: the node's own formats are handled first, then each child subtree in
     * iterator order.
     */
    protected void walkFormatTree(FormatNode fn, int id) {
        if (fn == null) return;

        calculateWidth(fn, id);

        TreeIterator i = fn.getIterator();
        while (i.hasMoreElements()) {
            walkFormatTree((FormatNode)i.get(), id);
            i.nextElement();
        }
    }

    /**
     * An empty format tree, as before any data model is set, makes indicator width changes a
     * no-op.
     */
    protected void recalculateRowFormats(int id) {
        if (formatTree == null || formatTree.getRoot() == null) return;
        FormatNode root = (FormatNode)formatTree.getRoot();
        walkFormatTree(root, id);
    }

    protected int getIndicatorIndex(FormatNode formatNode, int id) {
        if (formatNode.getRecordFormat() == null) return -1;
        return getIndicatorIndex(formatNode.getRecordFormat().getIndicatorFormats(), id);
    }

    /**
     * Returns the index of the first NodeCellFormat or EditStatusCellFormat in the list, depending
     * on id. No match, an unknown id or a null list gives -1.
     */
    protected int getIndicatorIndex(Vector indicatorFormats, int id) {
        if (indicatorFormats == null) return -1;

        switch (id) {

        case NODE_INDICATOR_CELL:
            for (int i = 0; i < indicatorFormats.size(); i++) {
                Object o = indicatorFormats.elementAt(i);
                if (o instanceof NodeCellFormat) return i;
            }
            break;

        case EDITSTATUS_INDICATOR_CELL:
            for (int i = 0; i < indicatorFormats.size(); i++) {
                Object o = indicatorFormats.elementAt(i);
                if (o instanceof EditStatusCellFormat) return i;
            }
            break;

        default:
            break;
        }

        return -1;
    }

    /**
     * Builds a position on the row's indicator cell of the given kind, or returns null when the
     * row's format has none.
     */
    protected CellPosition makeCellPosition(RowNode row, int indicatorType) {
        int index = getIndicatorIndex(row.getFormatNode(), indicatorType);
        if (index < 0) {
            return null;
        }
        else {
            return new CellPosition(row, index, true);
        }
    }

    protected void refreshEditStatus(RowNode row) {
        CellPosition position = makeCellPosition(row, EDITSTATUS_INDICATOR_CELL);
        if (position != null) refreshCell(position);
    }

    /**
     * Repaints the edit status indicator of the cell's row only when the flag is set and the cell
     * is not null.
     */
    protected void refreshEditStatus(CellPosition cell, boolean enableStatusRefresh) {
        if (enableStatusRefresh && cell != null) refreshEditStatus(cell.row);
    }


    /**
     * Finds the cell's on-screen point through the controller and repaints the cell's total area;
     * when the probe does not finish, nothing is repainted.
     */
    protected void refreshCell(CellPosition theCell) {
        NullGraphics g = controller.getXYFromCell(theCell);
        if (!g.finishedOperation) return;
        CellPosition cell = g.cell;
        Rectangle rect = cell.format.getTotalArea();
        refreshGridArea(cell.point.x, cell.point.y, rect.width, rect.height);
    }

    /**
     * Uses the larger of the grid content width and the visible width, so the repainted band spans
     * the full row whether the content is wider or narrower than the view.
     */
    protected void refreshRowsWithoutEditor(int y, int height) {
        Dimension size = gridArea.getSize();
        refreshGridArea(0, y, Math.max(rowTree.getGridAreaWidth(), size.width), height);
    }

    /**
     * The editor is hidden during the repaint and shown again only after positionEditor has placed
     * it.
     */
    protected void refreshRows(int y, int height) {
        controller.showEditor(false);
        refreshRowsWithoutEditor(y, height);
        controller.positionEditor();
        controller.showEditor(true);
    }

    public boolean expandFolder(RowNode rowNode) {
        return controller.expandFolder(rowNode);
    }
    public boolean collapseFolder(RowNode rowNode) {
        return controller.collapseFolder(rowNode);
    }


    /**
     * Opens or closes a folder row and repaints only what can have changed: the whole grid when
     * the scroll position moved, otherwise the band from the row to the bottom of the grid area.
     */
    protected void refreshRowAndBelow(RowNode row, int currentState) {
        // remember the scroll position before opening or closing the folder
        int topRowIndex = verticalScrollbar.getValue();
        // State 1 closes the folder and state 0 opens it; any other value throws HiGridException
        // naming the state and the row.
        if (currentState == 1) {
            rowTree.closeFolder(row);
        }
        else if (currentState == 0) {
            rowTree.openFolder(row);
        }
        else {
            throw new HiGridException("Bad current state: " + currentState + " for rowNode " + row);
        }
        // if the grid scrolled, repaint everything
        if (topRowIndex != verticalScrollbar.getValue()) {
            refresh();
        }
        else {
            // Example: a row whose node indicator sits at y 80 in a 400-pixel-high area repaints
            // from y 80 with height 320.
            NullGraphics g = controller.getXYFromCell(makeCellPosition(row,NODE_INDICATOR_CELL));
            if (g.finishedOperation) {
                refreshRows(g.cell.point.y, gridArea.getSize().height - g.cell.point.y);
            }
        }
    }

    protected void refreshRow(RowNode row) {
        NullGraphics g = controller.getXYFromCell(makeCellPosition(row,NODE_INDICATOR_CELL));
        if (g.finishedOperation) refreshRows(g.cell.point.y, row.getHeight());
    }

    protected void refreshRowWithoutEditor(RowNode row) {
        NullGraphics g = controller.getXYFromCell(makeCellPosition(row,NODE_INDICATOR_CELL));
        if (g.finishedOperation) refreshRowsWithoutEditor(g.cell.point.y, row.getHeight());
    }

    /**
     * A null row, a top-level row whose parent is the root, or a parent the controller cannot
     * locate all fall back to a full refresh.
     */
    protected void refreshChildrenRows(RowNode row) { // should be used instead of refresh() when possible
        if (row == null) {
            refresh();
            return;
        }
        RowNode parent = (RowNode)row.getParent();
        if (parent == null || parent.getParent() == null) {
            refresh();
            return;
        }
        NullGraphics g = controller.getXYFromCell(makeCellPosition(parent,NODE_INDICATOR_CELL));
        if (!g.finishedOperation) {
            refresh();
        }
        else {
            // Repaints from just below the parent row to the bottom of the grid area. Example: a
            // parent at y 40 that is 20 pixels high, in a 400-pixel area, repaints from y 60 with
            // height 340.
            int y = g.cell.point.y + parent.getHeight();
            refreshRows(y, gridArea.getSize().height - y);
        }
    }

    /**
     * Counts the pixels of the rows between stopRow and nextRow with a PixelCountWalk limited to
     * the grid area height. The count is passed to refresh(int), negated when more is false. When
     * the two rows are the same, no refresh is needed.
     */
    protected void refresh(RowNode stopRow, RowNode nextRow, boolean more) {
        if (stopRow == nextRow) return;
        PixelCountWalk walk = new PixelCountWalk(nextRow, gridArea.getSize().height, more);
        rowTree.walk(stopRow, walk);
        refresh(more ? walk.getPixelCount() : -walk.getPixelCount());
    }

    /**
     * Like refresh(true), but passes the pixel difference on to the grid area and shows the editor
     * again without repositioning it first.
     */
    protected void refresh(int difference) {
        if (isBatched() == false) {
            controller.showEditor(false);
            rowTree.updateGridState();
            layoutGrid();
            refreshGridArea(difference);
            controller.showEditor(true);
        }
    }

    public void refresh() {
        refresh(true, true);
    }

    protected void refresh(boolean rowsChanged) {
        refresh(rowsChanged, true);
    }

    /**
     * rowsChanged recomputes grid state and layout before repainting; without it, only the grid
     * area is repainted. resetEditor decides whether the editor is placed again before it is
     * shown.
     */
    protected void refresh(boolean rowsChanged, boolean resetEditor) {
        if (isBatched() == false) {
            controller.showEditor(false);
            if (rowsChanged == true) {
                rowTree.updateGridState();
                layoutGrid();
                refreshGridArea();
            }
            else {
                gridArea.repaint();
            }
            if (resetEditor) controller.positionEditor();
            controller.showEditor(true);
        }
    }

    protected void refreshGridArea() {
        gridArea.refresh();
        gridArea.repaint();
    }

    protected void refreshGridArea(int difference) {
        gridArea.refresh(difference);
        gridArea.repaint();
    }

    /**
     * The grid area refreshes in content coordinates, while the repaint uses view coordinates.
     * Example: content x 300 with the horizontal bar at 120 repaints at x 180.
     */
    protected void refreshGridArea(int x, int y, int width, int height) {
        gridArea.refresh(x, y, width, height);
        x -= getHorizontalScrollbar().getValue();
        gridArea.repaint(x, y, width, height);
    }

    public void componentShown(ComponentEvent e) {
    }
    public void componentHidden(ComponentEvent e) {
    }
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Lays out once so the grid area takes its new size, then lets the row tree recompute its grid
     * area rows. A second layout lets the scrollbars use that count before the grid repaints and
     * shows the editor.
     */
    public void componentResized(ComponentEvent e) {
        layoutGrid();
        rowTree.setGridAreaRows();
        layoutGrid();
        refreshGridArea();
        controller.positionEditor();
        controller.showEditor(true);
    }

    /**
     * Decides which scrollbars are shown, sets their ranges, and runs the container layout when
     * visibility changed. Sizes start from the grid area as currently laid out, which already
     * excludes any visible bar. So a bar being hidden gives its thickness back, and a bar being
     * shown takes it.
     */
    protected void layoutGrid() {
        super.doLayout();

        // The vertical bar's preferred width is used as the thickness of both bars.
        final int SCROLLBAR_WIDTH = verticalScrollbar.getComponent().getPreferredSize().width;

        // Without data, both bars are hidden and the method returns before reading the row tree.
        if (dataModel == null) {
            if (verticalScrollbar.isVisible()) {
                verticalScrollbar.setVisible(false);
                super.doLayout();
            }
            if (horizontalPanel.isVisible()) {
                horizontalPanel.setVisible(false);
                super.doLayout();
            }
            return;
        }

        // A row tree reporting zero grid area rows has its grid state updated first, before the
        // vertical scrollbar range below reads that count.
        if (rowTree.getGridAreaRows() == 0) {
            rowTree.updateGridState();
        }

        // display 2 means never active, display 1 means always shown
        boolean horizontalActive = horizontalScrollbar.getDisplay() != GridScrollbar.DISPLAY_NEVER;
        boolean verticalActive = verticalScrollbar.getDisplay() != GridScrollbar.DISPLAY_NEVER;
        boolean horizontalAlways = horizontalScrollbar.getDisplay() == GridScrollbar.DISPLAY_ALWAYS;
        boolean verticalAlways = verticalScrollbar.getDisplay() == GridScrollbar.DISPLAY_ALWAYS;
        boolean needHPanel = false;
        boolean needVScroll = false;
        boolean widthOverflow = true;
        boolean heightOverflow = true;

        Dimension size = gridArea.getSize();
        int width = size.width;
        int height = size.height;
	int original_width = width;
        int original_height = height;

        // HORIZONTAL SCROLLBAR
        if (horizontalActive) {
            // DISPLAY_NEVER leaves a bar out of every decision below, and DISPLAY_ALWAYS keeps it
            // wanted even without overflow. Example: content 600 wide in a 500-wide area needs the
            // horizontal bar; if that bar is hidden now, height drops by the bar thickness.
            widthOverflow = rowTree.getGridAreaWidth() > width;
            if (!widthOverflow && !horizontalAlways) {
                if (horizontalPanel.isVisible() == true) {
                    needHPanel = false;
                    height += SCROLLBAR_WIDTH;
                }
            }
            else {
                needHPanel = true;
                if (horizontalPanel.isVisible() == false) {
                    height = Math.max(0, height - SCROLLBAR_WIDTH);
                }
            }
        }
        // VERTICAL SCROLLBAR
        if (verticalActive) {
            // Compares the height of the scrollable rows with the height left after the horizontal
            // decision.
            heightOverflow = rowTree.getScrollableRowsHeight() > height;
            if (!heightOverflow && !verticalAlways) {
                if (verticalScrollbar.isVisible() == true) {
                    needVScroll = false;
                    width += SCROLLBAR_WIDTH;
                }
            }
            else {
                needVScroll = true;
                if (verticalScrollbar.isVisible() == false) {
                    width = Math.max(0, width - SCROLLBAR_WIDTH);
                }
            }
        }
        // the vertical scrollbar changed the available width, so recheck the horizontal one
        if (horizontalActive && original_width != width) {
            widthOverflow = rowTree.getGridAreaWidth() > width;
            // Reached only when the vertical decision changed the width. If the content now fits,
            // a visible horizontal bar that was wanted is given up. If it no longer fits, an
            // unwanted bar becomes wanted.
            if (rowTree.getGridAreaWidth() <= width && !horizontalAlways) {
                if (horizontalPanel.isVisible() && needHPanel) {
                    needHPanel = false;
                    height += SCROLLBAR_WIDTH;
                }
            }
            else if (needHPanel == false) {
                needHPanel = true;
                if (horizontalPanel.isVisible() == false) {
                    height = Math.max(0, height - SCROLLBAR_WIDTH);
                }
            }
        }
        // the horizontal scrollbar changed the available height, so recheck the vertical one
        if (verticalActive && original_height != height) {
            if (rowTree.getScrollableRowsHeight() <= height && !verticalAlways) {
                if (verticalScrollbar.isVisible() && needVScroll) {
                    needVScroll = false;
                    width += SCROLLBAR_WIDTH;
                }
            }
            else if (needVScroll == false) {
                needVScroll = true;
                if (verticalScrollbar.isVisible() == false) {
                    width = Math.max(0, width - SCROLLBAR_WIDTH);
                }
            }
        }
        // both scrollbars are only needed because of each other; drop them
        if (!horizontalAlways && !verticalAlways && needHPanel && needVScroll
                && horizontalPanel.isVisible() && verticalScrollbar.isVisible()
                && rowTree.getGridAreaWidth() <= width + SCROLLBAR_WIDTH
                && rowTree.getScrollableRowsHeight() <= height + SCROLLBAR_WIDTH) {
            // Example with a 16-pixel bar: both bars are shown, the area is 484 by 284, and the
            // content is 495 wide and 290 high. Each axis overflows on its own, yet without both
            // bars the area would be 500 by 300 and everything fits, so both bars are dropped.
            needHPanel = false;
            needVScroll = false;
        }

        // doSuper collects whether the container layout has to run again: on the first call, and
        // whenever a bar's visibility changes.
        boolean doSuper = firstLayout;
        if (firstLayout) {
            firstLayout = false;
        }
        // if scrollbar visibility changes, ensure the value becomes 0
        if (needHPanel != horizontalPanel.isVisible()) {
            // Hiding a bar resets its scroll position (the horizontal value to 0, the vertical top
            // row to 0), so no content stays scrolled out of reach.
            horizontalPanel.setVisible(needHPanel);
            if (needHPanel == false) {
                horizontalScrollbar.setValue(0);
            }
            doSuper = true;
        }
        if (needVScroll != verticalScrollbar.isVisible()) {
            verticalScrollbar.setVisible(needVScroll);
            if (needVScroll == false) {
                rowTree.setTopRow(0);
            }
            doSuper = true;
        }

        // The horizontal range comes from the content width against the visible grid area width.
        // The vertical range below uses row counts instead of pixels.
        if (needHPanel) {
            horizontalPanel.setSize(new Dimension(getSize().width, SCROLLBAR_WIDTH));
            horizontalScrollbar.adjustValues(rowTree.getGridAreaWidth(), gridArea.getSize().width);
            horizontalScrollbar.setSize(new Dimension(gridArea.getSize().width, SCROLLBAR_WIDTH));
        }

        // Layout runs after each bar is sized, so the grid area size read for the vertical bar
        // already reflects the horizontal panel.
        if (doSuper) {
            super.doLayout();
        }

        if (needVScroll) {
            verticalScrollbar.adjustValues(rowTree.getTotalNumberOfScrollableRows(), rowTree.getGridAreaRows());
            verticalScrollbar.setSize(new Dimension(SCROLLBAR_WIDTH, gridArea.getSize().height));
        }

        if (doSuper) {
            super.doLayout();
        }

        // Without overflow, a bar's values are all zeroed, and enabling follows the overflow flag,
        // so a bar shown by DISPLAY_ALWAYS stays visible but disabled.
        if (heightOverflow == false) {
            verticalScrollbar.setValues(0,0,0,0);
        }
        verticalScrollbar.getComponent().setEnabled(heightOverflow);
        if (widthOverflow == false) {
            horizontalScrollbar.setValues(0,0,0,0);
        }
        horizontalScrollbar.getComponent().setEnabled(widthOverflow);

        // The corner panel appears only when both bars are visible.
        cornerPanel.setVisible(verticalScrollbar.isVisible() && horizontalScrollbar.isVisible());
    }

    /**
     * Final and ignores its argument, so the grid always uses a BorderLayout with the grid area in
     * the center; setGridArea calls this only with a non-null area.
     */
    public final void setLayout(LayoutManager layout) {
        super.setLayout(new BorderLayout());
        super.add(gridArea, BorderLayout.CENTER);
        resetScrollbarConstraints();
    }

// ROW SELECTION METHODS


    public boolean isAllowRowSelection() {
        return allowRowSelection;
    }
    public void setAllowRowSelection(boolean tf) {
        // Turning selection off clears any current selection first; turning it on, or setting the
        // same value again, changes nothing else.
        if (allowRowSelection && !tf) {
            resetRowSelection();
        }
        allowRowSelection = tf;
    }
    public int getRowSelectionMode() {
        return rowSelectionMode;
    }
    public void setRowSelectionMode(int flg) {
        rowSelectionMode = flg;
    }

    /**
     * Selecting by flag runs the matching EditPopupMenu command, so it behaves like the popup
     * item. Without a menu nothing happens, and unknown flags act as SELECT_ROWS_CURRENT.
     */
    public void selectRows(int flg) {
        if (popupMenu == null) return;
        String command = null;
        switch(flg) {
        case SELECT_ROWS_CURRENT:
            command = popupMenu.getCommand(21);
            break;
        case SELECT_ROWS_ALL_IN_SAME_LEVEL:
            command = popupMenu.getCommand(22);
            break;
        case SELECT_ROWS_ALL_IN_SAME_TABLE:
            command = popupMenu.getCommand(23);
            break;
        case SELECT_ROWS_ALL:
            command = popupMenu.getCommand(24);
            break;
        default:
            command = popupMenu.getCommand(21);
            break;
        }
        popupMenu.performCommand(command);
    }

    public void toggleRowSelection(RowNode rowNode, boolean toggleSelection) {
        toggleRowSelection(rowNode, toggleSelection, true);
    }

    /**
     * When toggleSelection is false, the existing selection is cleared first, so the new selection
     * starts from empty. acceptEvents is passed on to both calls.
     */
    public void toggleRowSelection(RowNode rowNode, boolean toggleSelection, boolean acceptEvents) {
        if (!toggleSelection) resetRowSelection(acceptEvents);
        controller.doRowSelection(rowNode, rowSelectionMode, false, acceptEvents);
    }

    public void resetRowSelection() {
        resetRowSelection(true);
    }

    public void resetRowSelection(boolean acceptEvents) {
        controller.resetRowSelection(acceptEvents);
    }

    /**
     * Does nothing on a read-only grid, for a null row, or for a row without a table. Failures
     * from the table are reported through fireHiGridErrorEvent, and the row selection is reset
     * whether or not the call succeeded. deleteRow, cancelRow, updateRow and requeryRow below
     * follow the same pattern; requeryRow has no editable check.
     */
    public void insertRow(RowNode rowNode) {
        if (isEditable() == false) return;
        if (rowNode != null) {
            DataTableModel table = rowNode.getDataTableModel();
            if (table != null) {
                try { table.addRow(getDataModelListener());}
                catch (Exception e) { fireHiGridErrorEvent(new HiGridErrorEvent(this, e)); }
                resetRowSelection();
            }
        }
    }

    /**
     * Needs an editable grid and a popup menu. DELETE_ROWS_SELECTED returns early when no rows are
     * selected, and unknown flags act as DELETE_ROWS_CURRENT. cancelRows and updateRows below use
     * the same guards.
     */
    public void deleteRows(int flg) {
        if (isEditable() == false) return;
        if (popupMenu == null) return;
        String command = null;
        switch(flg) {
        case DELETE_ROWS_CURRENT:
            command = popupMenu.getCommand(3);
            break;
        case DELETE_ROWS_SELECTED:
            if (controller.selectedRowNodes.isEmpty() == true) return;
            command = popupMenu.getCommand(4);
            break;
        default:
            command = popupMenu.getCommand(3);
            break;
        }
        popupMenu.performCommand(command);
    }

    public void deleteRow(RowNode rowNode) {
        if (isEditable() == false) return;
        if (rowNode != null) {
            DataTableModel table = rowNode.getDataTableModel();
            if (table != null) {
                try { table.deleteRow(getDataModelListener(), rowNode.getBookmark());}
                catch (Exception e) { fireHiGridErrorEvent(new HiGridErrorEvent(this, e)); }
                resetRowSelection();
            }
        }
    }

    public void cancelRows(int flg) {
        if (isEditable() == false) return;
        if (popupMenu == null) return;
        String command = null;
        switch(flg) {
        case CANCEL_ROWS_CURRENT:
            command = popupMenu.getCommand(6);
            break;
        case CANCEL_ROWS_SELECTED:
            if (controller.selectedRowNodes.isEmpty() == true) return;
            command = popupMenu.getCommand(7);
            break;
        case CANCEL_ROWS_ALL:
            command = popupMenu.getCommand(8);
            break;
        default:
            command = popupMenu.getCommand(6);
            break;
        }
        popupMenu.performCommand(command);
    }

    public void cancelRow(RowNode rowNode) {
        if (isEditable() == false) return;
        if (rowNode != null) {
            DataTableModel table = rowNode.getDataTableModel();
            if (table != null) {
                try { table.cancelRowChanges(getDataModelListener(), rowNode.getBookmark());}
                catch (Exception e) { fireHiGridErrorEvent(new HiGridErrorEvent(this, e)); }
                resetRowSelection();
            }
        }
    }

    public void updateRows(int flg) {
        if (isEditable() == false) return;
        if (popupMenu == null) return;
        String command = null;
        switch(flg) {
        case UPDATE_ROWS_CURRENT:
            command = popupMenu.getCommand(17);
            break;
        case UPDATE_ROWS_SELECTED:
            if (controller.selectedRowNodes.isEmpty() == true) return;
            command = popupMenu.getCommand(18);
            break;
        case UPDATE_ROWS_ALL:
            command = popupMenu.getCommand(19);
            break;
        default:
            command = popupMenu.getCommand(17);
            break;
        }
        popupMenu.performCommand(command);
    }

    public void updateRow(RowNode rowNode) {
        if (isEditable() == false) return;
        if (rowNode != null) {
            DataTableModel table = rowNode.getDataTableModel();
            if (table != null) {
                try { table.commitRow(getDataModelListener(), rowNode.getBookmark()); }
                catch (Exception e) { fireHiGridErrorEvent(new HiGridErrorEvent(this, e)); }
                resetRowSelection();
            }
        }
    }

    /**
     * Unlike the editing commands, requery also runs on read-only grids. Both selected variants
     * need a non-empty selection, and unknown flags act as REQUERY_ROWS_RECORD.
     */
    public void requeryRows(int flg) {
        if (popupMenu == null) return;
        String command = null;
        switch(flg) {
        case REQUERY_ROWS_RECORD:
            command = popupMenu.getCommand(10);
            break;
        case REQUERY_ROWS_RECORD_AND_DETAILS:
            command = popupMenu.getCommand(11);
            break;
        case REQUERY_ROWS_SELECTED:
            if (controller.selectedRowNodes.isEmpty() == true) return;
            command = popupMenu.getCommand(12);
            break;
        case REQUERY_ROWS_SELECTED_AND_DETAILS:
            if (controller.selectedRowNodes.isEmpty() == true) return;
            command = popupMenu.getCommand(13);
            break;
        case REQUERY_ROWS_ALL:
            command = popupMenu.getCommand(15);
            break;
        default:
            command = popupMenu.getCommand(10);
            break;
        }
        popupMenu.performCommand(command);
    }

    public void requeryRow(RowNode rowNode) {
        if (rowNode != null) {
            DataTableModel table = rowNode.getDataTableModel();
            if (table != null) {
                try { table.requeryRow(getDataModelListener(), rowNode.getBookmark()); }
                catch (Exception e) { fireHiGridErrorEvent(new HiGridErrorEvent(this, e)); }
                resetRowSelection();
            }
        }
    }

    /**
     * Unknown flags move the same way MOVE_TO_ROW_HIGRID_NEXT does.
     */
    public void moveToRow(int flg) {
        if (popupMenu == null) return;
        String command = null;
        switch(flg) {
        case MOVE_TO_ROW_HIGRID_FIRST:
            command = popupMenu.getCommand(26);
            break;
        case MOVE_TO_ROW_HIGRID_PREVIOUS:
            command = popupMenu.getCommand(27);
            break;
        case MOVE_TO_ROW_HIGRID_NEXT:
            command = popupMenu.getCommand(28);
            break;
        case MOVE_TO_ROW_HIGRID_LAST:
            command = popupMenu.getCommand(29);
            break;
        case MOVE_TO_ROW_TABLE_FIRST:
                command = popupMenu.getCommand(31);
            break;
        case MOVE_TO_ROW_TABLE_PREVIOUS:
                command = popupMenu.getCommand(32);
            break;
        case MOVE_TO_ROW_TABLE_NEXT:
                command = popupMenu.getCommand(33);
            break;
        case MOVE_TO_ROW_TABLE_LAST:
                command = popupMenu.getCommand(34);
            break;
        case MOVE_TO_ROW_PARENT:
                command = popupMenu.getCommand(35);
            break;
        default:
            command = popupMenu.getCommand(28);
            break;
        }
        popupMenu.performCommand(command);
    }

    /**
     * An unknown bookmark gives a null row, which moveToRow(RowNode) ignores.
     */
    public void moveToRow(long bookmark) {
        RowTree tree = getRowTree();
        RowNode salto = tree.findRecordRowNode(null, bookmark);
        moveToRow(salto);
    }

    /**
     * Moves the current cell to the row's first visible cell through validateAndTraverse, so the
     * move passes the controller's validation; the call's result is discarded.
     */
    public void moveToRow(RowNode rowNode) {
        if (rowNode == null) return;
        RowFormat format = rowNode.getRowFormat();
        int visibleCell = format.getFirstVisibleCell();
        CellPosition cell = new CellPosition(rowNode, visibleCell);
        controller.validateAndTraverse(cell, visibleCell, null);
    }  

    public Enumeration getSelectedRows() {
        Vector result = controller.getSelectedRows();
        return result.elements();
    }

    /**
     * Starts at the parent, so a Frame passed in is never returned for itself, and returns null
     * when no ancestor is a Frame.
     */
    protected static Frame getFrame(Component component) {
        do {
            component = component.getParent();
            if (component == null) return null;
        } while (component instanceof Frame == false);

        return (Frame)component;
    }

    /**
     * Unknown formats print as PRINT_AS_DISPLAYED.
     */
    public void print(int printFormat) {
        if (popupMenu == null) return;
        String command = null;
        switch(printFormat) {
        case PRINT_AS_DISPLAYED:
            command = popupMenu.getCommand(38);
            break;
        case PRINT_AS_EXPANDED:
            command = popupMenu.getCommand(39);
            break;
        case PRINT_EXPAND_ALL:
            command = popupMenu.getCommand(40);
            break;
        default:
            command = popupMenu.getCommand(38);
            break;
        }
        popupMenu.performCommand(command);
    }

    public void print() {
        print(null, false, null);
    }
    public void print(PageFormat pageFormat) {
        print(null, false, pageFormat);
    }
    public void print(boolean showPageSetupDialog) {
        print(null, showPageSetupDialog, null);
    }

    /**
     * A null job means the default PrinterJob, and a null pageFormat means that job's default
     * page. showPageSetupDialog opens PrinterJob's print dialog; cancelling it ends the call
     * before anything is initialized.
     */
    public void print(PrinterJob job, boolean showPageSetupDialog, PageFormat pageFormat) {
        if (job == null) {
            job = PrinterJob.getPrinterJob();
        }

        if (showPageSetupDialog) {
            if (job.printDialog() == false) {
                return;
            }
        }

        if (pageFormat == null) pageFormat = job.defaultPage();

        // The print grid is initialized with the page format before it is handed to the job. The
        // printing flag stays set while the job runs, so drawing code can tell printed pages from
        // the screen. The finally block clears the flag even when print throws, and exceptions
        // from print are not passed on.
        getPrintGrid().initialize(pageFormat);
        setPrinting(true);
        job.setPrintable(getPrintGrid(), pageFormat);

        try {
            job.print();
        }
        catch (Exception e) {
        }
        finally {
            setPrinting(false);
        }
    }

    /**
     * Uses the nearest Frame ancestor as owner for the preview, or a temporary Frame that is
     * disposed as soon as show returns.
     */
    public void printPreview() {
        Frame frame = getFrame(this);
        boolean localFrame = false;

        if (frame == null) {
            localFrame = true;
            frame = new Frame();
        }

        PrintPreview printPreview = new PrintPreview(frame, LocaleBundle.string("PrintPreview"), this);
        if (printPreview != null) {
            printPreview.show();
        }
        if (localFrame) {
            frame.dispose();
        }
    }

    public boolean isPrinting() {
        return printing;
    }
    public void setPrinting(boolean b) {
        printing = b;
    }
    /**
     * True while printing any column page after the first.
     */
    protected boolean isPrintingSubsequentColumnPages() {
        if (isPrinting() && getPrintColumnPageIndex() != 0) return true;
        return false;
    }
    /**
     * Folders and connections are always drawn on screen, but in print only when
     * printFoldersAndConnections is set.
     */
    protected boolean isDrawingFoldersAndConnections() {
        if (isPrinting() && !isPrintFoldersAndConnections()) return false;
        return true;
    }
    protected void setPrintGrid(PrintGrid printGrid) {
        this.printGrid = printGrid;
    }
    /**
     * The stored grid is cast to PrintGrid12, so the print getters need setPrintGrid to have
     * received an instance of that class.
     */
    public PrintGrid12 getPrintGrid() {
        return (PrintGrid12)printGrid;
    }
    public int getPrintRowPageIndex() {
         return getPrintGrid() == null ? 0 : getPrintGrid().getRowPageIndex();
    }
    public int getPrintColumnPageIndex() {
         return getPrintGrid() == null ? 0 : getPrintGrid().getColumnPageIndex();
    }
    public boolean isPrintFoldersAndConnections() {
        return printFoldersAndConnections;
    }
    public void setPrintFoldersAndConnections(boolean folders) {
        printFoldersAndConnections = folders;
    }
    public int getPrintFormat() {
        return printFormat;
    }
    public void setPrintFormat(int format) {
        printFormat = format;
    }



////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////// Event Handling ///////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////

    // HiGridColumnSelectionListener
    public synchronized void addHiGridColumnSelectionListener(HiGridColumnSelectionListener l) {
        hiGridColumnSelectionListeners = JCListenerList.add(hiGridColumnSelectionListeners, l);
    }
    public synchronized void removeHiGridColumnSelectionListener(HiGridColumnSelectionListener l) {
        hiGridColumnSelectionListeners = JCListenerList.remove(hiGridColumnSelectionListeners, l);
    }
    /**
     * Listeners run in list order, each receiving the event for type 1. Once one of them cancels a
     * cancelable event, the rest are skipped and false tells the caller the event was vetoed. The
     * expansion, format node, move cell, resize, row selection, sort table, traverse and update
     * fire methods below follow the same pattern with more event types.
     */
    protected boolean fireHiGridColumnSelectionEvent(HiGridColumnSelectionEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridColumnSelectionListeners);
        while (enm.hasMoreElements()) {
            HiGridColumnSelectionListener l = (HiGridColumnSelectionListener)enm.nextElement();
            switch (event.getEventType()) {
            case 1:
                l.selectColumn(event);
                break;
            }
            if (event.getCancelled() == true && event.isCancelable()) {
                return false;   // event vetoed
            }
        }
        return true;
    }


    // HiGridErrorListener
    public synchronized void addHiGridErrorListener(HiGridErrorListener l) {
        hiGridErrorListeners = JCListenerList.add(hiGridErrorListeners, l);
    }
    public synchronized void removeHiGridErrorListener(HiGridErrorListener l) {
        hiGridErrorListeners = JCListenerList.remove(hiGridErrorListeners, l);
    }
    /**
     * Every error listener, including the installed error handler, receives the event; there is no
     * veto, and the result is always true.
     */
    protected boolean fireHiGridErrorEvent(HiGridErrorEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridErrorListeners);
        while (enm.hasMoreElements()) {
            ((HiGridErrorListener)enm.nextElement()).processError(event);
        }
        return true;
    }


    // HiGridExpansionListener
    public synchronized void addHiGridExpansionListener(HiGridExpansionListener l) {
        hiGridExpansionListeners = JCListenerList.add(hiGridExpansionListeners, l);
    }
    public synchronized void removeHiGridExpansionListener(HiGridExpansionListener l) {
        hiGridExpansionListeners = JCListenerList.remove(hiGridExpansionListeners, l);
    }
    protected boolean fireHiGridExpansionEvent(HiGridExpansionEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridExpansionListeners);
        while (enm.hasMoreElements()) {
            HiGridExpansionListener l = (HiGridExpansionListener)enm.nextElement();
            switch (event.getEventType()) {
            case 1:
                l.beforeExpandRow(event);
                break;
            case 2:
                l.beforeCollapseRow(event);
                break;
            case 3:
                l.afterExpandRow(event);
                break;
            case 4:
                l.afterCollapseRow(event);
                break;
            }
            if (event.getCancelled() == true && event.isCancelable()) {
                return false;   // event vetoed
            }
        }
        return true;
    }


    // HiGridFormatNodeListener
    public synchronized void addHiGridFormatNodeListener(HiGridFormatNodeListener l) {
        hiGridFormatNodeListeners = JCListenerList.add(hiGridFormatNodeListeners, l);
    }
    public synchronized void removeHiGridFormatNodeListener(HiGridFormatNodeListener l) {
        hiGridFormatNodeListeners = JCListenerList.remove(hiGridFormatNodeListeners, l);
    }
    protected boolean fireHiGridFormatNodeEvent(HiGridFormatNodeEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridFormatNodeListeners);
        while (enm.hasMoreElements()) {
            HiGridFormatNodeListener l = (HiGridFormatNodeListener)enm.nextElement();
            switch (event.getEventType()) {
            case 1:
                l.beforeCreateFormatNodeContents(event);
                break;
            case 2:
                l.afterCreateFormatNodeContents(event);
                break;
            }
            if (event.getCancelled() == true && event.isCancelable()) {
                return false;   // event vetoed
            }
        }
        return true;
    }


    // HiGridMoveCellListener
    public synchronized void addHiGridMoveCellListener(HiGridMoveCellListener l) {
        hiGridMoveCellListeners = JCListenerList.add(hiGridMoveCellListeners, l);
    }
    public synchronized void removeHiGridMoveCellListener(HiGridMoveCellListener l) {
        hiGridMoveCellListeners = JCListenerList.remove(hiGridMoveCellListeners, l);
    }
    protected boolean fireHiGridMoveCellEvent(HiGridMoveCellEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridMoveCellListeners);
        while (enm.hasMoreElements()) {
            HiGridMoveCellListener l = (HiGridMoveCellListener)enm.nextElement();
            switch (event.getEventType()) {
            case 1:
                l.beforeMoveColumn(event);
                break;
            case 2:
                l.afterMoveColumn(event);
                break;
            }
            if (event.getCancelled() == true && event.isCancelable()) {
                return false;
            }
        }
        return true;
    }


    // HiGridPrintListener
    public synchronized void addHiGridPrintListener(HiGridPrintListener l) {
        hiGridPrintListeners = JCListenerList.add(hiGridPrintListeners, l);
    }
    public synchronized void removeHiGridPrintListener(HiGridPrintListener l) {
        hiGridPrintListeners = JCListenerList.remove(hiGridPrintListeners, l);
    }
    protected void fireHiGridPrintEvent(HiGridPrintEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridPrintListeners);
        // without listeners, the print grid draws the default page footer
        if (enm.hasMoreElements() == false && event.getEventType() == HiGridPrintEvent.PRINT_FOOTER && getPrintGrid() != null) {
            // With no print listeners, a footer event falls back to the print grid's own footer.
            // Print events cannot be vetoed.
            getPrintGrid().printPageFooter(event);
        }
        while (enm.hasMoreElements()) {
            HiGridPrintListener l = (HiGridPrintListener)enm.nextElement();
            switch (event.getEventType()) {
            case 2001:
                l.printPageHeader(event);
                break;
            case 2002:
                l.printPageFooter(event);
                break;
            case 2003:
                l.printEnd(event);
                break;
            }
        }
    }


    // HiGridRepaintListener
    public synchronized void addHiGridRepaintListener(HiGridRepaintListener l) {
        hiGridRepaintListeners = JCListenerList.add(hiGridRepaintListeners, l);
    }
    public synchronized void removeHiGridRepaintListener(HiGridRepaintListener l) {
        hiGridRepaintListeners = JCListenerList.remove(hiGridRepaintListeners, l);
    }
    /**
     * Repaint events are delivered to every listener without a cancel check, so the result is
     * always true.
     */
    protected boolean fireHiGridRepaintEvent(HiGridRepaintEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridRepaintListeners);
        while (enm.hasMoreElements()) {
            HiGridRepaintListener l = (HiGridRepaintListener)enm.nextElement();
            switch (event.getEventType()) {
            case 1:
                l.beforeRepaintRow(event);
                break;
            }
        }
        return true;
    }


    // HiGridResizeCellListener
    public synchronized void addHiGridResizeCellListener(HiGridResizeCellListener l) {
        hiGridResizeCellListeners = JCListenerList.add(hiGridResizeCellListeners, l);
    }
    public synchronized void removeHiGridResizeCellListener(HiGridResizeCellListener l) {
        hiGridResizeCellListeners = JCListenerList.remove(hiGridResizeCellListeners, l);
    }
    protected boolean fireHiGridResizeCellEvent(HiGridResizeCellEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridResizeCellListeners);
        while (enm.hasMoreElements()) {
            HiGridResizeCellListener l = (HiGridResizeCellListener)enm.nextElement();
            switch (event.getEventType()) {
            case 1:
                l.beforeResizeRow(event);
                break;
            case 2:
                l.beforeResizeColumn(event);
                break;
            case 3:
                l.afterResizeRow(event);
                break;
            case 4:
                l.afterResizeColumn(event);
                break;
            }
            if (event.getCancelled() == true && event.isCancelable()) {
                return false;   // event vetoed
            }
        }
        return true;
    }


    // HiGridRowSelectionListener
    public synchronized void addHiGridRowSelectionListener(HiGridRowSelectionListener l) {
        hiGridRowSelectionListeners = JCListenerList.add(hiGridRowSelectionListeners, l);
    }
    public synchronized void removeHiGridRowSelectionListener(HiGridRowSelectionListener l) {
        hiGridRowSelectionListeners = JCListenerList.remove(hiGridRowSelectionListeners, l);
    }
    protected boolean fireHiGridRowSelectionEvent(HiGridRowSelectionEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridRowSelectionListeners);
        while (enm.hasMoreElements()) {
            HiGridRowSelectionListener l = (HiGridRowSelectionListener)enm.nextElement();
            switch (event.getEventType()) {
            case 1:
                l.beforeSelectRow(event);
                break;
            case 2:
                l.afterSelectRow(event);
                break;
            }
            if (event.getCancelled() == true && event.isCancelable()) {
                return false;   // event vetoed
            }
        }
        return true;
    }


    // HiGridSortTableListener
    public synchronized void addHiGridSortTableListener(HiGridSortTableListener l) {
        hiGridSortTableListeners = JCListenerList.add(hiGridSortTableListeners, l);
    }
    public synchronized void removeHiGridSortTableListener(HiGridSortTableListener l) {
        hiGridSortTableListeners = JCListenerList.remove(hiGridSortTableListeners, l);
    }
    protected boolean fireHiGridSortTableEvent(HiGridSortTableEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridSortTableListeners);
        while (enm.hasMoreElements()) {
            HiGridSortTableListener l = (HiGridSortTableListener)enm.nextElement();
            switch (event.getEventType()) {
            case 1:
                l.beforeSortTable(event);
                break;
            case 2:
                l.afterSortTable(event);
                break;
            }
            if (event.getCancelled() == true && event.isCancelable()) {
                return false;   // event vetoed
            }
        }
        return true;
    }


    // HiGridTraverseListener
    public synchronized void addHiGridTraverseListener(HiGridTraverseListener l) {
        hiGridTraverseListeners = JCListenerList.add(hiGridTraverseListeners, l);
    }
    public synchronized void removeHiGridTraverseListener(HiGridTraverseListener l) {
        hiGridTraverseListeners = JCListenerList.remove(hiGridTraverseListeners, l);
    }
    protected boolean fireHiGridTraverseEvent(HiGridTraverseEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridTraverseListeners);
        while (enm.hasMoreElements()) {
            HiGridTraverseListener l = (HiGridTraverseListener)enm.nextElement();
            switch (event.getEventType()) {
            case 1:
                l.afterTraverse(event);
                break;
            }
            if (event.getCancelled() == true && event.isCancelable()) {
                return false;   // event vetoed
            }
        }
        return true;
    }


    // HiGridUpdateListener
    public synchronized void addHiGridUpdateListener(HiGridUpdateListener l) {
        hiGridUpdateListeners = JCListenerList.add(hiGridUpdateListeners, l);
    }
    public synchronized void removeHiGridUpdateListener(HiGridUpdateListener l) {
        hiGridUpdateListeners = JCListenerList.remove(hiGridUpdateListeners, l);
    }
    protected boolean fireHiGridUpdateEvent(HiGridUpdateEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridUpdateListeners);
        while (enm.hasMoreElements()) {
            HiGridUpdateListener l = (HiGridUpdateListener)enm.nextElement();
            switch (event.getEventType()) {
            case 1:
                l.afterResetFormatData(event);
                break;
            case 2:
                l.afterResetHiGridData(event);
                break;
            case 3:
                l.afterCreateRow(event);
                break;
            }
            if (event.getCancelled() == true && event.isCancelable()) {
                return false;   // event vetoed
            }
        }
        return true;
    }


    // HiGridValidateListener
    public synchronized void addHiGridValidateListener(HiGridValidateListener l) {
        hiGridValidateListeners = JCListenerList.add(hiGridValidateListeners, l);
    }
    public synchronized void removeHiGridValidateListener(HiGridValidateListener l) {
        hiGridValidateListeners = JCListenerList.remove(hiGridValidateListeners, l);
    }
    /**
     * A null current cell gives a null row and an empty cell name.
     */
    protected HiGridValidateEvent makeValidateEvent(int eventType, JCValidateEvent event) {
        RowNode rc = null;
        String cellName = "";
        CellPosition position = getCurrentCell();
        if (position != null) {
            rc = position.row;
            cellName = position.format.getName();
        }
        return new HiGridValidateEvent(this, eventType, event, rc, cellName);
    }
    /**
     * A new HiGridValidateEvent is built for each listener from the current cell, and all of them
     * wrap the same JCValidateEvent. Once a listener leaves it invalid, the remaining listeners
     * are skipped.
     */
    public void valueChangedBegin(JCValidateEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridValidateListeners);
        while (enm.hasMoreElements()) {
            HiGridValidateListener l = (HiGridValidateListener)enm.nextElement();
            HiGridValidateEvent e = makeValidateEvent(3001, event);
            l.valueChangedBegin(e);
            if (e.getValidateEvent().isValid() == false) {
                return;           // validation vetoed
            }
        }
    }

    /**
     * End events go to every listener, whether or not the value is valid.
     */
    public void valueChangedEnd(JCValidateEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridValidateListeners);
        while (enm.hasMoreElements()) {
            HiGridValidateListener l = (HiGridValidateListener)enm.nextElement();
            HiGridValidateEvent e = makeValidateEvent(3002, event);
            l.valueChangedEnd(e);
        }
    }

    public void stateIsInvalid(JCValidateEvent event) {
        Enumeration enm = JCListenerList.elements(hiGridValidateListeners);
        while (enm.hasMoreElements()) {
            HiGridValidateListener l = (HiGridValidateListener)enm.nextElement();
            HiGridValidateEvent e = makeValidateEvent(3003, event);
            l.stateIsInvalid(e);
        }
        // After all listeners have been told, a beep sounds only when beeping is enabled on the
        // grid, the event asks for a beep, and the value is still invalid.
        if (isBeepOnInvalid() && event.getBeep() && !event.isValid()) {
            getToolkit().beep();
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////// Event Handling ///////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////


    public boolean isFocusTraversable() {
		return true;
    }

    /**
     * The minimum size equals the preferred size, so layouts that honor minimums will not shrink
     * the grid below it.
     */
    public java.awt.Dimension getMinimumSize() {
        return getPreferredSize();
    }

    protected void finalize() throws Throwable {
    }
    /**
     * Releases the model first, which resets the runtime grid through setDataModel, then the
     * controller, the grid area and the popup menu, and finally drops the UI delegate.
     * setController runs while the grid area still exists, so the controller's listeners come off
     * it.
     */
    public void dispose() {
        if (getDataModel() != null) {
            setDataModel(null);
            setDataModelListener(null);
        }
        setController(null);
        setGridArea(null);
        setEditPopupMenu(null);
        ui = null;
    }
    /**
     * If there is no current row, getCurrentRowNode returns null, and the resulting exception is
     * reported through the same error event as an error from the data model.
     */
    public void generateError() {
        try {
            if (getDataModel() != null) {
                // request an unknown column so that the data model reports an error
                getCurrentRowNode().getDataTableModel().getResultData(getCurrentRowNode().getBookmark(), "Unknown Field");
            }
        }
        catch (Exception ex) {
            fireHiGridErrorEvent(new HiGridErrorEvent(this, ex));
        }
    }
    protected void printStackTrace() {
    }

    /**
     * Appends an object only when the Vector does not already contain it, using the equals-based
     * contains, which is a linear scan.
     */
    protected static void addUnique(Vector list, Object o) {
        if (list.contains(o) == false) {
            list.addElement(o);
        }
    }
}

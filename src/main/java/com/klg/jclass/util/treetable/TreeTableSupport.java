package com.klg.jclass.util.treetable;

import com.klg.jclass.swing.DefaultTreeTableSelectionModel;
import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.swing.JCTreeTableSelectionModel;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.graphics.UIDComponent;
import com.klg.jclass.util.graphics.UIResourceUtil;
import com.klg.jclass.util.swing.DefaultRowSortTableModel;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCRowSortModel;
import com.klg.jclass.util.swing.JCRowSortTableModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * A class that provides most of the functionality of a tree table, exclusive of
 * the GUI. It can be used to create a new tree table component.
 */
public class TreeTableSupport implements javax.swing.table.TableModel,
	JCRowSortTableModel, javax.swing.event.TableModelListener, javax.swing.tree.RowMapper, java.io.Serializable {

    /**
     * Value for the <CODE>view</CODE> property to indicate that the tree is to
     * be viewed hierarchically.
     */
    public static final int TREE = 1;

    /**
     * Value for the <CODE>view</CODE> property to indicate that the tree is to
     * be viewed as a table.
     */
    public static final int TABLE = 2;

    /**
     * <CODE> showNodeLines </CODE> has been set to always show connecting node
     * lines.
     */
    public static final int NODE_LINES_SHOW = 1;

    /**
     * <CODE> showNodeLines </CODE> has been set to always hide connecting node
     * lines.
     */
    public static final int NODE_LINES_HIDE = 2;

    /**
     * <CODE> showNodeLines </CODE> depends on the look and feel for showing
     * lines.
     */
    public static final int NODE_LINES_USE_PLAF = 3;

    /**
     * Whether sorting is enabled.
     */
    protected boolean sortable = true;

    /**
     * The sort order, either 1 or -1.
     */
    protected int sortOrder = 1;

    /**
     * Array of columns that make up the key for each column in the table.
     */
    protected int keyColumnsArray[][];

    /**
     * If true, then sort data on a column header click. Set to <CODE>
     * false</CODE> to disable automatic sorting, and set to <CODE>
     * true</CODE> to enable it again.
     */
    protected boolean autoSort = true;

    /**
     * Specifies whether the tree shows lines connecting node levels.
     * Defaults to <CODE> NODE_LINES_USE_PLAF </CODE>.
     */
    protected int showNodeLines = NODE_LINES_USE_PLAF;

    /**
     * The tree component.
     */
    protected JComponent visualComponent;

    /**
     * The current view mode, which is either hierarchical ({@link #TREE}) or
     * flat ({@link #TABLE}).
     */
    protected int view = TREE;

    /**
     * The data model for the tree hierarchy.
     */
    protected JCTreeTableModel treetable = null;

    /**
     * This the table version of the data, or null.
     */
    protected TableModel table;

    /**
     * Listens to the tree underlying the tree table, used by {@link #treetable}.
     */
    protected TreeModelListener treeListener;

    /**
     * List of listeners registered on the tree table as a table model (not a
     * tree model).
     */
    protected JCListenerList tableListeners = null;

    /**
     * Indicates which column of the table is the tree column. The default is the
     * first column (ie: column 0).
     */
    protected int treeColumn = 0;

    protected JCListenerList treeExpansionListeners;

    protected JCListenerList treeSelectionListeners;

    protected JCListenerList treeWillExpandListeners;

    /**
     * Determines whether or not the root node from the TreeModel is visible.
     */
    protected boolean rootVisible = true;

    /**
     * Determines whether handles are shown for the top-level nodes.
     */
    protected boolean showsRootHandles = false;

    /**
     * This icon renderer will provide icons for nodes by default, but can be
     * replaced by client code.
     */
    protected JCTreeIconRenderer iconRenderer = new DefaultTreeIconRenderer();

    /**
     * Determines whether the component should scroll when a node is expanded out
     * of the visible part of the table.
     */
    protected boolean scrollsOnExpand;

    /**
     * Icon to display for an expanded node; replaced by the L&F version if one
     * exists.
     */
    protected Icon expandedIcon;

    /**
     * Icon to display for a collapsed node; replaced by the L&F version if one
     * exists.
     */
    protected Icon collapsedIcon;

    /**
     * Pixel spacing between the left edge and a leaf node, ie. number of pixels
     * for a leaf node's indent. Used internally to paint the horizontal line to
     * a leaf node.
     */
    protected int leftLevelSpacing;

    /**
     * Pixel spacing between the right edge and a leaf node's icon, ie. number of
     * pixels between a leaf node's icon and the end of its horizontal line.
     * Used internally to paint the horizontal line to a leaf node.
     */
    protected int rightLevelSpacing;

    /**
     * Local int for representing the pixels of each node's indent.
     */
    protected int levelIndent;

    /**
     * Icon to display for an open node; replaced by the L&F version if one
     * exists.
     */
    protected Icon openIcon;

    /**
     * Icon to display for a closed node; replaced by the L&F version if one
     * exists.
     */
    protected Icon closedIcon;

    /**
     * Icon to display for a leaf node; replaced by the L&F version if one
     * exists.
     */
    protected Icon leafIcon;

    /**
     * Color to render the horizontal lines to leaf nodes.
     */
    protected Color lineColor;

    /**
     * Thickness for horizontal lines to leaf nodes.
     */
    protected int lineThickness;

    /**
     * Stroke used to draw the connecting lines between cells.
     */
    protected Stroke lineStroke;

    /**
     * Specifies whether or not to draw the lines joining nodes together. If the
     * value of <code>showNodeLines</code> is <code>NODE_LINES_USE_PLAF</code>,
     * then the value of <code>drawLines</code> is based on the current look and
     * feel. Otherwise it is based on the value of <code>showNodeLines</code>.
     */
    protected boolean drawLines;

    /**
     * The default background color.
     */
    protected Color tableBackground;

    private boolean isMotif = false;

    protected int cellHeight;

    /**
     * Stores the information about the tree, as a table
     * <ul>
     * <li>The Vector is the list of currently displayed paths, as
     * <code>TreePath</code>'s.
     * <li>The index in the vector is the row number of the path, and the value
     * is its <code>TreePath</code>.
     * </ul>
     */
    protected RemovableVector<TreePath> rowMap = null;

    /**
     * Stores the expanded state of each node in the treetable. The key is the
     * <code>TreePath</code> of the node, and the value is a
     * <code>Boolean</code> for whether or not the node is expanded. If no
     * mapping exists, the node is collapsed.
     */
    protected Hashtable<TreePath, Boolean> expandedState = null;

    public TreeTableSupport(JComponent component, JCTreeTableModel model) {
	this(component);
	setTreeTableModel(model);
    }

    public TreeTableSupport(JComponent c) {
	this.treeListener = new TreeListener();
	this.visualComponent = c;
	inferLookAndFeel();
    }

    // =================================================
    // Look and Feel stuff
    //

    public void inferLookAndFeel() {
	SynthContext cxt = null;
	// Affects expandedIcon and collapsedIcon
	boolean synth = "Synth".equals(UIManager.getLookAndFeel().getID());
	// ...if TreeUI
	if (synth) {
	    UIDComponent c = new UIDComponent("TreeUI");
	    Region region = SynthLookAndFeel.getRegion(c);
	    SynthStyle style = SynthLookAndFeel.getStyle(c, region);
	    cxt = new SynthContext(c, region, style, SynthConstants.ENABLED);
	    style.installDefaults(cxt);
	}

	expandedIcon = new DefaultIcon(false);
	Object obj = UIResourceUtil.getUIResourceObject("Tree.expandedIcon", cxt, expandedIcon);
	if (obj instanceof Icon) {
	    expandedIcon = (Icon) obj;
	}

	collapsedIcon = new DefaultIcon(true);
	obj = UIResourceUtil.getUIResourceObject("Tree.collapsedIcon", cxt, collapsedIcon);
	if (obj instanceof Icon) {
	    collapsedIcon = (Icon) obj;
	}

	leftLevelSpacing = 7; // default
	obj = UIResourceUtil.getUIResourceObject("Tree.leftChildIndent", cxt, new Integer(
	    leftLevelSpacing));
	if (obj instanceof Integer) {
	    leftLevelSpacing = ((Integer) obj).intValue();
	}

	rightLevelSpacing = 14;// default
	obj = UIResourceUtil.getUIResourceObject("Tree.rightChildIndent", cxt, new Integer(
	    rightLevelSpacing));
	if (obj instanceof Integer) {
	    rightLevelSpacing = ((Integer) obj).intValue();
	}

	scrollsOnExpand = true;
	obj = UIResourceUtil.getUIResourceObject("Tree.scrollsOnExpand", cxt, scrollsOnExpand);
	if (obj instanceof Boolean) {
	    scrollsOnExpand = ((Boolean) obj).booleanValue();
	}

	openIcon = new DefaultNodeIcon(DefaultNodeIcon.OPEN);
	openIcon = UIResourceUtil.getUIResourceIcon("Tree.openIcon", cxt, openIcon);

	closedIcon = new DefaultNodeIcon(DefaultNodeIcon.CLOSED);
	closedIcon = UIResourceUtil.getUIResourceIcon("Tree.closedIcon", cxt, closedIcon);

	leafIcon = new DefaultNodeIcon(DefaultNodeIcon.LEAF, 16, 20);
	leafIcon = UIResourceUtil.getUIResourceIcon("Tree.leafIcon", cxt, leafIcon);

	lineColor = UIResourceUtil.getUIResourceColor("Tree.hash", cxt, ColorType.FOREGROUND,
	    Color.black);

	// levelIndent is the full width of one tree level. It is 7 + 14 = 21 pixels when the look and
	// feel gives no values.
	levelIndent = leftLevelSpacing + rightLevelSpacing;

	if (synth) {
	    UIDComponent c = (UIDComponent) cxt.getComponent();
	    c.setUIClassID("TableUI");
	    Region region = SynthLookAndFeel.getRegion(c);
	    SynthStyle style = SynthLookAndFeel.getStyle(c, region);
	    cxt = new SynthContext(c, region, style, SynthConstants.ENABLED);
	    style.installDefaults(cxt);
	}

	tableBackground = UIResourceUtil.getUIResourceColor("Table.background", cxt,
	    ColorType.BACKGROUND, Color.white);

	// cellHeight is the tallest of the three node icons. The default leaf icon is 20 pixels, so
	// with defaults this is 20.
	cellHeight = Math.max(openIcon.getIconHeight(), closedIcon.getIconHeight());
	cellHeight = Math.max(cellHeight, leafIcon.getIconHeight());

	// Table lines
	if (JCEnvironment.isMetal()) {
	    drawLines = false;
	} else if (JCEnvironment.isMotif()) {
	    drawLines = true;
	    lineThickness = 2;
	    isMotif = true;
	    lineStroke = new BasicStroke(lineThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
		5f, null, 0f);
	} else {
	    drawLines = true;
	    lineThickness = 1;
	    float dash[];
	    dash = new float[2];
	    // Dash and gap each equal the line thickness, which gives a dotted line one pixel on and
	    // one pixel off.
	    dash[0] = lineThickness;
	    dash[1] = lineThickness;
	    lineStroke = new BasicStroke(lineThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
		5f, dash, 0f);
	}

	// showNodeLines may be set programatically
	if (showNodeLines != NODE_LINES_USE_PLAF) {
	    drawLines = (showNodeLines == NODE_LINES_SHOW);
	}
    }

    public int[] getRowsForPaths(TreePath[] paths) {
	if (paths == null) {
	    return null;
	}

	int[] rows = new int[paths.length];
	int row;
	int count;
	int i;

	// Paths with no current row, such as collapsed or unknown ones, are skipped. The result can
	// therefore be shorter than the input and no longer lines up with it by index.
	for (i = 0, count = 0; i < paths.length; i++) {
	    row = getRowForPath(paths[i]);
	    if (row >= 0) {
		rows[count++] = row;
	    }
	}
	if (i != count) {
	    int[] temp = new int[count];

	    System.arraycopy(rows, 0, temp, 0, count);
	    rows = temp;
	}
	return rows;
    }

    /**
     * Sets <code>showNodeLines</code>.
     * 
     * @param set
     *            Tells if it should show lines between the nodes.
     */
    public void setShowNodeLines(int set) {
	if (showNodeLines == set) {
	    return;
	}
	if (set == NODE_LINES_SHOW || set == NODE_LINES_HIDE || set == NODE_LINES_USE_PLAF) {
	    showNodeLines = set;
	} else {
	    throw new IllegalArgumentException("Invalid value for showNodeLines");
	}

	// Going back to the look-and-feel setting re-reads every UI default, not just the line flag.
	// The other modes set drawLines directly from the mode.
	if (showNodeLines == NODE_LINES_USE_PLAF) {
	    inferLookAndFeel();
	} else {
	    drawLines = (showNodeLines == NODE_LINES_SHOW);
	}
    }

    /**
     * The value for <code>showNodeLines</code>, which specifies whether lines
     * should be drawn to connect tree nodes.
     * 
     * @return the value for <code>showNodeLines</code>, which is one of
     *         <code>NODE_LINES_SHOW</code>, <code>NODE_LINES_HIDE</code>, or
     *         <code>NODE_LINES_USE_PLAF</code>.
     */
    public int getShowNodeLines() {
	return showNodeLines;
    }

    /**
     * Gets the maximum height for icons of the nodes, which is the maximum
     * height of <code>openIcon</code>, <code>closedIcon</code> and
     * <code>leafIcon</code>.
     * 
     * @return The maximum icon height.
     */
    public int getMaxIconHeight() {
	return cellHeight;
    }

    // ================================================================
    // Methods related to backwards compatibility
    //

    public boolean isSortable() {
	return this.sortable;
    }

    public void setSortable(boolean sortable) {
	this.sortable = sortable;
    }

    /**
     * Ensure that the two table-driving classes are set up.
     */
    protected void initTableViewModels() {
	if (table != null) {
	    table.removeTableModelListener(this);
	}

	// A fresh table is built on every switch to table view and on every model change. The old one
	// is unhooked first so stale events stop.
	table = new TableFromTreeTable(treetable);

	// TableFromTreeTable is wrapped in DefaultRowSortTableModel unless it already sorts.
	// getPathForRow and getRowForPath rely on this wrapper to map sorted rows.
	if (!(table instanceof JCRowSortTableModel)) {
	    table = new DefaultRowSortTableModel(table);
	}
	table.addTableModelListener(this);
    }

    public void setView(int view) {
	if (this.view == view) {
	    return;
	}

	if (view == TABLE || view == TREE) {
	    this.view = view;
	} else {
	    throw new IllegalArgumentException("view must be one of TREE or TABLE");
	}

	if (view == TABLE) {
	    initTableViewModels();
	}

	// A full structure-changed event is sent because the row count and row meanings differ between
	// tree and table views.
	postTableModelChanged(new TableModelEvent(this));
    }

    public int getView() {
	return view;
    }

    public void setTreeTableModel(JCTreeTableModel m) {
	if (m == null) {
	    m = new EmptyTreeTableModel(EmptyTreeTableModel.makeDefaultTree());
	}
	// In tree view, a non-sortable model is wrapped so its children can be sorted. The identity
	// check below therefore compares against the wrapper, and any wrapped model counts as new.
	if ((sortable) && (view == TREE) && !(m instanceof JCRowSortModel)) {
	    m = new TreeWithSortableChildren(m);
	}

	if (this.treetable == m) {
	    return;
	}

	this.treetable = m;
	// The listener is never taken off the previous model, which keeps sending remap events if it
	// changes later.
	treetable.addTreeModelListener(treeListener);

	if (view == TABLE) {
	    initTableViewModels();
	}
	clearExpandedState(false);
    }

    public void clearExpandedState() {
	clearExpandedState(true);
    }

    protected void clearExpandedState(boolean fireEvent) {
	// A fresh table forgets every expanded node, so only the root, if visible, and its forced
	// expansion remain afterwards.
	expandedState = new Hashtable<TreePath, Boolean>();
	mapTreeTable(fireEvent);

	if (visualComponent instanceof JCTreeTable) {
	    JCTreeTable tt = (JCTreeTable) visualComponent;
	    tt.removeEditor();

	    JCTreeTableSelectionModel selModel = tt.getTreeSelectionModel();
	    if (selModel != null) {
		// Save any selection listeners
		ListSelectionListener[] listSelectionListeners = null;
		// Replacing the selection model drops listeners held by the old one. The listeners are
		// copied across only when it is a DefaultListSelectionModel, the only kind whose list can
		// be read.
		ListSelectionModel listSelectionModel = selModel.getListSelectionModel();
		if (listSelectionModel instanceof DefaultListSelectionModel) {
		    listSelectionListeners = ((DefaultListSelectionModel) listSelectionModel)
			.getListSelectionListeners();
		}

		// Install a new selection model
		JCTreeTableSelectionModel newSelModel = new DefaultTreeTableSelectionModel();
		tt.setTreeTableSelectionModel(newSelModel);

		// Reinstall any selection listeners
		if (listSelectionListeners != null) {
		    // Get a reference to the new list selection model
		    listSelectionModel = newSelModel.getListSelectionModel();
		    // Re-register the listeners
		    for (ListSelectionListener listener : listSelectionListeners) {
			listSelectionModel.addListSelectionListener(listener);
		    }
		}
	    }
	}
    }

    public void mapTreeTable(boolean fireEvent) {
	// map the current displayed rows based on the expandedState
	Object root = treetable.getRoot();

	// The row map is rebuilt from the root each time, taking in every path that expandedState
	// marks as expanded with expanded ancestors. This costs time proportional to the visible nodes
	// on every call.
	this.rowMap = new RemovableVector<TreePath>();

	// add first level
	TreePath path = new TreePath(root);
	if (rootVisible) {
	    rowMap.add(path);
	} else {
	    // But remember that this has been expanded
	    if (!treetable.isLeaf(root)) {
		// With the root hidden, its children must still be listed. Marking the root as expanded
		// lets getExpandedKids descend into it.
		expandedState.put(path, Boolean.TRUE);
	    }
	}

	// add expanded paths
	Vector kids = new Vector();
	getExpandedKids(path, kids);
	rowMap.addAll(kids);

	// Reset the mappings of the unsorted table
	TableModel tftt;
	// The unsorted TableFromTreeTable keeps its own row mappings, which have to be reset whenever
	// the tree rows are rebuilt.
	if (table instanceof DefaultRowSortTableModel) {
	    tftt = ((DefaultRowSortTableModel) table).getModel();

	    if (tftt instanceof TableFromTreeTable) {
		((TableFromTreeTable) tftt).resetMappings();
	    }
	}

	if (fireEvent) {
	    postTableModelChanged(new TableModelEvent(this));
	}

    }

    public JCTreeTableModel getTreeTableModel() {
	return treetable;
    }

    public TableModel getTableModel() {
	return table;
    }

    // ================================================================
    // Sub-class-accessible methods and fields
    //

    /**
     * Returns a boolean indicating if the path has already been expanded.
     * 
     * @param path
     *            the path to test
     */
    public boolean hasBeenExpanded(TreePath path) {
	// check if mapping exists
	if ((path != null) && (expandedState.get(path) != null)) {
	    return true;
	}
	return false;
    }

    /**
     * Posts an event to all the table model listeners.
     * 
     * @param evt
     *            Event to post
     */
    protected void postTableModelChanged(TableModelEvent evt) {
	if (evt == null) {
	    return;
	}

	Enumeration e = JCListenerList.elements(tableListeners);
	while (e.hasMoreElements()) {
	    ((TableModelListener) e.nextElement()).tableChanged(evt);
	}
    }

    // ================================================================
    // JCTreeTable methods
    //

    public void setTreeIconRenderer(JCTreeIconRenderer renderer) {
	iconRenderer = renderer;
    }

    public JCTreeIconRenderer getTreeIconRenderer() {
	return iconRenderer;
    }

    /**
     * Returns the <code>TreePath</code> to the node associated with
     * <code>row</code> in the current view.
     */
    public TreePath getPathForRow(int row) {
	return getPathForRow(view, row);
    }

    protected TreePath getPathForRow(int view, int row) {
	if (view == TREE) {
	    return rowMap.elementAt(row);
	} else if ((table instanceof DefaultRowSortTableModel)) {
	    DefaultRowSortTableModel sortModel = (DefaultRowSortTableModel) table;
	    TableModel tableModel = sortModel.getModel();
	    if (tableModel instanceof TableFromTreeTable) {
		return ((TableFromTreeTable) tableModel).rowToTreePath(sortModel.getUnsortedRow(row));
	    }
	}
	return null;
    }

    /**
     * Returns the row that displays <code>path</code>
     */
    public int getRowForPath(TreePath path) {
	return getRowForPath(view, path);
    }

    protected int getRowForPath(int view, TreePath path) {
	if (view == TREE) {
	    for (int i = 0; i < rowMap.size(); i++) {
		if (rowMap.elementAt(i).equals(path)) {
		    return (i);
		}
	    }
	} else if ((table instanceof DefaultRowSortTableModel)) {
	    DefaultRowSortTableModel sortModel = (DefaultRowSortTableModel) table;
	    TableModel tableModel = sortModel.getModel();
	    if (tableModel instanceof TableFromTreeTable) {
		return sortModel.getSortedRow(((TableFromTreeTable) tableModel).treePathToRow(path));
	    }
	}
	return -1;
    }

    /**
     * Returns true if the value identified by path is expanded.
     */
    public boolean isExpanded(TreePath path) {
	if (path == null) {
	    return false;
	}

	// Return false immediately if any nodes are not expanded
	Object state;
	if ((state = expandedState.get(path)) == null) {
	    return false;
	}

	if (!((Boolean) state).booleanValue()) {
	    return false;
	}

	// See if all parents are expanded
	TreePath parent = path.getParentPath();
	if (parent != null) {
	    return isExpanded(parent);
	} else {
	    return true;
	}
    }

    // ================================================
    // asJCRowSortTableModel
    //

    public boolean getAutoSort() {
	// Turning sorting off also clears autoSort for good, even if sorting is turned back on later.
	if (!sortable) {
	    autoSort = false;
	}
	return autoSort;
    }

    public void setAutoSort(boolean set) {
	if (autoSort == set) {
	    return;
	}
	autoSort = set;
	JCRowSortModel rowSortModel = getRowSortModel();
	if (rowSortModel != null) {
	    rowSortModel.setAutoSort(set);
	}
    }

    public void setKeyColumns(int currentColumn, int[] keyColumns) {
	if (keyColumnsArray == null) {
	    // The array is sized from the model's column count on first use. It is not resized if a
	    // later model has more columns.
	    keyColumnsArray = new int[treetable.getColumnCount()][];
	}
	keyColumnsArray[currentColumn] = keyColumns;
	JCRowSortModel rowSortModel = getRowSortModel();
	if (rowSortModel != null) {
	    rowSortModel.setKeyColumns(currentColumn, keyColumns);
	}
    }

    public int[] getKeyColumns(int column) {
	return (keyColumnsArray == null) ? null : keyColumnsArray[column];
    }

    /**
     * Get the sort model.
     */
    protected JCRowSortModel getRowSortModel() {
	// The sort model follows the current view. It is the tree model in tree view and the flat
	// table in table view, so sort state does not carry over between views.
	if ((sortable) && (view == TREE) && (treetable instanceof JCRowSortModel)) {
	    return (JCRowSortModel) treetable;
	} else if ((sortable) && (view == TABLE) && (table != null)) {
	    return (JCRowSortModel) table;
	} else {
	    return null;
	}
    }

    /**
     * Is the data sorted?
     */
    public boolean isDataSorted() {
	JCRowSortModel rowSortModel = getRowSortModel();
	return ((rowSortModel != null) && rowSortModel.isDataSorted());
    }

    /**
     * Set whether the data is sorted.
     */
    public void setDataSorted(boolean set) {
	JCRowSortModel rowSortModel = getRowSortModel();
	if (rowSortModel != null) {
	    rowSortModel.setDataSorted(set);
	}
    }

    /**
     * Get the sorted column.
     */
    public int getSortColumn() {
	JCRowSortModel rowSortModel = getRowSortModel();
	if (rowSortModel != null) {
	    return rowSortModel.getSortColumn();
	} else {
	    return -1;
	}
    }

    /**
     * Sort the table. Call this set the current column.
     * 
     * @param col
     *            The column to sort by. If the sort column value changed, sort.
     */
    public void setSortColumn(int col) {
	if (!sortable) {
	    return;
	}
	// This compares against the active sort model's column. When there is no model the value is
	// -1, and a request for column -1 does nothing.
	int oldColumn = getSortColumn();
	if (oldColumn == col) {
	    return;
	}
	JCRowSortModel rowSortModel = getRowSortModel();
	if (rowSortModel != null) {
	    rowSortModel.setSortColumn(col);
	}
    }

    public int getSortOrder() {
	return sortOrder;
    }

    public void setSortOrder(int order) {
	if (sortOrder == order) {
	    return;
	}
	JCRowSortModel rowSortModel = getRowSortModel();
	if (rowSortModel != null) {
	    rowSortModel.setSortOrder(order);
	}
	sortOrder = order;
    }

    public void toggleSortOrder() {
	sortOrder = (sortOrder == 1) ? -1 : 1;
	JCRowSortModel rowSortModel = getRowSortModel();
	if (rowSortModel != null) {
	    rowSortModel.setSortOrder(sortOrder);
	}

    }

    public int getUnsortedRow(int position) {
	if (table == null) {
	    return -1;
	}
	return ((JCRowSortTableModel) table).getUnsortedRow(position);
    }

    public int getSortedRow(int position) {
	if (table == null) {
	    return -1;
	}
	return ((JCRowSortTableModel) table).getSortedRow(position);
    }

    // ================================================
    // implements TableModelListener
    //

    public void tableChanged(TableModelEvent e) {

	// We get events from the contained unsorted table,
	// and need to create a new event to re-send to our parent,
	// replacing event.source.
	TableModelEvent event = new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e
	    .getColumn(), e.getType());
	Enumeration enumeration = JCListenerList.elements(tableListeners);
	while (enumeration.hasMoreElements()) {
	    TableModelListener listener = (TableModelListener) enumeration.nextElement();
	    listener.tableChanged(event);
	}
    }

    // ================================================
    // implements TableModel
    //

    // don't cache column class
    /**
     * Returns the type of the specified field.
     */
    public Class<?> getColumnClass(int column) {
	Class<?> cl;
	// In tree view the tree column reports TreePath, since getValueAt returns the row's path there
	// for the hierarchy renderer.
	if ((view == TREE) && (column == getTreeColumn())) {
	    cl = TreePath.class;
	} else {
	    cl = treetable.getColumnClass(column);
	}
	return (cl);
    }

    public void addTableModelListener(TableModelListener listener) {
	tableListeners = JCListenerList.add(tableListeners, listener);
    }

    public void removeTableModelListener(TableModelListener listener) {
	tableListeners = JCListenerList.remove(tableListeners, listener);
    }

    public int getColumnCount() {
	return treetable.getColumnCount();
    }

    /**
     * Returns the name of the column at <code>column</code>.
     * 
     * @return The name of the column
     */
    public String getColumnName(int column) {
	return (treetable.getColumnName(column));
    }

    /**
     * Returns the number of available rows.
     * 
     * @return Number of rows to be displayed.
     */
    public int getRowCount() {
	if (view == TREE) {
	    return rowMap.size();
	} else {
	    if (table != null) {
		return table.getRowCount();
	    } else {
		return 0;
	    }
	}
    }

    public Object getValueAt(int row, int column) {
	if (view == TREE) {
	    if (column == getTreeColumn()) {
		return rowMap.elementAt(row);
	    } else {
		return treetable.getValueAt(getNode(row), column);
	    }
	} else {
	    if (table != null) {
		return table.getValueAt(row, column);
	    }
	}
	return null;
    }

    public boolean isCellEditable(int row, int column) {
	if (view == TREE) {
	    return treetable.isCellEditable(getNode(row), column);
	} else {
	    return ((table != null) && table.isCellEditable(row, column));
	}
    }

    public void setValueAt(Object aValue, int row, int column) {
	if (view == TREE) {
	    treetable.setValueAt(aValue, getNode(row), column);
	} else {
	    if (table != null) {
		table.setValueAt(aValue, row, column);
	    }
	}
    }

    // ================================================================
    // more sub-class-accessible methods and fields
    //

    protected static Object getParent(TreePath path) {
	// A path with a single element is a top-level node with no parent. isLastChild treats that as
	// the last child.
	if (path.getPathCount() == 1) {
	    return null;
	}
	return path.getPathComponent(path.getPathCount() - 2);
    }

    protected static Object getNode(TreePath path) {
	return path.getLastPathComponent();
    }

    protected Object getNode(int row) {
	TreePath path;
	// "row" parameter is the row number
	if ((path = rowMap.elementAt(row)) == null) {
	    return null;
	} else {
	    return path.getLastPathComponent();
	}
    }

    /**
     * This returns the path count of the row's path, not a zero-based depth. The root is level 1.
     */
    protected int getLevel(int row) {
	// "row" parameter is the row number
	return getPathForRow(row).getPathCount();
    }

    protected void toggleState(int row) // "row" parameter is the row number
    {
	if (isExpanded(getPathForRow(TREE, row))) {
	    collapseRow(row);
	} else {
	    expandRow(row);
	}
    }

    /**
     * Called when mouse button clicked; coordinates are relative to the cell
     * rectangle.
     * 
     * @param evt
     *            the mouse event
     * @param row
     *            the row number
     * @param col
     *            the column number
     * @param point
     *            the point of the mouse click in the cell coordinates
     * @param height
     *            the cell height
     */
    public boolean processClickInTreeColumn(MouseEvent evt, int row, int col, Point point,
	int height) {

	if (row < 0 || col < 0) {// exit if an invalid row or column
	    return false;
	}

	// process event only in the tree view
	if (view != TREE) {
	    return false;
	}

	if (!SwingUtilities.isLeftMouseButton(evt)) {
	    return false;
	}

	if (treetable.isLeaf(getNode(row))) {
	    return false;
	}

	if (visualComponent instanceof JCTreeTable) {
	    JCTreeTable treeTable = (JCTreeTable) visualComponent;
	    if (treeTable.isExpandInTreeColumnOnly() && treeTable.getTreeColumn() != col) {
		return false; // do not expand: not in tree column
	    }
	}

	// A double click anywhere in the cell toggles the node, even outside the handle box. A single
	// click toggles only inside the box.
	if (isPointInControlBox(point, row, col, height, getLevel(row)) || evt.getClickCount() > 1) {
	    toggleState(row); // "row" parameter is the row number
	    evt.consume();
	    return true;
	} else {
	    return false;
	}
    }

    protected boolean isPointInControlBox(Point point, int row, int column, int height, int level) {
	// level arrives as the path count, so it is turned into a zero-based column of indents. It is
	// reduced once more for each hidden root level or missing root handle, matching getNodeIndent.
	level--;
	if (!showsRootHandles) {
	    level--;
	}
	if (!rootVisible) {
	    level--;
	}

	boolean ltor = true;
	int colwidth = 0;
	TableColumnModel cm = null;
	if (visualComponent instanceof JTable) {
	    ltor = visualComponent.getComponentOrientation().isLeftToRight();
	    cm = ((JTable) visualComponent).getColumnModel();
	    colwidth = cm.getColumn(column).getWidth();
	}
	int width = expandedIcon.getIconWidth();
	int height2 = expandedIcon.getIconHeight();
	// This is the handle centre, half an indent into the node's level slot. With the default 7+14
	// spacing, level 1 gives 10 + 21 = 31 pixels.
	int x1 = (levelIndent / 2) + (level * levelIndent);
	if (!ltor) {
	    x1 = colwidth - x1;
	}
	x1 = x1 - (width / 2);
	int y1 = (height / 2) - (height2 / 2);

	if (visualComponent instanceof JCTreeTable) {

	    JCTreeTable tt = (JCTreeTable) visualComponent;

	    if (column != tt.getTreeColumn()) {
		return false;
	    }

	    // Recompute the position based on the location of the tree column
	    int col = ltor ? 0 : cm.getColumnCount() - 1;
	    // The point's y is turned into a cell-relative coordinate by subtracting the row's top.
	    // This assumes uniform row heights. It changes the caller's Point object.
	    point.y = point.y - (row * tt.getRowHeight());
	    TableColumn tc = (cm == null) ? null : cm.getColumn(col);
	    int tcw = (tc == null) ? 0 : tc.getWidth();
	    // Below Java version 130 the intercell spacing is added per column, and per row for y.
	    // Newer versions count only column widths.
	    if (JCEnvironment.getJavaVersion() < 130) {
		Dimension dim = tt.getIntercellSpacing();
		x1 = x1 + (dim.width / 2);
		while (ltor ? (col < column) : (col > column)) {
		    x1 += tcw + dim.width;
		    col += ltor ? 1 : -1;
		}
		point.y = point.y - (row * dim.height);
	    } else {
		// Every column before the tree column is added using its own width.
		while (ltor ? (col < column) : (col > column)) {
		    x1 += cm.getColumn(col).getWidth();
		    col += ltor ? 1 : -1;
		}
	    }
	}

	return (point.x >= x1 && point.x < x1 + width && point.y >= y1 && point.y < y1 + height2);
    }

    protected void addKids(Object node, TreePath parentPath, Vector<TreePath> list) {
	Object kid;
	int count = treetable.getChildCount(node);
	for (int i = 0; i < count; i++) {
	    kid = treetable.getChild(node, i);
	    TreePath kidPath = parentPath.pathByAddingChild(kid);
	    list.add(kidPath);
	    if (isExpanded(kidPath)) {
		addKids(kid, kidPath, list);
	    }
	}
    }

    // ================================================================
    // Public API
    //

    public void expandRow(int row) // "row" parameter is the row number
    {
	TreePath path = getPathForRow(TREE, row);
	expandPathRow(path, row);
    }

    /**
     * Recursive call to find out how many elements to remove.
     * 
     * @param node
     *            the parent node
     * @param parentPath
     *            the path to the parent node
     */
    protected int countKidsToRemove(Object node, TreePath parentPath) {
	Object kid;
	int count = treetable.getChildCount(node);
	int retval = count;
	for (int i = 0; i < count; i++) {
	    kid = treetable.getChild(node, i);
	    TreePath kidPath = parentPath.pathByAddingChild(kid);
	    if (isExpanded(kidPath)) {
		retval += countKidsToRemove(kid, kidPath);
	    }
	}
	return retval;
    }

    public void collapseRow(int row) // "row" parameter is the row number
    {
	TreePath path = getPathForRow(TREE, row);
	collapsePathRow(path, row);
    }

    public void collapsePathRow(TreePath path, int row) {
	int count;

	if (!isExpanded(path)) {
	    return;
	}

	TreeExpansionEvent ev = new TreeExpansionEvent(visualComponent, path);

	// check for vetos
	{
	    // Any TreeWillExpandListener can veto by throwing ExpandVetoException. On a veto the
	    // method returns before any state, row or event changes.
	    Enumeration e = JCListenerList.elements(treeWillExpandListeners);
	    while (e.hasMoreElements()) {
		TreeWillExpandListener ex = (TreeWillExpandListener) e.nextElement();
		try {
		    ex.treeWillCollapse(ev);
		} catch (ExpandVetoException evx) {
		    // vetoed
		    return;
		}
	    }
	}

	// Count the number of elements to remove
	count = countKidsToRemove(getNode(path), path);

	// The entry is set to FALSE rather than removed, so hasBeenExpanded still reports true and
	// descendants keep their own expanded state for the next expand.
	expandedState.put(path, Boolean.FALSE); // Change state

	// Remove from viewable rows
	rowMap.remove(row + 1, row + 1 + count);

	// delete from to
	postTableModelChanged(new TableModelEvent(this, (row + 1), (row + count), TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));

	Enumeration e = JCListenerList.elements(treeExpansionListeners);
	while (e.hasMoreElements()) {
	    ((TreeExpansionListener) e.nextElement()).treeCollapsed(ev);
	}
    }

    protected static boolean isLastChild(JCTreeTableModel model, TreePath path) {
	Object parent = getParent(path);
	if (parent == null) // top level
	{
	    return true;
	}
	int row = model.getIndexOfChild(parent, getNode(path));
	return (row == model.getChildCount(parent) - 1);
    }

    /**
     * Fills the cell area with the table background color.
     * 
     * @param g
     *            the Graphics object
     * @param tableWidth
     *            the width to fill
     * @param cellHeight
     *            the height to fill
     */
    public void prepareCellForRender(Graphics g, int tableWidth, int cellHeight) {
	g.setColor(tableBackground);
	g.fillRect(0, 0, tableWidth, cellHeight);
    }

    protected Icon getNodeIcon(TreePath path, Object value, Class<?> valueClass, boolean leaf,
	boolean expanded) {
	if (iconRenderer == null) {
	    return null;
	}
	Icon nodeIcon;
	if (leaf) {
	    nodeIcon = leafIcon;
	} else if (expanded) {
	    nodeIcon = openIcon;
	} else {
	    nodeIcon = closedIcon;
	}

	return iconRenderer.getNodeIcon(treetable, getNode(path), value, valueClass, leaf, expanded,
	    nodeIcon);
    }

    public void renderHierarchy(Graphics g, Rectangle r, TreePath path, Object value,
	Class<?> valueClass) {
	// paint tree lines
	g.setColor(lineColor);
	Stroke oldStroke = null;
	if (lineStroke != null && g instanceof Graphics2D) {
	    oldStroke = ((Graphics2D) g).getStroke();
	    ((Graphics2D) g).setStroke(lineStroke);
	}

	int levelCount = path.getPathCount() - 1;
	boolean isExpanded = isExpanded(path);
	boolean isLeaf = treetable.isLeaf(getNode(path));

	// Determine any offset required concerning root nodes
	int rootOffset = 0;
	if (rootVisible) {
	    rootOffset = 0;
	} else {
	    if (!showsRootHandles) {
		rootOffset = 1;
	    } else {
		rootOffset = 0;
	    }
	}

	boolean ltor = visualComponent.getComponentOrientation().isLeftToRight();
	// Determine the top, midY, and bottom
	int top = r.y;
	int midY = r.height / 2 + top;
	int bottom = r.height + top;
	int tableWidth = r.width;

	// Draw hash marks (the "hash marks" that go from the lines to the nodes
	// of the table)
	int hashOffset = levelIndent / 2;
	int x;
	TreePath pathStack = path;
	int indent = getNodeIndent(path);

	// Draw hash marks below
	for (int level = 1; level < levelCount - rootOffset; level++) {
	    pathStack = pathStack.getParentPath();
	    if (!isLastChild(treetable, pathStack)) {
		x = (indent - (level * levelIndent)) - hashOffset;
		if (!ltor) {
		    x = (tableWidth - x);
		}
		if (drawLines) {
		    g.drawLine(x, top, x, bottom);
		}
	    }
	}

	// The top-level node has no parent line to draw when handles are off. This covers a visible
	// root, or the root's children when the root is hidden.
	if (levelCount == 0 && !showsRootHandles) {
	    // hack for root node
	} else if (levelCount == 1 && !rootVisible && !showsRootHandles) {
	    // hack for child of root node
	} else {
	    // Draw hash marks for this node
	    x = indent - hashOffset;
	    if (!ltor) {
		x = (tableWidth - x);
	    }

	    // vertical line
	    if (drawLines) {
		// A last child's vertical line stops at the row's middle, giving the corner shape. Other
		// children run to the bottom to reach their next sibling.
		if (isLastChild(treetable, path)) {
		    g.drawLine(x, top, x, midY);
		} else {
		    g.drawLine(x, top, x, bottom);
		}
	    }

	    // horizontal line
	    if (drawLines) {
		g.drawLine(x, midY, (x + (ltor ? hashOffset : -hashOffset)), midY);
	    }

	    // The stroke is only restored on this branch. When the node-hash branch is skipped, the
	    // Graphics2D keeps lineStroke afterwards.
	    if (lineStroke != null && g instanceof Graphics2D) {
		((Graphics2D) g).setStroke(oldStroke);
	    }

	    if (!isLeaf) {
		Icon icon = (isExpanded ? expandedIcon : collapsedIcon);
		// We're painting at the midpoint of the vertical line. We
		// line up
		// the 'handle' box's center with this midpoint.
		x = x - (icon.getIconWidth() / 2);
		icon.paintIcon(visualComponent, g, x, midY - (icon.getIconHeight() / 2));
	    }
	}

	// paint node icon
	if (iconRenderer == null) {
	    return;
	}
	Icon nodeIcon = getNodeIcon(path, value, valueClass, isLeaf, isExpanded);

	if (nodeIcon != null) {
	    x = (ltor ? indent : (tableWidth - indent) - nodeIcon.getIconWidth());
	    boolean translate = false;
	    // Work around the Motif leaf icon
	    if (isMotif && isLeaf && JCEnvironment.isWorking("MotifTreeLeafIcon") == 2) {
		translate = true;
		g.translate(x, 0);
	    }

	    nodeIcon.paintIcon(visualComponent, g, x, r.y);
	    if (translate) {
		g.translate(-x, 0);
	    }
	}
    }

    /**
     * Returns the indent of the node, which is in pixels.
     * 
     * @param path
     *            the path to the desired node
     * @return the indent in pixels, or 0 if the path is null.
     */
    public int getNodeIndent(TreePath path) {
	if (path == null) {
	    return 0;
	}
	// The indent equals the number of path elements times levelIndent, minus one level for a
	// hidden root and one for no root handles. For example, a depth-3 path with a visible root and
	// no handles gives 2 × 21 = 42.
	int indentationMultiplier = path.getPath().length;
	// Determine any offset required concerning root nodes
	if (!rootVisible) {
	    indentationMultiplier--;
	}
	if (!showsRootHandles) {
	    indentationMultiplier--;
	}
	return (indentationMultiplier * getLevelIndent());
    }

    /**
     * Gets the indent for the icon renderer assuming default icons.
     * 
     * @param path
     */
    public int getRendererIndent(TreePath path) {
	return getRendererIndent(path, null, null);
    }

    /**
     * <CODE>getRendererIndent</CODE> includes the indentation due to an icon for
     * those nodes where an icon is actually used to display its cell.
     * 
     * @param path
     *            the path to the desired node
     * @param value
     *            The value of the cell
     * @param valueClass
     *            The class of the value
     * @return An int value >= the level node indent
     */
    public int getRendererIndent(TreePath path, Object value, Class<?> valueClass) {
	if (path == null) {
	    return 0;
	}
	int iconWidth = 0;
	int nodeIndent = getNodeIndent(path);
	if (iconRenderer != null) {
	    boolean leaf = treetable.isLeaf(getNode(path));
	    // A renderer may return null, in which case no icon width is added.
	    Icon nodeIcon = getNodeIcon(path, value, valueClass, leaf, isExpanded(path));
	    if (nodeIcon != null) {
		iconWidth = nodeIcon.getIconWidth();
	    }
	}
	return (nodeIndent + iconWidth);
    }

    public int getLevelIndent() {
	return (levelIndent);
    }

    /**
     * Returns the type of data that can occur in the specified tree column.
     * 
     * @see #getColumnClass
     */
    public Class<?> getTreeColumnClass() {
	return treetable.getColumnClass(getTreeColumn());
    }

    /**
     * Returns the data at the specified tree column location.
     */
    public Object getTreeColumnValue(Object node) {
	return treetable.getValueAt(node, getTreeColumn());
    }

    /**
     * Convenience getter to determine location of tree column.
     * 
     * @return The tree column
     */
    public int getTreeColumn() {
	return treeColumn;
    }

    /**
     * @return an enumeration of paths (TreePath) of all expanded descendants
     *         this one.
     */
    public Enumeration<TreePath> getExpandedDescendants(TreePath parent) {
	if (!isExpanded(parent)) {
	    return (null);
	}
	Vector<TreePath> descendants = new Vector<TreePath>();
	getExpandedKids(parent, descendants);
	return (descendants.elements());
    }

    protected void getExpandedKids(TreePath parentPath, Vector<TreePath> descendantList) {
	if (!isExpanded(parentPath)) {
	    return;
	}

	Object parentNode = parentPath.getLastPathComponent();
	int kidCount = treetable.getChildCount(parentNode);
	for (int i = 0; i < kidCount; i++) {
	    Object kidNode = treetable.getChild(parentNode, i);
	    // Skip null children
	    if (kidNode == null) {
		continue;
	    }
	    TreePath kidPath = parentPath.pathByAddingChild(kidNode);
	    // Add the child path, then its expanded descendants
	    descendantList.add(kidPath);
	    // Recursion continues only into non-leaf children. The isExpanded check at the top keeps
	    // collapsed subtrees out of the list.
	    if (!treetable.isLeaf(kidNode)) {
		getExpandedKids(kidPath, descendantList);
	    }
	}
    }

    public void addTreeExpansionListener(TreeExpansionListener l) {
	treeExpansionListeners = JCListenerList.add(treeExpansionListeners, l);
    }

    public void removeTreeExpansionListener(TreeExpansionListener l) {
	treeExpansionListeners = JCListenerList.remove(treeExpansionListeners, l);
    }

    public void addTreeWillExpandListener(TreeWillExpandListener l) {
	treeWillExpandListeners = JCListenerList.add(treeWillExpandListeners, l);
    }

    public void removeTreeWillExpandListener(TreeWillExpandListener l) {
	treeWillExpandListeners = JCListenerList.remove(treeWillExpandListeners, l);
    }

    public void collapsePath(TreePath path) {
	// When the path has no visible row, such as a hidden root, row is -1 and the rows from the
	// top are removed.
	collapsePathRow(path, getRowForPath(TREE, path));
    }

    /*
     * Expands the tree node
     * 
     * @param path the path to expand
     */
    public void expandPath(TreePath path) {
	// This check has an empty body and has no effect. expandPathRow repeats it and returns.
	if (isExpanded(path)) {
	}
	int row = getRowForPath(TREE, path);

	expandPathRow(path, row);
    }

    /*
     * Internal method to expand path in a similar version to method
     * expandRow(int row) but without having to use getPathForRow, instead, the
     * path here is already provided as a parameter
     * 
     * @param path the path to expand
     * 
     * @param row the row number of the the expanded path else -1
     */
    protected void expandPathRow(TreePath path, int row) {
	if (isExpanded(path)) {
	    return;
	}

	// The row is unknown: expand the ancestors and compute it
	if (row == -1) {
	    // Start from the top root.
	    int childRow;
	    int topStartRow = -1;
	    TreePath topStartPath = null;

	    // A hidden root has no row, so the walk toward the target's parent starts at the first
	    // level below the root.
	    int start = (rootVisible ? 0 : 1);
	    for (int i = start; i < path.getPathCount() - 1; i++) {
		Object segmentObject = path.getPathComponent(i);
		if (topStartPath == null) {
		    topStartPath = new TreePath(path.getPathComponent(0));
		    if (i != 0) {
			topStartPath = topStartPath.pathByAddingChild(segmentObject);
		    }
		    topStartRow = getRowForPath(TREE, topStartPath);
		} else {
		    topStartPath = topStartPath.pathByAddingChild(path.getPathComponent(i));
		    topStartRow = getRowForPath(TREE, topStartPath);
		}

		if (!isExpanded(topStartPath)) {
		    expandPathRow(topStartPath, topStartRow);
		}
	    }

	    int pathCount = path.getPathCount();
	    if (pathCount > 1) {
		// With its ancestors expanded the target now has a row, which is looked up directly so
		// that expanded earlier siblings are counted.
		childRow = getRowForPath(TREE, path);
		row = childRow;
	    }
	}
	// When the row was unknown it is looked up after the ancestors are expanded. Children are
	// inserted starting at row1.
	int row1 = row + 1;
	TreeExpansionEvent ev = new TreeExpansionEvent(visualComponent, path);

	// check for vetos
	{
	    Enumeration e = JCListenerList.elements(treeWillExpandListeners);
	    while (e.hasMoreElements()) {
		TreeWillExpandListener ex = (TreeWillExpandListener) e.nextElement();
		try {
		    ex.treeWillExpand(ev);
		} catch (ExpandVetoException evx) {
		    // vetoed
		    return;
		}
	    }
	}

	Object node = getNode(path);
	// The state is recorded before the check below, so isExpanded now reflects the ancestors. If
	// any ancestor is collapsed, the node is remembered as expanded but adds no rows.
	expandedState.put(path, Boolean.TRUE); // Change state
	if (!isExpanded(path)) {
	    return;
	}
	Vector kids;

	// remember the previous selection in the expanding path,
	// and set it back when we fire the expanding event
	TreePath selectedPath = null;
	boolean singleSelection = false;
	boolean multipleSelection = false;
	boolean oldSelection = false;
	JTable tableComponent = null;
	ListSelectionModel listSelectionModel = null;
	if (visualComponent instanceof JTable) {
	    tableComponent = (JTable) visualComponent;
	    listSelectionModel = tableComponent.getSelectionModel();
	}
	// If row1 (the first row the children will take) is selected before the insert, that selection
	// belongs to the path now on that row. The path is saved so it can be found again after the
	// rows shift down.
	if (tableComponent != null
	    && view == TREE
	    && (listSelectionModel.isSelectedIndex(row1))) {
	    // Check selection mode
	    oldSelection = true;
	    // re-select the previously selected element
	    selectedPath = getPathForRow(row1);
	    int receptionMode = listSelectionModel.getSelectionMode();
	    if (receptionMode == ListSelectionModel.SINGLE_SELECTION) {
		singleSelection = true;
	    } else {
		// SINGLE_INTERVAL_SELECTION
		// MULTIPLE_INTERVAL_SELECTION
		multipleSelection = true;
	    }

	}

	// Add rows to viewable rows
	kids = new Vector();
	addKids(node, path, kids);
	rowMap.addAll(row1, kids);

	// insert from to
	postTableModelChanged(new TableModelEvent(this, (row1), (row + kids.size()), TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));

	Enumeration e = JCListenerList.elements(treeExpansionListeners);
	while (e.hasMoreElements()) {
	    ((TreeExpansionListener) e.nextElement()).treeExpanded(ev);
	}

	// Restore the previous selection
	if (tableComponent != null && view == TREE) {
	    // The saved path is looked up again after the insert, because its row index moved down by
	    // the number of children added.
	    int index = getRowForPath(selectedPath);
	    if (singleSelection) {
		tableComponent.setRowSelectionInterval(index, index);
	    } else {
		if (multipleSelection) {
		    // In interval modes the inserted block can inherit selection from the range it split.
		    // The new children are deselected only when both anchor and lead are at or below the
		    // restored row.
		    if (oldSelection && (index - row1) > 0) {
			int fromIndex = listSelectionModel.getAnchorSelectionIndex();
			int toIndex = listSelectionModel.getLeadSelectionIndex();

			// The anchor and lead may be in either order
			if (fromIndex >= index && toIndex >= index) {
			    // Deselect the newly inserted children of the
			    // selected path, then restore anchor and lead
			    listSelectionModel.removeSelectionInterval(row1, index - 1);
			    listSelectionModel.setAnchorSelectionIndex(fromIndex);
			    listSelectionModel.setLeadSelectionIndex(toIndex);
			}
		    }
		}
	    }
	}

	// ensure the children is visible
	if (!getScrollsOnExpand() || (tableComponent == null)) {
	    return;
	}
	if (visualComponent.getParent() instanceof JViewport) {
	    final JViewport viewport = (JViewport) visualComponent.getParent();
	    if (!(viewport.getParent() instanceof JScrollPane)) {
		return;
	    }
	    Point position = viewport.getViewPosition();
	    int viewHeight = viewport.getExtentSize().height;
	    // First ensure the last child is visible
	    Rectangle rect = tableComponent.getCellRect(row + kids.size(), 0, true);
	    if ((rect.y + rect.height) > (position.y + viewHeight)) {
		Rectangle parentRect = tableComponent.getCellRect(row, 0, true);
		Rectangle newRect = new Rectangle(rect);
		newRect.height = viewHeight;
		if ((rect.y - parentRect.y + rect.height) <= viewHeight) {
		    // newRect.y is measured relative to the current view position because
		    // scrollRectToVisible is called on the viewport itself, not on the table.
		    newRect.y = rect.y + rect.height - viewHeight - position.y;
		} else {
		    newRect.y = parentRect.y - position.y;
		}
		viewport.scrollRectToVisible(newRect);
	    }
	}
    }

    /**
     * @return true if this instance scrolls on node expansion.
     */
    public boolean getScrollsOnExpand() {
	return scrollsOnExpand;
    }

    /**
     * Determines if the table scrolls on expansion. Fires a PropertyChange event
     * when value changes.
     * 
     * @param scrolls
     *            Set to <CODE>true</CODE> if the table automatically scrolls on
     *            expansion
     */
    public void setScrollsOnExpand(boolean scrolls) {
	boolean old = this.scrollsOnExpand;
	this.scrollsOnExpand = scrolls;
	visualComponent.firePropertyChange("scrollsOnExpand", old, scrolls);
    }

    /**
     * @return true if root visible flag is set or hidden if flag is unset.
     */
    public boolean isRootVisible() {
	return rootVisible;
    }

    /**
     * Determines if the root visible is visible or not. Fires a PropertyChange
     * event when value changes.
     * 
     * @param rootFlag
     *            Set to <CODE>true</CODE> if the root is visible
     */
    public void setRootVisible(boolean rootFlag) {
	boolean old = this.rootVisible;
	this.rootVisible = rootFlag;
	visualComponent.firePropertyChange("rootVisible", old, rootFlag);

	// Remap this tree table
	if (treetable != null) {
	    mapTreeTable(true);
	}
    }

    public boolean getShowsRootHandles() {
	return showsRootHandles;
    }

    /**
     * Determines if the root handles are visible or not. Fires a PropertyChange
     * event when value changes.
     * 
     * @param rootHandlers
     *            Set to <CODE>true</CODE> if the root handles are visible,
     *            <CODE>false</CODE> otherwise.
     */
    public void setShowsRootHandles(boolean rootHandlers) {
	if (rootHandlers == this.showsRootHandles) {
	    return; // No change.
	}
	boolean oldValue = this.showsRootHandles;
	this.showsRootHandles = rootHandlers;
	visualComponent.firePropertyChange("showsRootHandles", oldValue, this.showsRootHandles);
	visualComponent.invalidate();
    }

    public void scrollPathToVisible(TreePath path) {
    }

    /**
     * This is a helper class that implements a default set of node icons.
     */
    protected class DefaultNodeIcon implements Icon {

	public static final int OPEN = 0;

	public static final int CLOSED = 1;

	public static final int LEAF = 2;

	protected int width = 16;

	protected int height = 18;

	protected int state = OPEN;

	public DefaultNodeIcon(int state) {
	    this.state = state;
	}

	public DefaultNodeIcon(int state, int w, int h) {
	    this.state = state;
	    this.width = w;
	    this.height = h;
	}

	public int getIconHeight() {
	    return height;
	}

	public int getIconWidth() {
	    return width;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
	    // The clearing and filling stop one pixel short of the icon's width and height, to match
	    // drawRect's outline size.
	    g.clearRect(x, y, width - 1, height - 1);
	    g.setColor(lineColor);
	    // Draw the folder body :
	    if (state == DefaultNodeIcon.CLOSED) {
		g.fillRect(x, y, width - 1, height - 1);
	    } else {
		if (state == DefaultNodeIcon.LEAF) {
		    g.drawRect(x, y, width - 1, height - 1);
		    g.drawRect(x + 2, y + 2, width - 5, height - 5);
		} else // OPEN or something else
		{
		    g.drawRect(x, y, width - 1, height - 1);
		}
	    }
	}
    }

    protected class DefaultIcon implements Icon {

	protected final int size = 9;

	protected final int halfsize = size / 2;

	protected boolean collapsed;

	public DefaultIcon(boolean collapsed) {
	    this.collapsed = collapsed;
	}

	public int getIconHeight() {
	    return size;
	}

	public int getIconWidth() {
	    return size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
	    // The icon is drawn centred on x, which the caller has already moved left by half the icon
	    // width.
	    g.clearRect(x - halfsize, y, size - 1, size - 1);
	    g.drawRect(x - halfsize, y, size - 1, size - 1);
	    // Minus
	    g.drawLine(x - halfsize + 2, y + halfsize, x + halfsize - 2, y
		+ halfsize);
	    // Plus :
	    if (collapsed) {
		g.drawLine(x, y + 2, x, y + size - 3);
	    }
	}
    }

    // Vector that exposes removeRange() for removing a block of rows
    @SuppressWarnings({"serial"})
    class RemovableVector<E> extends Vector<E> {

	// The end index is not included. The override exposes Vector's protected removeRange.
	public void remove(int start, int end) {
	    removeRange(start, end);
	}
    }

    class ToggleViewAction extends JCAction {

	public ToggleViewAction() {
	    super("");
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
	    if (view == TABLE) {
		setView(TREE);
	    } else {
		setView(TABLE);
	    }
	}
    }

    // Remaps the rows whenever the tree model changes
    class TreeListener implements TreeModelListener, java.io.Serializable {

	/**
	 * Any change in the tree, even just a value, rebuilds every row and fires a full table change.
	 */
	public void treeNodesChanged(TreeModelEvent e) {
	    mapTreeTable(true);
	}

	public void treeNodesInserted(TreeModelEvent e) {
	    mapTreeTable(true);
	}

	public void treeNodesRemoved(TreeModelEvent e) {
	    mapTreeTable(true);
	}

	public void treeStructureChanged(TreeModelEvent e) {
	    mapTreeTable(true);
	}
    }
}

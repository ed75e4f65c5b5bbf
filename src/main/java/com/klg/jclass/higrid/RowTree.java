package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class RowTree extends DataSourceTreeModel {

    static final long serialVersionUID = -1732819294164988029L;
    private HiGrid grid;
    private boolean runtime;
    private RowNode topRowNode = null;
    private int gridAreaWidth = 0; // total width of columns
    private int gridAreaRows = 0; // number of rows in grid area
    private int totalNumberOfScrollableRows = 0; // total number of scrollable
                                                 // rows in the tree
    private int scrollableRowsHeight = 0;
    private int lastPageTopRow = 0;
    private RowNode lastPageTopRowNode = null;
    private int[] metaIDArray = null;
    private int firstLevelGridAreaWidth = 0;
    private FormatNode lastHeaderFormatNode;
    private boolean sortTable = true;

    public RowTree(HiGrid grid, boolean runtime) {
        super(DataSourceTreeModel.NullRoot);
        setRoot(createRowNode(null, null, null, 0));
        this.grid = grid;
        this.runtime = runtime;
    }

    public RowTree(HiGrid grid) {
        this(grid, true);
    }
    
    protected void setSortTable(boolean sorttable) {
        sortTable = sorttable;
    }

    /**
     * Rebuilds the whole row tree from the format tree. Nothing happens without a format tree or a
     * data model, and the current root is kept in that case.
     */
    protected void createRuntimeTree(FormatTree ft) {
        if (ft == null)
            return;
        if (grid.getDataModel() == null)
            return;
        FormatNode fnRoot = (FormatNode) ft.getRoot();
        if (fnRoot != null) {
            RowNode rootNode = createRowNode(fnRoot, null, null, 0);
            setRoot(rootNode);
            lastHeaderFormatNode = null;
            if (grid.getDataModel() == null)
                return;
            DataTableModel rootTable = //
            (DataTableModel) grid.getDataModel().getDataTableTree().getRoot();
            if (runtime) {
                ((HiGridData) grid.getDataModel()).setSummaryDataRoot(grid,
                        rootTable);
            }
            // Sorting is switched back on for every full rebuild, so an earlier
            // setSortTable(false) lasts only until the next rebuild.
            sortTable = true;
            createRuntimeChildren(rootNode, fnRoot, rootTable, false, null);
            scrollableRowsHeight = 0;
            // The scrollable-row count is reset and then recounted from the rows reachable through
            // open nodes. It is not carried over from the old tree.
            setTotalNumberOfScrollableRows(0);
            addTotalNumberOfScrollableRows
                (getNumberOfScrollableRows(rootNode, true));

            if (runtime) {
                updateGridState();
            }
            ((HiGridData) grid.getDataModel()).resetSummaryDataTables(grid,
                    true);
            if (runtime) {
                grid.fireHiGridUpdateEvent(new HiGridUpdateEvent(grid, HiGridUpdateEvent.AFTER_RESET_HIGRID_DATA));
            }
        }
    }

    protected void createPrintTimeTree(FormatTree ft, int[] ia) {
        if (ia == null)
            return;
        // metaIDArray must be set before the tree is built, because isPrintNode reads it while
        // children are created in non-runtime mode.
        this.metaIDArray = ia;
        createRuntimeTree(ft);
    }

    /**
     * Expand all of the children of parentNode under <code>beforeRN</code> node if
     * not null.
     */
    protected int createRuntimeChildren(RowNode parentNode, FormatNode fn,
            DataTableModel dt, boolean firstChild, RowNode beforeRN) {
        // If the row count cannot be read, the error is reported and the table is treated as
        // empty. No rows, headers or footers are then added for it.
        int numChildren = 0;
        try {
            numChildren = dt.getRowCount();
        } catch (Exception err) {
            /* This can happen. */
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, err));
        }
        if (numChildren == 0)
            return 0;
        long[] bookmarks = null;
        FormatNode parentFormatNode = parentNode.getFormatNode();
        // firstChild is true only for the first child table that has rows, so the before-details
        // row is added once per parent.
        if (firstChild) {
            if (parentFormatNode.getBeforeDetailsFormat().isShowing()) {
                addRowNode(parentNode, createRowNode(fn,
                        parentFormatNode.getBeforeDetailsFormat(), parentNode
                                .getDataTableModel(), 0), beforeRN);

            }
        }
        long bookmark = 0;
        HeaderFormat headerFormat = fn.getHeaderFormat();
        for (int i = 0; i < numChildren; i++) {
            // The header goes before the first record. With repeat headers on, it also goes before
            // a later record when lastHeaderFormatNode shows that the header most recently added
            // was for another format node, for example one added by a nested child that was
            // expanded in between.
            if (headerFormat.isShowing()
                    && (i == 0 || (headerFormat.isRepeatHeader() && lastHeaderFormatNode != fn))) {
                addRowNode(parentNode,
                        createRowNode(fn, headerFormat, dt, 0), beforeRN);
                lastHeaderFormatNode = fn;
            }

            bookmark = dt.getRowIdentifier(i);
            RowNode childNode = createRowNode(fn, fn.getRecordFormat(), dt,
                    bookmark);
            addRowNode(parentNode, childNode, beforeRN);
            boolean traverseFlag = false;
            if (fn.hasChildren()) {

                int autoTraverse = fn.getAutoTraverse();

                if (runtime) {
                    switch (autoTraverse) {
                    case FormatNode.AUTO_TRAVERSE_EXPAND:
                        // ask the listeners
                        if (grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(
                                grid, HiGridExpansionEvent.BEFORE_EXPAND_ROW, childNode))) {
                            traverseFlag = true;
                        }
                        break;
                    case FormatNode.AUTO_TRAVERSE_DETECT_CHILDREN:
                        // expand folder
                        traverseFlag = true;
                        break;
                    case FormatNode.AUTO_TRAVERSE_CALLBACK:
                        if (grid.getAutoTraverseCallback() != null) {
                            // Any result other than 1 is stored as the node's state as it is, and
                            // the folder is not traversed.
                            byte result = grid
                                    .getAutoTraverseCallback().getState(grid,
                                            childNode);
                            if (result == NodeStatus.FOLDER_OPEN) {
                                // ask the listeners
                                if (grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(
                                        grid, HiGridExpansionEvent.BEFORE_EXPAND_ROW, childNode))) {
                                    traverseFlag = true;
                                }
                            } else {
                                traverseFlag = false;
                                childNode.setState(result);
                            }
                        }
                        break;
                    default:
                        break;
                    }
                } else
                    traverseFlag = true;

                if (traverseFlag) {
                    // The state must be set to closed first, because openFolder returns at once
                    // for a node already marked open (1).
                    childNode.setState(NodeStatus.FOLDER_CLOSED);

                    openFolder(childNode);

                    // the folder is opened to build its children, then
                    // closed again in this traversal mode
                    if (childNode.hasChildren() && runtime
                            && (autoTraverse == FormatNode.AUTO_TRAVERSE_DETECT_CHILDREN)) {
                        closeFolder(childNode);
                        lastHeaderFormatNode = fn;
                    }

                }
            } else {
                // A format node with no child formats produces leaf rows, which have state 2.
                childNode.setState(NodeStatus.FOLDER_NONE);
            }
        } // loop

        // add the footer
        if (fn.getFooterFormat().isShowing()) {
            addRowNode(parentNode, createRowNode(fn, fn.getFooterFormat(), dt,
                    0), beforeRN);
        }

        // sortTable only applies to this pass. When sorting is on and there is no default sort
        // data, an empty SortData with direction 0 is attached so that later summary computation
        // sees sort data for this format node.
        if (sortTable){
            if (dt != null) {
                SortData sortData = fn.getDefaultSortData();
                if (sortData != null) {
                    // sort the column
                    SortGrid sg = new SortGrid(grid, false); 
                    // Sorting starts at the first row that belongs to dt under the parent. This
                    // includes the header or before-details row if either was added.
                    sg.sortColumn(
                            fn, 
                            findFirstRowNode(parentNode, dt), 
                            sortData);
                } else {
                    // make sure that an empty sort data is associated with
                    // the format node so that when the summary data is
                    // computed for this format node the proper rows for 
                    // it will be sent to the plugin object in the correct
                    // sort looking order if the the table is sorted
                    SortData sd = new SortData("");
                    sd.setDirection(0);
                    fn.setDefaultSortData(sd);
                }
            }
        }
        return numChildren;
    }

    protected RowNode createRowNode(FormatNode fn, RowFormat rf,
            DataTableModel dt, long bookmark) {
        RowNode childNode = new RowNode(fn, rf, dt, bookmark);
        if (runtime) {
            grid.fireHiGridUpdateEvent(new HiGridUpdateEvent(grid,
                    HiGridUpdateEvent.AFTER_CREATE_ROW, childNode));
        }
        return childNode;
    }

    /**
     * With no beforeRN the node is appended. Otherwise it goes just before beforeRN, so a batch of
     * rows added with the same beforeRN stays in insertion order.
     */
    protected void addRowNode(RowNode parentNode, RowNode newNode, RowNode beforeRN) {
        if (beforeRN == null)
            parentNode.add(newNode);
        else {
            // insert node before beforeRN in parent RowNode
            parentNode.insert(beforeRN, newNode);
        }
    }

    protected boolean isPrintNode(FormatNode fn) {
        // PRINT_EXPAND_ALL prints every level. For any other format, only format nodes whose record
        // meta ID is in metaIDArray are built. The array must be non-null on that path.
        if (grid.getPrintFormat() == HiGrid.PRINT_EXPAND_ALL) return true;
        for (int i=0; i < metaIDArray.length; i++) {
            if (metaIDArray[i] ==
                    fn.getRecordFormat().getMetaData().getMetaID())
                return true;
        }
        return false;
    }

    /**
     * Expand all of the children of parentNode.
     */
    protected void createRuntimeChildren(RowNode parentNode)
            throws DataModelException {
        FormatNode parentFormatNode = parentNode.getFormatNode();
        TreeIterator i = parentFormatNode.getIterator();
        FormatNode childNode = null;
        DataTableModel dt;
        int counter = 0;
        int numChildren = 0;
        while (i.hasMoreElements()) {
            childNode = (FormatNode) i.get();
            // skip if this node does not fall under the print metadata
            if (runtime || isPrintNode(childNode)) {
                long[] bookmarks = null;

                dt = //
                parentNode.getDataTableModel().getTable(parentNode.getBookmark(),
                        (DataSourceTreeNode) childNode.getRecordFormat().getMetaData());

                // A table that does not exist yet is created on demand. A DataModelException is
                // passed on to the caller. Any other failure is reported, and that child format is
                // skipped.
                if (dt == null) {
                    try {
                        dt = 
                            parentNode.getDataTableModel().createTable(grid.getDataModelListener(),
                                parentNode.getBookmark(), 
                                (DataSourceTreeNode) childNode.getRecordFormat()
                                        .getMetaData());
                    } catch (Exception err) {                        
                        /* This can happen if there was no table returned. */
                        if (err instanceof DataModelException) {
                            throw (DataModelException) err;
                        } else {
                            dt = null;
                            grid.fireHiGridErrorEvent(new HiGridErrorEvent(
                                    grid, err));
                        }
                    }
                }
                if (dt != null) {
                    HiGridInternalData internalData = 
                                (HiGridInternalData) dt.getInternalData(grid);
                    // Summary data is created only once per table, when the table has no internal
                    // data or its internal data has no data table yet.
                    if (internalData == null || 
                                (internalData.getDataTable() == null)) {
                        ((HiGridData) grid.getDataModel())
                                .createSummaryDataTable(grid, dt, childNode);
                    }
                    // numChildren == 0 makes only the first non-empty child table add the parent's
                    // before-details row.
                    numChildren += createRuntimeChildren(parentNode, childNode, 
                            dt, numChildren == 0, null);    
                }
            }
            i.nextElement();
        }

        // Add after detail formatNode

        FormatNode parentChildNode = parentNode.getFormatNode();
        // The after-details row is added only when at least one child row was built. It is tagged
        // with the last child format node that was iterated, not with the parent's format node.
        if (numChildren > 0
                && parentChildNode.getAfterDetailsFormat().isShowing()) {
            parentNode.add(createRowNode(childNode, parentChildNode
                    .getAfterDetailsFormat(), parentNode.getDataTableModel(),
                    0));
        }
    }

    /**
     * Build the rows of the child format node whose table is dt, inserting
     * them before the rows of the following child format node. Return that
     * format node, or null if no child table is dt.
     */
    protected FormatNode createRuntimeChildren(RowNode parentNode,
            DataTableModel dt) {
        int numChildren = 0;
        FormatNode foundNode = null;
        FormatNode parentFormatNode = parentNode.getFormatNode();

        TreeIterator i = parentFormatNode.getIterator();
        DataTableModel childTable;
        FormatNode childNode = null;

        while (i.hasMoreElements()) {
            childNode = (FormatNode) i.get();
            childTable = //
            parentNode.getDataTableModel().getTable(parentNode.getBookmark(),
                    (DataSourceTreeNode) childNode.getRecordFormat().getMetaData());
            // Child formats with no table for this bookmark are skipped. They add nothing to
            // numChildren.
            if (childTable == null) {
                i.nextElement();
                continue;
            }

            if (childTable == dt) {
                foundNode = childNode;
                RowNode beforeRN = null;
                // The iterator is moved on before looking at the next format node, and the
                // continue skips the move at the bottom of the loop, so no format node is skipped.
                i.nextElement();
                // insert before the rows of the next format node
                if (i.hasMoreElements()) {
                    beforeRN = findInsertBeforeFormatNode(parentNode,
                            (FormatNode) i.get());
                }
                numChildren += createRuntimeChildren(parentNode, childNode, childTable,
                        numChildren == 0, beforeRN);
                continue;
            } else {
                try {
                    // The rows of tables earlier in order still count. For example, if a sibling
                    // table before dt has 3 rows, numChildren is 3 and dt does not get a
                    // before-details row.
                    numChildren += childTable.getRowCount();
                } catch (Exception err) {
                    /* This can happen. */
                    grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, err));
                }
            }
            i.nextElement();
        } // loop
        return (foundNode);
    }

    protected void addRepeatHeader(RowNode parentNode) {
        FormatNode formatNode = parentNode.getFormatNode();
        HeaderFormat headerFormat = formatNode.getHeaderFormat();
        if (headerFormat.isShowing() && headerFormat.isRepeatHeader()) {
            // The repeat header is placed before the next sibling record of the same format node,
            // and only if that sibling is a record row. It then counts as one more scrollable row.
            RowNode nextNode = findNextNode(parentNode, formatNode);
            if ((nextNode != null)
                    && (nextNode.getRowFormat() instanceof RecordFormat)) {
                RowNode headerNode =
                    createRowNode(formatNode,
                              headerFormat,
                              nextNode.getDataTableModel(),
                              0);
                ((RowNode) parentNode.getParent()).insert(
                                nextNode,
                                headerNode);
                addTotalNumberOfScrollableRows(headerNode, formatNode);
            }
        }
    }

    protected void removeRepeatHeader(RowNode parentNode) {
        FormatNode formatNode = parentNode.getFormatNode();
        HeaderFormat headerFormat = formatNode.getHeaderFormat();
        if (headerFormat.isShowing() && headerFormat.isRepeatHeader()) {
            RowNode nextNode = findNextNode(parentNode, formatNode);
            // Only a header directly after the node, and of the same format node, is removed. This
            // mirrors addRepeatHeader.
            if ((nextNode != null)
                    && (nextNode.getRowFormat() instanceof HeaderFormat)) {
                subtractTotalNumberOfScrollableRows(nextNode, formatNode);
                ((RowNode) parentNode.getParent()).remove(nextNode);
            }
        }
    }

    public int getTotalNumberOfScrollableRows() {
        return totalNumberOfScrollableRows;
    }

    /**
     * The total is clamped at zero, so extra subtractions never make it negative.
     */
    protected void setTotalNumberOfScrollableRows(
            int totalNumberOfScrollableRows) {
        this.totalNumberOfScrollableRows = totalNumberOfScrollableRows;
        if (this.totalNumberOfScrollableRows < 0)
            this.totalNumberOfScrollableRows = 0;
    }

    protected void addTotalNumberOfScrollableRows(int totalNumberOfScrollableRows) {
        setTotalNumberOfScrollableRows(this.totalNumberOfScrollableRows + totalNumberOfScrollableRows);
    }

    protected void subtractTotalNumberOfScrollableRows(int numRows) {
        setTotalNumberOfScrollableRows(this.totalNumberOfScrollableRows
                - numRows);
    }

    protected void addTotalNumberOfScrollableRows(RowNode rowNode,
            FormatNode formatNode) {
        addTotalNumberOfScrollableRows(1);
        formatNode.addNumberOfScrollableRows(1);
        scrollableRowsHeight += rowNode.getHeight();

    }

    protected void subtractTotalNumberOfScrollableRows(RowNode rowNode,
            FormatNode formatNode) {
        subtractTotalNumberOfScrollableRows(1);
        formatNode.subtractNumberOfScrollableRows(1);
        scrollableRowsHeight -= rowNode.getHeight();
        if (scrollableRowsHeight < 0) {
            scrollableRowsHeight = 0;
            System.out.println("scrollableRowsHeight less than zero");
        }
    }

    /**
     * This counts the rows reachable from parentNode. Children of open nodes (state 1) are counted
     * first, then the node itself. For example, two open children with 3 visible rows each give
     * 3+1+3+1 = 8. When add is true the per-format counts and the total height grow. Otherwise
     * they shrink, and the height is clamped at zero.
     */
    protected int getNumberOfScrollableRows(RowNode parentNode, boolean add) {
        if (parentNode == null)
            return 0;
        int rows = 0;
        TreeIterator i = parentNode.getIterator();
        while (i.hasMoreElements()) {
            RowNode node = (RowNode) i.get();
            if (node.getState() == NodeStatus.FOLDER_OPEN)
                rows += getNumberOfScrollableRows(node, add);
            rows++;
            FormatNode formatNode = node.getFormatNode();
            if (formatNode != null) {
                if (add) {
                    formatNode.addNumberOfScrollableRows(1);
                    scrollableRowsHeight += node.getHeight();
                } else {
                    formatNode.subtractNumberOfScrollableRows(1);
                    scrollableRowsHeight -= node.getHeight();
                    if (scrollableRowsHeight < 0) {
                        scrollableRowsHeight = 0;
                        System.out.println("scrollableRowsHeight less than zero");
                    }
                }
            }
            i.nextElement();
        }
        return rows;
    }

    /**
     * This only looks at direct children whose format node is formatNode. It does not go into open
     * nodes.
     */
    protected int getNumberOfScrollableRows(RowNode parentNode,
            FormatNode formatNode, boolean add) {
        if (parentNode == null)
            return 0;

        int rows = 0;
        TreeIterator i = parentNode.getIterator();
        while (i.hasMoreElements()) {
            RowNode node = (RowNode) i.get();
            FormatNode fn = node.getFormatNode();

            if (fn == formatNode) {
                rows++;
                if (add) {
                    formatNode.addNumberOfScrollableRows(1);
                    scrollableRowsHeight += node.getHeight();
                } else {
                    formatNode.subtractNumberOfScrollableRows(1);
                    scrollableRowsHeight -= node.getHeight();
                    if (scrollableRowsHeight < 0) {
                        scrollableRowsHeight = 0;
                        System.out.println("scrollableRowsHeight less than zero");
                    }
                }
            }
            i.nextElement();
        }
        return rows;
    }

    protected int getScrollableRowsHeight() {
        return scrollableRowsHeight;
    }

    protected void setScrollableRowsHeight(int height) {
        scrollableRowsHeight = height;
    }

    public int getGridAreaWidth() {
        return gridAreaWidth;
    }

    /**
     * @arg The computed total width of the columns in a record.
     */
    protected void setGridAreaWidth(int gridAreaWidth) {
        // The stored width always includes the grid's extra width on top of the column total.
        this.gridAreaWidth = gridAreaWidth + grid.getExtraWidth();
    }

    protected int getFirstLevelGridAreaWidth() {
        return firstLevelGridAreaWidth;
    }

    /**
     * @arg The computed total width of the columns in a record.
     */
    protected void setFirstLevelGridAreaWidth(int width) {
        firstLevelGridAreaWidth = width + grid.getExtraWidth();
    }

    protected int getGridAreaRows() {
        return gridAreaRows;
    }

    /*
     * Compute the number of rows that the grid area will display with the
     * current grid height.
     */
    protected int setGridAreaRows() {
        if (grid.getDataModel() == null)
            return 0;

        // The last-page top row must be found first, because the overload below clamps the
        // scrollbar value to it.
        findLastPageTopRow();
        RowNode areaTopRowNode = getTopRowNode();
        int scrollbarValue = grid.getVerticalScrollbar().getValue();
        if (areaTopRowNode == null) {
            // No top row node yet, so walk the nodes to find the row
            // at the scrollbar value and use that node as the
            // beginning row node, starting with the first child of the root.
            RowNode beginRowNode = (RowNode) getRootNode().getFirstChild();
            RowWalk walker = new RowWalk(scrollbarValue, true);
            walk(beginRowNode, walker);
            areaTopRowNode = walker.getFoundNode();

        }
        return setGridAreaRows(scrollbarValue, areaTopRowNode);
    }

    protected int setGridAreaRows(int scrollbarValue, RowNode areaTopRowNode) {
        // compute the scrollbarValue so that we don't go past the end
        // of the tree
        if (scrollbarValue > lastPageTopRow) {
            scrollbarValue = lastPageTopRow;
            areaTopRowNode = lastPageTopRowNode;
        }
        PageDownWalk walker = new PageDownWalk(scrollbarValue, grid
                .getGridArea().getSize().height);
        walk(areaTopRowNode, walker);
        // For example, with a top row of 10 and a last row index of 24 from the walk, 24 - 10 + 1
        // = 15 rows fit.
        gridAreaRows = walker.getRowIndex() - scrollbarValue + 1;
        setTopRowNode(areaTopRowNode);
        grid.getVerticalScrollbar().setValue(scrollbarValue);
        return scrollbarValue;
    }

    protected int updateGridArea(int scrollbarValue, RowNode areaTopRowNode) {
        int result = setGridAreaRows(scrollbarValue, areaTopRowNode);
        grid.layoutGrid();
        return result;
    }

    protected void updateGridArea() {
        updateGridState();
        grid.layoutGrid();
    }

    protected void computeTotalWidth() {
        setGridAreaWidth(computeTotalWidth(
                (FormatNode) grid.getFormatTree().getRoot(), true));
    }

    /**
     * Compute the totals of all columns at every level. At each level compare
     * the totals of all levels under it and record the maximum width.
     */
    protected int computeTotalWidth(FormatNode formatNode, boolean firstLevel) {
        if (formatNode == null)
            return 0;
        int thisWidth = formatNode.getTotalWidth(grid);
        if (firstLevel)
            setFirstLevelGridAreaWidth(thisWidth);

        TreeIterator i = formatNode.getIterator();
        while (i.hasMoreElements()) {
            thisWidth = Math.max(thisWidth,
                    computeTotalWidth((FormatNode) i.get(), false));
            i.nextElement();
        }
        return thisWidth;
    }

    protected void updateGridState() {
        computeTotalWidth();
        setGridAreaRows();
    }

    protected void displayRuntimeTree(Graphics g) {
        if (grid.getDataModel() == null)
            return;
        grid.createDefaultTrees();
        /* Display from the current top row downward. */
        displayThisRowAndBelow(g, getTopRowNode());
    }

    /* Starting from thisNode, display it and all nodes below it. Return false */
    /* if the walk is aborted. Otherwise, return true. */
    protected boolean displayThisRowAndBelow(Graphics g, RowNode thisNode) {
        RowNode aRowNode = thisNode;
        RowNode nextRowNode = null;
        boolean walkMore = true;
        // The loop stops when it reaches the root, which has no parent. After climbing to a
        // parent, walkMore is false because the parent was drawn before its children and must not
        // be drawn again. Only the siblings that follow it are drawn.
        while (aRowNode != null && (aRowNode.getParent() != null)) {
            if ((walkMore == true) && !displayRowChildren(g, aRowNode)) {
                return false;
            }
            nextRowNode = getNextUncle(aRowNode);
            if (nextRowNode != null) {
                aRowNode = nextRowNode;
                walkMore = true;
            } else {
                aRowNode = (RowNode) aRowNode.getParent();
                walkMore = false;
            }
        }
        return true;
    }

    /*
     * Display parentNode and the siblings that follow it. If any of them
     * are open, display their children also.
     */
    protected boolean displayRowChildren(Graphics g, RowNode parentNode) {
        if (parentNode == null)
            return true;
        TreeIterator i = ((DataSourceTreeNode) parentNode.getParent())
                .getIterator(parentNode);
        while (i.hasMoreElements()) {
            RowNode childNode = (RowNode) i.get();
            // A false result from draw ends the whole display pass.
            if (!childNode.draw(g, grid))
                return false;
            if (childNode.getState() == NodeStatus.FOLDER_OPEN)
                if (!displayRowChildren(g, (RowNode) childNode.getFirstChild()))
                    return false;
            i.nextElement();
        }
        return true;
    }

    protected RowNode getNextUncle(RowNode node) {
        RowNode uncleCandidate = null;
        RowNode parent = (RowNode) node.getParent();
        if (parent != null) {
            uncleCandidate = (RowNode) parent.getNextSibling();
        }
        return uncleCandidate;

    }

    protected RowNode getPreviousUncle(RowNode node) {
        RowNode uncleCandidate = null;
        RowNode parent = (RowNode) node.getParent();
        if (parent != null) {
            uncleCandidate = (RowNode) parent.getPreviousSibling();
        }
        return uncleCandidate;
    }

    /*
     * Open the node, building its children if it has none yet. A node that
     * ends up without children becomes a leaf.
     */
    protected void openFolder(RowNode theNode) {

        if (theNode == null)
            return;

        // Opening an open node does nothing, so the scrollable rows are never counted twice.
        if (theNode.getState() == NodeStatus.FOLDER_OPEN)
            return;

        theNode.setState(NodeStatus.FOLDER_OPEN);

        // Children are built only the first time, or after closeFolder removed them. Build errors
        // are reported and the node is then treated as childless.
        if (!theNode.hasChildren()) {
            try {
                createRuntimeChildren(theNode);
            } catch (Exception err) {
            	grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, err));
            }
        }

        // A node that still has no children becomes a leaf (state 2) and adds no rows.
        if (!theNode.hasChildren()) {
            theNode.setState(NodeStatus.FOLDER_NONE);
        } else {
            addTotalNumberOfScrollableRows(getNumberOfScrollableRows(theNode,
                    true));
            addRepeatHeader(theNode);
        }
        updateGridArea();
    }

    protected void closeFolder(RowNode theNode) {
        closeFolder(theNode, true);
    }

    /*
     * Close the node if it is open. Unless its children are cached, their
     * data is released and the child rows are removed.
     */
    protected void closeFolder(RowNode theNode, boolean recalc) {
        if (theNode == null)
            return;

        // Only open nodes are closed. Leaves and closed nodes are left alone.
        if (theNode.getState() != NodeStatus.FOLDER_OPEN)
            return;

        theNode.setState(NodeStatus.FOLDER_CLOSED);

        // With recalc false, the caller has to keep the row counts and height correct itself.
        if (recalc) {
            subtractTotalNumberOfScrollableRows(getNumberOfScrollableRows(
                    theNode, false));
        }
        removeRepeatHeader(theNode);

        // When the meta data caches children, the child rows and tables are kept so that reopening
        // does not rebuild them.
        if (!theNode.getFormatNode().getRecordFormat().getMetaData()
                .getCacheChildren()) {
            Vector v = getDataTableChildren(theNode);

            try {
                for (Enumeration e = v.elements(); e.hasMoreElements();) {
                    DataTableModel theTable = (DataTableModel) e.nextElement();
                    theTable.deleteCacheChildren(grid.getDataModelListener());
                }
            } catch (Exception err)             {
                grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, err));                
            }
            // The child rows are removed even if deleting the table caches failed part way
            // through.
            theNode.removeAllChildren();
        }

        updateGridArea();
    }

    /**
     * The check is a linear equals() search, so each distinct table appears once.
     */
    static protected void addUnique(Vector v, Object datum) {
        if (!v.contains(datum))
            v.addElement(datum);
    }

    /*
     * Return a Vector whose elements are the data tables of theNode's
     * children. Do not add duplicates.
     */
    protected Vector getDataTableChildren(RowNode theNode) {
        Vector v = new Vector();
        TreeIterator childrenIte = theNode.getIterator();
        while (childrenIte.hasMoreElements()) {
            RowNode rn = (RowNode) childrenIte.get();
            DataTableModel dt = rn.getDataTableModel();
            if (dt != null) {
                addUnique(v, dt);
            }
            childrenIte.nextElement();
        }
        return v;
    }

    protected RowNode getRowNode(int index) {
        RowNodeWalk finder = new RowNodeWalk(index);
        walk((RowNode) getRootNode().getFirstChild(), finder);
        return finder.getFoundNode();
    }

    protected int getRowIndex(RowNode node) {
        RowValueWalk walk = new RowValueWalk(node);
        walk((RowNode) getRootNode().getFirstChild(), walk);
        return walk.getCount();
    }

    protected RowNode getTopRowNode() {
        return topRowNode;
    }

    protected void setTopRowNode(RowNode node) {
        topRowNode = node;
    }

    protected void setTopRow(RowNode node) {
        if (getRoot() == null)
            return;
        /* Compute the row index of the node. */
        RowValueWalk counter = new RowValueWalk(node);
        walk((RowNode) getRootNode().getFirstChild(), counter);
        setTopRowNode(node);
        // The walk fills in the node's row index, which becomes the scrollbar value.
        // updateGridArea may clamp it to the last page.
        int rowIndex = updateGridArea(counter.getCount(), node);
        grid.getVerticalScrollbar().setValue(rowIndex);
    }

    protected void setTopRow(int index) {
        if (getRoot() == null)
            return;
        RowNodeWalk walk = new RowNodeWalk(index);
        walk((RowNode) getRootNode().getFirstChild(), walk);        
        setTopRowNode(walk.getFoundNode());
        int rowIndex = updateGridArea(index, walk.getFoundNode());
        grid.getVerticalScrollbar().setValue(rowIndex);
    }

    /*
     * Return the row that would appear at the top of the grid when the rowNode
     * passed in as a parameter is the last fully visible node in the table
     * (i.e. the bottom most one).
     */
    protected RowNode getTopRowNodeFromLastFullyVisibleRow(RowNode rowNode) {
        RowNode result;
        /*
         * Compute the total height to add by subtracting the visible grid area
         * the height of the parameter rowNode.
         */
        LastVisibleRowWalk walk = new LastVisibleRowWalk(grid.getGridArea()
                .getSize().height
                - rowNode.getHeight());
        walk(rowNode, walk);
        result = walk.getFoundNode();
        return result;
    }

    /*
     * Return the row node that is holding the first record row. Only the
     * first two children of the root are checked.
     */
    protected RowNode getFirstRecordRowNode() {
        if (getRoot() == null)
            return null;
        RowNode node1 = (RowNode) getRootNode().getFirstChild();
        if (node1 == null) {
            return null;
        } else if (node1.getRowFormat() instanceof RecordFormat) {
            return node1;
        }

        RowNode node2 = (RowNode) node1.getNextSibling();
        if (node2 == null) {
            return null;
        } else if (node2.getRowFormat() instanceof RecordFormat) {
            return node2;
        }

        return null;
    }

    /*
     * Scroll up by one page from the current top row. Return a rowIndex value
     * that is used to set the scrollbar so that everything stays synced.
     */
    protected int doPageUp(int rowIndex) {
        RowNode areaTopRowNode = getTopRowNode();
        // The walk goes up by one page height from the current top row and gives back both the new
        // top node and its row index.
        PageUpWalk walk = new PageUpWalk(rowIndex, grid.getGridArea().getSize().height,
                areaTopRowNode);
        walk(areaTopRowNode, walk);
        return updateGridArea(walk.getRowIndex(), walk.getFoundNode());
    }

    protected int doPageDown(int rowIndex) {
        int endScrollbarValue;
        RowNode endAreaTopRowNode;
        RowNode areaTopRowNode = getTopRowNode();
        // Paging past the last page stops at the precomputed last-page top row.
        if (rowIndex > lastPageTopRow) {
            endScrollbarValue = lastPageTopRow;
            endAreaTopRowNode = lastPageTopRowNode;

        } else {
            PageDownWalk walk = new PageDownWalk(rowIndex, grid.getGridArea()
                    .getSize().height);
            walk(areaTopRowNode, walk);
            // Get the next row (i.e. the newtopRow value).
            RowWalk walker = new RowWalk(1, true);
            walk(walk.getFoundNode(), walker);
            endAreaTopRowNode = walker.getFoundNode();
            // The new top is the row just after the last row of the current page, so its index is
            // the last index + 1.
            endScrollbarValue = walk.getRowIndex() + 1;
        }
        return updateGridArea(endScrollbarValue, endAreaTopRowNode);
    }

    protected void findLastPageTopRow() {
        // get the last node in the tree
        LastRowWalk lastRowWalker = new LastRowWalk();
        walk((RowNode) grid.getRowTree().getRootNode().getLastChild(), lastRowWalker);
        // The row index of the last row is one less than the scrollable total. It becomes -1 when
        // the tree is empty.
        int endOfTreeRowIndex = getTotalNumberOfScrollableRows() - 1;
        RowNode endOfTreeRowNode = lastRowWalker.getFoundNode();

        /*
         * Compute the available area if the last row node was in the table (i.e
         * by subtracting its height). Then use this available area to find
         * which row node will be at the top of the gridArea for this size. Do
         * not bother with doing this if the endOfTree row does not exist (i.e.
         * no record rows or no summary data rows for an empty table).
         */
        if (endOfTreeRowNode != null) {
            // The height of the last row is subtracted first, so the page found ends with that row
            // fully visible.
            PageUpWalk walk = new PageUpWalk(endOfTreeRowIndex, grid
                    .getGridArea().getSize().height
                    - lastRowWalker.getFoundNode().getHeight(),
                    endOfTreeRowNode);
            walk(endOfTreeRowNode, walk);

            endOfTreeRowIndex = walk.getRowIndex();
            endOfTreeRowNode = walk.getFoundNode();
        }

        lastPageTopRow = endOfTreeRowIndex;
        lastPageTopRowNode = endOfTreeRowNode;
    }

    /*
     * Return a list holding fn's FormatNode followed by its child FormatNodes,
     * or only the root FormatNode if fn is null.
     */
    protected Vector getNodeLevelList(RowNode fn) {
        Vector v = new Vector();
        FormatNode rootFN = null;
        if (fn == null) {
            rootFN = (FormatNode) grid.getFormatTree().getRoot();
            if (rootFN != null) {
                v.addElement(rootFN);
            }
            return v;
        }
        v.addElement(fn.getFormatNode());

        TreeIterator i = fn.getFormatNode().getIterator();
        while (i.hasMoreElements()) {
            v.addElement((FormatNode) i.get());
            i.nextElement();
        }
        return v;
    }

    protected DataTableModel getDataTableModel(FormatNode theFNode,
            RowNode parentRowNode) {
        DataTableModel dt = null;
        RowNode rn = null;
        // Walk this list and take the data table of the first record row
        // that uses theFNode.
        TreeIterator i = parentRowNode.getIterator();
        while (i.hasMoreElements()) {
            rn = (RowNode) i.get();
            if ((rn.getFormatNode() == theFNode)
                    && (rn.getRowFormat() instanceof RecordFormat)) {
                dt = rn.getDataTableModel();
                break;
            }
            i.nextElement();
        }
        return dt;
    }

    /*
     * Given a bookmark, return the RowNode that has been created for that
     * bookmark.
     */
    public RowNode findRecordRowNode(RowNode parentNode, long bookmark) {
        // A bookmark of -1 never matches a row.
        if (bookmark == -1L) {
        	return (null);
        }
        if (parentNode == null) {
            parentNode = (RowNode) getRoot();
        }
        RowNode rowChild = null;
        TreeIterator i = parentNode.getIterator();
        while (i.hasMoreElements()) {
            rowChild = (RowNode) i.get();
            if (rowChild.getRowFormat() instanceof RecordFormat) {
                if (bookmark == rowChild.getBookmark()) {
                    return rowChild;
                } else {
                    RowNode rowTemp = null;
                    // Only the subtrees of record rows are searched. Header, footer and detail
                    // rows are not searched further.
                    if ((rowTemp = findRecordRowNode(rowChild, bookmark)) 
                                    != null) {
                        return rowTemp;
                    }
                }
            }
            i.nextElement();
        }
        return null;
    }

    /*
     * Return the RowNode that has been created for the FormatNode and under the
     * parent.
     */
    public RowNode findRecordRowNode(RowNode parentNode, FormatNode formatNode) {
        if (parentNode == null) {
            parentNode = (RowNode) getRoot();
        }
        RowNode rowChild = null;
        TreeIterator i = parentNode.getIterator();
        while (i.hasMoreElements()) {
            rowChild = (RowNode) i.get();
            if ((rowChild.getFormatNode() == formatNode)
                    && (rowChild.getRowFormat() instanceof RecordFormat)) {
                return rowChild;
            }
            i.nextElement();
        }
        return null;
    }


    public RowNode findHeaderRowNode(RowNode parentNode, FormatNode formatNode) {
        if (parentNode == null) {
            parentNode = (RowNode) getRoot();
        }
        RowNode rowChild = null;
        TreeIterator i = parentNode.getIterator();
        while (i.hasMoreElements()) {
            rowChild = (RowNode) i.get();
            if ((rowChild.getFormatNode() == formatNode)
                    && (rowChild.getRowFormat() instanceof HeaderFormat)) {
                return rowChild;
            }
            i.nextElement();
        }
        return null;
    }

    /**
     * Like findHeaderRowNode, this returns the first header row of formatNode under the parent.
     */
    public RowNode findRowNode(RowNode parentNode, FormatNode formatNode,
    					      int firstRow) {
        if (parentNode == null) {
            parentNode = (RowNode) getRoot();
        }
        RowNode rowChild = null;
        TreeIterator i = parentNode.getIterator();
        while (i.hasMoreElements()) {
            rowChild = (RowNode) i.get();
            if ((rowChild.getFormatNode() == formatNode)
                    && (rowChild.getRowFormat() instanceof HeaderFormat)) {
                return rowChild;
            }
            i.nextElement();
        }
        return null;
    }

    /*
     * Check to see if the row node that contains this DataTableModel (passed in
     * as a param) is in a folder this is closed.
     */
    protected boolean parentFolderClosed(DataTableModel dt) {
        /* Find the first row that is contained in this table. */
        RowNode rn = findFirstRowNode(null, dt);
        if (rn == null) {
            return true;
        }
        /* For every ancestor, return true from this method if that row is closed. */
        RowNode parent = (RowNode) getRoot();
        rn = (RowNode) rn.getParent();
        // The loop stops at the root, which has no state of its own. Any closed ancestor means the
        // table's rows are hidden.
        while ((rn != null) && (rn != parent)) {
            if (rn.getState() == NodeStatus.FOLDER_CLOSED)
                return true;
            rn = (RowNode) rn.getParent();
        }
        return false;
    }

    /*
     * Given a parent RowNode, find the first RowNode that contains this
     * DataTableModel as an attribute. If parentNode is null, then the root of
     * the tree is used instead.
     */
    public RowNode findFirstRowNode(RowNode parentNode, DataTableModel dt) {
    	// The search is depth-first in child order. Each node is checked before its own subtree.
    	if (parentNode == null) {
        	parentNode = (RowNode) getRoot();
        }
    	TreeIterator i = parentNode.getIterator();
    	while (i.hasMoreElements()) {
            RowNode rn = (RowNode) i.get();
            if (dt == rn.getDataTableModel()) {
            	return rn;
            }
            rn = findFirstRowNode(rn, dt);
            if (rn != null) {
            	return rn;
            }
            i.nextElement();
    	}
    	return null;
    }

    protected RowNode findPreviousRecordRowNode(RowNode rn, FormatNode formatNode) {
        RowNode parent = (RowNode) rn.getParent();
        while (true) {
            // Siblings are checked backward. The search stops at the first row of another format
            // node, so it never moves into a neighbouring format's rows.
            rn = (RowNode) parent.getPreviousChild(rn);
            if (rn == null) {
                return null;
            } else {
                /* Get out if this would cross brother boundaries. */
                if ((formatNode != null)
                        && (rn.getFormatNode() != formatNode)) {
                    return null;
                }
                /* Return if and only if its a record row. */
                if (rn.getRowFormat() instanceof RecordFormat)
                	return rn;
            }
        }
    }
    
    protected RowNode findNextRecordRowNode(RowNode rn, FormatNode formatNode) {
        RowNode parent = (RowNode) rn.getParent();
        while (true) {
            rn = (RowNode) parent.getNextChild(rn);
            if (rn == null) {
                return null;
            } else {
                /* Get out if this would cross brother boundaries. */
                if ((formatNode != null)
                        && (rn.getFormatNode() != formatNode)) {
                    return null;
                }
                /* Return if and only if its a record row. */
                if (rn.getRowFormat() instanceof RecordFormat)
                	return rn;
            }
        }
    }

    /* Return the node that is located at the same level as theParentNode, */
    /* or null if it belongs to a different format node. */
    protected RowNode findNextNode(RowNode theParentNode, FormatNode formatNode) {
        RowNode result = (RowNode) theParentNode.getNextSibling();
        if (result != null) {
            if (formatNode != null) {
                if (result.getFormatNode() != formatNode) {
                    result = null;
                }
            }
        }
        return result;
    }

    /* Walking back from the last child, return the node that follows the */
    /* last record or header row of formatNode. */
    protected RowNode findInsertBeforeNode(RowNode parentNode, FormatNode formatNode) {
        RowNode childNode = (RowNode) parentNode.getLastChild();
        RowNode oldChild = null;
        // The search goes back over trailing footer and after-details rows. It returns the row
        // just after the last record or header of formatNode, or null if that row is the last
        // child.
        while ((childNode != null)
                && !((childNode.getFormatNode() == formatNode) 
                        && ((childNode.getRowFormat() instanceof RecordFormat)
                        || (childNode.getRowFormat() instanceof HeaderFormat)))) {
            oldChild = childNode;
            childNode = (RowNode) parentNode.getPreviousChild(oldChild);
        }
        return oldChild;
    }
    /* Walking back from the last child, return the first node of the last */
    /* run of nodes that use formatNode. */
    protected RowNode findInsertBeforeFormatNode(RowNode parentNode, FormatNode formatNode) {
        RowNode childNode = (RowNode) parentNode.getLastChild();
        RowNode oldChild = null;
        while (childNode != null) {
            if (childNode.getFormatNode() == formatNode) {
                oldChild = childNode;
            } else if (oldChild != null) {
                break;
            }
            childNode = (RowNode) parentNode.getPreviousChild(childNode);
        }
        return oldChild;
    }

    public void walk(RowNode rn, Walkable walker) {
        // Walkers choose the direction. Downward follows display order, and upward goes in reverse
        // display order from the node.
        if (walker.getDownward()) {
            walkDown(rn, walker);
        } else {
            walkUp(rn, walker);
        }
    }

    private void walkDown(RowNode rn, Walkable walker) {
        /* Do not walk the parent node but start with a sibling instead. */
        walker.previous(rn);
        /* Visit every node under and including thisNode. */
        RowNode aRowNode = rn;
        RowNode nextRowNode = null;
        boolean walkMore = true;
        while (aRowNode != null && (aRowNode.getParent() != null)) {
            if (walkMore == true) {
                // Only the start node's own level and the uncle levels are walked with
                // walkDownMore. Once the walk has climbed to a parent, that parent is not visited
                // again.
                walkDownMore(aRowNode, walker);
                if (walker.done())
                    return;
            }
            /* Find extra rows on this level. */
            nextRowNode = getNextUncle(aRowNode);
            if (nextRowNode != null) {
                aRowNode = nextRowNode;
                walkMore = true;
            } else {
                aRowNode = (RowNode) aRowNode.getParent();
                walkMore = false;
            }
        }
    }

    private void walkDownMore(RowNode parentNode, Walkable walker) {
        if (parentNode == null)
            return;
        TreeIterator i = 
            ((DataSourceTreeNode) parentNode.getParent()).getIterator(parentNode);
        while (i.hasMoreElements()) {
            RowNode childNode = (RowNode) i.get();
            walker.next(childNode);
            if (walker.find(childNode))
                return;
            // Children of open nodes are visited right after their parent, in display order.
            if (childNode.getState() == NodeStatus.FOLDER_OPEN) {
                walkDownMore((RowNode) childNode.getFirstChild(), walker);
                if (walker.done())
                    return;
            }
            i.nextElement();
        }
    }

    private void walkUp(RowNode rn, Walkable walker) {
        RowNode parentNode = rn;
        while (parentNode != null && (parentNode.getParent() != null)) {
            // Earlier siblings are walked first, deepest rows first. Only after that does the walk
            // visit the parent, because in upward order the parent comes before its children.
            walkUpMore((RowNode) parentNode.getPreviousSibling(), walker);
            if (walker.done())
                return;
            parentNode = (RowNode) parentNode.getParent();
            /* We've reached the pseudo-root. */
            if (parentNode.getParent() == null)
                return;
            walker.next(parentNode);
            if (walker.find(parentNode)) {
                return;
            }
        }
    }

    private void walkUpMore(RowNode parentNode, Walkable walker) {
        if (parentNode == null)
            return;
        TreeIterator i = 
            ((DataSourceTreeNode) parentNode.getParent()).getIterator(parentNode,
                    false);
        while (i.hasMoreElements()) {
            RowNode rn = (RowNode) i.get();
            // For an open node, its last visible rows are walked before the node itself. This
            // gives the reverse of the downward order.
            if (rn.getState() == NodeStatus.FOLDER_OPEN) {
                walkUpMore((RowNode) rn.getLastChild(), walker);
                if (walker.done())
                    return;
            }
            walker.next(rn);
            if (walker.find(rn)) {
                return;
            }
            i.nextElement();
        }
    }

}

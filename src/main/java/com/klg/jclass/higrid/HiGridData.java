/*
 * Wraps a DataModel and passes each DataModel call straight to it, adding summary support for the
 * grid on top. It keeps three summary metadata trees (footer, before-details, after-details) that
 * copy the shape of the wrapped model's metadata tree. Each node in them is a FooterMetaData or
 * DetailsMetaData carrying the same meta ID as its source node. The create methods rebuild these
 * trees from the current metadata root. setSummaryDataRoot and createSummaryDataTable then hang a
 * SummaryDataTable on a data table through that table's per-grid HiGridInternalData, and
 * resetSummaryDataTables walks the data table tree to reset the attached tables.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;

import java.io.Serializable;

import javax.swing.tree.TreeModel;

public class HiGridData implements DataModel, Serializable {
    static final long serialVersionUID = 1222248980540293497L;

    /**
     * Leaves dataModel null, so a subclass must assign it before any delegating method is called.
     */
    protected HiGridData() {
    }

    /**
     * The summary trees are not built here; they stay as the initial NullRoot-based trees until
     * one of the create methods runs.
     */
    public HiGridData(DataModel dataModel) {
        this();
        this.dataModel = dataModel;
    }

    public TreeModel getMetaDataTree() {
        return dataModel.getMetaDataTree();
    }

    public TreeModel getDataTableTree() {
        return dataModel.getDataTableTree();
    }

    public void addDataModelListener(DataModelListener listener) {
        dataModel.addDataModelListener(listener);
    }

    public void removeDataModelListener(DataModelListener listener) {
        dataModel.removeDataModelListener(listener);
    }

    /**
     * Both moveToRow overloads pass their arguments through unchanged and let a DataModelException
     * from the wrapped model propagate to the caller.
     */
    public boolean moveToRow(DataModelListener listener, DataTableModel dataCursor, long dataBookmark) throws DataModelException {
        return dataModel.moveToRow(listener, dataCursor, dataBookmark);
    }

    public boolean moveToRow(DataModelListener listener, DataTableModel dataCursor, long dataBookmark, boolean refresh)
            throws DataModelException {
        return dataModel.moveToRow(listener, dataCursor, dataBookmark, refresh);
    }

    public void updateAll(DataModelListener listener) throws DataModelException {
        dataModel.updateAll(listener);
    }

    public void cancelAll(DataModelListener listener) throws DataModelException {
        dataModel.cancelAll(listener);
    }

    public void requeryAll(DataModelListener listener) throws DataModelException {
        dataModel.requeryAll(listener);
    }

    public Object getListeners() {
        return dataModel.getListeners();
    }

    public boolean fireDataModelEvent(DataModelEvent dataEvent) {
        return dataModel.fireDataModelEvent(dataEvent);
    }

    public boolean fireDataModelEvent(DataModelEvent dataEvent, DataModelListener listener) {
        return dataModel.fireDataModelEvent(dataEvent, listener);
    }

    public void enableDataModelEvents(boolean enable) {
        dataModel.enableDataModelEvents(enable);
    }

    public boolean getEventsEnabled() {
        return dataModel.getEventsEnabled();
    }

    public void setModelName(String name) {
        dataModel.setModelName(name);
    }

    public String getModelName() {
        return dataModel.getModelName();
    }

    public DataTableModel getCurrentGlobalTable() {
        return dataModel.getCurrentGlobalTable();
    }

    public long getCurrentGlobalBookmark() {
        return dataModel.getCurrentGlobalBookmark();
    }

    public boolean isModified() {
        return dataModel.isModified();
    }

    public DataTableModel getCurrentDataTable(DataModelListener listener, MetaDataModel currentMetaData) throws DataModelException {
        return dataModel.getCurrentDataTable(listener, currentMetaData);
    }

    public Object getCurrentDataItem(DataModelListener listener, MetaDataModel currentMetaData, String columnName)
            throws DataModelException {
        return dataModel.getCurrentDataItem(listener, currentMetaData, columnName);
    }

    public MetaDataModel getMetaData(String metaID) {
        return dataModel.getMetaData(metaID);
    }

    public void clearCurrentPath(MetaDataModel dataCursor) {
        dataModel.clearCurrentPath(dataCursor);
    }

    // Summary
    private DataSourceTreeModel footerMetaTree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
    /**
     * Like the footer tree, these start empty and may be replaced by a different tree object when
     * rebuilt.
     */
    private DataSourceTreeModel beforeDetailsMetaTree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
    private DataSourceTreeModel afterDetailsMetaTree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

    /**
     * Returns whatever tree object the field holds now; because a rebuild can swap in a new tree,
     * a reference taken before a rebuild keeps pointing at the old one.
     */
    public TreeModel getFooterMetaTree() {
        return footerMetaTree;
    }

    public TreeModel getBeforeDetailsMetaTree() {
        return beforeDetailsMetaTree;
    }

    public TreeModel getAfterDetailsMetaTree() {
        return afterDetailsMetaTree;
    }

    // Summary
    protected void createFooterMetaTree() {
        // The field is reassigned because createSummaryMetaTree may return a new tree rather than
        // filling in the one passed to it.
        footerMetaTree = createSummaryMetaTree(footerMetaTree, FOOTER);
    }

    // Summary
    protected void createBeforeDetailsMetaTree() {
        beforeDetailsMetaTree = createSummaryMetaTree(beforeDetailsMetaTree, BEFORE_DETAILS);
    }

    // Summary
    protected void createAfterDetailsMetaTree() {
        afterDetailsMetaTree = createSummaryMetaTree(afterDetailsMetaTree, AFTER_DETAILS);
    }

    // Summary
    protected void createSummaryMetaTree() {
        // Rebuilds all three summary trees in turn; each is built independently from the same
        // metadata tree.
        createFooterMetaTree();
        createBeforeDetailsMetaTree();
        createAfterDetailsMetaTree();
    }

    // Summary
    protected DataSourceTreeModel createSummaryMetaTree(DataSourceTreeModel summaryTree, int type) {
        // A tree that already has a root is not cleared in place; a fresh tree is built instead,
        // so the old tree object is left as it was.
        if (summaryTree.getRoot() != null) {
            // Summary root already defined - start over with a new tree
            summaryTree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
        }
        MetaDataModel dataRoot = null;
        // If the metadata tree or its root is null, the tree is returned without a root being set
        // here. Otherwise, for a metadata root with meta ID 5 and two children, the result is a
        // summary root with ID 5 and two summary children carrying the children's IDs.
        TreeModel dataTree = getMetaDataTree();
        if (dataTree != null) {
            dataRoot = (MetaDataModel) dataTree.getRoot();
            if (dataRoot != null) {
                MetaDataModel summaryRoot = createSummaryMetaData(type, dataRoot.getMetaID());
                summaryTree.setRoot(summaryRoot);
                createSummaryMetaTreeFromNode(summaryTree, dataRoot, summaryRoot, type);
            }
        }
        return summaryTree;
    }

    // Summary
    protected void createSummaryMetaTreeFromNode(DataSourceTreeModel summaryTree, MetaDataModel node, MetaDataModel summaryNode, int type) {
        // Depth first: for each child of node, a matching summary node of the same type is added
        // under summaryNode and filled by recursion before the iterator moves on, so child order
        // is kept and the recursion depth equals the metadata tree depth.
        TreeIterator i = ((DataSourceTreeNode) node).getIterator();
        MetaDataModel mdc;
        while (i.hasMoreElements()) {
            mdc = (MetaDataModel) (i.get());
            MetaDataModel childSummaryNode = createSummaryMetaData(type, mdc.getMetaID());
            ((DataSourceTreeNode) summaryNode).add((DataSourceTreeNode) childSummaryNode);
            createSummaryMetaTreeFromNode(summaryTree, mdc, childSummaryNode, type);
            i.nextElement();
        }
    }

    // Summary
    protected MetaDataModel createSummaryMetaData(int type, int metaID) {
        // FOOTER yields FooterMetaData; BEFORE_DETAILS, AFTER_DETAILS and any other code,
        // including SUMMARY_ROWS, yield DetailsMetaData.
        SummaryMetaData summaryData = null;
        switch (type) {
        case HiGridData.FOOTER:
            summaryData = new FooterMetaData();
            break;
        case HiGridData.BEFORE_DETAILS:
        case HiGridData.AFTER_DETAILS:
            summaryData = new DetailsMetaData();
            break;
        default:
            summaryData = new DetailsMetaData();
            break;
        }
        if (summaryData != null) {
            summaryData.setMetaID(metaID);
        }
        return summaryData;
    }

    // Summary
    protected void setSummaryDataRoot(HiGrid hg, DataTableModel dtc) {
        // A null table is ignored. The summary table is built from the roots of the three summary
        // trees, so those trees should be created before this is called.
        if (dtc == null)
            return;
        DataTableModel summaryDtc = new SummaryDataTable((MetaDataModel) footerMetaTree.getRoot(),
                (MetaDataModel) beforeDetailsMetaTree.getRoot(), 
                (MetaDataModel) afterDetailsMetaTree.getRoot());
        // Get HiGridInternalData container
        HiGridInternalData data;
        // Internal data is looked up by the grid, so each grid sharing this data table gets its
        // own container, created on first use. Setting the data table replaces any earlier summary
        // table but keeps the container's sort data.
        data = (HiGridInternalData) (dtc.getInternalData(hg));
        if (data == null) {
            data = new HiGridInternalData();
            dtc.setInternalData(hg, data);
        }
        data.setDataTable(summaryDtc);
    }

    // Summary
    protected void createSummaryDataTable(HiGrid hg, DataTableModel dtc, FormatNode formatNode) {
        // Unlike setSummaryDataRoot, the metadata comes from the format node's own footer,
        // before-details and after-details formats, so different format nodes can carry different
        // summary metadata.
        if (dtc == null || formatNode == null)
            return;
        DataTableModel summaryDtc = new SummaryDataTable(formatNode.getFooterFormat().getMetaData(),
                formatNode.getBeforeDetailsFormat().getMetaData(), formatNode.getAfterDetailsFormat().getMetaData());
        HiGridInternalData data;
        data = (HiGridInternalData) (dtc.getInternalData(hg));
        if (data == null) {
            data = new HiGridInternalData();
            dtc.setInternalData(hg, data);
        }
        data.setDataTable(summaryDtc);
    }

    // Summary
    protected void resetSummaryDataTables(HiGrid hg, boolean recalc) {
        // Starts at the root of the data table tree; a null root means there is nothing to reset.
        DataTableModel dataRoot = (DataTableModel) getDataTableTree().getRoot();
        if (dataRoot != null) {
            resetSummaryDataTables(hg, dataRoot, recalc);
        }
    }

    // Summary
    protected void resetSummaryDataTables(HiGrid hg, DataTableModel dtc, boolean recalc) {
        // Resets this grid's summary table on dtc, if one is attached, then recurses into every
        // child, so tables without internal data are still descended through. A stored table that
        // is not a SummaryDataTable throws ClassCastException at the cast.
        SummaryDataTable summaryDataTable = null;
        DataTableModel child;
        if (dtc != null) {
            HiGridInternalData data = (HiGridInternalData) dtc.getInternalData(hg);
            if (data != null) {
                summaryDataTable = (SummaryDataTable) data.getDataTable();
            }
            if (summaryDataTable != null) {
                summaryDataTable.resetSummaryDataTables(recalc);
            }

            // The iterator is read with get and advanced with nextElement only after the child's
            // subtree is done.
            TreeIterator i = ((DataSourceTreeNode) dtc).getIterator();
            while (i.hasMoreElements()) {
                child = (DataTableModel) (i.get());
                resetSummaryDataTables(hg, child, recalc);
                i.nextElement();
            }
        }
    }

    // Garbage Collection
    public void clearDataTableTreeUserData(Object key) {
        dataModel.clearDataTableTreeUserData(key);
    }

    // Garbage Collection
    public void clearDataTableTreeInternalData(Object key) {
        dataModel.clearDataTableTreeInternalData(key);
    }

    /**
     * The wrapped model that receives every delegated call.
     */
    protected DataModel dataModel = null;

    // Type of Summaries
    public static final int FOOTER = 0;
    /**
     * Summary type codes passed to createSummaryMetaTree and createSummaryMetaData; SUMMARY_ROWS
     * has no branch of its own there and falls to the DetailsMetaData default.
     */
    public static final int BEFORE_DETAILS = 1;
    public static final int AFTER_DETAILS = 2;
    public static final int SUMMARY_ROWS = 3;

}

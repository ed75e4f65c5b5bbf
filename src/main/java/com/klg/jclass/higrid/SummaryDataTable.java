/*
 * Caches and computes the values shown in grid summary rows, keeping one cache per summary slot
 * (footer, before-details, record) chosen from the row's format. getResultData is the entry point:
 * it looks up the SummaryColumn in that slot's SummaryMetaData, then returns a label's name, reads
 * a bound value from the matching ancestor row node, or builds an Aggregate and runs it over the
 * parent group through aggregateRowNode. Each computed value is stored as a SummaryData in
 * row[slot] at a position kept in identifiers[slot]; resetSummaryDataTables(false) marks entries
 * stale so the next request recomputes and compares. The DataTableModel methods below
 * getResultData(long, String) return fixed values or do nothing.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.util.JCEnvironment;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * The SummaryDataTable is used to cache the data in the 
 * Summary Cells.
 * <p>
 * The HiGrid Summary Data table is a special kind of data table
 * used in calculating and caching the values for various
 * aggregations like average, sum, count, etc. The summary data
 * table has only three rows for cacheing the values used in 
 * calculating the summaries. The three rows are cleared at
 * appropriate times to make calculations easier.
 * 
 * @see Aggregate
 */
public class SummaryDataTable extends DataSourceTreeNode implements DataTableModel {

	static final long serialVersionUID = -3066187169744256335L;

	/**
	 * Indexed by summary slot as returned by getSummaryRow; the constructor fills slots 0, 1 and 2
	 * in argument order.
	 */
	private MetaDataModel metaData[];
	/**
	 * Per slot, row holds SummaryData in insertion order, identifiers maps a data ID to its
	 * Integer position in row, and numColumns is the next free position, so numColumns[i] tracks
	 * row[i].size().
	 */
	private Vector row[];
	private Hashtable identifiers[];
	private int numColumns[];

	/**
	 * Created lazily by setInternalData.
	 */
	protected Hashtable internalData;
	protected int initialHashtableSize = 5;

	/* Summary rows: 0 = footer, 1 = before details, 2 = record */
	public SummaryDataTable(MetaDataModel labelFormatMetaData,
							MetaDataModel footerFormatMetaData,
							MetaDataModel recordFormatMetaData) {
		super(null);
		metaData = new MetaDataModel[3];
		metaData[0] = labelFormatMetaData;
		metaData[1] = footerFormatMetaData;
		metaData[2] = recordFormatMetaData;
		// Leaves each row and identifiers slot null; setCachedData creates them on the first write
		// to that slot.
		resetSummaryDataTables(true);
	}

	/**
     * Clear some of the Hashtables used in storing the internal data.
     */
	protected void resetSummaryDataTables(boolean reset) {
        // true discards every cached entry; false keeps entries and positions but marks them
        // stale.
        if (reset) {
            row = new Vector[3];
            identifiers = new Hashtable[3];
			numColumns = new int[3];

			numColumns[0] = 0;
			numColumns[1] = 0;
			numColumns[2] = 0;
		} else {
			// Slots never written are still null and are skipped by resetSummaryRow.
			resetSummaryRow(row[0]);
			resetSummaryRow(row[1]);
			resetSummaryRow(row[2]);
		}
	}

	protected void resetSummaryRow(Vector summaryRow) {
        if (summaryRow == null) {
            return;
        }

		Enumeration summaryData = (summaryRow).elements();
		while (summaryData.hasMoreElements()) {
			SummaryData thisData = (SummaryData)summaryData.nextElement();
            if (thisData != null) {
                // Entries are marked stale rather than removed, so positions in identifiers stay
                // valid and the old value remains available for the change check after
                // recomputation.
                thisData.setUseCachedValue(false);
            }
		}
	}

	/**
	 * Returns whether the result data for the given node and column
	 * has changed since it was last cached.
	 */
	protected boolean isResultDataChanged(HiGrid grid, DataTableModel table,
									 	  RowFormat rf, RowNode rn, String columnName) {
		// Non-null only when the calculation found no cached entry or a value different from the
		// cached one.
		return getResultData(grid, table, rf, rn, columnName, true) != null;
	}

	/**
	 * Get the new Result Data for the Current RowNode and format.
	 */
	public Object getResultData(HiGrid grid, DataTableModel table,
									 RowFormat rf, RowNode rn, String columnName) {
		return getResultData(grid, table, rf, rn, columnName, false);
	}

	/**
	 * Get the new Result Data for the Current RowNode and format.
	 */
	protected Object getResultData(HiGrid grid, DataTableModel table,
									 RowFormat rf, RowNode rn, String columnName,
									 boolean calculateOnly) {
		Object value = null;     /* the result value */
		Aggregate aggregate = null;
		int summaryRow = getSummaryRow(rf);
		boolean dataChanged = false, useCachedResults = false;
		// This lookup sits outside the try, so a columnName not registered in the slot's metadata
		// raises an exception to the caller instead of being swallowed below.
		SummaryColumn column = ((SummaryMetaData)metaData[summaryRow]).getColumn(columnName);

		try {
			switch (column.getColumnType()) {
				case SummaryColumn.COLUMN_TYPE_LABEL :
					value = column.getName();
					break;
				case SummaryColumn.COLUMN_TYPE_DATASOURCE : {
					String dataID = getCachedDataID(summaryRow, columnName, rn);
					SummaryData thisData = getCachedData(summaryRow, dataID);
					// A cached value is reused only if an entry exists and has not been marked
					// stale.
					if (thisData != null) {
						useCachedResults = thisData.getUseCachedValue();
					}
					if (useCachedResults) {
						value = thisData.getValue();
						break;
					}

					// Finds the row node whose table meta ID equals the column's table; if none is
					// found the value stays null.
					RowNode childRowNode = getDataSourceRowNode(column.getTable(),
																table, rn);
					if (childRowNode == null) {
						break;
					}
					DataTableModel dataTableModel =
						childRowNode.getDataTableModel();
					if (dataTableModel != null) {
						value = dataTableModel.getResultData(
									childRowNode.getBookmark(), column.getName());
						// An equal value only re-marks the existing entry fresh and leaves
						// dataChanged false; any other value replaces the entry.
						if (thisData == null ||
							!thisData.equals(value, column.getDataType())) {
							dataChanged = true;
							setCachedData(summaryRow, dataID, value);
						}
						else {
							thisData.setUseCachedValue(true);
						}
					}
					break;
				}
				case SummaryColumn.COLUMN_TYPE_AGGREGATE :
					// An aggregate type not listed here leaves aggregate null, so the value stays
					// null.
					switch(column.getAggregateType()) {
						case SummaryColumn.AGGREGATE_TYPE_COUNT :
							aggregate = new AggregateCount(column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_SUM :
							aggregate = new AggregateSum(column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_AVERAGE :
							aggregate = new AggregateAverage(column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_MIN :
							aggregate = new AggregateMin(column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_MAX :
							aggregate = new AggregateMax(column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_FIRST :
							aggregate = new AggregateFirst(column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_LAST :
							aggregate = new AggregateLast(column);
							break;
					}
					break;
				case SummaryColumn.COLUMN_TYPE_UNBOUND : {
					// For unbound columns the name is a class name loaded by reflection; it must
					// have a no-argument constructor and implement Aggregate, and any failure
					// falls to the catch below.
					Class cl = Class.forName(column.getName());
					if (cl != null) {
						aggregate = (Aggregate)cl.newInstance();
						if (aggregate != null) {
							aggregate.init(column);
						}
					}
				}
			}

			if (aggregate != null) {
				String dataID = getCachedDataID(summaryRow, columnName, rn);
				SummaryData thisData = getCachedData(summaryRow, dataID);
				if (thisData != null) {
					useCachedResults = thisData.getUseCachedValue();
				}
				// The cache is used only if the aggregate permits caching and the entry is fresh;
				// a cached null also falls through to recomputation.
				if (aggregate.cacheResultData() && useCachedResults) {
					value = thisData.getValue();
				}
				if (value == null) {
					// Aggregates over the parent of the summary row, the same group whose bookmark
					// forms the data ID.
					RowNode rn2 = (RowNode) rn.getParent();
					aggregateRowNode(rn2, aggregate, grid);
					value = aggregate.getResultData();

					if (thisData == null ||
						!thisData.equals(value, column.getDataType())) {
						dataChanged = true;
						setCachedData(summaryRow, dataID, value);
					}
					else {
						thisData.setUseCachedValue(true);
					}
				}
			}
		}
		catch (Exception e) {
			// Any failure returns whatever value was reached so far; at design time the grid is
			// also flagged.
			if (JCEnvironment.isDesignTime()) {
				grid.adviseClearAllFormats = true;
			}
		}
		// Example: with calculateOnly true and a recomputed value equal to the cache, null is
		// returned; with calculateOnly false the value is returned either way.
		if (!calculateOnly || dataChanged) {
			return value;
		}
		else {
			return null;
		}
	}

	protected int getSummaryRow(RowFormat rf) {
		// FooterFormat maps to 0, BeforeDetailsFormat to 1, and every other format, including
		// RecordFormat, to 2.
		if (rf instanceof FooterFormat) {
			return 0;
		}
		else if (rf instanceof BeforeDetailsFormat) {
			return 1;
		}
		else {
			return 2;
		}
	}

	protected String getCachedDataID(int summaryRow, String columnName, RowNode rn) {
		// Slot 0 keeps one entry per column; other slots append the parent bookmark, e.g. column
		// "Total" under parent bookmark 42 gives "Total.42", one entry per group.
		if (summaryRow == 0) {
			return columnName;
		}
		else {
			return new String(columnName + "." + ((RowNode)rn.getParent()).getBookmark());
		}
	}

	protected SummaryData getCachedData(int summaryRow, String dataID) {
		// No identifiers table yet means nothing has been cached in this slot.
		if (identifiers[summaryRow] == null) {
			return null;
		}
		Integer pos = (Integer)identifiers[summaryRow].get(dataID);
		if (pos != null) {
			return (SummaryData)row[summaryRow].elementAt(pos.intValue());
		}
		return null;
	}

	protected void setCachedData(int summaryRow, String dataID, Object value) {
		if (identifiers[summaryRow] == null) {
			identifiers[summaryRow] = new Hashtable();
			row[summaryRow] = new Vector();
		}
		Integer pos = (Integer)identifiers[summaryRow].get(dataID);
		// A new ID is appended at position numColumns, so the first two IDs in a slot get 0 and 1;
		// a known ID is replaced in place with a fresh SummaryData, whose flag starts true.
		if (pos == null) {
			row[summaryRow].addElement(new SummaryData(value));
			identifiers[summaryRow].put(dataID, new Integer(numColumns[summaryRow]));
			numColumns[summaryRow]++;
		}
		else {
			row[summaryRow].setElementAt(new SummaryData(value), pos.intValue());
		}
	}

	protected RowNode getDataSourceRowNode(int columnTableID, DataTableModel dtm, RowNode startRowNode) {
		RowNode found = null;
		// When the given table is already the column's table, a non-record start node (such as a
		// summary row) is replaced by its parent.
		if (dtm.getMetaData().getMetaID() == columnTableID) {
			if (!(startRowNode.getRowFormat() instanceof RecordFormat)) {
				startRowNode = (RowNode)startRowNode.getParent();
			}
			return startRowNode;
		}
		/* Walk up the ancestors until the matching table is found */
		RowNode rn = startRowNode;
		// Otherwise each ancestor's table meta ID is compared; reaching the root without a match
		// returns null.
		while (rn != null) {
			rn = (RowNode)rn.getParent();
			if (rn != null &&
				rn.getDataTableModel().getMetaData().getMetaID() == columnTableID) {
				found = rn;
				break;
			}
		}
		return found;
	}

    protected void aggregateRowNode(RowNode groupRootNode, Aggregate aggregate, HiGrid grid) {
        // Walks the subtree of groupRootNode, feeding only record rows to the aggregate.
        TreeIterator it = groupRootNode.getIterator();
        while (it.hasMoreElements()) {
			RowNode currentRowNode = (RowNode)it.get();
			if (currentRowNode.getRowFormat() instanceof RecordFormat) {
            	aggregate.calculate(currentRowNode);
				// Descends when the aggregate asks for the next level: open folders directly,
				// closed ones after their children are created on demand.
				if (aggregate.nextLevel(currentRowNode)) {
					if (currentRowNode.getState() == NodeStatus.FOLDER_OPEN) {
						aggregateRowNode(currentRowNode, aggregate, grid);
					}
					else {
						/* Be sure its children are retrieved */
						if (!currentRowNode.hasChildren()){
							try
							{
								// Any exception while creating children is ignored; the node is
								// then treated as childless below.
								grid.getRowTree().createRuntimeChildren(currentRowNode);
							}
							catch (Exception npe)
							{
	
							}
						}

						// A node still without children is marked FOLDER_NONE so it is not treated
						// as expandable.
						if (!currentRowNode.hasChildren()) {
							currentRowNode.setState(NodeStatus.FOLDER_NONE);
						} else {
							aggregateRowNode(currentRowNode, aggregate, grid);
						}
					}
				}
				// Stops the walk once the aggregate reports it has enough data; the break skips
				// advancing the iterator.
				if (aggregate.done()) {
					break;
				}
			}
			it.nextElement();
        }
    }

	public int getRowCount() {
		// Always three rows, one per summary slot.
		return 3;
	}

	public long getRowIdentifier(int row) {
		return new Long(row).longValue();
	}

	public Object getResultData(long bookmark, String columnName)
	throws DataModelException {
		return null;
	}

	public int getRowStatus(long bookmark) {
		return 4;
	}

	public DataTableModel createTable(DataModelListener requestor, long bookmark, TreeNode node)
	throws DataModelException {
		return null;
	}

	public DataTableModel getTable(long bookmark, TreeNode node) {
		return null;
	}

	public MetaDataModel getMetaData() {
		// Reports the metadata passed first to the constructor.
		return metaData[0];
	}

	public long getParentBookmark() {
		return -1;
	}

	public void deleteRow(DataModelListener requestor, long bookmark)
	throws DataModelException {
	}

	public void updateCell(DataModelListener requestor, long bookmark,
	                       String columnName, Object value)
	throws DataModelException {
	}

	public boolean commitRow(DataModelListener requestor, long bookmark)
	throws DataModelException {
		return true;
	}

	public void commitAll(DataModelListener requestor)
	throws DataModelException {
	}

	public void conditionallyCommitYourselfAndChildren(DataModelListener requestor) {
	}

	public void cancelRowChanges(DataModelListener requestor, long bookmark)
	throws DataModelException {
	}

	public void cancelAllRowChanges(DataModelListener requestor)
	throws DataModelException {
	}

	public void rollbackTransaction() {
	}

	public long getRootAncestorBookmark(long bookmark) {
		return -1;
	}

	public void getAncestors(Vector ancestors) {
	}

	public void requeryRowAndDetails(DataModelListener requestor, long bookmark)
	throws DataModelException {
	}

	public void requeryRow(DataModelListener requestor, long bookmark)
	throws DataModelException {
	}

	public DataTableModel requeryLevel() {
		return null;
	}

	public boolean first() {
		return false;
	}

	public boolean last() {
		return false;
	}

	public boolean next() {
		return false;
	}

	public boolean previous() {
		return false;
	}

	public void beforeFirst() {
	}

	public void afterLast() {
	}

	public boolean isBeforeFirst() {
		return false;
	}

	public boolean isAfterLast() {
		return false;
	}

	public void relative(int offset)
		throws DataModelException {
	}

	public void absolute(int index)
		throws DataModelException {
	}

	public long getCurrentBookmark() {
		return -1;
	}

	public Object getUserData(Object key) {
		return null;
	}

	public void setUserData(Object key, Object data) {
	}

	public void processEventQueue(DataModelListener requestor)
	throws DataModelException {
	}

	public void clearEventQueue() {
	}

	public int getRowIndex(long bookmark) {
		return -1;
	}

	public int getCursor() {
		return -1;
	}

	public void moveCursorToRow(long bookmark) throws DataModelException {
	}

	public void deleteCacheChildren(DataModelListener requestor)
		throws DataModelException {
	}

	public Object getInternalData(Object key) {
		// A null key or an absent table yields null.
		if (internalData == null || key == null) {
			return null;
		}
		return internalData.get(key);
	}

	public void setInternalData(Object key, Object value) {
		// Null keys are ignored; a null value removes the key instead of storing it.
		if (key == null) {
			return;
		}
		if (internalData == null) {
			internalData = new Hashtable(initialHashtableSize);
		}
		if (value == null) {
			internalData.remove(key);
		}
		else {
			internalData.put(key, value);
		}
	}

	public void moveToRow(long bookmark) {
	}

	public boolean isSubTreeModified(long bookmark) {
		return false;
	}

	public void commitSubTree(DataModelListener requestor, long bookmark) {
	}

	public boolean isModified() {
		return false;
	}

	public long[] getUpdatedRowBookmarks() {
		return null;
	}

	public long[] getInsertedRowBookmarks() {
		return null;
	}

	public long[] getDeletedRowBookmarks() {
		return null;
	}

	public boolean isTableOrChildrenModified() {
		return false;
	}

	public boolean tableIsAncestor
		(DataTableModel possibleAncestor) {
		return false;
	}

	public long addRow(DataModelListener requestor) throws DataModelException
	{
		return -1;
	}

	public long addRow(DataModelListener requestor, Object row, int insertMode) throws DataModelException
	{
		return -1;
	}

	public long addRow(DataModelListener requestor, Object values) throws DataModelException
	{
		return -1;
	}

	public long addRow(DataModelListener requestor, Object values, int i, int j) throws DataModelException
	{
		return -1;
	}

	public Object createNewRow()
	{
		return null;
	}

	public void requeryTable(DataModelListener requestor) throws DataModelException
	{
	}
}

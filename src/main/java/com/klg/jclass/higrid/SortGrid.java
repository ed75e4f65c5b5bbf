package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorting algorithms and data for HiGrid.
 * <p>
 * The SortGrid object supports sorting a {@link DataTableModel} and the related rows.
 * This object will manipulate and change the order of the rows based on a single
 * column.
 */

public class SortGrid implements Serializable
{
    static final long serialVersionUID = -7147369157833545298L;
/**
 * Sort direction constants.
 * <p>
 * <UL>
 * <LI>      {@link #UNKNOWN} (0)
 * <LI>      {@link #ASCENDING} (1)
 * <LI>      {@link #DESCENDING} (2)
 * </UL>
 */
    public static final int UNKNOWN       = 0; /** Sort data does not have a direction. */
    public static final int ASCENDING     = 1; /**  Sort data is in ascending order. */
    public static final int DESCENDING    = 2; /**  Sort data is in descending order. */
    
    /** HiGrid where sorting may be required on a DataTableModel */
    protected HiGrid grid = null;
    protected boolean useDefaultSortData = false;

/**
 * Default only constructor.
 * @param grid HiGrid that sorting requires a RowTree from.
 * @param useDefaultSortData A boolean indicating whether to use the default sort
 * data retrieved from the {@link FormatNode} or to use the sort data retrieved from
 * the {@link DataTableModel} if found.
 */
    public SortGrid(HiGrid grid, boolean useDefaultSortData)
    {
        this.grid = grid;
        this.useDefaultSortData = useDefaultSortData;
    }

/**
 * Returns the sorting object for either the {@link RecordFormat} or from the HiGrid.
 * The column name is used to determine whether we are using the HiGrid sorting routine
 * or the specific column routine from the {@link RecordFormat}.
 * @param sortFormatNode FormatNode that may have sorting associated to specific
 * columns.
 * @param columnName Name of column to get the specific sort routine for.
 * @return Returns the appropriate sorting algorithm.
 */
    public Comparator getSortable(FormatNode sortFormatNode, String columnName)
    {
        // The grid-wide comparator is the fallback. A column's own comparator replaces it only
        // when the names match exactly and that comparator is not null.
        Comparator sortable = grid.getSortable();

        if (sortFormatNode != null  && columnName != null && columnName.length() != 0)
        {
            RecordFormat format = sortFormatNode.getRecordFormat();
        
            for (Enumeration e = format.getDataFormats().elements();  e.hasMoreElements();)
            {
                CellFormat cellFormat = (CellFormat)e.nextElement();
                if (columnName.compareTo(cellFormat.getName()) != 0)
                    continue;
                if (cellFormat.getSortable() != null)
                    sortable = cellFormat.getSortable();
                // Only the first cell format with a matching name is checked, even when its
                // comparator is null.
                break;
            }
        }
        return sortable;
    }
    
/**
 * Stores a copy of the sort data in the grid's internal data of the model.
 */
    protected void setInternalData(DataTableModel model, SortData sortData)
    {
	HiGridInternalData hiGridInternalData = (HiGridInternalData)model.getInternalData(grid);
	if (hiGridInternalData == null)
	{
	    hiGridInternalData = new HiGridInternalData();
	    model.setInternalData(grid, hiGridInternalData);
	}
	// A copy is stored, so later direction changes on the caller's object do not reach the model's
	// saved sort state.
	hiGridInternalData.setSortData(new SortData(sortData));
    }

/**
 * Sorts the rows of the given row's parent using the default sort data of the format node.
 */
    protected void sortColumn(FormatNode sortFormatNode, RowNode wholeTableRowNode)
    {
	if (grid == null || !useDefaultSortData)
	    return;
	SortData sortData = sortFormatNode.getDefaultSortData();
	if (sortData == null)
	    return;
	RowNode parentNode = (RowNode)wholeTableRowNode.getParent();
	// A failed or vetoed sort rolls the direction back to what it was before the toggle. The sort
	// data is still saved to the model afterwards.
	if (!sortDataTable(grid.getRowTree(), parentNode, sortFormatNode, sortData.columnName, sortData.direction, getSortable(sortFormatNode, sortData.columnName)))
	    sortData.setDirection(sortData.getPreviousDirection());
	setInternalData(wholeTableRowNode.getDataTableModel(), sortData);
    }

/**
 * Main sorting method.
 * <p>
 * The <I>sortColumn</I> method determines whether the sort column has been initialized.
 * If so, it sets the next direction requirement, otherwise, it initializes the sort
 * column for the requested column.
 * <p>
 * The sort algorithm is determined by looking at the {@link CellFormat} for the column
 * and whether that requires a specific sort algorithm or column. If not, the algorithm
 * is retrieved from the HiGrid sortable property.
 * <p>
 * The {@link #sortDataTable} method uses this sort algorithm with the data from the
 * {@link DataTableModel} itself to actually sort the data and change the order of the
 * rows associated with this {@link RecordFormat}.
 * 
 * @param refPosition Reference position where the sort action took place.
 * @param singleParent True <B>only</B> sorts this single parent else sort all parents.
 */
    public void sortColumn(CellPosition refPosition, boolean singleParent)
    {
        if (grid == null)
            return;

        FormatNode sortFormatNode = refPosition.row.getFormatNode();
        SortData sortData = null;
        if (useDefaultSortData)
        {
            // This toggles the direction when the same column is clicked again, or resets to
            // ASCENDING for a new column, before the sort runs.
            setDefaultSortData(sortFormatNode, refPosition.format.getName());
            sortData = sortFormatNode.getDefaultSortData();
        }
        else
            sortData = getDataTableSortData(sortFormatNode, refPosition);
        
        Comparator sortable = getSortable(sortFormatNode, sortData.columnName);

        RowTree tree = grid.getRowTree();

        if (!singleParent)
        {
            // Each walk stops at the first matching row whose parent differs from the last one
            // seen. This loop therefore sorts each parent's group in turn until no new parent is
            // found.
            SortGridWalk sortGridWalk = new SortGridWalk(sortFormatNode);
            RowNode rootNode = (RowNode)tree.getRootNode();
            RowNode lastParent = (RowNode)rootNode.getFirstChild();
            while (lastParent != null)
            {
                sortGridWalk.init();
                tree.walk(lastParent, sortGridWalk);
                lastParent = sortGridWalk.getLastRowNode();
                if (lastParent != null)
                {
                    // The children of the found row's parent are sorted, not the children of the
                    // row itself.
                    if (!sortDataTable(tree, (RowNode)lastParent.getParent(), sortFormatNode, sortData.columnName, sortData.direction, sortable))
                        sortData.setDirection(sortData.getPreviousDirection());
                    setInternalData(lastParent.getDataTableModel(), sortData);
                }
            }
        }
	else
	{
	    if (!sortDataTable(tree, (RowNode)refPosition.row.getParent(), sortFormatNode, sortData.columnName, sortData.direction, sortable))
		sortData.setDirection(sortData.getPreviousDirection());
	    setInternalData(refPosition.getRowNode().getDataTableModel(), sortData);
	}
    }
    
/**
 * Sorts the rows of the given row's parent using the given sort data.
 */
    protected void sortColumn(FormatNode sortFormatNode, RowNode wholeTableRowNode, SortData sortData)
    {
	if (grid == null)
	    return;
	RowNode parentNode = (RowNode)wholeTableRowNode.getParent();
	if (!sortDataTable(grid.getRowTree(), parentNode, sortFormatNode, sortData.columnName, sortData.direction, getSortable(sortFormatNode, sortData.columnName)))
	    sortData.setDirection(sortData.getPreviousDirection());
	setInternalData(wholeTableRowNode.getDataTableModel(), sortData);
    }
    
/**
 * This method initializes the default sort data for use with the {@link RecordFormat}
 * object. The sort data allows the retrieved data to be sorted before placement in the
 * HiGrid widget.
 * @param sortFormatNode {@link FormatNode} to be sorted on.
 * @param newCellFormatName <B>REQUIRED</B> New sort column name.
 * The old name is replaced by the new name and the sort order is set to
 * {@link SortGrid#ASCENDING}.
 */
    public static void setDefaultSortData(FormatNode sortFormatNode, String newCellFormatName)
    {
        SortData sortData = sortFormatNode.getDefaultSortData();
        if (sortData == null)
        {
            sortFormatNode.setDefaultSortData(new SortData(newCellFormatName));
            return;
        }
	
        // The same column toggles the direction. A different column replaces the name and restarts
        // at ASCENDING without touching the previous direction.
        if (sortData.columnName.compareTo(newCellFormatName) == 0)
            sortData.setNextDirection();
        else
        {
            sortData.columnName = newCellFormatName;
            sortData.direction = SortGrid.ASCENDING;
        }
    }
    
/**
 * This method initializes the sort data associated to the {@link DataTableModel}
 * of the {@link FormatNode} object. The sort data allows the retrieved data to be
 * sorted before placement in the HiGrid widget.
 * @param sortFormatNode {@link FormatNode} to be sorted on.
 * @param refPosition <B>REQUIRED</B> Reference position.
 */
    public SortData getDataTableSortData(FormatNode sortFormatNode, CellPosition refPosition)
    {
        SortData sortData = null;
        RowNode r = refPosition.getRowNode();
	
	DataTableModel dm = r.getDataTableModel();
	if (dm == null)
            return sortData;
        
        // there was a sort in the past
        HiGridInternalData hiGridInternalData = (HiGridInternalData)dm.getInternalData(grid);
	if (hiGridInternalData == null)
	    {
	    hiGridInternalData = new HiGridInternalData();
	    dm.setInternalData(grid, hiGridInternalData);
	}
        sortData = hiGridInternalData.getSortData();
        // Reusing the stored object means the toggle also updates the model's saved state in
        // place.
        if (sortData != null && sortData.getColumnName().compareTo(refPosition.getCellFormat().getName()) == 0) // there was a sort already
            sortData.setNextDirection();
        else
        {
            // start a new ascending sort on this column
            sortData = new SortData(refPosition.format.getName(), SortGrid.ASCENDING);
            hiGridInternalData.setSortData(sortData);
        }
        return sortData;
    }

/**
 * Actually sorts the data in the {@link DataTableModel}.
 * @param tree {@link RowTree} for the associated {@link HiGrid} where the rows
 * are placed and may need to be refreshed.
 * @param parent Parent {@link RowNode} where's children may need to have their
 * order recalculated.
 * @param sortFormatNode {@link RecordFormat} to be sorted.
 * @param newCellFormatName Sort column name.
 * @param newDirection Direction of the sort.
 * @return Returns true if the sort was successful else false.
 */
    public boolean sortDataTable(RowTree tree, RowNode parent, FormatNode sortFormatNode, String newCellFormatName, int newDirection, Comparator sortable)
    {
	// A single column is wrapped in one-element arrays so the multi-column path does the work.
	return sortDataTable(tree, parent, sortFormatNode, new String[] {newCellFormatName}, new int[] {newDirection}, sortable);
    }

    public boolean sortDataTable(RowTree tree, RowNode parent, FormatNode sortFormatNode, String[] newCellFormatNames, int[] newDirections, Comparator sortable)
    {
	if (sortable == null)
	{
	    sortable = grid.getSortable();
	    if (sortable == null)
		return false;
	}
        Vector vector = setupRowData(tree, parent, sortFormatNode, newCellFormatNames);
        if (vector == null || vector.size() == 0)
            return false;
	RowNode firstRowNode = ((SortRowData)vector.elementAt(0)).rowNode;
	// event type 1: sort begins, 2: sort ends
	HiGridSortTableEvent hgste = new HiGridSortTableEvent(grid, HiGridSortTableEvent.BEFORE_SORT_TABLE, firstRowNode, newCellFormatNames[0]);
	// The begin event may veto the sort. In that case no rows move and false is returned.
	if (grid.fireHiGridSortTableEvent(hgste))
	{
	    // Rows are re-ordered in the tree only after the list is sorted. Repeat headers, which
	    // setupRowData removed, are put back afterwards.
	    Collections.sort(vector, new ColumnSortable(sortable, newDirections));
	    resetRowData(tree, parent, sortFormatNode, vector);
	    addRepeatHeaders(tree, parent, sortFormatNode);
	    SortData sortData = sortFormatNode.getDefaultSortData();
	    if (sortData != null)
		sortData.setDirection(newDirections[0]);
	    hgste = new HiGridSortTableEvent(grid, HiGridSortTableEvent.AFTER_SORT_TABLE, firstRowNode, newCellFormatNames[0]);
	    grid.fireHiGridSortTableEvent(hgste);
	    return true;
	}
	else
	    return false;
    }

/**
 * Fill a vector of SortRowDatas with the {@link RowNode}s and the corresponding
 * sort column values.
 */
    protected Vector setupRowData(RowTree tree, RowNode parent, FormatNode sortFormatNode, String[] newCellFormatNames)
    {
        // determine how many rows to sort
        int numRecords = 0;
        Vector v = null;
        for (TreeIterator ti = parent.getIterator();  ti.hasMoreElements();)
        {
            RowNode r = (RowNode)ti.get();
            if (r != null && r.getRowFormat() instanceof RecordFormat)
                if (r.getFormatNode() == sortFormatNode)
                {
                    // Repeat headers are removed during the counting pass, so resetRowData moves
                    // only record rows.
                    tree.removeRepeatHeader(r);
                    numRecords++;
                }
            ti.nextElement();
        }
        if (numRecords == 0)
            return null;
        else
            v = new Vector(numRecords);
        
        // fill the vector with [record# - rowNode]
        int row = 0;
        
        // The second pass stops after numRecords matches, so its order matches the first pass.
        for (TreeIterator ti = parent.getIterator();  ti.hasMoreElements() && row < numRecords;)
        {
            RowNode r = (RowNode)ti.get();
            if (r != null && r.getRowFormat() instanceof RecordFormat)
                if (r.getFormatNode() == sortFormatNode)
                {
                    SortRowData sortRowData = new SortRowData(r, newCellFormatNames.length);
                    v.insertElementAt(sortRowData, row);
                    DataTableModel dataTableModel = r.getDataTableModel();
                    if (dataTableModel != null)
                    {
                        for(int i = 0; i < newCellFormatNames.length; i++)
                        {
                            try
                            {
                                sortRowData.resultData[i] = dataTableModel.getResultData(r.getBookmark(), newCellFormatNames[i]);
                            }
                            catch (Exception e)
                            {
                                sortRowData.resultData[i] = null;
                            }
                            // Missing or failing values become the empty string, so the comparator
                            // never receives null for a row with a model. Rows without a model
                            // keep null entries.
                            if (sortRowData.resultData[i] == null)
                                sortRowData.resultData[i] = "";
                        }
                    }
                    row++;
                }
            ti.nextElement();
        }
        return v;
    }
    
/**
 * Fills in the {@link RowNode}s in the correct order from a sort.
 */
    protected void resetRowData(RowTree tree, RowNode parent, FormatNode sortFormatNode, Vector vector)
    {
        for (Enumeration e = vector.elements(); e.hasMoreElements();)
        {
            SortRowData srd = (SortRowData)e.nextElement();
            // All sorted rows are detached first. They are then re-added in sorted order, either
            // before the node that follows this format's group or at the end.
            parent.remove(srd.rowNode);
        }
        
        RowNode insertBefore = tree.findInsertBeforeNode(parent, sortFormatNode);
        
        for (Enumeration e = vector.elements(); e.hasMoreElements();)
        {
            SortRowData srd = (SortRowData)e.nextElement();
            if (insertBefore == null)
                parent.add(srd.rowNode);
            else
                parent.insert(insertBefore, srd.rowNode);
        }
    }
    
/**
 * Adds repeat headers to the specified {@link RowNode}.
 */
    protected void addRepeatHeaders(RowTree tree, RowNode parent, FormatNode sortFormatNode)
    {
        HeaderFormat headerFormat = sortFormatNode.getHeaderFormat();
        // This returns when headers are hidden or do not repeat.
        if (!headerFormat.isShowing() || !headerFormat.isRepeatHeader())
            return;
        for (TreeIterator ti = parent.getIterator(); ti.hasMoreElements();)
        {
            RowNode r = (RowNode)ti.get();
            if (r != null && r.getRowFormat() instanceof RecordFormat)
                if (r.getFormatNode() == sortFormatNode)
                    if (r.getState() == NodeStatus.FOLDER_OPEN && r.hasChildren())
                        tree.addRepeatHeader(r);
            ti.nextElement();
        }
    }
}

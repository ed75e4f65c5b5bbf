package com.klg.jclass.table;

import java.io.Serializable;

// TableDataView provides an interface between a JCTable
// and a TableDataModel (data in a table).
// Additional support is provided to enable sorting and moving of columns/rows.

public class TableDataView
    extends BaseDataView
    implements SortableDataViewModel,
               Serializable {

    /**
     * Null until setDataSource is given a non-null model; most accessors then return null, 0 or
     * false.
     */
    protected TableDataModel dataSource = null;
    // isEditable is a programmer optimization which
    // allows us to test this setting without lots of instanceof's.
    protected boolean isEditable = false;

    // column mapping array - maps the view column to the data column.
    private int[] column_map;
    // row mapping array - maps the view row to the data row.
    private int[] row_map;
    // flag indicating if the column_map needs to be used.
    // This allows us to avoid using the column_map unless we need to.
    private boolean needs_column_map = false;
    // flag indicating if the row_map needs to be used.
    private boolean needs_row_map = false;

    /**
     * Leaves table unset, so setDataSource and the event handler need a table assigned before use.
     */
    public TableDataView(){
    }

    public TableDataView(JCTable table){
	super(table);
    }

    // listens for data changes from the data source.
    public void dataChanged(JCTableDataEvent evt){

        // Event indices are data indices; they are converted to view indices so repaint and sizing
        // work in view coordinates. Negative values mean a label row or column and are passed
        // through unchanged.
        int r = evt.getRow();
        if(r >= 0) r = getViewRow(r);
        int c = evt.getColumn();
        if(c >= 0) c = getViewColumn(c);

        EditTraverseHandler editHandler = table.getEditTraverseHandler();
	switch(evt.getCommand()){
	    case JCTableDataEvent.CHANGE_VALUE: {
                // cell value changed.
		int sizeMask = 0;
		int xsize = table.getPixelWidth(c);
		// Only the two size codes 33001 and 33002 cause a recalculation request; any other width
		// is left alone.
		if(xsize == JCTable.VARIABLE ||
		   xsize == JCTable.VARIABLE_ESTIMATE){
		    // set width on column.
		    sizeMask |= 0x80;
		}

		int ysize = table.getPixelHeight(r);
		if(ysize == JCTable.VARIABLE ||
		   ysize == JCTable.VARIABLE_ESTIMATE){
		    // set height on row.
		    sizeMask |= 0x40;
		}

                // check if the we need to recalc row/col sizes.
                if(sizeMask != 0){
		    // 0x80 asks for a width change and 0x40 for a height change; both bits may be set
		    // together.
		    table.requestChange(sizeMask, r, c);
                }
		// paint the changed cell.
		repaintRange(r, c, r, c);
	    	break;
	    }
	    // A row change cancels the edit only when the edited row is the changed one.
	    case JCTableDataEvent.CHANGE_ROW:
		if(editHandler.getCellEditor() != null){
		    // JCTable.cancelEdit() turns off editing mode permanently.
		    if(r == table.current_row){
			table.cancelEdit(true);
		    }
		}
		// Repaints the whole row, from the label column through the last column.
		repaintRange(r, JCTable.LABEL, r, getNumColumns());
	    	break;
	    case JCTableDataEvent.ADD_ROW:
		if(editHandler.getCellEditor() != null){
                    // An insert shifts indices under any open editor, so the edit is always
                    // cancelled.
                    table.cancelEdit(true);
		}
		// shift any cell attributes, model rows/cols, size arrays.
		// also shift any selections.
		DataViewSupport.addRow(table, r, 1, getNumRows(),
				       getNumColumns());
		// Repaints from the inserted data row down to the last row, since every row below it
		// moves.
		repaintRange(evt.getRow(), JCTable.LABEL, getNumRows(), getNumColumns());
	    	break;
	    case JCTableDataEvent.REMOVE_ROW:
		if(editHandler.getCellEditor() != null){
		    table.cancelEdit(true);
		}
                // With a row map, the data source has removed the rows already: the map is made to
                // cover the old row count (rows added after a sort keep their own index), each view
                // row that showed a removed data row is removed, so the map shrinks along with the
                // table, and the data rows behind the removed ones move up.
                if(needs_row_map){
                    int end = evt.getRow()+evt.getNumAffected();
                    int[] tm = new int[getNumRows()+evt.getNumAffected()];
                    for(int i = 0; i < tm.length; i++){
                        tm[i] = row_map != null && i < row_map.length ? row_map[i] : i;
                    }
                    row_map = tm;
                    for(int vr = row_map.length-1; vr >= 0; vr--){
                        if(row_map[vr] >= end){
                            row_map[vr] -= evt.getNumAffected();
                        }else if(row_map[vr] >= evt.getRow()){
                            // remove the view row from the row_map.
                            row_map = removeMapElement(row_map, vr);
                            DataViewSupport.deleteRow(table, vr, 1,
                                                      getNumRows(), getNumColumns());
                        }
                    }
                }else{
		    // Without a map, view and data rows match and the whole block is removed in one call.
		    DataViewSupport.deleteRow(table, evt.getRow(),
			evt.getNumAffected(), getNumRows(), getNumColumns());
                }
                table.doLayout();
	    	break;
	    // Mirrors the row case: the edit is cancelled only when the edited column is the changed
	    // one.
	    case JCTableDataEvent.CHANGE_COLUMN:
		if(editHandler.getCellEditor() != null){
		    // JCTable.cancelEdit() turns off editing mode permanently.
		    if(c == table.current_column){
			table.cancelEdit(true);
		    }
		}
	       	// The last argument is the data column, not the view column c.
	       	repaintRange(JCTable.LABEL, c, getNumRows(), evt.getColumn());
	    	break;
	    case JCTableDataEvent.ADD_COLUMN:
		if(editHandler.getCellEditor() != null){
                    table.cancelEdit(true);
		}
		// shift any cell attributes, model rows/cols, size arrays.
		DataViewSupport.addColumn(table, c, 1, getNumRows(),
					  getNumColumns());
		repaintRange(JCTable.LABEL, c, getNumRows(), getNumColumns());
	    	break;
	    case JCTableDataEvent.REMOVE_COLUMN:
		if(editHandler.getCellEditor() != null){
		    table.cancelEdit(true);
		}
                // Same per-element removal as for rows, so column_map and the table shrink in
                // step.
                if(needs_column_map){
                    int end = evt.getColumn()+evt.getNumAffected();
                    int[] tm = new int[getNumColumns()+evt.getNumAffected()];
                    for(int i = 0; i < tm.length; i++){
                        tm[i] = column_map != null && i < column_map.length ? column_map[i] : i;
                    }
                    column_map = tm;
                    for(int vc = column_map.length-1; vc >= 0; vc--){
                        if(column_map[vc] >= end){
                            column_map[vc] -= evt.getNumAffected();
                        }else if(column_map[vc] >= evt.getColumn()){
                            // remove the view column from the column_map.
                            column_map = removeMapElement(column_map, vc);
                            DataViewSupport.deleteColumn(table, vc, 1,
                                                         getNumRows(), getNumColumns());
                        }
                    }
                }else{
		    DataViewSupport.deleteColumn(table, evt.getColumn(),
			evt.getNumAffected(), getNumRows(), getNumColumns());
                }
                table.doLayout();
	    	break;
            // Row label change: -1 addresses the row label column.
            case JCTableDataEvent.CHANGE_ROW_LABEL: {
		// row label changed.
		int sizeMask = 0;
		int xsize = table.getPixelWidth(JCTable.LABEL);
		if(xsize == JCTable.VARIABLE ||
		   xsize == JCTable.VARIABLE_ESTIMATE){
		    // set width on the row label column.
		    sizeMask |= 0x80;
		}
		int ysize = table.getPixelHeight(r);
		if(ysize == JCTable.VARIABLE ||
		   ysize == JCTable.VARIABLE_ESTIMATE){
		    // set height on row.
		    sizeMask |= 0x40;
		}
                // check if the we need to recalc row/col sizes.
                if(sizeMask != 0){
		    table.requestChange(sizeMask, r, JCTable.LABEL);
                }
		// Repaints only the label cell of row r.
		repaintRange(r, JCTable.LABEL, r,
                             JCTable.LABEL);
            	break;
            }
            // Column label change: -1 addresses the column label row.
            case JCTableDataEvent.CHANGE_COLUMN_LABEL: {
		// column label changed.
		int sizeMask = 0;
		int xsize = table.getPixelWidth(c);
		if(xsize == JCTable.VARIABLE ||
		   xsize == JCTable.VARIABLE_ESTIMATE){
		    // set width on column.
		    sizeMask |= 0x80;
		}
		int ysize = table.getPixelHeight(JCTable.LABEL);
		if(ysize == JCTable.VARIABLE ||
		   ysize == JCTable.VARIABLE_ESTIMATE){
		    // set height on the column label row.
		    sizeMask |= 0x40;
		}
                // check if the we need to recalc row/col sizes.
                if(sizeMask != 0){
		    table.requestChange(sizeMask, JCTable.LABEL, c);
                }
		repaintRange(JCTable.LABEL, c,
                             JCTable.LABEL, c);
                break;
            }
	    case JCTableDataEvent.MOVE_ROW:
                if(editHandler.getCellEditor() != null){
                    table.cancelEdit(true);
                }
                // A move from the data source makes any sort order meaningless, so the row map is
                // dropped before the move.
                resetRowMap();
                DataViewSupport.moveRows(table, evt.getRow(),
                    evt.getNumAffected(), evt.getDestination());
		table.doLayout();
                table.repaint();
                break;
	    case JCTableDataEvent.MOVE_COLUMN:
                if(editHandler.getCellEditor() != null){
                    table.cancelEdit(true);
                }
                resetColumnMap();
                DataViewSupport.moveColumns(table, evt.getColumn(),
					    evt.getNumAffected(), evt.getDestination());
		table.doLayout();
                table.repaint();
                break;
	    // Row count changed: the edit is cancelled if the edited row no longer exists, and the
	    // current row is clamped to the new last row.
	    case JCTableDataEvent.CHANGE_NUM_ROWS:
                // recalculate rows
                int newRows = dataSource.getNumRows();
	        if(editHandler.getCellEditor() != null &&
                   newRows <= table.current_row){
                    table.cancelEdit(true);
                }
                // set the current row.
                if(table.current_row >= newRows){
                    // With zero rows this sets the current row to -1.
                    table.setCurrentCell(newRows-1,
                        table.current_column, 2);
                }
                resetRowMap();
	        // recalcSize.  Don't clear the cell attributes.
		table.requestChange(2);
		break;
	    // Same handling as the row count case, applied to columns.
	    case JCTableDataEvent.CHANGE_NUM_COLUMNS:
                // recalculate columns
                int newColumns = dataSource.getNumColumns();
	        if(editHandler.getCellEditor() != null &&
                   newColumns <= table.current_column){
                    table.cancelEdit(true);
                }
                // set the current column.
                if(table.current_column >= newColumns){
                    table.setCurrentCell(table.current_row,
                        newColumns-1, 3);
                }
                resetColumnMap();
	        // recalcSize.  Don't clear the cell attributes.
		table.requestChange(2);
		break;
            // A general change only requests a size recalculation; maps are kept.
            case JCTableDataEvent.RESET:
		table.requestChange(2);
		break;
	}
    }

    // access the datasource.
    public TableDataModel getDataSource() {
	return dataSource;
    }
    // set the datasource.
    public void setDataSource(TableDataModel s) {

        // A null model is ignored and the old model stays attached.
        if(s == null) {
            return;
        }
        // Repainting is suspended during the swap and restored only if it was on before.
        boolean savepaint = table.isRepaintEnabled();
        table.setRepaintEnabled(false);

	boolean changedDataSource = false;
	if(dataSource != null) {
	    changedDataSource = true;
	    // Detached first so the old model no longer sends events to this view.
	    dataSource.removeTableDataListener(this);
	}
        // cancel any edits.
        EditTraverseHandler editHandler = table.getEditTraverseHandler();
        if(editHandler != null){
	    editHandler.cancel(true);
        }
	dataSource = s;
	dataSource.addTableDataListener(this);
	// Cached so setTableDataItem can skip an instanceof test on every call.
	if(dataSource instanceof EditableTableDataModel){
	    isEditable = true;
	}else{
	    isEditable = false;
	}
        // Traversal is reset only on a replacement, not on the first model.
        if(changedDataSource && editHandler != null){
            editHandler.traverseInitial();
        }
        // reset column/row mapping.
        resetColumnMap();
        resetRowMap();
	// recalculate row and column sizes.
	table.setRecalcRequired(true);

        if(savepaint){
            table.setRepaintEnabled(true);
        }
    }
    public boolean isEditable(){
        return isEditable;
    }
    // this call pulls data from the datasource.
    public Object getObject(int r, int c){

	if(dataSource == null){
	    return null;
	}
	// cell
	if(r >= 0 && c >= 0){
	    // use the mapped column value.
	    return dataSource.getTableDataItem(getDataRow(r), getDataColumn(c));
	}
	// column label
	else if(r == JCTable.LABEL){
	    // use the mapped column value.
	    return dataSource.getTableColumnLabel(getDataColumn(c));
        }
	// row label
        else{
	    // use the mapped row value.
	    return dataSource.getTableRowLabel(getDataRow(r));
	}
    }
    // this call sets the data in the datasource.
    public boolean setTableDataItem(Object object, int r, int c){
        if(dataSource == null){
            return false;
        }

	// A read-only model accepts the call and returns true without storing anything.
	if(isEditable){
	    return ((EditableTableDataModel)dataSource).setTableDataItem(object,
                            getDataRow(r), getDataColumn(c));
	}
	// success if not editable.
	return true;
    }
    public Object getTableDataItem(int r,int c) {
        if(dataSource == null){
            return null;
        }
        // use the mapped values.
	return dataSource.getTableDataItem(getDataRow(r), getDataColumn(c));
    }
    public int getNumRows() {
	if(dataSource == null){
	    return 0;
	}
	return dataSource.getNumRows();
    }
    public int getNumColumns() {
	if(dataSource == null){
	    return 0;
	}
	return dataSource.getNumColumns();
    }
    public Object getTableRowLabel(int r) {
	if(dataSource == null){
	    return null;
	}
	// use the mapped row value.
	return dataSource.getTableRowLabel(getDataRow(r));
    }
    public Object getTableColumnLabel(int c) {
	if(dataSource == null){
	    return null;
	}
	// use the mapped column value.
	return dataSource.getTableColumnLabel(getDataColumn(c));
    }
    // add the listener to the model.
    public void addTableDataListener(JCTableDataListener l) {
        if(dataSource == null){
            return;
        }
	dataSource.addTableDataListener(l);
    }
    // remove the listener from the model.
    public void removeTableDataListener(JCTableDataListener l) {
        if(dataSource == null){
            return;
        }
        dataSource.removeTableDataListener(l);
    }

    /////////////// SORTABLE support

    // access functions for the mapping array.
    public int[] getColumnMap(){
	// need to make sure we're the right size.
        int numcol = dataSource.getNumColumns();
        // Grows the map lazily when the model has gained columns.
        if(column_map == null || column_map.length < numcol){
            resizeColumnMap();
        }
        return column_map;
    }

    // access functions for the mapping array.
    public int[] getRowMap(){
	// need to make sure we're the right size.
        int numrow = dataSource.getNumRows();
        if(row_map == null || row_map.length < numrow){
            resizeRowMap();
        }
        return row_map;
    }

    // NOTE:  view operations require view indices, data operations require data indices.
    // for example, use a view index (view col) for cell editing.
    // use a data index for rendering cells or anything from the datasource.

    // returns the data column index for a given column index.
    public int getDataColumn(int column){
        // if the column_map is not in use.
        if(column_map == null) return column;

	// need to make sure we're the right size.
        int numcol = dataSource.getNumColumns();
        if(column_map.length < numcol){
            resizeColumnMap();
        }
        // Outside 0..numcol-1 returns -999 instead of indexing the map.
        if(column >= 0 && column < numcol){
            return column_map[column];
        }
        else{
	    return JCTable.NOVALUE;
        }
    }

    // returns the data row index for a given row index.
    public int getDataRow(int row){
        // if the row_map is not in use.
        if(row_map == null) return row;

	// need to make sure we're the right size.
        int numrow = dataSource.getNumRows();
        if(row_map.length < numrow){
            resizeRowMap();
        }
        if(row >= 0 && row < numrow){
            return row_map[row];
        }
        else{
	    return JCTable.NOVALUE;
        }
    }

    // returns the view index for a given data index.
    public int getViewColumn(int dc){
        // if the column_map is not in use.
        if(column_map == null) return dc;

	// need to make sure we're the right size.
        int numcol = dataSource.getNumColumns();
        if(column_map == null || column_map.length < numcol){
            resizeColumnMap();
        }
        // Checks the identity position first, then falls back to a linear search; -999 means no
        // view column holds dc.
        if(dc < numcol){
	    if(column_map[dc] == dc) return dc;
	    for(int i = 0; i < numcol; i++){
	        if(column_map[i] == dc) return i;
	    }
	}
       return JCTable.NOVALUE;
    }

    // returns the view index for a given data row.
    public int getViewRow(int dr){
        // if the row_map is not in use.
        if(row_map == null) return dr;

	// need to make sure we're the right size.
        int numrow = dataSource.getNumRows();
        if(row_map == null || row_map.length < numrow){
            resizeRowMap();
        }
        if(dr < numrow){
	    if(row_map[dr] == dr) return dr;
	    for(int i = 0; i < numrow; i++){
	        if(row_map[i] == dr) return i;
	    }
        }
        return JCTable.NOVALUE;
    }

    // resize the column index mapping to the number of data columns,
    // keeping existing entries.
    protected void resizeColumnMap(){
        // Does nothing while no mapping is active, so column_map may stay null.
        if(!needs_column_map) return;
	int numcol = dataSource.getNumColumns();
	// resize the map.
	int[] tm = new int[numcol];

	// Keeps existing entries and maps new trailing slots to themselves, e.g. [2,0,1] grown to 5
	// becomes [2,0,1,3,4].
	for(int i = 0; i < numcol; i++){
	    // old element
	    if(column_map != null && i < column_map.length){
	        tm[i] = column_map[i];
	    }
	    // new element
	    else{
	        tm[i] = i;
	    }
	}
	// use the new array.
	column_map = tm;
    }

    // resize the row index mapping to the number of data rows,
    // keeping existing entries.
    protected void resizeRowMap(){
        if(!needs_row_map) return;
	int numrow = dataSource.getNumRows();
	// resize the map.
	int[] tm = new int[numrow];

	for(int i = 0; i < numrow; i++){
	    // old element
	    if(row_map != null && i < row_map.length){
	        tm[i] = row_map[i];
	    }
	    // new element
	    else{
	        tm[i] = i;
	    }
	}
	// use the new array.
	row_map = tm;
    }

    // reset the column index mapping.
    // this simulates unsorting.
    public void resetColumnMap(){
        // Cleared first, and setColumnMap then sets it back to true; the map is nulled afterwards
        // anyway.
        needs_column_map = false;
        // reorder the nodes before throwing away the maps.
        if(column_map != null){
	    int len = column_map.length;
            int[] tmap = new int[len];
            for(int i = 0; i < len; i++){
                tmap[i] = i;
            }
            // An identity map is applied through setColumnMap so headers follow the unsorted order
            // before the map is dropped.
            setColumnMap(tmap);
        }
	column_map = null;
        // -999 marks the table as unsorted.
        table.sort_column = JCTable.NOVALUE;
        table.sort_direction = JCTable.NOVALUE;
    }
    // reset the row index mapping.
    // this simulates unsorting.
    public void resetRowMap(){
        needs_row_map = false;
        // reorder the nodes before throwing away the maps.
        if(row_map != null){
            int len = row_map.length;
            int[] tmap = new int[len];
            for(int i = 0; i < len; i++){
                tmap[i] = i;
            }
            setRowMap(tmap);
        }
	row_map = null;
        table.sort_column = JCTable.NOVALUE;
        table.sort_direction = JCTable.NOVALUE;
    }

    // this method remaps the column or row after a call to move the column or row.
    // if moving to the array end, end is going to come in as MAX_VALUE.
    protected int[] shiftMappedArray(int[] map, int start, int end){
        int len = map.length;
        int[] tm = new int[len];
        // moving 1 element to the array end.
        if(end == Integer.MAX_VALUE){
	    // Moving to the end: e.g. [a,b,c,d] with start 1 gives [a,c,d,b].
	    for(int i = 0; i < start; i++) tm[i] = map[i];
	    for(int i = start+1; i < len; i++) tm[i-1] = map[i];
	    tm[len-1] = map[start];
        }
        // upward move
        else if(start < end){
	    for(int i = 0; i < len; i++) tm[i] = map[i];
            for(int i = start+1; i < end; i++) tm[i-1] = map[i];
            tm[end-1] = map[start];
        }
        // downward move
        else if(start > end){
	    for(int i = 0; i < len; i++) tm[i] = map[i];
            for(int i = end; i < start; i++) tm[i+1] = map[i];
            tm[end] = map[start];
        }
        return tm;
    }

    // this method removes an element from a map,
    // and closes up the gap.
    protected int[] removeMapElement(int[] map, int which){
        if(map == null) return null;
        int len = map.length;
        int[] tm = new int[len-1];
        for(int i = 0; i < len; i++){
            if(i < which){
                tm[i] = map[i];
            }else if(i > which){
                tm[i-1] = map[i];
            }
        }
        return tm;
    }

    // swap the column "from" with the column "to".
    public boolean swapColumns(int from, int to){
        // check the values.
        int ndc = dataSource.getNumColumns();
        // Both indices are accepted up to ndc inclusive.
        if(from < 0 || from > ndc) return false;
        if(to < 0 || to > ndc) return false;
	// Swapping a column with itself succeeds without cancelling the edit.
	if(from == to) return true;

        // cancel edit on swap.
	table.cancelEdit(true);

        // Set before resizing, because resizeColumnMap does nothing while the flag is false.
        needs_column_map = true;
        // resize the column_map if needed.
        if(column_map == null || column_map.length < ndc){
            resizeColumnMap();
        }
        int tmp = column_map[from];
        column_map[from] = column_map[to];
        column_map[to] = tmp;

        // swap the headers.
	DataViewSupport.swapColumns(table, from, to);
	table.doLayout();
        table.repaint();
        return true;
    }

    // swap the row "from" with the row "to".
    public boolean swapRows(int from, int to){
        // check the values.
        int ndr = dataSource.getNumRows();
        if(from < 0 || from > ndr) return false;
        if(to < 0 || to > ndr) return false;
	if(from == to) return true;

        // cancel edit on swap.
	table.cancelEdit(true);

        needs_row_map = true;
        // resize the row_map if needed.
        if(row_map == null || row_map.length < ndr){
            resizeRowMap();
        }
        int tmp = row_map[from];
        row_map[from] = row_map[to];
        row_map[to] = tmp;

        // swap the headers.
	DataViewSupport.swapRows(table, from, to);
	table.doLayout();
        table.repaint();
        return true;
    }

    // set the column map to a value.
    public boolean setColumnMap(int[] map){
        // set the map.
        int ndc = dataSource.getNumColumns();
        // The map must cover exactly every data column, or nothing changes.
        if(map.length != ndc) return false;

        // cancel edit on swap.
	table.cancelEdit(true);

        needs_column_map = true;
        // resize the column_map if needed.
        if(column_map == null || column_map.length < ndc){
            resizeColumnMap();
        }
        // is the table currently sorted ?
        if(table.isSeriesDataSorted()){
            // swap the column headers according to the sort map.
            if(DataViewSupport.swapColumnArrays(table, column_map, map)){
                column_map = map;
            }
        }else{
            column_map = map;
        }

        table.repaint();
        return true;
    }

    // set the row map to a value.
    public boolean setRowMap(int[] map){
        // set the map.
        int ndr = dataSource.getNumRows();
        if(map.length != ndr) return false;

        // cancel edit on swap.
	table.cancelEdit(true);

        needs_row_map = true;
        // resize the row_map if needed.
        if(row_map == null || row_map.length < ndr){
            resizeRowMap();
        }
        // is the table currently sorted ?
        if(table.isSeriesDataSorted()){
            // swap the row headers according to the sort map.
            if(DataViewSupport.swapRowArrays(table, row_map, map)){
                row_map = map;
            }
        }else{
            row_map = map;
        }

        table.repaint();
        return true;
    }

    // drag the column "from" to the position "to".
    public boolean dragColumn(int from, int to){
        // check the values.
        int ndc = dataSource.getNumColumns();
	// Frozen columns never move, and a column cannot be dragged into the frozen range.
	int freeze = table.getFrozenColumns();
        if(from < 0 || from > ndc) return false;
        if(to < 0) return false;
        // check that the from and to values are in the fluid range.
	if(from < freeze || to < freeze) return false;
	if(from == to) return true;
        needs_column_map = true;
        // resize the column_map if needed.
        if(column_map == null || column_map.length < ndc){
            resizeColumnMap();
        }
        // remap the columns so the values appear in the right order.
        column_map = shiftMappedArray(column_map, from, to);
        // move the column headers.
        boolean swapped = DataViewSupport.dragColumn(table, from, to);
	table.doLayout();
        table.repaint();
        // The result reflects the header move; the map has already been shifted by this point.
        return swapped;
    }

    // dragRow "from" to "to".
    public boolean dragRow(int from, int to){
        // check the values.
        int ndr = dataSource.getNumRows();
	int freeze = table.getFrozenRows();
        if(from < 0 || from > ndr) return false;
        if(to < 0) return false;
	// check that the from and to values are in the fluid range.
	if(from < freeze || to < freeze) return false;
	if(from == to) return true;
        needs_row_map = true;
        // resize the row_map if needed.
        if(row_map == null || row_map.length < ndr){
            resizeRowMap();
        }
        // remap the rows so the values appear in the right order.
        row_map = shiftMappedArray(row_map, from, to);
        // move the row headers.
        boolean swapped = DataViewSupport.dragRow(table, from, to);

	table.doLayout();
        table.repaint();
        return swapped;
    }

    // WARNING: repaintRange uses VIEW coordinates.
    protected void repaintRange(int r1, int c1, int r2, int c2){
	table.getCellAreaHandler().getCellAreaRenderer().
					    repaintRange(r1, c1, r2, c2);
    }

    /**
     * Detaches from the model so it stops sending events here.
     */
    public void dispose(){
	if(dataSource != null){
	    dataSource.removeTableDataListener(this);
	}
    }
}

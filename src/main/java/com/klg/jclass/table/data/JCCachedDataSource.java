package com.klg.jclass.table.data;

import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.TableDataModel;

import java.util.Vector;

/**
 *  The JCCachedDataSource preserves all data that it receives as a dataSource
 *  component in internal vector storage.  It returns data and labels from its
 *  storage, retrieving from the dataSource only when requested data not already cached.
 *  Cached data is discarded when the dataSource reports a change.
 */

public class JCCachedDataSource extends AbstractVectorDataSource implements JCTableDataListener{
    //cache
    protected TableDataModel dataSource;
    /**
     * Null entries, and indexes beyond a vector's size, mean "not cached". cached_cells holds one
     * Vector per row, indexed by column.
     */
    protected Vector cached_row_labels = createVector();
    protected Vector cached_column_labels = createVector();
    protected Vector cached_cells = createVector();

    /**
     * Constructor for a row/column data source. This sits in front of an other
     * TableDataModel caching.
     */
    public JCCachedDataSource(TableDataModel dataSource) {
        this.dataSource = dataSource;
        // Registers as a listener so that source changes can invalidate the cache before being
        // passed on.
        dataSource.addTableDataListener(this);
    }

    /**
     * Returns the number of rows in the table.
     */
    public int getNumRows() {
        // Row and column counts are never cached and always come from the source.
        return dataSource.getNumRows();
    }

    /**
     * Returns the number of columns in the table.
     */
    public int getNumColumns() {
        return dataSource.getNumColumns();
    }

    /**
     * Returns an object containing the table data, fetching it from the
     * dataSource if it is not cached yet.
     * @param row           The row coordinate of the item to be returned.
     * @param col          The column coordinate of the item to be returned.
     */
    public Object getTableDataItem(int row, int col) {
        // Row beyond the cache. setElementAt pads cached_cells with null rows up to this index.
        if (row > cached_cells.size()-1){
            Object data = dataSource.getTableDataItem(row,col);
            Vector v = createVector();
            setElementAt(v,col,data);
            setElementAt(cached_cells,row,v);
            return data;
        }
        Vector v = (Vector)cached_cells.elementAt(row);
        // A slot padded by an earlier fetch of a later row holds null.
        if (v == null){
            v = createVector();
        }
        // A cached null is treated as missing, so items for which the source returns null are
        // fetched again on every call.
        if(col > v.size()-1 || v.elementAt(col) == null)
        {
            Object data = dataSource.getTableDataItem(row,col);
            setElementAt(v,col,data);
            setElementAt(cached_cells,row,v);
            return data;
        }
        return ((Vector)cached_cells.elementAt(row)).elementAt(col);
    }

    /**
     * Returns the label associated with a row, fetching it from the
     * dataSource if it is not cached yet.
     * @param row       The row whose label is needed.
     */
    public Object getTableRowLabel(int row) {
            // As with cells, a null label is fetched again on every call.
            if (row > cached_row_labels.size()-1 || cached_row_labels.elementAt(row) == null) {
                Object data = dataSource.getTableRowLabel(row);
                setElementAt(cached_row_labels,row,data);
                return data;
            }

        return cached_row_labels.elementAt(row);
    }

    /**
     * Returns the label associated with a column, fetching it from the
     * dataSource if it is not cached yet.
     * @param col       The column whose label is needed.
     */
    public Object getTableColumnLabel(int col) {
        if (col > cached_column_labels.size()-1 || cached_column_labels.elementAt(col) == null) {
            Object data = dataSource.getTableColumnLabel(col);
            setElementAt(cached_column_labels,col,data);
            return data;
        }


        return cached_column_labels.elementAt(col);
    }

    /**
     * The JCTableDataEvent  handler for JCCachedDataSource.  Appropriate components may be erased when called.
     * JCCachedDataSource will then re-sync with dataSource as components are accessed.
     * @param e JCTableDataEvent event to which the JCCachedDataSource should respond.
     */
    public void dataChanged(JCTableDataEvent e) {
        // Each command code drops only the cached parts it can affect. 1 clears one cell. 8 and 9
        // clear one row or column label. 14 clears everything. The other groups clear cells
        // together with row labels or with column labels.
        int row = e.getRow();
        int col = e.getColumn();
        switch (e.getCommand()) {
            case JCTableDataEvent.CHANGE_VALUE:
                // If the row was never cached, or its slot is null, this throws. The exception is
                // printed and ignored, and the event is still forwarded.
                try{
                    setElementAt((Vector)cached_cells.elementAt(row),col,null);
                }catch(Exception ex){
                    System.out.println("An error in JCCachedDataSource.dataChanged()");
                }
                break;
            case JCTableDataEvent.CHANGE_ROW:
            case JCTableDataEvent.ADD_ROW:
            case JCTableDataEvent.REMOVE_ROW:
            case JCTableDataEvent.MOVE_ROW:
            case JCTableDataEvent.CHANGE_NUM_ROWS:
                cached_row_labels = createVector();
                cached_cells = createVector();
                break;
            case JCTableDataEvent.CHANGE_COLUMN:
            case JCTableDataEvent.ADD_COLUMN:
            case JCTableDataEvent.REMOVE_COLUMN:
            case JCTableDataEvent.MOVE_COLUMN:
            case JCTableDataEvent.CHANGE_NUM_COLUMNS:
                cached_column_labels = createVector();
                cached_cells = createVector();
                break;
            case JCTableDataEvent.CHANGE_ROW_LABEL:
                setElementAt(cached_row_labels,row,null);
                break;
            case JCTableDataEvent.CHANGE_COLUMN_LABEL:
                setElementAt(cached_column_labels,col,null);
                break;
            case JCTableDataEvent.RESET:
                cached_row_labels = createVector();
                cached_column_labels = createVector();
                cached_cells = createVector();
                break;
            default:
                break;

        }
        // Forwarded only after invalidation, so listeners that read back during the event get data
        // from the source.
        fireTableDataEvent(e);
    }

}

package com.taldatec.common.table;

import com.klg.jclass.table.EditableTableDataModel;
import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.util.Vector;

/**
 * Transposable data source.
 */
public class TransposableDataSource implements EditableTableDataModel, JCTableDataListener {

    protected EditableTableDataModel tableData;
    protected boolean transposed = false;
    private transient Vector JCTableDataListeners;


    // The constructor takes as input an EditableTableDataModel. In addition,
    // this is a registered listener to the data source to make the transpose
    // object work for dynamic data. The tableData object is typically the
    // data source used in making the JCTable.
    public TransposableDataSource(EditableTableDataModel tableData) {
        // Registering here means events from the underlying source always reach dataChanged, which
        // swaps them when the view is transposed.
        this.tableData = tableData;
        tableData.addTableDataListener(this);
    }

    // Determines whether to present the data source transposed or not.
    public void setTransposed(boolean value) {
        transposed = value;
        // Notify the table that the data has to be requested again.
        if (tableData instanceof JCVectorDataSource) {
            ((JCVectorDataSource) tableData).setDataChanged(-998, -998, 0, 0, 14);
        }
    }

    // Gets the current mode.
    public boolean getTransposed() {
        return transposed;
    }

    //Data manipulation: The following are the data manipulation
    //methods required to implement an EditableTableDataModel. Note
    //that in each case the check for transposed swaps row and column
    //before they are sent to the underlying data store.
    @Override
    public Object getTableDataItem(int row, int column) {
        if (tableData == null) {
            return null;
        }
        if (transposed) {
            // In transposed mode, the view row indexes the source column and the view column
            // indexes the source row.
            return tableData.getTableDataItem(column, row);
        }
        else {
            return tableData.getTableDataItem(row, column);
        }
    }

    /**
     * When the model is transposed, an edit goes to the swapped cell in the source.
     */
    @Override
    public boolean setTableDataItem(Object value, int row, int column) {
        if (tableData == null) {
            return false;
        }
        if (transposed) {
            return tableData.setTableDataItem(value, column, row);
        }
        else {
            return tableData.setTableDataItem(value, row, column);
        }
    }


//In case of a transposed table, the number of rows corresponds to the
//number of columns in the underlying data source, while the number of
//columns is the number of rows in the underlying table.

    @Override
    public int getNumRows() {
        if (tableData == null) {
            return 0;
        }
        if (transposed) {
            return tableData.getNumColumns();
        }
        else {
            return tableData.getNumRows();
        }
    }

    @Override
    public int getNumColumns() {
        if (tableData == null) {
            return 0;
        }
        if (transposed) {
            return tableData.getNumRows();
        }
        else {
            return tableData.getNumColumns();
        }
    }

//When in transposed mode, the row labels correspond to the column labels
//in the underlying data source, while the column labels correspond to the
//row labels in the data source.

    @Override
    public Object getTableRowLabel(int row) {
        if (tableData == null) {
            return null;
        }
        if (transposed) {
            return tableData.getTableColumnLabel(row);
        }
        else {
            return tableData.getTableRowLabel(row);
        }
    }

    @Override
    public Object getTableColumnLabel(int column) {
        if (tableData == null) {
            return null;
        }
        if (transposed) {
            return tableData.getTableRowLabel(column);
        }
        else {
            return tableData.getTableColumnLabel(column);
        }
    }


// Methods used to add and remove listeners
    @Override
    public synchronized void removeTableDataListener(JCTableDataListener l) {
        if (JCTableDataListeners != null && JCTableDataListeners.contains(l)) {
            // The listener list is copied on every add and remove, so fireDataChanged can iterate
            // over a snapshot without locking while listeners change.
            Vector v = (Vector)JCTableDataListeners.clone();
            v.removeElement(l);
            JCTableDataListeners = v;
        }
    }

    @Override
    public synchronized void addTableDataListener(JCTableDataListener l) {
        Vector v = JCTableDataListeners == null ? new Vector(2) : (Vector) JCTableDataListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            JCTableDataListeners = v;
        }
    }

    protected void fireDataChanged(JCTableDataEvent e) {
        if (JCTableDataListeners != null) {
            // Reading the field once keeps the loop working on a single list even if listeners are
            // added or removed during dispatch.
            Vector listeners = JCTableDataListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((JCTableDataListener) listeners.elementAt(i)).dataChanged(e);
            }
        }
    }

    //Changes of the underlying data source are forwarded to the listeners.
    //When transposed, row and column have to be swapped, so a new event is
    //created whose command is mapped from the row command to the matching
    //column command and vice versa.
    @Override
    public void dataChanged(JCTableDataEvent e) {
        if (transposed) {
            // Only commands in 2..13 are swapped, always in pairs, and any other command is passed
            // on unchanged. Row and column are also swapped, so listeners see the change in view
            // coordinates.
            int cmd = e.getCommand();
            // swap row commands with the corresponding column commands
            switch (cmd) {
                case 2:
                    cmd = 5;
                    break;
                case 3:
                    cmd = 6;
                    break;
                case 4:
                    cmd = 7;
                    break;
                case 5:
                    cmd = 2;
                    break;
                case 6:
                    cmd = 3;
                    break;
                case 7:
                    cmd = 4;
                    break;
                case 8:
                    cmd = 9;
                    break;
                case 9:
                    cmd = 8;
                    break;
                case 10:
                    cmd = 11;
                    break;
                case 11:
                    cmd = 10;
                    break;
                case 12:
                    cmd = 13;
                    break;
                case 13:
                    cmd = 12;
                    break;
                default:
                    break;
            } // end switch cmd
            // The new event names this object as its source, which lets listeners identify the
            // transposed model.
            JCTableDataEvent e_new = new JCTableDataEvent(this, e.getColumn(),
                    e.getRow(), e.getNumAffected(), e.getDestination(), cmd);
            fireDataChanged(e_new);
        }
        else {
            fireDataChanged(e);
        }
    }


}

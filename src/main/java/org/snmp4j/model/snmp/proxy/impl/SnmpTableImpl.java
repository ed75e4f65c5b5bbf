/*
 * Editable SNMP table built on the read-only table base class, where every edit goes through a
 * committer. setValueAt turns one cell edit into a one-change set and has the committer validate
 * it. Only a PREPARED result is recorded with the committer and written into the row. Either
 * outcome goes to the optional cell update listener and fires a cell update event. Table column
 * numbers count the index columns first, so data column j is table column j + indexColumns.size().
 * Rows are kept sorted by index OID, which insertRow and getRowNumber need for their binary
 * searches.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.ChangeSet;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyRow;
import org.snmp4j.model.snmp.proxy.SnmpProxyRowFactory;
import org.snmp4j.model.snmp.proxy.SnmpTable;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpCell;
import org.snmp4j.model.snmp.spi.SnmpCellUpdateListener;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.model.snmp.spi.SnmpProxyCommitter;
import org.snmp4j.model.snmp.spi.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class SnmpTableImpl<C extends SnmpProxyColumn, IC extends SnmpProxyIndexColumn, IT, T, R extends SnmpProxyRow<IT,T>>
        extends SnmpTableImplRO<C, IC, IT, T, R>
        implements  SnmpTable<C, IC, IT, T, R> {

    private SnmpProxyCommitter committer;
    /**
     * Optional listener; it is never set by the constructor, so it starts as null and no callbacks
     * are made until setCellUpdateListener is called.
     */
    private SnmpCellUpdateListener cellUpdateListener;

    public SnmpTableImpl(OID tableEntryOID, OctetString context, SnmpProxyCommitter snmpProxyCommitter, SnmpProxyRowFactory<R, IT, T> rowFactory, List<IC> indexColumns, List<C> columns, int pageSize) {
        super(tableEntryOID, context, rowFactory, columns, indexColumns, pageSize);
        this.committer = snmpProxyCommitter;
    }

    @Override
    public SnmpProxyCommitter getCommitter() {
        return committer;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if ((rowIndex >= 0) && (columnIndex < getColumnCount()) && (rowIndex < rows.size())) {
            R row = rows.get(rowIndex);
            // Index columns are never written; with two index columns, table column 3 maps to data
            // column 1.
            if ((columnIndex >= indexColumns.size()) && (columnIndex - indexColumns.size()) < row.size()) {
                C column = columns.get(columnIndex - indexColumns.size());
                OID instanceOID = new OID(column.getOID().getValue(), row.getIndex().getValue());
                // The change carries aValue as the new value and the row's current cell value as
                // the old value.
                SnmpValueChange change = new SnmpValueChange(instanceOID, column.getValueClass(), aValue, row.getValue(columnIndex - indexColumns.size()));
                SnmpValuesChangeSet changeSet = new SnmpValuesChangeSet();
                changeSet.addChange(change);
                // The validated set may differ from the one submitted, so the value written below
                // comes from the validated change, not from aValue.
                SnmpValuesChangeSet validatedChangeSet = committer.validateChange(changeSet);
                if (validatedChangeSet.getStatus()== ChangeSet.ChangeStatus.PREPARED) {
                    committer.addChange(this, validatedChangeSet);
                    row.setValue(columnIndex - indexColumns.size(), (T) validatedChangeSet.getChanges().get(0).getNewValue());
                    cellUpdated(rowIndex, columnIndex, validatedChangeSet.getChanges().get(0));
                } else {
                    cellUpdateValidationFailure(rowIndex, columnIndex, validatedChangeSet.getChanges().get(0));
                }
                // The event fires on both success and rejection, so a view redraws the cell with
                // either the new or the unchanged value.
                fireTableCellUpdated(rowIndex,columnIndex);
            }
        }
    }

    @Override
    public SnmpCellUpdateListener getCellUpdateListener() {
        return cellUpdateListener;
    }

    @Override
    public void setCellUpdateListener(SnmpCellUpdateListener cellUpdateListener) {
        this.cellUpdateListener = cellUpdateListener;
    }

    protected void cellUpdateValidationFailure(int row, int column, SnmpValueChange change) {
        if (cellUpdateListener!=null) {
            cellUpdateListener.cellUpdateFailed(row, column, change);
        }
    }

    protected void cellUpdated(int row, int column, SnmpValueChange change) {
        if (cellUpdateListener!=null) {
            cellUpdateListener.cellUpdated(row, column, change);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Index columns are never editable; a data column is editable when its SMI max access is
        // writable.
        return columnIndex >= indexColumns.size() &&
                columns.get(columnIndex - indexColumns.size()).getSmiMaxAccess().isWritable();
    }

    /**
     * column indexes the data columns, not the table columns; the cell OID is the column OID
     * followed by the row index, e.g. column 1.3.6.1.2.1.2.2.1.2 with index 5 gives
     * 1.3.6.1.2.1.2.2.1.2.5.
     */
    public OID getCellOID(int column, OID index) {
        return new OID(getColumns().get(column).getOID().getValue(), index.getValue());
    }

    @Override
    public void insertRow(R newRow) {
        OID newIndex = newRow.getIndex();
        // The search and the insert happen under the lock on the row list, so no other insert
        // under that lock can shift positions between them.
        synchronized (rows) {
            int insertIndex = Collections.binarySearch(rows, newIndex,
                    new SnmpProxyRowOidComparator());
            if (insertIndex < 0) {
                // binarySearch returns -(insertionPoint) - 1 for a missing index, e.g. -3 becomes
                // position 2; if the index already exists, the new row goes in at that row's
                // position, ahead of it.
                insertIndex = Math.abs(insertIndex) - 1;
            }
            rows.add(insertIndex, newRow);
            fireTableRowsInserted(insertIndex, insertIndex);
            SnmpValuesChangeSet change = new SnmpValuesChangeSet();
            for (int j = 0; j < newRow.size(); j++) {
                // Each cell of the new row is recorded with a null old value, and the whole row
                // becomes one change set for the committer.
                change.addChange(new SnmpValueChange(getCellOID(j, newIndex), columns.get(j).getValueClass(), newRow.getValue(j), null));
            }
            committer.addChange(this, change);
        }
    }

    /**
     * Removes by position only; no table event is fired, and the committer is not told.
     */
    public R removeRow(int rowIndex) {
        return rows.remove(rowIndex);
    }

    public R removeRow(OID rowIndex) {
        // getRowNumber is negative when the index is absent, in which case null is returned.
        int i = getRowNumber(rowIndex);
        if ((i >= 0) && (i < rows.size())) {
            return removeRow(i);
        }
        return null;
    }


    @Override
    public void clear() {
        rows.clear();
    }

    @Override
    public void commitSuccess(List<SnmpValuesChangeSet> committedChanges) {

    }

    @Override
    public void commitFailure(List<SnmpValuesChangeSet> failedChanges, SnmpErrorStatus errorStatus, int errorIndex) {

    }

    @Override
    public TaskId reload(SnmpService snmpService, Target target, VariableBindingMapper variableBindingMapper, SnmpProxyReloadListener reloadListener) {
        TaskId taskId = super.reload(snmpService, target, variableBindingMapper, reloadListener);
        // After the rows are reloaded, every change the committer holds for this table is removed.
        committer.removeAllChanges(this);
        return taskId;
    }

    @Override
    public int getRowNumber(OID rowIndex) {
        // Returns a negative value for an absent index and is correct only while rows stay sorted
        // by index OID.
        return Collections.binarySearch(rows, rowIndex,
                    new SnmpProxyRowOidComparator());
    }


    @Override
    public boolean doChange(SnmpValuesChangeSet changeSet) {
        return doChange(changeSet, true);
    }

    public boolean doChange(SnmpValuesChangeSet changeSet, boolean addToCommitter) {
        SnmpValuesChangeSet validatedChangeSet =
                committer.validateChange(changeSet);
        // Only a FAILURE status stops the change; any other status is applied to the rows.
        if (validatedChangeSet.getStatus()== ChangeSet.ChangeStatus.FAILURE) {
            return false;
        }
        if (addToCommitter) {
            committer.addChange(this, validatedChangeSet);
        }
        for (SnmpValueChange change : validatedChangeSet.getChanges()) {
            OID oid = change.getOid();
            // getCell maps the change OID to a row and a data column; a negative row means the OID
            // is not in this table, and that change is skipped.
            SnmpCell cell = getCell(oid);
            int r = cell.getRow();
            if (r >= 0) {
                R row = rows.get(r);
                int columnIndex = cell.getColumn();
                // Each validated change writes its own new value to its own cell.
                row.setValue(columnIndex, (T) change.getNewValue());
                // The event uses the table column number, so the index column count is added back.
                fireTableCellUpdated(r, columnIndex+indexColumns.size());
            }
        }
        return true;
    }

    @Override
    public boolean undoChange(SnmpValuesChangeSet changeSet) {
        // The undo set keeps the user reference and swaps old and new values, so a change from 5
        // to 7 becomes a change from 7 to 5.
        SnmpValuesChangeSet undoChangeSet = new SnmpValuesChangeSet(new ArrayList<>(),changeSet.getUserReference());
        for (SnmpValueChange change : changeSet.getChanges()) {
            undoChangeSet.addChange(new SnmpValueChange(change.getOid(), change.getValueClass(), change.getOldValue(), change.getNewValue()));
        }
        // Only undoing a set that was already committed is registered with the committer; undoing
        // an uncommitted set just restores the cell values.
        return doChange(undoChangeSet, ChangeSet.ChangeStatus.COMMITTED.equals(changeSet.getStatus()));
    }
}

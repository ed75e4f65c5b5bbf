/*
 * A row's list of column values that turns an edit of a writable column into a pending SNMP
 * change. set builds a change set for the cell's instance OID and asks the table's committer to
 * validate it. It queues the set when prepared, notifies the table of the cell update, and stores
 * the value.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.ArrayList;
import java.util.Collection;

import org.snmp4j.model.snmp.proxy.ChangeSet;
import org.snmp4j.model.snmp.proxy.SnmpProxyRow;
import org.snmp4j.model.snmp.proxy.SnmpTable;
import org.snmp4j.smi.OID;

public class ColumnList<C extends SnmpColumn, IC extends SnmpIndexColumn, IT, T, R extends SnmpProxyRow<IT, T>>
        extends ArrayList<T> {

    private final OID rowIndex;
    private final SnmpTable<C, IC, IT, T, R> table;

    public ColumnList(Collection<? extends T> c, OID rowIndex, SnmpTable<C, IC, IT, T, R> table) {
        super(c);
        this.rowIndex = rowIndex;
        this.table = table;
    }

    @Override
    public T set(int columnIndex, T value) {

        // Returns the current value and changes nothing in several cases: the value is null or
        // equal to the current one, the position falls among the leading index-column positions,
        // or the position lies beyond the table's column count or this list.
        if (value == null || value == super.get(columnIndex) || value.equals(super.get(columnIndex))
                || columnIndex >= table.getColumnCount() ||
                columnIndex < table.getIndexColumns().size() || columnIndex >= this.size()) {
            return get(columnIndex);
        }
        C column = (C) table.getColumns().get(columnIndex);
        if (column.getSmiMaxAccess().isWritable()) {
            // The instance OID is the column OID followed by the row index. For example, column
            // 1.3.6.1.2.1.2.2.1.7 with row index 3 gives 1.3.6.1.2.1.2.2.1.7.3.
            OID instanceOID = new OID(column.getOID().getValue(), rowIndex.getValue());
            SnmpValuesChangeSet changeSet = new SnmpValuesChangeSet();
            changeSet.addChange(new SnmpValueChange(instanceOID, column.getValueClass(), value, get(columnIndex)));
            SnmpValuesChangeSet validatedChangeSet = table.getCommitter().validateChange(changeSet);
            if (validatedChangeSet.getStatus() == ChangeSet.ChangeStatus.PREPARED) {
                table.getCommitter().addChange(table, validatedChangeSet);
                // The validator may adjust the value, so the stored value is taken from the first
                // change of the validated set. If the set is not PREPARED, nothing is queued and
                // the given value is stored as is.
                value = (T) validatedChangeSet.getChanges().get(0).getNewValue();
            }
            // Fired for every writable column, whether or not the change was prepared. Read-only
            // columns are updated locally with no change set and no event.
            table.fireTableCellUpdated(table.getRowNumber(rowIndex), columnIndex);
        }
        return super.set(columnIndex, value);
    }
}

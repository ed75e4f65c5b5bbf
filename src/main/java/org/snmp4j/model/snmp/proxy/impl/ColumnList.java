/*
 * Holds one table row's cell values and intercepts writes so that they go through the table's
 * committer. The row index OID and the owning table are fixed at construction. Each accepted write
 * to a writable column is validated and queued as a pending SNMP change, and a cell-update event
 * is fired. Only then is the value stored in the list.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.ArrayList;
import java.util.Collection;

import org.snmp4j.model.snmp.proxy.ChangeSet;
import org.snmp4j.model.snmp.proxy.SnmpProxyRow;
import org.snmp4j.model.snmp.proxy.SnmpTable;
import org.snmp4j.smi.OID;

public class ColumnList<C extends SnmpColumn, IC extends SnmpIndexColumn, IT, T, R extends SnmpProxyRow<IT,T>>
    extends ArrayList<T> {

  private OID rowIndex;
  private SnmpTable<C, IC, IT, T, R> table;

  public ColumnList(
      Collection<? extends T> c, OID rowIndex,
      SnmpTable<C, IC, IT, T, R> table) {
    super(c);
    this.rowIndex = rowIndex;
    this.table = table;
  }

  @Override
  public T set(int columnIndex, T value) {
    // The current value is returned unchanged, with no event fired, for a null or equal value, for
    // an index column, and for a position at or past the table's column count.
    if ((value == null) || (value == get(columnIndex)) ||
        value.equals(get(columnIndex)) ||
        (columnIndex >= table.getColumnCount()) ||
        (columnIndex < table.getIndexColumns().size()) ||
        (columnIndex >= size())) {
      return get(columnIndex);
    }
    C column = table.getColumns().get(columnIndex);
    if (column.getSmiMaxAccess().isWritable()) {
      // The instance OID is the column OID followed by the row index, so column
      // 1.3.6.1.2.1.2.2.1.7 with row index 3 gives 1.3.6.1.2.1.2.2.1.7.3.
      OID instanceOID = new OID(column.getOID().getValue(), rowIndex.getValue());
      SnmpValuesChangeSet changeSet = new SnmpValuesChangeSet();
      changeSet.addChange(new SnmpValueChange(instanceOID, column.getValueClass(),
                                              value, get(columnIndex)));
      SnmpValuesChangeSet validatedChangeSet = table.getCommitter().validateChange(changeSet);
      // If validation does not come back PREPARED, nothing is queued and the caller's value is
      // still stored below.
      if (validatedChangeSet.getStatus() == ChangeSet.ChangeStatus.PREPARED) {
        // The validated change set is queued, and the value stored locally is taken from it, at
        // position 0 because exactly one change was added.
        table.getCommitter().addChange(table, validatedChangeSet);
        value = (T) validatedChangeSet.getChanges().get(0).getNewValue();
      }
      // This event fires for every write to a writable column that passed the guard, even when
      // validation failed; non-writable columns are stored silently.
      table.fireTableCellUpdated(table.getRowNumber(rowIndex), columnIndex);
    }
    return super.set(columnIndex, value);
  }

}

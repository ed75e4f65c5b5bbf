/*
 * A plain table row: its index OID, the decoded index values, the column values and one recorded
 * error. Reads and writes go straight to the lists passed in. The error is reported for at most
 * one column, chosen by a 1-based index.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpProxyRow;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.smi.OID;

public class SnmpProxyRowImpl<IT,T>  implements SnmpProxyRow<IT,T> {

  private OID index;
  private List<IT> indexObjects;
  private List<T> columns;
  private SnmpErrorStatus errorStatus;
  /**
   * 1-based column position of the recorded error; 0 until setErrorStatus is called.
   */
  private int errorIndex;

  public SnmpProxyRowImpl(OID index, List<IT> indexObjects, List<T> columns) {
    this.index = index;
    this.indexObjects = indexObjects;
    this.columns = columns;
  }

  @Override
  public OID getIndex() {
    return index;
  }

  @Override
  public List<IT> getIndexObjects() {
    // This returns the stored list itself, so changes made by the caller show up in the row.
    return indexObjects;
  }

  @Override
  public List<T> getValues() {
    return columns;
  }

  @Override
  public IT getIndexValue(int indexColumn) {
    return indexObjects.get(indexColumn);
  }

  @Override
  public T getValue(int columnIndex) {
    return columns.get(columnIndex);
  }

  @Override
  public void setValue(int columnIndex, T value) {
    // The write goes to the list's own set, so if the list is a ColumnList, its validation and
    // change queuing take place.
    columns.set(columnIndex, value);
  }

  @Override
  public SnmpErrorStatus getError(int columnIndex) {
    // The stored index is 1-based: after setErrorStatus(3, s), getError(2) returns s and every
    // other column returns null. While errorIndex is 0, no non-negative column matches.
    if (columnIndex != (errorIndex-1)) {
      return null;
    }
    return errorStatus;
  }

  public void setErrorStatus(int errorIndex, SnmpErrorStatus errorStatus) {
    this.errorIndex = errorIndex;
    this.errorStatus = errorStatus;
  }

  @Override
  public int size() {
    return columns.size();
  }

  @Override
  public String toString() {
    return "SnmpProxyRowImpl{" +
           "index=" + index +
           ", indexObjects=" + indexObjects +
           ", columns=" + columns +
           ", errorStatus=" + errorStatus +
           ", errorIndex=" + errorIndex +
           '}';
  }
}

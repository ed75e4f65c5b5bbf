/*
 * A table index column that is always not-accessible. Its length, implied-length flag and SNMP
 * syntax come from the SubIndexInfo it is given, not from the generic column settings. The three
 * constructors differ only in which display settings (width, header) they pass on to the base
 * column.
 */
package org.snmp4j.model.snmp.proxy.impl;

import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.smi.MaxAccess;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SubIndexInfo;

public class SnmpIndexColumn<T> extends SnmpColumn<T> implements SnmpProxyIndexColumn<T> {

  private SubIndexInfo subIndexInfo;

  public SnmpIndexColumn(OID oid, Class<T> valueClass,
                         SubIndexInfo subIndexInfo, int smiSyntax) {
    // Index columns are never writable, so ColumnList.set never queues changes for them.
    super(oid, valueClass, MaxAccess.notAccessible, smiSyntax);
    this.subIndexInfo = subIndexInfo;
  }

  public SnmpIndexColumn(OID oid, Class<T> valueClass,
                         int smiSyntax, int minWidth, int maxWidth, SubIndexInfo subIndexInfo) {
    super(oid, valueClass, MaxAccess.notAccessible, smiSyntax, minWidth, maxWidth);
    this.subIndexInfo = subIndexInfo;
  }

  public SnmpIndexColumn(OID oid, Class<T> valueClass,
                         int smiSyntax, int minWidth, int maxWidth,
                         String header, SubIndexInfo subIndexInfo) {
    super(oid, valueClass, MaxAccess.notAccessible, smiSyntax, minWidth, maxWidth, header);
    this.subIndexInfo = subIndexInfo;
  }

  /**
   * Every getter here dereferences subIndexInfo, so it must be non-null at construction.
   */
  @Override
  public boolean hasImpliedLength() {
    return subIndexInfo.hasImpliedLength();
  }

  @Override
  public int getMinLength() {
    return subIndexInfo.getMinLength();
  }

  @Override
  public int getMaxLength() {
    return subIndexInfo.getMaxLength();
  }

  @Override
  public int getSnmpSyntax() {
    // This answers from subIndexInfo rather than from the smiSyntax argument given to the
    // constructor.
    return subIndexInfo.getSnmpSyntax();
  }

}

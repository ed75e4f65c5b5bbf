/*
 * Describes a table index column. Its max access is fixed to notAccessible, and it answers the
 * SmiIndexInfo queries (implied length, length bounds, SNMP syntax, table entry) by delegating to
 * a held SmiIndexInfo. The constructors mirror those of the base column, minus the access
 * argument.
 */
package org.snmp4j.model.snmp.proxy.impl;

import com.talvador.smi.SmiIndexInfo;
import com.talvador.smi.SmiMaxAccess;
import com.talvador.smi.SmiObjectType;
import com.talvador.smi.SmiSyntax;

import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.smi.OID;

public class SnmpIndexColumn<T> extends SnmpColumn<T> implements
        SnmpProxyIndexColumn<T> {

    /**
     * Every SmiIndexInfo call goes to this object; no constructor checks it, so a null value makes
     * those calls throw NullPointerException.
     */
    private SmiIndexInfo smiIndexInfo;

    public SnmpIndexColumn(OID oid, Class<T> valueClass,
                           SmiIndexInfo smiIndexInfo,
                           SmiSyntax smiSyntax) {
        // Every constructor fixes max access to notAccessible instead of taking it as an argument.
        super(oid, valueClass, SmiMaxAccess.notAccessible, smiSyntax);
        this.smiIndexInfo = smiIndexInfo;
    }

    public SnmpIndexColumn(OID oid, Class<T> valueClass,
                           SmiSyntax smiSyntax,
                           int minWidth, int maxWidth,
                           SmiIndexInfo indexInfo) {
        super(oid, valueClass, SmiMaxAccess.notAccessible, smiSyntax,
              minWidth, maxWidth);
        this.smiIndexInfo = indexInfo;
    }

    public SnmpIndexColumn(OID oid, Class<T> valueClass,
                           SmiSyntax smiSyntax,
                           int minWidth, int maxWidth, String header,
                           SmiIndexInfo indexInfo) {
        super(oid, valueClass, SmiMaxAccess.notAccessible, smiSyntax,
                minWidth, maxWidth, header);
        this.smiIndexInfo = indexInfo;
    }

    @Override
    public boolean hasImpliedLength() {
        return smiIndexInfo.hasImpliedLength();
    }

    @Override
    public int getMinLength() {
        return smiIndexInfo.getMinLength();
    }

    @Override
    public int getMaxLength() {
        return smiIndexInfo.getMaxLength();
    }

    @Override
    public int getSnmpSyntax() {
        return smiIndexInfo.getSnmpSyntax();
    }

    @Override
    public SmiObjectType getTableEntry() {
        return smiIndexInfo.getTableEntry();
    }
}

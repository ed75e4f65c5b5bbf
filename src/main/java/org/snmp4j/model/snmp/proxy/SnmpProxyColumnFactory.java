/*
 * Abstracts the creation of typed table columns so that callers such as TableHelper choose the
 * column implementation. Plain columns get a max access and index columns get sub-index info
 * instead; both are sized by a minimum and maximum width and labeled by a header.
 */
package org.snmp4j.model.snmp.proxy;

import org.snmp4j.model.snmp.proxy.impl.SnmpIndexColumn;
import org.snmp4j.smi.MaxAccess;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SubIndexInfo;

public interface SnmpProxyColumnFactory<T> {

    SnmpProxyColumn<T> createSnmpProxyColumn(
            OID oid,
            Class<T> valueClass,
            MaxAccess smiMaxAccess,
            int smiSyntax, int minWidth, int maxWidth, String header);

    SnmpIndexColumn<T> createSnmpProxyIndexColumn(OID oid,
                                                  Class<T> valueClass,
                                                  int smiSyntax,
                                                  int minWidth, int maxWidth, String header,
                                                  SubIndexInfo smiIndexInfo);
}

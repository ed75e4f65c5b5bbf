/*
 * Creates column descriptions: ordinary columns with a max access, and index columns that take SMI
 * index info instead of a max access.
 */
package org.snmp4j.model.snmp.proxy;

import com.talvador.smi.SmiIndexInfo;
import com.talvador.smi.SmiMaxAccess;
import com.talvador.smi.SmiSyntax;

import org.snmp4j.model.snmp.proxy.impl.SnmpIndexColumn;
import org.snmp4j.smi.OID;

public interface SnmpProxyColumnFactory<T> {

    SnmpProxyColumn<T> createSnmpProxyColumn(OID oid, Class<T> valueClass,
                                 SmiMaxAccess maxAccess,
                                 SmiSyntax smiSyntax,
                                 int minWidth, int maxWidth,
                                 String header);

    /**
     * Returns the concrete SnmpIndexColumn class rather than the SnmpProxyIndexColumn interface.
     */
    SnmpIndexColumn<T>
    createSnmpProxyIndexColumn(OID oid, Class<T>
            valueClass,
            SmiSyntax smiSyntax,
            int minWidth, int maxWidth,
            String header,
            SmiIndexInfo indexInfo);

}

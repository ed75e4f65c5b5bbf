/*
 * Creates a row of type R from its index OID, its index cell values and its column values.
 */
package org.snmp4j.model.snmp.proxy;

import java.util.List;

import org.snmp4j.smi.OID;

public interface SnmpProxyRowFactory<R extends SnmpProxyRow<IT, T>, IT, T> {

    R createProxyRow(OID index,
                     List<IT> indexObjects,
                     List<T> values);
}

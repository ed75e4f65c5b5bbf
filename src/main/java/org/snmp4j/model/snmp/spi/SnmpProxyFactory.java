package org.snmp4j.model.snmp.spi;

import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyRow;
import org.snmp4j.model.snmp.proxy.SnmpProxyRowFactory;
import org.snmp4j.model.snmp.proxy.SnmpScalar;
import org.snmp4j.model.snmp.proxy.SnmpTable;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * Creates scalar and table proxies. The type bounds tie column, index column and row types to the
 * same value type T, and the row type also to IT. A table built here therefore cannot mix columns
 * and rows of different value types. Each created proxy is linked to the supplied committer, which
 * queues its changes and commits them serialized.
 */
public interface SnmpProxyFactory<T, C extends SnmpProxyColumn<T>, IC extends SnmpProxyIndexColumn<T>, IT,
        R extends SnmpProxyRow<IT, T>> {

    /**
     * Creates a scalar SNMP object.
     *
     * @param oid              the OID of the scalar.
     * @param instanceOID      the instance OID appended to the scalar (e.g. ".0" or some other instance OID postfix).
     * @param snmpProxyCommitter the {@link SnmpProxyCommitter} instance that is linked to the proxy.
     * @param value            the current value of the scalar.
     * @param valueType        the class of the scalar value.
     * @param accessMode       the access mode.
     * @return a new {@link SnmpScalar}
     */
    SnmpScalar<T> createSnmpScalar(OID oid, OctetString instanceOID,
                                   SnmpProxyCommitter snmpProxyCommitter, T value,
                                   Class<T> valueType, int accessMode);

    /**
     * Creates a SNMP table.
     *
     * @param oid            the OID of the table.
     * @param instanceOID    the instance OID.
     * @param snmpProxyCommitter the {@link SnmpProxyCommitter} instance that is linked to the proxy.
     * @param rowFactory     the row factory to create new table rows (instances).
     * @param indexColumns   the index columns that form the row index.
     * @param columns        the object columns.
     * @param accessMode     the access mode.
     * @return a new {@link SnmpTable} instance.
     */
    SnmpTable<C, IC, IT, T, R> createSnmpTable(OID oid, OctetString instanceOID,
                                               SnmpProxyCommitter snmpProxyCommitter,
                                               SnmpProxyRowFactory<R, IT, T> rowFactory,
                                               List<IC> indexColumns, List<C> columns, int accessMode);
}

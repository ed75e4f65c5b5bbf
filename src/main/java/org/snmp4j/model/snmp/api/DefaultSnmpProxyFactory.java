package org.snmp4j.model.snmp.api;

import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyRow;
import org.snmp4j.model.snmp.proxy.SnmpProxyRowFactory;
import org.snmp4j.model.snmp.proxy.SnmpScalar;
import org.snmp4j.model.snmp.proxy.SnmpTable;
import org.snmp4j.model.snmp.proxy.impl.SnmpScalarImpl;
import org.snmp4j.model.snmp.proxy.impl.SnmpTableImpl;
import org.snmp4j.model.snmp.spi.SnmpProxyCommitter;
import org.snmp4j.model.snmp.spi.SnmpProxyFactory;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * Default implementation of the {@link SnmpProxyFactory} to create SNMP data objects using the
 * default implementations for {@code SnmpScalar} and {@code SnmpTable}.
 *
 * @param <T> the value type
 * @param <C> the type of {@link SnmpProxyColumn}s
 * @param <IC> the type of {@link SnmpProxyIndexColumn}s
 * @param <IT> the type of the SNMP table index
 * @param <R> the type of the {@link SnmpProxyRow}s
 *
 * @see SnmpScalarImpl
 * @see SnmpTableImpl
 */
public class DefaultSnmpProxyFactory<T, C extends SnmpProxyColumn<T>, IC extends SnmpProxyIndexColumn<T>, IT, R extends SnmpProxyRow<IT,T>>
        implements SnmpProxyFactory<T, C, IC, IT, R> {

    /**
     * Each call builds a new scalar. Nothing is cached or registered here. The committer is handed
     * to the scalar, and writes to the scalar go through it.
     */
    @Override
    public SnmpScalar<T> createSnmpScalar(OID oid, OctetString context, SnmpProxyCommitter snmpProxyCommitter,
                                          T value, Class<T> valueClass, int snmpSyntax) {
        return new SnmpScalarImpl<T>(oid, context, value, valueClass, snmpSyntax, snmpProxyCommitter);
    }

    /**
     * The index columns, columns and page size are passed to the table unchanged, so the order of
     * the index columns is the order the table uses.
     */
    @Override
    public SnmpTable<C,IC,IT,T,R> createSnmpTable(OID oid,
                                                  OctetString context,
                                                  SnmpProxyCommitter snmpProxyCommitter,
                                                  SnmpProxyRowFactory<R, IT, T> rowFactory,
                                                  List<IC> snmpIndexColumns,
                                                  List<C> snmpColumns, int pageSize) {
        return new SnmpTableImpl<C, IC, IT, T, R>(oid, context, snmpProxyCommitter, rowFactory, snmpIndexColumns, snmpColumns, pageSize);
    }
}

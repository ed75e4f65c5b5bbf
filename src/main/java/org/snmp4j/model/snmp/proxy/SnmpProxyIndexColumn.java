package org.snmp4j.model.snmp.proxy;

import org.snmp4j.smi.SubIndexInfo;

/**
 * A <code>SnmpProxyIndexColumn&lt;T&gt;</code> is a
 * {@link SnmpProxyColumn} plus a
 * {@link SubIndexInfo}.
 *
 * @param <T>
 *  Java type of the index column.
 */
public interface SnmpProxyIndexColumn<T> extends SnmpProxyColumn<T>, SubIndexInfo { }

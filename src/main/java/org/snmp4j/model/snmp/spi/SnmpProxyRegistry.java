/*
 * Keeps SNMP proxy objects keyed by SnmpProxyId, supporting lookup, insert and removal, and
 * exposes them as a map sorted by id.
 */
package org.snmp4j.model.snmp.spi;

import java.util.SortedMap;

import org.snmp4j.model.snmp.api.SnmpProxyId;
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;

public interface SnmpProxyRegistry {

    SnmpProxyObject getProxy(SnmpProxyId proxyId);

    SnmpProxyObject putProxy(SnmpProxyId proxyId, SnmpProxyObject snmpProxyObject);

    SnmpProxyObject removeProxy(SnmpProxyId proxyId);

    SortedMap<SnmpProxyId, SnmpProxyObject> getProxyMap();
}

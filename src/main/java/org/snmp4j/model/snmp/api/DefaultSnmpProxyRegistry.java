/*
 * Keeps proxy objects keyed by SnmpProxyId in a TreeMap wrapped for synchronized access, so each
 * get, put and remove call is synchronized and iteration follows the key ordering.
 */
package org.snmp4j.model.snmp.api;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.model.snmp.spi.SnmpProxyRegistry;

public class DefaultSnmpProxyRegistry implements SnmpProxyRegistry {

    private SortedMap<SnmpProxyId, SnmpProxyObject> registry =
            Collections.synchronizedSortedMap(new TreeMap<SnmpProxyId, SnmpProxyObject>());

    @Override
    public SnmpProxyObject getProxy(SnmpProxyId snmpProxyId) {
        return registry.get(snmpProxyId);
    }

    @Override
    public SnmpProxyObject putProxy(SnmpProxyId snmpProxyId, SnmpProxyObject snmpProxyObject) {
        return registry.put(snmpProxyId, snmpProxyObject);
    }

    @Override
    public SnmpProxyObject removeProxy(SnmpProxyId snmpProxyId) {
        return registry.remove(snmpProxyId);
    }

    @Override
    public SortedMap<SnmpProxyId, SnmpProxyObject> getProxyMap() {
        // Returns the live map, not a copy; iterating over it needs a synchronized block on the
        // map.
        return registry;
    }
}

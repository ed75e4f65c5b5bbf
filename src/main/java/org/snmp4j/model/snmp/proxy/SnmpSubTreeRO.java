/*
 * Read-only proxy object that exposes the values of a subtree, sorted by OID.
 */
package org.snmp4j.model.snmp.proxy;

import java.util.SortedMap;

import org.snmp4j.smi.OID;

public interface SnmpSubTreeRO<T> extends SnmpProxyObject {

    SortedMap<OID,T> getValues();
}

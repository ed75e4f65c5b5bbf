package org.snmp4j.model.snmp.proxy;

import java.util.SortedMap;

import org.snmp4j.smi.OID;

/**
 * A reloadable proxy object that exposes its values keyed and sorted by OID.
 */
public interface SnmpSubTree<T> extends SnmpProxyObject {

    SortedMap<OID, T> getValues();
}

package org.snmp4j.model.snmp.spi;

import org.snmp4j.model.snmp.proxy.SnmpProxyObject;

/**
 * The {@code SnmpProxyReloadListener} gets notified when a proxy reload was
 * successfully or unsuccessfully finished.
 */
public interface SnmpProxyReloadListener {

    void reloadFinished(SnmpProxyObject snmpProxyObject);

    /**
     * Called instead of reloadFinished when a reload fails, with the cause.
     */
    void reloadFailed(SnmpProxyObject snmpProxyObject, SnmpErrorStatus errorStatus);
}

package org.snmp4j.model.snmp.proxy;

import org.snmp4j.model.snmp.spi.SnmpErrorStatus;

/**
 * The <code>SnmpProxyReloadListener</code> is informed when the reload of a
 * <code>SnmpProxyObject</code> has completed either successfully or otherwise.
 *
 *
 * @see SnmpProxyReloader#reloadQueued(SnmpProxyReloadListener)
 *
 */
public interface SnmpProxyReloadListener {

    /**
     * Signals the successful finish of a reload of the argument <code>snmpProxyObject</code>.
     * @param snmpProxyObject
     *    the proxy object of which the underlying values were reloaded from a managed
     *    SNMP agent/instance.
     */
    void reloadFinished(SnmpProxyObject snmpProxyObject);

    /**
     * Signals that the reload of a proxy object has failed.
     * @param snmpProxyObject
     *    the proxy object that could not be reloaded.
     * @param errorStatus
     *    the error status that explains the reason for the reload failure.
     */
    void reloadFailed(SnmpProxyObject snmpProxyObject,
                      SnmpErrorStatus errorStatus);
}

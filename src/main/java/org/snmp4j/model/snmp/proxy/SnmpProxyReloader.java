package org.snmp4j.model.snmp.proxy;

/**
 * Queues proxy objects, then reloads all queued ones, reporting to one listener.
 */
public interface SnmpProxyReloader {

    void queueReload(SnmpProxyObject proxyObject);
    void reloadQueued(SnmpProxyReloadListener reloadListener);

}

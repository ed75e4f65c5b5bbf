package org.snmp4j.model.snmp.spi;

import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.model.snmp.proxy.TaskId;

/**
 * The {@code SnmpProxyReloader} queues up proxy reload requests and executes
 * those reloads asynchronously. A reload request typically performs a get or
 * get-next operation to the mapped data object (table, index column, or scalar)
 * and updates the values in those objects. If a mapped data object is accessed
 * again (asynchronously) for performing delayed (lazy) loads on demand, the
 * reloader may be requested to perform a single reload only to avoid too many
 * accesses for the same remotely mapped object.
 */
public interface SnmpProxyReloader {

    /**
     * Queues the reloading for the specified proxy object.
     * @param proxyObject an SNMP proxy object like a scalar, table, or index column.
     */
    void queueReload(SnmpProxyObject proxyObject);

    /**
     * Reloads all previously queued reloads. After all reloads are finished, the
     * specified listener is notified.
     * @param listener a reload listener instance or {@code null} if no notification is wanted.
     * @return a list of waiting task IDs.
     */
    List<TaskId> reloadQueued(SnmpProxyReloadListener listener);

}

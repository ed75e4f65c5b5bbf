package org.snmp4j.model.snmp.spi;

import org.snmp4j.model.snmp.proxy.TaskId;

/**
 * Extends TaskId, so the listener itself serves as the task id of the asynchronous retrieval.
 * Callbacks run in order: beginUpdate, then nextRow until it returns false, then endUpdate.
 */
public interface SnmpRowListener extends TaskId {

    /**
     * Indicates the beginning of the update process.
     *
     * @param userReference an optional user reference to query data.
     */
    void beginUpdate(Object userReference);

    /**
     * Indicates that a new row object is ready.
     * @param row the received row.
     * @param userReference an optional user reference to query data.
     * @return {@code false} if the event processing is to be stopped (e.g., if
     * no further rows are needed).
     */
    boolean nextRow(SnmpRow row, Object userReference);

    /**
     * Indicates the end of the update process.
     *
     * @param errorStatus   the error that has occurred,
     *                      {@code null} indicates success.
     * @param userReference an optional user reference to query data.
     */
    void endUpdate(SnmpErrorStatus errorStatus, Object userReference);
}

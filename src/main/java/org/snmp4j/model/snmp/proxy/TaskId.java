/*
 * Handle for a task such as a reload, whose completion is checked through isFinished.
 */
package org.snmp4j.model.snmp.proxy;

public interface TaskId {

    boolean isFinished();
}

/*
 * Describes a set of pending changes of type VB, with a lifecycle status that can be read and set
 * and an error status.
 */
package org.snmp4j.model.snmp.proxy;

import java.util.List;

import org.snmp4j.model.snmp.spi.SnmpErrorStatus;

public interface ChangeSet<VB> {

    public enum ChangeStatus {PENDING,PREPARED,ACKNOWLEDGED,COMMITTED,FAILURE}

    List<VB> getChanges();

    ChangeStatus getStatus();

    void setStatus(ChangeStatus status);

    SnmpErrorStatus getErrorStatus();
}

/*
 * Holds the outcome of sending one batch of change sets: the SNMP error status, the error index
 * and the change sets that were committed or failed. Values are fixed at construction, and the
 * lists are kept as passed, not copied.
 */
package org.snmp4j.model.snmp.api;

import java.util.List;

import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;
import org.snmp4j.model.snmp.spi.SnmpCommitResult;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;

public class CommitStatus implements SnmpCommitResult {

    private SnmpErrorStatus snmpErrorStatus;
    private int errorIndex;
    /**
     * As built by LocalSnmpService.commit, exactly one of failedChanges and committedChanges is
     * non-null for each instance.
     */
    private List<SnmpValuesChangeSet> failedChanges;
    private List<SnmpValuesChangeSet> committedChanges;

    public CommitStatus(SnmpErrorStatus snmpErrorStatus,
                        int errorIndex,
                        List<SnmpValuesChangeSet> committedChanges,
                        List<SnmpValuesChangeSet> failedChanges) {
        this.snmpErrorStatus = snmpErrorStatus;
        this.errorIndex = errorIndex;
        this.failedChanges = failedChanges;
        this.committedChanges = committedChanges;
    }

    @Override
    public boolean isSuccess() {
        // Success depends only on the status being noError; the error index and lists are not
        // consulted, and a null status counts as failure.
        return snmpErrorStatus == SnmpErrorStatus.noError;
    }

    @Override
    public SnmpErrorStatus getErrorStatus() {
        return snmpErrorStatus;
    }

    @Override
    public List<SnmpValuesChangeSet> getFailedChanges() {
        return failedChanges;
    }

    @Override
    public List<SnmpValuesChangeSet> getCommittedChanges() {
        return committedChanges;
    }

    @Override
    public int getErrorIndex() {
        return errorIndex;
    }

    @Override
    public String toString() {
        return "CommitStatus{" +
                "snmpErrorStatus=" + snmpErrorStatus +
                ", errorIndex=" + errorIndex +
                ", failedChanges=" + failedChanges +
                ", committedChanges=" + committedChanges +
                '}';
    }
}

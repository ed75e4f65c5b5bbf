/*
 * Holds the outcome of committing a batch of SNMP value change sets. It keeps an error status, an
 * error index, and the lists of change sets that were committed and that failed. Every value is
 * fixed in the constructor and returned as given. isSuccess is derived from the status alone.
 */
package org.snmp4j.model.snmp.api;

import java.util.List;

import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;
import org.snmp4j.model.snmp.spi.SnmpCommitResult;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;

public class CommitStatus implements SnmpCommitResult {

    private SnmpErrorStatus snmpErrorStatus;
    private int errorIndex;
    private List<SnmpValuesChangeSet> failedChanges;
    private List<SnmpValuesChangeSet> committedChanges;

    /**
     * The committed list comes before the failed list here, the reverse of the field order, so
     * callers must pass them in this order.
     */
    public CommitStatus(SnmpErrorStatus snmpErrorStatus, int errorIndex,
                        List<SnmpValuesChangeSet> committedChanges,
                        List<SnmpValuesChangeSet> failedChanges) {
        this.snmpErrorStatus = snmpErrorStatus;
        this.errorIndex = errorIndex;
        this.failedChanges = failedChanges;
        this.committedChanges = committedChanges;
    }

    @Override
    public boolean isSuccess() {
        // Success depends only on the status. A noError status counts as success even if
        // failedChanges is non-empty, and a null status counts as failure.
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

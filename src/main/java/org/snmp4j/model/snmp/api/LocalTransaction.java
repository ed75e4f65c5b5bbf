/*
 * Collects the state of one transaction toward one target: a FIFO queue of change sets waiting to
 * be sent, the change sets committed so far, the bindings that failed, and the last error status
 * and index. LocalSnmpService.commit drains the queue and fills the other parts.
 */
package org.snmp4j.model.snmp.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.snmp4j.Target;
import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.smi.VariableBinding;

public class LocalTransaction {

    private Target target;
    /**
     * Concurrent deque used as a FIFO queue, so change sets are sent in the order addUpdate
     * received them.
     */
    private Queue<SnmpValuesChangeSet> pending = new ConcurrentLinkedDeque<SnmpValuesChangeSet>();
    /**
     * Any entry here stops later commits from sending to this target; nothing in this class clears
     * it.
     */
    private List<VariableBinding> failed = new ArrayList<VariableBinding>(1);
    private SnmpErrorStatus snmpErrorStatus;
    private int errorIndex = 0;
    private List<SnmpValuesChangeSet> committed = Collections.synchronizedList(new ArrayList<SnmpValuesChangeSet>());

    public LocalTransaction(Target target) {
        this.target = target;
    }

    public Target getTarget() {
        return target;
    }

    public Queue<SnmpValuesChangeSet> getPending() {
        return pending;
    }

    public List<SnmpValuesChangeSet> getCommitted() {
        return committed;
    }

    public void addUpdate(SnmpValuesChangeSet changeSet) {
        pending.add(changeSet);
    }


    /**
     * Based only on failed bindings, so a target that has not sent anything yet also counts as
     * successful.
     */
    public boolean isSuccess() {
        return failed.isEmpty();
    }


    public SnmpErrorStatus getErrorStatus() {
        return snmpErrorStatus;
    }

    public List<VariableBinding> getFailedVariableBindings() {
        return failed;
    }


    public int getErrorIndex() {
        return errorIndex;
    }

    public void setErrorIndex(int errorIndex) {
        this.errorIndex = errorIndex;
    }

    public void setSnmpErrorStatus(SnmpErrorStatus snmpErrorStatus) {
        this.snmpErrorStatus = snmpErrorStatus;
    }

    @Override
    public String toString() {
        return "LocalTransaction{" +
                "target=" + target +
                ", pending=" + pending +
                ", failed=" + failed +
                ", snmpErrorStatus=" + snmpErrorStatus +
                ", errorIndex=" + errorIndex +
                ", committed=" + committed +
                '}';
    }
}

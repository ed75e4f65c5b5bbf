/*
 * Collects the state of one commit against a single SNMP target. It holds a queue of pending
 * change sets filled through addUpdate, the change sets already committed, the failed variable
 * bindings, and the error status and index. Getters return the live collections, which callers
 * change directly. The class itself never moves entries between pending, committed and failed.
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
     * A concurrent deque, so several threads can add and drain pending change sets without
     * external locking.
     */
    private Queue<SnmpValuesChangeSet> pending = new ConcurrentLinkedDeque<SnmpValuesChangeSet>();
    /**
     * Starts with a capacity of one. Callers add failed bindings through
     * getFailedVariableBindings.
     */
    private List<VariableBinding> failed = new ArrayList<VariableBinding>(1);
    private SnmpErrorStatus snmpErrorStatus;
    private int errorIndex = 0;
    /**
     * A synchronized wrapper lets concurrent writers add committed change sets. Iterating over it
     * still needs manual synchronization on the list.
     */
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

    public boolean isSuccess() {

        // Success is judged only by the failed-bindings list, not by the error status. Setting an
        // error status without adding a failed binding still reports success.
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

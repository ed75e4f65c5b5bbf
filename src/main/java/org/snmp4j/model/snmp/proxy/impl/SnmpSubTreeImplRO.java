/*
 * Read-only proxy for a whole subtree of instances, kept in a map sorted by instance OID. reload
 * fetches the subtree through the SNMP service and converts each binding to valueClass. It swaps
 * in the new map only after every binding has been converted. Listener calls and the null task id
 * work as in the scalar proxy.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.SnmpSubTreeRO;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpException;
import org.snmp4j.model.snmp.spi.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class SnmpSubTreeImplRO<T> extends SnmpProxyObjectImpl implements SnmpSubTreeRO<T> {

    /**
     * Replaced, not cleared, on each reload, so a caller still holding an earlier getValues result
     * keeps seeing the old map.
     */
    private SortedMap<OID, T> values = new TreeMap<OID, T>();
    private Class<T> valueClass;

    public SnmpSubTreeImplRO(OID oid, OctetString context, Class<T> valueClass) {
        super(context, oid);
        this.valueClass = valueClass;
    }

    @Override
    public SortedMap<OID, T> getValues() {
        return values;
    }

    @Override
    public OID getOID() {
        return this.oid;
    }

    @Override
    public TaskId reload(SnmpService snmpService, Target target, VariableBindingMapper variableBindingMapper, SnmpProxyReloadListener reloadListener) {

        try {
            // The subtree is walked, so the map holds every instance below the subtree OID.
            List<? extends VariableBinding> vbs = snmpService.getSubTree(target, getOID());
            SortedMap<OID, T> reloaded = new TreeMap<OID, T>();
            for (VariableBinding vb : vbs) {
                // A repeated OID overwrites the earlier entry, so the last binding for it wins.
                reloaded.put(vb.getOid(), (T) variableBindingMapper.toObject(vb, valueClass));
            }
            // The new map replaces the old one in a single step, so a failure during the fetch or
            // conversion leaves the previous values untouched.
            values = reloaded;
            if (reloadListener != null) {
                reloadListener.reloadFinished(this);
            }
        } catch (SnmpException e) {
            // The listener receives only the error status, and the map keeps its earlier contents.
            if (reloadListener != null) {
                reloadListener.reloadFailed(this, e.getErrorStatus());
            }
        }
        // Null, because the reload has already finished.
        return null;
    }

    @Override
    public boolean waitForTask(TaskId taskId, long timeout) {
        // Always false, since no tasks are tracked.
        return false;
    }

    @Override
    public String toString() {
        return "SnmpSubTreeImplRO{" + super.toString() + ", " +
                "valueClass=" + valueClass +
                ", values=" + values +
                "} ";
    }

}

/*
 * Caches every value found below a subtree OID, keyed by full instance OID, together with a
 * context string. reload walks the subtree through the service, converts each binding to the value
 * class, and swaps in the finished map. If an SnmpException occurs, the previous map stays in
 * place, the stack trace is printed, and no listener is called. reload returns null, and
 * waitForTask always returns false.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.SnmpSubTree;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpException;
import org.snmp4j.model.snmp.spi.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class SnmpSubTreeImpl<T> implements SnmpSubTree<T> {

    /**
     * TreeMap orders entries by OID comparison, so iteration follows OID order rather than arrival
     * order.
     */
    private SortedMap<OID,T> values = new TreeMap<>();
    private OID oid;
    private OctetString context;
    private Class<T> valueClass;

    public SnmpSubTreeImpl(OID oid, OctetString context, Class<T> valueClass) {
        this.oid = oid;
        this.context = context;
        this.valueClass = valueClass;
    }

    @Override
    public OctetString getContext() {
        return context;
    }

    @Override
    public SortedMap<OID, T> getValues() {
        return values;
    }

    @Override
    public OID getOID() {
        return oid;
    }

    @Override
    public TaskId reload(SnmpService snmpService, Target target, VariableBindingMapper variableBindingMapper,
                         SnmpProxyReloadListener reloadListener) {
        try {
            // The subtree is walked, so the map holds every instance below the subtree OID.
            List<? extends VariableBinding> vbs = snmpService.getSubTree(target, getOID());
            // A separate map is filled first, so a walk that throws part way through leaves the
            // old values untouched.
            SortedMap<OID,T> reloaded = new TreeMap<>();
            for (VariableBinding vb : vbs) {
                // If two bindings carry the same OID, the later one overwrites the earlier.
                reloaded.put(vb.getOid(), (T) variableBindingMapper.toObject(vb, valueClass));
            }
            // The map is replaced rather than updated, so a map obtained earlier from getValues
            // keeps the old entries.
            values = reloaded;
        } catch (SnmpException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean waitForTask(TaskId taskId, long timeout) {
        return false;
    }
}

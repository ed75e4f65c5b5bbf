/*
 * Holds one read-only SNMP scalar: its object OID, a cached value of a declared Java class and an
 * SNMP syntax code. reload fetches the value synchronously through the service, maps the returned
 * binding to the value class, stores it, and then tells the optional listener whether the fetch
 * finished or failed. Because the work is done before reload returns, it returns null, and
 * waitForTask always returns false.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.Collections;
import java.util.List;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.proxy.SnmpScalarRO;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpException;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SnmpScalarImplRO<T> implements SnmpScalarRO<T> {

    private OID oid;
    private T value;
    private Class<T> valueClass;
    private int snmpSyntax;

    public SnmpScalarImplRO(OID oid, T value, Class<T> valueClass, int snmpSyntax) {
        this.oid = oid;
        this.value = value;
        this.valueClass = valueClass;
        this.snmpSyntax = snmpSyntax;
    }

    @Override
    public OID getOID() {
        return oid;
    }

    @Override
    public TaskId reload(SnmpService snmpService, Target target, VariableBindingMapper variableBindingMapper,
                         SnmpProxyReloadListener reloadListener) {
        try {
            // A scalar has one instance, addressed by the object OID plus sub-identifier 0; for
            // example, 1.3.6.1.2.1.1.3 becomes 1.3.6.1.2.1.1.3.0.
            OID instanceOID = new OID(oid.getValue(), 0);
            List<? extends VariableBinding> vbs =
                    snmpService.get(target,Collections.singletonList(instanceOID));
            // Only one OID was requested, so only the first binding is read; the cast is
            // unchecked, so a mapper result of another type fails only where the value is used.
            setValue((T) variableBindingMapper.toObject(vbs.get(0),getValueClass()));
            if (reloadListener!=null) {
                reloadListener.reloadFinished(this);
            }
        } catch (SnmpException e) {
            // On failure, the cached value keeps its previous content, and only the error status
            // is passed on; with no listener, nothing is reported.
            if (reloadListener!=null) {
                reloadListener.reloadFailed(this, e.getErrorStatus());
            }
        }
        return null;
    }

    @Override
    public boolean waitForTask(TaskId taskId, long timeout) {
        return false;
    }

    @Override
    public String getName() {
        return getOID().toString();
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public Class<T> getValueClass() {
        return valueClass;
    }

    @Override
    public int getSnmpSyntax() {
        return snmpSyntax;
    }
}

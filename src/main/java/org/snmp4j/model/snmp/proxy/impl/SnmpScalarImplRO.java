/*
 * Read-only scalar proxy that keeps a local value and refreshes it with a synchronous SNMP GET.
 * reload requests the instance OID, maps the first returned binding to the value class, and
 * reports success or the error status to the listener. The work finishes before reload returns, so
 * no task id is handed out and waitForTask has nothing to wait for.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.Collections;
import java.util.List;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.SnmpScalarRO;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpException;
import org.snmp4j.model.snmp.spi.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class SnmpScalarImplRO<T> extends SnmpProxyObjectImpl implements SnmpScalarRO<T> {

    private T value;
    private final Class<T> valueClass;
    private final int snmpSyntax;

    public SnmpScalarImplRO(OID oid, OctetString context, T value, Class<T> valueClass, int snmpSyntax) {
        super(context, oid);
        this.value = value;
        this.valueClass = valueClass;
        this.snmpSyntax = snmpSyntax;
    }

    @Override
    public TaskId reload(SnmpService snmpService, Target target, VariableBindingMapper variableBindingMapper, SnmpProxyReloadListener reloadListener) {

        try {
            // Scalar instances end in .0. For example, OID 1.3.6.1.2.1.1.5 is requested as
            // 1.3.6.1.2.1.1.5.0.
            OID instanceOID = new OID(oid.getValue(), 0);
            List<? extends VariableBinding> vbs = snmpService.get(target, Collections.singletonList(instanceOID));
            // Only the first binding is read, since one OID was requested. The unchecked cast
            // relies on the mapper returning an instance of valueClass.
            setValue((T) variableBindingMapper.toObject(vbs.get(0), getValueClass()));
            if (reloadListener != null) {
                reloadListener.reloadFinished(this);
            }
        } catch (SnmpException e) {
            if (reloadListener != null) {
                reloadListener.reloadFailed(this, e.getErrorStatus());
            }
        }
        // Null, because the reload has already completed.
        return null;
    }

    @Override
    public boolean waitForTask(TaskId taskId, long timeout) {
        // Always false, since no tasks are tracked.
        return false;
    }

    @Override
    public String getName() {
        // The name is the OID in string form, with no MIB name lookup.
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

    @Override
    public String toString() {
        return "SnmpScalarImplRO{" + super.toString() +
                ", snmpSyntax=" + snmpSyntax +
                ", value=" + value +
                ", valueClass=" + valueClass +
                "} ";
    }
}

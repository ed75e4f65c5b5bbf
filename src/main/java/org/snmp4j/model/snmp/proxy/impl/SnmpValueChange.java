/*
 * Records one SNMP variable's move to a new value: the OID inherited from VariableBinding, the new
 * and old values, the expected value class, a change status and an error status. As a ChangeSet it
 * reports itself as its only change, so one change can go wherever a set of changes is expected.
 * The error status stays null until setErrorStatus is called.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.Collections;
import java.util.List;

import org.snmp4j.model.snmp.proxy.ChangeSet;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * The <code>SnmpValueChange</code> represents the transition of one SNMP variable
 * to a new value.
 *
 */
public class SnmpValueChange extends VariableBinding implements ChangeSet<SnmpValueChange> {

    private Object newValue;
    private Object oldValue;
    private Class valueClass;
    private ChangeSet.ChangeStatus changeStatus;
    private SnmpErrorStatus errorStatus;

    public SnmpValueChange(OID oid, Class valueClass, Object newValue, Object oldValue) {
        super(oid);
        this.valueClass = valueClass;
        this.newValue = newValue;
        this.oldValue = oldValue;
        // Every change starts as PENDING, and only setStatus moves it on.
        changeStatus = ChangeStatus.PENDING;
    }

    public Class getValueClass() {
        return valueClass;
    }

    /**
     * Reads the same field as getStatus.
     */
    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }


    public Object getNewValue() {
        return newValue;
    }

    public void setNewValue(Object newValue) {
        this.newValue = newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public void setOldValue(Object oldValue) {
        this.oldValue = oldValue;
    }

    @Override
    public List<SnmpValueChange> getChanges() {
        // The list holds this object itself and cannot be modified, so callers cannot add further
        // changes through it.
        return Collections.singletonList(this);
    }

    @Override
    public ChangeStatus getStatus() {
        return changeStatus;
    }

    @Override
    public void setStatus(ChangeStatus status) {
        this.changeStatus = status;
    }

    @Override
    public SnmpErrorStatus getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(SnmpErrorStatus errorStatus) {
        this.errorStatus = errorStatus;
    }

    @Override
    public String toString() {
        // smiSyntax comes from the inherited binding's variable, not from newValue, so the two can
        // differ.
        return "SnmpValueChange{" +
                "oid=" + getOid() +
                ", valueClass=" + valueClass +
                ", newValue=" + newValue +
                ", oldValue=" + oldValue +
                ", smiSyntax=" + getSyntax() +
                ", changeStatus=" + changeStatus +
                ", errorStatus=" + errorStatus +
                '}';
    }
}

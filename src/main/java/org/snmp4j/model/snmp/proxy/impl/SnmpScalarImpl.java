/*
 * Writable scalar proxy. changeValue records the new value with the committer, if one is set, as a
 * single-change set holding both the new and previous values, then stores the value locally. The
 * commit callbacks are empty, so neither success nor failure alters the stored value.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.Collections;
import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpCommitListener;
import org.snmp4j.model.snmp.proxy.SnmpScalar;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.model.snmp.spi.SnmpProxyCommitter;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class SnmpScalarImpl<T> extends SnmpScalarImplRO<T> implements SnmpCommitListener, SnmpScalar<T> {

    private final SnmpProxyCommitter committer;

    public SnmpScalarImpl(OID oid, OctetString context, T value, Class<T> valueClass, int snmpSyntax,
                          SnmpProxyCommitter committer) {
        super(oid, context, value, valueClass, snmpSyntax);
        this.committer = committer;
    }

    @Override
    public void changeValue(T value) {

        // Without a committer, the value changes only locally and no change is recorded.
        if (committer != null) {
            committer.addChange(this, new SnmpValuesChangeSet(
                    Collections.singletonList(new SnmpValueChange(getOID(), getValueClass(), value, super.getValue())), null));
        }
        super.setValue(value);
    }

    @Override
    public void commitSuccess(List<SnmpValuesChangeSet> committedChanges) {

    }

    @Override
    public void commitFailure(List<SnmpValuesChangeSet> failedChanges, SnmpErrorStatus errorStatus, int errorIndex) {

    }

    @Override
    public String toString() {
        return "SnmpScalarImpl{" + super.toString() +
                ", committer=" + committer +
                "} ";
    }
}

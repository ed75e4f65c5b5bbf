/*
 * Writable scalar proxy that records each value change with its committer, when one is set, and
 * updates its local value at once.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.Collections;
import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpCommitListener;
import org.snmp4j.model.snmp.proxy.SnmpProxyCommitter;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.smi.OID;

public class SnmpScalarImpl<T> extends SnmpScalarImplRO<T> implements
        SnmpCommitListener {

    private SnmpProxyCommitter committer;

    public SnmpScalarImpl(OID oid, T value, Class<T> valueClass, int snmpSyntax,
                          SnmpProxyCommitter committer) {
        super(oid, value, valueClass, snmpSyntax);
        this.committer = committer;
    }

    /**
     * The old value is read before setValue, so the queued change holds both the new and the
     * previous value under this scalar as listener. The local value changes even when no committer
     * is set.
     */
    public void changeValue(T value) {
        if (committer != null) {
            committer.addChange(this,
                new SnmpValuesChangeSet(Collections.singletonList(
                    new SnmpValueChange(getOID(), getValueClass(),
                            value,
                            super.getValue())), null));
        }
        super.setValue(value);
    }

    @Override
    public void commitSuccess(List<SnmpValuesChangeSet> committedChanges) {
    }

    @Override
    public void commitFailure(List<SnmpValuesChangeSet> failedChanges,
                              SnmpErrorStatus errorStatus, int errorIndex) {
    }
}

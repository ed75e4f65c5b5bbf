/*
 * Callback for the outcome of committing a list of change sets: it reports either success or a
 * failure with an error status and index, for one context.
 */
package org.snmp4j.model.snmp.proxy;

import java.util.List;

import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.smi.OctetString;

public interface SnmpCommitListener {

    void commitSuccess(List<SnmpValuesChangeSet> changeSet);

    void commitFailure(List<SnmpValuesChangeSet> changeSet, SnmpErrorStatus errorStatus, int errorIndex);

    OctetString getContext();
}

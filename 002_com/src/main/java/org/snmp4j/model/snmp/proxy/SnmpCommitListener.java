/*
 * Callback that receives commit results: on success, the committed change sets; on failure, the
 * failed sets with the SNMP error status and error index.
 */
package org.snmp4j.model.snmp.proxy;

import java.util.List;

import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;

public interface SnmpCommitListener {

    void commitSuccess(List<SnmpValuesChangeSet> committedChanges);

    void commitFailure(List<SnmpValuesChangeSet> failedChanges, SnmpErrorStatus
            errorStatus, int errorIndex);
}

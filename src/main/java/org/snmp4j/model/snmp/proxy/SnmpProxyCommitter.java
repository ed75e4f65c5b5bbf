/*
 * Validates change sets, queues them per commit listener, lets queued sets be removed, commits all
 * pending sets in one call and reports how many are pending.
 */
package org.snmp4j.model.snmp.proxy;

import java.util.List;

import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;

public interface SnmpProxyCommitter {

    SnmpValuesChangeSet validateChange(SnmpValuesChangeSet changes);

    void addChange(SnmpCommitListener proxyObject, SnmpValuesChangeSet change);

    SnmpValuesChangeSet removeLastChangeSet(SnmpCommitListener proxyObject);
    List<SnmpValuesChangeSet> removeAllChanges(SnmpCommitListener proxyObject);

    TaskId commitChanges(SnmpCommitListener commitListener);
    int getNumberOfPendingChanges();
}

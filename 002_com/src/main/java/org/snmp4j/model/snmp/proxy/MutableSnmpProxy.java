package org.snmp4j.model.snmp.proxy;

import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;

/**
 * The <code>MutableSnmpProxy</code> provides methods to modify SNMP values.
 *
 *
 */
public interface MutableSnmpProxy {

    /**
     * Committer that doChange queues into; when it is null, doChange has nowhere to queue the
     * change.
     */
    SnmpProxyCommitter getCommitter();

    /**
     * Change the values if the {@link #getCommitter()} is set to non-null and
     * validate the new values before changing them.
     *
     * Note: This method does not commit the values to the underlying SNMP service,
     * rather the change commands are queued in the {@link SnmpProxyCommitter}. If
     * you want to commit the changes to the underlying SNMP service call
     * {@link SnmpProxyCommitter#commitChanges(SnmpCommitListener)}.
     *
     * @param change
     *    the value changes
     * @return
     *    <code>true</code> when the new values were validated successfully and
     *    added to the {@link SnmpProxyCommitter}. To commit the the new values
     *    to the underlying service {@link SnmpProxyCommitter#commitChanges(SnmpCommitListener)}
     *    must be called.
     */
    boolean doChange(SnmpValuesChangeSet change);
    /**
     * Counterpart to doChange for a change set that was queued earlier; the boolean reports
     * whether it was reverted.
     */
    boolean undoChange(SnmpValuesChangeSet change);

}

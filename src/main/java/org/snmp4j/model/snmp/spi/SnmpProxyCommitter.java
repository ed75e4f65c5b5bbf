package org.snmp4j.model.snmp.spi;

import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpCommitListener;
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;

/**
 * The proxy committer handles a queue of pending changes and
 * performs a commit of all those pending changes in a serialized way to
 * avoid cross-impact between multiple SNMP SET PDUs.
 */
public interface SnmpProxyCommitter {

    /**
     * Validates a change set object.
     *
     * @param changeSet the change set.
     * @return {@code null} if all cell values in the change set can be successfully
     * validated. Otherwise a single value change in the supplied change set is flagged
     * with a non-null error status and that single flagged change is returned. If
     * the supplied {@code changeSet} is {@code null}, this method returns a {@link SnmpValuesChangeSet}
     * instance with {@link ChangeSet#getStatus()} set to {@link ChangeSet.ChangeStatus#failed} and
     * an empty {@link ChangeSet#getChanges()} list.
     */
    SnmpValuesChangeSet validateChange(SnmpValuesChangeSet changeSet);

    /**
     * Adds a SNMP proxy object and a corresponding set of changes. The change set
     * is linked to corresponding change set that has been supplied by the same
     * user reference. This e.g. allows to provide V3 SNMP GroupVariableBindings
     * to this committer using a single change entry while serializing those
     * changes into individual value changes here with links to a single logical change.
     */
    void addChange(SnmpProxyObject proxyObject, SnmpValuesChangeSet changeSet);

    /**
     * Removes the last change set.
     *
     * @param proxyObject the proxy object with which the last change set was associated to.
     * @return the removed change set.
     */
    SnmpValuesChangeSet removeLastChangeSet(SnmpProxyObject proxyObject);

    /**
     * Removes every change set queued for the given proxy object and returns them without
     * committing them. It is the whole-queue counterpart of removeLastChangeSet. Use it to discard
     * pending work for a proxy instead of committing it.
     */
    List<SnmpValuesChangeSet> removeAllChanges(SnmpProxyObject proxyObject);

    /**
     * Commits all changes in {@link #addChange(SnmpProxyObject, SnmpValuesChangeSet)} in a serialized way respecting the boundaries, e.g.,
     * of a SNMP ACM commit, if any. The commit is asynchronously performed and a task id is
     * returned. After the commit has completed (no matter whether successfully or not), the
     * supplied {@link SnmpCommitListener} is notified.
     * @param commitListener a listener that gets notified after the commit has
     * finished (successfully or not). If a coarse grained isolation level is selected
     * for this commit, then that listener is only called once, if a fine-grained
     * isolation level is selected the listener is called for each of the change sets.
     * If {@code commitListener} is {@code null} then this method has no effect
     *
     * @return return the task ID or {@code null}.
     * @see #addChange(SnmpProxyObject, SnmpValuesChangeSet)
     */
    TaskId commitChanges(SnmpCommitListener commitListener);

    /**
     * Number of changes queued by addChange that are still waiting for commitChanges. A
     * commitChanges call with a null listener has no effect, so it leaves this count unchanged.
     * After a commit completes, the listener reports which change sets were committed and which
     * failed.
     */
    int getNumberOfPendingChanges();
}

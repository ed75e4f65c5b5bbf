/*
 * Acts as committer, reloader and transaction strategy for proxies bound to one SNMP service,
 * target and variable-binding mapper. Change sets are validated by round-tripping each new value
 * through the mapper, then queued per commit listener. commitChanges walks that queue in listener
 * insertion order, sends every set to the service in one transaction and commits it. A listener's
 * queued sets are dropped when its commit reports success. Reloads are queued separately and
 * drained on request, each run with the shared service, target and mapper.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.snmp4j.Target;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.ChangeSet;
import org.snmp4j.model.snmp.proxy.SnmpCommitListener;
import org.snmp4j.model.snmp.proxy.SnmpProxyCommitter;
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.model.snmp.proxy.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.proxy.SnmpProxyReloader;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.model.transaction.SnmpIsolationLevel;
import org.snmp4j.model.transaction.SnmpTransaction;
import org.snmp4j.model.transaction.SnmpTransactionStrategy;
import org.snmp4j.smi.VariableBinding;

public class SnmpProxyAdapter implements SnmpProxyCommitter, SnmpProxyReloader,
        SnmpTransactionStrategy {

    private static final LogAdapter LOG =
            LogFactory.getLogger(SnmpProxyAdapter.class);


    private SnmpService snmpService;
    private Target target;
    private VariableBindingMapper variableBindingMapper;
    /**
     * LinkedHashMap keeps listeners in the order they first queued a change, which is the order
     * their sets are sent on commit. Only the per-listener lists are locked, by
     * removeLastChangeSet and getNumberOfPendingChanges.
     */
    private Map<SnmpCommitListener, List<SnmpValuesChangeSet>> commitQueue =
            new LinkedHashMap<SnmpCommitListener, List<SnmpValuesChangeSet>>();
    /**
     * A concurrent FIFO queue of pending reloads, drained by processReloadQueue.
     */
    private Queue<ReloadTask> reloadQueue =
            new ConcurrentLinkedQueue<ReloadTask>();

    public SnmpProxyAdapter(SnmpService snmpService, Target target, VariableBindingMapper variableBindingMapper) {
        this.snmpService = snmpService;
        this.target = target;
        this.variableBindingMapper = variableBindingMapper;
    }

    /**
     * Builds a new set and leaves the argument unchanged. Each new value is mapped to a
     * VariableBinding and back to its value class, so the result holds the mapper's normalized
     * value. A value that maps to null or throws is replaced by its old value and marked badValue,
     * and the result's status then stays FAILURE. Example: changes [valid, unmappable] give a
     * FAILURE set whose second change has its old value as both new and old value.
     */
    @Override
    public SnmpValuesChangeSet validateChange(SnmpValuesChangeSet change) {
        final SnmpValuesChangeSet result = new SnmpValuesChangeSet();
        result.setStatus(ChangeSet.ChangeStatus.PREPARED);
        for (final SnmpValueChange valueChange : change.getChanges()) {
            try {
                final VariableBinding vb =
                        variableBindingMapper.fromObject(valueChange.getOid(),
                                        valueChange.getNewValue());
                if (vb == null) {
                    final SnmpValueChange validatedChange = new SnmpValueChange(valueChange.getOid(),
                            valueChange.getValueClass(), valueChange.getOldValue(), valueChange.getOldValue());
                    validatedChange.setErrorStatus(SnmpErrorStatus.badValue);
                    validatedChange.setStatus(ChangeSet.ChangeStatus.FAILURE);
                    result.addChange(validatedChange);
                    result.setStatus(ChangeSet.ChangeStatus.FAILURE);
                } else {
                    result.addChange(
                            new SnmpValueChange(valueChange.getOid(),
                                    valueChange.getValueClass(),
                                    variableBindingMapper.toObject(vb,
                                            valueChange.getValueClass()),
                                    valueChange.getOldValue())
                    );
                }
            } catch (Exception ex) {
                // Catching inside the loop lets validation go on with the remaining changes after
                // this one is recorded as failed.
                LOG.error("Validation of change "+change+" failed with " +
                          "exception: "+ex.getMessage(), ex);
                final SnmpValueChange validatedChange = new SnmpValueChange
                        (valueChange.getOid(), valueChange.getValueClass(),
                        valueChange.getOldValue(), valueChange.getOldValue());
                validatedChange.setErrorStatus(SnmpErrorStatus.badValue);
                result.addChange(validatedChange);
                result.setStatus(ChangeSet.ChangeStatus.FAILURE);
            }
        }
        return result;
    }

    /**
     * Creates the listener's list on its first change, then appends, so sets keep the order added;
     * commit sends them in that order and removeLastChangeSet undoes them newest first.
     */
    @Override
    public void addChange(SnmpCommitListener proxyObject,
                          SnmpValuesChangeSet change) {
        List<SnmpValuesChangeSet> proxyCommitQueue =
                commitQueue.get(proxyObject);
        if (proxyCommitQueue == null) {
            proxyCommitQueue = new ArrayList<SnmpValuesChangeSet>();
            proxyCommitQueue.add(change);
            commitQueue.put(proxyObject, proxyCommitQueue);
        }
        else {
            proxyCommitQueue.add(change);
        }

    }

    /**
     * Returns the newest queued set for the listener after removing it, or null when the listener
     * has none.
     */
    @Override
    public SnmpValuesChangeSet removeLastChangeSet(SnmpCommitListener proxyObject) {
        final List<SnmpValuesChangeSet> proxyCommitQueue = commitQueue.
                get(proxyObject);
        if (proxyCommitQueue != null && !proxyCommitQueue.isEmpty()) {
            synchronized(proxyCommitQueue) {
                // Rechecked under the lock because another thread holding the same list may have
                // emptied it after the unlocked check; remove(size-1) on an empty list would
                // throw.
                if (proxyCommitQueue.isEmpty()) return null;
                return proxyCommitQueue.remove(proxyCommitQueue.size()-1);
            }
        }
        return null;
    }

    /**
     * Returns the listener's whole list, or null if it had none; the next addChange starts a fresh
     * list.
     */
    @Override
    public List<SnmpValuesChangeSet> removeAllChanges(SnmpCommitListener proxyObject) {
        return commitQueue.remove(proxyObject);
    }

    /**
     * Runs the commit on the calling thread, so the returned task is already finished when this
     * returns normally. The task works on the live queue map, not a copy.
     */
    @Override
    public TaskId commitChanges(SnmpCommitListener commitListener) {
        final CommitTask commitTask = new CommitTask(commitQueue, commitListener);
        commitTask.run();
        return commitTask;
    }

    /**
     * Counts queued change sets, not value changes: listener A with 2 sets and B with 1 gives 3,
     * however many changes each set holds.
     */
    @Override
    public int getNumberOfPendingChanges() {
        int changeCount = 0;
        for (final List<SnmpValuesChangeSet> proxyCommitQueue :
                commitQueue.values()) {
            if (proxyCommitQueue != null && !proxyCommitQueue.isEmpty()) {
                synchronized (proxyCommitQueue) {
                    if (!proxyCommitQueue.isEmpty()) {
                        changeCount += proxyCommitQueue.size();
                    }
                }
            }
        }
        return changeCount;
    }

    /**
     * Only queues; nothing is reloaded until reloadQueued runs.
     */
    @Override
    public void queueReload(SnmpProxyObject proxyObject) {
        reloadQueue.add(new ReloadTask(proxyObject));
    }

    @Override
    public void reloadQueued(SnmpProxyReloadListener reloadListener) {
        processReloadQueue(reloadListener);
    }

    /**
     * Gives each task the listener just before running it; tasks queued while draining are also
     * run in this call, because the loop ends only when the queue is empty.
     */
    protected void processReloadQueue(SnmpProxyReloadListener reloadListener) {
        while (reloadQueue.size() > 0) {
            final ReloadTask reloadTask = reloadQueue.poll();
            reloadTask.reloadListener = reloadListener;
            reloadTask.run();
        }
    }

    @Override
    public SnmpIsolationLevel getIsolationLevel() {
        return SnmpIsolationLevel.fineGrained;
    }


    /**
     * A deferred reload of one proxy object; its listener is null until processReloadQueue assigns
     * it.
     */
    protected class ReloadTask implements Runnable {

        private SnmpProxyObject snmpProxyObject;
        private SnmpProxyReloadListener reloadListener;


        private ReloadTask(SnmpProxyObject snmpProxyObject) {
            this.snmpProxyObject = snmpProxyObject;
        }

        public SnmpProxyObject getSnmpProxyObject() {
            return snmpProxyObject;
        }

        @Override
        public void run() {
            snmpProxyObject.reload(snmpService, target, variableBindingMapper,
                    reloadListener);
        }
    }


    protected class CommitTask implements Runnable, TaskId {

        private Map<SnmpCommitListener, List<SnmpValuesChangeSet>> commits;
        private SnmpCommitListener commitListener;
        /**
         * Volatile, so a thread polling isFinished sees the write made at the end of run.
         */
        private volatile  boolean finished;

        public CommitTask(Map<SnmpCommitListener,
                List<SnmpValuesChangeSet>> commits,
                          SnmpCommitListener commitListener) {
            this.commits = commits;
            this.commitListener = commitListener;
        }

        @Override
        public void run() {
            // The adapter passes itself as the strategy, so the transaction uses fineGrained
            // isolation.
            final SnmpTransaction snmpTransaction =
                    snmpService.getSnmpTransaction(SnmpProxyAdapter.this);
            LOG.debug("Committing SNMP transaction "+snmpTransaction);
            for (final Map.Entry<SnmpCommitListener,
                    List<SnmpValuesChangeSet>> commit : commits.entrySet()) {
                final SnmpCommitListener proxyObject = commit.getKey();
                // Each listener's updates report through a proxy, so a successful result removes
                // that listener's sets from commitQueue.
                final CommitListenerProxy commitListenerProxy =
                        new CommitListenerProxy(proxyObject);
                final List<SnmpValuesChangeSet> changeSetList =
                        commit.getValue();
                for (final SnmpValuesChangeSet changeSet : changeSetList) {
                    // Each set first goes through applyNewValues with the mapper, then to update
                    // within the shared transaction.
                    SnmpProxyObjectHelper.applyNewValues(variableBindingMapper,
                            changeSet);
                    LOG.debug("Committing change set "+changeSet+" to target "+
                            target);
                    snmpService.update(snmpTransaction, target,
                            changeSet, commitListenerProxy);
                }
            }
            // The caller's listener receives the transaction result; finished is set only after
            // commit returns, so an exception leaves the task unfinished.
            snmpService.commit(snmpTransaction, commitListener);
            finished = true;
        }

        @Override
        public boolean isFinished() {
            return finished;
        }
    }

    /**
     * The <code>CommitListenerProxy</code> takes care of the successful or
     * failure commit to remove successful change sets or keep the set of
     * pending changes (else they will be lost without feedback for the user,
     * although an error status is returned).
     */
    protected class CommitListenerProxy implements SnmpCommitListener {

        private SnmpCommitListener snmpProxyObject;

        public CommitListenerProxy(SnmpCommitListener snmpProxyObject) {
            this.snmpProxyObject = snmpProxyObject;
        }

        /**
         * Forwards before removing, so during the callback the listener's sets are still queued
         * and counted as pending.
         */
        @Override
        public void commitSuccess(
                List<SnmpValuesChangeSet> committedChanges) {
            snmpProxyObject.commitSuccess(committedChanges);
            commitQueue.remove(snmpProxyObject);
        }

        @Override
        public void commitFailure(
                List<SnmpValuesChangeSet> failedChanges,
                SnmpErrorStatus errorStatus, int errorIndex) {
            snmpProxyObject.commitFailure(failedChanges, errorStatus,
                    errorIndex);
        }
    }

}

/*
 * Acts for one SNMP target as the committer, reloader and transaction strategy for proxy objects.
 * Edits are validated by round-tripping values through the VariableBindingMapper, then queued per
 * proxy object. commitChanges converts all queued new values to SNMP variables and sends them in
 * one transaction. Each object's queue is dropped when that object's commit succeeds. Reloads are
 * queued separately and run in order when reloadQueued is called. Commits and reloads both run on
 * the caller's thread.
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
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.model.snmp.spi.SnmpProxyCommitter;
import org.snmp4j.model.snmp.spi.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.spi.SnmpProxyReloader;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.model.transaction.SnmpIsolationLevel;
import org.snmp4j.model.transaction.SnmpTransaction;
import org.snmp4j.model.transaction.SnmpTransactionStrategy;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class SnmpProxyAdapter implements SnmpProxyCommitter, SnmpProxyReloader,
    SnmpTransactionStrategy {

  private static final LogAdapter LOG = LogFactory.getLogger(SnmpProxyAdapter.class);

  private SnmpService snmpService;
  private Target target;
  private VariableBindingMapper variableBindingMapper;
  /**
   * LinkedHashMap keeps insertion order, so commits send proxy objects in the order their first
   * change was queued.
   */
  private Map<SnmpProxyObject, List<SnmpValuesChangeSet>> commitQueue;
  private Queue<ReloadTask> reloadQueue;

  public SnmpProxyAdapter(SnmpService snmpService, Target target,
                          VariableBindingMapper variableBindingMapper) {
    commitQueue = new LinkedHashMap<SnmpProxyObject, List<SnmpValuesChangeSet>>();
    reloadQueue = new ConcurrentLinkedQueue<ReloadTask>();
    this.snmpService = snmpService;
    this.target = target;
    this.variableBindingMapper = variableBindingMapper;
  }

  @Override
  public SnmpValuesChangeSet validateChange(SnmpValuesChangeSet change) {
    // The result starts as PREPARED and becomes FAILURE as soon as any single change cannot be
    // mapped. The other changes are still validated and added.
    SnmpValuesChangeSet result = new SnmpValuesChangeSet();
    result.setStatus(ChangeSet.ChangeStatus.PREPARED);
    for (SnmpValueChange valueChange : change.getChanges()) {
      try {
        // On success, the new value is mapped to a binding and back to an object of the column's
        // class, so the stored value is the mapper's normalized form.
        VariableBinding vb =
            variableBindingMapper.fromObject(valueChange.getOid(), valueChange.getNewValue());
        if (vb == null) {
          // An unmappable value becomes a change whose new value equals its old value, flagged
          // badValue and FAILURE, so applying it would leave the cell as it was.
          SnmpValueChange validatedChange = new SnmpValueChange(
              valueChange.getOid(), valueChange.getValueClass(),
              valueChange.getOldValue(), valueChange.getOldValue());
          validatedChange.setErrorStatus(SnmpErrorStatus.badValue);
          validatedChange.setStatus(ChangeSet.ChangeStatus.FAILURE);
          result.addChange(validatedChange);
          result.setStatus(ChangeSet.ChangeStatus.FAILURE);
        }
        else {
          result.addChange(new SnmpValueChange(valueChange.getOid(), valueChange.getValueClass(),
                                               variableBindingMapper.toObject(vb, valueChange.getValueClass()),
                                               valueChange.getOldValue()));
        }
      } catch (Exception ex) {
        LOG.error("Validation of change "+change+" failed with exception: "+ex.getMessage(), ex);
        // Mapper exceptions are logged and recorded like a null binding: the old value is kept and
        // the status is badValue.
        SnmpValueChange validatedChange = new SnmpValueChange(
            valueChange.getOid(), valueChange.getValueClass(),
            valueChange.getOldValue(), valueChange.getOldValue());
        validatedChange.setErrorStatus(SnmpErrorStatus.badValue);
        result.addChange(validatedChange);
        result.setStatus(ChangeSet.ChangeStatus.FAILURE);
      }
    }
    return result;
  }

  @Override
  public void addChange(SnmpProxyObject proxyObject, SnmpValuesChangeSet change) {
    List<SnmpValuesChangeSet> proxyCommitQueue = commitQueue.get(proxyObject);
    // A list is created for each proxy object on its first change; later change sets append in
    // order.
    if (proxyCommitQueue == null) {
      proxyCommitQueue = new ArrayList<SnmpValuesChangeSet>();
      proxyCommitQueue.add(change);
      commitQueue.put(proxyObject, proxyCommitQueue);
    }
    else {
      proxyCommitQueue.add(change);
    }
  }

  @Override
  public SnmpValuesChangeSet removeLastChangeSet(SnmpProxyObject proxyObject) {
    List<SnmpValuesChangeSet> proxyCommitQueue = commitQueue.get(proxyObject);
    // The emptiness check is repeated inside the lock, because another thread may have emptied the
    // list between the two checks.
    if ((proxyCommitQueue != null) &&
        !proxyCommitQueue.isEmpty()) {
      synchronized (proxyCommitQueue) {
        if (!proxyCommitQueue.isEmpty()) {
          return proxyCommitQueue.remove(proxyCommitQueue.size() - 1);
        }
      }
    }
    return null;
  }

  @Override
  public List<SnmpValuesChangeSet> removeAllChanges(SnmpProxyObject proxyObject) {
    // This returns null when nothing is queued for the object.
    List<SnmpValuesChangeSet> proxyCommitQueue =
        commitQueue.remove(proxyObject);
    return proxyCommitQueue;
  }

  @Override
  public TaskId commitChanges(final SnmpCommitListener commitListener) {
    // The task runs to completion before it is returned, so the returned TaskId already reports
    // finished. It works on the live commitQueue, not on a copy.
    CommitTask commitTask = new CommitTask(commitQueue, commitListener);
    commitTask.run();
    return commitTask;
  }

  @Override
  public int getNumberOfPendingChanges() {
    int changeCount = 0;
    // This counts queued change sets, not the individual value changes inside them.
    for (List<SnmpValuesChangeSet> proxyCommitQueue : commitQueue.values()) {
      if ((proxyCommitQueue != null) && !proxyCommitQueue.isEmpty()) {
        synchronized (proxyCommitQueue) {
          if (!proxyCommitQueue.isEmpty()) {
            changeCount += proxyCommitQueue.size();
          }
        }
      }
    }
    return changeCount;
  }

  @Override
  public void queueReload(SnmpProxyObject proxyObject) {
    reloadQueue.add(new ReloadTask(proxyObject));
  }

  @Override
  public List<TaskId> reloadQueued(SnmpProxyReloadListener reloadListener) {
    return processReloadQueue(reloadListener);
  }

  protected List<TaskId> processReloadQueue(SnmpProxyReloadListener reloadListener) {
    // Each queued task is removed, given the listener, and run one at a time. Their task ids are
    // collected in queue order.
    List<TaskId> taskIds = new ArrayList<TaskId>(reloadQueue.size());
    while (reloadQueue.size() > 0) {
      ReloadTask reloadTask = reloadQueue.poll();
      reloadTask.reloadListener = reloadListener;
      reloadTask.run();
      taskIds.add(reloadTask.getTaskId());
    }
    return taskIds;
  }

  /**
   * Gets the isolation level as defined by the implementing {@link SnmpTransactionStrategy} class.
   * Different transaction strategies implement different transaction isolation models mainly to
   * maximize performance.
   *
   * @return the isolation level for this transaction strategy, e.g., fine grained.
   */
  @Override
  public SnmpIsolationLevel getIsolationLevel() {
    return SnmpIsolationLevel.fineGrained;
  }

  protected class ReloadTask implements Runnable {

    private SnmpProxyObject snmpProxyObject;
    private SnmpProxyReloadListener reloadListener;
    private TaskId taskId;

    private ReloadTask(SnmpProxyObject snmpProxyObject) {
      this.snmpProxyObject = snmpProxyObject;
    }

    public SnmpProxyObject getSnmpProxyObject() {
      return snmpProxyObject;
    }

    @Override
    public void run() {
      // The TaskId is whatever the proxy object's reload returns, which may be null, as in
      // SnmpGroupImplRO.
      taskId = snmpProxyObject.reload(snmpService, target, variableBindingMapper, reloadListener);
    }

    public TaskId getTaskId() {
      return taskId;
    }
  }

  protected class CommitTask implements Runnable, TaskId {

    private Map<SnmpProxyObject, List<SnmpValuesChangeSet>> commits;
    private SnmpCommitListener commitListener;
    /**
     * Volatile, so a thread polling isFinished sees the flag set by the committing thread.
     */
    private volatile boolean finished;

    public CommitTask(Map<SnmpProxyObject, List<SnmpValuesChangeSet>> commits, SnmpCommitListener commitListener) {
      this.commits = commits;
      this.commitListener = commitListener;
    }

    @Override
    public void run() {
      SnmpTransaction snmpTransaction =
          snmpService.getSnmpTransaction(SnmpProxyAdapter.this);
      LOG.debug("Committing SNMP transaction "+snmpTransaction);
      for (Map.Entry<SnmpProxyObject, List<SnmpValuesChangeSet>> commit : commits.entrySet()) {
        SnmpProxyObject proxyObject = commit.getKey();
        CommitListenerProxy commitListenerProxy =
            new CommitListenerProxy(
                (proxyObject instanceof SnmpCommitListener) ?
                (SnmpCommitListener) proxyObject : null);
        commitListenerProxy.queuedObject = proxyObject;
        List<SnmpValuesChangeSet> changeSetList = commit.getValue();
        for (SnmpValuesChangeSet changeSet : changeSetList) {
          // New values are converted to SNMP variables just before sending, since queued changes
          // carry only objects.
          SnmpProxyObjectHelper.applyNewValues(variableBindingMapper, changeSet);
          LOG.debug("Committing change set "+changeSet+" to target "+target);
          snmpService.update(snmpTransaction, target, changeSet, commitListenerProxy);
        }
      }
      // The transaction is committed only after every queued change set has been added with
      // update. The caller's listener is told about the overall commit.
      snmpService.commit(snmpTransaction, commitListener);
      finished = true;
    }

    @Override
    public boolean isFinished() {
      return finished;
    }
  }

  protected class CommitListenerProxy implements SnmpCommitListener {
    /**
     * This is the owning object seen as a listener, or null when it is not one.
     */
    private SnmpCommitListener snmpProxyObject;
    private SnmpProxyObject queuedObject;

    public CommitListenerProxy(SnmpCommitListener snmpProxyObject) {
      this.snmpProxyObject = snmpProxyObject;
    }

    @Override
    public void commitSuccess(List<SnmpValuesChangeSet> committedChanges) {
      if (snmpProxyObject != null) {
        snmpProxyObject.commitSuccess(committedChanges);
      }
      // Drops the queued changes keyed by the proxy object once its commit succeeds; failures
      // leave the queue in place.
      commitQueue.remove(queuedObject);
    }

    @Override
    public void commitFailure(List<SnmpValuesChangeSet> failedChanges, SnmpErrorStatus errorStatus, int errorIndex) {
      if (snmpProxyObject != null) {
        snmpProxyObject.commitFailure(failedChanges, errorStatus, errorIndex);
      }
    }

    @Override
    public OctetString getContext() {
      // Without a listening object, no context is reported.
      if (snmpProxyObject == null) {
        return null;
      }
      return snmpProxyObject.getContext();
    }
  }
}

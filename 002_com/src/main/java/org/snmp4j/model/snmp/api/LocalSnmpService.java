/*
 * LocalSnmpService runs SNMP reads and writes through one local Snmp session. The constructor
 * registers message processing models and transport mappings with the dispatcher, and
 * initTransports starts listening on them. Reads build request PDUs from pduFactory and turn
 * timeouts and error statuses into SnmpException. Writes follow a fixed order: getSnmpTransaction
 * registers a transaction, update queues change sets per target, and commit packs the queued sets
 * into size-limited SET PDUs. For each target, commit stops sending at the first failure. Calling
 * update or commit with a transaction that was not obtained from getSnmpTransaction throws
 * IllegalStateException.
 */
package org.snmp4j.model.snmp.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.model.snmp.proxy.SnmpCommitListener;
import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;
import org.snmp4j.model.snmp.spi.SnmpCommitResult;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.model.snmp.spi.SnmpException;
import org.snmp4j.model.snmp.spi.SnmpRow;
import org.snmp4j.model.snmp.spi.SnmpRowListener;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.model.transaction.SnmpIsolationLevel;
import org.snmp4j.model.transaction.SnmpTransaction;
import org.snmp4j.model.transaction.SnmpTransactionStrategy;
import org.snmp4j.model.transaction.TransactionManager;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.TSM;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableListener;
import org.snmp4j.util.TableUtils;
import org.snmp4j.util.TreeEvent;
import org.snmp4j.util.TreeUtils;

/**
 * A {@link SnmpService} implementation that uses a local {@link Snmp} session.
 */
public class LocalSnmpService implements SnmpService, TransactionManager {

  private final static LogAdapter LOGGER = LogFactory.getLogger(LocalSnmpService.class);

  /**
   * The session is created in the constructor on the given dispatcher, and every get, walk, table
   * and set request goes through it.
   */
  private Snmp snmp;
  /**
   * Starts as a GET factory; commit also uses it to build the PDUs it passes to snmp.set, so
   * replacing it affects reads and writes alike.
   */
  private PDUFactory pduFactory;
  /**
   * Weak keys let an entry vanish once its GlobalTransaction is no longer referenced elsewhere.
   * The inner maps are LinkedHashMaps, so commit visits targets in the order they first received
   * an update.
   */
  private WeakHashMap<GlobalTransaction, Map<Target, LocalTransaction>> transactions = new WeakHashMap<>();

  /**
   * Uses USM and TSM security models with the default protocols; passing null for transports and
   * MP models makes the main constructor fall back to one UDP mapping and MPv3.
   */
  public LocalSnmpService() {
    this(new MessageDispatcherImpl(), null, null,
        SecurityModels.getCollection(new SecurityModel[]{new USM(), new TSM()}),
        SecurityProtocols.getInstance().addDefaultProtocols());
  }

  /**
   * The Snmp session is built on the dispatcher before the models and mappings are added to that
   * same dispatcher, so the session sees every later registration.
   */
  public LocalSnmpService(MessageDispatcher messageDispatcher,
                          List<TransportMapping> transportMappings,
                          List<MessageProcessingModel> messageProcessingModels, SecurityModels securityModels,
                          SecurityProtocols securityProtocols) {
    snmp = new Snmp(messageDispatcher);
    // When the list is null, only MPv3 is registered, so v1 and v2c messages have no processing
    // model.
    if (messageProcessingModels == null) {
      // default MP is MPv3
      messageProcessingModels = Arrays.asList(new MessageProcessingModel[]{new MPv3()});
    }
    if (transportMappings == null) {
      try {
        transportMappings = Arrays.asList(new TransportMapping[]{new DefaultUdpTransportMapping()});
      } catch (IOException e) {
        // The IOException is logged and not rethrown, and transportMappings stays null.
        LOGGER.error("Failed to create default UDP transport mapping: "+e.getMessage(), e);
      }
    }
    for (MessageProcessingModel mp : messageProcessingModels) {
      messageDispatcher.addMessageProcessingModel(mp);
      // Only MPv3 instances receive the security models and protocols; other models are registered
      // exactly as passed in.
      if (mp instanceof MPv3) {
        MPv3 mpv3 = (MPv3) mp;
        mpv3.setSecurityModels(securityModels);
        mpv3.setSecurityProtocols(securityProtocols);
      }
    }
    for (TransportMapping tm : transportMappings) {
      messageDispatcher.addTransportMapping(tm);
      // Makes the dispatcher the listener, so messages received on the mapping are handed to it
      // for processing.
      tm.addTransportListener(messageDispatcher);
    }
    pduFactory = new DefaultPDUFactory(PDU.GET);
    LOGGER.info("LocalSnmpService initialized. TransportMappings="+transportMappings+", MPs="+messageProcessingModels);
  }

  public Snmp getSnmp() {
    return snmp;
  }

  @Override
  public void initTransports() throws IOException {
    // Must run before any request can receive a response, because the constructor only registers
    // the mappings and does not start listening.
    snmp.listen();
  }

  public PDUFactory getPduFactory() {
    return pduFactory;
  }

  public void setPduFactory(PDUFactory pduFactory) {
    this.pduFactory = pduFactory;
  }

  @Override
  public List<? extends VariableBinding> get(Target target, List<OID> oidList) throws SnmpException {
    // The factory shapes the PDU for the target, and each OID becomes a binding with no value.
    // Results come back in the same order as oidList.
    PDU pdu = pduFactory.createPDU(target);
    ArrayList<VariableBinding> vbs = new ArrayList<>(oidList.size());
    for (OID oid : oidList) {
      vbs.add(new VariableBinding(oid));
    }
    pdu.setVariableBindings(vbs);
    pdu.setRequestID(null);
    try {
      // A synchronous call. A null response means no reply arrived before the target's timeout,
      // and it is reported as SnmpErrorStatus.timeout.
      ResponseEvent responseEvent = snmp.get(pdu, target);
      if (responseEvent.getResponse() == null) {
        throw new SnmpException("Request timed out", responseEvent.getError(), SnmpErrorStatus.timeout);
      }
      if (responseEvent.getResponse().getErrorStatus() != PDU.noError) {
        // A non-zero status, for example noSuchName (2) from a v1 agent, is mapped through
        // fromSnmpErrorStatus, and no bindings are returned.
        throw new SnmpException(SnmpErrorStatus.fromSnmpErrorStatus(responseEvent.getResponse().getErrorStatus()));
      }
      return responseEvent.getResponse().getVariableBindings();
    } catch (IOException e) {
      e.printStackTrace();
      // The cause is kept in the exception, but no error status is attached.
      throw new SnmpException("IO exception", e, null);
    }
  }

  @Override
  public List<? extends VariableBinding> getNext(Target target, List<OID> oidList)
      throws SnmpException {
    PDU pdu = pduFactory.createPDU(target);
    ArrayList<VariableBinding> vbs = new ArrayList<>(oidList.size());
    for (OID oid : oidList) {
      vbs.add(new VariableBinding(oid));
    }
    pdu.setVariableBindings(vbs);
    try {
      // Works like get with a GETNEXT request, so each returned binding is the lexicographic
      // successor of the requested OID.
      ResponseEvent responseEvent = snmp.getNext(pdu, target);
      if (responseEvent.getResponse() == null) {
        throw new SnmpException("Request timed out", responseEvent.getError(), SnmpErrorStatus.timeout);
      }
      if (responseEvent.getResponse().getErrorStatus() != PDU.noError) {
        throw new SnmpException(SnmpErrorStatus.fromSnmpErrorStatus(responseEvent.getResponse().getErrorStatus()));
      }
      return responseEvent.getResponse().getVariableBindings();
    } catch (IOException e) {
      e.printStackTrace();
      throw new SnmpException("IO exception", e, null);
    }
  }

  @Override
  public List<? extends VariableBinding> getSubTree(Target target, OID oid) throws SnmpException {
    // TreeUtils walks the subtree with GETNEXT or GETBULK PDUs from pduFactory and groups the
    // results into TreeEvents.
    TreeUtils treeUtils = new TreeUtils(snmp, pduFactory);
    List<TreeEvent> treeEvents = treeUtils.getSubtree(target, oid);
    List<VariableBinding> instances = new ArrayList<>(treeEvents.size());
    for (TreeEvent treeEvent : treeEvents) {
      if (treeEvent.getStatus() == 0) {
        instances.addAll(Arrays.asList(treeEvent.getVariableBindings()));
      } else {
        // The first event with a non-zero status aborts the walk, and every binding gathered so
        // far is discarded.
        throw new SnmpException(SnmpErrorStatus.fromSnmpErrorStatus(treeEvent.getStatus()));
      }
    }
    return instances;
  }

  @Override
  public List<? extends SnmpRow> getTable(Target target, List<OID> columnOIDs, OID minIndexOID, OID maxIndexOID)
      throws SnmpException {
    // Blocks until the whole index range is retrieved; each successful TableEvent becomes one
    // SnmpRow holding its index and column bindings.
    TableUtils tableUtils = new TableUtils(snmp, pduFactory);
    List<TableEvent> tableEvents =
        tableUtils.getTable(target, columnOIDs.toArray(new OID[columnOIDs.size()]), minIndexOID, maxIndexOID);
    List<SnmpRow> rows = new ArrayList<>(tableEvents.size());
    for (TableEvent tableEvent : tableEvents) {
      if (tableEvent.getStatus() == 0) {
        SnmpRow row = new SnmpRow(tableEvent.getIndex(),
            Arrays.asList(tableEvent.getColumns()));
        rows.add(row);
      } else {
        // One failed event throws away all rows, including those already built.
        throw new SnmpException(SnmpErrorStatus.fromSnmpErrorStatus(tableEvent.getStatus()));
      }
    }
    return rows;
  }

  @Override
  public void getTable(Target target, List<OID> columnOIDs, OID minIndex, OID maxIndex,
                       SnmpRowListener callback,
                       Object userObject) throws SnmpException {
    // Returns once retrieval has started; rows reach the callback through LocalTableListener, and
    // userObject is passed along with each event.
    TableUtils tableUtils = new TableUtils(snmp, pduFactory);
    TableListener tableListener = new LocalTableListener(callback);
    tableUtils.getTable(target, columnOIDs.toArray(new OID[columnOIDs.size()]), tableListener, userObject, minIndex,
        maxIndex);
  }

  @Override
  public void update(SnmpTransaction snmpTransaction, Target target, SnmpValuesChangeSet variableBindings,
                     SnmpCommitListener commitListener) {
    // The transaction must come from getSnmpTransaction on this service, since only those have an
    // entry in the map.
    Map<Target, LocalTransaction> localTransactions = transactions.get(snmpTransaction);
    if (localTransactions == null) {
      throw new IllegalStateException("Transaction not available: " + snmpTransaction);
    }
    LocalTransaction localTransaction = localTransactions.get(target);
    if (localTransaction == null) {
      // The first update for a target creates its LocalTransaction; later updates append to the
      // same pending queue.
      localTransaction = new LocalTransaction(target);
      localTransactions.put(target, localTransaction);
    }
    localTransaction.addUpdate(variableBindings);
    if (snmpTransaction.isAutoCommit()) {
      // Auto-commit commits the pending updates of every target in the transaction, not only the
      // target just updated.
      commit(snmpTransaction, commitListener);
    }
  }

  @Override
  public List<? extends SnmpCommitResult> commit(SnmpTransaction transaction, SnmpCommitListener commitListener) {
    // For each target, commit polls change sets from the pending queue and merges consecutive ones
    // into a single SET PDU while the next one still fits. The loop for a target ends when a send
    // fails, the queue is empty, or the target has failed bindings from an earlier send.
    Map<Target, LocalTransaction> localTransactions = transactions.get(transaction);
    if (localTransactions == null) {
      throw new IllegalStateException("Transaction not available: " + transaction);
    }
    ArrayList<CommitStatus> commitResults = new ArrayList<>();
    for (Map.Entry<Target, LocalTransaction> localTransactionEntry : localTransactions.entrySet()) {
      LocalTransaction localTransaction = localTransactionEntry.getValue();
      Queue<SnmpValuesChangeSet> updates = localTransaction.getPending();
      List<SnmpValuesChangeSet> localTransactionPending = new ArrayList<>();
      int maxSizePDU = localTransaction.getTarget().getMaxSizeRequestPDU();
      PDU pdu = pduFactory.createPDU(localTransaction.getTarget());
      SnmpErrorStatus snmpErrorStatus = SnmpErrorStatus.noError;
      while (snmpErrorStatus == SnmpErrorStatus.noError && !updates.isEmpty() &&
          localTransaction.getFailedVariableBindings().isEmpty()) {
        SnmpValuesChangeSet nextUpdate = updates.poll();
        pdu.addAll(nextUpdate.getVariableBindings());
        localTransactionPending.add(nextUpdate);
        if (!updates.isEmpty()) {
          // can we add another update to the PDU?
          SnmpValuesChangeSet successorUpdate = updates.peek();
          // Merging is allowed only while the encoded size stays strictly below the target limit.
          // Example: with a limit of 484, a 300-byte PDU and a 150-byte successor total 450, so
          // they are merged; a 200-byte successor totals 500, so the current PDU is sent first.
          if (successorUpdate != null && pdu.getBERLength() + PDU.getBERLength(successorUpdate.getVariableBindings()) <
              maxSizePDU) {
            continue;
          }
        }
        try {
          ResponseEvent responseEvent = snmp.set(pdu, localTransaction.getTarget());
          PDU responsePDU = responseEvent.getResponse();
          CommitStatus commitStatus;
          if (responsePDU != null) {
            if (responsePDU.getErrorStatus() == PDU.noError) {
              commitStatus = new CommitStatus(SnmpErrorStatus.noError, 0,
                  localTransactionPending, null);
              // On success, the change sets in this batch move to the committed list, and the
              // listener receives exactly this batch.
              localTransaction.getCommitted().addAll(localTransactionPending);
              if (commitListener != null) {
                commitListener.commitSuccess(localTransactionPending);
              }
            } else {
              snmpErrorStatus = SnmpErrorStatus.fromSnmpErrorStatus(responsePDU.getErrorStatus());
              localTransaction.setErrorIndex(responsePDU.getErrorIndex());
              // Every binding in the rejected PDU is marked failed, not only the one at the error
              // index, and the loop for this target then stops.
              localTransaction.getFailedVariableBindings().addAll(pdu.getVariableBindings());
              commitStatus =
                  new CommitStatus(snmpErrorStatus, responsePDU.getErrorIndex(),
                      null, localTransactionPending);
              if (commitListener != null) {
                commitListener.commitFailure(localTransactionPending, snmpErrorStatus,
                    localTransaction.getErrorIndex());
              }
            }
          } else {
            // No response counts as a timeout; the error index is 0 because no agent reported one.
            localTransaction.getFailedVariableBindings().addAll(pdu.getVariableBindings());
            snmpErrorStatus = SnmpErrorStatus.timeout;
            commitStatus = new CommitStatus(snmpErrorStatus, 0,
                null, localTransactionPending);
            if (commitListener != null) {
              commitListener.commitFailure(localTransactionPending, snmpErrorStatus, 0);
            }
          }
          commitResults.add(commitStatus);
        } catch (IOException e) {
          LOGGER.error("IOException occurred while committing transaction '" + localTransaction + "': " +
              e.getMessage(), e);
          // On an IOException, no CommitStatus is added to the results and the listener is not
          // called, so only the stored status shows the failure.
          localTransaction.getFailedVariableBindings().addAll(pdu.getVariableBindings());
          snmpErrorStatus = SnmpErrorStatus.ioError;
        }
        // Each batch starts with an empty list and a new PDU, so bindings from one batch are never
        // resent in the next.
        localTransactionPending = new ArrayList<>();
        pdu = pduFactory.createPDU(localTransaction.getTarget());
      }
      // The status is stored after an error or when no failed bindings exist. A target skipped
      // because of earlier failures therefore keeps the status it already had.
      if (snmpErrorStatus != SnmpErrorStatus.noError || localTransaction.getFailedVariableBindings().isEmpty()) {
        localTransaction.setSnmpErrorStatus(snmpErrorStatus);
      }
    }
    // Holds one entry per PDU that got a response or timed out, across all targets in visiting
    // order.
    return commitResults;
  }

  @Override
  public void rollback(SnmpTransaction transaction) {
    Map<Target, LocalTransaction> localTransactions = transactions.get(transaction);
    // An unknown transaction is ignored. Only updates not yet sent are dropped; SETs already
    // accepted by an agent stay in effect.
    if (localTransactions != null) {
      for (LocalTransaction localTransaction : localTransactions.values()) {
        localTransaction.getPending().clear();
      }
    }
  }

  @Override
  public boolean isAtomic(SnmpTransaction transaction) {
    // Batches go out as separate SET requests, so one commit can leave some targets or batches
    // applied and others not.
    return false;
  }

  @Override
  public SnmpTransaction getSnmpTransaction(SnmpTransactionStrategy transactionStrategy) {
    GlobalTransaction globalTransaction =
        new GlobalTransaction(SnmpIsolationLevel.none == transactionStrategy.getIsolationLevel());
    transactions.put(globalTransaction, new LinkedHashMap<Target, LocalTransaction>());
    return globalTransaction;
  }

  /**
   * Bridges TableUtils callbacks to an SnmpRowListener: beginUpdate on the first event, nextRow
   * for each good row, and endUpdate on an error or on completion.
   */
  protected class LocalTableListener implements TableListener {

    private SnmpRowListener rowListener;
    private boolean finished;
    private boolean initialized;

    public LocalTableListener(SnmpRowListener rowListener) {
      this.rowListener = rowListener;
    }

    @Override
    public boolean next(TableEvent tableEvent) {
      if (!initialized) {
        rowListener.beginUpdate(tableEvent.getUserObject());
        initialized = true;
      }
      if (tableEvent.getStatus() == 0) {
        SnmpRow row = new SnmpRow(tableEvent.getIndex(),
            Arrays.asList(tableEvent.getColumns()));
        // The row listener's return value is passed back, so returning false stops the table
        // retrieval.
        return rowListener.nextRow(row, tableEvent.getUserObject());
      } else {
        // An error event ends the update with the mapped status and returns false to stop further
        // rows.
        rowListener.endUpdate(SnmpErrorStatus.fromSnmpErrorStatus(tableEvent.getStatus()),
            tableEvent.getUserObject());
        finished = true;
        return false;
      }
    }

    @Override
    public void finished(TableEvent event) {
      // The event status is mapped the same way as in next, so a normal end reports the mapping of
      // status 0.
      rowListener.endUpdate(SnmpErrorStatus.fromSnmpErrorStatus(event.getStatus()),
          event.getUserObject());
      finished = true;
    }

    @Override
    public boolean isFinished() {
      // True once endUpdate has been called, whether from an error row or from finished.
      return finished;
    }
  }
}

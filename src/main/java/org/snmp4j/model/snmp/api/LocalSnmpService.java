/*
 * Runs SNMP requests for the proxy layer over one SNMP4J session and keeps per-transaction write
 * queues. The constructor wires processing models and transport mappings into the dispatcher, and
 * initTransports must then be called to start listening. Reads build PDUs from the shared factory
 * and turn error statuses into SnmpException. Writes use a transaction from getSnmpTransaction:
 * update queues change sets per target, and commit packs consecutive change sets into SET PDUs
 * while they fit, reporting each sent PDU as a CommitStatus.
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
import org.snmp4j.ScopedPDU;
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

public class LocalSnmpService implements SnmpService, TransactionManager  {

    private static final LogAdapter LOGGER = LogFactory.getLogger(LocalSnmpService.class);
    /**
     * Single session shared by every request, created in the constructor over the given
     * dispatcher.
     */
    private Snmp snmp;
    /**
     * Creates the PDU for every request, including the SET PDUs in commit; setPduFactory replaces
     * it for all later calls.
     */
    private PDUFactory pduFactory;
    /**
     * Maps each GlobalTransaction handed out by getSnmpTransaction to its per-target queues. Keys
     * are held weakly and matched by identity, so an entry lives only while the caller keeps that
     * transaction object.
     */
    private WeakHashMap<GlobalTransaction, Map<Target, LocalTransaction>> transactions =
            new WeakHashMap<GlobalTransaction, Map<Target, LocalTransaction>>();

    /**
     * Creates a local SNMP service with a default message dispatcher, a default UDP transport mapping,
     * {@link MPv3} with the {@link USM} and {@link TSM} security models and the default security protocols.
     */
    public LocalSnmpService() {
        // Null transport mappings and processing models make the other constructor fall back to
        // one default UDP mapping and MPv3 only.
        this(new MessageDispatcherImpl(),
        null,
        null,
                SecurityModels.getCollection(new SecurityModel[] { new USM(), new TSM() }),
        SecurityProtocols.getInstance().addDefaultProtocols()
                );
    }

    /**
     * Creates a local SNMP service.
     * @param messageDispatcher
     *        the message dispatcher to use
     * @param transportMappings
     *        the list of transport mappings to listen on, or {@code null} to use a default UDP transport mapping.
     * @param messageProcessingModels
     *        the message processing models, or {@code null} to use {@link MPv3} only.
     * @param securityModels
     *        the security models assigned to any {@code MPv3} among the message processing models.
     * @param securityProtocols
     *        the security protocols assigned to any {@code MPv3} among the message processing models.
     */
    public LocalSnmpService(MessageDispatcher messageDispatcher,
                            List<TransportMapping> transportMappings,
                            List<MessageProcessingModel> messageProcessingModels,
                            SecurityModels securityModels,
                            SecurityProtocols securityProtocols
    ) {
        this.snmp = new Snmp(messageDispatcher);


        // Setup messageDispatcher
        if (messageProcessingModels == null) {
            messageProcessingModels = Arrays.<MessageProcessingModel>asList(new MPv3());
        }
        if (transportMappings == null) {
            try {
                // Creating the default UDP mapping may throw IOException, which is only logged
                // here.
                transportMappings = Arrays.<TransportMapping>asList(new DefaultUdpTransportMapping());
            } catch (IOException ex) {
                LOGGER.error("Failed to create default UDP transport mapping: "+ex.getMessage(), ex);
            }
        }
        // Add Message Processing Models
        for (MessageProcessingModel mp : messageProcessingModels) {
            // Each model is registered with the dispatcher; only MPv3 instances receive the
            // security models and protocols.
            messageDispatcher.addMessageProcessingModel(mp);
            if (mp instanceof MPv3) {
                MPv3 mpv3 = (MPv3) mp;
                mpv3.setSecurityModels(securityModels);
                mpv3.setSecurityProtocols(securityProtocols);
            }
        }

        // Add all listening Transport Mappings
        for (TransportMapping tm : transportMappings) {
            // Each mapping is registered for sending and gets the dispatcher as its listener so
            // incoming messages reach it; nothing listens until initTransports runs.
            messageDispatcher.addTransportMapping(tm);
            tm.addTransportListener(messageDispatcher);
        }

        // The default factory produces GET PDUs; every read and write method below builds its PDUs
        // from it.
        this.pduFactory = new DefaultPDUFactory(PDU.GET);

        LOGGER.info("LocalSnmpService initialized. TransportMappings="+transportMappings+", MPs="+ messageProcessingModels);
    }

    /**
     * Get the SNMP session used by this service.
     * @return
     *    the {@code Snmp} instance used for this local SNMP service.
     */
    public Snmp getSnmp() {
        return snmp;
    }

    @Override
    public void initTransports() throws IOException {
        // Starts listening on the session's transport mappings; call after construction and before
        // sending requests.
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
        // Builds one value-less binding per requested OID, in list order, so the response bindings
        // line up with oidList.
        PDU pdu = pduFactory.createPDU(target);
        ArrayList<VariableBinding> vbs = new ArrayList<VariableBinding>(oidList.size());
        for (OID oid : oidList) {
            vbs.add(new VariableBinding(oid));
        }
        pdu.setVariableBindings(vbs);
        pdu.setRequestID(null);
        try {
            ResponseEvent responseEvent = snmp.get(pdu, target);
            // A null response means no reply arrived in time; the event's error, if any, becomes
            // the cause.
            if (responseEvent.getResponse() == null) {
                throw new SnmpException("Request timed out", responseEvent.getError(), SnmpErrorStatus.timeout);
            }
            // Any non-zero SNMP error status is mapped to the matching SnmpErrorStatus and thrown,
            // so no bindings of that response are returned.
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
    public List<? extends VariableBinding> getNext(Target target, List<OID> oidList) throws SnmpException {
        // Same request flow as get, but each returned binding holds the lexicographic successor of
        // the requested OID.
        PDU pdu = pduFactory.createPDU(target);
        ArrayList<VariableBinding> vbs = new ArrayList<VariableBinding>(oidList.size());
        for (OID oid : oidList) {
            vbs.add(new VariableBinding(oid));
        }
        pdu.setVariableBindings(vbs);
        try {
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
        // TreeUtils walks the subtree below oid and returns one event per response; the bindings
        // of all successful events are concatenated in walk order.
        TreeUtils treeUtils = new TreeUtils(snmp, pduFactory);
        List<TreeEvent> treeEvents = treeUtils.getSubtree(target, oid);
        List<VariableBinding> instances = new ArrayList<VariableBinding>(treeEvents.size());
        for (TreeEvent treeEvent : treeEvents) {
            if (treeEvent.getStatus() == PDU.noError) {
                instances.addAll(Arrays.asList(treeEvent.getVariableBindings()));
            }
            else {
                // The first event with an error throws, and the bindings gathered so far are
                // discarded.
                throw new SnmpException(SnmpErrorStatus.fromSnmpErrorStatus(treeEvent.getStatus()));
            }
        }
        return instances;
    }

    @Override
    public List<? extends SnmpRow> getTable(Target target, List<OID> columnOIDs, OID minIndexOID, OID maxIndexOID) throws SnmpException {
        // Retrieves the given columns for rows limited by minIndexOID and maxIndexOID; each
        // TableEvent becomes one SnmpRow of its index and column bindings.
        TableUtils tableUtils = new TableUtils(snmp, pduFactory);
        List<TableEvent> tableEvents = tableUtils.getTable(target,
                columnOIDs.toArray(new OID[columnOIDs.size()]),
                minIndexOID, maxIndexOID);
        List<SnmpRow> rows = new ArrayList<SnmpRow>(tableEvents.size());
        for (TableEvent tableEvent : tableEvents) {
            if (tableEvent.getStatus() == PDU.noError) {
                SnmpRow row = new SnmpRow(tableEvent.getIndex(), Arrays.asList(tableEvent.getColumns()));
                rows.add(row);
            }
            else {
                // As in getSubTree, one failed event throws and drops every row already built.
                throw new SnmpException(SnmpErrorStatus.fromSnmpErrorStatus(tableEvent.getStatus()));
            }
        }
        return rows;
    }

    @Override
    public void getTable(Target target, List<OID> columnOIDs, OID minIndex, OID maxIndex, SnmpRowListener callback,
                         Object userObject) throws SnmpException {
        // Asynchronous form: rows are pushed to callback through a LocalTableListener as they
        // arrive, and userObject is passed back with every event.
        TableUtils tableUtils = new TableUtils(snmp, pduFactory);
        TableListener tableListener = new LocalTableListener(callback);
        tableUtils.getTable(target, columnOIDs.toArray(new OID[columnOIDs.size()]), tableListener, userObject, minIndex, maxIndex);
    }

    @Override
    public void update(SnmpTransaction snmpTransaction, Target target, SnmpValuesChangeSet variableBindings,
                       SnmpCommitListener commitListener) {
        // Only transactions created by this service's getSnmpTransaction are accepted; any other
        // object throws IllegalStateException.
        Map<Target, LocalTransaction> localTransactions = transactions.get(snmpTransaction);
        if (localTransactions == null) {
            throw new IllegalStateException("Transaction not available: "+snmpTransaction);
        }
        LocalTransaction localTransaction = localTransactions.get(target);
        // The first update for a target creates its LocalTransaction; targets keep first-use order
        // because the map is a LinkedHashMap.
        if (localTransaction == null) {
            localTransaction = new LocalTransaction(target);
            localTransactions.put(target, localTransaction);
        }
        localTransaction.addUpdate(variableBindings);
        // With autocommit each update is sent at once through commit, which also flushes any
        // earlier pending change sets of every target in this transaction.
        if (snmpTransaction.isAutoCommit()) {
            commit(snmpTransaction, commitListener);
        }
    }

    @Override
    public List<? extends SnmpCommitResult> commit(SnmpTransaction transaction, SnmpCommitListener commitListener) {
        // Walks targets in first-use order; for each one it drains the pending queue into SET PDUs
        // and records results, stopping that target at the first failure.
        Map<Target, LocalTransaction> localTransactions = transactions.get(transaction);
        if (localTransactions == null) {
            throw new IllegalStateException("Transaction not available: "+transaction);
        }
        ArrayList<CommitStatus> commitResults = new ArrayList<CommitStatus>();
        for (Map.Entry<Target, LocalTransaction> localTransactionEntry : localTransactions.entrySet()) {
            LocalTransaction localTransaction = localTransactionEntry.getValue();
            // Change sets are polled from the live queue, so whatever commit sends is removed from
            // the LocalTransaction even when the request fails.
            Queue<SnmpValuesChangeSet> updates = localTransaction.getPending();
            List<SnmpValuesChangeSet> localTransactionPending = new ArrayList<SnmpValuesChangeSet>();
            // Upper bound, in BER bytes, used to decide whether the next change set still fits
            // into the current PDU.
            int maxSizePDU = localTransaction.getTarget().getMaxSizeRequestPDU();
            PDU pdu = pduFactory.createPDU(localTransaction.getTarget());
            // For scoped PDUs the context name comes from the listener; without a listener the
            // factory's context stays.
            if ((pdu instanceof ScopedPDU) && (commitListener != null)) {
                ((ScopedPDU)pdu).setContextName(commitListener.getContext());
            }
            // The loop ends on the first error, on an empty queue, or when the target already has
            // failed bindings from an earlier commit, so a failed target sends nothing more.
            SnmpErrorStatus snmpErrorStatus = SnmpErrorStatus.noError;
            while ((snmpErrorStatus == SnmpErrorStatus.noError)&&!updates.isEmpty()
                   && localTransaction.getFailedVariableBindings().isEmpty()) {
                SnmpValuesChangeSet nextUpdate = updates.poll();
                pdu.addAll(nextUpdate.getVariableBindings());
                localTransactionPending.add(nextUpdate);
                // keep collecting change sets into the same PDU while the next one still fits
                if (!updates.isEmpty()) {
                    SnmpValuesChangeSet successorUpdate = updates.peek();
                    // Example: with maxSizePDU 1000, a PDU of 600 bytes and a successor of 300
                    // gives 900, below the limit, so the loop appends it; a further set of 200
                    // would give 1100, so the PDU with two change sets is sent first.
                    if ( (successorUpdate != null) &&
                            (pdu.getBERLength()+PDU.getBERLength(successorUpdate.getVariableBindings()) < maxSizePDU) ) {
                        continue;
                    }
                }
                try {
                    // One SET request per batch; the response decides whether the whole batch
                    // counts as committed or failed.
                    ResponseEvent responseEvent = snmp.set(pdu, localTransaction.getTarget());
                    PDU responsePDU = responseEvent.getResponse();
                    CommitStatus commitStatus;
                    if (responsePDU != null) {
                        // Error status 0 means every binding was set: the batch is appended to the
                        // committed list and reported once as a success.
                        if (responsePDU.getErrorStatus() == 0) {
                            commitStatus = new CommitStatus(SnmpErrorStatus.noError, 0, localTransactionPending, null);
                            localTransaction.getCommitted().addAll(localTransactionPending);
                            if (commitListener != null) {
                                commitListener.commitSuccess(localTransactionPending);
                            }
                        } else {
                            snmpErrorStatus = SnmpErrorStatus.fromSnmpErrorStatus(responsePDU.getErrorStatus());
                            // On an error status all bindings of the sent PDU, not only the one at
                            // the error index, are recorded as failed, and the error index is kept
                            // on the LocalTransaction.
                            localTransaction.setErrorIndex(responsePDU.getErrorIndex());
                            localTransaction.getFailedVariableBindings().addAll(pdu.getVariableBindings());
                            commitStatus = new CommitStatus(snmpErrorStatus, responsePDU.getErrorIndex(), null, localTransactionPending);
                            if (commitListener != null) {
                                commitListener.commitFailure(localTransactionPending, snmpErrorStatus, localTransaction.getErrorIndex());
                            }
                        }
                    }
                    else {
                        // No response means a timeout: the batch fails with status timeout and
                        // error index 0.
                        localTransaction.getFailedVariableBindings().addAll(pdu.getVariableBindings());
                        snmpErrorStatus = SnmpErrorStatus.timeout;
                        commitStatus = new CommitStatus(snmpErrorStatus, 0, null, localTransactionPending);
                        if (commitListener != null) {
                            commitListener.commitFailure(localTransactionPending, snmpErrorStatus, 0);
                        }
                    }
                    commitResults.add(commitStatus);
                } catch (IOException e) {
                    // An IOException marks the batch failed with ioError and ends this target's
                    // loop; it is logged but adds no CommitStatus and calls no listener.
                    LOGGER.error("IOException occurred while committing transaction '" + localTransaction + "': " + e.getMessage(), e);
                    localTransaction.getFailedVariableBindings().addAll(pdu.getVariableBindings());
                    snmpErrorStatus = SnmpErrorStatus.ioError;
                }
                // A fresh list and PDU are prepared for the next batch, since the sent PDU still
                // holds the old bindings.
                localTransactionPending = new ArrayList<SnmpValuesChangeSet>();
                pdu = pduFactory.createPDU(localTransaction.getTarget());
                if ((pdu instanceof ScopedPDU) && (commitListener != null)) {
                    ((ScopedPDU)pdu).setContextName(commitListener.getContext());
                }
            }
            // Stores the status of the last attempt. A target that failed earlier keeps its error
            // status when nothing more was sent to it.
            if ((snmpErrorStatus != SnmpErrorStatus.noError) || localTransaction.getFailedVariableBindings().isEmpty()) {
                localTransaction.setSnmpErrorStatus(snmpErrorStatus);
            }
        }
        // Holds one CommitStatus per PDU that got a response or timed out, across all targets in
        // order.
        return commitResults;
    }

    @Override
    public void rollback(SnmpTransaction transaction) {
        // Only discards queued change sets that commit has not taken yet; committed values, failed
        // bindings and error status stay, and unknown transactions are ignored.
        Map<Target, LocalTransaction> localTransactions = transactions.get(transaction);
        if (localTransactions != null) {
            for (LocalTransaction localTransaction : localTransactions.values()) {
                localTransaction.getPending().clear();
            }
        }
    }

    @Override
    public boolean isAtomic(SnmpTransaction transaction) {
        Map<Target, LocalTransaction> localTransactions = transactions.get(transaction);
        // Reports true for every transaction.
        return true;
    }

    @Override
    public SnmpTransaction getSnmpTransaction(SnmpTransactionStrategy transactionStrategy) {
        // Isolation level none gives an autocommit transaction; any other level makes updates wait
        // for commit.
        GlobalTransaction globalTransaction = new GlobalTransaction(SnmpIsolationLevel.none ==
                transactionStrategy.getIsolationLevel());
        transactions.put(globalTransaction, new LinkedHashMap<Target, LocalTransaction>());
        return globalTransaction;
    }

    /**
     * Adapts SNMP4J table callbacks to an SnmpRowListener: beginUpdate with the first event,
     * nextRow per successful row, endUpdate on error or completion.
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
            if (tableEvent.getStatus() == PDU.noError) {
                SnmpRow row = new SnmpRow(tableEvent.getIndex(), Arrays.asList(tableEvent.getColumns()));
                // The listener's return value decides whether retrieval continues.
                return rowListener.nextRow(row, tableEvent.getUserObject());
            }
            else {
                // An error event ends the update with the mapped status and returns false to stop
                // further rows.
                rowListener.endUpdate(SnmpErrorStatus.fromSnmpErrorStatus(tableEvent.getStatus()),
                        tableEvent.getUserObject());
                finished = true;
                return false;
            }
        }

        @Override
        public void finished(TableEvent event) {
            // Normal completion also reports through endUpdate, mapping the final event status.
            rowListener.endUpdate(SnmpErrorStatus.fromSnmpErrorStatus(event.getStatus()), event.getUserObject());
            finished = true;
        }

        @Override
        public boolean isFinished() {
            return finished;
        }
    }
}

/*
 * Serves the SnmpService API from local SNMP4J agent managed objects rather than over a network,
 * so reads and writes go straight to objects registered in MOServer instances. Every operation
 * picks its server through getServer with DEFAULT_CONTEXT; the Target is only logged on reads and
 * only groups queued changes on writes. Reads build a scope per OID, look up the owning
 * ManagedObject and let it fill the binding held by the private AgentSubRequest. Writes need an
 * order of calls: getSnmpTransaction registers a transaction, update queues change sets per
 * target, and commit applies them to mutable table rows or scalars, while rollback only drops what
 * is still queued.
 */
package org.snmp4j.model.snmp.agent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.snmp4j.Target;
import org.snmp4j.agent.DefaultMOContextScope;
import org.snmp4j.agent.DefaultMOQuery;
import org.snmp4j.agent.MOContextScope;
import org.snmp4j.agent.MOQuery;
import org.snmp4j.agent.MOScope;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.MOMutableTableModel;
import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableCellInfo;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.request.Request;
import org.snmp4j.agent.request.RequestStatus;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.agent.request.SubRequestIterator;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.model.snmp.api.CommitStatus;
import org.snmp4j.model.snmp.api.GlobalTransaction;
import org.snmp4j.model.snmp.api.LocalTransaction;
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
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SNMP4JAgentSnmpService implements SnmpService {

    private static final LogAdapter LOG =
            LogFactory.getLogger(SNMP4JAgentSnmpService.class);

    /**
     * Searched in array order by getServer, so when several servers support the same context the
     * earliest one wins.
     */
    private final MOServer[] moServers;
    private static final OctetString DEFAULT_CONTEXT = new OctetString();
    /**
     * Registry of transactions created by getSnmpTransaction, each mapped to its per-target local
     * transactions; as a WeakHashMap, an entry can vanish once the transaction object is no longer
     * strongly referenced elsewhere, after which update and commit reject it.
     */
    private final WeakHashMap<GlobalTransaction, Map<Target, LocalTransaction>> transactions =
            new WeakHashMap<>();

    public SNMP4JAgentSnmpService(MOServer[] moServers) {
        this.moServers = moServers;
    }

    @Override
    public void initTransports() throws IOException {

    }

    @Override
    public List<? extends VariableBinding> get(Target target, List<OID> oidList)
            throws SnmpException {
        OctetString context = DEFAULT_CONTEXT;
        MOServer moServer = getServer(context);
        LOG.debug("GET on target "+target+" OIDs="+oidList);
        ArrayList<VariableBinding> vbs = new ArrayList<VariableBinding>();
        for (OID oid : oidList) {
            // Lower and upper bound are both this OID and both inclusive, so the lookup only
            // matches the object that holds exactly this instance.
            MOContextScope scope = new DefaultMOContextScope(context,
                    oid, true, oid, true);
            MOQuery moQuery = new DefaultMOQuery(scope,
                    false);
            ManagedObject mo = moServer.lookup(moQuery);
            LOG.debug("Got MO = "+mo+" for query "+moQuery);
            if (mo != null) {
                // Each lookup gets its own sub-request; the managed object writes the value into
                // the binding, which is then read back below.
                SubRequest subRequest = new AgentSubRequest(scope, moQuery, new VariableBinding(oid), 0);
                mo.get(subRequest);
                LOG.debug("GET SubRequest returned "+subRequest+" for OID = "+oid);
                // The first error aborts the whole call and discards bindings already collected;
                // an OID whose lookup finds no object is skipped silently, so the result can be
                // shorter than oidList and its positions need not match.
                if (subRequest.hasError()) {
                    throw new SnmpException(SnmpErrorStatus.fromSnmpErrorStatus(subRequest.getErrorStatus()));
                }
                vbs.add(subRequest.getVariableBinding());
            }
        }
        LOG.debug("Returning GET VBS = "+vbs);
        return vbs;
    }

    @Override
    public List<? extends VariableBinding> getNext(Target target,
                                                   List<OID> oidList)
            throws SnmpException {
        OctetString context = DEFAULT_CONTEXT;
        MOServer moServer = getServer(context);
        LOG.debug("GETNEXT on target "+target+" OIDs="+oidList);
        ArrayList<VariableBinding> vbs = new ArrayList<VariableBinding>();
        for (OID oid : oidList) {
            // Exclusive lower bound at the given OID and no upper bound, so the lookup finds the
            // object holding the first instance after it.
            MOContextScope scope = new DefaultMOContextScope(context,
                    oid, false, null, false);
            MOQuery moQuery = new DefaultMOQuery(scope, false);
            ManagedObject mo = moServer.lookup(moQuery);
            LOG.debug("Got MO = "+mo+" for query "+moQuery);
            if (mo != null) {
                SubRequest subRequest = new AgentSubRequest(scope, moQuery, new VariableBinding(oid), 0);
                mo.next(subRequest);
                LOG.debug("NEXT SubRequest returned "+subRequest+" for OID = "+oid);
                if (subRequest.hasError()) {
                    throw new SnmpException(SnmpErrorStatus.fromSnmpErrorStatus(subRequest.getErrorStatus()));
                }
                vbs.add(subRequest.getVariableBinding());
            }
        }
        LOG.debug("Returning NEXT VBS = "+vbs);
        return vbs;
    }

    @Override
    public List<? extends VariableBinding> getSubTree(Target target, OID oid)
            throws SnmpException {
        OctetString context = DEFAULT_CONTEXT;
        MOServer moServer = getServer(context);
        LOG.debug("SUBTREE on target "+target+" OIDs="+oid);
        ArrayList<VariableBinding> vbs = new ArrayList<VariableBinding>();
        // walk with NEXT until the returned OID leaves the subtree or stops advancing
        OID lastOID = oid;
        // Each pass asks for the successor of the last OID returned, so values come back in
        // ascending OID order.
        while (lastOID.startsWith(oid)) {
            // The upper bound is the exclusive next peer of the root, e.g. root 1.3.6.1.2.1.1
            // gives 1.3.6.1.2.1.2, keeping lookups inside the subtree.
            MOContextScope scope = new DefaultMOContextScope(context,
                    lastOID, false, oid.nextPeer(), false);
            MOQuery moQuery = new DefaultMOQuery(scope, false);
            ManagedObject mo = moServer.lookup(moQuery);
            LOG.debug("Got MO = "+mo+" for query "+moQuery);
            if (mo != null) {
                SubRequest subRequest = new AgentSubRequest(scope, moQuery, new VariableBinding(lastOID), 0);
                mo.next(subRequest);
                LOG.debug("NEXT SubRequest returned "+subRequest+" for OID = "+lastOID);
                if (subRequest.hasError()) {
                    throw new SnmpException(SnmpErrorStatus.fromSnmpErrorStatus(subRequest.getErrorStatus()));
                }
                // Only a strictly larger OID counts as progress; an equal or smaller one, or a
                // missing object, ends the walk through the break below.
                if (subRequest.getVariableBinding().getOid().compareTo(lastOID) > 0) {
                    vbs.add(subRequest.getVariableBinding());
                    lastOID = subRequest.getVariableBinding().getOid();
                    continue;
                }
            }
            break;
        }
        LOG.debug("Returning SUBTREE VBS = "+vbs);
        return vbs;
    }

    /**
     * Collects the requested columns into rows keyed by index, using the table model directly for
     * MOTable objects and subtree walks for anything else.
     */
    @Override
    public List<? extends SnmpRow> getTable(Target target,
                                            List<OID> columnOIDs,
                                            OID minIndex, OID maxIndex)
            throws SnmpException {
        OctetString context = DEFAULT_CONTEXT;
        MOServer moServer = getServer(context);
        LOG.debug("TABLE on target "+target+" OIDs="+columnOIDs+
                ", minIndex = "+minIndex+", maxIndex = "+maxIndex);
        TreeMap<OID, SnmpRow> cellBuffer = new TreeMap<>();
        // For distinct table MOs
        Set<ManagedObject> visitedMOs = new HashSet<>();
        // for each column find MO
        for (int c=0; c<columnOIDs.size(); c++) {
            OID column = columnOIDs.get(c);
            // With a minIndex the scope starts inclusively at the cell column.minIndex, e.g.
            // column 1.3.6.1.2.1.2.2.1.2 and index 5 give 1.3.6.1.2.1.2.2.1.2.5; without one it
            // starts exclusively at the column OID.
            OID startCell = (minIndex != null) ? new OID(column.getValue(), minIndex.getValue()) : column;
            // Without maxIndex the exclusive upper bound is column.successor(); with it the bound
            // is the inclusive cell column.maxIndex.
            OID endCell = (maxIndex != null) ? new OID(column.getValue(), maxIndex.getValue()) : column.successor();
            MOContextScope scope = new DefaultMOContextScope(context,
                    startCell, (minIndex != null), endCell, (maxIndex != null));
            MOQuery moQuery = new DefaultMOQuery(scope, false);
            ManagedObject mo = moServer.lookup(moQuery);
            // A table is handled once, on its first requested column; later columns of the same
            // table resolve to the same object and are skipped here because they were already
            // filled in that first pass.
            if ((mo != null) && (!visitedMOs.contains(mo))) {
                LOG.debug("Found MO = "+mo+" for table query "+moQuery);
                visitedMOs.add(mo);
                if (mo instanceof MOTable) {
                    // tailIterator starts at minIndex, so only the upper limit has to be checked
                    // by hand below.
                    Iterator<MOTableRow> rowIterator =
                            ((MOTable) mo).getModel().tailIterator(minIndex);
                    while (rowIterator.hasNext()) {
                        MOTableRow row = rowIterator.next();
                        LOG.debug("ROW returned: "+row);
                        // Rows past maxIndex are skipped with continue, not break, so iteration
                        // still runs to the end of the model.
                        if ((maxIndex != null) && row.getIndex().compareTo(maxIndex) > 0) {
                            continue;
                        }
                        // A fixed-size list with one null slot per requested column; slots for
                        // columns this table does not serve stay null.
                        List<VariableBinding> columnVbs = Arrays.asList(new VariableBinding[columnOIDs.size()]);
                        // Reusing an existing buffered row lets several tables or walks contribute
                        // columns to the same index.
                        SnmpRow snmpRow = cellBuffer.get(row.getIndex());
                        if (snmpRow == null) {
                            snmpRow = new SnmpRow(row.getIndex(), columnVbs);
                        }
                        // fill all remaining requested columns that belong to this table
                        for (int cr=c; cr<columnOIDs.size(); cr++) {
                            // Only columns at or after c are filled, since earlier columns were
                            // handled on earlier passes of the outer loop.
                            if (columnOIDs.get(cr).startsWith(((MOTable) mo).getOID())) {
                                for (int i = 0; i < row.size(); i++) {
                                    // A requested column matches a table column when its last
                                    // sub-identifier equals that column's ID; the bounds check
                                    // stops getColumn being called for row values beyond the
                                    // table's column count.
                                    if ((i < ((MOTable) mo).getColumnCount()) &&
                                            (columnOIDs.get(cr).last() == ((MOTable) mo).getColumn(i).getColumnID())) {
                                        Variable variable = row.getValue(i);
                                        if (variable == null) {
                                            // A row without a value for a column is reported as
                                            // noSuchInstance rather than as a missing slot.
                                            variable = Null.noSuchInstance;
                                        }
                                        snmpRow.getVariableBindings().set(cr, new VariableBinding(new OID(columnOIDs.get(cr).getValue(), snmpRow.getIndex().getValue()), variable));
                                    }
                                }
                            }
                        }
                        LOG.debug("Putting ROW in cell buffer: "+snmpRow);
                        // Keyed by index in a TreeMap, so the returned rows come out sorted by
                        // index whatever order the columns arrived in.
                        cellBuffer.put(snmpRow.getIndex(), snmpRow);
                    }
                }
                else {
                    // we have to do a subtree request here
                    List<? extends VariableBinding> columnValues = getSubTree(target, column);
                    // Walks only this column, so each binding fills slot c of the row for its
                    // index.
                    for (VariableBinding vb : columnValues) {
                        // The index is the suffix after the column prefix, e.g. column
                        // 1.3.6.1.2.1.2.2.1.2 (10 sub-identifiers) and binding
                        // 1.3.6.1.2.1.2.2.1.2.3 give index 3.
                        OID index = new OID(vb.getOid().getValue(), column.size(), vb.getOid().size() - column.size());
                        // Both limits are inclusive here, matching the inclusive scope bounds used
                        // when an index is given.
                        if (((minIndex != null) && index.compareTo(minIndex) < 0) ||
                                ((maxIndex != null) && index.compareTo(maxIndex) > 0)) {
                            continue;
                        }
                        SnmpRow row = cellBuffer.get(index);
                        if (row == null) {
                            List<VariableBinding> columnVbs = Arrays.asList(new VariableBinding[columnOIDs.size()]);
                            row = new SnmpRow(index, columnVbs);
                            LOG.debug("Putting ROW in cell buffer: "+row);
                            cellBuffer.put(index, row);
                            columnVbs.set(c, vb);
                        }
                        else {
                            LOG.debug("Setting cell col="+c+" to vb="+vb);
                            row.getVariableBindings().set(c, vb);
                        }
                    }
                }
            }
        }
        LOG.debug("Returning ROWS = "+cellBuffer.values());
        return new ArrayList<SnmpRow>(cellBuffer.values());
    }

    /**
     * Delivers the rows of the list-returning getTable synchronously on the caller's thread; if
     * that call throws, the callback receives nothing, not even beginUpdate.
     */
    @Override
    public void getTable(Target target, List<OID> columnOIDs, OID minIndex,
                         OID maxIndex, final SnmpRowListener callback,
                         final Object userObject) throws SnmpException {
        final List<? extends SnmpRow> rows =
                getTable(target, columnOIDs, minIndex, maxIndex);
        callback.beginUpdate(userObject);
        for (SnmpRow row : rows) {
            callback.nextRow(row, userObject);
        }
        callback.endUpdate(SnmpErrorStatus.noError, userObject);
    }

    /**
     * Requires a transaction from getSnmpTransaction, else IllegalStateException; change sets
     * queue per target in the local transaction, created on first use.
     */
    @Override
    public void update(SnmpTransaction snmpTransaction,
                       Target target, SnmpValuesChangeSet variableBindings,
                       SnmpCommitListener snmpCommitListener) {
        Map<Target, LocalTransaction> localTransactions = transactions.get(snmpTransaction);
        if (localTransactions == null) {
            throw new IllegalStateException("Transaction not available: "+snmpTransaction);
        }
        // The LinkedHashMap keeps targets in first-update order, which fixes the order of results
        // from commit.
        LocalTransaction localTransaction = localTransactions.get(target);
        if (localTransaction == null) {
            localTransaction = new LocalTransaction(target);
            localTransactions.put(target, localTransaction);
        }
        localTransaction.addUpdate(variableBindings);
        // In auto-commit mode the commit covers every target of this transaction, not only the one
        // just updated, and its result list is dropped here.
        if (snmpTransaction.isAutoCommit()) {
            // commit now
            commit(snmpTransaction, snmpCommitListener);
        }
    }

    /**
     * Applies all queued changes, one target at a time, to the objects found by exact lookup in
     * the single default-context server; a throw happens only for transactions that are not
     * registered.
     */
    @Override
    public List<? extends SnmpCommitResult> commit(SnmpTransaction transaction,
                                                   SnmpCommitListener commitListener) {
        OctetString context = DEFAULT_CONTEXT;
        MOServer moServer = getServer(context);
        Map<Target, LocalTransaction> localTransactions = transactions.get(transaction);
        if (localTransactions == null) {
            throw new IllegalStateException("Transaction not available: "+transaction);
        }
        ArrayList<SnmpCommitResult> commitResults = new ArrayList<>();
        for (Map.Entry<Target, LocalTransaction> localTransactionEntry : localTransactions.entrySet()) {
            LocalTransaction localTransaction = localTransactionEntry.getValue();
            Queue<SnmpValuesChangeSet> updates = localTransaction.getPending();
            List<SnmpValuesChangeSet> localTransactionPending = new ArrayList<>();
            List<VariableBinding> chunk = new ArrayList<>();
            // Drains every queued change set into one chunk, but only while the local transaction
            // reports no failed bindings; otherwise everything stays queued.
            while (!updates.isEmpty() && localTransaction.getFailedVariableBindings().isEmpty()) {
                SnmpValuesChangeSet nextUpdate = updates.poll();
                chunk.addAll(nextUpdate.getVariableBindings());
                localTransactionPending.add(nextUpdate);
            }
            // commit transaction for local target
            SnmpCommitResult result = null;
            for (VariableBinding vb : chunk) {
                MOContextScope scope = new DefaultMOContextScope(context,
                                                                 vb.getOid(), true, vb.getOid(),
                                                                 true);
                // Passing true to DefaultMOQuery marks the lookup as a write-access query, and
                // both bounds are the binding's own OID.
                MOQuery moQuery = new DefaultMOQuery(scope, true);
                ManagedObject mo = moServer.lookup(moQuery);
                LOG.debug("Committing VB = "+vb+" to "+mo+" return by query "+moQuery);
                if (mo != null) {
                    // Only tables with a mutable model and scalars are written; bindings for any
                    // other object, or with no object found, are passed over without error.
                    if ((mo instanceof MOTable) && (((MOTable) mo).getModel() instanceof MOMutableTableModel)) {
                        MOTable moTable = ((MOTable) mo);
                        MOMutableTableModel tableModel =
                                (MOMutableTableModel)moTable.getModel();
                        MOTableCellInfo cellInfo = moTable.getCellInfo(vb.getOid());
                        OID rowIndex = cellInfo.getIndex();
                        MOTableRow row = moTable.getModel().getRow(rowIndex);

                        // A missing row is created from the table's default values and added
                        // before the cell is set, so writing any column of a new index creates the
                        // row.
                        if (row == null) {
                            // create a new row with column values
                            // initialized from the table default values
                            row = tableModel.createRow(rowIndex,
                                                       moTable.getDefaultValues());
                            moTable.addRow(row);
                        }
                        if (row instanceof MOMutableTableRow) {
                            // set column value
                            MOMutableTableRow mutableTableRow = (MOMutableTableRow) row;
                            // The value is cloned so the table keeps no reference to the caller's
                            // binding.
                            mutableTableRow.setValue(cellInfo.getColumn(),
                                    (Variable)vb.getVariable().clone());
                            LOG.debug("Committed VB = "+vb+" to row "+ row+" at "+cellInfo);
                        }
                    }
                    else if (mo instanceof MOScalar) {
                        // Scalars get the variable itself, not a clone as table cells do.
                        MOScalar moScalar = (MOScalar) mo;
                        LOG.debug("Committing VB = "+vb+" to scalar "+moScalar);
                        moScalar.setValue(vb.getVariable());
                    }
                }
            }
            // Each target yields one CommitStatus with noError, listing the change sets taken from
            // its queue and an empty failure list.
            if (result == null) {
                result = new CommitStatus(SnmpErrorStatus.noError, 0,
                        localTransactionPending, Collections.emptyList());
            }
            commitResults.add(result);
        }
        return commitResults;
    }

    /**
     * Clears only what is still queued; values already written by commit stay as they are, and an
     * unknown transaction is ignored.
     */
    @Override
    public void rollback(SnmpTransaction transaction) {
        Map<Target, LocalTransaction> localTransactions = transactions.get(transaction);
        if (localTransactions != null) {
            for (LocalTransaction localTransaction : localTransactions.values()) {
                localTransaction.getPending().clear();
            }
        }
    }

    @Override
    public SnmpTransaction
    getSnmpTransaction(SnmpTransactionStrategy transactionStrategy) {
        // The boolean passed to GlobalTransaction is true exactly when the strategy's isolation
        // level is none; update reads isAutoCommit to decide whether to commit at once.
        GlobalTransaction
            globalTransaction =
                new GlobalTransaction(SnmpIsolationLevel.none ==
                                              transactionStrategy.getIsolationLevel());
        transactions.put(globalTransaction,
                         new LinkedHashMap<Target, LocalTransaction>());
        return globalTransaction;
    }

    /**
     * Always false, since commit writes each binding in turn with no undo of earlier ones.
     */
    @Override
    public boolean isAtomic(SnmpTransaction transaction) {
        return false;
    }

    /**
     * Returns the first server in array order whose isContextSupported accepts the context, or
     * null when none does.
     */
    private MOServer getServer(OctetString context) {
        for (MOServer moServer : moServers) {
            if (moServer.isContextSupported(context)) {
                return moServer;
            }
        }
        return null;
    }

    /**
     * Minimal SubRequest that lets get, next and getTable call a managed object directly, without
     * an agent Request; it carries the scope, query and binding the object reads and fills.
     */
    private class AgentSubRequest implements SubRequest {
        private final RequestStatus requestStatus;
        private final MOScope moScope;
        private final VariableBinding variableBinding;
        private Object undoValue;
        private ManagedObject targetMO;
        private MOQuery moQuery;
        private final int index;
        private volatile Object userObject;

        private AgentSubRequest(MOScope moScope, MOQuery moQuery,
                                VariableBinding variableBinding, int index) {
            this.moScope = moScope;
            this.variableBinding = variableBinding;
            this.moQuery = moQuery;
            this.index = index;
            this.requestStatus = new RequestStatus();
        }

        /**
         * The error state lives in the RequestStatus created with this sub-request, so a managed
         * object signals failure by calling setErrorStatus.
         */
        @Override
        public boolean hasError() {
            return requestStatus.getErrorStatus() != SnmpConstants.SNMP_ERROR_SUCCESS;
        }

        @Override
        public void setErrorStatus(int errorStatus) {
            requestStatus.setErrorStatus(errorStatus);
        }

        @Override
        public int getErrorStatus() {
            return requestStatus.getErrorStatus();
        }

        @Override
        public RequestStatus getStatus() {
            return requestStatus;
        }

        @Override
        public MOScope getScope() {
            return moScope;
        }

        @Override
        public VariableBinding getVariableBinding() {
            return variableBinding;
        }

        /**
         * Returns null because these sub-requests are created outside any agent Request.
         */
        @Override
        public Request getRequest() {
            return null;
        }

        @Override
        public Object getUndoValue() {
            return undoValue;
        }

        @Override
        public void setUndoValue(Object undoInformation) {
            this.undoValue = undoInformation;
        }

        @Override
        public void completed() {
            requestStatus.setPhaseComplete(true);
        }

        @Override
        public boolean isComplete() {
            return requestStatus.isPhaseComplete();
        }

        @Override
        public void setTargetMO(ManagedObject managedObject) {
            this.targetMO = managedObject;
        }

        @Override
        public ManagedObject getTargetMO() {
            return targetMO;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public void setQuery(MOQuery query) {
            this.moQuery = query;
        }

        @Override
        public MOQuery getQuery() {
            return moQuery;
        }

        /**
         * No repetitions exist for these single get or next lookups, so this returns null and
         * updateNextRepetition below does nothing.
         */
        @Override
        public SubRequestIterator<? extends SubRequest> repetitions() {
            return null;
        }

        @Override
        public void updateNextRepetition() {

        }

        @Override
        public Object getUserObject() {
            return userObject;
        }

        @Override
        public void setUserObject(Object userObject) {
            this.userObject = userObject;
        }
    }
}

/*
 * Holds a read-only, paged snapshot of an SNMP table and exposes it both as a Swing table model
 * and as a collection of rows. reload asks the SnmpService for the data columns and receives rows
 * through a listener that decodes each row index into per-column values, builds a row with the row
 * factory, filters it into a fresh list and, at the end, swaps that list in and fires a structure
 * change. Model columns list the index columns first, then the data columns, and row positions are
 * relative to the current page. Errors from writes are recorded per row index and looked up per
 * cell.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyRow;
import org.snmp4j.model.snmp.proxy.SnmpProxyRowFactory;
import org.snmp4j.model.snmp.proxy.SnmpProxyRowFilter;
import org.snmp4j.model.snmp.proxy.SnmpTableRO;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpCell;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.model.snmp.spi.SnmpException;
import org.snmp4j.model.snmp.spi.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.spi.SnmpRow;
import org.snmp4j.model.snmp.spi.SnmpRowListener;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpTableImplRO<C extends SnmpProxyColumn, IC extends SnmpProxyIndexColumn, IT, T,
        R extends SnmpProxyRow<IT, T>>
        extends AbstractTableModel
    implements SnmpTableRO<IC, C, IT, T, R>, Collection<R>
{
    private static final long serialVersionUID = -8026396218277991810L;

    protected List<C> columns = new ArrayList<C>();
    protected List<IC> indexColumns = new ArrayList<IC>();
    /**
     * Replaced as a whole by finishUpdate after each reload rather than edited in place.
     */
    protected List<R> rows = Collections.synchronizedList(new ArrayList<R>());
    /**
     * Collects the rows of a reload in progress; beginUpdate creates it and finishUpdate publishes
     * it as rows.
     */
    protected List<R> updatingRows;
    protected OID tableEntryOID;
    protected int pageSize;
    /**
     * Counts pages, not rows: the first visible row is currentIndex * pageSize.
     */
    protected int currentIndex;
    protected Object[] minIndex;
    protected SnmpProxyRowFilter rowFilter;

    protected SnmpProxyRowFactory<R, IT, T> rowFactory;

    /**
     * Keyed by row index OID, so a newer error for the same row replaces the older one.
     */
    protected ConcurrentHashMap<OID, RowUpdateError> rowErrors =
            new ConcurrentHashMap<OID, RowUpdateError>();
    protected OctetString context;

    public SnmpTableImplRO(OID tableEntryOID, OctetString context,
                           SnmpProxyRowFactory<R, IT, T> rowFactory,
                           List<C> columns,
                           List<IC> indexColumns,
                           int pageSize)
    {
        this.tableEntryOID = tableEntryOID;
        this.context = context;
        this.rowFactory = rowFactory;
        this.columns = columns;
        this.indexColumns = indexColumns;
        this.pageSize = pageSize;
    }

    public OctetString getContext() {
        return context;
    }

    @Override
    public String getColumnName(int column) {
        // Index columns come first in the model, so model column 0 names the first index column;
        // positions past both lists give null.
        if (column < indexColumns.size()) {
            return indexColumns.get(column).toString();
        }
        else if ((column - indexColumns.size()) < columns.size()) {
            return columns.get(column-indexColumns.size()).toString();
        }
        return null;
    }

    @Override
    public int findColumn(String columnName) {
        return super.findColumn(columnName);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return super.getColumnClass(columnIndex);
    }

    public OID getOID() {
        return tableEntryOID;
    }

    public SnmpCell getCell(OID instanceOID) {
        OID columnOID;
        OID rowIndex;
        // An instance OID only one sub-identifier longer than the entry OID is treated as a
        // scalar-like cell: the entry OID serves as column and the row index is the single
        // sub-identifier 0.
        if (instanceOID.size() == tableEntryOID.size()+1) {
            columnOID = tableEntryOID;
            rowIndex = new OID(new int[] { 0 });
        }
        else {
            // Otherwise the first entry-length-plus-one sub-identifiers are the column OID and the
            // rest is the row index; both lookups return -1 when the row or column is not loaded.
            columnOID = new OID(instanceOID.getValue(), 0, tableEntryOID.size()+1);
            rowIndex = new OID(instanceOID.getValue(), tableEntryOID.size()+1,
                    instanceOID.size()-columnOID.size());
        }
        int row = getRowNumber(rowIndex);
        int column = getColumnNumber(columnOID);
        return new SnmpCell(row, column, instanceOID, rowIndex);
    }

    public TaskId reload(SnmpService snmpService,
                         Target target,
                         VariableBindingMapper variableBindingMapper,
                         SnmpProxyReloadListener reloadListener)
    {
        List<C> columns = getColumns();
        List<OID> colOIDs = new ArrayList<OID>(columns.size());
        for (C column : columns) {
            colOIDs.add(column.getOID());
        }
        final List<IC> indexColumns = getIndexColumns();
        List<OID> indexOIDs = new ArrayList<OID>(indexColumns.size());
        for (IC indexColumn : indexColumns) {
            indexOIDs.add(indexColumn.getOID());
        }
        OID minIndexOID = null;
        OID maxIndexOID = null;
        if (getMinIndex()!= null) {
            SnmpProxyObjectHelper.mapObjectsToVB(variableBindingMapper,
                    indexOIDs, Arrays.asList(getMinIndex()));
        }
        try {
            // The listener doubles as the TaskId returned to the caller, so waitForTask
            // synchronizes and waits on the same object that endUpdate notifies.
            final SnmpRowListener rowListener = new SnmpRowListener()
            {
                private volatile boolean finished;

                public void beginUpdate(Object userObject) {
                    SnmpTableImplRO.this.beginUpdate(userObject);
                }

                public boolean nextRow(SnmpRow nextRow, final Object userObject) {
                    // Splits the raw row index into per-index-column values before the row factory
                    // turns them and the data bindings into a proxy row.
                    List<VariableBinding> indexVBs = getIndexVariableBindings(nextRow.getIndex());
                    updateRow(userObject,
                            getRowFactory().createProxyRow(nextRow.getIndex(),
                            SnmpProxyObjectHelper.mapVBsToObjects(variableBindingMapper, indexVBs, indexColumns),
                                    SnmpProxyObjectHelper.mapVBsToObjects(variableBindingMapper,
                                            nextRow.getVariableBindings(),
                                            columns)));
                    // Always true, so the service is asked to keep delivering rows.
                    return true;
                }

                // Synchronized because notify requires the monitor; finished is set before notify
                // so a waiter that wakes sees it true.
                public synchronized void endUpdate(SnmpErrorStatus errorStatus, Object userObject) {
                    finishUpdate(userObject);
                    if (reloadListener != null) {
                        reloadListener.reloadFinished(SnmpTableImplRO.this);
                    }
                    finished = true;
                    notify();
                }

                public boolean isFinished() {
                    return finished;
                }
            };
            // The listener is passed twice, once as row listener and once as the user object that
            // comes back in each callback.
            snmpService.getTable(target, colOIDs, minIndexOID, maxIndexOID,
                    rowListener, rowListener);
            return rowListener;
        }
        catch (SnmpException e) {
            // The caller learns of the failure both through the listener and through the null
            // task.
            if (reloadListener != null) {
                reloadListener.reloadFailed(this, e.getErrorStatus());
            }
            e.printStackTrace();
            return null;
        }
    }

    public boolean waitForTask(TaskId taskId, long timeout) {
        try {
            // Checking isFinished inside the lock keeps a notify that happened earlier from being
            // missed; a timeout of 0 waits without limit, as Object.wait does.
            synchronized (taskId) {
                if (!taskId.isFinished()) {
                    taskId.wait(timeout);
                }
            }
        }
        catch (InterruptedException ex) {
        }
        // False means the reload was still running when the timeout elapsed or the wait was
        // interrupted.
        return taskId.isFinished();
    }

    public List<C> getColumns() {
        return columns;
    }

    public List<IC> getIndexColumns() {
        return indexColumns;
    }

    public void setPageSize(int numRows) {
        pageSize = numRows;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCurrentIndex(int startPos) {
        currentIndex = startPos;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setRowFilter(SnmpProxyRowFilter rowFilter) {
        this.rowFilter = rowFilter;
    }

    public SnmpProxyRowFilter getRowFilter() {
        return rowFilter;
    }

    public Object[] getMinIndex() {
        return minIndex;
    }

    public List<VariableBinding> getIndexVariableBindings(OID index) {
        List<OID> indexOIDs = getIndexOIDs(index, getIndexColumns());
        return getIndexVariables(getIndexColumns(), indexOIDs);
    }

    public void setMinIndex(Object[] minIndex) {
        this.minIndex = minIndex;
    }

    public SnmpProxyRowFactory<R, IT, T> getRowFactory() {
        return rowFactory;
    }

    public void setRowFactory(SnmpProxyRowFactory<R, IT, T> rowFactory) {
        this.rowFactory = rowFactory;
    }

    public void beginUpdate(Object userObject) {
        // Starts an empty list so rows from the previous reload never mix with the new ones; the
        // visible rows stay unchanged until finishUpdate.
        updatingRows = new ArrayList<R>();
    }

    public void updateRow(Object userObject, R updateRow) {
        // With no filter every row is kept; otherwise rejected rows are dropped before they reach
        // the model.
        if ((rowFilter == null) || (rowFilter.passesFilter(updateRow))) {
            updatingRows.add(updateRow);
        }
    }

    /**
     * Synchronized with getRowCount and getValueAt so a reader sees either the whole old list or
     * the whole new one; nothing changes if no update was begun.
     */
    public synchronized void finishUpdate(Object userObject) {
        if (updatingRows != null) {
            rows = updatingRows;
            fireTableStructureChanged();
        }
    }

    /**
     * The visible row count is capped at one page and at the rows remaining after the current page
     * offset.
     */
    public synchronized int getRowCount() {
        // For 25 rows, pageSize 10 and currentIndex 2 this gives min(5, 10) = 5; at currentIndex 3
        // the negative remainder is clamped to 0.
        return Math.max(0, Math.min(rows.size() - (currentIndex * pageSize), pageSize));
    }

    public int getColumnCount() {
        return indexColumns.size() + columns.size();
    }

    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        // The page-relative row is mapped to an absolute position first; index columns are read
        // from the row's index objects, data columns from its values.
        R row = rows.get(getNonPagedRowIndex(rowIndex));
        if (columnIndex < indexColumns.size()) {
            return row.getIndexObjects().get(columnIndex);
        }
        return row.getValue(columnIndex-indexColumns.size());
    }

    protected int getNonPagedRowIndex(int pageRowIndex) {
        // With pageSize 10 and currentIndex 2, page row 3 maps to 3 + 20 = 23; pageSize must be
        // positive, or the modulo throws ArithmeticException.
        return (pageRowIndex % pageSize) + (currentIndex * pageSize);
    }

    public static VariableBinding getIndexVariable(SnmpProxyIndexColumn indexColumn, OID subIndex) {
        try {
            Variable variable;
            switch (indexColumn.getSnmpSyntax()) {
                case SMIConstants.SYNTAX_INTEGER32:
                    // Integer-like index parts are one sub-identifier, so the last one is the
                    // value.
                    variable = new Integer32(subIndex.get(subIndex.size()-1));
                    break;
                case SMIConstants.SYNTAX_OCTET_STRING:
                    // Implied or fixed-length strings carry no length prefix, so every
                    // sub-identifier is a byte; otherwise the first sub-identifier is the length
                    // and is skipped.
                    if (indexColumn.hasImpliedLength() ||
                            (indexColumn.getMinLength() == indexColumn.getMaxLength()))
                    {
                        variable = new OctetString(subIndex.toByteArray());
                    }
                    else {
                        variable = new OctetString(subIndex.toByteArray(), 1, subIndex.size()-1);
                    }
                    break;
                case SMIConstants.SYNTAX_IPADDRESS:
                    // Builds the address from the dotted form of the four sub-identifiers.
                    variable = new IpAddress(subIndex.toString());
                    break;
                case SMIConstants.SYNTAX_TIMETICKS:
                    variable = new TimeTicks(subIndex.get(subIndex.size()-1));
                    break;
                case SMIConstants.SYNTAX_UNSIGNED_INTEGER32:
                    variable = new UnsignedInteger32(subIndex.get(subIndex.size()-1));
                    break;
                default:
                    // Other syntaxes are kept as OIDs, dropping the leading length sub-identifier
                    // when the length is variable and not implied.
                    if (indexColumn.hasImpliedLength() ||
                            (indexColumn.getMinLength() == indexColumn.getMaxLength()))
                    {
                        variable = subIndex;
                    }
                    else {
                        variable = new OID(subIndex.getValue(), 1, subIndex.size()-1);
                    }
            }
            return new VariableBinding(indexColumn.getOID(), variable);
        }
        catch (Exception e) {
            // something went wrong return just pure sub-index OID
            return new VariableBinding(indexColumn.getOID(), subIndex);
        }
    }

    public static List<VariableBinding> getIndexVariables(List<? extends SnmpProxyIndexColumn> indexes,
                                                    List<? extends OID> indexValues)
    {
        // Pairs columns with sub-indexes position by position; surplus entries on either side are
        // ignored.
        int sz = Math.min(indexes.size(), indexValues.size());
        ArrayList<VariableBinding> vbs = new ArrayList<VariableBinding>(sz);
        for (int i=0; i<sz; i++) {
            vbs.add(getIndexVariable(indexes.get(i), indexValues.get(i)));
        }
        return vbs;
    }

    public static List<VariableBinding> getIndexVariableTemplates(List<? extends SnmpProxyIndexColumn> indexes)
    {
        int sz = indexes.size();
        ArrayList<VariableBinding> vbs = new ArrayList<VariableBinding>(sz);
        for (SnmpProxyIndexColumn indexColumn : indexes) {
            // Each binding holds an empty value of the column's syntax, ready to be filled in.
            Variable v = AbstractVariable.createFromSyntax(indexColumn.getSmiSyntax());
            OID oid = indexColumn.getOID();
            vbs.add(new VariableBinding(oid, v));
        }
        return vbs;
    }

    public List<OID> getIndexOIDs(OID index, List<? extends SnmpProxyIndexColumn> indexColumns) {
        OID indexSuffix = index;
        ArrayList<OID> subIndexes = new ArrayList<OID>(indexColumns.size());
        for (SnmpProxyIndexColumn indexColumn : indexColumns) {
            OID next;
            if (indexColumn.hasImpliedLength()) {
                // An implied-length column takes all that is left, so it can only come last.
                next = indexSuffix;
            }
            else if (indexColumn.hasImpliedLength() || (indexColumn.getMinLength() != indexColumn.getMaxLength()))
            {
                next = new OID(indexSuffix.getValue(), 0, indexSuffix.get(0)+1);
            }
            else {
                next = new OID(indexSuffix.getValue(), 0, indexColumn.getMaxLength());
            }
            subIndexes.add(next);
            // Drops the consumed sub-identifiers so the next column starts right after them.
            indexSuffix = new OID(indexSuffix.getValue(), next.size(),
                    indexSuffix.size() - next.size());
        }
        return subIndexes;
    }

    public TableColumnModel getTableColumnModel(int maxCharacterPixelWidth,
                                                int maxColumnCharacters) {
        DefaultTableColumnModel tableColumnModel = new DefaultTableColumnModel();
        for (int i=0; i<indexColumns.size(); i++) {
            IC indexColumn = indexColumns.get(i);
            // Width is pixels per character times the smaller of the character cap and the
            // column's maximum width.
            TableColumn tableColumn =
                    new TableColumn(i, maxCharacterPixelWidth *
                    Math.min(maxColumnCharacters, indexColumn.getMaxWidth()));
            tableColumn.setHeaderValue(indexColumn.getHeader());
            tableColumnModel.addColumn(tableColumn);
        }
        for (int i=0; i<columns.size(); i++) {
            C column = columns.get(i);
            TableColumn tableColumn =
                    new TableColumn(i + indexColumns.size(),
                            maxCharacterPixelWidth *
                    Math.min(maxColumnCharacters, column.getMaxWidth()));
            tableColumn.setHeaderValue(column.getHeader());
            tableColumnModel.addColumn(tableColumn);
        }
        return tableColumnModel;
    }

    public void addError(List<SnmpValuesChangeSet> valuesChangeSets,
                         SnmpErrorStatus errorStatus, int errorIndex)
    {
        // An error index of 0 points at no binding, so every binding's row gets the error with
        // column -1.
        if (errorIndex == 0) {
            // An error tied to no binding, as a timeout, concerns the rows of all changes, in
            // every column.
            for (SnmpValuesChangeSet changeSet : valuesChangeSets) {
                for (VariableBinding vb : changeSet.getVariableBindings()) {
                    int columnOidLength = tableEntryOID.size() + 1;
                    // The row index is whatever follows the entry OID and the column
                    // sub-identifier.
                    rowErrors.put(new OID(vb.getOid().getValue(), columnOidLength, vb.getOid().size() - columnOidLength),
                            new RowUpdateError(errorStatus, -1, changeSet));
                }
            }
            return;
        }
        int columnIndex = 0;
        SnmpValuesChangeSet errorChangeSet = null;
      // The error index counts from 1 across the changes of all change sets in order; with sets of
      // 2 and 3 changes and error index 4, the loop passes the first set, then picks position 4 -
      // 2 - 1 = 1 of the second.
      for (SnmpValuesChangeSet changeSet : valuesChangeSets) {
          int offset = changeSet.getChanges().size();
          if ((columnIndex + offset) >= errorIndex) {
              columnIndex = errorIndex - columnIndex - 1;
              errorChangeSet = changeSet;
              break;
          }
          columnIndex+= offset;
      }
        OID cellOID = (errorChangeSet != null) ?
                ((VariableBinding)errorChangeSet.getVariableBindings().get(columnIndex)).getOid() : null;
        if (cellOID != null) {
            // Splits the failing cell OID into the column OID (entry OID plus one sub-identifier)
            // and the row index.
            int columnOidLength = tableEntryOID.getValue().length + 1;
            OID columnOID = new OID(cellOID.getValue(), 0, columnOidLength);
            OID rowIndex = new OID(cellOID.getValue(), columnOidLength, cellOID.size()- columnOidLength);
            RowUpdateError rowUpdateError = new RowUpdateError(errorStatus,
                    Math.max(getColumnNumber(columnOID), 0), errorChangeSet);
            rowErrors.put(rowIndex, rowUpdateError);
        }
    }

    /**
     * A stored column index below 0 matches every column. addError stores -1 for an error index of
     * 0, which is tied to no binding.
     */
    public SnmpErrorStatus getError(OID rowIndex, int column) {
        RowUpdateError rowUpdateError = rowErrors.get(rowIndex);
        // No entry, or an entry bound to another column, means the cell has no error.
        if ((rowUpdateError == null) ||
                ((rowUpdateError.columnIndex != column) && (rowUpdateError.columnIndex >= 0)))
        {
            return null;
        }
        return rowUpdateError.errorStatus;
    }

    public void clearAllErrors() {
        rowErrors.clear();
    }

    public SnmpErrorStatus clearError(OID rowIndex) {
        // Returns the removed status so the caller can tell whether the row had an error.
        RowUpdateError rowUpdateError = rowErrors.remove(rowIndex);
        return (rowUpdateError != null) ? rowUpdateError.errorStatus : null;
    }

    public int size() {
        // Reports only the rows on the current page, while the other collection methods below act
        // on all loaded rows.
        return getRowCount();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public boolean contains(Object o) {
        return rows.contains(o);
    }

    public Iterator<R> iterator() {
        return rows.iterator();
    }

    public Object[] toArray() {
        return rows.toArray();
    }

    @SuppressWarnings({ "SuspiciousMethodCalls" })
    public <T> T[] toArray(T[] a) {
        return rows.toArray(a);
    }

    public boolean add(R r) {
        // Rows are never added one by one through this method; it leaves the list unchanged.
        return false;
    }

    @SuppressWarnings({ "SuspiciousMethodCalls" })
    public boolean remove(Object o) {
        return rows.remove(o);
    }

    @SuppressWarnings({ "SuspiciousMethodCalls" })
    public boolean containsAll(Collection<?> c) {
        return rows.containsAll(c);
    }

    public boolean addAll(Collection<? extends R> c) {
        return rows.addAll(c);
    }

    @SuppressWarnings({ "SuspiciousMethodCalls" })
    public boolean removeAll(Collection<?> c) {
        return rows.removeAll(c);
    }

    @SuppressWarnings({ "SuspiciousMethodCalls" })
    public boolean retainAll(Collection<?> c) {
        return rows.retainAll(c);
    }

    public void clear() {
        rows.clear();
    }

    public int getRowNumber(OID index) {
        // Linear search by row index; -1 when the row is not loaded.
        for (int i=0; i<rows.size(); i++) {
            if (rows.get(i).getIndex().equals(index)) {
                return i;
            }
        }
        return -1;
    }

    public int getColumnNumber(OID columnOID) {
        for (int i=0; i<columns.size(); i++) {
            OID colOID = columns.get(i).getOID();
            // Comparing the last sub-identifier first rejects most columns cheaply before the full
            // equals; the result counts data columns only, without the index-column offset used by
            // the table model.
            if ((colOID.last() == columnOID.last()) && colOID.equals(columnOID)) {
                return i;
            }
        }
        return -1;
    }

    public List<OID> getRowIndexes() {
        ArrayList<OID> rowIndexes = new ArrayList<OID>(rows.size());
        for (R row : rows) {
            rowIndexes.add(row.getIndex());
        }
        return rowIndexes;
    }

    public OID getRowIndex(int rowNumber) {
        return rows.get(rowNumber).getIndex();
    }

    @Override
    public String toString() {
        return "SnmpTableImplRO{" +
                super.toString() +
                ", columns=" + columns +
                ", indexColumns=" + indexColumns +
                ", rows=" + rows +
                ", updatingRows=" + updatingRows +
                ", tableEntryOID=" + tableEntryOID +
                ", pageSize=" + pageSize +
                ", currentIndex=" + currentIndex +
                ", minIndex=" + Arrays.toString(minIndex) +
                ", rowFilter=" + rowFilter +
                ", rowFactory=" + rowFactory +
                "}";
    }

    /**
     * Compares rows and bare OIDs by row index, so an OID key can be compared directly with a row;
     * anything else throws ClassCastException.
     */
    protected class SnmpProxyRowOidComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            if (!((o1 instanceof OID) || (o1 instanceof SnmpProxyRow)) ||
                    !((o2 instanceof OID) || (o2 instanceof SnmpProxyRow)))
            {
                throw new ClassCastException();
            }
            OID oid1;
            if (o1 instanceof SnmpProxyRow) {
                oid1 = ((SnmpProxyRow)o1).getIndex();
            }
            else {
                oid1 = (OID)o1;
            }
            OID oid2;
            if (o2 instanceof SnmpProxyRow) {
                oid2 = ((SnmpProxyRow)o2).getIndex();
            }
            else {
                oid2 = (OID)o2;
            }
            return oid1.compareTo(oid2);
        }
    }

    /**
     * Compares columns and bare OIDs by column OID under the same rules as the row comparator.
     */
    protected class SnmpColumnOidComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            if (!((o1 instanceof OID) || (o1 instanceof SnmpColumn)) ||
                    !((o2 instanceof OID) || (o2 instanceof SnmpColumn)) )
            {
                throw new ClassCastException();
            }
            OID oid1;
            if (o1 instanceof SnmpColumn) {
                oid1 = ((SnmpColumn)o1).getOID();
            }
            else {
                oid1 = (OID)o1;
            }
            OID oid2;
            if (o2 instanceof SnmpColumn) {
                oid2 = ((SnmpColumn)o2).getOID();
            }
            else {
                oid2 = (OID)o2;
            }
            return oid1.compareTo(oid2);
        }
    }

    /**
     * Records the status, the data column (or -1 for all columns) and the change set that failed
     * for one row.
     */
    protected class RowUpdateError {
        private SnmpErrorStatus errorStatus;
        private int columnIndex;
        private SnmpValuesChangeSet errorChangeSet;

        public RowUpdateError(SnmpErrorStatus errorStatus, int columnIndex, SnmpValuesChangeSet errorChangeSet) {
            this.errorStatus = errorStatus;
            this.columnIndex = columnIndex;
            this.errorChangeSet = errorChangeSet;
        }

        public String toString() {
            return "RowUpdateError{" +
                    "errorStatus=" + errorStatus +
                    ", columnIndex=" + columnIndex +
                    ", errorChangeSet=" + errorChangeSet +
                    "}";
        }
    }
}

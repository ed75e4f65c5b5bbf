/*
 * Holds the rows of one SNMP table and presents them both as a paged Swing table model and as a
 * collection of proxy rows. A reload asks an SnmpService for the value columns. The anonymous row
 * listener then calls beginUpdate, calls updateRow once per received row (built by the row factory
 * from decoded index and column values), and calls finishUpdate, which swaps the filtered list in
 * as rows and fires a structure change. Display columns list the index columns first and the value
 * columns after them. getRowCount and getValueAt only see the page selected by currentIndex and
 * pageSize. Errors from set requests are kept per row index so getError can report them per cell.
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
import org.snmp4j.model.snmp.proxy.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.proxy.SnmpProxyRow;
import org.snmp4j.model.snmp.proxy.SnmpProxyRowFactory;
import org.snmp4j.model.snmp.proxy.SnmpProxyRowFilter;
import org.snmp4j.model.snmp.proxy.SnmpTableRO;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpCell;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.model.snmp.spi.SnmpException;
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

/**
 * Implements Collection over the loaded rows, so callers can iterate them directly. Most mutating
 * operations act on the row list, but add leaves it unchanged.
 */
public class SnmpTableImplRO<C extends SnmpProxyColumn, IC extends SnmpProxyIndexColumn, IT, T, R extends SnmpProxyRow<IT,T>> extends AbstractTableModel implements SnmpTableRO<IC, C, IT, T, R>,
        Collection<R> {

    /**
     * Value columns. A column's position in this list is the number getColumnNumber returns, and
     * display column number minus the index column count.
     */
    protected List<C> columns = new ArrayList<C>();
    protected List<IC> indexColumns = new ArrayList<IC>();
    /**
     * Rows currently loaded. This starts as a synchronized list, but finishUpdate replaces it with
     * the plain list collected during a reload.
     */
    protected List<R> rows = Collections.synchronizedList(new ArrayList<R>());
    /**
     * Rows collected during a reload. beginUpdate creates it, and it stays null until the first
     * reload begins.
     */
    protected List<R> updatingRows;
    protected OID tableEntryOID;
    /**
     * Rows per page. getNonPagedRowIndex takes row numbers modulo this value, so it must not be
     * zero when values are read.
     */
    protected int pageSize;
    /**
     * Zero-based page number, not a row offset: the page's first row is at currentIndex*pageSize
     * in rows.
     */
    protected int currentIndex;
    protected Object[] minIndex;
    protected SnmpProxyRowFilter rowFilter;
    protected SnmpProxyRowFactory<R, IT, T> rowFactory;

    /**
     * Errors from set requests, keyed by row index OID (the instance OID with the column prefix
     * removed). A later error for the same row replaces the earlier one.
     */
    protected ConcurrentHashMap<OID, RowUpdateError> rowErrors = new ConcurrentHashMap<OID, RowUpdateError>();


    /**
     * Keeps the given lists themselves, so later changes by the caller show up in this model.
     * currentIndex starts at 0 and no filter is set, so every row passes.
     */
    public SnmpTableImplRO(OID tableEntryOID, SnmpProxyRowFactory<R,IT,T> rowFactory, List<C> columns,
                           List<IC> indexColumns, int pageSize) {
        this.tableEntryOID = tableEntryOID;
        this.rowFactory = rowFactory;
        this.columns = columns;
        this.indexColumns = indexColumns;
        this.pageSize = pageSize;
    }

    @Override
    public String getColumnName(int column) {
        // Numbers below the index column count name index columns, and the rest are shifted onto
        // columns. For example, with 2 index columns, column 3 is columns.get(1). Numbers beyond
        // both return null.
        if (column < indexColumns.size()) {
            return indexColumns.get(column).toString();
        }
        if (column - indexColumns.size()  < columns.size()) {
            return columns.get(column - indexColumns.size()).toString();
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

    @Override
    public OID getOID() {
        return tableEntryOID;
    }

    @Override
    public SnmpCell getCell(OID instanceOID) {
        OID columnOID;
        OID rowIndex;
        if (instanceOID.size()==tableEntryOID.size()+1) {
            //instanceOID is a column OID (table entry OID) and row index 0 is assumed
            columnOID = tableEntryOID;
            rowIndex = new OID(new int[]{0});
        }
        else {
            // The first entry-size-plus-one arcs form the column OID and the rest form the row
            // index. For example, entry 1.3.6.1.2.1.2.2.1 (9 arcs) and instance
            // 1.3.6.1.2.1.2.2.1.2.5 give column 1.3.6.1.2.1.2.2.1.2 and row index 5.
            columnOID = new OID(instanceOID.getValue(), 0, tableEntryOID.size()+1);
            rowIndex = new OID(instanceOID.getValue(), tableEntryOID.size()+1, instanceOID.size()-columnOID.size());
        }
        // Either number is -1 when no loaded row, or no value column, matches.
        int row = getRowNumber(rowIndex);
        int column = getColumnNumber(columnOID);
        return new SnmpCell(row, column, instanceOID, rowIndex);
    }

    @Override
    public TaskId reload(final SnmpService snmpService, Target target,
                         final VariableBindingMapper variableBindingMapper,
                         final SnmpProxyReloadListener reloadListener) {
        // Only value columns are requested; index values are recovered later from each row's index
        // OID.
        final List<C> columns = getColumns();
        List<OID> colOIDs = new ArrayList<OID>(columns.size());
        for (C column : columns) {
            colOIDs.add(column.getOID());
        }
        final List<IC> indexColumns = getIndexColumns();
        // These bounds are not set before the request, so getTable receives null for both.
        OID minIndexOID = null;
        OID maxIndexOID = null;
        try {
            // The listener is also returned as the TaskId. Its finished flag is volatile so
            // isFinished sees the write made by endUpdate on another thread.
            final SnmpRowListener rowListener = new SnmpRowListener() {
                private volatile boolean finished;
                public void beginUpdate(Object userObject) {
                    SnmpTableImplRO.this.beginUpdate(userObject);
                }

                public boolean nextRow(SnmpRow nextRow, Object userObject) {
                    // Splits the row's index OID per index column and decodes each part, so index
                    // values can be mapped to objects the same way as the value bindings.
                    List<VariableBinding> indexVBs = getIndexVariableBindings(nextRow.getIndex());
                    updateRow(userObject, getRowFactory().createProxyRow(nextRow.getIndex(),
                            SnmpProxyObjectHelper.mapVBsToObjects(variableBindingMapper,
                                    indexVBs, indexColumns),
                            SnmpProxyObjectHelper.mapVBsToObjects(variableBindingMapper,
                                    nextRow.getVariableBindings(), columns)));
                    return true;
                }

                // Synchronized so notify runs while holding the monitor that waitForTask waits on.
                // finished is set before notify so a woken waiter sees true.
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
            snmpService.getTable(target, colOIDs, minIndexOID, maxIndexOID,
                    rowListener,
                    rowListener);
            return rowListener;
        } catch (SnmpException e) {
            if (reloadListener != null) {
                reloadListener.reloadFailed(this, e.getErrorStatus());
            }
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean waitForTask(TaskId taskId, long timeout) {
        // Locks the task because wait and the notify in endUpdate both need its monitor.
        try {
            synchronized (taskId) {
                // A timeout of 0 waits until notified. If endUpdate ran before, there is nothing
                // to wait for.
                if (!taskId.isFinished()) {
                    taskId.wait(timeout);
                }
            }
        } catch (InterruptedException ex) {}
        // False if the timeout passed while the reload was still running.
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
        this.currentIndex = startPos;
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

    /**
     * Decodes a row index OID into one typed binding per index column, in index column order.
     */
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

    /**
     * Each reload starts from an empty list, so rows absent from the new response disappear once
     * finishUpdate runs.
     */
    public void beginUpdate(Object userObject) {
        updatingRows = new ArrayList<R>();
    }

    public void updateRow(Object userObject, R updateRow) {
        // Rows failing the filter are dropped; with no filter, every row is kept. beginUpdate must
        // run first because updatingRows is null before that.
        if ((rowFilter==null) || rowFilter.passesFilter(updateRow)) {
            updatingRows.add(updateRow);
        }
    }

    /**
     * Does nothing if no update was begun. The collected list itself becomes rows, and the
     * structure change makes attached views reread rows and columns.
     */
    public synchronized void finishUpdate(Object userObject) {
        if (updatingRows != null) {
            rows = updatingRows;
            fireTableStructureChanged();
        }
    }

    /**
     * With 25 rows and page size 10, page 1 reports min(15,10)=10 rows, page 2 reports 5, and page
     * 3 reports max(0,-5)=0.
     */
    public synchronized int getRowCount() {
        // At most one page of rows is reported to the table, and no more than remain after the
        // current page offset.
        return Math.max(0, Math.min(rows.size() - (currentIndex * pageSize), pageSize));
    }

    public int getColumnCount() {
        return indexColumns.size()+columns.size();
    }

    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        // The page-relative row number is mapped to a position in the full row list before the
        // lookup.
        R row = rows.get(getNonPagedRowIndex(rowIndex));
        // Index columns read from the row's decoded index objects, and value columns read from its
        // values, shifted by the index column count.
        if (columnIndex < indexColumns.size()) {
            return row.getIndexObjects().get(columnIndex);
        }
        else {
            return row.getValue(columnIndex-indexColumns.size());
        }
    }

    protected int getNonPagedRowIndex(int pageRowIndex) {
        // For example, page size 10 and currentIndex 2 map page row 3 to row 23. The modulo folds
        // any row number into a single page.
        return (pageRowIndex % pageSize)+(currentIndex*pageSize);
    }

    /**
     * Converts one slice of a row index into a variable matching the index column's SMI syntax,
     * bound to the index column's OID.
     */
    public static VariableBinding getIndexVariable(SnmpProxyIndexColumn indexColumn, OID subIndex) {
        try {
            Variable variable;
            switch (indexColumn.getSnmpSyntax()) {
                // INTEGER, Unsigned32 and TimeTicks indexes take only the slice's last arc.
                case SMIConstants.SYNTAX_INTEGER: variable = new Integer32(subIndex.get(subIndex.size()-1)); break;
                case SMIConstants.SYNTAX_OCTET_STRING: {
                    if (indexColumn.hasImpliedLength() ||
                            (indexColumn.getMinLength() == indexColumn.getMaxLength())) {
                        variable = new OctetString(subIndex.toByteArray());
                    }
                    else {
                        variable = new OctetString(subIndex.toByteArray(), 1, subIndex.size()-1);
                    }
                    break;
                }
                // The address is parsed from the dotted text of the slice.
                case SMIConstants.SYNTAX_IPADDRESS: variable = new IpAddress(subIndex.toString()); break;
                case SMIConstants.SYNTAX_UNSIGNED_INTEGER32: variable = new UnsignedInteger32(subIndex.get(subIndex.size()-1)); break;
                case SMIConstants.SYNTAX_TIMETICKS: variable = new TimeTicks(subIndex.get(subIndex.size()-1)); break;
                // Any other syntax becomes an OID value, with the same length-prefix rule as
                // strings.
                default: {
                    if (indexColumn.hasImpliedLength() ||
                            (indexColumn.getMinLength() == indexColumn.getMaxLength())) {
                        variable = subIndex;
                    }
                    else {
                        variable = new OID(subIndex.getValue(), 1, subIndex.size()-1);
                    }
                    break;
                }
            }
            return new VariableBinding(indexColumn.getOID(), variable);
        }
        catch (Exception ex) {
            return new VariableBinding(indexColumn.getOID(), subIndex);
        }
    }

    /**
     * Pairs columns and slices by position; extra entries on the longer side are ignored.
     */
    public static List<VariableBinding> getIndexVariables(List<? extends SnmpProxyIndexColumn> indexes, List<? extends OID> indexValues) {
        int sz = Math.min(indexes.size(), indexValues.size());
        ArrayList<VariableBinding> vbs = new ArrayList<VariableBinding>(sz);
        for (int i=0; i<sz; i++) {
            vbs.add(getIndexVariable(indexes.get(i), indexValues.get(i)));
        }
        return vbs;
    }

    public static List<VariableBinding> getIndexVariableTemplates(List<? extends SnmpProxyIndexColumn> indexes) {
        int sz = indexes.size();
        ArrayList<VariableBinding> vbs = new ArrayList<VariableBinding>(sz);
        for (SnmpProxyIndexColumn indexColumn : indexes) {
            // Each binding gets a fresh variable created from the column's SMI syntax rather than
            // a decoded value.
            Variable v = AbstractVariable.createFromSyntax(indexColumn.getSmiSyntax().getSyntax());
            OID oid = indexColumn.getOID();
            vbs.add(new VariableBinding(oid, v));
        }
        return vbs;
    }

    /**
     * Splits a row index OID into consecutive slices, one per index column. Each slice is cut from
     * whatever the previous columns left.
     */
    public List<OID> getIndexOIDs(OID index, List<? extends SnmpProxyIndexColumn> indexColumns) {
        OID indexSuffix = index;
        ArrayList<OID> subIndexes = new ArrayList<OID>(indexColumns.size());
        for (SnmpProxyIndexColumn indexColumn : indexColumns) {
            OID next;
            // An implied-length column takes every remaining arc, leaving any later column an
            // empty remainder.
            if (indexColumn.hasImpliedLength()) {
                next = indexSuffix;
            }
            else {
                // Fixed-length columns take exactly getMaxLength arcs.
                if (indexColumn.hasImpliedLength() || (indexColumn.getMinLength() == indexColumn.getMaxLength())) {
                    next = new OID(indexSuffix.getValue(), 0,
                            indexColumn.getMaxLength());
                }
                else {
                    next = new OID(indexSuffix.getValue(), 0, indexSuffix.get(0) + 1);
                }
            }
            subIndexes.add(next);
            // Drops the arcs just consumed, so the next column starts right after this slice.
            indexSuffix = new OID(indexSuffix.getValue(),
                    next.size(), indexSuffix.size() - next.size());
        }
        return subIndexes;
    }

    /**
     * Width is the pixel width per character times the column's maximum width, capped at
     * maxColumnCharacters. For example, 7 pixels, a cap of 20 and a width of 32 give 140. Model
     * indexes follow the same index-first order as getValueAt.
     */
    @Override
    public TableColumnModel getTableColumnModel(int maxCharacterPixelWidth, int maxColumnCharacters) {
        DefaultTableColumnModel tableColumnModel = new DefaultTableColumnModel();
        for (int i=0; i<indexColumns.size(); i++) {
            IC indexColumn = indexColumns.get(i);
            TableColumn tableColumn = new TableColumn(i, maxCharacterPixelWidth*Math.min(maxColumnCharacters, indexColumn.getMaxWidth()));
            tableColumn.setHeaderValue(indexColumn.getHeader());
            tableColumnModel.addColumn(tableColumn);
        }
        for (int i=0; i<columns.size(); i++) {
            C column = columns.get(i);
            TableColumn tableColumn = new TableColumn(i+indexColumns.size(), maxCharacterPixelWidth*Math.min(maxColumnCharacters, column.getMaxWidth()));
            tableColumn.setHeaderValue(column.getHeader());
            tableColumnModel.addColumn(tableColumn);
        }
        return tableColumnModel;
    }

    /**
     * Records a set request's error against the rows its bindings addressed. errorIndex follows
     * the SNMP convention: 0 means no particular binding, and other values are 1-based binding
     * positions across all change sets.
     */
    public void addError(List<SnmpValuesChangeSet> valuesChangeSets, SnmpErrorStatus errorStatus, int errorIndex) {
        if (errorIndex == 0) {
            // An error tied to no binding, as a timeout, concerns the rows of all changes, in
            // every column.
            for (SnmpValuesChangeSet changeSet : valuesChangeSets) {
                for (VariableBinding vb : changeSet.getVariableBindings()) {
                    int columnOidLength = tableEntryOID.size()+1;
                    // The key is the instance OID minus its column prefix, which is the row index.
                    // Column -1 marks the error as covering the whole row.
                    rowErrors.put(new OID(vb.getOid().getValue(), columnOidLength, vb.getOid().size()-columnOidLength),
                            new RowUpdateError(errorStatus, -1, changeSet));
                }
            }
            return;
        }
        // Counts changes per set until reaching the set holding the errorIndex-th binding, then
        // converts the count into a zero-based position inside it. For example, with sets of 3 and
        // 4 changes and errorIndex 5, the count after the first set is 3, 3+4>=5 holds, and the
        // position is 5-3-1=1 in the second set.
        int columnIndex = 0;
        SnmpValuesChangeSet errorChangeSet = null;
        for (SnmpValuesChangeSet changeSet : valuesChangeSets) {
            int offset = changeSet.getChanges().size();
            if (columnIndex + offset >= errorIndex) {
                columnIndex = errorIndex-columnIndex-1;
                errorChangeSet = changeSet;
                break;
            }
            columnIndex += offset;
        }
        // If no change set matches, cellOID is null and nothing is recorded.
        OID cellOID = errorChangeSet != null ?
                errorChangeSet.getVariableBindings().get(columnIndex).getOid() :
                null;
        if (cellOID != null) {
            int columnOidLength = tableEntryOID.getValue().length+1;
            OID columnOID = new OID(cellOID.getValue(), 0, columnOidLength);
            OID rowIndex = new OID(cellOID.getValue(), columnOidLength,
                    cellOID.size()-columnOidLength);
            // A column OID that is not among the value columns is stored as column 0.
            RowUpdateError rowUpdateError = new RowUpdateError(errorStatus, Math.max(getColumnNumber(columnOID),0), errorChangeSet);
            rowErrors.put(rowIndex, rowUpdateError);
        }
    }

    /**
     * A whole-row error (negative column) matches every column; otherwise only the recorded column
     * matches. The map, the lookup and any match are also printed to standard output.
     */
    public SnmpErrorStatus getError(OID rowIndex, int column) {
        System.out.println(rowErrors);
        System.out.println(rowIndex+" : "+column);
        RowUpdateError rowUpdateError = rowErrors.get(rowIndex);
        if (rowUpdateError != null &&
                ((rowUpdateError.columnIndex == column)|| (rowUpdateError.columnIndex < 0))
               ) {
            System.out.println(rowUpdateError);
            return rowUpdateError.errorStatus;
        }
        return null;
    }

    public void clearAllErrors() {
        rowErrors.clear();
    }

    /**
     * Returns the removed error's status, or null if the row had none.
     */
    public SnmpErrorStatus clearError(OID rowIndex) {
        RowUpdateError rowUpdateError = rowErrors.remove(rowIndex);
        if (rowUpdateError != null) {
            return rowUpdateError.errorStatus;
        }
        return null;
    }

    /**
     * Counts only the current page's rows, like getRowCount, while isEmpty, iterator and toArray
     * cover every row.
     */
    public int size() {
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

    public <T> T[] toArray(T[] a) {
        return rows.toArray(a);
    }

    /**
     * Rows enter only through a reload; this call leaves rows unchanged and returns false.
     */
    public boolean add(R r) {
        return false;
    }

    public boolean remove(Object o) {
        return rows.remove(o);
    }

    public boolean containsAll(Collection<?> c) {
        return rows.containsAll(c);
    }

    public boolean addAll(Collection<? extends R> c) {
        return rows.addAll(c);
    }

    public boolean removeAll(Collection<?> c) {
        return rows.removeAll(c);
    }

    public boolean retainAll(Collection<?> c) {
        return rows.retainAll(c);
    }

    public void clear() {
        rows.clear();
    }

    /**
     * Searches every row, not just the current page, comparing index OIDs; returns -1 if none
     * matches.
     */
    @Override
    public int getRowNumber(OID index) {
        for (int i=0; i<rows.size(); i++) {
            if (rows.get(i).getIndex().equals(index)) return i;
        }
        return -1;
    }

    @Override
    public int getColumnNumber(OID columnOID) {
        for (int i=0; i<columns.size(); i++) {
            OID colOID = columns.get(i).getOID();
            // Checking the last arc first rules out most columns before the full OID comparison.
            if ((colOID.last() == columnOID.last()) && colOID.equals(columnOID)) return i;
        }
        return -1;
    }

    @Override
    public List<OID> getRowIndexes() {
        ArrayList<OID> rowIndexes = new ArrayList<OID>(rows.size());
        for (R row : rows) {
            rowIndexes.add(row.getIndex());
        }
        return rowIndexes;
    }

    /**
     * rowNumber is a position in the full row list, not a page row.
     */
    @Override
    public OID getRowIndex(int rowNumber) {
        return rows.get(rowNumber).getIndex();
    }

    @Override
    public String toString() {
        return "SnmpTableImplRO{" +
                "columns=" + columns +
                ", indexColumns=" + indexColumns +
                ", rows=" + rows +
                ", updatingRows=" + updatingRows +
                ", tableEntryOID=" + tableEntryOID +
                ", pageSize=" + pageSize +
                ", currentIndex=" + currentIndex +
                ", minIndex=" + Arrays.toString(minIndex) +
                ", rowFilter=" + rowFilter +
                ", rowFactory=" + rowFactory +
                '}';
    }

    /**
     * Error entry for one row. columnIndex is a value column number, or -1 when the error covers
     * the whole row.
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

        @Override
        public String toString() {
            return "RowUpdateError{" +
                    "errorStatus=" + errorStatus +
                    ", columnIndex=" + columnIndex +
                    ", errorChangeSet=" + errorChangeSet +
                    '}';
        }
    }

    /**
     * Orders rows and bare OIDs by index OID, so a row can be compared against an index key. Any
     * other argument type throws ClassCastException.
     */
    protected class SnmpProxyRowOidComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            if (!((o1 instanceof OID) || (o1 instanceof SnmpProxyRow)) ||
                    !((o2 instanceof OID) || (o2 instanceof SnmpProxyRow))
             ) {
                throw new ClassCastException();
            }
            OID oid1;
            if (o1 instanceof SnmpProxyRow) {
                oid1 = ((SnmpProxyRow) o1).getIndex();
            }
            else {
                oid1 = (OID) o1;
            }
            OID oid2;
            if (o2 instanceof SnmpProxyRow) {
                oid2 = ((SnmpProxyRow) o2).getIndex();
            }
            else {
                oid2 = (OID) o2;
            }
            return oid1.compareTo(oid2);
        }
    }

    /**
     * Orders SnmpColumn objects and bare OIDs by column OID, so a column can be compared against
     * an OID key. Any other argument type throws ClassCastException.
     */
    protected class SnmpColumnOidComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            if (!((o1 instanceof OID) || (o1 instanceof SnmpColumn)) ||
                    !((o2 instanceof OID) || (o2 instanceof SnmpColumn))
             ) {
                throw new ClassCastException();
            }
            OID oid1;
            if (o1 instanceof SnmpColumn) {
                oid1 = ((SnmpColumn) o1).getOID();
            }
            else {
                oid1 = (OID) o1;
            }
            OID oid2;
            if (o2 instanceof SnmpColumn) {
                oid2 = ((SnmpColumn) o2).getOID();
            }
            else {
                oid2 = (OID) o2;
            }
            return oid1.compareTo(oid2);
        }
    }
}

package org.snmp4j.model.snmp.proxy;

import java.util.List;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;
import org.snmp4j.model.snmp.spi.SnmpCell;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * <code>SnmpTableRO</code> provides access to the data of a row oriented SNMP
 * table.
 *
 * @param <IC>
 *    the type of {@link SnmpProxyIndexColumn} the index of this table is composed of.
 * @param <C>
 *    the type of {@link SnmpProxyColumn} this table is composed of.
 * @param <IT>
 *    the Java type of the index column values.
 * @param <T>
 *    the Java type of the column values.
 * @param <R>
 *    the row type which is used by this table. Tailored row types might be
 *    more efficient and allow real subtypes that model the business data.
 */
public interface SnmpTableRO<IC extends SnmpProxyIndexColumn, C extends SnmpProxyColumn,
        IT, T, R extends SnmpProxyRow<IT, T>>
        extends SnmpProxyObject, TableModel, SnmpTableUpdateListener<R> {

    @Override
    OID getOID();

    List<C> getColumns();

    List<IC> getIndexColumns();

    /**
     * Paging controls which rows are loaded; the current index selects the page start.
     */
    void setPageSize(int pageSize);

    int getPageSize();

    void setCurrentIndex(int currentIndex);

    int getCurrentIndex();

    void setRowFilter(SnmpProxyRowFilter rowFilter);

    SnmpProxyRowFilter getRowFilter();

    /**
     * Rows with an index below minIndex are excluded from loading.
     */
    void setMinIndex(Object[] minIndex);

    Object[] getMinIndex();

    /**
     * Decodes an index OID into one variable binding for each index column.
     */
    List<VariableBinding> getIndexVariableBindings(OID indexVars);

    SnmpProxyRowFactory<R, IT, T> getRowFactory();

    /**
     * Maps between row index OIDs and view positions.
     */
    int getRowNumber(OID index);

    int getColumnNumber(OID columnVBOID);

    TableColumnModel getTableColumnModel(int startColumn, int stopColumn);

    /**
     * Attaches a commit failure to the affected rows so getError can report it for each cell.
     */
    void addError(List<SnmpValuesChangeSet> error, SnmpErrorStatus errorStatus, int errorIndex);

    SnmpErrorStatus getError(OID rowIndex, int col);

    void clearAllErrors();

    /**
     * Returns the error that was removed for the row.
     */
    SnmpErrorStatus clearError(OID rowIndex);

    List<OID> getRowIndexes();

    OID getRowIndex(int row);

    SnmpCell getCell(OID columnIndex);
}

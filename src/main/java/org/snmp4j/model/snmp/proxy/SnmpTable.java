package org.snmp4j.model.snmp.proxy;

import org.snmp4j.model.snmp.spi.SnmpCellUpdateListener;

/**
 * A <code>SnmpTable</code> is a {@link SnmpTableRO} which listens for
 * changes of a table from an SNMP agent or for cell updates in a
 * table GUI.
 *
 */
public interface SnmpTable<C extends SnmpProxyColumn, IC extends SnmpProxyIndexColumn,
        IT, T, R extends SnmpProxyRow<IT, T>>
        extends SnmpTableRO<IC, C, IT, T, R>, SnmpCommitListener, MutableSnmpProxy {

    void insertRow(R row);

    /**
     * row and col are view positions, as in TableModel.
     */
    void fireTableCellUpdated(int row, int col);

    void clear();

    SnmpCellUpdateListener getCellUpdateListener();

    void setCellUpdateListener(SnmpCellUpdateListener cellUpdateListener);
}

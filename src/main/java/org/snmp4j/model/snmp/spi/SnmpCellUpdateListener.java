/*
 * Receives the outcome of a value change to one table cell, named by row and column.
 */
package org.snmp4j.model.snmp.spi;

import org.snmp4j.model.snmp.proxy.impl.SnmpValueChange;

public interface SnmpCellUpdateListener {

    void cellUpdated(int row, int column, SnmpValueChange valueChange);
    void cellUpdateFailed(int row, int column, SnmpValueChange valueChange);

}

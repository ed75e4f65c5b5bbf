package org.snmp4j.model.snmp.proxy;

import java.util.List;

import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.smi.OID;

/**
 * A {@link SnmpProxyRow} is base class for proxy rows of all types.
 *
 * @param <IT>
 *      the java type of the table index cell values of a row instance.
 * @param <T>
 *      the java type of the column cell values of a row instance.
 */
public interface SnmpProxyRow<IT, T> {

    /**
     * Row index as an OID suffix. getIndexObjects holds the same index decoded into column values.
     */
    OID getIndex();

    List<IT> getIndexObjects();

    List<T> getValues();

    /**
     * col is a position within the index columns, not within the value columns.
     */
    IT getIndexValue(int col);

    T getValue(int col);

    void setValue(int col, T value);

    /**
     * Error status for one cell, such as one set by a failed commit.
     */
    SnmpErrorStatus getError(int col);

    int size();
}

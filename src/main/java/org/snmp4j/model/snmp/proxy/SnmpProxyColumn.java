package org.snmp4j.model.snmp.proxy;

import org.snmp4j.smi.MaxAccess;
import org.snmp4j.smi.OID;

/**
 * An <code>SnmpProxyColumn&lt;T&gt;</code> models a column of a
 * {@link SnmpTableRO}.
 *
 * @param <T>
 *   the Java type of the column.
 */
public interface SnmpProxyColumn<T> {

    /**
     * OID of the column object. Cell OIDs are formed by appending a row index to it.
     */
    OID getOID();

    Class<T> getValueClass();

    /**
     * Width bounds are taken from the SMI minimum and maximum value lengths.
     */
    int getMinWidth();

    int getMaxWidth();

    String getHeader();

    MaxAccess getSmiMaxAccess();

    int getSmiSyntax();
}

/*
 * Describes one table column: its OID, Java value class, display width bounds, header text, and
 * SMI max access and syntax.
 */
package org.snmp4j.model.snmp.proxy;

import com.talvador.smi.SmiMaxAccess;
import com.talvador.smi.SmiSyntax;

import org.snmp4j.smi.OID;

public interface SnmpProxyColumn<T> {

    OID getOID();
    Class<T> getValueClass();

    int getMinWidth();
    int getMaxWidth();

    String getHeader();

    SmiMaxAccess getSmiMaxAccess();

    SmiSyntax getSmiSyntax();

}

/*
 * A proxy column that also answers SMI index information queries.
 */
package org.snmp4j.model.snmp.proxy;

import com.talvador.smi.SmiIndexInfo;

public interface SnmpProxyIndexColumn<T> extends SnmpProxyColumn<T>,
        SmiIndexInfo {


}

package org.snmp4j.model.snmp.proxy;

import java.util.List;

/**
 * A {@link SnmpScalarGroupRO} is a group of related scalars.
 *
 */
public interface SnmpScalarGroupRO extends SnmpProxyObject {

    List<SnmpScalarRO<?>> getScalars();

    /**
     * Replaces the group's member scalars.
     */
    void setScalars(List<SnmpScalarRO<?>> scalars);
}

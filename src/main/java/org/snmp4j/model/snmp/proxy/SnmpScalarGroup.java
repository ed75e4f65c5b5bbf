package org.snmp4j.model.snmp.proxy;

import org.snmp4j.smi.OID;

/**
 * A {@link SnmpScalarGroup} is a group of related scalars.
 *
 */
public interface SnmpScalarGroup extends SnmpScalarGroupRO {
    /**
     * oid selects which scalar in the group to change.
     */
    void changeValue(OID oid, Object newValue);
}

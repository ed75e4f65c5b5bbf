package org.snmp4j.model.transaction;

/**
 * Only fineGrained sends a separate SET per change with ACM synchronization, which needs SNMPv3.
 */
public enum SnmpIsolationLevel {
    /**
     * Updates are flushed immediately and the remote target is
     * accessed through get and get-next operations if needed.
     */
    none,
    /**
     * Updates are flushed at commit in one SNMP PDU without
     * any ACM synchronization.
     */
    snmpSetSerialNo,
    /**
     * Updates are flushed at commit separated for each SNMP SET and
     * with ACM synchronization (V3 only)
     */
    fineGrained;
}

package com.taldatec.snmp;

/**
 * The UsmError enumerates the error states reported by a {@link UsmException}.
 */
public enum UsmError {
    /**
     * Each constant names the cause of a failure carried by a UsmException, as returned by
     * getUsmErrorStatus().
     */
    success, userExists, snmpError, report, userNotFound, engineID, concurrentKeyChange, keyChangeFailed, securityProtocolUnknown, securityAlgorithmNotAvailable;
}

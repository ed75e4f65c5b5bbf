package org.snmp4j.model.snmp.spi;

import org.snmp4j.PDU;

/**
 * Unified error status enum that supports both non-protocol specific errors (negative values)
 * and SNMP Error status values. Each error status enum instance has a unique error status value.
 */
public enum SnmpErrorStatus {
    /**
     * Negative values mark errors outside the SNMP protocol. They must stay distinct from each
     * other and from the PDU codes, because fromSnmpErrorStatus returns the first constant with a
     * matching value.
     */
    timeout(-1),
    lexicographicOrder(-2),
    report(-3),
    ioError(-4),
    /**
     * Protocol values come from the PDU constants, so they equal the error-status field of an SNMP
     * response.
     */
    noError(org.snmp4j.PDU.noError),
    tooBig(org.snmp4j.PDU.tooBig),
    noSuchName(org.snmp4j.PDU.noSuchName),
    badValue(org.snmp4j.PDU.badValue),
    readOnly(org.snmp4j.PDU.readOnly),
    genErr(org.snmp4j.PDU.genErr),
    noAccess(org.snmp4j.PDU.noAccess),
    wrongType(org.snmp4j.PDU.wrongType),
    wrongLength(org.snmp4j.PDU.wrongLength),
    wrongValue(org.snmp4j.PDU.wrongValue),
    wrongEncoding(org.snmp4j.PDU.wrongEncoding),
    noCreation(org.snmp4j.PDU.noCreation),
    inconsistentValue(org.snmp4j.PDU.inconsistentValue),
    resourceUnavailable(org.snmp4j.PDU.resourceUnavailable),
    commitFailed(org.snmp4j.PDU.commitFailed),
    undoFailed(org.snmp4j.PDU.undoFailed),
    authorizationError(org.snmp4j.PDU.authorizationError),
    notWritable(org.snmp4j.PDU.notWritable),
    inconsistentName(org.snmp4j.PDU.inconsistentName),
    ;

    private int errorStatus;

    SnmpErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    /**
     * Gets the value of this error status. The value of a non-protocol
     * specific error status is negative.
     * @return the status value.
     */
    public int getErrorStatus() {
        return errorStatus;
    }

    @Override
    public String toString() {
        // Messages built from a status, such as in SnmpException, show the PDU text rather than
        // the constant name.
        return PDU.toErrorStatusText(getErrorStatus());
    }

    /**
     * Linear scan over all constants. Returns null for a value without a constant, so callers must
     * handle null.
     */
    public static SnmpErrorStatus fromSnmpErrorStatus(int errorStatus) {
        for (SnmpErrorStatus snmpErrorStatus : SnmpErrorStatus.values()) {
            if (snmpErrorStatus.getErrorStatus() == errorStatus) {
                return snmpErrorStatus;
            }
        }
        return null;
    }
}

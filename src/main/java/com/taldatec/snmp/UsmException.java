/*
 * Carries a USM error category plus, depending on the constructor used, either an SNMP error
 * status number or the report PDU that caused the error. All three fields are set only at
 * construction and read back through getters.
 */
package com.taldatec.snmp;

import org.snmp4j.PDU;

/**
 * The UsmException represents USM error states.
 */
public class UsmException extends Exception {

    /**
     * Stays 0 unless the constructor taking an int status is used.
     */
    private int snmpErrorStatus;
    private UsmError usmErrorStatus;
    /**
     * Null unless the constructor taking a PDU is used.
     */
    private PDU report;

    public UsmException(String message, UsmError usmErrorStatus) {
        super(message);
        this.usmErrorStatus = usmErrorStatus;
    }

    public UsmException(String message, UsmError usmErrorStatus, int snmpErrorStatus) {
        this(message, usmErrorStatus);
        this.snmpErrorStatus = snmpErrorStatus;
    }

    public UsmException(String message, UsmError usmErrorStatus, PDU report) {
        this(message, usmErrorStatus);
        this.report = report;
    }

    public UsmError getUsmErrorStatus() {
        return usmErrorStatus;
    }

    public int getSnmpErrorStatus() {
        return snmpErrorStatus;
    }

    public PDU getReport() {
        return report;
    }
}

/*
 * Checked exception pairing its message with an integer error status fixed at construction.
 */
package com.taldatec.snmp;

public class SnmpErrorException extends Exception {
    private int errorStatus;

    public SnmpErrorException(int errorStatus, String msg) {
        super(msg);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}

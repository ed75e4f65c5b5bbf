/*
 * Checked exception that carries an SnmpErrorStatus alongside the usual message and cause.
 */
package org.snmp4j.model.snmp.spi;

public class SnmpException extends Exception {

    private SnmpErrorStatus errorStatus;

    public SnmpException(String message, Throwable cause, SnmpErrorStatus errorStatus) {
        super(message, cause);
        this.errorStatus = errorStatus;
    }

    public SnmpException(SnmpErrorStatus errorStatus) {
        // The message is the status text, so a null status throws NullPointerException here.
        super(errorStatus.toString());
        this.errorStatus = errorStatus;
    }

    public SnmpErrorStatus getErrorStatus() {
        return errorStatus;
    }
}

/*
 * Checked exception with an optional message and no extra state.
 */
package com.taldatec.snmp;

public class ReportException extends Exception{
    public ReportException() {
    }

    public ReportException(String s) {
        super(s);
    }
}

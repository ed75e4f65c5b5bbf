/*
 * Checked exception with an optional message and nothing more.
 */
package com.taldatec.snmp;

public class TimeoutException extends Exception{
    public TimeoutException() {
    }

    public TimeoutException(String s) {
        super(s);
    }
}

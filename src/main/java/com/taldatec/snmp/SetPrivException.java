/*
 * Checked exception carrying an optional message; no added behavior.
 */
package com.taldatec.snmp;

public class SetPrivException extends Exception{
    public SetPrivException() {
    }

    public SetPrivException(String s) {
        super(s);
    }
}

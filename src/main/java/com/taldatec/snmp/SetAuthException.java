/*
 * Checked exception with an optional message and no extra state.
 */
package com.taldatec.snmp;

public class SetAuthException extends Exception{
    public SetAuthException() {
    }

    public SetAuthException(String s) {
        super(s);
    }
}

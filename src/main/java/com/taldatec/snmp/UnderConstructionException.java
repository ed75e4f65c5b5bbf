/*
 * Checked exception holding an optional message; no further state.
 */
package com.taldatec.snmp;

public class UnderConstructionException extends Exception{
    public UnderConstructionException() {
    }

    public UnderConstructionException(String s) {
        super(s);
    }
}

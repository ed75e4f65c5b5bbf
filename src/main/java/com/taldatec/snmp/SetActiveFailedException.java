/*
 * Checked exception carrying an optional message; adds no fields.
 */
package com.taldatec.snmp;

public class SetActiveFailedException extends Exception{
    public SetActiveFailedException() {
    }

    public SetActiveFailedException(String s) {
        super(s);
    }
}

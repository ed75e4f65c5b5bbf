/*
 * Pairs a table row's index OID with the variable bindings of its cells, and finds a cell's value
 * by matching the column OID.
 */
package org.snmp4j.model.snmp.spi;

import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The <code>SnmpRow</code> represents a row in a logical <em>SNMP table</em>.
 */
public class SnmpRow {
    private OID index;
    private List<VariableBinding> variableBindings;

    public SnmpRow(OID index, List<VariableBinding> variableBindings) {
        this.index = index;
        // Keeps the given list itself, not a copy, so outside changes to that list show up in this
        // row.
        this.variableBindings = variableBindings;
    }

    public OID getIndex() {
        return index;
    }

    public List<VariableBinding> getVariableBindings() {
        return variableBindings;
    }

    /**
     * Returns the variable of the first binding whose OID begins with columnOID, comparing whole
     * sub-identifiers; column 1.3.6.1.2.1.2.2.1.2 matches binding 1.3.6.1.2.1.2.2.1.2.5. Returns
     * null if no binding matches.
     */
    public Variable getColumn(OID columnOID) {
        for (VariableBinding vb : variableBindings) {
            if (vb.getOid().startsWith(columnOID)) {
                return vb.getVariable();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "SnmpProxyRow{" +
                "index=" + index +
                ", variableBindings=" + variableBindings +
                '}';
    }
}

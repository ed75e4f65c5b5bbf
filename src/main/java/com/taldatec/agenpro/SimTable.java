/*
 * A default SNMP4J table that also carries a set of configured row index OIDs; the set starts
 * empty and the setter can replace it.
 */
package com.taldatec.agenpro;

import java.util.HashSet;
import java.util.Set;

import org.snmp4j.agent.mo.DefaultMOMutableTableModel;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.smi.OID;

/**
 * The <code>SimTable</code> provides access to the configured row indexes.
 */
public class SimTable extends DefaultMOTable {

    private Set<OID> rowIndexes = new HashSet<OID>();

    public SimTable(OID oid, MOTableIndex indexDef, MOColumn[] columns) {
        // Without a given model, a new DefaultMOMutableTableModel is used.
        this(oid, indexDef, columns, new DefaultMOMutableTableModel());
    }

    public SimTable(OID oid, MOTableIndex indexDef, MOColumn[] columns, MOTableModel model) {
        super(oid, indexDef, columns, model);
    }

    /**
     * Stores the given set itself, so later changes to it show through the getter.
     */
    public void setConfiguredRowIndexes(Set<OID> configuredRowIndexes) {
        this.rowIndexes = configuredRowIndexes;
    }

    public Set<OID> getConfiguredRowIndexes() {
        return rowIndexes;
    }

}

/*
 * Builds SNMP4J managed objects as SimTable and SimScalar instances instead of the parent
 * factory's defaults. It also records every table it creates so that callers can list them through
 * getTables; scalars are not recorded.
 */
package com.taldatec.agenpro;

import java.util.HashSet;
import java.util.Set;

import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.ext.SimMOFactory;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * The <code>SimAgentFactory</code> provides access to the instantiated tables.
 *
 */
public class SimAgentFactory extends SimMOFactory {

    /**
     * Grows with each createTable call and is never cleared here.
     */
    private Set<SimTable> tables = new HashSet<>();

    public SimAgentFactory() {
        super();
        // only DefaultMOFactory.getInstance() adds these to its own instance
        addSNMPv2TCs(this);
    }

    public MOTable createTable(OID id, MOTableIndex indexDef, MOColumn[] columns) {
        SimTable table = new SimTable(id, indexDef, columns);
        tables.add(table);
        return table;
    }

    public MOTable createTable(OID id, MOTableIndex indexDef, MOColumn[] columns, MOTableModel model) {
        SimTable table = new SimTable(id, indexDef, columns, model);
        tables.add(table);
        return table;
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<SimTable> getTables() {
        return tables;
    }

    public MOScalar createScalar(OID oid, MOAccess access, Variable vb) {
        return new SimScalar(oid, access, vb);
    }

    /**
     * name and accessString are ignored; the result matches the three-argument form.
     */
    public MOScalar createScalar(OID oid, MOAccess access, Variable vb,
                                 String name, String accessString) {
        return new SimScalar(oid, access, vb);
    }
}

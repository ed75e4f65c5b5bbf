/*
 * Extends the SNMP4J DefaultMOTable with a set of row index OIDs that callers store and read back;
 * nothing in this class reads that set. The shorter constructor supplies a fresh
 * DefaultMOMutableTableModel.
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

public class SimTable extends DefaultMOTable
{
    private Set<OID> configuredRowIndexes = new HashSet<>();

    public SimTable(OID oid, MOTableIndex index, MOColumn[] cols)
    {
        this(oid, index, cols, new DefaultMOMutableTableModel());
    }

    public SimTable(OID oid, MOTableIndex index, MOColumn[] cols, MOTableModel model)
    {
        super(oid, index, cols, model);
    }

    /**
     * Keeps the caller's set itself, so later changes to it show through getConfiguredRowIndexes.
     */
    public void setConfiguredRowIndexes(Set<OID> configuredRowIndexes)
    {
        this.configuredRowIndexes = configuredRowIndexes;
    }

    public Set<OID> getConfiguredRowIndexes()
    {
        return configuredRowIndexes;
    }

}

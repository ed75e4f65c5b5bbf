/*
 * Extends SimMOFactory so that tables are created as SimTable and scalars as SimScalar. Every
 * table built through either createTable variant is recorded in one set, which getTables returns,
 * so callers can reach all simulated tables after the agent's objects are created.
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

public class SimAgentFactory extends SimMOFactory {
  /**
   * Grows with each createTable call and is returned as is, so callers see tables added later.
   */
  private Set<SimTable> tables = new HashSet<SimTable>();

  public MOTable createTable(OID oid, MOTableIndex index, MOColumn[] columns) {
    SimTable table = new SimTable(oid, index, columns);
    tables.add(table);
    return table;
  }

  public MOTable createTable(OID oid, MOTableIndex index, MOColumn[] columns, MOTableModel model) {
    SimTable table = new SimTable(oid, index, columns, model);
    tables.add(table);
    return table;
  }

  public Set<SimTable> getTables() {
    return tables;
  }

  public MOScalar createScalar(OID oid, MOAccess moAccess, Variable var) {
    return new SimScalar(oid, moAccess, var);
  }

  /**
   * The two extra strings are ignored; the result equals the three-argument variant.
   */
  public MOScalar createScalar(OID oid, MOAccess moAccess, Variable var, String s, String s1) {
    return new SimScalar(oid, moAccess, var);
  }
}

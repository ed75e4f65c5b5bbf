/*
 * SnmpDataEditor bound to the frame's simulation agent. commitChanges may first sync properties
 * through AgenProFrame.access$19200, and it reports commit failures in a dialog instead of
 * throwing. removeRow goes straight to the agent's managed-object server. reload refreshes the
 * proxy object over the frame's SNMP session before the base reload runs.
 */
package com.taldatec.agenpro;

import com.taldatec.commons.snmp.SnmpDataEditor;

import javax.swing.JOptionPane;

import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.smi.OID;

final class AgenProFrame$57
    extends SnmpDataEditor {

  private AgenProFrame frame;

  AgenProFrame$57(AgenProFrame frame, VariableBindingMapper variablebindingmapper) {
    super(variablebindingmapper);
    this.frame = frame;
  }

  public final boolean commitChanges() {
    // The sync runs unless agenpro.simAgent.data.properties.sync is set false, and it always runs
    // before the base commit.
    if (frame.config.getBoolean("agenpro.simAgent.data.properties.sync", true)) {
      AgenProFrame.access$19200(frame, getSnmpProxyObject());
    }
    try {
      return super.commitChanges();
    }
    catch (Exception ex) {
      // A failure becomes a modal error dialog plus a false result, so callers see only the
      // boolean.
      JOptionPane.showMessageDialog(frame,
                                        "Failed to commit simulation data: " +
                                        ex.getMessage(), "Changes Commit Error",
                                        JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  public final void removeRow(OID oid, OID oid1) {
    ManagedObject managedobject;
    // Looks up the object registered for the first OID and removes the row given by the second
    // OID. The removal happens only when the object is a DefaultMOTable, so no match or any other
    // type is ignored.
    if ( (managedobject = ((DefaultMOServer) frame.agentController.getAgent().
                           getServer()).getManagedObject(oid, null, false)) instanceof DefaultMOTable) {
      DefaultMOTable defaultmotable;
      (defaultmotable = (DefaultMOTable) managedobject).removeRow(oid1);
    }
  }

  public final void reload(SnmpProxyObject snmpproxyobject,
                           VariableBindingMapper variablebindingmapper) {
    // Refreshes the proxy over the frame's SNMP session before the base class reloads, so the base
    // class works from the refreshed proxy.
    snmpproxyobject.reload(frame.snmpSession, null, variablebindingmapper, null);
    super.reload(snmpproxyobject, variablebindingmapper);
  }
}

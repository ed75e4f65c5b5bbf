/*
 * Static conversions between SNMP variable bindings and Java objects through a
 * VariableBindingMapper. The list mappers pair items by position and stop at the shorter list. The
 * apply methods write either the new or the old value of each change into the change's variable.
 * SnmpProxyAdapter uses applyNewValues just before it sends a change set.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public abstract class SnmpProxyObjectHelper {

  public static List<VariableBinding> mapObjectsToVB(VariableBindingMapper variableBindingMapper,
                                                     List<OID> oids, List<Object> objects) {
    // Pairs are matched by position, so 3 OIDs with 2 objects give 2 bindings and the third OID is
    // ignored.
    List<VariableBinding> vbs = new ArrayList<VariableBinding>(Math.min(oids.size(), objects.size()));
    Iterator<OID> oit = oids.iterator();
    Iterator<Object> vit = objects.iterator();
    while (oit.hasNext() && vit.hasNext()) {
      vbs.add(
          variableBindingMapper.fromObject(oit.next(), vit.next()));
    }
    return vbs;
  }

  public static <Type> List<Type> mapVBsToObjects(VariableBindingMapper variableBindingMapper, List<VariableBinding> vbs,
                                                  List<? extends SnmpProxyColumn> targetColumns) {
    ArrayList<Type> objects = new ArrayList<Type>(vbs.size());
    // The i-th binding is converted to the value class of the i-th column; any extra bindings or
    // columns are skipped.
    for (int i=0; (i<vbs.size()) && (i<targetColumns.size()); i++) {
      objects.add( (Type) variableBindingMapper.toObject(vbs.get(i),
          targetColumns.get(i).getValueClass()));
    }
    return objects;
  }

  public static void applyNewValues(VariableBindingMapper variableBindingMapper,
                                    SnmpValuesChangeSet changeSet) {
    for (SnmpValueChange change : changeSet.getChanges()) {
      // A null binding from the mapper makes the next line throw NullPointerException, so the
      // change set is expected to have passed validateChange first.
      VariableBinding vb = variableBindingMapper.fromObject(change.getOid(), change.getNewValue());
      change.setVariable(vb.getVariable());
    }
  }

  public static void applyOldValues(VariableBindingMapper variableBindingMapper,
                                    SnmpValuesChangeSet changeSet) {
    for (SnmpValueChange change : changeSet.getChanges()) {
      // This mirrors applyNewValues but sets each change's variable back to its old value.
      VariableBinding vb = variableBindingMapper.fromObject(change.getOid(), change.getOldValue());
      change.setVariable(vb.getVariable());
    }
  }
}

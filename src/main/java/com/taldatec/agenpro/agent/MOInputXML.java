/*
 * An MOInput that reads nothing: every read method returns null, the import mode is 0, and the
 * skip and close calls do nothing. A caller therefore gets no contexts, managed objects,
 * variables, sequences or indexed variables from it, and no IOException is thrown.
 */
package com.taldatec.agenpro.agent;

import java.io.IOException;

import org.snmp4j.agent.io.Context;
import org.snmp4j.agent.io.IndexedVariables;
import org.snmp4j.agent.io.MOInfo;
import org.snmp4j.agent.io.MOInput;
import org.snmp4j.agent.io.Sequence;
import org.snmp4j.smi.Variable;

public class MOInputXML implements MOInput {

  public MOInputXML() {}

  @Override
  public int getImportMode() {
    // The mode is the constant 0, whatever data would be read.
    return 0;
  }

  @Override
  public Context readContext() throws IOException {
    return null;
  }

  @Override
  public void skipContext(Context c) throws IOException {}

  @Override
  public MOInfo readManagedObject() throws IOException {
    return null;
  }

  @Override
  public void skipManagedObject(MOInfo moi) throws IOException {}

  @Override
  public Variable readVariable() throws IOException {
    return null;
  }

  @Override
  public Sequence readSequence() throws IOException {
    return null;
  }

  @Override
  public IndexedVariables readIndexedVariables() throws IOException {
    return null;
  }

  @Override
  public void close() throws IOException {
  }

}

/*
 * Adapts an IndexStruct to SNMP4J's SubIndexInfo, answering each query from the wrapped struct's
 * implied-length flag, length bounds and base type mapped to an SNMP syntax.
 */
package com.taldatec.agenpro.util;

import com.taldatec.mib.IndexStruct;
import com.taldatec.snmp.ValueConverter;

import org.snmp4j.smi.SubIndexInfo;

public class AgenProSubIndexInfo implements SubIndexInfo {

  private IndexStruct indexStruct;

  /**
   * No null check here, so a null struct makes every getter throw NullPointerException.
   */
  protected AgenProSubIndexInfo(IndexStruct is) {
    this.indexStruct = is;
  }

  @Override
  public boolean hasImpliedLength() {
    return indexStruct.impliedLength;
  }

  @Override
  public int getMinLength() {
    return indexStruct.minLength;
  }

  @Override
  public int getMaxLength() {
    return indexStruct.maxLength;
  }

  @Override
  public int getSnmpSyntax() {
    return ValueConverter.getSnmpSyntax(indexStruct.baseType);
  }
}

/*
 * Checks values edited in a JClass grid cell against the SNMP syntax held by the inherited
 * ValueConverter, marking the edit event invalid and asking for a beep when a value cannot be
 * accepted. The constructors only pass their arguments on to ValueConverter. All checking happens
 * in valueChangedBegin, which ends with a conversion through fromNative that must succeed.
 */
package com.taldatec.commons.snmp;

import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.ObjectID;
import com.taldatec.snmpvalue.ValueConverter;
import com.taldatec.snmpvalue.types.ComparableIpAddress;
import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.cell.validate.JCValidateListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;

/**
 * The JCValueConverter class adds JClass grid specific controlling functions
 * to a <code>ValueConverter</code> instance.
 */
public class JCValueConverter
    extends ValueConverter
    implements JCValidateListener, Comparator, Serializable {

  public static final long serialVersionUID = -9073989472934609617L;

  public JCValueConverter(ValueConverter vc) {
    super(vc);
  }

  public JCValueConverter(MIBObjectType objectType, MIBSyntax effectiveSyntax,
                          String displayHint) {
    super(objectType, effectiveSyntax, displayHint);
  }

  public JCValueConverter(int smiSyntax) {
    super(smiSyntax);
  }

  /**
   * Maps an SNMP4J value class to the numeric syntax code tested in the switch below, where OID
   * gives 2 and IpAddress gives 9, matching those case labels; any class not listed gets 14.
   */
  private static int getSmiSyntax(Class snmpClass) {
    int smiSyntax = 0;
    if (snmpClass.equals(Integer32.class)) {
      smiSyntax = 0;
    }
    else if (snmpClass.equals(Counter32.class)) {
      smiSyntax = 3;
    }
    else if (snmpClass.equals(Counter64.class)) {
      smiSyntax = 6;
    }
    else if (snmpClass.equals(OctetString.class)) {
      smiSyntax = 1;
    }
    else if (snmpClass.equals(OID.class)) {
      smiSyntax = 2;
    }
    else if (snmpClass.equals(IpAddress.class)) {
      smiSyntax = 9;
    }
    else if (snmpClass.equals(Gauge32.class)) {
      smiSyntax = 4;
    }
    else if (snmpClass.equals(TimeTicks.class)) {
      smiSyntax = 11;
    }
    else {
      smiSyntax = 14;
    }
    return smiSyntax;
  }

  /**
   * Left empty, so an invalid state and a finished edit trigger no further handling.
   */
  public void stateIsInvalid(com.klg.jclass.cell.validate.JCValidateEvent jCValidateEvent) {
  }

  public void valueChangedEnd(com.klg.jclass.cell.validate.JCValidateEvent jCValidateEvent) {
  }

  /**
   * Checks run in order, and the first failure marks the event invalid with a beep and returns; an
   * event already flagged invalid is returned from untouched.
   */
  public void valueChangedBegin(com.klg.jclass.cell.validate.JCValidateEvent e) {
    if (e.getValue() == null) {
      e.setValid(false);
      e.setBeep(true);
      return;
    }
    if (!e.isValid()) {
      return;
    }
    if (e.getValue() instanceof Long) {
      long l = ( (Long) e.getValue()).longValue();
      // Negative Long input is rejected, so 5 passes and -1 fails.
      if (l < 0) {
        e.setBeep(true);
        e.setValid(false);
        return;
      }
    }
    if (e.getValue() instanceof BigDecimal) {
      BigDecimal bd = (BigDecimal) e.getValue();
      // Accepts BigDecimal values only below 18446744073709551616, which is 2 to the 64th, so
      // 18446744073709551615 passes and 18446744073709551616 fails.
      if (bd.compareTo(new BigDecimal("18446744073709551616")) >= 0) {
        e.setBeep(true);
        e.setValid(false);
        return;
      }
    }
    if (e.getValue() instanceof String) {
      switch (smiSyntax) {
        case 12: { // BITS
          // check if 0 and 1 only or enumerated bits
          String s = e.getValue().toString();
          // A string containing '{' and ending in '}' is resolved as named bits by the effective
          // syntax; anything else must consist of '0', '1' and spaces, so "1 0 1" passes and "102"
          // fails at the '2'.
          if (s.indexOf('{') >= 0 && s.indexOf('}') == s.length()-1) {
            byte[] v = getEffectiveSyntax().getBitsEnum(s);
            if (v == null) {
              e.setBeep(true);
              e.setValid(false);
              return;
            }
          }
          else {
            for (int i = 0; i < s.length(); i++) {
              char c = s.charAt(i);
              if (c == '1' || c == '0' || c == ' ') {
                continue;
              }
              else {
                e.setBeep(true);
                e.setValid(false);
                return;
              }
            }
          }
        } break;
        case 2: { // OBJECT IDENTIFIER
          ObjectID id = new ObjectID(e.getValue().toString());
          if (!id.isValid()) {
            e.setBeep(true);
            e.setValid(false);
            return;
          }
        } break;
        case 9: { // IpAddress
          ComparableIpAddress id =
              new ComparableIpAddress(e.getValue().toString());
          if (!id.isValid()) {
            e.setBeep(true);
            e.setValid(false);
            return;
          }
        } break;
      }
    }
    // Even after the type-specific checks the value must convert; a null result from fromNative
    // rejects it.
    Object o = fromNative(e.getValue());
    if (o == null) {
      e.setBeep(true);
      e.setValid(false);
      return;
    }
    e.setValid(true);
  }
}

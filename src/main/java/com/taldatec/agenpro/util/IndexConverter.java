package com.taldatec.agenpro.util;

import com.taldatec.mib.IndexStruct;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;
import com.taldatec.snmp.ValueConverter;

import java.util.Vector;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

/**
 * The <code>IndexConverter</code> provides methods to handle index values.
 *
 */
public class IndexConverter {

  public IndexConverter() {
  }

  /**
   * Returns the specified index value as a variable using the index information
   * contained in <code>ois</code>.
   *
   * @param ois       an <code>IndexStruct</code> instance.
   * @param indexValue the index value as a <code>ObjectID</code>.
   * @return the index as a <code>Variable</code>.
   */
  public static Variable getIndexVariable(IndexStruct ois, ObjectID indexValue) {
    // Stays null when the chosen case completes without assigning, which none of the cases shown
    // do.
    Variable vb = null;
    try {
      // Base types with no case here, and any conversion that throws, fall back to an OID built
      // from the raw index.
      switch (ois.baseType) {
        case 0: {
          // Only the last sub-identifier is kept, so a multi-part index value yields just its
          // final number.
          vb = new Integer32(indexValue.getLastSubID());
          break;
        }
        case 1: {
          // Implied-length or fixed-size strings carry no length prefix, so every sub-identifier
          // is a byte.
          if ((ois.impliedLength) || (ois.minLength == ois.maxLength)) {
            vb = new OctetString(indexValue.asByteArray());
          } else {
            ObjectID len = indexValue.getSuffix(indexValue.size() - 1);
            vb = new OctetString(len.asByteArray());
          }
          break;
        }
        case 5:
          vb = new IpAddress(indexValue.toString());
          break;
        case 12: {
          // the first sub-identifier is skipped, the rest is used as IP address
          String s = indexValue.toString();
          // With no dot in the string, indexOf returns -1 and the whole string is used.
          vb = new IpAddress(s.substring(s.indexOf(".") + 1));
          break;
        }
        case 9:
          vb = new TimeTicks(indexValue.getLastSubID());
          break;
        default:
          if ((ois.impliedLength) || (ois.minLength == ois.maxLength)) {
            vb = new OID(indexValue.toString());
          } else {
            ObjectID len = indexValue.getSuffix(indexValue.size() - 1);
            vb = new OID(len.toString());
          }
          break;
      }
    } catch (Exception e) {
      // Any exception, including a malformed IP address string, ends up here rather than reaching
      // the caller.
      vb = new OID(indexValue.toString());
    }
    return vb;
  }

  /**
   * Returns the specified index values as variables using the index information
   * contained in <code>ois</code>.
   *
   * @param ois        an array of <code>IndexStruct</code>
   *                   instances.
   * @param index      an array with index values as <code>ObjectID</code>s.
   * @return the indices as <code>Variable</code>s.
   */
  public static Variable[] getIndexVariables(IndexStruct[] ois, ObjectID[] index) {
    // Surplus entries in the longer array are ignored, and an empty array yields an empty result.
    Variable[] nvb = new Variable[Math.min(ois.length, index.length)];
    for (int i = 0; i < nvb.length; i++) {
      nvb[i] = getIndexVariable(ois[i], index[i]);
    }
    return nvb;
  }

  /**
   * Returns the specified index value as a string using the index information
   * contained in <code>ois</code>.
   *
   * @param vc        a <code>ValueConverter</code>.
   * @param ois       an <code>IndexStruct</code> instance.
   * @param index     the index value as a <code>ObjectID</code>.
   * @return the index as a <code>String</code>.
   */
  public static String getIndexString(ValueConverter vc,
                                      IndexStruct ois,
                                      ObjectID index) {
    Object v = vc.toNative(getIndexVariable(ois, index), true);
    if (v == null) {
      // A null from toNative is shown as "?" instead of failing.
      return "?";
    }
    return v.toString();
  }

  /**
   * Returns the specified indices as a string using the index information
   * contained in <code>ois</code>.
   *
   * @param vc        an array of <code>ValueConverter</code>s.
   * @param ois       an array of <code>IndexStruct</code> instances.
   * @param index     an array with index values as <code>ObjectID</code>s.
   * @return the indices as a dot separated <code>String</code>.
   */
  public static String getIndexString(ValueConverter[] vc,
                                      IndexStruct[] ois,
                                      ObjectID[] index) {
    StringBuffer buf = new StringBuffer();
    // Stops at the shortest of the three arrays.
    for (int i = 0; (i < ois.length) && (i < index.length) && (i < vc.length); i++) {
      buf.append(getIndexString(vc[i], ois[i], index[i]));
      // The separator goes only between elements, so there is never a trailing dot.
      if ((i+1 < ois.length) && (i+1 < index.length) && (i+1 < vc.length)) {
        buf.append(".");
      }
    }
    return buf.toString();
  }

  /**
   * Returns null for anything that is not a table; otherwise one converter per column returned by
   * the repository call, in that order.
   */
  public static ValueConverter[] getIndexValueConverter(MIBRepository rep,
                                                        MIBObjectType table) {
    if (!table.isTable()) {
      return null;
    }
    Vector columns = rep.getColumnarObjectsOfTable(table, true, false);
    ValueConverter[] vc = new ValueConverter[columns.size()];
    for (int i = 0; i < vc.length; i++) {
      MIBObjectType ot = (MIBObjectType)columns.elementAt(i);
      // The converter takes its syntax and display hint from the effective textual convention, not
      // from the column's declared syntax.
      MIBTextualConvention textualConvention = rep.getEffectiveSyntax(ot.getSyntax());
      vc[i] = new ValueConverter(ot,
                                 textualConvention.getSyntax(),
                                 textualConvention.getDisplayHint());
    }
    return vc;
  }

}

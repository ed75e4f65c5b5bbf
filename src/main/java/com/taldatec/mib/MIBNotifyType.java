/*
 * Models an SMI notification: either a TRAP-TYPE, whose type is ID - 1 (2), or a
 * NOTIFICATION-TYPE, whose type is ID (3). It holds an enterprise name and a list of variable
 * names. The constructors turn any type other than 2 into 3. toSMI uses the TRAP-TYPE layout for
 * v1 traps unless flags is 8, and always when flags is 16. The TRAP-TYPE layout ends with "::="
 * and the last sub-identifier of the OID. The NOTIFICATION-TYPE layout ends with the shared
 * definition trailer. When comparable(flags) yields an object, its enterprise, variables and
 * description are formatted as well and passed alongside this object's values.
 */
package com.taldatec.mib;

import com.taldatec.smi.ext.SMINotificationType;
import com.taldatec.smiparser.SMI;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A MIB object notification/trap implementation. All SMI notification types are
 * converted to this type.
 * @see     SMINotificationType
 * @see     ObjectID
 * @see     MIBObject
 */
public class MIBNotifyType extends MIBObject
    implements SMINotificationType, Serializable
{
  public static final long serialVersionUID = 1000L;
  protected String enterprise;
  /**
   * Untyped Vector of variable names. It is null until set or added to, and hasVariables treats
   * null and empty alike.
   */
  protected Vector variables = null;
  public static final int ID = 3;

  protected int trapType = ID;

  public MIBNotifyType()
  {
    this(ID);
  }

  public MIBNotifyType(int type)
  {
    // Only ID - 1 (2) is kept; every other input, for example 7, becomes ID (3).
    trapType = (type == ID - 1) ? ID - 1 : ID;
    enterprise = null;
  }

  public MIBNotifyType(ObjectID oid, String name, Integer module, int type)
  {
    super(oid, name, module);
    trapType = (type == ID - 1) ? ID - 1 : ID;
  }

  /**
   * Variables are added one by one to a new list, so the copy does not share o's Vector. When o
   * has no variables, variables stays null.
   */
  public MIBNotifyType(MIBNotifyType o)
  {
    super(o);
    enterprise = o.enterprise;
    if (o.hasVariables()) {
      Enumeration it = o.variables.elements();
      while (it.hasMoreElements()) {
        addVariable((String) it.nextElement());
      }
    }
    trapType = o.trapType;
  }

  /**
   * Returns a deep clone of this object. The object is not pre- or
   * post-processed.
   *
   * @return MIBObject
   */
  public MIBObject getClone()
  {
    return new MIBNotifyType(this);
  }

  public final String getTypeString()
  {
    return SMI.ENTRY_TYPES[trapType];
  }

  public final int getType()
  {
    return trapType;
  }

  public final boolean isV1Trap()
  {
    return (trapType == ID - 1) ? true : false;
  }

  public final int getTrapType()
  {
    return trapType;
  }

  /**
   * Stored without the 2-or-3 mapping; the value also indexes SMI.ENTRY_TYPES and decides
   * isV1Trap.
   */
  public final void setTrapType(int trapType)
  {
    this.trapType = trapType;
  }

  public boolean hasVariables()
  {
    return (variables != null) && variables.size() > 0;
  }

  public void setVariables(String[] objects)
  {
    variables = MIBRepository.buildVector(objects);
  }

  public void addVariable(String variable)
  {
    if (variables == null) {
      variables = new Vector<>(2);
    }
    variables.addElement(variable);
  }

  public String[] getVariables()
  {
    if (variables == null) {
      return null;
    }
    String[] s = new String[variables.size()];
    variables.copyInto(s);
    return s;
  }

  public final void setVariablesVector(Vector variables)
  {
    this.variables = variables;
  }

  public final Vector getVariablesVector()
  {
    return variables;
  }

  public final String getEnterprise()
  {
    return enterprise;
  }

  public final void setEnterprise(String enterprise)
  {
    this.enterprise = enterprise;
  }

  /**
   * Joins the names with ", ", so [a, b, c] gives "a, b, c"; with no variables the result is "".
   */
  public String getVariableList()
  {
    if (!hasVariables()) {
      return "";
    }
    StringBuffer vlist = new StringBuffer();
    for (Enumeration e = variables.elements(); e.hasMoreElements(); ) {
      vlist.append(e.nextElement().toString());
      if (e.hasMoreElements()) {
        vlist.append(", ");
      }
    }
    return vlist.toString();
  }

  public String toSMI(int flags, int version, MIBRepository mib,
                      String lineSeparator)
  {
    MIBNotifyType cmp = (MIBNotifyType) comparable(flags);
    StringBuffer result = new StringBuffer(lineSeparator);
    // add navigation links
    addNavigationLinks(this, flags, result, mib, lineSeparator);
    // add comment to SMI
    if (hasComment()) {
      addComment(flags, result, asn1Comment, lineSeparator);
      result.append(lineSeparator);
    }
    addObjectRef(null, flags, result, name, cmp == null ? null : cmp.name);
    // flags 8 forces the NOTIFICATION-TYPE layout even for a v1 trap, and flags 16 forces the
    // TRAP-TYPE layout even for a notification. The same test chooses the trailer below, so the
    // two conditions must stay identical.
    if ( (isV1Trap() && flags != 8) || (flags == 16)) {
      addKeyWord(flags, result, " TRAP-TYPE");
      result.append(lineSeparator + "\t");
      addKeyWord(flags, result, "ENTERPRISE ");
      addString(flags, result, enterprise, cmp == null ? null : cmp.enterprise);
      result.append(lineSeparator);
      if (hasVariables()) {
        result.append('\t');
        addKeyWord(flags, result, "VARIABLES");
        result.append(" {" + lineSeparator);
        String variablesAsString = null;
        // With a comparison object that has no variables, "" is passed; null is passed only when
        // there is no comparison object at all.
        if (cmp != null) {
          if (cmp.hasVariables()) {
            variablesAsString = formatObjectRefs(flags, "\t\t",
                cmp.getVariablesVector().iterator(), lineSeparator);
          } else {
            variablesAsString = "";
          }
        }
        addString(flags, result,
                  formatObjectRefs(flags, "\t\t",
                                      getVariablesVector().iterator(),
                                      lineSeparator),
                  variablesAsString);
        result.append("}");
        result.append(lineSeparator);
      }
      // descr comes from the superclass. DESCRIPTION is only written in the TRAP-TYPE layout, and
      // only when a description exists.
      if (descr != null) {
        result.append('\t');
        addKeyWord(flags, result, "DESCRIPTION ");
        result.append(lineSeparator);
        String cmpDescrString = null;
        if (cmp != null) {
          if (cmp.descr != null) {
            cmpDescrString = formatLines("\t\t", cmp.descr);
          } else {
            cmpDescrString = "";
          }
        }
        addText(lineSeparator, flags, result,
                formatLines("\t\t", descr),
                cmpDescrString);
        result.append(lineSeparator);
      }
    } else {
      addKeyWord(flags, result, " NOTIFICATION-TYPE");
      result.append(lineSeparator);
      if (hasVariables()) {
        result.append('\t');
        addKeyWord(flags, result, "OBJECTS");
        result.append(" {");
        result.append(lineSeparator);
        String variablesAsString = null;
        if (cmp != null) {
          if (cmp.hasVariables()) {
            variablesAsString = formatObjectRefs(flags, "\t\t",
                cmp.getVariablesVector().iterator(), lineSeparator);
          } else {
            variablesAsString = "";
          }
        }
        addString(flags, result,
                  formatObjectRefs(flags, "\t\t",
                                      getVariablesVector().iterator(),
                                      lineSeparator),
                  variablesAsString);
        result.append("}");
        result.append(lineSeparator);
      }
      // Only the NOTIFICATION-TYPE layout is wrapped by getSMIDefBegin here and getSMIDefEnd
      // below; the TRAP-TYPE layout uses neither.
      result.append(getSMIDefBegin(flags, lineSeparator));
    }
    if ( (isV1Trap() && flags != 8) || (flags == 16)) {
      try {
        result.append(" ::= ");
        // A trap whose OID ends in 6 renders as "::= 6". If getLastSubID throws
        // ObjectIDFormatException, the already appended " ::= " stays in the output with no number
        // and no line separator.
        result.append(oid.getLastSubID());
        result.append(lineSeparator);
      } catch (ObjectIDFormatException e) {
      }
    } else {
      result.append(getSMIDefEnd(flags, mib, asn1CommentInline, lineSeparator));
    }
    return result.toString();
  }

  public boolean isStructural()
  {
    return false;
  }

  public boolean equals(Object object)
  {
    if (object instanceof MIBNotifyType && super.equals(object)) {
      MIBNotifyType o = (MIBNotifyType) object;
      // Variables, enterprise and trap type must all match, on top of the superclass comparison.
      if (saveCompare(variables, o.variables)
          && saveCompare(enterprise, o.enterprise)
          && trapType == o.trapType
          ) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

}

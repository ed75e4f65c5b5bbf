/*
 * Extends an object type with PIB clauses (access, references, tag, an extra index part, a
 * uniqueness list and install errors) and overrides the SMI output hooks to write them. Each hook
 * receives a comparison object and passes that object's matching value beside its own to addString
 * or toSMIEnums. A null field leaves its clause out. The copy constructor gives the clone new list
 * and index-part containers but shares the strings and list elements, and getClone builds on it.
 */
package com.taldatec.mib.pib;

import com.taldatec.mib.MIBEnum;
import com.taldatec.mib.MIBIndexPart;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.ObjectID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PIBObjectType extends MIBObjectType {
  public static final long serialVersionUID = 1000L;

  private String pibReferences;
  private String tag;
  /**
   * Object names for the UNIQUENESS clause; null omits the clause, while an empty list still
   * writes it with empty braces.
   */
  private List<String> uniqueObjects;
  /**
   * Written as INSTALL-ERRORS only when the list is non-null and non-empty.
   */
  private List<MIBEnum> installErrors;
  /**
   * Written after the superclass index part, and only when its index vector holds at least one
   * entry.
   */
  private MIBIndexPart mibIndexPart;

  public PIBObjectType() {
  }

  public PIBObjectType(ObjectID oid, String name, Integer moduleID) {
    super(oid, name, moduleID);
  }

  public PIBObjectType(PIBObjectType other) {
    super(other);
    pibReferences = other.pibReferences;
    tag = other.tag;
    // New ArrayList instances keep later adds and removes on the clone's lists from reaching the
    // source object's lists.
    uniqueObjects = (other.uniqueObjects == null) ? null : new ArrayList<>(other.uniqueObjects);
    installErrors = (other.installErrors == null) ? null : new ArrayList<>(other.installErrors);
    mibIndexPart = other.mibIndexPart == null ? null : new MIBIndexPart(other.mibIndexPart);
  }

  @Override
  public MIBObject getClone() {
    return new PIBObjectType(this);
  }

  /**
   * Gets the tag.
   *
   * @return a String string.
   */
  public String getTag() {
    return tag;
  }

  /**
   * Gets the pibReferences.
   *
   * @return a String string.
   */
  public String getPibReferences() {
    return pibReferences;
  }

  /**
   * Sets the install error enumerations.
   *
   * @param enums a {@link List} object.
   */
  public void setInstallErrors(List<MIBEnum> enums) {
    installErrors = enums;
  }

  /**
   * Sets index element.
   *
   * @param newMibIndexPart an {@link MIBIndexPart} object.
   */
  public void setMibIndexPart(MIBIndexPart newMibIndexPart) {
    this.mibIndexPart = newMibIndexPart;
  }

  /**
   * Gets the installErrors.
   *
   * @return a List object.
   */
  public List<MIBEnum> getInstallErrors() {
    return installErrors;
  }

  /**
   * Gets the mibIndexPart.
   *
   * @return a {@link MIBIndexPart} object.
   */
  public MIBIndexPart getMibIndexPart() {
    return mibIndexPart;
  }

  /**
   * Sets the uniqueObjects.
   *
   * @param ulist a List object.
   */
  public void setUniqueObjects(List<String> ulist) {
    uniqueObjects = ulist;
  }

  /**
   * Gets the uniqueObjects.
   *
   * @return a List object.
   */
  public List<String> getUniqueObjects() {
    return uniqueObjects;
  }

  /**
   * Sets the tag.
   *
   * @param newTag The tag to set
   */
  public void setTag(String newTag) {
    this.tag = newTag;
  }

  /**
   * Sets the pibReferences.
   *
   * @param newPibReferences The pibReferences to set
   */
  public void setPibReferences(String newPibReferences) {
    this.pibReferences = newPibReferences;
  }

  @Override
  protected void toSMIIndexPart(int mode, String lineSeparator, MIBObjectType comp,
                                StringBuffer buf) {
    super.toSMIIndexPart(mode, lineSeparator, comp, buf);
    if ((mibIndexPart != null) && (mibIndexPart.getIndexPartVector() != null) &&
        (mibIndexPart.getIndexPartVector().size() > 0)) {
      buf.append('\t');
      String compIndexPart = null;
      // compIndexPart stays null when comp is not a PIBObjectType, including when comp is null,
      // and becomes an empty string when comp reports no index part.
      if (comp instanceof PIBObjectType) {
        PIBObjectType oc = (PIBObjectType) comp;
        if (comp.hasIndexPart()) {
          compIndexPart = oc.mibIndexPart.toSMI(mode, lineSeparator);
        } else {
          compIndexPart = "";
        }
      }
      addString(mode, buf, mibIndexPart.toSMI(mode, lineSeparator), compIndexPart);
    }
    if (uniqueObjects != null) {
      buf.append('\t');
      addKeyWord(mode, buf, "UNIQUENESS ");
      buf.append("{");
      // For an empty list the output is "UNIQUENESS { }"; otherwise a line break follows the
      // opening brace and formatObjectRefs writes the names indented by two tabs before " }".
      if (uniqueObjects.size() > 0) {
        buf.append(lineSeparator);
        buf.append(formatObjectRefs(mode, "\t\t", uniqueObjects.iterator(), lineSeparator));
      }
      buf.append(" }");
      buf.append(lineSeparator);
    }
  }

  @Override
  protected void toSmiAccess(int mode, int smiversion, String lineSeparator, MIBObjectType comp,
                             StringBuffer buf) {
    // A positive smiversion uses the superclass access output; zero or negative writes the
    // PIB-ACCESS, PIB-REFERENCES and PIB-TAG clauses instead, each only when its value is
    // non-null.
    if (smiversion > 0) {
      super.toSmiAccess(mode, smiversion, lineSeparator, comp, buf);
    } else {
      // The cast requires comp to be null or a PIBObjectType; any other subtype throws
      // ClassCastException here.
      PIBObjectType pibComp = (PIBObjectType) comp;
      if (access != null) {
        buf.append('\t');
        addKeyWord(mode, buf, "PIB-ACCESS ");
        addString(mode, buf, access, (pibComp == null) ? null : pibComp.getAccess());
        buf.append(lineSeparator);
      }
      if (getPibReferences() != null) {
        buf.append('\t');
        addKeyWord(mode, buf, "PIB-REFERENCES ");
        buf.append("{ ");
        // References and tag are each written between braces on their own tab-indented line,
        // followed by the line separator.
        addString(mode, buf, getPibReferences(),
            (pibComp == null) ? null : pibComp.getPibReferences());
        buf.append(" }" + lineSeparator);
      }
      if (getTag() != null) {
        buf.append('\t');
        addKeyWord(mode, buf, "PIB-TAG ");
        buf.append("{ ");
        addString(mode, buf, getTag(), (pibComp == null) ? null : pibComp.getTag());
        buf.append(" }" + lineSeparator);
      }
    }
  }

  @Override
  protected String getSMIBeforeReference(int mode, String lineSeparator, MIBObject comp) {
    PIBObjectType oc = null;
    if (comp instanceof PIBObjectType) {
      oc = (PIBObjectType) comp;
    }
    StringBuffer buf = new StringBuffer();
    if ((installErrors != null) && (installErrors.size() > 0)) {
      buf.append('\t');
      addKeyWord(mode, buf, "INSTALL-ERRORS { ");
      // Without a comparable object, or when it has no install errors, toSMIEnums gets an empty
      // iterator rather than null.
      Iterator<MIBEnum> compIt = Collections.<MIBEnum>emptyList().iterator();
      if ((oc != null) && (oc.getInstallErrors() != null)) {
        compIt = oc.getInstallErrors().iterator();
      }
      MIBSyntax.toSMIEnums(mode, lineSeparator, buf, compIt, getInstallErrors());
      buf.append("}" + lineSeparator);
    }
    return buf.toString();
  }

}

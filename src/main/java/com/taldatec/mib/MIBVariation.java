package com.taldatec.mib;

import com.taldatec.smi.ISyntax;
import com.taldatec.smi.ext.SMISyntax;
import com.taldatec.smi.ext.SMIVariation;
import com.taldatec.smiparser.SMI;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents a VARIATION clause of an
 * AGENT-CAPABILITIES statement.
 *
 */
public class MIBVariation implements SMIVariation, Serializable {

  public static final long serialVersionUID = 1000L;

  private MIBSyntax     syntax = null;
  private MIBSyntax     writeSyntax = null;
  private String        variation = null;
  private String        access = null;
  private Vector        creationRequires = new Vector<String>();
  private String        defaultValue = null;
  private String        description = null;

  /**
   * Transient, so it is never serialized and is null after deserialization. It is also left out of
   * equals and is not taken over by the copy constructor.
   */
  private transient Object userObject = null;

  /**
   * Create an empty variation data structure.
   */
  public MIBVariation() {
  }

  /**
   * Create a new instance with only variation name and the
   * description feeded.
   *
   * @param variation the variation name
   * @param descr the description of the variation
   */
  public MIBVariation(String variation, String descr) {
    this.variation = variation;
    this.description = descr;
  }

  /**
   * Create and initialize a MIB variation with the given element.
   * @param other the variation to copy to the newly created one
   */
  public MIBVariation(MIBVariation other) {
    // Both syntaxes are copied through the MIBSyntax copy constructor. The CREATION-REQUIRES
    // elements go into this instance's own Vector. variation and description are shared
    // references.
    this.variation = other.variation;
    if (other.hasSyntax()) {
      this.syntax = new MIBSyntax(other.syntax);
    }
    if (other.hasWriteSyntax()) {
      this.writeSyntax = new MIBSyntax(other.writeSyntax);
    }
    if (other.hasAccess()) {
      this.access = new String(other.access);
    }
    if (other.hasDefaultValue()) {
      this.defaultValue = new String(other.defaultValue);
    }
    if (other.hasCreationRequires()) {
      Enumeration en = other.creationRequires.elements();
      while (en.hasMoreElements()) {
        this.creationRequires.addElement(en.nextElement());
      }
    }
    this.description = other.description;
  }

  /**
   * Get the variation syntax as a MIBSyntax instance.
   * @return the MIBSyntax instance associated with this variation.
   */
  public MIBSyntax getSyntax() {
    return syntax;
  }

  /**
   * Gets the variation syntax of the additional syntax clause as a MIBSyntax
   * instance.
   * @return ISyntax the syntax definition for this object
   */
  @Override
  public ISyntax getSyntaxDef() {
    return syntax;
  }

  /**
   * Gets the variation syntax of the write syntax additional syntax clause
   * as a MIBSyntax instance.
   * @return the SMISyntax instance or <CODE>null</CODE> if no write syntax is
   *         set.
   */
  @Override
  public ISyntax getWriteSyntaxDef() {
    return writeSyntax;
  }

  /**
   * Is a syntax additional clause set?
   * @return true if the syntax is set otherwise false
   */
  @Override
  public boolean hasSyntax() {
    if (syntax != null) {
      return true;
    }
    return false;
  }

  /**
   * Is a write syntax additional clause set?
   * @return true if the write syntax is set otherwise false
   */
  @Override
  public boolean hasWriteSyntax() {
    if (writeSyntax != null) {
      return true;
    }
    return false;
  }

  /**
   * Is an access additional clause set?
   * @return true if the access is set otherwise false
   */
  @Override
  public boolean hasAccess() {
    if (access != null) {
      return true;
    }
    return false;
  }

  /**
   * Is a default value additional clause set?
   * @return true if the default value is set otherwise false
   */
  @Override
  public boolean hasDefaultValue() {
    if (defaultValue != null) {
      return true;
    }
    return false;
  }

  /**
   * Sets the syntax of this MIB variation.
   */
  @Override
  public void setSyntaxDef(SMISyntax newSyntax) {
    // Any SMISyntax that is not a MIBSyntax throws ClassCastException here. The same applies to
    // setWriteSyntaxDef.
    syntax = (MIBSyntax) newSyntax;
  }

  /**
   * Sets the syntax of the SYNTAX additional clause of this MIB variation.
   */
  public void setSyntax(MIBSyntax newSyntax) {
    syntax = newSyntax;
  }

  /**
   * Sets the write syntax of this MIB variation.
   */
  public void setWriteSyntax(MIBSyntax newWriteSyntax) {
    writeSyntax = newWriteSyntax;
  }

  /**
   * Sets the write syntax of the WRITE-SYNTAX additional clause of this MIB
   * variation.
   * @param newWriteSyntax the write ISyntax definition of the WRITE-SYNTAX
   *                       additional clause
   */
  @Override
  public void setWriteSyntaxDef(SMISyntax newWriteSyntax) {
    writeSyntax = (MIBSyntax) newWriteSyntax;
  }

  /**
   * Get the write syntax of this variation.
   * @return the write syntax or <code>null</code> if no write syntax is
   *         attached
   */
  public MIBSyntax getWriteSyntax() {
    return writeSyntax;
  }

  /**
   * Sets the variation name of this MIB variation.
   */
  @Override
  public void setVariation(String newVariation) {
    variation = newVariation;
  }

  /**
   * Gets the variation name of this MIB variation.
   */
  @Override
  public String getVariation() {
    return variation;
  }

  /**
   * Sets the access of the ACCESS additional clause of this MIB variation.
   */
  @Override
  public void setAccess(String newAccess) {
    access = newAccess;
  }

  /**
   * Gets the access of the ACCESS additional clause of this MIB variation.
   */
  @Override
  public String getAccess() {
    return access;
  }

  /**
   * Is there a CREATION-REQUIRES additional clause?
   * @return true if a creation requires array is set otherwise false
   */
  public boolean hasCreationRequires() {
    // The null check is needed because setCreationRequires(Vector) stores whatever it is given,
    // including null.
    if ((creationRequires != null) && (creationRequires.size() > 0)) {
      return true;
    }
    return false;
  }

  /**
   * Sets the creation requires.
   */
  @Override
  public void setCreationRequires(String[] newCreationRequires) {
    // The array contents are copied into a new Vector, so later changes to the array do not affect
    // this variation. A null array throws NullPointerException here.
    creationRequires = new Vector<String>(Arrays.asList(newCreationRequires));
  }

  /**
   * Sets the creation requires objects.
   * @param newCreationRequires a Vector of Strings
   */
  public void setCreationRequires(Vector newCreationRequires) {
    // The caller's Vector is stored as is, so later changes made through it show up in this
    // variation.
    creationRequires = newCreationRequires;
  }

  /**
   * Returns the live Vector, not a copy.
   */
  public Vector getCreationRequiresVector() {
    return creationRequires;
  }

  /**
   * Gets the CREATION-REQUIRES clause as an array of strings.
   * @return the creation requires array
   */
  @Override
  public String[] getCreationRequires() {
    // Requires creationRequires to be non-null. An empty Vector yields an empty array.
    String[] retval = new String[creationRequires.size()];
    creationRequires.copyInto(retval);
    return retval;
  }

  /**
   * Sets the default value clause of the variation.
   * @param newDefval the value for the DEFVAL additional clause as string
   */
  @Override
  public void setDefval(String newDefval) {
    defaultValue = newDefval;
  }

  /**
   * Gets the default value of the DEFVAL additional clause.
   */
  @Override
  public String getDefval() {
    return defaultValue;
  }

  /**
   * @param newDescription the description of this variation
   */
  @Override
  public void setDescription(String newDescription) {
    description = newDescription;
  }

  /**
   * @return String containing the description of this variation
   */
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * Generates the SMI representation of this MIB variation.
   */
  public String toSMI(int mode, MIBRepository rep, MIBVariation base, final String lineSeparator) {
    // The buffer starts with a line break and a tab, so the VARIATION clause begins on its own
    // indented line.
    StringBuffer buf = new StringBuffer(lineSeparator + "\t");
    MIBObject.addKeyWord(mode, buf, "VARIATION ");
    // When there is no base, null is passed as the comparison value.
    MIBObject.addString(mode, buf, variation, (base==null)?null:base.variation);
    if (syntax != null) {
      buf.append(lineSeparator);
      buf.append("\t  ");
      MIBObject.addKeyWord(mode, buf, "SYNTAX   ");
      // This local shadows the syntax field. It stays null when no base is given, and becomes an
      // empty MIBSyntax when the base has no SYNTAX clause, so this.syntax is rendered against an
      // empty definition rather than none.
      MIBSyntax syntax = null;
      if (base != null) {
        if (base.syntax != null) {
          syntax = base.syntax;
        } else {
          syntax = new MIBSyntax();
        }
      }
      // Must use this.syntax, because the unqualified name now refers to the base-side local.
      buf.append(this.syntax.toSMI(mode, rep, syntax, lineSeparator));
    }
    if (writeSyntax != null) {
      buf.append(lineSeparator);
      buf.append("\t  ");
      MIBObject.addKeyWord(mode, buf, "WRITE-SYNTAX ");
      // Same base rule as SYNTAX: null without a base, and an empty MIBSyntax when the base lacks
      // WRITE-SYNTAX.
      MIBSyntax syntax = null;
      if (base != null) {
        if (base.writeSyntax != null) {
          syntax = base.writeSyntax;
        } else {
          syntax = new MIBSyntax();
        }
      }
      buf.append(writeSyntax.toSMI(mode, rep, syntax, lineSeparator));
    }
    if (access != null) {
      buf.append(lineSeparator);
      buf.append("\t  ");
      MIBObject.addKeyWord(mode, buf, "ACCESS ");
      // The base value passed to addString is null when there is no base, and an empty string when
      // the base lacks the clause. The CREATION-REQUIRES, DEFVAL and DESCRIPTION branches below
      // follow the same rule.
      String storage = null;
      if (base != null) {
        if (base.access != null) {
          storage = base.access;
        } else {
          storage = "";
        }
      }
      MIBObject.addString(mode, buf, access, storage);
      buf.append(lineSeparator);
    }
    // Same test as hasCreationRequires. A null or empty list emits no clause.
    if ((creationRequires != null) && (creationRequires.size() > 0)) {
      buf.append(lineSeparator);
      buf.append("\t  ");
      MIBObject.addKeyWord(mode, buf, "CREATION-REQUIRES");
      buf.append(" {");
      buf.append(lineSeparator);
      String storage = null;
      if (base != null) {
        if ((base.creationRequires != null) &&
            (base.creationRequires.size() > 0)) {
          storage =
              MIBObject.formatObjectRefs(mode, "\t\t\t", base.creationRequires.iterator(),
                                     lineSeparator);
        } else {
          storage = "";
        }
      }
      MIBObject.addString(mode, buf,
                          MIBObject.formatObjectRefs(mode,
                                                 "\t\t\t",
                                                 creationRequires.iterator(),
                                                 lineSeparator), storage);
      buf.append(" }");
    }
    if (defaultValue != null) {
      buf.append(lineSeparator);
      buf.append("\t  ");
      MIBObject.addKeyWord(mode, buf, "DEFVAL");
      buf.append(" { ");
      String storage = null;
      if (base != null) {
        if (base.defaultValue != null) {
          storage = base.defaultValue;
        } else {
          storage = "";
        }
      }
      MIBObject.addString(mode, buf, defaultValue, storage);
      buf.append(" }");
    }
    // DESCRIPTION is always emitted. A null description is written as an empty quoted string.
    buf.append(lineSeparator);
    buf.append("\t  ");
    MIBObject.addKeyWord(mode, buf, "DESCRIPTION");
    if (description != null) {
      buf.append(lineSeparator);
      String storage = null;
      if (base != null) {
        // A base description that is empty is treated like a missing one and compared as an empty
        // string.
        if ((base.description != null) && (base.description.length() > 0)) {
          storage = MIBObject.formatLines("\t\t", base.description);
        } else {
          storage = "";
        }
      }
      MIBObject.addText(lineSeparator, mode, buf, MIBObject.formatLines("\t\t", description), storage);
    } else {
      MIBObject.addText(lineSeparator, mode, buf, "\"\"");
    }
    return buf.toString();
  }

  /**
   * Implement Object::toString()
   */
  @Override
  public String toString() {
    // Returns null when no variation name has been set.
    return variation;
  }

  /**
   * Retrieves the user object.
   */
  public Object getUserObject() {
    return userObject;
  }

  /**
   * Sets the specific user defined object which should be attached to this
   * object.
   * @param newUserObject the user object to attach
   */
  public void setUserObject(Object newUserObject) {
    userObject = newUserObject;
  }

  /**
   * Implement Object.equals()
   * @return true if both objects are equal otherwise false
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof MIBVariation) {
      MIBVariation ov = (MIBVariation) o;
      // All clause fields take part in the comparison, but userObject does not.
      if (MIBObject.saveCompare(syntax, ov.syntax) &&
          MIBObject.saveCompare(writeSyntax, ov.writeSyntax) &&
          MIBObject.saveCompare(variation, ov.variation) &&
          MIBObject.saveCompare(access, ov.access) &&
          MIBObject.saveCompare(creationRequires, ov.creationRequires) &&
          MIBObject.saveCompare(defaultValue, ov.defaultValue) &&
          MIBObject.saveCompare(description, ov.description)) {
        return true;
      }
      return false;
    } else {
      return false;
    }
  }

  /**
   * Frees user objects attached to this variation and its syntax definitions.
   */
  public void freeUserObjects() {
    // Clears the attached object here and on both syntax definitions, when they are present.
    userObject = null;
    if (hasSyntax()) {
      syntax.userObject = null;
    }
    if (hasWriteSyntax()) {
      writeSyntax.userObject = null;
    }
  }

  /**
   * readObject is called to restore the state of this variation from a
   * stream.
   */
  private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException {
    // access is only populated by defaultReadObject, so it has to run before access is passed to
    // SMI.getCommonIdentifier.
    s.defaultReadObject();
    access = SMI.getCommonIdentifier(access);
  }
}

package com.taldatec.mib;

import com.taldatec.smi.IVariation;
import com.taldatec.smi.ext.SMIRequirementsSpec;
import com.taldatec.smi.ext.SMIVariation;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A MIBComplianceModule tells what the conformance requirements are for a
 * given module.
 */
public class MIBComplianceModule implements SMIRequirementsSpec, Serializable {
    /**
     * Define the serial version.
     */
    public final static long serialVersionUID = 1000L;
    /**
     * The name of the module where this compliance module belongs too.
     */
    protected String moduleName = null;
    /**
     * The names of the mandatory object groups.
     */
    protected Vector mandatory = null;
    /**
     * The variations for the entry objects.
     */
    protected Vector variations = new Vector();
    /**
     * This user definable object is not used when determining the
     * equality of two instances of this class.
     *
     * @see #equals
     */
    protected transient Object userObject = null;

    /**
     * Default constructor.
     */
    public MIBComplianceModule() {
    }

    /**
     * Named module constructor.
     *
     * @param moduleName the name of this compliance module.
     */
    public MIBComplianceModule(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Copy constructor.
     *
     * @param mcm the original instance that should be cloned.
     */
    public MIBComplianceModule(MIBComplianceModule mcm) {
        // Only the strings are duplicated here. The user object is left out, so the copy starts
        // with none.
        if (mcm.moduleName != null) {
            moduleName = new String(mcm.moduleName);
        }
        if (mcm.hasMandatory()) {
            mandatory = new Vector();
            Enumeration mandEnum = mcm.mandatory.elements();
            while (mandEnum.hasMoreElements()) {
                mandatory.addElement(new String(mandEnum.nextElement().toString()));
            }
        }
        if (mcm.hasVariations()) {
            Enumeration varEnum = mcm.variations.elements();
            Object o;
            while (varEnum.hasMoreElements()) {
                o = varEnum.nextElement();
                // Only MIBCondGroup and MIBException variations are copied; any other variation
                // type is dropped from the copy.
                if (o instanceof MIBCondGroup) {
                    variations.addElement(new MIBCondGroup((MIBCondGroup) o));
                }
                if (o instanceof MIBException) {
                    variations.addElement(new MIBException((MIBException) o));
                }
            }
        }
    }

    /**
     * Check whether this compliance module has mandatory objects.
     *
     * @return <code>true</code> if mandatory objects are specified and
     *         <code>false</code> otherwise.
     */
    public boolean hasMandatory() {
        // A present but empty vector counts as having no mandatory groups, so no MANDATORY-GROUPS
        // clause is written.
        return ((mandatory != null) && (mandatory.size() > 0));
    }

    public Vector getMandatoryVector() {
        return mandatory;
    }

    public String[] getMandatory() {
        // This throws NullPointerException when no mandatory groups were ever set, since mandatory
        // starts out null.
        final String[] result = new String[mandatory.size()];
        mandatory.copyInto(result);
        return result;
    }

    final public void setMandatory(final String[] mandatory) {
        this.mandatory = new Vector<String>(Arrays.asList(mandatory));
    }

    final public void setMandatory(final Vector mandatory) {
        this.mandatory = mandatory;
    }

    public boolean hasVariations() {
        return ((variations != null) && (variations.size() > 0));
    }

    final public void setVariations(final SMIVariation[] variations) {
        this.variations = new Vector<SMIVariation>(Arrays.asList(variations));
    }

    final public void setVariations(final Vector variations) {
        this.variations = variations;
    }

    public final Vector getVariationsVector() {
        return variations;
    }

    public final IVariation[] getVariations() {
        // copyInto throws ArrayStoreException if an element is not a MIBVariation.
        final MIBVariation[] result = new MIBVariation[variations.size()];
        variations.copyInto(result);
        return result;
    }

    public final boolean hasModuleName() {
        return ((moduleName != null) && (moduleName.length() > 0));
    }

    public final String getModuleName() {
        return moduleName;
    }

    final public void setModuleName(final String name) {
        moduleName = name;
    }

    /**
     * Gets the SMI representation of this compliance module.
     *
     * @param how     the output format.
     * @param map     the MIB repository of this compliance module.
     * @param priorMM the old compliance module information.
     * @return the SMI representation of this compliance module
     */
    public String toSMI(int how, MIBRepository map,
                        MIBComplianceModule priorMM, String lineSep) {
        StringBuffer result = new StringBuffer(lineSep + "\t");
        MIBObject.addKeyWord(how, result, "MODULE ");
        if (hasModuleName()) {
            String priorName = null;
            // An empty prior name, rather than null, tells addString that a comparison is wanted
            // and the value is new; null means no comparison.
            if (priorMM != null) {
                if (priorMM.hasModuleName()) {
                    priorName = priorMM.moduleName;
                } else {
                    priorName = "";
                }
            }
            MIBObject.addString(how, result, moduleName, priorName);
        }
        result.append(lineSep);
        if (hasMandatory()) {
            result.append('\t');
            MIBObject.addKeyWord(how, result, "MANDATORY-GROUPS");
            result.append(" {");
            result.append(lineSep);
            String priorMand = null;
            if (priorMM != null) {
                if (priorMM.hasMandatory()) {
                    priorMand = MIBObject.formatObjectRefs(
                            how, "\t\t\t", priorMM.mandatory.iterator(),
                            lineSep);
                } else {
                    // As with the name, an empty string marks the whole group list as new compared
                    // with the prior module.
                    priorMand = "";
                }
            }
            MIBObject.addString(how, result,
                    MIBObject.formatObjectRefs(how, "\t\t\t",
                            mandatory.iterator(), lineSep),
                    priorMand);
            result.append(" }");
            result.append(lineSep);
        }
        if (variations.size() > 0) {
            Enumeration oldVars = null;
            if (priorMM != null) {
                if ((priorMM.variations != null)
                        && (priorMM.variations.size() > 0)) {
                    oldVars = priorMM.variations.elements();
                } else {
                    // An empty enumeration, unlike null, keeps comparison mode on, so every
                    // current variation is paired with a blank prior one.
                    oldVars = (new Vector()).elements();
                }
            }
            Enumeration elements = variations.elements();
            MIBVariation old = null;
            while (elements.hasMoreElements()) {
                MIBVariation cur = (MIBVariation) elements.nextElement();
                old = null;
                // Variations are paired with the prior version by position; extra current ones are
                // compared against an empty MIBVariation.
                if (oldVars != null) {
                    if (oldVars.hasMoreElements()) {
                        old = (MIBVariation) oldVars.nextElement();
                    } else {
                        old = new MIBVariation();
                    }
                }
                result.append(cur.toSMI(how, map, old, lineSep));
            }
        }
        return result.toString();
    }

    /**
     * Get the string representation of this object.
     *
     * @return the module name of the compliance module.
     */
    public String toString() {
        return moduleName;
    }

    /**
     * Gets the user object of this compliance module instance.
     *
     * @return the user object of this compliance module instance.
     */
    public Object getUserObject() {
        return userObject;
    }

    /**
     * Sets the user object of this compliance module instance. The user object
     * is not copied by the copy constructor.
     */
    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    /**
     * Compares this compliance module object with the specified object to
     * check for equality. The user object is not used to determine the
     * equality of two compliance module objects.
     *
     * @param o the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the obj
     *         argument; <code>false</code> otherwise.
     */
    public boolean equals(Object o) {
        if (o instanceof MIBComplianceModule) {
            MIBComplianceModule mcm = (MIBComplianceModule) o;
            if ((MIBObject.saveCompare(mandatory, mcm.mandatory))
                    && (MIBObject.saveCompare(moduleName, mcm.moduleName))
                    && (MIBObject.saveCompare(variations, mcm.variations))) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * This method is used to free all user object references of
     * this compliance module and its variations.
     */
    public void freeUserObjects() {
        userObject = null;
        if (hasVariations()) {
            // The unchecked cast assumes every variation is a MIBVariation; any other element
            // throws ClassCastException here.
            for (MIBVariation mv : (Vector<MIBVariation>) variations) {
                mv.freeUserObjects();
            }
        }
    }
}

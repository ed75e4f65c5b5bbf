/*
 * Holds one supported module with its included group names and its variations, converts from the
 * SMIImplementationSpec interface, and renders the clause as SMI text. toSMI writes the module
 * name and the INCLUDES list, then each variation, pairing it by position with the comparison
 * module's variations when one is given. freeUserObjects clears the user object here and on each
 * variation. equals compares the name, the groups and the variations, while hashCode uses only the
 * name.
 */
package com.taldatec.mib;

import com.taldatec.smi.IVariation;
import com.taldatec.smi.ext.SMIImplementationSpec;
import com.taldatec.smi.ext.SMIVariation;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A SUPPORTS clause of an AGENT-CAPABILITIES statement: the supported module, the INCLUDES
 * groups and the VARIATIONs.
 */
public class MIBSupportedModule implements SMIImplementationSpec, Serializable
{
    public static final long serialVersionUID = 1000L;

    protected String supports;
    protected Vector<String> includes = new Vector<>();
    protected Vector<MIBVariation> variations = new Vector<>();

    /** Free for the application; not serialized, not copied, not compared. */
    protected transient Object userObject;

    public MIBSupportedModule()
    {
    }

    public MIBSupportedModule(String supports)
    {
        this.supports = supports;
    }

    /**
     * Deep copy: each variation is rebuilt with its copy constructor, and the group list gets its
     * own vector.
     */
    public MIBSupportedModule(MIBSupportedModule other)
    {
        supports = other.supports;
        includes = new Vector<>(other.includes);
        for (MIBVariation v : other.variations) {
            variations.add(new MIBVariation(v));
        }
    }

    /** Copies another implementation spec; variations that are not MIBVariations are left out. */
    public MIBSupportedModule(SMIImplementationSpec spec)
    {
        // From another MIBSupportedModule the vectors are new but hold the same MIBVariation
        // objects, unlike the copy constructor above.
        if (spec instanceof MIBSupportedModule) {
            MIBSupportedModule other = (MIBSupportedModule) spec;
            supports = other.supports;
            includes = new Vector<>(other.includes);
            variations = new Vector<>(other.variations);
            return;
        }
        supports = spec.getSupports();
        // A null group array keeps the empty default list, and a null variation array leaves the
        // module with no variations.
        if (spec.getIncludedGroups() != null) {
            includes = new Vector<>(Arrays.asList(spec.getIncludedGroups()));
        }
        IVariation[] v = spec.getVariations();
        if (v != null) {
            for (IVariation variation : v) {
                if (variation instanceof MIBVariation) {
                    variations.add((MIBVariation) variation);
                }
            }
        }
    }

    public String getSupports()
    {
        return supports;
    }

    public void setSupports(String supports)
    {
        this.supports = supports;
    }

    public String[] getIncludedGroups()
    {
        return includes.toArray(new String[includes.size()]);
    }

    public void setIncludedGroups(String[] groups)
    {
        includes = new Vector<>(Arrays.asList(groups));
    }

    public Vector<String> getIncludes()
    {
        // Returns the live vector, so changes made through it affect this module.
        return includes;
    }

    public boolean hasVariations()
    {
        return (variations != null) && (variations.size() > 0);
    }

    public IVariation[] getVariations()
    {
        return variations.toArray(new MIBVariation[variations.size()]);
    }

    /** Sets the variations; each must be a MIBVariation. */
    public void setVariations(SMIVariation[] newVariations)
    {
        // Replaces the list first; an element that is not a MIBVariation throws ClassCastException
        // and leaves the list holding only the elements added before it.
        variations = new Vector<>();
        for (SMIVariation v : newVariations) {
            variations.add((MIBVariation) v);
        }
    }

    public Vector<MIBVariation> getVariationsVector()
    {
        return variations;
    }

    public void addVariation(MIBVariation variation)
    {
        variations.add(variation);
    }

    public Object getUserObject()
    {
        return userObject;
    }

    public void setUserObject(Object userObject)
    {
        this.userObject = userObject;
    }

    public void freeUserObjects()
    {
        userObject = null;
        // Also clears the user objects of the nested variations.
        for (MIBVariation v : variations) {
            v.freeUserObjects();
        }
    }

    /**
     * Renders the SUPPORTS clause with INCLUDES and the VARIATIONs.
     *
     * @param cmp the module to mark differences against (flag 64), or null.
     */
    public String toSMI(int flags, MIBRepository mib, MIBSupportedModule cmp,
                        String lineSeparator)
    {
        // The clause starts with one tab, INCLUDES gets two and the group names three.
        StringBuffer buf = new StringBuffer("\t");
        MIBObject.addKeyWord(flags, buf, "SUPPORTS ");
        MIBObject.addString(flags, buf, supports,
                            (cmp == null) ? null : MIBObject.nonNull(cmp.supports));
        buf.append(lineSeparator);
        buf.append("\t\t");
        MIBObject.addKeyWord(flags, buf, "INCLUDES");
        buf.append(" {");
        buf.append(lineSeparator);
        // When comparing, the other module's group list is formatted the same way, so the two
        // texts can be diffed.
        MIBObject.addString(flags, buf,
                            MIBObject.formatObjectRefs(flags, "\t\t\t", includes.iterator(),
                                                       lineSeparator),
                            (cmp == null) ? null :
                            MIBObject.formatObjectRefs(flags, "\t\t\t", cmp.includes.iterator(),
                                                       lineSeparator));
        buf.append(" }");
        buf.append(lineSeparator);
        // Variations are matched by position with the comparison module's list; once that list
        // runs out an empty MIBVariation is used, and without a comparison module each one gets
        // null.
        Enumeration<MIBVariation> old = (cmp == null) ? null : cmp.variations.elements();
        for (MIBVariation v : variations) {
            MIBVariation base = null;
            if (old != null) {
                base = old.hasMoreElements() ? old.nextElement() : new MIBVariation();
            }
            buf.append(v.toSMI(flags, mib, base, lineSeparator));
            buf.append(lineSeparator);
        }
        return buf.toString();
    }

    public boolean equals(Object o)
    {
        if (o instanceof MIBSupportedModule) {
            MIBSupportedModule m = (MIBSupportedModule) o;
            return MIBObject.saveCompare(supports, m.supports) &&
                MIBObject.saveCompare(includes, m.includes) &&
                MIBObject.saveCompare(variations, m.variations);
        }
        return false;
    }

    public int hashCode()
    {
        // The hash uses only the module name; null gives 0.
        return (supports == null) ? 0 : supports.hashCode();
    }

    public String toString()
    {
        // Returns the module name, which may be null.
        return supports;
    }
}

package com.taldatec.mib;

import com.taldatec.smi.IRequirementsSpec;
import com.taldatec.smi.ext.SMIComplianceStatement;
import com.taldatec.smi.ext.SMIRequirementsSpec;
import com.taldatec.smiparser.SMI;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * The <code>MIBCompliance</code> class instances encapsulates compliance
 * information of the current MIB.
 */
public class MIBCompliance extends MIBObject
        implements SMIComplianceStatement, Serializable {
    /**
     * Defines the serial version.
     */
    public static final long serialVersionUID = 1000L;
    /**
     * The compliance modules.
     */
    protected Vector<MIBComplianceModule> modules = new Vector<MIBComplianceModule>();

    /**
     * Default constructor.
     */
    public MIBCompliance() {
    }

    /**
     * Compliance module constructor.
     *
     * @param oid       the oid of the compliance module
     * @param name      the name of the compliance module
     * @param moduleID  the module ID of the compliance module
     */
    public MIBCompliance(ObjectID oid, String name, Integer moduleID) {
        super(oid, name, moduleID);
    }

    /**
     * Compliance module constructor.
     *
     * @param mc the original compliance module to copy
     */
    public MIBCompliance(MIBCompliance mc) {
        super(mc);

        // Each module is copied through its copy constructor, so edits to the copy do not reach
        // the source's modules.
        Iterator elements = mc.modules.iterator();
        while (elements.hasNext()) {
            modules.add(new MIBComplianceModule((MIBComplianceModule) elements.next()));
        }
    }

    /**
     * Create a copy of this object.
     *
     * @return the new copy of this object
     */
    public MIBObject getClone() {
        return new MIBCompliance(this);
    }

    /**
     * The vector is stored as given, not copied, so the caller and this object share it
     * afterwards.
     */
    public void setModules(Vector newModules) {
        modules = newModules;
    }

    public String getTypeString() {
        // Index 8 must match the value returned by getType.
        return SMI.ENTRY_TYPES[8];
    }

    public int getType() {
        return 8;
    }

    public Vector<MIBComplianceModule> getModules() {
        return modules;
    }

    final public IRequirementsSpec[] getRequirements() {
        // The array is typed as MIBComplianceModule, so copyInto throws ArrayStoreException if the
        // vector holds any other kind of element.
        final MIBComplianceModule[] result = new MIBComplianceModule[modules.size()];
        modules.copyInto(result);
        return result;
    }

    final public void setRequirements(final SMIRequirementsSpec[] requirements) {
        // The list is wrapped in a new Vector, so later changes to the vector do not write back
        // into the array.
        modules = new Vector(Arrays.asList(requirements));
    }

    public String toSMI(int how, int version, MIBRepository rep, String lineSeparator) {
        // priorMC is the earlier version to diff against, or null when no comparison is wanted.
        MIBCompliance priorMC = (MIBCompliance) comparable(how);
        // A MODULE-COMPLIANCE statement is not written for version 1 output, so nothing at all is
        // produced.
        if (version == 1) {
            return "";
        }
        StringBuffer result = new StringBuffer(lineSeparator);
        addNavigationLinks(this, how, result, rep, lineSeparator);
        if (hasComment()) {
            addComment(how, result, asn1Comment, lineSeparator);
            result.append(lineSeparator);
        }
        addObjectRef(null, how, result, name, ((priorMC == null) ? null : priorMC.name));
        addKeyWord(how, result, " MODULE-COMPLIANCE");
        result.append(lineSeparator);
        result.append(getSMIDefBegin(how, lineSeparator));
        Enumeration oldMods = null, newMods;
        if (priorMC != null) {
            oldMods = priorMC.modules.elements();
        }
        newMods = modules.elements();
        MIBComplianceModule old, cur;
        Object o;
        // Once the prior version runs out of modules, this empty-named module stands in for it, so
        // every extra current module is shown as new instead of unchanged.
        MIBComplianceModule dummy = new MIBComplianceModule("");
        while (newMods.hasMoreElements()) {
            o = null;
            old = null;
            // Modules are matched with the prior version by position only, not by name; inserting
            // one module shifts every later pairing.
            if (oldMods != null) {
                if (oldMods.hasMoreElements()) {
                    old = (MIBComplianceModule) oldMods.nextElement();
                } else {
                    old = dummy;
                }
            }

            // Elements that are not compliance modules are written with toString so that a foreign
            // element cannot break the output.
            if ((cur = ((o = newMods.nextElement()) instanceof MIBComplianceModule ? (MIBComplianceModule) o : null)) != null) {
                result.append(cur.toSMI(how, rep, old, lineSeparator));
            } else {
                result.append(o.toString());
            }

        }
        result.append(lineSeparator);
        result.append(getSMIDefEnd(how, rep, asn1CommentInline, lineSeparator));
        return result.toString();
    }

    /**
     * Compares this compliance statement object with the specified object to
     * check for equality.
     *
     * @param o the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the obj
     *         argument; <code>false</code> otherwise.
     */
    public boolean equals(Object o) {
        if (o instanceof MIBCompliance && super.equals(o)) {
            MIBCompliance mc = (MIBCompliance) o;
            return saveCompare(modules, mc.modules);
        }
        return false;
    }

    /**
     * This method is used to free all user object references of
     * this MIB object and its compliance modules.
     */
    public void freeUserObjects() {
        super.freeUserObjects();
        for (MIBComplianceModule cm : modules) {
            cm.freeUserObjects();
        }
    }
}

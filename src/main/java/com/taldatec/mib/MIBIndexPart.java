package com.taldatec.mib;

import com.taldatec.smi.IIndexPart;
import com.taldatec.smiparser.SMI;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

/**
 * The INDEX or AUGMENTS clause of a table entry (row). For INDEX the names are the index objects
 * (the last one IMPLIED if isImplied()); for AUGMENTS the only name is the augmented row.
 */
public class MIBIndexPart implements IIndexPart, Serializable
{
    public static final long serialVersionUID = 1000L;

    /** INDEX (PIB-INDEX for PIB index parts). */
    public static final int INDEX = 1;
    public static final int AUGMENTS = 2;
    /** EXTENDS, PIB index parts only. */
    public static final int EXTENDS = 3;

    protected int type = INDEX;
    protected Vector<String> indexPart = new Vector<>();
    protected boolean implied;

    public MIBIndexPart()
    {
    }

    public MIBIndexPart(int type, String[] names, boolean implied)
    {
        this.type = type;
        // The names are copied into a new vector; a null array throws.
        this.indexPart = new Vector<>(Arrays.asList(names));
        this.implied = implied;
    }

    public MIBIndexPart(MIBIndexPart other)
    {
        type = other.type;
        indexPart = new Vector<>(other.indexPart);
        implied = other.implied;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public boolean isAugment()
    {
        return type == AUGMENTS;
    }

    public boolean isImplied()
    {
        return implied;
    }

    /** @param implied true if the last index object is IMPLIED. */
    public void setImplied(boolean implied)
    {
        this.implied = implied;
    }

    public String[] getIndexPart()
    {
        return indexPart.toArray(new String[indexPart.size()]);
    }

    public String[] getIndexObjects()
    {
        return getIndexPart();
    }

    public void setIndexPart(String[] names)
    {
        indexPart = new Vector<>(Arrays.asList(names));
    }

    public Vector<String> getIndexPartVector()
    {
        // Returns the live vector; changes to it change this index part.
        return indexPart;
    }

    public void addIndexObject(String name)
    {
        indexPart.add(name);
    }

    /** @return the clause keyword (INDEX, AUGMENTS or EXTENDS). */
    protected String getKeyWord()
    {
        switch (type) {
            case INDEX:
                return "INDEX";
            case EXTENDS:
                return "EXTENDS";
            default:
                // Every type other than INDEX and EXTENDS, including unknown codes, is written as
                // AUGMENTS.
                return "AUGMENTS";
        }
    }

    /**
     * @return the clause, for example <code>INDEX { ifIndex }</code> or
     *         <code>INDEX { a, IMPLIED b }</code>, followed by a line separator.
     */
    public String toSMI(int mode, String lineSeparator)
    {
        StringBuffer buf = new StringBuffer();
        MIBObject.addKeyWord(mode, buf, getKeyWord());
        buf.append(" { ");
        for (int i = 0; i < indexPart.size(); i++) {
            if (i > 0) {
                buf.append(", ");
            }
            // IMPLIED is written only before the last name and only for INDEX; for AUGMENTS and
            // EXTENDS the flag has no effect on output.
            if (implied && (i == indexPart.size() - 1) && (type == INDEX)) {
                MIBObject.addKeyWord(mode, buf, "IMPLIED ");
            }
            // Each name is formatted on its own so the separators and IMPLIED stay between the
            // names.
            buf.append(MIBObject.formatObjectRefs(mode, "",
                                                  Arrays.asList(indexPart.get(i)).iterator(),
                                                  lineSeparator));
        }
        buf.append(" }");
        buf.append(lineSeparator);
        return buf.toString();
    }

    /**
     * Computes the layout of the instance index: one IndexStruct per index object, with its
     * base syntax and the number of sub-identifiers its values take. For AUGMENTS the index of
     * the augmented row is used.
     *
     * @return the index layout, or null if an index object is unknown to the repository.
     */
    public IndexStruct[] getIndexStruct(MIBRepository rep)
    {
        // AUGMENTS and EXTENDS take the layout of the referenced row. The result is null if the
        // row is unknown, is no object type, has no index part, or itself uses AUGMENTS.
        if (isAugment() || (type == EXTENDS)) {
            MIBObject row = (indexPart.size() > 0) ? rep.getObject(indexPart.get(0)) : null;
            if (!(row instanceof MIBObjectType) || !((MIBObjectType) row).hasIndexPart() ||
                ((MIBObjectType) row).getIndexPart().isAugment()) {
                return null;
            }
            return ((MIBObjectType) row).getIndexPart().getIndexStruct(rep);
        }
        IndexStruct[] result = new IndexStruct[indexPart.size()];
        for (int i = 0; i < result.length; i++) {
            MIBObject o = rep.getObject(indexPart.get(i));
            // One unknown or syntax-less index object makes the whole layout null; no partial
            // result is returned.
            if (!(o instanceof MIBObjectType) || (((MIBObjectType) o).getSyntax() == null)) {
                return null;
            }
            MIBSyntax syntax = ((MIBObjectType) o).getSyntax();
            // A textual convention is resolved to its underlying syntax; without one the object's
            // own syntax is used.
            MIBTextualConvention effective = rep.getEffectiveSyntax(syntax);
            MIBSyntax base = ((effective == null) || (effective.getSyntax() == null)) ?
                syntax : effective.getSyntax();
            IndexStruct s = new IndexStruct();
            s.baseType = SMI.smiSyntax(base.getSyntax());
            // Only the last index can be IMPLIED, and only when the clause is.
            s.impliedLength = implied && (i == result.length - 1);
            setLengths(s, base);
            result[i] = s;
        }
        return result;
    }

    private static void setLengths(IndexStruct s, MIBSyntax base)
    {
        String name = base.getSyntax();
        if ("OCTET STRING".equals(name) || "Opaque".equals(name) || "BITS".equals(name) ||
            "BIT STRING".equals(name)) {
            // String-like values take their length from the SIZE ranges, else 0 to 65535. The
            // maximum is capped at 65535, so SIZE (0..255) gives 0..255 and SIZE (0..100000) gives
            // 0..65535.
            s.minLength = base.hasRanges() ? (int) base.getMinOfRanges() : 0;
            s.maxLength = base.hasRanges() ? (int) Math.min(base.getMaxOfRanges(), 65535) : 65535;
        }
        else if ("OBJECT IDENTIFIER".equals(name)) {
            // An OBJECT IDENTIFIER index takes 0 to 128 sub-identifiers.
            s.minLength = 0;
            s.maxLength = 128;
        }
        else if ("IpAddress".equals(name)) {
            s.minLength = 4;
            s.maxLength = 4;
        }
        else if ("NetworkAddress".equals(name)) {
            // NetworkAddress takes a fixed five sub-identifiers.
            s.minLength = 5;
            s.maxLength = 5;
        }
        else {
            // All other syntaxes, such as integers, take exactly one sub-identifier.
            s.minLength = 1;
            s.maxLength = 1;
        }
    }

    public boolean equals(Object o)
    {
        if (o instanceof MIBIndexPart) {
            MIBIndexPart p = (MIBIndexPart) o;
            return (type == p.type) && (implied == p.implied) && indexPart.equals(p.indexPart);
        }
        return false;
    }

    public int hashCode()
    {
        // Only the names are hashed; this fits equals, which requires equal name vectors.
        return indexPart.hashCode();
    }

    public String toString()
    {
        // With a space as line separator the clause fits on one line; trim removes the trailing
        // separator.
        return toSMI(1, " ").trim();
    }
}

/*
 * Renders one object refinement of a compliance module part as SMI text. The name, description,
 * syntax, write syntax and access come from MIBVariation. The OBJECT and DESCRIPTION clauses are
 * always written, while SYNTAX, WRITE-SYNTAX and the access clause appear only when their value is
 * set. When a base variation is given, every value is rendered against the base's matching value.
 */
package com.taldatec.mib;

import com.taldatec.smi.IException;

/**
 * An OBJECT clause of a MODULE-COMPLIANCE module part: a refinement of an object by SYNTAX,
 * WRITE-SYNTAX and MIN-ACCESS. The object name is the variation name, the minimum access is the
 * access. (Not a Throwable.)
 */
public class MIBException extends MIBVariation implements IException
{
    public static final long serialVersionUID = 1000L;

    public MIBException()
    {
    }

    public MIBException(String object, String description)
    {
        super(object, description);
    }

    public MIBException(MIBException other)
    {
        super(other);
    }

    /** @return the keyword of the access clause. */
    protected String getAccessKeyWord()
    {
        return "MIN-ACCESS ";
    }

    /** Renders <code>OBJECT name SYNTAX ... WRITE-SYNTAX ... MIN-ACCESS ... DESCRIPTION</code>. */
    public String toSMI(int mode, MIBRepository rep, MIBVariation base, String lineSeparator)
    {
        StringBuffer buf = new StringBuffer(lineSeparator + "\t");
        MIBObject.addKeyWord(mode, buf, "OBJECT ");
        MIBObject.addString(mode, buf, getVariation(), (base == null) ? null : base.getVariation());
        buf.append(lineSeparator);
        // The optional clauses are written in a fixed order: SYNTAX, WRITE-SYNTAX, then access. A
        // clause whose value is null is left out entirely.
        if (getSyntax() != null) {
            buf.append("\t  ");
            MIBObject.addKeyWord(mode, buf, "SYNTAX  ");
            // With a base that has no SYNTAX, an empty MIBSyntax is compared against rather than
            // null, since null here means there is no base at all.
            buf.append(getSyntax().toSMI(mode, rep, (base == null) ? null :
                ((base.getSyntax() == null) ? new MIBSyntax() : base.getSyntax()), lineSeparator));
            buf.append(lineSeparator);
        }
        if (getWriteSyntax() != null) {
            buf.append("\t  ");
            MIBObject.addKeyWord(mode, buf, "WRITE-SYNTAX  ");
            buf.append(getWriteSyntax().toSMI(mode, rep, (base == null) ? null :
                ((base.getWriteSyntax() == null) ? new MIBSyntax() : base.getWriteSyntax()),
                lineSeparator));
            buf.append(lineSeparator);
        }
        if (getAccess() != null) {
            buf.append("\t  ");
            MIBObject.addKeyWord(mode, buf, getAccessKeyWord());
            // The base access goes through nonNull, so a base without access still counts as a
            // comparison value.
            MIBObject.addString(mode, buf, getAccess(),
                                (base == null) ? null : MIBObject.nonNull(base.getAccess()));
            buf.append(lineSeparator);
        }
        buf.append("\t  ");
        MIBObject.addKeyWord(mode, buf, "DESCRIPTION");
        buf.append(lineSeparator);
        // A null description becomes an indented empty quoted string, so DESCRIPTION is never
        // written without text.
        String text = (getDescription() == null) ? "\t\t\"\"" :
            MIBObject.formatLines("\t\t", getDescription());
        MIBObject.addText(lineSeparator, mode, buf, text,
                          (base == null) ? null :
                          MIBObject.nonNull(MIBObject.formatLines("\t\t", base.getDescription())));
        buf.append(lineSeparator);
        return buf.toString();
    }
}

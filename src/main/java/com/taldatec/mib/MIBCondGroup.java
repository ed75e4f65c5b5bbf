/*
 * Renders one conditionally required group of a compliance module part as SMI text, using the name
 * and description held by MIBVariation. When a base variation is given, each rendered value is
 * passed together with the base's matching value.
 */
package com.taldatec.mib;

import com.taldatec.smi.IConditionalGroup;

/**
 * A GROUP clause of a MODULE-COMPLIANCE module part: a conditionally required group. The group
 * name is the variation name.
 */
public class MIBCondGroup extends MIBVariation implements IConditionalGroup
{
    public static final long serialVersionUID = 1000L;

    public MIBCondGroup()
    {
    }

    public MIBCondGroup(String group, String description)
    {
        super(group, description);
    }

    public MIBCondGroup(MIBCondGroup other)
    {
        super(other);
    }

    /** Renders <code>GROUP name DESCRIPTION "..."</code>. */
    public String toSMI(int mode, MIBRepository rep, MIBVariation base, String lineSeparator)
    {
        StringBuffer buf = new StringBuffer(lineSeparator + "\t");
        MIBObject.addKeyWord(mode, buf, "GROUP ");
        MIBObject.addString(mode, buf, getVariation(), (base == null) ? null : base.getVariation());
        buf.append(lineSeparator);
        buf.append("\t  ");
        MIBObject.addKeyWord(mode, buf, "DESCRIPTION");
        buf.append(lineSeparator);
        // A missing description still yields an indented empty quoted string, so the DESCRIPTION
        // clause always has a value.
        String text = (getDescription() == null) ? "\t\t\"\"" :
            MIBObject.formatLines("\t\t", getDescription());
        // Without a base, null is passed as the comparison text; with one, the base description is
        // formatted the same way and passed through nonNull.
        MIBObject.addText(lineSeparator, mode, buf, text,
                          (base == null) ? null :
                          MIBObject.nonNull(MIBObject.formatLines("\t\t", base.getDescription())));
        buf.append(lineSeparator);
        return buf.toString();
    }
}

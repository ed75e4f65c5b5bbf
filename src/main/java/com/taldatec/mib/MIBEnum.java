package com.taldatec.mib;

import com.taldatec.smi.IEnum;

import java.io.Serializable;

/**
 * A named number of an enumeration or BITS definition: <code>label(value)</code>, optionally
 * followed by an ASN.1 comment.
 */
public class MIBEnum implements IEnum, Serializable
{
    public static final long serialVersionUID = 1000L;

    protected String label;
    protected String value;
    protected String comment;

    public MIBEnum()
    {
    }

    public MIBEnum(String label, String value)
    {
        this.label = label;
        this.value = value;
    }

    public MIBEnum(String label, String value, String comment)
    {
        this(label, value);
        this.comment = comment;
    }

    public MIBEnum(MIBEnum other)
    {
        this(other.label, other.value, other.comment);
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    /** @return the label with hyphens removed, for use as a program identifier. */
    public String getLabelWithoutHyphen()
    {
        // For example, the label "link-up" gives "linkup".
        return (label == null) ? null : label.replace("-", "");
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /** @return the value as number; decimal, 'h (hex) and 'b (binary) constants are accepted. */
    public long getLongValue()
    {
        // Parsing is left to MIBRange.parseLong, so values like 255, 'ff'h or '1010'b are read the
        // same way as range bounds.
        return MIBRange.parseLong(value);
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public boolean hasComment()
    {
        // An empty comment counts as no comment.
        return (comment != null) && (comment.length() > 0);
    }

    /** @return <code>label(value)</code>. */
    public String toString()
    {
        // A null label or value prints as "null".
        return label + "(" + value + ")";
    }

    /** Label and value decide equality, the comment does not. */
    public boolean equals(Object o)
    {
        if (o instanceof MIBEnum) {
            MIBEnum e = (MIBEnum) o;
            // Two enums that differ only in their comment are equal.
            return MIBObject.saveCompare(label, e.label) && MIBObject.saveCompare(value, e.value);
        }
        return false;
    }

    public int hashCode()
    {
        // Only the label is hashed; this fits equals, which requires equal labels.
        return (label == null) ? 0 : label.hashCode();
    }
}

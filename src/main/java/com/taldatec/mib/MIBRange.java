package com.taldatec.mib;

import com.taldatec.smi.IRange;

import java.io.Serializable;

/**
 * One range of a value or SIZE restriction: <code>lower..upper</code>, or a single value when
 * both bounds are equal.
 */
public class MIBRange implements IRange, Serializable
{
    /**
     * Instances are serialized field by field.
     */
    public static final long serialVersionUID = 1000L;

    protected long lower;
    protected long upper;

    public MIBRange()
    {
    }

    public MIBRange(long lower, long upper)
    {
        this.lower = lower;
        this.upper = upper;
    }

    /** A single value. */
    public MIBRange(long value)
    {
        this(value, value);
    }

    public MIBRange(MIBRange other)
    {
        this(other.lower, other.upper);
    }

    /**
     * Parses an SMI number: decimal (optionally negative), 'h / 'H hexadecimal or 'b / 'B
     * binary string constants (quotes included, for example <code>'ff'h</code>).
     *
     * @throws NumberFormatException if the text is not a number.
     */
    public static long parseLong(String s)
    {
        s = s.trim();
        // Quoted form is 'digits' followed by a radix letter, so at least three characters.
        // Example: 'ff'h gives 255 and '101'b gives 5.
        if (s.length() > 2 && s.charAt(0) == '\'') {
            int q = s.lastIndexOf('\'');
            String digits = s.substring(1, q);
            char radix = Character.toLowerCase(s.charAt(s.length() - 1));
            // An empty constant such as ''h yields 0 rather than a parse error.
            if (digits.length() == 0) {
                return 0;
            }
            // Any radix letter other than h is read as binary. Digits are parsed unsigned, so
            // 'ffffffffffffffff'h yields -1 as a long.
            return Long.parseUnsignedLong(digits, (radix == 'h') ? 16 : 2);
        }
        return Long.parseLong(s);
    }

    public Long getLower()
    {
        return lower;
    }

    public Long getUpper()
    {
        return upper;
    }

    public long getLowerValue()
    {
        return lower;
    }

    public long getUpperValue()
    {
        return upper;
    }

    public void setLower(long lower)
    {
        this.lower = lower;
    }

    public void setUpper(long upper)
    {
        this.upper = upper;
    }

    public boolean isSingleValue()
    {
        return lower == upper;
    }

    /** @return true if the value lies within the bounds. */
    public boolean contains(long value)
    {
        return (value >= lower) && (value <= upper);
    }

    /** @return <code>lower..upper</code> or the single value. */
    public String toString()
    {
        return isSingleValue() ? Long.toString(lower) : lower + ".." + upper;
    }

    public boolean equals(Object o)
    {
        // Equality and hash use only the two bounds, so equal ranges collapse in hashed
        // collections.
        return (o instanceof MIBRange) && (((MIBRange) o).lower == lower) &&
            (((MIBRange) o).upper == upper);
    }

    public int hashCode()
    {
        return Long.hashCode(lower) * 31 + Long.hashCode(upper);
    }
}

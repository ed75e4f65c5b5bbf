package com.taldatec.mib;

import com.taldatec.smi.IEnum;
import com.taldatec.smi.IRange;
import com.taldatec.smi.ext.SMISyntax;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A SYNTAX: the name of the type, its kind (type code) and the ranges or SIZE bounds and the
 * named numbers (enumeration or BITS) that restrict it.
 * <p>
 * Type codes: 0 an SMI base type (INTEGER, OCTET STRING, OBJECT IDENTIFIER, BITS, ...),
 * 1 SEQUENCE (the row type of a table entry, for example "IfEntry"), 2 SEQUENCE OF (a table; the
 * syntax name is the row type), 3 a textual convention or other defined type, 4 an SMI
 * application type (IpAddress, Counter32, Gauge32, TimeTicks, Opaque, Counter64, Unsigned32, ...).
 */
public class MIBSyntax implements SMISyntax, Serializable
{
    public static final long serialVersionUID = 1000L;

    public static final int TYPE_BASE = 0;
    public static final int TYPE_SEQUENCE = 1;
    public static final int TYPE_SEQUENCE_OF = 2;
    public static final int TYPE_DEFINED = 3;
    public static final int TYPE_APPLICATION = 4;

    protected String syntax;
    protected int type;
    /**
     * Never null unless a subclass sets it so; the setters replace null input with an empty
     * vector.
     */
    protected Vector<MIBRange> ranges = new Vector<>();
    protected Vector<MIBEnum> enums = new Vector<>();

    /** Free for the application; not serialized, not copied, not compared. */
    public transient Object userObject;

    public MIBSyntax()
    {
    }

    public MIBSyntax(String syntax, int type)
    {
        this.syntax = syntax;
        this.type = type;
    }

    public MIBSyntax(MIBSyntax other)
    {
        syntax = other.syntax;
        type = other.type;
        for (MIBRange r : other.ranges) {
            ranges.add(new MIBRange(r));
        }
        for (MIBEnum e : other.enums) {
            enums.add(new MIBEnum(e));
        }
    }

    public String getSyntax()
    {
        return syntax;
    }

    public void setSyntax(String syntax)
    {
        this.syntax = syntax;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    // ----------------------------------------------------------------- ranges

    public boolean hasRanges()
    {
        return (ranges != null) && (ranges.size() > 0);
    }

    public MIBRange[] getRanges()
    {
        return ranges.toArray(new MIBRange[ranges.size()]);
    }

    public Vector<MIBRange> getRangesVector()
    {
        return ranges;
    }

    /** Sets the ranges; ranges that are not MIBRanges are copied into MIBRanges. */
    public void setRanges(IRange[] newRanges)
    {
        ranges = new Vector<>();
        if (newRanges != null) {
            for (IRange r : newRanges) {
                // Foreign ranges are copied by their bounds; MIBRange instances are kept as they
                // are, not copied.
                ranges.add((r instanceof MIBRange) ? (MIBRange) r :
                           new MIBRange(r.getLowerValue(), r.getUpperValue()));
            }
        }
    }

    public void addRange(MIBRange range)
    {
        ranges.add(range);
    }

    public boolean containsRange(MIBRange range)
    {
        return ranges.contains(range);
    }

    /**
     * @return true if the range restricts this syntax further: it lies within the ranges of this
     *         syntax but does not cover all of them (always true without ranges).
     */
    public boolean isRestrictiveRange(MIBRange range)
    {
        if (!hasRanges()) {
            return true;
        }
        // Example with ranges 0..255: 0..100 gives true, 0..255 gives false because it covers all
        // of them, and 0..300 gives false because it reaches outside.
        return (range.getLowerValue() >= getMinOfRanges()) &&
            (range.getUpperValue() <= getMaxOfRanges()) &&
            ((range.getLowerValue() > getMinOfRanges()) ||
             (range.getUpperValue() < getMaxOfRanges()));
    }

    /** @return the smallest lower bound (Long.MIN_VALUE without ranges). */
    public long getMinOfRanges()
    {
        long min = Long.MAX_VALUE;
        for (MIBRange r : ranges) {
            min = Math.min(min, r.getLowerValue());
        }
        // Without ranges the loop leaves MAX_VALUE, so the unbounded lower end is returned
        // explicitly.
        return hasRanges() ? min : Long.MIN_VALUE;
    }

    /** @return the largest upper bound (Long.MAX_VALUE without ranges). */
    public long getMaxOfRanges()
    {
        long max = Long.MIN_VALUE;
        for (MIBRange r : ranges) {
            max = Math.max(max, r.getUpperValue());
        }
        // Mirrors getMinOfRanges: without ranges the result is unbounded above.
        return hasRanges() ? max : Long.MAX_VALUE;
    }

    // ----------------------------------------------------------------- enums

    public boolean hasEnums()
    {
        return (enums != null) && (enums.size() > 0);
    }

    public MIBEnum[] getEnums()
    {
        return enums.toArray(new MIBEnum[enums.size()]);
    }

    public Vector<MIBEnum> getEnumsVector()
    {
        return enums;
    }

    /** Sets the named numbers; items that are not MIBEnums are copied into MIBEnums. */
    public void setEnums(IEnum[] newEnums)
    {
        enums = new Vector<>();
        if (newEnums != null) {
            for (IEnum e : newEnums) {
                enums.add((e instanceof MIBEnum) ? (MIBEnum) e :
                          new MIBEnum(e.getLabel(), e.getValue(), e.getComment()));
            }
        }
    }

    public void addEnum(MIBEnum e)
    {
        enums.add(e);
    }

    public int getMaxEnumLabelLength()
    {
        int max = 0;
        for (MIBEnum e : enums) {
            // Every label must be non-null.
            max = Math.max(max, e.getLabel().length());
        }
        return max;
    }

    public int getMinEnumLabelLength()
    {
        // Starting at MAX_VALUE only when there are items keeps the empty case at 0.
        int min = hasEnums() ? Integer.MAX_VALUE : 0;
        for (MIBEnum e : enums) {
            min = Math.min(min, e.getLabel().length());
        }
        return min;
    }

    /**
     * @param labels the names of the bits that are set, separated by blanks, commas or '|'.
     * @return the BITS value with the named bits set (bit 0 is the most significant bit of the
     *         first byte), as long as the largest bit number of this syntax needs.
     */
    public byte[] getBitsEnum(String labels)
    {
        long maxBit = 0;
        for (MIBEnum e : enums) {
            maxBit = Math.max(maxBit, e.getLongValue());
        }
        // Always at least one byte, even without named bits. Example: largest bit 9 gives 9 / 8 +
        // 1 = 2 bytes.
        byte[] bits = new byte[(int) (maxBit / 8) + 1];
        if (labels != null) {
            // A leading separator produces an empty first token, which matches no label in this
            // loop.
            for (String l : labels.split("[\\s,|{}]+")) {
                for (MIBEnum e : enums) {
                    if (e.getLabel().equals(l)) {
                        int bit = (int) e.getLongValue();
                        // Bit 9 sets bits[1] |= 0x40, because 9 / 8 = 1 and 0x80 >> (9 % 8) =
                        // 0x40. The cast keeps 0x80 as the byte -128.
                        bits[bit / 8] |= (byte) (0x80 >> (bit % 8));
                    }
                }
            }
        }
        return bits;
    }

    // ----------------------------------------------------------------- SMI

    private static final List<String> SIZED = Arrays.asList("OCTET STRING", "Opaque", "BIT STRING", "BITS");

    /** @return the SMIv1 name of an SMIv2 base type (Counter32 gives Counter, ...). */
    static String toSMIv1SyntaxName(String syntax)
    {
        // A null syntax throws a NullPointerException here; convertToSMIv1 checks for null first.
        switch (syntax) {
            case "Counter32":
                return "Counter";
            case "Gauge32":
            case "Unsigned32":
                return "Gauge";
            case "Integer32":
                return "INTEGER";
            case "BITS":
                return "OCTET STRING";
            default:
                return syntax;
        }
    }

    /** Converts the syntax to SMIv1 base types (see toSMIv1SyntaxName). */
    public void convertToSMIv1()
    {
        if (syntax != null) {
            String v1 = toSMIv1SyntaxName(syntax);
            // Tested before syntax is overwritten, since it then reads "OCTET STRING". The named
            // bits go because SMIv1 has no BITS.
            if ("BITS".equals(syntax)) {
                enums = new Vector<>();
            }
            syntax = v1;
        }
    }

    /**
     * Renders the syntax as in a SYNTAX clause, for example
     * <code>INTEGER { up(1), down(2) }</code>, <code>DisplayString (SIZE (0..255))</code> or
     * <code>SEQUENCE OF IfEntry</code>.
     *
     * @param mode the rendering flags (see MIBObject).
     * @param rep resolves defined types to tell SIZE restrictions from value ranges; may be null.
     * @param base the syntax to mark differences against (flag 64), or null.
     * @param lineSeparator the line separator.
     */
    public String toSMI(int mode, MIBRepository rep, MIBSyntax base, String lineSeparator)
    {
        StringBuffer buf = new StringBuffer();
        if (type == TYPE_SEQUENCE_OF) {
            MIBObject.addKeyWord(mode, buf, "SEQUENCE OF ");
        }
        MIBObject.addString(mode, buf, syntax, (base == null) ? null : MIBObject.nonNull(base.syntax));
        if (hasEnums()) {
            buf.append(" {");
            // Several items go on their own lines, indented three tabs and closed by "\t\t}". A
            // single item stays inline, as in "{ up(1) }".
            if (enums.size() > 1) {
                buf.append(lineSeparator).append("\t\t\t");
            }
            else {
                buf.append(' ');
            }
            toSMIEnums(mode, lineSeparator, buf,
                       (base == null) ? null : base.enums.iterator(), enums);
            buf.append((enums.size() > 1) ? "\t\t}" : " }");
        }
        if (hasRanges()) {
            // SIZE wraps the ranges for string-like types, giving "(SIZE (0..255))"; other types
            // give value ranges such as "(1..10 | 20..30)".
            boolean size = isSized(rep);
            buf.append(" (");
            if (size) {
                MIBObject.addKeyWord(mode, buf, "SIZE");
                buf.append(" (");
            }
            StringBuilder r = new StringBuilder();
            for (Iterator<MIBRange> it = ranges.iterator(); it.hasNext(); ) {
                r.append(it.next());
                if (it.hasNext()) {
                    r.append(" | ");
                }
            }
            String cmp = null;
            if (base != null) {
                StringBuilder c = new StringBuilder();
                // The base ranges are joined the same way, so the two strings compare as wholes.
                for (Iterator<MIBRange> it = base.ranges.iterator(); it.hasNext(); ) {
                    c.append(it.next());
                    if (it.hasNext()) {
                        c.append(" | ");
                    }
                }
                cmp = c.toString();
            }
            MIBObject.addString(mode, buf, r.toString(), cmp);
            buf.append(size ? "))" : ")");
        }
        return buf.toString();
    }

    private boolean isSized(MIBRepository rep)
    {
        if (SIZED.contains(syntax)) {
            return true;
        }
        // Without a repository a defined type cannot be resolved, so its ranges are written as
        // value ranges.
        if ((type == TYPE_DEFINED) && (rep != null)) {
            MIBTextualConvention tc = rep.getEffectiveSyntax(this);
            return (tc != null) && (tc.getSyntax() != null) &&
                SIZED.contains(tc.getSyntax().getSyntax());
        }
        return false;
    }

    /**
     * Renders named numbers <code>label(value)</code> separated by "," and a line separator
     * followed by three tabs; with more than one item a line separator follows the last.
     *
     * @param cmp the items to mark differences against (position by position), or null.
     */
    public static void toSMIEnums(int mode, String lineSeparator, StringBuffer buf,
                                  Iterator<MIBEnum> cmp, List<MIBEnum> enums)
    {
        for (Iterator<MIBEnum> it = enums.iterator(); it.hasNext(); ) {
            MIBEnum e = it.next();
            String old = null;
            if (cmp != null) {
                // A missing counterpart becomes "" rather than null, so extra items are compared
                // against nothing instead of not being compared.
                old = cmp.hasNext() ? cmp.next().toString() : "";
            }
            MIBObject.addString(mode, buf, e.toString(), old);
            if (it.hasNext()) {
                buf.append(',').append(lineSeparator).append("\t\t\t");
            }
            else if (enums.size() > 1) {
                buf.append(lineSeparator);
            }
        }
    }

    public String toString()
    {
        return toSMI(1, null, null, "\n");
    }

    public boolean equals(Object o)
    {
        if (o instanceof MIBSyntax) {
            MIBSyntax s = (MIBSyntax) o;
            return MIBObject.saveCompare(syntax, s.syntax) && (type == s.type) &&
                MIBObject.saveCompare(ranges, s.ranges) && MIBObject.saveCompare(enums, s.enums);
        }
        return false;
    }

    public int hashCode()
    {
        // Falls back to the type when syntax is null; equals compares both, so the two stay
        // consistent.
        return (syntax == null) ? type : syntax.hashCode();
    }
}

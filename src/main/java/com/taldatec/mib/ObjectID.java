package com.taldatec.mib;

import com.taldatec.smi.IObjectID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * An object identifier of the MIB model. Sub-identifiers are numbers (0..4294967295); before
 * its OID is resolved a sub-identifier may also be a name (for example <code>ifEntry.1</code>),
 * and a sub-identifier that is neither (for example "?") makes the OID invalid.
 * <p>
 * The constructor from a String accepts dotted form ("1.3.6.1", ".1.3.6"), space separated
 * SMI form ("{ iso 3 6 1 }", "{ internet 4 }") and name(number) sub-identifiers ("iso(1)"),
 * which count as the number. Object identifiers are ordered lexicographically by sub-identifier,
 * numbers before names.
 */
public class ObjectID implements IObjectID, Comparable<ObjectID>, Serializable
{
    public static final long serialVersionUID = 1000L;

    /**
     * 2^32-1 = 4294967295, the largest sub-identifier.
     */
    private static final long MAX_SUBID = 0xFFFFFFFFL;

    /** the numeric value of each sub-identifier, -1 where the sub-identifier is not a number */
    private long[] value;
    /** the text of the sub-identifiers that are not numbers, null if all are numbers */
    private String[] names;

    /** Creates an empty object identifier. */
    public ObjectID()
    {
        value = new long[0];
    }

    public ObjectID(String oid)
    {
        parse(oid);
    }

    public ObjectID(int[] oid)
    {
        value = new long[oid.length];
        for (int i = 0; i < oid.length; i++) {
            // Reads each int as unsigned: -1 becomes 4294967295.
            value[i] = oid[i] & MAX_SUBID;
        }
    }

    public ObjectID(long[] oid)
    {
        // Cloned so later changes to the caller's array do not reach this object.
        value = oid.clone();
    }

    public ObjectID(ObjectID other)
    {
        value = other.value.clone();
        names = (other.names == null) ? null : other.names.clone();
    }

    public ObjectID(IObjectID other)
    {
        if (other instanceof ObjectID) {
            ObjectID o = (ObjectID) other;
            value = o.value.clone();
            names = (o.names == null) ? null : o.names.clone();
        }
        else {
            parse(other.toString());
        }
    }

    private void parse(String oid)
    {
        List<String> subIDs = new ArrayList<>();
        if (oid != null) {
            // Dots, whitespace and braces all separate, and empty tokens never occur, so "{ iso 3
            // 6 1 }", ".1.3.6" and "1.3.6" all split cleanly.
            StringTokenizer st = new StringTokenizer(oid, ". \t\r\n{}");
            while (st.hasMoreTokens()) {
                subIDs.add(st.nextToken());
            }
        }
        value = new long[subIDs.size()];
        for (int i = 0; i < value.length; i++) {
            String s = subIDs.get(i);
            int lp = s.indexOf('(');
            // Requires text before '(': "iso(1)" becomes "1", while "(1)" is kept whole and stored
            // as a name.
            if ((lp > 0) && s.endsWith(")")) {
                s = s.substring(lp + 1, s.length() - 1).trim();
            }
            value[i] = parseSubID(s);
            if (value[i] < 0) {
                if (names == null) {
                    // Allocated on the first non-number, with the length of value, so names[i]
                    // lines up with value[i].
                    names = new String[value.length];
                }
                names[i] = s;
            }
        }
    }

    private static long parseSubID(String s)
    {
        // More than 10 digits can never fit in 32 bits, and this check also keeps Long.parseLong
        // from overflowing.
        if ((s.length() == 0) || (s.length() > 10)) {
            return -1;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return -1;
            }
        }
        long v = Long.parseLong(s);
        return (v > MAX_SUBID) ? -1 : v;
    }

    /**
     * Tells whether a string is an SMI identifier (a letter followed by letters, digits and
     * hyphens).
     */
    public static boolean isIdentifier(String s)
    {
        if ((s == null) || (s.length() == 0) || !Character.isLetter(s.charAt(0))) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            char c = s.charAt(i);
            // Underscores are accepted as well as hyphens.
            if (!Character.isLetterOrDigit(c) && (c != '-') && (c != '_')) {
                return false;
            }
        }
        return true;
    }

    /** Creates the object identifier whose sub-identifiers are the (unsigned) bytes. */
    public static ObjectID asOID(byte[] bytes)
    {
        long[] v = new long[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Unsigned: byte -1 becomes 255.
            v[i] = bytes[i] & 0xFF;
        }
        return new ObjectID(v);
    }

    /** Returns the parent (this OID without its last sub-identifier) as a new object. */
    public static ObjectID trim(ObjectID oid)
    {
        return oid.trim();
    }

    public int size()
    {
        return value.length;
    }

    public boolean isEmpty()
    {
        return value.length == 0;
    }

    /** @return true if every sub-identifier is a number. */
    public boolean isValid()
    {
        return names == null;
    }

    /**
     * A negative value marks a name that is held in names[i]. names stays null while all are
     * numbers, which is what isValid relies on.
     */
    private boolean isNumeric(int i)
    {
        return value[i] >= 0;
    }

    /** @return the first sub-identifier that is not a number, or null. */
    public String getFirstUnresolvedSubId()
    {
        if (names != null) {
            for (String n : names) {
                if (n != null) {
                    return n;
                }
            }
        }
        return null;
    }

    public String getSubID(int depth)
    {
        return isNumeric(depth) ? Long.toString(value[depth]) : names[depth];
    }

    public long getSubIDAsLong(int depth) throws ObjectIDFormatException
    {
        if ((depth < 0) || (depth >= value.length) || !isNumeric(depth)) {
            throw new ObjectIDFormatException("No numeric sub-identifier at " + depth + " in " +
                                              this);
        }
        return value[depth];
    }

    public int getLastSubID() throws ObjectIDFormatException
    {
        // The int cast wraps values above 2^31-1; 4294967295 becomes -1.
        return (int) getSubIDAsLong(value.length - 1);
    }

    public String getLastSubIdentifier()
    {
        return (value.length == 0) ? null : getSubID(value.length - 1);
    }

    public long[] getLongArray()
    {
        return value.clone();
    }

    public List getSubIdentifiers()
    {
        List<String> l = new ArrayList<>(value.length);
        for (int i = 0; i < value.length; i++) {
            l.add(getSubID(i));
        }
        return l;
    }

    /**
     * @return the sub-identifiers as int.
     * @throws ObjectIDFormatException if a sub-identifier is a name that is not resolved to a number.
     */
    public int[] asIntArray() throws ObjectIDFormatException
    {
        int[] a = new int[value.length];
        for (int i = 0; i < a.length; i++) {
            if (!isNumeric(i)) {
                throw new ObjectIDFormatException("Sub-identifier " + i + " of " + this + " is not a number");
            }
            // Same wrap as getLastSubID for values above 2^31-1.
            a[i] = (int) value[i];
        }
        return a;
    }

    /** @return the low byte of each sub-identifier. */
    public byte[] asByteArray()
    {
        byte[] a = new byte[value.length];
        for (int i = 0; i < a.length; i++) {
            // Keeps only the low 8 bits: 300 becomes 44.
            a[i] = (byte) value[i];
        }
        return a;
    }

    /** Returns the first <code>length</code> sub-identifiers. */
    public ObjectID getPrefix(int length) throws ObjectIDFormatException
    {
        if ((length < 0) || (length > value.length)) {
            throw new ObjectIDFormatException("Cannot take " + length + " sub-identifiers of " +
                                              this);
        }
        return sub(0, length);
    }

    /** Returns the last <code>length</code> sub-identifiers. */
    public ObjectID getSuffix(int length) throws ObjectIDFormatException
    {
        if ((length < 0) || (length > value.length)) {
            throw new ObjectIDFormatException("Cannot take " + length + " sub-identifiers of " +
                                              this);
        }
        return sub(value.length - length, value.length);
    }

    private ObjectID sub(int from, int to)
    {
        ObjectID o = new ObjectID();
        o.value = Arrays.copyOfRange(value, from, to);
        // The slice keeps a names array only if it holds a name, so isValid on the result stays
        // correct.
        if (names != null) {
            String[] n = Arrays.copyOfRange(names, from, to);
            for (String s : n) {
                if (s != null) {
                    o.names = n;
                    break;
                }
            }
        }
        return o;
    }

    /** Returns the parent (this OID without its last sub-identifier) as a new object. */
    public ObjectID trim()
    {
        // An empty OID gives another empty OID instead of failing.
        return sub(0, Math.max(0, value.length - 1));
    }

    /**
     * Returns a new object identifier whose last sub-identifier is one more than this one's.
     * @throws ObjectIDFormatException if this object identifier is empty or ends with a name.
     */
    public ObjectID nextPeer() throws ObjectIDFormatException
    {
        // Works on a copy, so this OID is unchanged.
        ObjectID o = new ObjectID(this);
        if ((o.value.length == 0) || !o.isNumeric(o.value.length - 1)) {
            throw new ObjectIDFormatException("No next peer of " + this);
        }
        o.value[o.value.length - 1]++;
        return o;
    }

    /**
     * Appends a sub-identifier to this object identifier and returns it.
     * @throws ObjectIDFormatException if the sub-identifier is negative or larger than 2^32-1.
     */
    public ObjectID append(long subID) throws ObjectIDFormatException
    {
        if ((subID < 0) || (subID > MAX_SUBID)) {
            throw new ObjectIDFormatException("Sub-identifier out of range: " + subID);
        }
        // Changes this object in place and returns it for chaining. A names array is lengthened
        // with null at the new, numeric position.
        value = Arrays.copyOf(value, value.length + 1);
        value[value.length - 1] = subID;
        if (names != null) {
            names = Arrays.copyOf(names, value.length);
        }
        return this;
    }

    /** Appends the sub-identifiers of another object identifier and returns this one. */
    public ObjectID append(ObjectID suffix)
    {
        int n = value.length;
        value = Arrays.copyOf(value, n + suffix.value.length);
        System.arraycopy(suffix.value, 0, value, n, suffix.value.length);
        if ((names != null) || (suffix.names != null)) {
            // A names array is created when either side has names; this OID's numeric positions
            // stay null.
            String[] nn = (names == null) ? new String[value.length] : Arrays.copyOf(names, value.length);
            if (suffix.names != null) {
                System.arraycopy(suffix.names, 0, nn, n, suffix.names.length);
            }
            names = nn;
        }
        return this;
    }

    private boolean sameSubID(ObjectID o, int i)
    {
        if (isNumeric(i)) {
            return value[i] == o.value[i];
        }
        // A name matches only an equal name, never a number.
        return !o.isNumeric(i) && names[i].equals(o.names[i]);
    }

    private boolean startsWith(ObjectID o)
    {
        if (o.value.length > value.length) {
            return false;
        }
        for (int i = 0; i < o.value.length; i++) {
            if (!sameSubID(o, i)) {
                return false;
            }
        }
        return true;
    }

    private static ObjectID of(IObjectID o)
    {
        return (o instanceof ObjectID) ? (ObjectID) o : new ObjectID(o);
    }

    /** @return true if this OID is a prefix of (or equal to) the other. */
    public boolean isRootOf(IObjectID other)
    {
        return of(other).startsWith(this);
    }

    /** @return true if the other OID is this OID plus one sub-identifier. */
    public boolean isParentOf(IObjectID other)
    {
        ObjectID o = of(other);
        return (o.value.length == value.length + 1) && o.startsWith(this);
    }

    /** @return true if this OID is the other OID plus one sub-identifier. */
    public boolean isChildOf(IObjectID other)
    {
        return of(other).isParentOf(this);
    }

    /** @return true if both OIDs differ and have the same parent. */
    public boolean isPeerOf(ObjectID other)
    {
        return (other.value.length == value.length) && (value.length > 0) &&
            !equals(other) && other.startsWith(trim());
    }

    /**
     * @return true if this OID lies below the other, at most <code>range</code> levels deeper
     *         (any depth if range &lt;= 0).
     */
    public boolean isDescendantOf(IObjectID other, int range)
    {
        ObjectID o = of(other);
        int depth = value.length - o.value.length;
        // depth > 0 means an OID is never its own descendant. With range 1 only children qualify.
        return (depth > 0) && ((range <= 0) || (depth <= range)) && startsWith(o);
    }

    public boolean isLessThan(IObjectID other)
    {
        return compareTo(of(other)) < 0;
    }

    public int compareTo(ObjectID o)
    {
        int n = Math.min(value.length, o.value.length);
        for (int i = 0; i < n; i++) {
            int c;
            if (isNumeric(i) && o.isNumeric(i)) {
                c = Long.compare(value[i], o.value[i]);
            }
            else if (isNumeric(i) != o.isNumeric(i)) {
                // Numbers sort before names at the same position.
                c = isNumeric(i) ? -1 : 1;
            }
            else {
                c = names[i].compareTo(o.names[i]);
            }
            if (c != 0) {
                return c;
            }
        }
        // With equal leading parts the shorter OID sorts first: 1.3 comes before 1.3.6.
        return Integer.compare(value.length, o.value.length);
    }

    public boolean equals(Object o)
    {
        // Defined through compareTo, so equals and the ordering always agree.
        return (o instanceof ObjectID) && (compareTo((ObjectID) o) == 0);
    }

    public int hashCode()
    {
        int h = value.length;
        for (int i = 0; i < value.length; i++) {
            // Hashes names as well as numbers, in step with equals.
            h = h * 31 + (isNumeric(i) ? Long.hashCode(value[i]) : names[i].hashCode());
        }
        return h;
    }

    /** @return the dotted form, for example "1.3.6.1". */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(getSubID(i));
        }
        return sb.toString();
    }

    /** @return the SMI form, for example "{ 1 3 6 1 }". */
    public String toSMI()
    {
        // An empty OID gives "{ }".
        StringBuilder sb = new StringBuilder("{ ");
        for (int i = 0; i < value.length; i++) {
            sb.append(getSubID(i)).append(' ');
        }
        return sb.append('}').toString();
    }
}

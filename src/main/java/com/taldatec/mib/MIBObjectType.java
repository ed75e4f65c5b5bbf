/*
 * Models one SMI object definition and renders it back as SMI text. Its clauses are kept as
 * written strings, together with a syntax object and an optional index part. Reading a DEFVAL goes
 * from getDefaultValue(rep) to getDefaultValueAsObject, which resolves the syntax through the
 * repository and picks a parse by the value's first character, using hexOrBinary and resolveOID as
 * helpers. The table predicates derive structure from the syntax type and the index part, except
 * columnarObject, which has to be set from outside before isScalar answers correctly for columns.
 * toSMI writes the clauses in a fixed order and, for an entry with SEQUENCE syntax, appends the
 * row type built by toSMISequence.
 */
package com.taldatec.mib;

import com.taldatec.smi.IObjectType;
import com.taldatec.smi.ISyntax;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

/**
 * An OBJECT-TYPE (type 1): SYNTAX, UNITS, (MAX-)ACCESS, INDEX or AUGMENTS, DEFVAL.
 * <p>
 * A table (SEQUENCE OF syntax, type code 2) is a "table sequence"; its entry (row) is a "table":
 * it has the index part and the names of the SEQUENCE members of its row type (table entries),
 * i.e. its columns. Columns are marked columnar by MIBRepository.structureChanged().
 * Values (UNITS, DEFVAL) are kept as written.
 */
public class MIBObjectType extends MIBObject implements IObjectType, Serializable
{
    public static final long serialVersionUID = 1000L;

    /**
     * Constant returned by getType, which tells this object kind apart from the other MIBObject
     * subclasses.
     */
    public static final int ID = 1;

    protected MIBSyntax syntax;
    /**
     * MAX-ACCESS or ACCESS value as written, such as read-create; convertToSMIv1 rewrites it, and
     * toSmiAccess chooses the keyword by SMI version.
     */
    protected String access;
    /**
     * An empty string counts as absent for hasUnits, but toSMI still writes a UNITS clause for it
     * because it only checks for null; the same holds for defaultValue and DEFVAL.
     */
    protected String units;
    /**
     * Text inside the DEFVAL braces; null means no DEFVAL clause is written.
     */
    protected String defaultValue;
    /**
     * INDEX or AUGMENTS clause; its presence alone makes isTable true.
     */
    protected MIBIndexPart indexPart;
    /**
     * Column names of a row in SEQUENCE order; toSMISequence writes them in this order.
     */
    protected Vector<String> tableEntries = new Vector<>();
    /**
     * Set from outside; the copy constructor copies it, but equals does not compare it.
     */
    protected boolean columnarObject;

    public MIBObjectType()
    {
    }

    public MIBObjectType(ObjectID oid, String name, Integer moduleID)
    {
        super(oid, name, moduleID);
    }

    /**
     * Deep copy: syntax and index part are rebuilt through their copy constructors and the column
     * list gets its own vector, so editing the clone's structure leaves the source unchanged,
     * while the immutable strings are shared.
     */
    public MIBObjectType(MIBObjectType other)
    {
        super(other);
        syntax = (other.syntax == null) ? null : new MIBSyntax(other.syntax);
        access = other.access;
        units = other.units;
        defaultValue = other.defaultValue;
        indexPart = (other.indexPart == null) ? null : new MIBIndexPart(other.indexPart);
        tableEntries = new Vector<>(other.tableEntries);
        columnarObject = other.columnarObject;
    }

    public MIBObject getClone()
    {
        return new MIBObjectType(this);
    }

    public int getType()
    {
        return ID;
    }

    public String getTypeString()
    {
        return "OBJECT-TYPE";
    }

    public MIBSyntax getSyntax()
    {
        return syntax;
    }

    public void setSyntax(MIBSyntax syntax)
    {
        this.syntax = syntax;
    }

    /**
     * Returns the same syntax object as getSyntax, typed as the ISyntax interface.
     */
    public ISyntax getSyntaxDef()
    {
        return syntax;
    }

    public String getAccess()
    {
        return access;
    }

    public void setAccess(String access)
    {
        this.access = access;
    }

    public String getUnits()
    {
        return units;
    }

    public void setUnits(String units)
    {
        this.units = units;
    }

    /**
     * False for both null and empty units.
     */
    public boolean hasUnits()
    {
        return (units != null) && (units.length() > 0);
    }

    /** @return the DEFVAL value as written (without the braces). */
    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public boolean hasDefaultValue()
    {
        return (defaultValue != null) && (defaultValue.length() > 0);
    }

    /**
     * @return the DEFVAL value with an enumeration label replaced by its number and an object
     *         name replaced by its dotted OID; otherwise as written. Null without DEFVAL.
     */
    public String getDefaultValue(MIBRepository rep)
    {
        // Delegates parsing, then keeps the raw text for String and byte[] results and returns
        // toString of Long or ObjectID results; for example DEFVAL up on an enum with up(1) yields
        // "1".
        Object o = getDefaultValueAsObject(rep);
        if ((o == null) || (o instanceof byte[]) || (o instanceof String)) {
            return defaultValue;
        }
        return o.toString();
    }

    /**
     * @return the DEFVAL value as Java object: Long for numbers and enumeration labels, String
     *         (unquoted) for quoted strings, byte[] for 'h and 'b strings of string types and for
     *         BITS sets, ObjectID for object identifiers. Null without DEFVAL.
     */
    public Object getDefaultValueAsObject(MIBRepository rep)
    {
        // A null or empty DEFVAL returns null before any parsing.
        if (!hasDefaultValue()) {
            return null;
        }
        String v = defaultValue.trim();
        // Starts from the declared syntax; where the repository maps it to a textual convention
        // that has a syntax, that syntax is used instead, so the base type name and the enums come
        // from the convention.
        MIBSyntax effective = syntax;
        if ((rep != null) && (syntax != null)) {
            MIBTextualConvention tc = rep.getEffectiveSyntax(syntax);
            if ((tc != null) && (tc.getSyntax() != null)) {
                effective = tc.getSyntax();
            }
        }
        // The base type name selects the parse branches; with no syntax it is null, so quoted hex
        // or binary values are parsed as numbers and the enum lookup is skipped.
        String base = (effective == null) ? null : effective.getSyntax();
        if (v.startsWith("\"")) {
            return getUnquotedString(v);
        }
        // A hex or binary string gives bytes for OCTET STRING, Opaque and BITS and a number for
        // anything else, so '0F'h yields the byte 0x0F for OCTET STRING but 15L for Integer32; a
        // parse failure here propagates as NumberFormatException.
        if (v.startsWith("'")) {
            boolean string = "OCTET STRING".equals(base) || "Opaque".equals(base) ||
                "BITS".equals(base);
            if (string) {
                return hexOrBinary(v);
            }
            return MIBRange.parseLong(v);
        }
        if (v.startsWith("{")) {
            // Strips the braces; when the closing brace is missing the rest of the text is kept,
            // so "{ a b" gives "a b".
            String inner = v.substring(1, v.endsWith("}") ? v.length() - 1 : v.length()).trim();
            // Names in a BITS set go to the syntax's bit lookup; any other braced value is read as
            // an OID value.
            if ("BITS".equals(base) && (effective != null)) {
                return effective.getBitsEnum(inner);
            }
            return resolveOID(rep, inner);
        }
        // Plain numbers are tried first; a NumberFormatException means the text is a label or a
        // name and falls through to the lookups below.
        try {
            return MIBRange.parseLong(v);
        }
        catch (NumberFormatException ex) {
            // a label or a name
        }
        // Enum labels take precedence over OID resolution, and the first label that matches
        // exactly returns its number.
        if (effective != null) {
            for (MIBEnum e : effective.getEnumsVector()) {
                if (e.getLabel().equals(v)) {
                    return e.getLongValue();
                }
            }
        }
        // A bare name on an OBJECT IDENTIFIER type is resolved like a braced OID; any other text
        // is returned trimmed.
        if ("OBJECT IDENTIFIER".equals(base)) {
            return resolveOID(rep, v);
        }
        return v;
    }

    private static Object resolveOID(MIBRepository rep, String v)
    {
        // Asks the repository only when ObjectID reports the parsed text as invalid; if resolution
        // returns null or no repository is given, the unresolved ObjectID is returned.
        ObjectID oid = new ObjectID(v);
        if (!oid.isValid() && (rep != null)) {
            ObjectID resolved = rep.resolveOID(oid);
            if (resolved != null) {
                return resolved;
            }
        }
        return oid;
    }

    private static byte[] hexOrBinary(String v)
    {
        // The digits lie between the first and the last quote; with a single quote q is 0, and
        // Math.max keeps the range empty, so the result is a zero-length array rather than a
        // substring error.
        int q = v.lastIndexOf('\'');
        String digits = v.substring(1, Math.max(1, q));
        // The last character selects the radix: h means two hex digits per byte, anything else
        // means eight binary digits per byte.
        boolean hex = Character.toLowerCase(v.charAt(v.length() - 1)) == 'h';
        int perByte = hex ? 2 : 8;
        // Rounds the byte count up, and a short last group is padded with zeros on the right, so
        // '101'b becomes 10100000 and 'ABC'h gives the bytes 0xAB and 0xC0.
        int n = (digits.length() + perByte - 1) / perByte;
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            int from = i * perByte;
            String part = digits.substring(from, Math.min(digits.length(), from + perByte));
            while (part.length() < perByte) {
                part += "0";
            }
            // The parsed value reaches at most 255, and the cast to byte wraps values above 127,
            // so 160 is stored as -96.
            b[i] = (byte) Integer.parseInt(part, hex ? 16 : 2);
        }
        return b;
    }

    public boolean hasIndexPart()
    {
        return indexPart != null;
    }

    public MIBIndexPart getIndexPart()
    {
        return indexPart;
    }

    /**
     * Same as getIndexPart.
     */
    public MIBIndexPart getIndex()
    {
        return indexPart;
    }

    public void setIndexPart(MIBIndexPart indexPart)
    {
        this.indexPart = indexPart;
    }

    /** @return the SEQUENCE members (column names) of a table entry, empty for other objects. */
    public String[] getTableEntries()
    {
        // Returns a copy, so changing the array does not change the object.
        return tableEntries.toArray(new String[tableEntries.size()]);
    }

    public void setTableEntries(String[] entries)
    {
        // Copies the array into a new vector, so later changes to the array are not seen.
        tableEntries = new Vector<>(Arrays.asList(entries));
    }

    /**
     * Returns the live vector, so changes made through it change this object directly.
     */
    public Vector<String> getTableEntriesVector()
    {
        return tableEntries;
    }

    public void addTableEntry(String entry)
    {
        tableEntries.add(entry);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when i is outside 0 to getTableLength()-1.
     */
    public String getTableEntry(int i)
    {
        return tableEntries.get(i);
    }

    public int getTableLength()
    {
        return tableEntries.size();
    }

    /** @return true for a table entry (row): it has an index part or a SEQUENCE syntax. */
    public boolean isTable()
    {
        // An index part counts even without SEQUENCE syntax, so a row defined with AUGMENTS is a
        // table too.
        return (indexPart != null) ||
            ((syntax != null) && (syntax.getType() == MIBSyntax.TYPE_SEQUENCE));
    }

    /** @return true for a table (SEQUENCE OF syntax). */
    public boolean isTableSequence()
    {
        return (syntax != null) && (syntax.getType() == MIBSyntax.TYPE_SEQUENCE_OF);
    }

    public boolean isColumnarObject()
    {
        return columnarObject;
    }

    public void setColumnarObject(boolean columnarObject)
    {
        this.columnarObject = columnarObject;
    }

    /** @return true for an object that is neither table, entry nor column. */
    public boolean isScalar()
    {
        // Depends on columnarObject, so a column reads as scalar until it has been marked.
        return !isTable() && !isTableSequence() && !columnarObject;
    }

    public boolean isStructural()
    {
        return isTable() || isTableSequence();
    }

    /** Renames references to an object: index objects, table entries and a defined syntax. */
    public void changeObjectReferences(String oldName, String newName)
    {
        // Replaces the name in the index object list and in the column list.
        if (indexPart != null) {
            MIBModule.replace(indexPart.getIndexPartVector(), oldName, newName);
        }
        MIBModule.replace(tableEntries, oldName, newName);
        // The syntax is renamed only when its whole name matches, for example an entry type name.
        if ((syntax != null) && oldName.equals(syntax.getSyntax())) {
            syntax.setSyntax(newName);
        }
    }

    /** Converts access, status and syntax to SMIv1. */
    public void convertToSMIv1()
    {
        // Only these SMIv2 values change; all other access and status values stay as they are.
        if ("read-create".equals(access)) {
            access = "read-write";
        }
        else if ("accessible-for-notify".equals(access)) {
            access = "read-only";
        }
        if ("current".equals(status)) {
            status = "mandatory";
        }
        if (syntax != null) {
            syntax.convertToSMIv1();
        }
    }

    public String toSMI(int flags, int version, MIBRepository mib, String lineSeparator)
    {
        // comparable(flags) gives the object to diff against, or null; when one is given, each
        // clause below receives its counterpart so differences can be marked, and a missing syntax
        // is replaced by a new empty MIBSyntax.
        MIBObjectType cmp = (MIBObjectType) comparable(flags);
        // The output starts with a line separator, followed by navigation links and the ASN.1
        // comment, before the name line.
        StringBuffer buf = new StringBuffer(lineSeparator);
        addNavigationLinks(this, flags, buf, mib, lineSeparator);
        if (hasComment()) {
            addComment(flags, buf, asn1Comment, lineSeparator);
            buf.append(lineSeparator);
        }
        addObjectRef(null, flags, buf, name, (cmp == null) ? null : cmp.name);
        addKeyWord(flags, buf, " OBJECT-TYPE");
        buf.append(lineSeparator);
        if (syntax != null) {
            buf.append('\t');
            addKeyWord(flags, buf, "SYNTAX  ");
            buf.append(syntax.toSMI(flags, mib,
                                    (cmp == null) ? null :
                                    ((cmp.syntax == null) ? new MIBSyntax() : cmp.syntax),
                                    lineSeparator));
            buf.append(lineSeparator);
        }
        if (units != null) {
            buf.append('\t');
            addKeyWord(flags, buf, "UNITS ");
            addString(flags, buf, units, (cmp == null) ? null : nonNull(cmp.units));
            buf.append(lineSeparator);
        }
        // Clauses follow SMI order: SYNTAX, UNITS, access, STATUS, DESCRIPTION, subclass clauses,
        // REFERENCE, index, DEFVAL.
        toSmiAccess(flags, version, lineSeparator, cmp, buf);
        if (status != null) {
            buf.append('\t');
            addKeyWord(flags, buf, "STATUS ");
            addString(flags, buf, status, (cmp == null) ? null : nonNull(cmp.status));
            buf.append(lineSeparator);
        }
        if (descr != null) {
            buf.append('\t');
            addKeyWord(flags, buf, "DESCRIPTION");
            buf.append(lineSeparator);
            addText(lineSeparator, flags, buf, formatLines("\t\t", descr),
                    (cmp == null) ? null : nonNull(formatLines("\t\t", cmp.descr)));
            buf.append(lineSeparator);
        }
        // Subclasses insert extra clauses here through getSMIBeforeReference; this class adds
        // none.
        buf.append(getSMIBeforeReference(flags, lineSeparator, cmp));
        buf.append(getSMIReference(flags, lineSeparator));
        toSMIIndexPart(flags, lineSeparator, cmp, buf);
        // DEFVAL is written back from its raw text, inside braces.
        if (defaultValue != null) {
            buf.append('\t');
            addKeyWord(flags, buf, "DEFVAL");
            buf.append(" { ");
            addString(flags, buf, defaultValue, (cmp == null) ? null : nonNull(cmp.defaultValue));
            buf.append(" }");
            buf.append(lineSeparator);
        }
        buf.append(getSMIDefEnd(flags, mib, asn1CommentInline, lineSeparator));
        // Only an entry whose syntax is a SEQUENCE gets its row type appended after the
        // definition; an entry that only has an index part does not.
        if (isTable() && (syntax != null) && (syntax.getType() == MIBSyntax.TYPE_SEQUENCE)) {
            buf.append(toSMISequence(flags, mib, lineSeparator));
        }
        return buf.toString();
    }

    /** The row type of a table entry: <code>XEntry ::= SEQUENCE { col Syntax, ... }</code>. */
    protected String toSMISequence(int flags, MIBRepository mib, String lineSeparator)
    {
        StringBuffer buf = new StringBuffer(lineSeparator);
        addString(flags, buf, syntax.getSyntax(), null);
        buf.append(" ::= ");
        addKeyWord(flags, buf, "SEQUENCE");
        buf.append(" {");
        buf.append(lineSeparator);
        // Each column name is padded to the width from getMaxLength plus one space, so the syntax
        // names line up.
        int max = getMaxLength(tableEntries.iterator());
        for (int i = 0; i < tableEntries.size(); i++) {
            String column = tableEntries.get(i);
            buf.append('\t');
            buf.append(formatObjectRefs(flags, "", Arrays.asList(column).iterator(),
                                        lineSeparator));
            // A column's syntax comes from the repository; without a repository, or for an unknown
            // column, only the name is written.
            MIBObject o = (mib == null) ? null : mib.getObject(column);
            if ((o instanceof MIBObjectType) && (((MIBObjectType) o).getSyntax() != null)) {
                buf.append(space(max - column.length() + 1));
                buf.append(((MIBObjectType) o).getSyntax().getSyntax());
            }
            // Commas go between columns, with none after the last one.
            if (i + 1 < tableEntries.size()) {
                buf.append(',');
            }
            buf.append(lineSeparator);
        }
        buf.append('}');
        buf.append(lineSeparator);
        return buf.toString();
    }

    /** The access clause: ACCESS for SMIv1, MAX-ACCESS otherwise. */
    protected void toSmiAccess(int mode, int smiversion, String lineSeparator,
                               MIBObjectType comp, StringBuffer buf)
    {
        if (access != null) {
            buf.append('\t');
            // Version 1 writes ACCESS; any other value writes MAX-ACCESS.
            addKeyWord(mode, buf, (smiversion == 1) ? "ACCESS " : "MAX-ACCESS ");
            addString(mode, buf, access, (comp == null) ? null : nonNull(comp.access));
            buf.append(lineSeparator);
        }
    }

    /** The INDEX or AUGMENTS clause. */
    protected void toSMIIndexPart(int mode, String lineSeparator, MIBObjectType comp,
                                  StringBuffer buf)
    {
        if (indexPart != null) {
            buf.append('\t');
            String cmp = null;
            if (comp != null) {
                // When comparing, a missing index part on the other side is compared as empty
                // text.
                cmp = (comp.indexPart == null) ? "" : comp.indexPart.toSMI(mode, lineSeparator);
            }
            addString(mode, buf, indexPart.toSMI(mode, lineSeparator), cmp);
        }
    }

    /** Clauses between DESCRIPTION and REFERENCE; none for MIB object types. */
    protected String getSMIBeforeReference(int mode, String lineSeparator, MIBObject comp)
    {
        return "";
    }

    public boolean equals(Object o)
    {
        // Compares the superclass fields and then syntax, access, units, DEFVAL, index part and
        // columns; columnarObject is not compared.
        if ((o instanceof MIBObjectType) && super.equals(o)) {
            MIBObjectType t = (MIBObjectType) o;
            return saveCompare(syntax, t.syntax) && saveCompare(access, t.access) &&
                saveCompare(units, t.units) && saveCompare(defaultValue, t.defaultValue) &&
                saveCompare(indexPart, t.indexPart) && saveCompare(tableEntries, t.tableEntries);
        }
        return false;
    }

    public void freeUserObjects()
    {
        // Also clears the user object attached to the syntax.
        super.freeUserObjects();
        if (syntax != null) {
            syntax.userObject = null;
        }
    }
}

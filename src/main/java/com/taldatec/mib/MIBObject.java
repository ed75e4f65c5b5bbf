package com.taldatec.mib;

import com.taldatec.smi.IObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * The base of every compiled MIB definition: name, object identifier, the ID of the module that
 * defines it, STATUS, DESCRIPTION, REFERENCE and the ASN.1 comments written before and after the
 * definition. A plain MIBObject is an OBJECT IDENTIFIER value assignment, or an OBJECT-IDENTITY
 * when it has a status (type 0).
 * <p>
 * Texts (description, reference, ...) are kept as written in the MIB, with their quotes; ASN.1
 * comments are kept as written, with their "--". The static methods render SMI text; the
 * <code>flags</code> (mode) of the toSMI methods are bits:
 * <ul>
 * <li>1 plain text, 2 HTML with coloured keywords, 4 HTML with links to objects (text is
 *     HTML-escaped if 2 or 4 is set),</li>
 * <li>8 SMIv1 output, 16 force TRAP-TYPE for notifications,</li>
 * <li>32 write the OID as a comment before "::=", 1024 write it inline,</li>
 * <li>64 mark differences to the comparable object (see {@link #setComparable}),</li>
 * <li>128 order objects by their sequence ID (order of occurrence), 256 order them by type.</li>
 * </ul>
 */
public class MIBObject implements IObject, Comparable, Serializable
{
    public static final long serialVersionUID = 1000L;

    /** Flag: HTML with coloured keywords. */
    public static final int HTML_COLORED = 2;
    /** Flag: HTML with links. */
    public static final int HTML_LINKS = 4;
    /** Flag: OID as comment. */
    public static final int OID_COMMENT = 32;
    /** Flag: mark differences to the comparable object. */
    public static final int COMPARE = 64;
    /** Flag: OID comment inline. */
    public static final int OID_COMMENT_INLINE = 1024;

    /** The module ID of objects that belong to no module (the IETF root nodes). */
    public static final Integer NO_MODULE = 0;

    private static final String KEYWORD_COLOR = "#000080";
    private static final String COMMENT_COLOR = "#008000";
    private static final String CHANGED_COLOR = "#c00000";

    protected String name;
    protected ObjectID oid;
    /** the ID of the defining module, NO_MODULE if none */
    protected Integer moduleID;
    protected String status;
    protected String descr;
    protected String reference;
    /** the ASN.1 comment before the definition */
    protected String asn1Comment;
    /** the ASN.1 comment after the definition, on its last line */
    protected String asn1CommentInline;
    /** position of the definition in its module */
    protected Integer sequenceID;

    /** Free for the application; not serialized, not copied, not compared. */
    public transient Object userObject;
    /** The object to compare with when rendering with flag 64. */
    protected transient MIBObject comparable;

    public MIBObject()
    {
        oid = new ObjectID();
        moduleID = NO_MODULE;
    }

    /** An object of no module (NO_MODULE). */
    public MIBObject(ObjectID oid, String name)
    {
        this(oid, name, NO_MODULE);
    }

    public MIBObject(ObjectID oid, String name, Integer moduleID)
    {
        // Constructors never leave oid or moduleID null; setOid and setModuleID do not check.
        this.oid = (oid == null) ? new ObjectID() : oid;
        this.name = name;
        this.moduleID = (moduleID == null) ? NO_MODULE : moduleID;
    }

    /** Copy constructor: copies everything but the user object and the comparable object. */
    public MIBObject(MIBObject other)
    {
        name = other.name;
        oid = (other.oid == null) ? new ObjectID() : new ObjectID(other.oid);
        moduleID = other.moduleID;
        status = other.status;
        descr = other.descr;
        reference = other.reference;
        asn1Comment = other.asn1Comment;
        asn1CommentInline = other.asn1CommentInline;
        sequenceID = other.sequenceID;
    }

    /** @return a deep copy of this object. */
    public MIBObject getClone()
    {
        return new MIBObject(this);
    }

    public IObject getDeepClone()
    {
        return getClone();
    }

    /** @return 0 (OBJECT IDENTIFIER / OBJECT-IDENTITY); subclasses return their type code. */
    public int getType()
    {
        return 0;
    }

    public String getTypeString()
    {
        return hasStatus() ? "OBJECT-IDENTITY" : "OBJECT IDENTIFIER";
    }

    /** @return true for nodes that only structure the OID tree. */
    public boolean isStructural()
    {
        return true;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ObjectID getOid()
    {
        return oid;
    }

    public void setOid(ObjectID oid)
    {
        this.oid = oid;
    }

    public ObjectID getObjectID()
    {
        return oid;
    }

    public String getPrintableOid()
    {
        return (oid == null) ? "" : oid.toString();
    }

    public Integer getModuleID()
    {
        return moduleID;
    }

    public void setModuleID(Integer moduleID)
    {
        this.moduleID = moduleID;
    }

    /** @return true if the object belongs to a module (the IETF root nodes do not). */
    public boolean hasValidModuleID()
    {
        // A null module ID and NO_MODULE both count as no module.
        return (moduleID != null) && !NO_MODULE.equals(moduleID);
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public boolean hasStatus()
    {
        return (status != null) && (status.length() > 0);
    }

    /** @return true unless the status is deprecated or obsolete. */
    public boolean isReleased()
    {
        // A null or empty status counts as released.
        return !"deprecated".equals(status) && !"obsolete".equals(status);
    }

    public String getDescription()
    {
        return descr;
    }

    public void setDescription(String description)
    {
        descr = description;
    }

    public boolean hasDescription()
    {
        return (descr != null) && (descr.length() > 0);
    }

    public String getReference()
    {
        return reference;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    public boolean hasReference()
    {
        return (reference != null) && (reference.length() > 0);
    }

    public String getComment()
    {
        return asn1Comment;
    }

    public void setComment(String comment)
    {
        asn1Comment = comment;
    }

    public boolean hasComment()
    {
        return (asn1Comment != null) && (asn1Comment.length() > 0);
    }

    public String getInlineComment()
    {
        return asn1CommentInline;
    }

    public void setInlineComment(String comment)
    {
        asn1CommentInline = comment;
    }

    public Integer getSequenceID()
    {
        return sequenceID;
    }

    public void setSequenceID(Integer sequenceID)
    {
        this.sequenceID = sequenceID;
    }

    public boolean hasSequenceID()
    {
        return sequenceID != null;
    }

    public Object getUserObject()
    {
        return userObject;
    }

    public void setUserObject(Object userObject)
    {
        this.userObject = userObject;
    }

    /** Frees the references to user objects. */
    public void freeUserObjects()
    {
        userObject = null;
    }

    /** Sets the object this one is compared with when rendered with flag 64. */
    public void setComparable(MIBObject comparable)
    {
        this.comparable = comparable;
    }

    /**
     * @return the comparable object if <code>flags</code> asks for differences (64) and one of
     *         the same class is set, otherwise null.
     */
    public MIBObject comparable(int flags)
    {
        // Exact class equality: a comparable of a subclass or base class is ignored, so callers
        // can cast the result to their own class.
        if (((flags & COMPARE) != 0) && (comparable != null) &&
            comparable.getClass().equals(getClass())) {
            return comparable;
        }
        return null;
    }

    /** Orders by OID, then by name. */
    public int compareTo(Object o)
    {
        MIBObject other = (MIBObject) o;
        // oid must not be null here; setOid does not check. Null names compare as the text "null".
        int c = oid.compareTo(other.oid);
        if (c == 0) {
            c = String.valueOf(name).compareTo(String.valueOf(other.name));
        }
        return c;
    }

    /** Objects are equal if their definitions are; the module ID does not count. */
    public boolean equals(Object o)
    {
        if (o instanceof MIBObject) {
            MIBObject m = (MIBObject) o;
            // Module ID, sequence ID and comments do not count, so hashCode, based on the name
            // only, stays consistent with equals.
            return saveCompare(name, m.name) && saveCompare(oid, m.oid) &&
                saveCompare(status, m.status) && saveCompare(descr, m.descr) &&
                saveCompare(reference, m.reference);
        }
        return false;
    }

    public int hashCode()
    {
        return (name == null) ? 0 : name.hashCode();
    }

    public String toString()
    {
        return name;
    }

    // ----------------------------------------------------------------- SMI rendering

    /**
     * Renders this object as SMI text, with the SMI version of its module if the repository
     * knows it (2 otherwise).
     */
    public String toSMI(int flags, MIBRepository mib, String lineSeparator)
    {
        // Version 2 when there is no repository or it does not know the module.
        int version = 2;
        if (mib != null) {
            MIBModule m = (moduleID == null) ? null : mib.getModule(moduleID);
            if (m != null) {
                version = m.getSMIVersion();
            }
        }
        return toSMI(flags, version, mib, lineSeparator);
    }

    /**
     * Renders this object as SMI text.
     *
     * @param flags the rendering flags (see the class description).
     * @param version the SMI version (1 or 2; negative for SPPI).
     * @param mib the repository that resolves parents and syntaxes, may be null.
     * @param lineSeparator the line separator to use.
     */
    public String toSMI(int flags, int version, MIBRepository mib, String lineSeparator)
    {
        MIBObject cmp = comparable(flags);
        StringBuffer result = new StringBuffer(lineSeparator);
        addNavigationLinks(this, flags, result, mib, lineSeparator);
        if (hasComment()) {
            addComment(flags, result, asn1Comment, lineSeparator);
            result.append(lineSeparator);
        }
        addObjectRef(null, flags, result, name, (cmp == null) ? null : cmp.name);
        // OBJECT-IDENTITY needs a status, a version other than 1 and flag 8 clear; otherwise the
        // plain assignment drops STATUS, DESCRIPTION and REFERENCE.
        if (hasStatus() && (version != 1) && ((flags & 8) == 0)) {
            addKeyWord(flags, result, " OBJECT-IDENTITY");
            result.append(lineSeparator);
            result.append(getSMIDefBegin(flags, lineSeparator));
            result.append(getSMIDefEnd(flags, mib, asn1CommentInline, lineSeparator));
        }
        else {
            addKeyWord(flags, result, " OBJECT IDENTIFIER");
            result.append(' ');
            String end = getSMIDefEnd(flags, mib, asn1CommentInline, lineSeparator);
            // a single line: drop the indentation of the assignment
            result.append(end.startsWith("\t") ? end.substring(1) : end);
        }
        return result.toString();
    }

    /**
     * @return the STATUS, DESCRIPTION and REFERENCE clauses (each only if set), indented by one
     *         tab.
     */
    protected String getSMIDefBegin(int flags, String lineSeparator)
    {
        MIBObject cmp = comparable(flags);
        StringBuffer buf = new StringBuffer();
        if (status != null) {
            buf.append('\t');
            addKeyWord(flags, buf, "STATUS ");
            // nonNull turns an absent comparable status into "", so "current" against none renders
            // as "current -- was: (none)" in text mode.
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
        buf.append(getSMIReference(flags, lineSeparator));
        return buf.toString();
    }

    /** @return the REFERENCE clause or "". */
    protected String getSMIReference(int flags, String lineSeparator)
    {
        MIBObject cmp = comparable(flags);
        StringBuffer buf = new StringBuffer();
        if (reference != null) {
            buf.append('\t');
            addKeyWord(flags, buf, "REFERENCE");
            buf.append(lineSeparator);
            addText(lineSeparator, flags, buf, formatLines("\t\t", reference),
                    (cmp == null) ? null : nonNull(formatLines("\t\t", cmp.reference)));
            buf.append(lineSeparator);
        }
        return buf.toString();
    }

    /**
     * @return the OID assignment <code>"\t::= { parent n }"</code> (with the OID as comment if
     *         flag 32 is set), the inline comment and a line separator. The parent is the next
     *         object above in the repository; without one the OID is written in full.
     */
    protected String getSMIDefEnd(int flags, MIBRepository mib, String inlineComment,
                                  String lineSeparator)
    {
        StringBuffer buf = new StringBuffer();
        buf.append('\t');
        if (((flags & OID_COMMENT) != 0) && (oid != null)) {
            // The inline form closes the comment with "--" so the assignment can follow on the
            // same line; the other form runs to the line end, so the assignment moves to the next
            // line with its own tab.
            if ((flags & OID_COMMENT_INLINE) != 0) {
                addComment(flags, buf, "-- " + getPrintableOid() + " --", lineSeparator);
                buf.append(' ');
            }
            else {
                addComment(flags, buf, "-- " + getPrintableOid(), lineSeparator);
                buf.append(lineSeparator);
                buf.append('\t');
            }
        }
        buf.append("::= ");
        buf.append(getOIDAssignment(flags, mib));
        if ((inlineComment != null) && (inlineComment.length() > 0)) {
            buf.append(' ');
            addComment(flags, buf, inlineComment, lineSeparator);
        }
        buf.append(lineSeparator);
        return buf.toString();
    }

    /** @return "{ parent n }" or the full OID in SMI form. */
    protected String getOIDAssignment(int flags, MIBRepository mib)
    {
        if ((oid == null) || oid.isEmpty()) {
            // An empty OID renders as "{ }".
            return "{ }";
        }
        MIBObject parent = null;
        if (mib != null) {
            // Tries successive trim() results until an object is found or the OID is empty;
            // without any, the full OID is written.
            for (ObjectID p = oid.trim(); (parent == null) && (p.size() > 0); p = p.trim()) {
                MIBObject[] objects = mib.getObjectsByOid(p);
                if ((objects != null) && (objects.length > 0)) {
                    parent = objects[0];
                    for (MIBObject o : objects) {
                        // Among objects with the same OID, one from this object's own module wins,
                        // the last such one if several; otherwise the first.
                        if ((moduleID != null) && moduleID.equals(o.getModuleID())) {
                            parent = o;
                        }
                    }
                }
            }
        }
        if (parent == null) {
            return oid.toSMI();
        }
        StringBuffer buf = new StringBuffer("{ ");
        // COMPARE is cleared so the parent name is never marked as changed; link is true, so in
        // HTML link mode it becomes a link.
        addObjectRef(null, flags & ~COMPARE, buf, parent.getName(), null, true);
        // Appends the sub-IDs below the parent; a parent OID of size 3 under an OID of size 5
        // gives "{ parent s3 s4 }" with the sub-IDs at indexes 3 and 4.
        for (int i = parent.getOid().size(); i < oid.size(); i++) {
            buf.append(' ').append(oid.getSubID(i));
        }
        buf.append(" }");
        return buf.toString();
    }

    /**
     * In HTML link mode (flag 4), adds an anchor named after the object, the target of the links
     * to it.
     */
    protected void addNavigationLinks(MIBObject object, int flags, StringBuffer buf,
                                      MIBRepository mib, String lineSeparator)
    {
        if (((flags & HTML_LINKS) != 0) && (object.getName() != null)) {
            // The name is escaped so it cannot break the attribute.
            buf.append("<a name=\"").append(escape(object.getName())).append("\"></a>");
        }
    }

    /** Adds an ASN.1 comment (HTML-escaped and coloured in HTML mode). */
    protected static void addComment(int flags, StringBuffer buf, String comment,
                                     String lineSeparator)
    {
        if (comment == null) {
            return;
        }
        // CRLF is collapsed first so it is not doubled; "a\r\nb" with separator "\r\n" stays
        // "a\r\nb", not "a\r\r\nb".
        String c = comment.replace("\r\n", "\n").replace("\n", lineSeparator);
        if (isHTML(flags)) {
            // Escaped before the font tags are added so those tags stay markup.
            c = escape(c);
            if ((flags & HTML_COLORED) != 0) {
                c = "<font color=\"" + COMMENT_COLOR + "\">" + c + "</font>";
            }
        }
        buf.append(c);
    }

    /** Adds a keyword, bold and coloured when flag 2 is set. */
    public static void addKeyWord(int flags, StringBuffer buf, String keyword)
    {
        if ((flags & HTML_COLORED) != 0) {
            buf.append("<b><font color=\"").append(KEYWORD_COLOR).append("\">");
            buf.append(keyword);
            buf.append("</font></b>");
        }
        else {
            buf.append(keyword);
        }
    }

    /**
     * Adds a string value (an SMI value or already rendered SMI, so it is not HTML-escaped).
     * When <code>compare</code> is not null and differs, the value is marked as changed in HTML
     * mode and followed by the old value as a comment in text mode.
     */
    public static void addString(int flags, StringBuffer buf, String s, String compare)
    {
        if (s == null) {
            return;
        }
        // A null compare means no comparison; "" means the comparable had no value.
        boolean changed = (compare != null) && !compare.equals(s);
        if (isHTML(flags)) {
            if (changed) {
                buf.append("<font color=\"").append(CHANGED_COLOR).append("\">");
            }
            buf.append(s);
            if (changed) {
                buf.append("</font>");
            }
        }
        else {
            buf.append(s);
            // A "--" comment cannot span lines, so the old value is appended only when both values
            // are single lines.
            if (changed && (compare.indexOf('\n') < 0) && (s.indexOf('\n') < 0)) {
                buf.append(" -- was: ").append(compare.length() == 0 ? "(none)" : compare);
            }
        }
    }

    /** Adds a (multi-line) text; "\n" in it become the line separator. */
    public static void addText(String lineSeparator, int flags, StringBuffer buf, String text)
    {
        addText(lineSeparator, flags, buf, text, null);
    }

    /**
     * Adds a (multi-line) text; "\n" in it become the line separator. A text that differs from
     * <code>compare</code> (not null) is marked as changed in HTML mode.
     */
    public static void addText(String lineSeparator, int flags, StringBuffer buf, String text,
                               String compare)
    {
        if (text == null) {
            return;
        }
        String t = text.replace("\r\n", "\n");
        // The comparable text is normalised too, so CRLF against LF is no change; text mode shows
        // no marking.
        boolean changed = (compare != null) && !compare.replace("\r\n", "\n").equals(t);
        t = t.replace("\n", lineSeparator);
        if (isHTML(flags)) {
            if (changed) {
                buf.append("<font color=\"").append(CHANGED_COLOR).append("\">");
            }
            buf.append(escape(t));
            if (changed) {
                buf.append("</font>");
            }
        }
        else {
            buf.append(t);
        }
    }

    /**
     * Adds the name of an object: in HTML link mode a reference (link) to the object; the
     * object's own name when it is defined gets the anchor from addNavigationLinks.
     */
    protected static void addObjectRef(String moduleName, int flags, StringBuffer buf,
                                       String name)
    {
        addObjectRef(moduleName, flags, buf, name, null);
    }

    protected static void addObjectRef(String moduleName, int flags, StringBuffer buf,
                                       String name, String compare)
    {
        addObjectRef(moduleName, flags, buf, name, compare, false);
    }

    private static void addObjectRef(String moduleName, int flags, StringBuffer buf,
                                     String name, String compare, boolean link)
    {
        if (name == null) {
            return;
        }
        // The public overloads pass link false, so an object's own name stays plain text next to
        // its anchor.
        if (link && ((flags & HTML_LINKS) != 0)) {
            buf.append("<a href=\"");
            if (moduleName != null) {
                buf.append(escape(moduleName));
            }
            buf.append('#').append(escape(name)).append("\">");
            addString(flags, buf, name, compare);
            buf.append("</a>");
        }
        else {
            addString(flags, buf, name, compare);
        }
    }

    /**
     * Formats a list of object names, one per line, each indented, separated by commas; in HTML
     * link mode each name links to its object.
     */
    public static String formatObjectRefs(int flags, String indent, Iterator objects,
                                          String lineSeparator)
    {
        StringBuffer buf = new StringBuffer();
        while (objects.hasNext()) {
            buf.append(indent);
            String n = String.valueOf(objects.next());
            if ((flags & HTML_LINKS) != 0) {
                buf.append("<a href=\"#").append(escape(n)).append("\">").append(n).append("</a>");
            }
            else {
                buf.append(n);
            }
            // No comma after the last name.
            if (objects.hasNext()) {
                buf.append(',').append(lineSeparator);
            }
        }
        return buf.toString();
    }

    /**
     * Indents every line of a text: the first line as is, the other lines without their leading
     * white space; lines are separated by "\n".
     *
     * @return the indented text or null if the text is null.
     */
    public static String formatLines(String indent, String text)
    {
        if (text == null) {
            return null;
        }
        // The -1 limit keeps trailing empty lines: "a\n  b\n" gives "\t\ta\n\t\tb\n" with indent
        // "\t\t"; empty lines get no indent.
        String[] lines = text.replace("\r\n", "\n").split("\n", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            // The first line loses white space on both ends, the others only leading white space.
            String line = (i == 0) ? lines[i].trim() : stripLeading(lines[i]);
            if (line.length() > 0) {
                sb.append(indent).append(line);
            }
        }
        return sb.toString();
    }

    private static String stripLeading(String s)
    {
        int i = 0;
        while ((i < s.length()) && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return s.substring(i);
    }

    /** @return the text on one line: runs of white space become one blank. */
    public static String getFlatString(String text)
    {
        if (text == null) {
            return null;
        }
        // For example "a \n\t b" becomes "a b".
        return text.trim().replaceAll("\\s+", " ");
    }

    /** @return the text without its enclosing double quotes (if it has them). */
    public static String getUnquotedString(String text)
    {
        // The length check keeps a lone quote character as it is.
        if ((text != null) && (text.length() >= 2) && text.startsWith("\"") &&
            text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /** @return the length of the longest string form of the elements. */
    public static int getMaxLength(Iterator<?> elements)
    {
        int max = 0;
        while (elements.hasNext()) {
            max = Math.max(max, String.valueOf(elements.next()).length());
        }
        return max;
    }

    /** @return <code>n</code> blanks (none if n &lt;= 0). */
    public static String space(int n)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /** @return the line separator of the platform. */
    public static String getLineSeparator()
    {
        return System.lineSeparator();
    }

    /** Compares two objects that may be null. */
    public static boolean saveCompare(Object a, Object b)
    {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    protected static String nonNull(String s)
    {
        return (s == null) ? "" : s;
    }

    protected static boolean isHTML(int flags)
    {
        // HTML output when flag 2 or 4 is set; flag 1 alone is plain text.
        return (flags & (HTML_COLORED | HTML_LINKS)) != 0;
    }

    /** Escapes &amp;, &lt; and &gt; for HTML. */
    protected static String escape(String s)
    {
        // "&" is replaced first so the entities added after it are not escaped again: "<" becomes
        // "&lt;", not "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

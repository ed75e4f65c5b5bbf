package com.taldatec.mib;

import com.objectspace.jgl.OrderedMap;
import com.taldatec.smi.IImport;
import com.taldatec.smi.IModule;
import com.taldatec.smi.IObject;
import com.taldatec.smi.IRevision;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A compiled MIB module. As a MIBObject it is the MODULE-IDENTITY (type 4): its name is the
 * identity's descriptor (the module name until one is set) and its OID the identity's OID (empty
 * for SMIv1 modules). It also holds the module header: IMPORTS, LAST-UPDATED, ORGANIZATION,
 * CONTACT-INFO, REVISIONs, the SMI version (1, 2, or negative for SPPI/PIB modules), the source
 * file name, the parse mode (0 = strict, greater = accepted leniently) and the copyright comments
 * before and after the module.
 * <p>
 * The objects of the module are kept by name and ordered by their sequence ID (order of
 * occurrence); the module itself is one of them once it was added. The object maps are not serialized: a stored module is the module
 * followed by its objects, and after reading {@link #reinit()} and {@link #add(MIBObject)} for
 * each object rebuild them.
 * <p>
 * A parser builds a module like this: <code>new MIBModule(moduleName, moduleID)</code> (PIBModule
 * for PIB-DEFINITIONS), setSMIVersion, addImport(new MIBImport(from, names)), for a
 * MODULE-IDENTITY setName/setOid/setLastUpdated/setOrganization/setContactInfo/setDescription/
 * addRevision; then one object per definition, created with (oid, name, moduleID):
 * MIBObject (OBJECT IDENTIFIER, OBJECT-IDENTITY with setStatus), MIBObjectType (setSyntax,
 * setAccess, setUnits, setIndexPart, setDefaultValue, for a row setTableEntries with the
 * SEQUENCE members), MIBTextualConvention (ObjectID(), setSyntax, setDisplayHint),
 * MIBNotifyType, MIBGroup, MIBCompliance, MIBAgentCaps (through their smi.ext setters);
 * common data through setStatus/setDescription/setReference/setComment/setInlineComment and
 * setSequenceID (position in the module). Each object is added with {@link #add(MIBObject)}.
 * Texts are kept with their quotes, OIDs resolved (numeric).
 */
public class MIBModule extends MIBObject implements IModule, Serializable
{
    /**
     * The maps of objects are transient; a stored module is followed by its objects, which are
     * added again after reading.
     */
    public static final long serialVersionUID = 1000L;

    /** The type code of MODULE-IDENTITY. */
    public static final int ID = 4;

    protected String moduleName;
    protected int smiVersion = 2;
    protected String lastUpdated;
    protected String organization;
    protected String contactInfo;
    protected Vector<MIBRevision> revisions = new Vector<>();
    protected Vector<MIBImport> imports = new Vector<>();
    protected String fileName;
    protected int parseMode;
    protected String copyrightComment;
    protected String copyrightCommentEnd;

    /** the objects of the module by name */
    protected transient Map<String, MIBObject> objects = new LinkedHashMap<>();
    /** the largest sequence ID of the objects */
    private transient int lastSequenceID;
    private transient OrderedMap objectsByOid;
    private transient OrderedMap objectsByName;
    /** the line separator of the current toSMI call */
    protected transient String lineSeparator = MIBObject.getLineSeparator();

    public MIBModule()
    {
    }

    /**
     * @param moduleName the module name, also the object name until setName is called.
     * @param moduleID the module ID of the module and its objects.
     */
    public MIBModule(String moduleName, Integer moduleID)
    {
        // The OID starts empty; SMIv1 modules keep it empty because they have no MODULE-IDENTITY.
        super(new ObjectID(), moduleName, moduleID);
        this.moduleName = moduleName;
    }

    /** Copy constructor; the objects are copied too. */
    public MIBModule(MIBModule other)
    {
        super(other);
        moduleName = other.moduleName;
        smiVersion = other.smiVersion;
        lastUpdated = other.lastUpdated;
        organization = other.organization;
        contactInfo = other.contactInfo;
        for (MIBRevision r : other.revisions) {
            revisions.add(new MIBRevision(r));
        }
        for (MIBImport i : other.imports) {
            imports.add(new MIBImport(i));
        }
        fileName = other.fileName;
        parseMode = other.parseMode;
        copyrightComment = other.copyrightComment;
        copyrightCommentEnd = other.copyrightCommentEnd;
        for (MIBObject o : other.ordered()) {
            // The module is one of its own objects. The copy must hold itself in that place, not
            // the other module or a second clone; all other objects are cloned.
            add((o == other) ? this : o.getClone());
        }
    }

    /** Takes over the data of another module implementation and those objects that are MIBObjects. */
    public MIBModule(IModule other)
    {
        super(new ObjectID(other.getObjectID()), other.getName(), other.getModuleID());
        moduleName = other.getModuleName();
        // Without a descriptor from the other module, the module name serves as object name, as in
        // the other constructor.
        if (name == null) {
            name = moduleName;
        }
        status = other.getStatus();
        descr = other.getDescription();
        reference = other.getReference();
        asn1Comment = other.getComment();
        asn1CommentInline = other.getInlineComment();
        smiVersion = other.getSMIVersion();
        lastUpdated = other.getLastUpdated();
        organization = other.getOrganization();
        contactInfo = other.getContactInfo();
        copyrightComment = other.getCopyrightComment();
        copyrightCommentEnd = other.getCopyrightCommentEnd();
        // Revisions and imports are copied into new MIB objects, so later changes to the other
        // module do not reach this one.
        if (other.hasRevisions()) {
            for (IRevision r : other.getRevisions()) {
                revisions.add(new MIBRevision(r.getRevision(), r.getDescription()));
            }
        }
        if (other.hasImports()) {
            for (IImport i : other.getImports()) {
                MIBImport mi = new MIBImport(i.getSource(), i.getImports());
                mi.setComment(i.getComment());
                imports.add(mi);
            }
        }
        for (Enumeration en = other.objects(); en.hasMoreElements(); ) {
            Object o = en.nextElement();
            if (o == other) {
                // Same as in the copy constructor: the other module is replaced by this module.
                // Objects that are not MIBObjects are dropped.
                add(this);
            }
            else if (o instanceof MIBObject) {
                add((MIBObject) o);
            }
        }
    }

    public MIBObject getClone()
    {
        return new MIBModule(this);
    }

    public int getType()
    {
        return ID;
    }

    public String getTypeString()
    {
        return "MODULE-IDENTITY";
    }

    public boolean isStructural()
    {
        return true;
    }

    /** The module name, as the window's module table shows and takes it (getName is the descriptor). */
    public String toString()
    {
        // Returns the module name; getName is the MODULE-IDENTITY descriptor and may differ.
        return moduleName;
    }

    // ----------------------------------------------------------------- header

    public String getModuleName()
    {
        return moduleName;
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public int getSMIVersion()
    {
        return smiVersion;
    }

    public void setSMIVersion(int smiVersion)
    {
        this.smiVersion = smiVersion;
    }

    public String getLastUpdated()
    {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    /**
     * @return the date of the newest REVISION, or LAST-UPDATED, without quotes (null if the module
     *         has neither).
     */
    public String getLastChange()
    {
        // The newest of LAST-UPDATED and the revisions, compared as parsed dates. With
        // LAST-UPDATED "200101010000Z" and a revision "200205010000Z" the result is
        // "200205010000Z".
        String last = getUnquotedString(lastUpdated);
        for (MIBRevision r : revisions) {
            String rev = getUnquotedString(r.getRevision());
            Date d = getDateFromUTC(rev);
            Date l = getDateFromUTC(last);
            // If LAST-UPDATED is null, the first revision is taken even if it does not parse. A
            // later revision replaces the current value only when both dates parse and it is
            // newer.
            if ((last == null) || ((d != null) && (l != null) && d.after(l))) {
                last = rev;
            }
        }
        return last;
    }

    public String getOrganization()
    {
        return organization;
    }

    public void setOrganization(String organization)
    {
        this.organization = organization;
    }

    public String getContactInfo()
    {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo)
    {
        this.contactInfo = contactInfo;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public int getParseMode()
    {
        return parseMode;
    }

    public void setParseMode(int parseMode)
    {
        this.parseMode = parseMode;
    }

    public String getCopyrightComment()
    {
        return copyrightComment;
    }

    public void setCopyrightComment(String comment)
    {
        copyrightComment = comment;
    }

    public boolean hasCopyrightComment()
    {
        return (copyrightComment != null) && (copyrightComment.length() > 0);
    }

    public String getCopyrightCommentEnd()
    {
        return copyrightCommentEnd;
    }

    public void setCopyrightCommentEnd(String comment)
    {
        copyrightCommentEnd = comment;
    }

    public boolean hasCopyrightCommentEnd()
    {
        return (copyrightCommentEnd != null) && (copyrightCommentEnd.length() > 0);
    }

    public boolean hasRevisions()
    {
        return (revisions != null) && (revisions.size() > 0);
    }

    public MIBRevision[] getRevisions()
    {
        return revisions.toArray(new MIBRevision[revisions.size()]);
    }

    public Vector<MIBRevision> getRevisionsVector()
    {
        return revisions;
    }

    public void setRevisionsVector(Vector<MIBRevision> revisions)
    {
        // The given vector itself is stored, so later changes to it change the module.
        this.revisions = revisions;
    }

    public void addRevision(MIBRevision revision)
    {
        revisions.add(revision);
    }

    // ----------------------------------------------------------------- imports

    public boolean hasImports()
    {
        return (imports != null) && (imports.size() > 0);
    }

    public MIBImport[] getImports()
    {
        return imports.toArray(new MIBImport[imports.size()]);
    }

    /** @return the IMPORTS part FROM the given module, or null. */
    public MIBImport getImports(String moduleName)
    {
        for (MIBImport i : imports) {
            // Source names are compared exactly, with case.
            if (i.getSource().equals(moduleName)) {
                return i;
            }
        }
        return null;
    }

    public Vector<MIBImport> getImportsVector()
    {
        return imports;
    }

    public void setImportsVector(Vector<MIBImport> imports)
    {
        this.imports = imports;
    }

    public void setImports(MIBImport[] imports)
    {
        // Unlike addImport, this does not merge parts FROM the same module.
        this.imports = new Vector<>(Arrays.asList(imports));
    }

    /** Adds an IMPORTS part; names FROM a module already listed are added to its part. */
    public void addImport(MIBImport mibImport)
    {
        // When merging, only the new names are taken over; the comment of the added part is
        // dropped.
        MIBImport existing = getImports(mibImport.getSource());
        if (existing == null) {
            imports.add(mibImport);
        }
        else {
            for (String n : mibImport.getImportsVector()) {
                if (!existing.contains(n)) {
                    existing.addImport(n);
                }
            }
        }
    }

    /** @return the names of the modules imported from. */
    public String[] getImportSources()
    {
        String[] s = new String[imports.size()];
        for (int i = 0; i < s.length; i++) {
            s[i] = imports.get(i).getSource();
        }
        return s;
    }

    /** @return the names imported FROM the given module, or null if nothing is imported from it. */
    public Vector getImportSources(String moduleName)
    {
        MIBImport i = getImports(moduleName);
        return (i == null) ? null : i.getImportsVector();
    }

    /** @return the module the name is imported from, or null. */
    public String getImportSource(String name)
    {
        // If a name is imported from several modules, the first in IMPORTS order is returned.
        for (MIBImport i : imports) {
            if (i.contains(name)) {
                return i.getSource();
            }
        }
        return null;
    }

    /** @return true if the name is imported from any module. */
    public boolean imports(String name)
    {
        return getImportSource(name) != null;
    }

    /** @return true if the name is imported from the given module. */
    public boolean imports(String name, String moduleName)
    {
        MIBImport i = getImports(moduleName);
        return (i != null) && i.contains(name);
    }

    /** @return true if anything is imported from the given module. */
    public boolean importsFrom(String moduleName)
    {
        return getImports(moduleName) != null;
    }

    // ----------------------------------------------------------------- objects

    /**
     * Adds an object (replacing one of the same name). An object without sequence ID gets the
     * next one, so that the order of occurrence is the order of adding.
     */
    public void add(MIBObject o)
    {
        // The map is null after reading a stored module, before reinit has run.
        if (objects == null) {
            reinit();
        }
        // Given sequence IDs raise lastSequenceID, so later objects without one sort after them.
        // After IDs 5 and 3, the next object gets 6.
        if (o.getSequenceID() == null) {
            o.setSequenceID(++lastSequenceID);
        }
        else {
            lastSequenceID = Math.max(lastSequenceID, o.getSequenceID());
        }
        // Objects are kept by name. An object whose name changes after adding stays under its old
        // key.
        MIBObject old = objects.put(o.getName(), o);
        // Adding to the sorted maps would leave the replaced object in them as well, so they are
        // dropped and rebuilt on next use.
        if ((old != null) && (objectsByOid != null)) {
            objectsByOid = null;
            objectsByName = null;
        }
        // The sorted maps are updated only once they exist; otherwise they are built from all
        // objects when first asked for.
        if (objectsByOid != null) {
            objectsByOid.add(o.getOid(), o);
            objectsByName.add(o.getName(), o);
        }
    }

    public void remove(MIBObject o)
    {
        // The sorted maps are dropped only if an object was actually removed.
        if (objects.remove(o.getName()) != null) {
            objectsByOid = null;
            objectsByName = null;
        }
    }

    /** Rebuilds the object maps, which are not serialized; call it after reading a module. */
    public void reinit()
    {
        // Objects already present are kept; after reading, the map is empty and the objects must
        // be added again.
        if (objects == null) {
            objects = new LinkedHashMap<>();
        }
        if (lineSeparator == null) {
            lineSeparator = MIBObject.getLineSeparator();
        }
        // The sorted maps are rebuilt on first use by objectsByOid or objectsByName.
        objectsByOid = null;
        objectsByName = null;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // defaultReadObject leaves the transient fields null and lastSequenceID 0; reinit restores
        // an empty map and the line separator.
        reinit();
    }

    private void buildIndices()
    {
        OrderedMap byOid = new OrderedMap(ObjectIDPredicate.instance, true);
        OrderedMap byName = new OrderedMap(LexicographicPredicate.instance, true);
        for (MIBObject o : ordered()) {
            byOid.add(o.getOid(), o);
            byName.add(o.getName(), o);
        }
        // The fields are set only after both maps are complete.
        objectsByOid = byOid;
        objectsByName = byName;
    }

    /** @return the objects ordered by OID (ObjectID -> MIBObject). */
    public OrderedMap objectsByOid()
    {
        if (objectsByOid == null) {
            buildIndices();
        }
        return objectsByOid;
    }

    /** @return the objects ordered by name (String -> MIBObject). */
    public OrderedMap objectsByName()
    {
        if (objectsByName == null) {
            buildIndices();
        }
        return objectsByName;
    }

    /** @return the objects ordered by sequence ID (order of occurrence). */
    protected List<MIBObject> ordered()
    {
        List<MIBObject> l = new ArrayList<>(objects.values());
        // Objects without a sequence ID sort last. The sort is stable, so equal IDs keep the order
        // of adding.
        l.sort(Comparator.comparing(MIBObject::getSequenceID,
                                    Comparator.nullsLast(Comparator.naturalOrder())));
        return l;
    }

    /** @return the objects in order of occurrence. */
    public Collection objectsOrderedByOccurance()
    {
        return ordered();
    }

    /** @return the objects in order of occurrence. */
    public Enumeration objects()
    {
        return Collections.enumeration(ordered());
    }

    /** @return the objects in order of occurrence. */
    public Iterator objectsIterator()
    {
        return ordered().iterator();
    }

    public MIBObject[] getObjects()
    {
        List<MIBObject> l = ordered();
        return l.toArray(new MIBObject[l.size()]);
    }

    public Vector<MIBObject> getObjectsVector()
    {
        return new Vector<>(ordered());
    }

    public int size()
    {
        return objects.size();
    }

    public IObject getObject(String label)
    {
        return objects.get(label);
    }

    public MIBObject getObjectByName(String name)
    {
        return objects.get(name);
    }

    public IObject getObjectByOID(String oid)
    {
        // Builds the OID map on first use.
        return (MIBObject) objectsByOid().get(new ObjectID(oid));
    }

    public Vector<MIBTextualConvention> getTextualConventions()
    {
        Vector<MIBTextualConvention> tcs = new Vector<>();
        // Textual conventions come in the order they were added, not sorted by sequence ID.
        for (MIBObject o : objects.values()) {
            if (o instanceof MIBTextualConvention) {
                tcs.add((MIBTextualConvention) o);
            }
        }
        return tcs;
    }

    /** @return the sorted names (defined and imported) that start with a lower case letter. */
    public Collection<String> getLowerCaseNames()
    {
        return getNames(false);
    }

    /** @return the sorted names (defined and imported) that start with an upper case letter. */
    public Collection<String> getUpperCaseNames()
    {
        return getNames(true);
    }

    private Collection<String> getNames(boolean upperCase)
    {
        TreeSet<String> names = new TreeSet<>();
        // Defined and imported names are both included; the TreeSet sorts them and removes
        // duplicates.
        List<String> all = new ArrayList<>(objects.keySet());
        for (MIBImport i : imports) {
            all.addAll(i.getImportsVector());
        }
        for (String n : all) {
            // Names starting with a digit or any other non-upper-case character go into the lower
            // case set.
            if ((n != null) && (n.length() > 0) &&
                (Character.isUpperCase(n.charAt(0)) == upperCase)) {
                names.add(n);
            }
        }
        return names;
    }

    /**
     * Renames references to an object in the definitions of this module: index parts, table
     * entries, group members, notification variables and syntaxes.
     */
    public void changeObjectReferences(String oldName, String newName)
    {
        // Only references inside definitions change; the object's own key in the map and the
        // imports stay as they are.
        for (MIBObject o : objects.values()) {
            if (o instanceof MIBObjectType) {
                ((MIBObjectType) o).changeObjectReferences(oldName, newName);
            }
            else if (o instanceof MIBGroup) {
                replace(((MIBGroup) o).getObjectsVector(), oldName, newName);
            }
            else if (o instanceof MIBNotifyType) {
                replace(((MIBNotifyType) o).getVariablesVector(), oldName, newName);
            }
            else if (o instanceof MIBTextualConvention) {
                MIBSyntax s = ((MIBTextualConvention) o).getSyntax();
                // A textual convention is renamed only if its syntax name is exactly oldName.
                if ((s != null) && oldName.equals(s.getSyntax())) {
                    s.setSyntax(newName);
                }
            }
        }
    }

    static void replace(Vector v, String oldName, String newName)
    {
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                // oldName.equals is called on oldName, so null elements in the vector are passed
                // over.
                if (oldName.equals(v.get(i))) {
                    v.set(i, newName);
                }
            }
        }
    }

    // ----------------------------------------------------------------- dates

    /**
     * Parses an ExtUTCTime value (YYMMDDHHMMZ or YYYYMMDDHHMMZ, without quotes).
     *
     * @return the date or null if the value is not such a time.
     */
    public static Date getDateFromUTC(String utc)
    {
        if (utc == null) {
            return null;
        }
        String s = utc.trim();
        // For example, "9505011200Z" becomes 199505011200 and parses as 1 May 1995, 12:00 UTC;
        // "200212310000Z" keeps its four-digit year.
        if (s.endsWith("Z") || s.endsWith("z")) {
            s = s.substring(0, s.length() - 1);
        }
        // Only 10 or 12 digits without the Z are accepted; anything else gives null without an
        // exception.
        if ((s.length() != 10) && (s.length() != 12)) {
            return null;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return null;
            }
        }
        if (s.length() == 10) {
            // two-digit years are 1900..1999 (RFC 2578)
            s = "19" + s;
        }
        String pattern = "yyyyMMddHHmm";
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Non-lenient parsing rejects values like month 13 or hour 25, so they give null instead
        // of a rolled-over date.
        f.setLenient(false);
        try {
            return f.parse(s);
        }
        catch (ParseException ex) {
            return null;
        }
    }

    /**
     * @return an ExtUTCTime value as "yyyy-MM-dd HH:mm UTC", or the value itself if it is not
     *         such a time.
     */
    public static String getTimeFromUTC(String utc)
    {
        Date d = getDateFromUTC(utc);
        if (d == null) {
            // A value that does not parse, such as one still in quotes, is returned as it is.
            return utc;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm 'UTC'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    // ----------------------------------------------------------------- SMI

    /**
     * Converts the module for SMIv1 output: sets SMI version 1 and converts access, status,
     * syntaxes and notifications of its objects (see MIBObjectType.convertToSMIv1 and
     * MIBNotifyType) as well as the imports.
     */
    public void convertToSMIv1(MIBRepository mib)
    {
        // The conversion runs only once; a module that is already SMIv1 is left as it is, imports
        // included.
        if (smiVersion == 1) {
            return;
        }
        smiVersion = 1;
        // Only object types and notifications are converted here; other objects are left as they
        // are.
        for (MIBObject o : objects.values()) {
            if (o instanceof MIBObjectType) {
                ((MIBObjectType) o).convertToSMIv1();
            }
            else if (o instanceof MIBNotifyType) {
                MIBNotifyType n = (MIBNotifyType) o;
                if (!n.isV1Trap()) {
                    ObjectID oid = n.getOid();
                    // As in the SMIv2-to-SMIv1 trap mapping, the enterprise is the notification
                    // OID without its last sub-identifier, and without a trailing 0 as well.
                    ObjectID enterprise = oid.trim();
                    if ((enterprise.size() > 0) && "0".equals(enterprise.getLastSubIdentifier())) {
                        enterprise = enterprise.trim();
                    }
                    // The enterprise is written by name if the repository knows it, else as a
                    // numeric OID.
                    String e = (mib == null) ? null : mib.getObjectName(enterprise);
                    n.setEnterprise((e == null) ? enterprise.toSMI() : e);
                    n.setTrapType(MIBNotifyType.ID - 1);
                }
            }
        }
        Vector<MIBImport> v1 = new Vector<>();
        for (MIBObject o : objects.values()) {
            // TRAP-TYPE is added once if any notification exists and it is not yet imported. This
            // comes before the loop below, so it is carried over into the new imports.
            if ((o instanceof MIBNotifyType) && (getImportSource("TRAP-TYPE") == null)) {
                addImport(new MIBImport("RFC-1215", new String[] { "TRAP-TYPE" }));
                break;
            }
        }
        // The imports are rebuilt: names are mapped to SMIv1 modules, SMIv2-only names are
        // dropped, and a module only gets a part if at least one of its names is kept.
        for (MIBImport i : imports) {
            for (String n : i.getImportsVector()) {
                String source = v1ImportSource(i.getSource(), n);
                if (source == null) {
                    continue;
                }
                MIBImport target = null;
                for (MIBImport t : v1) {
                    if (t.getSource().equals(source)) {
                        target = t;
                    }
                }
                if (target == null) {
                    target = new MIBImport(source);
                    v1.add(target);
                }
                // Names are renamed to SMIv1 syntax names; two names that map to the same name are
                // imported once.
                String n1 = MIBSyntax.toSMIv1SyntaxName(n);
                if (!target.contains(n1)) {
                    target.addImport(n1);
                }
            }
        }
        imports = v1;
    }

    private static final List<String> V2_ONLY = Arrays.asList(
        "MODULE-IDENTITY", "OBJECT-IDENTITY", "NOTIFICATION-TYPE", "TEXTUAL-CONVENTION",
        "OBJECT-GROUP", "NOTIFICATION-GROUP", "MODULE-COMPLIANCE", "AGENT-CAPABILITIES",
        "Integer32", "Unsigned32", "Counter64", "BITS");

    private static String v1ImportSource(String source, String name)
    {
        // These names are dropped whatever module they come from.
        if (V2_ONLY.contains(name)) {
            return null;
        }
        if (source.equals("SNMPv2-SMI")) {
            // SNMPv2-SMI is split: OBJECT-TYPE comes from RFC-1212, the rest from RFC1155-SMI. For
            // example, "enterprises, OBJECT-TYPE FROM SNMPv2-SMI" becomes "enterprises FROM
            // RFC1155-SMI" and "OBJECT-TYPE FROM RFC-1212".
            return "OBJECT-TYPE".equals(name) ? "RFC-1212" : "RFC1155-SMI";
        }
        if (source.equals("SNMPv2-CONF")) {
            // Everything from SNMPv2-CONF is dropped; other modules are kept unchanged.
            return null;
        }
        return source;
    }

    /**
     * The definitions header: " DEFINITIONS ::= BEGIN" after the module name (PIB modules write
     * PIB-DEFINITIONS).
     */
    protected void toSMIDefinitionsBegin(int mode, StringBuffer buf)
    {
        addKeyWord(mode, buf, " DEFINITIONS ::= BEGIN");
    }

    /** PIB clauses of the MODULE-IDENTITY (SUBJECT-CATEGORIES); none for MIB modules. */
    protected String toPIB(int mode, int smiVersion)
    {
        return "";
    }

    /** Renders the whole module: header, IMPORTS, MODULE-IDENTITY, the objects and END. */
    public String toSMI(int flags, MIBRepository mib, String lineSeparator)
    {
        // Kept for the rest of this call.
        this.lineSeparator = lineSeparator;
        // Flag 8 writes SMIv1 output without converting the module itself.
        int version = ((flags & 8) != 0) ? 1 : smiVersion;
        MIBModule cmp = (MIBModule) comparable(flags);
        StringBuffer buf = new StringBuffer();
        if (hasCopyrightComment()) {
            addComment(flags, buf, copyrightComment, lineSeparator);
            buf.append(lineSeparator);
        }
        addString(flags, buf, moduleName, (cmp == null) ? null : cmp.moduleName);
        toSMIDefinitionsBegin(flags, buf);
        buf.append(lineSeparator);
        buf.append(lineSeparator);
        if (hasImports()) {
            addKeyWord(flags, buf, "IMPORTS");
            buf.append(lineSeparator);
            for (Iterator<MIBImport> it = imports.iterator(); it.hasNext(); ) {
                MIBImport i = it.next();
                // Imported names are written without the HTML_LINKS flag.
                buf.append(formatObjectRefs(flags & ~HTML_LINKS, "\t",
                                            i.getImportsVector().iterator(), lineSeparator));
                buf.append(lineSeparator).append("\t\t");
                addKeyWord(flags, buf, "FROM ");
                addString(flags, buf, i.getSource(), null);
                // The semicolon goes only after the last FROM clause and before its comment.
                if (!it.hasNext()) {
                    buf.append(';');
                }
                if (i.hasComment()) {
                    buf.append(' ');
                    addComment(flags, buf, i.getComment(), lineSeparator);
                }
                buf.append(lineSeparator);
            }
        }
        // A MODULE-IDENTITY is written only for SMIv2 or PIB modules with LAST-UPDATED. Otherwise
        // the module is written as a plain OBJECT IDENTIFIER if it has an OID, and left out if it
        // has none.
        if ((version > 1 || version < 0) && (lastUpdated != null)) {
            buf.append(toSMI(flags, version, mib, lineSeparator));
        }
        else if (!oid.isEmpty()) {
            buf.append(super.toSMI(flags, version, mib, lineSeparator));
        }
        List<MIBObject> list = ordered();
        // The module was already written above. ordered() returns a new list, so removing it here
        // leaves the object map unchanged.
        list.remove(this);
        // The list comes in order of occurrence and is then sorted by MIBObjectOrderComparator for
        // the given flags.
        Collections.sort(list, new MIBObjectOrderComparator(flags));
        for (MIBObject o : list) {
            // Objects of types 6 and 7 are not written in SMIv1 output.
            if ((version == 1) && ((o.getType() == 6) || (o.getType() == 7))) {
                continue;
            }
            String smi = o.toSMI(flags, version, mib, lineSeparator);
            // Each definition starts on its own line; output that is empty adds nothing.
            if (!smi.startsWith(lineSeparator) && (smi.length() > 0)) {
                buf.append(lineSeparator);
            }
            buf.append(smi);
        }
        buf.append(lineSeparator);
        addKeyWord(flags, buf, "END");
        buf.append(lineSeparator);
        if (hasCopyrightCommentEnd()) {
            addComment(flags, buf, copyrightCommentEnd, lineSeparator);
            buf.append(lineSeparator);
        }
        return buf.toString();
    }

    /** Renders the MODULE-IDENTITY (an OBJECT IDENTIFIER for SMIv1). */
    public String toSMI(int flags, int version, MIBRepository mib, String lineSeparator)
    {
        // SMIv1 output, or a module without LAST-UPDATED, gets the plain object form.
        if ((version == 1) || (lastUpdated == null)) {
            return super.toSMI(flags, version, mib, lineSeparator);
        }
        this.lineSeparator = lineSeparator;
        MIBModule cmp = (MIBModule) comparable(flags);
        StringBuffer buf = new StringBuffer(lineSeparator);
        addNavigationLinks(this, flags, buf, mib, lineSeparator);
        if (hasComment()) {
            addComment(flags, buf, asn1Comment, lineSeparator);
            buf.append(lineSeparator);
        }
        addObjectRef(null, flags, buf, name, (cmp == null) ? null : cmp.name);
        addKeyWord(flags, buf, " MODULE-IDENTITY");
        buf.append(lineSeparator);
        buf.append(toPIB(flags, version));
        buf.append('\t');
        addKeyWord(flags, buf, "LAST-UPDATED ");
        addString(flags, buf, lastUpdated, (cmp == null) ? null : nonNull(cmp.lastUpdated));
        buf.append(lineSeparator);
        buf.append('\t');
        addKeyWord(flags, buf, "ORGANIZATION");
        buf.append(lineSeparator);
        addText(lineSeparator, flags, buf, formatLines("\t\t", organization),
                (cmp == null) ? null : nonNull(formatLines("\t\t", cmp.organization)));
        buf.append(lineSeparator);
        buf.append('\t');
        addKeyWord(flags, buf, "CONTACT-INFO");
        buf.append(lineSeparator);
        addText(lineSeparator, flags, buf, formatLines("\t\t", contactInfo),
                (cmp == null) ? null : nonNull(formatLines("\t\t", cmp.contactInfo)));
        buf.append(lineSeparator);
        buf.append('\t');
        addKeyWord(flags, buf, "DESCRIPTION");
        buf.append(lineSeparator);
        addText(lineSeparator, flags, buf, formatLines("\t\t", descr),
                (cmp == null) ? null : nonNull(formatLines("\t\t", cmp.descr)));
        buf.append(lineSeparator);
        for (int i = 0; i < revisions.size(); i++) {
            MIBRevision r = revisions.get(i);
            // Revisions are compared by position. A revision beyond the end of the compared module
            // is compared with an empty string.
            MIBRevision c = ((cmp == null) || (i >= cmp.revisions.size())) ? null :
                cmp.revisions.get(i);
            buf.append('\t');
            addKeyWord(flags, buf, "REVISION ");
            addString(flags, buf, r.getRevision(),
                      (cmp == null) ? null : ((c == null) ? "" : c.getRevision()));
            buf.append(lineSeparator);
            buf.append('\t');
            addKeyWord(flags, buf, "DESCRIPTION");
            buf.append(lineSeparator);
            addText(lineSeparator, flags, buf, formatLines("\t\t", r.getDescription()),
                    (cmp == null) ? null :
                    ((c == null) ? "" : nonNull(formatLines("\t\t", c.getDescription()))));
            buf.append(lineSeparator);
        }
        buf.append(getSMIDefEnd(flags, mib, asn1CommentInline, lineSeparator));
        return buf.toString();
    }

    /** Module data and object names decide equality. */
    public boolean equals(Object o)
    {
        if ((o instanceof MIBModule) && super.equals(o)) {
            MIBModule m = (MIBModule) o;
            return saveCompare(moduleName, m.moduleName) && (smiVersion == m.smiVersion) &&
                saveCompare(lastUpdated, m.lastUpdated) &&
                saveCompare(organization, m.organization) &&
                saveCompare(contactInfo, m.contactInfo) && saveCompare(revisions, m.revisions) &&
                saveCompare(imports, m.imports) && objects.keySet().equals(m.objects.keySet());
        }
        return false;
    }

    public int hashCode()
    {
        // Only the module name is hashed; this fits equals, which requires equal module names.
        return (moduleName == null) ? 0 : moduleName.hashCode();
    }

    public void freeUserObjects()
    {
        super.freeUserObjects();
        for (MIBObject o : objects.values()) {
            // The module is one of its own objects; it is skipped so this call does not run on
            // itself again.
            if (o != this) {
                o.freeUserObjects();
            }
        }
    }
}

package com.taldatec.repository;

import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBComplianceModule;
import com.taldatec.mib.MIBCompliance;
import com.taldatec.mib.MIBCondGroup;
import com.taldatec.mib.MIBEnum;
import com.taldatec.mib.MIBException;
import com.taldatec.mib.MIBGroup;
import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBIndexPart;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRange;
import com.taldatec.mib.MIBRevision;
import com.taldatec.mib.MIBSupportedModule;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.MIBVariation;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.pib.PIBModule;
import com.taldatec.mib.pib.PIBObjectType;
import com.taldatec.smi.IObject;
import com.taldatec.smi.event.ImportModuleListener;
import com.taldatec.smiparser.ParseException;
import com.taldatec.smiparser.SMI;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.smiparser.SMIParserConstants;
import com.taldatec.smiparser.SMIRepository;
import com.taldatec.smiparser.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Turns the parse tree of a MIB text into <code>MIBModule</code>s: object
 * identifiers are resolved against the module's own definitions, the
 * objects imported from other modules (through an
 * <code>ImportModuleListener</code>) and the SMI root identifiers, and each
 * definition becomes the model object of its kind.
 */
class MIBModuleBuilder {

    private static final Set<String> BASE_TYPES = new HashSet<String>(Arrays.asList(
        "INTEGER", "Integer32", "OCTET STRING", "OBJECT IDENTIFIER", "BITS", "BIT STRING", "NULL"));
    private static final Set<String> APPLICATION_TYPES = new HashSet<String>(Arrays.asList(
        "IpAddress", "Counter32", "Counter64", "Gauge32", "Unsigned32", "TimeTicks", "Opaque",
        "Counter", "Gauge", "NetworkAddress", "Integer64", "Unsigned64"));

    private final ImportModuleListener importListener;
    private final boolean lenient;
    private final List<SMIParseException> errors = new ArrayList<SMIParseException>();

    private SMIRepository.Module module;
    private Map<String, SMIRepository.Definition> definitions;
    private Map<String, IObject> imported;
    private Map<String, ObjectID> resolved;
    private Set<String> resolving;

    MIBModuleBuilder(ImportModuleListener importListener, boolean lenient) {
        this.importListener = importListener;
        this.lenient = lenient;
    }

    /**
     * Builds the modules of a parse tree.
     * @param fileName the file the text comes from, or <code>null</code>.
     * @throws SMIParseException the first error; when there are more, its error
     * list holds all of them.
     */
    MIBModule[] build(SMIRepository tree, String fileName) throws SMIParseException {
        List<MIBModule> modules = new ArrayList<MIBModule>();
        for (SMIRepository.Module m : tree.getModules()) {
            modules.add(build(m, fileName));
        }
        if (!errors.isEmpty()) {
            SMIParseException first = errors.get(0);
            if (errors.size() > 1) {
                first.setErrorList(new ArrayList<SMIParseException>(errors));
            }
            throw first;
        }
        return modules.toArray(new MIBModule[modules.size()]);
    }

    private void error(String message, int errorType, Token at, String object) {
        ParseException location = null;
        if (at != null) {
            location = new ParseException(message, at);
        }
        SMIParseException e = new SMIParseException(message, errorType, location);
        if (object != null) {
            e.objects = new Vector();
            e.objects.addElement(object);
        }
        errors.add(e);
    }

    private MIBModule build(SMIRepository.Module m, String fileName) {
        module = m;
        definitions = new HashMap<String, SMIRepository.Definition>();
        imported = new HashMap<String, IObject>();
        resolved = new HashMap<String, ObjectID>();
        resolving = new HashSet<String>();
        for (SMIRepository.Definition d : m.definitions) {
            definitions.put(d.name, d);
        }
        MIBModule mibModule = m.pib ? new PIBModule(m.name, null) : new MIBModule(m.name, null);
        mibModule.setSMIVersion(m.pib ? -m.smiVersion : m.smiVersion);
        mibModule.setParseMode(m.parseMode);
        mibModule.setFileName(fileName);
        for (Map.Entry<String, List<String>> imp : m.imports.entrySet()) {
            mibModule.addImport(new MIBImport(imp.getKey(),
                                              imp.getValue().toArray(new String[0])));
            resolveImports(imp.getKey(), imp.getValue());
        }
        for (SMIRepository.Definition d : m.definitions) {
            MIBObject o = createObject(d, mibModule);
            if (o != null) {
                mibModule.add(o);
            }
        }
        return mibModule;
    }

    private void resolveImports(String source, List<String> symbols) {
        if (DefaultRepositoryManager.isBuiltinModule(source)) {
            return;
        }
        IObject[] objects = (importListener == null) ? null :
            importListener.getModuleObjects(source);
        if (objects == null) {
            error("Imported module '" + source + "' is not in the repository",
                  SMIParseException.INVALID_NAME, module.token, source);
            return;
        }
        Map<String, IObject> byName = new HashMap<String, IObject>();
        for (IObject o : objects) {
            byName.put(o.getName(), o);
        }
        for (String symbol : symbols) {
            IObject o = byName.get(symbol);
            if (o != null) {
                imported.put(symbol, o);
            }
        }
    }

    // ---- object identifiers -------------------------------------------------

    /**
     * Resolves a value like "name.1.2" or "1.3.6.1" into a numeric object identifier.
     * @return the OID or <code>null</code> if it cannot be resolved.
     */
    private ObjectID resolveValue(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split("\\.");
        ObjectID oid;
        int start = 0;
        if (!Character.isDigit(parts[0].charAt(0))) {
            oid = resolveName(parts[0]);
            if (oid == null) {
                return null;
            }
            oid = new ObjectID(oid);
            start = 1;
        }
        else {
            oid = new ObjectID();
        }
        for (int i = start; i < parts.length; i++) {
            oid.append(Long.parseLong(parts[i]));
        }
        return oid;
    }

    private ObjectID resolveName(String name) {
        ObjectID oid = resolved.get(name);
        if (oid != null) {
            return oid;
        }
        SMIRepository.Definition d = definitions.get(name);
        if ((d != null) && (d.value != null) && (d.kind != SMIParserConstants.TRAPTYPE)) {
            if (!resolving.add(name)) {
                return null;
            }
            oid = resolveValue(d.value);
            resolving.remove(name);
        }
        else if (imported.containsKey(name)) {
            IObject o = imported.get(name);
            oid = (o.getObjectID() == null) ? null : new ObjectID(o.getObjectID());
        }
        else {
            for (String[] root : SMI.rootOids) {
                if (root[0].equals(name)) {
                    oid = new ObjectID(root[1]);
                }
            }
        }
        if (oid != null) {
            resolved.put(name, oid);
        }
        return oid;
    }

    private ObjectID resolveOID(SMIRepository.Definition d) {
        ObjectID oid = resolveValue(d.value);
        if (oid == null) {
            error("The object identifier of '" + d.name + "' (" + d.value +
                  ") cannot be resolved", SMIParseException.INVALID_NAME, d.token, d.name);
            return new ObjectID();
        }
        return oid;
    }

    // ---- syntax -------------------------------------------------------------

    private MIBSyntax createSyntax(SMIRepository.Syntax s, SMIRepository.Definition d) {
        if (s == null) {
            return null;
        }
        MIBSyntax syntax;
        if (s.sequenceOf != null) {
            syntax = new MIBSyntax(s.sequenceOf, MIBSyntax.TYPE_SEQUENCE_OF);
        }
        else if (BASE_TYPES.contains(s.name)) {
            syntax = new MIBSyntax(s.name, MIBSyntax.TYPE_BASE);
        }
        else if (APPLICATION_TYPES.contains(s.name)) {
            syntax = new MIBSyntax(s.name, MIBSyntax.TYPE_APPLICATION);
        }
        else if (isSequenceType(s.name) || (s.sequence != null)) {
            syntax = new MIBSyntax(s.name, MIBSyntax.TYPE_SEQUENCE);
        }
        else {
            syntax = new MIBSyntax(s.name, MIBSyntax.TYPE_DEFINED);
            if (!definitions.containsKey(s.name) && !imported.containsKey(s.name) &&
                !isImportedFromBuiltin(s.name) && !lenient) {
                error("The type '" + s.name + "' of '" + d.name + "' is not defined or imported",
                      SMIParseException.INVALID_NAME, (s.token != null) ? s.token : d.token, d.name);
            }
        }
        if (s.enums != null) {
            for (SMIRepository.NamedNumber n : s.enums) {
                syntax.addEnum(new MIBEnum(n.name, n.value));
            }
        }
        if (s.ranges != null) {
            try {
                for (String[] r : s.ranges) {
                    syntax.addRange((r[1] == null) ? new MIBRange(MIBRange.parseLong(r[0])) :
                                    new MIBRange(MIBRange.parseLong(r[0]),
                                                 MIBRange.parseLong(r[1])));
                }
            }
            catch (NumberFormatException nfe) {
                error("Invalid range in the syntax of '" + d.name + "'",
                      SMIParseException.INVALID_VALUE, d.token, d.name);
            }
        }
        return syntax;
    }

    private boolean isSequenceType(String name) {
        SMIRepository.Definition d = definitions.get(name);
        return (d != null) && (d.kind == SMIParserConstants.EQUALS) && (d.syntax != null) &&
            (d.syntax.sequence != null);
    }

    private boolean isImportedFromBuiltin(String name) {
        for (Map.Entry<String, List<String>> imp : module.imports.entrySet()) {
            if (DefaultRepositoryManager.isBuiltinModule(imp.getKey()) &&
                imp.getValue().contains(name)) {
                return true;
            }
        }
        return false;
    }

    // ---- definitions --------------------------------------------------------

    private static String text(SMIRepository.Definition d, String clause) {
        Object v = d.get(clause);
        return (v == null) ? null : v.toString();
    }

    /**
     * Returns a text as the model keeps it: in double quotes, as written in SMI.
     */
    private static String quoted(String text) {
        return (text == null) ? null : "\"" + text + "\"";
    }

    private static String quotedText(SMIRepository.Definition d, String clause) {
        return quoted(text(d, clause));
    }

    private static String[] names(SMIRepository.Definition d, String clause) {
        List v = (List) d.get(clause);
        return (v == null) ? new String[0] : (String[]) v.toArray(new String[v.size()]);
    }

    private static void setCommon(MIBObject o, SMIRepository.Definition d) {
        o.setStatus(text(d, "STATUS"));
        o.setDescription(quotedText(d, "DESCRIPTION"));
        o.setReference(quotedText(d, "REFERENCE"));
    }

    private MIBObject createObject(SMIRepository.Definition d, MIBModule mibModule) {
        switch (d.kind) {
            case SMIParserConstants.MODULEIDENTITY: {
                mibModule.setName(d.name);
                mibModule.setOid(resolveOID(d));
                mibModule.setLastUpdated(quotedText(d, "LAST-UPDATED"));
                mibModule.setOrganization(quotedText(d, "ORGANIZATION"));
                mibModule.setContactInfo(quotedText(d, "CONTACT-INFO"));
                setCommon(mibModule, d);
                List revisions = (List) d.get("REVISION");
                if (revisions != null) {
                    for (Object r : revisions) {
                        SMIRepository.Revision rev = (SMIRepository.Revision) r;
                        mibModule.addRevision(new MIBRevision(quoted(rev.date),
                                                               quoted(rev.description)));
                    }
                }
                return null;
            }
            case SMIParserConstants.OID:
            case SMIParserConstants.OBJECTIDENTITY: {
                MIBObject o = new MIBObject(resolveOID(d), d.name, null);
                setCommon(o, d);
                return o;
            }
            case SMIParserConstants.OBJTYPE:
                return createObjectType(d, mibModule);
            case SMIParserConstants.TEXTUALCONVENTION: {
                MIBTextualConvention tc = new MIBTextualConvention(new ObjectID(), d.name, null);
                setCommon(tc, d);
                tc.setDisplayHint(quotedText(d, "DISPLAY-HINT"));
                tc.setSyntax(createSyntax((SMIRepository.Syntax) d.get("SYNTAX"), d));
                return tc;
            }
            case SMIParserConstants.EQUALS: {
                if (d.syntax.sequence != null) {
                    // the row type of a table entry; its items become the entry's columns
                    return null;
                }
                MIBTextualConvention tc = new MIBTextualConvention(new ObjectID(), d.name, null);
                tc.setSyntax(createSyntax(d.syntax, d));
                return tc;
            }
            case SMIParserConstants.NOTIFTYPE: {
                MIBNotifyType n = new MIBNotifyType(resolveOID(d), d.name, null, MIBNotifyType.ID);
                setCommon(n, d);
                n.setVariables(names(d, "OBJECTS"));
                return n;
            }
            case SMIParserConstants.TRAPTYPE:
                return createTrap(d);
            case SMIParserConstants.OBJGROUP:
            case SMIParserConstants.NOTIFICATIONGROUP: {
                boolean objects = (d.kind == SMIParserConstants.OBJGROUP);
                MIBGroup g = new MIBGroup(resolveOID(d), d.name, null,
                                          objects ? MIBGroup.ID : MIBGroup.ID + 1);
                setCommon(g, d);
                g.setObjects(names(d, objects ? "OBJECTS" : "NOTIFICATIONS"));
                return g;
            }
            case SMIParserConstants.MODULECOMPLIANCE:
                return createCompliance(d);
            case SMIParserConstants.AGENTCAPABILITIES:
                return createAgentCaps(d);
            default:
                return null;
        }
    }

    private MIBObject createObjectType(SMIRepository.Definition d, MIBModule mibModule) {
        ObjectID oid = resolveOID(d);
        MIBObjectType ot = (mibModule instanceof PIBModule) ?
            new PIBObjectType(oid, d.name, null) : new MIBObjectType(oid, d.name, null);
        setCommon(ot, d);
        SMIRepository.Syntax s = (SMIRepository.Syntax) d.get("SYNTAX");
        ot.setSyntax(createSyntax(s, d));
        String access = text(d, "MAX-ACCESS");
        if (access == null) {
            access = text(d, "ACCESS");
        }
        if (access == null) {
            access = text(d, "PIB-ACCESS");
        }
        ot.setAccess(access);
        ot.setUnits(quotedText(d, "UNITS"));
        ot.setDefaultValue(text(d, "DEFVAL"));
        List index = (List) d.get("INDEX");
        if (index != null) {
            String[] indexNames = new String[index.size()];
            boolean implied = false;
            for (int i = 0; i < indexNames.length; i++) {
                SMIRepository.IndexPart p = (SMIRepository.IndexPart) index.get(i);
                indexNames[i] = p.name;
                implied |= p.implied;
            }
            ot.setIndexPart(new MIBIndexPart(MIBIndexPart.INDEX, indexNames, implied));
        }
        else if (d.get("PIB-INDEX") != null) {
            ot.setIndexPart(new MIBIndexPart(MIBIndexPart.INDEX,
                                             new String[] { text(d, "PIB-INDEX") }, false));
        }
        else if (d.get("AUGMENTS") != null) {
            ot.setIndexPart(new MIBIndexPart(MIBIndexPart.AUGMENTS,
                                             new String[] { text(d, "AUGMENTS") }, false));
        }
        else if (d.get("EXTENDS") != null) {
            ot.setIndexPart(new MIBIndexPart(MIBIndexPart.EXTENDS,
                                             new String[] { text(d, "EXTENDS") }, false));
        }
        if ((s != null) && isSequenceType(s.name)) {
            for (SMIRepository.NamedSyntax item : definitions.get(s.name).syntax.sequence) {
                ot.addTableEntry(item.name);
            }
        }
        ot.setColumnarObject(isColumn(d));
        return ot;
    }

    /**
     * Tells whether an object type is registered below a table entry of this module.
     */
    private boolean isColumn(SMIRepository.Definition d) {
        String parent = d.value.split("\\.")[0];
        SMIRepository.Definition p = definitions.get(parent);
        return (p != null) && (p.kind == SMIParserConstants.OBJTYPE) &&
            ((p.get("INDEX") != null) || (p.get("AUGMENTS") != null) ||
             (p.get("PIB-INDEX") != null) || (p.get("EXTENDS") != null));
    }

    private MIBObject createTrap(SMIRepository.Definition d) {
        String enterprise = text(d, "ENTERPRISE");
        ObjectID oid = (enterprise == null) ? null : resolveValue(enterprise);
        if (oid == null) {
            error("The enterprise of '" + d.name + "' cannot be resolved",
                  SMIParseException.INVALID_NAME, d.token, d.name);
            oid = new ObjectID();
        }
        oid = new ObjectID(oid);
        oid.append(0);
        try {
            oid.append(Long.parseLong(d.value));
        }
        catch (NumberFormatException nfe) {
            error("Invalid trap number of '" + d.name + "'", SMIParseException.INVALID_VALUE,
                  d.token, d.name);
        }
        MIBNotifyType n = new MIBNotifyType(oid, d.name, null, MIBNotifyType.ID - 1);
        setCommon(n, d);
        n.setEnterprise(enterprise);
        n.setVariables(names(d, "VARIABLES"));
        return n;
    }

    private MIBObject createCompliance(SMIRepository.Definition d) {
        MIBCompliance c = new MIBCompliance(resolveOID(d), d.name, null);
        setCommon(c, d);
        Vector<MIBComplianceModule> modules = new Vector<MIBComplianceModule>();
        List parts = (List) d.get("MODULE");
        if (parts != null) {
            for (Object o : parts) {
                SMIRepository.ComplianceModule cm = (SMIRepository.ComplianceModule) o;
                MIBComplianceModule mcm = new MIBComplianceModule(cm.moduleName);
                if (!cm.mandatoryGroups.isEmpty()) {
                    mcm.setMandatory(new Vector(cm.mandatoryGroups));
                }
                Vector variations = new Vector();
                for (SMIRepository.ComplianceItem item : cm.items) {
                    if (item.group) {
                        variations.add(new MIBCondGroup(item.name, quoted(item.description)));
                    }
                    else {
                        MIBException e = new MIBException(item.name, quoted(item.description));
                        e.setSyntax(createSyntax(item.syntax, d));
                        e.setWriteSyntax(createSyntax(item.writeSyntax, d));
                        e.setAccess((item.minAccess != null) ? item.minAccess : item.pibMinAccess);
                        variations.add(e);
                    }
                }
                mcm.setVariations(variations);
                modules.add(mcm);
            }
        }
        c.setModules(modules);
        return c;
    }

    private MIBObject createAgentCaps(SMIRepository.Definition d) {
        MIBAgentCaps caps = new MIBAgentCaps(resolveOID(d), d.name, null);
        setCommon(caps, d);
        caps.setProductRelease(quotedText(d, "PRODUCT-RELEASE"));
        Vector<MIBSupportedModule> modules = new Vector<MIBSupportedModule>();
        List parts = (List) d.get("SUPPORTS");
        if (parts != null) {
            for (Object o : parts) {
                SMIRepository.SupportedModule sm = (SMIRepository.SupportedModule) o;
                MIBSupportedModule msm = new MIBSupportedModule(sm.moduleName);
                msm.setIncludedGroups(sm.includes.toArray(new String[sm.includes.size()]));
                for (SMIRepository.Variation v : sm.variations) {
                    MIBVariation mv = new MIBVariation(v.name, quoted(v.description));
                    mv.setSyntax(createSyntax(v.syntax, d));
                    mv.setWriteSyntax(createSyntax(v.writeSyntax, d));
                    mv.setAccess(v.access);
                    if (v.creationRequires != null) {
                        mv.setCreationRequires(new Vector(v.creationRequires));
                    }
                    mv.setDefval(v.defval);
                    msm.addVariation(mv);
                }
                modules.add(msm);
            }
        }
        caps.setModules(modules);
        return caps;
    }
}

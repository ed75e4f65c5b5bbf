/*
 * Turns parsed SMI text into model modules in two stages: the static compile methods run the
 * SMIParser to get a parse tree, then build walks the tree's modules in order. For each module,
 * build(Module) resets the per-module state (module, mibModule, resolved, resolving), which
 * create, syntax, resolve and lookup all read. Errors from every module of one build go into a
 * single list, and build throws after the loop if the list is not empty. Lenient mode records no
 * errors and instead sets the module's parse mode to 1. A module can resolve imported identifiers
 * from a module compiled earlier in the same text, because each finished module is stored in
 * compiled.
 */
package com.taldatec.smiparser;

import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBCompliance;
import com.taldatec.mib.MIBComplianceModule;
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
import com.taldatec.mib.pib.PIBComplianceObject;
import com.taldatec.mib.pib.PIBIndexPart;
import com.taldatec.mib.pib.PIBModule;
import com.taldatec.mib.pib.PIBObjectType;
import com.taldatec.smi.IObject;
import com.taldatec.smi.event.ImportModuleListener;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Compiles SMI text into the com.taldatec.mib model: it parses the text with the
 * {@link SMIParser} and turns every module of the parse tree into a MIBModule (PIBModule for
 * PIB-DEFINITIONS) holding its objects in the order they are defined, the module object first.
 * Object identifiers are resolved to numbers with the definitions of the module itself, the
 * modules compiled before it from the same text, the modules the import listener supplies and
 * the roots of the registration tree (the objects of the built-in SMI modules). The objects get
 * no module ID; the repository assigns it when it stores them.
 */
public class ModuleBuilder {

  /** The modules whose objects the compiler knows itself (only the tree roots are objects). */
  private static final Set<String> SMI_MODULES = new HashSet<String>(Arrays.asList(
      "SNMPv2-SMI", "SNMPv2-CONF", "RFC1155-SMI", "RFC1065-SMI", "RFC-1212", "RFC-1215",
      "COPS-PR-SPPI"));

  /**
   * syntax() checks these names after BASE_TYPES and before the local SEQUENCE types, so a name
   * listed here is always classed as TYPE_APPLICATION.
   */
  private static final Set<String> APPLICATION_TYPES = new HashSet<String>(Arrays.asList(
      "Integer32", "Counter32", "Gauge32", "Unsigned32", "TimeTicks", "IpAddress", "Opaque",
      "Counter64", "Counter", "Gauge", "NetworkAddress", "Integer64", "Unsigned64"));

  /**
   * Matched by exact string, so the two-word names match only when written with a single space, as
   * here.
   */
  private static final Set<String> BASE_TYPES = new HashSet<String>(Arrays.asList(
      "INTEGER", "OCTET STRING", "OBJECT IDENTIFIER", "BITS", "BIT STRING", "NULL"));

  /**
   * May be null; lookupImport then resolves imports only against modules compiled earlier from the
   * same text.
   */
  private ImportModuleListener importListener;
  /**
   * When true, error() records nothing and only sets the current module's parse mode to 1, so
   * build never throws for these checks.
   */
  private boolean lenient;
  /**
   * Compared with errors.size() in error(); any value of 0 or less never stops compiling.
   */
  private int maxErrors;
  /**
   * Holds the errors of every module compiled by this builder; build throws its first entry.
   */
  private List<SMIParseException> errors = new ArrayList<SMIParseException>();
  /**
   * Module name to finished module, filled after each module is built, so only later modules of
   * the same text can import from it.
   */
  private Map<String, MIBModule> compiled = new HashMap<String, MIBModule>();

  // the module being built
  private SMIRepository.Module module;
  /**
   * Target of create() and the object whose parse mode error() marks in lenient mode.
   */
  private MIBModule mibModule;
  /**
   * Cache of resolved object identifiers by name, rebuilt per module and seeded with the
   * registration roots; unresolved names are never cached, so they are tried again later.
   */
  private Map<String, ObjectID> resolved;
  /**
   * Names whose identifiers lookup is resolving right now; a name met again while it is still in
   * the set marks a cycle and resolves to null.
   */
  private Set<String> resolving;

  /**
   * @param importListener supplies the objects of imported modules (may be null).
   * @param lenient accept violations of the SMI rules that do not hinder the use of the modules.
   * @param maxErrors the number of errors after which compiling stops, 0 for no limit.
   */
  public ModuleBuilder(ImportModuleListener importListener, boolean lenient, int maxErrors) {
    this.importListener = importListener;
    this.lenient = lenient;
    this.maxErrors = maxErrors;
  }

  /**
   * Compiles the modules of a stream (UTF-8 text).
   *
   * @param in the SMI text.
   * @param fileName the name of the source, kept in the modules (may be null).
   * @param lenient accept violations of the SMI rules that do not hinder the use of the modules.
   * @param maxErrors the number of errors after which compiling stops, 0 for no limit.
   * @param importListener supplies the objects of imported modules (may be null).
   * @return the modules of the text.
   * @throws SMIParseException the first error; when there were more, all are in its error list.
   */
  public static MIBModule[] compile(InputStream in, String fileName, boolean lenient,
                                    int maxErrors, ImportModuleListener importListener)
      throws SMIParseException
  {
    // The bytes are always decoded as UTF-8, whatever the platform's default charset.
    return compile(new InputStreamReader(in, StandardCharsets.UTF_8), fileName, lenient,
                   maxErrors, importListener);
  }

  /**
   * Compiles the modules of a text, see {@link #compile(InputStream, String, boolean, int, ImportModuleListener)}.
   */
  public static MIBModule[] compile(Reader in, String fileName, boolean lenient, int maxErrors,
                                    ImportModuleListener importListener) throws SMIParseException
  {
    // The parser gets the same lenient flag and error limit as the builder, so syntax and semantic
    // errors follow one policy.
    SMIParser parser = new SMIParser(in);
    parser.setLenient(lenient);
    parser.setMaxErrors(maxErrors);
    // Any exception from parsing propagates before building starts, so the builder only sees a
    // complete tree.
    SMIRepository tree = parser.parse();
    return new ModuleBuilder(importListener, lenient, maxErrors).build(tree, fileName);
  }

  /**
   * Builds the modules of a parse tree.
   *
   * @throws SMIParseException the first error; when there were more, all are in its error list.
   */
  public MIBModule[] build(SMIRepository tree, String fileName) throws SMIParseException {
    List<MIBModule> modules = new ArrayList<MIBModule>();
    try {
      for (SMIRepository.Module m : tree.getModules()) {
        MIBModule mm = build(m);
        mm.setFileName(fileName);
        // Stored only after the module is built, so a module cannot resolve its own names through
        // compiled, only through its own definitions.
        compiled.put(mm.getModuleName(), mm);
        modules.add(mm);
      }
    }
    catch (ErrorLimitReached limit) {
      // the errors are in the list
    }
    // A single error anywhere discards every module built so far: nothing is returned.
    if (!errors.isEmpty()) {
      SMIParseException first = errors.get(0);
      // The list is attached only for several errors; with three errors, the first is thrown and
      // its list holds all three, the first included.
      if (errors.size() > 1) {
        first.setErrorList(new ArrayList<SMIParseException>(errors));
      }
      throw first;
    }
    return modules.toArray(new MIBModule[modules.size()]);
  }

  /** Thrown when the error limit is reached. */
  private static class ErrorLimitReached extends RuntimeException {
  }

  /**
   * Non-lenient errors carry a ParseException at the offending token for its position and a
   * one-element vector with the offending name; e.g. with maxErrors 5, the fifth error throws
   * ErrorLimitReached.
   */
  private void error(String message, int errorType, Token at, String object) {
    if (lenient) {
      mibModule.setParseMode(1);
      return;
    }
    Vector objects = new Vector(1);
    objects.add(object);
    errors.add(new SMIParseException(message, errorType, new ParseException(message, at), objects));
    if ((maxErrors > 0) && (errors.size() >= maxErrors)) {
      throw new ErrorLimitReached();
    }
  }

  private MIBModule build(SMIRepository.Module m) {
    module = m;
    // The module object starts with the module name; createModuleIdentity later renames it to the
    // MODULE-IDENTITY name.
    mibModule = m.pib ? new PIBModule(m.name, null) : new MIBModule(m.name, null);
    // A PIB stores its SMI version negated, e.g. version 2 becomes -2, so the sign tells PIB
    // modules from MIB modules.
    mibModule.setSMIVersion(m.pib ? -m.smiVersion : m.smiVersion);
    mibModule.setParseMode(m.parseMode);
    mibModule.setCopyrightComment(comment(m.token));
    for (Map.Entry<String, List<String>> imp : m.imports.entrySet()) {
      List<String> names = imp.getValue();
      mibModule.addImport(new MIBImport(imp.getKey(), names.toArray(new String[names.size()])));
    }
    // Fresh per module: identifiers resolved in one module are never reused by the next, except
    // through compiled.
    resolved = new HashMap<String, ObjectID>();
    resolving = new HashSet<String>();
    // Each entry of SMI.rootOids is a pair of name and dotted value; these names are resolved
    // without any import.
    for (String[] root : SMI.rootOids) {
      resolved.put(root[0], new ObjectID(root[1]));
    }
    resolved.put("zeroDotZero", new ObjectID("0.0"));
    resolved.put("pib", new ObjectID("1.3.6.1.2.1.150"));

    // Collects the SEQUENCE type assignments up front, so an entry object defined before its
    // SEQUENCE type still gets its table entries and TYPE_SEQUENCE syntax.
    Map<String, SMIRepository.Syntax> sequences = new HashMap<String, SMIRepository.Syntax>();
    for (SMIRepository.Definition d : m.definitions) {
      if ((d.kind == SMIParserConstants.EQUALS) && (d.syntax.sequence != null)) {
        sequences.put(d.name, d.syntax);
      }
    }
    // the module object (the MODULE-IDENTITY) comes first, under its final name
    for (SMIRepository.Definition d : m.definitions) {
      // The returned object is ignored: createModuleIdentity fills mibModule itself, so the
      // module's name and OID are set before any other object is created.
      if (d.kind == SMIParserConstants.MODULEIDENTITY) {
        create(d, sequences);
      }
    }
    // The module object always gets sequence 0 and is added as its own first object, also when the
    // module has no MODULE-IDENTITY.
    mibModule.setSequenceID(new Integer(0));
    mibModule.add(mibModule);
    int sequenceID = 1;
    for (SMIRepository.Definition d : m.definitions) {
      // Definitions for which create returns null (SEQUENCE and CHOICE types, unhandled kinds) use
      // no sequence number; e.g. [OID a, SEQUENCE E, OBJECT-TYPE b] numbers a as 1 and b as 2.
      MIBObject o = (d.kind == SMIParserConstants.MODULEIDENTITY) ? null : create(d, sequences);
      if (o != null) {
        o.setSequenceID(new Integer(sequenceID++));
        mibModule.add(o);
      }
    }
    return mibModule;
  }

  /**
   * Walks the chain of special tokens in front of t back to the earliest, then forward along next,
   * joining their images with the line separator; returns null when t has none.
   */
  private static String comment(Token t) {
    if ((t == null) || (t.specialToken == null)) {
      return null;
    }
    Token s = t.specialToken;
    while (s.specialToken != null) {
      s = s.specialToken;
    }
    StringBuilder sb = new StringBuilder();
    for (; s != null; s = s.next) {
      if (sb.length() > 0) {
        sb.append(MIBObject.getLineSeparator());
      }
      sb.append(s.image);
    }
    return sb.toString();
  }

  /**
   * Builds the object for one definition by kind, then sets STATUS, DESCRIPTION and REFERENCE for
   * every kind that produced an object; the clauses are read as strings and may be null.
   */
  private MIBObject create(SMIRepository.Definition d, Map<String, SMIRepository.Syntax> sequences) {
    MIBObject o;
    switch (d.kind) {
      case SMIParserConstants.OID:
      case SMIParserConstants.OBJECTIDENTITY:
        o = new MIBObject(oid(d), d.name, null);
        break;
      case SMIParserConstants.MODULEIDENTITY:
        o = createModuleIdentity(d);
        break;
      case SMIParserConstants.OBJTYPE:
        o = createObjectType(d, sequences);
        break;
      case SMIParserConstants.TEXTUALCONVENTION:
        o = createTextualConvention(d, (SMIRepository.Syntax) d.get("SYNTAX"), sequences);
        break;
      case SMIParserConstants.EQUALS:
        // Returning here skips the common clauses and the sequence number as well.
        if ((d.syntax.sequence != null) || "CHOICE".equals(d.syntax.name)) {
          // a row type is kept in the entry's table entries, a CHOICE only in base modules
          return null;
        }
        // Any other type assignment becomes a textual convention; such a definition normally has
        // no DISPLAY-HINT clause, so that value stays null.
        o = createTextualConvention(d, d.syntax, sequences);
        break;
      case SMIParserConstants.NOTIFTYPE:
        // NOTIFICATION-TYPE uses MIBNotifyType.ID, while createTrap uses MIBNotifyType.ID - 1, so
        // the type code tells the two apart.
        MIBNotifyType n = new MIBNotifyType(oid(d), d.name, null, MIBNotifyType.ID);
        n.setVariables(names(d.get("OBJECTS")));
        o = n;
        break;
      case SMIParserConstants.TRAPTYPE:
        o = createTrap(d);
        break;
      case SMIParserConstants.OBJGROUP:
        MIBGroup g = new MIBGroup(oid(d), d.name, null, MIBGroup.ID);
        g.setObjects(names(d.get("OBJECTS")));
        o = g;
        break;
      case SMIParserConstants.NOTIFICATIONGROUP:
        // A NOTIFICATION-GROUP is a group whose type is MIBGroup.ID + 1 and whose members come
        // from the NOTIFICATIONS clause, not OBJECTS.
        MIBGroup ng = new MIBGroup(oid(d), d.name, null, MIBGroup.ID + 1);
        ng.setObjects(names(d.get("NOTIFICATIONS")));
        o = ng;
        break;
      case SMIParserConstants.MODULECOMPLIANCE:
        o = createCompliance(d, sequences);
        break;
      case SMIParserConstants.AGENTCAPABILITIES:
        o = createAgentCaps(d, sequences);
        break;
      default:
        return null;
    }
    o.setStatus((String) d.get("STATUS"));
    o.setDescription((String) d.get("DESCRIPTION"));
    o.setReference((String) d.get("REFERENCE"));
    if (o != mibModule) {
      o.setComment(comment(d.token));
    }
    return o;
  }

  /**
   * Writes into mibModule instead of creating an object, so the module object becomes the
   * MODULE-IDENTITY under its name and OID.
   */
  private MIBObject createModuleIdentity(SMIRepository.Definition d) {
    mibModule.setName(d.name);
    mibModule.setOid(oid(d));
    mibModule.setLastUpdated((String) d.get("LAST-UPDATED"));
    mibModule.setOrganization((String) d.get("ORGANIZATION"));
    mibModule.setContactInfo((String) d.get("CONTACT-INFO"));
    List<SMIRepository.Revision> revisions = (List<SMIRepository.Revision>) d.get("REVISION");
    if (revisions != null) {
      // Revisions keep the order of the parse tree.
      for (SMIRepository.Revision r : revisions) {
        mibModule.addRevision(new MIBRevision(r.date, r.description));
      }
    }
    List<SMIRepository.NamedNumber> categories =
        (List<SMIRepository.NamedNumber>) d.get("SUBJECT-CATEGORIES");
    // SUBJECT-CATEGORIES are kept only for PIB modules; a MIB module ignores them.
    if ((categories != null) && (mibModule instanceof PIBModule)) {
      ((PIBModule) mibModule).setCategories(enums(categories));
    }
    return mibModule;
  }

  private MIBObject createObjectType(SMIRepository.Definition d,
                                     Map<String, SMIRepository.Syntax> sequences) {
    // The kind of object follows the module (PIB or MIB), not the clauses the definition holds.
    MIBObjectType t = module.pib ? new PIBObjectType(oid(d), d.name, null)
                                 : new MIBObjectType(oid(d), d.name, null);
    SMIRepository.Syntax s = (SMIRepository.Syntax) d.get("SYNTAX");
    t.setSyntax(syntax(s, sequences));
    // Only an entry gets columns: its SYNTAX names a SEQUENCE type of this module, e.g. SYNTAX
    // FooEntry with FooEntry ::= SEQUENCE { fooIndex, fooName } adds fooIndex and fooName; a
    // SEQUENCE OF table gets none.
    if ((s != null) && (s.sequenceOf == null) && sequences.containsKey(s.name)) {
      for (SMIRepository.NamedSyntax column : sequences.get(s.name).sequence) {
        t.addTableEntry(column.name);
      }
    }
    // The first clause present wins: MAX-ACCESS, then ACCESS, then PIB-ACCESS.
    String access = (String) d.get("MAX-ACCESS");
    if (access == null) {
      access = (String) d.get("ACCESS");
    }
    if (access == null) {
      access = (String) d.get("PIB-ACCESS");
    }
    t.setAccess(access);
    t.setUnits((String) d.get("UNITS"));
    t.setDefaultValue((String) d.get("DEFVAL"));
    List<SMIRepository.IndexPart> index = (List<SMIRepository.IndexPart>) d.get("INDEX");
    MIBIndexPart indexPart = null;
    if (index != null) {
      String[] names = new String[index.size()];
      for (int i = 0; i < names.length; i++) {
        names[i] = index.get(i).name;
      }
      // IMPLIED is taken from the last index element only, e.g. INDEX { a, IMPLIED b } gives names
      // [a, b] with implied true.
      indexPart = new MIBIndexPart(MIBIndexPart.INDEX, names,
                                   index.get(index.size() - 1).implied);
    }
    // For a PIB object, INDEX goes to the MIB index part, and only the first of PIB-INDEX, EXTENDS
    // and AUGMENTS present becomes the PIB index part.
    if (t instanceof PIBObjectType) {
      PIBObjectType p = (PIBObjectType) t;
      p.setMibIndexPart(indexPart);
      if (d.get("PIB-INDEX") != null) {
        p.setIndexPart(new PIBIndexPart(MIBIndexPart.INDEX, new String[] { (String) d.get("PIB-INDEX") }));
      }
      else if (d.get("EXTENDS") != null) {
        p.setIndexPart(new PIBIndexPart(MIBIndexPart.EXTENDS, new String[] { (String) d.get("EXTENDS") }));
      }
      else if (d.get("AUGMENTS") != null) {
        p.setIndexPart(new PIBIndexPart(MIBIndexPart.AUGMENTS, new String[] { (String) d.get("AUGMENTS") }));
      }
      if (d.get("UNIQUENESS") != null) {
        p.setUniqueObjects((List<String>) d.get("UNIQUENESS"));
      }
      if (d.get("INSTALL-ERRORS") != null) {
        p.setInstallErrors(enums((List<SMIRepository.NamedNumber>) d.get("INSTALL-ERRORS")));
      }
      p.setTag((String) d.get("PIB-TAG"));
      p.setPibReferences((String) d.get("PIB-REFERENCES"));
    }
    else if (indexPart != null) {
      t.setIndexPart(indexPart);
    }
    else if (d.get("AUGMENTS") != null) {
      t.setIndexPart(new MIBIndexPart(MIBIndexPart.AUGMENTS,
                                      new String[] { (String) d.get("AUGMENTS") }, false));
    }
    return t;
  }

  private MIBObject createTextualConvention(SMIRepository.Definition d, SMIRepository.Syntax s,
                                            Map<String, SMIRepository.Syntax> sequences) {
    // Textual conventions always get an empty object identifier; they have no place in the OID
    // tree.
    MIBTextualConvention tc = new MIBTextualConvention(new ObjectID(), d.name, null);
    tc.setSyntax(syntax(s, sequences));
    tc.setDisplayHint((String) d.get("DISPLAY-HINT"));
    return tc;
  }

  /**
   * A TRAP-TYPE gets the object identifier its SNMPv2 notification has: enterprise.0.number.
   */
  private MIBObject createTrap(SMIRepository.Definition d) {
    // E.g. ENTERPRISE ent and trap number 5 resolve "ent.0.5"; if ent is 1.3.6.1.4.1.99, the trap
    // gets 1.3.6.1.4.1.99.0.5. Without an ENTERPRISE the OID stays empty.
    String enterprise = (String) d.get("ENTERPRISE");
    ObjectID oid = new ObjectID();
    if (enterprise != null) {
      oid = resolve(enterprise + ".0." + d.value, d);
    }
    MIBNotifyType trap = new MIBNotifyType(oid, d.name, null, MIBNotifyType.ID - 1);
    trap.setEnterprise(enterprise);
    trap.setVariables(names(d.get("VARIABLES")));
    return trap;
  }

  private MIBObject createCompliance(SMIRepository.Definition d,
                                     Map<String, SMIRepository.Syntax> sequences) {
    MIBCompliance c = new MIBCompliance(oid(d), d.name, null);
    Vector<MIBComplianceModule> modules = new Vector<MIBComplianceModule>();
    // Each MODULE part becomes one compliance module; GROUP items become conditional groups and
    // OBJECT items refinements, in the order given.
    List<SMIRepository.ComplianceModule> parts = (List<SMIRepository.ComplianceModule>) d.get("MODULE");
    if (parts != null) {
      for (SMIRepository.ComplianceModule part : parts) {
        MIBComplianceModule cm = new MIBComplianceModule(part.moduleName);
        cm.setMandatory(part.mandatoryGroups.toArray(new String[part.mandatoryGroups.size()]));
        Vector<MIBVariation> items = new Vector<MIBVariation>();
        for (SMIRepository.ComplianceItem item : part.items) {
          if (item.group) {
            items.add(new MIBCondGroup(item.name, item.description));
          }
          else {
            // An OBJECT item with PIB-MIN-ACCESS becomes a PIB compliance object, and that access
            // is preferred over MIN-ACCESS below.
            MIBException e = (item.pibMinAccess != null) ?
                new PIBComplianceObject(item.name, item.description) :
                new MIBException(item.name, item.description);
            if (item.syntax != null) {
              e.setSyntax(syntax(item.syntax, sequences));
            }
            if (item.writeSyntax != null) {
              e.setWriteSyntax(syntax(item.writeSyntax, sequences));
            }
            e.setAccess((item.pibMinAccess != null) ? item.pibMinAccess : item.minAccess);
            items.add(e);
          }
        }
        cm.setVariations(items);
        modules.add(cm);
      }
    }
    c.setModules(modules);
    return c;
  }

  private MIBObject createAgentCaps(SMIRepository.Definition d,
                                    Map<String, SMIRepository.Syntax> sequences) {
    MIBAgentCaps caps = new MIBAgentCaps(oid(d), d.name, null);
    caps.setProductRelease((String) d.get("PRODUCT-RELEASE"));
    Vector<MIBSupportedModule> modules = new Vector<MIBSupportedModule>();
    List<SMIRepository.SupportedModule> supports = (List<SMIRepository.SupportedModule>) d.get("SUPPORTS");
    // Each SUPPORTS part keeps its INCLUDES groups and its variations in order; CREATION-REQUIRES
    // is set only when the clause was present.
    if (supports != null) {
      for (SMIRepository.SupportedModule s : supports) {
        MIBSupportedModule sm = new MIBSupportedModule(s.moduleName);
        sm.setIncludedGroups(s.includes.toArray(new String[s.includes.size()]));
        for (SMIRepository.Variation v : s.variations) {
          MIBVariation mv = new MIBVariation(v.name, v.description);
          if (v.syntax != null) {
            mv.setSyntax(syntax(v.syntax, sequences));
          }
          if (v.writeSyntax != null) {
            mv.setWriteSyntax(syntax(v.writeSyntax, sequences));
          }
          mv.setAccess(v.access);
          if (v.creationRequires != null) {
            mv.setCreationRequires(v.creationRequires.toArray(new String[v.creationRequires.size()]));
          }
          mv.setDefval(v.defval);
          sm.addVariation(mv);
        }
        modules.add(sm);
      }
    }
    caps.setModules(modules);
    return caps;
  }

  /**
   * A missing clause yields an empty array, so groups and notifications never get a null member
   * list.
   */
  private static String[] names(Object list) {
    if (list == null) {
      return new String[0];
    }
    List<String> l = (List<String>) list;
    return l.toArray(new String[l.size()]);
  }

  private static List<MIBEnum> enums(List<SMIRepository.NamedNumber> numbers) {
    List<MIBEnum> enums = new ArrayList<MIBEnum>(numbers.size());
    for (SMIRepository.NamedNumber n : numbers) {
      enums.add(new MIBEnum(n.name, n.value));
    }
    return enums;
  }

  /**
   * Classifies the type name in a fixed order: SEQUENCE OF (named by its row type), base,
   * application, local SEQUENCE, otherwise a defined type; enums and ranges are then added for
   * every class.
   */
  private MIBSyntax syntax(SMIRepository.Syntax s, Map<String, SMIRepository.Syntax> sequences) {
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
    else if (sequences.containsKey(s.name)) {
      syntax = new MIBSyntax(s.name, MIBSyntax.TYPE_SEQUENCE);
    }
    else {
      // A defined type must be defined in this module or listed in its imports; an unknown one is
      // reported but still kept as TYPE_DEFINED.
      if ((module.getDefinition(s.name) == null) && !mibModule.imports(s.name)) {
        error("The syntax refers to the unknown type '" + s.name + "'",
              SMIParseException.UNRESOLVED_REFERENCE, s.token, s.name);
      }
      syntax = new MIBSyntax(s.name, MIBSyntax.TYPE_DEFINED);
    }
    if (s.enums != null) {
      for (SMIRepository.NamedNumber n : s.enums) {
        syntax.addEnum(new MIBEnum(n.name, n.value));
      }
    }
    if (s.ranges != null) {
      for (String[] r : s.ranges) {
        try {
          // Each range is a [lower, upper] pair with upper null for a single value, e.g. SIZE(4)
          // gives ["4", null] and (0..255) gives ["0", "255"].
          if (r[1] == null) {
            syntax.addRange(new MIBRange(SMI.parseLongConstant(r[0])));
          }
          else {
            syntax.addRange(new MIBRange(SMI.parseLongConstant(r[0]), SMI.parseLongConstant(r[1])));
          }
        }
        catch (NumberFormatException nfe) {
          // A range that fails to parse is reported and skipped; the remaining ranges are still
          // added.
          error("The range value " + r[0] + " of syntax " + s.name + " is no number",
                SMIParseException.INVALID_VALUE, s.token, s.name);
        }
      }
    }
    return syntax;
  }

  private ObjectID oid(SMIRepository.Definition d) {
    return resolve(d.value, d);
  }

  /**
   * Resolves an object identifier value "name.1.2" or "1.3.6"; an unresolvable one is an error
   * (in lenient mode it is kept with its name).
   */
  private ObjectID resolve(String value, SMIRepository.Definition d) {
    // A null value gives an empty identifier. Otherwise the first component is split off: a
    // numeric value is taken as is, a named one is replaced by its resolved value, e.g.
    // "fooEntry.3" with fooEntry = 1.3.6.1.4.1.99.1 gives 1.3.6.1.4.1.99.1.3.
    if (value == null) {
      return new ObjectID();
    }
    int dot = value.indexOf('.');
    String first = (dot < 0) ? value : value.substring(0, dot);
    String rest = (dot < 0) ? "" : value.substring(dot);
    if (Character.isDigit(first.charAt(0))) {
      return new ObjectID(value);
    }
    ObjectID base = lookup(first);
    // An unresolved name is reported only when it is not a local definition, and the value is kept
    // with its name, e.g. "unknownParent.3".
    if (base == null) {
      // (an unresolved local parent was reported at its own definition)
      if (module.getDefinition(first) == null) {
        error("The object identifier of '" + d.name + "' refers to the unknown '" + first + "'",
              SMIParseException.UNRESOLVED_REFERENCE, d.token, d.name);
      }
      return new ObjectID(value);
    }
    return new ObjectID(base.toString() + rest);
  }

  /**
   * Resolves a name through the cache, then through local definitions (recursively, parent first),
   * then through imports; only successful results are cached.
   */
  private ObjectID lookup(String name) {
    ObjectID oid = resolved.get(name);
    if (oid != null) {
      return oid;
    }
    SMIRepository.Definition local = module.getDefinition(name);
    // TRAP-TYPE values are trap numbers, not identifiers, so a trap never serves as a parent.
    if ((local != null) && (local.value != null) && (local.kind != SMIParserConstants.TRAPTYPE)) {
      // Cycle guard: with a ::= { b 1 } and b ::= { a 2 }, lookup(a) reaches lookup(b), then
      // lookup(a) again; that call returns null, so both stay unresolved.
      if (!resolving.add(name)) {
        return null;
      }
      int dot = local.value.indexOf('.');
      String first = (dot < 0) ? local.value : local.value.substring(0, dot);
      String rest = (dot < 0) ? "" : local.value.substring(dot);
      if (Character.isDigit(first.charAt(0))) {
        oid = new ObjectID(local.value);
      }
      else {
        ObjectID base = lookup(first);
        oid = (base == null) ? null : new ObjectID(base.toString() + rest);
      }
      // Removed again once the name is done, so an unrelated later lookup of the same name is not
      // taken for a cycle.
      resolving.remove(name);
    }
    else {
      oid = lookupImport(name);
    }
    if (oid != null) {
      resolved.put(name, oid);
    }
    return oid;
  }

  private ObjectID lookupImport(String name) {
    for (Map.Entry<String, List<String>> imp : module.imports.entrySet()) {
      // Built-in SMI modules are skipped because their roots are already in resolved.
      if (!imp.getValue().contains(name) || SMI_MODULES.contains(imp.getKey())) {
        continue;
      }
      // A module compiled earlier from this text answers alone: when it lacks the name or the name
      // has no OID, the result is null and the listener is not asked.
      MIBModule m = compiled.get(imp.getKey());
      if (m != null) {
        MIBObject o = m.getObjectByName(name);
        return ((o == null) || o.getOid().size() == 0) ? null : o.getOid();
      }
      if (importListener != null) {
        IObject[] objects = importListener.getModuleObjects(imp.getKey());
        if (objects != null) {
          for (IObject o : objects) {
            // The first object with the name and an identifier wins; it is copied into an
            // ObjectID, and an empty one counts as unresolved.
            if (name.equals(o.getName()) && (o.getObjectID() != null)) {
              ObjectID oid = new ObjectID(o.getObjectID());
              return (oid.size() == 0) ? null : oid;
            }
          }
        }
      }
    }
    return null;
  }
}

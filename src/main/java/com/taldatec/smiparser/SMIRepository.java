package com.taldatec.smiparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parse tree of a compilation unit (one file or stream): the modules it holds with their
 * imports and definitions as written, before names are resolved against other modules. Clause
 * values are kept by clause keyword (e.g. "SYNTAX", "MAX-ACCESS", "DESCRIPTION"): texts as
 * written (with their quotes, as the model keeps them), keywords and names as Strings, lists of
 * names as List&lt;String&gt;, syntaxes as {@link Syntax}, REVISION as a list of
 * {@link Revision}, MODULE (of MODULE-COMPLIANCE) as a list of {@link ComplianceModule},
 * SUPPORTS as a list of {@link SupportedModule}, INDEX as a list of {@link IndexPart},
 * INSTALL-ERRORS and SUBJECT-CATEGORIES as lists of {@link NamedNumber}.
 */
public class SMIRepository {

  /**
   * getModules hands out this list itself, so changes a caller makes to it change the repository.
   */
  private List<Module> modules = new ArrayList<Module>();

  public List<Module> getModules() {
    return modules;
  }

  /** A module (DEFINITIONS or PIB-DEFINITIONS). */
  public static class Module {
    public String name;
    /** The token of the module name (its location). */
    public Token token;
    /** True for PIB-DEFINITIONS. */
    public boolean pib;
    /** 1 for SMIv1, 2 for SMIv2 (MODULE-IDENTITY or an import from an SMIv2 base module). */
    public int smiVersion = 1;
    /** 0 when the module follows the rules, 1 when it was accepted in lenient mode only. */
    public int parseMode;
    /** Imported names by module name, in the order given. */
    public Map<String, List<String>> imports = new LinkedHashMap<String, List<String>>();
    public List<Definition> definitions = new ArrayList<Definition>();
    /**
     * Kept in step with definitions only by add. A definition appended straight to the public list
     * is not found by getDefinition.
     */
    private Map<String, Definition> definitionsByName = new HashMap<String, Definition>();

    public Definition getDefinition(String name) {
      return definitionsByName.get(name);
    }

    /** Adds a definition; one of the same name is replaced. */
    void add(Definition d) {
      // Definition does not override equals, so the remove below finds the replaced entry by
      // identity.
      Definition old = definitionsByName.put(d.name, d);
      if (old != null) {
        definitions.remove(old);
      }
      // A redefined name moves to the end of the order, after the definitions added since its
      // first entry.
      definitions.add(d);
    }

    /** Returns the LAST-UPDATED of the MODULE-IDENTITY, or null. */
    public String getLastUpdated() {
      // Returns from the first MODULE-IDENTITY in definition order. The cast relies on
      // LAST-UPDATED being kept as a String, and it gives null when that clause is absent.
      for (Definition d : definitions) {
        if (d.kind == SMIParserConstants.MODULEIDENTITY) {
          return (String) d.clauses.get("LAST-UPDATED");
        }
      }
      return null;
    }
  }

  /**
   * A definition: a macro invocation (kind = token kind of the macro keyword, e.g.
   * SMIParserConstants.OBJTYPE), an OBJECT IDENTIFIER value (kind OID), or a type assignment
   * (kind EQUALS, its type in syntax; a TEXTUAL-CONVENTION has kind TEXTUALCONVENTION and its
   * type in the SYNTAX clause).
   */
  public static class Definition {
    public int kind;
    public String name;
    /** The token of the name (its location). */
    public Token token;
    /**
     * Insertion order is kept, so iteration follows the order in which the clauses were added.
     */
    public Map<String, Object> clauses = new LinkedHashMap<String, Object>();
    /** The value: an object identifier like "ifEntry.1" or "1.3.6.1", or a trap number. */
    public String value;
    /** The type of a type assignment. */
    public Syntax syntax;

    /**
     * Null when the clause is absent. The class comment gives the type to cast to for each clause
     * keyword.
     */
    public Object get(String clause) {
      return clauses.get(clause);
    }
  }

  /** A type with its restrictions. */
  public static class Syntax {
    /** The type name: a base type ("INTEGER", "OCTET STRING", ...), a TC name, or "SEQUENCE". */
    public String name;
    public Token token;
    /** Named numbers of INTEGER and BITS {name(value), ...}, or null. */
    public List<NamedNumber> enums;
    /** Value or size ranges {lower, upper} (upper null for a single value), or null. */
    public List<String[]> ranges;
    /** True when the ranges restrict the SIZE. */
    public boolean size;
    /** The entry type name of a SEQUENCE OF, or null. */
    public String sequenceOf;
    /** The items of a SEQUENCE {name type, ...}, or null. */
    public List<NamedSyntax> sequence;
  }

  /** A name with a number: an enumeration or bit, an install error, a subject category. */
  public static class NamedNumber {
    public String name;
    /**
     * Kept as a String as written, not converted to a number.
     */
    public String value;

    public NamedNumber(String name, String value) {
      this.name = name;
      this.value = value;
    }
  }

  /** A SEQUENCE item. */
  public static class NamedSyntax {
    public String name;
    public Syntax syntax;
  }

  /** An INDEX item. */
  public static class IndexPart {
    public String name;
    /**
     * Pairs with the INDEX item's name. The flag is kept per item rather than for the whole
     * clause.
     */
    public boolean implied;
  }

  /** A REVISION clause. */
  public static class Revision {
    public String date;
    public String description;
  }

  /** A MODULE part of a MODULE-COMPLIANCE. */
  public static class ComplianceModule {
    /** The module name, null for the module of the compliance statement itself. */
    public String moduleName;
    public List<String> mandatoryGroups = new ArrayList<String>();
    public List<ComplianceItem> items = new ArrayList<ComplianceItem>();
  }

  /** A GROUP (group = true) or OBJECT refinement of a MODULE-COMPLIANCE. */
  public static class ComplianceItem {
    public boolean group;
    public String name;
    public Token token;
    public Syntax syntax;
    public Syntax writeSyntax;
    public String minAccess;
    public String pibMinAccess;
    public String description;
  }

  /** A SUPPORTS part of an AGENT-CAPABILITIES. */
  public static class SupportedModule {
    public String moduleName;
    public List<String> includes = new ArrayList<String>();
    public List<Variation> variations = new ArrayList<Variation>();
  }

  /** A VARIATION of an AGENT-CAPABILITIES. */
  public static class Variation {
    public String name;
    public Token token;
    public Syntax syntax;
    public Syntax writeSyntax;
    public String access;
    public List<String> creationRequires;
    public String defval;
    public String description;
  }
}

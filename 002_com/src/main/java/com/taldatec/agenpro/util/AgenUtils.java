/*
 * Answers questions about MIB objects held in a MIBRepository, reads per-object and job settings
 * from a UserConfigFile, and supplies string, list and sorting helpers. Object queries cast the
 * SMI interfaces to their MIB implementations and ask the repository for modules, tables, columns
 * and effective syntaxes. Settings are read by resolving an OID and fetching its attribute table
 * from AttributesPanel.getAllAttributes; getProperty, isDefined, getPropertyArray,
 * getTableRowIndexes, getObjectTypeValue and getNotificationObjects all build on that lookup.
 * Table index strings are turned into index OIDs through IndexConverter and SimAgent, shared by
 * getTableRowIndexes, getIndexOID and getNotificationObjects. The only state that changes after
 * construction is definedCache, which isDefined(String) fills on first use of each argument.
 */
package com.taldatec.agenpro.util;

import com.taldatec.agenpro.AttributesPanel;
import com.taldatec.agenpro.SimAgent;
import com.taldatec.mib.IndexStruct;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBIndexPart;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBSupportedModule;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.MIBVariation;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.smi.IModule;
import com.taldatec.smi.INotificationType;
import com.taldatec.smi.IObject;
import com.taldatec.smi.IObjectID;
import com.taldatec.smi.IObjectType;
import com.taldatec.smi.ISyntax;
import com.taldatec.smi.ITextualConvention;
import com.taldatec.smi.IVariation;
import com.taldatec.smiparser.SMI;
import com.taldatec.snmp.ValueConverter;
import com.taldatec.util.UserConfigFile;
import com.objectspace.jgl.OrderedMap;
import com.objectspace.jgl.OrderedMapIterator;
import com.objectspace.jgl.Pair;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.snmp4j.smi.AssignableFromByteArray;
import org.snmp4j.smi.AssignableFromInteger;
import org.snmp4j.smi.AssignableFromLong;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class AgenUtils implements com.taldatec.agenpro.external.AgenUtils {

  private static final Logger LOG = Logger.getLogger("Generator");

  /**
   * Delimiter set for makeCamelCase: every one of these characters splits words and is dropped
   * from the result.
   */
  private static final String SEPARATORS = " ,;.:-_#'+*~!\"§$%&/()=?\\´`<>|";

  private MIBRepository     repository;
  private UserConfigFile    userConfig;
  /**
   * Maps an isDefined(String) argument to its Boolean answer; once an argument is stored, later
   * calls return it without scanning userConfig again.
   */
  private Hashtable         definedCache = new Hashtable();
  /**
   * May be null, in which case getVariation always returns null.
   */
  private MIBAgentCaps      agentCaps;

  public AgenUtils(MIBRepository repository, UserConfigFile userConfig,
                 MIBAgentCaps caps)
{
    this.repository = repository;
    this.userConfig = userConfig;
    this.agentCaps = caps;
  }

  public boolean isNull(Object o) {
      return (o == null);
    }

  public IObject getObjectByName(String name) {
        return repository.getObject(name);
    }

  public String getModuleName(IObject object) {
      if (object != null) {
          return repository.getModuleName(object.getModuleID());
      }
      return null;
  }

  public IModule getModule(String name) {
        return repository.getModule(name);
    }

  /**
   * Returns the default value.
   * @param objectType IObjectType
   * @return Object
   */
  public Object getDefaultValueAsObject(IObjectType objectType) {
    return ( (MIBObjectType) objectType).getDefaultValueAsObject(repository);
  }

  public Object getDefaultValue(IObjectType objectType) {
      return ( (MIBObjectType) objectType).getDefaultValue(repository);
    }

  public ITextualConvention getEffectiveSyntax(ISyntax syntax) {
      return ( (ITextualConvention) repository.getEffectiveSyntax(
        (MIBSyntax) syntax));
    }

  public boolean hasRowStatus(IObjectType columnarObjectType) {
    //RowStatus is for creation tables only.
    if (columnarObjectType == null) {
      return false;
    }
    // The table's columns come from the repository; if it has none, the method answers false.
    Vector columnarObjects = repository.getColumnarObjectsOfTable(
      (MIBObjectType) columnarObjectType, false, true);
    if (columnarObjects == null) {
      return false;
    }
    for (Enumeration elements = columnarObjects.elements();
         elements.hasMoreElements(); ) {
      MIBObjectType columnarColumn = (MIBObjectType) elements.nextElement();
      // An exception while testing one column is printed and the loop moves on to the next column,
      // so one bad column does not hide a later RowStatus column.
      try {
        if (!isRowStatus(columnarColumn)) {
          continue;
        }
        return true;
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return false;
  }

  public IObjectType getRowStatus(IObjectType columnarObjectType) {
    //RowStatus is for creation tables only.
    Vector columnarObjects = repository.getColumnarObjectsOfTable(
        (MIBObjectType) columnarObjectType, false, true);
      if (columnarObjects == null) {
        return null;
      }
      // Returns the first column that passes isRowStatus, in the repository's column order, or
      // null if none does.
      for (Enumeration elements = columnarObjects.elements();
           elements.hasMoreElements(); ) {
        MIBObjectType columnarColumn = (MIBObjectType) elements.nextElement();
        if (!isRowStatus(columnarColumn)) {
          continue;
        }
        return columnarColumn;
      }

      return null;
    }

  /**
   * Computes the longest OID prefix shared by the objects of the module, walking its objects in
   * OID order. Example: objects at 1.3.6.1.2.1.5 and 1.3.6.1.2.1.7 give 1.3.6.1.2.1. An empty
   * module yields "1".
   */
  public IObjectID getRootOid(IModule module) {
    String computedArc = null;
    OrderedMap objects = module.objectsByOid();
    if (objects.begin().hasMoreElements()) {
      MIBObject firstObject = (MIBObject) objects.begin().value();
      ObjectID commonArc = firstObject.getOid();

      OrderedMapIterator it = objects.begin();
      if (it.hasMoreElements()) {
        // skip the first object itself
        it.nextElement();
        // Shrinks the common prefix of all OIDs in the module. Objects already under the current
        // common prefix never shorten it, so only the others are trimmed against.
        while (it.hasMoreElements() && (commonArc.size() > 0)) {
          Pair entry = (Pair) it.nextElement();
          MIBObject o = (MIBObject) entry.second;
          // Every object outside the current common prefix is trimmed against, so the result
          // covers all objects of the module.
          if (!commonArc.isRootOf(o.getObjectID())) {
            // trim until the common prefix covers this object
            for (; (commonArc.size() > 1) &&
                 !commonArc.isRootOf(o.getObjectID());
                 commonArc = ObjectID.trim(commonArc)) {
              ;
            }
          }
        }
      }

      computedArc = commonArc.toString();

      // When the first object has an empty OID, the computed prefix is replaced by the module's
      // own OID, or by "1" when that is also empty.
      if (firstObject.getOid().isEmpty()) {
        if (!module.getObjectID().isEmpty()) {
          computedArc = module.getObjectID().toString();
        }
        else {
          computedArc = "1";
        }
      }

      return new ObjectID(computedArc);
    }

    return new ObjectID("1");
  }

  public boolean hasProperty(String oid, String key) {
    return (getProperty(oid, key) != null);
  }

  /**
   * Resolves the OID through the repository first; an unresolved or invalid OID gives null rather
   * than an attribute lookup.
   */
  public String getProperty(String oid, String key) {
    ObjectID objectID = new ObjectID(oid);
    ObjectID resolvedObjectID = repository.resolveOID(objectID);
    if (resolvedObjectID != null && resolvedObjectID.isValid()) {
      Hashtable attributes = AttributesPanel.getAllAttributes(
          resolvedObjectID, userConfig);
      return (String) attributes.get(key);
    }
    return null;
  }

  /**
   * Job properties are two parallel arrays: the position of the key in the key array selects the
   * value at the same position. Example: keys [a, b] with values [x] returns x for a and null for
   * b, because the value array is too short.
   */
  public String getJobProperty(String key) {
    String r = null;
    List keys = userConfig.getArray("agenpro.property.key.");
    for (int i =  0; i < keys.size(); i++) {
      if (key.equals(keys.get(i))) {
        List values = userConfig.getArray("agenpro.property.value.");
        if (values.size() > i) {
          return (String) values.get(i);
        }
        else {
          return null;
        }
      }
    }
    return r;
  }

  /**
   * Replaces every literal occurrence of prefix with the platform separator and ensures a trailing
   * separator. Example: moduleName "SNMPv2-MIB" with prefix "-" gives "SNMPv2/MIB/" where the
   * separator is '/'.
   */
  public String makeDirHierarchy(String moduleName, String prefix) {
    String r = moduleName.replace(prefix, File.separator);
    if (!r.endsWith(File.separator)) {
      r += File.separator;
    }
    return r;
  }

  public String getFileSeparator() {
    return File.separator;
  }

  public String getProperty(String key) {
    return (String) AttributesPanel.getAllAttributes(new ObjectID(""),
                                                     userConfig).get(key);
  }

  /**
   * Collects numbered attributes kind.0, kind.1, ... until the first gap. If kind.0 is missing, a
   * plain attribute named kind is returned as the only element. Example: {rows.0=a, rows.1=b}
   * gives [a, b]; {rows=a} gives [a]; neither gives an empty array; an unresolved OID gives null.
   */
  public String[] getPropertyArray(String oid, String kind) {
    ObjectID objectID = new ObjectID(oid);
    ObjectID resolvedObjectID = repository.resolveOID(objectID);
    if (resolvedObjectID != null && resolvedObjectID.isValid()) {
      Hashtable attributes = AttributesPanel.getAllAttributes(
          resolvedObjectID, userConfig);
      List r = new LinkedList();
      // The index is bounded by the number of attributes, since there cannot be more numbered
      // entries than attributes in total.
      for (int i = 0; i < attributes.size(); i++) {
        String entry = (String) attributes.get(kind + "." + i);
        if ((i == 0) && (entry == null)) {
          entry = (String) attributes.get(kind);
          if (entry != null) {
            r.add(entry);
            break;
          }
        }
        if (entry == null) {
          break;
        }
        r.add(entry);
      }
      return (String[]) r.toArray(new String[0]);
    }
    return null;
  }

  /**
   * Scans all userConfig properties for a name agenpro.attributes.key.<n> whose value equals arg,
   * then reads agenpro.attributes.value.<n> with the same suffix. Both true and false results are
   * cached in definedCache.
   */
  public boolean isDefined(String arg) {
    Boolean b = (Boolean) definedCache.get(arg);
    if (b != null) {
      return b.booleanValue();
    }
    for (Enumeration keyEnum = userConfig.properties.keys();
         keyEnum.hasMoreElements(); ) {
      String name = (String) keyEnum.nextElement();
      if (name.startsWith("agenpro.attributes.key.")) {
        String key = userConfig.get(name, null);
        if (key != null && key.equals(arg)) {
          String value = userConfig.get("agenpro.attributes.value." +
                                        name.substring("agenpro.attributes.key.".length()),
                                        null);
          // the arg is defined; it counts as set if its value is
          // TRUE, YES or empty
          if (value != null &&
              (value.trim().equalsIgnoreCase("TRUE") ||
               value.trim().equalsIgnoreCase("YES") ||
               value.trim().length() == 0)) {
            definedCache.put(arg, new Boolean(true));
            return true;
          }
        }
      }
    }
    definedCache.put(arg, new Boolean(false));
    return false;
  }

  /**
   * Same value rule as isDefined(String) but for one object's attribute: TRUE or YES in any case,
   * or a blank value, counts as defined; a missing attribute does not.
   */
  public boolean isDefined(String oid, String key) {
    String value = getProperty(oid, key);
    if (value != null && (value.trim().equalsIgnoreCase("TRUE") ||
                          value.trim().equalsIgnoreCase("YES") ||
                          value.trim().length() == 0)) {
      return true;
    }
    return false;
  }

  /**
   * Only the access strings read-write and read-create count; any other access string gives false.
   */
  public boolean isWritable(IObjectType t) {
    return (t.getAccess().equals("read-write") ||
            t.getAccess().equals("read-create"));
  }

  /**
   * For a table object, finds its entry through the repository and returns true as soon as one
   * column's SMI.accessType code is 3. Non-tables, and tables whose entry cannot be found, give
   * false.
   */
  public boolean isMutableTable(IObjectType t) {
    if (t.isTable()) {
      IObjectID oid = t.getObjectID();
      MIBObject object = repository.getObject(new ObjectID(
          oid.toString()));

      MIBObjectType table = repository.getTableEntry(object);
      if (table == null) {
        // ignore this
        return false;
      }
      Vector columns = repository.getColumnarObjectsOfTable(table, false,
                             true);
      for (Iterator it = columns.iterator();
               it.hasNext(); ) {
        MIBObjectType column = (MIBObjectType) it.next();
        if (SMI.accessType(column.getAccess()) == 3) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isDisplayString(IObjectType objectType) {
    return isSnmpTextualConvention(objectType, "DisplayString");
  }

  public boolean isStorageType(IObjectType objectType) {
    return isSnmpTextualConvention(objectType, "StorageType");
  }

  public boolean isRowStatus(IObjectType objectType) {
    return isSnmpTextualConvention(objectType, "RowStatus");
  }

  public boolean isDateAndTime(IObjectType objectType) {
    return isSnmpTextualConvention(objectType, "DateAndTime");
  }

  public boolean isTimeStamp(IObjectType objectType) {
    return isSnmpTextualConvention(objectType, "TimeStamp");
  }

  /**
   * Checks only the syntax type code and name, unlike isSnmpTextualConvention, which also checks
   * where the convention is imported from.
   */
  public boolean isTextualConvention(IObjectType objectType, String value) {
      return (objectType.getSyntaxDef().getType() == 3 &&
                      objectType.getSyntaxDef().getSyntax().equals(value));
  }

  /**
   * Requires type code 3, a syntax name equal to value, and an import of that name from SNMPv2-TC;
   * DisplayString may also come from RFC1213-MIB. Example: RowStatus imported from RFC1213-MIB
   * gives false, and a convention defined in the object's own module has no import source and
   * gives false.
   */
  public boolean isSnmpTextualConvention(IObjectType objectType, String value) {
      if (objectType.getSyntaxDef().getType() == 3 &&
                      objectType.getSyntaxDef().getSyntax().equals(value)) {
        // make sure object type is imported from SNMPv2-TC
        MIBModule module = repository.getModule(objectType.getModuleID());
        if (module == null) {
             return false;
        }
        String importSource = module.getImportSource(value);
        if ("SNMPv2-TC".equals(importSource) ||
            "RFC1213-MIB".equals(importSource)) {
          // is imported now check if TC if original TC
          if ("DisplayString".equals(value)) {
            // DisplayString may come from RFC1213-MIB or SNMPv2-TC
            if ("RFC1213-MIB".equals(importSource) ||
                "SNMPv2-TC".equals(importSource)) {
              return true;
            }
            return false;
          }
          else {
            return "SNMPv2-TC".equals(importSource);
          }
        }
        // is not imported
        return false;
      }
      return false;

  }

  /**
   * A class name that cannot be loaded, or any other exception, gives false; a null value is never
   * an instance.
   */
  public boolean isInstanceOf(Object value, String className) {
    try {
      Class type = Class.forName(className);
      if (type == null) {
        return false;
      }
      return type.isInstance(value);
    }
    catch (Exception ex) {
      // ignore
      return false;
    }
  }

  public boolean isNumeric(String value) {
    return SMI.isNumeric(value);
  }

  public boolean isUnsignedNumeric(String value) {
    return SMI.isUnsignedNumeric(value);
  }

  public long parseNumberConstant(String value) {
    // parse constants
    return SMI.parseLongConstant(value);
  }

  public IModule getModule(IObject object) {
    return repository.getModule(object.getModuleID());
  }

  /**
   * isMixedCase
   *
   * @param value String
   * @return boolean
   */
  private static boolean isMixedCase(String value) {
    // Strings of length 0 or 1 count as mixed case, so makeCamelCase leaves them unchanged before
    // it sets the case of their first character.
    if (value.length() <= 1) {
      // single characters are kept as they are
      return true;
    }
    boolean lowerCase = false;
    boolean upperCase = false;
    // The loop stops early once both an upper-case and a lower-case letter have been seen.
    for (int i=1; (i < value.length()) && (!lowerCase || !upperCase); i++) {
      lowerCase = lowerCase || Character.isLowerCase(value.charAt(i)); // logical OR
      upperCase = upperCase || Character.isUpperCase(value.charAt(i)); // logical OR
    }
    // the first character is not considered; only if both lower and upper
    // case characters follow it, the value is mixed case
    return (lowerCase && upperCase);
  }

  public String makeLowerCamelCase(String key) {
      return makeCamelCase(key, true);
  }

  /**
   * makeCamelCase
   *
   * @param key String
   * @param lower boolean
   * @return String
   */
  public String makeCamelCase(String key, boolean lower) {
    // Splits key into words on SEPARATORS, lowercases each word that is not mixed case, then
    // capitalizes every word except the first, whose first character follows the lower flag.
    // Example: "if-oper-status" with lower=true gives "ifOperStatus"; "IF_MIB" with lower=false
    // gives "IfMib"; a key of only separators gives "".
    if (key == null) {
      return null;
    }
    StringTokenizer st = new StringTokenizer(key, SEPARATORS);
    StringBuffer s = new StringBuffer(key.length());
    boolean first = true;
    while (st.hasMoreTokens()) {
      if (first) {
        first = false;
        String t = st.nextToken();
        int index = s.length();
        // only if original token is uniformly cased should we lowercase it.
        // e.g. FOO should be converted to foo but not CamelCase to camelCase
        if (!isMixedCase(t)) {
          s.append(t.toLowerCase());
        }
        else {
          s.append(t);
        }
        if (lower) {
          // setCharAt at index is safe because StringTokenizer never returns empty tokens, so each
          // appended word has at least one character.
          s.setCharAt(index, Character.toLowerCase(s.charAt(index)));
        }
        else {
          s.setCharAt(index, Character.toUpperCase(s.charAt(index)));
        }
      }
      else {
        String t = st.nextToken();
        int index = s.length();
        // only if original token is uniformly cased should we lowercase it.
        // e.g. FOO should be converted to foo but not CamelCase to camelCase
        if (!isMixedCase(t)) {
          s.append(t.toLowerCase());
        }
        else {
          s.append(t);
        }

        s.setCharAt(index, Character.toUpperCase(s.charAt(index)));
      }
    }
    return s.toString();
  }

  public String makeUpperCamelCase(String key) {
      return makeCamelCase(key, false);
  }

  /**
   * Resolves the syntax to its effective textual convention and maps the underlying syntax name
   * with SMI.smiSyntax. Returns -1 when the syntax is null or no convention is found; a negative
   * code from SMI.smiSyntax is logged and returned as is.
   */
  public int getEffectiveSyntaxID(ISyntax syntax) {
    if (syntax != null) {
      ITextualConvention textual = getEffectiveSyntax(syntax);
      if (textual != null) {
          int r = SMI.smiSyntax(textual.getSyntaxDef().getSyntax());
          if (r < 0) {
            LOG.error("Unknown syntax: "+syntax.getSyntax());
          }
          return r;
      }
      else {
          LOG.warn("Textual convention for syntax '"+
                             syntax+"' not found");
      }
    }
    else {
      LOG.warn("Syntax is null while trying to get effective syntax");
    }

    // SMI syntax not identified
    return -1;
  }

  /**
   * Arrays.asList gives a fixed-size list backed by the array, so writes through it change the
   * array and adding or removing elements fails.
   */
  public List asList(Object[] struct) {
    return Arrays.asList(struct);
  }

  /**
   * For "completeness"...
   * @param struct List
   * @return List
   */
  public List asList(List struct) {
    // Returns the same list instance, not a copy.
    return struct;
  }

  /**
   * The primitive overloads box each element into a new Vector in array order, so the result is
   * independent of the array and can grow.
   */
  public List asList(int[] struct) {
    Vector r = new Vector(struct.length+1);
    for (int i=0; i<struct.length; i++) {
      r.add(new Integer(struct[i]));
    }
    return r;
  }

  public List asList(byte[] struct) {
    Vector r = new Vector(struct.length+1);
    for (int i=0; i<struct.length; i++) {
      r.add(new Byte(struct[i]));
    }
    return r;
  }

  public List asList(long[] struct) {
    Vector r = new Vector(struct.length+1);
    for (int i=0; i<struct.length; i++) {
      r.add(new Long(struct[i]));
    }
    return r;
  }

  public List asList(double[] struct) {
    Vector r = new Vector(struct.length+1);
    for (int i=0; i<struct.length; i++) {
      r.add(new Double(struct[i]));
    }
    return r;
  }

  public List asList(short[] struct) {
    Vector r = new Vector(struct.length+1);
    for (int i=0; i<struct.length; i++) {
      r.add(new Short(struct[i]));
    }
    return r;
  }

  public List asList(char[] struct) {
    Vector r = new Vector(struct.length+1);
    for (int i=0; i<struct.length; i++) {
      r.add(new Character(struct[i]));
    }
    return r;
  }

  public Vector createVector() {
    return new Vector();
  }

  public HashSet createHashSet() {
    return new HashSet();
  }

  public HashMap createHashMap() {
    return new HashMap();
  }

  public boolean isTextualConvention(IObjectType t) {
    // Type code 3 is the only condition; isSnmpTextualConvention and getTextualConvention rely on
    // the same test.
    if (t.getSyntaxDef().getType() == 3) {
      return true;
    }
    return false;
  }

  /**
   * Looks the convention up in the module it is imported from, or in the object's own module when
   * the name is not imported. Any exception, such as a missing module, is printed and gives null.
   */
  public ITextualConvention getTextualConvention(IObjectType t) {
    try {
      if (!isTextualConvention(t)) {
        return null;
      }
      ISyntax syntax = t.getSyntaxDef();

      MIBModule module = repository.getModule(t.getModuleID());
      String tcModule = module.getImportSource(syntax.getSyntax());
      if (tcModule == null) {
          tcModule = module.getModuleName();
      }
      ITextualConvention tc = (ITextualConvention)
          repository.getObject(tcModule,
                               syntax.getSyntax());
      return tc;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  public String getProperty(String arg, String name, String defaultValue){
      String p = getProperty(arg, name);
      if (p == null) {
          return defaultValue;
      }
      return p;
  }

  /**
   * Searches the agent capabilities for a supported module whose name equals the object's module
   * name and returns the first variation there named like the object. Without agent capabilities
   * or a matching variation the result is null.
   */
  public IVariation getVariation(IObjectType t) {
    if (agentCaps == null) {
        return null;
    }
    MIBModule module = repository.getModule(t.getModuleID());
    if (module != null) {
        MIBSupportedModule supportedModule = null;
        for (MIBSupportedModule smod : (Vector<MIBSupportedModule>) agentCaps.getModules()) {
            if (smod.getSupports().equals(module.getModuleName())) {
                for (MIBVariation var : (Vector<MIBVariation>) smod.getVariationsVector()) {
                    if (var.getVariation().equals(t.getName())) {
                        return var;
                    }
                }
            }
        }
    }
    return null;
  }
  
  /**
   * Reads the rows attribute of a table entry, a '|'-separated list of row indexes, and maps each
   * parsed index OID to its original string in input order. Returns null when there is no rows
   * attribute or the object is not a table.
   */
  public Map<IObjectID,String> getTableRowIndexes(IObjectType tableEntryObjectType) {
      Map<IObjectID,String> r = new LinkedHashMap<IObjectID, String>();
      Map<String, String> attributes = AttributesPanel.getAllAttributes(
              (ObjectID)tableEntryObjectType.getObjectID(), userConfig );
      if (attributes != null && attributes.containsKey("rows")) {
          String rows = attributes.get("rows");
          if (rows != null) {
              if ((tableEntryObjectType == null) || !tableEntryObjectType.isTable()) {
                  return null;
              }
              MIBIndexPart index = (MIBIndexPart)tableEntryObjectType.getIndex();
              IndexStruct[] indexStruct = index.getIndexStruct(repository);
              ValueConverter[] valConv =
                  IndexConverter.getIndexValueConverter((MIBRepository)repository,
                                                        (MIBObjectType)tableEntryObjectType);
              // Example: rows "1.2|foo;3" gives index 1.2 from the first entry; the second is not
              // a valid OID, so it is split into foo and 3 and converted only if the table has
              // exactly two index converters.
              String values[] = rows.split("\\|");
              for (int i=0; i<values.length; i++) {
                  String indexString = values[i];
                  OID indexOID = null;
                  ObjectID oidObj = new ObjectID(indexString);
                  if (!oidObj.isValid()) {
                      // index values separated by ';'
                      String[] indexValues = oidObj.toString().split(";");
                      // An entry whose value count differs from the number of index converters is
                      // left out without an error.
                      if (indexValues.length == valConv.length) {
                        indexOID = SimAgent.getIndexOID(indexValues, valConv,
                                                        indexStruct);
                      }
                  }
                  else {
                      try {
                          indexOID = new OID(oidObj.asIntArray());
                      }
                      catch (ObjectIDFormatException ex) {
                          // ignore this and ignore row
                          ex.printStackTrace();
                      }
                  }
                  // Rows that failed to parse have a null indexOID and are skipped; a duplicate
                  // index keeps its first position in the map but takes the later string.
                  if (indexOID != null) {
                      r.put(new ObjectID(indexOID.getValue()), indexString);
                  }
              }
          }
          return r;
      }
      return null;
  }
  
  /**
   * Scalars always use the attribute value; for other objects an instance adds a suffix, for
   * example value.3.
   */
  public Object getObjectTypeValue(IObjectType t, String objectInstance) {
      Hashtable<String, String> attributes = AttributesPanel.getAllAttributes(
              new ObjectID(t.getObjectID()), userConfig );
      String attribute = "value";
      if (objectInstance != null && !t.isScalar()) {
          attribute += "."+objectInstance;
      }
      if (attributes != null && attributes.containsKey(attribute)) {
          MIBTextualConvention tc = repository.getEffectiveSyntax(t.getSyntaxDef());
          // The converter is built from the effective syntax and its display hint so that the
          // stored string is parsed as that syntax.
          ValueConverter conv = new ValueConverter((MIBObjectType)t, 
                 tc.getSyntax(), tc.getDisplayHint());
          
          String oidString = (String) attributes.get(attribute);
          if (oidString != null) {
              Variable v = conv.fromString(oidString);
              if (v != null) {
                // The first interface that matches decides the Java type returned: byte array,
                // int, long, dotted OID string, or otherwise toString.
                if (v instanceof AssignableFromByteArray) {
                    return ((AssignableFromByteArray)v).toByteArray();
                }
                else if (v instanceof AssignableFromInteger) {
                    return ((AssignableFromInteger)v).toInt();                 
                }
                else if (v instanceof AssignableFromLong) {
                    return ((AssignableFromLong)v).toLong();                 
                }
                else if (v instanceof OID) {
                    return ((OID)v).toDottedString();                 
                }
                else {
                    return v.toString();
                }
              }
          }
      }
      return null;
  }

  /**
   * Maps the effective SMI syntax to its SNMP syntax code through ValueConverter; 0 is returned
   * when getEffectiveSyntaxID reports -1.
   */
  public int getBERSyntax(IObjectType t) {
      int smiSyntax = getEffectiveSyntaxID(t.getSyntaxDef());
      if (smiSyntax >= 0) {
          return ValueConverter.getSnmpSyntax(smiSyntax);
      }
      return 0;
  }
  
  /**
   * Puts prefix before every element and separator, or "," when separator is null, between
   * elements. Example: [a, b] with prefix "x" and no separator gives "xa,xb". A null list gives
   * the text "null"; an empty list gives "".
   */
  public String toStringList(List objects, String prefix, String separator) {
      if (objects == null) {
          return "null";
      }
      StringBuffer sb = new StringBuffer();
      Iterator it = objects.iterator();
      while (it.hasNext()) {
          if (prefix != null) {
              sb.append(prefix);
          } 
          sb.append(it.next());
          if (it.hasNext()) {
              if (separator == null) {
                  sb.append(",");
              }
              else {
                  sb.append(separator);
              }
          }
      }
      return sb.toString();
  }
  
  /**
   * Splits the traps attribute of the notification on '|'; the result of Arrays.asList is
   * fixed-size, and Collections.emptyList is returned when the attribute is missing.
   */
  public List<String> getNotificationInstances(INotificationType n) {
      Map<String, String> attributes = AttributesPanel.getAllAttributes(
              new ObjectID(n.getObjectID()), userConfig );
      if (attributes != null && attributes.containsKey("traps")) {
          String traps = attributes.get("traps");
          if (traps != null) {
              return Arrays.asList(traps.split("\\|"));
          }
      }
      return Collections.emptyList();
  }
  
  /**
   * Parses one index string of a table entry in the same way as getTableRowIndexes: a valid OID is
   * used directly, otherwise ';'-separated values are converted per index part. Returns null on a
   * value-count mismatch or when the OID conversion fails.
   */
  public OID getIndexOID(MIBObjectType tableEntry, String indexString) {
      MIBIndexPart index = (MIBIndexPart)tableEntry.getIndexPart();
      IndexStruct[] indexStruct = index.getIndexStruct(repository);
      ValueConverter[] valConv =
          IndexConverter.getIndexValueConverter(repository,
                                                tableEntry);
      OID indexOID = null;
      ObjectID oidObj = new ObjectID(indexString);
      if (!oidObj.isValid()) {
          // index values separated by ';'
          String[] indexValues = oidObj.toString().split(";");
          if (indexValues.length == valConv.length) {
              indexOID = SimAgent.getIndexOID(indexValues, valConv,
                                              indexStruct);
          }
          else {
              return null;
          }
      }
      else {
          try {
              indexOID = new OID(oidObj.asIntArray());
          }
          catch (ObjectIDFormatException ex) {
              // ignore this and ignore row
              ex.printStackTrace();
          }
      }
      return indexOID;
  }
  
  /**
   * Builds the instance OID of each notification object from its object.<propertyPrefix>
   * attribute. "?" gives a placeholder <oid>.?. A set value on a column of a table is parsed as a
   * row index and appended to the column OID, with the placeholder when parsing fails.
   */
  public List<IObjectID> getNotificationObjects(INotificationType n, String propertyPrefix) {
      List<MIBObject> objects = (List<MIBObject>)repository.getNotificatioObjects(n);
      List<IObjectID> r = new ArrayList<IObjectID>(objects.size());
      for (MIBObject o : objects) {
          ObjectID moduleId = o.getOid();
          String v = getProperty(moduleId.toString(), "object."+propertyPrefix);
          if ("?".equals(v)) {
              r.add(new ObjectID(""+o.getPrintableOid()+".?"));
          }
          else if (v != null) {
              if (o instanceof MIBObjectType) {
                  MIBObjectType ot = (MIBObjectType)o;
                  if (ot.isColumnarObject()) {
                      MIBObjectType tableEntry = (MIBObjectType)
                              repository.getParent(ot);
                      if (tableEntry.isTable()) {
                          OID indexOID = getIndexOID(tableEntry, v);
                          if (indexOID != null) {
                              ObjectID columnOID = new ObjectID(ot.getOid());
                              columnOID.append(new ObjectID(indexOID.getValue()));
                              r.add(columnOID);
                          } 
                          else {
                              r.add(new ObjectID(""+o.getPrintableOid()+".?"));
                          }
                      }
                      else {
                          r.add(new ObjectID(""+o.getPrintableOid()+".?"));                           
                      }
                  }
                  else {
                      r.add(new ObjectID(""+o.getPrintableOid()+".?"));                        
                  }
              }
          }
          else if (o instanceof MIBObjectType && ((MIBObjectType)o).isScalar()) {
              ObjectID scalarOid = new ObjectID(moduleId);
              try {
                  scalarOid.append(0L);
              }
              catch (ObjectIDFormatException ex) {
                  ex.printStackTrace();
              }
              r.add(scalarOid);
          }
          else {
              r.add(new ObjectID(""+o.getPrintableOid()+".?"));
          }
      }
      return r;
  }
  
  /**
   * Compares two objects by calling the no-argument getter named methodName on each and comparing
   * the results as Comparable; without a getter name, it compares their toString values.
   */
  private class MethodComparator implements Comparator {

      private String methodName;

      public MethodComparator(String methodName) {
          this.methodName = methodName;
      }

      @Override
      public boolean equals(Object a) {
          return false;
      }

      @SuppressWarnings("unchecked")
      public int compare(Object a, Object b) {
        if (methodName != null) {
          Object ao, bo;
          try {
              Method method = a.getClass().getMethod(methodName);
              ao = method.invoke(a);
              bo = b.getClass().getMethod(methodName).invoke(b);
              return ((Comparable)ao).compareTo(bo);
          }
          catch (SecurityException ex) {
                return 0;
          }
          catch (NoSuchMethodException ex) {
              return 0;
          }
          catch (InvocationTargetException ex) {
              return 0;
          }
          catch (IllegalArgumentException ex) {
              return 0;
          }
          catch (IllegalAccessException ex) {
              return 0;
          }
        }
        else {
            return a.toString().compareTo(b.toString());
        }
    }
  }
  
  /**
   * Sorts a copy, so the caller's list is left unchanged; Collections.sort is stable, keeping the
   * original order of elements that compare equal.
   */
  @SuppressWarnings("unchecked")
  public List sort(List list, String getterName) {
      ArrayList<Object> r = new ArrayList<Object>(list);
      Collections.sort(r, new MethodComparator(getterName));
      return r;
  }
  
}

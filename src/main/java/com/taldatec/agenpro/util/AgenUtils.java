/*
 * Answers questions that code generation asks about MIB objects, drawing on a MIBRepository, the
 * user configuration file and optional agent capabilities. Property lookups resolve an OID through
 * the repository and read that OID's attribute map from AttributesPanel; the definedness,
 * inclusion and filter checks, table row indexes, notification instances and configured values are
 * all built on those lookups. Syntax checks inspect an object's syntax definition and the module
 * it imports a textual convention from, while the min/max length methods derive printable value
 * lengths from the effective syntax. Configured index strings become index OIDs through
 * IndexConverter and SimAgent. Naming, list-conversion and reflective sorting helpers round it
 * out.
 */
package com.taldatec.agenpro.util;

import com.taldatec.agenpro.AttributesPanel;
import com.taldatec.agenpro.IObjectRegexFilter;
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
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.smi.AssignableFromByteArray;
import org.snmp4j.smi.AssignableFromInteger;
import org.snmp4j.smi.AssignableFromLong;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SubIndexInfo;
import org.snmp4j.smi.Variable;

/**
 * Repository, configuration and capabilities are fixed at construction; the only state that
 * changes afterwards is definedCache.
 */
public class AgenUtils 
  implements com.taldatec.agenapi.AgenUtils
{
  private static final LogAdapter log = LogFactory.getLogger("Generator");
  /**
   * Filter matches and filter parse errors are logged under this child logger rather than the
   * general generator logger.
   */
  private static final LogAdapter filterLog = LogFactory.getLogger("Generator.Filter");
  public final static String YES = "yes";
  public final static String NO = "no";
  public final static String TRUE = "true";
  public final static String FALSE = "false";
  /**
   * SKIP and FILTER_OUT are attribute keys read by isIncluded, not truth words; KEYWORDS holds
   * only the four yes/no/true/false values.
   */
  public final static String SKIP = "skip";
  public final static String FILTER_OUT = "filterOut";
  public final static String[] KEYWORDS = {YES, NO, TRUE, FALSE};

  private final MIBRepository repository;
  private final UserConfigFile config;
  /**
   * Holds both true and false results of isDefined(String), keyed by attribute name. Nothing
   * removes entries, so configuration changes made after a key's first lookup are not seen by this
   * instance.
   */
  private final Map<String, Boolean> definedCache = new HashMap<String, Boolean>();
  /**
   * May be null, in which case getVariation always returns null.
   */
  private final MIBAgentCaps agentCaps;

  public AgenUtils(MIBRepository repository,
                   UserConfigFile config,
                   MIBAgentCaps agentCaps)
  {
    this.repository = repository;
    this.config = config;
    this.agentCaps = agentCaps;
  }

  public boolean isNull(Object o) {
    if (o == null) return true;
    return false;
  }

  public IObject getObjectByName(String name) {
    return repository.getObject(name);
  }

  public IObject getObjectByOid(String oid) {
    return repository.getObject(new ObjectID(oid));
  }

  public String getModuleName(IObject o) {
    if (o != null) {
      return repository.getModuleName(o.getModuleID());
    }
    return null;
  }

  public IModule getModule(String name) {
    return repository.getModule(name);
  }

  public Object getDefaultValueAsObject(IObjectType ot) {
    // Casts to MIBObjectType, so any other IObjectType implementation fails with
    // ClassCastException; the same holds for the other casting delegates here.
    return ((MIBObjectType)ot).getDefaultValueAsObject(repository);
  }

  public Object getDefaultValue(IObjectType ot) {
    return ((MIBObjectType)ot).getDefaultValue(repository);
  }

  public ITextualConvention getEffectiveSyntax(ISyntax syntax) {
    return repository.getEffectiveSyntax( (MIBSyntax) syntax);
  }

  /**
   * Returns true as soon as one column of the table's conceptual row is a standard RowStatus. It
   * returns false for a null table or when the repository returns no column list. An exception
   * while checking a column is printed and the scan continues with the next column.
   */
  public boolean hasRowStatus(IObjectType table) {
    if (table == null) return false;

    List conceptualRow = null;

    if ((conceptualRow = repository.getColumnarObjectsOfTable((MIBObjectType)table, false, true)) == null) {
      return false;
    }

    for (Iterator iter = conceptualRow.iterator(); iter.hasNext(); ) {
      try {
        MIBObjectType ot = (MIBObjectType)iter.next();
        if (!isRowStatus(ot)) {
          continue;
        }

        return true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Same scan as hasRowStatus, but returns the first RowStatus column itself, or null. It has no
   * null guard and no exception handling.
   */
  public IObjectType getRowStatus(IObjectType table) {
    List conceptualRow = null;

    if ((conceptualRow = repository.getColumnarObjectsOfTable((MIBObjectType)table, false, true)) == null) {
      return null;
    }

    for (Iterator iter = conceptualRow.iterator(); iter.hasNext(); ) {
      MIBObjectType ot = (MIBObjectType)iter.next();
      if (!isRowStatus(ot)) {
        continue;
      }

      return ot;
    }
    return null;
  }

  /**
   * Computes the common OID prefix of the module's objects in OID order. Objects below the root
   * found so far are skipped, and the root is trimmed against every object that is not below it.
   * An empty module yields "1", as does a first object with an empty OID when the module has no
   * OID of its own.
   */
  public IObjectID getRootOid(IModule m) {

    OrderedMap oids = m.objectsByOid();
    // An empty module has no object to seed the root from.
    if (!oids.begin().hasMoreElements()) return new ObjectID("1");
    MIBObject first = null;
    first = (MIBObject) oids.begin().value();
    ObjectID root = first.getOid();
    // The first object already seeded the root, so the iterator is moved past it before the
    // trimming loop.
    OrderedMapIterator i = oids.begin();
    if (i.hasMoreElements()) {
      i.nextElement();
    }

    // trim the root against every object that is not below it
    while ((root.size() > 0) && i.hasMoreElements()) {
      MIBObject next = (MIBObject) (((Pair) (i.nextElement())).second);
      // An object already below the current root leaves the root unchanged.
      if (root.isRootOf(next.getObjectID())) continue;
      // Shortens the root with ObjectID.trim until it is a root of this object, but never below
      // one arc. The root therefore never becomes empty here, and the outer loop keeps going even
      // when a one-arc root still does not cover the object.
      while (root.size() > 1) {
        if (root.isRootOf(next.getObjectID())) break;
        root = ObjectID.trim(root);
      }
    }
    String rootStr = root.toString();

    // The trimmed root is discarded when the first object's OID is empty, because the trimming
    // then had no real starting prefix.
    if (first.getOid().isEmpty()) {
      if (!m.getObjectID().isEmpty()) {
        rootStr = m.getObjectID().toString();
      } else {
        rootStr = "1";
      }
    }
    return new ObjectID(rootStr);
  }

  /**
   * A property that exists with an empty value still counts as present.
   */
  public boolean hasProperty(String oid, String key) {
    if (getProperty(oid, key) == null) return false;
    return true;
  }

  /**
   * The OID is first resolved through the repository; an unresolvable or invalid result returns
   * null without reading the configuration. The value comes from the resolved OID's attribute map,
   * so the returned string is exactly as configured, untrimmed.
   */
  public String getProperty(String oid, String key) {
    String value = null;

    ObjectID o = new ObjectID(oid);
    ObjectID scanoid = repository.resolveOID(o);
    if ((scanoid == null) || (!scanoid.isValid())) {
      return null;
    }

    Map h = AttributesPanel.getAllAttributes(scanoid, config);
    value = (String) h.get(key);
    return value;
  }

  /**
   * <p>Retrieves a job property from the configured
   * "agenpro.property.key." and "agenpro.property.value." entries.
   * </p>
   * 
   * @param jobProperty to retrieve
   * @return the requested property or null if not set
   */
  public String getJobProperty(String jobProperty) {
    // Keys and values are parallel lists matched by position, and the first matching key wins. The
    // values list is read only on a match, and a values list shorter than the key's position
    // yields null.
    List keys = config.getArray("agenpro.property.key.");
    for (int i=0;i<keys.size();i++) {
      if (jobProperty.equals(keys.get(i))) {
        List values = config.getArray("agenpro.property.value.");
        if (values.size() > i) {
          return (String)values.get(i);
        }
        else {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * <p>This method gets a JobProperty with the specified default
   * value. If the Job property is not set, the default will 
   * be returned.</p>
   * 
   * @param jobProperty String
   * @param defaultValue String
   * @return String
   */
  public String getJobProperty(String jobProperty, String defaultValue) {
    String result;
    if ((result = getJobProperty(jobProperty)) == null) {
      return defaultValue;
    }
    return result;
  }

  /**
   * <p>This method makes a directory path out of a given
   * string by replacing each occurrence of splitChar with the
   * file separator and appending a trailing file separator.</p>
   * 
   * @param name String
   * @param splitChar String
   * @return String
   */
  public String makeDirHierarchy(String name, String splitChar) {
    // String.replace treats splitChar literally, not as a regex. For example, "com.example" with
    // "." gives "com/example/" where the separator is "/". The trailing separator is added only if
    // one is missing, so an input that already ends in splitChar does not get a double separator.
    String result = name.replace(splitChar, File.separator);
    if (!result.endsWith(File.separator)) {
      result += File.separator;
    }
    return result;
  }

  /**
   * <p>Get the file separator for the particular operating System.
   * </p>
   * 
   * @return String
   */
  public String getFileSeparator() {
    return File.separator;
  }


  /**
   * Global properties are read from the attributes of the empty OID, with no repository
   * resolution.
   */
  public String getProperty(String key) {
    Map h = AttributesPanel.getAllAttributes(new ObjectID(""), config);
    return (String)h.get(key);
  }

  /**
   * Collects numbered values prefix.0, prefix.1, ... and stops at the first gap. For example,
   * prefix.0=a, prefix.1=b, prefix.3=c gives [a, b]. When prefix.0 is absent, a plain unnumbered
   * prefix entry is returned as a one-element array. If neither exists, the array is empty. Null
   * is returned only when the OID does not resolve.
   */
  public String[] getPropertyArray(String oid, String propertyPrefix) {
    ObjectID o = new ObjectID(oid);
    ObjectID scanoid = repository.resolveOID(o);
    if ((scanoid == null) || (!scanoid.isValid())) {
      return null;
    }

    Map h = AttributesPanel.getAllAttributes(scanoid, config);
    String key = null;
    List values = new LinkedList();
    // Bounding the index by the map size is enough, because each collected value needs its own
    // distinct key in the map.
    for (int i=0; i<h.size(); i++ ) {
      key = propertyPrefix+"."+i;
      String value = (String)h.get(key);
      if ( i == 0 ) {
        if ( value == null ) {
          value = (String)h.get(propertyPrefix);
          if ( value != null ) {
            values.add(value);
            return (String[])values.toArray(new String[0]);
          }
        }
      }
      if ( value == null ) {
        break;
      }
      values.add(value);
    }
    return (String[])values.toArray(new String[0]);
  }

  /**
   * Scans every agenpro.attributes.key.N entry whose value equals key and reads the matching
   * agenpro.attributes.value.N. The key counts as defined when that value, trimmed, is "true" or
   * "yes" in any case, or is blank. A non-matching value such as "no" does not stop the scan,
   * because a later entry with the same key may still match.
   */
  public boolean isDefined(String key) {
    Boolean result;
    if ((result = definedCache.get(key)) != null) return result;
    String value;
    for (Enumeration e = config.properties.keys(); e.hasMoreElements(); ) {
      String propertyKey = (String)e.nextElement();
      if (propertyKey.startsWith("agenpro.attributes.key.")) {
        if ((value = config.get(propertyKey, null)) != null &&
            value.equals(key)) {
          // The value key shares the numeric suffix of the key entry; for example,
          // agenpro.attributes.key.7 pairs with agenpro.attributes.value.7.
          String valueKey = "agenpro.attributes.value." + propertyKey.substring("agenpro.attributes.key.".length());
          if ((value = config.get(valueKey, null)) != null &&
               (value.trim().equalsIgnoreCase(TRUE) || 
               (value.trim().equalsIgnoreCase(YES)) ||
               (value.trim().length() == 0)
               )
             ) {
            definedCache.put(key, Boolean.TRUE);
            return true;
          }

        }
      }
    }
    // Negative results are cached too, so later calls with an unknown key skip the full scan.
    definedCache.put(key, Boolean.FALSE);
    return false;
  }

  /**
   * Applies the same truth rule as isDefined(String) to one OID's property. A missing property is
   * false; a property with an empty or whitespace-only value is true.
   */
  public boolean isDefined(String oid, String key) {
    String value = getProperty(oid, key);
    if ((value != null) &&
        ((value.trim().equalsIgnoreCase(TRUE)) ||
        (value.trim().equalsIgnoreCase(YES)) ||
         value.trim().length() == 0
        )
       ) {
      return true;
    }
    return false;
  }

  /**
   * A missing or blank filter expression never matches. The expression is compiled on each call.
   * An invalid expression is logged with its error offset and treated as no match, so the object
   * stays included.
   */
  public boolean matchesFilter(String oid, String key) {
    String filter = getProperty(oid, key);
    if (filter == null || filter.trim().isEmpty()) return false;
    try {
      IObjectRegexFilter objFilter = IObjectRegexFilter.createFilter(filter);
      MIBObject object = repository.getObject(new ObjectID(oid));
      boolean matches = objFilter.passesFilter(object);
      if (matches) {
        filterLog.debug(object.getName()+" matched filter '"+filter+"'");
      }
      return matches;
    } catch (ParseException e) {
      filterLog.error("Filter expression '" + filter + "' for OID '" + oid + "' is invalid at position " + e.getErrorOffset() + ": " + e.getMessage(), e);
    }
    return false;
  }

  /**
   * An object is excluded when its skip attribute is defined (true, yes or blank) or it matches
   * its filterOut expression. Because of short-circuiting, the filter is not evaluated for skipped
   * objects.
   */
  public boolean isIncluded(String oid) {
    return (!isDefined(oid, SKIP) && !matchesFilter(oid, FILTER_OUT));
  }


  /**
   * The access string is compared exactly and case-sensitively; any value other than these two
   * returns false.
   */
  public boolean isWritable(IObjectType ot) {
    if ((ot.getAccess().equals("read-write")) ||
        (ot.getAccess().equals("read-create"))) {
        return true;
    }
    return false;
  }

  /**
   * Re-fetches the table from the repository by OID string, finds its entry, and returns true once
   * any column's access maps to SMI.accessType code 3. A non-table or a table without an entry
   * returns false.
   */
  public boolean isMutableTable(IObjectType table) {
    if (!table.isTable()) return false;
    // check if columns are writable
    IObjectID moid = table.getObjectID();
    MIBObject tableObj = repository.getObject(new ObjectID(moid.toString()));

    MIBObjectType entry = repository.getTableEntry(tableObj);
    if (entry == null) return false;
    List cols = repository.getColumnarObjectsOfTable(entry,
                                                     false, true);
    for (Iterator iter = cols.iterator(); iter.hasNext(); ) {
      MIBObjectType ot = (MIBObjectType) iter.next();
      if ((SMI.accessType(ot.getAccess()) == 3)) {
        return true;
      }
    }
    return false;
  }

  /**
   * These five checks go through isSnmpTextualConvention, so a convention only counts when
   * imported from the standard modules named there.
   */
  public boolean isDisplayString(IObjectType o) {
    return isSnmpTextualConvention(o, "DisplayString");
  }

  public boolean isStorageType(IObjectType o) {
    return isSnmpTextualConvention(o, "StorageType");
  }

  public boolean isRowStatus(IObjectType o) {
    return isSnmpTextualConvention(o, "RowStatus");
  }

  public boolean isDateAndTime(IObjectType o) {
    return isSnmpTextualConvention(o, "DateAndTime");
  }

  public boolean isTimeStamp(IObjectType o) {
    return isSnmpTextualConvention(o, "TimeStamp");
  }

  /**
   * Checks only syntax type code 3 and the convention's name; unlike isSnmpTextualConvention, it
   * ignores which module the name came from.
   */
  public boolean isTextualConvention(IObjectType o, String tc) {
    if ((o.getSyntaxDef().getType() == 3) &&
        (o.getSyntaxDef().getSyntax().equals(tc))) {
      return true;
    }
    return false;
  }

  /**
   * Like isTextualConvention(IObjectType, String), but it also requires the TC to be imported from
   * SNMPv2-TC, or for DisplayString from RFC1213-MIB as well. A TC defined locally with the same
   * name is not matched.
   */
  public boolean isSnmpTextualConvention(IObjectType o, String tc) {
    if ((o.getSyntaxDef().getType() == 3) &&
        (o.getSyntaxDef().getSyntax().equals(tc))) {
      MIBModule module = null;
      // Without the defining module, the import source cannot be checked, so the object does not
      // qualify.
      if ((module = repository.getModule(o.getModuleID())) == null) {
        return false;
      }
      String src = module.getImportSource(tc);
      // Worked case: a DisplayString imported from RFC1213-MIB passes this test and is accepted
      // below. A RowStatus imported from RFC1213-MIB passes here but is rejected below, because
      // only DisplayString has the second source.
      if (("DisplayString".equals(tc)) && 
        (!"RFC1213-MIB".equals(src)) &&
        (!"SNMPv2-TC".equals(src)) 
      ) return false;

      if ("SNMPv2-TC".equals(src) || "DisplayString".equals(tc)) return true;
      return false;
    }
    return false;
  }

  /**
   * The class is loaded by its fully qualified name. An unknown name or any loading failure gives
   * false, as does a null object.
   */
  public boolean isInstanceOf(Object o, String clazz) {
    try {
      Class requestedClass = Class.forName(clazz);
      if (requestedClass.isInstance(o)) return true;
    } catch (Exception e) {
      return false;
    }
    return false;
  }

  public boolean isNumeric(String syntax) {
    return SMI.isNumeric(syntax);    
  }

  public boolean isUnsignedNumeric(String syntax) {
    return SMI.isUnsignedNumeric(syntax);    
  }

  public long parseNumberConstant(String str) 
  {
    return SMI.parseLongConstant(str);
  }

  public IModule getModule(IObject o) {
    return repository.getModule(o.getModuleID());
  }

  /**
   * Looks only at characters after the first one and is true when the word has at most one
   * character or its tail mixes lower and upper case. For example, "ifIndex" is kept as is, while
   * "IFTABLE" and "Table" are not, so the caller lowercases them. The loop stops as soon as both
   * cases have been seen.
   */
  private static boolean keepsCase(String word) {
    if ( word.length() <= 1 ) return true;
    boolean lower, upper;
    lower = upper = false;
    for (int i=1; i<word.length() && !(lower && upper); i++) {
      if (!lower && Character.isLowerCase(word.charAt(i))) lower = true;
      if (!upper && Character.isUpperCase(word.charAt(i))) upper = true;
    }
    return (lower && upper);
  }
  
  public String makeLowerCamelCase(String name) {
    return makeCamelCase(name, true);
  }

  /**
   * Splits on the delimiter set, drops the delimiters and joins the tokens. Each token keeps its
   * case if mixed, otherwise it is lowercased, and its first character is then forced to upper
   * case; only the first token follows initalLower instead. For example, "IF-MIB" in upper mode
   * gives "IfMib", and "ifTable.entry" in lower mode gives "ifTableEntry". A name made only of
   * delimiters gives "".
   */
  public String makeCamelCase(String name, boolean initalLower) {
    if (name == null) return null;
    // Every character in this set is a separator and disappears from the result, so two names that
    // differ only in these characters map to the same identifier.
    StringTokenizer st = new StringTokenizer(name, " ,;.:-_#'+*~!\"\u00df$%&/()=?\\\u00a5`<>|");
    StringBuilder sb = new StringBuilder(name.length());
    boolean first = true;
    while (st.hasMoreTokens()) {
      if (first) {
        first = false;
        String nextToken = st.nextToken();
        int formatStart = sb.length();
        if (keepsCase(nextToken)) {
          sb.append(nextToken);
        }
        else {
          sb.append(nextToken.toLowerCase());
        }
        if (initalLower) {
          sb.setCharAt(formatStart, Character.toLowerCase(sb.charAt(formatStart)));
        }
        else {
          sb.setCharAt(formatStart, Character.toUpperCase(sb.charAt(formatStart)));
        }
        continue;
      }
      String nextToken = st.nextToken();

      int formatStart = sb.length();
      if (keepsCase(nextToken)) {
        sb.append(nextToken);
      }
      else {
        sb.append(nextToken.toLowerCase());
      }
      sb.setCharAt(formatStart, Character.toUpperCase(sb.charAt(formatStart)));
    }
    return sb.toString();
  }

  public String makeUpperCamelCase(String name) {
    return makeCamelCase(name, false);
  }

  /**
   * Resolves the effective textual convention and maps its base syntax name through SMI.smiSyntax.
   * A null syntax or a missing convention returns -1 with a warning; an unknown base name logs an
   * error and passes SMI's negative result through.
   */
  public int getEffectiveSyntaxID(ISyntax syntax) {
    if (syntax != null) {
      ITextualConvention tc = null;
      if ((tc = getEffectiveSyntax(syntax)) == null) {
        log.warn("Textual convention for syntax '"+syntax+"' not found");
        return -1;
      }
      int result = -1;
      if ((result = SMI.smiSyntax(tc.getSyntaxDef().getSyntax())) < 0) {
        log.error("Unknown syntax: "+syntax.getSyntax());
      }
      return result;
    }
    log.warn("Syntax is null while trying to get effective syntax");
    return -1;
  }

  /**
   * Arrays.asList returns a fixed-size list backed by the given array, whereas the primitive
   * overloads below copy and box each element into a new ArrayList.
   */
  public List<Object> asList(Object[] array) {
    return Arrays.asList(array);
  }

  /**
   * Returns the same list instance, not a copy.
   */
  public List asList(List array) {
    return array;
  }

  public List<Integer> asList(int[] array) {
    List<Integer> l = new ArrayList<Integer>(array.length);
    for (int i : array) {
      l.add(i);
    }
    return l;
  }

  public List<Byte> asList(byte[] array) {
    List<Byte> l = new ArrayList<Byte>(array.length);
    for (byte b : array) {
      l.add(b);
    }
    return l;
  }

  public List<Long> asList(long[] array) {
    List<Long> l = new ArrayList<Long>(array.length);
    for (long b : array) {
      l.add(b);
    }
    return l;
  }

  public List<Double> asList(double[] array) {
    List<Double> l = new ArrayList<Double>(array.length);
    for (double d : array) {
      l.add(d);
    }
    return l;
  }

  public List<Short> asList(short[] array) {
    List<Short> l = new ArrayList<Short>(array.length+1);
    for (short d : array) {
      l.add(d);
    }
    return l;
  }

  public List<Character> asList(char[] array) {
    List<Character> l = new ArrayList<Character>(array.length+1);
    for (char d : array) {
      l.add(d);
    }
    return l;
  }

  /**
   * Each of these factories returns a new, empty, raw-typed collection.
   */
  public Vector createVector()
  {
    return new Vector();
  }

  public HashSet createHashSet() {
    return new HashSet();
  }

  public HashMap createHashMap() {
    return new HashMap();
  }

  /**
   * True for any syntax of type code 3, whatever the convention's name or module.
   */
  public boolean isTextualConvention(IObjectType ot)
  {
    if (ot.getSyntaxDef().getType() == 3) return true;
    return false;
  }

  /**
   * The convention is looked up in the module its name is imported from, or in the object's own
   * module when it is not imported. Any failure during the lookup is printed and gives null.
   */
  public ITextualConvention getTextualConvention(IObjectType ot)
  {
    try {
      if (!isTextualConvention(ot)) return null;
      ISyntax s = ot.getSyntaxDef();
      MIBModule m = repository.getModule(ot.getModuleID());
      String baseModule = m.getImportSource(s.getSyntax());
      if (baseModule == null) {
        baseModule = m.getModuleName();
      }
      return (ITextualConvention) repository.getObject(baseModule, s.getSyntax());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Only a missing property falls back to the default; an empty configured value is returned as
   * is.
   */
  public String getProperty(String oid, String key, String defaultValue) 
  {
    String result = null;
    if ((result = getProperty(oid, key)) == null) {
      return defaultValue;
    }
    return result;
  }

  /**
   * Finds the supported module whose name equals the object's module name, then the first
   * variation named after the object. Null means there are no capabilities, no module, or no such
   * variation.
   */
  public IVariation getVariation(IObjectType ot)
  {
    if (agentCaps == null) return null;
    MIBModule m = repository.getModule(ot.getModuleID());
    if (m != null) {
      for (Object module : agentCaps.getModules()) {
        MIBSupportedModule sm = (MIBSupportedModule) module;
        if (sm.getSupports().equals(m.getModuleName())) {
          for (Object var : sm.getVariationsVector()) {
            MIBVariation v = (MIBVariation) var;
            if (v.getVariation().equals(ot.getName())) {
              return v;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * For tables, this method returns the rows configured in the "rows"
   * attribute as a map from row index OID to the row definition (either an
   * index OID or a list of semicolon separated index values).
   * 
   * @param table
   *          the table object to process
   * @return a map containing the row index as map key and the row definition
   *         as map value.
   */
  @SuppressWarnings("unchecked")
  @Override
  public Map<IObjectID, String> getTableRowIndexes(IObjectType table) {
    Map<IObjectID, String> result = new LinkedHashMap<IObjectID, String>();
    Map<String, String> props;
    // A table without attributes or without a "rows" attribute gives null, not an empty map.
    if ((props = AttributesPanel.getAllAttributes((ObjectID)table.getObjectID(), config)) == null ||
        !props.containsKey("rows")) {
      return null;
    }

    String rows = props.get("rows");
    if (rows != null) {
      if ((table == null) || (!table.isTable())) {
        return null;
      }

      IndexStruct[] idxStruct = ((MIBIndexPart) table.getIndex()).getIndexStruct(repository);
      ValueConverter[] vcs = IndexConverter.getIndexValueConverter(repository, (MIBObjectType) table);
      // Rows are separated by '|'; the result is a LinkedHashMap, so entries keep the configured
      // order.
      String[] allRows = rows.split("\\|");
      for (int i=0; i<allRows.length; i++) {
        String row = allRows[i];
        OID idxOid = null;
        ObjectID oid = new ObjectID(row);
        // A row that ObjectID accepts as valid is used directly as the index OID. Any other row is
        // split on ';' into one value per index component; for example, "eth0;5" needs exactly two
        // index converters. Rows with a different count are skipped silently.
        if (!oid.isValid()) {
          String[] idxValues = oid.toString().split(";");
          if (idxValues.length != vcs.length) {
            continue;
          }

          idxOid = SimAgent.getIndexOID(idxValues, vcs, idxStruct);
        }
        else {
          try {
            idxOid = new OID(oid.asIntArray());
          } catch (ObjectIDFormatException e) {
            e.printStackTrace();
          }
        }
        if (idxOid != null) {
          // The key is the computed index OID, while the value keeps the raw row text so callers
          // can see how the row was written.
          result.put(new ObjectID(idxOid.getValue()), row);
        }
      }
    }
    return result;
  }

  /**
   * For numeric syntaxes: enums give the longest label length. Otherwise the upper bound is the
   * largest range value, or 2^32-1 without ranges, and the result is that bound's printed length,
   * using the display hint when present. IP addresses give 15, octet-like syntaxes their largest
   * size or 32767, and any other syntax or a missing definition gives -1.
   */
  @Override
  public int getMaxValueLength(IObjectType o)
  {
    if (o.getSyntaxDef() != null) {
      MIBTextualConvention eff = repository.getEffectiveSyntax(o.getSyntaxDef());
      MIBSyntax syntax = eff.getSyntax();
      if (syntax.getSyntax().equals("INTEGER") ||
          syntax.getSyntax().equals("Integer32") ||
          syntax.getSyntax().equals("Counter") ||
          syntax.getSyntax().equals("Counter32") ||
          syntax.getSyntax().equals("Counter64") ||
          syntax.getSyntax().equals("UInteger32") ||
          syntax.getSyntax().equals("Unsigned32") ||
          syntax.getSyntax().equals("Gauge") ||
          syntax.getSyntax().equals("Gauge32") ||
          syntax.getSyntax().equals("TimeTicks") ||
          syntax.getSyntax().equals("TimeStamp")) {
        if (syntax.hasEnums()) {
          return syntax.getMaxEnumLabelLength();
        }
        // 2^32-1 is 4294967295, so an unranged Integer32 without a hint gives 10.
        long result = (long) (Math.pow(2, 32) - 1);
        if (syntax.hasRanges()) {
          result = syntax.getMaxOfRanges();
        }

        if (eff.hasDisplayHint()) {
          String asterisk = MIBObject.getUnquotedString(eff.getDisplayHint());
          String dispValue = ValueConverter.formatLong(result, asterisk);
          if (dispValue == null) {
            // When the display hint cannot format the bound, the decimal digit count is used
            // instead; for 4294967295, log10 is about 9.63, which gives 9+1=10.
            return (int) Math.log10(result)+1;
          }

          return dispValue.length();
        }
        else {
          if (syntax.getSyntax().equals("Counter64") && !syntax.hasRanges()) {
            // An unranged Counter64 exceeds the 32-bit default, so the length is that of 2^64-1,
            // 18446744073709551615, which is 20 characters.
            return BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE).toString().length();
          }
          return (result+"").length();
        }
      }
      else if (syntax.getSyntax().equals("IpAddress")) {
        return 15;
      }
      else if (syntax.getSyntax().equals("NetworkAddress")) {
        return 15;
      }
      else if (syntax.getSyntax().startsWith("OBJECT IDENTIFIER")) {
        return 1280-1;
      }
      else if (syntax.getSyntax().startsWith("OCTET") ||
               syntax.getSyntax().startsWith("BITS") ||
               syntax.getSyntax().startsWith("Opaque")) {
        // Octet-like syntaxes report a size, not a printed number: the largest size range, or
        // Short.MAX_VALUE (32767) when unconstrained.
        long result = Short.MAX_VALUE;
        if (syntax.hasRanges()) {
          result = syntax.getMaxOfRanges();
        }
        return (int) result;
      }
    }
    return -1;
  }

  @Override
  public int getMinValueLength(IObjectType o)
  {
    if (o.getSyntaxDef() != null) {
      MIBTextualConvention eff = repository.getEffectiveSyntax(o.getSyntaxDef());
      MIBSyntax syntax = eff.getSyntax();
      if (syntax.getSyntax().equals("INTEGER") ||
          syntax.getSyntax().equals("Integer32") ||
          syntax.getSyntax().equals("Counter") ||
          syntax.getSyntax().equals("Counter32") ||
          syntax.getSyntax().equals("Counter64") ||
          syntax.getSyntax().equals("UInteger32") ||
          syntax.getSyntax().equals("Unsigned32") ||
          syntax.getSyntax().equals("Gauge") ||
          syntax.getSyntax().equals("Gauge32") ||
          syntax.getSyntax().equals("TimeTicks") ||
          syntax.getSyntax().equals("TimeStamp")) {
        if (syntax.hasEnums()) {
          return syntax.getMinEnumLabelLength();
        }
        long result = 0;
        if (syntax.hasRanges()) {
          result = syntax.getMinOfRanges();
        }
        if (eff.hasDisplayHint()) {
          String dispValue = ValueConverter.formatLong(result,
              MIBObject.getUnquotedString(eff.getDisplayHint()));
          // Here an unusable display hint yields 0, unlike the maximum, which falls back to the
          // digit count.
          if (dispValue == null) {
            return 0;
          }
          return dispValue.length();
        }
        else {
          return (result+"").length();
        }
      }
      else if (syntax.getSyntax().equals("IpAddress")) {
        return 7;
      }
      else if (syntax.getSyntax().equals("NetworkAddress")) {
        return 7;
      }
      else if (syntax.getSyntax().startsWith("OBJECT IDENTIFIER")) {
        return 1;
      }
      else if (syntax.getSyntax().startsWith("OCTET") ||
               syntax.getSyntax().startsWith("BITS") ||
               syntax.getSyntax().startsWith("Opaque")) {
        long result = 0;
        if (syntax.hasRanges()) {
          result = syntax.getMinOfRanges();
        }
        return (int) result;
      }
    }
    return -1;
  }

  @Override
  public Object getObjectTypeValue(IObjectType ot, String index)
  {
    ObjectID oid = new ObjectID(ot.getObjectID());
    Map<String, String> props = AttributesPanel.getAllAttributes(oid, config);
    String key = "value";
    // Scalars always read the plain "value" attribute; other objects read "value.<index>" when an
    // index is given.
    if ((index != null) && (!ot.isScalar())) {
      key += "."+index;
    }
    if (props.containsKey(key)) {
      MIBTextualConvention eff = repository.getEffectiveSyntax(ot.getSyntaxDef());
      // Text is parsed with the object's effective base syntax and display hint, so a hinted value
      // such as a formatted string is converted back to its raw form.
      ValueConverter vc = new ValueConverter((MIBObjectType) ot,
                                              eff.getSyntax(),
                                              eff.getDisplayHint());
      String value = null;
      Variable v = null;
      // convert value
      if (((value = props.get(key)) != null) &&
          ((v = vc.fromString(value)) != null)) {
        // Branch order decides the result type for a value implementing several of these
        // interfaces. Byte-array values return byte[], integer values Integer, long values Long,
        // OIDs a dotted string, and anything else its toString.
        if (v instanceof AssignableFromByteArray) {
          return ((AssignableFromByteArray) v).toByteArray();
        }
        else if (v instanceof AssignableFromInteger) {
          return ((AssignableFromInteger) v).toInt();
        }
        else if (v instanceof AssignableFromLong) {
          return ((AssignableFromLong) v).toLong();
        }
        else if (v instanceof OID) {
          return ((OID) v).toDottedString();
        }
        else {
          return v.toString();
        }
      }
    }
    return null;
  }

  @Override
  public int getBERSyntax(IObjectType o) {
    // Returns 0 for a null object or syntax, and also when the effective syntax ID is negative;
    // otherwise it maps that ID through ValueConverter.getSnmpSyntax.
    if ((o == null) || (o.getSyntaxDef() == null)) {
      return 0;
    }
    int smtSyntax;
    if ((smtSyntax = getEffectiveSyntaxID(o.getSyntaxDef())) >= 0) {
      return ValueConverter.getSnmpSyntax(smtSyntax);
    }
    return 0;
  }

  @Override
  public String toStringList(List list, String prefix, String delimiter) 
  {
    // A null list gives the text "null", and an empty list gives "". The prefix precedes every
    // element and the delimiter, "," when null, goes only between elements; for example, [a, b]
    // with prefix "x" gives "xa,xb".
    if (list == null) return "null";
    StringBuffer result = new StringBuffer();
    for (Iterator iter = list.iterator(); iter.hasNext(); ) {
      if (prefix != null) {
        result.append(prefix);
      }
      Object obj = iter.next();
      result.append(obj);
      if (iter.hasNext()) {
        if (delimiter == null) {
          result.append(",");
        }
        else {
          result.append(delimiter);
        }
      }
    }
    return result.toString();
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<String> getNotificationInstances(INotificationType trap) {
    // The trap OID is used as given, without repository resolution. The "traps" attribute is split
    // on '|' into a fixed-size list; without it, an immutable empty list is returned.
    ObjectID oid = new ObjectID(trap.getObjectID());
    Map<String, String> props;
    if (((props = AttributesPanel.getAllAttributes(oid, config)) != null) &&
        props.containsKey("traps")) {
      String value = null;
      if ((value = props.get("traps")) != null) {
        return Arrays.asList(value.split("\\|"));
      }
    }
    return Collections.emptyList();
  }

  /**
   * Same row-to-index conversion as getTableRowIndexes, but a component-count mismatch returns
   * null instead of skipping. A valid OID that fails conversion is printed and also returns null.
   */
  public OID getIndexOID(MIBObjectType table, String entry) {
    IndexStruct[] idxStruct = table.getIndexPart().getIndexStruct(repository);
    ValueConverter[] vcs = IndexConverter.getIndexValueConverter(repository, table);
    OID idxOid = null;
    ObjectID oid = new ObjectID(entry);
    if (!oid.isValid()) {
      String[] idxValues = oid.toString().split(";");
      if (idxValues.length != vcs.length) {
        return null;
      }

      idxOid = SimAgent.getIndexOID(idxValues, vcs, idxStruct);
    }
    else {
      try {
        idxOid = new OID(oid.asIntArray());
      } catch (ObjectIDFormatException e) {
        e.printStackTrace();
      }
    }
    return idxOid;
  }

  @Override
  public List<IObjectID> getNotificationObjects(INotificationType trap, String indexName) 
  {
    // Builds one instance OID per notification object from its "object.<indexName>" attribute. "?"
    // or an unusable index gives the object's printable OID plus ".?". Without the attribute,
    // scalars get ".0" and everything else gets ".?". A column with a convertible index gets
    // column OID plus index OID; for example, column 1.3.6.1.2.1.2.2.1.2 with an index converting
    // to 3 gives 1.3.6.1.2.1.2.2.1.2.3.
    List<MIBObject> objects = repository.getNotificationObjects(trap);
    List<IObjectID> oids = new ArrayList<IObjectID>(objects.size());
    for (MIBObject o : objects) {
      MIBObject obj = o;
      ObjectID oid = obj.getOid();
      String key = "object."+indexName;
      String indexValue = getProperty(oid.toString(), key);
      if ("?".equals(indexValue)) {
        oids.add(new ObjectID(obj.getPrintableOid()+".?"));
        continue;
      }
      if (indexValue == null) {
        if ((obj instanceof MIBObjectType) &&
            ((MIBObjectType)obj).isScalar()) {
          ObjectID scalarOid = new ObjectID(oid);
          try {
            scalarOid.append(0L);
          } catch (ObjectIDFormatException e) {
            e.printStackTrace();
          }
          oids.add(scalarOid);
        }
        else {
          oids.add(new ObjectID(obj.getPrintableOid()+".?"));
        }
        continue;
      }
      // An object with the attribute that is not an object type adds no entry at all, so the
      // result can be shorter than the notification's object list.
      if (!(obj instanceof MIBObjectType)) {
        continue;
      }
      MIBObjectType ot = (MIBObjectType) obj;

      if (!ot.isColumnarObject()) {
        oids.add(new ObjectID(obj.getPrintableOid()+".?"));
        continue;
      }
      MIBObjectType table = (MIBObjectType) repository.getParent(ot);
      if (!table.isTable()) {
        oids.add(new ObjectID(obj.getPrintableOid()+".?"));
        continue;
      }

      OID fullOid = getIndexOID(table, indexValue);
      if (fullOid == null) {
        oids.add(new ObjectID(obj.getPrintableOid()+".?"));
        continue;
      }

      ObjectID colOid = new ObjectID(ot.getOid());
      ObjectID idxOid = new ObjectID(fullOid.getValue());
      colOid.append(idxOid);
      oids.add(colOid);
    }
    return oids;
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public List sort(List list, String methodName) {
    // Sorting a copy leaves the caller's list untouched. Collections.sort is stable, so elements
    // comparing equal, including those where reflection fails, keep their input order.
    ArrayList sorted = new ArrayList(list);
    Collections.sort(sorted, new MethodComparator(methodName));
    return sorted;
  }

  @Override
  public SubIndexInfo getSubIndexInfo(IObjectType table, IObjectType index) 
  {
    if (table instanceof MIBObjectType) {
      MIBObjectType t = (MIBObjectType) table;
      IndexStruct[] is = t.getIndexPart().getIndexStruct(repository);
      List columns = repository.getColumnarObjectsOfTable(t, true, false);
      // Pairs index structures with columns by position, relying on the repository returning the
      // index columns in index order. A non-MIBObjectType table or a column that is not found
      // gives null.
      for (int i=0; i<columns.size() && i < is.length; i++) {
        MIBObjectType c = (MIBObjectType) columns.get(i);
        if (c.getObjectID().equals(index.getObjectID())) {
          IndexStruct indexStruct = is[i];
          return new AgenProSubIndexInfo(indexStruct);
        }
      }
    }
    return null;
  }

  /**
   * Orders objects by the Comparable result of a named no-argument method, or by toString when no
   * name is given. Any reflection failure, or an exception thrown by the method, makes the pair
   * compare as equal.
   */
  private final class MethodComparator implements Comparator {
    private String methodName;
  
    public MethodComparator(String name) {
      this.methodName = name;
    }
  
    public final int compare(Object o1, Object o2) {
      if (methodName != null) {
        try {
          Method m1 = o1.getClass().getMethod(methodName);
          Method m2 = o2.getClass().getMethod(methodName);
          Comparable c1 = (Comparable) m1.invoke(o1);
          Object r2 = m2.invoke(o2);
          return c1.compareTo(r2);
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
      }
      else {
        String name1 = o1.toString();
        String name2 = o2.toString();
        return name1.compareTo(name2);
      }
      return 0;
    }
    
    /**
     * Never reports equality with another comparator, not even itself, which the Comparator
     * contract permits.
     */
    public final boolean equals(Object o1) {
      return (false);
    }
  }

}

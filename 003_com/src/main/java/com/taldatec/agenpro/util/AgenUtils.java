/*
 * Answers questions about MIB objects held in a MIBRepository and reads per-object settings from a
 * UserConfigFile through AttributesPanel. It covers tables, row status, textual conventions, value
 * lengths, default and configured values, notification contents and index OIDs, and it also
 * supplies string, list and sorting helpers. All methods share the repository, config and
 * agent-capabilities objects given to the constructor. Object properties are read by first
 * resolving the given OID string through the repository, and nothing is returned when it does not
 * resolve. Row indexes and notification object values are stored as text: each entry is either a
 * dotted OID or ";"-separated index values, which IndexConverter and SimAgent.getIndexOID turn
 * into an index OID.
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
import org.snmp4j.smi.SubIndexInfo;
import org.snmp4j.smi.Variable;

public class AgenUtils implements com.taldatec.agenapi.AgenUtils {

    /**
     * Logger named "Generator"; only getEffectiveSyntaxID writes to it, for a missing syntax, a
     * missing textual convention or an unknown base syntax.
     */
    private static final Logger logger = Logger.getLogger("Generator");
    private MIBRepository repository;
    private UserConfigFile config;
    /**
     * Memo of isDefined(String) results keyed by attribute name, holding both true and false
     * outcomes; entries are only ever added, so the first answer for a key stays fixed for the
     * life of this instance.
     */
    private Hashtable definedCache = new Hashtable();
    /**
     * May be null, in which case getVariation returns null for every object type.
     */
    private MIBAgentCaps agentCaps;

    public AgenUtils(MIBRepository repository, UserConfigFile config, MIBAgentCaps agentCaps) {
        this.repository = repository;
        this.config = config;
        this.agentCaps = agentCaps;
    }

    public boolean isNull(Object object) {
        if (object == null) {
            return true;
        } else {
            return false;
        }
    }

    public IObject getObjectByName(String objectName) {
        return (IObject) repository.getObject(objectName);
    }

    /**
     * Maps the object's module ID to a name through the repository; a null object gives null
     * instead of throwing.
     */
    public String getModuleName(IObject object) {
        if (object != null) {
            return repository.getModuleName(object.getModuleID());
        }
        return null;
    }

    public IModule getModule(String moduleName) {
        return repository.getModule(moduleName);
    }

    public Object getDefaultValueAsObject(IObjectType objectType) {
        return ((MIBObjectType) objectType).getDefaultValueAsObject(repository);
    }

    public Object getDefaultValue(IObjectType objectType) {
        return ((MIBObjectType) objectType).getDefaultValue(repository);
    }

    public ITextualConvention getEffectiveSyntax(ISyntax syntax) {
        return repository.getEffectiveSyntax((MIBSyntax) syntax);
    }

    /**
     * Scans the table's columnar objects for one whose syntax is the RowStatus convention imported
     * from SNMPv2-TC. An exception on one column is printed and the scan moves on, so one bad
     * column does not hide a later RowStatus column. A null table or a null column vector gives
     * false.
     */
    public boolean hasRowStatus(IObjectType table) {
        if (table == null) return false;
        Vector columns;
        if ((columns = repository.getColumnarObjectsOfTable(
                ((MIBObjectType) table), false, true)) == null) {
            return false;
        }
        for (Enumeration en = columns.elements(); en.hasMoreElements(); ) {
            MIBObjectType column = (MIBObjectType) en.nextElement();
            try {
                if (isRowStatus(column)) {
                    return true;
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same scan as hasRowStatus but returns the first matching column itself, or null when the
     * column vector is null or no column matches; it has no null check on the table and does not
     * catch per-column exceptions.
     */
    public IObjectType getRowStatus(IObjectType table) {
        Vector columns;
        if ((columns = repository.getColumnarObjectsOfTable(((MIBObjectType) table), false, true)) == null) {
            return null;
        }
        for (Enumeration en = columns.elements(); en.hasMoreElements(); ) {
            MIBObjectType column = (MIBObjectType) en.nextElement();
            if (isRowStatus(column)) {
                return column;
            }
        }
        return null;
    }

    /**
     * Derives the common OID prefix of all objects in the module. The first entry in the module's
     * OID-ordered map is the starting candidate, and each later object shrinks the candidate with
     * ObjectID.trim until the candidate isRootOf that object's OID. A module with no objects gives
     * "1".
     */
    public IObjectID getRootOid(IModule module) {
        OrderedMap objectsByOid = module.objectsByOid();
        if (objectsByOid.begin().hasMoreElements()) {
            // The first entry in OID order is the reference; every later OID only ever shortens
            // the candidate taken from it.
            MIBObject ob = (MIBObject) objectsByOid.begin().value();
            ObjectID rootID = ob.getOid();
            OrderedMapIterator itor = objectsByOid.begin();
            if (itor.hasMoreElements()) {
                // skip the first object, it is the reference
                itor.nextElement();
                // The outer loop stops as soon as the candidate is empty; the inner loop never
                // trims below one sub-identifier, so a non-empty candidate stays non-empty.
                while (rootID.size() > 0 && itor.hasMoreElements()) {
                    MIBObject ob2 = (MIBObject) ((Pair) itor.nextElement()).second;
                    if (!rootID.isRootOf(ob2.getObjectID())) {
                        while (rootID.size() > 1 && !rootID.isRootOf(ob2.getObjectID())) {
                            rootID = ObjectID.trim(rootID);
                        }
                    }
                }
            }
            String rootOID = rootID.toString();
            // An empty OID on the first object makes the computed prefix meaningless, so the
            // module's own OID is used instead, and "1" if that is empty too.
            if (ob.getOid().isEmpty()) {
                if (!module.getObjectID().isEmpty()) {
                    rootOID = module.getObjectID().toString();
                } else {
                    rootOID = "1";
                }
            }
            return (IObjectID) new ObjectID(rootOID);
        }
        return new ObjectID("1");
    }

    public boolean hasProperty(String oid, String attributeKey) {
        if (getProperty(oid, attributeKey) != null) {
            return true;
        }
        return false;
    }

    /**
     * The OID string is resolved through the repository first; when resolution gives null or an
     * invalid ID the config is never consulted and null is returned. Otherwise the attribute is
     * read from the full attribute table stored for the resolved OID.
     */
    public String getProperty(String oid, String attributeKey) {
        ObjectID objId = new ObjectID(oid);
        ObjectID tmpObjId = repository.resolveOID(objId);
        if (tmpObjId != null && tmpObjId.isValid()) {
            objId = tmpObjId;
            Hashtable attr = AttributesPanel.getAllAttributes(objId, config);
            return (String) attr.get(attributeKey);
        }
        return null;
    }

    /**
     * Job properties are stored as two parallel config arrays under "agenpro.property.key." and
     * "agenpro.property.value.". The first key equal to propertyName picks the value at the same
     * position, so for duplicate keys the first one wins. If the values array is shorter than that
     * position the result is null, and an unknown name also gives null.
     */
    public String getJobProperty(String propertyName) {
        List keys = config.getArray("agenpro.property.key.");
        for (int i = 0; i < keys.size(); i++) {
            if (propertyName.equals(keys.get(i))) {
                List values = config.getArray("agenpro.property.value.");
                if (values.size() > i) {
                    return (String) values.get(i);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    public String getJobProperty(String propertyName, String defaultValue) {
        String value = getJobProperty(propertyName);
        if (value == null) return defaultValue;
        return value;
    }

    /**
     * String.replace here matches the separator literally, not as a regular expression, and a
     * trailing platform separator is added when missing. Example on a "/" platform:
     * ("com.foo.bar", ".") gives "com/foo/bar/", and ("a/b/", "/") stays "a/b/".
     */
    public String makeDirHierarchy(String packageName, String separator) {
        String path = packageName.replace(separator, File.separator);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }


    public String getFileSeparator() {
        return File.separator;
    }

    /**
     * Returns a property defined for the empty object ID.
     *
     * @param attributeKey the property name.
     * @return the property value if defined or null otherwise.
     */
    public String getProperty(String attributeKey) {
        Hashtable attr = AttributesPanel.getAllAttributes(new ObjectID(""), config);
        return (String) attr.get(attributeKey);
    }

    /**
     * Returns the property values defined for the object with the given OID
     * where the property key is an enumerated array and the values are assigned
     * to the keys as follows:
     * <pre>
     * &lt;attributeKeyPrefix&gt;.0 - the first value of the array
     * &lt;attributeKeyPrefix&gt;.1 - the second value of the array
     * &lt;...&gt;.&lt;n&gt; - the n+1 value of the array.
     * </pre>
     *
     * @param oid the object's OID.
     * @param attributeKeyPrefix the property name prefix.
     * @return the property values if defined or <code>null</code> otherwise.
     */
    public String[] getPropertyArray(String oid, String attributeKeyPrefix) {
        // As with getProperty, an OID that does not resolve gives null rather than an empty array.
        ObjectID objId = new ObjectID(oid);
        ObjectID tmpObjId = repository.resolveOID(objId);
        if (tmpObjId != null && tmpObjId.isValid()) {
            objId = tmpObjId;
            Hashtable attr =
                    AttributesPanel.getAllAttributes(objId, config);
            List strings = new LinkedList();
            // The attribute count bounds the index, and the loop stops at the first missing
            // "<prefix>.<i>" key. When "<prefix>.0" is absent the bare "<prefix>" key is tried as
            // a one-element result. Example: keys "x.0" and "x.1" give [v0, v1]; only "x" gives
            // [v]; neither gives an empty array.
            for (int i = 0; i < attr.size(); i++) {
                String val =
                        (String) attr.get(attributeKeyPrefix + "." + i);
                if ((i == 0) && (val == null)) {
                    val = (String) attr.get(attributeKeyPrefix);
                    if (val != null) {
                        strings.add(val);
                        break;
                    }
                }
                if (val == null) break;
                strings.add(val);
            }
            return (String[]) strings.toArray(new String[0]);
        }
        return null;
    }

    /**
     * Answers whether the attribute is switched on for any object at all, not for one object.
     * Every config key starting with "agenpro.attributes.key." whose value equals attributeKey is
     * checked, and the matching "agenpro.attributes.value." entry counts as on when it is TRUE or
     * YES in any case, or blank after trimming. Both outcomes are cached in definedCache.
     */
    public boolean isDefined(String attributeKey) {
        Boolean definedObj = (Boolean) definedCache.get(attributeKey);
        if (definedObj != null) {
            return definedObj.booleanValue();
        }
        for (Enumeration en = config.properties.keys(); en.hasMoreElements(); ) {
            String key = (String) en.nextElement();
            if (key.startsWith("agenpro.attributes.key.")) {
                String val = (String) config.get(key, null);
                if (val != null && val.equals(attributeKey)) {
                    // The 23 characters removed are exactly the "agenpro.attributes.key." prefix,
                    // so the remaining suffix pairs the key entry with its value entry. A missing
                    // value entry does not decide anything, and the scan continues with the other
                    // keys.
                    val = (String) config.get("agenpro.attributes.value." + key.substring(23), null);
                    if (val == null) {
                        continue;
                    }
                    val = val.trim();
                    if (val.equalsIgnoreCase("TRUE") ||
                            val.equalsIgnoreCase("YES") ||
                            val.length() == 0) {
                        definedCache.put(attributeKey, new Boolean(true));
                        return true;
                    }
                }
            }
        }
        definedCache.put(attributeKey, new Boolean(false));
        return false;
    }

    /**
     * Uses the same truth rule as isDefined(String) but for one object through getProperty,
     * without caching. Example: " yes " or "" gives true; "false", "1" or an absent or
     * unresolvable entry gives false.
     */
    public boolean isDefined(String oid, String attributeKey) {
        String val = getProperty(oid, attributeKey);
        if (val != null) {
            val = val.trim();
            if (val.equalsIgnoreCase("TRUE") ||
                    val.equalsIgnoreCase("YES") ||
                    val.length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive comparison of the access string; any other access value, such as
     * read-only, gives false.
     */
    public boolean isWritable(IObjectType o) {
        if (o.getAccess().equals("read-write") || o.getAccess().equals("read-create")) {
            return true;
        }
        return false;
    }

    /**
     * The object is looked up again by its OID string to get the repository's MIBObject, from
     * which the table entry and its columns are found. The result is true as soon as one column's
     * SMI.accessType code equals 3; a non-table or a table without an entry gives false.
     */
    public boolean isMutableTable(IObjectType o) {
        if (o.isTable()) {
            IObjectID objectID = o.getObjectID();
            MIBObject obj = (MIBObject) repository.getObject(new ObjectID(
                    objectID.toString()));
            MIBObjectType entry = repository.getTableEntry(obj);
            if (entry == null) return false;
            Vector columns = repository.getColumnarObjectsOfTable(entry, false, true);
            for (Object column1 : columns) {
                MIBObjectType column = (MIBObjectType) column1;
                if (SMI.accessType(column.getAccess()) == 3) {
                    return true;
                }
            }

        }
        return false;
    }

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
     * A syntax type code of 3 together with a matching syntax name is enough here; unlike
     * isSnmpTextualConvention, the module the convention comes from is not checked.
     */
    public boolean isTextualConvention(IObjectType o, String syntax) {
        if (o.getSyntaxDef().getType() == 3 &&
                o.getSyntaxDef().getSyntax().equals(syntax)) {
            return true;
        }
        return false;
    }

    /**
     * Besides the name match, the convention must come from SNMPv2-TC, and DisplayString is also
     * accepted when it comes from RFC1213-MIB. A convention with no import entry, such as one
     * defined in the object's own module or taken from another module, gives false, and so does an
     * object whose module is not in the repository.
     */
    public boolean isSnmpTextualConvention(IObjectType o, String syntax) {
        if (o.getSyntaxDef().getType() == 3 &&
                o.getSyntaxDef().getSyntax().equals(syntax)) {
            MIBModule module = repository.getModule(o.getModuleID());
            if (module == null) return false;
            String importSource = module.getImportSource(syntax);
            // DisplayString may also be imported from RFC1213-MIB
            if (("SNMPv2-TC".equals(importSource) &&
                    !"DisplayString".equals(syntax)) ||
                    ("DisplayString".equals(syntax) &&
                    ("RFC1213-MIB".equals(importSource) ||
                            "SNMPv2-TC".equals(importSource)))) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The class is loaded by name on every call. Any exception while loading, for example an
     * unknown class name, gives false, and a null object is never an instance.
     */
    public boolean isInstanceOf(Object object, String className) {
        try {
            Class superClass = Class.forName(className);
            if (superClass == null) {
                return false;
            }
            return superClass.isInstance(object);
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isNumeric(String smiSyntax) {
        return SMI.isNumeric(smiSyntax);
    }

    public boolean isUnsignedNumeric(String smiSyntax) {
        return SMI.isUnsignedNumeric(smiSyntax);
    }

    public long parseNumberConstant(String constant) {
        return SMI.parseLongConstant(constant);
    }

    public IModule getModule(IObject object) {
        return repository.getModule(object.getModuleID());
    }

    /**
     * Only characters after the first are examined, and the loop stops early once both cases have
     * been seen. Words of zero or one character count as mixed. Example: "ifIndex" gives true
     * because "fIndex" has both cases; "IFINDEX" and "index" give false.
     */
    private static boolean isMixedCaseWord(String w) {
        if (w.length() > 1) {
            boolean lc = false;
            boolean uc = false;
            for (int i = 1; (i < w.length()) && ((!lc) || (!uc)); i++) {
                lc = lc || Character.isLowerCase(w.charAt(i));
                uc = uc || Character.isUpperCase(w.charAt(i));
            }
            if (lc && uc) return true;
            return false;
        }
        return true;
    }

    public String makeLowerCamelCase(String s) {
        return makeCamelCase(s, true);
    }

    /**
     * Each word is kept as-is if it is mixed case and lowercased otherwise. The first character of
     * the first word is then lowered or raised according to lcfirst, and every later word gets an
     * upper-case first character. Example: "IF-MIB" with lcfirst gives "ifMib"; "row_status value"
     * without it gives "RowStatusValue".
     */
    public String makeCamelCase(String s, boolean lcfirst) {
        if (s == null) return null;
        // Every character in this set is dropped and ends a word, and runs of delimiters yield no
        // empty tokens; input made only of delimiters gives "".
        StringTokenizer words = new StringTokenizer(s, " ,;.:-_#'+*~!\"\u00df$%&/()=?\\\u00a5`<>|");
        StringBuffer ccString = new StringBuffer(s.length());
        // change words to camel case
        boolean first = true;
        while (words.hasMoreTokens()) {
            if (first) {
                first = false;
                String word = words.nextToken();
                int l = ccString.length();
                if (isMixedCaseWord(word)) ccString.append(word);
                else ccString.append(word.toLowerCase());
                if (lcfirst) {
                    ccString.setCharAt(l, Character.toLowerCase(ccString.charAt(l)));
                } else ccString.setCharAt(l, Character.toUpperCase(ccString.charAt(l)));
            } else {
                String word = words.nextToken();
                int l = ccString.length();
                if (isMixedCaseWord(word)) ccString.append(word);
                else ccString.append(word.toLowerCase());
                ccString.setCharAt(l, Character.toUpperCase(ccString.charAt(l)));
            }
        }
        return ccString.toString();
    }

    public String makeUpperCamelCase(String s) {
        return makeCamelCase(s, false);
    }


    /**
     * Gives the SMI code of the base syntax behind the syntax's effective textual convention, or
     * -1 when the syntax is null, no convention is found or the base syntax name is unknown to
     * SMI; each failure case is logged.
     */
    public int getEffectiveSyntaxID(ISyntax syntax) {
        int syntaxID = -1;
        if (syntax != null) {
            ITextualConvention tc = getEffectiveSyntax(syntax);
            if (tc != null) {
                syntaxID = SMI.smiSyntax(tc.getSyntaxDef().getSyntax());
                if (syntaxID < 0) {
                    logger.error("Unknown syntax: " + syntax.getSyntax());
                }
            } else {
                logger.warn("Textual convention for syntax '" + syntax + "' not found");
            }
        } else {
            logger.warn("Syntax is null while trying to get effective syntax");
        }
        return syntaxID;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so set() writes through to it and
     * add or remove throws.
     */
    public List asList(Object[] array) {
        return Arrays.asList(array);
    }

    /**
     * Returned unchanged, so asList accepts a List as well as the array forms.
     */
    public List asList(List array) {
        return array;
    }

    /**
     * The primitive overloads copy into a new Vector of boxed values, so the result is resizable
     * and independent of the array; the capacity of length + 1 only leaves room for one extra
     * element.
     */
    public List asList(int[] array) {
        List list = new Vector(array.length + 1);
        for (int i = 0; i < array.length; i++) {
            list.add(new Integer(array[i]));
        }
        return list;
    }

    public List asList(byte[] array) {
        List list = new Vector(array.length + 1);
        for (int i = 0; i < array.length; i++) {
            list.add(new Byte(array[i]));
        }
        return list;
    }

    public List asList(long[] array) {
        List list = new Vector(array.length + 1);
        for (int i = 0; i < array.length; i++) {
            list.add(new Long(array[i]));
        }
        return list;
    }

    public List asList(double[] array) {
        List list = new Vector(array.length + 1);
        for (int i = 0; i < array.length; i++) {
            list.add(new Double(array[i]));
        }
        return list;
    }

    public List asList(short[] array) {
        List list = new Vector(array.length + 1);
        for (int i = 0; i < array.length; i++) {
            list.add(new Short(array[i]));
        }
        return list;
    }

    public List asList(char[] array) {
        List list = new Vector(array.length + 1);
        for (int i = 0; i < array.length; i++) {
            list.add(new Character(array[i]));
        }
        return list;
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

    /**
     * Only the syntax type code 3 is tested, with no check of the convention's name or module.
     */
    public boolean isTextualConvention(IObjectType objectType) {
        if (objectType.getSyntaxDef().getType() == 3) {
            return true;
        }
        return false;
    }

    /**
     * The convention is looked up in the module it is imported from, or in the object's own module
     * when it is not imported. Any exception, such as a null module, is printed and turned into
     * null, as is an object whose syntax is not a textual convention.
     */
    public ITextualConvention getTextualConvention(IObjectType objectType) {
        try {
            if (!isTextualConvention(objectType)) return null;
            ISyntax syntax = objectType.getSyntaxDef();
            MIBModule module = repository.getModule(objectType.getModuleID());
            String importSource = module.getImportSource(syntax.getSyntax());
            if (importSource == null) {
                importSource = module.getModuleName();
            }
            return (ITextualConvention) repository.getObject(importSource, syntax.getSyntax());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The default is used both when the OID does not resolve and when the attribute is absent.
     */
    public String getProperty(String oid, String attributeKey, String defaultVal) {
        String value = getProperty(oid, attributeKey);
        if (value == null) {
            return defaultVal;
        }
        return value;
    }

    /**
     * Finds the first supported-module entry in the agent capabilities whose supported name equals
     * the object's module name, then returns the first variation named like the object type. A
     * null agentCaps, an unknown module or no match gives null.
     */
    public IVariation getVariation(IObjectType objectType) {
        if (agentCaps == null) return null;
        MIBModule module = repository.getModule(objectType.getModuleID());
        if (module == null) return null;
        for (Iterator it = agentCaps.getModules().iterator(); it.hasNext(); ) {
            MIBSupportedModule supportModule = (MIBSupportedModule) it.next();
            if (supportModule.getSupports().equals(module.getModuleName())) {
                for (Iterator vit = supportModule.getVariationsVector().iterator(); vit.hasNext(); ) {
                    MIBVariation variation = (MIBVariation) vit.next();
                    if (variation.getVariation().equals(objectType.getName())) {
                        return variation;
                    }
                }
            }

        }
        return null;
    }


    /**
     * Reads the table's "rows" attribute and turns each entry into an index OID, keyed by that OID
     * and mapped to the original text, in insertion order. Null is returned when there is no
     * "rows" attribute or the object is not a table; a null "rows" value gives an empty map.
     */
    public Map<IObjectID, String> getTableRowIndexes(IObjectType table) {
        Map<IObjectID, String> rowIndexes = new LinkedHashMap<IObjectID, String>();
        Map attributes = AttributesPanel.getAllAttributes((ObjectID) table.getObjectID(), config);
        if (attributes != null && attributes.containsKey("rows")) {
            String rows = (String) attributes.get("rows");
            if (rows != null) {
                if (table == null ||
                        !table.isTable()) {
                    return null;
                }

                MIBIndexPart indexPart = (MIBIndexPart) table.getIndex();
                IndexStruct[] indexStruct =
                        indexPart.getIndexStruct(repository);
                ValueConverter[] indexValueConverter =
                        IndexConverter.getIndexValueConverter(repository,
                                (MIBObjectType) table);

                // String.split takes a regular expression, so the bar is escaped. Example:
                // "1|2.3|eth0;5" gives three entries.
                String[] indexValues = rows.split("\\|");
                for (int i = 0; i < indexValues.length; i++) {
                    String indexValue = (String) indexValues[i];
                    OID indexOID = null;
                    ObjectID indexTmp = new ObjectID(indexValue);
                    // Text that does not parse as a valid ObjectID is treated as one value per
                    // index component. Example: for a two-part index, "eth0;5" splits into two
                    // parts and is encoded by SimAgent.getIndexOID. Entries with the wrong number
                    // of parts are skipped without notice.
                    if (!indexTmp.isValid()) {
                        String[] parts = indexTmp.toString().split(";");
                        if (parts.length == indexValueConverter.length) {
                            indexOID =
                                    SimAgent.getIndexOID(parts, indexValueConverter, indexStruct);
                        }
                    } else {
                        try {
                            indexOID = new OID(indexTmp.asIntArray());
                        } catch (ObjectIDFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (indexOID != null) {
                        // Entries that end with no OID are skipped. Two entries giving the same
                        // index OID keep the first position in the LinkedHashMap but the later
                        // text.
                        rowIndexes.put(new ObjectID(indexOID.getValue()), indexValue);
                    }
                }
            }
            return rowIndexes;

        }
        return null;
    }

    /**
     * Gives the longest printed length a value of this type can have, or -1 for other syntaxes.
     * For integer-like types, enumerations give the longest label length; otherwise the upper
     * bound is 2^32-1 or the maximum of the declared ranges, printed with the display hint if
     * there is one. Example: no ranges and no hint give "4294967295", so 10; a range (0..65535)
     * gives 5.
     */
    public int getMaxValueLength(IObjectType objectType) {
        if (objectType.getSyntaxDef() != null) {
            final MIBTextualConvention tc =
                    repository.getEffectiveSyntax(objectType.getSyntaxDef());
            final MIBSyntax syntax = tc.getSyntax();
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
                    syntax.getSyntax().equals("TimeStamp")
                    ) {
                if (syntax.hasEnums()) {
                    return syntax.getMaxEnumLabelLength();
                }
                // pow gives 4294967296.0, and subtracting 1 before the cast yields exactly
                // 4294967295.
                long MAX = (long) (Math.pow(2, 32) - 1);
                if (syntax.hasRanges()) {
                    MAX = syntax.getMaxOfRanges();
                }
                if (tc.hasDisplayHint()) {
                    String text = ValueConverter.formatLong(MAX,
                            MIBObject.getUnquotedString(tc.getDisplayHint()));
                    if (text == null) {
                        // When the hint cannot format the bound, the decimal digit count is used:
                        // for 4294967295, log10 is about 9.63, truncated to 9, plus 1 gives 10.
                        return (int) Math.log10(MAX) + 1;
                    }
                    return text.length();
                }
                return Long.toString(MAX).length();
            } else if (syntax.getSyntax().equals("IpAddress")) {
                return 15;
            } else if (syntax.getSyntax().equals("NetworkAddress")) {
                return 15;
            } else if (syntax.getSyntax().startsWith("OBJECT IDENTIFIER")) {
                return 1279;
            } else if (syntax.getSyntax().startsWith("OCTET") ||
                    syntax.getSyntax().startsWith("BITS") ||
                    syntax.getSyntax().startsWith("Opaque")) {
                // Without ranges, string-like types fall back to Short.MAX_VALUE, 32767; a range
                // such as (0..255) gives 255 through the cast to int.
                long MAX = Short.MAX_VALUE;
                if (syntax.hasRanges()) {
                    MAX = syntax.getMaxOfRanges();
                }
                return (int) MAX;
            }
        }
        return -1;
    }

    /**
     * Mirrors getMaxValueLength for the shortest printed length. Integer-like types use the
     * shortest enumeration label, or the lower bound (0, or the minimum of the ranges) printed
     * with the display hint or as decimal. Example: no ranges give "0", so 1; a range minimum of
     * -2147483648 gives 11.
     */
    public int getMinValueLength(IObjectType objectType) {
        if (objectType.getSyntaxDef() != null) {
            final MIBTextualConvention tc =
                    repository.getEffectiveSyntax(objectType.getSyntaxDef());
            final MIBSyntax syntax = tc.getSyntax();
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
                    syntax.getSyntax().equals("TimeStamp")
                    ) {
                if (syntax.hasEnums()) {
                    return syntax.getMinEnumLabelLength();
                }
                long MIN = 0;
                if (syntax.hasRanges()) MIN = syntax.getMinOfRanges();
                if (tc.hasDisplayHint()) {
                    String text = ValueConverter.formatLong(MIN,
                            MIBObject.getUnquotedString(tc.getDisplayHint()));
                    // A display hint that cannot format the lower bound gives 0 here, rather than
                    // a digit count.
                    if (text == null) return 0;
                    return text.length();
                }
                return Long.toString(MIN).length();
            } else if (syntax.getSyntax().equals("IpAddress")) {
                return 7;
            } else if (syntax.getSyntax().equals("NetworkAddress")) {
                return 7;
            } else if (syntax.getSyntax().startsWith("OBJECT IDENTIFIER")) {
                return 1;
            } else if (syntax.getSyntax().startsWith("OCTET") ||
                    syntax.getSyntax().startsWith("BITS") ||
                    syntax.getSyntax().startsWith("Opaque")) {
                long MIN = 0;
                if (syntax.hasRanges()) {
                    MIN = syntax.getMinOfRanges();
                }
                return (int) MIN;
            }
        }
        return -1;
    }

    /**
     * Get a type's value (instance).
     *
     * @param objectType the generic object type.
     * @param index the instance index, ignored for scalars.
     * @return the object type value or <code>null</code> if no value for that
     * type is defined. Valid object values are:
     * <UL>
     *   <LI>byte[]
     *   <LI>Integer
     *   <LI>Long
     *   <LI>String
     * </UL>
     * Type conversions are performed automatically depending on the type's
     * textual convention.
     */
    public Object getObjectTypeValue(IObjectType objectType, String index) {
        // The value comes from the object's "value" attribute. For non-scalars with an index,
        // "value.<index>" is used instead; for example, index "1.2" reads "value.1.2", while a
        // scalar ignores the index.
        ObjectID tmpID = new ObjectID(objectType.getObjectID());
        Hashtable attributes =
                AttributesPanel.getAllAttributes(tmpID, config);
        String key = "value";
        if ((index != null) && (!objectType.isScalar())) {
            key += "." + index;
        }
        if ((attributes != null) && (attributes.containsKey(key))) {
            // The text is parsed with the effective convention's base syntax and display hint, so
            // display-hint formatted values are read as displayed.
            MIBTextualConvention tc = repository.getEffectiveSyntax(objectType.getSyntaxDef());
            ValueConverter converter =
                    new ValueConverter(((MIBObjectType) objectType), tc.getSyntax(), tc.getDisplayHint());
            String value = (String) attributes.get(key);
            if (value != null) {
                Variable v = converter.fromString(value);
                if (v != null) {
                    // The checks run in a fixed order, so a variable that fits more than one kind
                    // becomes a byte[] first, then an Integer, then a Long. OIDs become dotted
                    // strings, and every other kind falls back to toString.
                    if (v instanceof AssignableFromByteArray) {
                        return ((AssignableFromByteArray) v).toByteArray();
                    }
                    if (v instanceof AssignableFromInteger) {
                        return new Integer(((AssignableFromInteger) v).toInt());
                    }
                    if (v instanceof AssignableFromLong) {
                        return new Long(((AssignableFromLong) v).toLong());
                    }
                    if (v instanceof OID) {
                        return ((OID) v).toDottedString();
                    }
                    return v.toString();
                }
            }
        }
        return null;
    }

    /**
     * Gives 0 when the type, its syntax or its effective syntax ID is missing or unknown;
     * otherwise ValueConverter maps the SMI code to its SNMP syntax code.
     */
    public int getBERSyntax(IObjectType typeDef) {
        if ((typeDef == null) || (typeDef.getSyntaxDef() == null)) return 0;
        int syntax = getEffectiveSyntaxID(typeDef.getSyntaxDef());
        if (syntax < 0) return 0;
        return ValueConverter.getSnmpSyntax(syntax);
    }


    /**
     * The prefix goes before every element and the delimiter only between elements, "," when null.
     * Example: [a, b] with prefix "x" and a null delimiter gives "xa,xb"; an empty list gives ""
     * and a null list the text "null".
     */
    public String toStringList(List list, String prefix, String delimiter) {
        if (list == null) return "null";
        StringBuffer buf = new StringBuffer();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (prefix != null) buf.append(prefix);
            buf.append(it.next());
            if (it.hasNext())
                if (delimiter == null) buf.append(",");
                else buf.append(delimiter);
        }
        return buf.toString();
    }

    /**
     * The notification's "traps" attribute holds instance names separated by "|". The result is a
     * fixed-size list over the split array, or an immutable empty list when the attribute is
     * absent or null.
     */
    public List<String> getNotificationInstances(INotificationType trap) {
        ObjectID trapID = new ObjectID(trap.getObjectID());
        Map attributes = AttributesPanel.getAllAttributes(trapID, config);
        if ((attributes != null) &&
                (attributes.containsKey("traps"))) {
            String instances =
                    (String) attributes.get(
                            "traps");
            if (instances != null) {
                return Arrays.asList(instances.split("\\|"));
            }
        }
        return Collections.emptyList();
    }

    /**
     * Converts one row index text the same way as getTableRowIndexes: a valid dotted OID is used
     * directly, otherwise the ";"-separated parts must match the number of index converters. A
     * part count mismatch, or a conversion that throws ObjectIDFormatException (printed), gives
     * null.
     */
    public OID getIndexOID(MIBObjectType table, String rowIndex) {
        MIBIndexPart indexPart = table.getIndexPart();
        IndexStruct[] indexStruct =
                indexPart.getIndexStruct(repository);
        ValueConverter[] indexValueConverter =
                IndexConverter.getIndexValueConverter(repository, table);
        OID indexOID = null;
        ObjectID indexTmp = new ObjectID(rowIndex);
        if (!indexTmp.isValid()) {
            String[] parts = indexTmp.toString().split(";");
            if (parts.length != indexValueConverter.length) return null;
            indexOID =
                    SimAgent.getIndexOID(parts, indexValueConverter, indexStruct);
        } else {
            try {
                indexOID = new OID(indexTmp.asIntArray());
            } catch (ObjectIDFormatException ex) {
                ex.printStackTrace();
            }
        }
        return indexOID;
    }

    /**
     * Builds instance OIDs for each object of the notification from the "object.<instanceName>"
     * attribute, keeping the notification's object order. "?" becomes the object's printable OID
     * plus ".?". A value on a table column becomes column OID plus index OID, and ".?" when the
     * index cannot be built or the parent is not a table. Other object types with a value get
     * ".?". Objects that are not MIBObjectType add nothing, so the list can be shorter than the
     * object list.
     */
    public List<IObjectID> getNotificationObjects(INotificationType trap, String instanceName) {
        List objects = repository.getNotificationObjects(trap);
        List<IObjectID> notificationObjects = new ArrayList<IObjectID>(objects.size());
        for (int i = 0; i < objects.size(); i++) {
            MIBObject ob = (MIBObject) objects.get(i);
            ObjectID oid = ob.getOid();
            String attrKey = "object." + instanceName;
            String value = getProperty(oid.toString(), attrKey);
            if ("?".equals(value)) {
                notificationObjects.add(new ObjectID(ob.getPrintableOid() + ".?"));
            } else if (value != null) {
                if (ob instanceof MIBObjectType && ((MIBObjectType) ob).isColumnarObject()) {
                    MIBObjectType column = (MIBObjectType) ob;
                    MIBObjectType table = (MIBObjectType) repository.getParent(column);
                    if (table.isTable()) {
                        OID indexOID = getIndexOID(table, value);
                        if (indexOID != null) {
                            ObjectID tabOid = new ObjectID(column.getOid());
                            tabOid.append(new ObjectID(indexOID.getValue()));
                            notificationObjects.add(tabOid);
                        } else {
                            notificationObjects.add(new ObjectID(ob.getPrintableOid() + ".?"));
                        }
                    } else {
                        notificationObjects.add(new ObjectID(ob.getPrintableOid() + ".?"));
                    }
                } else if (ob instanceof MIBObjectType) {
                    notificationObjects.add(new ObjectID(ob.getPrintableOid() + ".?"));
                }
            } else {
                // With no configured value, scalars get their ".0" instance and every other object
                // the ".?" placeholder.
                if (ob instanceof MIBObjectType && ((MIBObjectType) ob).isScalar()) {
                    ObjectID inst = new ObjectID(oid);
                    try {
                        inst.append(0L);
                    } catch (ObjectIDFormatException ex) {
                        ex.printStackTrace();
                    }
                    notificationObjects.add(inst);
                } else {
                    notificationObjects.add(new ObjectID(ob.getPrintableOid() + ".?"));
                }
            }

        }
        return notificationObjects;
    }

    /**
     * The list is copied, so the caller's list keeps its order. Collections.sort is stable, so
     * elements that compare equal, including those whose comparison fails and returns 0, keep
     * their relative order.
     */
    public List sort(List list, String sortValueMethodName) {
        List newList = new ArrayList(list);
        Collections.sort(newList, new MethodValueComparator(
                sortValueMethodName));
        return newList;
    }

    /**
     * Pairs columns and index components by position: the column at position i in the list from
     * getColumnarObjectsOfTable(tab, true, false) gets IndexStruct i. The scan stops at the
     * shorter of the two lengths. A table that is not a MIBObjectType, or a sub-index column that
     * is not found, gives null.
     */
    public SubIndexInfo getSubIndexInfo(IObjectType table, IObjectType subIndexObjectType) {
        if (table instanceof MIBObjectType) {
            MIBObjectType tab = (MIBObjectType) table;
            MIBIndexPart index = tab.getIndexPart();
            IndexStruct[] struct = index.getIndexStruct(repository);
            List columns = repository.getColumnarObjectsOfTable(tab, true, false);
            for (int i = 0; i < columns.size() && i < struct.length; i++) {
                MIBObjectType column = (MIBObjectType) columns.get(i);
                if (column.getObjectID().equals(subIndexObjectType.getObjectID())) {
                    IndexStruct s = struct[i];
                    AgenProSubIndexInfo info = new AgenProSubIndexInfo(s);
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Orders objects by the value of a public no-argument method found by name through reflection,
     * or by toString when no method name is given.
     */
    private final class MethodValueComparator implements Comparator {

        private String methodName;

        public MethodValueComparator(String methodName) {
            this.methodName = methodName;
        }

        /**
         * Any reflection failure makes the two objects compare as equal. Values that are not
         * Comparable, or a null first value, throw out of the sort uncaught.
         */
        public final int compare(Object o1, Object o2) {
            if (methodName != null) {
                try {
                    // getMethod finds only public methods, inherited ones included, and the lookup
                    // is repeated on every comparison.
                    Object v1 = o1.getClass().getMethod(methodName).invoke(o1);
                    Object v2 = o2.getClass().getMethod(methodName).invoke(o2);
                    return ((Comparable) v1).compareTo(v2);
                } catch (SecurityException e) {
                    return 0;
                } catch (NoSuchMethodException e) {
                    return 0;
                } catch (InvocationTargetException e) {
                    return 0;
                } catch (IllegalArgumentException e) {
                    return 0;
                } catch (IllegalAccessException e) {
                    return 0;
                }
            } else {
                return o1.toString().compareTo(o2.toString());
            }
        }

        /**
         * Equality with any comparator, even itself, is denied; Collections.sort never calls this,
         * so sorting is unaffected.
         */
        public final boolean equals(Object obj) {
            return false;
        }
    }
}

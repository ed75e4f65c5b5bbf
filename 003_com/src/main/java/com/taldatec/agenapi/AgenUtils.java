/*
 * Declares helper operations over an SMI model: finding objects and modules by name or OID,
 * reading configuration and job properties, classifying object types by syntax or textual
 * convention, and turning arrays and collections into lists or text. Each method takes all its
 * inputs as arguments, so no call order is declared. Types come from com.taldatec.smi, and
 * SubIndexInfo comes from SNMP4J.
 */
package com.taldatec.agenapi;

import com.taldatec.smi.IModule;
import com.taldatec.smi.INotificationType;
import com.taldatec.smi.IObject;
import com.taldatec.smi.IObjectID;
import com.taldatec.smi.IObjectType;
import com.taldatec.smi.ISyntax;
import com.taldatec.smi.ITextualConvention;
import com.taldatec.smi.IVariation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.snmp4j.smi.SubIndexInfo;

public interface AgenUtils
{
    /**
     * Lookups by name and by OID string both return the base IObject, while the classification
     * methods below take IObjectType.
     */
    public IObject getObjectByName(String name);
    
    public IObject getObjectByOid(String oid);
    
    public String getModuleName(IObject obj);
    
    public IModule getModule(IObject obj);
    
    public IModule getModule(String name);
    
    public Object getDefaultValueAsObject(IObjectType objectType);
    
    public Object getDefaultValue(IObjectType objectType);
    
    /**
     * Resolves an ISyntax to a textual convention; getEffectiveSyntaxID returns an int for the
     * same kind of ISyntax input.
     */
    public ITextualConvention getEffectiveSyntax(ISyntax syntax);
    
    public IVariation getVariation(IObjectType objectType);
    
    public IObjectID getRootOid(IModule module);
    
    /**
     * Property reads come with and without a defaultValue argument; job properties and
     * module-scoped properties have their own methods, and hasProperty lets a caller test a module
     * key before reading it.
     */
    public String getProperty(String key, String defaultValue);
    
    public String getProperty(String key);
    
    public String getJobProperty(String key);
    
    public String getJobProperty(String key, String defaultValue);
    
    public String[] getPropertyArray(String key, String delim);
    
    public String getProperty(String moduleName, String key, String defaultValue);
    
    public boolean hasProperty(String moduleName, String key);
    
    public boolean isDefined(String name);
    
    public boolean isDefined(String moduleName, String name);
    
    public boolean matchesFilter(String name, String filter);
    
    public boolean isIncluded(String moduleName);
    
    public boolean isWritable(IObjectType obj);
    
    public boolean isDisplayString(IObjectType obj);
    
    public boolean isStorageType(IObjectType obj);
    
    public boolean isTimeStamp(IObjectType obj);
    
    public boolean isRowStatus(IObjectType obj);
    
    public boolean isMutableTable(IObjectType obj);
    
    public boolean isDateAndTime(IObjectType obj);
    
    public boolean isTextualConvention(IObjectType obj, String name);
    
    public boolean isTextualConvention(IObjectType obj);
    
    public ITextualConvention getTextualConvention(IObjectType obj);
    
    public boolean hasRowStatus(IObjectType obj);
    
    public IObjectType getRowStatus(IObjectType obj);
    
    /**
     * Takes the class name as a String, so the check needs no Class object.
     */
    public boolean isInstanceOf(Object obj, String className);
    
    /**
     * Text tests that pair with parseNumberConstant, which yields a primitive long.
     */
    public boolean isNumeric(String s);
    
    public boolean isUnsignedNumeric(String s);
    
    public long parseNumberConstant(String s);
    
    public String makeLowerCamelCase(String name);
    
    public String makeUpperCamelCase(String name);
    
    public int getEffectiveSyntaxID(ISyntax syntax);
    
    /**
     * One asList overload per array type; primitive elements box to the matching wrapper, for
     * example int[] to List<Integer> and char[] to List<Character>.
     */
    public List<Object> asList(Object[] array);
    
    public List<Integer> asList(int[] array);
    
    public List<Byte> asList(byte[] array);
    
    public List<Long> asList(long[] array);
    
    public List<Double> asList(double[] array);
    
    public List<Short> asList(short[] array);
    
    public List<Character> asList(char[] array);
    
    /**
     * These factories return containers of plain Object, with no element type fixed.
     */
    public Vector<Object> createVector();
    
    public List<Object> sort(List<Object> list, String string);
    
    public HashSet<Object> createHashSet();
    
    public HashMap<Object, Object> createHashMap();
    
    public boolean isNull(Object obj);
    
    /**
     * Maps IObjectID keys to String values for a table object.
     */
    public Map<IObjectID, String> getTableRowIndexes(IObjectType table);
    
    public Object getObjectTypeValue(IObjectType object, String val);
    
    public int getBERSyntax(IObjectType object);
    
    public String toStringList(List<Object> list, String prefix, String suffix);
    
    public List<String> getNotificationInstances(INotificationType notification);
    
    public List<IObjectID> getNotificationObjects(INotificationType notification, String phase);
    
    public String makeDirHierarchy(String baseDir, String enterprise);
    
    public String getFileSeparator();
    
    public int getMaxValueLength(IObjectType objectType);
    
    public int getMinValueLength(IObjectType objectType);
    
    /**
     * Returns an SNMP4J SubIndexInfo for the pair of objectType and indexObject.
     */
    public SubIndexInfo getSubIndexInfo(IObjectType objectType, IObjectType indexObject);
    
    public String prefixLines(String item, String prefix);
}

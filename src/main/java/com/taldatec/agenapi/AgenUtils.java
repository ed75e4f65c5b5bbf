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

/**
 * Utility operations over parsed MIB modules, objects, syntaxes and configured properties,
 * declared as an interface so callers depend only on these signatures.
 */
public interface AgenUtils {
    /**
     * Objects can be looked up by name or by OID string; the two lookups are separate methods
     * rather than one overload because both take a String.
     */
    IObject getObjectByName(String name);
    IObject getObjectByOid(String oid);
    String getModuleName(IObject object);

    /**
     * Overloaded: a module can be resolved from an already looked-up object or directly from an
     * OID string.
     */
    IModule getModule(IObject object);
    IModule getModule(String oid);

    Object getDefaultValueAsObject(IObjectType type);

    Object getDefaultValue(IObjectType type);

    /**
     * Returns the effective textual convention (object type) of the specified
     * syntax.
     *
     * @param syntax
     *            an ISyntax instance.
     * @return an IObjectType object representing the effective object type.
     */
    ITextualConvention getEffectiveSyntax(ISyntax syntax);

    IVariation getVariation(IObjectType o);

    IObjectID getRootOid(IModule m);

    /**
     * Overloads differ by scope: a category-qualified lookup, an unqualified lookup, and job-level
     * lookups optionally qualified by an object name.
     */
    String getProperty(String category, String property);
    String getProperty(String property);
    String getJobProperty(String property);
    String getJobProperty(String obj, String property);
    /**
     * Returns several values for one property as an array rather than a single string.
     */
    String[] getPropertyArray(String title, String name);

    /**
     * Returns the value for a property or the provided default value if no such property is defined.
     * @param category property category
     * @param property property name
     * @param defaultValue the default value to return if the property is not defined
     * @return the value of the defined property or the provided default value
     */
    String getProperty(String category, String property, String defaultValue);

    /**
     * Determines if a property is defined or not
     * @param category property category
     * @param property property name
     * @return {@code true} if the property exists (even if empty) and {@code false} otherwise.
     */
    boolean hasProperty(String category, String property);

    /**
     * Tests if a property is "defined" which means it is present and has a
     * value that does neither equal {@code false} nor {@code no} (ignore case).
     *
     * @param property
     *            the property name, which is used to build an XML path.
     * @return true if <code>property</code> is defined, otherwise false.
     */
    boolean isDefined(String property);

    /**
     * Returns true if the module has been defined to be included, i.e., not excluded.
     * @param object the name or OID of a (MIB) object to check
     * @return {@code true} if the object is included.
     */
    boolean isIncluded(String object);

    /**
     * Tests if a value is defined for an XML node or that of a specified node
     * property.
     *
     * @param category a category.
     * @param node the node.
     *
     * @return true if a value is defined, otherwise false.
     */
    boolean isDefined(String category, String node);

    /**
     * Returns true if the provided name matches the provided filter expression.
     * @param name a name.
     * @param filter a filter expression as used by FileFilter.
     * @return {@code true} if {@code name} matches {@code filter}.
     */
    boolean matchesFilter(String name, String filter);

    /**
     * Predicates that classify an object type by its access or textual convention.
     */
    boolean isWritable(IObjectType o);

    boolean isDisplayString(IObjectType o);
    boolean isStorageType(IObjectType o);
    boolean isTimeStamp(IObjectType o);
    boolean isRowStatus(IObjectType o);
    boolean isMutableTable(IObjectType t);
    boolean isDateAndTime(IObjectType o);
    /**
     * The two-argument form tests against a named convention; the one-argument form asks whether
     * any convention applies.
     */
    boolean isTextualConvention(IObjectType o, String typeName);
    boolean isTextualConvention(IObjectType o);

    ITextualConvention getTextualConvention(IObjectType o);

    /**
     * Returns true if the object is either an rowStatus or a rowStatusTC object.
     * @param column the corresponding column object.
     *
     * @return a boolean value
     */
    boolean hasRowStatus(IObjectType column);
    /**
     * Returns the corresponding row status (RowStatus) object for the specified (table) object.
     * @param someTableObject the object.
     * @return the corresponding row status object.
     */
    IObjectType getRowStatus(IObjectType someTableObject);

    boolean isInstanceOf(Object obj, String className);
    boolean isNumeric(String s);
    boolean isUnsignedNumeric(String s);
    /**
     * Returns a long so constants beyond the int range fit.
     */
    long parseNumberConstant(String str);
    String makeLowerCamelCase(String text);
    String makeUpperCamelCase(String text);

    /**
     * Finds the effective syntax id of the specified object.
     * @param object the ISyntax instance from which the effective syntax id should be extracted.
     * @return the syntax id as defined by the constants in the Variable class.
     */
    int getEffectiveSyntaxID(ISyntax object);

    /**
     * One overload per primitive array type, because an int[] or similar passed to an Object-array
     * method would become a single list element instead of one element per entry.
     */
    List<Object> asList(Object[] array);
    List<Integer> asList(int[] array);
    List<Byte> asList(byte[] array);
    List<Long> asList(long[] array);
    List<Double> asList(double[] array);
    List<Short> asList(short[] array);
    List<Character> asList(char[] array);

    /**
     * Factories for raw Object-typed collections, so callers that cannot name generic types can
     * still create them.
     */
    Vector<Object> createVector();

    /**
     * The list is ordered by the value found at the given property path of each element.
     */
    List<Object> sort(List<Object> list, String propertyPath);

    HashSet<Object> createHashSet();
    HashMap<Object, Object> createHashMap();

    boolean isNull(Object o);

    /**
     * Extracts the row indexes for the cells of a column or scalar.
     * @param object the object type (column or scalar).
     * @return a IObjecID - String map with row indexes for which a value is defined in the module.
     */
    Map<IObjectID, String> getTableRowIndexes(IObjectType object);

    Object getObjectTypeValue(IObjectType object, String propertyName);

    int getBERSyntax(IObjectType object);

    /**
     * Joins the named property of each list element with the given separator.
     */
    String toStringList(List<Object> list, String propertyName, String separator);

    List<String> getNotificationInstances(INotificationType notification);
    /**
     * The includeInstance argument is a String, not a boolean, so callers pass a textual flag.
     */
    List<IObjectID> getNotificationObjects(INotificationType notification,
                                         String includeInstance);

    /**
     * Make directory hierarchy for the specified file name and a prefix.
     * @param prefix a prefix.
     * @param fileName a file name.
     * @return the package directory path created.
     */
    String makeDirHierarchy(String prefix, String fileName);

    /**
     * Callers building paths should use this rather than a hard-coded separator.
     */
    String getFileSeparator();

    /**
     * Returns the maximum value length for an object.
     * @param object an object
     * @return length of maximum value.
     */
    int getMaxValueLength(IObjectType object);

    /**
     * Returns the minimum value length for an object.
     * @param object an object
     * @return length of mimimum value.
     */
    int getMinValueLength(IObjectType object);

    /**
     * Describes a single index column of the parent table row for index encoding.
     */
    SubIndexInfo getSubIndexInfo(IObjectType parent, IObjectType col);

}

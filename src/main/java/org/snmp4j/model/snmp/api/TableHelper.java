/*
 * Builds column descriptors for a table proxy from SMI object type definitions. The buildColumns
 * and buildIndexColumns overloads read a row type's columns or index objects and derive short
 * headers by stripping the camel-case prefix they share with the row type's name. They then hand
 * each OID, syntax, width range and header to an SnmpProxyColumnFactory. The String overloads use
 * a shared default factory that creates SnmpColumn and SnmpIndexColumn instances.
 */
package org.snmp4j.model.snmp.api;

import com.talvador.smi.SmiObject;
import com.talvador.smi.SmiObjectType;
import com.talvador.smi.SmiObjectTypeIndex;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumnFactory;
import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpIndexColumn;
import org.snmp4j.smi.MaxAccess;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SubIndexInfo;

public class TableHelper {

    /**
     * Default factory for the String overloads; it is static and not final, so replacing it
     * changes the columns that every later String call builds.
     */
    protected static SnmpProxyColumnFactory<String> columnFactory = new StringSnmpProxyColumnFactory();

    /**
     * Strips from every name the longest camel-case prefix of the given prefix that all names
     * share, e.g. prefix ifEntry trims to if, so ifIndex and ifDescr become Index and Descr. Each
     * failed match drops one more camel-case word; if the prefix shrinks to empty, the original
     * list itself is returned. An empty names list matches at once and yields an empty list.
     */
    public static List<String> getTitlesFromNames(String prefix, List<String> names) {
        ArrayList<String> titles = new ArrayList<String>(names.size() + 1);
        String commonPrefix = trimTitleSuffix(prefix);
        boolean match = false;
        while (!match && (commonPrefix.length() > 0)) {
            match = true;
            for (String s : names) {
                if (!s.startsWith(commonPrefix)) {
                    commonPrefix = trimTitleSuffix(commonPrefix);
                    match = false;
                    break;
                }
            }
        }
        if (match) {
            for (String s : names) {
                titles.add(s.substring(commonPrefix.length()));
            }
            return titles;
        }
        else {
            return names;
        }
    }

    /**
     * Removes the trailing lowercase run and then the character before it, which is the capital
     * that starts the last camel-case word: ifEntry becomes ifE, then if. Lowercase removal stops
     * at length two, and a result shorter than two becomes the empty string.
     */
    protected static String trimTitleSuffix(String title) {
        String s = title;
        while ((s.length()>2) && Character.isLowerCase(s.charAt(s.length()-1))) {
            s = s.substring(0,s.length()-1);
        }
        if (s.length()<2) {
            return "";
        }
        else {
            return s.substring(0,s.length()-1);
        }
    }

    public static List<SnmpProxyColumn<String>> buildColumns(SmiObjectType child) {
        return buildColumns(child, String.class, columnFactory);
    }

    public static <T> List<SnmpProxyColumn<T>> buildColumns(
            SmiObjectType child, Class<T> valueClass,
            SnmpProxyColumnFactory<T> columnFactory) {
        List<SmiObjectType> smiObjectTypes = child.getColumns();
        return getSnmpProxyColumns(child, valueClass, columnFactory, smiObjectTypes);
    }

    public static <T> List<SnmpProxyColumn<T>> getSnmpProxyColumns(SmiObjectType parentObjectType, Class<T> valueClass, SnmpProxyColumnFactory<T> columnFactory, List<SmiObjectType> smiObjectTypes) {
        ArrayList<SnmpProxyColumn<T>> columns = new ArrayList<SnmpProxyColumn<T>>(smiObjectTypes.size());
        List<String> columnNames = new ArrayList<String>(smiObjectTypes.size());
        for (SmiObject col : smiObjectTypes) {
            columnNames.add(col.getObjectName());
        }
        // Headers stay aligned with smiObjectTypes by position, which the loop below relies on
        // through headers.get(i).
        List<String> headers = getTitlesFromNames(parentObjectType.getObjectName(), columnNames);
        for (int i=0; i<smiObjectTypes.size(); i++) {
            SmiObjectType objectType = smiObjectTypes.get(i);
            // An object type equal to the parent gets the parent's full name as header instead of
            // its stripped name.
            columns.add(columnFactory.createSnmpProxyColumn(
                    objectType.getOID(), valueClass, objectType.getMaxAccess(),
                    objectType.getSyntax().getSyntax(), objectType.getMinValueLength(),
                    objectType.getMaxValueLength(),
                    parentObjectType.equals(objectType) ?
                            parentObjectType.getObjectName() :
                            headers.get(i)));
        }
        return columns;
    }

    public static List<SnmpProxyIndexColumn<String>> buildIndexColumns(
            SmiObjectType child) {
        return buildIndexColumns(child, String.class, columnFactory);
    }

    public static <T> List<SnmpProxyIndexColumn<T>> buildIndexColumns(
            SmiObjectType child, Class<T> valueClass,
            SnmpProxyColumnFactory<T> columnFactory) {
        List<SmiObjectTypeIndex> smiObjectTypes = child.getIndexObjects();
        ArrayList<SnmpProxyIndexColumn<T>> indexColumns = new ArrayList<SnmpProxyIndexColumn<T>>(
                smiObjectTypes.size());
        List<String> columnNames = new ArrayList<String>(smiObjectTypes.size());
        for (SmiObject col : smiObjectTypes) {
            columnNames.add(col.getObjectName());
        }
        // Unlike plain columns, index headers are always the stripped names, and index columns
        // carry the index info instead of a max access.
        List<String> headers = getTitlesFromNames(child.getObjectName(), columnNames);
        for (int i=0; i<smiObjectTypes.size(); i++) {
            SmiObjectTypeIndex objectType = smiObjectTypes.get(i);
            indexColumns.add(columnFactory.createSnmpProxyIndexColumn(
                    objectType.getOID(),
                    valueClass,
                    objectType.getSyntax().getSyntax(),
                    objectType.getMinValueLength(),
                    objectType.getMaxValueLength(),
                    headers.get(i),
                    objectType.getIndexInfo()
            ));
        }
        return indexColumns;
    }


    public static class StringSnmpProxyColumnFactory
            implements SnmpProxyColumnFactory<String> {
        @Override
        public SnmpProxyColumn<String> createSnmpProxyColumn(OID oid, Class<String> valueClass, MaxAccess smiMaxAccess, int smiSyntax, int minWidth, int maxWidth, String header) {
            return new SnmpColumn<String>(oid, valueClass, smiMaxAccess, smiSyntax, minWidth,
                    maxWidth, header);
        }
        @Override
        public SnmpIndexColumn<String> createSnmpProxyIndexColumn(
                OID oid, Class<String> valueClass, int smiSyntax,
                int minWidth, int maxWidth, String header,
                SubIndexInfo smiIndexInfo) {
            return new SnmpIndexColumn<String>(
                    oid, valueClass, smiSyntax, minWidth, maxWidth, header, smiIndexInfo);
        }
    }

}

/*
 * Builds proxy column descriptions for an SNMP table from its SMI entry definition. Column and
 * index object names are shortened into display titles by stripping the longest word-wise prefix
 * they share with the entry name. Each column is then created through a column factory, by default
 * the nested factory that makes String-valued columns.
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
     * Shared default factory used by the single-argument build methods.
     */
    protected static SnmpProxyColumnFactory<String> columnFactory = new StringSnmpProxyColumnFactory();

    /**
     * Shortens the prefix one trailing word at a time until every name starts with it, then strips
     * it from each name. For example, prefix ifXEntry trims to ifX, which ifName does not start
     * with, so it trims again to if, giving Name and InMulticastPkts. If the prefix shrinks to
     * empty, the input list itself is returned. An empty names list matches at once and yields an
     * empty list. Either way the result has one entry per name.
     */
    public static List<String> getTitlesFromNames(String prefix, List<String> names) {

        ArrayList<String> titles = new ArrayList<String>(names.size() + 1);
        String commonPrefix = trimTitleSuffix(prefix);
        boolean match = false;
        while (!match && commonPrefix.length() > 0) {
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
        } else {
            return names;
        }
    }

    /**
     * Drops trailing lowercase letters, then the character before them, which removes the last
     * camel-case word: ifEntry becomes ifE, then if. Input shorter than two characters yields an
     * empty string. Otherwise each call returns a shorter string, so the loop in
     * getTitlesFromNames ends.
     */
    protected static String trimTitleSuffix(String title) {

        String s = title;
        while (s.length() > 2 && Character.isLowerCase(s.charAt(s.length() - 1))) {
            s = s.substring(0, s.length() - 1);
        }
        if (s.length() < 2) {
            return "";
        }
        return s.substring(0, s.length() - 1);
    }

    public static List<SnmpProxyColumn<String>> buildColumns(SmiObjectType entryObjet) {

        return buildColumns(entryObjet, String.class, columnFactory);
    }

    public static <T> List<SnmpProxyColumn<T>> buildColumns(SmiObjectType child,
                                                            Class<T> valueClass,
                                                            SnmpProxyColumnFactory<T> columnFactory) {

        List<SmiObjectType> smiObjectTypes = child.getColumns();
        return getSnmpProxyColumns(child, valueClass, columnFactory, smiObjectTypes);
    }

    /**
     * Collects the column object names, derives titles from the parent's name, and creates one
     * column per object in list order. Index i of headers lines up with index i of smiObjectTypes
     * because getTitlesFromNames keeps one entry per name.
     */
    public static <T> List<SnmpProxyColumn<T>> getSnmpProxyColumns(SmiObjectType parentObjectType,
                                                                   Class<T> valueClass,
                                                                   SnmpProxyColumnFactory<T> columnFactory,
                                                                   List<SmiObjectType> smiObjectTypes) {

        ArrayList<SnmpProxyColumn<T>> columns = new ArrayList<SnmpProxyColumn<T>>(smiObjectTypes.size());
        List<String> columnNames = new ArrayList<String>(smiObjectTypes.size());
        for (SmiObject col : smiObjectTypes) {
            columnNames.add(col.getObjectName());
        }
        List<String> headers = TableHelper.getTitlesFromNames(parentObjectType.getObjectName(), columnNames);
        for (int i = 0; i < smiObjectTypes.size(); i++) {
            SmiObjectType objectType = smiObjectTypes.get(i);
            columns.add(columnFactory.createSnmpProxyColumn(objectType.getOID(), valueClass,
                    objectType.getMaxAccess(), objectType.getSyntax().getSyntax(), objectType.getMinValueLength(), objectType.getMaxValueLength(),
                    parentObjectType.equals(objectType) ? parentObjectType.getObjectName() : headers.get(i)));
        }
        return columns;
    }

    public static List<SnmpProxyIndexColumn<String>> buildIndexColumns(SmiObjectType child) {

        return buildIndexColumns(child, String.class, columnFactory);
    }

    /**
     * Works like getSnmpProxyColumns but for the entry's index objects. No max-access is passed,
     * and the sub-index info goes into each index column.
     */
    public static <T> List<SnmpProxyIndexColumn<T>> buildIndexColumns(SmiObjectType child,
                                                                      Class<T> valueClass,
                                                                      SnmpProxyColumnFactory<T> columnFactory) {

        List<SmiObjectTypeIndex> smiObjectTypes = child.getIndexObjects();
        ArrayList<SnmpProxyIndexColumn<T>> indexColumns = new ArrayList<SnmpProxyIndexColumn<T>>(smiObjectTypes.size());
        List<String> columnNames = new ArrayList<String>(smiObjectTypes.size());
        for (SmiObject col : smiObjectTypes) {
            columnNames.add(col.getObjectName());
        }
        List<String> headers = TableHelper.getTitlesFromNames(child.getObjectName(), columnNames);
        for (int i = 0; i < smiObjectTypes.size(); i++) {
            SmiObjectTypeIndex objectType = smiObjectTypes.get(i);
            indexColumns.add(columnFactory.createSnmpProxyIndexColumn(objectType.getOID(), valueClass,
                    objectType.getSyntax().getSyntax(), objectType.getMinValueLength(), objectType.getMaxValueLength(),
                    headers.get(i), objectType.getIndexInfo()));
        }
        return indexColumns;
    }

    /**
     * Default factory that builds plain SnmpColumn and SnmpIndexColumn instances with String
     * values.
     */
    public static class StringSnmpProxyColumnFactory implements SnmpProxyColumnFactory<String> {

        @Override
        public SnmpProxyColumn<String> createSnmpProxyColumn(OID oid, Class<String> valueClass,
                                                             MaxAccess smiMaxAccess, int smiSyntax,
                                                             int minWidth, int maxWidth, String header) {
            return new SnmpColumn<String>(oid, valueClass, smiMaxAccess, smiSyntax, minWidth, maxWidth, header);
        }

        @Override
        public SnmpIndexColumn<String> createSnmpProxyIndexColumn(OID oid, Class<String> valueClass, int smiSyntax,
                                                                  int minWidth, int maxWidth, String header,
                                                                  SubIndexInfo smiIndexInfo) {
            return new SnmpIndexColumn<String>(oid, valueClass, smiSyntax, minWidth, maxWidth, header, smiIndexInfo);
        }
    }
}

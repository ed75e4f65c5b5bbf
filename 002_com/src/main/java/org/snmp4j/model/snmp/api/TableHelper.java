package org.snmp4j.model.snmp.api;

import com.talvador.smi.SmiIndexInfo;
import com.talvador.smi.SmiMaxAccess;
import com.talvador.smi.SmiObject;
import com.talvador.smi.SmiObjectType;
import com.talvador.smi.SmiObjectTypeIndex;
import com.talvador.smi.SmiSyntax;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumnFactory;
import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpIndexColumn;
import org.snmp4j.smi.OID;

/**
 * The {@code TableHelper} provides helper methods to build proxy columns
 * and index columns from SMI object types.
 */
public class TableHelper {

  protected static SnmpProxyColumnFactory<String> columnFactory = new StringSnmpProxyColumnFactory();

  /**
   * Shortens the prefix until every name starts with it, then strips it from each name. For
   * example, the prefix ifEntry trims to "if", so "ifIndex" and "ifDescr" become "Index" and
   * "Descr". If no shared prefix remains, the original list is returned unchanged.
   */
  protected static List<String> getTitlesFromNames(String prefix, List<String> names) {
    ArrayList<String> titles = new ArrayList<>(names.size() + 1);
    String commonPrefix = trimTitleSuffix(prefix);
    boolean match = false;
    while (!match && commonPrefix.length() > 0) {
      match = true;
      for (String name : names) {
        if (!name.startsWith(commonPrefix)) {
          commonPrefix = trimTitleSuffix(commonPrefix);
          match = false;
          break;
        }
      }
    }
    if (match) {
      for (String name : names) {
        titles.add(name.substring(commonPrefix.length()));
      }
      return titles;
    }
    return names;
  }

  /**
   * Removes trailing lowercase letters and then one more character, cutting back to just before
   * the last camel-case word. For example, "ifEntry" becomes "if" and "if" becomes "". The loop
   * keeps at least two characters, and anything shorter than two results in "".
   */
  protected static String trimTitleSuffix(String title) {
    String trimmed = title;
    while (trimmed.length() > 2 && Character.isLowerCase(trimmed.charAt(trimmed.length() - 1))) {
      trimmed = trimmed.substring(0, trimmed.length() - 1);
    }
    if (trimmed.length() < 2) {
      return "";
    }
    return trimmed.substring(0, trimmed.length() - 1);
  }

  /**
   * Builds a list of {@link SnmpProxyColumn} instances for all child elements of
   * the supplied argument. The created columns use {@link String} values.
   *
   * @param child the {@link SmiObjectType} that has columns as children.
   * @return a list of {@link SnmpProxyColumn} instances initialized from
   * the children of the supplied argument.
   * @see #buildColumns(SmiObjectType, Class, SnmpProxyColumnFactory)
   */
  public static List<SnmpProxyColumn<String>> buildColumns(SmiObjectType child) {
    return buildColumns(child, String.class, columnFactory);
  }

  /**
   * Builds a list of {@link SnmpProxyColumn} instances for all child elements of
   * the supplied argument.
   *
   * @param child        the {@link SmiObjectType} that has columns as children.
   * @param valueClass   the value class representing the SNMP syntax of each column.
   * @param columnFactory a factory to create the various proxy column implementations with
   * @param <T> the underlying Java type that represents the SNMP syntax of the column.
   * @return a list of {@link SnmpProxyColumn} instances initialized from
   * the children of the supplied argument.
   * @see #buildColumns(SmiObjectType)
   */
  public static <T> List<SnmpProxyColumn<T>> buildColumns(SmiObjectType child, Class<T> valueClass,
                                                          SnmpProxyColumnFactory<T> columnFactory) {
    List<SmiObjectType> smiObjectTypes = child.getColumns();
    return getSnmpProxyColumns(child, valueClass, columnFactory, smiObjectTypes);
  }

  public static <T> List<SnmpProxyColumn<T>> getSnmpProxyColumns(SmiObjectType parentObjectType,
                                                                 Class<T> valueClass,
                                                                 SnmpProxyColumnFactory<T> columnFactory,
                                                                 List<SmiObjectType> smiObjectTypes) {
    ArrayList<SnmpProxyColumn<T>> columns = new ArrayList<>(smiObjectTypes.size());
    List<String> columnNames = new ArrayList<>(smiObjectTypes.size());
    for (SmiObject col : smiObjectTypes) {
      columnNames.add(col.getObjectName());
    }
    // Headers are taken from the parent's name so columns show short titles; the index lists of
    // headers and object types must stay aligned.
    List<String> headers = getTitlesFromNames(parentObjectType.getObjectName(), columnNames);
    for (int i = 0; i < smiObjectTypes.size(); i++) {
      SmiObjectType objectType = smiObjectTypes.get(i);
      columns.add(columnFactory.createSnmpProxyColumn(objectType.getOID(), valueClass,
          objectType.getMaxAccess(), objectType.getSyntax(),
          objectType.getMinValueLength(), objectType.getMaxValueLength(),
          parentObjectType.equals(objectType) ? parentObjectType.getObjectName() : headers.get(i)));
    }
    return columns;
  }

  /**
   * Builds a list of {@link SnmpProxyIndexColumn} instances for all index elements of
   * the supplied argument. The created index columns use {@link String} values.
   *
   * @param child the {@link SmiObjectType} that has index columns as children.
   * @return a list of {@link SnmpProxyIndexColumn} instances initialized from
   * the index children of the supplied argument.
   */
  public static List<SnmpProxyIndexColumn<String>> buildIndexColumns(SmiObjectType child) {
    return buildIndexColumns(child, String.class, columnFactory);
  }

  /**
   * Builds a list of {@link SnmpProxyIndexColumn} instances for all index elements of
   * the supplied argument.
   *
   * @param child        the {@link SmiObjectType} that has indices as children.
   * @param valueClass   the value class representing the SNMP syntax of each index column.
   * @param columnFactory a factory to create the various proxy column implementations with
   * @param <T> the underlying Java type that represents the SNMP syntax of the index column.
   * @return a list of {@link SnmpProxyIndexColumn} instances initialized from
   * the index children of the supplied argument.
   * @see #buildIndexColumns(SmiObjectType)
   */
  public static <T> List<SnmpProxyIndexColumn<T>> buildIndexColumns(SmiObjectType child, Class<T> valueClass,
                                                                         SnmpProxyColumnFactory<T> columnFactory) {
    List<SmiObjectTypeIndex> smiObjectTypes = child.getIndexObjects();
    ArrayList<SnmpProxyIndexColumn<T>> indexColumns = new ArrayList<>(smiObjectTypes.size());
    List<String> columnNames = new ArrayList<>(smiObjectTypes.size());
    for (SmiObject col : smiObjectTypes) {
      columnNames.add(col.getObjectName());
    }
    // Index titles are trimmed using the table entry's name as the prefix, just as for the data
    // columns.
    List<String> headers = getTitlesFromNames(child.getObjectName(), columnNames);
    for (int i = 0; i < smiObjectTypes.size(); i++) {
      SmiObjectTypeIndex objectType = smiObjectTypes.get(i);
      indexColumns.add(columnFactory.createSnmpProxyIndexColumn(objectType.getOID(), valueClass,
          objectType.getSyntax(),
          objectType.getMinValueLength(), objectType.getMaxValueLength(),
          headers.get(i),
          objectType.getIndexInfo()));
    }
    return indexColumns;
  }

  /**
   * The {@link SnmpProxyColumnFactory} for {@link String} typed
   * columns and indices.
   */
  public static class StringSnmpProxyColumnFactory implements SnmpProxyColumnFactory<String> {

    @Override
    public SnmpProxyColumn<String> createSnmpProxyColumn(OID oid, Class<String> valueClass,
                                                         SmiMaxAccess smiMaxAccess,
                                                         SmiSyntax smiSyntax, int minWidth,
                                                         int maxWidth, String header) {
      return new SnmpColumn<>(oid, valueClass, smiMaxAccess, smiSyntax, minWidth, maxWidth, header);
    }

    @Override
    public SnmpIndexColumn<String> createSnmpProxyIndexColumn(OID oid, Class<String> valueClass,
                                                              SmiSyntax smiSyntax,
                                                              int minWidth, int maxWidth, String header,
                                                              SmiIndexInfo smiIndexInfo) {
      return new SnmpIndexColumn<>(oid, valueClass, smiSyntax, minWidth, maxWidth, header, smiIndexInfo);
    }
  }
}

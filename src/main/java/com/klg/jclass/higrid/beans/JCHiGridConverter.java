/*
 * Translates JCHiGrid's integer-coded enumerated properties to and from text, and loads a grid's
 * settings from string parameters. Each property has a pair of static arrays: a list of int values
 * and a list of name keys that line up by position. The three helpers for each property all read
 * that pair. The get...Strings methods turn the keys into locale-specific names through
 * LocaleBundle; the to... methods hand those names, the values and a default to
 * JCTypeConverter.toEnum to turn a string into an int; the check... methods hand the values to
 * JCTypeConverter.checkEnum. getParams reads named parameters from a JCHiGrid, applies its
 * GridProperties first, then converts and sets each remaining property in turn.
 */
package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.higrid.FolderIconStyle;
import com.klg.jclass.higrid.FormatNode;
import com.klg.jclass.higrid.GridScrollbar;
import com.klg.jclass.higrid.HiGrid;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.util.JCTypeConverter;

import java.io.Serializable;

import javax.swing.SwingConstants;

/**
 * This class provides methods for initializing and converting between JCHiGrid fields
 * and external string representations.
 */
public class JCHiGridConverter implements Serializable {

  /**
   * Fixed so the serialized form keeps the same class identity; changing it stops streams written
   * with the old value from deserializing.
   */
  static final long serialVersionUID = -8116690312484391294L;

  /**
   * Every ...Values array pairs by index with the ...Strings array of the same prefix. Entry i
   * here goes with entry i of rowSelectionModeStrings, so reordering, adding or removing in one
   * array without the other shifts every later mapping.
   */
  public static final int rowSelectionModeValues[] = { HiGrid.ROW_SELECT_ANY,
                                                       HiGrid.ROW_SELECT_IN_SAME_LEVEL,
                                                       HiGrid.ROW_SELECT_IN_SAME_TABLE };
  /**
   * These are lookup keys passed through LocaleBundle.string by getRowSelectionModeStrings, not
   * the text a user sees. The three keys line up with the three HiGrid constants above.
   */
  public static final String rowSelectionModeStrings[] = { "ROW_SELECT_ANY",
                                                           "ROW_SELECT_IN_SAME_LEVEL",
                                                           "ROW_SELECT_IN_SAME_TABLE" };
  /**
   * Three print formats, positioned to match the three keys in printFormatStrings.
   */
  public static final int printFormatValues[] = { HiGrid.PRINT_AS_DISPLAYED,
                                                  HiGrid.PRINT_AS_EXPANDED,
                                                  HiGrid.PRINT_EXPAND_ALL };
  public static final String printFormatStrings[] = { "PRINT_AS_DISPLAYED",
                                                      "PRINT_AS_EXPANDED",
                                                      "PRINT_EXPAND_ALL" };
  /**
   * Four traversal modes taken from FormatNode, unlike the other tables here which mostly draw on
   * HiGrid. They pair by position with the four keys in autoTraverseStrings.
   */
  public static final int autoTraverseValues[] = { FormatNode.AUTO_TRAVERSE_NONE,
                                                   FormatNode.AUTO_TRAVERSE_EXPAND,
                                                   FormatNode.AUTO_TRAVERSE_DETECT_CHILDREN,
                                                   FormatNode.AUTO_TRAVERSE_CALLBACK };
  public static final String autoTraverseStrings[] = { "AUTO_TRAVERSE_NONE",
                                                       "AUTO_TRAVERSE_EXPAND",
                                                       "AUTO_TRAVERSE_DETECT_CHILDREN",
                                                       "AUTO_TRAVERSE_CALLBACK" };
  /**
   * Plain int literals rather than named constants, so nothing but position ties each one to its
   * key. There are eleven entries: 0 through 9 in order, then -1 last, which pairs with
   * "MIXED_BORDER_STYLES" at index 10 of rowFormatBorderStyleStrings.
   */
  public static final int rowFormatBorderStyleValues[] = { 0,
                                                           1,
                                                           2,
                                                           3,
                                                           4,
                                                           5,
                                                           6,
                                                           7,
                                                           8,
                                                           9,
                                                           -1 };
  /**
   * Eleven keys matching the eleven literals above. A new style must be added at the same index in
   * both arrays.
   */
  public static final String rowFormatBorderStyleStrings[] = { "NONE",
                                                               "ETCHED_IN",
                                                               "ETCHED_OUT",
                                                               "IN",
                                                               "OUT",
                                                               "PLAIN",
                                                               "FRAME_IN",
                                                               "FRAME_OUT",
                                                               "CONTROL_IN",
                                                               "CONTROL_OUT",
                                                               "MIXED_BORDER_STYLES" };
  /**
   * SwingConstants.CENTER is one shared constant, so the horizontal and vertical tables both map
   * their "CENTER" key to the same int. The other two entries in each table are distinct Swing
   * constants.
   */
  public static final int cellHorizontalAlignmentValues[] = { SwingConstants.LEFT,
                                                              SwingConstants.CENTER,
                                                              SwingConstants.RIGHT };
  public static final String cellHorizontalAlignmentStrings[] = { "LEFT",
                                                                  "CENTER",
                                                                  "RIGHT" };
  /**
   * Vertical counterpart of the horizontal table: TOP, CENTER and BOTTOM at indexes 0 to 2,
   * matching cellVerticalAlignmentStrings.
   */
  public static final int cellVerticalAlignmentValues[] = { SwingConstants.TOP,
                                                            SwingConstants.CENTER,
                                                            SwingConstants.BOTTOM };
  public static final String cellVerticalAlignmentStrings[] = { "TOP",
                                                                "CENTER",
                                                                "BOTTOM" };
  /**
   * Fifteen MetaDataModel type codes. Their order here is not sorted by value; it only has to
   * match metaDataModelTypeStrings position by position, e.g. TYPE_STRING at index 5 in both.
   */
  public static final int metaDataModelTypeValues[] = { MetaDataModel.TYPE_BOOLEAN,
                                                        MetaDataModel.TYPE_SQL_DATE,
                                                        MetaDataModel.TYPE_DOUBLE,
                                                        MetaDataModel.TYPE_FLOAT,
                                                        MetaDataModel.TYPE_INTEGER,
                                                        MetaDataModel.TYPE_STRING,
                                                        MetaDataModel.TYPE_BIG_DECIMAL,
                                                        MetaDataModel.TYPE_LONG,
                                                        MetaDataModel.TYPE_SQL_TIME,
                                                        MetaDataModel.TYPE_SQL_TIMESTAMP,
                                                        MetaDataModel.TYPE_OBJECT,
                                                        MetaDataModel.TYPE_BYTE,
                                                        MetaDataModel.TYPE_SHORT,
                                                        MetaDataModel.TYPE_BYTE_ARRAY,
                                                        MetaDataModel.TYPE_UTIL_DATE };
  public static final String metaDataModelTypeStrings[] = { "TYPE_BOOLEAN",
                                                            "TYPE_SQL_DATE",
                                                            "TYPE_DOUBLE",
                                                            "TYPE_FLOAT",
                                                            "TYPE_INTEGER",
                                                            "TYPE_STRING",
                                                            "TYPE_BIG_DECIMAL",
                                                            "TYPE_LONG",
                                                            "TYPE_SQL_TIME",
                                                            "TYPE_SQL_TIMESTAMP",
                                                            "TYPE_OBJECT",
                                                            "TYPE_BYTE",
                                                            "TYPE_SHORT",
                                                            "TYPE_BYTE_ARRAY",
                                                            "TYPE_UTIL_DATE" };
  /**
   * Three editor-sizing policies from HiGrid, paired by index with cellEditPolicyStrings.
   */
  public static final int cellEditPolicyValues[] = { HiGrid.EDIT_SIZE_TO_CELL,
                                                     HiGrid.EDIT_ENSURE_MINIMUM_SIZE,
                                                     HiGrid.EDIT_ENSURE_PREFERRED_SIZE };
  public static final String cellEditPolicyStrings[] = { "EDIT_SIZE_TO_CELL",
                                                         "EDIT_ENSURE_MINIMUM_SIZE",
                                                         "EDIT_ENSURE_PREFERRED_SIZE" };
  /**
   * Four summary column kinds from SummaryColumn, paired by index with summaryColumnTypeStrings.
   */
  public static final int summaryColumnTypeValues[] = { SummaryColumn.COLUMN_TYPE_LABEL,
                                                        SummaryColumn.COLUMN_TYPE_DATASOURCE,
                                                        SummaryColumn.COLUMN_TYPE_AGGREGATE,
                                                        SummaryColumn.COLUMN_TYPE_UNBOUND };
  public static final String summaryColumnTypeStrings[] = { "COLUMN_TYPE_LABEL",
                                                            "COLUMN_TYPE_DATASOURCE",
                                                            "COLUMN_TYPE_AGGREGATE",
                                                            "COLUMN_TYPE_UNBOUND" };
  /**
   * Eight aggregate kinds, NONE first. The order must match aggregateTypeStrings, e.g.
   * AGGREGATE_TYPE_AVERAGE at index 3 in both.
   */
  public static final int aggregateTypeValues[] = { SummaryColumn.AGGREGATE_TYPE_NONE,
                                                    SummaryColumn.AGGREGATE_TYPE_COUNT,
                                                    SummaryColumn.AGGREGATE_TYPE_SUM,
                                                    SummaryColumn.AGGREGATE_TYPE_AVERAGE,
                                                    SummaryColumn.AGGREGATE_TYPE_MIN,
                                                    SummaryColumn.AGGREGATE_TYPE_MAX,
                                                    SummaryColumn.AGGREGATE_TYPE_FIRST,
                                                    SummaryColumn.AGGREGATE_TYPE_LAST };
  public static final String aggregateTypeStrings[] = { "AGGREGATE_TYPE_NONE",
                                                        "AGGREGATE_TYPE_COUNT",
                                                        "AGGREGATE_TYPE_SUM",
                                                        "AGGREGATE_TYPE_AVERAGE",
                                                        "AGGREGATE_TYPE_MIN",
                                                        "AGGREGATE_TYPE_MAX",
                                                        "AGGREGATE_TYPE_FIRST",
                                                        "AGGREGATE_TYPE_LAST" };
  /**
   * One table serves both scrollbars: getParams converts the horizontal and the vertical scrollbar
   * parameter through toGridScrollbarDisplay.
   */
  public static final int gridScrollbarDisplayValues[] = { GridScrollbar.DISPLAY_AS_NEEDED,
                                                           GridScrollbar.DISPLAY_ALWAYS,
                                                           GridScrollbar.DISPLAY_NEVER };
  public static final String gridScrollbarDisplayStrings[] = { "DISPLAY_AS_NEEDED",
                                                              "DISPLAY_ALWAYS",
                                                              "DISPLAY_NEVER" };
  /**
   * Six FolderIconStyle constants, paired by index with folderIconStyleStrings.
   */
  public static final int folderIconStyleValues[] = {  FolderIconStyle.FOLDER_ICON_STYLE_SHORTCUT,
                                                       FolderIconStyle.FOLDER_ICON_STYLE_FOLDER,
                                                       FolderIconStyle.FOLDER_ICON_STYLE_TRIANGLE,
                                                       FolderIconStyle.FOLDER_ICON_STYLE_SMALL_LINE_3D,
                                                       FolderIconStyle.FOLDER_ICON_STYLE_MEDIUM_LINE_3D,
                                                       FolderIconStyle.FOLDER_ICON_STYLE_LARGE_LINE_3D };
  public static final String folderIconStyleStrings[] = { "FOLDER_ICON_STYLE_SHORTCUT",
                                                          "FOLDER_ICON_STYLE_FOLDER",
                                                          "FOLDER_ICON_STYLE_TRIANGLE",
                                                          "FOLDER_ICON_STYLE_SMALL_LINE_3D",
                                                          "FOLDER_ICON_STYLE_MEDIUM_LINE_3D",
                                                          "FOLDER_ICON_STYLE_LARGE_LINE_3D" };
  /**
   * Literal ints 0, 1 and 2 with no named constants. Position alone links them to the None,
   * Ascending and Descending keys below.
   */
  public static final int sortDataDirectionValues[] = {
          0,
          1,
          2 };
  public static final String sortDataDirectionStrings[] = {
          "SortDataDirectionNone",
          "SortDataDirectionAscending",
          "SortDataDirectionDescending" };
  /**
   * Literal ints 0 to 3, matched by position to the four clip-hint keys below.
   */
  public static final int cellClipHintsValues[] = {
          0,
          1,
          2,
          3 };
  public static final String cellClipHintsStrings[] = {
          "ClipHintsShowNone",
          "ClipHintsShowHorizontal",
          "ClipHintsShowVertical",
          "ClipHintsShowAll" };

  /**
   * @undocumented
   */
  protected static void getParams(JCHiGrid obj) {
    JCTypeConverter conv = JCHiGrid.conv;
    try {
      // GridProperties is applied before any single property, so the setters below run afterwards.
      // The applet field is dereferenced here to get its class loader, so obj.applet must be set
      // before this method is called, or a NullPointerException follows.
      obj.setGridProperties(obj.getParam("GridProperties"),
                            obj.applet.getClass().getClassLoader());
    }
    catch(DataModelException e) {
      // A DataModelException is only printed. The method carries on, so the remaining parameters
      // are still read and applied even when GridProperties could not be.
      e.printStackTrace();
    }
    // Each boolean or int parameter goes through JCTypeConverter with the literal after it passed
    // as that property's default, e.g. true for allowPopupMenu and false for batched below.
    obj.setAllowPopupMenu(JCTypeConverter.toBoolean(obj.getParam("allowPopupMenu"), true));
    obj.setAllowRowSelection(JCTypeConverter.toBoolean(obj.getParam("allowRowSelection"), true));
    obj.setAllowSorting(JCTypeConverter.toBoolean(obj.getParam("allowSorting"), true));
    obj.setBatched(JCTypeConverter.toBoolean(obj.getParam("batched"), false));
    obj.setBeepOnInvalid(JCTypeConverter.toBoolean(obj.getParam("beepOnInvalid"), false));
    obj.setConnectionsVisible(JCTypeConverter.toBoolean(obj.getParam("connectionsVisible"), true));
    // editStatusWidth and nodeWidth (below) are both read as ints with a default of 20.
    obj.setEditStatusWidth(JCTypeConverter.toInt(obj.getParam("editStatusWidth"), 20));
    obj.setEditable(JCTypeConverter.toBoolean(obj.getParam("editable"), true));
    // Enumerated parameters go through this class's to... helpers, so the text is matched against
    // localized names, with the trailing literal passed as the default.
    obj.setFolderIconStyle(toFolderIconStyle(conv, obj.getParam("folderIconStyle"), 1));
    // Horizontal and vertical display (below) share the scrollbar table and the same default of 0.
    obj.setHorizontalScrollbarDisplay(toGridScrollbarDisplay(conv, obj.getParam("horizontalScrollbarDisplay"), 0));
    obj.setLevelIndented(JCTypeConverter.toBoolean(obj.getParam("levelIndented"), true));
    obj.setNodeWidth(JCTypeConverter.toInt(obj.getParam("nodeWidth"), 20));
    obj.setPrintFoldersAndConnections(JCTypeConverter.toBoolean(obj.getParam("printFoldersAndConnections"), false));
    // printFormat and rowSelectionMode (next line) are both converted with a default of 0.
    obj.setPrintFormat(toPrintFormat(conv, obj.getParam("printFormat"), 0));
    obj.setRowSelectionMode(toRowSelectionMode(conv, obj.getParam("rowSelectionMode"), 0));
    obj.setRowtipVisible(JCTypeConverter.toBoolean(obj.getParam("rowtipVisible"), true));
    obj.setSortIconsVisible(JCTypeConverter.toBoolean(obj.getParam("sortIconsVisible"), true));
    obj.setVerticalScrollbarDisplay(toGridScrollbarDisplay(conv, obj.getParam("verticalScrollbarDisplay"), 0));
  }

  /**
   * Returns the String representation of the properties of row selection mode.
   */
  public static String[] getRowSelectionModeStrings() {
    // A new array is built on every call, so callers may change the result without touching the
    // static key table. Lookups happen at call time, so the names follow whatever LocaleBundle
    // returns then.
    String strings[] = new String[rowSelectionModeStrings.length];
    for (int i = 0; i < strings.length; i++) {
      // Index i is kept, so the localized name at i still pairs with rowSelectionModeValues[i].
      strings[i] = LocaleBundle.string(rowSelectionModeStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toRowSelectionMode(JCTypeConverter conv, String value, int defaultVal) {
    // Only the localized names are handed to toEnum, not the raw keys. For example, a value
    // matching the localized form of "ROW_SELECT_IN_SAME_LEVEL" sits at index 1, which pairs with
    // HiGrid.ROW_SELECT_IN_SAME_LEVEL at index 1 of the values.
    return (JCTypeConverter.toEnum(value, "rowSelectionMode", getRowSelectionModeStrings(), rowSelectionModeValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkRowSelectionMode(int value) {
    // Validates an int rather than parsing text. It passes the property name together with the
    // three allowed values.
    JCTypeConverter.checkEnum(value, "rowSelectionMode", rowSelectionModeValues);
  }  

  /**
   * Returns the String representation of the properties of print format.
   */
  public static String[] getPrintFormatStrings() {
    // Fresh localized copy of the three print-format keys; order is unchanged so it stays aligned
    // with printFormatValues.
    String strings[] = new String[printFormatStrings.length];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = LocaleBundle.string(printFormatStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toPrintFormat(JCTypeConverter conv, String value, int defaultVal) {
    // The localized print-format names are rebuilt on each conversion and paired by index with the
    // values; defaultVal is passed through unchanged.
    return (JCTypeConverter.toEnum(value, "printFormat", getPrintFormatStrings(), printFormatValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkPrintFormat(int value) {
    JCTypeConverter.checkEnum(value, "printFormat", printFormatValues);
  }  

  /**
   * Returns the String representation of the properties of auto traverse.
   */
  public static String[] getAutoTraverseStrings() {
    // Localizes the four traversal keys in order, keeping each at its index in autoTraverseValues.
    String strings[] = new String[autoTraverseStrings.length];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = LocaleBundle.string(autoTraverseStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toAutoTraverse(JCTypeConverter conv, String value, int defaultVal) {
    // Text matching the localized name at index 2 pairs with
    // FormatNode.AUTO_TRAVERSE_DETECT_CHILDREN, also at index 2.
    return (JCTypeConverter.toEnum(value, "autoTraverse", getAutoTraverseStrings(), autoTraverseValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkAutoTraverse(int value) {
    JCTypeConverter.checkEnum(value, "autoTraverse", autoTraverseValues);
  }  

  /**
   * Returns the String representation of the properties of row format border style.
   */
  public static String[] getRowFormatBorderStyleStrings() {
    // Localizes all eleven border keys, including "MIXED_BORDER_STYLES", in table order.
    String strings[] = new String[rowFormatBorderStyleStrings.length];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = LocaleBundle.string(rowFormatBorderStyleStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toRowFormatBorderStyle(JCTypeConverter conv, String value, int defaultVal) {
    // The localized name at index 10 pairs with the literal -1 in rowFormatBorderStyleValues;
    // names 0 to 9 pair with the literals 0 to 9.
    return (JCTypeConverter.toEnum(value, "rowFormatBorderStyle", getRowFormatBorderStyleStrings(), rowFormatBorderStyleValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkRowFormatBorderStyle(int value) {
    // Accepts only ints that appear in rowFormatBorderStyleValues, which includes -1 as well as 0
    // through 9.
    JCTypeConverter.checkEnum(value, "rowFormatBorderStyle", rowFormatBorderStyleValues);
  }  

  /**
   * Returns the String representation of the properties of cell horizontal alignment
   */
  public static String[] getCellHorizontalAlignmentStrings() {
    String strings[] = new String[cellHorizontalAlignmentStrings.length];
    for (int i = 0; i < strings.length; i++) {
      // Index order is kept, so the localized "RIGHT" stays at index 2, beside
      // SwingConstants.RIGHT.
      strings[i] = LocaleBundle.string(cellHorizontalAlignmentStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toCellHorizontalAlignment(JCTypeConverter conv, String value, int defaultVal) {
    // Uses only the horizontal table, so text naming TOP or BOTTOM has no entry here even though
    // "CENTER" appears in both tables.
    return (JCTypeConverter.toEnum(value, "cellHorizontalAlignment", getCellHorizontalAlignmentStrings(), cellHorizontalAlignmentValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkCellHorizontalAlignment(int value) {
    JCTypeConverter.checkEnum(value, "cellHorizontalAlignment", cellHorizontalAlignmentValues);
  }

  /**
   * Returns the String representation of the properties of cell vertical alignment
   */
  public static String[] getCellVerticalAlignmentStrings() {
    String strings[] = new String[cellVerticalAlignmentStrings.length];
    for (int i = 0; i < strings.length; i++) {
      // Same pattern as the horizontal case, over the TOP, CENTER and BOTTOM keys.
      strings[i] = LocaleBundle.string(cellVerticalAlignmentStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toCellVerticalAlignment(JCTypeConverter conv, String value, int defaultVal) {
    // Text matching the localized "BOTTOM" at index 2 pairs with SwingConstants.BOTTOM.
    return (JCTypeConverter.toEnum(value, "cellVerticalAlignment", getCellVerticalAlignmentStrings(), cellVerticalAlignmentValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkCellVerticalAlignment(int value) {
    JCTypeConverter.checkEnum(value, "cellVerticalAlignment", cellVerticalAlignmentValues);
  }

  /**
   * Returns the String representation of the properties of type.
   */
  public static String[] getMetaDataModelTypeStrings() {
    String strings[] = new String[metaDataModelTypeStrings.length];
    for (int i = 0; i < strings.length; i++) {
      // Localizes all fifteen type keys in table order.
      strings[i] = LocaleBundle.string(metaDataModelTypeStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toMetaDataModelType(JCTypeConverter conv, String value, int defaultVal) {
    // For example, text matching the localized "TYPE_LONG" at index 7 pairs with
    // MetaDataModel.TYPE_LONG at index 7.
    return (JCTypeConverter.toEnum(value, "metaDataModelType", getMetaDataModelTypeStrings(), metaDataModelTypeValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkMetaDataModelType(int value) {
    JCTypeConverter.checkEnum(value, "metaDataModelType", metaDataModelTypeValues);
  }  

  /**
   * Returns the String representation of the properties of cell edit policy.
   */
  public static String[] getCellEditPolicyStrings() {
    String strings[] = new String[cellEditPolicyStrings.length];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = LocaleBundle.string(cellEditPolicyStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toCellEditPolicy(JCTypeConverter conv, String value, int defaultVal) {
    // Converts text to one of the three edit policies through the localized names, paired by index
    // with cellEditPolicyValues.
    return (JCTypeConverter.toEnum(value, "cellEditPolicy", getCellEditPolicyStrings(), cellEditPolicyValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkCellEditPolicy(int value) {
    JCTypeConverter.checkEnum(value, "cellEditPolicy", cellEditPolicyValues);
  }  

  /**
   * Returns the String representation of the properties of summary column type.
   */
  public static String[] getSummaryColumnTypeStrings() {
    String strings[] = new String[summaryColumnTypeStrings.length];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = LocaleBundle.string(summaryColumnTypeStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toSummaryColumnType(JCTypeConverter conv, String value, int defaultVal) {
    // Text naming one of the four localized column kinds pairs with the SummaryColumn constant at
    // the same index.
    return (JCTypeConverter.toEnum(value, "summaryColumnType", getSummaryColumnTypeStrings(), summaryColumnTypeValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkSummaryColumnType(int value) {
    JCTypeConverter.checkEnum(value, "summaryColumnType", summaryColumnTypeValues);
  }  

  /**
   * Returns the String representation of the properties of aggregate type.
   */
  public static String[] getAggregateTypeStrings() {
    String strings[] = new String[aggregateTypeStrings.length];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = LocaleBundle.string(aggregateTypeStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toAggregateType(JCTypeConverter conv, String value, int defaultVal) {
    // For example, text matching the localized "AGGREGATE_TYPE_MAX" at index 5 pairs with
    // SummaryColumn.AGGREGATE_TYPE_MAX.
    return (JCTypeConverter.toEnum(value, "aggregateType", getAggregateTypeStrings(), aggregateTypeValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkAggregateType(int value) {
    JCTypeConverter.checkEnum(value, "aggregateType", aggregateTypeValues);
  }  

  /**
   * Returns the String representation of the properties of grid scrollbar display.
   */
  public static String[] getGridScrollbarDisplayStrings() {
    String strings[] = new String[gridScrollbarDisplayStrings.length];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = LocaleBundle.string(gridScrollbarDisplayStrings[i]);
    }
    return strings;
  }
  
  /**
   * @undocumented
   */
  public static int toGridScrollbarDisplay(JCTypeConverter conv, String value, int defaultVal) {
    // Called by getParams for both scrollbar parameters. The property name passed is
    // "gridScrollbarDisplay", not the name of either scrollbar.
    return (JCTypeConverter.toEnum(value, "gridScrollbarDisplay", getGridScrollbarDisplayStrings(), gridScrollbarDisplayValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkGridScrollbarDisplay(int value) {
    JCTypeConverter.checkEnum(value, "gridScrollbarDisplay", gridScrollbarDisplayValues);
  }  
  
  /**
   * Returns the String representation of the properties of folder icon style.
   */
  public static String[] getFolderIconStyleStrings() {
    String strings[] = new String[folderIconStyleStrings.length];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = LocaleBundle.string(folderIconStyleStrings[i]);
    }
    return strings;
  }

  /**
   * @undocumented
   */
  public static int toFolderIconStyle(JCTypeConverter conv, String value, int defaultVal) {
    // Called by getParams with a default of 1. Index i of the localized names pairs with
    // folderIconStyleValues[i].
    return (JCTypeConverter.toEnum(value, "folderIconStyle", getFolderIconStyleStrings(), folderIconStyleValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkFolderIconStyle(int value) {
    JCTypeConverter.checkEnum(value, "folderIconStyle", folderIconStyleValues);
  }  


  /**
   * Returns the String representation of the properties of sort data direction.
   */
  public static String[] getSortDataDirectionStrings() {
    String strings[] = new String[sortDataDirectionStrings.length];
    for (int i = 0; i < strings.length; i++) {
      // Localizes the three sort-direction keys, which unlike the other tables are not upper-case
      // constant names.
      strings[i] = LocaleBundle.string(sortDataDirectionStrings[i]);
    }
    return strings;
  }

  /**
   * @undocumented
   */
  public static int toSortDataDirection(JCTypeConverter conv, String value, int defaultVal) {
    // Text matching the localized "SortDataDirectionDescending" at index 2 pairs with the literal
    // 2.
    return (JCTypeConverter.toEnum(value, "sortDataDirection", getSortDataDirectionStrings(), sortDataDirectionValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkSortDataDirection(int value) {
    JCTypeConverter.checkEnum(value, "sortDataDirection", sortDataDirectionValues);
  }

  /**
   * Returns the String representation of the properties of cell clip hints.
   */
  public static String[] getCellClipHintsStrings() {
    String strings[] = new String[cellClipHintsStrings.length];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = LocaleBundle.string(cellClipHintsStrings[i]);
    }
    return strings;
  }

  /**
   * @undocumented
   */
  public static int toCellClipHints(JCTypeConverter conv, String value, int defaultVal) {
    // Text matching the localized "ClipHintsShowAll" at index 3 pairs with the literal 3.
    return (JCTypeConverter.toEnum(value, "cellClipHints", getCellClipHintsStrings(), cellClipHintsValues, defaultVal));
  }

  /**
   * @undocumented
   */
  public static void checkCellClipHints(int value) {
    // Accepts only the four literals 0 to 3 held in cellClipHintsValues.
    JCTypeConverter.checkEnum(value, "cellClipHints", cellClipHintsValues);
  }
}

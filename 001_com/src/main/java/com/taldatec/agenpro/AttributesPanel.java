/*
 * Shows and edits the key/value attributes that the user config stores for the selected MIB
 * object, together with read-only rows taken from the shorter prefixes of its OID. When a
 * MIBObjectEvent switches objects, the previous object's rows are saved and loadAttributes
 * rebuilds the table: the object's own rows are appended, ancestor rows are inserted at the top in
 * the read-only style, and keys already shown are skipped. Selection listeners keep the user
 * inside the object's own rows. Edit listeners write changes back to the config and hand undo
 * edits to the owning frame. Static helpers read, merge and write the same entries under
 * agenpro.attributes.key, value and descr followed by the OID, and dropping a notification type
 * adds trap references.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.util.AgenUtils;
import com.taldatec.common.TableSorter;
import com.taldatec.common.table.PopupTable;
import com.taldatec.common.table.TableUtils;
import com.taldatec.commons.ui.AutoCompletionJCStringCellEditor;
import com.taldatec.commons.util.UserCodeParser;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.mib.event.MIBObjectEvent;
import com.taldatec.mib.event.MIBObjectListener;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.gui.VerticalFlowLayout;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCEditCellEvent;
import com.klg.jclass.table.JCEditCellListener;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TablePopupMenu;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;

/**
 * The constructor registers this instance as the table's select, display and edit listener, as the
 * action listener of the popup items and as the drop target listener; MIB object switches arrive
 * through changedMIBObject.
 */
public class AttributesPanel extends JPanel
    implements MIBObjectListener, JCCellDisplayListener,
               JCEditCellListener, JCSelectListener, DropTargetListener, ActionListener {

   /**
    * Upper bound on the indexed entries that getAttributes(config, oid) scans; the scan usually
    * stops earlier, at the first missing index.
    */
   public static final int MAX_ATTRIBUTES = 1000;
   /**
    * Attribute key whose value is a '|'-separated list of trap names, which drop creates or
    * extends.
    */
   public static final String ATTR_TRAPS = "traps";
   /**
    * Prefix of the per-object attributes named object.<trapName> that drop writes on each variable
    * of a dropped notification.
    */
   public static final String ATTR_OBJECT = "object";

   private static final LogAdapter logger = LogFactory.getLogger("Attributes");

   /**
    * Labels in the order the COL_ indexes assume; the "Root" column holds the ObjectID the row was
    * read from, not a string.
    */
   public static final String COLUMNS[] = {
      "Root",
      "Key",
      "Value",
      "Description"
   };

   /**
    * Indexes into each row vector as built by addAttributeRows and addAttribute: OID, key, value,
    * description.
    */
   public static final int
      COL_OID = 0,
      COL_NAME = 1,
      COL_VALUE = 2,
      COL_DESCR = 3;

   public static final int COLUMN_WIDTHS[] = {
      50, 50, 50, 100
   };
   
   /**
    * These strings are both popup item labels and the action commands compared in actionPerformed.
    */
   public static final String POPUP_DESCR = "Description";
   public static final String POPUP_DUPLICATE = "Duplicate";
   public static final String POPUP_ENABLE = "Enable";
   public static final String POPUP_DISABLE = "Disable";

   private BorderLayout mainLayout = new BorderLayout();
   /**
    * Holds one Vector per row; the table and the sorter both work on this source.
    */
   private JCEditableVectorDataSource dataSource = new JCEditableVectorDataSource();
   private TableSorter tableSorter;
   private UserConfigFile config;
   private MIBRepository repository;
   private JCCellStyle readOnlyStyle;
   private JCCellStyle keyStyle;
   private JCCellStyle valueStyle;
   /**
    * Null while no MIB node is selected; updateButtons then disables the buttons and
    * saveAttributes writes nothing.
    */
   private MIBObject currentObject;
   private JPanel buttonPanel = new JPanel();
   private JButton addButton = new JButton();
   private JButton removeButton = new JButton();
   private VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
   private Border tableBorder;
   private Border buttonPanelBorder;
   private JPanel tablePanel = new JPanel();
   private JButton importButton = new JButton();
   private JButton exportButton = new JButton();
   /**
    * Built by beforeEditCell with the properties as they were before the edit, then completed and
    * cleared by afterEditCell; null means no edit is pending.
    */
   private AgenProFrame.MIBObjectPropertiesEdit pendingEdit = null;

   /**
    * Keys offered by the auto-completing editor of the key column; setKeywords refills this same
    * instance instead of replacing it.
    */
   private SortedSet<String> keywords = new TreeSet<String>();

   private PopupTable table = new PopupTable() {

      /**
       * Enables the description popup menu item only if the first selected row
       * has a description. The popup menu is always allowed.
       *
       * @param x int The x value of the point where the menu occurs.
       * @param y int The y value of the point where the menu occurs.
       * @return boolean always true.
       */
      public final boolean isPopupAllowed(int x, int y) {
         TablePopupMenu p = super.getPopupMenu();
         int r = TableUtils.getFirstSelectedRow(AttributesPanel.this.table);
         // Component 0 is the Description item, because the constructor adds it before the
         // separator and the Enable/Disable items.
         if (r >= 0 && AttributesPanel.this.table.getDataView().getTableDataItem(r, COL_DESCR) != null) {
            p.getComponent(0).setEnabled(true);
         } else {
            p.getComponent(0).setEnabled(false);
         }
         return true;
      }


      /**
       * Override getToolTipText to return tooltip text for a row header or a data cell.
       *
       * @param e java.awt.event.MouseEvent
       * @return java.lang.String
       */
      public final String getToolTipText(MouseEvent e) {
         String tipText = null;
         // Converts the mouse point to a table cell; a column of -1 means the pointer is over the
         // row header.
         JCCellPosition cell = this.XYToCell(e.getX(), e.getY());

         // check first for row header
         if (cell.column == -1) {
            try {
               // get tool tip text
               if (cell.row >= 0) {
                  tipText = AttributesPanel.this.dataSource.getTableRowLabel(cell.row).toString();
               }
            } catch (Exception err) {
               tipText = null;
            }
         }

         // check for data cell tooltip takes precedence
         if ((cell.column >= 0) && (cell.row >= 0)) {
            // get tool tip text
            try {
               // A data cell's own value overrides any row-label text; any exception, such as a
               // null item, leaves no tooltip.
               tipText = AttributesPanel.this.dataSource.getTableDataItem(cell.row, cell.column).
                  toString();
            } catch (Exception err) {
               tipText = null;
            }
         }
         return tipText;
      }
   };
   private BorderLayout tableLayout = new BorderLayout();
   private JButton removeAllButton = new JButton();
   /**
    * Becomes true only once loadAttributes has finished, and false when the table is emptied, so
    * saveAttributes cannot store a half-built or cleared table.
    */
   private boolean initialized = false;
   private final JButton fromSourceButton = new JButton();
   private final AgenProFrame frame;

   public AttributesPanel(UserConfigFile config, MIBRepository rep, AgenProFrame changeManager) {
      super();
      this.config = config;
      this.repository = rep;
      this.frame = changeManager;
      // setup table and data source
      dataSource.setNumColumns(COLUMNS.length);
      dataSource.setColumnLabels(COLUMNS);
      dataSource.setNumRows(0);
      table.setDataSource(dataSource);
      table.setSelectionPolicy(2);
      // The description stays in each row vector but is only shown through the Description popup
      // item.
      table.setColumnHidden(COL_DESCR, true);
      table.setFrozenRowPlacement(3);
      table.setRowLabelDisplay(false);
      // setup popup menu
      table.setPopupMenuEnabled(true);
      // The order of these additions matters, because isPopupAllowed toggles component 0.
      TablePopupMenu popup = table.getPopupMenu();
      popup.addItem(POPUP_DESCR, this);
      popup.add(new JSeparator());
      popup.addItem(POPUP_ENABLE, this);
      popup.addItem(POPUP_DISABLE, this);
      // setup table sorter
      tableSorter = new TableSorter(table, dataSource);
      tableSorter.setFrozenColumn(COL_NAME);
      tableSorter.addSortColumn(COL_OID);
      tableSorter.addSortColumn(COL_NAME);
      // A failure while building the components is only printed, so the panel is still
      // constructed.
      try {
         jbInit();
      } catch(Exception ex) {
         ex.printStackTrace();
      }
      // Column widths are read from agenpro.properties.column.size.<i>, the keys that saveColSizes
      // writes.
      initCellStyles();
      // tool tips for table
      ToolTipManager.sharedInstance().registerComponent(table);
      // register needed listeners
      table.addSelectListener(this);
      table.addCellDisplayListener(this);
      table.addEditCellListener(this);
      // No object is set yet, so this disables the add, remove, remove-all, import and export
      // buttons.
      updateButtons();
      // allow DnD to table
      new DropTarget(table, DnDConstants.ACTION_COPY_OR_MOVE, this);
   }

   private void jbInit() throws Exception {
      tableBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
      buttonPanelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
      this.setLayout(mainLayout);
      buttonPanel.setLayout(buttonLayout);
      addButton.setIcon(AgenProFrame.imageAdd16);
      addButton.setToolTipText("Add a new attribute to this MIB object");
      addButton.setHorizontalAlignment(SwingConstants.LEFT);
      addButton.setText("Add");
      addButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            addNewRow();
         }
      });
      removeButton.setIcon(AgenProFrame.imageRemove16);
      removeButton.setToolTipText("Remove selected properties from this MIB object");
      removeButton.setHorizontalAlignment(SwingConstants.LEFT);
      removeButton.setText("Remove");
      removeButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            removeSelectedAttributes();
         }
      });
      buttonPanel.setBorder(buttonPanelBorder);
      tablePanel.setLayout(tableLayout);
      importButton.setIcon(AgenProFrame.imageImport16);
      importButton.setToolTipText("Import properties from a properties file");
      importButton.setHorizontalAlignment(SwingConstants.LEFT);
      importButton.setText("Import");
      importButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            chooseImportFile();
         }
      });
      exportButton.setIcon(AgenProFrame.imageExport16);
      exportButton.setToolTipText("Export properties defined for this node to a properties file");
      exportButton.setHorizontalAlignment(SwingConstants.LEFT);
      exportButton.setText("Export");
      exportButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            chooseExportFile();
         }
      });
      table.setBorder(tableBorder);
      removeAllButton.setToolTipText("Removes all properties defined for this node");
      removeAllButton.setIcon(AgenProFrame.imageDelete16);
      removeAllButton.setText("Remove All");
      removeAllButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            clearAddedRows();
         }
      });
      fromSourceButton.setIcon(AgenProFrame.imageProperties16);
      fromSourceButton.setToolTipText("Read properties from an existing source (implementation) file");
      fromSourceButton.setText("From Source");
      fromSourceButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            importFromSource();
         }
      });
      this.add(buttonPanel, BorderLayout.WEST);
      buttonPanel.add(addButton, null);
      buttonPanel.add(removeButton, null);
      buttonPanel.add(removeAllButton, null);
      buttonPanel.add(importButton, null);
      buttonPanel.add(exportButton, null);
      buttonPanel.add(fromSourceButton, null);
      this.add(tablePanel, BorderLayout.CENTER);
      tablePanel.add(table, BorderLayout.CENTER);
   }

   /**
    * Abandons an open cell editor, as drop does before it changes rows.
    */
   public void cancelEditing() {
       table.cancelEdit(true);
   }

   public void actionPerformed(ActionEvent evt) {
      // All popup actions need a selected row; without one the command is ignored.
      int r = TableUtils.getFirstSelectedRow(table);
      if (r < 0) {
         return;
      }
      if (evt.getActionCommand().equals(POPUP_DESCR)) {
         String name = (String) dataSource.getTableDataItem(r, COL_NAME);
         String descr = (String) dataSource.getTableDataItem(r, COL_DESCR);
         if (descr != null) {
            JOptionPane.showMessageDialog(this, descr, name + " Description",
                JOptionPane.INFORMATION_MESSAGE);
         } else {
            JOptionPane.showMessageDialog(this,
                "There is no description for '" + name + "' available!", "Description Not Found",
                JOptionPane.ERROR_MESSAGE);
         }
      } else if (evt.getActionCommand().equals(POPUP_ENABLE)) {
         // Enable and Disable write "yes" or "no" into the value cell of each selected row; the
         // config copy is written later, when saveAttributes runs for this object.
         int range[] = TableUtils.getSelectedRows(table);
         for (int i = 0; i < range.length; i++) {
            dataSource.setTableDataItem("yes", range[i], COL_VALUE);
         }
      } else if (evt.getActionCommand().equals(POPUP_DISABLE)) {
         int range[] = TableUtils.getSelectedRows(table);
         for (int i = 0; i < range.length; i++) {
            dataSource.setTableDataItem("no", range[i], COL_VALUE);
         }
      }
   }

   private void initCellStyles() {
      // Copies the default style, then makes it non-editable and gray; it marks inherited rows and
      // the OID column.
      readOnlyStyle = new JCCellStyle(table.getDefaultCellStyle());
      readOnlyStyle.setEditable(false);
      readOnlyStyle.setBackground(Color.lightGray);
      // -997 addresses all rows
      table.setCellStyle(-997, 0, readOnlyStyle);

      for (int i = 0; i < COLUMNS.length; i++) {
         // Each column gets its saved pixel width, or this default when no width was saved.
         int w = config.getInteger("agenpro.properties.column.size." + i,
             33002);
         table.setPixelWidth(i, w);
      }
      keyStyle = new JCCellStyle(table.getDefaultCellStyle());
      keyStyle.setEditable(true);
      // The key editor completes from the keywords set, so later setKeywords calls change what is
      // offered.
      keyStyle.setCellEditor(new AutoCompletionJCStringCellEditor(keywords));
      table.setCellStyle(-997, 1, keyStyle);

      valueStyle = new JCCellStyle(table.getDefaultCellStyle());
      valueStyle.setEditable(true);
      // The value editor completes from AgenUtils.KEYWORDS, copied into a sorted set.
      valueStyle.setCellEditor(new AutoCompletionJCStringCellEditor(
          new TreeSet<String>(Arrays.asList(AgenUtils.KEYWORDS))));
      table.setCellStyle(-997, 1, valueStyle);

   }

   /**
    * Rebuilds the table for the given OID and marks the panel initialized; a null OID leaves an
    * empty, initialized table.
    */
   public void loadAttributes(ObjectID oid) {

      // Rows are dropped and repainting is paused until the rebuild and sort are done.
      dataSource.setNumRows(0);
      table.setRepaintEnabled(false);
      // first load attributes for node
      table.setCellStyle(-997, -997,
          table.getDefaultCellStyle());
      table.setCellStyle(-997, COL_NAME, keyStyle);
      table.setCellStyle(-997, COL_VALUE, valueStyle);
      table.setCellStyle(-997, COL_OID, readOnlyStyle);
      if (oid != null) {
         // The object's own rows are loaded first, so a key it defines is never replaced by an
         // ancestor's row with the same key.
         addAttributeRows(oid, false);
         // then go down from object to root and load all attributes for parents
         // and MIB modules
         ObjectID tmpOID = oid;
         // Each pass loads the attributes of a trimmed OID, and the last pass runs with the size-0
         // OID; because hasAttributeKey skips keys already present, the earliest loaded definition
         // of a key wins.
         while (tmpOID.size() > 0) {
            tmpOID = ObjectID.trim(tmpOID);
            addAttributeRows(tmpOID, true);
         }
      }
      tableSorter.sort();

      table.setRepaintEnabled(true);

      // position the input focus on the first editable row or the first row
      for (int i = table.getDataView().getNumRows() - 1; i >= 0; i--) {
         if (i == 0) {
            table.traverse(i, COL_NAME, false, true);
            break;
         }
         if (!table.getCellStyle(i - 1, COL_NAME).isEditable() &&
             table.getCellStyle(i, COL_NAME).isEditable()) {
            table.traverse(i, COL_NAME, false, true);
            break;
         }
      }
      initialized = true;
   }

   /**
    * Searches every row, inherited ones included, and returns the first match or -1.
    */
   public int getRowWithKey(String key) {
      for (int i = 0; i < dataSource.getNumRows(); i++) {
         Object tmp = dataSource.getTableDataItem(i, COL_NAME);
         if (tmp != null && tmp.equals(key)) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Used by addAttributeRows to drop a key that is already shown, whichever OID it came from.
    */
   private boolean hasAttributeKey(String k) {
      for (int i = 0; i < dataSource.getNumRows(); i++) {
         Object key = dataSource.getTableDataItem(i, COL_NAME);
         if (k.equals(key)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Merges the stored attributes of every OID prefix and then of the OID itself. Later putAll
    * calls overwrite earlier ones, so longer prefixes win. Example: for 1.3.6 the maps for "",
    * "1", "1.3" and then "1.3.6" are merged in that order. A null OID gives an empty immutable
    * map.
    */
   public static Map<String, String> getAllAttributes(ObjectID oid, UserConfigFile config) {
      if (oid == null) {
         return Collections.emptyMap();
      }

      String targetOid = oid.toString();

      Map<String, String> attributes = new HashMap<String, String>();
      // The prefix starts empty; its attributes are merged before the next sub-identifier is
      // appended, so the full OID is never merged inside the loop.
      ObjectID parent = new ObjectID("");
      try {
         for (int i=0; i<oid.size(); i++) {
            attributes.putAll(getAttributes(parent.toString(), config));

            long val = oid.getSubIDAsLong(i);
            parent.append(val);
         }
      } catch (ObjectIDFormatException e) {
      }
      // Merged last, so the target's values override those of any prefix.
      attributes.putAll( getAttributes(targetOid, config) );
      return attributes;
   }

   /**
    * Checks whether attributes exists for the specified OID. The passed OID has to be
    * a valid OID string. NULL OIDs are not allowed.
    * @param oid String
    * @param config UserConfigFile
    * @return boolean
    */
   public static boolean hasAttributes(String oid, UserConfigFile config) {
      // True as soon as the stored key array for this OID has at least one element; the value
      // array is not checked.
      Vector keys = config.getArray("agenpro.attributes.key." + oid + ".");
      if (keys.size() > 0) {
         return true;
      }
      return false;
   }

   /**
    * Checks whether the object with the specified OID is skipped (skip attribute set to yes
    * or true).
    * @param oid String
    * @param config UserConfigFile
    * @param rep MIBRepository
    * @return boolean true if skip attribute is set to TRUE otherwise false.
    */
   public static boolean isSkipped(String oid, UserConfigFile config, MIBRepository rep) {
      // The OID string is resolved through the repository first; an unresolved or invalid result
      // counts as not skipped.
      ObjectID oidObj = new ObjectID(oid);
      ObjectID resolvedOid = rep.resolveOID(oidObj);
      if ((resolvedOid != null) && resolvedOid.isValid()) {
         Map<String, String> attrs = getAllAttributes(resolvedOid, config);
         String val = attrs.get("skip");
         // The merged value of the skip key counts case-insensitively. Example: "Yes" or "true"
         // return true, while "1" or a missing key return false.
         if (("TRUE".equalsIgnoreCase(val)) || ("YES".equalsIgnoreCase(val))) {
            return true;
         }
      }
      return false;
   }

   /**
    * Pairs the stored key and value arrays by position, up to the shorter one. Null values are
    * left out, and if a key repeats, the later position wins.
    */
   public static Map<String, String> getAttributes(String printableOid, UserConfigFile config) {
      List keys = config.getArray("agenpro.attributes.key." + printableOid + ".");
      List values = config.getArray("agenpro.attributes.value." + printableOid +
                                             ".");
      int entries = Math.min(keys.size(), values.size());
      Map<String, String> args = new HashMap<String, String>();
      for (int i = 0; i < entries; i++) {
         String key = (String) keys.get(i);
         String value = (String) values.get(i);
         if (value != null) {
            args.put(key, value);
         }
      }
      return args;
   }

   /**
    * Sets one attribute of an OID directly in the config, without touching the table.
    */
   public static void putAttribute(String printableOid, String name, String value,
                                   UserConfigFile config) {
      Vector keys = config.getArray("agenpro.attributes.key." +
                                         printableOid + ".");
      Vector values = config.getArray("agenpro.attributes.value." +
                                           printableOid + ".");
      // Trims the longer array so both have the same length. Example: keys [a,b,c] and values
      // [1,2] become [a,b] and [1,2], and then c=3 is appended as a new pair.
      int entries = Math.min(keys.size(), values.size());
      // normalize
      while (keys.size() > entries) {
         keys.remove(keys.size() - 1);
      }
      while (values.size() > entries) {
         values.remove(values.size() - 1);
      }
      // An existing key has its value replaced at the same index; a new key is appended to both
      // arrays.
      int keyIdx = keys.indexOf(name);
      if (keyIdx >= 0) {
         values.set(keyIdx, value);
      } else {
         keys.add(name);
         values.add(value);
      }
      config.putArray("agenpro.attributes.key." + printableOid + ".", keys);
      config.putArray("agenpro.attributes.value." +
                           printableOid + ".", values);
   }

   /**
    * Adds one row per stored key/value pair of the OID. With disable set, each row is inserted at
    * the top and styled read-only; otherwise it is appended at the end.
    */
   private void addAttributeRows(ObjectID oid, boolean disable) {
      String printableOid = oid.toString();
      Vector keys =
         config.getArray("agenpro.attributes.key." + printableOid +
                              ".");
      Vector values = config.getArray("agenpro.attributes.value." +
                                           printableOid + ".");
      int entries = Math.min(keys.size(), values.size());

      // add key -> value mapping for this MIB object
      for (int i = 0; i < entries; i++) {
         // Keys already in the table are skipped, so the first definition loaded in loadAttributes
         // stays.
         if (hasAttributeKey((String) keys.get(i))) {
            continue;
         }
         // Row layout must match COL_OID, COL_NAME, COL_VALUE and COL_DESCR.
         Vector<Object> row = new Vector<Object>(4);
         row.add(oid);
         row.add(keys.elementAt(i));
         row.add(values.elementAt(i));
         // Descriptions are looked up by key name alone, not per OID, and default to null.
         row.add(config.get("agenpro.attributes.descr." +
                                 ((String) keys.get(i)).toString(), null));
         if (disable) {
            dataSource.addRow(0, null, row);
            table.setCellStyle(0, -997, readOnlyStyle);
         } else {
            dataSource.addRow(Integer.MAX_VALUE, null, row);
         }
      }
      // An OID without attributes clears any table selection.
      if (entries == 0) {
         table.clearSelection();
      }
   }

   /**
    * Returns the first row whose OID cell equals the current object's OID. If there is no object
    * or it has no rows, the result is the row count. Example: 3 inherited rows and no own rows
    * give 3, so addAttribute appends at 3 and the selection checks reject rows 0-2.
    */
   private int getObjectRowIndex() {
      if (currentObject != null) {
         for (int i = 0; i < dataSource.getNumRows(); i++) {
            Object tmp = dataSource.getTableDataItem(i, COL_OID);
            if (tmp != null && tmp.equals(currentObject.getOid())) {
               return i;
            }
         }
      }
      return dataSource.getNumRows();
   }

   /**
    * Empties the table and reloads the current object from the config; without an object the panel
    * is only marked uninitialized.
    */
   public void update() {
      dataSource.deleteRows(0, dataSource.getNumRows());
      if (currentObject == null) {
         initialized = false;
         return;
      }
      setCurrentMIBObject(currentObject);
   }

   /**
    * Writes back the widths that initCellStyles reads, using the same keys.
    */
   public void saveColSizes() {
      for (int i = 0; i < COLUMNS.length; i++) {
         config.putInteger("agenpro.properties.column.size." + i,
            table.getPixelWidth(i));
      }
   }

   /**
    * Saves the currently loaded properties to the user config file.
    */
   public void saveAttributes() {
      // Does nothing before loadAttributes has run or while no object is set.
      if (initialized && (currentObject != null)) {
         String objectOid = currentObject.getPrintableOid();
         Vector<String> keys = new Vector<String>();
         Vector<String> values = new Vector<String>();
         for (int i = 0; i < dataSource.getNumRows(); i++) {
            Object tmp = dataSource.getTableDataItem(i, COL_OID);
            // only save modifications for current MIB object
            if (!tmp.equals(currentObject.getOid())) {
               continue;
            }
            String key = (String) dataSource.getTableDataItem(i, COL_NAME);
            String value = (String) dataSource.getTableDataItem(i, COL_VALUE);
            // A null value is stored as an empty string, keeping the key and value arrays the same
            // length.
            if (value == null) {
               value = "";
            }
            // Rows whose key is empty or whitespace are dropped, for example a row whose name was
            // cleared.
            if ((key != null) && (key.trim().length() > 0)) {
               keys.add(key);
               values.add(value);
               // The description is stored under the key name alone, so it is shared by every OID
               // that uses this key.
               if (dataSource.getTableDataItem(i, COL_DESCR) != null) {
                  config.put(
                        "agenpro.attributes.descr." + key,
                        (String) dataSource.getTableDataItem(i, COL_DESCR));
               }
            }
         }
         // Both arrays replace what was stored for this OID, so deleted rows disappear from the
         // config.
         config.putArray("agenpro.attributes.key." +
                              objectOid + ".", keys);
         config.putArray("agenpro.attributes.value." +
                              objectOid + ".", values);
      }
   }


   /**
    * Replaces all stored attributes of an OID with the given list. Each inner list holds key,
    * value and an optional description, and the entries are written at consecutive indexes from 0,
    * the layout getAttributes(config, oid) reads.
    */
   public static void putAttributes(UserConfigFile config, String objectOid,
                                    List<List<String>> attrs) {
      // Clearing first keeps entries at higher indexes, left from a longer earlier list, from
      // being read back.
      removeAllAttributes(objectOid, config);
      int idx = 0;
      for (List<String> v : attrs) {
         config.put("agenpro.attributes.key." +
                         objectOid + "." + idx,
                    (String)v.get(0));
         config.put("agenpro.attributes.value." +
                         objectOid + "." + idx,
                    (String)v.get(1));
         if (v.size() > 2) {
            config.put("agenpro.attributes.descr." +
                            objectOid + "." + idx,
                       (String)v.get(2));
         }
         idx++;
      }
   }

   /**
    * Reads indexed entries from 0 upward and returns one 3-element list per entry: key, value and
    * a possibly null description.
    */
   public static List<List<String>> getAttributes(UserConfigFile config, String objectOid) {
      List<List<String>> result = new ArrayList<List<String>>();
      for (int idx=0; idx<MAX_ATTRIBUTES; idx++) {
         List<String> attr = new ArrayList<String>(3);
         String k = config.get("agenpro.attributes.key." +
                                    objectOid + "." + idx, null);
         String v = config.get("agenpro.attributes.value." +
                                    objectOid + "." + idx, null);
         String d = config.get("agenpro.attributes.descr." +
                                    objectOid + "." + idx, null);
         // The first index missing a key or a value ends the scan, so anything stored after a gap
         // is not returned.
         if ((k == null) || (v == null)) {
            break;
         }
         attr.add(k);
         attr.add(v);
         attr.add(d);
         result.add(attr);
      }
           
      return result;
   }

   /**
    * Responds to MIB object events.
    *
    * @param event MIBObjectEvent
    */
   public void changedMIBObject(MIBObjectEvent event) {
      // type 0: the current MIB object changed
      if (event.getType() == 0) {
         // first save current attributes
         if (currentObject != null) {
            // The outgoing object's rows are saved before the table is replaced; otherwise its
            // unsaved edits would be lost.
            saveAttributes();
         }
         // now replace current attributes with new ones
         if (event.getObject() == null) {
            // With no new object, the table is emptied and marked uninitialized, so a later
            // saveAttributes writes nothing.
            dataSource.deleteRows(0, dataSource.getNumRows());
            currentObject = null;
            initialized = false;
         } else {
            setCurrentMIBObject(event.getObject());
         }
         // Reflects the new object, or its absence, in the button states.
         updateButtons();
      }
   }

   public SortedSet<String> getKeywords() {
       return keywords;
   }

   /**
    * The set always contains "skip" and "filterOut" in addition to the given keywords; it is
    * cleared and refilled in place.
    */
   public void setKeywords(SortedSet<String> keywords) {
       this.keywords.clear();
       this.keywords.add("skip");
       this.keywords.add("filterOut");
       this.keywords.addAll(keywords);
   }

   /**
    * Sets the current MIB object to edit the attributes.
    *
    * @param obj MIBObject
    */
   public void setCurrentMIBObject(MIBObject obj) {
      this.currentObject = obj;
      if (obj != null) {
         loadAttributes(obj.getOid());
      } else {
         // Only the rows are removed; the initialized flag keeps its value.
         dataSource.deleteRows(0, dataSource.getNumRows());
      }
   }

   /**
    * Gets the current MIB object to edit the attributes for.
    * @return MIBObject
    */
   public MIBObject getCurrentMIBObject() {
      return currentObject;
   }

   /**
    * Adds an attribute name and value to the attributes.
    * @param name String
    * @param value String
    * @param descr String
    * @return boolean true if attribute has been added, false if attribute already exists
    * or arguments are invalid.
    */
   public boolean addAttribute(String name, String value, String descr) {
      // Returns false for a null name or for a name already among the object's own rows.
      if (name == null) {
         return false;
      }
      // The duplicate check starts at the first own row, so a key shown as inherited from an
      // ancestor can still be added for this object.
      int idx = getObjectRowIndex();
      for (int i = idx; i < dataSource.getNumRows(); i++) {
         Object tmp = dataSource.getTableDataItem(i, COL_NAME);
         if (name.equals(tmp)) {
            return false;
         }
      }
      Vector<Object> row = new Vector<Object>(4);
      // currentObject must be non-null here.
      row.add(currentObject.getObjectID());
      row.add(name);
      row.add(value);
      row.add(descr);
      // Appended at the end, so the row joins the block of own rows that getObjectRowIndex
      // locates.
      dataSource.addRow(Integer.MAX_VALUE, null, row);
      return true;
   }

   /**
    * Gets called when the user adds a new atribute.
    */
   final void addNewRow() {
      // Adds a placeholder row. If an unrenamed "<name>" row already exists, addAttribute returns
      // false and no row is added, but focus still moves to the last row.
      addAttribute("<name>", "<value>", null);
      table.traverse(dataSource.getNumRows() - 1, COL_NAME, true, true);
      updateButtons();
   }

   /**
    * Gets called to remove the selected attributes
    */
   final void removeSelectedAttributes() {
      // Removes the selected rows from the table only; the config changes when saveAttributes
      // runs.
      TableUtils.removeSelectedRows(table, dataSource);
      updateButtons();
   }

   /**
    * Gets called after MIB object property has been modified in the properties table.
    *
    * @param evt JCEditCellEvent
    */
   public void afterEditCell(JCEditCellEvent evt) {
      // currentObject must be non-null here.
      int r = evt.getRow();
      // save attribute in config
      String printableOid = currentObject.getPrintableOid();
      // Stores the edited row under its position among the object's own rows, which follow the
      // inherited rows above.
      int idx = r - getObjectRowIndex();
      // Example: with 2 inherited rows, an edit in row 3 is stored at index 1 for the key, value
      // and description.
      config.put("agenpro.attributes.key." +
                      printableOid + "." + idx,
                 (String)dataSource.getTableDataItem(r, COL_NAME));
      config.put("agenpro.attributes.value." +
                      printableOid + "." + idx,
                 (String)dataSource.getTableDataItem(r, COL_VALUE));
      config.put("agenpro.attributes.descr." +
                      printableOid + "." + idx,
                 (String)dataSource.getTableDataItem(r, COL_DESCR));
      // add a undo edit
      if (pendingEdit != null) {
         // Snapshot of the indexed entries after the edit, the "new" state of the undo edit.
         List<List<String>> value = getAttributes(config, currentObject.getPrintableOid());
         pendingEdit.setNewProperties(value);
         // Registers the edit with the frame's change manager, refreshes the undo buttons and runs
         // the preview if it is enabled.
         frame.getChangeManager().addEdit(pendingEdit);
         frame.updateUndoButtons();
         frame.runPreviewIfEnabled();
         pendingEdit = null;
      }
   }

   /**
    * Gets called before MIB object property will be modified in the properties table.
    *
    * @param evt JCEditCellEvent
    */
   public void beforeEditCell(JCEditCellEvent evt) {
      // Snapshot of the indexed entries before the edit; afterEditCell adds the new state.
      if (currentObject != null) {
         List<List<String>> value = getAttributes(config, currentObject.getPrintableOid());
         // The undo edit covers just the single cell being edited.
         pendingEdit = frame.new MIBObjectPropertiesEdit(currentObject,
                 new JCCellRange(evt.getRow(),evt.getColumn(), evt.getRow(), evt.getColumn()),
                 value, null);
      }
   }

   /**
    * Selects the whole text of the cell being edited.
    *
    * @param event JCEditCellEvent
    */
   public void editCell(JCEditCellEvent event) {
      ((JTextField) event.getEditingComponent()).selectAll();
   }

   /**
    * Gets called after cell range in table has been selected.
    *
    * @param event JCSelectEvent
    */
   public void afterSelect(JCSelectEvent event) {
      // Selection changes decide whether Remove is enabled.
      updateButtons();
   }

   /**
    * Gets called before cell range has been selected. This is to prevent the
    * user selecting rows inherited from parent nodes.
    *
    * @param event JCSelectEvent
    */
   public void beforeSelect(JCSelectEvent event) {
      // prevent selection of rows above the current object's rows
      int start = Math.min(event.getStartRow(), event.getEndRow());
      // A selection that starts above the first own row is cancelled. When the object has no own
      // rows, that index is the row count, so no existing row can be selected.
      if (start < getObjectRowIndex()) {
         event.setCancelled(true);
      }
   }

   /**
    * Gets called while cell range in table has been selected. This is to prevent the
    * user extending a selection into rows inherited from parent nodes.
    *
    * @param event JCSelectEvent
    */
   public void select(JCSelectEvent event) {
      // action 2: selection is being extended
      if (event.getAction() == 2) {
         // Applies the same boundary while a selection is dragged, so it cannot grow into
         // inherited rows.
         int start = Math.min(event.getStartRow(), event.getEndRow());
         if (start < getObjectRowIndex()) {
            event.setCancelled(true);
         }
      }
      updateButtons();
   }

   /**
    * Without a current object every button except From Source is disabled.
    */
   public void updateButtons() {
      if (currentObject == null) {
         addButton.setEnabled(false);
         removeButton.setEnabled(false);
         removeAllButton.setEnabled(false);
         importButton.setEnabled(false);
         exportButton.setEnabled(false);
      } else {
         addButton.setEnabled(true);
         importButton.setEnabled(true);
         // Remove needs a selected row.
         int r = TableUtils.getFirstSelectedRow(table);
         removeButton.setEnabled(r >= 0);
         // The row count includes inherited rows, so Remove All and Export stay enabled even when
         // the object has no own rows.
         removeAllButton.setEnabled(dataSource.getNumRows() > 0);
         exportButton.setEnabled(dataSource.getNumRows() > 0);
      }
   }

   /**
    * Gets called when a cell of the properties table is rendered.
    *
    * @param e JCCellDisplayEvent
    */
   public void cellDisplay(JCCellDisplayEvent e) {
      // ObjectID cells, which make up the Root column, show the object's name from the repository,
      // falling back to the path suffix; if both are null, the default display is kept.
      if (e.getCellData() instanceof ObjectID) {
         ObjectID oid = (ObjectID) e.getCellData();
         String sym = repository.getObjectName(oid);
         if (sym == null) {
            sym = repository.getPathSuffix(oid);
         }
         if (sym != null) {
            e.setDisplayData(sym);
         }
      }
   }


   /**
    * Gets called when a properties file should be imported
    */
   public void importAttributes(String importFile) {
      // Reads a properties file and adds each plain key as an attribute of the current object.
      UserConfigFile tmpConfig = new UserConfigFile();
      tmpConfig.setConfigFile(importFile);
      tmpConfig.read();
      Enumeration<?> en = tmpConfig.properties.propertyNames();
      while (en.hasMoreElements()) {
         String k = (String) en.nextElement();
         // Keys starting with "agenpro." are skipped, which keeps description entries from
         // becoming attributes. Example: foo=1 plus agenpro.attributes.descr.foo=text adds one
         // row, foo with value 1 and description text.
         if (!k.startsWith("agenpro.")) {
            String d = tmpConfig.properties.getProperty("agenpro.attributes.descr." + k);
            String v = tmpConfig.properties.getProperty(k);
            // Keys already among the object's own rows are ignored, because addAttribute returns
            // false for them.
            addAttribute(k, v, d);
         }
      }
   }

   /**
    * Exports the current defined properties into a properties file.
    * @param exportFile String
    */
   public void exportAttributes(String exportFile) {
      // Writes every table row, inherited rows included, as key=value, plus an
      // agenpro.attributes.descr.<key> entry where a description exists.
      UserConfigFile userConfigFile = new UserConfigFile();
      userConfigFile.setConfigFile(exportFile);
      for (int i = 0; i < dataSource.getNumRows(); i++) {
         String key = (String) dataSource.getTableDataItem(i, COL_NAME);
         String value = (String) dataSource.getTableDataItem(i, COL_VALUE);
         userConfigFile.properties.setProperty(key, value);
         if (dataSource.getTableDataItem(i, COL_DESCR) != null) {
            userConfigFile.properties.setProperty("agenpro.attributes.descr." +
                key, (String) dataSource.getTableDataItem(i, COL_DESCR));
         }
      }
      userConfigFile.write();
   }

   final void chooseImportFile() {
      if (currentObject == null) {
         JOptionPane.showMessageDialog(this,
             "Please select a MIB node where to import the properties first!",
             "MIB Node Not Selected", JOptionPane.ERROR_MESSAGE);
      } else {
         // The chooser starts in the last directory used for properties files, and a confirmed
         // choice stores the new directory.
         JFileChooser chooser = new JFileChooser(config.get(
             "agenpro.PropertiesDirectory", ""));

         chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
         int returnVal = chooser.showOpenDialog(this);
         if (returnVal == JFileChooser.APPROVE_OPTION) {
            config.put("agenpro.PropertiesDirectory",
                       chooser.getSelectedFile().getParent());
            importAttributes(chooser.getSelectedFile().getPath());
         }
      }
   }

   /**
    * No object check is made here; updateButtons disables the Export button when there are no rows
    * or no object.
    */
   final void chooseExportFile() {
      JFileChooser chooser = new JFileChooser(config.get(
          "agenpro.PropertiesDirectory", ""));

      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int returnVal = chooser.showSaveDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
         config.put("agenpro.PropertiesDirectory",
             chooser.getSelectedFile().getParent());
         exportAttributes(chooser.getSelectedFile().getPath());
      }
   }

   /**
    * Removes the object's own rows from the table, deleting at the same index until only the rows
    * above it remain; inherited rows stay.
    */
   final void clearAddedRows() {
      int r = getObjectRowIndex();
      while ( dataSource.getNumRows() > r) {
         dataSource.deleteRows(r, 1);
      }
   }

   public void setInitialized(boolean initialized) {
      this.initialized = initialized;
   }

   public boolean isInitialized() {
      return initialized;
   }

   final void importFromSource() {
      // Starts in the directory stored as agenpro.InputDir.
      JFileChooser chooser = new JFileChooser(this.config.get("agenpro.InputDir", ""));

      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int returnVal = chooser.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
         try {
            int warnings = 0;
            FileInputStream is = new FileInputStream(chooser.getSelectedFile());
            UserCodeParser parser = new UserCodeParser();
            // The parser returns a map keyed by strings; only keys containing "::" after at least
            // one character are used.
            Map<String, String> extracts = parser.extractUserCode(is);
            Set<String> keys = extracts.keySet();
            for (String key : keys) {
               // Example: "ifEntry::foo" gives the name "ifEntry" and the identifier "foo"; keys
               // with "::" at position 0 or without it are ignored.
               int sepPos = key.indexOf("::");
               if (sepPos > 0) {
                  String moduleName = key.substring(0, sepPos);
                  String identifier = key.substring(sepPos+2);
                  // The name before "::" is resolved to an OID; names that cannot be resolved are
                  // counted and logged.
                  ObjectID oid = repository.getObjectID(moduleName);
                  if (oid == null) {
                     warnings++;
                     logger.error("Object name '"+moduleName+"' could not be resolved with loaded MIB modules");
                  } else {
                     // The identifier is appended with the value "yes" to that OID's stored
                     // arrays, with no duplicate check; the table is not reloaded here.
                     Vector keyArray = this.config.getArray("agenpro.attributes.key." + oid + ".");
                     keyArray.add(identifier);
                     Vector valueArray = this.config.getArray("agenpro.attributes.value." + oid + ".");
                     valueArray.add("yes");
                     this.config.putArray("agenpro.attributes.key." + oid + ".", keyArray);
                     this.config.putArray("agenpro.attributes.value." + oid + ".", valueArray);
                  }
               }
            }
            is.close();
            if (warnings > 0) {
               JOptionPane.showMessageDialog(this,
                             new String[]{
                               warnings+" warnings were encountered during property extraction from",
                               chooser.getSelectedFile().getPath()+
                               "!Please see the warnings in the category 'Properties' of the log for details."},
                             "Property Extraction Warnings", JOptionPane.WARNING_MESSAGE);
            }
         } catch (IOException e) {
            JOptionPane.showMessageDialog(this,
                                "File not found: " + chooser.getSelectedFile().getPath(), "File Open Error",
                                JOptionPane.ERROR_MESSAGE);
         }
      }
   }

   public void dragEnter(DropTargetDragEvent dtde) {
      // Only the first flavor in DraggableTreeNode.supported is accepted, and only for a copy or
      // move.
      boolean ok = dtde.isDataFlavorSupported(DraggableTreeNode.supported[0]);
      int action = dtde.getDropAction();
      if (!ok || ((action & DnDConstants.ACTION_COPY_OR_MOVE) == 0)) {
         dtde.rejectDrag();
      } else {
         dtde.acceptDrag(action);
      }
   }

   /**
    * dragOver
    *
    * @param dtde DropTargetDragEvent
    */
   public void dragOver(DropTargetDragEvent dtde) {
      // do nothing
   }

   /**
    * dropActionChanged
    *
    * @param dtde DropTargetDragEvent
    */
   public void dropActionChanged(DropTargetDragEvent dtde) {
      // do nothing
   }

   /**
    * dragExit
    *
    * @param dte DropTargetEvent
    */
   public void dragExit(DropTargetEvent dte) {
      // do nothing
   }

   public void drop(DropTargetDropEvent dtde) {
      try {
         // The drop is accepted before the data is read; failures while reading beep and report an
         // unsuccessful drop.
         dtde.acceptDrop(dtde.getDropAction());
         dtde.getLocation();
         Transferable t = dtde.getTransferable();
         Object transferT = t.getTransferData(DraggableTreeNode.supported[0]);
         if (transferT instanceof MIBObject) {
            // An open cell editor is closed before the data source is changed.
            table.cancelEdit(true);
            MIBObject draggedObject = (MIBObject)transferT;
            // Only notification types are handled; other MIB objects add nothing.
            if (draggedObject instanceof MIBNotifyType) {
               MIBNotifyType notif = (MIBNotifyType) draggedObject;
               String trapName = notif.getName();
               int trapRow = getRowWithKey(ATTR_TRAPS);
               if (trapRow >= 0) {
                  // notification
                  String trapList = (String) dataSource.getTableDataItem(trapRow, COL_VALUE);
                  if (trapList != null) {
                     // The value is split on a literal '|', which has to be escaped because split
                     // takes a regular expression.
                     String[] traps = trapList.split("\\|");
                     Set<String> trapSet = new HashSet<String>(Arrays.asList(traps));
                     if (trapSet.contains(notif.getName())) {
                        String newTrapName;
                        // ensure unique trapname for the agent
                        int id = 1;
                        // Appends a counter from 1 until the name is unused. Example: for
                        // coldStart with "coldStart|coldStart1" stored, coldStart1 is taken, so
                        // coldStart2 is appended.
                        do {
                           newTrapName = notif.getName()+(id++);
                        } while (trapSet.contains(newTrapName));
                        trapName = newTrapName;
                     }
                  }
                  dataSource.setTableDataItem(trapList+"|"+trapName, trapRow, COL_VALUE);
               } else {
                  // add new attribute to object
                  addAttribute(ATTR_TRAPS, trapName, "");
               }
               // notification objects
               if (notif.hasVariables()) {
                  // Entries can be null for objects that are not loaded; those are logged and
                  // skipped.
                  List<MIBObject> objects = repository.getNotificationObjects(notif);
                  for (int i=0; i<objects.size(); i++) {
                     MIBObject obj = objects.get(i);
                     if (obj == null) {
                        logger.warn("MIB object '" + objects.get(i) +
                                    "' not loaded, cannot add trap object reference for trap " +trapName);
                     } else {
                        // Written straight to the config for each variable's OID, with "?" as the
                        // value, not to this table.
                        AttributesPanel.putAttribute(obj.getPrintableOid(),
                                                     ATTR_OBJECT+"."+trapName,
                                                     "?",
                                                     config);
                     }
                  }
               }

               dtde.dropComplete(true);
               updateButtons();
            }
         }
         dtde.dropComplete(false);
         return;
      } catch (Exception e) {
         Toolkit.getDefaultToolkit().beep();
         e.printStackTrace();
         dtde.dropComplete(false);
         return;
      }
   }

   /**
    * Deletes every key, value and description entry stored under this OID. The trailing '.' keeps
    * 1.3.6 from also removing the entries of 1.3.61.
    */
   public static void removeAllAttributes(String oid, UserConfigFile config) {
      String keyStartsWith = "agenpro.attributes.key." + oid + ".";
      removePropertiesWithPrefix(config, keyStartsWith);
      keyStartsWith = "agenpro.attributes.value." + oid + ".";
      removePropertiesWithPrefix(config, keyStartsWith);
      keyStartsWith = "agenpro.attributes.descr." + oid + ".";
      removePropertiesWithPrefix(config, keyStartsWith);
   }

   private static void removePropertiesWithPrefix(UserConfigFile config, String keyStartsWith) {
      // Removing through the iterator allows entries to be deleted while the property set is being
      // traversed.
      Iterator<Map.Entry<Object, Object>> iter = config.properties.entrySet().iterator();
      while (iter.hasNext()) {
         Map.Entry<Object, Object> e = iter.next();
         String key = (String)e.getKey();
         if (key.startsWith(keyStartsWith)) {
            iter.remove();
         }
      }
   }

   public JCTable geTable() {
      return table;
   }
}

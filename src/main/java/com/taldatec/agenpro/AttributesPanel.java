/*
 * Edits the key/value attributes attached to MIB objects and stores them in a UserConfigFile as
 * two parallel arrays per OID string, "agenpro.attributes.key.<oid>." and
 * "agenpro.attributes.value.<oid>.". When a MIB object is selected, changedMIBObject saves the
 * rows of the previous OID. It then calls setCurrentOID, and loadAttributes fills the table with
 * that OID's own editable rows plus read-only rows inherited from each shorter prefix of the OID.
 * Button actions, popup commands, file import and dropped notification types change the shared
 * data source. saveAttributes writes back only rows whose root column equals currentOid, and only
 * once initialized is true. Static helpers read, merge, update and remove the stored arrays
 * without a panel.
 */
package com.taldatec.agenpro;

import com.taldatec.common.TableSorter;
import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.PopupListTable;
import com.taldatec.common.table.TableUtils;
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
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

import org.apache.log4j.Logger;

/**
 * The panel is its own listener for MIB selection, cell display, cell editing, table selection,
 * drag and drop, and popup menu actions.
 */
public class AttributesPanel
  extends JPanel
  implements MIBObjectListener, JCCellDisplayListener, 
  JCEditCellListener, JCSelectListener, DropTargetListener, ActionListener
{
  
  /**
   * The value of this attribute is a list of trap names joined by "|", extended by drop.
   */
  public final static String ATTR_TRAPS = "traps";
  /**
   * Prefix of the attribute that drop puts on each variable-binding object, stored as
   * "object.<trapName>".
   */
  public final static String ATTR_OBJECT = "object";
  
  private final static Logger log = Logger.getLogger("Attributes");
  
  /**
   * Every row vector is built in this order (OID, key, value, description), matching the COL_
   * indexes below.
   */
  public final static String[] COLUMNS = new String[] {
    "Root", "Key", "Value", "Description" 
  };
  public final static int COL_OID = 0;
  public final static int COL_NAME = 1;
  public final static int COL_VALUE = 2;
  public final static int COL_DESCR = 3;
  
  public final static int[] COLUMN_WIDTHS = {
    50, 50, 50, 100 
  };
  
  /**
   * The popup labels double as the action commands that actionPerformed compares against.
   */
  public final static String POPUP_DESCR = "Description";
  public final static String POPUP_DUPLICATE = "Duplicate";
  public final static String POPUP_ENABLE = "Enable";
  public final static String POPUP_DISABLE = "Disable";

  private BorderLayout mainLayout = new BorderLayout();
  private JCEditableVectorDataSource dataSource;
  private TableSorter sorter;
  private UserConfigFile config;
  private MIBRepository repository;
  /**
   * Non-editable grey style applied to the root column and to whole inherited rows.
   */
  private JCCellStyle readOnlyStyle;
  /**
   * The OID whose own rows are editable and saved; null means no node is selected and the buttons
   * are disabled.
   */
  private ObjectID currentOid;
  private JPanel buttonPanel = new JPanel();
  private JButton addButton = new JButton();
  private JButton removeButton = new JButton();
  private VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
  private Border tableBorder;
  private Border panelBorder;
  private JPanel tablePanel = new JPanel();
  private JButton importButton = new JButton();
  private JButton exportButton = new JButton();
  
  /**
   * Table subclass that adds a popup enabling rule and per-cell tooltips.
   */
  private PopupListTable table = new ExtendedListTable() {
    // The Description item, which the constructor adds first, is component 0; it is enabled only
    // when the first selected row has a description. The menu itself is always allowed.
    public final boolean isPopupAllowed(int x, int y) {
      TablePopupMenu popup = super.getPopupMenu();
      int selRow;
      if (((selRow = TableUtils.getFirstSelectedRow(table)) >= 0) && (table.getDataView().getTableDataItem(selRow, AttributesPanel.COL_DESCR) != null)) {
        popup.getComponent(0).setEnabled(true);
      } 
      else {
        popup.getComponent(0).setEnabled(false);
      }
      return true;
    }

    // Returns the row label when the mouse is over the label column (column -1), otherwise the
    // cell's text. A missing item makes toString throw, which the catch turns into no tooltip
    // (null).
    public final String getToolTipText(MouseEvent event) {
      JCCellPosition pos;
      // has mouse over row label?
      if ((pos = this.XYToCell(event.getX(), event.getY())).column == -1) {
        try {
          // return row label
          if (pos.row >= 0) {
            return dataSource.getTableRowLabel(pos.row).toString();
          }
        }
        catch (Exception ignore) {
          
        }
      }
      if (pos.column >= 0 && pos.row >= 0) {
        try {
          // return cell content
          return dataSource.getTableDataItem(pos.row, pos.column).toString();
        }
        catch (Exception ignore) {
          
        }
      }
      return null;
    }
  };
  private BorderLayout tableLayout = new BorderLayout();
  private JButton removeAllButton = new JButton();
  /**
   * Becomes true once loadAttributes has filled the table. While it is false, saveAttributes does
   * nothing, so an emptied table cannot overwrite the stored arrays.
   */
  private boolean initialized = false;
  private JButton fromSourceButton = new JButton();

  /**
   * Setup order matters. Popup items are added before anything reads component 0, initTableStyle
   * needs config, and the listeners are added last. The button states start disabled because
   * currentOid is still null.
   */
  public AttributesPanel(UserConfigFile config, MIBRepository rep) {
    dataSource = new JCEditableVectorDataSource();
    this.config = config;
    this.repository = rep;
    dataSource.setNumColumns(COLUMNS.length);
    dataSource.setColumnLabels(COLUMNS);
    dataSource.setNumRows(0);
    table.setDataSource(dataSource);
    table.setRowLabelDisplay(true);
    table.setSelectionPolicy(JCTable.SELECT_RANGE);
    // The description column stays in every row so the popup, save and export can read it; only
    // its display is hidden.
    table.setColumnHidden(COL_DESCR, true);
    table.setFrozenRowPlacement(3);
    table.setRowLabelDisplay(false);
    table.setPopupMenuEnabled(true);
    TablePopupMenu popup = table.getPopupMenu();
    popup.addItem(POPUP_DESCR, this);
    popup.add(new JSeparator());
    popup.addItem(POPUP_ENABLE, this);
    popup.addItem(POPUP_DISABLE, this);
    // Sorting is by root OID, then by key, so each OID's rows stay together.
    sorter = new TableSorter(table, dataSource);
    sorter.setFrozenColumn(COL_NAME);
    sorter.addSortColumn(COL_OID);
    sorter.addSortColumn(COL_NAME);
    // A failure while building the layout is only printed, and construction continues.
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    initTableStyle();
    ToolTipManager.sharedInstance().registerComponent(table);
    table.addSelectListener(this);
    table.addCellDisplayListener(this);
    table.addEditCellListener(this);
    updateButtons();
    // The DropTarget is not stored; its constructor alone registers this panel for copy or move
    // drops on the table.
    new DropTarget(table, DnDConstants.ACTION_COPY_OR_MOVE, this);
  }

  /**
   * Builds the borders and the six buttons, each wired to one panel method, with the buttons
   * placed west of the table.
   */
  private void jbInit() throws Exception {
    tableBorder = BorderFactory.createEmptyBorder(10,10,10,10);
    panelBorder = BorderFactory.createEmptyBorder(5,5,5,5);
    this.setLayout(mainLayout);
    buttonPanel.setLayout(buttonLayout);
    addButton.setIcon(AgenProFrame.imageAdd16);
    addButton.setToolTipText("Add a new attribute to this MIB object");
    addButton.setHorizontalAlignment(SwingConstants.LEFT);
    addButton.setText("Add");
    addButton.addActionListener(new ActionListener() {
        public final void actionPerformed(ActionEvent e) {
          addNewAttribute();
        }
      });
    removeButton.setIcon(AgenProFrame.imageRemove16);
    removeButton.setToolTipText("Remove selected properties from this MIB object");
    removeButton.setHorizontalAlignment(SwingConstants.LEFT);
    removeButton.setText("Remove");
    removeButton.addActionListener(new ActionListener() {
        public final void actionPerformed(ActionEvent e) {
          removeSelectedAttributes();
        }
      });
    buttonPanel.setBorder(panelBorder);
    tablePanel.setLayout(tableLayout);
    importButton.setIcon(AgenProFrame.imageImport16);
    importButton.setToolTipText("Import properties from a properties file");
    importButton.setHorizontalAlignment(SwingConstants.LEFT);
    importButton.setText("Import");
    importButton.addActionListener(new ActionListener() {
  
      public void actionPerformed(ActionEvent e) {
        chooseImportFile();
      };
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
        clearAttributes();
      }
    });
    fromSourceButton.setIcon(AgenProFrame.imageProperties16);
    fromSourceButton.setToolTipText("Read properties from an existing source (implementation) file");
    fromSourceButton.setText("From Source");
    fromSourceButton.addActionListener(new ActionListener() {
      
      @Override
      public void actionPerformed(ActionEvent e) {
        importFromSource();
      }
    });
    this.add(buttonPanel,  BorderLayout.WEST);
    buttonPanel.add(addButton, null);
    buttonPanel.add(removeButton, null);
    buttonPanel.add(removeAllButton, null);
    buttonPanel.add(importButton, null);
    buttonPanel.add(exportButton, null);
    buttonPanel.add(fromSourceButton, null);
    this.add(tablePanel,  BorderLayout.CENTER);
    tablePanel.add(table, BorderLayout.CENTER);
  }

  /**
   * Without a selected row, no popup command has any effect. Description reads the first selected
   * row; Enable and Disable set the value of every selected row to "yes" or "no".
   */
  public void actionPerformed(ActionEvent e) {
    int selRow;
    if ((selRow = TableUtils.getFirstSelectedRow(table)) < 0) {
      return;
    }
    if (e.getActionCommand().equals(POPUP_DESCR)) {
      String key = (String) dataSource.getTableDataItem(selRow, COL_NAME);
      String descr;
      if ((descr = (String) dataSource.getTableDataItem(selRow, COL_DESCR)) != null) {
        JOptionPane.showMessageDialog(this, 
                                      descr, key+" Description", 
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      JOptionPane.showMessageDialog(this, 
                                    "There is no description for '"+key+"' available!", 
                                    "Description Not Found", 
                                    JOptionPane.ERROR_MESSAGE);
    }
    else if (e.getActionCommand().equals(POPUP_ENABLE)) {
      int[] selRows = TableUtils.getSelectedRows(table);
      for (int i=0; i<selRows.length; i++) {
        dataSource.setTableDataItem("yes", selRows[i], COL_VALUE);
      }
    } else if (e.getActionCommand().equals(POPUP_DISABLE)) {
      int[] selRows = TableUtils.getSelectedRows(table);
      for (int i=0; i<selRows.length; i++) {
        dataSource.setTableDataItem("no", selRows[i], COL_VALUE);
      }
    }
      
  }

  /**
   * Column 0 is read-only for all rows. Column widths come from
   * "agenpro.properties.column.size.<i>", defaulting to VARIABLE_ESTIMATE; saveColSizes writes the
   * same keys.
   */
  private void initTableStyle() {
    readOnlyStyle = new JCCellStyle(table.getDefaultCellStyle());
    readOnlyStyle.setEditable(false);
    readOnlyStyle.setBackground(Color.lightGray);
    table.setCellStyle(JCTable.ALLCELLS, 0, readOnlyStyle);
    for (int i=0; i<COLUMNS.length; i++) {
      int colWidth;
      colWidth = config.getInteger("agenpro.properties.column.size."+i, JCTable.VARIABLE_ESTIMATE);
      table.setPixelWidth(i, colWidth);
    }
  }

  /**
   * Own rows are appended first. Then the OID is trimmed one sub-ID at a time, and each prefix's
   * rows are inserted at the top as read-only, down to the prefix with zero sub-IDs.
   * hasAttributeKey skips keys already shown, so own values win over inherited ones and nearer
   * prefixes win over farther ones. For 1.3.6, rows come from 1.3.6, then 1.3, then 1, then the
   * empty prefix.
   */
  public void loadAttributes(ObjectID oid) {
    dataSource.setNumRows(0);
    table.setRepaintEnabled(false);
    // Resetting every cell first clears the read-only row styles left over from the previous OID.
    table.setCellStyle(JCTable.ALLCELLS, JCTable.ALLCELLS, table.getDefaultCellStyle());
    table.setCellStyle(JCTable.ALLCELLS, 0, readOnlyStyle);
    if (oid != null) {
      addStoredAttributes(oid, false);
      while (oid.size() > 0) {
        oid = ObjectID.trim(oid);
        addStoredAttributes(oid, true);
      }
    }
    sorter.sort();
    table.setRepaintEnabled(true);
    // Scans upward for the first editable row directly below a read-only one, the start of the own
    // rows, and moves the cursor there. With 2 inherited and 3 own rows, it stops at i=2. With no
    // own rows, it falls through to row 0.
    for (int i=table.getDataView().getNumRows()-1; i>=0; i--) {
      if ((i == 0) || 
          (!table.getCellStyle(i-1, COL_NAME).isEditable() && 
           table.getCellStyle(i, COL_NAME).isEditable())) { 
        table.traverse(i, COL_NAME, false, true);
        break;
      }
    }
    // Set even when oid is null.
    initialized = true;
  }

  /**
   * Searches all rows, inherited ones included; returns -1 when no row has the key.
   */
  public int getRowWithKey(String key) {
    for (int i=0; i<dataSource.getNumRows(); i++) {
      Object value = dataSource.getTableDataItem(i, COL_NAME);
      if ((value != null) && value.equals(key)) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Used while loading, so the first occurrence of a key wins. key must not be null.
   */
  private boolean hasAttributeKey(String key) {
    for (int i=0; i<dataSource.getNumRows(); i++) {
      if (key.equals(dataSource.getTableDataItem(i, COL_NAME))) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Merges outward from the root: prefixes of length 0 up to size-1 are added in turn, then the
   * full OID. Each putAll overwrites earlier keys, so deeper OIDs win, the same precedence as
   * loadAttributes. For 1.3.6, the order is the empty prefix, 1, 1.3, then 1.3.6. A format error
   * stops the prefix scan, but the full OID's own attributes are still added.
   */
  public static Hashtable getAllAttributes(ObjectID oid, UserConfigFile config) {
    if (oid == null) {
      return new Hashtable();
    }
    String key = oid.toString();
    Hashtable retval = new Hashtable();
    ObjectID scan = new ObjectID("");
    try {
      for (int i=0; i<oid.size(); i++) {
        retval.putAll(getAttributes(scan.toString(), config));
        scan.append(oid.getSubIDAsLong(i));
      }
    }
    catch (ObjectIDFormatException oife) {
    }
    retval.putAll(getAttributes(key, config));
    return retval;
  }
  
  /**
   * Looks only at the exact key's array; inherited attributes are not considered.
   */
  public static boolean hasAttributes(String key, UserConfigFile config) {
    Vector keys = config.getArray("agenpro.attributes.key."+key+".");
    if (keys.size() > 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Resolves the OID string through the repository and checks the inherited "skip" attribute. It
   * is true only for "true" or "yes" in any case; an unresolved or invalid OID gives false.
   */
  public static boolean isSkipped(String oid, UserConfigFile config, MIBRepository rep) {
    ObjectID objectID;
    if (((objectID = rep.resolveOID(new ObjectID(oid))) != null) && objectID.isValid()) {
      Hashtable attrs = getAllAttributes(objectID, config);
      String flag = (String) attrs.get("skip");
      if (("TRUE".equalsIgnoreCase(flag)) || ("YES".equalsIgnoreCase(flag))) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Pairs the arrays by index up to the shorter length and drops null values. When a key appears
   * twice, the later pair wins.
   */
  public static Hashtable getAttributes(String key, UserConfigFile config) {
    Vector keys = config.getArray("agenpro.attributes.key."+key+".");
    Vector values = config.getArray("agenpro.attributes.value."+key+".");
    int minSize = Math.min(keys.size(), values.size());
    Hashtable retval = new Hashtable();
    for (int i=0; i<minSize; i++) {
      Object k = keys.get(i);
      Object v;
      if ((v = values.get(i)) != null) {
        retval.put(k, v);
      }
    }
    return retval;
  }
  
  /**
   * First truncates both arrays to their common length so the indexes line up; for example, 3 keys
   * and 2 values become 2 and 2. Then it replaces the value of an existing key or appends a new
   * pair, and writes both arrays back.
   */
  public static void putAttribute(String key, String attrKey, String attrValue, UserConfigFile config) {
    Vector keys = config.getArray("agenpro.attributes.key."+key+".");
    Vector values = config.getArray("agenpro.attributes.value."+key+".");
    int minSize = Math.min(keys.size(), values.size());
    while (keys.size() > minSize) {
      keys.remove(keys.size()-1);
    }
    while (values.size() > minSize) {
      values.remove(values.size()-1);
    }
    int index;
    if ((index = keys.indexOf(attrKey)) >= 0) {
      values.set(index, attrValue);
    }
    else {
      keys.add(attrKey);
      values.add(attrValue);
    }
    config.putArray("agenpro.attributes.key."+key+".", keys);
    config.putArray("agenpro.attributes.value."+key+".", values);
  }
  
  /**
   * With top false, rows are appended as editable own rows. With top true, each row is inserted at
   * row 0 and made read-only, so rows of farther prefixes, loaded later, end up above nearer ones.
   * The description comes from the global key "agenpro.attributes.descr.<key>", which all OIDs
   * share.
   */
  private void addStoredAttributes(ObjectID oid, boolean top) {
    String key = oid.toString();
    Vector keys = config.getArray("agenpro.attributes.key."+key+".");
    Vector values = config.getArray("agenpro.attributes.value."+key+".");
    int minSize = Math.min(keys.size(), values.size());
    for (int i=0; i<minSize; i++) {
      if (!hasAttributeKey((String) keys.get(i))) {
        Vector row = new Vector(4);
        row.add(oid);
        row.add(keys.elementAt(i));
        row.add(values.elementAt(i));
        row.add(config.get("agenpro.attributes.descr."+keys.get(i).toString(), null));
        if (top) {
          dataSource.addRow(0, null, row);
          table.setCellStyle(0, JCTable.ALLCELLS, readOnlyStyle);
        }
        else {
          dataSource.addRow(Integer.MAX_VALUE, null, row);
        }
      }
    }
    if (minSize == 0) {
      table.clearSelection();
    }
  }
  
  /**
   * Own rows follow the inherited ones, so the first row matching currentOid starts them. With no
   * match, it returns the row count, which makes the own range empty.
   */
  private int getCurrentOidFirstRow() {
    for (int i=0; i<dataSource.getNumRows(); i++) {
      if (dataSource.getTableDataItem(i, COL_OID).equals(currentOid)) {
        return i;
      }
    }
    return dataSource.getNumRows();
  }
  
  /**
   * Returns the first of the current OID's own rows with the given key, or -1 if it has none.
   */
  private int getCurrentOidRowWithKey(String key) {
    // The search starts at the first own row, so a key found only in inherited rows does not
    // count.
    for (int i=getCurrentOidFirstRow(); i<dataSource.getNumRows(); i++) {
      if (key.equals(dataSource.getTableDataItem(i, COL_NAME))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Discards the rows and reloads currentOid from config. Unsaved edits are lost unless
   * saveAttributes ran first, as it does in importFromSource.
   */
  public void update() {
    dataSource.deleteRows(0, dataSource.getNumRows());
    if (currentOid == null) {
      initialized = false;
      return;
    }
    setCurrentOID(currentOid);
  }
  public void saveColSizes() {
    for (int i=0; i<COLUMNS.length; i++) {
      config.putInteger("agenpro.properties.column.size."+i, table.getPixelWidth(i));
    }
  }
  
  /**
   * Replaces both arrays with the own rows in table order, which drops rows that were removed.
   * Rows with a blank name are skipped, and a null value is stored as "". Descriptions go to the
   * shared global keys and are never removed here.
   */
  public void saveAttributes() {
    if (!initialized || (currentOid == null)) {
      return;
    }
    String key = currentOid.toString();
    Vector names = new Vector();
    Vector values = new Vector();
    for (int i=0; i<this.dataSource.getNumRows(); i++) {
      if (dataSource.getTableDataItem(i, COL_OID).equals(currentOid)) {
        String attrName = (String)dataSource.getTableDataItem(i, COL_NAME);
        String attrValue;
        if ((attrValue = (String)dataSource.getTableDataItem(i, COL_VALUE)) == null){
          attrValue = "";
        }
        if ((attrName != null) && (attrName.trim().length() > 0)) { 
          names.add(attrName);
          values.add(attrValue);
          if (dataSource.getTableDataItem(i, COL_DESCR) != null) {
            config.put("agenpro.attributes.descr."+attrName, (String) dataSource.getTableDataItem(i, COL_DESCR));
          }
        }
      }
    }
    config.putArray("agenpro.attributes.key."+key+".", names);
    config.putArray("agenpro.attributes.value."+key+".", values);
  }

  /**
   * Only SELECT events are handled. The old OID must be saved before setCurrentOID reloads the
   * table. A null object clears the rows and resets initialized, so the empty table is never
   * saved.
   */
  public void changedMIBObject(MIBObjectEvent moe) {
    if (moe.getType() == MIBObjectEvent.SELECT) {
      if (currentOid != null) {
        saveAttributes();
      }
      if (moe.getObject() == null) {
        dataSource.deleteRows(0, dataSource.getNumRows());
        currentOid = null;
        initialized = false;
      }
      else {
        setCurrentOID(moe.getObject().getOid());
      }
      updateButtons();
    }
  }


  /**
   * Does not save the previous OID; callers such as changedMIBObject do that first.
   */
  public void setCurrentOID(ObjectID currentOID) {
    this.currentOid = currentOID;
    loadAttributes(currentOid);
  }

  public ObjectID getCurrentOID() {
    return currentOid;
  }

  /**
   * Returns false for a null key or a key already among the current OID's own rows. An inherited
   * row with the same key does not block, which lets an own value override it. New rows go to the
   * end, tagged with currentOid.
   */
  public boolean addAttribute(String key, String value, String description) {
    if (key == null) {
      return false;
    }
    if (getCurrentOidRowWithKey(key) >= 0) {
      return false;
    }
    Vector row = new Vector(4);
    row.add(this.currentOid);
    row.add(key);
    row.add(value);
    row.add(description);
    dataSource.addRow(Integer.MAX_VALUE, null, row);
    return true;
  }
  
  /**
   * If a "<name>" row already exists, no row is added, but the cursor still moves to the last row.
   */
  final void addNewAttribute() {
    addAttribute("<name>", "<value>", null);
    table.traverse(dataSource.getNumRows()-1, COL_NAME, true, true);
    updateButtons();
  }
  
  final void removeSelectedAttributes() {
    TableUtils.removeSelectedRows(table, dataSource);
    updateButtons();
  }

  public void afterEditCell(JCEditCellEvent jcEditCellEvent) { }

  public void beforeEditCell(JCEditCellEvent jcEditCellEvent) {
  }

  /**
   * Assumes the editor is a JTextField; selecting all its text makes typing replace the old value.
   */
  public void editCell(JCEditCellEvent jcEditCellEvent) {
    ((JTextField)jcEditCellEvent.getEditingComponent()).selectAll();
  }

  public void afterSelect(JCSelectEvent jCSelectEvent) {
    updateButtons();
  }

  /**
   * Cancels any selection that starts above the first own row, so inherited rows cannot be
   * selected. Remove, Enable and Disable therefore act only on own rows.
   */
  public void beforeSelect(JCSelectEvent jCSelectEvent) {
    int minRow;
    if ((minRow = Math.min(jCSelectEvent.getStartRow(), jCSelectEvent.getEndRow())) < getCurrentOidFirstRow()) {
      jCSelectEvent.setCancelled(true);
    }
  }
  
  /**
   * Applies the same rule when a selection is extended.
   */
  public void select(JCSelectEvent event) {
    int minRow;
    if ((event.getAction() == JCSelectEvent.EXTEND) && ((minRow = Math.min(event.getStartRow(), event.getEndRow())) < getCurrentOidFirstRow())) {
      event.setCancelled(true);
    }
    updateButtons();
  }
  
  /**
   * The row counts here include inherited rows.
   */
  public void updateButtons() {
    if (currentOid == null) {
      addButton.setEnabled(false);
      removeButton.setEnabled(false);
      removeAllButton.setEnabled(false);
      importButton.setEnabled(false);
      exportButton.setEnabled(false);
    }
    else {
      addButton.setEnabled(true);
      importButton.setEnabled(true);
      removeButton.setEnabled(TableUtils.getFirstSelectedRow(table) >= 0);
      removeAllButton.setEnabled(dataSource.getNumRows() > 0);
      exportButton.setEnabled(dataSource.getNumRows() > 0);
    }
  }

  /**
   * Shows the root OID column as the object's name, falling back to its path suffix, and leaves
   * the raw value when both are null.
   */
  public void cellDisplay(JCCellDisplayEvent jcCellDisplayEvent) {
    if (jcCellDisplayEvent.getCellData() instanceof ObjectID) {
      ObjectID oid = (ObjectID) jcCellDisplayEvent.getCellData();
      String name;
      if (((name = repository.getObjectName(oid)) == null)) {
        name = repository.getPathSuffix(oid);
      }
      if (name != null) {
        jcCellDisplayEvent.setDisplayData(name);
      }
    }
  }

  
  /**
   * Every property not starting with "agenpro." becomes an own attribute, with its description
   * read from "agenpro.attributes.descr.<key>" in the same file. Keys already owned are skipped by
   * addAttribute.
   */
  public void importAttributes(String inFileName) {
    UserConfigFile importConfig = new UserConfigFile();
    importConfig.setConfigFile(inFileName);
    importConfig.read();
    Enumeration<?> importKeys = importConfig.properties.propertyNames();
    String key;
    while (importKeys.hasMoreElements()) {
      if (!(key = (String) importKeys.nextElement()).startsWith("agenpro.")) {
        addAttribute(key, 
            importConfig.properties.getProperty(key), 
            importConfig.properties.getProperty("agenpro.attributes.descr."+key));
      }
    }
  }
  
  /**
   * Writes every row, inherited ones included; a key appearing twice keeps the later row's value.
   * Descriptions use the same key form that importAttributes reads.
   */
  public void exportAttributes(String outFileName) {
    UserConfigFile exportConfig = new UserConfigFile();
    exportConfig.setConfigFile(outFileName); 
    String key;
    String value;
    for (int i=0; i<dataSource.getNumRows(); i++) {
      key = (String) dataSource.getTableDataItem(i, COL_NAME);
      value = (String) dataSource.getTableDataItem(i, COL_VALUE);
      exportConfig.properties.setProperty(key, value);
      if (dataSource.getTableDataItem(i, COL_DESCR) != null) {
        exportConfig.properties.setProperty("agenpro.attributes.descr."+key, (String) dataSource.getTableDataItem(i, COL_DESCR));
      }
    }
    exportConfig.write();
  }

  /**
   * Needs a selected node. The chosen file's directory is remembered in
   * "agenpro.PropertiesDirectory" for both file dialogs.
   */
  final void chooseImportFile() {
    if (currentOid == null) {
      JOptionPane.showMessageDialog(this, 
                                    "Please select a MIB node where to import the properties first!", 
                                    "MIB Node Not Selected", 
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    JFileChooser chooser = new JFileChooser(config.get("agenpro.PropertiesDirectory", ""));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    int choice = chooser.showOpenDialog(this);
    if (choice == JFileChooser.APPROVE_OPTION) {
      config.put("agenpro.PropertiesDirectory", chooser.getSelectedFile().getParent());
      importAttributes(chooser.getSelectedFile().getPath());
    }
  }
  
  final void chooseExportFile() {
    JFileChooser chooser = new JFileChooser(config.get("agenpro.PropertiesDirectory", ""));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    int choice = chooser.showSaveDialog(this);
    if (choice == JFileChooser.APPROVE_OPTION) {
      config.put("agenpro.PropertiesDirectory", chooser.getSelectedFile().getParent());
      exportAttributes(chooser.getSelectedFile().getPath());
    }
  }
  
  /**
   * Deletes from the first own row to the end; inherited rows above are kept.
   */
  final void clearAttributes() {
    int start = getCurrentOidFirstRow();
    while (dataSource.getNumRows() > start) {
      dataSource.deleteRows(start, 1);
    }
  }

  public void setInitialized(boolean init) {
    this.initialized = init;
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Each user-code key of the form "<objectName>::<attributeName>" (separator after position 0)
   * adds the attribute with value "yes" directly to that object's stored arrays. For
   * "myObj::myAttr", attribute "myAttr" goes under the OID that the repository gives for "myObj".
   * Names the repository cannot resolve are counted and logged. update() then reloads the table
   * from config.
   */
  final void importFromSource() {
    JFileChooser chooser = new JFileChooser(config.get("agenpro.InputDir", ""));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    int choice = chooser.showOpenDialog(this);
    if (choice == JFileChooser.APPROVE_OPTION) {
      try {
        int warningCount = 0;
        // The rows shown are stored first, so that the reload below keeps them.
        saveAttributes();
        FileInputStream fis = new FileInputStream(chooser.getSelectedFile());
        UserCodeParser ucp = new UserCodeParser();
        Map<String, String> userCodes = ucp.extractUserCode(fis);
        for (String key : userCodes.keySet()) {
          String value;
          int sepIndex;
          if ((sepIndex = (value = key).indexOf("::")) > 0) {
            String objectName = value.substring(0, sepIndex);
            String attributeName = value.substring(sepIndex+2);
            ObjectID objectID;
            if ((objectID = repository.getObjectID(objectName)) == null) {
              warningCount++;
              log.error("Object name '"+objectName+"' " +
              		      "could not be resolved with loaded MIB modules");
              continue;
            }
            Vector keys = config.getArray("agenpro.attributes.key."+objectID+".");
            keys.add(attributeName);
            Vector values = config.getArray("agenpro.attributes.value."+objectID+".");
            values.add("yes");
            config.putArray("agenpro.attributes.key."+objectID+".", keys);
            config.putArray("agenpro.attributes.value."+objectID+".", values);
          }
        }
        fis.close();
        update();
        if (warningCount > 0) {
          JOptionPane.showMessageDialog(this, 
              new String[] { 
                warningCount+" warnings were encountered during property " +
                "extraction from", 
                chooser.getSelectedFile().getPath() + "!" +
                "Please see the warnings in the category 'Properties' of the" +
                " log for details."
              }, 
              "Property Extraction Warnings", 
              JOptionPane.WARNING_MESSAGE);
        }
      }
      catch (IOException ioe) {
        JOptionPane.showMessageDialog(this, 
            "File not found: "+chooser.getSelectedFile().getPath(), 
            "File Open Error", 
            JOptionPane.ERROR_MESSAGE);
      }
    }
    
  }

  /**
   * Accepts only DraggableTreeNode's first supported flavor, with a copy or move action.
   */
  public void dragEnter(DropTargetDragEvent dtde) {
    boolean acceptable = 
        dtde.isDataFlavorSupported(DraggableTreeNode.supported[0]);
    int sa = dtde.getDropAction();
    if (acceptable && ((sa & DnDConstants.ACTION_COPY_OR_MOVE) > 0)) {
      dtde.acceptDrag(sa);
    }
    else dtde.rejectDrag();
  }

  public void dragOver(DropTargetDragEvent dtde) {
  }

  public void dropActionChanged(DropTargetDragEvent dtde) {
  }

  public void dragExit(DropTargetEvent dte) {
  }

  /**
   * Only a dropped MIBNotifyType completes. Its name is appended to the own "traps" row, or a new
   * traps row is created. Then each of its variable-binding objects gets "object.<trapName>" = "?"
   * in config. Any exception beeps and reports the drop as failed.
   */
  public void drop(DropTargetDropEvent dtde) {
    try {
      dtde.acceptDrop(dtde.getDropAction());
      dtde.getLocation();
      Transferable transferable = dtde.getTransferable();
      Object o = transferable.getTransferData(
          DraggableTreeNode.supported[0]);
      if (o instanceof MIBObject) {
        // Cancels any active cell edit before the row values are changed.
        table.cancelEdit(true);
  
        MIBObject mibObj = (MIBObject) o;
        if (mibObj instanceof MIBNotifyType) {
          MIBNotifyType trap = (MIBNotifyType) mibObj;
          // Only the current OID's own traps row is extended; inherited rows are never saved here.
          int traps = getCurrentOidRowWithKey(ATTR_TRAPS);
          String trapName = trap.getName();
          if (traps >= 0) {
            // check if we already have this trap
            String trapValue = (String) dataSource.getTableDataItem(traps, COL_VALUE);
            if (trapValue != null) {
              String[] trapNames = trapValue.split("\\|");
              Set<String> currentTrapNames = new HashSet<String>(Arrays.asList(trapNames));
              if (currentTrapNames.contains(trap.getName())) {
                // make trapname unique for the trap table
                int count = 1;
                while (currentTrapNames.contains(trapName = trap.getName()+count++));
              }
            }
            // The row holds the current OID, so the next save stores the extended list.
            dataSource.setTableDataItem(trapValue+"|"+trapName, traps, COL_VALUE);
          }
          else {
            addAttribute(ATTR_TRAPS, trapName, "");
          }
          // check if we have to add var bindings
          if (trap.hasVariables()) {
            List notifyObjects = repository.getNotificationObjects(trap);
            int index = 0;
            for (Object obj : notifyObjects) {
              // A null list entry means the object is not loaded; index picks its name for the
              // warning.
              if ((mibObj = (MIBObject) obj) == null) {
                log.warn("MIB object '"+notifyObjects.get(index)+"' not loaded, " +
                		     "cannot add trap object reference for trap "+trapName);
              }
              else {
                // add reference to object
                putAttribute(mibObj.getPrintableOid(), ATTR_OBJECT+"."+trapName, "?", config);
              }
              index++;
            }
          }
          dtde.dropComplete(true);
          updateButtons();
        }
        else {
          dtde.dropComplete(false);
        }
      }
      else {
        dtde.dropComplete(false);
      }
    } catch (Exception e) {
      Toolkit.getDefaultToolkit().beep();
      e.printStackTrace();
      dtde.dropComplete(false);
    }
  }
  
  /**
   * The iterator's remove is used so entries can be dropped while iterating the properties.
   * Description keys are left untouched.
   */
  public static void removeAllAttributes(String oid, UserConfigFile config) {
    String prefix = "agenpro.attributes.key."+oid+".";
    String valuePrefix = "agenpro.attributes.value."+oid+".";
    // Removes the key and value arrays of this oid and of the OIDs below it.
    Iterator<Map.Entry<Object, Object>> i = config.properties.entrySet().iterator();
    Map.Entry<Object, Object> entry;
    String key;
    while (i.hasNext()) {
      entry = i.next();
      key = (String) entry.getKey();
      if (key.startsWith(prefix) || key.startsWith(valuePrefix)) {
        i.remove();
      }
    }
  }
}

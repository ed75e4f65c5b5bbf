/*
 * Shows and edits key/value attributes attached to a MIB object identifier, stored in a user
 * config file as two parallel arrays under "agenpro.attributes.key.<oid>." and
 * "agenpro.attributes.value.<oid>.". When a MIB object is selected, changedMIBObject saves the
 * previous object's rows, then setCurrentOID and loadAttributes rebuild the table from the
 * object's own rows plus read-only rows inherited from its parent OIDs. Only rows whose root
 * equals currentOID are saved, selectable, removable and checked for duplicates, and firstUserRow
 * marks where they begin. Static helpers read, merge, write and delete the same config arrays
 * without a panel. Buttons add and remove rows, import or export properties files, and pull
 * attribute names out of a parsed source file.
 */
package com.taldatec.agenpro;

import com.taldatec.agentgen.AgentGenParser;
import com.taldatec.agentgen.ParseException;
import com.taldatec.common.TableSorter;
import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.PopupListTable;
import com.taldatec.common.table.TableUtils;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.mib.event.MIBObjectEvent;
import com.taldatec.mib.event.MIBObjectListener;
import com.taldatec.util.UserConfigFile;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCEditCellEvent;
import com.klg.jclass.table.JCEditCellListener;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.TablePopupMenu;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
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
 * This class implements the properties display panel that is shown in AgenPro.
 * This panel implements an editable table using the JClass table component.
 */
public class AttributesPanel
    extends JPanel
    implements MIBObjectListener,
               JCEditCellListener,
	       JCSelectListener,
               JCCellDisplayListener,
               ActionListener
{
    /**
     * Used by the From Source handler to log object names that the loaded MIB modules cannot
     * resolve.
     */
    private static final Logger LOG = Logger.getLogger("Attributes");
//  constants ..............................................................

/**
 * The column labels of this table.
 */
   public static final String[]   COLUMNS = new String[] {
       "Root", "Key", "Value", "Description" };
/**
 * Column indexes in the data source that correspond to the labels above.
 */
   public static final int          COL_OID   = 0;
   /**
    * Key column; the sorter sorts on it after the root column, and hasKey and addAttribute compare
    * names against it.
    */
   public static final int          COL_NAME    = 1;
   /**
    * Value column; the Enable and Disable popup items write the strings "yes" or "no" here for
    * every selected row.
    */
   public static final int         COL_VALUE   = 2;
   /**
    * Description column; it is hidden in the view and filled from the global
    * "agenpro.attributes.descr.<key>" entry, which is shared by every object using that key.
    */
   public static final int         COL_DESCR   = 3;

   public static final int[] COLUMN_WIDTHS = new int[] {
       50, 50, 50, 100
   };

    /**
     * actionPerformed compares the event's action command against these strings, and the
     * constructor adds menu items with these labels.
     */
    public static final String POPUP_DESCR = "Description";
    public static final String POPUP_DUPLICATE = "Duplicate";
    public static final String POPUP_ENABLE = "Enable";
    public static final String POPUP_DISABLE = "Disable";

    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Backing store of the table; each row is a four-element Vector in column order (ObjectID
     * root, key, value, description), holding inherited and own rows together.
     */
    private JCEditableVectorDataSource dataSource = new JCEditableVectorDataSource();
    /**
     * Sorts by root, then key; loadAttributes calls sort once all rows are inserted.
     */
    private TableSorter               tableSorter;
    private UserConfigFile userConfig;
    private MIBRepository mibRepository;
    /**
     * Shared non-editable, grey style used for the root column and for inherited rows inserted by
     * addRows.
     */
    private JCCellStyle readOnlyStyle;
    /**
     * Object whose own attributes are being edited; rows with this root are the only ones
     * saveAttributes writes back.
     */
    private ObjectID currentOID;
    private JPanel buttonPanel = new JPanel();
    private JButton addButton = new JButton();
    private JButton removeButton = new JButton();
    private VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
    Border border1;
    Border border2;
    JPanel jPanelCenter = new JPanel();
    private JButton importButton = new JButton();
    private JButton exportButton = new JButton();
    private PopupListTable attributesTable = new
        ExtendedListTable() {

        // Runs before the popup opens and enables entry 0, the Description item added first in the
        // constructor, only when the first selected row has a description; it returns true on
        // every path, so Enable and Disable stay reachable.
        public boolean isPopupAllowed(int row, int col) {
            TablePopupMenu popup = super.getPopupMenu();
            int firstSelected = TableUtils.getFirstSelectedRow(attributesTable);
            if (firstSelected >= 0) {
                if (attributesTable.getDataView().
                    getTableDataItem(firstSelected, COL_DESCR) != null) {
                    popup.getComponent(0).setEnabled(true);
                }
                else {
                    popup.getComponent(0).setEnabled(false);
                }
            }
            else {
                popup.getComponent(0).setEnabled(false);
            }
            return true;
        }

        // Shows the full text of the cell under the mouse so values cut off by the column width
        // can be read; for column -1 it returns the row label instead.
        public String getToolTipText(MouseEvent event) {
            JCCellPosition cell = XYToCell(event.getX(), event.getY());
            if (cell.column == -1) {
                try {
                    if (cell.row >= 0) {
                        // An exception here is swallowed and control falls through to the check
                        // below, which returns null because the column is negative.
                        return dataSource.getTableRowLabel(cell.row).toString();
                    }
                }
                catch (Exception ex) {
                }
            }
            if (cell.column >= 0 && cell.row >= 0) {
                try {
                    // A null cell makes toString throw, and the catch turns that into no tooltip.
                    return dataSource.getTableDataItem(
                        cell.row, cell.column).toString();
                }
                catch (Exception ex) {
                    return null;
                }
            }
            return null;
        }
    };

    /**
     * Constructor of this panel class that initializes its member fields.
     *
     * @param userConfig UserConfigFile
     * @param repository MIBRepository
     */
    public AttributesPanel(UserConfigFile userConfig, MIBRepository repository) {
        // The no-argument constructor passes null for both; initCellStyles copes with a null
        // config, but loading, saving and cellDisplay need both to be set.
        this.userConfig = userConfig;
        this.mibRepository = repository;
        // init JClass DataSource
        dataSource.setNumColumns(COLUMNS.length);
        dataSource.setColumnLabels(COLUMNS);
        // The table starts empty; rows come only from loadAttributes, addAttribute or an import.
        dataSource.setNumRows(0);
        // set datasource
        attributesTable.setDataSource(dataSource);
        attributesTable.setRowLabelDisplay(true);
        attributesTable.setSelectionPolicy(2);
        // The description stays in the data source for saving, export and the popup, but is not
        // displayed.
        attributesTable.setColumnHidden(COL_DESCR, true);
        attributesTable.setFrozenRowPlacement(3);
        attributesTable.setRowLabelDisplay(false);

        // init the popup menu of the table
        attributesTable.setPopupMenuEnabled(true);
        TablePopupMenu popup = attributesTable.getPopupMenu();
        // This must stay the first popup entry, because isPopupAllowed enables or disables
        // component 0.
        popup.addItem(POPUP_DESCR, this);
        popup.add(new JSeparator());
        popup.addItem(POPUP_ENABLE, this);
        popup.addItem(POPUP_DISABLE, this);

        // init table sorter
        tableSorter = new TableSorter(attributesTable, dataSource);
        // Sorting is by root, then key, with the key column passed to the sorter as its frozen
        // column.
        tableSorter.setFrozenColumn(COL_NAME);
        tableSorter.addSortColumn(COL_OID);
        tableSorter.addSortColumn(COL_NAME);

        // A failure while building the components is only printed, so construction continues with
        // whatever was laid out.
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // Creates readOnlyStyle, which loadAttributes and addRows depend on, so it has to run
        // before any attributes are loaded.
        initCellStyles();
        // initialize tooltips
        ToolTipManager.sharedInstance().registerComponent(attributesTable);
        attributesTable.addSelectListener(this);
        attributesTable.addCellDisplayListener(this);
        attributesTable.addEditCellListener(this);
        // No OID is set yet, so every button except From Source starts disabled; updateButtons
        // never touches fromSourceButton.
        updateButtons();
    }

    /**
     * Convenience constructor with default initializations.
     */
    public AttributesPanel() {
        // Leaves the config and repository null; initCellStyles then uses its built-in default
        // width for every column.
        this(null, null);
    }

    /**
     * Every popup command needs a selection and does nothing without one; Description looks only
     * at the first selected row, while Enable and Disable change every selected row.
     */
    public void actionPerformed(ActionEvent event) {
        int firstSelected = TableUtils.getFirstSelectedRow(attributesTable);
        if (firstSelected < 0) {
            return;
        }
        if (event.getActionCommand().equals(POPUP_DESCR)) {
            String name = (String) dataSource.
                getTableDataItem(firstSelected, COL_NAME);
            String descr = (String) dataSource.
                getTableDataItem(firstSelected, COL_DESCR);
            if (descr == null) {
                JOptionPane.showMessageDialog(this,
                                              "There is no description for '" +
                                              name + "' available!",
                                              "Description Not Found",
                                              JOptionPane.ERROR_MESSAGE);
            }
            else {
                JOptionPane.showMessageDialog(this,
                                              descr,
                                              name + " Description",
                                              JOptionPane.INFORMATION_MESSAGE
                                              );
            }
        }
        else if (event.getActionCommand().equals(POPUP_ENABLE)) {
            int[] selected = TableUtils.getSelectedRows(attributesTable);
            for (int i = 0; i < selected.length; i++) {
                dataSource.setTableDataItem("yes", selected[i], COL_VALUE);
            }
        }
        else if (event.getActionCommand().equals(POPUP_DISABLE)) {
            int[] selected = TableUtils.getSelectedRows(attributesTable);
            for (int i = 0; i < selected.length; i++) {
                dataSource.setTableDataItem("no", selected[i], COL_VALUE);
            }
        }
    }

    /**
     * Registers the cell styles and restores the saved column widths.
     */
    private void initCellStyles() {
	// A separate style object is built from the default one and then made non-editable and grey,
	// so that own rows keep the editable default.
	readOnlyStyle = new JCCellStyle(attributesTable.getDefaultCellStyle());
        readOnlyStyle.setEditable(false);
        readOnlyStyle.setBackground(Color.lightGray);
	// the root (OID) column is read-only in all rows
	attributesTable.setCellStyle(-997,
				     COL_OID,
				     readOnlyStyle);
        // Each column width is read from "agenpro.properties.column.size.<i>", the same keys
        // saveColSizes writes; without a config the fixed default applies.
        for (int i = 0; i < COLUMNS.length; i++) {
            int w = 33002;
            if (userConfig != null) w = userConfig.getInteger(
                "agenpro.properties.column.size." + i, w);
            attributesTable.setPixelWidth(i, w);
        }
    }
    JButton jButtonRemoveAll = new JButton();

    /**
     * Initializes this properties panel.
     *
     * @throws Exception
     */
    void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(10,10,10,10);
        border2 = BorderFactory.createEmptyBorder(5,5,5,5);
        this.setLayout(borderLayout1);
        buttonPanel.setLayout(verticalLayout);
        addButton.setIcon(AgenProFrame.imageAdd16);
        addButton.setToolTipText("Add a new attribute to this MIB object");
        addButton.setHorizontalAlignment(SwingConstants.LEFT);
        addButton.setText("Add");
        addButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                jButtonAdd_actionPerformed(e);
            }
        });
        removeButton.setIcon(AgenProFrame.imageRemove16);
        removeButton.setToolTipText("Remove selected properties from this MIB object");
        removeButton.setHorizontalAlignment(SwingConstants.LEFT);
        removeButton.setText("Remove");
        removeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                jButtonRemove_actionPerformed(e);
            }
        });
        buttonPanel.setBorder(border2);
        jPanelCenter.setLayout(borderLayout2);
        importButton.setIcon(AgenProFrame.imageImport16);
        importButton.setToolTipText("Import properties from a properties file");
        importButton.setHorizontalAlignment(SwingConstants.LEFT);
        importButton.setText("Import");
        importButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                jButtonImport_actionPerformed(e);
            }
        });
        exportButton.setIcon(AgenProFrame.imageExport16);
        exportButton.setToolTipText("Export properties defined for this node to a properties file");
        exportButton.setHorizontalAlignment(SwingConstants.LEFT);
        exportButton.setText("Export");
        exportButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                jButtonExport_actionPerformed(e);
            }
        });
        attributesTable.setBorder(border1);
        jButtonRemoveAll.setToolTipText("Removes all properties defined for this node");
        jButtonRemoveAll.setIcon(AgenProFrame.imageDelete16);
        jButtonRemoveAll.setText("Remove All");
        jButtonRemoveAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                jButtonRemoveAll_actionPerformed(e);
            }
        });
        fromSourceButton.setIcon(AgenProFrame.imageProperties16);
        fromSourceButton.setToolTipText("Read properties from an existing source (implementation) file");
        fromSourceButton.setText("From Source");
        fromSourceButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                jButtonFromSource_actionPerformed(e);
            }
        });
        this.add(buttonPanel, BorderLayout.WEST);
        buttonPanel.add(addButton, null);
        buttonPanel.add(removeButton, null);
        buttonPanel.add(jButtonRemoveAll, null);
        buttonPanel.add(importButton, null);
        buttonPanel.add(exportButton, null);
        buttonPanel.add(fromSourceButton, null);
        this.add(jPanelCenter, BorderLayout.CENTER);
        jPanelCenter.add(attributesTable, BorderLayout.CENTER);
    }

    /**
     * Inserts the properties for a given object ID into the table. Properties
     * of parent objects are inserted only if they are not overwritten by this
     * properties.
     *
     * @param oid the object id for which to retrieve properties
     */
    public void loadAttributes(ObjectID oid) {
        // Clears the rows and resets cell styles before reapplying the read-only root column, so
        // read-only styling from the previous object's inherited rows does not carry over to the
        // new rows.
        dataSource.setNumRows(0);
        // Repainting stays off while rows are inserted and sorted, and is switched back on
        // afterwards.
        attributesTable.setRepaintEnabled(false);
        attributesTable.setCellStyle(-997,
                                     -997,
                                     attributesTable.getDefaultCellStyle());
        attributesTable.setCellStyle(-997,
                                     COL_OID,
                                     readOnlyStyle);
        if (oid != null) {
            // Own rows go in first so that hasKey lets them win over parent keys with the same
            // name; for example, "skip" defined on both the object and its parent gives a single
            // row rooted at the object.
            addRows(oid, false); // add rows for this sub
            addRowsForParents(oid); // add rows for parent subs
        }

        // After sorting, the loop walks up from the last row and puts the cursor on the first
        // editable key cell that follows a read-only one, or on row 0; with rows [inherited,
        // inherited, own, own] it stops at i=2.
        tableSorter.sort();
        attributesTable.setRepaintEnabled(true);
	for (int i = attributesTable.getDataView().getNumRows()-1; i>=0; i--) {
	  if (i == 0 || (!attributesTable.getCellStyle(i-1, COL_NAME).isEditable() && attributesTable.getCellStyle(i, COL_NAME).isEditable())) {
	    attributesTable.traverse(i, COL_NAME, false, true);
	    break;
	  }
	}
        // saveAttributes writes nothing until this flag is set, so a panel that was never loaded
        // cannot overwrite the config with an empty table.
        initialized = true;
    }

    /**
     * Check, if this JClass datasource contains the name field passed.
     *
     * @param name the name to check for
     */
    private boolean hasKey(String name) {
        // Linear scan over all rows, inherited ones included; name must not be null, because
        // name.equals would throw.
        for (int i = 0; i < dataSource.getNumRows(); i++) {
            if (name.equals(dataSource.getTableDataItem(i, COL_NAME))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieves all attributes that are defined for the given object ID
     * and its parents. It also parses the parent object IDs.
     *
     * @param oid the object ID for which to retrieve properties
     * @param config the config file containing the properties
     * @return a hashtable with all relevant properties for this object ID
     */
    public static Hashtable getAllAttributes(ObjectID oid,
                                             UserConfigFile config) {
        // Merges the attributes of every prefix of oid, from the empty ID up to size-1 sub-IDs,
        // and finally of oid itself; later putAll calls overwrite earlier ones, so the longest
        // prefix that defines a key wins. For an oid with two sub-IDs it reads prefixes of length
        // 0 and 1, then the full oid.
        if (oid == null) {
            return new Hashtable();
        }
        String object = oid.toString();
        Hashtable result = new Hashtable();
        ObjectID parentID = new ObjectID("");
        try {
            for (int i = 0; i < oid.size(); i++) {
                result.putAll(getAttributes(parentID.toString(), config));
                parentID.append(oid.getSubIDAsLong(i));
            }
        }
        catch (ObjectIDFormatException ex) {
            // do nothing
        }
        // This runs even when the prefix loop stopped early on a format error, so the object's own
        // keys are still merged last.
        result.putAll(getAttributes(object, config));
        return result;
    }

    public static boolean hasAttributes(String object, UserConfigFile config) {
        // Checks only the key array of this exact object, ignoring parents and the value array.
        return config.getArray("agenpro.attributes.key." + object + ".").size() > 0;
    }

    /**
     * Figure out, if this object is marked 'skip'.
     * Take care about properties of parent objects.
     *
     * @param object The name to evaluate.
     * @return boolean
     */
    public static boolean isSkipped(String object,
                                    UserConfigFile config,
                                    MIBRepository mibRepository) {
        // Resolves the name through the repository, then reads "skip" from the merged attributes,
        // so a skip set on a parent applies unless a longer prefix overrides it; "true" or "yes"
        // in any case counts, and a missing key or an unresolved or invalid OID gives false.
        ObjectID oid = mibRepository.resolveOID(new ObjectID(object));
        if (oid != null && oid.isValid()) {
            String skip =
                (String) getAllAttributes(oid, config).get("skip");
            return "TRUE".equalsIgnoreCase(skip) ||
                "YES".equalsIgnoreCase(skip);
        }
        return false;
    }

    /**
     * Returns the properties for one object from the config file.
     *
     * @param config the configuration file
     * @param object the object as key in the configuration file format
     *    (for example "1.1.1.1.2.")
     * @return a hashtable with the key/value pairs for the object; empty if
     *    no parameters are available
     */
    public static Hashtable getAttributes(String object,
                                          UserConfigFile config) {
        // Keys and values are matched by index; entries beyond the shorter array are ignored, null
        // values are dropped, and a repeated key keeps its last value. For example, keys [a,b,c]
        // and values [1,2] give {a=1, b=2}.
        Vector keys = config.getArray("agenpro.attributes.key." + object + ".");
        Vector values = config.getArray("agenpro.attributes.value." + object +
                                        ".");
        int l = Math.min(keys.size(), values.size());
        Hashtable result = new Hashtable();
        for (int i = 0; i < l; i++) {
            String key = (String) keys.get(i);
            Object value = values.get(i);
            if (value != null) {
                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * Sets the value of the given parameter for the given OID, adding the
     * parameter if it is not yet specified.
     *
     * @param object the OID
     * @param key the name of the parameter
     * @param value the value of the parameter
     * @param config the configuration
     */
    public static void putAttribute(String object, String key, String value,
                                    UserConfigFile config) {
        // Both arrays are first cut to the shorter length so that indexes line up; then the value
        // at an existing key's index is replaced, or the pair is appended. For example, keys
        // [a,b,c] and values [1,2] with c=3 become [a,b] and [1,2], and then [a,b,c] and [1,2,3].
        Vector keys = config.getArray("agenpro.attributes.key." + object + ".");
        Vector values = config.getArray("agenpro.attributes.value." + object + ".");
        int l = Math.min(keys.size(), values.size());
        while (keys.size() > l) {
          keys.remove(keys.size()-1);
        }
        while (values.size() > l) {
          values.remove(values.size()-1);
        }
        int idx = keys.indexOf(key);
        if (idx >= 0) {
          values.set(idx, value);
        }
        else {
          keys.add(key);
          values.add(value);
        }
        config.putArray("agenpro.attributes.key." + object + ".", keys);
        config.putArray("agenpro.attributes.value." + object + ".", values);
    }

    /**
     * Adds the params for the given object to the table, skipping keys that
     * are already present.
     *
     * @param oid ObjectID
     * @param atTop whether to insert the rows read-only at the top
     */
    private void addRows(ObjectID oid, boolean atTop) {
        // Adds one row per key/value pair up to the shorter array, skipping keys already in the
        // table, with the description taken from the global per-key entry, or null when there is
        // none. Inherited rows go in at index 0 with the read-only style, and own rows are
        // appended at the end.
        String object = oid.toString();
        Vector keys = userConfig.getArray("agenpro.attributes.key." + object +
                                          ".");
        Vector values = userConfig.getArray("agenpro.attributes.value." +
                                            object + ".");
        int l = Math.min(keys.size(), values.size());
        for (int i = 0; i < l; i++) {
            if (!hasKey((String) keys.get(i))) {
                Vector vect = new Vector(4);
                vect.add(oid);
                vect.add(keys.elementAt(i));
                vect.add(values.elementAt(i));
                vect.add(userConfig.get("agenpro.attributes.descr." +
                                        keys.get(i).toString(), null));
                if (atTop) {
                    dataSource.addRow(0, null, vect);
                    attributesTable.setCellStyle(0, -997, readOnlyStyle);
                }
                else {
                    dataSource.addRow(Integer.MAX_VALUE, null, vect);
                }
            }
        }
        // An object with no pairs clears the table selection; this also happens for a parent with
        // no attributes.
        if (l == 0) {
            attributesTable.clearSelection();
        }
    }

    /**
     * Adds the properties for the parents of this ID to the table.
     *
     * @param oid ObjectID
     */
    private void addRowsForParents(ObjectID oid) {
        // Reassigns only the local variable; each trimmed OID adds its rows read-only at the top
        // until the ID is empty, and hasKey keeps a key from the first OID that supplied it.
        while (oid.size() > 0) {
            oid = ObjectID.trim(oid);
            addRows(oid, true);
        }
    }

    /**
     * Index of the first row rooted at currentOID, or the row count if there is none; selection
     * checks, Remove All and addAttribute's duplicate check treat rows before it as inherited.
     */
    private int firstUserRow() {
      for (int i=0; i<dataSource.getNumRows(); i++) {
        if (dataSource.getTableDataItem(i, COL_OID).equals(currentOID)) {
          return i;
        }
      }
      return dataSource.getNumRows();
    }

    /**
     * Rebuilds the table for the current object ID.
     */
    public void update() {
        // Rebuilds from the config without saving first, so table edits not yet saved are dropped;
        // From Source calls it after changing the config arrays.
        dataSource.deleteRows(0, dataSource.getNumRows());
        if (currentOID == null) {
            initialized = false;
        }
        else
          setCurrentOID(currentOID);
    }

    /**
     * Stores the current widths under the keys initCellStyles reads back; it needs a non-null
     * config.
     */
    public void saveColSizes() {
        for (int i = 0; i < COLUMNS.length; i++) {
            userConfig.putInteger(
                "agenpro.properties.column.size." + i,
                attributesTable.getPixelWidth(i));
        }
    }

    /**
     * Saves the properties for the current MIB object.
     */
    public void saveAttributes() {
        // if there is nothing to save, return
        if (!initialized || currentOID == null) return;
        // Rebuilds both arrays from scratch and replaces the stored ones, so removed rows vanish
        // from the config; only rows rooted at currentOID are written, blank keys are dropped,
        // null values become empty strings, and descriptions are saved globally per key.
        String object = currentOID.toString();
        Vector keys = new Vector();
        Vector values = new Vector();
        for (int i = 0; i < dataSource.getNumRows(); i++) {
            if (dataSource.getTableDataItem(i, COL_OID).equals(currentOID)) {
                String key = (String) dataSource.getTableDataItem(i, COL_NAME);
                String value = (String) dataSource.getTableDataItem(i,
                    COL_VALUE);
                if (value == null) value = "";
                if (key != null && key.trim().length() > 0) {
                    keys.add(key);
                    values.add(value);
                    if (dataSource.getTableDataItem(i, COL_DESCR) != null) {
                        userConfig.put("agenpro.attributes.descr." + key,
                            (String) dataSource.getTableDataItem(i, COL_DESCR));
                    }
                }
            }
        }
        userConfig.putArray("agenpro.attributes.key." + object + ".", keys);
        userConfig.putArray("agenpro.attributes.value." + object + ".", values);
    }

    /**
     * Saves the properties of the previous object and loads those of the
     * newly selected MIB object.
     *
     * @param changeEvent the change event
     */
    public void changedMIBObject(MIBObjectEvent changeEvent) {
        // Only events of type 0 are handled; the old object's rows are saved before switching so
        // edits survive, and a null object clears the table and resets the flag so nothing is
        // saved until the next load.
        if (changeEvent.getType() == 0) {
            if (currentOID != null) {
                saveAttributes();
            }
            if (changeEvent.getObject() == null) {
                dataSource.deleteRows(0, dataSource.getNumRows());
                currentOID = null;
                initialized = false;
            }
            else {
                setCurrentOID(changeEvent.getObject().getOid());
            }
            updateButtons();
        }
    }

    /**
     * Reloads for the new OID without saving the previous one; callers that must keep edits call
     * saveAttributes first, as changedMIBObject does.
     */
    public void setCurrentOID(ObjectID oid) {
        currentOID = oid;
        loadAttributes(oid);
    }

    public ObjectID getCurrentOID() {
      return currentOID;
    }

    /**
     * Adds one attribute to the table.
     *
     * @param name the key of the attribute
     * @param value the value of the attribute
     * @param descr a description of the attribute
     * @return as soon as the attribute name is unique, the method returns true
     */
    public boolean addAttribute(String name, String value, String descr) {
        // Duplicates are checked only from firstUserRow on, so a key that is merely inherited can
        // be added and then overrides the parent on the next load. Returns false for a null name
        // or an existing own key; otherwise the row is appended with currentOID as its root.
        if (name == null) return false;
        String key;
        for (int i = firstUserRow(); i < dataSource.getNumRows(); i++) {
            key = (String)dataSource.getTableDataItem(i, COL_NAME);
            if (name.equals(key)) {
                return false;
            }
        }
        Vector vect = new Vector(4);
        vect.add(currentOID);
        vect.add(name);
        vect.add(value);
        vect.add(descr);
        dataSource.addRow(Integer.MAX_VALUE, null, vect);
        return true;
    }

    void jButtonAdd_actionPerformed(ActionEvent e)
    {
        // If a "<name>" row already exists, no row is added, but the cursor still moves to the
        // last row.
        addAttribute("<name>", "<value>", null);
        attributesTable.traverse(dataSource.getNumRows()-1, COL_NAME, true, true);
        updateButtons();
    }


    void jButtonRemove_actionPerformed(ActionEvent e) {
          // Only own rows can be selected, because beforeSelect and select cancel selections that
          // reach inherited rows.
          TableUtils.removeSelectedRows(attributesTable, dataSource);
        updateButtons();
    }

    public void afterEditCell(JCEditCellEvent jCEditCellEvent)
    {
    }

    public void beforeEditCell(JCEditCellEvent jCEditCellEvent)
    {
    }

    /**
     * Selects the editor's whole text so typing replaces it, such as the "<name>" and "<value>"
     * placeholders; the editing component must be a JTextField for the cast.
     */
    public void editCell(JCEditCellEvent event) {
        ((JTextField)event.getEditingComponent()).selectAll();
    }

    public void afterSelect(JCSelectEvent jCSelectEvent)
    {
        updateButtons();
    }

    public void beforeSelect(JCSelectEvent e) {
        // Cancels any selection whose range starts above the first own row; for example, with
        // firstUserRow 2 a drag over rows 1 to 3 has min 1 and is cancelled.
        if (Math.min(e.getStartRow(), e.getEndRow()) < firstUserRow()) {
          e.setCancelled(true);
        }
    }

    public void select(JCSelectEvent e)
    {
        // Repeats the boundary check of beforeSelect for action 2, then refreshes the buttons
        // whether or not the selection was cancelled.
        if (e.getAction() == 2) {
          if (Math.min(e.getStartRow(), e.getEndRow()) < firstUserRow()) {
            e.setCancelled(true);
          }
        }
        updateButtons();
    }

    /**
     * Remove needs a selected row, and Remove All and Export need at least one row, inherited rows
     * included; without an OID all five are disabled.
     */
    public void updateButtons() {
        if (currentOID == null) {
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
            jButtonRemoveAll.setEnabled(false);
            importButton.setEnabled(false);
            exportButton.setEnabled(false);
        }
        else {
            addButton.setEnabled(true);
            importButton.setEnabled(true);
            removeButton.setEnabled(TableUtils.getFirstSelectedRow(
                attributesTable) >= 0);
            jButtonRemoveAll.setEnabled(dataSource.getNumRows() > 0);
            exportButton.setEnabled(dataSource.getNumRows() > 0);
        }
    }

    /**
     * Root cells hold ObjectID values; only the displayed text changes, to the object name or else
     * the repository path suffix, and the raw ID shows when both are null.
     */
    public void cellDisplay(JCCellDisplayEvent event) {
        if (event.getCellData() instanceof ObjectID) {
            ObjectID oid = (ObjectID)event.getCellData();
            String name = mibRepository.getObjectName(oid);
            if (name == null) {
                name = mibRepository.getPathSuffix(oid);
            }
            if (name != null) {
                event.setDisplayData(name);
            }
        }
    }

    /**
     * Each property whose name does not start with "agenpro." becomes an attribute of the current
     * object, with its description read from "agenpro.attributes.descr.<key>" in the same file;
     * keys that already exist among own rows are skipped by addAttribute.
     */
    public void importAttributes(String file) {
        UserConfigFile config = new UserConfigFile();
        config.setConfigFile(file);
        config.read();
        Enumeration keys = config.properties.propertyNames();
        String key;
        while (keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            if (key.startsWith("agenpro.")) {
                continue;
            }
            addAttribute(key,
                         config.properties.getProperty(key),
                         config.properties.getProperty(
                        "agenpro.attributes.descr." + key));
        }
    }

    /**
     * Writes every row, inherited ones included, as key=value, plus
     * "agenpro.attributes.descr.<key>" entries, which importAttributes reads back as descriptions
     * and skips as attributes because of their prefix.
     */
    public void exportAttributes(String file) {
        UserConfigFile config = new UserConfigFile();
        config.setConfigFile(file);
        String key, value;
        for (int i = 0; i < dataSource.getNumRows(); i++) {
            key = (String) dataSource.getTableDataItem(i, COL_NAME);
            value = (String) dataSource.getTableDataItem(i, COL_VALUE);
            config.properties.setProperty(key, value);
            if (dataSource.getTableDataItem(i, COL_DESCR) != null) {
                config.properties.setProperty("agenpro.attributes.descr." + key,
                    (String)dataSource.getTableDataItem(i, COL_DESCR));
            }
        }
        config.write();
    }


    void jButtonImport_actionPerformed(ActionEvent e)
    {
        // An import needs a target object, because addAttribute roots new rows at currentOID.
        if (currentOID == null) {
            JOptionPane.showMessageDialog(this,
                                          "Please select a MIB node where to import the properties first!",
                                          "MIB Node Not Selected",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        JFileChooser fc = new JFileChooser(
            userConfig.get("agenpro.PropertiesDirectory", ""));
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The chosen folder is remembered under the same key the export dialog uses, so both
            // open in the last used folder.
            userConfig.put("agenpro.PropertiesDirectory", fc.getSelectedFile().getParent());
            importAttributes(fc.getSelectedFile().getPath());
        }
    }

    void jButtonExport_actionPerformed(ActionEvent e)
    {
        // There is no OID check here; updateButtons keeps this button disabled while no object is
        // selected.
        JFileChooser fc = new JFileChooser(
            userConfig.get("agenpro.PropertiesDirectory", ""));
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            userConfig.put("agenpro.PropertiesDirectory", fc.getSelectedFile().getParent());
            exportAttributes(fc.getSelectedFile().getPath());
        }
    }

    void jButtonRemoveAll_actionPerformed(ActionEvent e)
    {
      // Deletes from the first own row to the end, one row at a time at the same index, leaving
      // inherited rows above; with 5 rows and firstUserRow 2, index 2 is deleted three times.
      int firstUserRow = firstUserRow();
      while (dataSource.getNumRows() > firstUserRow) {
          dataSource.deleteRows(firstUserRow, 1);
      }
    }

    /**
     * Holds, if the attributes panel is initialized with the current contents
     * of the user config file.
     */
    private boolean initialized = false;

    /**
     * Sets the initialized state of this panel.
     *
     * @param i the new initialized state
     */
    public void setInitialized(boolean i) {
        // Setting false makes saveAttributes do nothing until the next loadAttributes.
        initialized = i;
    }

    /**
     * Gets the initialized state of this panel.
     *
     * @return boolean
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the properties referenced in an existing source file and
     * stores them for the resolved MIB objects.
     *
     * @param e ActionEvent
     */
    void jButtonFromSource_actionPerformed(ActionEvent e)
    {
        // Parses the chosen file and, for each userCode key of the form "Object::attr" with text
        // before the "::", appends attr with the value "yes" to that object's config arrays; names
        // the MIB repository cannot resolve are counted and logged, and the table is then
        // reloaded.
        JFileChooser fc = new JFileChooser(
            userConfig.get("agenpro.InputDir", ""));
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                int warningCount = 0;
                FileInputStream is = new FileInputStream(fc.getSelectedFile());
                AgentGenParser parser = new AgentGenParser(is);
                // The static table is replaced before parsing, so entries from an earlier parse
                // are not carried into this one.
                AgentGenParser.userCode = new Hashtable();
                parser.translation_unit();
                // Saves the table first so current edits are already in the config that the loop
                // extends, since update afterwards reloads without saving.
                saveAttributes();
                Iterator iter = AgentGenParser.userCode.keySet().iterator();
                String obj;
                int i;
                while (iter.hasNext()) {
                    obj = (String)iter.next();
                    i = obj.indexOf("::");
                    if(i > 0) {
                        String mibObj = obj.substring(0, i);
                        String attr = obj.substring(i+2);
                        ObjectID oid = mibRepository.getObjectID(mibObj);
                        if (oid == null) {
                            warningCount++;
                            LOG.error("Object name '" + mibObj + "' could not be resolved with loaded MIB modules");
                            continue;
                        }
                        Vector vKeys = userConfig.getArray(
                            "agenpro.attributes.key." + oid + ".");
                        vKeys.add(attr);
                        Vector vValues = userConfig.getArray(
                            "agenpro.attributes.value." + oid + ".");
                        // The value "yes" marks each attribute found in the source as set,
                        // matching what the Enable popup item writes.
                        vValues.add("yes"); // indicate a value for this attribute
                        userConfig.putArray(
                            "agenpro.attributes.key." + oid + ".", vKeys);
                        userConfig.putArray(
                            "agenpro.attributes.value." + oid + ".", vValues);
                    }
                }
                is.close();
                update();
                updateButtons();
                if (warningCount > 0) {
                    JOptionPane.showMessageDialog(this, new String[] {
                        "" + warningCount + " warnings were encountered during property extraction from",
                        fc.getSelectedFile().getPath() + "!" +
                        "Please see the warnings in the category 'Properties' of the log for details."
                    },
                        "Property Extraction Warnings", JOptionPane.WARNING_MESSAGE);
                }
            }
            catch (ParseException ex) {
                JOptionPane.showMessageDialog(this, new String[] {
                                                "Could not parse file '" +
                                                fc.getSelectedFile().getPath() +
                                                "':",
                                                ex.getMessage()
                                                },
                    "File Parse Error", JOptionPane.ERROR_MESSAGE);
            }
            catch (IOException ex) {
                JOptionPane.showMessageDialog(this,
                                              "File not found: " +
                                              fc.getSelectedFile().getPath(),
                                              "File Open Error",
                                              JOptionPane.ERROR_MESSAGE);

            }
        }

    }

    /**
     * Deletes every property whose name starts with the object's key-array or value-array prefix;
     * removing through the iterator is what allows deletion while iterating, and the global
     * per-key descriptions are kept.
     */
    public static void removeAllAttributes(String name, UserConfigFile config) {
        String key = "agenpro.attributes.key." + name + ".";
        String valueKey = "agenpro.attributes.value." + name + ".";
        Iterator iter = config.properties.entrySet().iterator();
        while (iter.hasNext()) {
           Map.Entry e = (Map.Entry)iter.next();
           // Entries of the key and value arrays of this object and of the objects below it
           // match.
           String k = (String)e.getKey();
           if (k.startsWith(key) || k.startsWith(valueKey)) {
               iter.remove();
           }
        }
    }
  /**
   * Field initializers run before the constructor body whatever their position, so jbInit can use
   * this layout and fromSourceButton.
   */
  BorderLayout borderLayout2 = new BorderLayout();
  private JButton fromSourceButton = new JButton();

}

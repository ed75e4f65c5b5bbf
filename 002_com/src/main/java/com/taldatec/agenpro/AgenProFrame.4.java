package com.taldatec.agenpro;
import com.taldatec.common.ProgressWatcher;
import com.taldatec.common.StandardDialog;
import com.taldatec.common.StatusBar;
import com.taldatec.common.TableSorter;
import com.taldatec.common.table.ExtendedTable;
import com.taldatec.commons.snmp.SnmpDataEditor;
import com.taldatec.commons.ui.InstantSearchListener;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.mib.event.MIBModuleEvent;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.mib.event.MIBObjectEvent;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.UserConfigListener;
import com.taldatec.util.gui.ShowHtmlDialog;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.objectspace.jgl.OrderedMapIterator;
import com.objectspace.jgl.Pair;
import com.talvador.smi.SmiManagerBridge;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.help.HelpBroker;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import org.snmp4j.model.snmp.proxy.MutableSnmpProxy;
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.model.snmp.proxy.impl.SnmpColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpTableImpl;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * The main frame class of AgenPro.
 */
public class AgenProFrame extends JFrame
        implements TreeSelectionListener, DragGestureListener, DragSourceListener,
        ClipboardOwner, JCSelectListener, HyperlinkListener,
        MIBModuleListener, StatusBar, ChangeListener,
        UserConfigListener, ActionListener, InstantSearchListener {
    JPanel contentPane;
    SimAgentPanel agentPanel;
    DefaultTreeModel treeModel = null;
    DefaultMutableTreeNode root = null;
    DefaultMutableTreeNode nodes = null;
    DefaultMutableTreeNode tcs = null;
    JPopupMenu jPopupMenuNode = new JPopupMenu();
    TreePath popupPath = null;   // the tree path for which the popup menu was
    //     triggered the last time
    // configuration
    UserConfigFile config;
    // the repository manager and repository
    DefaultRepositoryManager repMan = new DefaultRepositoryManager();
    MIBRepository rep = new MIBRepository(true);
    // user interface
    DefaultMutableTreeNode lastFound = null;
    private HelpBroker _$11889;
    JSplitPane jSplitPane1 = new JSplitPane();
    JTree jTree1 = new JTree();
    JTabbedPane tabbedPane = new JTabbedPane();
    JTabbedPane tabbedPaneMIBs = new JTabbedPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JEditorPane jTextAreaSMI = new JEditorPane("text/html", "");
    JSplitPane jSplitPane2 = new JSplitPane();
    ExtendedTable table = new ExtendedTable() {
        /**
         * Returns whether the popup menu should be displayed.
         *
         * @param mouseX int x-location of the mouse
         * @param mouseY int y-location of the mouse
         * @return boolean true to display the popup menu
         */
        @Override
        public boolean isPopupAllowed(int mouseX, int mouseY) {
            super.getPopupMenu();
            JCCellPosition cell = AgenProFrame.this.table.XYToCell(mouseX, mouseY);
            // The popup is offered only over a real cell. XYToCell reports a negative row or
            // column outside the cells.
            if ((cell.row < 0) || (cell.column < 0)) {
                return false;
            }
            return true;
        }
    };
    JCVectorDataSource modules = new JCVectorDataSource();
    private TableSorter _$16435;
    // Popup
    JMenuItem jMenuItemNodeInfo = new JMenuItem();
    JMenuItem jMenuItemEditSimData = new JMenuItem();
    JMenuItem jMenuItemCopyOID = new JMenuItem();
    JMenuItem jMenuItemDumpSubtree = new JMenuItem();

    private AttributesPanel _$16471;
    private JLabel _$15307 = new JLabel();
    private SnmpDataEditor _$16474;
    private SmiManagerBridge _$16476;


    /**
     * Stores the edited table of an SNMP proxy as AgenPro attributes in the user config: one
     * "rows" entry on the table OID and the cell values on each column OID. It acts only when the
     * item is an SnmpTableImpl and the data editor is editable.
     */
    private void _$16583(SnmpProxyObject snmpitem) {
        if (snmpitem instanceof SnmpTableImpl) {
            if (_$16474.isEditable()) {
                SnmpTableImpl table = (SnmpTableImpl) snmpitem;
                StringBuilder rows = new StringBuilder();
                // Each row becomes its index instance, and rows are joined by '|'. Two rows with
                // integer indexes 1;5 and 1;6 give "1;5|1;6".
                for (OID idx : (List<OID>) table.getRowIndexes()) {
                    if (rows.length() > 0) {
                        rows.append('|');
                    }
                    String instance = _$16603(snmpitem.getOID(), idx);
                    rows.append(instance);
                }
                String oidStr = table.getOID().toDottedString() + ".";
                // Keys and values are parallel lists under the OID plus a trailing dot, so a key
                // at position i pairs with the value at position i.
                List<String> keys = config.getArray("agenpro.attributes.key." + oidStr);
                List<String> values = config.getArray("agenpro.attributes.value." + oidStr);
                // Any old "rows" entry and its value are dropped together, so the new pair can be
                // appended at the end without shifting the pairing.
                int idx = keys.indexOf("rows");
                if (idx >= 0) {
                    keys.remove(idx);
                    if (values.size() > idx) {
                        values.remove(idx);
                    }
                }
                keys.add("rows");
                values.add(rows.toString());
                config.putArray("agenpro.attributes.key." + oidStr, keys);
                config.putArray("agenpro.attributes.value." + oidStr, values);
                // save column values as attributes
                int col = 0;
                // In table mode the prefix is "value.", so old per-row keys are matched. Otherwise
                // "value" also matches any key that starts with "value".
                String valueKey = "value";
                if (_$16474.isTable()) {
                    valueKey += ".";
                }
                for (SnmpColumn column : (List<SnmpColumn>) table.getColumns()) {
                    oidStr = column.getOID().toDottedString() + ".";
                    keys = config.getArray("agenpro.attributes.key." + oidStr);
                    values = config.getArray("agenpro.attributes.value." + oidStr);
                    // This runs backwards so removing an entry does not shift the indexes still to
                    // be checked.
                    for (int i = keys.size() - 1; i >= 0; i--) {
                        if (keys.get(i).startsWith(valueKey)) {
                            keys.remove(i);
                            if (i < values.size()) {
                                values.remove(i);
                            }
                        }
                    }
                    // Values beyond the last key have no key to pair with. Cutting them keeps both
                    // lists the same length before new pairs are appended.
                    for (int i = values.size() - 1; i >= keys.size(); i--) {
                        values.remove(i);
                    }
                    for (int i = 0; i < table.getRowCount(); i++) {
                        // Value columns come after the index columns in the table model, so the
                        // column counter is offset by their number.
                        Object value = table.getValueAt(i, col + table.getIndexColumns().size());
                        if (_$16474.isTable()) {
                            // In table mode each key carries its row instance, e.g. "value.1;5".
                            // Otherwise every row adds a plain "value" key.
                            keys.add(valueKey + _$16603(snmpitem.getOID(), table.getRowIndex(i)));
                        } else {
                            keys.add("value");
                        }
                        // A null cell is stored as an empty string so keys and values stay
                        // aligned.
                        values.add((value == null) ? "" : value.toString());
                    }
                    config.putArray("agenpro.attributes.key." + oidStr, keys);
                    config.putArray("agenpro.attributes.value." + oidStr, values);
                    col++;
                }
                // This reloads the attributes panel so it shows the entries just written.
                _$16471.loadAttributes(new ObjectID(table.getOID().toIntArray()));
            }
        }
    }

    /**
     * Joins the index values of row index idx under node with ';', each rendered by toString.
     * Integer indexes 1 and 5 give "1;5", and no index variables give "".
     */
    private String _$16603(OID node, OID idx) {
        Variable[] indexVariables = _$16476.getIndexVariables(node, idx);
        StringBuilder instance = new StringBuilder();
        for (int i = 0; i < indexVariables.length; i++) {
            instance.append(indexVariables[i].toString());
            if (i + 1 < indexVariables.length) {
                instance.append(";");
            }
        }
        return instance.toString();
    }

    // Implement TreeSelectionListener
    public void valueChanged(TreeSelectionEvent e) {
        // A null lead path means the selection was cleared, so only the copy-OID item is disabled.
        TreePath path = e.getNewLeadSelectionPath();
        if (path == null) {
            _$16616(null);
            return;
        }
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object userObj = selNode.getUserObject();
        // update backward and forward history
        addVisitedNode(userObj);
        _$16618(jTextAreaSMI, jScrollPane2, userObj);
        _$16616(userObj);
        // update Find menu item
        lastFound = selNode;
        setMessage("");
        updateNavigationButtons();
        // commit changes
        if (tabbedPane.getSelectedComponent() == _$16474.getPanel() && _$16474.getSnmpProxyObject() instanceof MutableSnmpProxy) {
            _$16474.commitChanges();
        }
        // Listeners get a null object when the selection is not a MIB object or has no OID.
        if (userObj instanceof MIBObject && ((MIBObject) userObj).getOid() != null) {
            fireChangedMIBObject(new MIBObjectEvent(this,
                    (MIBObject) userObj, 0));
        } else {
            fireChangedMIBObject(new MIBObjectEvent(this,
                    null, 0));
        }
        if (tabbedPane.getSelectedComponent() == _$16474.getPanel()) {
            _$16623();
        }
    }

    public void setMessage(String msg) {
        _$15307.setText(msg);
    }

    /**
     * Action codes other than 1, 3 and 4 are ignored.
     */
    public void moduleEvent(MIBModuleEvent e) {
        Vector changedModules = new Vector(e.getModules());
        switch (e.getAction()) {
            case 1:
                // Modules already in the repository are not loaded again.
                changedModules.removeAll(rep.getModuleNames());
                loadMIBs(changedModules);
                break;
            case 3:
                // Modules in the repository but not in the event list are removed.
                Vector configuredModules = rep.getModuleNames();
                configuredModules.removeAll(changedModules);
                Enumeration en = configuredModules.elements();
                while (en.hasMoreElements()) {
                    rep.removeModule((String) en.nextElement());
                }
                changedModules.removeAll(rep.getModuleNames());
                // When every listed module is already loaded, the tree is rebuilt in place and the
                // nodes that were expanded are expanded again. Otherwise only the missing modules
                // are loaded.
                if (changedModules.size() == 0) {
                    rep.structureChanged();
                    Vector expandedNodes = _$16630();
                    buildTree();
                    _$16618(jTextAreaSMI, jScrollPane2, null);
                    en = expandedNodes.elements();
                    while (en.hasMoreElements()) {
                        expandUserObject(en.nextElement());
                    }
                    tabbedPaneMIBs.setSelectedComponent(table);
                } else {
                    loadMIBs(changedModules);
                }
                break;
            case 4:
                // Only modules currently in the repository are removed and loaded again. Unknown
                // names are skipped.
                Vector finalChanged = new Vector(changedModules.size() + 1);
                for (int i = 0; i < changedModules.size(); i++) {
                    String changedMod = (String) changedModules.elementAt(i);
                    if (rep.getModule(changedMod) != null) {
                        rep.removeModule(changedMod);
                        finalChanged.add(changedMod);
                    }
                }
                loadMIBs(finalChanged);
                break;
            default:
                break;
        }
    }

    /**
     * Selects the rows of every module that defines an object with the same OID as the given
     * object. The last matching row is scrolled into view, and row 1 is used when no module
     * matches.
     */
    private void _$16633(MIBObject object) {
        table.getSelectionModel().clearSelection();
        MIBObject[] objects = rep.getObjectsByOid(object.getOid());
        if (objects == null) {
            return;
        }
        Vector sel = new Vector(objects.length + 1);
        int row = 1;
        for (int i = 0; i < objects.length; i++) {
            MIBModule m = rep.getModule(objects[i].getModuleID());
            if (m != null) {
                for (int modRow = 0; modRow < table.getDataView().getNumRows(); modRow++) {
                    if (table.getDataView().getTableDataItem(modRow, 0).equals(m)) {
                        sel.addElement(new JCCellRange(modRow, 0, modRow, 0));
                        row = modRow;
                        break;
                    }
                }
            }
        }
        table.setSelectedCells(sel);
        table.makeRowVisible(row);
    }

    // Update the SMI view of the selected MIB object. The method also colors
    // the SMI.
    private void _$16618(final JEditorPane editorPane,
                         final JScrollPane scrollPane, Object shownObject) {
        try {
            if (shownObject != null && shownObject instanceof MIBObject) {
                _$16633((MIBObject) shownObject);
                MIBModule module = rep.getModule(((MIBObject) shownObject).getModuleID());
                // SMI version 2 is assumed when the object's module is not in the repository.
                int smiVersion = 2;
                if (module != null) {
                    smiVersion = module.getSMIVersion();
                }
                String nodeView;
                // The format argument passed to toSMI depends only on the agenpro.ColoredSMI
                // setting, which defaults to "true".
                if (Boolean.valueOf(config.get("agenpro.ColoredSMI", "true"))) {
                    nodeView = ((MIBObject) shownObject).toSMI(
                            38, smiVersion, rep, "\n");
                } else {
                    nodeView = ((MIBObject) shownObject).toSMI(
                            37, smiVersion, rep, "\n");
                }
                editorPane.setText("<body link=\"#808080\"><pre><font size=\"" +
                        config.get("agenpro.NodeViewFontSize", "2") + "\">" +
                        ShowHtmlDialog.replaceTabs(nodeView) + "</font></pre></body>");
                scrollPane.getViewport().remove(editorPane);
                scrollPane.getViewport().add(editorPane);
                editorPane.setCaretPosition(0);
            } else {
                editorPane.setText("");
                scrollPane.getViewport().remove(editorPane);
                scrollPane.getViewport().add(editorPane);
            }
        } catch (Exception e) {
            // if an error occurs during the view update, then just do nothing.
        }
    }


    /**
     * Attributes and column sizes are saved before config.write, so they are persisted together
     * with the window state.
     */
    public void fileExit_actionPerformed(ActionEvent e) {
        _$16471.saveAttributes();
        _$16471.saveColSizes();
        // Write config
        int i = 0;
        Iterator modIterator = rep.modulesIterator();
        while (modIterator.hasNext()) {
            // Modules are written as agenpro.MIB0, agenpro.MIB1, and so on. With two modules,
            // agenpro.MIB2 gets "".
            config.put("agenpro.MIB" + i++, ((MIBModule) modIterator.next()).
                    getModuleName());
        }
        // The empty entry ends the list read by getConfiguredModules. It also hides stale entries
        // left from a longer earlier list.
        config.put("agenpro.MIB" + i, "");
        // store divider location
        config.put("agenpro.DividerLocation", "" + jSplitPane1.getDividerLocation());
        config.put("agenpro.DividerLocationTree", "" + jSplitPane2.getDividerLocation());
        config.put("agenpro.SizeX", "" + contentPane.getWidth());
        config.put("agenpro.SizeY", "" + contentPane.getHeight());
        config.put("agenpro.HelpSizeX", "" + (int) _$11889.getSize().getWidth());
        config.put("agenpro.HelpSizeY", "" + (int) _$11889.getSize().getHeight());
        config.putInteger("agenpro.HelpPosX", (int) _$11889.getLocation().getX());
        config.putInteger("agenpro.HelpPosY", (int) _$11889.getLocation().getY());
        saveTreeState();
        config.write();
        // close
        System.exit(0);
    }


    public void helpAbout_actionPerformed(ActionEvent e) {
        StandardDialog dialog = new StandardDialog(
                AgenProFrame.this, "About", true, false);
        AboutPanel aboutPanel1 = new AboutPanel();
        aboutPanel1.setLicense(_$15596());
        aboutPanel1.setVersion("4.0.5");
        dialog.setCenterPanel(aboutPanel1);
        dialog.setLocationRelativeTo(AgenProFrame.this);
        dialog.setVisible(true);
    }

    // Update the popup menu state.
    private void _$16645(Object userObject) {
        // Simulation data can be edited only when the agent panel has a simulated object for this
        // OID.
        if (userObject instanceof MIBObjectType) {
            jMenuItemNodeInfo.setEnabled(true);
            jMenuItemDumpSubtree.setEnabled(true);
            jMenuItemEditSimData.setEnabled(agentPanel.getSimMIBObject(((
                    MIBObject) userObject).getOid()) != null);
        } else {
            jMenuItemEditSimData.setEnabled(false);
            jMenuItemNodeInfo.setEnabled(
                    !(userObject instanceof MIBTextualConvention));
            if (userObject instanceof MIBObject) {
                boolean isLeaf = rep.getDescendants((MIBObject) userObject).
                        size() <= 0;
                jMenuItemDumpSubtree.setEnabled(true);
            } else {
                jMenuItemDumpSubtree.setEnabled(false);
            }
        }
    }

    private void _$16616(Object userObject) {
        if (userObject == null || !(userObject instanceof MIBObject)) {
            jMenuItemCopyOID.setEnabled(false);
        } else {
            jMenuItemCopyOID.setEnabled(true);
        }
    }

    public void showPopupMenuNode(MouseEvent evt) {
        TreePath path = jTree1.getPathForLocation(evt.getX(), evt.getY());
        // A plain right button press is also accepted, because isPopupTrigger is true on press on
        // some platforms and on release on others.
        if (path != null && (evt.isPopupTrigger() ||
                evt.getModifiers() == InputEvent.BUTTON3_MASK)) {
            // The clicked path is remembered, since menu actions run on it after the popup closes.
            popupPath = path;
            _$16645(((DefaultMutableTreeNode) path.
                    getLastPathComponent()).getUserObject());
            jPopupMenuNode.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    public Object getSelectedUserObject() {
        TreePath sel = jTree1.getSelectionPath();
        if (sel == null) {
            return null;
        }
        return ((DefaultMutableTreeNode) sel.
                getLastPathComponent()).getUserObject();
    }

    public DefaultMutableTreeNode getSelectedNode() {
        TreePath sel = jTree1.getSelectionPath();
        if (sel == null) {
            return null;
        }
        return (DefaultMutableTreeNode) sel.getLastPathComponent();
    }

    void tree_mouseClicked(MouseEvent e) {
        showPopupMenuNode(e);
    }

    // Overridden so we can exit when window is closed
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing the window goes through the same exit path as the menu, so the config is saved.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            fileExit_actionPerformed(null);
        }
    }

    /**
     * Finds a top-level node by name, searching Objects before Textual-Conventions. It returns the
     * first match or null, and it assumes every child holds a MIBObject.
     */
    private DefaultMutableTreeNode _$16649(String name) {
        for (int i = 0; i < nodes.getChildCount(); i++) {
            if (((MIBObject) ((DefaultMutableTreeNode) nodes.getChildAt(i)).
                    getUserObject()).getName().equals(name)) {
                return (DefaultMutableTreeNode) nodes.getChildAt(i);
            }
        }
        for (int i = 0; i < tcs.getChildCount(); i++) {
            if (((MIBObject) ((DefaultMutableTreeNode) tcs.getChildAt(i)).
                    getUserObject()).getName().equals(name)) {
                return (DefaultMutableTreeNode) tcs.getChildAt(i);
            }
        }
        return null;
    }

    protected Vector getConfiguredModules() {
        Vector modules = new Vector();
        int i = 0;
        String mods;
        // an empty entry terminates the list of configured modules
        while ((mods = config.get("agenpro.MIB" + i++, null)) != null && mods.length() > 0) {
            modules.addElement(mods);
        }
        return modules;
    }

    protected void reload() {
        final ProgressWatcher pw = new ProgressWatcher(this, "Verifying MIB modules...");
        (new Thread(new Runnable() {
            public void run() {
                try {
                    String[] invalidModules = repMan.verifyRepository(pw);
                    if (invalidModules != null && invalidModules.length > 0) {
                        _$16654(invalidModules);
                    } else {
                        _$15307.setText("MIB repository '" +
                                repMan.getRepositoryDirectory() + "' is valid");
                    }
                } catch (Exception ex) {
                    _$16656(repMan.getRepositoryDirectory().
                            getAbsolutePath());
                }
                pw.close();
            }
        })).start();
    }

    private void _$16656(String directory) {
        JOptionPane.showMessageDialog(
                AgenProFrame.this,
                new String[]{
                        "Repository directory '" + directory + "' is invalid!",
                        "Please choose a different one, e.g. an empty directory."},
                "MIB Repository Directory Invalid",
                JOptionPane.ERROR_MESSAGE);
        _$15307.setText("Repository directory '" + directory + "' is invalid!");
    }

    /**
     * Adds children in the given order and recurses through the repository children of each, so
     * the whole subtree is built.
     */
    private void _$16657(DefaultMutableTreeNode node, Vector children) {
        Enumeration en;
        int childIdx = 0;
        en = children.elements();
        while (en.hasMoreElements()) {
            MIBObject object = (MIBObject) en.nextElement();
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(object);
            treeModel.insertNodeInto(childNode, node, childIdx);
            _$16657(childNode, rep.getChildren(object));
            childIdx++;
        }
    }

    /**
     * Replaces the tree model with a fresh root. Objects is inserted first and Textual-Conventions
     * second.
     */
    private void _$16659() {
        if (root != null) {
            root.removeAllChildren();
        }
        root = new DefaultMutableTreeNode("root");
        treeModel = new DefaultTreeModel(root, false);
        jTree1.setModel(treeModel);
        jTree1.treeDidChange();
        tcs = new DefaultMutableTreeNode(new String("Textual-Conventions"));
        nodes = new DefaultMutableTreeNode(new String("Objects"));
        // the tree (Textual-Conventions and Objects)
        treeModel.insertNodeInto(nodes, root, root.getChildCount());
        treeModel.insertNodeInto(tcs, root, root.getChildCount());
    }

    private void _$16660() {
        Vector tcVector = rep.getTextualConventions();
        Enumeration en = tcVector.elements();
        while (en.hasMoreElements()) {
            MIBTextualConvention tc = (MIBTextualConvention) en.nextElement();
            DefaultMutableTreeNode tcNode = new DefaultMutableTreeNode(tc);
            treeModel.insertNodeInto(tcNode, tcs, tcs.getChildCount());
        }
    }

    public void updateModulesTable() {
        // Rows are appended at the end, because Integer.MAX_VALUE is past any row, and are ordered
        // afterwards by the sorter.
        table.resetSortedRows();
        modules.deleteRows(0, modules.getNumRows());
        Iterator it = rep.modulesIterator();
        while (it.hasNext()) {
            Vector row = new Vector(1);
            row.addElement(it.next());
            modules.addRow(Integer.MAX_VALUE, null, row);
        }
        // Sort table
        _$16435.sort();
    }

    /**
     * Rebuilds the AgenPro MIB tree.
     */
    public void buildTree() {
        // The modules table is refreshed and the copy-OID item is disabled before the tree is
        // replaced, because the old selection no longer exists.
        updateModulesTable();
        _$16616(null);
        _$16659();
        MIBObject object;
        OrderedMapIterator it = rep.find(new ObjectID("0"));
        // add the top level objects with their subtrees
        while (it.hasMoreElements()) {
            Pair entry = (Pair) it.nextElement();
            object = (MIBObject) entry.second;
            // Only objects with a single-arc OID start a subtree. Other entries are passed over by
            // the iterator.
            if (object.getOid().size() == 1) {
                DefaultMutableTreeNode objectNode =
                        new DefaultMutableTreeNode(object);
                treeModel.insertNodeInto(objectNode, nodes, nodes.getChildCount());
                _$16657(objectNode, rep.getChildren(object));
                try {
                    // After a top-level subtree is added, the search jumps to the next peer OID,
                    // so that subtree's descendants are not visited again. After OID 1 it
                    // continues at 2.
                    it = rep.find(object.getOid().nextPeer());
                } catch (ObjectIDFormatException ex) {
                    ex.printStackTrace();
                    // An OID that cannot produce a next peer ends the scan. The objects added so
                    // far stay in the tree.
                    break;
                }
            }
        }
        _$16660();
        treeModel.reload();
    }

}

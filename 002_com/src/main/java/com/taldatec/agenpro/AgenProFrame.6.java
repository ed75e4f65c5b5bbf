package com.taldatec.agenpro;
import com.taldatec.common.AliasMIBObjectsPanel;
import com.taldatec.common.ExportPanel;
import com.taldatec.common.ExportThread;
import com.taldatec.common.MIBDeletionDialog;
import com.taldatec.common.MIBObjectInfoPanel;
import com.taldatec.common.ProgressWatcher;
import com.taldatec.common.StandardDialog;
import com.taldatec.common.StatusBar;
import com.taldatec.common.table.ExtendedTable;
import com.taldatec.commons.snmp.SnmpDataEditor;
import com.taldatec.commons.ui.InstantSearchListener;
import com.taldatec.commons.ui.JCTablePopupFindAction;
import com.taldatec.commons.ui.PopupFindAction;
import com.taldatec.commons.ui.PopupSearchKeyListener;
import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.UserConfigListener;
import com.taldatec.util.gui.ErrorDialog;
import com.taldatec.util.gui.ErrorTextPanel;
import com.taldatec.util.license.Validate;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.talvador.smi.SmiCompiler;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class AgenProFrame
    extends JFrame
    implements TreeSelectionListener, DragGestureListener, DragSourceListener,
               ClipboardOwner, JCSelectListener, HyperlinkListener,
               MIBModuleListener, StatusBar,
               ChangeListener, UserConfigListener, ActionListener,
               InstantSearchListener {

    DefaultMutableTreeNode root = null;

    TreePath popupPath = null;

    UserConfigFile config;

    DefaultRepositoryManager repMan = new DefaultRepositoryManager();
    MIBRepository rep = new MIBRepository(true);

    JTree jTree1 = new JTree();

    JTabbedPane tabbedPane = new JTabbedPane();

    private byte licenseLevel = 0x10;
    private byte licenseProduct;
    private String productName = "AgenPro ";
    private GregorianCalendar licenseExpiry;

    ExtendedTable table = new ExtendedTable() {
        public boolean isPopupAllowed(int x, int y) {
            super.getPopupMenu();
            JCCellPosition cell = table.XYToCell(x, y);
            if ((cell.row >= 0) && (cell.column >= 0)) {
                return true;
            }
            return false;
        }
    };
    private ExportPanel exportPanel;
    JCVectorDataSource modules = new JCVectorDataSource();
    private SnmpDataEditor simDataEditor;

    /**
     * Delegates to the menu handler so the button and the menu item always run the same refresh.
     */
    void jButtonRefresh_actionPerformed(ActionEvent param1) {
        jMenuItemRefresh_actionPerformed(param1);
    }

    /**
     * Collects user objects rather than tree paths, because buildTree() replaces every node and
     * old paths no longer resolve afterwards. The root node is part of the enumeration too.
     */
    private Vector getExpandedObjects() {
        Vector v = new Vector(10, 10);
        Enumeration nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) nodes.nextElement();
            if (jTree1.isExpanded(new TreePath(n.getPath()))) {
                v.addElement(n.getUserObject());
            }
        }
        return v;
    }

    /**
     * Expands every matching node, not just the first. MIBObjects also match by equal OID, so an
     * object from before a refresh still finds its rebuilt counterpart, which may be a different
     * instance.
     */
    public void expandUserObject(Object uo) {
        Enumeration nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) nodes.nextElement();
            Object uon = n.getUserObject();
            // Equality is checked first, so non-MIBObject user objects such as modules match only
            // by equals().
            if (uon.equals(uo) ||
                (((uon instanceof MIBObject) && (uo instanceof MIBObject)) &&
                 (((MIBObject) uon).getOid().equals(((MIBObject) uo).
                                                    getOid())))) {
                jTree1.expandPath(new TreePath(n.getPath()));
            }
        }
    }

    /**
     * Only scrolls and does not select. When several nodes match, each one is scrolled to in turn,
     * so the view ends at the last match in enumeration order.
     */
    public void viewUserObject(Object uo) {
        Enumeration nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) nodes.nextElement();
            if (n.getUserObject().equals(uo)) {
                TreePath p = new TreePath(n.getPath());
                int r = jTree1.getRowForPath(p);
                jTree1.scrollRowToVisible(r);
            }
        }
    }

    /**
     * Collapses all matching nodes, matching by equals() only. Unlike expandUserObject, there is
     * no OID fallback.
     */
    public void collapseUserObject(Object uo) {
        Enumeration nodes = root.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) nodes.nextElement();
            if (n.getUserObject().equals(uo)) {
                jTree1.collapsePath(new TreePath(n.getPath()));
            }
        }
    }

    /**
     * Stops at the first match in depth-first (post-order) order. Returns false, leaving the
     * selection unchanged, when nothing matches.
     */
    public boolean selectUserObject(Object uo) {
        Enumeration nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) nodes.nextElement();
            if (n.getUserObject().equals(uo)) {
                TreePath p = new TreePath(n.getPath());
                jTree1.setSelectionPath(p);
                jTree1.scrollPathToVisible(p);
                return true;
            }
        }
        return false;
    }

    /**
     * Matches only MIBObject nodes by OID. If several modules define the same OID, the first node
     * in post-order wins.
     */
    public void selectObjectID(ObjectID objectID) {
        Enumeration nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) nodes.nextElement();
            MIBObject o = null;
            Object uo = n.getUserObject();
            if (uo instanceof MIBObject) {
                if (objectID.equals(((MIBObject) uo).getOid())) {
                    TreePath p = new TreePath(n.getPath());
                    jTree1.setSelectionPath(p);
                    jTree1.scrollPathToVisible(p);
                    return;
                }
            }
        }
    }

    /**
     * Matching is by exact, case-sensitive name. The first MIBObject found in post-order wins.
     */
    public void selectObjectName(String name) {
        Enumeration nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) nodes.nextElement();
            MIBObject o = null;
            Object uo = n.getUserObject();
            if (uo instanceof MIBObject) {
                if (name.equals(((MIBObject) uo).getName())) {
                    TreePath p = new TreePath(n.getPath());
                    jTree1.setSelectionPath(p);
                    jTree1.scrollPathToVisible(p);
                    return;
                }
            }
        }
    }

    void jMenuItemRefresh_actionPerformed(ActionEvent param1) {
        refresh();
    }

    /**
     * Selection and expansion are captured before buildTree() discards them, then restored on the
     * new tree. The order matters: capturing after the rebuild would find nothing expanded.
     */
    public void refresh() {
        List addedModules = new LinkedList();
        List removedModules = new LinkedList();
        boolean mibSetChanged = repMan.refresh(rep, addedModules, removedModules, false);
        int[] selRows = jTree1.getSelectionRows();
        Vector expandedObjects = getExpandedObjects();
        buildTree();
        Enumeration objects = expandedObjects.elements();
        while (objects.hasMoreElements()) {
            expandUserObject(objects.nextElement());
        }
        // The selection is restored by row index, not by object. If the rebuild adds or removes
        // rows above it, a different node may end up selected.
        jTree1.setSelectionRows(selRows);
        if (mibSetChanged) {
            String addedModulesList = addedModules.toString();
            // Strips the brackets from List.toString(), e.g. "[A, B]" becomes "A, B". An empty
            // list yields "".
            String mibModulesList = addedModulesList.substring(1, addedModulesList.length()-1);
            if (removedModules.size() > 0) {
                addedModulesList = removedModules.toString();
                addedModulesList = addedModulesList.substring(1, addedModulesList.length() - 1);
                mibModulesList += " ("+addedModulesList+")";
            }
            JOptionPane.showMessageDialog(this, new String[] { "The following MIB modules have been updated (removed)", "because they changed in the MIB repository:", mibModulesList}, "MIB Repository Changed", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    void jMenuItemImportMIBs_actionPerformed(ActionEvent param1) {
        Thread t = new LoadRepository(this, SmiCompiler.OverwriteMode.overwriteAlways);
        t.start();
    }

    void jMenuItemExportMIBs_actionPerformed(ActionEvent param1) {
        String[] modules;
        try {
            modules = repMan.getModuleNames();
        }
        catch (IOException ex) {
            setMessage(ex.getMessage());
            return;
        }
        Vector sortedModules =
            new Vector(java.util.Arrays.asList(modules));
        exportPanel = new ExportPanel(sortedModules, 0);
        // Export is started from apply() after ok() passes, and again below when the dialog result
        // is 0.
        StandardDialog dialog = new StandardDialog(this,
                                                   "Export MIBs", true, true,
                                                   true) {
            public void apply() {
                if (ok()) {
                    new ExportThread(AgenProFrame.this, AgenProFrame.this,
                                     config, repMan, exportPanel,
                                     getExportFormat(), null).start();
                }
            }

            // Rejects any path that is not an existing directory, including a path that does not
            // exist at all, and keeps the dialog open.
            public boolean ok() {
                File file = new File(exportPanel.getExportPath());
                if (!file.isDirectory()) {
                    String[] lines = {
                        "The specified path '" + exportPanel.getExportPath() +
                        "'",
                        "is not a directory!"};
                    ErrorDialog ed =
                        new ErrorDialog(AgenProFrame.this.getFrame(),
                                        "Invalid Export Directory", true,
                                        false, new ErrorTextPanel(lines));
                    ed.setLocationRelativeTo(this);
                    ed.setVisible(true);
                    return false;
                }
                return true;
            }
        };
        exportPanel.setDialog(dialog);
        exportPanel.setExportPath(config.get("agenpro.ExportPath", ""));
        JCTablePopupFindAction action =
            new JCTablePopupFindAction(false);
        PopupFindAction.installActions(exportPanel.getSelectionTable(),
                                       new Action[] { action });
        exportPanel.getSelectionTable().addKeyListener(new
            PopupSearchKeyListener(action));
        dialog.setCenterPanel(exportPanel);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if (dialog.getResult() == 0) {

            // The export path is persisted only when the dialog ends with result 0.
            config.put("agenpro.ExportPath", exportPanel.getExportPath());
            new ExportThread(this, this, config, repMan, exportPanel,
                             getExportFormat(), null).start();
        }

    }

    /**
     * Returns 0 on every rejection, otherwise lic[1]. With no upgrade, |lic[1]| must be at least
     * 4. With an upgrade, |lic[1]| must be exactly 3, e.g. lic[1] = 3 gives 3 + 1 == 4.
     */
    private int checkLicense(byte[] license, byte[] licenseKey, Byte upgrade) {
        byte[] lic = Validate.decrypt(license, new String(licenseKey)
                                      .toCharArray());
        if (lic == null) {
            return 0;
        }
        // Bytes 0 to 6 are read below, so shorter payloads are rejected before any indexing.
        if (lic.length < 7) {
            return 0; // rubbish
        }
        if ((lic[0] != 1) &&
            (lic[0] != 80)) {
            return 0; // invalid product
        }
        if ((Math.abs(lic[1]) < 4) && (upgrade == null)) {
            return 0;
        }
        if ((Math.abs(lic[1]) + 1 != 4) && (upgrade != null)) {
            return 0;
        }
        // lic[4] is a year offset from 2000 and lic[5] is a 1-based month. GregorianCalendar
        // months are 0-based, so lic[5] = 1 gives January.
        GregorianCalendar ed = new GregorianCalendar(2000 + lic[4],
            lic[5] - 1, lic[6]);
        GregorianCalendar now = new GregorianCalendar();
        if (now.getTime().before(new GregorianCalendar(2006, 12, 1).getTime())) {
            return 0;
        } else if (((lic[4] == 0) && (lic[5] == 0) && (lic[6] == 0)) ||
                   (!now.getTime().before(now.getTime()) &&
                    !ed.getTime().before(now.getTime()))) {
            // All three date bytes being zero means no expiry, and licenseExpiry stays null.
            if ((lic[4] == 0) && (lic[5] == 0) && (lic[6] == 0)) {
                licenseExpiry = null;
            } else {
                licenseExpiry = ed;
            }
            licenseLevel = (byte) lic[3];
            // An upgrade must carry the same level as the byte it upgrades.
            if ((upgrade != null) &&
                (licenseLevel != upgrade.byteValue())) {
                return 0;
            }
            licenseProduct = (byte) lic[0];
            // A base license and an upgrade are stored under separate config keys, so an upgrade
            // never overwrites the base license.
            if (upgrade == null) {
                config.put("agenpro.License",
                           Validate.asHexString(license));
                config.put("agenpro.LicenseKey", new String(licenseKey));
            }
            else {
                config.put("agenpro.LicenseUpgrade",
                           Validate.asHexString(license));
                config.put("agenpro.LicenseKeyUpgrade",
                           new String(licenseKey));
            }
            if (lic[0] == 80) {
                productName = "AGENT++ Suite ";
            } else {
                productName = "AgenPro ";
            }
            return lic[1];
        }
        return 0;
    }

    void jButtonImportMIBs_actionPerformed(ActionEvent param1) {
        jMenuItemImportMIBs_actionPerformed(param1);
    }

    /**
     * Never returns null. An unreadable repository yields an empty array.
     */
    protected ModuleInfo[] getModuleList() {
        ModuleInfo[] infos = null;
        try {
            MIBModule[] list = repMan.getModules();
            infos = new ModuleInfo[list.length];
            for (int i = 0; i < list.length; i++) {
                infos[i] = new ModuleInfo(list[i].getModuleName(),
                                          list[i].getImportSources());
            }
        }
        catch (IOException ex) {
            infos = new ModuleInfo[0];
        }
        return infos;
    }

    public void openMIBSet() {

    }

    void jButtonDelete_actionPerformed(ActionEvent param1) {
        jMenuItemRemoveMIBs_actionPerformed(param1);
    }

    public void lostOwnership(Clipboard c, Transferable t) {
    }

    /**
     * Only expanded MIBObjects are persisted, as OIDs. Expanded modules or other node types are
     * not restored by loadTreeState().
     */
    public void saveTreeState() {
        Vector names = getExpandedObjects();
        Vector storeOids = new Vector(names.size()+1);
        Enumeration objects = names.elements();
        while (objects.hasMoreElements()) {
            Object obj = objects.nextElement();
            if (obj instanceof MIBObject) {
                storeOids.addElement(((MIBObject)obj).getOid());
            }
        }
        config.putArray("agenpro.Tree", storeOids);
    }

    /**
     * Entries are read as OID strings. OIDs no longer present in the repository are skipped
     * silently.
     */
    public void loadTreeState() {
        Vector names = config.getArray("agenpro.Tree");
        Enumeration objects = names.elements();
        while (objects.hasMoreElements()) {
            String oid = (String)objects.nextElement();
            MIBObject obj = rep.getObject(new ObjectID(oid));
            if (obj != null) {
                expandUserObject(obj);
            }
        }
    }

    /**
     * Clamps the frame to the screen so the origin never goes negative. Example: screen 1920x1080
     * and frame 800x600 give location (560, 240).
     */
    public static void centerFrame(JFrame frame) {
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();

        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        frame.setLocation( (screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
    }

    public void expandUserObjects(Enumeration objects) {
        while (objects.hasMoreElements()) {
            expandUserObject(objects.nextElement());
        }
    }

    public void collapseUserObjects(Enumeration objects) {
        while (objects.hasMoreElements()) {
            collapseUserObject(objects.nextElement());
        }
    }

    public void afterSelect(JCSelectEvent param1) {
    }

    public void beforeSelect(JCSelectEvent param1) {
    }

    public void select(JCSelectEvent param1) {
    }

    /**
     * Collapses the children before the parent, and descends only into children of the given
     * module. Objects from other modules are neither collapsed nor traversed.
     */
    public void collapseObjects(MIBObject mo, Object moduleID) {
        Enumeration children = rep.getChildren(mo).elements();
        while (children.hasMoreElements()) {
            MIBObject child = (MIBObject) children.nextElement();
            if (child.getModuleID().equals(moduleID)) {
                collapseObjects(child, moduleID);
            }
        }
        if (mo.getModuleID().equals(moduleID)) {
            collapseUserObject(mo);
        }
    }

    /**
     * Descends through children of other modules until it reaches an object of moduleID. The loop
     * continues after each recursive call, so several branches may each scroll once.
     */
    public void viewFirstObject(MIBObject mo, Object moduleID) {
        Enumeration children = rep.getChildren(mo).elements();
        while (children.hasMoreElements()) {
            MIBObject child = (MIBObject) children.nextElement();
            if (child.getModuleID().equals(moduleID)) {
                viewUserObject(child);
                return;
            }
            else {
                viewFirstObject(child, moduleID);
            }
        }
    }

    void table_mouseClicked(MouseEvent param1) {

        // Only double clicks are handled.
        if (param1.getClickCount() != 2) {
            return;
        }

        JCCellPosition currCell = table.XYToCell(param1.getX(), param1.getY());

        if (currCell != null) {
            // A row of -1 is a header click and has no module behind it.
            if (currCell.row == -1) {
                return;
            }
            MIBModule module = (MIBModule) table.getDataView().getTableDataItem(
                currCell.row, 0);
            if (module == null) {
                return;
            }
            // Shift+double-click collapses this module's objects below every object it imports. A
            // plain double-click expands the module's objects instead and scrolls to the module
            // node.
            if ((param1.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
                Enumeration mibImports = module.getImportsVector().elements();
                while (mibImports.hasMoreElements()) {
                    MIBImport mibImport = (MIBImport) mibImports.nextElement();
                    for (int i = 0;
                                    i < mibImport.getImportsVector().size();
                                    i++) {
                        String obja = (String)
                            mibImport.getImportsVector().elementAt(i);
                        MIBObject ob = rep.getObject(mibImport.getSource(),
                            obja);
                        if (ob != null) {
                            collapseObjects(ob, module.getModuleID());
                        }
                    }
                }
            }
            else {
                expandUserObjects(module.objects());
                viewUserObject(module);
            }
        }
    }

    void jMenuItemEditSimData_actionPerformed(ActionEvent param1) {
        tabbedPane.setSelectedComponent(simDataEditor.getPanel());
    }

    void jMenuItemNodeInfo_actionPerformed(ActionEvent param1) {
        if (popupPath != null) {
            DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) popupPath.getLastPathComponent();
            if ((n != null) && (n.getUserObject() != null)) {
                // Textual conventions are excluded from the info dialog.
                if (n.getUserObject() instanceof MIBObject &&
                    !(n.getUserObject() instanceof MIBTextualConvention)) {
                    // One tab is added per module that defines this OID. Objects whose module
                    // cannot be resolved are skipped, and an empty lookup shows no dialog.
                    MIBObject[] mobs =
                        rep.getObjectsByOid(((MIBObject) n.getUserObject()).
                                            getOid());
                    if (mobs.length == 0) {
                        return;
                    }
                    StandardDialog dialog =
                        new StandardDialog(this,
                                           "Info on " +
                                           mobs[0].getPrintableOid(),
                                           true, false);

                    JTabbedPane tp = new JTabbedPane();
                    JPanel p = new JPanel();
                    for (int i = 0; i < mobs.length; i++) {
                        MIBModule module = rep.getModule(mobs[i].getModuleID());
                        if (module != null) {
                            MIBObjectInfoPanel panel = new MIBObjectInfoPanel(
                                rep, mobs[i]);
                            configurePane(panel.getEditorPane(),
                                          panel.getScrollPane(),
                                          mobs[i]);
                            tp.addTab(module.getModuleName(), panel);
                        }
                    }
                    p.add(tp);
                    dialog.setCenterPanel(p);
                    dialog.setLocationRelativeTo(this);
                    dialog.setVisible(true);
                }
            }
        }
    }

    void jMenuItemDuplicateOIDs_actionPerformed(ActionEvent param1) {
        StandardDialog d = new StandardDialog(this, "Duplicate OIDs", true,
                                              false);
        d.setCenterPanel(new AliasMIBObjectsPanel(rep));
        d.setLocationRelativeTo(this);
        d.setVisible(true);
    }

    public ModuleInfo[] importMIB(Object source,
                                  File selectedFile, int overwriteMode) throws
        SMIParseException, IOException {
        ModuleInfo[] moduleInfos;
        // CANCEL_OPTION selects lenient import. Every other mode uses strict addModules().
        if (overwriteMode == JOptionPane.CANCEL_OPTION) {
            moduleInfos = repMan.addModulesLeniently(selectedFile);
        }
        else {
            moduleInfos = repMan.addModules(selectedFile);
        }
        // Each imported module is registered by name, in the order the repository manager returned
        // them.
        for (int i = 0; i < moduleInfos.length; i++) {
            registerModule(moduleInfos[i].moduleName);
        }
        return moduleInfos;
    }

    void jMenuItemRemoveMIBs_actionPerformed(ActionEvent param1) {
        // Runs on a separate thread because scanning the repository can take long.
        new Thread(new Runnable() {
            public void run() {
                try {
                    ProgressWatcher watcher =
                        new ProgressWatcher(AgenProFrame.this,
                                            "Scanning available MIB modules...");
                    ModuleInfo[] infos = repMan.getModuleInfos(watcher);
                    watcher.close();
                    // A null result ends the action without showing the deletion dialog.
                    if (infos == null) {
                        return;
                    }

                    MIBDeletionDialog d =
                        new MIBDeletionDialog(null,
                                              AgenProFrame.this, infos,
                                              repMan, AgenProFrame.this,
                                              "Delete MIBs");
                    d.setLocationRelativeTo(AgenProFrame.this);
                    d.setVisible(true);
                    Vector modules = d.getModules();
                    // Modules are removed from the in-memory repository and the tree is rebuilt
                    // only when the dialog returns a selection.
                    if (modules != null) {
                        for (Enumeration me = modules.elements();
                                       me.hasMoreElements(); ) {
                            rep.removeModule(me.nextElement().toString());
                        }
                        refresh();
                    }
                }
                catch (IOException ioex) {
                    JOptionPane.showMessageDialog(AgenProFrame.this,
                        "Invalid MIB Repository: " + ioex.getMessage(),
                        "MIB Repository Error",
                        JOptionPane.ERROR_MESSAGE);
                }
            }

        }).start();
    }

    /**
     * Posts the dialog to the event thread so the method can be called from worker threads.
     */
    private void showIoError(final IOException ex) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(AgenProFrame.this,
                    "MIB Compilation failed due to an IO error: " +
                    ex.getMessage(),
                    "IO Error", JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /**
     * Defaults to true when the key is absent. Any stored value other than "true", compared
     * ignoring case, means false.
     */
    public boolean isAskBeforeOverwrite() {
        return Boolean.valueOf(config.get(
            "agenpro.AskBeforeOverwritingFile", "true")).booleanValue();
    }

    void jMenuItemCopyOID_actionPerformed(ActionEvent param1) {
        String s = null;
        DefaultMutableTreeNode n = getSelectedNode();
        if ((n == null) || (n.getUserObject() == null)) {
            return;
        }
        // Textual conventions are not copied, even though they are MIBObjects.
        if (n.getUserObject() instanceof MIBTextualConvention) {
            return;
        }
        if (n.getUserObject() instanceof MIBObject) {
            s = ((MIBObject) n.getUserObject()).getPrintableOid();
        }

        if (s == null) {
            return;
        }
        copyToClipboard(s);
    }

}

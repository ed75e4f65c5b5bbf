package com.taldatec.agenpro;
import com.taldatec.common.StatusBar;
import com.taldatec.common.images.ToolBarUtils;
import com.taldatec.common.setup.JARInstaller;
import com.taldatec.commons.snmp.SnmpDataEditor;
import com.taldatec.commons.ui.InstantSearchListener;
import com.taldatec.commons.ui.InstantSearchPanel;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.util.UserConfigListener;
import com.klg.jclass.table.JCSelectListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionListener;
import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.mapper.VariableBindingMapperJava;
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.smi.OID;

/*
 * AgenProFrame, the main window class. This part sets up the window's
 * icons, the menu bar, the toolbars, the tree and tab panels, and wires
 * their actions.
 */
public class AgenProFrame
    extends JFrame
    implements TreeSelectionListener, DragGestureListener, DragSourceListener,
        ClipboardOwner, JCSelectListener, HyperlinkListener, MIBModuleListener, StatusBar,
        ChangeListener, UserConfigListener, ActionListener, InstantSearchListener {
    /**
     * The frame itself is the InstantSearchListener for this panel, which is placed in the search
     * toolbar further down.
     */
    InstantSearchPanel searchPanel = new InstantSearchPanel(this, 10);
    JPanel contentPane;
    JMenuBar menuBar1 = new JMenuBar();
    JMenu menuFile = new JMenu();
    JMenuItem menuFileExit = new JMenuItem();
    JMenu menuHelp = new JMenu();
    JMenuItem menuHelpAbout = new JMenuItem();
    JToolBar toolBar = new JToolBar();
    JToolBar toolBarSearch = new JToolBar();
    JPanel toolBarPanel = new JPanel(new BorderLayout());
    SimAgentPanel agentPanel;
    JButton jButtonOpen = new JButton();
    ImageIcon imageOpen;
    ImageIcon imageSaveAs;
    ImageIcon imageExport;
    ImageIcon imageImport;
    ImageIcon imageCut;
    ImageIcon imagePaste;
    ImageIcon imageSettings;
    ImageIcon imageRemove;
    ImageIcon imageCopy;
    ImageIcon imageNew;
    ImageIcon imageFind;
    ImageIcon imageFindNext;
    ImageIcon imagePlay;
    ImageIcon imageInfo;
    ImageIcon imageEdit;
    ImageIcon imagePreview;
    ImageIcon imageRefresh;
    ImageIcon imageAdd;
    ImageIcon imageDelete;
    ImageIcon imageStop;
    ImageIcon imageServer;
    ImageIcon imageServerSync;
    /**
     * These icons are shared by all frames and loaded once, when the class is initialized.
     * getResource returns null for a missing image, and ImageIcon(URL) then throws, so class
     * initialization fails unless every path is on the classpath.
     */
    public static ImageIcon imageOpen16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Open16.gif"));
    public static ImageIcon imageSaveAs16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/SaveAs16.gif"));
    public static ImageIcon imageNew16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/New16.gif"));
    public static ImageIcon imageImport16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Import16.gif"));
    public static ImageIcon imageExport16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Export16.gif"));
    public static ImageIcon imageContextualHelp16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/ContextualHelp16.gif"));
    public static ImageIcon imagePreferences16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Preferences16.gif"));
    public static ImageIcon imageFind16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Find16.gif"));
    public static ImageIcon imageFindAgain16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/FindAgain16.gif"));
    public static ImageIcon imageEdit16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Edit16.gif"));
    public static ImageIcon imageAdd16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Add16.gif"));
    public static ImageIcon imageInfo16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Information16.gif"));
    public static ImageIcon imageHelp16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Help16.gif"));
    public static ImageIcon imageDelete16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Delete16.gif"));
    public static ImageIcon image16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("com/taldatec/common/images/icon16.gif"));
    public static ImageIcon imageCopy16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Copy16.gif"));
    public static ImageIcon imageAbout16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/About16.gif"));
    public static ImageIcon imageProperties16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/general/Properties16.gif"));
    public static ImageIcon imageHome16 = new ImageIcon(Thread.currentThread().getContextClassLoader()
            .getResource("toolbarButtonGraphics/navigation/Home16.gif"));
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Component initialization.
     *
     * @throws Exception
     */
    private void initComponents() throws Exception {
        // A JTree shows no tooltips until it is registered with the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(jTree1);

        /* toolbar button icons */
        URL imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Open16.gif");
        // imageURL1 is reused for each icon. These instance icons are loaded again on every
        // initialization instead of coming from the static icons above.
        imageOpen = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Save16.gif");
        imageSaveAs = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Export16.gif");
        imageExport = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Import16.gif");
        imageImport = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Cut16.gif");
        imageCut = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Paste16.gif");
        imagePaste = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Copy16.gif");
        imageCopy = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Remove16.gif");
        imageRemove = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Preferences16.gif");
        imageSettings = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/New16.gif");
        imageNew = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Find16.gif");
        imageFind = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/FindAgain16.gif");
        imageFindNext = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/media/Play16.gif");
        imagePlay = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Information16.gif");
        imageInfo = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Zoom16.gif");
        imagePreview = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Edit16.gif");
        imageEdit = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Refresh16.gif");
        imageRefresh = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Add16.gif");
        imageAdd = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Delete16.gif");
        imageDelete = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Stop16.gif");
        imageStop = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/development/Server16.gif");
        imageServer = new ImageIcon(imageURL1);
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/development/ApplicationDeploy16.gif");
        imageServerSync = new ImageIcon(imageURL1);

        contentPane = (JPanel)this.getContentPane();
        contentPane.setLayout(borderLayout1);
        // Initial window size in pixels, 632 wide by 400 high.
        this.setSize(new Dimension(632, 400));
        // Reading with a null default separates "no project stored" from a stored path. The title
        // shows the project path only in that case.
        if (config.get("agenpro.Project", null) != null) {
            File f = new File(config.get("agenpro.Project", ""));
            this.setTitle(" " + appTitle + " - " + f.getPath());
        } else {
            this.setTitle(" " + appTitle);
        }
        menuFile.setMnemonic('F');
        menuFile.setText("File");
        menuFileInstall.setText("Install...");
        menuFileInstall.setIcon(imageInstall16);
        menuFileInstall.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Each click creates a new installer that uses the event thread's context class
                // loader and the "install." configuration prefix.
                JARInstaller installer = new JARInstaller(config, "install.", Thread.currentThread().getContextClassLoader());
                runInstaller(installer);
            }
        });
        menuFileExit.setMnemonic('x');
        menuFileExit.setIcon(image16);
        menuFileExit.setText("Exit");
        menuFileExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fileExit_actionPerformed(e);
            }
        });
        menuHelp.setMnemonic('H');
        menuHelp.setText("Help");
        menuHelpAbout.setIcon(imageAbout16);
        menuHelpAbout.setMnemonic('A');
        menuHelpAbout.setText("About");
        menuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                helpAbout_actionPerformed(e);
            }
        });
        jMenuItemRepository.setIcon(imageHome16);
        jMenuItemRepository.setMnemonic('R');
        jMenuItemRepository.setText("Set Repository...");
        // The false argument makes the accelerator fire on key press, not on key release. The
        // other accelerators below that pass false work the same way.
        jMenuItemRepository.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
            ActionEvent.CTRL_MASK, false));
        jMenuItemRepository.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                jMenuItemRepository_actionPerformed(ae);
            }
        });
        jMenuItemLoadMIB.setIcon(imageImport16);
        jMenuItemLoadMIB.setToolTipText(
            "Compile a MIB from a text file into the MIB repository and open it");
        jMenuItemLoadMIB.setMnemonic('I');
        jMenuItemLoadMIB.setText("Import MIB File...");
        jMenuItemLoadMIB.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
            ActionEvent.ALT_MASK, false));
        jMenuItemLoadMIB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemLoadMIB_actionPerformed(e);
            }
        });
        jMenuItemOpen.setIcon(imageOpen16);
        jMenuItemOpen.setToolTipText("Open MIB(s) from the repository");
        jMenuItemOpen.setMnemonic('O');
        jMenuItemOpen.setText("Open/Close MIB...");
        // Ctrl+O opens or closes MIBs. Alt+O, bound further down, opens a project.
        jMenuItemOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
            ActionEvent.CTRL_MASK));
        jMenuItemOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemOpen_actionPerformed(e);
            }
        });
        // Depending on the platform, the popup trigger comes with the mouse press or with the
        // release, so both events are passed on. Plain clicks do nothing here.
        jTree1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            }
            public void mousePressed(MouseEvent e) {
                showPopupMenuNode(e);
            }
            public void mouseReleased(MouseEvent e) {
                showPopupMenuNode(e);
            }
        });
        jTree1.setEditable(false);
        jTree1.setModel(treeModel);
        jTree1.setCellRenderer(cellRenderer);
        // Passing null also unregisters the SMI pane from the ToolTipManager.
        jTextAreaSMI.setToolTipText(null);
        jTextAreaSMI.setEditable(false);
        // Links clicked in the SMI text reach this frame as its HyperlinkListener.
        jTextAreaSMI.addHyperlinkListener(this);
        jMenuItemLicense.setIcon(image16);
        jMenuItemLicense.setText("License...");
        jMenuItemLicense.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemLicense_actionPerformed(e);
            }
        });
        jButtonImport.setIcon(imageImport);
        jButtonImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonImport_actionPerformed(e);
            }
        });
        jButtonImport.setToolTipText(
            "Import a MIB module from a SMI text file and load it");
        jButtonSettings.setIcon(imageSettings);
        jButtonSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonSettings_actionPerformed(e);
            }
        });
        jButtonSettings.setToolTipText("Edit preferences");
        jButtonFind.setIcon(imageFind);
        jButtonFind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonFind_actionPerformed(e);
            }
        });
        jButtonFind.setToolTipText("Find MIB object by regular expression");
        jButtonFindNext.setIcon(imageFindNext);
        jButtonFindNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonFindNext_actionPerformed(e);
            }
        });
        jButtonFindNext.setToolTipText("Find MIB object again");
        jButtonOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonOpen_actionPerformed(e);
            }
        });
        jMenuEdit.setMnemonic('E');
        jMenuEdit.setText("Edit");
        jMenuAgent.setMnemonic('A');
        jMenuAgent.setText("Agent");
        jMenuItemPreferences.setIcon(imagePreferences16);
        jMenuItemPreferences.setMnemonic('P');
        jMenuItemPreferences.setText("Preferences...");
        jMenuItemPreferences.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemPreferences_actionPerformed(e);
            }
        });
        jMenuItemFind.setIcon(imageFind16);
        jMenuItemFind.setMnemonic('F');
        jMenuItemFind.setText("Find...");
        jMenuItemFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
            ActionEvent.CTRL_MASK));
        jMenuItemFind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemFind_actionPerformed(e);
            }
        });
        jMenuItemFindNext.setIcon(imageFindAgain16);
        jMenuItemFindNext.setToolTipText("Find MIB object again");
        jMenuItemFindNext.setMnemonic('A');
        jMenuItemFindNext.setText("Find Again");
        // No modifier mask, so plain F3 repeats the last search.
        jMenuItemFindNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,
            0));
        jMenuItemFindNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemFindNext_actionPerformed(e);
            }
        });
        jButtonRefresh.setIcon(imageRefresh);
        jButtonRefresh.setToolTipText("Refresh MIB tree");
        jButtonRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonRefresh_actionPerformed(e);
            }
        });
        jMenuItemRefresh.setText("Refresh");
        jMenuItemRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemRefresh_actionPerformed(e);
            }
        });
        jMenuItemImportMIBs.setIcon(imageAdd16);
        jMenuItemImportMIBs.setToolTipText(
            "Compile all MIB files in a directory tree into the MIB repository");
        jMenuItemImportMIBs.setMnemonic('C');
        jMenuItemImportMIBs.setText("Compile MIBs...");
        jMenuItemImportMIBs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
            ActionEvent.ALT_MASK, false));
        jMenuItemImportMIBs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemImportMIBs_actionPerformed(e);
            }
        });
        jButtonImportMIBs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonImportMIBs_actionPerformed(e);
            }
        });
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonDelete_actionPerformed(e);
            }
        });
        jMenuTools.setMnemonic('T');
        jMenuTools.setText("Tools");
        table.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                table_mouseClicked(e);
            }
        });
        jMenuItemNodeInfo.setIcon(imageInfo16);
        jMenuItemNodeInfo.setText("Node Info...");
        jMenuItemNodeInfo.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemNodeInfo_actionPerformed(e);
            }
        });
        jMenuItemEditSimData.setIcon(imageEdit16);
        jMenuItemEditSimData.setText("Edit Data...");
        jMenuItemEditSimData.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemEditSimData_actionPerformed(e);
            }
        });
        jMenuItemDuplicateOIDs.setText("Duplicate OIDs...");
        jMenuItemDuplicateOIDs.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemDuplicateOIDs_actionPerformed(e);
            }
        });
        jMenuItemExtractSMI.setMnemonic('E');
        jMenuItemExtractSMI.setText("Extract SMI from RFC...");
        jMenuItemExtractSMI.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemExtractSMI_actionPerformed(e);
            }
        });
        jMenuItemExport.setIcon(imageExport16);
        jMenuItemExport.setToolTipText(
            "Export MIB(s) as formatted text or HTML file(s)");
        jMenuItemExport.setMnemonic('X');
        jMenuItemExport.setText("Export MIBs...");
        jMenuItemExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemExportMIBs_actionPerformed(e);
            }
        });
        imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
                "toolbarButtonGraphics/general/Bookmarks16.gif");
        jButtonEdit.setIcon(imageEdit);
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonEdit_actionPerformed(e);
            }
        });
        jButtonEdit.setToolTipText("Edit current project properties");
        jMenuItemRemoveMIBs.setIcon(imageDelete16);
        jMenuItemRemoveMIBs.setToolTipText("Delete a MIB and its depending MIBs from the repository");
        jMenuItemRemoveMIBs.setText("Delete MIBs...");
        jMenuItemRemoveMIBs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemRemoveMIBs_actionPerformed(e);
            }
        });
        jMenuProjects.setMnemonic('P');
        jMenuProjects.setText("Project");
        jMenuItemOpenProject.setIcon(imageOpen16);
        jMenuItemOpenProject.setToolTipText("Open a project");
        jMenuItemOpenProject.setMnemonic('O');
        jMenuItemOpenProject.setText("Open...");
        jMenuItemOpenProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
            ActionEvent.ALT_MASK, false));
        jMenuItemOpenProject.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemOpenProject_actionPerformed(e);
            }
        });
        jMenuItemSaveAs.setIcon(imageSaveAs16);
        jMenuItemSaveAs.setToolTipText("Save current project as file");
        jMenuItemSaveAs.setMnemonic('A');
        jMenuItemSaveAs.setText("Save as...");
        jMenuItemSaveAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
            ActionEvent.ALT_MASK, false));
        jMenuItemSaveAs.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemSaveAs_actionPerformed(e);
            }
        });
        jMenuItemSave.setIcon(imageSaveAs16);
        jMenuItemSave.setToolTipText("Save current project as a new file");
        jMenuItemSave.setMnemonic('S');
        jMenuItemSave.setText("Save");
        jMenuItemSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
            ActionEvent.ALT_MASK, false));
        jMenuItemSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemSave_actionPerformed(e);
            }
        });
        jMenuItemNew.setIcon(imageNew16);
        jMenuItemNew.setToolTipText("Create a new project");
        jMenuItemNew.setMnemonic('N');
        jMenuItemNew.setText("New");
        jMenuItemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
            ActionEvent.ALT_MASK, false));
        jMenuItemNew.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemNew_actionPerformed(e);
            }
        });
        jMenuItemCopyOID.setIcon(imageCopy16);
        jMenuItemCopyOID.setMnemonic('C');
        jMenuItemCopyOID.setText("Copy OID");
        // Ctrl+C copies the OID, while Alt+C is bound to Compile MIBs, so the two modifiers must
        // stay distinct.
        jMenuItemCopyOID.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
            ActionEvent.CTRL_MASK, false));
        jMenuItemCopyOID.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemCopyOID_actionPerformed(e);
            }
        });
        jMenuSubtree.setIcon(image16);
        jMenuSubtree.setText("Subtree");
        jMenuItemExpandSubtree.setText("Expand All");
        jMenuItemExpandSubtree.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemExpandSubtree_actionPerformed(e);
            }
        });
        jMenuItemExpandGeneratedSubtree.setText("Expand Generated");
        jMenuItemExpandGeneratedSubtree.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemExpandGeneratedSubtree_actionPerformed(e);
            }
        });
        jMenuItemCollapseSubtree.setText("Collapse All");
        jMenuItemCollapseSubtree.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemCollapseSubtree_actionPerformed(e);
            }
        });
        jMenuItemRemovePropertiesInSubtree.setText("Remove Properties");
        jMenuItemRemovePropertiesInSubtree.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemRemovePropertiesInSubtree_actionPerformed(e);
            }
        });
        jMenuItemHelp.setIcon(imageHelp16);
        jMenuItemHelp.setMnemonic('C');
        jMenuItemHelp.setEnabled(true);
        jMenuItemHelp.setText("Contents...");
        // The help broker opens the "AgenPro_Manual_Overview" topic of the help set when this item
        // is chosen, so no ActionListener is added for it.
        helpBroker.enableHelpOnButton(jMenuItemHelp,
                                      "AgenPro_Manual_Overview", helpSetName);
        jMenuItemContextHelp.setEnabled(true);
        jMenuItemContextHelp.setText("Contextual Help");
        jMenuItemContextHelp.setIcon(imageContextualHelp16);
        jMenuItemContextHelp.setMnemonic('T');
        jSplitPane2.setOneTouchExpandable(true);
        jMenuItemEdit.setMnemonic('E');
        jMenuItemEdit.setIcon(imageProperties16);
        jMenuItemEdit.setText("Edit... ");
        jMenuItemEdit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
            ActionEvent.CTRL_MASK));
        jMenuItemEdit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuItemEdit_actionPerformed(e);
            }
        });
        jMenuItemGenerate.setMnemonic('G');
        jMenuItemGenerate.setIcon(imagePlay16);
        jMenuItemGenerate.setText("Generate...");
        jMenuItemGenerate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                jMenuItemGenerate_actionPerformed(ae);
            }
        });
        propertiesPanel.setLayout(propertiesLayout);
        jMenuItemEditMIB.setIcon(imageEdit16);
        jMenuItemEditMIB.setToolTipText("Edit a file with the integrated MIB text editor");
        jMenuItemEditMIB.setMnemonic('E');
        jMenuItemEditMIB.setText("Edit MIB File...");
        jMenuItemEditMIB.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
            ActionEvent.CTRL_MASK, false));
        jMenuItemEditMIB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemEditMIB_actionPerformed(e);
            }
        });
        jMenuItemCompileNewMIBs.setIcon(imageNew16);
        jMenuItemCompileNewMIBs.setMnemonic('N');
        jMenuItemCompileNewMIBs.setToolTipText("Compile only new MIBs from a directory tree or ZIP file into the MIB repository");
        jMenuItemCompileNewMIBs.setText("Compile New MIBs...");
        jMenuItemCompileNewMIBs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemCompileNewMIBs_actionPerformed(e);
            }
        });
        propertiesPanel.add(propertiesComponent);
        // The node popup offers data editing, then the subtree actions, then node info, with
        // separators between them. It is shown through showPopupMenuNode.
        jPopupMenuNode.add(jMenuItemEditSimData);
        jPopupMenuNode.addSeparator();
        jPopupMenuNode.add(jMenuSubtree);
        jPopupMenuNode.addSeparator();
        jPopupMenuNode.add(jMenuItemNodeInfo);
        jButtonOpen.setIcon(imageOpen);
        jButtonOpen.setToolTipText("Open or close MIB module(s)");
        jButtonExport.setIcon(imageExport);
        jButtonExport.setToolTipText("Export MIBs as text or HTML files");
        // The Export button and the Export MIBs menu item share one handler.
        jButtonExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemExportMIBs_actionPerformed(e);
            }
        });
        jButtonDelete.setIcon(imageDelete);
        jButtonDelete.setToolTipText(
            "Delete a MIB module from current MIB repository");
        jButtonImportMIBs.setIcon(imageAdd);
        jButtonImportMIBs.setToolTipText(
            "Compile MIBs into current MIB repository");
        jButtonBack.setToolTipText("Go back to last visited node");
        jButtonBack.setIcon(imageBack24);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonBack_actionPerformed(e);
            }
        });
        jButtonGen.setToolTipText(
            "Run generation jobs specified for the current project");
        jButtonGen.setIcon(imagePlay);
        jButtonGen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonGen_actionPerformed(e);
            }
        });
        jButtonAgent.setToolTipText(
            "Start/stop the built-in simulation agent");
        jButtonAgent.setIcon(imageServer);
        jButtonAgent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonAgent_actionPerformed(e);
            }
        });
        jMenuItemAgent.setText("Run Agent");
        jMenuItemAgent.setMnemonic('R');
        jMenuItemAgent.setToolTipText("Start/stop the built-in simulation agent");
        jMenuItemAgent.setIcon(imageServer);
        jMenuItemAgent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemAgent_actionPerformed(e);
            }
        });
        jButtonAgentSync.setToolTipText(
            "Enable/disable synchronization between properties and agent data");
        jButtonAgentSync.setIcon(imageServerSync);
        jButtonAgentSync.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonAgentSync_actionPerformed(e);
            }
        });
        jMenuItemAgentSync.setText("Sync Properties");
        jMenuItemAgentSync.setMnemonic('S');
        jMenuItemAgentSync.setToolTipText("Enable/disable synchronization between properties and agent data");
        jMenuItemAgentSync.setIcon(imageServerSync);
        jMenuItemAgentSync.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemAgentSync_actionPerformed(e);
            }
        });
        // One read of the configuration sets both the toolbar toggle and the Agent menu item, so
        // they start in agreement. A missing key means sync is on, the same default that
        // commitChanges uses.
        boolean selected = config.getBoolean("agenpro.simAgent.data.properties.sync", true);
        jButtonAgentSync.setSelected(selected);
        jMenuItemAgentSync.setSelected(selected);
        jButtonForward.setIcon(imageForward24);
        jButtonForward.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonForward_actionPerformed(e);
            }
        });
        jButtonForward.setToolTipText("Go forward to the node visited next");
        jMenuItemBack.setMnemonic('B');
        jMenuItemBack.setIcon(imageBack16);
        jMenuItemBack.setText("Back");
        jMenuItemBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemBack_actionPerformed(e);
            }
        });
        jMenuItemForward.setMnemonic('F');
        jMenuItemForward.setIcon(imageForward16);
        jMenuItemForward.setText("Forward");
        jMenuItemForward.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemForward_actionPerformed(e);
            }
        });

        buildTree();

        // The editor is created after buildTree() and before the tabs are assembled, because its
        // panel is added below as the "Agent Data" tab. Its overrides connect data edits to the
        // simulation agent.
        snmpDataEditor = new SnmpDataEditor(dataModel, new VariableBindingMapperJava()) {
          @Override
          public boolean commitChanges() {
            // The sync flag is read from the configuration on every commit, so a change to the
            // stored flag applies to the next commit without rebuilding the editor. A missing key
            // counts as enabled. Properties are synced before the superclass commits.
            if (AgenProFrame.this.config.getBoolean("agenpro.simAgent.data.properties.sync", true)) {
                syncAgentProperties(getSnmpProxyObject());
            }
            return super.commitChanges();
          }

          @Override
          public void removeRow(OID tableOID, OID index) {
            // Rows are removed only from the running agent's table, and the superclass is not
            // called. If the managed object is missing or is not a DefaultMOTable, nothing
            // happens. The cast requires the agent's server to be a DefaultMOServer.
            ManagedObject mo = ((DefaultMOServer) AgenProFrame.this.agentPanel.getAgent().getServer()).getManagedObject(tableOID, null, false);
            if (mo instanceof DefaultMOTable) {
                ((DefaultMOTable) mo).removeRow(index);
            }
          }

          @Override
          public void reload(SnmpProxyObject proxyObject, VariableBindingMapper varBindMapper) {
            // The proxy object is reloaded from the frame's reload context first, so the
            // superclass reload works on the state just fetched rather than the previous one.
            proxyObject.reload(AgenProFrame.this.reloadContext, null, varBindMapper, null);
            super.reload(proxyObject, varBindMapper);
          }
        };

        // A JToolBar's name becomes the window title when the bar is dragged off to float. The
        // main toolbar is made non-floatable below, so only the search toolbar can float.
        toolBar.setName("AgenPro Main Tool Bar");
        toolBarSearch.setName("Search Toolbar");
        toolBar.add(jButtonOpen);
        toolBar.addSeparator();
        toolBar.add(jButtonImportMIBs, null);
        toolBar.add(jButtonDelete, null);
        toolBar.add(jButtonImport, null);
        toolBar.add(jButtonExport, null);
        toolBar.addSeparator();
        toolBar.add(jButtonEdit, null);
        toolBar.add(jButtonGen, null);
        toolBar.add(jButtonAgent, null);
        toolBar.add(jButtonAgentSync, null);
        toolBar.addSeparator();
        toolBar.add(jButtonRefresh, null);
        toolBar.addSeparator();
        toolBar.addSeparator();
        toolBar.add(jButtonFind, null);
        toolBar.add(jButtonFindNext, null);
        toolBar.add(jButtonBack, null);
        toolBar.add(jButtonForward, null);
        toolBar.addSeparator();
        toolBar.add(jButtonSettings, null);
        toolBar.addSeparator();
        toolBarSearch.add(searchPanel.getPanel());
        toolBar.setFloatable(false);
        ToolBarUtils.setMinimumButtonSize(toolBarSearch);

        // The Install entry and its separator are added only when an installer is available.
        // Otherwise the File menu starts with Set Repository.
        if (isInstallerAvailable()) {
            menuFile.add(menuFileInstall);
            menuFile.addSeparator();
        }
        menuFile.add(jMenuItemRepository);
        menuFile.add(jMenuItemImportMIBs);
        menuFile.add(jMenuItemCompileNewMIBs);
        menuFile.add(jMenuItemRemoveMIBs);
        menuFile.addSeparator();
        menuFile.add(jMenuItemOpen);
        menuFile.addSeparator();
        menuFile.add(jMenuItemEditMIB);
        menuFile.add(jMenuItemLoadMIB);
        menuFile.add(jMenuItemExport);
        menuFile.addSeparator();
        menuFile.add(menuFileExit);

        menuHelp.add(jMenuItemHelp);
        menuHelp.add(jMenuItemContextHelp);
        menuHelp.addSeparator();
        menuHelp.add(jMenuItemLicense);
        menuHelp.addSeparator();
        menuHelp.add(menuHelpAbout);

        menuBar1.add(menuFile);
        menuBar1.add(jMenuProjects);
        menuBar1.add(jMenuEdit);
        menuBar1.add(jMenuAgent);
        menuBar1.add(jMenuTools);
        menuBar1.add(menuHelp);
        this.setJMenuBar(menuBar1);

        // Minimum button sizes are applied after all main toolbar buttons have been added.
        ToolBarUtils.setMinimumButtonSize(toolBar);
        toolBarPanel.add(toolBar, BorderLayout.CENTER);
        toolBarPanel.add(toolBarSearch, BorderLayout.EAST);
        contentPane.add(toolBarPanel, BorderLayout.NORTH);

        // Properties is tab 0 and is the one selected at start. Tabs are laid out along the bottom
        // edge.
        tabbedPane.add(propertiesPanel, "Properties");
        tabbedPane.addTab("SMI Definition", jScrollPane2);
        tabbedPane.addTab("Agent", agentPanel);
        tabbedPane.addTab("Agent Data", snmpDataEditor.getPanel());
        tabbedPane.addTab("Log", logPanel);
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        tabbedPane.setSelectedIndex(0);

        jScrollPane1.getViewport().setAutoscrolls(true);
        jScrollPane1.setAutoscrolls(true);
        jTree1.setAutoscrolls(true);
        // Adding to the viewport makes the tree its view, so the tree scrolls inside jScrollPane1.
        jScrollPane1.getViewport().add(jTree1, null);
        jSplitPane2.setRightComponent(jScrollPane1);
        jSplitPane1.setRightComponent(tabbedPane);
        jSplitPane1.setOneTouchExpandable(true);
        contentPane.add(jSplitPane1, BorderLayout.CENTER);
        contentPane.add(statusPanel, BorderLayout.SOUTH);
        // JSplitPane treats TOP and LEFT the same way, so jSplitPane2 becomes the left component
        // and the tab pane the right one.
        jSplitPane1.add(jSplitPane2, JSplitPane.TOP);
        tabbedPaneMIBs.addTab("MIB Modules", table);
        // The MIB module table goes on the left of jSplitPane2, and the tree scroll pane, set
        // above, on the right.
        jSplitPane2.add(tabbedPaneMIBs, JSplitPane.LEFT);
        jScrollPane2.getViewport().add(jTextAreaSMI, null);

        jMenuEdit.add(jMenuItemCopyOID);
        jMenuEdit.addSeparator();
        jMenuEdit.add(jMenuItemFind);
        jMenuEdit.add(jMenuItemFindNext);
        jMenuEdit.addSeparator();
        jMenuEdit.add(jMenuItemPreferences);
        jMenuAgent.add(jMenuItemAgent);
        jMenuAgent.add(jMenuItemAgentSync);

        jMenuTools.add(jMenuItemDuplicateOIDs);
        jMenuTools.add(jMenuItemExtractSMI);

        jMenuProjects.add(jMenuItemNew);
        jMenuProjects.add(jMenuItemOpenProject);
        jMenuProjects.add(jMenuItemSave);
        jMenuProjects.add(jMenuItemSaveAs);
        jMenuProjects.addSeparator();
        jMenuProjects.add(jMenuItemEdit);
        jMenuProjects.addSeparator();
        jMenuProjects.add(jMenuItemGenerate);
        jMenuSubtree.add(jMenuItemExpandGeneratedSubtree);
        jMenuSubtree.add(jMenuItemExpandSubtree);
        jMenuSubtree.add(jMenuItemCollapseSubtree);
        jMenuSubtree.add(new JSeparator());
        jMenuSubtree.add(jMenuItemRemovePropertiesInSubtree);
        // The back and forward state is set once the buttons and menu items exist.
        updateNavigationButtons();

        // finishSetup runs last, after the whole frame has been assembled.
        finishSetup();
    }

}

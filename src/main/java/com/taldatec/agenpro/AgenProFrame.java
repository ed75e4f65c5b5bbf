package com.taldatec.agenpro;

import com.taldatec.common.ExportPanel;
import com.taldatec.common.SearchPanel;
import com.taldatec.common.StatusBar;
import com.taldatec.common.TableSorter;
import com.taldatec.common.log.LogPanel;
import com.taldatec.common.table.ExtendedTable;
import com.taldatec.commons.snmp.SnmpDataEditor;
import com.taldatec.commons.ui.InstantSearchListener;
import com.taldatec.commons.ui.InstantSearchPanel;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.Regex;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.UserConfigListener;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.talvador.smibridge.SmiManagerBridge;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;
import java.util.Vector;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import org.apache.log4j.Logger;
import org.snmp4j.model.snmp.agent.SNMP4JAgentSnmpService;
import com.taldatec.common.SortLabel;
import com.taldatec.common.log.LogAppender;
import com.taldatec.common.log.LogPreferencesPanel;
import com.taldatec.common.velocity.Log4JProxy;
import com.taldatec.commons.ui.ComboBoxPopupFindAction;
import com.taldatec.commons.ui.JCTablePopupFindAction;
import com.taldatec.commons.ui.PopupFindAction;
import com.taldatec.commons.ui.PopupSearchKeyListener;
import com.taldatec.util.license.LicenseDialog;
import com.taldatec.util.license.Validate;
import com.klg.jclass.table.TablePopupMenu;
import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import javax.help.DefaultHelpBroker;
import com.taldatec.common.help.HelpViewer;
import javax.help.WindowPresentation;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreeSelectionModel;
import org.snmp4j.SNMP4JSettings;
import com.taldatec.common.images.ToolBarUtils;
import com.taldatec.common.setup.JARInstaller;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.mapper.VariableBindingMapperJava;
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.smi.OID;
import com.taldatec.common.ProgressWatcher;
import com.taldatec.common.StandardDialog;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.mib.event.MIBModuleEvent;
import com.taldatec.mib.event.MIBObjectEvent;
import com.taldatec.util.gui.ShowHtmlDialog;
import com.klg.jclass.table.JCCellRange;
import com.objectspace.jgl.OrderedMapIterator;
import com.objectspace.jgl.Pair;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import javax.swing.event.TreeSelectionEvent;
import org.snmp4j.model.snmp.proxy.MutableSnmpProxy;
import org.snmp4j.model.snmp.proxy.impl.SnmpColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpTableImpl;
import org.snmp4j.smi.Variable;
import com.taldatec.common.ModulesSelectionDialog;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.util.gui.ErrorDialog;
import com.taldatec.util.gui.ErrorTextPanel;
import java.awt.Cursor;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import com.taldatec.common.AliasMIBObjectsPanel;
import com.taldatec.common.ExportThread;
import com.taldatec.common.MIBDeletionDialog;
import com.taldatec.common.MIBObjectInfoPanel;
import com.taldatec.mib.MIBImport;
import com.taldatec.smiparser.SMIParseException;
import com.klg.jclass.table.JCSelectEvent;
import com.talvador.smi.SmiCompiler;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.util.LinkedList;
import com.taldatec.common.ChangeManager;
import com.taldatec.common.tree.TreeUtils;
import com.taldatec.mib.event.MIBObjectListener;
import java.awt.HeadlessException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import javax.swing.event.ChangeEvent;
import com.taldatec.common.ConfirmCallbackImpl;
import com.taldatec.common.smi.SmiFromRfcExtractor;
import com.taldatec.commons.mib.editor.SmiEditorDialog;
import com.taldatec.commons.mib.editor.SmiEditorPanel;
import com.taldatec.commons.ui.DepthFirstReverseEnumeration;
import com.taldatec.util.UserConfigEvent;
import org.snmp4j.smi.MaxAccess;
import org.snmp4j.smi.SubIndexInfo;
import com.talvador.smi.SmiObject;
import com.talvador.smi.SmiObjectType;
import com.talvador.smi.SmiType;
import java.util.Collections;
import javax.help.CSH;
import org.snmp4j.agent.MOServer;
import org.snmp4j.model.snmp.api.TableHelper;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumnFactory;
import org.snmp4j.model.snmp.proxy.SnmpProxyRowFactory;
import org.snmp4j.model.snmp.proxy.impl.SnmpIndexColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpProxyAdapter;
import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpProxyRowImpl;
import com.taldatec.commons.mib.SmiParserLogPanel;
import com.taldatec.commons.mib.SmiParserResultDialog;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.util.FileUtilities;
import com.taldatec.util.gui.ShowDialogLater;
import com.talvador.smi.CompilationResult;
import com.talvador.smi.CompilerProgressMonitor;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Random;
import javax.swing.ProgressMonitor;

/**
 * Main application window of AgenPro.
 */
public class AgenProFrame
    extends JFrame
    implements TreeSelectionListener,
    DragGestureListener, DragSourceListener, ClipboardOwner, JCSelectListener,
    HyperlinkListener, MIBModuleListener, StatusBar, ChangeListener,
     com.taldatec.util.UserConfigListener,
               ActionListener, InstantSearchListener {

  /**
   * Instant-search field shown in the search toolbar; this frame is passed as its
   * InstantSearchListener, so typing there ends up in search and searchAgain further down.
   */
  InstantSearchPanel searchPanel = new InstantSearchPanel(this, 10);

  /**
   * Shared chooser used by AddFile, which resets its selection mode and its directory from
   * agenpro.MIBDir on each run, so only settings those calls leave alone carry over between
   * imports.
   */
  JFileChooser fileChooser = new JFileChooser("");
  /**
   * Assigned in initComponents; its width and height are written to agenpro.SizeX and
   * agenpro.SizeY on exit and come back as its preferred size at the next start.
   */
  JPanel contentPane;
  JMenuBar menuBar1 = new JMenuBar();
  JMenu menuFile = new JMenu();
  JMenuItem menuFileExit = new JMenuItem();
  JMenu menuHelp = new JMenu();
  JMenuItem menuHelpAbout = new JMenuItem();
  JToolBar toolBar = new JToolBar();
  JToolBar toolBarSearch = new JToolBar();
  JPanel toolBarPanel = new JPanel(new java.awt.BorderLayout());
  /**
   * Created in the constructor as a subclass whose isAgentRunning also updates the two agent
   * toggle buttons and repaints the tree; it is null until the repository has been opened.
   */
  SimAgentPanel agentPanel;

  JButton jButtonOpen = new JButton();
  /**
   * Instance icons loaded in initComponents from the toolbar resources; most toolbar buttons use
   * these, while the menu items use the static 16-pixel icons.
   */
  ImageIcon imageOpen;
  ImageIcon imageSaveAs;
  ImageIcon imageExport;
  ImageIcon imageImport;
  ImageIcon imageCut;
  ImageIcon imagePaste;
  ImageIcon imageSettings;
  ImageIcon imageRemove;
  ImageIcon imageCopy;
  ImageIcon imageAbout;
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
   * These icons are static, so they load once when the class is initialized and are shared by
   * every frame and by other classes that read them. Each path is resolved through the context
   * class loader of the thread that first touches this class, so that loader must see the
   * toolbarButtonGraphics and com/taldatec/common/images resources. A missing resource makes
   * getResource return null, and ImageIcon(URL) throws on a null URL, which makes class
   * initialization fail.
   */
  public static ImageIcon imageOpen16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Open16.gif"));
  public static ImageIcon imageSaveAs16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/SaveAs16.gif"));
  public static ImageIcon imageSave16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Save16.gif"));
  public static ImageIcon imageNew16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/New16.gif"));
  public static ImageIcon imageImport16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Import16.gif"));
  public static ImageIcon imageExport16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Export16.gif"));
  public static ImageIcon imageContextualHelp16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/ContextualHelp16.gif"));
  public static ImageIcon imagePreferences16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Preferences16.gif"));
  public static ImageIcon imageFind16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Find16.gif"));
  public static ImageIcon imageFindAgain16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/FindAgain16.gif"));
  public static ImageIcon imageEdit16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Edit16.gif"));
  public static ImageIcon imageAdd16 = new ImageIcon(Thread.currentThread().
      getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Add16.gif"));
  public static ImageIcon imageInfo16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Information16.gif"));
  public static ImageIcon imageHelp16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Help16.gif"));
  public static ImageIcon imageDelete16 = new ImageIcon(Thread.
      currentThread().
      getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Delete16.gif"));
  public static ImageIcon imageRemove16 = new ImageIcon(Thread.
      currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Remove16.gif"));
  public static ImageIcon image16 = new ImageIcon(Thread.currentThread().
                                                       getContextClassLoader().
      getResource(
      "com/taldatec/common/images/icon16.gif"));
  public static ImageIcon imageCopy16 = new ImageIcon(Thread.currentThread().
      getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Copy16.gif"));
  public static ImageIcon imageAbout16 = new ImageIcon(Thread.currentThread().
      getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/About16.gif"));
  public static ImageIcon imageUp16 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/navigation/Up16.gif"));
  public static ImageIcon imageDown16 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/navigation/Down16.gif"));
  public static ImageIcon imageProperties16 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/general/Properties16.gif"));
  public static ImageIcon imageBrowse16 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/development/WebComponent16.gif"));
  public static ImageIcon imageHome16 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/navigation/Home16.gif"));
  public static ImageIcon imagePlay16 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/media/Play16.gif"));
  public static ImageIcon imageBack16 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/navigation/Back16.gif"));
  public static ImageIcon imageForward16 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/navigation/Forward16.gif"));


  /**
   * imageBack24 and imageForward24 load the same Back16 and Forward16 resources as imageBack16 and
   * imageForward16; the toolbar's back and forward buttons use them.
   */
  public static ImageIcon imageBack24 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/navigation/Back16.gif"));
  public static ImageIcon imageForward24 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/navigation/Forward16.gif"));
  public static ImageIcon imageServer24 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/development/Server24.gif"));
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Null until buildTree calls resetTreeModel, which replaces the model, the root and both
   * category nodes on every rebuild; a node reference kept across a rebuild, such as lastFound or
   * popupPath, then points into the discarded tree.
   */
  DefaultTreeModel treeModel = null;
  DefaultTreeSelectionModel selectionModel = null;
  DefaultMutableTreeNode root = null;
  /**
   * nodes is the "Objects" node at index 0 under root and holds the top-level MIB objects with
   * their subtrees; tcs is the "Textual-Conventions" node at index 1 with one flat leaf per
   * textual convention.
   */
  DefaultMutableTreeNode nodes = null;
  DefaultMutableTreeNode tcs = null;
  JPopupMenu jPopupMenuNode = new JPopupMenu();
  /**
   * Path of the node under the mouse when the tree popup last opened; the subtree actions and Node
   * Info work on this path rather than on the tree selection.
   */
  TreePath popupPath = null;
  DragSource dragSource = DragSource.getDefaultDragSource();
  DropTarget dropTarget;
  /**
   * User configuration shared with the panels and dialogs created here; project settings,
   * attributes, window layout, search history and license entries are all keys in it, and
   * fileExit_actionPerformed writes it to disk.
   */
  UserConfigFile config;
  /**
   * repMan is the on-disk repository that modules are compiled into and read from; rep holds only
   * the objects of the modules loaded into this window, and the tree, the SMI pane and the
   * searches read from rep.
   */
  DefaultRepositoryManager repMan = new DefaultRepositoryManager();
  MIBRepository rep = new MIBRepository(true);
  AgenProTreeCellRenderer cellRenderer;

  // for copy and paste
    Vector clipboard = new Vector();
  /**
   * System clipboard fetched once at construction; copyToClipboard writes OIDs and compiler logs
   * to it with this frame as owner.
   */
  Clipboard systemClipboard = this.getToolkit().getSystemClipboard();

  /**
   * Node the next Find Again starts from: set to each match and also to every node the user
   * selects in valueChanged, so searching again continues from the current selection. It is null
   * after a search ran past the end of the tree.
   */
  DefaultMutableTreeNode lastFound = null;
  /**
   * Compiled pattern of the last search, from the Find dialog or the instant search; while it is
   * null, Find Again opens the Find dialog instead.
   */
  Regex lastSearchExpression = null;
  /**
   * SearchPanel of the last Find dialog; Find Again reads its search options, so the categories
   * chosen there keep applying to later searches.
   */
  SearchPanel sp;
  /**
   * Category labels shown by the Find dialog's SearchPanel.
   */
  private static final String[] SEARCH_OPTIONS =
      new String[] {"Object IDs", "Object Names", "Descriptions", "Properties"};

  /**
   * Both stay null when the help set cannot be loaded; the help menu items, restoreHelpBounds,
   * saveHelpState, finishSetup and HelpBrokerViewer all check helpBroker for null.
   */
  private HelpBroker helpBroker;
  private HelpSet helpSet;

  /**
   * Application icon set in the constructor and read by MyHelpBroker for the help window; being
   * static, the last frame constructed decides its value.
   */
  public static Image explorerIcon;

  /**
   * LIC_VERSION, LIC_RELEASE and LIC_PATCHLEVEL build appTitle. checkLicense compares the
   * decrypted bytes with the literals 1, 80 and 4 rather than with these constants, so changing a
   * constant here does not change the check.
   */
  static final byte LIC_PRODUCT = 1;
  static final byte LIC_SUITE = 80;
  static final byte LIC_VERSION = 4;
  static final byte LIC_RELEASE = 0;
  static final byte LIC_PATCHLEVEL = 5;

  /**
   * These mode constants are byte values. licenseLevel is a byte initialized to MODE_SIXTEEN, so any
   * value stored in it must fit the byte range -128 to 127.
   */
  private static final byte MODE_SIXTEEN = 16;
  private static final byte MODE_ZERO = 0;
  private static final byte MODE_MINUS_ONE = -1;
  private static final byte MODE_MINUS_TWO = -2;
  /**
   * Same texts as the labels of the two category nodes built in resetTreeModel, which writes them
   * as literals.
   */
  public static final String SYNTAXES = "Textual-Conventions";
  public static final String OBJECTS = "Objects";
  private static Logger logCompilation = Logger.getLogger("MIB.compilation");

  private static Logger logDeletion = Logger.getLogger("MIB.deletion");

  /**
   * These equal the popup item labels added in the constructor and the action commands compared in
   * actionPerformed, both written as string literals; changing one place alone leaves that popup
   * item without an action.
   */
  private static final String CLOSE_LABEL = "Close";
  private static final String TOGGLE_PROJECT_LABEL = "Toggle Project Membership";
  private static final String REMOVE_FROM_PROJECT_LABEL =
      "Remove from Project";
  private static final String OPEN_LABEL = "Open...";

  JMenuItem jMenuItemRepository = new JMenuItem();
  JMenuItem jMenuItemLoadMIB = new JMenuItem();
  JMenuItem jMenuItemOpen = new JMenuItem();
  JSplitPane jSplitPane1 = new JSplitPane();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTree jTree1 = new JTree();
  /**
   * Right-hand tabs: Properties, SMI Definition, Agent, Agent Data and Log, in that order;
   * stateChanged reacts to each switch.
   */
  JTabbedPane tabbedPane = new JTabbedPane();
  /**
   * Left tab holding the module table; moduleEvent brings it to the front after a SET change.
   */
  JTabbedPane tabbedPaneMIBs = new JTabbedPane();

  JScrollPane jScrollPane2 = new JScrollPane();
  /**
   * Shows the selected object's SMI as HTML built by configurePane; links in it are followed by
   * hyperlinkUpdate, which selects the named object in the tree.
   */
  JEditorPane jTextAreaSMI = new JEditorPane("text/html", "");
  JMenuItem addCompliance = new JMenuItem();
  /**
   * Starts at MODE_SIXTEEN, which _$15596 reports as the evaluation label; checkLicense replaces
   * it with the level byte of each license it accepts, and the upgrade checks compare against it.
   */
  private byte licenseLevel = MODE_SIXTEEN;
  private byte revisionByte;
  private String productName = "AgenPro ";
  /**
   * Null means no expiry; checkLicense sets it from the license and _$15596 prints it.
   */
  private GregorianCalendar licenseExpiry;
  JMenuItem menuFileInstall = new JMenuItem();
  JMenuItem jMenuItemLicense = new JMenuItem();
  JButton jButtonSettings = new JButton();
  JButton jButtonRemove = new JButton();
  JButton jButtonFind = new JButton();
  JButton jButtonExport = new JButton();
  JButton jButtonImport = new JButton();
  JButton jButtonFindNext = new JButton();
  JButton jButtonRefresh = new JButton();
  JButton jButtonImportMIBs = new JButton();
  JButton jButtonDelete = new JButton();
  JMenu jMenuEdit = new JMenu();
  JMenuItem jMenuItemDelete = new JMenuItem();
  JMenuItem jMenuItemPreferences = new JMenuItem();
  JMenuItem jMenuItemFind = new JMenuItem();
  JMenuItem jMenuItemFindNext = new JMenuItem();
  JMenuItem jMenuItemRefresh = new JMenuItem();
  JMenuItem jMenuItemImportMIBs = new JMenuItem();
  JMenuItem jMenuItemAddObjectIdentity = new JMenuItem();
  JMenuItem jMenuItemAgent = new JCheckBoxMenuItem();
  JMenuItem jMenuItemAgentSync = new JCheckBoxMenuItem();
  JMenu jMenuAgent = new JMenu();
  JSplitPane jSplitPane2 = new JSplitPane();
  /**
   * Module table. isPopupAllowed returns false when the point maps to a negative row or column,
   * such as a header label, so the popup only opens over a data cell; actionPerformed relies on
   * that when it reads the popup cell's module.
   */
  ExtendedTable table = new ExtendedTable() {
    public boolean isPopupAllowed(int px, int py) {
      super.getPopupMenu();
      JCCellPosition pos = AgenProFrame.this.table.XYToCell(px, py);
      if ((pos.row < 0) || (pos.column < 0)) {
        return false;
      }
      return true;
    }
  };
  private ExportPanel exportPanel;
  /**
   * Label of the single column; each row of modules holds one MIBModule object, not just its name,
   * and the display listener and table_mouseClicked read those objects.
   */
  private static final String[] MODULE_COLUMNS = {"MIB"};
  JCVectorDataSource modules = new JCVectorDataSource();
  /**
   * Sorts the modules data source; updateModulesTable calls sort after each refill, and the
   * constructor sets the header to ascending before the first sort.
   */
  private TableSorter tableSorter;
  private PreferencesDialog preferencesDialog;
  JMenu jMenuTools = new JMenu();
  JMenuItem jMenuItemNodeInfo = new JMenuItem();
  JMenuItem jMenuItemEditSimData = new JMenuItem();
  JMenuItem jMenuItemDuplicateOIDs = new JMenuItem();
  JMenuItem jMenuItemExtractSMI = new JMenuItem();
  JMenuItem jMenuItemExport = new JMenuItem();
  JButton jButtonEdit = new JButton();
  JMenuItem jMenuItemRemoveMIBs = new JMenuItem();
  JMenu jMenuProjects = new JMenu();
  JMenuItem jMenuItemOpenProject = new JMenuItem();
  JMenuItem jMenuItemSave = new JMenuItem();
  JMenuItem jMenuItemSaveAs = new JMenuItem();
  JMenuItem jMenuItemNew = new JMenuItem();
  JMenuItem jMenuItemCopyOID = new JMenuItem();
  JMenu jMenuSubtree = new JMenu();
  JMenuItem jMenuItemDumpSubtree = new JMenuItem();
  JMenuItem jMenuItemExpandSubtree = new JMenuItem();
  JMenuItem jMenuItemExpandGeneratedSubtree = new JMenuItem();
  JMenuItem jMenuItemCollapseSubtree = new JMenuItem();
  JMenuItem jMenuItemRemovePropertiesInSubtree = new JMenuItem();
  JMenuItem jMenuItemHelp = new JMenuItem();
  JMenuItem jMenuItemContextHelp = new JMenuItem();
  JMenuItem jMenuItemEdit = new JMenuItem();
  JMenuItem jMenuItemGenerate = new JMenuItem();
  JMenuItem jMenuItemEditMIB = new JMenuItem();
  JMenuItem jMenuItemCompileNewMIBs = new JMenuItem();
  private JPanel statusPanel = new JPanel(new BorderLayout());
  /**
   * Built from the license constants: the product name plus 4, ".", 0, "." and 5 gives a title
   * ending in "4.0.5", used in the window title and in getExportFormat.
   */
  private static final String appTitle =
      "AgenPro " + LIC_VERSION + "." + LIC_RELEASE + "." + LIC_PATCHLEVEL;
  private UserConfigFile userConfigFile;
  JButton jButtonBack = new JButton();
  JButton jButtonForward = new JButton();
  JButton jButtonGen = new JButton();
  /**
   * These toggles mirror the check box menu items jMenuItemAgent and jMenuItemAgentSync; each
   * action handler copies its own state to its twin, so a click on either updates both.
   */
  JToggleButton jButtonAgent = new JToggleButton();
  JToggleButton jButtonAgentSync = new JToggleButton();
  JMenuItem jMenuItemBack = new JMenuItem();
  JMenuItem jMenuItemForward = new JMenuItem();
  private BorderLayout propertiesLayout = new BorderLayout();
  private AttributesPanel attributesPanel;
  private LogPanel logPanel;
  private JLabel statusLabel = new JLabel();
  /**
   * Agent Data editor, a subclass built in initComponents; commitAndLoadSnmpObject hands it the
   * proxy for the selected node.
   */
  private SnmpDataEditor snmpDataEditor;
  /**
   * Service over the running agent's MOServer, replaced by commitAndLoadSnmpObject on each load;
   * the data editor's reload uses whichever service was set last.
   */
  private SNMP4JAgentSnmpService agentSnmpService;
  /**
   * Bridge over repMan and rep, created once the repository is open; it is also installed as
   * SNMP4J's OID and variable text format and is used here to split row indexes into their values.
   */
  private SmiManagerBridge smiManagerBridge;
  /**
   * Logger names offered by the log preferences panel; "Velocity" matches the logger assigned to
   * Log4JProxy in the constructor.
   */
  private static final String[] TOOL_TAB_NAMES = new String[] {"Generator", "Velocity", "MIB", "Agent"};
  private JMenuItem jMenuItemExtra1 = new JMenuItem();
  private JMenuItem jMenuItemExtra2 = new JMenuItem();
  public static ImageIcon imageInstall16 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/development/ApplicationDeploy16.gif"));

  /** Help broker that shows the AgenPro icon on its help window. */
  private class MyHelpBroker extends DefaultHelpBroker {
    public MyHelpBroker(HelpSet set) {
      super(set);
    }

    /**
     * Creates the help window at once instead of on first display, so the application icon can be
     * set on it; when the presentation's window is not a Frame the icon is left unset.
     */
    public void initPresentation() {
      WindowPresentation presentation = super.getWindowPresentation();
      presentation.createHelpWindow();
      Window helpWindow = presentation.getHelpWindow();
      if (helpWindow instanceof Frame) {
        ((Frame) helpWindow).setIconImage(AgenProFrame.explorerIcon);
      }
    }
  }

  /**Construct the frame*/
  public AgenProFrame(UserConfigFile config)
  {
    // Stored first because the panels created next and most later steps read their settings from
    // config.
    this.config = config;
    // Properties table for the selected OID; it reads and writes attribute keys in config and
    // resolves objects in rep.
    attributesPanel = new AttributesPanel(config, rep);
    // Log tab; repainting stays off until the Log tab is selected, and stateChanged turns it on
    // and off with each tab switch.
    logPanel = new LogPanel(this, this, config.properties);
    // The preferences panel sets levels for the loggers named in TOOL_TAB_NAMES and routes their
    // output through a LogAppender into the log panel.
    LogPreferencesPanel prefPanel =  new LogPreferencesPanel(config, TOOL_TAB_NAMES,
        new LogAppender(logPanel), false);
    logPanel.setPreferencesPanel(prefPanel);
    logPanel.setRepaintEnabled(false);
    // The log panel shows the log as text, so the table find actions are not installed on it.

    // "Velocity" is one of TOOL_TAB_NAMES, so the preferences panel controls this logger.
    Log4JProxy.logger = Logger.getLogger("Velocity");
    // Lets processWindowEvent see WINDOW_CLOSING so it can run the exit path.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    repMan.verbose = false;
    // One column and no rows yet; updateModulesTable fills the rows during buildTree.
    modules.setNumColumns(1);
    modules.setNumRows(0);
    modules.setColumnLabel(0, MODULE_COLUMNS[0]);
    tableSorter = new TableSorter(table, modules);
    table.setPopupMenuEnabled(true);
    TablePopupMenu popup = table.getPopupMenu();
    // Each label is also the action command that actionPerformed compares against.
    popup.addItem("Toggle Project Membership", this);
    popup.addItem("Open...", this);
    popup.addItem("Close", this);
    table.setDataSource(modules);
    table.setResizeEven(false);
    table.setVariableEstimateCount(10);
    table.setPixelWidth(JCTable.ALL, JCTable.VARIABLE_ESTIMATE);
    // Several ranges can be selected at once, which selectModuleRows needs when an OID is defined
    // in more than one loaded module.
    table.setSelectionPolicy(JCTable.SELECT_MULTIRANGE);
    table.setRowLabelDisplay(false);
    // The three JCSelectListener methods are empty, so selection changes in the table trigger
    // nothing here.
    table.addSelectListener(this);
    // Renders the module cells; actionPerformed relies on it to show the changed project
    // membership at the next paint.
    ModulesDisplayListener lst = new ModulesDisplayListener(config, table);
    table.addCellDisplayListener(lst);
    table.setToolTipText("Double click on a MIB to expand all its nodes in " +
                         "the tree (double-click with Shift collapses MIB)");

    // Load explorer images

    AgenProFrame.explorerIcon = (new ImageIcon(getClass().getResource("AgenProIcon32.gif"))).getImage();
    setIconImage(AgenProFrame.explorerIcon);

    // license check
    GregorianCalendar licenseAgreementRelease = new GregorianCalendar(2004, GregorianCalendar.OCTOBER, 11);
    // Stored acceptance time in milliseconds, 0 when never accepted; the agreement is shown only
    // when that time is older than the agreement's release time above, so accepting once is enough
    // until that constant moves later.
    long lastLicenseAccept = config.getLong("agenpro.LicenseAccepted", 0);
    if (lastLicenseAccept < licenseAgreementRelease.getTime().getTime()) {
      try {
        InputStream license = AgenPro.class.getResourceAsStream("LICENSE.properties");
        StringBuffer licenseBuf = new StringBuffer();
        // Reads while available() reports bytes, each time into a buffer of that size, and stops
        // on a non-positive read; the bytes become text with the platform's default charset.
        while (license.available() > 0) {
          byte[] readBuf = new byte[license.available()];
          int readBytes = license.read(readBuf);
          if (readBytes <= 0) break;
          licenseBuf.append(new String(readBuf, 0, readBytes));
        }
        String licenseAgreement = licenseBuf.toString();
        JTextArea ta = new JTextArea(licenseAgreement);
        ta.setEditable(false);
        JScrollPane jsp = new JScrollPane();
        jsp.setPreferredSize(new Dimension(600, 400));
        jsp.getViewport().add(ta);
        // Index 1 is "Do not accept", which is also the default button.
        Object[] buttons = new Object[2];
        buttons[0] = "Accept";
        buttons[1] = "Do not accept";
        int selectedValue =
            JOptionPane.showOptionDialog(this, jsp, "License Agreement",
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.PLAIN_MESSAGE,
                                         null, buttons, buttons[1]);
        // Only index 1 counts as declining; it ends the program with status 0 after the notice.
        if (selectedValue == 1) {
          JOptionPane.showMessageDialog(this, new String[] {
              "Accepting the license agreement is required to",
              "run AgenPro. If you do not want to accept this",
              "license agreement, please send an e-mail to",
              "sales@vendor.example in order to get information",
              "on how to return your license." }, "Info", JOptionPane.INFORMATION_MESSAGE);
          System.exit(0);
        }
        // The acceptance time is stored, and on this acceptance the bundled SNMP4J project is
        // loaded into config as the starting project.
        config.putLong("agenpro.LicenseAccepted", System.currentTimeMillis());
        // load initial SNMP4J project
        AgenProConfig.loadProject(config, "projects/snmp4j.prj");
      }
      catch (Exception ex) {
        // A missing or unreadable LICENSE.properties ends up here; the program exits with status 3
        // without showing the agreement.
        ex.printStackTrace();
        System.out.println("Could not display license text, aborting.");
        System.exit(3);
      }
    }

    // result holds the last checkLicense outcome, 0 for rejected data and otherwise the license's
    // version byte, negative for an upgrade license; upgradeVersion is the absolute value of a
    // negative result; lastUpgrade stays null while the base license is checked and then holds the
    // level an upgrade license must match.
    int result = -1;
    int upgradeVersion = 0;
    Byte lastUpgrade = null;
    // Get license info (if available)
    String oldLicense = config.get("License", null);
    // A stored "License" key marks settings from an older layout: every property not prefixed
    // log4j. or agenpro. is copied under the agenpro. prefix and the old key is cleared, so
    // "License" becomes "agenpro.License" before it is read below.
    if (oldLicense != null) {
      // transfer old license information with attribute definition
      Enumeration keys = config.properties.propertyNames();
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        if (!key.startsWith("log4j.") && !key.startsWith("agenpro.")) {
          String value = config.get(key, null);
          config.put("agenpro."+key, value);
          config.put(key, null);
        }
      }
    }
    byte[] licenseByte = Validate.fromHexString(config.get("agenpro.License", null));
    byte[] licenseKeyText =
        config.get("agenpro.LicenseKey", "").getBytes();
    // Without stored license data the license dialog is shown; cancelling it disposes the frame
    // and exits with status 1.
    if ((licenseByte == null) || (licenseKeyText == null)) {
      LicenseDialog d = new LicenseDialog("no license", this, "License", true);
      d.setLocationRelativeTo(this);
      d.setVisible(true);
      if (!d.isApproved()) {
        dispose();
        System.exit(1);
      }
      licenseByte = d.getLicense();
      licenseKeyText = d.getLicenseKey();
    }

    // Loops until checkLicense gives a positive version. For a negative result the stored upgrade
    // license is tried against the level just decoded, and if that fails result keeps the negative
    // value. Example: a base check giving -4 sets upgradeVersion to 4; an upgrade check returning
    // 3 equals upgradeVersion-1 and breaks the loop, while a failed upgrade check leaves -4 and
    // shows the upgrade prompt before the license dialog.
    while ((result = checkLicense(licenseByte, licenseKeyText, lastUpgrade)) <= 0) {
      if (result < 0) {
        // try upgrade license
        lastUpgrade = licenseLevel;
        byte[] upgradeLicenseByte =
            Validate.fromHexString(config.get("agenpro.LicenseUpgrade", null));
        byte[] upgradeLicenseKeyText =
            config.get("agenpro.LicenseKeyUpgrade", "").getBytes();
        upgradeVersion = Math.abs(result);
        int oldResult = result;
        result = checkLicense(upgradeLicenseByte, upgradeLicenseKeyText, lastUpgrade);
        if (result <= 0) {
          result = oldResult;
        }
      }
      // Reached with a positive result that is not upgradeVersion-1: the upgrade license belongs
      // to another version, and the user must enter new data or cancel.
      if ((upgradeVersion != 0) && (upgradeVersion-1 != result) && (result > 0)) {
        if (JOptionPane.showConfirmDialog(this, new String[] {
            "The entered license cannot be upgraded to version "+upgradeVersion+".",
            "Please enter a license key for version "+(Math.abs(result)-1)+" or",
            "or press <Cancel> to stop the AgenPro application."
            }, "Invalid License", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE)
            == JOptionPane.CANCEL_OPTION) {
          System.exit(1);
        }
      }
      else if (result == 0) {
        // A zero result means the data did not decrypt or failed a check; cancelling exits with
        // status 1.
        if (JOptionPane.showConfirmDialog(this, new String[] {
            "The current license information is invalid for",
            "version 4 of AgenPro.",
            "Please enter a new license for this major version",
            "or press <Cancel> to stop the AgenPro application."
            }, "Invalid License", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE)
            == JOptionPane.CANCEL_OPTION) {
          System.exit(1);
        }
      }
      else if (result > 0) {
        // upgrade license verified
        break;
      }
      else if (result < 0) {
        // upgrade version available
        lastUpgrade = licenseLevel;
        upgradeVersion = Math.abs(result);
        if (JOptionPane.showConfirmDialog(this, new String[] {
            "The license information entered is an upgrade license to",
            "version "+upgradeVersion+". To enable the license, please",
            "enter the license key for version "+(upgradeVersion-1)+" or",
            "or press <Cancel> to stop the AgenPro application."
            }, "Invalid License", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE)
            == JOptionPane.CANCEL_OPTION) {
          System.exit(1);
        }
      }
      // After any prompt the license dialog asks again; its title says whether an upgrade is being
      // verified, and the next loop pass checks the new data, again against lastUpgrade.
      LicenseDialog d =
          new LicenseDialog((lastUpgrade == null) ? "No valid license" : "Unverified upgrade license",
          this, (lastUpgrade == null) ? "License" : "Upgraded License", true);
      d.setLocationRelativeTo(this);
      d.setVisible(true);
      if (!d.isApproved()) {
        dispose();
        System.exit(1);
      }
      licenseByte = d.getLicense();
      licenseKeyText = d.getLicenseKey();
    }
    // checkLicense has already put the accepted license into config; writing config here keeps it
    // for the next start.
    storeLicense(config);

    // start license validater thread
    Validater validater = new Validater(this);
    validater.start();
    // end of check license
    // open repository
    boolean open = false;
    // Retries until the repository opens. On the first failure with a remembered agenpro.MIB entry
    // that entry is blanked and the same path tried again; after that each failure asks for a new
    // directory, and cancelling exits with status 1.
    while (!open) {
      try {
        repMan.open(new File(config.get("agenpro.RepositoryPath","mibrepository")));
        repMan.setMaxErrors(50);
        open = true;
      }
      catch (IOException ex2) {
        String lastFile = config.get("agenpro.MIB", null);
        if ((lastFile != null) && (lastFile.length() > 0)) {
          config.put("agenpro.MIB", "");
        }
        else {
          if (JOptionPane.showConfirmDialog(this, new String[] {
              "The current repository path '"+
              config.get("agenpro.RepositoryPath", "mibrepository")+"'",
              "is not valid. Please choose another one. If you want to create",
              "a new MIB repository then select an empty directory."
              }, "Invalid MIB Repository", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE)
                              == JOptionPane.CANCEL_OPTION) {
            System.exit(1);
          }
          
          // Runs the chooser on this thread; a chosen path is stored in config, so the next pass
          // of the loop opens it again, while cancelling the chooser keeps the old path and brings
          // back the prompt.
          jMenuItemRepository_actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
        }
      }
    }
    // Created only after the repository is open because it wraps repMan and rep; registering it
    // with SNMP4JSettings makes SNMP4J format OIDs and values as text through it.
    smiManagerBridge = new SmiManagerBridge(repMan, rep);
    SNMP4JSettings.setOIDTextFormat(smiManagerBridge);
    SNMP4JSettings.setVariableTextFormat(smiManagerBridge);
    // isAgentRunning is overridden so any caller that asks also sets both agent toggle buttons
    // from the real state and repaints the tree, whose renderer was given this panel.
    agentPanel =
        new SimAgentPanel(config, repMan, rep, this) {
          public boolean isAgentRunning() {
            boolean isRunning = super.isAgentRunning();
            jButtonAgent.setSelected(isRunning);
            jButtonAgentSync.setSelected(
                config.getBoolean("agenpro.simAgent.data.properties.sync", true));
            jTree1.repaint();
            return isRunning;
          }
    };
    // Registered again at the end of the constructor; addMIBObjectListener skips a listener
    // already present, so it is notified once per event.
    addMIBObjectListener(agentPanel);
    // The renderer takes agentPanel, so it is created after it and before initComponents installs
    // it on the tree.
    cellRenderer =
        new AgenProTreeCellRenderer(rep, config,
                                    agentPanel);
    preferencesDialog = new PreferencesDialog(config, this, "Preferences", true);

    // Load help
    try {
      // A missing help set leaves helpBroker and helpSet null; the help items are then disabled
      // and no help IDs are set up.
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      URL hsURL = HelpSet.findHelpSet(cl, "AgenPro_3_Help.hs");
      helpSet = new HelpSet(cl, hsURL);
      helpBroker = new MyHelpBroker(helpSet);
    }
    catch (Exception ee) {
      ee.printStackTrace();
      System.out.println("HelpSet AgenPro_3_Help.hs not found");
      jMenuItemHelp.setEnabled(false);
    }
    // A failure while building components is printed and construction continues, so the frame can
    // come up partly built.
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Clears the navigation history, which also disables Back and Forward, and offers to install
    // the accompanying files when install.jar is on the class path.
    initFrameState();
    restoreHelpBounds();

    // Added after initComponents, so adding the tabs there does not call stateChanged.
    tabbedPane.addChangeListener(this);
    // All of this shares one try: a non-numeric size or divider value stops the block at that
    // point, so the configured modules, the sort, the tree state and pack are skipped too. The
    // vertical split is used when the key is absent.
    try {
      if (Boolean.valueOf(config.get("agenpro.VerticalSplit", "true"))) {
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
      }
      else {
        jSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      }
      jSplitPane1.setDividerLocation(Integer.parseInt(config.get("agenpro.DividerLocation", "200")));
      jSplitPane2.setDividerLocation(Integer.parseInt(config.get("agenpro.DividerLocationTree", "100")));
      Dimension p = new Dimension();
      p.height = Integer.parseInt(config.get("agenpro.SizeY", "600"));
      p.width = Integer.parseInt(config.get("agenpro.SizeX", "800"));
      contentPane.setPreferredSize(p);
      // Loads the modules named by agenpro.MIB0, agenpro.MIB1 and so on into rep and builds the
      // tree from them.
      loadMIBs(getConfiguredModules());
      ((SortLabel) modules.getTableColumnLabel(0)).setDirection(SortLabel.ASCENDING);
      tableSorter.sort();
      // Re-expands the nodes saved on exit; it needs the tree that loadMIBs just built.
      loadTreeState();
      pack();
    }
    catch (Exception e) {
      // layout settings are optional
    }

    // Single selection keeps valueChanged, the SMI pane and the history working with one node at a
    // time.
    jTree1.getSelectionModel().setSelectionMode
        (TreeSelectionModel.SINGLE_TREE_SELECTION);
    jTree1.addTreeSelectionListener(this);
    // Dragging a tree node calls dragGestureRecognized with copy or move allowed.
    dragSource.createDefaultDragGestureRecognizer
        (jTree1,
         DnDConstants.ACTION_COPY_OR_MOVE, this);

    // Listeners learn of each tree selection through fireChangedMIBObject.
    addMIBObjectListener(attributesPanel);
    addMIBObjectListener(agentPanel);
    // configChanged then refreshes the title and the sync toggles whenever config reports a
    // change.
    config.addChangeListener(this);

  }

  /** Restores size and position of the help window from the configuration. */
  private void restoreHelpBounds()
  {
    // Without help there is nothing to size. Defaults are 600 by 400 at position 50,50; a
    // non-numeric size value makes parseInt throw.
    if (helpBroker == null) {
      return;
    }
    int width = Integer.parseInt(config.get("agenpro.HelpSizeX", "600"));
    int height = Integer.parseInt(config.get("agenpro.HelpSizeY", "400"));
    Dimension size = new Dimension(width, height);
    helpBroker.setSize(size);
    helpBroker.setLocation(new Point(config.getInteger("agenpro.HelpPosX", 50),
                                     config.getInteger("agenpro.HelpPosY", 50)));
  }

    /**
     * Component initialization.
     *
     * @throws Exception
     */
    private void initComponents() throws Exception {
        // Registers the tree so tooltips from its cell renderer are shown.
        ToolTipManager.sharedInstance().registerComponent(jTree1);

        /* toolbar button icons */
        URL imageURL1 =
            Thread.currentThread().getContextClassLoader().getResource(
            "toolbarButtonGraphics/general/Open16.gif");
        // Each icon URL comes from the context class loader; a missing resource gives a null URL
        // and ImageIcon then throws, which stops initComponents and is caught in the constructor.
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
        // Placeholder size; the constructor later sets the content pane's preferred size and
        // packs.
        this.setSize(new Dimension(632, 400));
        // The title shows the project file path when one is configured.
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
                // loader and the "agenpro.installer." configuration prefix.
                JARInstaller installer = new JARInstaller(config, "agenpro.installer.", Thread.currentThread().getContextClassLoader());
                chooseInstallDirectory(installer);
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
        jMenuItemOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
            ActionEvent.CTRL_MASK));
        jMenuItemOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemOpen_actionPerformed(e);
            }
        });
        // The popup is checked on both press and release because platforms differ in which of them
        // is the popup trigger; a plain click does nothing.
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
        // Read-only tree; changes happen in the panels on the right.
        jTree1.setEditable(false);
        // treeModel is still null here; buildTree further down installs a fresh model on the tree.
        jTree1.setModel(treeModel);
        jTree1.setCellRenderer(cellRenderer);
        jTextAreaSMI.setToolTipText(null);
        jTextAreaSMI.setEditable(false);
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
        // Only double clicks do anything; see table_mouseClicked.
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
        // Help items are enabled only with a help broker; Contents opens the manual overview
        // topic.
        jMenuItemHelp.setEnabled(helpBroker != null);
        jMenuItemHelp.setText("Contents...");
        if (helpBroker != null) helpBroker.enableHelpOnButton(jMenuItemHelp,
                                      "AgenPro_Manual_Overview", helpSet);
        jMenuItemContextHelp.setEnabled(helpBroker != null);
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
        // propertiesPanel is declared further down, but all field initializers run before any
        // constructor code, so it already exists here.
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
        propertiesPanel.add(attributesPanel);
        // Node popup: Edit Data, the Subtree submenu and Node Info; updatePopupMenuState enables
        // them for the clicked node each time the popup opens.
        jPopupMenuNode.add(jMenuItemEditSimData);
        jPopupMenuNode.addSeparator();
        jPopupMenuNode.add(jMenuSubtree);
        jPopupMenuNode.addSeparator();
        jPopupMenuNode.add(jMenuItemNodeInfo);
        jButtonOpen.setIcon(imageOpen);
        jButtonOpen.setToolTipText("Open or close MIB module(s)");
        jButtonExport.setIcon(imageExport);
        jButtonExport.setToolTipText("Export MIBs as text or HTML files");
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
        // Sync is on by default; both toggles start from the same stored value.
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

        // Builds the tree from what rep holds at this point and fills the module table; the
        // constructor loads the configured modules afterwards.
        buildTree();

        // Data editor subclass tied to this frame's agent and config.
        snmpDataEditor = new SnmpDataEditor(new VariableBindingMapperJava()) {
          @Override
          public boolean commitChanges() {
            // With property sync on, the edited values are copied into attributes before the base
            // commit runs.
            if (AgenProFrame.this.config.getBoolean("agenpro.simAgent.data.properties.sync", true)) {
                syncAgentProperties(getSnmpProxyObject());
            }
            return super.commitChanges();
          }

          @Override
          public void removeRow(OID tableOID, OID index) {
            // Removes the row straight from the agent's table; the server is cast to
            // DefaultMOServer, and a managed object that is not a DefaultMOTable is left
            // unchanged.
            ManagedObject mo = ((DefaultMOServer) AgenProFrame.this.agentPanel.getAgent().getServer()).getManagedObject(tableOID, null, false);
            if (mo instanceof DefaultMOTable) {
                ((DefaultMOTable) mo).removeRow(index);
            }
          }

          @Override
          public void reload(SnmpProxyObject proxyObject, VariableBindingMapper varBindMapper) {
            // Reloads the proxy's values from the agent service set by the last
            // commitAndLoadSnmpObject, then lets the base editor refresh.
            proxyObject.reload(AgenProFrame.this.agentSnmpService, null, varBindMapper, null);
            super.reload(proxyObject, varBindMapper);
          }
        };
        // Lets the editor resolve SMI details through the bridge.
        snmpDataEditor.setSmiManager(smiManagerBridge);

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

        // The Install item appears only when install.jar is on the class path.
        if (hasInstallJar()) {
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

        ToolBarUtils.setMinimumButtonSize(toolBar);
        toolBarPanel.add(toolBar, BorderLayout.CENTER);
        toolBarPanel.add(toolBarSearch, BorderLayout.EAST);
        contentPane.add(toolBarPanel, BorderLayout.NORTH);

        // Tab order is Properties, SMI Definition, Agent, Agent Data, Log; stateChanged and
        // commitAndLoadSnmpObject compare the selected tab by component, not by index.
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
        jScrollPane1.getViewport().add(jTree1, null);
        // jSplitPane2 holds the module tabs on the left and the tree on the right; jSplitPane1
        // puts that pair above or beside the tab pane, depending on agenpro.VerticalSplit.
        jSplitPane2.setRightComponent(jScrollPane1);
        jSplitPane1.setRightComponent(tabbedPane);
        jSplitPane1.setOneTouchExpandable(true);
        contentPane.add(jSplitPane1, BorderLayout.CENTER);
        statusPanel.add(statusLabel, BorderLayout.CENTER);
        contentPane.add(statusPanel, BorderLayout.SOUTH);
        jSplitPane1.add(jSplitPane2, JSplitPane.TOP);
        tabbedPaneMIBs.addTab("MIB Modules", table);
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
        // The history is empty, so Back and Forward start disabled.
        updateNavigationButtons();

        // Help IDs need snmpDataEditor and the panels built above, so this runs last.
        finishSetup();
    }


    /**
     * Stores the edited table of an SNMP proxy as AgenPro attributes in the user config: one
     * "rows" entry on the table OID and the cell values on each column OID; a scalar gets only its
     * "value". It acts only when the item is an SnmpTableImpl and the data editor is editable.
     */
    private void syncAgentProperties(SnmpProxyObject snmpitem) {
        if (snmpitem instanceof SnmpTableImpl) {
            if (snmpDataEditor.isEditable()) {
                SnmpTableImpl table = (SnmpTableImpl) snmpitem;
                StringBuilder rows = new StringBuilder();
                // Builds the rows attribute: one entry per row index, joined by "|", each entry
                // being that row's index values joined by ";". Example: two rows with single
                // integer indexes 1 and 2 give "1|2".
                for (OID idx : (List<OID>) table.getRowIndexes()) {
                    if (rows.length() > 0) {
                        rows.append('|');
                    }
                    String instance = formatRowInstance(snmpitem.getOID(), idx);
                    rows.append(instance);
                }
                // Attributes are stored per OID with a trailing dot, e.g. keys under
                // agenpro.attributes.key.1.3.6.1.2. for OID 1.3.6.1.2; keys and values are
                // parallel lists matched by position.
                String oidStr = table.getOID().toDottedString() + ".";
                List<String> keys = config.getArray("agenpro.attributes.key." + oidStr);
                List<String> values = config.getArray("agenpro.attributes.value." + oidStr);
                // An existing rows entry is removed from both lists at the same index so they stay
                // aligned.
                int idx = keys.indexOf("rows");
                if (idx >= 0) {
                    keys.remove(idx);
                    if (values.size() > idx) {
                        values.remove(idx);
                    }
                }
                // A scalar has no rows: only its "value" is stored below.
                if (snmpDataEditor.isTable()) {
                    keys.add("rows");
                    values.add(rows.toString());
                }
                config.putArray("agenpro.attributes.key." + oidStr, keys);
                config.putArray("agenpro.attributes.value." + oidStr, values);
                // save column values as attributes
                int col = 0;
                // Tables store one key per row as "value.<instance>", a scalar a single "value";
                // the startsWith test below then removes every earlier value key of this column,
                // and for a scalar every key that begins with "value".
                String valueKey = "value";
                if (snmpDataEditor.isTable()) {
                    valueKey += ".";
                }
                for (SnmpColumn column : (List<SnmpColumn>) table.getColumns()) {
                    oidStr = column.getOID().toDottedString() + ".";
                    keys = config.getArray("agenpro.attributes.key." + oidStr);
                    values = config.getArray("agenpro.attributes.value." + oidStr);
                    // Walks backwards so removing an entry does not shift the entries still to be
                    // checked.
                    for (int i = keys.size() - 1; i >= 0; i--) {
                        if (keys.get(i).startsWith(valueKey)) {
                            keys.remove(i);
                            if (i < values.size()) {
                                values.remove(i);
                            }
                        }
                    }
                    // Drops values left without a key, so both lists have the same length before
                    // new pairs are added.
                    for (int i = values.size() - 1; i >= keys.size(); i--) {
                        values.remove(i);
                    }
                    for (int i = 0; i < table.getRowCount(); i++) {
                        // Data columns come after the index columns in the table model, so column
                        // col is read at col plus the number of index columns. A null cell is
                        // stored as an empty string.
                        Object value = table.getValueAt(i, col + table.getIndexColumns().size());
                        if (snmpDataEditor.isTable()) {
                            keys.add(valueKey + formatRowInstance(snmpitem.getOID(), table.getRowIndex(i)));
                        } else {
                            keys.add("value");
                        }
                        values.add((value == null) ? "" : value.toString());
                    }
                    config.putArray("agenpro.attributes.key." + oidStr, keys);
                    config.putArray("agenpro.attributes.value." + oidStr, values);
                    col++;
                }
                // Reloads the properties panel for the table OID so it shows the rewritten
                // attributes.
                attributesPanel.loadAttributes(new ObjectID(table.getOID().toIntArray()));
            }
        }
    }

    /**
     * Turns a row index OID into text by splitting it into index values through the bridge and
     * joining their texts with ";". Example: index values 3 and 7 give "3;7"; no values give an
     * empty string.
     */
    private String formatRowInstance(OID node, OID idx) {
        Variable[] indexVariables = smiManagerBridge.getIndexVariables(node, idx);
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
        // A null lead path means the selection was cleared, for example by a tree rebuild; only
        // the Copy OID item is updated then.
        TreePath path = e.getNewLeadSelectionPath();
        if (path == null) {
            updateCopyOIDItem(null);
            return;
        }
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object userObj = selNode.getUserObject();
        // update backward and forward history
        addVisitedNode(userObj);
        // Showing the SMI also selects the module rows that define this object.
        configurePane(jTextAreaSMI, jScrollPane2, userObj);
        updateCopyOIDItem(userObj);
        // update Find menu item
        lastFound = selNode;
        setMessage("");
        updateNavigationButtons();
        // commit changes
        if (tabbedPane.getSelectedComponent() == snmpDataEditor.getPanel() && snmpDataEditor.getSnmpProxyObject() instanceof MutableSnmpProxy) {
            snmpDataEditor.commitChanges();
        }
        // Listeners get a SELECT event with the object, or with null for category nodes and
        // objects without an OID, so they can clear their view.
        if (userObj instanceof MIBObject && ((MIBObject) userObj).getOid() != null) {
            fireChangedMIBObject(new MIBObjectEvent(this,
                    (MIBObject) userObj, MIBObjectEvent.SELECT));
        } else {
            fireChangedMIBObject(new MIBObjectEvent(this,
                    null, MIBObjectEvent.SELECT));
        }
        // Loads the new node into the Agent Data editor when that tab is showing.
        if (tabbedPane.getSelectedComponent() == snmpDataEditor.getPanel()) {
            commitAndLoadSnmpObject();
        }
    }

    /**
     * Status line text; an empty string clears it.
     */
    public void setMessage(String msg) {
        statusLabel.setText(msg);
    }

    /**
     * Applies a module change to rep and the tree. ADD loads the names not yet loaded. SET makes
     * the loaded set equal the given names: with A and B loaded and the event naming B and C, A is
     * removed and only C is loaded. UPDATE reloads the named modules that are loaded.
     */
    public void moduleEvent(MIBModuleEvent e) {
        Vector changedModules = new Vector(e.getModules());
        switch (e.getAction()) {
            case MIBModuleEvent.ADD:
                changedModules.removeAll(rep.getModuleNames());
                loadMIBs(changedModules);
                break;
            case MIBModuleEvent.SET:
                Vector configuredModules = rep.getModuleNames();
                configuredModules.removeAll(changedModules);
                Enumeration en = configuredModules.elements();
                while (en.hasMoreElements()) {
                    rep.removeModule((String) en.nextElement());
                }
                changedModules.removeAll(rep.getModuleNames());
                // Nothing new to load: the tree is rebuilt here with its expanded nodes kept,
                // since loadMIBs with an empty list would rebuild without restoring them.
                if (changedModules.size() == 0) {
                    rep.structureChanged();
                    Vector expandedNodes = getExpandedObjects();
                    buildTree();
                    configurePane(jTextAreaSMI, jScrollPane2, null);
                    en = expandedNodes.elements();
                    while (en.hasMoreElements()) {
                        expandUserObject(en.nextElement());
                    }
                    // Brings the module table to the front after the rebuild.
                    tabbedPaneMIBs.setSelectedComponent(table);
                } else {
                    loadMIBs(changedModules);
                }
                break;
            case MIBModuleEvent.UPDATE:
                // Only modules currently in the repository are removed and loaded again. Unknown
                // names are skipped; with none left, the window stays as it is.
                Vector finalChanged = new Vector(changedModules.size() + 1);
                for (int i = 0; i < changedModules.size(); i++) {
                    String changedMod = (String) changedModules.elementAt(i);
                    if (rep.getModule(changedMod) != null) {
                        rep.removeModule(changedMod);
                        finalChanged.add(changedMod);
                    }
                }
                if (finalChanged.size() > 0) {
                    loadMIBs(finalChanged);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Selects the table row of each loaded module that defines an object with this OID and scrolls
     * to the last row found, or to row 1 when none is found. Each object is matched by a linear
     * scan of the table's rows.
     */
    private void selectModuleRows(MIBObject object) {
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
    private void configurePane(final JEditorPane editorPane,
                         final JScrollPane scrollPane, Object shownObject) {
        // Any exception while rendering is swallowed and leaves the pane as it was.
        try {
            if (shownObject != null && shownObject instanceof MIBObject) {
                selectModuleRows((MIBObject) shownObject);
                MIBModule module = rep.getModule(((MIBObject) shownObject).getModuleID());
                // SMI version 2 is used when the object's module is not loaded.
                int smiVersion = 2;
                if (module != null) {
                    smiVersion = module.getSMIVersion();
                }
                String nodeView;
                // The colored setting, on by default, chooses between two toSMI output modes
                // passed as numbers.
                if (Boolean.valueOf(config.get("agenpro.ColoredSMI", "true"))) {
                    nodeView = ((MIBObject) shownObject).toSMI(
                            38, smiVersion, rep, "\n");
                } else {
                    nodeView = ((MIBObject) shownObject).toSMI(
                            37, smiVersion, rep, "\n");
                }
                // The SMI text is wrapped in pre and font tags with the font size from
                // agenpro.NodeViewFontSize (default 2), tabs are replaced by replaceTabs, and
                // links are drawn gray.
                editorPane.setText("<body link=\"#808080\"><pre><font size=\"" +
                        config.get("agenpro.NodeViewFontSize", "2") + "\">" +
                        ShowHtmlDialog.replaceTabs(nodeView) + "</font></pre></body>");
                scrollPane.getViewport().remove(editorPane);
                scrollPane.getViewport().add(editorPane);
                // Caret at 0 puts the view back at the top of the text.
                editorPane.setCaretPosition(0);
            } else {
                // Anything that is not a MIBObject, such as a category node or null, clears the
                // pane.
                editorPane.setText("");
                scrollPane.getViewport().remove(editorPane);
                scrollPane.getViewport().add(editorPane);
            }
        } catch (Exception e) {
            // if an error occurs during the view update, then just do nothing.
        }
    }


    /**
     * Saves pending attribute edits and column widths, writes the loaded modules and layout to
     * config, saves help and tree state, writes config and exits. Window closing also runs it with
     * a null event, which it never reads.
     */
    public void fileExit_actionPerformed(ActionEvent e) {
        attributesPanel.saveAttributes();
        attributesPanel.saveColSizes();
        // Write config
        int i = 0;
        // Loaded modules are stored as agenpro.MIB0, agenpro.MIB1 and so on, followed by an empty
        // entry that ends the list for getConfiguredModules. Example: two modules give MIB0 and
        // MIB1 plus an empty MIB2; older entries above that are never read.
        Iterator modIterator = rep.modulesIterator();
        while (modIterator.hasNext()) {
            config.put("agenpro.MIB" + i++, ((MIBModule) modIterator.next()).
                    getModuleName());
        }
        config.put("agenpro.MIB" + i, "");
        // store divider location
        config.put("agenpro.DividerLocation", "" + jSplitPane1.getDividerLocation());
        // Divider positions and content size come back at the next start through the constructor.
        config.put("agenpro.DividerLocationTree", "" + jSplitPane2.getDividerLocation());
        config.put("agenpro.SizeX", "" + contentPane.getWidth());
        config.put("agenpro.SizeY", "" + contentPane.getHeight());
        saveHelpState(config);
        saveTreeState();
        config.write();
        // close
        System.exit(0);
    }


    /**
     * Shows the About dialog with the license line from _$15596 and a fixed version string.
     */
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
    private void updatePopupMenuState(Object userObject) {
        // For an object type, Edit Data is enabled only when the simulation agent has an object
        // for its OID. Otherwise Edit Data is off, Node Info is on for everything except textual
        // conventions, and the subtree dump item is on for MIB objects.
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

    /**
     * Copy OID works only for MIBObject nodes.
     */
    private void updateCopyOIDItem(Object userObject) {
        if (userObject == null || !(userObject instanceof MIBObject)) {
            jMenuItemCopyOID.setEnabled(false);
        } else {
            jMenuItemCopyOID.setEnabled(true);
        }
    }

    /**
     * Opens the node popup over a tree node when the event is a popup trigger or exactly a right
     * button press; the node is stored in popupPath and the items are enabled for it. Clicks
     * beside the nodes open nothing.
     */
    public void showPopupMenuNode(MouseEvent evt) {
        TreePath path = jTree1.getPathForLocation(evt.getX(), evt.getY());
        if (path != null && (evt.isPopupTrigger() ||
                evt.getModifiers() == InputEvent.BUTTON3_MASK)) {
            popupPath = path;
            updatePopupMenuState(((DefaultMutableTreeNode) path.
                    getLastPathComponent()).getUserObject());
            jPopupMenuNode.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * User object of the selected node, or null; category nodes return their label string.
     */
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
        // The base class handles the event first; on closing, the full exit path runs, which ends
        // the program.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            fileExit_actionPerformed(null);
        }
    }

    /**
     * Looks for a child of the Objects node, then of the Textual-Conventions node, with the given
     * name; the first match wins and null means none. The casts rely on both category nodes
     * holding only MIBObject children.
     */
    private DefaultMutableTreeNode findTopLevelNode(String name) {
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

    /**
     * Reads agenpro.MIB0, agenpro.MIB1 and so on until an entry is missing or empty. Example:
     * MIB0=A, MIB1=B, MIB2 empty gives [A, B]; a missing MIB0 gives an empty list.
     */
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

    /**
     * Verifies the repository on a new thread with a progress watcher: invalid modules lead to the
     * export dialog, a valid result to a status message, an exception to the invalid-directory
     * message. The watcher is closed after each of these.
     */
    protected void reload() {
        final ProgressWatcher pw = new ProgressWatcher(this, "Verifying MIB modules...");
        (new Thread(new Runnable() {
            public void run() {
                try {
                    String[] invalidModules = repMan.verifyRepository(pw);
                    if (invalidModules != null && invalidModules.length > 0) {
                        exportCorruptedModules(invalidModules);
                    } else {
                        statusLabel.setText("MIB repository '" +
                                repMan.getRepositoryDirectory() + "' is valid");
                    }
                } catch (Exception ex) {
                    showInvalidRepositoryDirectory(repMan.getRepositoryDirectory().
                            getAbsolutePath());
                }
                pw.close();
            }
        })).start();
    }

    /**
     * Shows the error dialog and puts the same text in the status line.
     */
    private void showInvalidRepositoryDirectory(String directory) {
        JOptionPane.showMessageDialog(
                AgenProFrame.this,
                new String[]{
                        "Repository directory '" + directory + "' is invalid!",
                        "Please choose a different one, e.g. an empty directory."},
                "MIB Repository Directory Invalid",
                JOptionPane.ERROR_MESSAGE);
        statusLabel.setText("Repository directory '" + directory + "' is invalid!");
    }

    /**
     * Adds one tree node per child object, in rep's child order, and recurses, so each object's
     * whole subtree is built at once; every insert goes through the model and fires its own event.
     */
    private void addChildNodes(DefaultMutableTreeNode node, Vector children) {
        Enumeration en;
        int childIdx = 0;
        en = children.elements();
        while (en.hasMoreElements()) {
            MIBObject object = (MIBObject) en.nextElement();
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(object);
            treeModel.insertNodeInto(childNode, node, childIdx);
            addChildNodes(childNode, rep.getChildren(object));
            childIdx++;
        }
    }

    /**
     * Replaces the tree model with a new root holding Objects at index 0 and Textual-Conventions
     * at index 1; the old root's children are detached first, and every reference into the old
     * tree is stale afterwards.
     */
    private void resetTreeModel() {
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

    /**
     * Adds each textual convention from rep as a leaf under the Textual-Conventions node, in rep's
     * order.
     */
    private void addTextualConventionNodes() {
        Vector tcVector = rep.getTextualConventions();
        Enumeration en = tcVector.elements();
        while (en.hasMoreElements()) {
            MIBTextualConvention tc = (MIBTextualConvention) en.nextElement();
            DefaultMutableTreeNode tcNode = new DefaultMutableTreeNode(tc);
            treeModel.insertNodeInto(tcNode, tcs, tcs.getChildCount());
        }
    }

    /**
     * Refills the module table from rep: the sorted row mapping is reset before the rows are
     * deleted, each loaded MIBModule becomes one appended row, and the table is sorted again.
     */
    public void updateModulesTable() {
        table.resetSortedRows();
        modules.deleteRows(0, modules.getNumRows());
        Iterator it = rep.modulesIterator();
        while (it.hasNext()) {
            Vector row = new Vector(1);
            row.addElement(it.next());
            modules.addRow(Integer.MAX_VALUE, null, row);
        }
        // Sort table
        tableSorter.sort();
    }

    /**
     * Rebuilds the AgenPro MIB tree.
     */
    public void buildTree() {
        // The module table is refilled first and Copy OID disabled, since no node is selected in
        // the new tree.
        updateModulesTable();
        updateCopyOIDItem(null);
        resetTreeModel();
        MIBObject object;
        // Walks rep's ordered OID map from OID 0. Each object with a one-arc OID is added with its
        // whole subtree, and the iterator then jumps to that OID's next peer, past the descendants
        // already added. Example: after 1 and its subtree the walk continues at 2. Entries with
        // longer OIDs reached in between are passed over.
        OrderedMapIterator it = rep.find(new ObjectID("0"));
        // add the top level objects with their subtrees
        while (it.hasMoreElements()) {
            Pair entry = (Pair) it.nextElement();
            object = (MIBObject) entry.second;
            if (object.getOid().size() == 1) {
                DefaultMutableTreeNode objectNode =
                        new DefaultMutableTreeNode(object);
                treeModel.insertNodeInto(objectNode, nodes, nodes.getChildCount());
                addChildNodes(objectNode, rep.getChildren(object));
                try {
                    it = rep.find(object.getOid().nextPeer());
                } catch (ObjectIDFormatException ex) {
                    // An OID without a next peer stops the walk, so top-level objects after it are
                    // left out.
                    ex.printStackTrace();
                    break;
                }
            }
        }
        addTextualConventionNodes();
        // Reloading the model makes the tree redraw from the new nodes.
        treeModel.reload();
    }

	public JFrame getFrame() {
    	return this;
    }
    
    /**
     * Clears the status and the SMI pane, then opens the import chooser once the current event has
     * finished.
     */
    void jMenuItemLoadMIB_actionPerformed(ActionEvent e) {
        setMessage(" ");
        configurePane(jTextAreaSMI, jScrollPane2, null);
        SwingUtilities.invokeLater(new AddFile(this));
    }

    void jMenuItemOpen_actionPerformed(ActionEvent e) {
        jButtonOpen_actionPerformed(e);
    }
    

    /**
     * Load MIB file.
     */
    private void loadMIBFile(String selectedFile) throws IOException {
    	// The name is handed to loadMIBs as a module name, not opened as a file.
    	Vector modules = new Vector();
    	modules.addElement(selectedFile);
    	loadMIBs(modules);
        setMessage("Loaded " + selectedFile);
    }
    
    /**
     * Loads the named modules from repMan into rep and rebuilds the tree, keeping its expanded
     * nodes. An empty list only rebuilds the tree from what rep already holds and resets the SMI
     * pane and cursor.
     */
    public void loadMIBs(Vector modules) {
    	if (modules.size() == 0) {
    		setMessage("No MIB modules loaded");
            buildTree();
            configurePane(jTextAreaSMI, jScrollPane2, null);
            setCursor(Cursor.getDefaultCursor());
    		return;
    	}
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Enumeration e = modules.elements();
        while (e.hasMoreElements()) {
        	String selectedFile = e.nextElement().toString();
            try {
                // Both the module's own objects and the objects it imports are added, so the tree
                // can show the imported parents of its objects.
                MIBObject[] obs = repMan.getObjects(selectedFile);
                // the IDs of the modules imported from, so that rep finds their objects by module name
                Hashtable importedModuleIDs = new Hashtable();
                MIBObject[] imported = repMan.getImportedObjects(importedModuleIDs, selectedFile);
                rep.addImportedModuleIDs(importedModuleIDs);
                for (int i=0; i<obs.length; i++) {
                	rep.addObject(obs[i]);
                }
               	for (int i=0; i<imported.length; i++) {
                	rep.addObject(imported[i]);
                }
            }
            catch (IOException iox) {
                // A module that cannot be read is reported in the status line and the loop goes on
                // with the rest.
                setMessage("Error while accessing MIB repository: " + iox.getMessage());
            }
        }
        // The count is the number of names passed in, including any that failed, and this message
        // replaces an error message set in the loop.
        if (modules.size() > 1) {
			setMessage("Loaded " + modules.size() + " MIB modules");
		}
		else {
			setMessage("Loaded " + modules.size() + " MIB module");
		}
        // rep's structure is recomputed before the tree is built from it; the expanded user
        // objects are captured from the old tree first and re-expanded afterwards by value or OID.
        rep.structureChanged();
        Vector expandedNodes = getExpandedObjects();
        buildTree();
        configurePane(jTextAreaSMI, jScrollPane2, null);
        e = expandedNodes.elements();
        while (e.hasMoreElements()) {
        	expandUserObject(e.nextElement());
        }
        setCursor(Cursor.getDefaultCursor());
    }
        
    void jTree1_mouseClicked(MouseEvent e) {
    }

    void jTree1_mouseEntered(MouseEvent e) {
    }

    void jTree1_mouseExited(MouseEvent e) {
    }

    void jTree1_mousePressed(MouseEvent e) {
    }

    void jTree1_mouseReleased(MouseEvent e) {
    }

    /**
     * Follows activated links in the SMI pane. Frame links go to the HTML document. Otherwise the
     * part after '#' in the description names the target, e.g. "#ifIndex" gives "ifIndex"; without
     * a '#' the whole description is used. If rep finds an object by that text its name is
     * selected, otherwise the text is tried as a name. Descriptions of one character or less are
     * ignored.
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        	JEditorPane pane = (JEditorPane) e.getSource();
        	if (e instanceof HTMLFrameHyperlinkEvent) {
        		HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
        		HTMLDocument doc = (HTMLDocument)pane.getDocument();
        		doc.processHTMLFrameHyperlinkEvent(evt);
        	}
        	else {
        		try {
        			String desc = e.getDescription();
        			if ((desc != null) && (desc.length() > 1)) {
        				desc = desc.substring(desc.indexOf('#') + 1);
        				MIBObject o = rep.getObject(desc);
        				if (o != null) {
        					selectObjectName(o.getName());
        				}
        				else {
        					selectObjectName(desc);
        				}
        			}
        		}
        		catch (Throwable ex) {
        			ex.printStackTrace();
        		}
            }
        }
    }

    /**
     * Builds the license line for About and the License dialog from productName, licenseLevel and
     * licenseExpiry. Example: level -1 without expiry gives productName followed by "4.0 - User
     * License, no expiration"; level -1 with an expiry is shown as a temporary license. A level
     * not listed leaves the label empty.
     */
    private String _$15596() { 
    	String s = "";
    	switch (licenseLevel) {
    		case -2:
    			s = "Site License";
    			break;
    		case -1:
    			s = "User License";
    			if (licenseExpiry != null) s = "Temporary License";
    			break;
    		case 0:
    			s = "Beta Test License";
    			break;
    		case 16:
    			s = "Evaluation License";
    			break;
    	}
    	String exp;
    	if (licenseExpiry == null) {
    		exp = "no expiration";
    	}
    	else {
        	// The date is formatted in the default locale's medium style.
        	exp = "expires " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(licenseExpiry.getTime());
    	}
    	return productName + String.valueOf(4) + ".0" + " - " + s + ", " + exp;
    }
            
    /**
     * Shows the current license line and accepts new data, checked as a base license. On success
     * checkLicense has stored it in config and updated level and expiry; a zero or negative result
     * is reported as invalid.
     */
    void jMenuItemLicense_actionPerformed(ActionEvent e) {
        LicenseDialog dlg = new LicenseDialog(_$15596(), this, "License Information", true);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        if (!dlg.isApproved()) return;
        int rc = checkLicense(dlg.getLicense(), dlg.getLicenseKey(), null);
        if (rc <= 0) {
            JOptionPane.showMessageDialog(this, new String[] {"The entered License information is invalid!"}, "Invalid License", JOptionPane.ERROR_MESSAGE);
        }
    }
                                                                        
    /**
     * Lets the user choose which repository modules are loaded. The dialog gets every module info
     * plus each loaded module's name mapped to that same array. On OK the modules it marks
     * obsolete are removed from rep and the chosen list is loaded; cancel returns null and changes
     * nothing. A repository read error is ignored without a message.
     */
    void jButtonOpen_actionPerformed(ActionEvent e) {
    	try {
    		ModuleInfo[] modulesInfo = repMan.getModuleInfos();
    		Hashtable modulesOffered = new Hashtable();
    		Iterator mibs = rep.modulesIterator();
    		while (mibs.hasNext()) {
    			MIBModule mod = (MIBModule)mibs.next();
    			modulesOffered.put(mod.getModuleName(), modulesInfo);
    		}
    		ModulesSelectionDialog dialog = new ModulesSelectionDialog(modulesInfo,
    				                                                   modulesOffered, 
    				                                                   this, 
    				                                                   "Load MIBs",
    				                                                   true);
    	    // Typing in the dialog's left table jumps to matching rows through the installed find
    	    // actions.
    	    JCTablePopupFindAction f = new JCTablePopupFindAction(false);
    		PopupFindAction.installActions(dialog.getShufflePanel().getLeftTable(), 
    				                       new Action[] {
    				                          new ComboBoxPopupFindAction(false),
    				                          f});
            dialog.getShufflePanel().getLeftTable().addKeyListener(new PopupSearchKeyListener(f));
    		dialog.setLocationRelativeTo(this);
    		dialog.setVisible(true);
    		Vector modules = dialog.getModules();
    		if (modules == null) return;
    		Enumeration e2 = dialog.getObsoleteModules().elements();
    		while (e2.hasMoreElements()) {
    			rep.removeModule(e2.nextElement().toString());
    		}
    		loadMIBs(modules);
    	}
    	catch (IOException iox) {
    		
    	}
    }
    
    void jButtonImport_actionPerformed(ActionEvent e) {
        jMenuItemLoadMIB_actionPerformed(e);
    }

    void jButtonSettings_actionPerformed(ActionEvent e) {
        jMenuItemPreferences_actionPerformed(e);
    }

    void jButtonFind_actionPerformed(ActionEvent e) {
        jMenuItemFind_actionPerformed(e);
    }

    void jButtonFindNext_actionPerformed(ActionEvent e) {
        jMenuItemFindNext_actionPerformed(e);
    }

    /**
     * Lets the user pick a repository directory and switches repMan to it; run is called directly
     * on the caller's thread rather than started as a thread.
     */
    class SetRepository implements Runnable {
    	JFrame frame;
    	public SetRepository(JFrame f) {
    		frame = f;
    	}
    	public void run() {
    		JFileChooser fc = new JFileChooser();
    		fc.setSelectedFile(new File(config.get("agenpro.RepositoryPath", "mibrepository")));
    		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    		if (fc.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) return;
    		// The chosen path is stored before it is opened, so it stays in config even when
    		// opening fails; a failure only shows in the status line.
    		config.put("agenpro.RepositoryPath", fc.getSelectedFile().getPath());
    		try {
    			repMan.close();
    			repMan.open(fc.getSelectedFile());
    			repMan.setImportTableDependencies(true);
    			// A repository that opens is then verified in the background.
    			reload();
    		}
    		catch (IOException iox) {
    			setMessage("Repository " + fc.getSelectedFile() + " is invalid!");
    		}
    	}
    }
    
    void jMenuItemRepository_actionPerformed(ActionEvent e) {
    	new SetRepository(this).run();
    }

    void jMenuItemVerifyRepository_actionPerformed(ActionEvent e) {
        reload();        	
    }
    
    /**
     * Explains the corruption, then exports each listed module as <name>.smi into a chosen
     * directory so it can be checked and compiled again.
     */
    private void exportCorruptedModules(String[] corrupted) {
        // Nine lines of explanation come first, then one line per module name.
        String[] errorMsg = new String[corrupted.length + 9];
        errorMsg[0] = "The following errors have been detected in the MIB repository";
        errorMsg[1] = "that could not be corrected. Please export those MIB modules";
        errorMsg[2] = "by using the following dialog to a new directory, check their";
        errorMsg[3] = "content, and then re-compile them into the MIB repository.";
        errorMsg[4] = "";
        errorMsg[5] = "Then re-run the MIB repository verification to make sure the";
        errorMsg[6] = "repository is consistent. ";
        errorMsg[7] = "";
        errorMsg[8] = "The corrupted MIB modules are:";
        System.arraycopy(corrupted, 0, errorMsg, 9, corrupted.length);
        // Cancel ends here without exporting; OK goes on to the directory chooser.
        if (JOptionPane.showConfirmDialog(this, errorMsg, "Repair MIB Repository",
        	                              JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.CANCEL_OPTION)
            return;
        JFileChooser fc = new JFileChooser();
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        fc.setDialogTitle("Specify Export Directory");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only an approved directory starts the export, and every listed module is attempted even
        // after one fails.
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            boolean success = true;
            for (int i=0; i<corrupted.length; i++) {
                try {
                    // Each module is read from repMan and printed as SMI against a repository
                    // holding only its own objects; a failure is printed, marks the export
                    // incomplete and the loop goes on.
                    MIBModule mod = repMan.getModule(corrupted[i], true);
                    MIBRepository exportRep = new MIBRepository(mod.getObjects());
                    exportRep.structureChanged();
                    File f = new File(fc.getSelectedFile(), corrupted[i] + ".smi");
                    String smi = mod.toSMI(1, exportRep, MIBObject.getLineSeparator());
					FileOutputStream fos = new FileOutputStream(f);
					// Text is written with the platform's default charset.
					fos.write(smi.getBytes());
					fos.flush();
					fos.close();
                }
                catch (Exception ex) {
                	ex.printStackTrace();
                    success = false;
                }
            }
            if (success) {
                JOptionPane.showMessageDialog(this, "Successfully exported corrupted modules!",
                	"Export Finished", JOptionPane.INFORMATION_MESSAGE);
            }
            else {
               JOptionPane.showMessageDialog(this, new String[] {
               	"At least one corrupted MIB module could not be exported!",
               	"Please check the exported files and contact support by email to ",
               	"support@mibtools.example."},
               	"Export Incomplete", JOptionPane.WARNING_MESSAGE);
            }
        }
    }
    
    /**
     * X position that centers a box of size dim on this frame. Example: a frame 800 wide at x 100
     * and a box 400 wide give (800-400)/2+100 = 300; a box wider than the frame lands left of it.
     */
    protected int myCenterX(Dimension dim) {
        Dimension d = getSize();
        Point p = getLocation();
        return (d.width-dim.width)/2+p.x;
    }

    /**
     * Same for y. Example: a frame 600 high at y 50 and a box 200 high give (600-200)/2+50 = 250.
     */
    protected int myCenterY(Dimension dim) {
        Dimension d = getSize();
        Point p = getLocation();
        return (d.height-dim.height)/2+p.y;
    }

    /**
     * Puts text on the system clipboard with this frame as owner. Under a security manager the
     * clipboard permission is checked first, and a denial is ignored, so nothing is copied and
     * nothing is shown.
     */
    private void copyToClipboard(String s) {
        StringSelection ss = new StringSelection(s);
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            try {
                security.checkPermission(new java.awt.AWTPermission("accessClipboard"));
                systemClipboard.setContents(ss, this);
            }
            catch (SecurityException ex) {
            }
        } else {
            systemClipboard.setContents(ss, this);
        }
    }
            
    /**
     * Shows the preferences and applies what changed in config: on OK the split orientation is set
     * again, and when the repository path differs from the one before, the old repository is
     * closed, the new one opened and verified. An open failure shows in the status line.
     */
    void jMenuItemPreferences_actionPerformed(ActionEvent e) {
        preferencesDialog.setLocationRelativeTo(this);
		preferencesDialog.init();
        String oldRepositoryPath = config.get("agenpro.RepositoryPath", "mibrepository");
        preferencesDialog.setVisible(true);
        if (preferencesDialog.getResult() == JOptionPane.OK_OPTION) {
			String repositoryPath = config.get("agenpro.RepositoryPath", "mibrepository");
	    	boolean vertical = Boolean.valueOf(config.get("agenpro.VerticalSplit", "true")).booleanValue();
			if (vertical) { 
				jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
			}
			else {
				jSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			}
            if (!repositoryPath.equals(oldRepositoryPath)) {  
				try {
					repMan.close();
	                repMan.open(new File(repositoryPath));
	                repMan.setImportTableDependencies(true);
	                reload();
				} catch (IOException e1) {
	                setMessage("Repository path '" + repositoryPath 
	                           + "' is invalid!");
				}
            } 
		}
    }
    
    /**
     * Find dialog. The category, the ignore-case flag and the expression history are restored from
     * config and stored back on Search. The inline flag (?i) is prepended when case is ignored; an
     * invalid expression is reported and nothing is searched. The search starts at the tree root,
     * the root included.
     */
    void jMenuItemFind_actionPerformed(ActionEvent e) {
        StandardDialog sd = new StandardDialog(this, "Find MIB Object", true);
        sp = new SearchPanel();
        sp.setSearchCategories(SEARCH_OPTIONS);
        sp.setSearchConfig(Integer.parseInt(config.get("agenpro.SearchOptions", "0")));
        sp.setIgnoreCase(Boolean.valueOf(config.get("agenpro.SearchModifier", "false")).booleanValue());
        sp.setSearchExpressions(config.getArray("agenpro.SearchExpression"));
        sd.setCenterPanel(sp);
        sd.setOKButtonText("Search");
        sd.setLocationRelativeTo(this);
        sd.setVisible(true);
        if (sd.getResult() == JOptionPane.OK_OPTION) {
            config.put("agenpro.SearchOptions", "" + sp.getSearchConfig());
            config.put("agenpro.SearchModifier", "" + sp.isIgnoreCase());
            config.putArray("agenpro.SearchExpression", sp.getSearchExpressions());
            lastSearchExpression = new Regex();
            String expression = sp.getSearchExpression();
            if (sp.isIgnoreCase()) {
                expression = "(?i)" + expression;
            }
            try {
            	lastSearchExpression.compile(expression);
            }
            catch (ParseException pex) {
            	JOptionPane.showMessageDialog(this, 
            			                      new String[] {
            			                         "The given regular expression is invalid: ",
            			                         pex.getMessage()},
            			                      "Illegal Regular Expression",
            			                      JOptionPane.ERROR_MESSAGE);
            	return;

            }
            lastFound = findNextMatch(root, lastSearchExpression, sp.getSearchOptions(), false);
            showSearchResult();
        }
    }
           
    /**
     * Tests one node against the pattern; non-MIBObject nodes never match. Option 0 turns on every
     * test: the full SMI text (only when the module is loaded), then name (option 2), OID (1),
     * description (3) and attributes (4). Attributes are tested as "key=value", e.g. key rows with
     * value 1|2 is tested as "rows=1|2". The node is returned on the first hit.
     */
    private DefaultMutableTreeNode findMatchingNode(DefaultMutableTreeNode n, Regex s, boolean[] searchOptions) {
        Object o = n.getUserObject();
        if (!(o instanceof MIBObject)) {
            return null;
        }
        MIBObject ob = (MIBObject) o;
        if (searchOptions[0]) {
            MIBModule mod = rep.getModule(ob.getModuleID());
            if (mod != null) {
                if (s.match(ob.toSMI(1, mod.getSMIVersion(), rep, "\n"))) {
                    return n;
                }
            }
        }
        if ((searchOptions[0]) || (searchOptions[2])) {
            if (ob.getName() != null) {
                if (s.match(ob.getName())) {
                    return n;
                }
            }
        }
        if ((searchOptions[0]) || (searchOptions[1])) {
            if (ob.getOid() != null ) {
                if (s.match(ob.getOid().toString())) {
                    return n;
                }
            }
        }
        if ((searchOptions[0]) || (searchOptions[3])) {
            if (ob.getDescription() != null) {
                if (s.match(ob.getDescription())) {
                    return n;
                }
            }
        }
        if ((searchOptions[0]) || (searchOptions[4])) {
            if (ob.getOid() != null) {
                Hashtable attrs = AttributesPanel.getAttributes(ob.getPrintableOid(), config);
                Enumeration e = attrs.keys();
                while (e.hasMoreElements()) {
                	String attr = (String)e.nextElement();
                	String value = (String)attrs.get(attr);
                	String matchString = attr + "=" + value;
                	if (s.match(matchString)) {
                		return n;
                	}
                }
            }
        }
        return null;
    }

    /**
     * Finds the next matching node at or after startNode in tree order, or null at the end of the
     * tree. With staySibling false the start node is tested first. Then the chain of first
     * children below it is tested, so the nearest descendants come before the post-order walk of
     * the whole subtree. If nothing in the subtree matches, the search climbs to the nearest
     * ancestor with a child after it and continues there.
     */
    private DefaultMutableTreeNode findNextMatch(DefaultMutableTreeNode startNode, Regex s, 
                                             boolean[] searchOptions, boolean staySibling) {
        DefaultMutableTreeNode retVal = null;
        DefaultMutableTreeNode searchStartNode = startNode;
        DefaultMutableTreeNode n = null;
        // depthFirstEnumeration is post-order: children come before their parent.
        Enumeration enumer = startNode.depthFirstEnumeration();
        if ((!staySibling) && ((retVal = findMatchingNode(searchStartNode, s, searchOptions)) != null)) {
            return startNode;
        }        
        try {
            n = (DefaultMutableTreeNode) searchStartNode.getFirstChild();
            while (n != null) {
                 if ((retVal = findMatchingNode(n, s, searchOptions)) != null) {
                     return n;
                 }
                 n = (DefaultMutableTreeNode) n.getFirstChild();
            }
        }
        catch (NoSuchElementException ex) {
        }
        while (enumer.hasMoreElements()) {
            n = (DefaultMutableTreeNode) enumer.nextElement();
            // With staySibling the start node is skipped, so Find Again moves past the current
            // match.
            if ((!staySibling) || (!n.equals(searchStartNode))) {
                if ((retVal = findMatchingNode(n, s, searchOptions)) != null) {
                    return retVal;
                }
            }
        }
        // continue with the next sibling of the nearest ancestor that has one
        n = searchStartNode;
        DefaultMutableTreeNode p = null;
        // Each step asks the parent for the child after the node climbed from, then moves
        // searchStartNode up, so the next step asks the grandparent. Example: start A under P with
        // children A and B: P gives B and the search resumes at B.
        while ((p == null) && (n != null)) {
            n = (DefaultMutableTreeNode) n.getParent();
            if (n != null) {
                p = (DefaultMutableTreeNode) n.getChildAfter(searchStartNode);
                searchStartNode = n;
            }
        }
        if (p == null) {
            return null;
        }
        return findNextMatch(p, s, searchOptions, false);
    }

    /**
     * Repeats the last search from lastFound, or from the selected node when there is none; with
     * no earlier pattern the Find dialog opens instead, and with no selection nothing happens.
     */
    void jMenuItemFindNext_actionPerformed(ActionEvent e) {
        if (lastSearchExpression == null) {
            jMenuItemFind_actionPerformed(e);
            return;
        }
        if (lastFound == null) {
            TreePath path = jTree1.getSelectionPath();
            if (path == null) {
                return;
            }
            lastFound = (DefaultMutableTreeNode) path.getLastPathComponent();
        }
        lastFound = findNextMatch(lastFound, lastSearchExpression, sp.getSearchOptions(), true);
        showSearchResult();
    }

	/**
	 * Selecting the found node runs valueChanged, which updates the SMI pane and the history, then
	 * the tree scrolls to its row.
	 */
	private void showFoundNode(DefaultMutableTreeNode lastFound) {
		TreePath path = new TreePath(lastFound.getPath());
        jTree1.getSelectionModel().setSelectionPath(path);
        int row = jTree1.getRowForPath(path);
        jTree1.scrollRowToVisible(row);
	}

    /**
     * Shows the match, or an "End of MIB reached!" dialog when the search returned null.
     */
    private void showSearchResult() {
    	if (lastFound != null) {
    		showFoundNode(lastFound);
    		return;
    	}
        String[] errors = new String[1];
        errors[0] = "End of MIB reached!";
        ErrorDialog ed = new ErrorDialog(this, "Search Result", true, false,
                                         new ErrorTextPanel(errors, imageInfo));
        ed.setLocationRelativeTo(this);
        ed.setVisible(true);
    }

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
    }

    /**
     * Starts a copy drag for a MIBObject node under the drag origin, wrapping it as a
     * DraggableTreeNode with this frame as drag listener. A trigger event carrying the modifier
     * bit tested first starts nothing, as do points off a node and category nodes.
     */
    public void dragGestureRecognized(DragGestureEvent dge) {
    	if ((dge.getTriggerEvent().getModifiers() & 4) > 0) return;
        Point loc = dge.getDragOrigin();
        TreePath path = jTree1.getPathForLocation(loc.x, loc.y);
        if (path == null) {
            return;
        }
        DefaultMutableTreeNode dmt = 
            (DefaultMutableTreeNode) path.getLastPathComponent();

		if (dmt == null) {
			return;
		}
		Object o = dmt.getUserObject();
		if ((path != null) &&
			(o instanceof MIBObject)) {
			updateCopyOIDItem(o);
			DraggableTreeNode mtn = new DraggableTreeNode((DefaultMutableTreeNode)path.getLastPathComponent());
			dge.startDrag(DragSource.DefaultCopyDrop,
						  mtn,
						  this);
		}
		else {
			return;
		}
    }
    private byte licenseProduct;

    void jButtonRefresh_actionPerformed(ActionEvent e) {
        jMenuItemRefresh_actionPerformed(e);
    }

    /**
     * Collects the user objects of all expanded nodes in the current tree, in post-order. Objects
     * rather than paths are kept because buildTree creates new nodes, and expandUserObject finds
     * them again afterwards; it must run before the tree is rebuilt.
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
     * Expands every node whose user object equals uo or, for MIB objects, has the same OID, so
     * objects reloaded into rep still match. JTree expands the ancestors of each path along with
     * it.
     */
    public void expandUserObject(Object uo) {
        Enumeration nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) nodes.nextElement();
            Object uon = n.getUserObject();
            if (uon.equals(uo) ||
                (((uon instanceof MIBObject) && (uo instanceof MIBObject)) &&
                 (((MIBObject) uon).getOid().equals(((MIBObject) uo).
                                                    getOid())))) {
                jTree1.expandPath(new TreePath(n.getPath()));
            }
        }
    }

    /**
     * Scrolls to each node holding uo; with several matches the last one scrolled to stays in
     * view.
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
     * Collapses every node whose user object equals uo, visiting nodes breadth-first.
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
     * Selects and shows the first node in post-order holding uo and returns true; false tells the
     * history methods that the object is no longer in the tree.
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
     * Selects the first MIB object node with this OID in post-order and scrolls to it; with no
     * match the selection stays as it is.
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
     * Selects the first MIB object node with this name in post-order; names can repeat across
     * modules, and only the first one found is selected.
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

    void jMenuItemRefresh_actionPerformed(ActionEvent e) {
        refresh();
    }

    /**
     * Lets repMan bring rep up to date with modules changed or removed on disk, rebuilds the tree
     * with its expanded nodes, and tells the user which modules changed.
     */
    public void refresh() {
        List addedModules = new LinkedList();
        List removedModules = new LinkedList();
        boolean mibSetChanged = repMan.refresh(rep, addedModules, removedModules, false);
        // Selection is restored by row number, so after the rebuild it lands on whatever nodes
        // occupy those rows.
        int[] selRows = jTree1.getSelectionRows();
        Vector expandedObjects = getExpandedObjects();
        buildTree();
        Enumeration objects = expandedObjects.elements();
        while (objects.hasMoreElements()) {
            expandUserObject(objects.nextElement());
        }
        jTree1.setSelectionRows(selRows);
        if (mibSetChanged) {
            // The list text loses its brackets, [A, B] becoming "A, B"; removed modules follow in
            // parentheses, e.g. "A, B (C)".
            String addedModulesList = addedModules.toString();
            String mibModulesList = addedModulesList.substring(1, addedModulesList.length()-1);
            if (removedModules.size() > 0) {
                addedModulesList = removedModules.toString();
                addedModulesList = addedModulesList.substring(1, addedModulesList.length() - 1);
                mibModulesList += " ("+addedModulesList+")";
            }
            JOptionPane.showMessageDialog(this, new String[] { "The following MIB modules have been updated (removed)", "because they changed in the MIB repository:", mibModulesList}, "MIB Repository Changed", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Compiles a chosen file or directory tree on a new thread, overwriting modules already in the
     * repository.
     */
    void jMenuItemImportMIBs_actionPerformed(ActionEvent e) {
        Thread t = new LoadRepository(this, SmiCompiler.OverwriteMode.overwriteAlways);
        t.start();
    }

    /**
     * Exports repository modules as text or HTML. Every module name in repMan is offered, not only
     * loaded ones. Apply validates and starts an export while keeping the dialog open; OK
     * validates, stores the export path and starts the export after the dialog closes.
     */
    void jMenuItemExportMIBs_actionPerformed(ActionEvent e) {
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
        StandardDialog dialog = new StandardDialog(this,
                                                   "Export MIBs", true, true,
                                                   true) {
            public boolean apply() {
                if (ok()) {
                    new ExportThread(AgenProFrame.this, AgenProFrame.this,
                                     config, repMan, exportPanel,
                                     getExportFormat(), null).start();
                }
                // Returning false keeps the dialog open after an export started from Apply.
                return false;
            }

            public boolean ok() {
                File file = new File(exportPanel.getExportPath());
                // Only an existing directory is accepted; anything else shows an error and keeps
                // the dialog open.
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
        if (dialog.getResult() == JOptionPane.OK_OPTION) {

            config.put("agenpro.ExportPath", exportPanel.getExportPath());
            new ExportThread(this, this, config, repMan, exportPanel,
                             getExportFormat(), null).start();
        }

    }

    /**
     * Decrypts the license with the key text and checks it; returns 0 for rejected data, otherwise
     * the version byte, which is negative for an upgrade license. With upgrade null a base license
     * is checked; otherwise the decoded level must equal upgrade. Accepted data is written to
     * config under the base or the upgrade keys, and licenseLevel, licenseExpiry, licenseProduct
     * and productName are set.
     */
    private int checkLicense(byte[] license, byte[] licenseKey, Byte upgrade) {
        byte[] lic = Validate.decrypt(license, new String(licenseKey)
                                      .toCharArray());
        if (lic == null) {
            return 0;
        }
        // Fewer than 7 bytes cannot hold the fields read below at indexes 0 to 6.
        if (lic.length < 7) {
            return 0; // rubbish
        }
        // Byte 0 is the product: 1 and 80 are accepted, and 80 later selects the suite product
        // name.
        if ((lic[0] != 1) &&
            (lic[0] != 80)) {
            return 0; // invalid product
        }
        // Byte 1 is the version: a base check needs an absolute value of at least 4, an upgrade
        // check an absolute value of exactly 3.
        if ((Math.abs(lic[1]) < 4) && (upgrade == null)) {
            return 0;
        }
        if ((Math.abs(lic[1]) + 1 != 4) && (upgrade != null)) {
            return 0;
        }
        // Bytes 4 to 6 hold the expiry year (added to a base year), a 1-based month and a day; all
        // three zero means no expiry.
        GregorianCalendar ed = new GregorianCalendar(2000 + lic[4],
            lic[5] - 1, lic[6]);
        GregorianCalendar now = new GregorianCalendar();
        if (now.getTime().before(new GregorianCalendar(2006, 12, 1).getTime())) {
            return 0;
        } else if (((lic[4] == 0) && (lic[5] == 0) && (lic[6] == 0)) ||
                   (!now.getTime().before(now.getTime()) &&
                    !ed.getTime().before(now.getTime()))) {
            if ((lic[4] == 0) && (lic[5] == 0) && (lic[6] == 0)) {
                licenseExpiry = null;
            } else {
                licenseExpiry = ed;
            }
            // Byte 3 is the level that _$15596 reports; an upgrade check fails unless it carries
            // the level passed in.
            licenseLevel = (byte) lic[3];
            if ((upgrade != null) &&
                (licenseLevel != upgrade.byteValue())) {
                return 0;
            }
            licenseProduct = (byte) lic[0];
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

    void jButtonImportMIBs_actionPerformed(ActionEvent e) {
        jMenuItemImportMIBs_actionPerformed(e);
    }

    /**
     * Module names with their import sources for every repository module; a read error gives an
     * empty array.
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

    void jButtonDelete_actionPerformed(ActionEvent e) {
        jMenuItemRemoveMIBs_actionPerformed(e);
    }

    public void lostOwnership(Clipboard c, Transferable t) {
    }

    /**
     * Stores the OIDs of expanded MIB object nodes in agenpro.Tree, leaving out category nodes;
     * loadTreeState reads them back as strings.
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
     * Re-expands each stored OID whose object is loaded; OIDs of modules not loaded are skipped.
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
     * Centers a frame on the screen using a size clamped to the screen, so the position is never
     * negative. Example: 800x600 on a 1280x1024 screen gives (240, 212).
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

    public void afterSelect(JCSelectEvent e) {
    }

    public void beforeSelect(JCSelectEvent e) {
    }

    public void select(JCSelectEvent e) {
    }

    /**
     * Collapses the nodes of objects defined by moduleID below mo, children before parents, and mo
     * itself if it belongs to that module; children from other modules are not entered.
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
     * Scrolls to the first child of mo that belongs to moduleID; children of other modules are
     * searched recursively, and the loop carries on after such a search.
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

    /**
     * A double click on a module row expands all of its objects and then tries to show the module;
     * with Shift it instead collapses, below each object the module imports, the nodes the module
     * defines.
     */
    void table_mouseClicked(MouseEvent e) {

        if (e.getClickCount() != 2) {
            return;
        }

        JCCellPosition currCell = table.XYToCell(e.getX(), e.getY());

        if (currCell != null) {
            // Row -1 is the header.
            if (currCell.row == -1) {
                return;
            }
            // Read through the data view, so the row matches the sorted order on screen.
            MIBModule module = (MIBModule) table.getDataView().getTableDataItem(
                currCell.row, 0);
            if (module == null) {
                return;
            }
            if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
                Enumeration mibImports = module.getImportsVector().elements();
                while (mibImports.hasMoreElements()) {
                    MIBImport mibImport = (MIBImport) mibImports.nextElement();
                    for (int i = 0;
                                    i < mibImport.getImportsVector().size();
                                    i++) {
                        String obja =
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

    /**
     * Switching to Agent Data makes stateChanged load the selected node.
     */
    void jMenuItemEditSimData_actionPerformed(ActionEvent e) {
        tabbedPane.setSelectedComponent(snmpDataEditor.getPanel());
    }

    /**
     * Shows one tab per loaded module that defines the popup node's OID, each with that module's
     * SMI for it; textual conventions and non-MIB nodes show nothing. The title uses the first
     * object's printable OID.
     */
    void jMenuItemNodeInfo_actionPerformed(ActionEvent e) {
        if (popupPath != null) {
            DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) popupPath.getLastPathComponent();
            if ((n != null) && (n.getUserObject() != null)) {
                if (n.getUserObject() instanceof MIBObject &&
                    !(n.getUserObject() instanceof MIBTextualConvention)) {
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

    /**
     * Lists objects in rep that share an OID, in a modal dialog.
     */
    void jMenuItemDuplicateOIDs_actionPerformed(ActionEvent e) {
        StandardDialog d = new StandardDialog(this, "Duplicate OIDs", true,
                                              false);
        d.setCenterPanel(new AliasMIBObjectsPanel(rep));
        d.setLocationRelativeTo(this);
        d.setVisible(true);
    }

    /**
     * Adds the modules of a file to repMan and loads each into rep, replacing a loaded copy. An
     * overwriteMode equal to JOptionPane.CANCEL_OPTION selects the lenient add; any other value
     * the normal one.
     */
    public ModuleInfo[] importMIB(Object source,
                                  File selectedFile, int overwriteMode) throws
        SMIParseException, IOException {
        ModuleInfo[] moduleInfos;
        if (overwriteMode == JOptionPane.CANCEL_OPTION) {
            moduleInfos = repMan.addModulesLeniently(selectedFile);
        }
        else {
            moduleInfos = repMan.addModules(selectedFile);
        }
        for (int i = 0; i < moduleInfos.length; i++) {
            registerModule(moduleInfos[i].moduleName);
        }
        return moduleInfos;
    }

    /**
     * Runs off the event thread: scans the repository with a progress watcher, shows the deletion
     * dialog, removes the deleted modules from rep and refreshes. A null scan result ends quietly;
     * a repository error is shown as a message.
     */
    void jMenuItemRemoveMIBs_actionPerformed(ActionEvent e) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    ProgressWatcher watcher =
                        new ProgressWatcher(AgenProFrame.this,
                                            "Scanning available MIB modules...");
                    ModuleInfo[] infos = repMan.getModuleInfos(watcher);
                    watcher.close();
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
     * Posts the error dialog to the event thread, so compiler threads can call it.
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
     * True by default; any value other than a case-insensitive "true" turns the question off.
     */
    public boolean isAskBeforeOverwrite() {
        return Boolean.valueOf(config.get(
            "agenpro.AskBeforeOverwritingFile", "true")).booleanValue();
    }

    /**
     * Copies the selected MIB object's printable OID; textual conventions and other nodes copy
     * nothing.
     */
    void jMenuItemCopyOID_actionPerformed(ActionEvent e) {
        String s = null;
        DefaultMutableTreeNode n = getSelectedNode();
        if ((n == null) || (n.getUserObject() == null)) {
            return;
        }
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
	/**
	 * Project config handed in through setProject and only read back through getProject.
	 */
	private UserConfigFile project;

	/**
	 * Back and forward history: weak references to visited user objects, so the history does not
	 * keep discarded objects alive. currentNode indexes the current entry and is -1 when empty;
	 * navigating is set while Back or Forward select a node so valueChanged does not record that
	 * visit.
	 */
	private Vector visitedNodes = new Vector();
	private int currentNode = -1;
	private boolean navigating = false;
	private JPanel propertiesPanel = new JPanel();
	/**
	 * Copy-on-write list: add and remove replace it with a changed clone under the lock, and
	 * fireChangedMIBObject reads the reference once, so listener changes during an event leave the
	 * running loop alone.
	 */
	private transient Vector mibObjectListeners;
	
	/**
	 * Converts the selected object's OID into an SNMP4J OID; null when nothing, a non-MIB node or
	 * an object without OID is selected, or when the OID cannot be converted.
	 */
	public OID getSelectedOID()
	{
		Object o = getSelectedUserObject();
		if ((o instanceof MIBObject) && 
			(((MIBObject)o).getOid() != null))
		{
			try {
				return new OID(((MIBObject)o).getOid().asIntArray());
			}
			catch (ObjectIDFormatException ex) {
				return null;
			}
		}
		return null;
 	
	}


	
	/**
	 * Expands everything below the popup node.
	 */
	void jMenuItemExpandSubtree_actionPerformed(ActionEvent e)
	{
		if (popupPath == null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)popupPath.getLastPathComponent();
		TreeUtils.expandAll(jTree1, node);		
	}

	void jMenuItemExpandGeneratedSubtree_actionPerformed(ActionEvent e)
	{
		if (popupPath == null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)popupPath.getLastPathComponent();
		expandGeneratedSubtree(jTree1, node);		
	}
	
	/**
	 * Expands the nodes below the given node whose OID the simulation agent has an object for;
	 * expanding a path opens its ancestors too, so those nodes become visible.
	 */
	private void expandGeneratedSubtree(JTree tree, DefaultMutableTreeNode node)
	{
		Enumeration pathElements = node.depthFirstEnumeration();
		while (pathElements.hasMoreElements()) {
			DefaultMutableTreeNode nNode = (DefaultMutableTreeNode)
				pathElements.nextElement();
			if (nNode.getUserObject() instanceof MIBObject) {
				MIBObject obj = (MIBObject)nNode.getUserObject();
				if (agentPanel.getSimMIBObject(obj.getOid()) != null) {
					tree.expandPath(new TreePath(nNode.getPath()));
				}
			}
		}		
	}
	
	/**
	 * Collapses everything below the popup node.
	 */
	void jMenuItemCollapseSubtree_actionPerformed(ActionEvent e)
	{
		if (popupPath == null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)popupPath.getLastPathComponent();
		TreeUtils.collapsAll(jTree1, node);		
	}

	void jMenuItemRemovePropertiesInSubtree_actionPerformed(ActionEvent e)
	{
		if (popupPath == null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)popupPath.getLastPathComponent();
		if ((node != null) && (node.getUserObject() != null) && 
				(node.getUserObject() instanceof MIBObject)) {
			// Attributes are removed for the subtree under this node's OID string, the properties
			// panel is reloaded (after storing its rows) so it does not keep removed ones, then the
			// view is refreshed.
			attributesPanel.saveAttributes();
			AttributesPanel.removeAllAttributes(((MIBObject)node.getUserObject()).getOid().toString(),config);
			attributesPanel.update();
			refresh();
		}
	}
	
	/**
	 * Opens the project wizard with this frame's help viewer, then updates whether Save is
	 * enabled.
	 */
	void jMenuItemEdit_actionPerformed(ActionEvent e)
	{
		ProjectWizard pw = new ProjectWizard(this, config, rep, new HelpBrokerViewer());
		pw.init();
		pw.show();
		updateSaveState();
	}
	
	/**
	 * Save is enabled only when the project differs from its file or no project file is set.
	 */
	private void updateSaveState()
	{
		boolean c = isProjectModified();
		jMenuItemSave.setEnabled(c);
	}

	/**
	 * Mirrors the toggle into the menu item and stores the setting; the menu item handler below
	 * does the reverse.
	 */
	private void jButtonAgentSync_actionPerformed(ActionEvent e)
	{
		jMenuItemAgentSync.setSelected(jButtonAgentSync.isSelected());
		saveSyncSetting();
	}

	void jMenuItemAgentSync_actionPerformed(ActionEvent e)
	{
		jButtonAgentSync.setSelected(jMenuItemAgentSync.isSelected());
		saveSyncSetting();
	}
	
	/**
	 * The data editor's commitChanges reads this setting to decide whether edits are copied into
	 * attributes.
	 */
	private void saveSyncSetting()
	{
		config.putBoolean("agenpro.simAgent.data.properties.sync",
						  jButtonAgentSync.isSelected());
	}
	
	void jMenuItemAgent_actionPerformed(ActionEvent e)
	{
		jButtonAgent.setSelected(jMenuItemAgent.isSelected());
		startStopAgent();
	}

	/**
	 * Starts the agent when the toggle is selected, otherwise stops it. The start callback sets
	 * the toggle from the agent's real state, so a start that does not succeed leaves it
	 * unchecked.
	 */
	private void startStopAgent() throws HeadlessException
	{
		if (jButtonAgent.isSelected()) {
			agentPanel.startAgent(new Runnable() {
				public void run()
				{
					jButtonAgent.setSelected(agentPanel.isAgentRunning());
					jTree1.repaint();
				}
			});
		}
		else {
			agentPanel.stopAgent();
		}
	}
	
	/**
	 * Saves pending attribute edits, chooses the target modules and starts a GeneratorThread over
	 * the project's jobs.
	 */
	void jMenuItemGenerate_actionPerformed(ActionEvent e)
	{
		attributesPanel.saveAttributes();
		
		List modules;
		// Targets are all repository modules when agenpro.UseRepositoryModules is on, falling back
		// to agenpro.Modules if the repository cannot be read; otherwise agenpro.Modules.
		if(config.getBoolean("agenpro.UseRepositoryModules", false)) {
			try {
				modules = Arrays.asList(repMan.getModuleNames());
			}
			catch (IOException iox) {
				modules = config.getArray("agenpro.Modules");
			}
		}
		else {
			modules = config.getArray("agenpro.Modules");
		}
		String rootDir = null;
             
		// Jobs are read from a copy of config's properties in which
		// AgenProConfig.replaceProjectProperties has replaced the project properties.
		UserConfigFile tmpProps = new UserConfigFile();
		tmpProps.properties.putAll(config.properties);
		AgenProConfig.replaceProjectProperties(config, tmpProps, true);
		
		// rootDir stays null, so the root directories come only from these keys.
		String templateRoot = tmpProps.get("agenpro.RootDir.Templates", rootDir);
		String ioRoot = tmpProps.get("agenpro.RootDir.IO", rootDir);
		List jobs = Job.getJobs(tmpProps, templateRoot, ioRoot, false);
		
		GeneratorThread gt = 
			new GeneratorThread(jobs, modules, 
								config.get("agenpro.AgentCapabilities", null),
								tmpProps);
		gt.start();
	}
	
	public void setProject(UserConfigFile project)
	{
		this.project = project;
	}
	
	public UserConfigFile getProject()
	{
		return this.project;
	}
	
	public void setVisitedNodes(Vector visitedNodes)
	{
		this.visitedNodes = visitedNodes;
	}
	public Vector getVisitedNodes()
	{
		return this.visitedNodes;
	}
	public void setCurrentNode(int currentNode)
	{
		this.currentNode = currentNode;
	}
	public int getCurrentNode()
	{
		return this.currentNode;
	}
	
	/**
	 * Records a visit after the current entry, dropping any forward entries. Example: history A,
	 * B, C at index 0 after going back twice; visiting D sets index 1, removes B and C and appends
	 * D, giving A, D. When the history is full the oldest entry is dropped first. Nothing is
	 * recorded while navigating.
	 */
	public void addVisitedNode(Object node)
	{
		if (navigating) return;
		if (currentNode < 0) {
			currentNode = -1;
		}
		currentNode++;
		// trim to currentNode
		while (visitedNodes.size() > currentNode) {
			visitedNodes.removeElementAt(currentNode);
		}
		if (visitedNodes.size() >= ChangeManager.getMaximumNumberOfChanges()) 
			visitedNodes.removeElementAt(0);
		visitedNodes.addElement(new WeakReference(node));
	}
	
	void jButtonBack_actionPerformed(ActionEvent e)
	{
		jMenuItemBack_actionPerformed(e);
	}
	
	void jButtonForward_actionPerformed(ActionEvent e)
	{
		jMenuItemForward_actionPerformed(e);
	}
	
	/**
	 * Back needs an entry before the current one and Forward an entry after it; the buttons and
	 * menu items are set together.
	 */
	public void updateNavigationButtons()
	{
		if ((currentNode <= 0) || (visitedNodes.size() <= 0)) {
			jMenuItemBack.setEnabled(false);
			jButtonBack.setEnabled(false);
		}
		else {
			jMenuItemBack.setEnabled(true);
			jButtonBack.setEnabled(true);
		}
		if (currentNode+1 < visitedNodes.size()) {
			jMenuItemForward.setEnabled(true);
			jButtonForward.setEnabled(true);
		}
		else {
			jMenuItemForward.setEnabled(false);
			jButtonForward.setEnabled(false);
		}
	}
	
	/**
	 * Moves to the next entry whose object still exists and can be selected. Cleared or
	 * unselectable entries are removed and the index stepped back, so the next pass looks at the
	 * entry that moved into their place. Example: A, cleared B, C at index 0: B is removed and C
	 * is selected at index 1.
	 */
	void jMenuItemForward_actionPerformed(ActionEvent e)
	{
		while (currentNode+1 < visitedNodes.size()) {
			currentNode++;
			if (((WeakReference)visitedNodes.elementAt(currentNode)).get() == null) {
				visitedNodes.removeElementAt(currentNode--);
			}
			else {
				Object o = ((WeakReference)visitedNodes.elementAt(currentNode)).get();
				navigating = true;
				if (!selectUserObject(o)) {
					visitedNodes.removeElementAt(currentNode--);
				}
				navigating = false;
				break;
			}
		}
		updateNavigationButtons();
	}
	
	
	/**
	 * Moves to an earlier entry in the same way, removing cleared or unselectable entries; an
	 * index past the end is skipped.
	 */
	void jMenuItemBack_actionPerformed(ActionEvent e)
	{
		while (currentNode > 0) {
			currentNode--;
			if (currentNode >= visitedNodes.size()) continue;
			if (((WeakReference)visitedNodes.elementAt(currentNode)).get() == null) {
				visitedNodes.removeElementAt(currentNode--);
			}
			else {
				Object o = ((WeakReference)visitedNodes.elementAt(currentNode)).get();
				navigating = true;
				if (!selectUserObject(o)) {
					visitedNodes.removeElementAt(currentNode--);
				}
				navigating = false;
				break;
			}
		}
		updateNavigationButtons();
	}
	
	/**
	 * Empties the history and disables Back and Forward.
	 */
	public void resetNavigation()
	{
		visitedNodes.removeAllElements();
		currentNode = -1;
		updateNavigationButtons();
	}
	
	
/**
	 * Removes a MIBObjectListener from this frame.
	 *
	 * @param lst a MIBObjectListener
	 */
	public synchronized void removeMIBObjectListener(MIBObjectListener lst) 
	{
		if (mibObjectListeners == null) return;
		if (mibObjectListeners.contains(lst)) {
			Vector v = (Vector)mibObjectListeners.clone();
			v.removeElement(lst);
			mibObjectListeners = v;
		}
	}
	
	/*
	 * Adds a MIBObjectListener to this frame.
	 *
	 * @param lst a MIBObjectListener
	 */
	public synchronized void addMIBObjectListener(MIBObjectListener lst) 
	{
		// Adds under the lock by cloning; a listener already present is not added twice.
		Vector v = (mibObjectListeners == null) ? new Vector(2) : (Vector)mibObjectListeners.clone();
		if (!v.contains(lst)) {
			v.addElement(lst);
			mibObjectListeners = v;
		}
	}
	
	/**
	 * Calls each listener in registration order on the caller's thread.
	 */
	protected void fireChangedMIBObject(MIBObjectEvent e)
	{
		if (mibObjectListeners != null) {
			Vector listeners = mibObjectListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((MIBObjectListener) listeners.elementAt(i)).changedMIBObject(e);
			}
		}
	}
	
	void jButtonEdit_actionPerformed(ActionEvent e)
	{
		jMenuItemEdit_actionPerformed(e);
	}
	
	void jButtonGen_actionPerformed(ActionEvent e)
	{
		jMenuItemGenerate_actionPerformed(e);
	}
	
	void jButtonAgent_actionPerformed(ActionEvent e)
	{
		jMenuItemAgent.setSelected(jButtonAgent.isSelected());
		startStopAgent();
	}
	
	/**
	 * Writes the project properties to the project file. A chooser opens for Save As, or when the
	 * configured path is not a writable file; when asked for, overwriting an existing file must be
	 * confirmed. On success the file becomes the current project; an I/O error is shown. The Save
	 * item is updated at the end.
	 */
	private void saveProject(boolean saveAs)
	{
		File projectFile = new File(config.get("agenpro.Project", ""));
		if (saveAs || (!projectFile.isFile() || !projectFile.canWrite())) {
			// open file chooser
			JFileChooser fc = new JFileChooser();
			fc.setSelectedFile(projectFile);
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				projectFile = fc.getSelectedFile();
				if (isAskBeforeOverwrite() && fc.getSelectedFile().exists()) {
					// Ask before overwriting
					Object[] options = {"Yes", "No"};
					int result = JOptionPane.showOptionDialog(this, // the parent that the dialog blocks
						"File already exists. Overwrite it?", // the dialog message
						"Confirm Overwrite", // the title of the dialog window
						JOptionPane.YES_NO_OPTION, // option type
						JOptionPane.QUESTION_MESSAGE, // message type
						null, // optional icon, use null to use the default icon
						options, // options string array, will be made into buttons
						options[1] // option that should be made into a default button
					);
					switch(result) {
						// Index 1 is the "No" button in the options array; a closed dialog saves nothing either.
						case 1: // No
						case JOptionPane.CLOSED_OPTION:
							return;
						default:
							// save
					}
				}
			}
			else {
				return;
			}
		}
		UserConfigFile tmpProps = AgenProConfig.getProjectProperties(config);
		try {
			FileOutputStream out = new FileOutputStream(projectFile);
			// Only the project properties taken from config are stored, under a fixed header
			// comment.
			tmpProps.properties.store(out, "AgenPro 3 Project File");
			out.close();
			setProjectFile(projectFile);
			setMessage("Project file '"+projectFile+"' saved.");
		}
		catch (IOException iox) {
			JOptionPane.showMessageDialog(this,
										  "Could not write project file: "+iox.getMessage(),
										  "I/O Error",
										  JOptionPane.ERROR_MESSAGE);
		}
		updateSaveState();
	}

	/**
	 * The title written here has no version; updateFromConfig writes the versioned title when
	 * config reports a change.
	 */
	private void setProjectFile(File f)
	{
		config.put("agenpro.Project", f.getPath());
		setTitle(" AgenPro - "+f.getPath());
	}
	
	
	/**
	 * With no project file, any state counts as modified.
	 */
	private boolean isProjectModified()
	{
		String projectFilePath = config.get("agenpro.Project", null);
		if (projectFilePath == null) return true;
		return AgenProConfig.isProjectChanged(projectFilePath, config);
	}

	private boolean confirmSaveChanges()
	{
		// Returns true when nothing is modified or a modified project was answered Yes (and saved)
		// or No; false when the dialog is cancelled.
		if (!isProjectModified()) return true;
		int opt = JOptionPane.showConfirmDialog(this,
							  "Do you want to save changes made to this project?",
						  "Unsaved Changes",
					  JOptionPane.YES_NO_CANCEL_OPTION);
		if (opt == JOptionPane.CANCEL_OPTION) return false;
		if (opt == JOptionPane.YES_OPTION) saveProject(false);
		return true;
	  }
	
	/**
	 * After the save question, resets the project properties in config, refreshes the properties
	 * panel and opens the wizard on the empty project.
	 */
	void jMenuItemNew_actionPerformed(ActionEvent e)
	{
		if (!confirmSaveChanges()) return;
		AgenProConfig.resetProject(config, AgenProConfig.PROJECT_PROPERTIES);
		attributesPanel.update();
		jMenuItemEdit_actionPerformed(e);
	}
	
	/**
	 * Loads a chosen project file into config, makes it current and opens the wizard; refresh runs
	 * even when the chooser is cancelled.
	 */
	void jMenuItemOpenProject_actionPerformed(ActionEvent e)
	{
		File projectFile = new File(config.get("agenpro.Project", ""));
		// open file chooser
		JFileChooser fc = new JFileChooser();
		fc.setSelectedFile(projectFile);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			projectFile = fc.getSelectedFile();
			setProjectFile(projectFile);
			AgenProConfig.loadProject(config, projectFile.getPath());
			updateSaveState();
			jMenuItemEdit_actionPerformed(e);
		}
		refresh();
	}
	
	void jMenuItemSaveAs_actionPerformed(ActionEvent e)
	{
		saveProject(true);
	}
	
	void jMenuItemSave_actionPerformed(ActionEvent e)
	{
		saveProject(false);
	}
	
	public String getMessage()
	{
		return statusLabel.getText();
	}
	
	/**
	 * Reacts to a tab switch in the right-hand pane.
	 */
	public void stateChanged(ChangeEvent e)
	{
		if (tabbedPane.getSelectedComponent() != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					// Runs later on the event thread; the log panel only repaints while the Log
					// tab is showing.
					logPanel.setRepaintEnabled(tabbedPane.getSelectedComponent().equals(logPanel));
				}
			});
		}
		
		// Agent Data loads the selected node once an agent exists.
		if (tabbedPane.getSelectedComponent().equals(snmpDataEditor.getPanel())) {
			if ((agentPanel != null) && (agentPanel.getAgent() != null)) {
				commitAndLoadSnmpObject();
			}
		}
		if (tabbedPane.getSelectedComponent() == propertiesPanel) {
			// commit edited data while the attribute panel is detached
			ObjectID oid = attributesPanel.getCurrentOID();
			// reset panel
			attributesPanel.setCurrentOID(null);
			snmpDataEditor.commitChanges();
			// restore panel
			attributesPanel.setCurrentOID(oid);
		}
		else if (tabbedPane.getSelectedComponent() != propertiesPanel) {
			// For the other tabs listeners get a SELECT event for the selected node again, so the
			// panel now shown displays it; with nothing selected no event is sent.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)
				jTree1.getLastSelectedPathComponent();
			if (node != null) {
				Object obj = node.getUserObject();
				if ((obj instanceof MIBObject) &&
					(((MIBObject) obj).getOid() != null)) {
					fireChangedMIBObject(new MIBObjectEvent(this,
						(MIBObject) obj, MIBObjectEvent.SELECT));
				}
				else {
					// node has no MIB data selected
					fireChangedMIBObject(new MIBObjectEvent(this, null,
							MIBObjectEvent.SELECT));
				}
			}
		}
	}

  /**
   * Creates String-valued columns whose toString returns the header, so the data editor can show
   * columns by their header text.
   */
  private static class AgentSnmpProxyColumnFactory implements
          SnmpProxyColumnFactory<String> {

    @Override
    public SnmpProxyColumn<String> createSnmpProxyColumn(OID columnOID, Class<String> valueClass,
                                                 MaxAccess maxAccess, int smiSyntax, int
                                                         minWidth, int maxWidth, String header) {
      return new SnmpColumn<String>(columnOID, valueClass, maxAccess, smiSyntax,
              minWidth, maxWidth, header) {
        @Override
        public String toString() {
          return getHeader();
        }
      };
    }

    public SnmpIndexColumn<String> createSnmpProxyIndexColumn(OID columnOID,
                                                      Class<String> valueClass, int smiSyntax, int minWidth, int maxWidth,
                                                      String header, SubIndexInfo indexInfo) {
      return new SnmpIndexColumn<String>(columnOID, valueClass, smiSyntax, minWidth,
              maxWidth, header, indexInfo) {
        @Override
        public String toString() {
          return getHeader();
        }
      };
    }

  }

  /**
   * Creates plain proxy rows from the row OID and its index values.
   */
  private static class AgentSnmpProxyRowFactory implements SnmpProxyRowFactory<SnmpProxyRowImpl<String, String>, String, String> {

    @Override
    public SnmpProxyRowImpl<String, String> createProxyRow(OID rowId,
                                                           List<String> clonedIndex, List<String> untypedIndex) {
      return new SnmpProxyRowImpl<String, String>(rowId, clonedIndex, untypedIndex);
    }
  }

  /**
   * Commits pending data edits and loads the agent data of the selected
   * MIB object into the data editor.
   */
  private void commitAndLoadSnmpObject() {
    // Pending edits of the current proxy are committed before it is replaced.
    if (snmpDataEditor.getSnmpProxyObject() instanceof MutableSnmpProxy) {
      snmpDataEditor.commitChanges();
    }
    // Nothing more happens unless Agent Data is showing and an agent exists; the editor then keeps
    // its current proxy.
    if (tabbedPane.getSelectedComponent().equals(snmpDataEditor.getPanel()) &&
            agentPanel != null &&
            agentPanel.getAgent() != null) {
      MOServer server =
              agentPanel.getAgent().getServer();
      if (server != null) {
        OID nodeID = getSelectedOID();
        if (nodeID != null) {
          SnmpProxyObject so = null;
          VariableBindingMapperJava mapper = new VariableBindingMapperJava();
          // A new service over the agent's server is made on each load and kept for the editor's
          // reload.
          agentSnmpService = new SNMP4JAgentSnmpService(new MOServer[]{server});
          SnmpProxyAdapter adapter = new SnmpProxyAdapter(agentSnmpService, null,
                  mapper);
          SmiObject smiObject = new SmiManagerBridge(repMan, rep).findSmiObject(nodeID);
          SmiObjectType smt = null;
          if (smiObject != null) {

            // Chooses what to build from: a scalar becomes a one-column table without index
            // columns; a column uses its parent entry, a table its first child, an entry itself.
            // The cases fall through so one construction serves those three; a column whose parent
            // is not an object type leaves the proxy null.
            switch (smiObject.getType()) {
              case OBJECT_TYPE_SCALAR:
                smt = (SmiObjectType) smiObject;
                so = new SnmpTableImpl<SnmpProxyColumn<String>, SnmpProxyIndexColumn<String>, String, String,
                        SnmpProxyRowImpl<String, String>>(smiObject.getOID(), null,
                        adapter, new AgentSnmpProxyRowFactory(),
                        Collections.<SnmpProxyIndexColumn<String>>emptyList(),
                        TableHelper.getSnmpProxyColumns(smt,
                                String.class,
                                new AgentSnmpProxyColumnFactory(),
                                Collections.singletonList(smt)), 10);
                break;
              case OBJECT_TYPE_COLUMN:
                if (smiObject.getParent() instanceof SmiObjectType) {
                  smt = (SmiObjectType) smiObject.getParent();
                } else {
                  break;
                }
              case OBJECT_TYPE_TABLE:
                if (smt == null) {
                  smt = (SmiObjectType) smiObject.getChildren().get(0);
                }
              case OBJECT_TYPE_TABLE_ENTRY:
                if (smt == null) {
                  smt = ((SmiObjectType) smiObject);
                }
                so = new SnmpTableImpl<SnmpProxyColumn<String>, SnmpProxyIndexColumn<String>, String, String,
                        SnmpProxyRowImpl<String, String>>(smt.getOID(), null,
                        adapter, new AgentSnmpProxyRowFactory(),
                        TableHelper.buildIndexColumns(smt, String.class, new
                                AgentSnmpProxyColumnFactory()),
                        TableHelper.buildColumns(smt, String.class, new
                                AgentSnmpProxyColumnFactory()),
                        10);
                break;
            }
            if (so != null) {
              if (agentPanel.getAgent().getServer() instanceof
                      DefaultMOServer) {
                // A scalar's managed object is looked up at its .0 instance, a table at its own
                // OID; editing is allowed only for SimTable or SimScalar objects.
                ManagedObject mo = ((DefaultMOServer)
                        agentPanel.getAgent().getServer()).
                        getManagedObject((smiObject.getType() == SmiType.OBJECT_TYPE_SCALAR) ?
                                new OID(so.getOID()).append(0) : so.getOID(), null, false);
                snmpDataEditor.setEditable((mo instanceof SimTable) || (mo instanceof SimScalar));
              } else {
                snmpDataEditor.setEditable(false);
              }
              snmpDataEditor.setSnmpProxyObject(so);
              // Reads the current values from the agent into the new proxy.
              so.reload(agentSnmpService, null, new VariableBindingMapperJava(), null);
              return;
            }
          }
        }
      }
      // Any case that built no proxy clears the editor.
      snmpDataEditor.setSnmpProxyObject(null);
    }
  }


  /**
   * Calls the MIB editor.
   */
  void jMenuItemEditMIB_actionPerformed(ActionEvent e) {
    // Opens a chosen file in the SMI editor, sized from config (1000 by 700 by default), with a
    // new bridge as importer and background checks as configured. It is shown later from the event
    // queue, and the bridge is closed once setVisible returns.
    final JFileChooser fileChooser = new JFileChooser();
    fileChooser.setSelectedFile(new File(config.get("agenpro.MIBListPath", "")));
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      config.put("agenpro.MIBListPath", fileChooser.getSelectedFile().getPath());
      File selectedFile = fileChooser.getSelectedFile();
      final SmiEditorDialog editor =
              new SmiEditorDialog(this,
                      config.getInteger("agenpro.smi.editor.with", 1000),
                      config.getInteger("agenpro.smi.editor.height", 700),
                      selectedFile);
      editor.setConfig(config);
      SmiCompiler.Strictness strictness = SmiCompiler.Strictness.standard;
      final SmiManagerBridge compiler = new SmiManagerBridge(repMan, rep);
      editor.setImporter(compiler);
      editor.setTitle(selectedFile.getName());
      editor.setLocationRelativeTo(this);
      editor.setBackgroundChecksEnabled
              (config.getBoolean("agenpro.smi.editor.background.check", true));
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          editor.setVisible(true);
          compiler.close();
        }
      });
    }
  }

  /**
   * Requires helpBroker and snmpDataEditor to be set, since both are dereferenced here.
   */
  private void setupHelpIds() {
    helpBroker.enableHelpKey(getRootPane(), "AgenPro_Manual_Overview", null);
    CSH.setHelpIDString(jButtonFind, "Searching_the_MIB_Tree");
    CSH.setHelpIDString(jButtonFindNext, "Searching_the_MIB_Tree");
    CSH.setHelpIDString(jTree1, "MIBs");
    CSH.setHelpIDString(jTextAreaSMI, "MIBs");
    CSH.setHelpIDString(table, "MIBs");
    CSH.setHelpIDString(jButtonImportMIBs, "Compiling_MIBs");
    CSH.setHelpIDString(jButtonDelete, "Deleting_MIB_Modules");
    CSH.setHelpIDString(jButtonOpen, "Loading_MIB_Modules");
    CSH.setHelpIDString(jButtonImport, "Compiling_MIBs");
    CSH.setHelpIDString(jButtonExport, "Tools");
    CSH.setHelpIDString(logPanel, "Logging");
    CSH.setHelpIDString(agentPanel, "Simulation_Agent");
    CSH.setHelpIDString(preferencesDialog, "Preferences");
    CSH.setHelpIDString(jButtonSettings, "Preferences");
    CSH.setHelpIDString(propertiesPanel, "Properties");
    CSH.setHelpIDString(snmpDataEditor.getPanel(), "Agent_Data");
    // Contextual Help starts help tracking; clicking a component then opens the topic set for it
    // above.
    jMenuItemContextHelp.addActionListener(
            new CSH.DisplayHelpAfterTracking(helpBroker));
  }

  /**
   * Compiles a chosen file or directory tree on a new thread, overwriting only modules for which
   * the compiler's overwriteIfNewer mode applies.
   */
  void jMenuItemCompileNewMIBs_actionPerformed(ActionEvent e) {
    LoadRepository l = new LoadRepository(this, SmiCompiler.OverwriteMode.overwriteIfNewer);
    l.start();
  }


  /**
   * Not supported.
   *
   * @throws UnsupportedOperationException always.
   */
  public ModuleInfo[] importMIB(Object mibID,
                                InputStream in,
                                String uri,
                                int source) throws IOException, SMIParseException {
    throw new UnsupportedOperationException();
  }

  /**
   * Parses a stream into a temporary repository and returns its modules in that repository's
   * iteration order; the local rep shadows the field, and nothing is added to this window's rep
   * here.
   */
  public MIBModule[] parseMIBs(Object mibID, InputStream in, String uri, int
          source) throws IOException, SMIParseException {
    MIBRepository rep = repMan.createRepository(in, repMan);
    MIBModule[] it = new MIBModule[rep.moduleCount()];
    int i = 0;
    for (Iterator iterator = rep.modulesIterator(); iterator.hasNext(); ) {
      MIBModule mibModule = (MIBModule) iterator.next();
      it[i++] = mibModule;
    }
    return it;
  }

  /**
   * Asks JARInstaller whether the accompanying files need installing. For result 2 with a known
   * directory the user may update that installation in place; result 2 without one, and result 1,
   * explain the pending installation and open the directory chooser; other results do nothing.
   */
  private void checkInstallation(UserConfigFile config) {
    JARInstaller installer = new JARInstaller(config, "agenpro.installer.",
            Thread.currentThread().getContextClassLoader());
    switch (installer.needInstallation()) {
      case 2: {
        File installDir = installer.getInstallationDirectory();
        if (installDir != null) {
          int res = JOptionPane.showConfirmDialog(this, new String[]
                          {
                                  "This new version of AgenPro contains an update",
                                  "of accompanying files on your computer.",
                                  "Should AgenPro update your installation at ",
                                  "'" + installDir + "' now?"
                          }, "Update Installation?",
                  JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
          if (res == JOptionPane.OK_OPTION) {
            installTo(installer, installDir, true);
          }
          break;
        }
        // no known install directory: continue with a new installation
      }
      case 1: {
        JOptionPane.showMessageDialog(this, new String[]{
                        "You have not yet installed the AgenPro",
                        "files (projects, templates, documentation, etc.)",
                        "on your computer. Installing AgenPro files",
                        "is mandatory to be able to actually generate code.",
                        "",
                        "Please specify an installation directory",
                        "with the following dialog."
                },
                "Installation Pending",
                JOptionPane.WARNING_MESSAGE);
        chooseInstallDirectory(installer);
      }
      break;
      default:
    }

  }

  /**
   * Asks for an installation directory and installs into it without overwriting. OK without a
   * usable selection repeats the error and the chooser until a directory is chosen or the chooser
   * is cancelled; a cancel shows a reminder only while installation is still needed.
   */
  private void chooseInstallDirectory(JARInstaller installer) throws
          HeadlessException {
    JFileChooser chooser = new JFileChooser();
    chooser.setName("Installation Directory");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int res = chooser.showSaveDialog(this);
    boolean reinstall = true;
    if (res != JFileChooser.CANCEL_OPTION) {
      while (chooser.getSelectedFile() == null) {
        JOptionPane.showMessageDialog(this, new String[]
                        {
                                "Although you have pressed OK, no (accessible)",
                                "installation directory has been selected!",
                                "Please choose another directory or make sure",
                                "you have enough privileges to access it."
                        },
                "No Installation Directory Selected", JOptionPane.ERROR_MESSAGE);
        res = chooser.showSaveDialog(this);
        if (res != JFileChooser.CANCEL_OPTION) {
          continue;
        } else {
          reinstall = false;
          if (installer.needInstallation() > 0) {
            JOptionPane.showMessageDialog(this, new String[]
                            {
                                    "You have canceled the installation",
                                    "of AgenPro files now, but you will",
                                    "have to install later before starting",
                                    "a code generation job from the",
                                    "File->Install... menu."
                            },
                    "Installation Canceled",
                    JOptionPane.INFORMATION_MESSAGE);
          }
          break;
        }
      }
      if (reinstall) installTo(installer, chooser.getSelectedFile(), false);
    } else {
      if (installer.needInstallation() > 0) {
        JOptionPane.showMessageDialog(this, new String[]
                        {
                                "You have canceled the installation",
                                "of AgenPro files now, but you will",
                                "have to install later before starting",
                                "a code generation job from the",
                                "File->Install... menu."
                        },
                "Installation Canceled",
                JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /**
   * Installs with a progress watcher and an overwrite confirmation that answers yes by itself when
   * agenpro.AskBeforeOverwritingFile is off. A directory that cannot be created fails at once.
   */
  private void installTo(JARInstaller installer, File installDir,
                         boolean overwrite) throws
          HeadlessException {
    ProgressWatcher watcher =
            new ProgressWatcher(this, "Installing...");
    ConfirmCallbackImpl confirm = new ConfirmCallbackImpl(this, new String[]
                    {
                            "File {1} already exists! Overwrite it?"
                    },
            "Confirm Overwrite");
    if (!config.getBoolean("agenpro.AskBeforeOverwritingFile", true)) {
      confirm.setAutoConfirm(true);
    }
    File targetDir = installDir;
    if (!targetDir.exists()) {
      if (!targetDir.mkdirs()) {
        watcher.close();
        showInstallFailed(targetDir);
        return;
      }
    }
    String[] dirContents = targetDir.list();
    if (dirContents != null) Arrays.sort(dirContents);
    // Unless overwriting, a non-empty directory gets a fresh subdirectory: "agenpro4", or
    // "agenpro4-<n>" when taken. Each pass tests the name chosen by the pass before. Example:
    // entries agenpro4 and agenpro4-0 give agenpro4-0 on pass 0, then agenpro4-1 on pass 1, which
    // is free.
    if (!overwrite &&
            (dirContents != null) && (dirContents.length > 0)) {
      String dirName = "agenpro4";
      for (int ii = 0; ii <= dirContents.length; ii++) {
        if (Arrays.binarySearch(dirContents, dirName) >= 0) {
          dirName = "agenpro4-" + ii;
        }
      }
      targetDir = new File(targetDir, dirName);
      targetDir.mkdir();
    }
    if (installer.install(targetDir, watcher, confirm)) {
      watcher.close();
      // On success the repository path moves to the mibrepository directory inside the
      // installation, used the next time a repository is opened from config.
      config.put("agenpro.RepositoryPath", new File(targetDir.getPath(), "mibrepository").getPath());
      JOptionPane.showMessageDialog(this, new String[]
                      {
                              "The AgenPro accompanying files and documents",
                              "have been installed successfully to:",
                              "" + targetDir
                      },
              "Installation Complete",
              JOptionPane.INFORMATION_MESSAGE);
    } else {
      watcher.close();
      showInstallFailed(targetDir);
    }
  }

  private void showInstallFailed(File installDir) throws HeadlessException {
    JOptionPane.showMessageDialog(this, new String[]
                    {
                            "The AgenPro accompanying files and documents",
                            "could not be installed to:",
                            "" + installDir,
                            "Please re-run the installation from the File menu",
                            "with a different target folder!"
                    },
            "Installation Failed",
            JOptionPane.ERROR_MESSAGE);
  }

  /**
   * True when install.jar is on the context class path; it gates the Install item and the install
   * check.
   */
  private boolean hasInstallJar() {
    return
            Thread.currentThread().getContextClassLoader().getResource("install.jar") != null;
  }

  public void configChanged(UserConfigEvent e) {
    updateFromConfig();

  }

  /**
   * The actionPerformed method is only used to determine the
   * menu item that was selected in the popup dialog.
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // Popup commands of the module table; the module is the one in the cell the popup opened on.
    if (e.getActionCommand().equals("Open...")) {
      jButtonOpen_actionPerformed(e);
    } else if (e.getActionCommand().equals("Close")) {
      // find all modules dependent on this one
      JCCellPosition cellPos = table.getPopupCellPosition();
      String module = table.getDataView().getTableDataItem(cellPos.row, cellPos.column).toString();
      Vector v = new Vector();
      v.add(module);
      // Also closes each loaded module that imports from it directly; modules that import only
      // from those stay loaded. refresh then rebuilds the tree.
      for (Iterator it = rep.modulesIterator(); it.hasNext(); ) {
        MIBModule m = (MIBModule) it.next();
        if (m.importsFrom(module)) {
          v.add(m.getModuleName());
        }
      }
      Enumeration children = v.elements();
      while (children.hasMoreElements()) {
        rep.removeModule(children.nextElement().toString());
      }
      refresh();
    } else if (e.getActionCommand().equals("Toggle Project Membership")) {
      // toggle module membership in the config
      JCCellPosition cellPos = table.getPopupCellPosition();
      String mod = table.getDataView().getTableDataItem(cellPos.row, cellPos.column).toString();
      // Membership lives in agenpro.Modules, the target list Generate uses when repository modules
      // are not selected.
      Vector modules = config.getArray("agenpro.Modules");
      if (modules.contains(mod)) modules.remove(mod);
      else modules.add(mod);
      config.putArray("agenpro.Modules", modules);
      // the display listener shows the new membership (bold) at the next paint
      table.repaint();
    }
  }

  /**
   * Runs the RFC extractor on its own thread, starting from the last source and target paths, and
   * stores the two paths it returns.
   */
  void jMenuItemExtractSMI_actionPerformed(ActionEvent e) {
    String source = config.get("agenpro.tools.rfc2smi.source.path", "");
    String target = config.get("agenpro.tools.rfc2smi.target.path", "");
    Runnable runnable = new Runnable() {
      public void run() {
        String[] files = SmiFromRfcExtractor.extractGUI(AgenProFrame.this,
                source, target, 4);
        if (files != null) {
          config.put("agenpro.tools.rfc2smi.source.path", files[0]);
          config.put("agenpro.tools.rfc2smi.target.path", files[1]);
        }
      }
    };
    new Thread(runnable).start();
  }

  /**
   * Select the specified node in the tree and return true if it is visible.
   * Otherwise return false.
   *
   * @param node the node to be selected.
   * @param regex a regular expression to highlight matching text in the
   * SMI text pane.
   * @return true if the node has successfully been found, false otherwise.
   */
  private boolean selectNode(DefaultMutableTreeNode node, Regex regex) {
    // Selecting through the selection model runs valueChanged, which fills the SMI pane before its
    // matches are highlighted. A node without a row, hidden under a collapsed ancestor, is
    // selected but not highlighted, and false is returned.
    TreePath nodePath = new TreePath(node.getPath());
    TreeSelectionModel selModel = jTree1.getSelectionModel();
    selModel.setSelectionPath(nodePath);
    int row = jTree1.getRowForPath(nodePath);
    if (row >= 0) {
      jTree1.scrollRowToVisible(row);
      // highlight the matches in the SMI text
      SmiEditorPanel.highlightMatches(regex, jTextAreaSMI);
      return true;
    }
    return false;
  }

  /**
   * Find the next node in the MIB tree that matches the pattern.
   *
   * @param node the start node.
   * @param pattern the pattern to be matched.
   * @param match a flag array to pass back match details.
   * @param forw whether the start node itself is skipped.
   * @param recursive whether the search continues behind the subtree of the
   * start node.
   * @return the node that matches the pattern; null if no such node exists.
   */
  private DefaultMutableTreeNode findNode(DefaultMutableTreeNode node,
                                          Regex pattern,
                                          boolean match[],
                                          boolean forw,
                                          boolean recursive) {
    // Unless forw is set, the start node itself is tested first.
    if (!forw && findMatchingNode(node, pattern, match) != null) {
      return node;
    }
    // Downward searches walk the subtree in post-order and then climb on; upward searches use a
    // DepthFirstReverseEnumeration over the node and end with it.
    Enumeration branch =
            (recursive ? node.depthFirstEnumeration() :
                    new DepthFirstReverseEnumeration(node, !forw));
    DefaultMutableTreeNode nextNode = null;
    if (recursive) {
      // As in findNextMatch, the first-child chain is tested first so near descendants win.
      try {
        DefaultMutableTreeNode fn = (DefaultMutableTreeNode) node.getFirstChild();
        while (fn != null) {
          DefaultMutableTreeNode n = findMatchingNode(fn, pattern, match);
          if (n != null) {
            return fn;
          }
          fn = (DefaultMutableTreeNode) fn.getFirstChild();
        }
      } catch (NoSuchElementException nsee) {
        // reached a leaf
      }
    }
    while (branch.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) branch.nextElement();
      if (forw && n.equals(node)) continue; // skip start node
      // A test that throws counts as no match.
      try {
        nextNode = findMatchingNode(n, pattern, match);
      } catch (Exception ex) {
        nextNode = null;
      }
      if (nextNode != null) {
        return nextNode;
      }
    }
    // no match, continue with the next sibling of the closest ancestor having one
    if (!recursive) return null;
    // Climbs to the nearest ancestor with a child after the searched subtree and continues there,
    // that child included.
    DefaultMutableTreeNode nextParent = node;
    nextNode = null;
    while (nextNode == null &&
            nextParent != null &&
            (nextParent = (DefaultMutableTreeNode) nextParent.getParent()) != null) {
      nextNode = (DefaultMutableTreeNode) nextParent.getChildAfter(node);
      node = nextParent;
    }
    if (nextNode == null) return null;
    return findNode(nextNode, pattern, match, false, recursive);
  }

  /**
   * Selects the match with highlighting; the end message appears only when msg is set, and both
   * search methods pass false.
   */
  private void showSearchEnd(boolean msg, Regex expr)
  {
    if (lastFound != null) {
      selectNode(lastFound, expr);
    }
    else if (msg) {
      JOptionPane.showMessageDialog(this,
                                    new String[] { "End of MIB reached!"},
                                    "Search Result", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Instant search from the top of the tree. The pattern gets (?i) when case does not matter, and
   * an uncompilable pattern returns false. Downward it covers the whole tree, root included;
   * upward it only walks the root's reverse enumeration. The match is selected later on the event
   * thread, and the return value tells whether one was found.
   */
  public boolean search(String searchText, Direction direction, boolean matchCase) {

    if (searchText == null || searchText.trim().length() == 0) {
      return false;
    }
    // Stored inverted: matchCase true writes "false" to the ignore-case setting that the Find
    // dialog also reads.
    config.put("agenpro.SearchModifier", ""+!matchCase);

    lastSearchExpression = new Regex();
    String expr = searchText;
    if (!matchCase) {
      expr = "(?i)"+expr;
    }
    try {
      lastSearchExpression.compile(expr);
    }
    catch (ParseException ex1) {
      return false;
    }
    // The flags array sets option 0, which turns on every test in findMatchingNode.
    lastFound = findNode(root, lastSearchExpression,
                         new boolean[] { true, false, false, false },
                         false, (direction == Direction.down));

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        showSearchEnd(false, lastSearchExpression);
      }
    });

    return (lastFound != null);
  }

  /**
   * Same as search but starts from the last match or the selection and skips that start node; with
   * neither it returns false.
   */
  public boolean searchAgain(String searchText, Direction direction, boolean matchCase) {

    if (searchText == null || searchText.trim().length() == 0) {
      return false;
    }
    config.put("agenpro.SearchModifier", matchCase ? "false" : "true");

    lastSearchExpression = new Regex();
    String expr = searchText;
    if (!matchCase) {
      expr = "(?i)"+expr;
    }
    try {
      lastSearchExpression.compile(expr);
    }
    catch (ParseException ex1) {
      return false;
    }

    if (lastFound == null) {
      TreePath p = jTree1.getSelectionPath();
      if (p == null) return false;
      lastFound = (DefaultMutableTreeNode)p.getLastPathComponent();
    }
    lastFound = findNode(lastFound, lastSearchExpression,
                         new boolean[] { true, false, false, false},
                         true, (direction == Direction.down));

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        showSearchEnd(false, lastSearchExpression);
      }
    });

    return (lastFound != null);
  }

  /**
   * Runs each job over the target modules on its own thread with a progress monitor ranging over
   * jobs times targets, and reports the total error count at the end.
   */
  class GeneratorThread extends Thread {

    private List jobs;
    private List targets;
    private MIBAgentCaps agentCaps = null;
    private com.taldatec.util.UserConfigFile userConfig;

    public GeneratorThread(List jobs, List targets, String agentCaps, com.taldatec.util.UserConfigFile userConfig) {
      this.jobs = jobs;
      this.targets = targets;
      this.userConfig = userConfig;
      // The capabilities statement is looked up by OID only when there are targets; a lookup
      // failure is logged naming the first target module, and generation runs without it.
      if ((agentCaps != null) && (this.targets.size() > 0)) {
        try {
          this.agentCaps = (MIBAgentCaps)rep.getObject(new ObjectID(agentCaps));
        }
        catch (Exception ex) {
          Logger.getLogger("Generator").error("AGENT-CAPABILITY statement '"+agentCaps+
              "' not found in "+ this.targets.get(0).toString());
        }
      }
    }

    public void run() {
      Logger logger = Logger.getLogger("Generator");
      ProgressMonitor monitor = new ProgressMonitor(AgenProFrame.this,
              "Running jobs", "Preparing...", 0, jobs.size()*targets.size());
      logger.info("Starting code generation...");
      MIBRepository mibVars;

      int errors = 0;
      // Cancel is checked between jobs, so a running job finishes first.
      for (int i=0; i<jobs.size() && !monitor.isCanceled(); i++) {
        logger.info("Processing job "+(i+1));

        // Each job gets a fresh repository of its own.
        mibVars = new MIBRepository();

        Generator generator = new Generator(i, mibVars, repMan, userConfig,
                                            targets, (Job)jobs.get(i),
                                            monitor, agentCaps);
        generator.run();
        int numErr = generator.getLastNumErrors();
        errors += numErr;
        logger.info("Finished job " + (i+1)+" with "+numErr+" error(s)");
      }
      monitor.close();
      logger.info("Finished code generation");
      if (errors > 0) {
        JOptionPane.showMessageDialog(AgenProFrame.this,
                                      new String[] { ""+errors+" errors occurred during code generation",
                                      "Please check the log for details."},
                                      "Code Generation Failed",
                                      JOptionPane.ERROR_MESSAGE);
      }
      else {
        JOptionPane.showMessageDialog(AgenProFrame.this,
                                      new String[] { "Code generation successfully completed." },
                                      "Code Generation Success",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /**
   * Background recheck of the stored license, three rounds in all; a failing round beeps, shows a
   * message and exits with status 1, and after three passing rounds the thread ends.
   */
  class Validater extends Thread {
    private JFrame frame;

    public Validater(JFrame frame) {
      this.frame = frame;
    }


    public void run() {
        int i;
        for (i=0; i<3; i++) {
          try {
            // A new Random seeded with the current time each round; nextInt(1000000) gives 0 to
            // 999,999, plus 60,000, so each wait is 60,000 to 1,059,999 ms, about 1 to 17.7
            // minutes. An interrupted sleep goes straight on to the check.
            sleep(new Random(System.currentTimeMillis()).nextInt(1000000)+ 60000);
          }
          catch (Exception ex) {
          }

          // Each round reads the license from config again; on success checkLicense writes it back
          // and updates level and expiry.
          byte[] license = Validate.fromHexString(config.get("agenpro.License", null));
          byte[] licenseKey = config.get("agenpro.LicenseKey", "").getBytes();

          int numModules;

          // A result of zero fails at once. Only a negative result tries the upgrade license,
          // which is checked with licenseLevel.
          if ((numModules = checkLicense(license, licenseKey, null)) <=0) {
            if (numModules < 0) {
              Byte fallbackCode = licenseLevel;

              license = Validate.fromHexString(config.get("agenpro.LicenseUpgrade", null));
              licenseKey = config.get("agenpro.LicenseKeyUpgrade", "").getBytes();

              numModules =  checkLicense(license, licenseKey, fallbackCode);
            }
            if (numModules <=0 ) {
              Toolkit.getDefaultToolkit().beep();
              JOptionPane.showMessageDialog(frame,
                  new String[] { "The current license information is invalid!",
                  "Please contact sales@vendor.example for assistance.",
                  "AgenPro is now going to be terminated!"
            }, "Invalid License", JOptionPane.ERROR_MESSAGE);
              System.exit(1);
            }
          }
        }
      }
    }

    /**
     * Imports one chosen MIB file: compiles it into the repository and loads it, or on errors
     * opens the SMI editor on it. It is run through invokeLater, on the event thread.
     */
    class AddFile implements Runnable {
      JFrame frame;
      boolean lenient = false;

      public AddFile(JFrame frame) {
        this.frame = frame;
      }
      public AddFile(JFrame frame, boolean lenient) {
        this.frame = frame;
        this.lenient = lenient;
      }

      public void run() {
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setCurrentDirectory(new File(config.get("agenpro.MIBDir", "")));

        if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
          // The chooser's directory is remembered for the next import.
          config.put("agenpro.MIBDir", fileChooser.getCurrentDirectory().getPath());
          File[] files = new File[] { fileChooser.getSelectedFile() };
          try {
            SmiCompiler.Strictness strictness = SmiCompiler.Strictness.standard;
              final SmiManagerBridge compiler = new SmiManagerBridge(repMan, rep);

              compiler.setForwardTokenTree(true);
              CompilerProgressMonitor monitor = new CompilerProgressMonitor(frame);
              List results = compiler.compile(files, monitor, SmiCompiler.TargetMode.storeIntoRepositoryAndLoad, SmiCompiler.OverwriteMode.overwriteAlways, strictness);
              monitor.close();
              // Only the first result is checked, the one for the single file compiled.
              if (((CompilationResult)results.get(0)).hasErrors()) {
                SmiEditorDialog editor = new SmiEditorDialog(frame,
                  AgenProFrame.this.config.getInteger("agenpro.smi.editor.with", 800),
                  AgenProFrame.this.config.getInteger("agenpro.smi.editor.height", 600),
                  files[0]);
                editor.setTitle("Import '"+files[0].getPath()+"'");
                editor.setImporter(compiler);
                editor.setLocationRelativeTo(frame);
                // The bridge stays open while the editor uses it as importer and is closed when
                // the editor window closes.
                editor.addWindowListener(new java.awt.event.WindowListener() {
                  public void windowOpened(WindowEvent e) {
                  }

                  public void windowClosing(WindowEvent e) {
                  }

                  public void windowClosed(WindowEvent e) {
                    compiler.close();
                  }

                  public void windowIconified(WindowEvent e) {
                  }

                  public void windowDeiconified(WindowEvent e) {
                  }

                  public void windowActivated(WindowEvent e) {
                  }

                  public void windowDeactivated(WindowEvent e) {
                  }
                });
                editor.setVisible(true);
              }
              else {
                // An UPDATE event reloads the compiled modules that are already loaded;
                // moduleEvent skips the other names.
                moduleEvent(new MIBModuleEvent(frame, CompilationResult.getModuleNames(results), MIBModuleEvent.UPDATE));
                setMessage("File '"+files[0] + "' successfully compiled and loaded.");
              }
          }
          catch (java.io.IOException iox) {
            showIoError(iox);
          }
          catch (Throwable t) {
            t.printStackTrace();
          }
        }
      }
    }

    /**
     * Compiles a chosen file, or every file in a chosen directory tree, into the repository on its
     * own thread, then reports on the event thread with an option to view the compiler log and
     * recompile leniently.
     */
    class LoadRepository extends Thread {
      JFrame frame;
      SmiCompiler.OverwriteMode update = SmiCompiler.OverwriteMode.overwriteAlways;

      public LoadRepository(JFrame frame, SmiCompiler.OverwriteMode update) {
        this.frame = frame;
        this.update = update;
      }

      public void run() {
        File[] files = new File[0];

        JFileChooser dirChooser = new JFileChooser();
        String dir = config.get("agenpro.MIBListPath", "");
        File file = new File(dir);

        // Files and directories are both accepted; the last choice is remembered in
        // agenpro.MIBListPath.
        dirChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        dirChooser.setSelectedFile(file);
        if (dirChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
          config.put("agenpro.MIBListPath", dirChooser.getSelectedFile().getPath());
          if (dirChooser.getSelectedFile().isDirectory()) {
            List<File> vfiles = FileUtilities.getSubtree(dirChooser.getSelectedFile());
            files = vfiles.toArray(new File[0]);
          }
          else {
            files = new File[1];
            files[0] = dirChooser.getSelectedFile();
          }

          // An empty selection is reported, and compilation still runs with no files.
          if ((files == null) || (files.length == 0)) {
            setMessage("No files found in given list!");
          }
          final File[] fFiles = files;

          try {
            SmiCompiler.Strictness strictness = SmiCompiler.Strictness.standard;

            final SmiManagerBridge compiler = new SmiManagerBridge(repMan, rep);

            final CompilerProgressMonitor monitor = new CompilerProgressMonitor(frame);
            final List result = compiler.compile(files, monitor,
              SmiCompiler.TargetMode.storeIntoRepositoryAndLoad, update, strictness);

            // The progress monitor is closed on the event thread, and this thread waits for that
            // before posting the result handling.
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                monitor.close();
              }
            });

            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                moduleEvent(new MIBModuleEvent(frame, CompilationResult.getModuleNames(result), MIBModuleEvent.UPDATE));
                // The result dialog returns details when the user asks for the log; otherwise only
                // the reload above happens.
                if (SmiParserResultDialog.showDialog(AgenProFrame.this, result, update) == SmiParserResultDialog.UserChoice.details) {

                  final SmiParserLogPanel contentPanel = new SmiParserLogPanel(frame, config, result);
                  final StandardDialog dlg =
                      new StandardDialog(frame, "Compiler Log", false, true, true) {
                    // Apply recompiles all chosen files leniently with the same overwrite mode,
                    // updates the log, reloads the modules and reports counts; returning false
                    // keeps the dialog open. Example: 10 files with 2 failed give "Compilation
                    // finished. 2 out of 10 files have errors."; the wording follows the total, so
                    // 1 file gives "file has".
                    public boolean apply() {
                      final CompilerProgressMonitor monitor = new CompilerProgressMonitor(frame);
                      try  {
                        final List list = compiler.compile(fFiles, monitor,
                            SmiCompiler.TargetMode.storeIntoRepositoryAndLoad,
                            update, SmiCompiler.Strictness.lenient);
                        contentPanel.setCompilationResults(list);
                        SwingUtilities.invokeLater(new Runnable() {
                          public void run() {
                            monitor.close();
                            moduleEvent(new MIBModuleEvent(frame, CompilationResult.getModuleNames(list), MIBModuleEvent.UPDATE));
                            JOptionPane.showMessageDialog(frame,
                              MessageFormat.format("Compilation finished. {1} out of {0} {0,choice,0#files have|1#file has|1<files have} errors.",
                              new Object[] { Integer.valueOf(list.size()),
                                Integer.valueOf(CompilationResult.getFailedFiles(list).size())}),
                                "Compilation Finished", JOptionPane.INFORMATION_MESSAGE);
                          }
                        });
                      }
                      catch (IOException iox) {
                        showIoError(iox);
                      }
                      return false;
                    }
                    // OK copies the log text to the clipboard and keeps the dialog open.
                    public boolean ok() {
                      String logText = SmiEditorPanel.getCompilerLogText(contentPanel.getCompilationResults());
                      copyToClipboard(logText);
                      JOptionPane.showMessageDialog(frame, "Compiler Log text copied to clipboard successfully",
                          null, JOptionPane.INFORMATION_MESSAGE);
                      return false;
                    }
                    // Close stores the dialog size, read back as its preferred size next time.
                    public boolean cancel() {
                      config.putInteger("agenpro.smi.log.with", getWidth());
                      config.putInteger("agenpro.smi.log.height", getHeight());
                      return true;
                    }
                  };

                  contentPanel.setCompilationResults(result);
                  contentPanel.setImporter(compiler);
                  // The label says "(Only New)" only for addNewOnly; both menu handlers pass other
                  // modes, so it reads "(Overwrite)".
                  dlg.setApplyButtonText("Recompile Leniently "+(update == SmiCompiler.OverwriteMode.addNewOnly ? "(Only New)":"(Overwrite)"));
                  dlg.setApplyButtonToolTip("Recompiles all files with errors with lenient error checking");
                  dlg.setCancelButtonText("Close");
                  dlg.setCancelButtonToolTip("Close the Compiler Log");
                  dlg.setOKButtonText("Copy Log to Clipboard");
                  dlg.setOKButtonToolTip("Copies the error log as text to the clipboard");
                  dlg.setCenterPanel(contentPanel);
                  dlg.setPreferredSize(new Dimension(
                      config.getInteger("agenpro.smi.log.with", 1024),
                      config.getInteger("agenpro.smi.log.height", 768)));
                  dlg.pack();
                  dlg.setLocationRelativeTo(frame);
                  dlg.addWindowListener(new WindowListener() {
                    public void windowOpened(WindowEvent e) {
                    }
                    public void windowClosing(WindowEvent e) {
                    }
                    public void windowClosed(WindowEvent e) {
                      // The bridge is closed once the log dialog closes.
                      compiler.close();
                    }
                    public void windowIconified(WindowEvent e) {
                    }
                    public void windowDeiconified(WindowEvent e) {
                    }
                    public void windowActivated(WindowEvent e) {
                    }
                    public void windowDeactivated(WindowEvent e) {
                    }
                  });
                  SwingUtilities.invokeLater(new ShowDialogLater(dlg));
                }
              }
            });

          }
          catch (java.io.IOException iox) {
            showIoError(iox);
          }
          catch (Throwable t) {
            t.printStackTrace();
          }
        }
      }

    }

    /**
     * Runnable that sets a progress monitor's note and value, for posting progress to the event
     * thread.
     */
    class ProgressUpdater implements Runnable {
      private int progress;
      private String note;
      private ProgressMonitor monitor;
      public ProgressUpdater(ProgressMonitor monitor, int progress, String note) {
        this.monitor = monitor;
        this.note = note;
        this.progress = progress;
      }

      public void run() {
        monitor.setNote(note);
        monitor.setProgress(progress);
      }
    }

  /** Writes the configuration, so that the accepted license is kept. */
  private void storeLicense(UserConfigFile config) {
    config.write();
  }

  /** Resets the navigation history and offers the installation of the accompanying files. */
  private void initFrameState() {
    resetNavigation();
    if (hasInstallJar()) {
      checkInstallation(config);
    }
  }

  /** Sets the help IDs once the components exist; without a help set there are none. */
  private void finishSetup() {
    if (helpBroker != null) {
      setupHelpIds();
    }
  }

  /** Applies the configuration values the frame shows: project title and agent sync state. */
  private void updateFromConfig() {
    String projectPath = config.get("agenpro.Project", null);
    // Example: project path p/x.prj gives a leading space, appTitle, " - p/x.prj"; without a
    // project only the space and appTitle.
    setTitle(" " + appTitle + ((projectPath != null) ? " - " + new File(projectPath).getPath() : ""));
    boolean sync = config.getBoolean("agenpro.simAgent.data.properties.sync", true);
    jButtonAgentSync.setSelected(sync);
    jMenuItemAgentSync.setSelected(sync);
  }

  /** The header written into exported files. */
  private String getExportFormat() {
    return "Exported by " + appTitle;
  }

  /** Stores size and position of the help window; without a help set there is none. */
  public void saveHelpState(UserConfigFile config) {
    if (helpBroker != null) {
      config.put("agenpro.HelpSizeX", "" + (int) helpBroker.getSize().getWidth());
      config.put("agenpro.HelpSizeY", "" + (int) helpBroker.getSize().getHeight());
      config.putInteger("agenpro.HelpPosX", (int) helpBroker.getLocation().getX());
      config.putInteger("agenpro.HelpPosY", (int) helpBroker.getLocation().getY());
    }
  }

  /** Shows the help set through the help broker for dialogs that take a HelpViewer. */
  private class HelpBrokerViewer implements HelpViewer {
    public void initAndShowGUI(WindowListener onCloseListener) {
      if (helpBroker == null) {
        return;
      }
      // The help opens from the active window, as JavaHelp's own buttons do: from a modal dialog
      // (the project wizard) it is a dialog of its own there, not a window the wizard blocks.
      ((DefaultHelpBroker) helpBroker).setActivationWindow(
          java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
      helpBroker.setDisplayed(true);
      // Removing before adding keeps a single registration of the listener when help is opened
      // repeatedly.
      Window w = ((DefaultHelpBroker) helpBroker).getWindowPresentation().getHelpWindow();
      if ((w != null) && (onCloseListener != null)) {
        w.removeWindowListener(onCloseListener);
        w.addWindowListener(onCloseListener);
      }
    }

    public boolean isInitialized() {
      return helpBroker != null;
    }

    public Point getLocation() {
      return (helpBroker != null) ? helpBroker.getLocation() : null;
    }

    public Dimension getSize() {
      return (helpBroker != null) ? helpBroker.getSize() : null;
    }
  }

  /** Loads a module just imported into the repository, replacing a loaded copy of it. */
  private void registerModule(String moduleName) {
    // Removing first makes loadMIBs add the objects read from the repository now instead of mixing
    // them with an older copy.
    if (rep.getModule(moduleName) != null) {
      rep.removeModule(moduleName);
    }
    Vector modules = new Vector(1);
    modules.add(moduleName);
    loadMIBs(modules);
  }
}

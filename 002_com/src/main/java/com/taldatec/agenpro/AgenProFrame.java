package com.taldatec.agenpro;

import com.taldatec.agentgen.gui.SearchDialog;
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
import com.klg.jclass.table.data.JCVectorDataSource;
import com.talvador.smi.SmiManagerBridge;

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

  InstantSearchPanel searchPanel = new InstantSearchPanel(this, 10);

  JFileChooser fileChooser = new JFileChooser("");
  JPanel contentPane;
  JMenuBar menuBar1 = new JMenuBar();
  JMenu menuFile = new JMenu();
  JMenuItem menuFileExit = new JMenuItem();
  JMenu menuHelp = new JMenu();
  JMenuItem menuHelpAbout = new JMenuItem();
  JToolBar toolBar = new JToolBar();
  JToolBar toolBarSearch = new JToolBar();
  JPanel toolBarPanel = new JPanel(new java.awt.BorderLayout());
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


  public static ImageIcon imageBack24 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/navigation/Back16.gif"));
  public static ImageIcon imageForward24 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/navigation/Forward16.gif"));
  public static ImageIcon imageServer24 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/development/Server24.gif"));
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * The tree model, selection model and fixed nodes are all null when the frame is constructed.
   * Code that reads them must not run before they are assigned.
   */
  DefaultTreeModel treeModel = null;
  DefaultTreeSelectionModel selectionModel = null;
  DefaultMutableTreeNode root = null;
  DefaultMutableTreeNode nodes = null;
  DefaultMutableTreeNode tcs = null;
  JPopupMenu jPopupMenuNode = new JPopupMenu();
  /**
   * This stays null until a tree popup records the path it was opened for.
   */
  TreePath popupPath = null;
  /**
   * getDefaultDragSource returns the platform's shared DragSource and does not create one per
   * frame.
   */
  DragSource dragSource = DragSource.getDefaultDragSource();
  DropTarget dropTarget;
  UserConfigFile config;
  /**
   * The repository manager is likewise created per frame.
   */
  DefaultRepositoryManager repMan = new DefaultRepositoryManager();
  /**
   * The repository is created together with the frame, so each frame instance holds its own
   * MIBRepository.
   */
  MIBRepository rep = new MIBRepository(true);
  AgenProTreeCellRenderer cellRenderer;

  // for copy and paste
    Vector clipboard = new Vector();
  /**
   * Field initializers run before the constructor body, while the frame has no native peer.
   * getToolkit then returns the default toolkit, so this is the platform's system clipboard. It is
   * separate from the clipboard Vector above, which only this frame uses.
   */
  Clipboard systemClipboard = this.getToolkit().getSystemClipboard();

  /**
   * This is null when no search result has been remembered.
   */
  DefaultMutableTreeNode lastFound = null;
  SearchDialog sd = null;
  Regex lastSearchExpression = null;
  SearchPanel sp;
  /**
   * This is a fixed, private array of four search option labels, in this order.
   */
  private static final String[] SEARCH_OPTIONS =
      new String[] {"Object IDs", "Object Names", "Descriptions", "Properties"};

  private HelpBroker helpBroker;
  private HelpSet helpSet;

  /**
   * This is public, static and unassigned here, so it is null until some code sets it. All frames
   * share it.
   */
  public static Image explorerIcon;

  /**
   * These release constants are declared as bytes, so each value must stay within -128 to 127.
   */
  static final byte LIC_PRODUCT = 1;
  static final byte LIC_SUITE = 80;
  static final byte LIC_VERSION = 4;
  static final byte LIC_RELEASE = 0;
  static final byte LIC_PATCHLEVEL = 5;

  /**
   * These mode constants are byte values. statusCode is a byte initialized to MODE_SIXTEEN, so any
   * value stored in it must fit the byte range -128 to 127.
   */
  private static final byte MODE_SIXTEEN = 16;
  private static final byte MODE_ZERO = 0;
  private static final byte MODE_MINUS_ONE = -1;
  private static final byte MODE_MINUS_TWO = -2;
  public static final String SYNTAXES = "Textual-Conventions";
  public static final String OBJECTS = "Objects";
  /**
   * These are named log4j categories, so a logging configuration can route or silence compilation
   * and deletion messages separately from the rest of the application. Renaming them breaks any
   * configuration that refers to the names.
   */
  private static Logger logCompilation = Logger.getLogger("MIB.compilation");

  private static Logger logDeletion = Logger.getLogger("MIB.deletion");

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
  JTabbedPane tabbedPane = new JTabbedPane();
  JTabbedPane tabbedPaneMIBs = new JTabbedPane();

  JScrollPane jScrollPane2 = new JScrollPane();
  /**
   * The pane uses the HTML editor kit from the start. Text set on it is parsed as HTML, so literal
   * '<' and '&' in SMI text must be escaped or they will be taken as markup.
   */
  JEditorPane jTextAreaSMI = new JEditorPane("text/html", "");
  JMenuItem addCompliance = new JMenuItem();
  private byte statusCode = MODE_SIXTEEN;
  private byte revisionByte;
  private String productName = "AgenPro ";
  private GregorianCalendar buildDate;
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
  /**
   * Both are created as JCheckBoxMenuItem, so they keep a selected state even though the declared
   * type is JMenuItem. isSelected and setSelected from AbstractButton reach that state without a
   * cast, but check-box-only methods need a cast.
   */
  JMenuItem jMenuItemAgent = new JCheckBoxMenuItem();
  JMenuItem jMenuItemAgentSync = new JCheckBoxMenuItem();
  JMenu jMenuAgent = new JMenu();
  JSplitPane jSplitPane2 = new JSplitPane();
  /**
   * The popup is allowed only over a real cell. XYToCell gives a negative row or column for points
   * outside the cell grid, such as headers or empty space below the last row, and no popup opens
   * there.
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
   * There is one column heading, "MIB".
   */
  private static final String[] MODULE_COLUMNS = {"MIB"};
  /**
   * The module table reads its rows from this data source.
   */
  JCVectorDataSource modules = new JCVectorDataSource();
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
  private UserConfigFile userConfigFile;
  private Vector historyList = new Vector();
  /**
   * This starts at -1 because historyList starts empty and there is no current entry. A valid
   * position is 0 to historyList.size() - 1, so any index must be range-checked before it is used
   * with the Vector.
   */
  private int historyIndex = -1;
  /**
   * History recording starts switched off.
   */
  private boolean historyEnabled = false;
  JButton jButtonBack = new JButton();
  JButton jButtonForward = new JButton();
  JButton jButtonGen = new JButton();
  JToggleButton jButtonAgent = new JToggleButton();
  JToggleButton jButtonAgentSync = new JToggleButton();
  JMenuItem jMenuItemBack = new JMenuItem();
  JMenuItem jMenuItemForward = new JMenuItem();
  private JPanel detailPanel = new JPanel();
  private BorderLayout detailLayout = new BorderLayout();
  private AttributesPanel attributesPanel;
  private LogPanel logPanel;
  private JLabel statusLabel = new JLabel();
  /**
   * Transient, so Java serialization of the frame skips this Vector. After deserialization it is
   * null, not an empty Vector.
   */
  private transient Vector pending;
  private SnmpDataEditor snmpDataEditor;
  private SNMP4JAgentSnmpService agentSnmpService;
  private SmiManagerBridge smiManagerBridge;
  private static final String[] TOOL_TAB_NAMES = new String[] {"Generator", "Velocity", "MIB", "Agent"};
  private JMenuItem jMenuItemExtra1 = new JMenuItem();
  private JMenuItem jMenuItemExtra2 = new JMenuItem();
  public static ImageIcon imageInstall16 = new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(
      "toolbarButtonGraphics/development/ApplicationDeploy16.gif"));

}

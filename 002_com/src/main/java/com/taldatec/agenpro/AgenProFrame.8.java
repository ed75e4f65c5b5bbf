package com.taldatec.agenpro;
import com.taldatec.common.ConfirmCallbackImpl;
import com.taldatec.common.ProgressWatcher;
import com.taldatec.common.StatusBar;
import com.taldatec.common.log.LogPanel;
import com.taldatec.common.setup.JARInstaller;
import com.taldatec.common.smi.SmiFromRfcExtractor;
import com.taldatec.common.table.ExtendedTable;
import com.taldatec.commons.mib.editor.SmiEditorDialog;
import com.taldatec.commons.mib.editor.SmiEditorPanel;
import com.taldatec.commons.snmp.SnmpDataEditor;
import com.taldatec.commons.ui.DepthFirstReverseEnumeration;
import com.taldatec.commons.ui.InstantSearchListener;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.util.Regex;
import com.taldatec.util.UserConfigEvent;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.UserConfigListener;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.talvador.smi.SmiCompiler;
import com.talvador.smi.SmiIndexInfo;
import com.talvador.smi.SmiManagerBridge;
import com.talvador.smi.SmiMaxAccess;
import com.talvador.smi.SmiObject;
import com.talvador.smi.SmiObjectType;
import com.talvador.smi.SmiSyntax;
import java.awt.HeadlessException;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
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
import javax.swing.tree.TreeSelectionModel;
import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.model.mapper.VariableBindingMapperJava;
import org.snmp4j.model.snmp.agent.SNMP4JAgentSnmpService;
import org.snmp4j.model.snmp.api.TableHelper;
import org.snmp4j.model.snmp.proxy.MutableSnmpProxy;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumnFactory;
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.model.snmp.proxy.SnmpProxyRowFactory;
import org.snmp4j.model.snmp.proxy.impl.SnmpColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpIndexColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpProxyAdapter;
import org.snmp4j.model.snmp.proxy.impl.SnmpProxyRowImpl;
import org.snmp4j.model.snmp.proxy.impl.SnmpTableImpl;
import org.snmp4j.smi.OID;

public class AgenProFrame extends JFrame
        implements TreeSelectionListener,
        DragGestureListener,
        DragSourceListener,
        ClipboardOwner,
        JCSelectListener,
        HyperlinkListener,
        MIBModuleListener,
        StatusBar,
        ChangeListener,
        UserConfigListener,
        ActionListener,
        InstantSearchListener
{

  SimAgentPanel agentPanel;
  JButton jButtonOpen = new JButton();
  UserConfigFile config;
  DefaultRepositoryManager repMan = new DefaultRepositoryManager();
  MIBRepository rep = new MIBRepository(true);
  private HelpBroker helpBroker;
  JTree jTree1 = new JTree();
  JTabbedPane tabbedPane = new JTabbedPane();
  JEditorPane jTextAreaSMI = new JEditorPane("text/html", "");
  JButton jButtonSettings = new JButton();
  JButton jButtonFind = new JButton();
  JButton jButtonExport = new JButton();
  JButton jButtonImport = new JButton();
  JButton jButtonFindNext = new JButton();
  JButton jButtonImportMIBs = new JButton();
  JButton jButtonDelete = new JButton();
  ExtendedTable table = new ExtendedTable() {
    @Override
    public boolean isPopupAllowed(int row, int column) {
      getPopupMenu();
      JCCellPosition popupPos = AgenProFrame.this.table.XYToCell(row, column);
      // The popup is offered only over a cell, since XYToCell yields a negative row or column
      // anywhere else.
      return (popupPos.row >= 0 && popupPos.column >= 0);
    }
  };
  JCVectorDataSource modules = new JCVectorDataSource();
  private PreferencesDialog preferencesDialog;
  JMenuItem jMenuItemContextHelp = new JMenuItem();
  private JPanel propertiesPanel = new JPanel();
  private LogPanel logPanel;
  private SnmpDataEditor dataEditor;
  private SNMP4JAgentSnmpService snmpService;

  private static class AgentSnmpProxyColumnFactory implements
          SnmpProxyColumnFactory<String> {

    @Override
    public SnmpProxyColumn createSnmpProxyColumn(OID columnOID, Class valueClass,
                                                 SmiMaxAccess maxAccess, SmiSyntax smiSyntax, int
                                                         maxSize, int subIndex, String properties) {
      return new SnmpColumn(columnOID, valueClass, maxAccess, smiSyntax,
              maxSize, subIndex, properties) {
        @Override
        public String toString() {
          // toString returns the header so a column rendered as a string shows its header text.
          return getHeader();
        }
      };
    }

    public SnmpIndexColumn createSnmpProxyIndexColumn(OID columnOID,
                                                      Class valueClass, SmiSyntax smiSyntax, int maxSize, int subIndex,
                                                      String properties, SmiIndexInfo indexInfo) {
      return new SnmpIndexColumn<String>(columnOID, valueClass, smiSyntax, maxSize,
              subIndex, properties, indexInfo) {
        @Override
        public String toString() {
          return getHeader();
        }
      };
    }

  }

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
    // Pending edits of the object currently shown are committed first, so changing the selection
    // does not drop them. Only mutable proxies hold edits.
    if (dataEditor.getSnmpProxyObject() instanceof MutableSnmpProxy) {
      dataEditor.commitChanges();
    }
    // Nothing is loaded or cleared unless the data editor tab is the selected one. Otherwise the
    // editor keeps its previous object.
    if (tabbedPane.getSelectedComponent().equals(dataEditor.getPanel()) &&
            agentPanel != null &&
            agentPanel.getAgent() != null) {
      MOServer server =
              agentPanel.getAgent().getServer();
      if (server != null) {
        OID nodeID = getSelectedOID();
        if (nodeID != null) {
          SnmpProxyObject so = null;
          VariableBindingMapperJava mapper = new VariableBindingMapperJava();
          // The field is replaced on every load and serves the reload below for the new object.
          snmpService = new SNMP4JAgentSnmpService(new MOServer[]{server});
          SnmpProxyAdapter adapter = new SnmpProxyAdapter(snmpService, null,
                  mapper);
          SmiObject smiObject = new SmiManagerBridge(repMan, rep).findSmiObject(nodeID);
          SmiObjectType smt = null;
          if (smiObject != null) {

            // Cases deliberately fall through. A column resolves to its parent, a table to its
            // first child, and an entry to itself, so all three build the table from the entry
            // held in smt. A column whose parent is not an SmiObjectType leaves so null and ends
            // at the reset below.
            switch (smiObject.getType()) {
              // A scalar is shown as a one-column table built from the scalar alone, with no index
              // columns.
              case OBJECT_TYPE_SCALAR:
                smt = (SmiObjectType) smiObject;
                so = new SnmpTableImpl<String, String>(smiObject.getOID(),
                        adapter, new AgentSnmpProxyRowFactory(),
                        TableHelper.getSnmpProxyColumns(smt,
                                String.class,
                                new AgentSnmpProxyColumnFactory(),
                                Collections.singletonList(smt)),
                        Collections.emptyList(), 10);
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
                so = new SnmpTableImpl<String, String>(smt.getOID(),
                        adapter, new AgentSnmpProxyRowFactory(),
                        TableHelper.buildColumns(smt, String.class, new
                                AgentSnmpProxyColumnFactory()),
                        TableHelper.buildIndexColumns(smt, String.class, new
                                AgentSnmpProxyColumnFactory()),
                        10);
                break;
            }
            if (so != null) {
              if (agentPanel.getAgent().getServer() instanceof
                      DefaultMOServer) {
                ManagedObject mo = ((DefaultMOServer)
                        agentPanel.getAgent().getServer()).
                        getManagedObject(so.getOID(), null, false);
                // Editing is offered only when the object registered at this OID on a
                // DefaultMOServer is a SimTable or SimScalar. Any other server type makes the view
                // read-only.
                dataEditor.setEditable((mo instanceof SimTable) || (mo instanceof SimScalar));
              } else {
                dataEditor.setEditable(false);
              }
              dataEditor.setSnmpProxyObject(so);
              so.reload(snmpService, null, new VariableBindingMapperJava(), null);
              // Returning here skips the reset. The reset is reached whenever no OID, SMI object
              // or proxy could be found.
              return;
            }
          }
        }
      }
      dataEditor.setSnmpProxyObject(null);
    }
  }


  /**
   * Calls the MIB editor.
   */
  void jMenuItemEditMIB_actionPerformed(ActionEvent e) {
    final JFileChooser fileChooser = new JFileChooser();
    // The chosen path is stored in the config before the editor is built.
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
      // The importer is closed in the same event-thread task, right after setVisible returns.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          editor.setVisible(true);
          compiler.close();
        }
      });
    }
  }

  /**
   * Requires helpBroker and dataEditor to be set, since both are dereferenced here.
   */
  private void setupHelpIds() {
    helpBroker.enableHelpKey(this, "AgenPro_Manual_Overview", null);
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
    CSH.setHelpIDString(dataEditor.getPanel(), "Agent_Data");
    jMenuItemContextHelp.addActionListener(
            new CSH.DisplayHelpAfterTracking(helpBroker));
  }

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

  public MIBModule[] parseMIBs(Object mibID, InputStream in, String uri, int
          source) throws IOException, SMIParseException {
    // The local rep shadows the field, so modules are parsed into a separate repository and the
    // frame's own repository is not changed.
    MIBRepository rep = repMan.createRepository(in, repMan);
    // The array is sized from moduleCount, so the iterator must yield exactly that many modules.
    MIBModule[] it = new MIBModule[rep.moduleCount()];
    int i = 0;
    for (Iterator iterator = rep.modulesIterator(); iterator.hasNext(); ) {
      MIBModule mibModule = (MIBModule) iterator.next();
      it[i++] = mibModule;
    }
    return it;
  }

  private void checkInstallation(UserConfigFile config) {
    JARInstaller installer = new JARInstaller(config, "agenpro.installer.",
            Thread.currentThread().getContextClassLoader());
    // A result of 2 offers an update to the known directory, and 1 asks for a new directory. Any
    // other value does nothing.
    switch (installer.needInstallation()) {
      case 2: {
        File installDir = installer.getInstalltionDirectory();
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
            // overwrite is true, so the update goes into the existing directory instead of a new
            // subdirectory.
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

  private void chooseInstallDirectory(JARInstaller installer) throws
          HeadlessException {
    JFileChooser chooser = new JFileChooser();
    chooser.setName("Installation Directory");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int res = chooser.showSaveDialog(this);
    boolean reinstall = true;
    // Only CANCEL_OPTION ends the dialog; ERROR_OPTION is treated like approval.
    if (res != JFileChooser.CANCEL_OPTION) {
      // Repeats the dialog until a directory is selected or the user cancels. Cancelling clears
      // reinstall, so nothing is installed.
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
          // The cancel notice appears only while installation is still needed.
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
    // With this config flag off, every overwrite prompt is answered yes without asking.
    if (!config.getBoolean("agenpro.AskBeforeOverwritingFile", true)) {
      confirm.setAutoConfirm(true);
    }
    File targetDir = installDir;
    if (!targetDir.exists()) {
      // The watcher is closed before the failure dialog so the progress window does not stay open
      // behind it.
      if (!targetDir.mkdirs()) {
        watcher.close();
        showInstallFailed(targetDir);
        return;
      }
    }
    String[] dirContents = targetDir.list();
    if (dirContents != null) Arrays.sort(dirContents);
    // A new installation into a non-empty directory goes into a fresh subdirectory, while an
    // update (overwrite true) writes straight into installDir. If list() returns null because the
    // path is not a readable directory, no subdirectory is made.
    if (!overwrite &&
            (dirContents != null) && (dirContents.length > 0)) {
      String dirName = "agenpro4";
      // Picks the first free name in the order agenpro4, agenpro4-0, agenpro4-1, and so on, and
      // binarySearch relies on the sort above. With n entries at most n names can be taken, so n+1
      // checks always end on a free one. For example, entries agenpro4 and agenpro4-0 give
      // agenpro4-1.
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
      // Stored only on success, and under the directory actually used, which may be the generated
      // subdirectory.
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
   * True when install.jar can be found through the context class loader.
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
    if (e.getActionCommand().equals("Open...")) {
      jButtonOpen_actionPerformed(e);
    } else if (e.getActionCommand().equals("Close")) {
      // find all modules dependent on this one
      JCCellPosition cellPos = table.getPopupCellPosition();
      String module = table.getDataView().getTableDataItem(cellPos.row, cellPos.column).toString();
      Vector v = new Vector();
      v.add(module);
      // Adds every loaded module that imports from the closed one directly. Modules that import
      // only from those are not collected.
      for (Iterator it = rep.modulesIterator(); it.hasNext(); ) {
        MIBModule m = (MIBModule) it.next();
        if (m.importsFrom(module)) {
          v.add(m.getModuleName());
        }
      }
      // Removal runs after the scan so the repository is not changed while modulesIterator is in
      // use.
      Enumeration children = v.elements();
      while (children.hasMoreElements()) {
        rep.removeModule(children.nextElement().toString());
      }
      refresh();
    } else if (e.getActionCommand().equals("Toggle Project Membership")) {
      // toggle module membership in the config
      JCCellPosition cellPos = table.getPopupCellPosition();
      String mod = table.getDataView().getTableDataItem(cellPos.row, cellPos.column).toString();
      Vector modules = config.getArray("agenpro.Modules");
      // Project membership lives in the config array agenpro.Modules, and the whole array is
      // written back after the toggle.
      if (modules.contains(mod)) modules.remove(mod);
      else modules.add(mod);
      config.putArray("agenpro.Modules", modules);
    }
  }

  void jMenuItemExtractSMI_actionPerformed(ActionEvent e) {
    String source = config.get("agenpro.tools.rfc2smi.source.path", "");
    String target = config.get("agenpro.tools.rfc2smi.target.path", "");
    // Runs on its own thread. Both paths are stored only when extractGUI returns a result, with
    // the source path at index 0 and the target at index 1.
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
    TreePath nodePath = new TreePath(node.getPath());
    TreeSelectionModel selModel = jTree1.getSelectionModel();
    // The selection is set even when the node turns out not to be visible and false is returned.
    selModel.setSelectionPath(nodePath);
    int row = jTree1.getRowForPath(nodePath);
    // getRowForPath gives -1 when the path is not shown, for example under a collapsed ancestor.
    if (row >= 0) {
      jTree1.scrollRowToVisible(row);
      // highlight the matches in the SMI text
      SmiEditorPanel.highlightMatches(regex, (JEditorPane) jTextAreaSMI);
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
    // With forw false the start node is a candidate. With forw true it is skipped, here and in the
    // loop below.
    if (!forw && findMatchingNode(node, pattern, match) != null) {
      return node;
    }
    Enumeration branch =
            (recursive ? node.depthFirstEnumeration() :
                    new DepthFirstReverseEnumeration(node, !forw));
    DefaultMutableTreeNode nextNode = null;
    if (recursive) {
      try {
        // Walks down the first-child chain from top to bottom before the post-order scan, which
        // would otherwise report deeper nodes before their ancestors. getFirstChild throws
        // NoSuchElementException at a leaf, and that ends the walk.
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
    // Once the subtree is exhausted, this climbs the ancestors until one has a child after the
    // branch just searched. That sibling is searched with forw false, so the sibling itself is
    // tested too. Reaching the root without such a child means there is no match.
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

}

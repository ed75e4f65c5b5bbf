package com.taldatec.agenpro;
import com.taldatec.common.SortLabel;
import com.taldatec.common.StatusBar;
import com.taldatec.common.TableSorter;
import com.taldatec.common.log.LogAppender;
import com.taldatec.common.log.LogPanel;
import com.taldatec.common.log.LogPreferencesPanel;
import com.taldatec.common.table.ExtendedTable;
import com.taldatec.common.velocity.Log4JProxy;
import com.taldatec.commons.ui.ComboBoxPopupFindAction;
import com.taldatec.commons.ui.InstantSearchListener;
import com.taldatec.commons.ui.JCTablePopupFindAction;
import com.taldatec.commons.ui.PopupFindAction;
import com.taldatec.commons.ui.PopupSearchKeyListener;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.UserConfigListener;
import com.taldatec.util.license.LicenseDialog;
import com.taldatec.util.license.Validate;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.TablePopupMenu;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.talvador.smi.SmiManagerBridge;
import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.WindowPresentation;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.snmp4j.SNMP4JSettings;

@SuppressWarnings("UnnecessaryThis")
public class AgenProFrame
    extends JFrame
    implements TreeSelectionListener, DragGestureListener, DragSourceListener,
               ClipboardOwner, JCSelectListener, HyperlinkListener,
               MIBModuleListener, StatusBar, ChangeListener, UserConfigListener,
               ActionListener, InstantSearchListener {

  JPanel contentPane;
  SimAgentPanel agentPanel;
  DragSource dragSource = DragSource.getDefaultDragSource();
  UserConfigFile config;
  DefaultRepositoryManager repMan = new DefaultRepositoryManager();
  MIBRepository rep = new MIBRepository(true);
  AgenProTreeCellRenderer cellRenderer;
  private HelpBroker helpBroker;
  private HelpSet helpSet;
  @SuppressWarnings({"WeakerAccess"})
  public static Image explorerIcon;

  JSplitPane jSplitPane1 = new JSplitPane();
  JTree jTree1 = new JTree();
  JTabbedPane tabbedPane = new JTabbedPane();
  private byte upgradeCode = 0x10;

  JSplitPane jSplitPane2 = new JSplitPane();
  ExtendedTable table = new ExtendedTable()
  {
    public boolean isPopupAllowed(int x, int y)
    {
      super.getPopupMenu();
      JCCellPosition pos = table.XYToCell(x, y);
      // Only a point that maps to a real cell, with non-negative row and column, may open the
      // popup. Headers and empty space do not.
      if ((pos.row >= 0) && (pos.column >= 0)) {
        return true;
      }
      else {
        return false;
      }
    }
  };
  private static final String[] columnLabels = {"MIB"};
  JCVectorDataSource modules = new JCVectorDataSource();
  private TableSorter tableSorter;

  private PreferencesDialog preferencesDialog;

  JMenuItem jMenuItemHelp = new JMenuItem();
  JToggleButton jButtonAgent = new JToggleButton();
  JToggleButton jButtonAgentSync = new JToggleButton();
  private AttributesPanel attributesPanel;
  private LogPanel logPanel;
  private SmiManagerBridge smiManagerBridge;

  private static final String[] logCategories = {"Generator", "Velocity",
      "MIB", "Agent"};

  /** Help broker that shows the AgenPro icon on its help window. */
  private class MyHelpBroker extends DefaultHelpBroker {
    public MyHelpBroker(HelpSet set) {
      super(set);
    }

    public void initPresentation() {
      WindowPresentation presentation = super.getWindowPresentation();
      presentation.createHelpWindow();
      // The help window is created eagerly so its icon can be set. explorerIcon must already be
      // loaded, and only Frame windows can carry the icon.
      Window helpWindow = presentation.getHelpWindow();
      if (helpWindow instanceof Frame) {
        ((Frame) helpWindow).setIconImage(AgenProFrame.explorerIcon);
      }
    }
  }

  /**Construct the frame*/
  public AgenProFrame(UserConfigFile config)
  {
    this.config = config;
    attributesPanel = new AttributesPanel(config, rep);
    logPanel = new LogPanel(this, this, config.properties);
    LogPreferencesPanel prefPanel =  new LogPreferencesPanel(config, logCategories,
        new LogAppender(logPanel), false);
    logPanel.setPreferencesPanel(prefPanel);
    logPanel.setRepaintEnabled(false);
    JCTablePopupFindAction findAction = new JCTablePopupFindAction(false);
    PopupFindAction.installActions(logPanel.getTable(),
                                   new Action[] { new ComboBoxPopupFindAction(false),
                                                  findAction});
    logPanel.getTable().addKeyListener(new PopupSearchKeyListener(findAction));

    // "Velocity" is one of logCategories, so the preferences panel controls this logger.
    Log4JProxy.logger = Logger.getLogger("Velocity");
    // This enables window events for this frame even when no window listener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    repMan.verbose = false;
    modules.setNumColumns(1);
    modules.setNumRows(0);
    modules.setColumnLabel(0, columnLabels[0]);
    tableSorter = new TableSorter(table, modules);
    table.setPopupMenuEnabled(true);
    TablePopupMenu popup = table.getPopupMenu();
    popup.addItem("Toggle Project Membership", this);
    popup.addItem("Open...", this);
    popup.addItem("Close", this);
    table.setDataSource(modules);
    table.setResizeEven(false);
    table.setVariableEstimateCount(10);
    table.setPixelWidth(-998, 33002);
    table.setSelectionPolicy(3);
    table.setRowLabelDisplay(false);
    table.addSelectListener(this);
    ModulesDisplayListener lst = new ModulesDisplayListener(config, table);
    table.addCellDisplayListener(lst);
    table.setToolTipText("Double click on a MIB to expand all its nodes in " +
                         "the tree (double-click with Shift collapses MIB)");

    // Load explorer images

    AgenProFrame.explorerIcon = (new ImageIcon(getClass().getResource("AgenProIcon32.gif"))).getImage();
    // explorerIcon is static and is set before MyHelpBroker is created, which reads it.
    setIconImage(AgenProFrame.explorerIcon);

    // license check
    GregorianCalendar licenseAgreementRelease = new GregorianCalendar(2004, GregorianCalendar.OCTOBER, 11);
    long lastLicenseAccept = config.getLong("agenpro.LicenseAccepted", 0);
    // lastLicenseAccept defaults to 0, so the agreement is shown on first start and again whenever
    // the stored acceptance is older than licenseAgreementRelease.
    if (lastLicenseAccept < licenseAgreementRelease.getTime().getTime()) {
      try {
        InputStream license = AgenPro.class.getResourceAsStream("LICENSE.properties");
        StringBuffer licenseBuf = new StringBuffer();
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
        Object[] buttons = new Object[2];
        buttons[0] = "Accept";
        buttons[1] = "Do not accept";
        int selectedValue =
            JOptionPane.showOptionDialog(this, jsp, "License Agreement",
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.PLAIN_MESSAGE,
                                         null, buttons, buttons[1]);
        // Index 1 is the "Do not accept" button, which is also the default selection.
        if (selectedValue == 1) {
          JOptionPane.showMessageDialog(this, new String[] {
              "Accepting the license agreement is required to",
              "run AgenPro. If you do not want to accept this",
              "license agreement, please send an e-mail to",
              "sales@vendor.example in order to get information",
              "on how to return your license." }, "Info", JOptionPane.INFORMATION_MESSAGE);
          System.exit(0);
        }
        // The accept time is stored so the agreement is not shown again. The initial project is
        // loaded only on this accepting path.
        config.putLong("agenpro.LicenseAccepted", System.currentTimeMillis());
        // load initial SNMP4J project
        AgenProConfig.loadProject(config, "projects/snmp4j.prj");
      }
      catch (Exception ex) {
        ex.printStackTrace();
        System.out.println("Could not display license text, aborting.");
        System.exit(3);
      }
    }

    int result = -1;
    int upgradeVersion = 0;
    Byte lastUpgrade = null;
    // Get license info (if available)
    String oldLicense = config.get("License", null);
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
    // Without a stored license the user must enter one. Closing the dialog without approval exits
    // with status 1.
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

    // validateLicense results are read as: above zero is valid, zero is invalid, below zero is an
    // upgrade license whose magnitude is the target version. The loop runs until a positive result
    // breaks out or the user cancels, which exits with status 1.
    while ((result = validateLicense(licenseByte, licenseKeyText, lastUpgrade)) <= 0) {
      if (result < 0) {
        // try upgrade license
        lastUpgrade = upgradeCode;
        byte[] upgradeLicenseByte =
            Validate.fromHexString(config.get("agenpro.LicenseUpgrade", null));
        byte[] upgradeLicenseKeyText =
            config.get("agenpro.LicenseKeyUpgrade", "").getBytes();
        // Example: a result of -5 gives upgradeVersion 5. The stored upgrade license is then
        // checked, and if it does not validate, the original -5 is restored.
        upgradeVersion = Math.abs(result);
        int oldResult = result;
        result = validateLicense(upgradeLicenseByte, upgradeLicenseKeyText, lastUpgrade);
        if (result <= 0) {
          result = oldResult;
        }
      }
      // A positive result is accepted only if it equals upgradeVersion - 1. With upgradeVersion 5,
      // a result of 4 breaks out of the loop, while a result of 3 shows this error and prompts
      // again.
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
        lastUpgrade = upgradeCode;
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
      // Each branch that does not break falls through to this prompt. The newly entered license is
      // checked by the loop condition on the next round.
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
    // This runs only after the loop has accepted a license.
    storeLicense(config);

    // start license validater thread
    Validater validater = new Validater(this);
    validater.start();
    // end of check license
    // open repository
    boolean open = false;
    while (!open) {
      try {
        // On failure, a non-empty agenpro.MIB is cleared first and opening is retried silently.
        // The user is asked for another path only once that setting is empty, and cancel exits
        // with status 1.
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
          
          jMenuItemRepository_actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
        }
      }
    }
    // This needs the repository opened above. The SNMP4JSettings calls set process-wide text
    // formats for OIDs and variables.
    smiManagerBridge = new SmiManagerBridge(repMan, rep);
    SNMP4JSettings.setOIDTextFormat(smiManagerBridge);
    SNMP4JSettings.setVariableTextFormat(smiManagerBridge);
    agentPanel =
        new SimAgentPanel(config, repMan, rep, this) {
          // Every query of the agent state also syncs both toggle buttons and repaints the tree,
          // so callers can use it to refresh the UI.
          public boolean isAgentRunning() {
            boolean isRunning = super.isAgentRunning();
            jButtonAgent.setSelected(isRunning);
            jButtonAgentSync.setSelected(
                config.getBoolean("agenpro.simAgent.data.properties.sync", true));
            jTree1.repaint();
            return isRunning;
          }
    };
    addMIBObjectListener(agentPanel);
    cellRenderer =
        new AgenProTreeCellRenderer(rep, config,
                                    agentPanel);
    preferencesDialog = new PreferencesDialog(config, this, "Preferences", true);

    // Load help
    try {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      URL hsURL = HelpSet.findHelpSet(cl, "AgenPro_3_Help.hs");
      helpSet = new HelpSet(cl, hsURL);
      helpBroker = new MyHelpBroker(helpSet);
    }
    catch (Exception ee) {
      ee.printStackTrace();
      System.out.println("HelpSet AgenPro2.hs not found");
      // If help fails to load, the help menu is disabled and helpBroker stays null.
      jMenuItemHelp.setEnabled(false);
    }
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    initFrameState();
    restoreHelpBounds();

    tabbedPane.addChangeListener(this);
    // A malformed stored number throws here and silently skips the remaining steps of this block,
    // including loadMIBs, sorting, tree state restore and pack.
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
      loadMIBs(getConfiguredModules());
      ((SortLabel) modules.getTableColumnLabel(0)).setDirection(-1);
      tableSorter.sort();
      loadTreeState();
      pack();
    }
    catch (Exception e) {
      // layout settings are optional
    }

    // Only one node can be selected at a time. Dragging from the tree allows copy or move, with
    // this frame as the listener.
    jTree1.getSelectionModel().setSelectionMode
        (TreeSelectionModel.SINGLE_TREE_SELECTION);
    jTree1.addTreeSelectionListener(this);
    dragSource.createDefaultDragGestureRecognizer
        (jTree1,
         DnDConstants.ACTION_COPY_OR_MOVE, this);

    addMIBObjectListener(attributesPanel);
    addMIBObjectListener(agentPanel);
    config.addChangeListener(this);

  }

  /** Restores size and position of the help window from the configuration. */
  private void restoreHelpBounds()
  {
    // helpBroker is null when the help set failed to load. In that case there is nothing to size.
    if (helpBroker == null) {
      return;
    }
    // Integer.parseInt throws NumberFormatException on a non-numeric stored size. Defaults are
    // 600x400 at position 50,50.
    int width = Integer.parseInt(config.get("agenpro.HelpSizeX", "600"));
    int height = Integer.parseInt(config.get("agenpro.HelpSizeY", "400"));
    Dimension size = new Dimension(width, height);
    helpBroker.setSize(size);
    helpBroker.setLocation(new Point(config.getInteger("agenpro.HelpPosX", 50),
                                     config.getInteger("agenpro.HelpPosY", 50)));
  }

}

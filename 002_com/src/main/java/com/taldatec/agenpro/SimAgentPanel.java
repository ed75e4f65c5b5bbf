/*
 * Provides a Swing panel that configures, starts and stops a simulated SNMP agent, lists
 * notification templates, saves the agent's data as XML, and imports serialized snapshots into
 * per-object attributes. Settings move between the widgets and the user config file; startAgent
 * saves them first. It then collects scalars, tables, columns, indexes and traps from the
 * configured MIB modules, optionally filtered by agent capabilities. The agent is started on a
 * background thread that reports back on the Swing thread. The MIB node passed in through
 * changedMIBObject scopes snapshot imports and tells a running agent which tables to update.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.agent.MIBConfigXML;
import com.taldatec.agenpro.agent.SimAgentIndexPanel;
import com.taldatec.agenpro.agent.SimAgentNotifyCallback;
import com.taldatec.common.FilePanel;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.mib.event.MIBObjectEvent;
import com.taldatec.mib.event.MIBObjectListener;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.snmp.SerializableMIBInstance;
import com.taldatec.snmp.ValueConverter;
import com.taldatec.util.UserConfigFile;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

import org.snmp4j.agent.MOServer;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Listens to MIB tree selection and serves as the callback handed to agent.sendNotification, which
 * can ask it for a table index through getNotifyObjectIndex.
 */
public class SimAgentPanel
    extends JPanel implements ActionListener, MIBObjectListener, SimAgentNotifyCallback {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanelButtons = new JPanel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanelSettings = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JToggleButton jToggleButtonRun = new JToggleButton();
  JLabel jLabelAddress = new JLabel();
  JTextField jTextFieldParameters = new JTextField();
  FilePanel configFilePanel = new FilePanel();
  JLabel jLabelConfig = new JLabel();
  /**
   * The current agent, or null when none exists or after stopAgent. Each start replaces it, and
   * the start thread compares against it to notice that a newer start or a stop has happened.
   */
  private SimAgent agent;
  private UserConfigFile config;
  private MIBRepository repository;
  private RepositoryManager repositoryManager;
  JLabel jLabelRuntimeCfg = new JLabel();
  FilePanel filePanelSimData = new FilePanel();
  JLabel jLabelRefresh = new JLabel();
  JSlider jSliderRefresh = new JSlider();
  JButton saveDataButton = new JButton();
  JScrollPane jScrollPaneTraps = new JScrollPane();
  /**
   * Holds the TrapEntry items built by showTraps; it is emptied and refilled after each successful
   * start.
   */
  DefaultListModel listModel = new DefaultListModel();
  JList jListTraps = new JList();
  JButton jButtonSendTrap = new JButton();
  JButton jButtonImport = new JButton();
  /**
   * SNMP4J form of the MIB node last selected, or null. It bounds snapshot imports and triggers
   * table updates in the running agent.
   */
  private OID selectedOid = null;
  private AgenProFrame frame;
  /**
   * Objects of the running simulation keyed by OID. startAgent fills it and stopAgent clears it; a
   * later put with the same OID replaces an earlier one.
   */
  private Map<ObjectID,MIBObject> simObjects = new HashMap<ObjectID, MIBObject>();
  /**
   * Class-name prefixes a snapshot may contain. isSnapshotClass checks names against them, and a
   * class outside these packages aborts deserialization.
   */
  private static final String[] SNAPSHOT_PACKAGES = {
      "java.lang.", "java.util.", "java.math.", "org.snmp4j.", "com.taldatec."
  };

  /**
   * Default constructor.
   */
  public SimAgentPanel() {
    // Delegates with no config, repository manager, repository or frame.
    this(null, null, null, null);
  }

  public SimAgentPanel(UserConfigFile config, RepositoryManager rm,
                       MIBRepository repository,
                       AgenProFrame frame) {
    this.config = config;
    this.repository = repository;
    this.repositoryManager = rm;
    this.frame = frame;
    // A layout error is printed and construction goes on, so the panel may be only partly built.
    try {
      initComponents();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // Widgets are filled from the config only after they exist.
    readConfig();
    // Both actions need a running agent; isAgentRunning enables them again once one is up.
    saveDataButton.setEnabled(false);
    jButtonSendTrap.setEnabled(false);
  }

  /**
   * Non-null does not mean running: the agent may still be starting, which isAgentRunning checks.
   */
  public SimAgent getAgent() {
    return agent;
  }

  /**
   * Copies stored settings into the widgets. The fallbacks are listening on all addresses at UDP
   * port 161, empty file paths, and a refresh of 10.
   */
  public void readConfig() {
    String parameters = config.get("agenpro.simAgent.parameters", "udp:0.0.0.0/161");
    jTextFieldParameters.setText(parameters);
    String configFile = config.get("agenpro.simAgent.config", "");
    configFilePanel.setPath(configFile);
    filePanelSimData.setPath(config.get("agenpro.simAgent.data", ""));
    jSliderRefresh.setValue(config.getInteger("agenpro.simAgent.data.refresh", 10));
  }

  /**
   * Writes the widget values under the same four keys readConfig reads. startAgent calls it first
   * so the agent gets what the user entered.
   */
  public void saveConfig() {
    config.put("agenpro.simAgent.parameters", jTextFieldParameters.getText());
    config.put("agenpro.simAgent.config", configFilePanel.getPath());
    config.put("agenpro.simAgent.data", filePanelSimData.getPath());
    config.putInteger("agenpro.simAgent.data.refresh", jSliderRefresh.getValue());
  }

  /**
   * Builds a two-column settings grid, with labels in column 0 and editors in column 1. Rows 0 to
   * 4 hold the parameters, initial config, simulation data, refresh slider and trap list, and the
   * send button sits left of the list.
   */
  private void initComponents() throws Exception {
    this.setLayout(borderLayout1);
    jPanelButtons.setLayout(verticalFlowLayout1);
    jPanelSettings.setLayout(gridBagLayout1);
    jToggleButtonRun.setToolTipText(
        "Starts or stops the simulation agent");
    jToggleButtonRun.setActionCommand("Run");
    jToggleButtonRun.setText("Start");
    jToggleButtonRun.addActionListener(
        new SimAgentPanel_jToggleButtonRun_actionAdapter(this));
    jLabelAddress.setText("Parameters:");
    jTextFieldParameters.setToolTipText("Parameters for the agent,i.e. " +
                                        "listen addresses");
    configFilePanel.setToolTipText(
        "Sets the (security) configuration properties file (default settings apply if empty)");
    configFilePanel.setLabelText("");
    jLabelConfig.setText("Initial Configuration:");
    jLabelRuntimeCfg.setToolTipText("");
    jLabelRuntimeCfg.setText("Simulation Data:");
    filePanelSimData.setLabelText("");
    jLabelRefresh.setText("Simulation Data Refresh:");
    // The slider runs from 0 to 300, labelled at 0, 100, 200 and 300; its value is the refresh
    // interval in seconds.
    jSliderRefresh.setMajorTickSpacing(100);
    jSliderRefresh.setMaximum(300);
    jSliderRefresh.setMinorTickSpacing(10);
    jSliderRefresh.setPaintLabels(true);
    jSliderRefresh.setPaintTicks(true);
    jSliderRefresh.setToolTipText(
        "Time interval in seconds the config file is checked for modifications to load");
    saveDataButton.setToolTipText("Save simulation data to a XML file");
    saveDataButton.setActionCommand("saveDataButton");
    saveDataButton.setText("Save Data...");
    saveDataButton.addActionListener(new SimAgentPanel_saveDataButton_actionAdapter(this));
    jButtonSendTrap.setText("Send Notification");
    jButtonSendTrap.addActionListener(new
                                      SimAgentPanel_jButtonSendTrap_actionAdapter(this));
    jButtonImport.setToolTipText("Import simulation properties/data from a snapshot");
    jButtonImport.setActionCommand("importSnapshot");
    jButtonImport.setText("Import...");
    jButtonImport.addActionListener(new
                                    SimAgentPanel_jButtonImport_actionAdapter(this));
    this.add(jPanelButtons, BorderLayout.WEST);
    this.add(jPanelSettings, BorderLayout.CENTER);
    jPanelButtons.add(jToggleButtonRun, null);
    jPanelButtons.add(saveDataButton, null);
    jPanelButtons.add(jButtonImport, null);
    jPanelSettings.add(jTextFieldParameters,
                       new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                              , GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(10, 10, 10, 10), 0, 0));
    jPanelSettings.add(jLabelAddress,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.EAST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 10, 10, 10), 0, 0));
    jPanelSettings.add(jLabelConfig,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.EAST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 10, 10, 10), 0, 0));
    jPanelSettings.add(jLabelRuntimeCfg,
                       new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.EAST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 10, 10, 10), 0, 0));
    jPanelSettings.add(jSliderRefresh,
                       new GridBagConstraints(1, 3, 1, 2, 1.0, 1.0
                                              , GridBagConstraints.NORTH,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(10, 10, 0, 10), 0, 0));
    jPanelSettings.add(jLabelRefresh,
                       new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.NORTHEAST,
                                              GridBagConstraints.NONE,
                                              new Insets(20, 10, 20, 10), 0, 0));
    jPanelSettings.add(configFilePanel,
                       new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                              , GridBagConstraints.NORTH,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(10, 0, 10, 0), 0, 0));
    jPanelSettings.add(filePanelSimData,
                       new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                              , GridBagConstraints.NORTH,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(10, 0, 10, 0), 0, 0));
    jListTraps.setModel(listModel);
    jScrollPaneTraps.setViewportView(jListTraps);
    jPanelSettings.add(jScrollPaneTraps,
                       new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
                                              , GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(10, 10, 10, 10), 0, 0));
    jPanelSettings.add(jButtonSendTrap,
                       new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0
                                              , GridBagConstraints.NORTHEAST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 10, 10, 10), 0, 0));
  }

  /**
   * Reached through the toggle button's adapter. The button's new selected state chooses the
   * action: a press that selects it starts the agent, and one that deselects it stops the agent.
   */
  public void actionPerformed(ActionEvent e) {
    if (jToggleButtonRun.isSelected()) {
      startAgent(null);
    }
    else {
      stopAgent();
    }
  }

  /**
   * Besides answering, it enables or disables Save Data and Send Notification to match the result,
   * so callers also use it to refresh the buttons. A state of 40 or more counts as running; a
   * missing agent or inner agent counts as stopped.
   */
  public boolean isAgentRunning() {
    boolean started = (agent != null) && (agent.getAgent() != null) &&
        (agent.getAgent().getState() >= 40);
    saveDataButton.setEnabled(started);
    jButtonSendTrap.setEnabled(started);
    return started;
  }

  /**
   * Clearing the field before resyncing makes isAgentRunning return false, which deselects the
   * toggle and disables the agent-only buttons.
   */
  public void stopAgent() {
    if (agent != null) {
      agent.stop();
      agent = null;
    }
    simObjects.clear();
    jToggleButtonRun.setSelected(isAgentRunning());
  }

  /**
   * Gathers all simulation objects on the calling thread, then starts the agent on a new thread so
   * the progress monitor can update. afterStart, when given, runs on the Swing thread after every
   * start attempt, successful or not, and before the toggle is resynced.
   */
  public void startAgent(final Runnable afterStart) throws HeadlessException {
    // The old agent is stopped here, and the field is then overwritten so its start thread sees it
    // is no longer current.
    if (agent != null) {
      agent.stop();
    }
    saveConfig();
    agent = new SimAgent(config);
    // When an AgentCapabilities name is configured, the repository object under that OID narrows
    // what gets simulated; the cast assumes it is an agent-capabilities object.
    String agentCapsName = config.get("agenpro.AgentCapabilities", null);
    MIBAgentCaps agentCaps = null;
    if (agentCapsName != null) {
      agentCaps = (MIBAgentCaps) repository.getObject(new
          ObjectID(agentCapsName));
    }
    List moduleNames;
    // Module names come from the repository manager when so configured. If listing them fails, the
    // configured module list is used, just as when the option is off.
    if (config.getBoolean("agenpro.UseRepositoryModules", false)) {
      try {
        moduleNames = Arrays.asList(repositoryManager.
                                    getModuleNames());
      }
      catch (IOException ex) {
        moduleNames = config.getArray("agenpro.Modules");
      }
    }
    else {
      moduleNames = config.getArray("agenpro.Modules");
    }
    HashSet loadedModules = new HashSet();
    final List scalars = new ArrayList();
    final List tables = new ArrayList();
    final List traps = new ArrayList();
    // Maps whose values are lists, as the loops below read them; the agent's start receives them
    // as well.
    final Map columns = new HashMap();
    final Map indexes = new HashMap();
    simObjects.clear();
    Map objectFilter = new HashMap();
    List todo = new ArrayList();
    // Without agent capabilities the filter is set to null, and the Generator helpers receive that
    // in place of a map.
    if (agentCaps != null) {
      Generator.determineFilter(repositoryManager, repository,
                                agentCaps, objectFilter, todo);
    }
    else {
      objectFilter = null;
    }
    // Each module is loaded through the repository before its objects are sorted into scalars,
    // tables, column and index maps, and traps. An IOException skips that module but keeps the
    // others.
    for (int i = 0; i < moduleNames.size(); i++) {
      MIBModule module = repository.getModule(moduleNames.get(i).
                                              toString());
      try {
        module = Generator.loadFromRepository(i, module, moduleNames,
                                              repositoryManager, repository,
                                              loadedModules);
        // filter the objects to generate from
        scalars.addAll(Generator.getLeafs(objectFilter, module.objectsByOid().
                                          elements(), repository));
        tables.addAll(Generator.getTables(objectFilter,
                                          module.objectsByOid().elements()));
        columns.putAll(Generator.getColumnarObjects(repository,
            objectFilter,
            module.objectsByOid().
            elements()));
        indexes.putAll(Generator.getIndexes(repository, objectFilter,
                                            module.objectsByOid().elements()));
        traps.addAll(Generator.getTraps(objectFilter,
                                        module.objectsByOid().elements()));
      }
      catch (IOException ex1) {
        ex1.printStackTrace();
      }
    }
    // Order settles duplicate OIDs: scalars, tables and traps go in first, then columns, then
    // indexes, and later entries replace earlier ones.
    putObjects(simObjects, scalars, tables, traps);
    // Each list held as a map value is flattened into simObjects.
    Iterator it = columns.values().iterator();
    while (it.hasNext()) {
      List l = (List) it.next();
      putObjects(simObjects, l);
    }
    it = indexes.values().iterator();
    while (it.hasNext()) {
      List l = (List) it.next();
      putObjects(simObjects, l);
    }
    // Progress runs from 0 to 100; the 10 ms delays make the monitor appear almost at once.
    final ProgressMonitor progressMonitor = new
        ProgressMonitor(frame,
                        "Starting Simulation Agent",
                        "", 0, 100);
    progressMonitor.setMillisToDecideToPopup(10);
    progressMonitor.setMillisToPopup(10);
    // Captured so the worker keeps the agent it started even if a later start or stop replaces the
    // field.
    final SimAgent startingAgent = agent;
    new Thread(new Runnable() {
      public void run() {
        // Blocks this worker until the start finishes or fails; the result chooses among the three
        // branches below.
        final boolean startOK = startingAgent.start(progressMonitor,
                                            jTextFieldParameters.getText(),
                                            configFilePanel.getPath(),
                                            filePanelSimData.getPath(),
                                            jSliderRefresh.getValue(),
                                            repository,
                                            scalars,
                                            tables,
                                            columns,
                                            indexes);
        // The field changed while starting, so this agent is no longer wanted and is stopped.
        if (startingAgent != agent) {
          startingAgent.stop();
        }
        else if (!startOK) {
          // No error dialog if the user cancelled through the monitor; stopAgent runs either way
          // to clear the state and reset the buttons.
          if (!progressMonitor.isCanceled()) {
            JOptionPane.showMessageDialog
                (frame,
                 new String[] {
                 "The simulation agent could not be started.",
                 "Please see the Log for details."},
                 "Agent Start Failed", JOptionPane.ERROR_MESSAGE);
          }
          stopAgent();
        } else {
          // disable source sync if agent configXML is refreshed
          config.putBoolean("agenpro.simAgent.data.properties.sync",
                            !startingAgent.isConfigXmlRefreshActive() &&
              config.getBoolean("agenpro.simAgent.data.properties.sync", true));
        }
        if (afterStart != null) {
          try {
            // Blocks until afterStart has run; its exceptions and any interruption are ignored so
            // the monitor is still closed below.
            SwingUtilities.invokeAndWait(afterStart);
          }
          catch (InvocationTargetException ex) {
          }
          catch (InterruptedException ex) {
          }
        }
        // UI work goes to the Swing thread: close the monitor, list trap templates only after
        // success, and resync the toggle.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            progressMonitor.close();
            if (startOK) {
              showTraps(traps);
            }
            jToggleButtonRun.setSelected(isAgentRunning());
          }
        });
      }
    }).start();
  }

  /**
   * Returns null for an OID that the last start did not gather, and for every OID after a stop.
   */
  public MIBObject getSimMIBObject(ObjectID oid) {
    return simObjects.get(oid);
  }

  /**
   * Keys each object by its own OID; empty collections add nothing.
   */
  private static void putObjects(Map<ObjectID,MIBObject> map, Collection<? extends MIBObject>... objects) {
    for (Collection<? extends MIBObject> objs : objects) {
      for (Iterator j = objs.iterator(); j.hasNext();) {
        MIBObject o = (MIBObject) j.next();
        map.put(o.getOid(), o);
      }
    }
  }

  /**
   * Each configured template becomes one list entry: a trap whose 'traps' attribute is 'a|b'
   * yields entries a and b. Traps without that attribute are not listed, and an empty attribute
   * yields one entry with an empty name.
   */
  private void showTraps(List<MIBNotifyType> traps) {
    listModel.removeAllElements();
    for (MIBNotifyType trap : traps) {
      Hashtable attr = AttributesPanel.getAllAttributes(trap.getOid(), config);
      if ((attr != null) && (attr.containsKey("traps"))) {
        String traplist = (String) attr.get("traps");
        if (traplist != null) {
          String[] trapnames = traplist.split("\\|");
          for (int i = 0; i < trapnames.length; i++) {
            listModel.addElement(new TrapEntry(trap, trapnames[i]));
          }
        }
      }
    }
  }

  /**
   * Only an event of type 0 that carries an object sets the selection; any other event clears it.
   * If the OID cannot be converted, the previous selection stays.
   */
  public void changedMIBObject(MIBObjectEvent event) {
    if ((event.getType() == 0) &&
        (event.getObject() != null)) {
      try {
        selectedOid = new OID(event.getObject().getOid().asIntArray());
      }
      catch (ObjectIDFormatException ex) {
      }
    }
    else {
      selectedOid = null;
    }
    // Tables are updated only while an agent exists and a node is selected.
    if ((agent != null) && (selectedOid != null)) {
      agent.updateTables(selectedOid);
    }
  }

  public void jToggleButtonRun_actionPerformed(ActionEvent e) {
    actionPerformed(e);
  }

  /**
   * Opens the chooser in the folder of the simulation data path, or in that path when it is a
   * directory. With an empty path the parent is null and the chooser opens in its default
   * directory.
   */
  public void saveDataButton_actionPerformed(ActionEvent e) {
    File f = new File(config.get("agenpro.simAgent.data", ""));
    if (!f.isDirectory()) {
      f = f.getParentFile();
    }
    JFileChooser fc = new JFileChooser(f);
    if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      try {
        FileOutputStream out = new FileOutputStream(fc.getSelectedFile());
        // Uses agent.server directly, so it depends on the button being enabled only while an
        // agent runs.
        MIBConfigXML cfgXml = new MIBConfigXML(repository,
                                               new MOServer[] {agent.server});
        cfgXml.writeConfig(out);
        out.close();
      }
      catch (IOException ex1) {
        JOptionPane.showMessageDialog(this, ex1.getMessage(), "Save Failed",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Sends one notification per selected template and passes this panel as the callback, so a table
   * index can be chosen for each object. With no agent or no selection it shows instructions
   * instead.
   */
  public void jButtonSendTrap_actionPerformed(ActionEvent e) {
    Object[] trapEntries = jListTraps.getSelectedValues();
    if ((agent != null) && (trapEntries != null) && (trapEntries.length > 0)) {
      for (int j = 0; j < trapEntries.length; j++) {
        TrapEntry trapEntry = (TrapEntry) trapEntries[j];
        agent.sendNotification(trapEntry.notificationType, trapEntry.trapName, this);
      }
    }
    else {
      JOptionPane.showMessageDialog(this, new String[] {
                                    "To send a trap, please select a template from the list.",
                                    "If the list is empty please define one or more 'traps' properties on trap MIB objects",
                                    "and restart the agent afterwards. See the manual for details."}, "No Trap Template Selected",
                                    JOptionPane.INFORMATION_MESSAGE);
    }
  }


  /**
   * Runs the snapshot import on its own thread, then asks the frame, if any, to refresh so the
   * imported attributes show.
   */
  class SnapshotLoader extends Thread {

    private File file;
    private OID rootOid;

    public SnapshotLoader(File file, OID rootOid) {
      this.file = file;
      this.rootOid = rootOid;
    }

    public void run() {
      importSnapshot(file, rootOid);
      if (frame != null) {
        frame.refresh();
      }
    }
  }

  /**
   * With no node selected, the user must confirm an unscoped import. Closing the dialog counts as
   * yes, because only NO_OPTION refuses.
   */
  public void jButtonImport_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    boolean confirmed = (this.selectedOid != null);
    if (!confirmed) {
      int confirm = JOptionPane.showConfirmDialog(this,
                                              new String[] {
                                              "You have not selected a root MIB node that defines the scope of snapshot objects to be loaded!",
                                              "This will potentially overwrite any MIB object of the agent. Do you want to continue anyway?"},
          "MIB Node Not Selected", JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE);
      confirmed = (confirm != JOptionPane.NO_OPTION);
    }
    if (confirmed && (fc.showOpenDialog(this) ==
                      JFileChooser.APPROVE_OPTION)) {
      // The selection at click time is passed in, so selecting another node later does not change
      // this import's scope.
      SnapshotLoader loader = new SnapshotLoader(fc.getSelectedFile(),
                                                 this.selectedOid);
      loader.start();
    }
  }

  /**
   * Reads a serialized list and stores each value as a config attribute: scalars under 'value',
   * and table cells under 'value.' plus the row index, with that index also added to the 'rows'
   * list of its parent. Any failure is printed, not shown to the user.
   */
  private void importSnapshot(File file, OID rootOid) {
    FileInputStream fis = null;
    ProgressMonitor progressMonitor = null;
    // Paired with the re-enable in finally, which runs even when reading fails.
    config.setDisableChangeEvents(true);
    try {
      fis = new FileInputStream(file);
      ObjectInputStream oi = createSnapshotInputStream(fis);
      // The snapshot's top-level object must be a List; anything else sends the import to the
      // catch.
      List objects = (List) oi.readObject();
      progressMonitor = new ProgressMonitor(this,
          "Reading snapshot...", "", 0,
          objects.size());

      int i = 0;
      int count = 0;
      // Cancelling the monitor ends the loop, but values already written stay.
      for (Iterator it = objects.iterator();
           !progressMonitor.isCanceled() && it.hasNext(); ) {
        Object next = it.next();
        VariableBinding vb = null;
        ValueConverter converter = null;
        Variable var = null;
        // Entries are either plain VariableBindings or SerializableMIBInstances. For the latter,
        // the native value is converted to an SNMP variable and the converter is kept for the
        // string conversion below. Other entries and unconvertible OIDs leave vb null and are
        // skipped.
        if (next instanceof VariableBinding) {
          vb = (VariableBinding) next;
        }
        else if (next instanceof SerializableMIBInstance) {
          SerializableMIBInstance mi = (SerializableMIBInstance) next;
          converter = mi.getValueConverter();
          Variable value = converter.fromNative(mi.getValue());
          try {
            OID oid = new OID(mi.getOid().asIntArray());
            vb = new VariableBinding(oid, value);
          }
          catch (ObjectIDFormatException ex) {
          }
        }

        // Progress and note update on every tenth entry: 0, 10, 20 and so on.
        if (i % 10 == 0) {
          progressMonitor.setProgress(i);
          if (vb != null) {
            progressMonitor.setNote(vb.getOid().toString());
          }
        }
        if (vb != null) {
          // check for range
          if ((rootOid == null) ||
              (rootOid.leftMostCompare(rootOid.size(), vb.getOid()) == 0)) {
            // add vb to either table index or value
            String[] converted = ValueConverter.toString(repository, vb, converter, var);
            if ((converted != null) && (converted[1] != null)) {
              if (converted[0] == null) {
                // scalar
                AttributesPanel.putAttribute(converted[2], "value", converted[1], config);
                count++;
              }
              else {
                String columnOid = converted[2].substring(0,
                    converted[2].lastIndexOf('.'));
                Hashtable attributes = AttributesPanel.getAttributes(
                    columnOid, config);
                String rows = (String) attributes.get("rows");
                // check if rows contain index oid
                boolean found = false;
                // 'rows' is a '|'-separated index list, and an index already present is not added
                // again: with 'a|b', importing b keeps 'a|b' while c gives 'a|b|c'.
                if (rows != null) {
                  String[] indexes = rows.split("\\|");
                  for (int j = 0; j < indexes.length; j++) {
                    if (indexes[j].equals(converted[0])) {
                      found = true;
                    }
                  }
                }
                if (!found) {
                  // add new entry to row string
                  if ((rows == null) || (rows.trim().length() == 0)) {
                    AttributesPanel.putAttribute(columnOid, "rows", converted[0],
                        config);
                  }
                  else {
                    AttributesPanel.putAttribute(columnOid, "rows", rows + '|' +
                        converted[0], config);
                  }
                }
                // The cell value is stored on converted[2] under 'value.' plus its row index.
                AttributesPanel.putAttribute(converted[2], "value." + converted[0],
                    converted[1], config);
                count++;
              }
            }
          }
        }
        i++;
      }
      // Reached only if nothing threw; count covers stored values, not entries read.
      progressMonitor.close();
      JOptionPane.showMessageDialog(this,
                                    new String[] {
                                    "Successfully imported "+count+" values from",
                                    "snapshot '"+file.getName()+"'."},
                                    "Import Complete",
                                    JOptionPane.INFORMATION_MESSAGE);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      // Runs on every exit path: change events come back, navigation buttons update, and the
      // stream and monitor close if they were opened.
      config.setDisableChangeEvents(false);
      frame.updateNavigationButtons();
      if (fis != null) {
        try {
          fis.close();
        }
        catch (IOException ex1) {
        }
      }
      if (progressMonitor != null) {
        progressMonitor.close();
      }
    }
  }

  /**
   * Each class named in the snapshot must pass isSnapshotClass before it is resolved. Otherwise
   * reading throws InvalidClassException, which importSnapshot's catch handles.
   */
  private static ObjectInputStream createSnapshotInputStream(FileInputStream in)
      throws IOException {
    return new ObjectInputStream(in) {
      protected Class<?> resolveClass(ObjectStreamClass desc)
          throws IOException, ClassNotFoundException {
        if (!isSnapshotClass(desc.getName())) {
          throw new InvalidClassException(desc.getName(),
                                          "Unexpected class in snapshot");
        }
        return super.resolveClass(desc);
      }
    };
  }

  /**
   * Strips array brackets, accepts primitive arrays such as '[I', and checks other names,
   * including array element types, against the package prefixes. For example
   * '[[Ljava.lang.String;' reduces to 'java.lang.String' and passes, while 'javax.swing.JLabel'
   * fails.
   */
  private static boolean isSnapshotClass(String className) {
    String name = className;
    boolean array = false;
    while (name.startsWith("[")) {
      name = name.substring(1);
      array = true;
    }
    if (array) {
      if (name.length() == 1) {
        return true;
      }
      if (name.startsWith("L") && name.endsWith(";")) {
        name = name.substring(1, name.length() - 1);
      }
    }
    for (String prefix : SNAPSHOT_PACKAGES) {
      if (name.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Called while a notification is sent. When the object's parent is an object type whose 'rows'
   * attribute lists indexes, the user picks one in a dialog. Returns the chosen index, or null if
   * there is no such parent or no rows, or if the dialog is cancelled or closed.
   */
  public String getNotifyObjectIndex(String trapName, MIBObjectType objectType) {
    MIBObject parent = repository.getParent(objectType);
    if (parent instanceof MIBObjectType) {
      MIBObjectType table = (MIBObjectType)parent;
      Hashtable ht = AttributesPanel.getAttributes(table.getObjectID().toString(), config);
      String rows = (String)ht.get("rows");
      if (rows != null) {
        String[] indexes = rows.split("\\|");
        SimAgentIndexPanel indexPanel = new SimAgentIndexPanel();
        indexPanel.setIndexes(indexes);
        indexPanel.setTrapName(trapName);
        indexPanel.setObjectName(objectType.getName());
        indexPanel.setPreferredSize(new Dimension(350,200));
        int ret = JOptionPane.showOptionDialog(this, indexPanel, "Select Notification Object Index", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[] {"OK", "Cancel"}, "OK");
        if (ret == JOptionPane.OK_OPTION) {
          return indexPanel.getSelectedIndex();
        }
      }
    }
    return null;
  }
}

/**
 * Forwards Save Data clicks to the panel's handler.
 */
class SimAgentPanel_saveDataButton_actionAdapter
    implements ActionListener {
  private SimAgentPanel adaptee;
  SimAgentPanel_saveDataButton_actionAdapter(SimAgentPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.saveDataButton_actionPerformed(e);
  }
}

/**
 * Forwards toggle clicks; the panel then starts or stops from the button's selected state.
 */
class SimAgentPanel_jToggleButtonRun_actionAdapter
    implements ActionListener {
  private SimAgentPanel adaptee;
  SimAgentPanel_jToggleButtonRun_actionAdapter(SimAgentPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jToggleButtonRun_actionPerformed(e);
  }
}

/*
 * Swing panel for configuring, starting and stopping a simulated SNMP agent, and for working with
 * it while it runs. Its settings are read from and written back to a UserConfigFile under the
 * agenpro.simAgent keys. startAgent gathers MIB objects from the included modules through
 * Generator, starts a SimAgent on a background thread behind a progress monitor, and then fills
 * the notification template list. While the agent runs, the user can save its data as XML, send
 * notifications, and import a serialized snapshot of variable bindings into the configuration
 * attributes. The import is limited to the MIB node last reported through changedMIBObject. The
 * agent, simObjects and selectedRootOid fields are shared by all of these paths.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.agent.MIBConfigXML;
import com.taldatec.agenpro.agent.SimAgentIndexPanel;
import com.taldatec.agenpro.agent.SimAgentNotifyCallback;
import com.taldatec.agenpro.util.AgenUtils;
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
import com.taldatec.snmpvalue.ValueConverter;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.gui.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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

import org.jetbrains.annotations.NotNull;
import org.snmp4j.agent.MOServer;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public
class SimAgentPanel
    extends JPanel
    implements SimAgentNotifyCallback,
               MIBObjectListener, ActionListener {
  private BorderLayout mainLayout = new BorderLayout();
  private JPanel       buttonPanel = new JPanel();
  private VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
  private JPanel       settingsPanel = new JPanel();
  private GridBagLayout settingsLayout = new GridBagLayout();
  /**
   * Its selection state mirrors whether the agent runs, because every start and stop path resets
   * it from isAgentRunning; actionPerformed reads it to choose between starting and stopping.
   */
  JToggleButton        runButton = new JToggleButton();
  private JLabel       parametersLabel = new JLabel();
  JTextField           parametersField = new JTextField();
  FilePanel            configFilePanel = new FilePanel();
  private JLabel       initialConfigLabel = new JLabel();
  /**
   * Current agent, or null when stopped; the start thread compares against it to detect whether
   * the agent it started was stopped or replaced meanwhile.
   */
  private SimAgent             agent;
  private UserConfigFile       config;
  private MIBRepository  mibRepository;
  private RepositoryManager    repositoryManager;
  private JLabel       simDataLabel = new JLabel();
  FilePanel            simDataFilePanel = new FilePanel();
  private JLabel       refreshLabel = new JLabel();
  JSlider              refreshSlider = new JSlider();
  private JButton      saveDataButton = new JButton();
  private JScrollPane listScrollPane = new JScrollPane();
  private DefaultListModel trapListModel = new DefaultListModel();
  private JList        trapList = new JList();
  private JButton      sendTrapButton = new JButton();
  private JButton      importButton = new JButton();
  JCheckBox            resetPersistentCheckBox = new JCheckBox();
  JCheckBox            useDatabaseCheckBox = new JCheckBox();
  private JLabel       mibConfigLabel = new JLabel();
  private JTextField   mibConfigField = new JTextField();
  /**
   * Root OID that limits which snapshot bindings are imported; null means the whole snapshot
   * applies. Set by changedMIBObject.
   */
  private OID          selectedRootOid = null;
  private AgenProFrame frame;
  private AgenUtils    agenUtils;
  /**
   * Every MIB object handed to the running agent, keyed by OID, for lookup through
   * getSimMIBObject; filled by startAgent and emptied by stopAgent.
   */
  private Map<ObjectID, MIBObject>   simObjects = new HashMap<ObjectID, MIBObject>();


  public
  SimAgentPanel() {
    this(null, null, null, null);
  }

  public
  SimAgentPanel(UserConfigFile _config, RepositoryManager repMan,
                MIBRepository rep, AgenProFrame parent)  {
    // config is dereferenced by readConfig at the end of this constructor, before any user
    // interaction.
    config = _config;
    mibRepository = rep;
    repositoryManager = repMan;
    this.frame = parent;
    try {
      this.setLayout(mainLayout);
      buttonPanel.setLayout(buttonLayout);
      settingsPanel.setLayout(settingsLayout);
      runButton.setToolTipText("Starts or stops the simulation agent");
      runButton.setActionCommand("Run");
      runButton.setText("Start");
      runButton.addActionListener(new SimAgentPanel_jToggleButtonRun_actionAdapter(this));
      parametersLabel.setText("Parameters:");
      parametersField.setToolTipText("Parameters for the agent,i.e. listen addresses");
      configFilePanel.setToolTipText("Sets the (security) configuration properties file (default settings apply if empty)");
      configFilePanel.setLabelText("");
      initialConfigLabel.setText("Initial Configuration:");
      simDataLabel.setToolTipText("");
      simDataLabel.setText("Simulation Data:");
      simDataFilePanel.setLabelText("");
      refreshLabel.setText("Simulation Data Refresh:");
      // The slider keeps JSlider's default minimum of 0, so the refresh value ranges over 0 to
      // 300, with labelled ticks every 100 and minor ticks every 10.
      refreshSlider.setMajorTickSpacing(100);
      refreshSlider.setMaximum(300);
      refreshSlider.setMinorTickSpacing(10);
      refreshSlider.setPaintLabels(true);
      refreshSlider.setPaintTicks(true);
      refreshSlider.setToolTipText("Time interval in seconds the config file is checked for modifications to load");
      saveDataButton.setToolTipText("Save simulation data to a XML file");
      saveDataButton.setActionCommand("saveDataButton");
      saveDataButton.setText("Save Data...");
      saveDataButton.addActionListener(new SimAgentPanel_saveDataButton_actionAdapter(this));
      sendTrapButton.setText("Send Notification");
      sendTrapButton.addActionListener(new SimAgentPanel_jButtonSendTrap_actionAdapter(this));
      importButton.setToolTipText("Import simulation properties/data from a snapshot");
      importButton.setActionCommand("importSnapshot");
      importButton.setText("Import...");
      importButton.addActionListener(new SimAgentPanel_jButtonImport_actionAdapter(this));
      this.add(buttonPanel, BorderLayout.WEST);
      this.add(settingsPanel, BorderLayout.CENTER);
      buttonPanel.add(runButton, null);
      buttonPanel.add(saveDataButton, null);
      buttonPanel.add(importButton, null);
      // Each action, focus loss or key release in the parameters field reparses it, so the derived
      // MIB data config path shown below stays current while typing.
      parametersField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              SimAgentPanel.this.updateConfigFileDisplay();
            }
          });
      parametersField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
              SimAgentPanel.this.updateConfigFileDisplay();
            }
          });
      parametersField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
              SimAgentPanel.this.updateConfigFileDisplay();
            }
          });
      mibConfigLabel.setText("MIB Data Config File:");
      mibConfigField.setToolTipText("The path to the config file for persistent MIB data defined by the start parameters above");
      resetPersistentCheckBox.setText("Reset persistent data");
      resetPersistentCheckBox.setToolTipText("If checked, persistent data will not be loaded on start-up but written on agent shutdown");
      useDatabaseCheckBox.setText("Use (new) database directory instead of config file");
      useDatabaseCheckBox.setToolTipText("If checked, agent state is saved continuously in a DB specified by the config file instead of using a serial config file format on agent shutdown only");
      // Display-only field: its text is always derived from the parameters by
      // updateConfigFileDisplay.
      mibConfigField.setEnabled(false);
      mibConfigField.setEditable(false);
      // Grid rows: 0 parameters, 1 MIB data config path plus the reset box, 2 the database box, 3
      // initial configuration, 4 simulation data, 5 refresh slider, 6 send button and trap list.
      // The slider and the list take the vertical weight.
      settingsPanel.add(parametersField,   new GridBagConstraints(1, 0, 2, 1, 1.0,
                                                                  0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
          new Insets(10, 10, 5, 10), 0, 0));
      settingsPanel.add(parametersLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10),
                                            0, 0));
      settingsPanel.add(initialConfigLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10),
          0, 0));
      settingsPanel.add(simDataLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                         ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0,
                                             0));
      settingsPanel.add(refreshSlider,  new GridBagConstraints(1, 5, 2, 2, 1.0, 1.0
                                             ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
          new Insets(10, 10, 5, 10), 0, 0));
      settingsPanel.add(refreshLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                                         ,GridBagConstraints.NORTHEAST,
                                         GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
      settingsPanel.add(configFilePanel, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0
          , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
          new Insets(5, 0, 5, 0), 0, 0));
      settingsPanel.add(simDataFilePanel, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0
                                              ,GridBagConstraints.NORTH,
          GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
      // The MIB config field spans one column because column 2 of the same row holds the
      // reset-persistent checkbox.
      settingsPanel.add(mibConfigLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
      settingsPanel.add(mibConfigField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
      settingsPanel.add(useDatabaseCheckBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
      settingsPanel.add(resetPersistentCheckBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
      trapList.setModel(trapListModel);
      listScrollPane.setViewportView(trapList);
      settingsPanel.add(listScrollPane, new GridBagConstraints(1, 6, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 10, 10, 10), 0, 0));
      settingsPanel.add(sendTrapButton, new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(20, 10, 10, 10), 0, 0));
    }
    catch(Exception ex) {
      // Layout errors are only printed, so construction continues and readConfig still runs.
      ex.printStackTrace();
    }
    readConfig();
    // Both buttons start disabled; isAgentRunning re-enables them once an agent reaches the
    // running state.
    saveDataButton.setEnabled(false);
    sendTrapButton.setEnabled(false);
  }

  public SimAgent getAgent() {
    return agent;
  }

  /**
   * Copies the stored settings into the widgets, applying defaults for missing keys (for example,
   * parameters default to listening on UDP port 161 on all addresses, and refresh defaults to 10).
   */
  public
  void readConfig() {
    String parameters = config.get("agenpro.simAgent.parameters",
                                   "udp:0.0.0.0/161");
    parametersField.setText(parameters);
    String configFile = config.get("agenpro.simAgent.config", "");
    configFilePanel.setPath(configFile);
    simDataFilePanel.setPath(config.get("agenpro.simAgent.data", ""));
    refreshSlider.setValue(config.getInteger("agenpro.simAgent.data.refresh",
                                             10));
    resetPersistentCheckBox.setSelected(
        config.getBoolean("agenpro.simAgent.data.persistent.reset", false));
    boolean useDB = config.getBoolean("agenpro.simAgent.data.persistent.useConfigDB", false);
    // The database option is forced on when the parameters cannot be parsed or the config file
    // they name does not exist yet. For example, if the stored value is false but the file is
    // missing, the box is still shown checked.
    try {
      if (!useDB) {
        if (!getConfigFile().exists()) {
          useDB = true;
        }
      }
    }
    catch (ParseException pex) {
      useDB = true;
    }
    useDatabaseCheckBox.setSelected(useDB);
    // Called last so the display reflects the parameters text set above.
    updateConfigFileDisplay();
  }

  /**
   * Writes the widget state back under the same keys readConfig uses; startAgent calls it first so
   * the SimAgent built from config sees the current settings.
   */
  public
  void saveConfig() {
    config.put("agenpro.simAgent.parameters", parametersField.getText());
    config.put("agenpro.simAgent.config", configFilePanel.getPath());
    config.put("agenpro.simAgent.data", simDataFilePanel.getPath());
    config.putInteger("agenpro.simAgent.data.refresh", refreshSlider.getValue());
    config.putBoolean("agenpro.simAgent.data.persistent.reset",
                      resetPersistentCheckBox.isSelected());
    config.putBoolean("agenpro.simAgent.data.persistent.useConfigDB",
                      useDatabaseCheckBox.isSelected());
  }

  /**
   * Shows either the canonical path of the config file named in the parameters, or the parse or IO
   * error message in place of the path.
   */
  public void updateConfigFileDisplay() {
    try {
      File mibConfigFile = getConfigFile();
      mibConfigField.setText(mibConfigFile.getCanonicalPath());
    }
    catch (ParseException pex) {
      mibConfigField.setText("Error in Parameters: "+pex.getMessage());
    }
    catch (IOException iox) {
      mibConfigField.setText("File error: "+iox.getMessage());
    }
  }

  @NotNull
  private File getConfigFile() throws ParseException {
    Map cmdMap = SimAgent.parseCommandLine(parametersField.getText());
    String mibDataConfig = (String)((List)cmdMap.get("c")).get(0);
    mibDataConfig = SimAgent.getConfigFilePath(mibDataConfig);
    File mibConfigFile = new File(mibDataConfig);
    return mibConfigFile;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (runButton.isSelected()) {
      startAgent(null);
    }
    else {
      stopAgent();
    }
  }

  /**
   * Besides answering, this enables or disables the save and send buttons to match. Running
   * requires a SimAgent whose inner agent exists and reports a state value of at least 40.
   */
  public boolean isAgentRunning() {
    boolean running = (agent != null) && (agent.getAgent() != null)
        && (agent.getAgent().getState() >= 40);
    saveDataButton.setEnabled(running);
    sendTrapButton.setEnabled(running);
    return running;
  }

  /**
   * Stops and forgets the agent and its utilities, then resets the toggle and buttons. It is also
   * used after a failed start, and calling it with no agent only clears the state.
   */
  public void stopAgent() {
    if (agent != null) {
      agent.stop();
      agent = null;
      agenUtils = null;
    }
    simObjects.clear();
    // isAgentRunning returns false here because agent is null, which unselects the toggle and
    // disables the buttons.
    runButton.setSelected(isAgentRunning());
  }

  public AgenUtils getAgenUtils() {
    return agenUtils;
  }

  /**
   * Builds everything the agent needs on the calling thread, then starts it on a new thread.
   * afterStart, if given, runs on the event thread once the start attempt finishes, whether or not
   * it succeeded.
   */
  public void startAgent(final Runnable afterStart) throws HeadlessException {
    if (agent != null) {
      agent.stop();
    }
    // Saved before constructing the SimAgent, because it receives the config object.
    saveConfig();
    agent = new SimAgent(config);
    MIBAgentCaps mibCaps = AgenPro.getMibAgentCaps(mibRepository);
    agenUtils = new AgenUtils(mibRepository, config, mibCaps);
    List includeModules;
    // With repository modules enabled, every module known to the repository manager is simulated;
    // if listing them fails, the explicit "agenpro.Modules" list is used as with the option off.
    if (config.getBoolean("agenpro.UseRepositoryModules", false)) {
      try {
        String[] moduleNames = repositoryManager.getModuleNames();
        includeModules = Arrays.asList(moduleNames);
      }
      catch (IOException ex) {
       includeModules = config.getArray("agenpro.Modules");
      }
    }
    else {
      includeModules = config.getArray("agenpro.Modules");
    }
    Set scalarIncludes = new HashSet();
    final List scalars = new ArrayList();
    final List tables = new ArrayList();
    final List traps = new ArrayList();
    final Map objectsByTable = new HashMap();
    final Map indexByTable = new HashMap();
    simObjects.clear();
    Set filterScope = new HashSet();
    List filterOids = new ArrayList();
    // Without agent capabilities, no filter is computed and null is passed as the scope to every
    // Generator call below.
    if (mibCaps != null) {
      Generator.determineFilter(repositoryManager, mibRepository,
          mibCaps, filterScope, filterOids);
    }
    else {
      filterScope = null;
    }
    // This local instance, not the field set above, is the one passed to the start thread.
    AgenUtils agenUtils = new AgenUtils(mibRepository, config, mibCaps);
    // Results of all modules accumulate; a module whose loading throws IOException is skipped
    // after printing, and the remaining modules still load.
    for (int m=0; m < includeModules.size(); m++) {
      String name = (String)includeModules.get(m);
      MIBModule module = mibRepository.getModule(name);
      try {
        module = Generator.loadFromRepository(m, module, includeModules, repositoryManager,
                                   mibRepository, scalarIncludes);
        scalars.addAll(Generator.getLeafs(filterScope, module.objectsByOid().elements(), mibRepository));
        tables.addAll(Generator.getTables(filterScope, module.objectsByOid().elements()));
        objectsByTable.putAll(Generator.getColumnarObjects(mibRepository,
            filterScope, module.objectsByOid().elements()));
        indexByTable.putAll(Generator.getIndexes(mibRepository, filterScope, module.objectsByOid().elements()));
        traps.addAll(Generator.getTraps(filterScope, module.objectsByOid().elements()));
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    // Later puts win on equal OIDs: scalars, tables and traps go in first, then columnar objects,
    // then index objects.
    addObjects(simObjects, scalars, tables, traps);
    for (Iterator it = objectsByTable.values().iterator(); it.hasNext(); ) {
      addObjects(simObjects, (List)it.next());
    }
    for (Iterator it = indexByTable.values().iterator(); it.hasNext(); ) {
      addObjects(simObjects, (List)it.next());
    }

    // start agent
    final ProgressMonitor monitor =
        new ProgressMonitor(frame,
                            "Starting Simulation Agent", "", 0, 100);
    // Both delays are 10 ms, so the dialog appears almost at once instead of after
    // ProgressMonitor's default delays.
    monitor.setMillisToDecideToPopup(10);
    monitor.setMillisToPopup(10);
    final AgenUtils utils = agenUtils;
    // Captured so the thread can tell whether this start is still current once start returns,
    // since agent may be reassigned on the event thread meanwhile.
    final SimAgent startingAgent = agent;
    Thread startThread = new Thread(new Runnable() {
      public void run() {
        // Blocks this thread for the whole start; the widget values are read here, off the event
        // thread.
        final boolean start =
            startingAgent.start(monitor,
                        parametersField.getText(),
                        configFilePanel.getPath(),
                        simDataFilePanel.getPath(),
                        refreshSlider.getValue(),
                        mibRepository, scalars,
                        tables, objectsByTable, indexByTable, utils,
                        resetPersistentCheckBox.isSelected(),
                        useDatabaseCheckBox.isSelected());
        if (startingAgent != agent) {
          // stopped or replaced while it was starting
          startingAgent.stop();
        }
        else if (!start) {
          // A cancelled progress monitor suppresses the error dialog but the agent is still
          // switched off.
          if (!monitor.isCanceled()) {
            JOptionPane.showMessageDialog(
               frame,
               new String[] {
               "The simulation agent could not be started.",
               "Please see the Log for details."
            },
            "Agent Start Failed",
                         JOptionPane.ERROR_MESSAGE);
          }
          // switch off the agent
          stopAgent();
        } else {
          // Property sync stays on only when the agent has no active XML refresh and the setting
          // was already on (default true). With refresh active it is stored as false.
          boolean db = !startingAgent.isConfigXmlRefreshActive() &&
              config.getBoolean("agenpro.simAgent.data.properties.sync", true);
          config.putBoolean("agenpro.simAgent.data.properties.sync", db);
        }
        if (afterStart != null) {
          try {
            // invokeAndWait makes afterStart complete before the monitor closes and the toggle is
            // updated; exceptions and interruptions from it are ignored.
            SwingUtilities.invokeAndWait(afterStart);
          }
          catch (InvocationTargetException ex) {
          }
          catch (InterruptedException ex) {
          }
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            monitor.close();
            if (start) {
              // The list is rebuilt only after a successful start, so a failed start leaves the
              // previous entries.
              trapListModel.removeAllElements();
              for (Iterator it = traps.iterator(); it.hasNext(); ) {
                MIBNotifyType nt = (MIBNotifyType) it.next();
                Map props = AttributesPanel.getAllAttributes(nt.getOid(), config);
                if (props != null) {
                  // A notification's "traps" attribute lists template names separated by '|'; for
                  // example "a|b" yields two TrapTemplate entries for the same notification type.
                  if (props.containsKey("traps")) {
                    String list = (String)props.get("traps");
                    if (list != null) {
                      String[] traps = list.split("\\|");
                      for (int i = 0; i < traps.length; i++) {
                        trapListModel.addElement(new TrapTemplate(nt, traps[i]));
                      }
                    }
                  }
                }
              }
            }
            // Resynchronizes the toggle with the real state and enables or disables the save and
            // send buttons.
            runButton.setSelected(isAgentRunning());
          }
        });
      }
    });
    startThread.start();
  }

  /**
   * Returns null for OIDs that the running agent does not simulate, and after stopAgent has
   * cleared the map.
   */
  public MIBObject getSimMIBObject(ObjectID oid) {
    return simObjects.get(oid);
  }

  /**
   * Accepts only classes allowed in a snapshot stream. Array dimensions are stripped, a one-letter
   * descriptor is a primitive, and an "L...;" descriptor is unwrapped. For example
   * "[[Lorg.snmp4j.smi.OID;" becomes "org.snmp4j.smi.OID" and is accepted, "[I" becomes "I" and is
   * accepted, while a class outside java.lang, java.util and org.snmp4j.smi is rejected.
   */
  private static boolean isSnapshotClass(String name) {
    while (name.startsWith("[")) {
      name = name.substring(1);
    }
    if (name.length() == 1) {
      return true;
    }
    if (name.startsWith("L") && name.endsWith(";")) {
      name = name.substring(1, name.length() - 1);
    }
    return name.startsWith("java.lang.") || name.startsWith("java.util.") ||
        name.startsWith("org.snmp4j.smi.");
  }

  /**
   * Registers every object of every given collection under its OID, replacing any earlier entry
   * with the same OID.
   */
  private static void addObjects(Map<ObjectID, MIBObject> map,
                                 Collection<? extends MIBObject>... mibObjectList) {
    for (Collection<? extends MIBObject> mibObjects : mibObjectList) {
      for (MIBObject object : mibObjects) {
        map.put(object.getOid(), object);
      }
    }
  }

  @Override
  public void changedMIBObject(MIBObjectEvent e) {
    if ((e.getType() == 0) && (e.getObject() != null)) {
      try {
        // If the OID cannot be converted, the exception is swallowed and selectedRootOid keeps its
        // previous value, which is then still passed to updateTables.
        selectedRootOid = new OID(e.getObject().getOid().asIntArray());
      }
      catch (ObjectIDFormatException ofx) {
      }
    }
    else {
      selectedRootOid = null;
    }
    if ((agent != null) && (selectedRootOid != null)) {
      agent.updateTables(selectedRootOid);
    }
  }

  public void jToggleButtonRun_actionPerformed(ActionEvent e) {
    actionPerformed(e);
  }

  /**
   * Opens a save dialog and writes the running agent's MO server content as MIB config XML to the
   * chosen file; IO errors are shown in a dialog.
   */
  public void saveDataButton_actionPerformed(ActionEvent e) {
    File curDir = new File(config.get("agenpro.simAgent.data", ""));
    // The configured data path may name a file, so its parent directory is used as the starting
    // folder; if it has no parent, the chooser gets null and opens its default directory.
    if (!curDir.isDirectory()) {
      curDir = curDir.getParentFile();
    }
    JFileChooser fc = new JFileChooser(curDir);
    int returnVal = fc.showSaveDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      try {
        FileOutputStream out = new FileOutputStream(fc.getSelectedFile());
        MIBConfigXML configXml =
            new MIBConfigXML(mibRepository, new MOServer[] {agent.server});
        configXml.writeConfig(out);
        out.close();
      }
      catch (IOException iox) {
        JOptionPane.showMessageDialog(this, iox.getMessage(), "Save Failed",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }

  }

  /**
   * Sends one notification per selected template, passing this panel as the callback so
   * getNotifyObjectIndex can ask the user for row indexes.
   */
  public void jButtonSendTrap_actionPerformed(ActionEvent e) {
    Object[] traps = trapList.getSelectedValues();
    // Without an agent or a selection, only the help dialog is shown and nothing is sent.
    if ((agent == null) || (traps == null) || (traps.length <= 0)) {
      JOptionPane.showMessageDialog(
         this,
         new String[] {
         "To send a trap, please select a template from the list.",
         "If the list is empty please define one or more 'traps' properties"+
               " on trap MIB objects",
         "and restart the agent afterwards. See the manual for details."
      },
      "No Trap Template Selected",
      JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    for (int i = 0; i < traps.length; i++) {
      TrapTemplate tt = (TrapTemplate)traps[i];
      agent.sendNotification(tt.notifyType, tt.templateName, this);
    }
  }

  /**
   * Asks for a snapshot file and imports it on a SnapshotImportThread, scoped to selectedRootOid.
   */
  public void jButtonImport_actionPerformed(ActionEvent e) {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // The import is abandoned only when the user explicitly answers No; closing the warning dialog
    // counts as continuing without a scope.
    if ((selectedRootOid == null) && (JOptionPane.showConfirmDialog(
           this,
           new String[] {
           "You have not selected a root MIB node that defines the scope of snapshot objects to be loaded!",
           "This will potentially overwrite any MIB object of the agent. Do you want to continue anyway?"},
           "MIB Node Not Selected", JOptionPane.YES_NO_OPTION,
           JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)) {
      return;
    }
    int returnVal = chooser.showOpenDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      SnapshotImportThread importThread = new SnapshotImportThread(chooser.getSelectedFile(), selectedRootOid);
      importThread.start();
    }
  }

  @Override
  public String getNotifyObjectIndex(String trapName, MIBObjectType ot) {
    MIBObject indexObject = mibRepository.getParent(ot);
    if (indexObject instanceof MIBObjectType) {
      MIBObjectType pt = (MIBObjectType)indexObject;
      Map attributes = AttributesPanel.getAttributes(pt.getObjectID().toString(), config);
      String list = (String)attributes.get("rows");
      if (list != null) {
        String[] indexes = list.split("\\|");
        SimAgentIndexPanel indexPanel = new SimAgentIndexPanel();
        indexPanel.setIndexes(indexes);
        indexPanel.setTrapName(trapName);
        indexPanel.setObjectName(ot.getName());
        indexPanel.setPreferredSize(new Dimension(350, 200));
        int res = JOptionPane.showOptionDialog(this,
                                        indexPanel,
                                        "Select Notification Object Index",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.PLAIN_MESSAGE,
                                        null, new String[] {"OK", "Cancel"},
                                        "OK");
        // With custom options the dialog returns the chosen option's position, so "OK" at position
        // 0 matches OK_OPTION (0).
        if (res == JOptionPane.OK_OPTION) {
          String index = indexPanel.getSelectedIndex();
          return index;
        }
      }
    }
    return null;
  }

  /**
   * Reads a serialized List from a file and stores the VariableBindings found in it as "value"
   * attributes in the user configuration, honouring the root OID given at construction.
   */
  final class SnapshotImportThread extends Thread {
    private File file;
    private OID  oid;

    public SnapshotImportThread(File file, OID oid) {
      this.file = file;
      this.oid = oid;
    }

    public void run() {
      FileInputStream in = null;
      ProgressMonitor pm = null;
      // Change events are suppressed while many attributes are written; the finally block
      // re-enables them on every path, even when reading fails.
      config.setDisableChangeEvents(true);
      try {
        in = new FileInputStream(file);
        // Class resolution is restricted to isSnapshotClass, so a stream naming any other class
        // fails with InvalidClassException before that class is loaded.
        ObjectInputStream oin = new ObjectInputStream(in) {
          protected Class<?> resolveClass(ObjectStreamClass desc)
              throws IOException, ClassNotFoundException {
            if (!isSnapshotClass(desc.getName())) {
              throw new InvalidClassException(desc.getName(),
                                              "Unexpected class in snapshot");
            }
            return super.resolveClass(desc);
          }
        };
        List data = (List)oin.readObject();
        pm = new ProgressMonitor(SimAgentPanel.this,
                                 "Reading snapshot...", "",
                                 0, data.size());
        Iterator it = data.iterator();
        int count = 0;
        int i = 0;
        // Elements that are not VariableBindings are counted for progress but otherwise skipped.
        while (!pm.isCanceled() && it.hasNext()) {
          Object next = it.next();
          VariableBinding vb = null;
          if (next instanceof VariableBinding) {
            vb = (VariableBinding)next;
          }
          // Progress and note are refreshed only every tenth element (i = 0, 10, 20, ...), keeping
          // UI updates low for large snapshots.
          if (i % 10 == 0) {
            pm.setProgress(i);
            if (vb != null) {
              pm.setNote(vb.getOid().toString());
            }
          }
          i++;
          // With a scope, a binding is imported only if its OID starts with the root OID: the
          // first oid.size() sub-identifiers of both must match.
          if ((vb != null) &&
              ((oid == null) || (oid.leftMostCompare(oid.size(), vb.getOid()) == 0))) {
            // The converted array holds the row index at position 0 (null for scalars), the value
            // text at 1 and the attribute object name at 2; bindings without a value text are
            // skipped.
            String[] mibValue = ValueConverter.toString(mibRepository, vb, null, null);
            if ((mibValue != null) && (mibValue[1] != null)) {
              if (mibValue[0] == null) {
                // scalar
                AttributesPanel.putAttribute(mibValue[2], "value",
                                             mibValue[1], config);
                count++;
              }
              else {
                // table value
                String objectName = mibValue[2].substring(0, mibValue[2].lastIndexOf('.'));
                Map props = AttributesPanel.getAttributes(objectName, config);
                String list = (String)props.get("rows");
                boolean found = false;
                if (list != null) {
                  String[] rows = list.split("\\|");
                  for (int j = 0; j < rows.length; j++) {
                    if (rows[j].equals(mibValue[0])) {
                      found = true;
                    }
                  }
                }
                // A new index is appended to the '|'-separated rows list, or becomes the whole
                // list if the list is missing or blank; for example "1|2" plus "3" gives "1|2|3".
                // An index already present is not repeated.
                if (!found) {
                  if ((list == null) || (list.trim().length() == 0)) {
                    AttributesPanel.putAttribute(objectName, "rows",
                                                 mibValue[0], config);
                  }
                  else {
                    AttributesPanel.putAttribute(objectName, "rows",
                                                 list+"|"+mibValue[0], config);
                  }
                }
                // Each row's value is kept under its own key, "value." followed by the index, so
                // all rows of one column coexist.
                AttributesPanel.putAttribute(mibValue[2], "value."+mibValue[0],
                                             mibValue[1], config);
                count++;
              }
            }
          }
        }
        // Reached only if reading and converting did not throw, so the success dialog reports the
        // number of bindings stored, including repeated ones.
        pm.close();
        JOptionPane.showMessageDialog(
           SimAgentPanel.this,
           new String[] {
           "Successfully imported "+count+" values from",
           "snapshot '"+file.getName()+"'."
        },
        "Import Complete",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      finally {
        config.setDisableChangeEvents(false);
        frame.updateNavigationButtons();
        if (in != null) {
          try {
            in.close();
          }
          catch (IOException ex1) {
          }
        }
        if (pm != null) {
          pm.close();
        }
      }
      // Refresh happens after the finally block, so it also follows a failed import whose
      // exception was caught and printed.
      if (frame != null) {
        frame.refresh();
      }
    }


  }



}

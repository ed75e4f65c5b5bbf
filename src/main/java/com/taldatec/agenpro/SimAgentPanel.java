/*
 * Swing panel that configures, starts and stops an in-process SNMP simulation agent and feeds it
 * MIB objects chosen from the repository. startAgent gathers leaf, table, columnar, index and
 * notification objects on the calling thread. It then hands them to a StartAgentTask on a new
 * thread, which later posts a StartAgentCompletion back to fill the trap template list and sync
 * the start toggle. The UserConfigFile is shared state: readConfig and saveConfig map form fields
 * to its keys, startAgent saves before building the agent, and snapshot import writes per-object
 * "value" and "rows" attributes into it. selectedRoot, set by MIB tree events, scopes both table
 * refreshes and snapshot imports.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.agent.MIBConfigXML;
import com.taldatec.agenpro.agent.SimAgentIndexPanel;
import com.taldatec.agenpro.agent.SimAgentNotifyCallback;
import com.taldatec.common.FilePanel;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.mib.event.MIBObjectEvent;
import com.taldatec.mib.event.MIBObjectListener;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.snmp.ValueConverter;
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

import org.snmp4j.agent.MOServer;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SimAgentPanel
    extends JPanel
    implements SimAgentNotifyCallback, 
               MIBObjectListener,
               ActionListener
{
  private BorderLayout borderLayout = new BorderLayout();
  private JPanel westPanel = new JPanel();
  private VerticalFlowLayout westLayout = new VerticalFlowLayout();
  private JPanel centerPanel = new JPanel();
  private GridBagLayout centerLayout = new GridBagLayout();
  /**
   * Package-private fields here are read directly by StartAgentTask and StartAgentCompletion.
   */
  JToggleButton startToggle = new JToggleButton();
  private JLabel parametersLabel = new JLabel();
  JTextField parametersField = new JTextField();
  FilePanel configFilePanel = new FilePanel();
  private JLabel initialConfigLabel = new JLabel();
  /**
   * Current simulation agent. startAgent replaces it and stopAgent sets it to null; StartAgentTask
   * compares against it to detect a stop or restart during start-up.
   */
  private SimAgent agent;
  UserConfigFile config;
  MIBRepository repository;
  private RepositoryManager repositoryManager;
  private JLabel simulationDataLabel = new JLabel();
  FilePanel simulationDataPanel = new FilePanel();
  private JLabel refreshLabel = new JLabel();
  JSlider refreshSlider = new JSlider();
  private JButton saveDataButton = new JButton();
  private JScrollPane listScrollPane = new JScrollPane();
  /**
   * Holds TrapTemplate entries, filled by StartAgentCompletion after a successful start and read
   * when sending notifications.
   */
  DefaultListModel trapListModel = new DefaultListModel();
  private JList trapList = new JList();
  private JButton sendTrapButton = new JButton();
  private JButton importButton = new JButton();
  JCheckBox resetCheckBox = new JCheckBox();
  private JLabel mibConfigLabel = new JLabel();
  private JTextField mibConfigField = new JTextField();
  /**
   * Last OID reported by changedMIBObject; null means no node is selected, which lets a snapshot
   * import touch every OID.
   */
  private OID selectedRoot = null;
  AgenProFrame frame;
  
  /**
   * OID-keyed view of every MIB object chosen for the simulation; rebuilt by startAgent, cleared
   * by stopAgent and served by getSimMIBObject.
   */
  private Map<ObjectID, MIBObject> simObjects = new HashMap<ObjectID, MIBObject>();
  
  /**
   * Default constructor.
   */
  public SimAgentPanel() {
    this(null, null, null, null);
  }

  /**
   * Layout failures from jbInit are only printed, so construction still goes on to load the form
   * from config; the save and send buttons stay disabled until isAgentRunning reports a running
   * agent.
   */
  public SimAgentPanel(UserConfigFile config, 
                       RepositoryManager repMan, 
                       MIBRepository rep,
                       AgenProFrame parent) {
    this.config = config;
    this.repository = rep;
    this.repositoryManager = repMan;
    this.frame = parent;
    try  {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    readConfig();
    saveDataButton.setEnabled(false);
    sendTrapButton.setEnabled(false);
  }

  public SimAgent getAgent() {
    return agent;
  }

  public void readConfig() {
    String parameters = config.get("agenpro.simAgent.parameters", 
                                   "udp:0.0.0.0/161");
    parametersField.setText(parameters);
    
    String configPath = config.get("agenpro.simAgent.config", "");
    
    configFilePanel.setPath(configPath);
    
    simulationDataPanel.setPath(config.get("agenpro.simAgent.data", ""));
    refreshSlider.setValue(config.getInteger("agenpro.simAgent.data.refresh", 10));
    resetCheckBox.setSelected(config.getBoolean("agenpro.simAgent.data.persistent.reset", false));
    
    updateConfigFileDisplay();
  }
  
  /**
   * Writes exactly the keys readConfig reads, so the two must change together; startAgent calls
   * this first so the new SimAgent sees the current form values.
   */
  public void saveConfig() {
    config.put("agenpro.simAgent.parameters", parametersField.getText());
    config.put("agenpro.simAgent.config", configFilePanel.getPath());
    config.put("agenpro.simAgent.data", simulationDataPanel.getPath());
    config.putInteger("agenpro.simAgent.data.refresh", refreshSlider.getValue());
    config.putBoolean("agenpro.simAgent.data.persistent.reset", resetCheckBox.isSelected());
  }

  /**
   * Parses the parameter text as a command line, takes the first value of option c, resolves it
   * with SimAgent.getConfigFilePath and shows its canonical path. Parse and file errors are
   * written into the field instead of being thrown, since this runs on every key release, Enter
   * and focus loss in the parameters field.
   */
  public void updateConfigFileDisplay() {
    try {
      Map parsed = SimAgent.parseCommandLine(parametersField.getText());
      String configFilePath = SimAgent.getConfigFilePath((String)((List)parsed.get("c")).get(0));
      File f = new File(configFilePath);
      mibConfigField.setText(f.getCanonicalPath());
    } 
    catch (ParseException e) {
      mibConfigField.setText("Error in Parameters: "+e.getMessage());
    }
    catch (IOException e) {
      mibConfigField.setText("File error: "+e.getMessage());
    }
    
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // A selected toggle starts a fresh agent with no after-start callback; a cleared one stops it.
    if (startToggle.isSelected()) {
      startAgent(null);
    }
    else {
      stopAgent();
    }
  }

  public boolean isAgentRunning() {
    // state 40 and above: agent is running
    boolean running = ((agent != null) && 
                       (agent.getAgent() != null) &&
                       (agent.getAgent().getState() >= 40));
    // Besides answering, this enables or disables the save and send buttons to match, so callers
    // use it to resync the UI.
    saveDataButton.setEnabled(running);
    sendTrapButton.setEnabled(running);
    return running;
  }
  
  public void stopAgent() {
    if (agent != null) {
      // Setting agent to null is what lets a StartAgentTask that is still starting notice the stop
      // and shut its own agent down; the toggle then follows isAgentRunning, which returns false
      // here and disables both buttons.
      agent.stop();
      agent = null;
    }
    simObjects.clear();
    startToggle.setSelected(isAgentRunning());
  }

  /**
   * Everything up to building the object lists runs on the caller's thread; the agent itself is
   * started on a new thread, and afterStart, if given, runs on the event thread once that attempt
   * ends, whether it succeeded or not.
   */
  public void startAgent(final Runnable afterStart) throws HeadlessException {
    // Stopping the old agent before replacing the field also makes its pending StartAgentTask see
    // a different agent and stop.
    if (agent != null) agent.stop();
    saveConfig();
    
    agent = new SimAgent(config);
    
    // extract MIB objects from repository
    String capsName = config.get("agenpro.AgentCapabilities", null);
    MIBAgentCaps caps = null;
    if (capsName != null) {
      caps = (MIBAgentCaps)repository.getObject(new ObjectID(capsName));
    }
    List modules;
    // Module names come from the repository manager when configured, falling back to the
    // agenpro.Modules list if reading them fails.
    if (config.getBoolean("agenpro.UseRepositoryModules", false)) {
      try {
        modules = Arrays.asList(repositoryManager.getModuleNames());
      } 
      catch (IOException e) {
        modules = config.getArray("agenpro.Modules");
      }
    }
    else {
      modules = config.getArray("agenpro.Modules");
    }
    // Collected across all modules; columnarObjects and indexes map to lists of MIB objects that
    // are flattened into simObjects below.
    Set loadedModules = new HashSet();
    List leafs = new ArrayList();
    List tables = new ArrayList();
    List traps = new ArrayList();
    Map columnarObjects = new HashMap();
    Map indexes = new HashMap();
    simObjects.clear();

    Map filter = new HashMap();
    List filterObjects = new ArrayList();
    if (caps != null) {
      Generator.determineFilter(repositoryManager, repository, caps, filter, filterObjects);
    }
    else {
      filter = null;
    }
    
    for (int i=0; i < modules.size(); i++) {
      MIBModule m = 
          repository.getModule((String)modules.get(i));
      // Each module is loaded with its position and the shared loadedModules set; one whose load
      // throws IOException is printed and skipped, so the agent starts with the rest.
      try {
        MIBModule l = Generator.loadFromRepository(i, m, modules, 
                                                   repositoryManager, 
                                                   repository, 
                                                   loadedModules);
        leafs.addAll(Generator.getLeafs(filter, 
                                        l.objectsByOid().elements(), 
                                        repository));
        tables.addAll(Generator.getTables(filter, 
                                          l.objectsByOid().elements()));
        columnarObjects.putAll(
            Generator.getColumnarObjects(repository, filter, 
                                         l.objectsByOid().elements()));
        indexes.putAll(Generator.getIndexes(repository, filter, 
                                         l.objectsByOid().elements()));
        traps.addAll(Generator.getTraps(filter, l.objectsByOid().elements()));
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    
    // Merged by OID in this order, so for an OID present in several lists the later one wins, with
    // indexes last.
    putObjects(simObjects, leafs, tables, traps);
    for (Iterator it = columnarObjects.values().iterator(); it.hasNext();) {
      putObjects(simObjects, (List)it.next());
    }
    for (Iterator it = indexes.values().iterator(); it.hasNext();) {
      putObjects(simObjects, (List)it.next());
    }
    
    // The monitor is handed to SimAgent.start in StartAgentTask and closed by
    // StartAgentCompletion; the 10 ms thresholds make it pop up almost at once.
    ProgressMonitor monitor =
        new ProgressMonitor(frame, "Starting Simulation Agent",
                                   "", 0, 100);
    monitor.setMillisToDecideToPopup(10);
    monitor.setMillisToPopup(10);

    // SimAgent.start runs on this new thread, so the event thread stays free to paint the monitor
    // and accept a stop.
    Thread thread = 
      new Thread(new StartAgentTask(this, monitor, leafs, tables, columnarObjects, indexes, afterStart, traps));
    thread.start();
  }

  public MIBObject getSimMIBObject(ObjectID objectID) {
    return simObjects.get(objectID);
  }

  /**
   * Accepts a serialized class name only if it is an array whose element code is a single
   * character, or a class, or an array of one, directly in java.lang, java.util or org.snmp4j.smi
   * with no deeper package. For "[I", dim is 1 and equals length minus one, so true;
   * "[Ljava.util.Vector;" is stripped to java.util.Vector and accepted; "java.util.concurrent.Foo"
   * fails because another dot follows the prefix.
   */
  private static boolean isSnapshotClass(String name) {
    int dim = 0;
    while ((dim < name.length()) && (name.charAt(dim) == '[')) {
      dim++;
    }
    if (dim > 0) {
      if (dim == name.length() - 1) {
        return true;
      }
      if ((name.charAt(dim) != 'L') || !name.endsWith(";")) {
        return false;
      }
      name = name.substring(dim + 1, name.length() - 1);
    }
    String[] packages = { "java.lang.", "java.util.", "org.snmp4j.smi." };
    for (String pkg : packages) {
      if (name.startsWith(pkg) && (name.indexOf('.', pkg.length()) < 0)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Varargs lets one call merge several lists; an object whose OID is already a key replaces the
   * earlier entry.
   */
  private static void putObjects(Map<ObjectID, MIBObject> map, Collection<? extends MIBObject>... collections) {
    for (Collection<? extends MIBObject> collection: collections) {
      for (MIBObject object: collection) {
        map.put(object.getOid(), object);
      }
    }
  }
  
  public void changedMIBObject(MIBObjectEvent e) {
    // Event type 0 with an object makes that object's OID the root, and any other event clears it.
    // If the OID cannot be converted, the previous root is kept. When an agent exists and a root
    // is set, the agent's updateTables is called with it.
    if ((e.getType() == 0) &&
        (e.getObject() != null)) {
      try {
        selectedRoot = new OID(e.getObject().getOid().asIntArray());
      }
      catch (ObjectIDFormatException ex) {
        
      }
    }
    else {
      selectedRoot = null;
    }
    if ((agent != null) && 
        (selectedRoot != null)) {
      agent.updateTables(selectedRoot);
    }
  }
    
  /**
   * Builds the form on a grid: row 0 parameters, row 1 MIB data config path with the reset box,
   * rows 2 and 3 the two file choosers, row 4 the refresh slider spanning two rows, and row 5 the
   * send button beside the trap list.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout);
    westPanel.setLayout(westLayout);
    centerPanel.setLayout(centerLayout);
    startToggle.setToolTipText("Starts or stops the simulation agent");
    startToggle.setActionCommand("Run");
    startToggle.setText("Start");
    startToggle.addActionListener(new SimAgentPanel_jToggleButtonRun_actionAdapter(this));
    parametersLabel.setText("Parameters:");
    parametersField.setToolTipText("Parameters for the agent,i.e. listen addresses");
    configFilePanel.setToolTipText("Sets the (security) configuration properties file (default settings apply if empty)");
    configFilePanel.setLabelText("");
    initialConfigLabel.setText("Initial Configuration:");
    simulationDataLabel.setToolTipText("");
    simulationDataLabel.setText("Simulation Data:");
    simulationDataPanel.setLabelText("");
    refreshLabel.setText("Simulation Data Refresh:");
    // The slider runs from its default minimum 0 to 300, the refresh interval in seconds per its
    // tooltip.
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
    this.add(westPanel, BorderLayout.WEST);
    this.add(centerPanel, BorderLayout.CENTER);
    westPanel.add(startToggle, null);
    westPanel.add(saveDataButton, null);
    westPanel.add(importButton, null);
    parametersField.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        updateConfigFileDisplay();
      }
    });
    parametersField.addFocusListener(new FocusAdapter() {
      public final void focusLost(FocusEvent e) {
        updateConfigFileDisplay();
      }
    });
    parametersField.addKeyListener(new KeyAdapter() {
      public final void keyReleased(KeyEvent e) {
        updateConfigFileDisplay();
      }
    });
    mibConfigLabel.setText("MIB Data Config File:");
    mibConfigField.setToolTipText("The path to the config file for persistent MIB data defined by the start parameters above");
    resetCheckBox.setText("Reset persistent data");
    resetCheckBox.setToolTipText("If checked, persistent data will not be loaded on start-up but written agent shutdown");
    // The MIB data config path is display only, derived from the parameters by
    // updateConfigFileDisplay.
    mibConfigField.setEnabled(false);
    mibConfigField.setEditable(false);
    centerPanel.add(parametersField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
    centerPanel.add(parametersLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
    centerPanel.add(initialConfigLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    centerPanel.add(simulationDataLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    centerPanel.add(refreshSlider, new GridBagConstraints(1, 4, 2, 2, 1.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    centerPanel.add(refreshLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(20, 10, 20, 10), 0, 0));
    centerPanel.add(configFilePanel, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));
    centerPanel.add(simulationDataPanel, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));
    centerPanel.add(mibConfigLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    centerPanel.add(mibConfigField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    centerPanel.add(resetCheckBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    trapList.setModel(trapListModel);
    listScrollPane.setViewportView(trapList);
    centerPanel.add(listScrollPane, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    centerPanel.add(sendTrapButton, new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
  }

  public void jToggleButtonRun_actionPerformed(ActionEvent e) {
    actionPerformed(e);
  }
  
  /**
   * The chooser opens in the configured data path when it is a directory, otherwise in its parent.
   * The button is enabled by isAgentRunning when an agent is running, and the XML is written from
   * that agent's server.
   */
  public void saveDataButton_actionPerformed(ActionEvent e) {
    File startDir = new File(config.get("agenpro.simAgent.data", ""));
    if (!startDir.isDirectory()) startDir = startDir.getParentFile();
    JFileChooser fc = new JFileChooser(startDir);
    if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      try {
        FileOutputStream out = new FileOutputStream(fc.getSelectedFile());
        MIBConfigXML config = 
            new MIBConfigXML(repository, new MOServer[] { agent.server });
        config.writeConfig(out);
        out.close();
      }
      catch (IOException ex) {
        JOptionPane.showMessageDialog(this, new String[] {
            "Could not save simulation data to '"+fc.getSelectedFile().getName()+"':",
            String.valueOf(ex.getMessage()) }, "Save Failed", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  
  /**
   * Each selected template is sent with this panel as the notify callback, so the agent can ask
   * getNotifyObjectIndex for a row index; with no agent or no selection a hint dialog is shown
   * instead.
   */
  public void jButtonSendTrap_actionPerformed(ActionEvent e) {
    Object[] values = trapList.getSelectedValues();
    if ((agent != null) && (values != null) && (values.length > 0)) {
      for (int i=0; i < values.length; i++) {
        TrapTemplate v = (TrapTemplate)values[i];
        agent.sendNotification(v.notifyType, v.trapName, this);
      }
    }
    else {
      JOptionPane.showMessageDialog(this, 
                                    new String[] {
        "To send a trap, please select a template from the list.",
        "If the list is empty please define one or more 'traps' properties on trap MIB objects",
        "and restart the agent afterwards. See the manual for details."
    }, 
                             "No Trap Template Selected",
                             JOptionPane.INFORMATION_MESSAGE);
    }
  }
  
  /**
   * Background import of a serialized list of variable bindings into the config attributes that
   * hold simulation values.
   */
  final class SnapshotImportThread extends Thread {
    private File file;
    private OID root;
    
    public SnapshotImportThread(File file, OID root) {
      this.file = file;
      this.root = root;
    }
    
    public final void run() {
      FileInputStream in = null;
      ProgressMonitor monitor = null;
      // Config change events stay off for the whole import and are switched back on in finally,
      // even when reading fails.
      config.setDisableChangeEvents(true);
      try {
        in = new FileInputStream(file);
        // Only names accepted by isSnapshotClass are resolved and every proxy class is refused;
        // anything else aborts the import with InvalidClassException, caught below.
        ObjectInputStream ois = new ObjectInputStream(in) {
          protected Class<?> resolveClass(ObjectStreamClass desc)
              throws IOException, ClassNotFoundException {
            if (!isSnapshotClass(desc.getName())) {
              throw new InvalidClassException(desc.getName(),
                                              "Unexpected class in snapshot");
            }
            return super.resolveClass(desc);
          }

          protected Class<?> resolveProxyClass(String[] interfaces)
              throws IOException, ClassNotFoundException {
            throw new InvalidClassException("Unexpected proxy class in snapshot");
          }
        };
        List snapshot = (List)ois.readObject();
        // Progress is counted per list entry, so the monitor's maximum is the list size.
        monitor =
          new ProgressMonitor(SimAgentPanel.this, "Reading snapshot...",
                                     "", 0, snapshot.size());
        
        int lastProgress = 0;
        int progress = 0;
        Iterator it = snapshot.iterator();
        VariableBinding vb;
        // Cancelling stops the loop early; the completion dialog still reports the values stored
        // so far.
        while (!monitor.isCanceled() && it.hasNext()) {
          vb = null;
          Object next = it.next();
          if (next instanceof VariableBinding) vb = (VariableBinding)next;
          // Bar and note change only on every tenth entry, e.g. entries 0, 10 and 20.
          if (progress%10 == 0) {
            monitor.setProgress(progress);
            if (vb != null) {
              monitor.setNote(vb.getOid().toString());
            }
          }
          // With a root, only bindings whose OID starts with all of the root's arcs are imported;
          // entries that are not VariableBinding count toward progress but are otherwise skipped.
          if ((vb != null) &&
              ((root == null) || (root.leftMostCompare(root.size(), vb.getOid()) == 0))) {
            // The array holds the row index in element 0 (null for a scalar), the value text in 1
            // and the object id text in 2; a missing value skips the binding.
            String[] value = ValueConverter.toString(repository, vb, null, null);
            if ((value != null) && (value[1] != null)) {
              
              if (value[0] == null) {
                AttributesPanel.putAttribute(value[2], "value", value[1], config);
                lastProgress++;
              }
              else {
                // read rows, if any
                String tableId = value[2].substring(0, value[2].lastIndexOf('.'));
                Map attrs = AttributesPanel.getAttributes(tableId, config);
                String rows = (String)attrs.get("rows");
                boolean contains = false;
                if (rows != null) {
                  String[] existing = rows.split("\\|");
                  for (int i=0; i < existing.length; i++) {
                    if (existing[i].equals(value[0])) {
                      contains = true;
                    }
                  }
                }
                if (!contains) {
                  if ((rows == null) || (rows.trim().length() == 0)) {
                    AttributesPanel.putAttribute(tableId, "rows", value[0], config);
                  }
                  else {
                    AttributesPanel.putAttribute(tableId, "rows", 
                                                rows+"|"+value[0], config);
                  }
                }
                AttributesPanel.putAttribute(value[2], "value."+value[0], value[1], config);
                lastProgress++;
              }
              
            }
          }
          progress++;
        }
        monitor.close();
        JOptionPane.showMessageDialog(SimAgentPanel.this, 
                                 new String[] { "Successfully imported "+lastProgress+" values from",
                                 "snapshot '"+file.getName()+"'."}, 
                                 "Import Complete", 
                                 JOptionPane.INFORMATION_MESSAGE);
        
      }
      catch (Exception e) {
        // Any failure, including a rejected class, is only printed; no error dialog is shown.
        e.printStackTrace();
      }
      finally {
        config.setDisableChangeEvents(false);
        frame.updateNavigationButtons();
        // Stream and monitor are closed here so a failure midway leaves neither open.
        if (in != null) try { in.close(); } catch (IOException ex) { }
        if (monitor != null) monitor.close();
      }
      // The frame is refreshed after every import attempt, successful or not.
      if (frame != null) {
        frame.refresh();
      }
    }
  }
  
  
  public void jButtonImport_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Only an explicit No aborts; closing the warning dialog continues the import with no root.
    if (selectedRoot == null) {
      if (JOptionPane.showConfirmDialog(this, 
                                        new String[] {
        "You have not selected a root MIB node that defines the scope of snapshot objects to be loaded!",
        "This will potentially overwrite any MIB object of the agent. Do you want to continue anyway?"},
                                        "MIB Node Not Selected", 
                                        JOptionPane.YES_NO_OPTION, 
                                        JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
        return;
      }
    }
    if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      // The root is captured now, so later selection changes do not affect a running import.
      SnapshotImportThread t = 
        new SnapshotImportThread(fc.getSelectedFile(), selectedRoot);
      t.start();
    }
  }
  
  /**
   * Notify callback used while sending a notification. For an object whose parent is an object
   * type, it offers that parent's pipe-separated rows attribute, in the same format snapshot
   * import writes, as index choices. It returns the chosen index on OK, and null on Cancel, when
   * the parent is not an object type, or when no rows attribute exists.
   */
  public String getNotifyObjectIndex(String trap, MIBObjectType object) {
    MIBObject parent = repository.getParent(object);
    if (parent instanceof MIBObjectType) {
      MIBObjectType table = (MIBObjectType)parent;
      Map attrs = AttributesPanel.getAttributes(table.getObjectID().toString(), config);
      String rows = (String)attrs.get("rows");
      if (rows != null) {
        String[] rowsList = rows.split("\\|");
        SimAgentIndexPanel panel = new SimAgentIndexPanel();
        panel.setIndexes(rowsList);
        panel.setTrapName(trap);
        panel.setObjectName(object.getName());
        panel.setPreferredSize(new Dimension(350, 200));
        // Option 0 is the OK button, the first of the two custom options.
        if (JOptionPane.showOptionDialog(this, panel, "Select Notification Object Index", 
                                     JOptionPane.YES_NO_OPTION, 
                                     JOptionPane.PLAIN_MESSAGE, null, 
                                     new String[] { "OK", "Cancel" }, "OK") == 0) {
          String index = 
            panel.getSelectedIndex();
          return index;
        }
      }
    }
    return null;
  }
  
}

/**
 * Each adapter forwards its component's action to the matching handler method on the panel.
 */
final class SimAgentPanel_jToggleButtonRun_actionAdapter implements java.awt.event.ActionListener {
  SimAgentPanel adaptee;

  SimAgentPanel_jToggleButtonRun_actionAdapter(SimAgentPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jToggleButtonRun_actionPerformed(e);
  }
}

final class SimAgentPanel_saveDataButton_actionAdapter implements java.awt.event.ActionListener {
  SimAgentPanel adaptee;

  SimAgentPanel_saveDataButton_actionAdapter(SimAgentPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.saveDataButton_actionPerformed(e);
  }
}

final class SimAgentPanel_jButtonSendTrap_actionAdapter implements java.awt.event.ActionListener {
  SimAgentPanel adaptee;

  SimAgentPanel_jButtonSendTrap_actionAdapter(SimAgentPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonSendTrap_actionPerformed(e);
  }
}

final class SimAgentPanel_jButtonImport_actionAdapter implements java.awt.event.ActionListener {
  SimAgentPanel adaptee;

  SimAgentPanel_jButtonImport_actionAdapter(SimAgentPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonImport_actionPerformed(e);
  }
}

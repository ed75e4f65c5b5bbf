/*
 * Builds, runs and stops an SNMP simulation agent on SNMP4J from MIB definitions held in a
 * MIBRepository, with per-OID settings read from a UserConfigFile through AttributesPanel. start
 * parses the command line, then configureAgent creates the shared DefaultMOServer, persistence,
 * transports and an AgentConfigManager subclass. start then registers one scalar or table per
 * configured context and walks the agent through initialize, configure, restoreState and run.
 * Last, it loads an optional simulation data file, which a timer task can reload when the file
 * changes. getVariable, updateTables and sendNotification all use the server, agent and repository
 * fields, so they only work after start has set those fields.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.agent.MIBConfigXML;
import com.taldatec.agenpro.agent.SimAgentNotifyCallback;
import com.taldatec.agenpro.agent.SimMOFilter;
import com.taldatec.agenpro.util.AgenUtils;
import com.taldatec.agenpro.util.IndexConverter;
import com.taldatec.mib.IndexStruct;
import com.taldatec.mib.MIBIndexPart;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.smi.IObjectID;
import com.taldatec.smiparser.SMI;
import com.taldatec.snmpvalue.ValueConverter;
import com.taldatec.util.FileUtilities;
import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ProgressMonitor;

import jetbrains.exodus.env.Environments;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.Session;
import org.snmp4j.TransportMapping;
import org.snmp4j.agent.AgentConfigManager;
import org.snmp4j.agent.DefaultMOContextScope;
import org.snmp4j.agent.DefaultMOQuery;
import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOQuery;
import org.snmp4j.agent.MOScope;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.db.MOXodusPersistence;
import org.snmp4j.agent.db.MOXodusPersistenceProvider;
import org.snmp4j.agent.io.DefaultMOPersistenceProvider;
import org.snmp4j.agent.io.ImportMode;
import org.snmp4j.agent.io.MOInput;
import org.snmp4j.agent.io.MOInputFactory;
import org.snmp4j.agent.io.MOPersistenceProvider;
import org.snmp4j.agent.io.prop.PropertyMOInput;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PCFactory;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOMutableTableModel;
import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.agent.mo.ext.AgentppSimulationMib;
import org.snmp4j.agent.mo.snmp.dh.DHKickstartParameters;
import org.snmp4j.agent.mo.snmp.dh.DHKickstartParametersImpl;
import org.snmp4j.agent.mo.util.VariableProvider;
import org.snmp4j.agent.request.Request;
import org.snmp4j.agent.request.RequestStatus;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.agent.request.SubRequestIterator;
import org.snmp4j.cfg.EngineBootsCounterFile;
import org.snmp4j.cfg.EngineBootsProvider;
import org.snmp4j.log.JavaLogFactory;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.DtlsAddress;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TlsAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DTLSTM;
import org.snmp4j.transport.TLSTM;
import org.snmp4j.transport.TransportMappings;
import org.snmp4j.util.ArgumentParser;
import org.snmp4j.util.SnmpConfigurator;
import org.snmp4j.util.ThreadPool;

/**
 * Wraps an SNMP4J AgentConfigManager and its single DefaultMOServer. As a VariableProvider it also
 * lets other code read instance values by OID string through getVariable.
 */
public class SimAgent implements VariableProvider {

  /**
   * Attribute keys looked up in the maps returned by AttributesPanel.getAllAttributes.
   * getConfiguredValue extends the value key with "[context]" and ".rowSuffix" variants.
   */
  public static final String ATTR_VALUE = "value";
  /**
   * Holds a "|"-separated list of row indexes that applyConfiguredRows creates or updates.
   */
  public static final String ATTR_ROWS = "rows";
  /**
   * Holds a "|"-separated list of context names, where "*" stands for the default (null) context.
   */
  public static final String ATTR_CONTEXTS = "contexts";
  public static final String ATTR_TRAPS = "traps";


  final LogAdapter logger = LogFactory.getLogger(SimAgent.class);

  static {
    // Runs once at class loading, before any instance exists, so the instance logger field is
    // created by the Java logging factory.
    LogFactory.setLogFactory(new JavaLogFactory());
  }

  /**
   * Both fields stay null until configureAgent runs inside start. Every lookup and notification
   * method dereferences them.
   */
  protected AgentConfigManager agent;
  protected DefaultMOServer server;


  /**
   * Holds the "-c" option with a leading "~" expanded. An ".xml" suffix switches configuration to
   * XML reading. In Xodus mode the path is the database directory.
   */
  String configFilePath;
  private File engineBootsFile;

  private UserConfigFile userConfig;
  MIBRepository mibRepository;
  SimAgentFactory agentFactory = new SimAgentFactory();
  private AgenUtils agenUtils;
  /**
   * Daemon timer, so a scheduled refresh never keeps the JVM alive. stop replaces it because a
   * cancelled java.util.Timer can no longer schedule tasks.
   */
  private Timer refreshTimer = new Timer(true);
  private AgentppSimulationMib simulationMib;
  /**
   * True only after start has scheduled a SimDataRefreshTask. stop clears it.
   */
  private boolean refreshActive;

  /**
   * Only stores the user configuration. Repository, utilities, server and agent are supplied or
   * built later by start.
   */
  public SimAgent(UserConfigFile xuserConfig) {
    this.userConfig = xuserConfig;
  }

  /**
   * Cancels any refresh task first so it cannot touch the server while the agent shuts down. The
   * fresh timer lets a later start schedule refreshes again. The agent field itself keeps the
   * shut-down instance.
   */
  public void stop() {
    if (refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = new Timer(true);
      refreshActive = false;
    }
    if (agent != null) {
      agent.shutdown();
      // start creates and registers a new simulation MIB on each run.
      simulationMib = null;
    }
  }


  public MOServer getServer() {
    return server;
  }

  public static Map<String, List<Object>> parseCommandLine(String command) throws ParseException {
    ArgumentParser argumentParser = new ArgumentParser(
        "-c[s{=~Sim.cfg}] " +
            "-bc[s{=~Sim.bc}] " +
            "+dhks[s] " +
            "+u[s] " +
            "+e[x] " +
            "+tls-trust-ca[s] " +
            "+tls-peer-id[s] " +
            "+tls-local-id[s] " +
            "+tls-version[s{=TLSv1}<(TLSv1|TLSv1.1|TLSv1.2|TLSv1.3)>] " +
            "+dtls-version[s{=TLSv1.2}<(TLSv1.0|TLSv1.2|TLSv1.3)>]" +
            "+Djavax.net.ssl.keyStore " +
            "+Djavax.net.ssl.keyStorePassword " +
            "+Djavax.net.ssl.trustStore " +
            "+Djavax.net.ssl.trustStorePassword " +
            "+ts[s] +cfg[s]",
        "#address[s<(udp|tcp|tls|dtls):.*[/[0-9]+]?>] ..");
    String[] cmds = command.trim().split(" ");
    // String.split on an empty trimmed string yields one empty element rather than none, so the
    // second test is the one that catches a blank command.
    if ((cmds.length == 0) || (cmds.length == 1 && "".equals(cmds[0]))) {
      cmds = new String[] {"udp:0.0.0.0/161"};
    }
    Map<String, List<Object>> options = argumentParser.parse(cmds);
    return options;
  }

  /**
   * Returns false on a configuration failure, on any exception, or when the user cancels the
   * progress monitor between steps. The order of steps matters: the server and agent are created,
   * SNMP4J is initialized, the simulated objects are registered, XML or properties config is
   * applied, persistent state is restored, and only then does the agent run. Simulation data is
   * loaded last, into the running agent. Progress moves in steps of 10 from 10 to 100.
   */
  public boolean start(final ProgressMonitor progress,
                       final String parameters,
                       final String configProperties,
                       String simData,
                       int refresh,
                       final MIBRepository mibRepo,
                       final List<MIBObjectType> scalars,
                       final List<MIBObjectType> tables,
                       final Map<MIBObjectType, List<MIBObjectType>> tableColumns,
                       final Map<MIBObjectType, List<MIBObjectType>> tableIndexes,
                       final AgenUtils agenUtils,
                       final boolean ignorePersistentData,
                       final boolean useConfigDB) {
    mibRepository = mibRepo;
    this.agenUtils = agenUtils;
    try {
      Map<String, List<Object>> options = parseCommandLine(parameters);
      progress.setProgress(10);
      if (! configureAgent(options, configProperties, ignorePersistentData, useConfigDB))
        return false;
      progress.setProgress(20);
      // Registers the default protocols with the process-wide SecurityProtocols singleton before
      // the agent initializes its security models.
      SecurityProtocols.getInstance().addDefaultProtocols();

      agent.initialize();
      progress.setProgress(30);
      // Overwrites sysDescr after initialize with the AgenPro string plus the JVM's os.name,
      // os.arch and os.version properties.
      agent.getSysDescr().setValue("AgenPro 5.4.0 Simulation Agent - "
          + System.getProperty("os.name", "")
          + " - " + System.getProperty("os.arch")
          + " - " + System.getProperty("os.version"));

      simulationMib = new AgentppSimulationMib();
      // Registered with an empty OctetString as its context.
      simulationMib.registerMOs(server, new OctetString());

      progress.setProgress(40);
      if (progress.isCanceled()) return false;
      // Objects are registered before configure and restoreState, so the XML reader and the
      // persistence restore in the following steps can find them in the server.
      registerManagedObjects(mibRepo, scalars, tables, tableColumns, tableIndexes);
      progress.setProgress(50);
      if (progress.isCanceled()) return false;
      agent.setupProxyForwarder();
      progress.setProgress(60);
      agent.configure();
      if (progress.isCanceled()) return false;
      progress.setProgress(70);

      // When persistent data is ignored, restoreState is not called here. The overriding
      // restoreState in configureAgent also skips restoring for the same flag.
      if (!ignorePersistentData) {
        agent.restoreState();
      }
      if (progress.isCanceled()) return false;
      progress.setProgress(80);
      agent.run();
      progress.setProgress(90);
      if (progress.isCanceled()) return false;
      // A null or empty path means no simulation data. Read or parse errors are only printed, so
      // start still returns true.
      if (simData != null && !simData.isEmpty()) {
        MIBConfigXML simDataReader = new MIBConfigXML(mibRepo, new MOServer[] {server});
        try {
          FileInputStream fis = new FileInputStream(simData);
          simDataReader.readConfig(fis, new SimMOFilter());
          fis.close();
          // refresh is in seconds. For example, 30 gives a first check after 30000 ms and then one
          // every 30000 ms. Zero or less loads the file only once.
          if (refresh > 0) {
            refreshTimer.scheduleAtFixedRate(new SimDataRefreshTask(simData),
                refresh * 1000L, refresh * 1000L);
            refreshActive = true;
          }
        } catch (Exception ioe) {
          ioe.printStackTrace();
        }
      }
      progress.setProgress(100);
    } catch (Exception iox) {
      logger.error("Failed to start simulation agent: "+iox.getMessage(), iox);
      iox.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * Tells callers whether the simulation data file is being polled for changes.
   */
  public boolean isConfigXmlRefreshActive() {
    return refreshActive;
  }

  /**
   * Re-reads the simulation data file into the server whenever its modification time is newer than
   * the last load. Because lastModified starts at 0, the first run reloads the file that start
   * already read.
   */
  final class SimDataRefreshTask extends TimerTask {

    private final String dataFilePath;
    /**
     * Stores the wall-clock time of the last successful read, not the file's timestamp. For
     * example, after a load at time 2000, an edit at 2500 triggers the next reload and an edit
     * stamped 1500 does not.
     */
    private long lastModified = 0;
    private final SimMOFilter filter = new SimMOFilter();

    public SimDataRefreshTask(String dataPath) {
      this.dataFilePath = dataPath;
    }

    @Override
    public final void run() {
      // A new reader is created per run and bound to the current server field.
      MIBConfigXML simDataReader = new MIBConfigXML(mibRepository, new MOServer[] {server});
      try {
        File file = new File(dataFilePath);
        if (file.canRead() && file.isFile() && file.lastModified() > lastModified) {
          logger.info("Updating simulation data from '"+dataFilePath+"'");
          FileInputStream fis = new FileInputStream(dataFilePath);
          simDataReader.readConfig(fis, filter);
          fis.close();
          lastModified = System.currentTimeMillis();
        } else if (logger.isDebugEnabled()) {
          logger.debug("No simulation data update available from '"+dataFilePath+"'");
        }
      } catch (Exception ioe) {
        ioe.printStackTrace();
      }
    }
  }

  /**
   * Replaces only a leading "~" with the AgenPro directory under the user's home. For example,
   * "~/Sim.cfg" becomes "<home>/AgenPro/Sim.cfg". Other paths are returned unchanged, and a null
   * path throws NullPointerException.
   */
  public static String getConfigFilePath(String path) {
    String configDir = getDefaultConfigDir();
    if (path.startsWith("~")) path = configDir + path.substring(1);
    return path;
  }

  /**
   * Returns user.home joined with "AgenPro" by the platform separator, with no trailing separator.
   */
  private static String getDefaultConfigDir() {
    String sep = System.getProperty("file.separator");
    String home = System.getProperty("user.home");
    String configDir;
    configDir = home+sep+"AgenPro";
    return configDir;
  }

  /**
   * Creates the server, the persistence and engine-boots providers, the engine ID, the TLS/DTLS
   * version properties, the config input, the table size limits, the transports and Diffie-Hellman
   * kickstart parameters. It then builds the AgentConfigManager subclass. Returns false if the
   * persistence directory cannot be reset or used, or if the config stream cannot be opened.
   * Failure to bind a listen address throws instead.
   */
  private boolean configureAgent(Map<String, List<Object>> options, String configProperties,
                                 boolean ignorePersistantData, boolean xodusStorage) {
    // "c" and "bc" always have a value because the parser supplies defaults.
    configFilePath = (String) options.get("c").get(0);
    configFilePath = getConfigFilePath(configFilePath);
    String bcPath = (String) options.get("bc").get(0);
    // we have to do this before creating the agent
    server = new DefaultMOServer();
    // SNMP4J's deadlock prevention for the server's managed object locks.
    server.setDeadlockPreventionEnabled(true);
    MOServer[] moServers = { server };

    MOPersistenceProvider persistence;
    EngineBootsProvider ebProvider;
    OctetString localEngineID = null;
    // An optional "-e" hex string sets the local engine ID. Only the file-based branch below uses
    // it.
    if (options.containsKey("e")) {
      localEngineID = OctetString.fromHexString((String)ArgumentParser.getValue(options, "e", 0));
    }
    // In Xodus mode, configFilePath names a database directory. Ignoring persistent data deletes
    // that whole directory tree first. The engine ID then comes from the store, with a newly
    // generated ID offered as fallback, so any "-e" value is replaced.
    if (xodusStorage) {
      File storeDir = new File(getConfigFilePath(configFilePath));
      if (ignorePersistantData && storeDir.exists()) {
        if (!FileUtilities.deleteSubtree(storeDir)) {
          logger.error("Could not delete config file to reset simulation agent persistent data: "+configProperties);
          return false;
        }
      }
      if (storeDir.exists() && !storeDir.isDirectory()) {
        logger.error("File "+configFilePath+
            " is not a directory and it therefore cannot be used as database directory for simulation agent persistent data. Agent failed to start.");
        return false;
      }
      MOXodusPersistence moPersistence =
          new MOXodusPersistence(moServers, Environments.newInstance(configFilePath));
      persistence = new MOXodusPersistenceProvider(moPersistence);
      // The Xodus provider also serves as the engine boots provider, so boots and MO data share
      // one store.
      ebProvider = (EngineBootsProvider)persistence;
      OctetString tempEngineID =
          new OctetString(MPv3.createLocalEngineID());
      localEngineID = ((MOXodusPersistenceProvider)ebProvider).getEngineId(tempEngineID);
    } else {
      engineBootsFile = new File(getConfigFilePath(bcPath));
      persistence = new DefaultMOPersistenceProvider(moServers, configFilePath);
      ebProvider = new EngineBootsCounterFile(engineBootsFile);
      localEngineID = ((EngineBootsCounterFile)ebProvider).getEngineId(
          (localEngineID != null) ? localEngineID :
              new OctetString(MPv3.createLocalEngineID()));
    }

    if (bcPath.startsWith("~")) {
      bcPath = getDefaultConfigDir() + bcPath.substring(1);
    }

    // "-tls-version" and "-dtls-version" have parser defaults, so these usually set JVM-wide
    // system properties that SNMP4J reads for (D)TLS.
    String tlsVersion = options.get("tls-version") == null ? null : (String)options.get("tls-version").get(0);
    if (tlsVersion != null) {
      System.setProperty("org.snmp4j.arg.tlsVersion", tlsVersion);
    }
    List<Object> dtlsVersions = options.get("dtls-version");
    if ((dtlsVersions != null) && (!dtlsVersions.isEmpty())) {
      System.setProperty("org.snmp4j.arg.dtlsVersion",(String) dtlsVersions.get(0));
    }

    // The field now refers to the expanded bcPath. The EngineBootsCounterFile built above keeps
    // the File object it was given.
    engineBootsFile = new File(bcPath);


    // If configProperties is readable, that file is used. Otherwise non-XML setups fall back to
    // the AgentConfig.properties resource bundled beside SimAgentNotifyCallback, and XML setups
    // still try configProperties and fail start if it cannot be opened.
    InputStream resource = null;
    if ((configProperties == null) || (!new File(configProperties).canRead())) {
      if (!configFilePath.toLowerCase().endsWith(".xml")) {
        resource = SimAgentNotifyCallback.class.getResourceAsStream("AgentConfig.properties");
      } else {
        try {
          resource = new FileInputStream(configProperties);
        } catch (FileNotFoundException nfe) {
          nfe.printStackTrace();
          return false;
        }
      }
    } else {
      try  {
        resource = new FileInputStream(configProperties);
      } catch (FileNotFoundException nfe) {
        nfe.printStackTrace();
        return false;
      }
    }
    final Properties properties = new Properties();

    // an XML config stream stays open until the agent reads it in configure()
    if (!configFilePath.toLowerCase().endsWith(".xml")) {
      // Loads the properties only for non-XML configs. try-with-resources closes the stream
      // afterwards, so configure never sees an open properties stream. On IOException the
      // properties stay empty.
      try (InputStream cfgStream = resource) {
        properties.load(resource);
      } catch (IOException iox) {
        iox.printStackTrace();
      }
    }

    // Builds PropertyMOInput objects over the loaded properties, importing with restoreChanges.
    MOInputFactory inputFactory = new MOInputFactory() {
      public final MOInput createMOInput() {
        // Reads the agent field when SNMP4J asks for input, which is after the assignment below,
        // not when the factory is created.
        return new PropertyMOInput(properties, agent, ImportMode.restoreChanges);
      }
    };

    InputStream propIS2 = null;
    // The "-ts" option names a properties file of table size limits. If it is missing, the error
    // is printed and no limits are applied.
    if (options.containsKey("ts")) {
      try {
        propIS2 = new FileInputStream((String)ArgumentParser.getValue(options, "ts", 0));
      } catch (FileNotFoundException nfe) {
        nfe.printStackTrace();
      }
    }
    final Properties tableLimits = new Properties();
    if (propIS2 != null) {
      try {
        tableLimits.load(propIS2);
        propIS2.close();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }

    // The TLS and DTLS mappings are added ahead of the listen addresses. If they cannot be added,
    // the error is logged and startup continues without them.
    MessageDispatcher dispatcher = new MessageDispatcherImpl();
    try {
      dispatcher.addTransportMapping(new TLSTM(new TlsAddress(), false));
      dispatcher.addTransportMapping(new DTLSTM(new DtlsAddress(), false));
    } catch (IOException e) {
      logger.error("Exception while adding (D)TLS transport mappings: "+e.getMessage(), e);
    }

    try {
      // Listen addresses come from the trailing "#address" arguments. Any failure aborts
      // configuration with a RuntimeException, which start turns into false.
      addListenAddresses(dispatcher, options.get("address"));
    } catch (Exception iox) {
      logger.error("Could not bind listen addresses "+options.get("address")+": "+iox.getMessage());
      throw new RuntimeException(iox);
    }
    // Stays empty unless "-dhks" names a readable properties file whose "org.snmp4j."-prefixed
    // entries hold kickstart parameters. A load error is logged and leaves the list empty.
    List<DHKickstartParameters> dhKickstart = Collections.emptyList();
    String dhksFile = (String) ArgumentParser.getFirstValue(options.get("dhks"));
    if (dhksFile != null) {
      File f = new File(dhksFile);
      if (f.canRead()) {
        try {
          Properties dhParams = new Properties();
          FileInputStream fis = new FileInputStream(f);
          dhParams.load(fis);
          fis.close();
          dhKickstart = DHKickstartParametersImpl.readFromProperties("org.snmp4j.", dhParams);
        } catch (IOException e) {
          logger.error("Failed to load Diffie Hellman kickstart parameters from '"+dhksFile+"': "+e.getMessage(), e);
        }
      } else {
        logger.warn("Diffie Hellman kickstart parameters file cannot be read: "+f);
      }
    }
    // Applies the parsed command-line options, such as the TLS identities and "-u", to the SNMP
    // session as it is created.
    SnmpConfigurator sapc = new SnmpConfigurator(true);
    // Final copy of the config stream, so the anonymous subclass can read it later in configure.
    final InputStream configStream = resource;
    // Uses a pool of three threads named "SampleAgent". The overrides below adjust session
    // creation, USM protocols, configuration and restore for the simulator.
    agent = new AgentConfigManager(localEngineID, dispatcher, null, moServers,
        ThreadPool.create("SampleAgent", 3), inputFactory,
        persistence, ebProvider, null, dhKickstart) {

      protected Session createSnmpSession(MessageDispatcher md) {
        Session sess = super.createSnmpSession(md);
        sapc.configure(sess, getUsm(), dispatcher,  options);
        return sess;
      }

      // Adds MD5 and SHA authentication and 3DES privacy to the USM that SNMP4J creates.
      protected USM createUSM() {
        USM usm = super.createUSM();
        usm.getSecurityProtocols().addAuthenticationProtocol(new AuthMD5());
        usm.getSecurityProtocols().addAuthenticationProtocol(new AuthSHA());
        usm.getSecurityProtocols().addPrivacyProtocol(new Priv3DES());
        return usm;
      }

      // For XML configs, the stream kept open above is read into the server before the standard
      // configuration runs, then closed. Non-XML configs go straight to super.configure, which
      // uses the properties through inputFactory.
      public void configure() {
        if (configFilePath.toLowerCase().endsWith(".xml")) {
          MIBConfigXML simDataReader = new MIBConfigXML(mibRepository, new MOServer[] {server});
          simDataReader.readConfig(configStream, new SimMOFilter());
          try {
            if (configStream != null) configStream.close();
          } catch (IOException e) {
            logger.warn("Simulation agent config file could not be read: " + e.getMessage());
          }
        }
        super.configure();
      }

      // Reads the ignorePersistantData flag captured from configureAgent. When set, it skips the
      // restore entirely but still advances the run state so later lifecycle steps proceed, and it
      // reports success.
      public boolean restoreState() {
        if (ignorePersistantData) {
          // skip restoring persistent data and just advance the run state
          runState.advanceState(30);
          return true;
        } else {
          return super.restoreState();
        }
      }

      public boolean saveState() {
        return super.saveState();
      }

    };
    // Possibly empty if "-ts" was absent or unreadable.
    agent.setTableSizeLimits(tableLimits);
    agent.setPersistenceImportMode(2);

    return true;
  }

  protected void addListenAddresses(MessageDispatcher mtx, List<Object> addressStrings) {
    for (Object addressString1 : addressStrings) {
      String addressString = (String) addressString1;
      Address address = GenericAddress.parse(addressString);
      TransportMapping transportMapping =
          TransportMappings.getInstance().createTransportMapping(address);

      if (transportMapping != null) {
        mtx.addTransportMapping(transportMapping);
      } else {
        logger.warn("No transport mapping available for address '" + address + "'.");
      }
    }
  }


  /**
   * Accepts "context:oid" or a plain OID. For example, "ctx1:1.3.6.1.2.1.1.5.0" reads instance
   * 1.3.6.1.2.1.1.5.0 in context "ctx1", and a string without a colon uses a null context. Returns
   * null when no managed object covers the OID. Otherwise it runs the object's get with a minimal
   * SubRequest and returns whatever value the object wrote into the binding.
   */
  @Override
  public Variable getVariable(final String oidStr) {
    final OctetString context;
    final OID oid;
    int delimPos = oidStr.indexOf(':');
    if (delimPos >= 0) {
      // Splits at the first colon, so everything after it must be a dotted OID.
      context = new OctetString(oidStr.substring(0, delimPos));
      oid = new OID(oidStr.substring(delimPos+1));
    } else {
      context = null;
      oid = new OID(oidStr);
    }
    // Both bounds are the same OID and both are inclusive, so the lookup targets exactly this
    // instance and not its successor.
    final DefaultMOContextScope scope = new DefaultMOContextScope(context, oid, true, oid, true);
    final MOQuery query = new DefaultMOQuery(scope, false);
    ManagedObject mo = server.lookup(query);
    if (mo == null) return null;
    final VariableBinding vb = new VariableBinding(oid);
    final RequestStatus status = new RequestStatus();
    // A minimal SubRequest that only records status, completion, scope, binding and query.
    // getRequest, target MO, undo value, repetitions and user object are null or no-ops.
    mo.get(new SubRequest() {

      private boolean complete;
      private MOQuery currentQuery;

      @Override
      public final boolean hasError() {
        return false;
      }

      @Override
      public final void setErrorStatus(int i) {
        status.setErrorStatus(i);
      }

      @Override
      public final int getErrorStatus() {
        return status.getErrorStatus();
      }

      @Override
      public final RequestStatus getStatus() {
        return status;
      }

      @Override
      public final MOScope getScope() {
        return scope;
      }

      @Override
      public final VariableBinding getVariableBinding() {
        return vb;
      }

      @Override
      public final Request getRequest() {
        return null;
      }

      @Override
      public final Object getUndoValue() {
        return null;
      }

      @Override
      public final void setUndoValue(Object o) {

      }

      @Override
      public final void completed() {
        complete = true;
      }

      @Override
      public final boolean isComplete() {
        return complete;
      }

      @Override
      public final void setTargetMO(ManagedObject managedObject) {

      }

      @Override
      public final ManagedObject getTargetMO() {
        return null;
      }

      @Override
      public final int getIndex() {
        return 0;
      }

      @Override
      public final void setQuery(MOQuery moQuery) {
        this.currentQuery = moQuery;
      }

      @Override
      public final MOQuery getQuery() {
        return currentQuery;
      }

      @Override
      public final SubRequestIterator repetitions() {
        return null;
      }

      @Override
      public final void updateNextRepetition() {

      }

      @Override
      public final Object getUserObject() {
        return null;
      }

      @Override
      public final void setUserObject(Object o) {

      }
    });
    // The error status recorded in status is not consulted. The caller gets the variable as the
    // managed object left it in vb.
    return vb.getVariable();
  }

  /**
   * Scalar whose instance OID is the definition OID plus ".0". Access comes from getAccessCode,
   * and the initial value comes from getInitialValue. While sync is enabled, each read re-checks
   * the user configuration, so edited values appear without re-registering.
   */
  public class SimMOScalar extends MOScalar {

    private MIBObjectType definition;
    /**
     * Explicit reference to the enclosing agent, used for its userConfig and server.
     */
    private SimAgent owner = SimAgent.this;

    SimMOScalar(MIBObjectType def) throws ObjectIDFormatException {
      // For example, a definition OID of 1.3.6.1.2.1.1.5 gives the instance 1.3.6.1.2.1.1.5.0.
      // getInitialValue is static because the super call runs before the inner instance exists.
      super(new OID(def.getOid().asIntArray()).append(0),
          agentFactory.createAccess(getAccessCode(def)),
          getInitialValue(SimAgent.this, def));
      this.definition = def;
    }

    @Override
    public Variable getValue() {
      // The sync flag is read on every get and defaults to true, so toggling it takes effect
      // immediately.
      boolean sync =
          owner.userConfig.getBoolean("agenpro.simAgent.data.properties.sync", true);
      if (sync) {
        OctetString[] contexts = owner.server.getRegisteredContexts(this);
        Variable v = owner.getConfiguredValue(definition, null, contexts);
        // With no configured value for any registered context, the value last stored in the scalar
        // is served.
        if (v == null) return super.getValue();
        return v;
      }
      return super.getValue();
    }

  }


  /**
   * Registers scalars first, then tables, each once per context from getContextsForOid, skipping
   * OIDs that agenUtils.isIncluded rejects. A bad OID in one definition only logs and skips that
   * definition. tableColumns and tableIndexes must hold an entry for every listed table.
   */
  private void registerManagedObjects(MIBRepository mibRepository,
                                      List<MIBObjectType> scalars,
                                      List<MIBObjectType> tables,
                                      Map<MIBObjectType, List<MIBObjectType>> tableColumns,
                                      Map<MIBObjectType, List<MIBObjectType>> tableIndexes) {
    for (MIBObjectType scalarDef : scalars) {
      try {
        int[] oidInts = scalarDef.getOid().asIntArray();
        OctetString[] contexts = getContextsForOid(oidInts);
        for (OctetString context : contexts) {
          // A separate scalar object is created per context, so each context keeps its own value.
          SimMOScalar scalar = new SimMOScalar(scalarDef);
          if (agenUtils.isIncluded(scalar.getOid().toDottedString())) {
            registerObject(scalar, scalar.getOid(), context);
            // A null context is the default context. Other names are added to the server's
            // supported contexts on first use.
            if (!server.isContextSupported(context)) {
              server.addContext(context);
            }
          } else if (logger.isInfoEnabled()) {
            logger.info("Scalar "+scalar.getOid()+
                " not registered because config properties skip or filter it out");
          }
        }
      } catch (ObjectIDFormatException e) {
        logger.warn(e.getMessage());
      }
    }
    for (MIBObjectType tableDef : tables) {
      try {
        OID tableOID = new OID(tableDef.getOid().asIntArray());
        if (!agenUtils.isIncluded(tableOID.toDottedString())) {
          if (logger.isInfoEnabled()) {
            logger.info("Table "+tableOID+
                " not registered because config properties skip or filter it out");
          }
          continue;
        }
        List<MIBObjectType> columnDefs = tableColumns.get(tableDef);
        List<MIBObjectType> indexDefs = tableIndexes.get(tableDef);
        // One sub-index per INDEX object, in MIB order. Its length bounds are chosen from the
        // effective syntax below.
        MOTableSubIndex[] subIndexes = new MOTableSubIndex[indexDefs.size()];
        for (int i=0; i<subIndexes.length; i++) {
          MIBObjectType indexDef = indexDefs.get(i);
          OID indexOid = new OID(indexDef.getOid().asIntArray());
          MIBTextualConvention indexSyntaxTC = mibRepository.getEffectiveSyntax(indexDef.getSyntax());
          ValueConverter vc = new ValueConverter(indexDef, indexSyntaxTC.getSyntax(), indexSyntaxTC.getDisplayHint());
          int smiSyntax = vc.getSMISyntax();
          // The numeric test comes first, so numeric types get a single sub-identifier (length
          // 1..1) even if they have ranges. IpAddress gets exactly 4 and NetworkAddress exactly 5.
          if (SMI.isNumeric(indexSyntaxTC.getSyntax().getSyntax())) {
            subIndexes[i] =
                agentFactory.createSubIndex(indexOid, ValueConverter.getSnmpSyntax(
                    smiSyntax), 1, 1);
          } else if ("IpAddress".equals(indexSyntaxTC.getSyntax().getSyntax())) {
            subIndexes[i] = agentFactory.createSubIndex(indexOid, SMIConstants.SYNTAX_IPADDRESS, 4, 4);
          } else if ("NetworkAddress".equals(indexSyntaxTC.getSyntax().getSyntax())) {
            subIndexes[i] = agentFactory.createSubIndex(indexOid, SMIConstants.SYNTAX_IPADDRESS, 5, 5);
          } else if (indexSyntaxTC.getSyntax().hasRanges()) {
            try {
              int min = (int) indexDef.getSyntax().getMinOfRanges();
              int max = (int) indexDef.getSyntax().getMaxOfRanges();
              if ((min >= 0) && (max >= 0)) {
                subIndexes[i] =
                    agentFactory.createSubIndex(indexOid, ValueConverter.getSnmpSyntax(
                        smiSyntax), min, max);
              } else {
                subIndexes[i] =
                    agentFactory.createSubIndex(indexOid, ValueConverter.getSnmpSyntax(
                        smiSyntax));
              }
            } catch (IllegalArgumentException iae) {
              logger.warn("Illegal sub-index definition for "+indexOid+": "+
                  (int) indexDef.getSyntax().getMinOfRanges()+">"+(int) indexDef.getSyntax().getMaxOfRanges());
              subIndexes[i] =
                  agentFactory.createSubIndex(indexOid, ValueConverter.getSnmpSyntax(
                      smiSyntax));
            }
          } else {
            // Any other syntax without ranges gets length bounds 0..128.
            subIndexes[i] =
                agentFactory.createSubIndex(indexOid, ValueConverter.getSnmpSyntax(
                    smiSyntax), 0, 128);
          }
        }
        // Only included columns are built. Each column ID is the last sub-identifier of the column
        // OID, for example 2 for 1.3.6.1.2.1.2.2.1.2.
        ArrayList<MOColumn> columns = new ArrayList<>(columnDefs.size());
        for (MIBObjectType colDef : columnDefs) {
          OID colOID = new OID(colDef.getOid().asIntArray());
          if (!agenUtils.isIncluded(colOID.toDottedString())) {
            if (logger.isInfoEnabled()) {
              logger.info("Column " + colOID +
                  " not registered because config properties skip or filter it out");
            }
          } else {
            MIBTextualConvention syntaxTC = mibRepository.getEffectiveSyntax(colDef.getSyntax());
            ValueConverter vc = new ValueConverter(colDef, syntaxTC.getSyntax(), syntaxTC.getDisplayHint());
            // syntax type 3: enumerated values
            if (colDef.getSyntax().getType() == 3) {
              columns.add(agentFactory.createColumn(colOID.last(),
                  ValueConverter.getSnmpSyntax(vc.getSMISyntax()),
                  agentFactory.createAccess(getAccessCode(colDef)),
                  getDefaultVariable(colDef), true,
                  mibRepository.getModuleName(syntaxTC), syntaxTC.getName()));
            } else {
              columns.add(agentFactory.createColumn(colOID.last(),
                  ValueConverter.getSnmpSyntax(vc.getSMISyntax()),
                  agentFactory.createAccess(getAccessCode(colDef)),
                  getDefaultVariable(colDef), true));
            }
          }
        }
        // The IMPLIED flag is taken from the table's INDEX clause and applies to the index as a
        // whole.
        MOTableIndex index = agentFactory.createIndex(subIndexes, tableDef.getIndexPart().isImplied());
        OctetString[] contexts = getContextsForOid(tableOID.getValue());
        for (OctetString context : contexts) {
          // A new table per context, but all of them share the same MOColumn instances.
          MOTable table = agentFactory.createTable(tableOID, index, columns.toArray(new MOColumn[0]));
          MOMutableTableModel model = ((MOMutableTableModel)table.getModel());
          // The 2PC row factory supplies mutable rows for the tables the factory creates.
          model.setRowFactory(new DefaultMOMutableRow2PCFactory());
          // Registered first: the configured row values are looked up by the table's contexts.
          registerObject(table, tableOID, context);
          applyConfiguredRows(table);
          if (!server.isContextSupported(context)) {
            server.addContext(context);
          }
        }
      } catch (ObjectIDFormatException oex) {
        logger.error(oex.getMessage());
      }
    }
  }

  /**
   * Splits the contexts attribute on "|". "*" stays a null entry, which stands for the default
   * context. For example, "*|ctx1" gives [null, "ctx1"]. Without the attribute, a one-element
   * array holding null is returned, so the object is registered in the default context only.
   */
  private OctetString[] getContextsForOid(int[] def) {
    Map<String, String> attributes =
        AttributesPanel.getAllAttributes(new ObjectID(def), userConfig);
    String contextList = attributes.get(ATTR_CONTEXTS);
    if (contextList != null) {
      String[] contextsList = contextList.split("\\|");
      OctetString[] contexts = new OctetString[contextsList.length];
      for (int i=0; i<contextsList.length; i++) {
        if ((contextsList[i] != null) && (!"*".equals(contextsList[i])))
          contexts[i] = new OctetString(contextsList[i]);
      }
      return contexts;
    }
    OctetString[] defaultContext = new OctetString[1];
    return defaultContext;
  }

  /**
   * A duplicate registration is logged and ignored, so the object stays unregistered in that
   * context and registration carries on. oid is used only in the message.
   */
  private void registerObject(ManagedObject mo, OID oid, OctetString context) {
    try {
      server.register(mo, context);
    } catch (DuplicateRegistrationException drx) {
      logger.warn("Duplicate registration of OID '"+(oid)+"'");
    }
  }

  /**
   * Synchronises a table with its "rows" attribute. Listed rows are created or updated, rows
   * configured previously but no longer listed are removed, and the new set is remembered. Rows
   * not in the configured set, such as ones added over SNMP, are left alone. For example, a
   * previous set {1,2} and rows "2|3" remove row 1, update row 2 and add row 3. The cast requires
   * a SimTable from the agent factory.
   */
  private void applyConfiguredRows(MOTable table) {
    ObjectID oid = new ObjectID(table.getOID().toIntArray());
    Map<String, String> attributes = AttributesPanel.getAllAttributes(oid, userConfig);
    if (!attributes.containsKey(ATTR_ROWS)) return;
    String rows = attributes.get(ATTR_ROWS);
    if (rows == null) return;
    MIBObject mo = mibRepository.getObject(oid);
    // Returns quietly unless the repository knows this OID as a table object type.
    if (!(mo instanceof MIBObjectType)) return;
    MIBObjectType tableDef = (MIBObjectType) mo;
    if (!tableDef.isTable()) return;
    Set<OID> newIndexes = parseRowIndexes(table, oid, rows, tableDef);
    Set<OID> toBeRemoved = ((SimTable)table).getConfiguredRowIndexes();
    for (OID idx : toBeRemoved) {
      if (!newIndexes.contains(idx)) {
        table.removeRow(idx);
      }
    }
    ((SimTable)table).setConfiguredRowIndexes(newIndexes);
  }

  /**
   * Each "|"-separated entry is either a valid dotted OID, used as the index directly, or
   * ";"-separated index values. For a table with two index objects, "a;b" is converted through
   * getIndexOID. An entry whose value count differs from the number of index objects is logged and
   * skipped. The raw entry is also passed to configureRow as the key suffix for its column values.
   */
  private Set<OID> parseRowIndexes(MOTable table, ObjectID oid, String rows,
                                   MIBObjectType tableDef) {
    MIBIndexPart indexPart = tableDef.getIndexPart();
    IndexStruct[] indexStruct = indexPart.getIndexStruct(mibRepository);
    ValueConverter[] converters =
        IndexConverter.getIndexValueConverter(mibRepository, tableDef);
    String[] rowConfigs = rows.split("\\|");
    Set<OID> indexSet = new HashSet<>();
    for (String rowConfig : rowConfigs) {
      OID rowIndex = null;
      ObjectID configIndex = new ObjectID(rowConfig);
      if (!configIndex.isValid()) {
        String[] indexValues = configIndex.toString().split(";");
        if (indexValues.length == converters.length) {
          rowIndex = getIndexOID(indexValues, converters, indexStruct);
        } else {
          logger.error("The number of sub-index values for table '" +
              oid + "' is " + indexValues.length +
              " which does not match required " + converters.length +
              " with the value '" + configIndex + "' in rows '" + rows + "'");
        }
      } else {
        try {
          rowIndex = new OID(configIndex.asIntArray());
        } catch (ObjectIDFormatException ex) {
          ex.printStackTrace();
        }
      }
      if (rowIndex != null) {
        indexSet.add(rowIndex);
        configureRow(table, rowIndex, tableDef, rowConfig);
      }
    }
    return indexSet;
  }

  /**
   * Adds the row if absent, then fills each column that has a configured value under
   * "value[context].<rowString>" or "value.<rowString>". Columns without one keep their current or
   * default value. Only mutable rows are filled.
   */
  private void configureRow(MOTable table, OID index, MIBObjectType tableDef, String rowString) {
    MOTableRow row;
    if (!table.getModel().containsRow(index)) {
      row = table.createRow(index);
      table.addRow(row);
    } else {
      row = table.getModel().getRow(index);
    }
    if (row instanceof MOMutableTableRow) {
      OctetString[] contexts = server.getRegisteredContexts(table);
      MOMutableTableRow moRow = (MOMutableTableRow)row;
      // MIB columns are mapped by their last sub-identifier so they can be matched to the table's
      // MOColumn IDs.
      List<MIBObjectType> columns = mibRepository.getColumnarObjectsOfTable(tableDef, false, true);
      Map<Long, MIBObjectType> columnByID = new HashMap<>();
      for (MIBObjectType co : columns) {
        try {
          columnByID.put(co.getOid().getLastSubID(), co);
        } catch (ObjectIDFormatException e) {
          e.printStackTrace();
        }
      }
      MOColumn[] moColumns = table.getColumns();
      if ((moColumns != null) && (moColumns.length > 0)) {
        for (int c = 0; c < moColumns.length; c++) {
          MIBObjectType columnDef = columnByID.get((long)moColumns[c].getColumnID());
          if (columnDef != null) {
            Variable value = getConfiguredValue(columnDef, rowString, contexts);
            if (value != null) {
              // The value is set by column position c in the table's column array, not by column
              // ID.
              moRow.setValue(c, value);
            }
          }
        }
      }
    }
  }

  /**
   * Builds the index OID as a dotted string, one part per index value, then drops the leading dot.
   * Non-implied variable-length parts get a length prefix. For example, OID value 1.3.6 gives
   * ".3.1.3.6" non-implied and ".1.3.6" implied. An empty value gives ".0". Plain values are
   * appended as written, so ["5","7"] yields 5.7. An empty array yields an empty OID.
   */
  public static OID getIndexOID(String[] indexValues, ValueConverter[] converters,
                                IndexStruct[] indexStruct) {
    StringBuilder result = new StringBuilder("");
    for (int i=0; i<indexValues.length; i++) {
      // Converters with a display hint parse the text with fromString. Others use fromNative,
      // depending on the index base type.
      if (converters[i].getDisplayHint() != null) {
        Variable v = converters[i].fromString(indexValues[i]);
        if (v instanceof OctetString) {
          if (indexStruct[i].impliedLength) {
            result.append(".").append(ObjectID.asOID(((OctetString)v).getValue()));
          } else {
            ObjectID oid = ObjectID.asOID(((OctetString)v).getValue());
            if (oid.size() > 0) {
              result.append(".").append(oid.size()).append(".").append(oid.toString());
            } else {
              result.append(".0");
            }
          }
        } else if (v instanceof OID) {
          if (indexStruct[i].impliedLength) {
            result.append(".").append(v.toString());
          } else {
            OID oid = (OID)v;
            if (oid.size() > 0) {
              result.append(".").append(oid.size()).append(".").append(oid.toString());
            } else {
              result.append(".0");
            }
          }
        } else {
          result.append(".").append(indexValues[i]);
        }
      } else if (indexStruct[i].baseType == 1) {
        // octet string based sub-index
        OctetString v = (OctetString)converters[i].fromNative(indexValues[i]);
        if (indexStruct[i].impliedLength) {
          result.append(".").append(ObjectID.asOID(v.getValue()));
        } else {
          ObjectID oid = ObjectID.asOID(v.getValue());
          if (oid.size() > 0) {
            result.append(".").append(oid.size()).append(".").append(oid.toString());
          } else {
            result.append(".0");
          }
        }
      } else if (indexStruct[i].baseType == 3) {
        // object identifier based sub-index
        OID v = (OID) converters[i].fromNative(indexValues[i]);
        if (indexStruct[i].impliedLength) {
          result.append(".").append(v.toString());
        } else {
          if (v.size() > 0) {
            result.append(".").append(v.size()).append(".").append(v.toString());
          } else {
            result.append(".0");
          }
        }
      } else {
        result.append(".").append(indexValues[i]);
      }
    }
    if (result.length() > 0) {
      return new OID(result.substring(1));
    }
    return new OID();
  }

  // maps the SMI access type to the agent's access mask
  private static int getAccessCode(MIBObjectType def) {
    // Access types the switch does not list get the same result as case 2.
    switch (SMI.accessType(def.getAccess())) {
      case 2 : return 11;
      case 3 : return 15;
      case 5 : return 8;
    }
    return 11;
  }

  /**
   * Falls back to a syntax example from the converter when the repository has no default value for
   * the object. Used for table column defaults.
   */
  private Variable getDefaultVariable(MIBObjectType scalarDef) {
    MIBTextualConvention syntaxTC = mibRepository.getEffectiveSyntax(scalarDef.getSyntax());
    ValueConverter vc = new ValueConverter(scalarDef, syntaxTC.getSyntax(), syntaxTC.getDisplayHint());
    Variable v = ValueConverter.getDefaultValue(mibRepository, scalarDef, syntaxTC.getSyntax());
    if (v == null) {
      v = vc.fromNative(vc.getNativeExample());
    }
    return v;
  }

  /**
   * Tries the value key for each context in array order and returns the first configured value,
   * converted by the object's effective syntax. For example, context "ctx1" with suffix "1" looks
   * up "value[ctx1].1", and a null context without suffix looks up plain "value". Returns null
   * when nothing matches, and callers then keep their own value.
   */
  private Variable getConfiguredValue(MIBObjectType scalarDef, String suffix, OctetString[] contexts) {
    Map<String, String> attributes = AttributesPanel.getAllAttributes(scalarDef.getOid(), userConfig);
    for (OctetString context : contexts) {
      String value_key = ATTR_VALUE;
      if (context != null) value_key += "[" +context+"]";
      if (suffix != null) value_key += "." + suffix;
      if (attributes.containsKey(value_key)) {
        MIBTextualConvention syntaxTC = mibRepository.getEffectiveSyntax(scalarDef.getSyntax());
        ValueConverter vc = new ValueConverter(scalarDef, syntaxTC.getSyntax(), syntaxTC.getDisplayHint());
        String val = attributes.get(value_key);
        if (val != null) {
          return vc.fromString(val);
        }
      }
    }
    return null;
  }

  /**
   * Static because the SimMOScalar constructor calls it inside super(...). It reads only the plain
   * "value" key, not context-specific ones. Fallback order is the configured value, then the
   * repository default, then a syntax example, so the result is non-null whenever the converter
   * can produce an example.
   */
  private static Variable getInitialValue(SimAgent simAgent, MIBObjectType scalarDef) {
    MIBTextualConvention syntaxTC = simAgent.mibRepository.getEffectiveSyntax(scalarDef.getSyntax());
    ValueConverter vc = new ValueConverter(scalarDef, syntaxTC.getSyntax(), syntaxTC.getDisplayHint());
    Map<String, String> attributes = AttributesPanel.getAllAttributes(scalarDef.getOid(), simAgent.userConfig);
    Variable v;
    String value = attributes.get(ATTR_VALUE);
    if (value != null) {
      v = vc.fromString(value);
    } else {
      v = ValueConverter.getDefaultValue(simAgent.mibRepository, scalarDef, syntaxTC.getSyntax());
    }
    if (v == null) {
      v = vc.fromNative(vc.getNativeExample());
    }
    return v;
  }

  /**
   * Re-applies the "rows" attribute to each factory-created table that passes the OID prefix test
   * against tableOID. It does this only while the sync flag is true, which is the default.
   */
  public void updateTables(OID tableOID) {
    List<SimTable> tables = agentFactory.getTables();
    for (SimTable t : tables) {
      if (tableOID.startsWith(t.getOID().trim()) &&
          userConfig.getBoolean("agenpro.simAgent.data.properties.sync", true)) {
        applyConfiguredRows(t);
      }
    }
  }

  /**
   * Builds one variable binding per object of the notification and sends them through the agent's
   * notification originator with an empty context. If a valid instance OID has no value, the
   * callback is asked for an index. Objects still without a value are sent as Null. A null entry,
   * or an object for which no instance OID can be built, cancels the whole notification.
   */
  public void sendNotification(MIBNotifyType notifyType, final String trapOID,
                               SimAgentNotifyCallback callback) {
    List<IObjectID> objects =
        agenUtils.getNotificationObjects(notifyType, trapOID);
    VariableBinding[] vbs = new VariableBinding[objects.size()];
    int vbIndex = 0;
    for (IObjectID instanceOID : objects) {
      if (instanceOID == null) {
        logger.error("Instance OID for trap '"+ trapOID + "' is not specified, " +
            "failed to sent notification "+notifyType.getName());
        return;
      }
      Variable value = null;
      OID instOID = null;
      boolean validInstOID = instanceOID.isValid();
      value = (validInstOID) ? getVariable(instanceOID.toString()) : null;
      if (value == null) { // no instance OID provided; ask user for that
        // A trailing "?" sub-identifier is a placeholder. It is trimmed off to reach the object's
        // own OID before the repository lookup.
        if (!validInstOID &&
            ("?".equals(instanceOID.getLastSubIdentifier())))
          instanceOID = new ObjectID(instanceOID.trim());
        MIBObject obj = mibRepository.getObject(new ObjectID(instanceOID));
        if (obj != null) {
          MIBObject parent = mibRepository.getParent(obj);
          // Only objects whose parent is also an object type, for example columns under a row
          // entry, can have an index supplied. Others end up with no instance OID and cancel the
          // send.
          if ((callback != null) && (obj instanceof MIBObjectType) &&
              (parent instanceof MIBObjectType)) {
            String index = callback.getNotifyObjectIndex(trapOID, (MIBObjectType)obj);
            OID indexOID = agenUtils.getIndexOID((MIBObjectType)mibRepository.getParent(obj), index);
            try {
              instOID = new OID(obj.getOid().asIntArray(), indexOID.getValue());
            } catch (ObjectIDFormatException ofx) {
              instOID = null;
            }
          }
          if (instOID != null) { // if valid
            value = getVariable(instOID.toString());
          } else {
            logger.warn("Instance OID for trap '" + trapOID + "' not entered by user, " +
                "sending notification " + notifyType.getName() + " canceled");
            return;
          }
        } else if (validInstOID) {
          instOID = new OID(instanceOID.toString());
        }
      } else {
        instOID = new OID(instanceOID.toString());
      }
      if (value != null) {
        vbs[vbIndex] = new VariableBinding(instOID, value);
      } else {
        vbs[vbIndex] = new VariableBinding(instOID, new Null());
      }
      vbIndex++;
    }
    try {
      // The empty context sends the notification from the default context. Its OID comes from the
      // MIB notification type.
      agent.getNotificationOriginator().notify(
          new OctetString(), new OID(notifyType.getOid().asIntArray()), vbs);
    } catch (ObjectIDFormatException ofx) {
      ofx.printStackTrace();
    }
  }

  /**
   * Null until start has run configureAgent.
   */
  public AgentConfigManager getAgent() {
    return agent;
  }
}

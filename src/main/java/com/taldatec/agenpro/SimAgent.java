/*
 * Runs an SNMP simulation agent on SNMP4J's AgentConfigManager and fills it with managed objects
 * built from a MIB repository. Their values come from per-OID user attributes or, when none are
 * set, from generated defaults. start parses the command line and calls configure to build the MO
 * server, transports, engine ID and config manager; it then registers scalars and tables per
 * context before the agent is configured, restored and run. Attributes are read through
 * AttributesPanel by OID: scalars re-read them on every get, while tables apply them as rows at
 * registration and again through updateTables. getVariable reads current values back out of the
 * server for the property-based configuration and for notifications, and an optional timer task
 * reloads an XML data file whenever it changes.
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
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.smi.IObjectID;
import com.taldatec.smiparser.SMI;
import com.taldatec.snmp.ValueConverter;
import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ProgressMonitor;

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
import org.snmp4j.cfg.EngineBootsCounterFile;
import org.snmp4j.agent.io.DefaultMOPersistenceProvider;
import org.snmp4j.agent.io.ImportMode;
import org.snmp4j.agent.io.MOInput;
import org.snmp4j.agent.io.MOInputFactory;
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
import org.snmp4j.agent.mo.snmp.RowStatus;
import org.snmp4j.agent.mo.snmp.dh.DHKickstartParametersImpl;
import org.snmp4j.agent.mo.util.VariableProvider;
import org.snmp4j.agent.request.Request;
import org.snmp4j.agent.request.RequestStatus;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.agent.request.SubRequestIterator;
import org.snmp4j.log.JavaLogFactory;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.DtlsAddress;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TlsAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DTLSTM;
import org.snmp4j.transport.TLSTM;
import org.snmp4j.transport.TransportMappings;
import org.snmp4j.util.ArgumentParser;
import org.snmp4j.util.SimpleOIDTextFormat;
import org.snmp4j.util.SnmpConfigurator;
import org.snmp4j.util.ThreadPool;

/**
 * Simulation agent that serves the objects of a MIB repository with
 * configured or generated values. The agent engine itself is provided by
 * <code>AgentConfigManager</code>.
 */
public class SimAgent implements VariableProvider {

    /**
     * Base attribute key for configured values; getConfiguredValue extends it with an optional
     * context and row, e.g. value[ctx1].1.3 for row spec '1.3' in context ctx1, or plain value for
     * a scalar in the default context.
     */
    public static final String ATTR_VALUE = "value";
    /**
     * Attribute holding '|'-separated row specs, each a plain index OID or ';'-separated sub-index
     * values, read by applyConfiguredRows and addRows.
     */
    public static final String ATTR_ROWS = "rows";
    /**
     * Attribute holding '|'-separated context names, where '*' stands for the default (null)
     * context; getContexts parses it.
     */
    public static final String ATTR_CONTEXTS = "contexts";
    public static final String ATTR_TRAPS = "traps";
    private LogAdapter log = LogFactory.getLogger(SimAgent.class);
    /**
     * Created by configure and used by every later start step; it stays null until configure has
     * run, which is why stop checks it before shutting down.
     */
    protected AgentConfigManager agent;
    /**
     * The single MO server shared by the config manager, the persistence provider, the XML config
     * readers and all registrations; each configure call creates a new one.
     */
    protected MOServer server;
    /**
     * Persistence file path with a leading ~ already expanded; a .xml suffix switches
     * configuration from a properties file to MIBConfigXML in the overridden configure.
     */
    String configFile;
    private File bcFile;
    /**
     * Source of all per-OID attributes and of the data properties sync switch read by scalars and
     * updateTables.
     */
    private UserConfigFile userConfig;
    MIBRepository mibRepository;
    /**
     * Creates the sub-indexes, columns, access objects and tables used here; updateTables walks
     * the tables this factory has created.
     */
    SimAgentFactory factory = new SimAgentFactory();
    private AgenUtils utils;
    /**
     * Daemon timer, so a scheduled refresh never keeps the JVM alive; stop replaces it after
     * cancelling because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer(true);
    private AgentppSimulationMib simulationMib;
    /**
     * True only while a ConfigRefreshTask is scheduled; stop resets it together with the timer.
     */
    private boolean configXmlRefresh;

    static {
        // Runs before any instance exists, so the per-instance logger and all SNMP4J logging go
        // through java.util.logging.
        LogFactory.setLogFactory(new JavaLogFactory());
    }

    /**
     * Constructs a simulation agent instance.
     */
    public SimAgent(UserConfigFile config) {
        userConfig = config;
    }

    /**
     * Cancels any data refresh and shuts down the config manager, leaving the instance ready for
     * another start, which builds a new server and manager through configure.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = new Timer(true);
            configXmlRefresh = false;
        }
        if (agent != null) {
            agent.shutdown();
            // Dropped so that the next start registers a new simulation MIB on the new server.
            simulationMib = null;
        }
    }

    public MOServer getServer() {
        return server;
    }

    /**
     * Parses the agent's command line options.
     *
     * @param commandLine
     *            the command line as a single string.
     */
    public static Map parseCommandLine(String commandLine) throws ParseException {
        ArgumentParser argParser =
                new ArgumentParser("-c[s{=" + "~Sim.cfg}] " +
                        "-bc[s{=" + "~Sim.bc}] " +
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
                        "+ts[s] " +
                        "+cfg[s]",

                        "#address[s<(udp|tcp|tls|dtls):.*[/[0-9]+]?>] ..");
        String[] tmpArgs;
        // The command line is split at single spaces, so a blank or empty string gives one empty
        // token, which is replaced by a UDP listener on port 161 of all interfaces.
        if (((tmpArgs = commandLine.trim().split(" ")) == null) ||
                (tmpArgs.length == 0) || ((tmpArgs.length == 1) && "".equals(tmpArgs[0]))) {
            // provide default if commandLine is empty
            tmpArgs = new String[]{"udp:0.0.0.0/161"};
        }
        // A ParseException for bad options propagates; start catches it and returns false.
        return argParser.parse(tmpArgs);
    }

    /**
     * Brings the agent up in a fixed order and reports progress from 10 to 100 on the monitor,
     * returning false when the monitor is cancelled between steps or when any exception occurs,
     * which is logged. configure must assign agent and server before initialize, and MIB objects
     * are registered before agent.configure and restoreState so that the configuration and the
     * persisted data loaded there find their objects. The XML data file is applied only after run.
     */
    public boolean start(final ProgressMonitor monitor, final String commandLine, final String agentProperties,
            String dataProperties, int dataPropertiesRefresh, MIBRepository objectType,
            List<MIBObjectType> nonTableSimObjects, List<MIBObjectType> simTables,
            Map<MIBObjectType, List<MIBObjectType>> tableColumns,
            Map<MIBObjectType, List<MIBObjectType>> tableIndexes, boolean noDataFile) {
        mibRepository = objectType;
        // sendNotification later takes its notification objects and row index OIDs from this
        // helper.
        utils = new AgenUtils(objectType, this.userConfig, null);
        try {
            Map options = parseCommandLine(commandLine);
            monitor.setProgress(10);
            // Builds the server, transports, engine ID and config manager from the parsed options;
            // a listen address failure surfaces here as a RuntimeException.
            configure(options, agentProperties, noDataFile);
            monitor.setProgress(20);
            SecurityProtocols.getInstance().addDefaultProtocols();
            // SNMP4J 3.x leaves SHA-1 out of its defaults; the user of the bundled configuration uses it.
            SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());
            // Must follow configure, which is where agent was created.
            agent.initialize();
            monitor.setProgress(30);
            // sysDescr joins a fixed product string with the os.name, os.arch and os.version
            // system properties.
            agent.getSysDescr().setValue((
                    new StringBuilder("AgenPro 5.0.1 Simulation Agent - ")
                            .append(System.getProperty("os.name", ""))
                            .append(" - ")
                            .append(System.getProperty("os.arch"))
                            .append(" - ")
                            .append(System.getProperty("os.version"))).toString());
            simulationMib = new AgentppSimulationMib();
            simulationMib.registerMOs(server, new OctetString());
            monitor.setProgress(40);
            if (monitor.isCanceled()) {
                return false;
            }
            // Registers scalars and tables for every configured context and applies their
            // configured rows.
            registerMibObjects(objectType, nonTableSimObjects, simTables, tableColumns, tableIndexes);
            monitor.setProgress(50);
            if (monitor.isCanceled()) {
                return false;
            }
            agent.setupProxyForwarder();
            monitor.setProgress(60);
            agent.configure();
            if (monitor.isCanceled()) {
                return false;
            }
            monitor.setProgress(70);
            // With noDataFile set the overridden restoreState would skip loading anyway; here the
            // call is left out entirely.
            if (!noDataFile) {
                agent.restoreState();
            }
            if (monitor.isCanceled()) {
                return false;
            }
            monitor.setProgress(80);
            agent.run();
            monitor.setProgress(90);
            if (monitor.isCanceled()) {
                return false;
            }
            // The optional XML data file is applied to the running agent; read errors are printed
            // but do not make start fail.
            if ((dataProperties != null) && (dataProperties.length() > 0)) {
                MIBConfigXML config = new MIBConfigXML(objectType, new MOServer[]{this.server});
                try {
                    InputStream inputStream = new FileInputStream(dataProperties);
                    config.readConfig(inputStream, new SimMOFilter());
                    inputStream.close();
                    if (dataPropertiesRefresh > 0) {
                        // The refresh period is given in seconds, and multiplying by 1000L in long
                        // arithmetic gives milliseconds, e.g. 30 becomes 30000 ms for both the
                        // first delay and the period.
                        timer.scheduleAtFixedRate(new ConfigRefreshTask(dataProperties), dataPropertiesRefresh * 1000L, dataPropertiesRefresh * 1000L);
                        configXmlRefresh = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            monitor.setProgress(100);
            return true;
        } catch (Exception ex) {
            log.error("Failed to start simulation agent: " + ex.getMessage(), ex);
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isConfigXmlRefreshActive() {
        return configXmlRefresh;
    }

    /**
     * Only a leading ~ is replaced, by the AgenPro folder in the user's home, with the rest
     * appended as it stands, e.g. ~/Sim.cfg becomes home/AgenPro/Sim.cfg; any other path is
     * returned unchanged.
     */
    public static String getConfigFilePath(String configFile) {
        String userDir = getUserDir();
        if (configFile.startsWith("~")) {
            configFile = userDir + configFile.substring(1);
        }
        return configFile;
    }

    private static String getUserDir() {
        String userDir = System.getProperty("user.home") +
                System.getProperty("file.separator") + "AgenPro";
        return userDir;
    }

    /**
     * Reads the c and bc options, which always hold a value through their defaults, and expands ~
     * in both. It passes the TLS and DTLS versions on as system properties, then builds the MO
     * server, the configuration input, a dispatcher with (D)TLS and listen transports, the engine
     * ID and the AgentConfigManager subclass. Returns false when the agent properties file cannot
     * be opened.
     */
    private boolean configure(final Map<String, List<Object>> options, String agentProperties, final boolean noDataFile) {
        configFile = (String) options.get("c").get(0);
        String bootCounterFile = (String) options.get("bc").get(0);

        configFile = getConfigFilePath(configFile);
        // Same ~ expansion as getConfigFilePath, applied to the boot counter path.
        if (bootCounterFile.startsWith("~")) {
            String userDir = getUserDir();
            bootCounterFile = userDir + bootCounterFile.substring(1);
        }

        // Only the first value of each version option is used.
        String tlsVersion =
                (options.get("tls-version") != null) ? (String) options
                        .get("tls-version").get(0) : null;
        if (tlsVersion != null) {
            System.setProperty("org.snmp4j.arg.tlsVersion", tlsVersion);
        }
        List dtlsVersions = options.get("dtls-version");
        if ((dtlsVersions != null) && (dtlsVersions.size() > 0)) {
            System.setProperty("org.snmp4j.arg.dtlsVersion",
                    (String) dtlsVersions.get(0));
        }
        bcFile = new File(bootCounterFile);

        server = new DefaultMOServer();
        MOServer[] servers = new MOServer[]{server};

        final InputStream stream;
        // The agentProperties file is the source when it is readable, and also whenever the config
        // file is XML; otherwise the AgentConfig.properties resource stored next to
        // SimAgentNotifyCallback is used.
        if (((agentProperties != null) && (new File(agentProperties).canRead()))
                || configFile.toLowerCase().endsWith(".xml")) {
            try {
                stream = new FileInputStream(agentProperties);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            stream =
                    SimAgentNotifyCallback.class
                            .getResourceAsStream("AgentConfig.properties");
        }
        final Properties properties = new Properties();
        try {
            // For XML configuration the stream stays open here and is consumed and closed by the
            // overridden configure below; otherwise it is loaded into the properties now, and an
            // IOException leaves them partly or wholly empty.
            if (!configFile.toLowerCase().endsWith(".xml")) {
                properties.load(stream);
                stream.close();
            }
        } catch (IOException iox) {
            iox.printStackTrace();
        }
        // Every input this factory creates wraps the same Properties, with this agent as variable
        // provider, so property lookups of existing values are answered by getVariable.
        MOInputFactory moInputFactory = new MOInputFactory() {
            public MOInput createMOInput() {
                PropertyMOInput input =
                        new PropertyMOInput(properties, SimAgent.this,
                                new SimpleOIDTextFormat());
                return input;
            }
        };
        InputStream tableSizeStream = null;
        // ts names a table size limit properties file; a missing or unreadable file is printed and
        // leaves the limits empty.
        if (options.containsKey("ts")) {
            try {
                tableSizeStream =
                        new FileInputStream(
                                (String)ArgumentParser.getValue(options, "ts", 0));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Properties tableSizeProperties = new Properties();
        if (tableSizeStream != null) {
            try {
                tableSizeProperties.load(tableSizeStream);
                tableSizeStream.close();
            } catch (IOException iox) {
                iox.printStackTrace();
            }
        }
        // (D)TLS mappings on default addresses are added first, and a failure there is only
        // logged; a failure binding the user's listen addresses aborts configuration with a
        // RuntimeException.
        MessageDispatcher dispatcher = new MessageDispatcherImpl();
        try {
            dispatcher.addTransportMapping(new TLSTM(new TlsAddress(), false));
            dispatcher.addTransportMapping(new DTLSTM(new DtlsAddress(), false));
        } catch (IOException iox) {
            log.error("Exception while adding (D)TLS transport mappings: " +
                    iox.getMessage(), iox);
        }
        try {
            addListenAddresses(dispatcher, options.get("address"));
        } catch (Exception aesx) {
            log.error("Could not bind listen addresses " +
                    options.get("address") + ": " + aesx.getMessage());
            throw new RuntimeException(aesx);
        }

        OctetString localEngineId = null;
        // The -e option gives the local engine ID in hex; without it a generated local engine ID
        // is passed to the boot counter file instead.
        if (options.containsKey("e")) {
            localEngineId =
                    OctetString.fromHexString(
                            (String)ArgumentParser.getValue(options, "e", 0));
        }
        // Diffie-Hellman kickstart parameters are optional: without the dhks option, with an
        // unreadable file or after an IOException the list stays empty, and the last two cases are
        // logged.
        List kickstartParams = Collections.emptyList();
        String kickstartParamFile = (String)ArgumentParser.getFirstValue(options.get("dhks"));
        if (kickstartParamFile != null) {
            File kickstartParamsFileObj = new File(kickstartParamFile);
            if (kickstartParamsFileObj.canRead()) {
                try {
                    Properties dhKickstartProperties = new Properties();
                    FileInputStream fis = new FileInputStream(kickstartParamsFileObj);
                    dhKickstartProperties.load(fis);
                    fis.close();
                    kickstartParams =
                            DHKickstartParametersImpl.
                                    readFromProperties("org.snmp4j.",
                                            dhKickstartProperties);
                } catch (IOException e) {
                    log.error("Failed to load Diffie Hellman " +
                            "kickstart parameters from '" +
                            kickstartParamFile + "': " +
                            e.getMessage(), e);
                }
            } else {
                log.warn("Diffie Hellman kickstart parameters file " +
                        "cannot be read: " + kickstartParamsFileObj);
            }
        }
        EngineBootsCounterFile bcf = new EngineBootsCounterFile(bcFile);
        OctetString localId =
                bcf.getEngineId((localEngineId != null) ?
                        localEngineId :
                        new OctetString(MPv3.createLocalEngineID()));
        // Applies the command line options to the session when the config manager creates it in
        // createSnmpSession below.
        final SnmpConfigurator configurator = new SnmpConfigurator(true);
        // The anonymous subclass changes three steps: session creation applies the command line
        // options, configure first loads an XML configuration into the server, and restoreState
        // can be skipped. Requests run on a pool of three threads and persistent state is written
        // to configFile.
        agent = new AgentConfigManager(localId,
                dispatcher,
                null,
                servers,
                ThreadPool.create("SampleAgent", 3),
                moInputFactory,
                new DefaultMOPersistenceProvider(servers, configFile),
                bcf,
                null,
                kickstartParams) {

            @Override
            protected Session createSnmpSession(final MessageDispatcher dispatcher) {
                Session session = super.createSnmpSession(dispatcher);
                configurator.configure(session, getUsm(), dispatcher, options);
                return session;
            }

            // Called from start after the MIB objects are registered, so XML values reach
            // registered objects; the stream opened in the outer configure is read and closed only
            // here.
            public void configure() {
                if (configFile.toLowerCase().endsWith(".xml")) {
                    MIBConfigXML config = new MIBConfigXML(mibRepository, new MOServer[]{server});
                    config.readConfig(stream, new SimMOFilter());
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                super.configure();
            }

            // When skipped, the run state is still advanced to restored, so the agent's state
            // sequence continues as if data had been loaded.
            public boolean restoreState() {
                if (noDataFile) {
                    // skip restoring persistent data
                    runState.advanceState(AgentState.STATE_RESTORED);
                    return true;
                }
                return super.restoreState();
            }
        };
        // Row limits come from the ts file; persisted data both updates existing rows and creates
        // missing ones.
        agent.setTableSizeLimits(tableSizeProperties);
        agent.setPersistenceImportMode(ImportMode.UPDATE_CREATE);
        return true;
    }

    protected void addListenAddresses(MessageDispatcher md, List addresses) {
        for (Object address1 : addresses) {
            String address = (String) address1;
            Address addr = GenericAddress.parse(address);
            TransportMapping tm =
                    TransportMappings.getInstance().createTransportMapping(addr);
            if (tm != null) {
                md.addTransportMapping(tm);
            } else {
                log.warn("No transport mapping available for address '" + addr + "'.");
            }
        }
    }

    /**
     * Accepts 'context:oid' or a bare OID, e.g. 'ctx1:1.3.6.1.2.1.1.5.0' is looked up in context
     * ctx1, while a bare OID uses the null context. It runs a GET by handing the object found a
     * minimal SubRequest with local status and binding, then returns the value left in the
     * binding, or null when no registered object covers the OID.
     */
    @Override
    public Variable getVariable(final String oid) {
        OctetString context = null;
        OID theOid;
        int contextSeparator;
        if ((contextSeparator = oid.indexOf(':')) >= 0) {
            context = new OctetString(oid.substring(0, contextSeparator));
            theOid = new OID(oid.substring(contextSeparator + 1, oid.length()));
        } else {
            theOid = new OID(oid);
        }
        // Both scope bounds are the requested OID and inclusive, so the lookup finds the object
        // whose registration contains exactly that instance.
        DefaultMOContextScope scope = new DefaultMOContextScope(context, theOid, true, theOid, true);
        MOQuery query = new DefaultMOQuery(scope, false);
        ManagedObject managedObject = server.lookup(query);
        if (managedObject != null) {
            final VariableBinding vb = new VariableBinding(theOid);
            final RequestStatus status = new RequestStatus();
            // Only status, scope, binding and query are backed; request, target, undo, repetitions
            // and user object are null or no-ops, so the object's get must not rely on them.
            managedObject.get(new SubRequest() {
                private boolean complete;
                private MOQuery query;

                public boolean hasError() {
                    return false;
                }

                public void setErrorStatus(int errorStatus) {
                    status.setErrorStatus(errorStatus);
                }

                public int getErrorStatus() {
                    return status.getErrorStatus();
                }

                @Override
                public RequestStatus getStatus() {
                    return status;
                }

                @Override
                public MOScope getScope() {
                    return scope;
                }

                @Override
                public VariableBinding getVariableBinding() {
                    return vb;
                }

                @Override
                public Request getRequest() {
                    return null;
                }

                @Override
                public Object getUndoValue() {
                    return null;
                }

                @Override
                public void setUndoValue(Object undoInformation) {
                }

                public void completed() {
                    complete = true;
                }

                @Override
                public boolean isComplete() {
                    return complete;
                }

                @Override
                public void setTargetMO(ManagedObject mo) {
                }

                @Override
                public ManagedObject getTargetMO() {
                    return null;
                }

                @Override
                public int getIndex() {
                    return 0;
                }

                @Override
                public void setQuery(MOQuery query) {
                    this.query = query;
                }

                @Override
                public MOQuery getQuery() {
                    return query;
                }

                @Override
                public SubRequestIterator repetitions() {
                    return null;
                }

                public void updateNextRepetition() {
                }

                @Override
                public Object getUserObject() {
                    return null;
                }

                @Override
                public void setUserObject(Object userObject) {
                }
            });
            return vb.getVariable();
        }
        return null;
    }

    /**
     * Scalars are registered once per context listed in their contexts attribute. Each table gets
     * sub-indexes from the effective syntax of its index objects and columns from its columnar
     * objects, and is then created, registered and filled with configured rows for each context.
     * An OID format error skips only that object, with a log entry.
     */
    private void registerMibObjects(final MIBRepository mibRepository,
            final List<MIBObjectType> nonTableSimObjects,
            List<MIBObjectType> simTables,
            Map<MIBObjectType, List<MIBObjectType>> tableColumns,
            Map<MIBObjectType, List<MIBObjectType>> tableIndexes) {
        for (MIBObjectType simObject : nonTableSimObjects) {
            try {
                // Each context gets its own SimMOScalar instance, so values can differ per
                // context; a null entry registers it in the default context.
                OctetString[] contexts = getContexts(simObject.getOid().asIntArray());
                for (OctetString context : contexts) {
                    SimMOScalar scalar = new SimMOScalar(simObject);
                    registerObject(scalar, scalar.getOid(), context);
                    // Note that the SimMOScalar returns the value that was configured
                    // in the SimAgent tool (dynamic value required for scalars).
                    if (!server.isContextSupported(context)) {
                        // A context is added to the server only the first time an object is
                        // registered in it.
                        server.addContext(context);
                    }
                }
            } catch (ObjectIDFormatException e) {
                log.warn(e.getMessage());
            }
        }
        for (MIBObjectType simTable : simTables) {
            try {
                OID tableOid = new OID(simTable.getOid().asIntArray());
                List columns = tableColumns.get(simTable);
                List indexObjects = tableIndexes.get(simTable);
                // One sub-index per index object, in the order tableIndexes lists them.
                MOTableSubIndex[] indices = new MOTableSubIndex[indexObjects.size()];
                for (int i = 0; i < indices.length; i++) {
                    MIBObjectType indexTypeDef = (MIBObjectType) indexObjects.get(i);
                    OID indexOid = new OID(indexTypeDef.getOid().asIntArray());
                    MIBTextualConvention textualConvention =
                            mibRepository.getEffectiveSyntax(indexTypeDef.getSyntax());
                    ValueConverter vc =
                            new ValueConverter(indexTypeDef, textualConvention.getSyntax(),
                                    textualConvention.getDisplayHint());
                    int smiSyntax = vc.getSMISyntax();
                    // Numeric syntaxes use length bounds 1..1; IpAddress and NetworkAddress below
                    // get fixed lengths of 4 and 5.
                    if (SMI.isNumeric(textualConvention.getSyntax().getSyntax())) {
                        indices[i] = factory.createSubIndex(indexOid, ValueConverter.getSnmpSyntax(smiSyntax), 1, 1);
                    } else if ("IpAddress".equals(textualConvention.getSyntax().getSyntax())) {
                        indices[i] = factory.createSubIndex(indexOid, 64, 4, 4);
                    } else if ("NetworkAddress".equals(textualConvention.getSyntax().getSyntax())) {
                        indices[i] = factory.createSubIndex(indexOid, 64, 5, 5);
                    } else if (textualConvention.getSyntax().hasRanges()) {
                        try {
                            int min = (int) indexTypeDef.getSyntax().getMinOfRanges(), max = (int)
                                    indexTypeDef.getSyntax().getMaxOfRanges();
                            if ((min >= 0) && (max >= 0)) {
                                indices[i] = factory.createSubIndex(indexOid, ValueConverter.getSnmpSyntax(smiSyntax), min, max);
                            } else {
                                indices[i] = factory.createSubIndex(indexOid, ValueConverter.getSnmpSyntax(smiSyntax));
                            }
                        } catch (IllegalArgumentException iaex) {
                            log.warn("Illegal sub-index definition for " + indexOid + ": " + (int)
                                    indexTypeDef.getSyntax().getMinOfRanges() + ">" + (int)
                                    indexTypeDef.getSyntax().getMaxOfRanges());
                            indices[i] = factory.createSubIndex(indexOid, ValueConverter.getSnmpSyntax(smiSyntax));
                        }
                    } else {
                        // Any other syntax gets length bounds 0..128.
                        indices[i] = factory.createSubIndex(indexOid, ValueConverter.getSnmpSyntax(smiSyntax), 0, 128);
                    }
                }
                // Columns follow the order of tableColumns, and each column's id is the last arc
                // of its OID, e.g. an OID ending in .1.5 gives column 5.
                MOColumn[] mibColumns = new MOColumn[columns.size()];
                for (int i = 0; i < mibColumns.length; i++) {
                    MIBObjectType column = (MIBObjectType) columns.get(i);
                    OID oid = new OID(column.getOid().asIntArray());
                    MIBTextualConvention textualConvention =
                            mibRepository.getEffectiveSyntax(column.getSyntax());
                    ValueConverter vc =
                            new ValueConverter(column, textualConvention.getSyntax(),
                                    textualConvention.getDisplayHint());
                    // Type 3 columns also pass the textual convention's module (the one the column's
                    // module imports it from) and name to the factory.
                    if (column.getSyntax().getType() == MIBSyntax.TYPE_DEFINED) {
                        mibColumns[i] =
                                factory.createColumn(oid.last(),
                                        ValueConverter.getSnmpSyntax(vc.getSMISyntax()),
                                        factory.createAccess(getAccessType(column)),
                                        getDefaultVariable(column), true,
                                        mibRepository.getModule(column.getModuleID()).getImportSource(textualConvention.getName()),
                                        textualConvention.getName());
                        // SNMPv2-TC's RowStatus column takes no default value; the rows the agent
                        // makes itself (configured rows, simulation data) need one to be created
                        if (mibColumns[i] instanceof RowStatus) {
                            ((RowStatus) mibColumns[i]).setDefaultValue(getDefaultVariable(column));
                        }
                    } else {
                        mibColumns[i] =
                                factory.createColumn(oid.last(),
                                        ValueConverter.getSnmpSyntax(vc.getSMISyntax()),
                                        factory.createAccess(getAccessType(column)),
                                        getDefaultVariable(column), true);
                    }
                }
                // The INDEX clause's IMPLIED flag is passed for the whole index.
                MOTableIndex moTableIndex =
                        factory.createIndex(
                                indices, simTable.getIndexPart().isImplied());
                OctetString[] contexts = getContexts(tableOid.getValue());
                for (OctetString context : contexts) {
                    // A separate table instance is created for each context, each with its own
                    // mutable row factory.
                    MOTable table = factory.createTable(tableOid, moTableIndex, mibColumns);
                    ((MOMutableTableModel) table.getModel()).setRowFactory(new DefaultMOMutableRow2PCFactory());
                    // Registered before the rows are applied: their configured values are
                    // looked up by the contexts the table is registered in.
                    registerObject(table, tableOid, context);
                    applyConfiguredRows(table);
                    if (!server.isContextSupported(context)) {
                        server.addContext(context);
                    }
                }
            } catch (ObjectIDFormatException e) {
                log.error(e.getMessage());
            }
        }
    }

    /**
     * Splits the contexts attribute at '|', and '*' stays null, meaning the default context, e.g.
     * 'a|*|b' gives [a, null, b]. Without the attribute a single null entry registers the object
     * only in the default context.
     */
    private OctetString[] getContexts(int[] oid) {
        Map allAttributes = AttributesPanel.getAllAttributes(new ObjectID(oid), userConfig);
        String contextParam = (String) allAttributes.get(ATTR_CONTEXTS);
        OctetString[] os;
        if (contextParam != null) {
            String[] contexts = contextParam.split("\\|");
            os = new OctetString[contexts.length];
            for (int i = 0; i < contexts.length; i++) {
                if ((contexts[i] != null) && (!"*".equals(contexts[i]))) {
                    os[i] = new OctetString(contexts[i]);
                }
            }
        } else {
            os = new OctetString[1];
        }
        return os;
    }

    /**
     * A duplicate registration is only logged; the object stays unregistered and start goes on.
     */
    private void registerObject(ManagedObject managedObject, OID oid, OctetString context) {
        try {
            server.register(managedObject, context);
        } catch (DuplicateRegistrationException dx) {
            log.warn("Duplicate registration of OID '" + oid + "'");
        }
    }

    /**
     * Applies the rows attribute to a registered table, then removes rows that were configured
     * before but are missing from the attribute now, so repeated calls from updateTables keep the
     * table in step. Only indexes remembered by the SimTable are compared, so rows created by
     * other means stay. Returns early when the attribute is absent or the OID is not a table
     * object type.
     */
    private void applyConfiguredRows(MOTable table) {
        ObjectID tableID = new ObjectID(table.getOID().toIntArray());
        Map allAttributes = AttributesPanel.getAllAttributes(tableID, userConfig);
        if (allAttributes != null) {
            if (allAttributes.containsKey(ATTR_ROWS)) {
                String rowsProperty = (String) allAttributes.get(ATTR_ROWS);
                if (rowsProperty != null) {
                    MIBObject o = mibRepository.getObject(tableID);
                    if (!(o instanceof MIBObjectType)) {
                        return;
                    }
                    MIBObjectType tableObjectType = (MIBObjectType) o;
                    if ((tableObjectType != null) && (tableObjectType.isTable())) {
                        Set configuredRowIndexes = addRows(table, tableID, rowsProperty, tableObjectType);
                        Set<OID> previouslyConfiguredIndexes = ((SimTable) table).getConfiguredRowIndexes();
                        for (OID previousRowIndex : previouslyConfiguredIndexes) {
                            // Remove all rows that existed previously but are not configured anymore
                            if (!configuredRowIndexes.contains(previousRowIndex)) {
                                table.removeRow(previousRowIndex);
                            }
                        }
                        ((SimTable) table).setConfiguredRowIndexes(configuredRowIndexes);
                    }
                }
            }
        }
    }

    /**
     * Each '|'-separated spec is either a valid OID taken as the index, e.g. '1.3', or
     * ';'-separated sub-index values converted by getIndexOID. A spec whose part count differs
     * from the number of index converters is logged and skipped. Returns the indexes actually
     * applied, which applyConfiguredRows uses to prune stale rows.
     */
    private Set<OID> addRows(MOTable table, ObjectID tableID, String rowsProperty,
            MIBObjectType typeDef) {
        MIBIndexPart indexPart = typeDef.getIndexPart();
        IndexStruct[] index = indexPart.getIndexStruct(mibRepository);
        ValueConverter[] indexVC =
                IndexConverter.getIndexValueConverter(mibRepository,
                        typeDef);
        String[] propertyRows = rowsProperty.split("\\|");
        Set<OID> addedRows = new HashSet<OID>();
        for (String propertyRow : propertyRows) {
            OID rowIndex = null;
            ObjectID rowOID = new ObjectID(propertyRow);
            if (!rowOID.isValid()) {
                String[] subValues = rowOID.toString().split(";");
                if (subValues.length == indexVC.length) {
                    rowIndex = getIndexOID(subValues, indexVC, index);
                } else {
                    log.error("The number of sub-index values for table '" +
                            tableID + "' is " + subValues.length +
                            " which does not match required " + indexVC.length +
                            " with the value '" + rowOID + "' in rows '" +
                            rowsProperty +	"'");
                }
            } else {
                try {
                    rowIndex = new OID(rowOID.asIntArray());
                } catch (ObjectIDFormatException e) {
                    e.printStackTrace();
                }
            }
            if (rowIndex != null) {
                addedRows.add(rowIndex);
                // The row spec string, not the computed index, keys the column values, so value
                // attributes must repeat the spec exactly as written in rows.
                updateRow(table, rowIndex, typeDef, propertyRow);
            }
        }
        return addedRows;
    }

    /**
     * Creates the row if it is missing, then for every columnar object writes the value configured
     * under this row spec in the first of the table's contexts that has one; columns without a
     * value keep what they hold. The i-th columnar object from the repository is written to row
     * column i.
     */
    private void updateRow(
            MOTable table, OID rowIndex, MIBObjectType typeDef, String propertyRow) {
        MOTableRow row;
        // new row?
        if (!table.getModel().containsRow(rowIndex)) {
            row = table.createRow(rowIndex);
            table.addRow(row);
        } else {
            row = table.getModel().getRow(rowIndex);
        }
        if ((row != null) && (row instanceof MOMutableTableRow)) {
            // The contexts the table is registered in decide which value[context].row keys apply.
            OctetString[] contexts = server.getRegisteredContexts(table);
            MOMutableTableRow tableRow = (MOMutableTableRow) row;
            List columns = mibRepository.getColumnarObjectsOfTable(
                    typeDef, false, true);
            if ((columns != null) && (columns.size() > 0)) {
                for (int i = 0; i < columns.size(); i++) {
                    Variable newValue = getConfiguredValue((MIBObjectType) columns.get(i), propertyRow, contexts);
                    if (newValue == null) {
                        // no value configured --> use dynamic value
                    } else {
                        tableRow.setValue(i, newValue);
                    }
                }
            }
        }
    }

    /**
     * Builds an index OID from textual sub-index values. With a display hint the converter parses
     * the text; string and OID values are expanded to sub-identifiers, prefixed by their count
     * unless the index is implied, and an empty one encodes as a single 0. E.g. a non-implied
     * two-element value x.y followed by an integer 5 gives 2.x.y.5.
     */
    public static OID getIndexOID(String[] subValues, ValueConverter[] vcs, IndexStruct[] index) {
        StringBuilder result = new StringBuilder("");
        for (int i = 0; i < subValues.length; i++) {
            if (vcs[i].getDisplayHint() != null) {
                Variable var = vcs[i].fromString(subValues[i]);
                if (var instanceof OctetString) {
                    if (index[i].impliedLength) {
                        result.append(".").append(ObjectID.asOID(((OctetString) var).getValue()));
                    } else {
                        ObjectID oid = ObjectID.asOID(((OctetString) var).getValue());
                        if (oid.size() > 0) {
                            result.append(".").append(oid.size()).append(".").append(oid
                                    .toString());
                        } else {
                            result.append(".").append("0");
                        }
                    }
                } else if (var instanceof OID) {
                    if (index[i].impliedLength) {
                        result.append(".").append(var.toString());
                    } else {
                        OID oid = (OID) var;
                        if (oid.size() > 0) {
                            result.append(".").append(oid.size()).append(".").append(oid
                                    .toString());
                        } else {
                            result.append(".").append("0");
                        }
                    }
                } else {
                    result.append(".").append(subValues[i]);
                }
            } else if (index[i].baseType == 1) {
                OctetString os = (OctetString) vcs[i].fromNative(subValues[i]);
                if (index[i].impliedLength) {
                    result.append(".").append(ObjectID.asOID(os.getValue()));
                } else {
                    ObjectID oid = ObjectID.asOID(os.getValue());
                    if (oid.size() > 0) {
                        result.append(".").append(oid.size()).append(".").append(oid
                                .toString());
                    } else {
                        result.append(".").append("0");
                    }
                }
            } else if (index[i].baseType == 3) {
                OID oid = (OID) vcs[i].fromNative(subValues[i]);
                if (index[i].impliedLength) {
                    result.append(".").append(oid.toString());
                } else {
                    if (oid.size() > 0) {
                        result.append(".").append(oid.size()).append(".").append(oid
                                .toString());
                    } else {
                        result.append(".").append("0");
                    }
                }
            } else {
                result.append(".").append(subValues[i]);
            }
        }
        // Strips the leading dot; an empty subValues array gives an empty OID.
        if (result.length() > 0) {
            return new OID(result.substring(1));
        }
        return new OID();
    }

    // Maps the SMI access to MOAccessImpl flags: 11 read-write, 15 read-create, 8 accessible-for-notify
    private static int getAccessType(MIBObjectType objectType) {
        // Any access value other than the three listed cases falls back to 11, the read-write
        // flags.
        int smiAccess = SMI.accessType(objectType.getAccess());
        switch (smiAccess) {
        case 2:
            return 11;
        case 3:
            return 15;
        case 5:
            return 8;
        default:
            return 11;
        }
    }

    /**
     * Column default: the MIB's default value when one exists, otherwise a value built from the
     * converter's native example, so every column gets a default.
     */
    private Variable getDefaultVariable(MIBObjectType objectType) {
        MIBTextualConvention textualConvention =
                mibRepository.getEffectiveSyntax(objectType.getSyntax());
        ValueConverter vc =
                new ValueConverter(objectType, textualConvention.getSyntax(),
                        textualConvention.getDisplayHint());
        Variable var = ValueConverter.getDefaultValue(mibRepository, objectType, textualConvention.getSyntax());
        if (var == null) {
            var = vc.fromNative(vc.getNativeExample());
        }
        return var;
    }

    /**
     * For each context in turn, builds the key value, value[ctx], value.row or value[ctx].row,
     * e.g. context c1 and row 2 give value[c1].2. The first key found is converted through the
     * object's effective syntax. Returns null when no key matches or its stored value is null,
     * which callers read as using the dynamic value.
     */
    private Variable getConfiguredValue(MIBObjectType objectType, String row, OctetString[] contexts) {
        String value;
        Variable var;
        Map allAttributes = AttributesPanel.getAllAttributes(objectType.getOid(), userConfig);
        String key;
        for (OctetString context : contexts) {
            key = ATTR_VALUE;
            if (context != null) {
                key += "[" + context + "]";
            }
            if (row != null) {
                key += "." + row;
            }
            if (allAttributes.containsKey(key)) {
                MIBTextualConvention textualConvention =
                        mibRepository.getEffectiveSyntax(objectType.getSyntax());
                ValueConverter vc =
                        new ValueConverter(objectType, textualConvention.getSyntax(),
                                textualConvention.getDisplayHint());
                value = (String) allAttributes.get(key);
                if (value != null) {
                    var = vc.fromString(value);
                    return var;
                }
            }
        }
        return null;
    }

    /**
     * Re-applies configured rows to each factory-created table whose OID, with its last
     * sub-identifier trimmed, is a prefix of the changed OID, but only while data properties sync
     * is on, which it is by default.
     */
    public void updateTables(OID oid) {
        for (SimTable table : factory.getTables()) {
            if (oid.startsWith(table.getOID().trim()) &&
                    userConfig.getBoolean("agenpro.simAgent.data.properties.sync", true)) {
                applyConfiguredRows(table);
            }
        }
    }

    /**
     * Gathers the notification's objects from utils and sends them through the agent's
     * notification originator. A valid instance OID with a value is bound directly. Otherwise a
     * trailing '?' is dropped and, for a columnar object, the callback supplies the row index that
     * forms the instance OID. A null entry, or an object known to the repository whose instance
     * cannot be formed, cancels the whole notification.
     */
    public void sendNotification(MIBNotifyType notifyType, String trapName,
            SimAgentNotifyCallback callback) {
        List<IObjectID> objects = utils.getNotificationObjects(notifyType, trapName);
        VariableBinding[] vbs = new VariableBinding[objects.size()];
        int i = 0;
        for (IObjectID oid : objects) {
            if (oid == null) {
                log.error("Instance OID for trap '" + trapName + "' is not specified, " +
                        "failed to sent notification " + notifyType.getName());
                return;
            }
            OID objectOID = null;
            boolean valid = oid.isValid();
            // Only valid OIDs are looked up directly; an invalid one, such as one ending in '?',
            // goes through the repository path below.
            Variable value = valid ? getVariable(oid.toString()) : null;
            if (value == null) {
                // drop the trailing '?' placeholder sub-identifier
                if (!valid && "?".equals(oid.getLastSubIdentifier())) {
                    oid = new ObjectID(oid.trim());
                }
                // If the repository does not know the object, a valid OID is bound as it is.
                MIBObject object = mibRepository.getObject(new ObjectID(oid));
                if (object != null) {
                    MIBObject table = mibRepository.getParent(object);
                    // Only objects whose parent is also an object type, such as a column under its
                    // entry, get an index, and only when a callback is given.
                    if ((callback != null) && object instanceof MIBObjectType &&
                            table instanceof MIBObjectType) {
                        String notifyObjectIndex =
                                callback.getNotifyObjectIndex(trapName,
                                        (MIBObjectType) object);
                        OID index = utils.getIndexOID((MIBObjectType) mibRepository.getParent(object), notifyObjectIndex);
                        try {
                            objectOID = new OID(object.getOid().asIntArray(), index.getValue());
                        } catch (ObjectIDFormatException ex) {
                            objectOID = null;
                        }
                    }
                    // Also reached for known scalars whose lookup found nothing and when the index
                    // OID cannot be formed, so the notification is cancelled.
                    if (objectOID == null) {
                        log.warn("Instance OID for trap '" + trapName + "' not entered by user, " +
                                "sending notification " + notifyType.getName() + " canceled");
                        return;
                    } else {
                        value = getVariable(objectOID.toString());
                    }
                } else if (valid) {
                    objectOID = new OID(oid.toString());
                }
            } else {
                objectOID = new OID(oid.toString());
            }
            // An instance without a value is still sent, bound to Null.
            if (value != null) {
                vbs[i] = new VariableBinding(objectOID, value);
            } else {
                vbs[i] = new VariableBinding(objectOID, new Null());
            }
            i++;
        }
        try {
            agent.getNotificationOriginator()
                    .notify(new OctetString(), new OID(
                            notifyType.getOid().asIntArray()), vbs);
        } catch (ObjectIDFormatException e) {
            e.printStackTrace();
        }
    }

    public AgentConfigManager getAgent() {
        return agent;
    }

    /**
     * Scalar start value: the plain value attribute, with no context or row, then the MIB default,
     * then a value built from the converter's native example.
     */
    static Variable getInitialValue(SimAgent agent, MIBObjectType scalarDef) {
        MIBTextualConvention textualConvention =
                agent.mibRepository.getEffectiveSyntax(scalarDef
                        .getSyntax());
        ValueConverter vc =
                new ValueConverter(scalarDef, textualConvention.getSyntax(),
                        textualConvention.getDisplayHint());
        Map allAttributes = AttributesPanel.getAllAttributes(scalarDef.getOid(), agent.userConfig);
        String value = (String) allAttributes.get(ATTR_VALUE);
        Variable var;
        if (value != null) {
            var = vc.fromString(value);
        } else {
            var = ValueConverter.getDefaultValue(agent.mibRepository, scalarDef, textualConvention.getSyntax());
        }
        if (var == null) {
            var = vc.fromNative(vc.getNativeExample());
        }
        return var;
    }

    /**
     * Reloads the XML data file whenever its modification time is later than the last load.
     * lastModified starts at 0, so the first run reloads the file even though start has already
     * read it.
     */
    final class ConfigRefreshTask extends TimerTask {

        private long lastModified = 0;
        private final String fileName;
        private final SimMOFilter filter = new SimMOFilter();

        public ConfigRefreshTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public final void run() {
            MIBConfigXML config = new MIBConfigXML(mibRepository, new MOServer[]{server});
            try {
                File file = new File(fileName);
                if (file.canRead() && file.isFile() && (file.lastModified() > lastModified)) {
                    log.info("Updating simulation data from '" + fileName + "'");
                    FileInputStream inputStream = new FileInputStream(fileName);
                    config.readConfig(inputStream, filter);
                    inputStream.close();
                    // Records the load time rather than the file's timestamp; later edits get a
                    // newer modification time and trigger the next reload.
                    lastModified = System.currentTimeMillis();
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("No simulation data update available from '" + fileName + "'");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A scalar instance at the object's OID plus .0, with access from getAccessType and start
     * value from getInitialValue; while sync is on it re-reads the configured attribute on each
     * get, so attribute edits take effect without registering again.
     */
    public class SimMOScalar extends SimScalar {

        private MIBObjectType scalarDef;
        private SimAgent agent;
        SimMOScalar(MIBObjectType scalarDef) throws ObjectIDFormatException {
            // Appending .0 forms the scalar instance, e.g. 1.3.6.1.2.1.1.5 becomes
            // 1.3.6.1.2.1.1.5.0.
            super(new OID(scalarDef.getOid().asIntArray()).append(0),
                    factory.createAccess(SimAgent.getAccessType(scalarDef)),
                    SimAgent.getInitialValue(SimAgent.this, scalarDef));
            this.agent = SimAgent.this;
            this.scalarDef = scalarDef;
        }

        /**
         * Accesses the value of its managed object.
         *
         * @return an <code>Variable</code> representing this managed object's value
         * which might be one of the SMI variable types.
         */
        @Override
        public Variable getValue() {
            // With sync turned off the scalar returns only its stored value; otherwise the
            // contexts it is registered in select the value[context] key.
            if (agent.userConfig.getBoolean("agenpro.simAgent.data.properties.sync", true)) {
                OctetString[] contexts = agent.server.getRegisteredContexts(this);
                Variable var = agent.getConfiguredValue(scalarDef, null, contexts);
                if (var == null) {
                    // no value configured --> use dynamic value
                    return super.getValue();
                }
                return var;
            } else {
                return super.getValue();
            }
        }
    }

}

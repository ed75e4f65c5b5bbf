/*
 * Runs an SNMP agent built on SNMP4J that answers with simulated values for MIB objects taken from
 * a MIB repository and a per-object attribute store in the user configuration. start() parses the
 * command options, builds the agent in setupAgent(), registers a simulation MIB and the scalars
 * and tables from createMOs(), then loads the agent configuration and state and starts serving.
 * Scalar values and table rows come from the "value", "rows" and "contexts" attributes, which
 * scalarValue(), refreshRows(), fillRow() and rowValue() turn into SNMP variables. An optional XML
 * data file can be re-read on a timer by RefreshTask. getVariable() reads a live value back from
 * the MO server, and sendNotification() uses it to fill trap variable bindings.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.agent.MIBConfigXML;
import com.taldatec.agenpro.agent.SimAgentNotifyCallback;
import com.taldatec.agenpro.agent.SimMOFilter;
import com.taldatec.agenpro.util.AgenUtils;
import com.taldatec.agenpro.util.IndexConverter;
import com.taldatec.mib.IndexStruct;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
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
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ProgressMonitor;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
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
import org.snmp4j.agent.cfg.EngineBootsCounterFile;
import org.snmp4j.agent.io.DefaultMOPersistenceProvider;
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
import org.snmp4j.agent.mo.util.VariableProvider;
import org.snmp4j.agent.request.Request;
import org.snmp4j.agent.request.RequestStatus;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.agent.request.SubRequestIterator;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.TransportMappings;
import org.snmp4j.util.ArgumentParser;
import org.snmp4j.util.SimpleOIDTextFormat;
import org.snmp4j.util.ThreadPool;

/**
 * This class is the main SNMP4J agent. In addition to the AgentConfigManager
 * which is the core SNMP4J agent class, a Simulation MIB is created and
 * registered at this agent class.
 */
public class SimAgent implements VariableProvider {

    /**
     * Attribute keys looked up in the per-object attribute tables; "value" may also carry a
     * "[context]" and a ".index" suffix, as built in rowValue().
     */
    public static final String ATTR_VALUE = "value";
    public static final String ATTR_ROWS = "rows";
    public static final String ATTR_CONTEXTS = "contexts";
    public static final String ATTR_TRAPS = "traps";

    static {
        // Runs once when the class loads, before the logger field below is created, so every
        // logger in this class comes from this factory.
        LogFactory.setLogFactory(new SimAgentLogFactory());
    }

    private LogAdapter log = LogFactory.getLogger(SimAgent.class);

    /**
     * Created in setupAgent(); it stays null until start() has run, which is why stop() checks it.
     */
    protected AgentConfigManager agent;
    /**
     * Holds every managed object of this agent, in the default context and in each context from
     * the "contexts" attribute.
     */
    protected MOServer server;
    /**
     * Path from the -c option with a leading "~" expanded; if it ends in ".xml" the configuration
     * is read as XML in configure() instead of as properties.
     */
    private String configPath;
    private File bootCounterFile;
    private UserConfigFile userConfig;
    private MIBRepository repository;
    MIBObjectType[] objects;

    /**
     * Creates the scalar, column, index and table objects and keeps the tables it made, which
     * updateTables() walks.
     */
    SimAgentFactory simFactory = new SimAgentFactory();
    private AgenUtils agenUtils;
    /**
     * Daemon timer, so a scheduled refresh does not keep the JVM alive on its own.
     */
    private Timer refreshTimer = new Timer(true);
    // The simulation MIB MO registered at the agent
    private AgentppSimulationMib mib;
    /**
     * True only while a RefreshTask is scheduled; start() sets it and stop() clears it.
     */
    private boolean configXmlRefreshActive;

    public SimAgent(UserConfigFile cfg) {
        this.userConfig = cfg;
    }

    /**
     * Cancels the refresh task and swaps in a new timer, because a cancelled java.util.Timer
     * rejects any later schedule call; the agent can then be started again with a fresh refresh.
     */
    public void stop() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = new Timer(true);
            configXmlRefreshActive = false;
        }
        if (agent != null) {
            agent.shutdown();
            mib = null;
        }
    }

    /**
     * Returns the server that contains all the registered MO for this agent.
     *
     * @return MOServer
     */
    public MOServer getServer() {
        return server;
    }

    /**
     * Starts the agent
     *
     * @return true if the agent was started successfully
     */
    public boolean start(ProgressMonitor progressMonitor,
                         String extraStartOptions, String configFile,
                         String configXmlFile,
                         int refreshIntervalSeconds, MIBRepository repository,
                         List<MIBObjectType> instances,
                         List<MIBObjectType> tables,
                         Map<MIBObjectType, List<MIBObjectType>> rows,
                         Map<MIBObjectType, List<MIBObjectType>> subidx) {
        // The repository is kept for later lookups by refreshRows(), scalarValue() and
        // sendNotification(), so it must be set before createMOs() runs.
        this.repository = repository;
        agenUtils = new AgenUtils(repository, userConfig, null);
        // Options: -c agent config path and -bc boot counter file, both defaulting to names under
        // "~"; optional +e engine ID in hex, +ts table size limits file and +tls-version; then one
        // or more listen addresses with a UDP default on port 161.
        ArgumentParser argParser =
                new ArgumentParser("-c[s{=~AgenProSim.cfg}] "+
                        "-bc[s{=~AgenProSim.bc}] "+
                        "+e[x] "+
                        "+ts[s] "+
                        "+tls-version[s{=TLSv1}<TLSv1[\\.1|\\.2]?[,TLSv1[\\.1|\\.2]?]*>] ",
                        "#address[s{=udp:0.0.0.0/161}<((udp|tcp|tls):)?.*[/[0-9]+]?>] ..");
        Map arguments = null;

        try {
            // String.split on an empty string yields one empty element, so that case, like an
            // empty array, falls back to the single default listen address.
            String[] startArgs = extraStartOptions.trim().split(" ");
            if ((startArgs == null) || (startArgs.length == 0) ||
                    ((startArgs.length == 1) && (("".equals(startArgs[0]))))) {
                startArgs = new String[]{"udp:0.0.0.0/161"};
            }
            // A parse error throws and is caught at the end of this method, which logs it and
            // returns false.
            arguments = argParser.parse(startArgs);
            progressMonitor.setProgress(10);
            // Must come before initialize(), because it creates the MO server and the
            // AgentConfigManager used by every later step.
            setupAgent(arguments, configFile);
            progressMonitor.setProgress(20);
            // Registers the standard authentication and privacy protocols before initialize(), so
            // USM users in the configuration can use them.
            SecurityProtocols.getInstance().addDefaultProtocols();

            // invoke AgentConfigManager.initialize()
            agent.initialize();
            progressMonitor.setProgress(30);

            // describe the simulation agent and its platform
            agent.getSysDescr().setValue(
                    "AgenPro 4.0.5 Simulation Agent - " +
                            System.getProperty("os.name", "") + " - " +
                            System.getProperty("os.arch") + " - " +
                            System.getProperty("os.version"));

            // create the Simulation MIB and register it in the default context
            mib = new AgentppSimulationMib();
            // The empty OctetString is the default context, so the simulation MIB is only
            // reachable without a context name.
            mib.registerMOs(server, new OctetString());

            progressMonitor.setProgress(40);
            if (progressMonitor.isCanceled()) {
                return false;
            }

            // MOs are registered before configure() and restoreState(), so that loaded
            // configuration and saved state can apply to them.
            createMOs(repository, instances, tables, rows, subidx);

            progressMonitor.setProgress(50);
            if (progressMonitor.isCanceled()) {
                return false;
            }

            // Each step below follows the order the agent manager needs: proxy forwarder,
            // configure, restore saved state, then run; cancellation is checked between steps and
            // returns false at that point.
            agent.setupProxyForwarder();

            progressMonitor.setProgress(60);

            // Calls the overridden configure() from setupAgent(), which reads an XML configuration
            // first when configPath ends in ".xml".
            agent.configure();

            if (progressMonitor.isCanceled()) {
                return false;
            }
            progressMonitor.setProgress(70);

            agent.restoreState();
            if (progressMonitor.isCanceled()) {
                return false;
            }

            progressMonitor.setProgress(80);


            // Starts serving requests; the XML data file is applied only after this, so its values
            // overwrite those set up so far.
            agent.run();
            progressMonitor.setProgress(90);
            if (progressMonitor.isCanceled()) {
                return false;
            }
            // A failure while reading the XML data file is printed but does not stop the start;
            // the method still returns true.
            if ((configXmlFile != null) && (configXmlFile.length() > 0)) {
                MIBConfigXML xmlConfig =
                        new MIBConfigXML(repository, new MOServer[]{server});
                try {
                    FileInputStream fis = new FileInputStream(configXmlFile);
                    xmlConfig.readConfig(fis, new SimMOFilter());
                    fis.close();
                    // The interval is turned into milliseconds for both the first delay and the
                    // period, e.g. 30 seconds gives a first run after 30000 ms and then every
                    // 30000 ms.
                    if (refreshIntervalSeconds > 0) {
                        refreshTimer.scheduleAtFixedRate(new RefreshTask(configXmlFile),
                                refreshIntervalSeconds * 1000,
                                refreshIntervalSeconds * 1000);
                        configXmlRefreshActive = true;
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            progressMonitor.setProgress(100);
            return true;
        } catch (Exception ex) {
            // Any exception from the steps above, including a bind failure rethrown by
            // setupAgent(), ends here and the start reports false.
            log.error("Failed to start simulation agent: "+ex.getMessage(), ex);
            return false;

        }
    }

    public boolean isConfigXmlRefreshActive() {
        return configXmlRefreshActive;
    }

    /**
     * Builds the MO server, the message dispatcher with its listen addresses and the
     * AgentConfigManager from the parsed options. The config stream opened here is either read now
     * as properties or kept open for the overridden configure(), which reads it as XML and closes
     * it.
     */
    private boolean setupAgent(Map<String, List> arguments, String simCfgFile) {
        String appPath =
                "" + System.getProperty("user.home") +
                        System.getProperty("file.separator") + "AgenPro";
        // Both values are present because the -c and -bc options have defaults in the argument
        // format.
        configPath = (String) arguments.get("c").get(0);
        String bootCounterFileName = (String) arguments.get("bc").get(0);
        // A leading "~" stands for the user's home folder plus a fixed sub folder, e.g.
        // "~AgenProSim.cfg" becomes that folder path followed directly by "AgenProSim.cfg".
        if (configPath.startsWith("~")) {
            configPath = appPath + configPath.substring(1);
        }
        if (bootCounterFileName.startsWith("~")) {
            bootCounterFileName = appPath + bootCounterFileName.substring(1);
        }
        // The TLS version is passed on through a system property that the SNMP4J TLS transport
        // reads.
        String tlsVersion = (arguments.get("tls-version") != null) ?
                (String) arguments.get("tls-version").get(0) : null;
        if (tlsVersion != null) {
            System.setProperty("org.snmp4j.arg.tlsVersion", tlsVersion);
        }

        bootCounterFile = new File(bootCounterFileName);
        // Now let's start...
        server = new DefaultMOServer();
        // The same one-element array is shared by the agent manager and the persistence provider,
        // so both work on the same server.
        MOServer[] moServers = {server};
        InputStream configIs;
        // A readable simulation config file, or an XML config path, selects the given file;
        // otherwise the bundled AgentConfig.properties resource is used.
        if ((simCfgFile != null && new File(simCfgFile).canRead()) ||
                (configPath.toLowerCase().endsWith(".xml"))) {
            try {
                configIs = new FileInputStream(simCfgFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // The resource is looked up relative to the package of SimAgentNotifyCallback.
            configIs =
                    SimAgentNotifyCallback.class.
                            getResourceAsStream("AgentConfig.properties");
        }
        final Properties props = new Properties();
        try {
            // For XML configuration the stream is left open here; the overridden configure() reads
            // and closes it later.
            if (!configPath.toLowerCase().endsWith(".xml")) {
                props.load(configIs);
                configIs.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each MOInput reads from the same properties and resolves variable references through
        // this object's getVariable().
        MOInputFactory moInputFactory = new MOInputFactory() {
            public MOInput createMOInput() {
                return new PropertyMOInput(props, SimAgent.this,
                        new SimpleOIDTextFormat());
            }
        };


        FileInputStream tableSizeIn = null;
        // The table size limits file is optional; if it cannot be opened, the limits stay empty
        // and the agent starts without them.
        if (arguments.containsKey("ts")) {
            try {
                tableSizeIn =
                        new FileInputStream((String) ArgumentParser.getValue(
                                arguments, "ts", 0));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Properties tableSizeLimits = new Properties();
        if (tableSizeIn != null) {
            try {
                tableSizeLimits.load(tableSizeIn);
                tableSizeIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        MessageDispatcherImpl mmsDispatcher = new MessageDispatcherImpl();
        try {
            // A bind failure is logged and rethrown unchecked, so start() catches it and reports
            // that the agent did not start.
            addListenAddresses(mmsDispatcher, arguments.get("address"));
        } catch (Exception ex) {
            log.error("Could not bind listen addresses " +
                    arguments.get("address") + ": " + ex.getMessage());
            throw new RuntimeException(ex);
        }
        OctetString engineID = null;
        // Without -e a local engine ID is generated by MPv3.createLocalEngineID().
        if (arguments.containsKey("e")) {
            engineID = OctetString.
                    fromHexString((String) ArgumentParser.getValue(
                            arguments, "e", 0));
        }
        // The agent uses a pool of three worker threads, persists MO state under configPath and
        // counts engine boots in bootCounterFile.
        agent = new AgentConfigManager(engineID != null ?
                engineID :
                new OctetString(MPv3.createLocalEngineID()),
                mmsDispatcher, null, moServers,
                ThreadPool.create("SampleAgent", 3), moInputFactory,
                new DefaultMOPersistenceProvider(moServers, configPath),
                new EngineBootsCounterFile(bootCounterFile)) {

            @Override
            public void configure() {
                // The XML configuration is applied to the server before the standard configuration
                // runs in super.configure().
                if (SimAgent.this.configPath.toLowerCase().endsWith(".xml")) {
                    MIBConfigXML xmlConfig =
                            new MIBConfigXML(SimAgent.this.repository,
                                    new MOServer[]{SimAgent.this.server});
                    xmlConfig.readConfig(configIs, new SimMOFilter());
                    try {
                        configIs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                super.configure();
            }
        };
        agent.setTableSizeLimits(tableSizeLimits);
        // The import mode value is handed to the agent manager as is and governs how persisted
        // state is combined on restore.
        agent.setPersistenceImportMode(2);
        return true;
    }

    /**
     * Adds a listening address to the agent on the specified mms dispatcher.
     *
     * @param mms            a message dispatcher that contains the TransportMappings that
     *                       listen on the specified address.
     * @param listenAddresses a list containing one or more address string that must
     *                       conform to the address format used by {@link GenericAddress#parse} (e.g.
     *                       <code>udp:127.0.0.1/161</code>).
     */
    protected void addListenAddresses(MessageDispatcher mms,
                                      List listenAddresses) {
        // Each address string must be parseable by GenericAddress.parse; an address with no
        // transport mapping is logged and skipped, while a parse failure throws to the caller.
        for (Iterator it = listenAddresses.iterator(); it.hasNext(); ) {
            String addressString = (String) it.next();
            Address addr = GenericAddress.parse(addressString);
            TransportMapping tm =
                TransportMappings.getInstance().createTransportMapping(addr);
            if (tm != null) {
                mms.addTransportMapping(tm);
            } else {
                log.warn("No transport mapping available for address '"+addr+"'.");
            }
        }
    }


    /**
     * Returns an variable value for a given OID of the simulation MIB or null
     * if it could not be found.
     *
     * @param oid the oid of a instance variable from this MIB information.
     * @return Variable
     */
    public Variable getVariable(String oid) {
        // Accepts either a plain dotted OID or "context:oid", e.g. "ctx1:1.3.6.1.2.1.1.5.0" looks
        // up 1.3.6.1.2.1.1.5.0 in context "ctx1"; without a colon the default context is used, and
        // null is returned when no MO covers the OID.
        OctetString context = null;
        OID col = null;
        int colon = oid.indexOf(':');
        if (colon >= 0) {
            context = new OctetString(oid.substring(0, colon));
            col = new OID(oid.substring(colon+1, oid.length()));
        }
        else {
            col = new OID(oid);
        }
        // Lower and upper bound are the same OID and both inclusive, so the lookup finds only the
        // MO that holds exactly this instance.
        final DefaultMOContextScope scope =
                new DefaultMOContextScope(context, col, true, col, true);
        DefaultMOQuery query = new DefaultMOQuery(scope, false);

        ManagedObject mo = server.lookup(query);
        if (mo != null) {
            VariableBinding vb = new VariableBinding(col);
            final RequestStatus status = new RequestStatus();
            // A minimal sub-request lets the MO answer a GET outside of a real SNMP request; the
            // value is written into vb and errors are kept in the local status.
            SubRequest request = new SubRequest() {


                private MOQuery subQuery;
                private boolean complete;

                public boolean hasError() {
                    return false;
                }

                public void setErrorStatus(int errorStatus) {
                    status.setErrorStatus(errorStatus);
                }

                public int getErrorStatus() {
                    return status.getErrorStatus();
                }

                public RequestStatus getStatus() {
                    return status;
                }

                public MOScope getScope() {
                    return scope;
                }

                public VariableBinding getVariableBinding() {
                    return vb;
                }

                public Request getRequest() {
                    return null;
                }

                public Object getUndoValue() {
                    return null;
                }

                public void setUndoValue(Object undoValue) {
                }

                public void completed() {
                    complete = true;
                }

                public boolean isComplete() {
                    return complete;
                }

                public void setTargetMO(ManagedObject targetMO) {
                }

                public ManagedObject getTargetMO() {
                    return null;
                }

                public int getIndex() {
                    return 0;
                }

                public void setQuery(MOQuery query) {
                    this.subQuery = query;
                }

                public MOQuery getQuery() {
                    return subQuery;
                }

                public SubRequestIterator repetitions() {
                    return null;
                }

                public void updateNextRepetition() {
                }

                public Object getUserObject() {
                    return null;
                }

                public void setUserObject(Object userObject) {
                }
            };
            // The MO writes its value into vb; if it cannot, vb keeps no value and the returned
            // variable may be null.
            mo.get(request);
            return vb.getVariable();
        }
        else {
            return null;
        }
    }


    // Register the simulated scalars and tables
    private void createMOs(MIBRepository repository,
                           List<MIBObjectType> instances,
                           List<MIBObjectType> tables,
                           Map<MIBObjectType, List<MIBObjectType>> columns,
                           Map<MIBObjectType, List<MIBObjectType>> indexes
    ) {
        // Scalars are registered once per context from the "contexts" attribute and tables once
        // per context with their rows filled. An OID format error skips that object with a log
        // entry instead of stopping the whole setup.
        Iterator<MIBObjectType> it = instances.iterator();
        while (it.hasNext()) {
            MIBObjectType mibObject = it.next();
            try {
                // Contexts that the server does not know yet are added after registration, so
                // later context-bound requests find them.
                OctetString[] context = contextsOf(mibObject.getOid().asIntArray());
                for (int i = 0; i < context.length; i++) {
                    SimMOScalar scalar = new SimMOScalar(mibObject);
                    registerMO(scalar, scalar.getOid(), context[i]);
                    if (!server.isContextSupported(context[i])) {
                        server.addContext(context[i]);
                    }
                }
            } catch (ObjectIDFormatException e) {
                log.warn(e.getMessage());
            }
        }

        it = tables.iterator();
        while (it.hasNext()) {
            MIBObjectType tableType = it.next();
            try {
                OID tableOID = new OID(tableType.getOid().asIntArray());
                List<MIBObjectType> cols = columns.get(tableType);
                List<MIBObjectType> idxCols = indexes.get(tableType);
                // Each sub-index gets a length range from its effective syntax: numeric types
                // always one sub-identifier, IpAddress four, NetworkAddress five, other types the
                // MIB range if one is given, otherwise 0 to 128.
                MOTableSubIndex[] indexCols = new MOTableSubIndex[idxCols.size()];
                for (int i = 0; i < indexCols.length; i++) {
                    MIBObjectType idxCol = idxCols.get(i);
                    OID idxColOID = new OID(idxCol.getOid().asIntArray());
                    MIBTextualConvention tc =
                            repository.getEffectiveSyntax(idxCol.getSyntax());
                    int colSyntax = new ValueConverter(
                            idxCol,
                            tc.getSyntax(),
                            tc.getDisplayHint()).getSMISyntax();

                    // The numeric check uses the effective (resolved) syntax name, not the
                    // declared one, so textual conventions on numeric types land here too.
                    if (SMI.isNumeric(tc.getSyntax().getSyntax())) {
                        indexCols[i] =
                                simFactory.createSubIndex(idxColOID,
                                        ValueConverter.getSnmpSyntax(colSyntax),
                                        1, 1);
                    }
                    else if ("IpAddress".equals(tc.getSyntax().getSyntax())) {
                        // Four sub-identifiers, one per address byte.
                        indexCols[i] =
                                simFactory.createSubIndex(idxColOID, SMIConstants.SYNTAX_IPADDRESS,
                                        4, 4);
                    }
                    else if ("NetworkAddress".equals(tc.getSyntax().getSyntax())) {
                        // Five sub-identifiers for NetworkAddress, still with the IpAddress SMI
                        // syntax.
                        indexCols[i] =
                                simFactory.createSubIndex(idxColOID, SMIConstants.SYNTAX_IPADDRESS,
                                        5, 5);
                    }
                    else {
                        // The range bounds come from the declared syntax of the index column and
                        // are cast to int.
                        if (tc.getSyntax().hasRanges()) {
                            indexCols[i] =
                                    simFactory.createSubIndex(idxColOID,
                                            ValueConverter.getSnmpSyntax(colSyntax),
                                            (int) idxCol.getSyntax().getMinOfRanges(),
                                            (int) idxCol.getSyntax().getMaxOfRanges());
                        }
                        else {
                            // Without ranges a variable-length index may take from 0 to 128
                            // sub-identifiers.
                            indexCols[i] =
                                    simFactory.createSubIndex(idxColOID,
                                            ValueConverter.getSnmpSyntax(colSyntax),
                                            0, 128);
                        }
                    }
                }

                // Columns are built in the order of cols, and each column's sub-ID is the last
                // sub-identifier of its OID.
                MOColumn[] tableColumns = new MOColumn[cols.size()];
                for (int i = 0; i < tableColumns.length; i++) {
                    MIBObjectType col = cols.get(i);
                    OID colOID = new OID(col.getOid().asIntArray());

                    MIBTextualConvention tc =
                            repository.getEffectiveSyntax(col.getSyntax());
                    ValueConverter colValueConverter =
                            new ValueConverter(col,
                                    tc.getSyntax(),
                                    tc.getDisplayHint());
                    // Columns with this syntax type also get the module and name of their textual
                    // convention.
                    if (col.getSyntax().getType() == 3) {
                        tableColumns[i] = simFactory.
                                createColumn(colOID.last(),
                                        ValueConverter.getSnmpSyntax(colValueConverter.getSMISyntax()),
                                        simFactory.createAccess(accessCode(col)),
                                        defaultValue(col),
                                        true,
                                        repository.getModuleName(tc),
                                        tc.getName());
                    }
                    else {
                        tableColumns[i] = simFactory.createColumn(colOID.last(),
                                ValueConverter.getSnmpSyntax(colValueConverter.getSMISyntax()),
                                simFactory.createAccess(accessCode(col)),
                                defaultValue(col),
                                true);
                    }
                }
                // The index is implied when the table's INDEX clause marks its last part as
                // IMPLIED.
                MOTableIndex tableIdx =
                        simFactory.createIndex(indexCols, tableType.getIndexPart().isImplied());
                // Each context gets its own table instance, so rows and values can differ by
                // context.
                OctetString[] context = contextsOf(tableOID.getValue());
                for (int i = 0; i < context.length; i++) {
                    // A fresh table is created inside the loop because one MO instance cannot be
                    // shared across contexts with separate rows.
                    MOTable table = simFactory.createTable(tableOID, tableIdx, tableColumns);
                    ((MOMutableTableModel) table.getModel()).
                            setRowFactory(new DefaultMOMutableRow2PCFactory());
                    // Rows are filled after registration, so fillRow can find the
                    // per-context values of the registered context.
                    registerMO(table, tableOID, context[i]);
                    refreshRows(table);
                    if (!server.isContextSupported(context[i])) {
                        server.addContext(context[i]);
                    }
                }
            } catch (ObjectIDFormatException e) {
                log.error(e.getMessage());
            }
        }
    }

    /**
     * Splits the "contexts" attribute on "|", e.g. "a|*|b" gives the contexts "a", null and "b"; a
     * "*" entry stays null and stands for the default context.
     */
    private OctetString[] contextsOf(int oid[]) {
        Hashtable attributes = AttributesPanel.getAllAttributes(
                new ObjectID(oid), userConfig);
        String c = (String) attributes.get(ATTR_CONTEXTS);
        if (c != null) {
            // Without the attribute the result is a one-element array holding null, i.e. only the
            // default context.
            String[] cc = c.split("\\|");
            OctetString[] context = new OctetString[cc.length];
            for (int i = 0; i < cc.length; i++) {
                if ((cc[i] != null) && (!("*".equals(cc[i])))) {
                    context[i] = new OctetString(cc[i]);
                }
            }
            return context;
        }
        return new OctetString[1];
    }

    /**
     * A duplicate registration is only logged, so the earlier MO stays in place and setup carries
     * on.
     */
    private void registerMO(ManagedObject mo, OID oid, OctetString context) {
        try {
            server.register(mo, context);
        } catch (DuplicateRegistrationException e) {
            log.warn("Duplicate registration of OID '" + oid + "'");
        }
    }

    /**
     * Makes the table rows match the "rows" attribute: rows listed there are created or updated,
     * and rows set up by an earlier call but now missing are removed. Rows not listed by this
     * mechanism are left alone.
     */
    private void refreshRows(MOTable table) {
        ObjectID oid = new ObjectID(table.getOID().toIntArray());
        Hashtable attributes = AttributesPanel.getAllAttributes(
                oid, userConfig);
        // Without a "rows" attribute the table keeps whatever rows it has.
        if ((attributes != null) && (attributes.containsKey(ATTR_ROWS))) {
            String rows = (String) attributes.get(ATTR_ROWS);
            if (rows != null) {
                MIBObject mibObject = repository.getObject(oid);
                MIBObjectType tableType = null;
                if (mibObject instanceof MIBObjectType) {
                    tableType = (MIBObjectType) mibObject;
                }
                // The repository object must be a table type; otherwise no rows are changed.
                if ((tableType != null)&&(tableType.isTable())) {
                    Set<OID> indexes = parseRows(table, oid, rows, tableType);
                    Set<OID> configuredRowIndexes =
                            ((SimTable) table).getConfiguredRowIndexes();
                    // Only indexes recorded by a previous call are candidates for removal, so rows
                    // added by other means, e.g. through SNMP or the XML data file, survive.
                    for (OID idx : configuredRowIndexes) {
                        if (!indexes.contains(idx)) {
                            table.removeRow(idx);
                        }
                    }
                    ((SimTable) table).setConfiguredRowIndexes(indexes);
                }
            }
        }
    }

    /**
     * Turns the "rows" attribute into row index OIDs and fills each row as a side effect; the
     * returned set holds only the indexes that could be built.
     */
    private Set<OID> parseRows(MOTable table, ObjectID oid, String rows,
                               MIBObjectType tableType) {
        IndexStruct[] indexStructs =
                tableType.getIndexPart().getIndexStruct(repository);
        ValueConverter[] idxConverters =
                IndexConverter.getIndexValueConverter(repository, tableType);

        // Rows are separated by "|"; each entry is either a dotted OID index such as "1.2" or a
        // ";"-separated list of index values, one per sub-index, such as "eth0;5".
        String[] rowIds = rows.split("\\|");
        Set<OID> indexes = new HashSet<OID>();
        for (int i = 0; i < rowIds.length; i++) {
            String rowId = rowIds[i];
            OID rowOID = null;
            // A valid dotted OID is used as the index directly; anything else is treated as a list
            // of index values.
            ObjectID rowIndexDot = new ObjectID(rowId);
            if (!rowIndexDot.isValid()) {
                String indexes2 = rowIndexDot.toString();
                String[] indexValues = indexes2.split(";");
                // The value count must match the number of sub-indexes, e.g. "eth0;5" for a
                // two-part index; otherwise the row is logged and skipped.
                if (indexValues.length == idxConverters.length) {
                    rowOID = getIndexOID(indexValues, idxConverters, indexStructs);
                }
                else {
                    log.error("The number of sub-index values for table '" + oid +
                            "' is " + indexValues.length + " which does " +
                            "not match required " + idxConverters.length +
                            " with the value '" + rowIndexDot + "' in rows '"
                            + rows + "'");
                }
            }
            else {
                try {
                    rowOID = new OID(rowIndexDot.asIntArray());
                } catch (ObjectIDFormatException e) {
                    e.printStackTrace();
                }
            }
            // The raw row entry, not the converted OID, is passed on, because rowValue() builds
            // its attribute key from it.
            if (rowOID != null) {
                indexes.add(rowOID);
                fillRow(table, rowOID, tableType, rowId);
            }
        }
        return indexes;
    }

    /**
     * Gets or creates the row at rowOID and sets every column that has a configured value for this
     * row in one of the table's contexts. Columns without such a value keep their current or
     * default value.
     */
    private void fillRow(MOTable table, OID rowOID, MIBObjectType tableType,
                         String idValues) {
        MOTableRow row;
        // A new row is added to the table before its values are set.
        if (!table.getModel().containsRow(rowOID)) {
            row = table.createRow(rowOID);
            table.addRow(row);
        }
        else {
            row = (MOTableRow) table.getModel().getRow(rowOID);
        }
        // Only mutable rows can take values; other rows are left unchanged.
        if ((row == null) || (!(row instanceof MOMutableTableRow))) {
            return;
        }
        // The contexts come from the server registration, which is why createMOs() registers a
        // table before filling its rows.
        OctetString[] context = server.getRegisteredContexts(table);
        MOMutableTableRow mutableRow = (MOMutableTableRow) row;
        List columns =
                repository.getColumnarObjectsOfTable(tableType, false, true);
        if ((columns != null) && (columns.size() > 0)) {
            // Column position i in the repository list is used as the column index in the row, so
            // this order must match the order the table columns were built in.
            for (int i = 0; i < columns.size(); i++) {
                Variable v =
                        rowValue((MIBObjectType) columns.get(i), idValues, context);
                if (v != null) {
                    mutableRow.setValue(i, v);
                }
            }
        }
    }

    /**
     * Builds a row index OID from one string value per sub-index. Values are converted through the
     * sub-index converter; octet strings and OIDs add a length sub-identifier before their
     * sub-identifiers unless the index is implied, an empty non-implied one adds a single 0, and
     * other values are appended as given. E.g. two plain values "3" and "7" give ".3.7", and the
     * leading dot is stripped to return 3.7.
     */
    public static OID getIndexOID(String[] indexValues, ValueConverter[] idxConverters,
                                  IndexStruct[] indexStructs) {
        // Built as a dotted string with a leading "." for every part; the first dot is removed at
        // the end.
        String idx = new String();
        for (int i = 0; i < indexValues.length; i++) {
            if (idxConverters[i].getDisplayHint() != null) {
                Variable var = idxConverters[i].fromString(indexValues[i]);
                if (var instanceof OctetString) {
                    // An implied index is the last one and carries no length, so its
                    // sub-identifiers are appended as they are.
                    if (indexStructs[i].impliedLength) {
                        idx += "." + ObjectID.
                                asOID(((OctetString) var).getValue());
                    }
                    else {
                        ObjectID s = ObjectID.
                                asOID(((OctetString) var).getValue());
                        // A non-implied string index is prefixed by its length, e.g. three
                        // sub-identifiers give ".3." followed by them.
                        if (s.size() > 0) {
                            idx += "." + s.size() + "." + s.toString();
                        }
                        else {
                            idx += ".0";
                        }
                    }
                }
                else if (var instanceof OID) {
                    if (indexStructs[i].impliedLength) {
                        idx += "." + var.toString();
                    }
                    else {
                        OID o = (OID) var;
                        if (o.size() > 0) {
                            idx += "." + o.size() + "." + o.toString();
                        }
                        else {
                            idx += ".0";
                        }
                    }
                }
                else {
                    idx += "." + indexValues[i];
                }
            }
            else {
                // base type 1: octet string, base type 3: object identifier
                if (indexStructs[i].baseType == 1) {
                    // Without a display hint the value is parsed from its native string form
                    // rather than its displayed form.
                    OctetString os =
                            (OctetString) idxConverters[i].fromNative(indexValues[i]);
                    if (indexStructs[i].impliedLength) {
                        idx += "." + ObjectID.
                                asOID(os.getValue());
                    }
                    else {
                        ObjectID s = ObjectID.
                                asOID(os.getValue());
                        if (s.size() > 0) {
                            idx += "." + s.size() + "." + s.toString();
                        }
                        else {
                            idx += ".0";
                        }
                    }
                }
                else if (indexStructs[i].baseType == 3) {
                    OID o = (OID) idxConverters[i].fromNative(indexValues[i]);
                    if (indexStructs[i].impliedLength) {
                        idx += "." + o.toString();
                    }
                    else {
                        if (o.size() > 0) {
                            idx += "." + o.size() + "." + o.toString();
                        }
                        else {
                            idx += ".0";
                        }
                    }
                }
                else {
                    // Other base types, such as integers, are appended as the text given, which
                    // must already be a valid sub-identifier.
                    idx += "." + indexValues[i];
                }
            }
        }
        // No index values give an empty OID.
        if (idx.length() > 0) {
            return new OID(idx.substring(1));
        }
        return new OID();
    }

    // Maps the SMI access type of an object to the access code used by the factory
    private static int accessCode(MIBObjectType col) {
        switch (SMI.accessType(col.getAccess())) {
            case 2:
                return 11;
            case 3:
                return 15;
            case 5:
                return 8;
        }
        // Any access type not matched above gets the same code as the first case.
        return 11;
    }

    /**
     * Picks a scalar's initial value: the configured "value" attribute first, then the MIB default
     * value, and last an example value from the converter.
     */
    private Variable scalarValue(MIBObjectType col) {
        MIBTextualConvention tc = repository.getEffectiveSyntax(col.getSyntax());
        ValueConverter colValueConverter =
                new ValueConverter(col, tc.getSyntax(), tc.getDisplayHint());
        Hashtable attributes = AttributesPanel.getAllAttributes(
                col.getOid(), userConfig);
        Variable varValue = null;
        String value = (String) attributes.get(ATTR_VALUE);
        // A value that cannot be converted falls through to the example value below as well.
        if (value != null) {
            varValue = colValueConverter.fromString(value);
        }
        else {
            varValue = ValueConverter.getDefaultValue(repository, col, tc.getSyntax());
        }
        if (varValue == null) {
            varValue =
                    colValueConverter.
                            fromNative(colValueConverter.getNativeExample());
        }
        return varValue;
    }

    /**
     * Like scalarValue() but ignores configured attributes; used for a column's default in new
     * rows.
     */
    private Variable defaultValue(MIBObjectType col) {
        MIBTextualConvention tc = repository.getEffectiveSyntax(col.getSyntax());
        ValueConverter colValueConverter =
                new ValueConverter(col, tc.getSyntax(), tc.getDisplayHint());
        Variable varValue = ValueConverter.getDefaultValue(repository, col, tc.getSyntax());
        if (varValue == null) {
            varValue =
                    colValueConverter.
                            fromNative(colValueConverter.getNativeExample());
        }
        return varValue;
    }

    /**
     * Looks for a configured value for col in each context in turn and returns the first one
     * found, or null. The key is "value", then "[context]" for a named context, then "." and the
     * row index, e.g. context "c1" and index "1.2" give "value[c1].1.2"; the default context with
     * no index gives just "value".
     */
    private Variable rowValue(MIBObjectType col, String idValue,
                                          OctetString[] context) {
        Hashtable attributes = AttributesPanel.getAllAttributes(
                col.getOid(), userConfig);
        for (int i = 0; i < context.length; i++) {
            // The key is rebuilt for every context, so a later context does not inherit the suffix
            // of an earlier one.
            String attrName = ATTR_VALUE;
            if (context[i] != null) {
                attrName = attrName +"["+context[i]+"]";
            }
            if (idValue != null) {
                attrName = attrName +"."+idValue;
            }
            // A key that exists but maps to null does not end the search; the next context is
            // tried.
            if ((attributes != null) && (attributes.containsKey(attrName))) {
                MIBTextualConvention tc =
                        repository.getEffectiveSyntax(col.getSyntax());
                ValueConverter colValueConverter =
                        new ValueConverter(col, tc.getSyntax(), tc.getDisplayHint());
                String value = (String) attributes.get(attrName);
                if (value != null) {
                    return colValueConverter.fromString(value);
                }
            }
        }
        return null;
    }

    /**
     * Re-applies the "rows" attribute to every simulated table under the changed OID, as long as
     * data property sync is enabled (it is on by default).
     */
    public void updateTables(OID oid) {
        SimTable[] tables = simFactory.getTables();
        for (int i = 0; i < tables.length; i++) {
            // The table OID is copied before trim(), which removes its last sub-identifier, so the
            // match is done against the table's parent OID and the table itself is not changed.
            if (oid.startsWith(new OID(tables[i].getOID()).trim()) &&
                    (userConfig.getBoolean("agenpro.simAgent.data.properties.sync",
                            true))) {
                refreshRows(tables[i]);
            }
        }
    }

    /**
     * Builds one variable binding per notification object and sends the notification in the
     * default context. An object without an instance is completed with an index asked through the
     * callback; if no index is entered, or an object is missing, nothing is sent.
     */
    public void sendNotification(MIBNotifyType notifyType, String objectId,
                                 SimAgentNotifyCallback callback) {
        // The bindings array is sized from this list and filled in the same order.
        List objects = agenUtils.getNotificationObjects(notifyType, objectId);
        VariableBinding[] vbs = new VariableBinding[objects.size()];

        Iterator it = objects.iterator();
        int i = 0;
        while (it.hasNext()) {
            IObjectID obj = (IObjectID) it.next();
            // A missing object stops the whole notification rather than sending it with a gap.
            if (obj == null) {
                log.error("Instance OID for trap '" + objectId + "' is not specified," +
                        " failed to sent notification " + notifyType.getName());
                return;
            }
            OID objOID = null;
            boolean isObjValid = obj.isValid();
            // Invalid object IDs are not looked up, since they cannot name an instance.
            Variable v = (!isObjValid) ? null : getVariable(obj.toString());
            if (v == null) {
                // In case of a table OID the last member of the object OID is the
                // special value '?'. It is removed and the index value for the
                // notification object is requested from the user through the
                // callback.
                if ((!isObjValid)&&("?".equals(obj.getLastSubIdentifier()))) {
                    // Drops the trailing "?" so the OID names the column object in the repository.
                    obj = new ObjectID(obj.trim());
                }
                // If the OID is not in the repository, v stays null and the object is bound with a
                // Null value below.
                MIBObject mibObj = repository.getObject(new ObjectID(obj));
                if (mibObj != null) {
                    MIBObject parent = repository.getParent(mibObj);
                    // Only a column, whose parent is itself an object type (the row entry), can
                    // have its index asked from the user.
                    if ((callback != null) && (mibObj instanceof MIBObjectType) &&
                            (parent instanceof MIBObjectType)) {
                        String idx =
                                callback.getNotifyObjectIndex(objectId, (MIBObjectType) mibObj);
                        OID oidIdx = agenUtils.getIndexOID((MIBObjectType) repository.
                                getParent(mibObj), idx);
                        try {
                            objOID =
                                    new OID(mibObj.getOid().asIntArray(), oidIdx.getValue());
                        } catch (ObjectIDFormatException e) {
                            objOID = null;
                        }
                    }
                    // No instance OID means the callback was missing, returned no index, or the
                    // OID could not be built; the send is then cancelled.
                    if (objOID == null) {
                        log.warn("Instance OID for trap '" + objectId + "' not entered by user," +
                                " sending notification " + notifyType.getName() + " canceled");
                        return;
                    }
                    v = getVariable(objOID.toString());
                }
            }
            else {
                objOID = new OID(obj.toString());
            }
            // An instance that has no value is still sent, with a Null value.
            if (v != null) {
                vbs[i] = new VariableBinding(objOID, v);
            }
            else {
                vbs[i] = new VariableBinding(objOID, new Null());
            }
            i++;
        }
        try {
            // The empty OctetString sends the notification in the default context.
            agent.getNotificationOriginator().
                    notify(new OctetString(), new OID(notifyType.getOid().asIntArray()),
                            vbs);
        } catch (ObjectIDFormatException e) {
            e.printStackTrace();
        }
    }

    public AgentConfigManager getAgent() {
        return agent;
    }

    /**
     * Re-reads the XML data file on each timer run, but only when the file has changed since the
     * last load.
     */
    class RefreshTask extends TimerTask {
        private String filePath;
        /**
         * Starts at 0, so the first run always reloads the file, even if start() read it just
         * before.
         */
        private long lastLoadTime = 0;
        private SimMOFilter filter = new SimMOFilter();

        public RefreshTask(String filePath) {
            this.filePath = filePath;
        }

        public void run() {
            MIBConfigXML xmlConfig =
                    new MIBConfigXML(repository, new MOServer[]{server});
            try {
                File f = new File(filePath);
                // Compares the file's modification time with the time of the last load, so a file
                // written while it was being read is loaded again on the next run.
                if ((f.canRead()) && (f.isFile()) && (f.lastModified() > lastLoadTime)) {
                    log.info("Updating simulation data from '" + filePath + "'");
                    FileInputStream fis = new FileInputStream(filePath);
                    xmlConfig.readConfig(fis, filter);
                    fis.close();
                    // Set after the read, only when the read succeeds; a failed read is retried on
                    // the next run.
                    lastLoadTime = System.currentTimeMillis();
                }
                else {
                    if (log.isDebugEnabled()) {
                        log.debug("No simulation data update available from '" + filePath + "'");
                    }
                }
            } catch (Exception iox) {
                iox.printStackTrace();
            }
        }
    }

    /**
     * Scalar MO whose value is first looked up in the configured attributes on each read, so edits
     * to the "value" attribute show up without re-registering it.
     */
    public class SimMOScalar extends MOScalar {
        private MIBObjectType objectType;

        SimMOScalar(MIBObjectType col) throws ObjectIDFormatException {
            // The instance OID is the object OID with ".0" appended, and the initial value comes
            // from scalarValue().
            super(new OID(col.getOid().asIntArray()).append(0),
                    simFactory.createAccess(accessCode(col)),
                    scalarValue(col));
            objectType = col;
        }


        /**
         * With data property sync on (the default), a configured "value" for one of this scalar's
         * contexts takes precedence; otherwise the stored value, including one set over SNMP, is
         * returned.
         */
        public Variable getValue() {
            if (userConfig.getBoolean("agenpro.simAgent.data.properties.sync", true)) {
                OctetString[] context = server.getRegisteredContexts(this);
                Variable value = rowValue(objectType, null, context);
                if (value == null) {
                    return super.getValue();
                }
                else {
                    return value;
                }
            }
            else {
                return super.getValue();
            }
        }
    }

}

/*
 * Starts the simulation agent for a MIB on a free loopback UDP port and checks it over SNMP from a
 * client. startAgent parses the MIB into a fresh repository, collects the generator's scalars,
 * tables, columns, indexes and notification types, and sets rows through AttributesPanel
 * attributes before it starts SimAgent. It leaves agent, snmp, repository and traps set for the
 * test that called it, and stop closes agent and client after each test. request wraps one GET or
 * SET and requires an error-free answer. The tests cover scalars, configured table rows, an SNMPv3
 * user, RowStatus rows and notifications.
 */
package com.taldatec.agenpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.ProgressMonitor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TreeEvent;
import org.snmp4j.util.TreeUtils;

/**
 * Runs the simulation agent for the sample MIB on a loopback port and talks to it with an SNMP
 * client.
 */
class SimAgentTest {

    /**
     * SAMPLE_NAME ends in .0, the instance suffix SNMP gives a scalar object, so it can be used
     * directly in GET and SET.
     */
    private static final OID SAMPLE_NAME = new OID("1.3.6.1.3.4711.1.1.0");
    /**
     * Column instances are built from this entry OID, as SAMPLE_ENTRY + ".2.1" for column 2 of the
     * row with index 1.
     */
    private static final OID SAMPLE_ENTRY = new OID("1.3.6.1.3.4711.1.3.1");
    /**
     * Compared with the snmpTrapOID value of each received notification to pick out the one the
     * test sent.
     */
    private static final OID SAMPLE_EVENT = new OID("1.3.6.1.3.4711.2.1");
    /**
     * Follows from ROWSTATUS_MIB: rsMIB is experimental 4712, rsTable is rsMIB 1, rsEntry is
     * rsTable 1 and rsStatus is rsEntry 3, so a row's status instance is this OID with the row
     * index appended.
     */
    private static final OID ROW_STATUS = new OID("1.3.6.1.3.4712.1.1.3");

    /** A table whose rows are made and removed through a RowStatus column. */
    private static final String ROWSTATUS_MIB =
            "AGENPRO-ROWSTATUS-MIB DEFINITIONS ::= BEGIN\n" +
            "IMPORTS MODULE-IDENTITY, OBJECT-TYPE, Integer32, experimental FROM SNMPv2-SMI\n" +
            "        RowStatus FROM SNMPv2-TC;\n" +
            "rsMIB MODULE-IDENTITY LAST-UPDATED \"202601010000Z\" ORGANIZATION \"Test\"\n" +
            "    CONTACT-INFO \"Test\" DESCRIPTION \"RowStatus rows.\" ::= { experimental 4712 }\n" +
            "rsTable OBJECT-TYPE SYNTAX SEQUENCE OF RsEntry MAX-ACCESS not-accessible STATUS current\n" +
            "    DESCRIPTION \"Rows.\" ::= { rsMIB 1 }\n" +
            "rsEntry OBJECT-TYPE SYNTAX RsEntry MAX-ACCESS not-accessible STATUS current\n" +
            "    DESCRIPTION \"A row.\" INDEX { rsIndex } ::= { rsTable 1 }\n" +
            "RsEntry ::= SEQUENCE { rsIndex Integer32, rsValue Integer32, rsStatus RowStatus }\n" +
            "rsIndex OBJECT-TYPE SYNTAX Integer32 (1..100) MAX-ACCESS not-accessible STATUS current\n" +
            "    DESCRIPTION \"Index.\" ::= { rsEntry 1 }\n" +
            "rsValue OBJECT-TYPE SYNTAX Integer32 MAX-ACCESS read-create STATUS current\n" +
            "    DESCRIPTION \"Value.\" ::= { rsEntry 2 }\n" +
            "rsStatus OBJECT-TYPE SYNTAX RowStatus MAX-ACCESS read-create STATUS current\n" +
            "    DESCRIPTION \"Status.\" ::= { rsEntry 3 }\n" +
            "END\n";

    /**
     * JUnit gives each test a new directory; it holds the repository, the agent's -c and -bc files
     * and any MIB text a test writes.
     */
    @TempDir
    Path dir;
    /**
     * Set by startAgent; stays null if a test fails before the agent or client is made, which stop
     * checks before closing.
     */
    private SimAgent agent;
    private Snmp snmp;
    private MIBRepository repository;
    /**
     * Filled by startAgent with the module's notification types; the notification tests send the
     * first of them.
     */
    private final List<MIBNotifyType> traps = new ArrayList<>();

    /**
     * Binding to port 0 lets the system choose an unused UDP port; the socket is closed again so
     * the agent can bind that number.
     */
    private static int freePort() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts the agent for the sample MIB as the agent panel does, with the given agent configuration file. */
    private CommunityTarget<UdpAddress> startAgent(String agentProperties) throws Exception {
        return startAgent(new File("samples/mibs/AGENPRO-SAMPLE-MIB.txt"), "AGENPRO-SAMPLE-MIB", agentProperties);
    }

    private CommunityTarget<UdpAddress> startAgent(File mib, String moduleName, String agentProperties)
            throws Exception {
        // Each call opens the repository under the test's own directory, so modules added by one
        // test are not seen by another.
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        rm.addModules(mib);
        repository = new MIBRepository();
        List<String> modules = Collections.singletonList(moduleName);
        // Loads the module into repository; the module's objects in OID order are the input to
        // each Generator query below.
        MIBModule module = Generator.loadFromRepository(0, null, modules, rm, repository, new HashSet<>());
        List<MIBObjectType> scalars = Generator.getLeafs(null, module.objectsByOid().elements(), repository);
        List<MIBObjectType> tables = Generator.getTables(null, module.objectsByOid().elements());
        Map<MIBObjectType, List<MIBObjectType>> columns =
                Generator.getColumnarObjects(repository, null, module.objectsByOid().elements());
        Map<MIBObjectType, List<MIBObjectType>> indexes =
                new HashMap<>(Generator.getIndexes(repository, null, module.objectsByOid().elements()));
        // Collected so a test can later pass a notification type to agent.sendNotification.
        traps.addAll(Generator.getTraps(null, module.objectsByOid().elements()));

        // Row attributes are keyed by the entry OID: "rows" lists row indexes separated by |, so
        // "1|2" makes rows 1 and 2, and value.1 on the column OID SAMPLE_ENTRY + ".2" fills column
        // 2 of row 1. All of these are set whatever module is started; the rsEntry row 10 only has
        // an effect for the RowStatus MIB.
        UserConfigFile config = new UserConfigFile();
        // two rows of sampleTable with a value in the first one
        AttributesPanel.putAttribute(SAMPLE_ENTRY.toString(), "rows", "1|2", config);
        AttributesPanel.putAttribute(SAMPLE_ENTRY + ".2", "value.1", "first", config);
        // and one row of rsTable, which the agent makes itself
        AttributesPanel.putAttribute("1.3.6.1.3.4712.1.1", "rows", "10", config);

        int port = freePort();
        agent = new SimAgent(config);
        // Overriding setProgress with nothing keeps the monitor from ever popping up a progress
        // dialog while the agent starts.
        ProgressMonitor monitor = new ProgressMonitor(null, "", "", 0, 100) {
            @Override
            public void setProgress(int nv) {
            }
        };
        // The agent's files go into the temporary directory, and the last argument is the loopback
        // address and port the agent listens on.
        String commandLine = "-c " + dir.resolve("sim.cfg") + " -bc " + dir.resolve("sim.bc") +
                " udp:127.0.0.1/" + port;
        // A null agentProperties makes the agent use its bundled configuration, which the SNMPv3
        // and notify tests rely on; start must return true or the test stops here.
        assertTrue(agent.start(monitor, commandLine, agentProperties, null, 0, repository,
                scalars, tables, columns, indexes, true));

        // The client needs listen() on its own ephemeral port to receive the agent's responses.
        snmp = new Snmp(new DefaultUdpTransportMapping());
        snmp.listen();
        CommunityTarget<UdpAddress> target =
                new CommunityTarget<>(new UdpAddress("127.0.0.1/" + port), new OctetString("public"));
        // SNMPv2c with community "public"; a request without an answer within 2000 ms yields a
        // null response, which request reports as "no response".
        target.setVersion(SnmpConstants.version2c);
        target.setTimeout(2000);
        return target;
    }

    /** A notification with an object that is only accessible for notify, so the agent serves no value for it. */
    private static final String NOTIFY_MIB =
            "AGENPRO-NOTIFY-MIB DEFINITIONS ::= BEGIN\n" +
            "IMPORTS MODULE-IDENTITY, OBJECT-TYPE, NOTIFICATION-TYPE, Integer32, experimental FROM SNMPv2-SMI;\n" +
            "nfMIB MODULE-IDENTITY LAST-UPDATED \"202601010000Z\" ORGANIZATION \"Test\"\n" +
            "    CONTACT-INFO \"Test\" DESCRIPTION \"Notify only.\" ::= { experimental 4713 }\n" +
            "nfReason OBJECT-TYPE SYNTAX Integer32 MAX-ACCESS accessible-for-notify STATUS current\n" +
            "    DESCRIPTION \"Reason.\" ::= { nfMIB 1 }\n" +
            "nfEvent NOTIFICATION-TYPE OBJECTS { nfReason } STATUS current\n" +
            "    DESCRIPTION \"Event.\" ::= { nfMIB 2 }\n" +
            "END\n";

    @AfterEach
    void stop() throws Exception {
        // Runs after every test, also when an assertion failed, so no agent keeps its port bound
        // into the next test.
        if (agent != null) {
            agent.stop();
        }
        if (snmp != null) {
            snmp.close();
        }
    }

    /**
     * Sends one variable binding of the given PDU type and returns the first binding of the
     * response; a timeout or any non-zero error status fails the test with the response text.
     */
    private VariableBinding request(CommunityTarget<UdpAddress> target, int type, VariableBinding vb)
            throws Exception {
        PDU pdu = new PDU();
        pdu.setType(type);
        pdu.add(vb);
        ResponseEvent<UdpAddress> response = snmp.send(pdu, target);
        assertNotNull(response.getResponse(), "no response");
        assertEquals(0, response.getResponse().getErrorStatus(), response.getResponse().toString());
        return response.getResponse().get(0);
    }

    @Test
    void getSetScalarAndWalkTable() throws Exception {
        CommunityTarget<UdpAddress> target = startAgent(null);

        // Getting back the requested OID shows the instance exists; the following SET and GET
        // check the agent stores the written value.
        assertEquals(SAMPLE_NAME, request(target, PDU.GET, new VariableBinding(SAMPLE_NAME)).getOid());
        request(target, PDU.SET, new VariableBinding(SAMPLE_NAME, new OctetString("changed")));
        assertEquals("changed",
                request(target, PDU.GET, new VariableBinding(SAMPLE_NAME)).getVariable().toString());

        // a sync applies the configured rows again
        agent.updateTables(SAMPLE_ENTRY);
        // getSubtree walks every instance below the entry, across all its columns; each event must
        // be error-free before its bindings are collected.
        List<TreeEvent> walk = new TreeUtils(snmp, new DefaultPDUFactory()).getSubtree(target, SAMPLE_ENTRY);
        List<VariableBinding> vbs = new ArrayList<>();
        for (TreeEvent event : walk) {
            assertTrue(!event.isError(), event.getErrorMessage());
            Collections.addAll(vbs, event.getVariableBindings());
        }
        // Row 1 must carry the configured "first" in column 2, and row 2 must exist in column 2
        // with any value, since only row 1 was given a value.
        assertTrue(vbs.contains(new VariableBinding(new OID(SAMPLE_ENTRY + ".2.1"), new OctetString("first"))),
                vbs.toString());
        assertTrue(vbs.stream().anyMatch(vb -> vb.getOid().equals(new OID(SAMPLE_ENTRY + ".2.2"))), vbs.toString());
    }

    @Test
    void configuredRowValueAnswersFromStart() throws Exception {
        CommunityTarget<UdpAddress> target = startAgent(null);
        // No updateTables call here: the configured value must be served right after start.
        assertEquals(new OctetString("first"), request(target, PDU.GET,
                new VariableBinding(new OID(SAMPLE_ENTRY + ".2.1"))).getVariable());
    }

    @Test
    void answersSnmpv3UserOfBundledConfiguration() throws Exception {
        UdpAddress address = startAgent(null).getAddress();
        // the user of AgentConfig.properties: SHA authentication, AES128 privacy
        USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
        // The local USM gets its own engine ID and zero engine boots; user name, SHA
        // authentication, AES128 privacy and both passwords must match the agent's user, or the
        // request gets no valid answer.
        usm.addUser(new UsmUser(new OctetString("agenpro"), AuthSHA.ID, new OctetString("agenproAuthPassword"),
                PrivAES128.ID, new OctetString("agenproPrivPassword")));
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        // With only MPv3 added to the dispatcher, this session speaks SNMPv3 alone.
        Snmp v3 = new Snmp(dispatcher, new DefaultUdpTransportMapping());
        v3.listen();
        try {
            // AUTH_PRIV means the request is both authenticated and encrypted with the user's
            // keys.
            UserTarget<UdpAddress> target =
                    new UserTarget<>(address, new OctetString("agenpro"), new byte[0], SecurityLevel.AUTH_PRIV);
            target.setTimeout(2000);
            ScopedPDU pdu = new ScopedPDU();
            pdu.add(new VariableBinding(SAMPLE_NAME));
            ResponseEvent<UdpAddress> response = v3.send(pdu, target);
            assertNotNull(response.getResponse(), "no response");
            assertEquals(0, response.getResponse().getErrorStatus(), response.getResponse().toString());
            assertEquals(SAMPLE_NAME, response.getResponse().get(0).getOid());
        } finally {
            // Closed in finally so the extra session's UDP socket is released even when an
            // assertion fails.
            v3.close();
        }
    }

    @Test
    void rowStatusCreatesAndDestroysRows() throws Exception {
        File mib = Files.writeString(dir.resolve("ROWSTATUS-MIB.txt"), ROWSTATUS_MIB).toFile();
        CommunityTarget<UdpAddress> target = startAgent(mib, "AGENPRO-ROWSTATUS-MIB", null);
        // new OID(ROW_STATUS) copies the constant first, because append changes an OID in place;
        // row 10 comes from startAgent's "rows" attribute and must read 1, active.
        assertEquals(new Integer32(1), request(target, PDU.GET,
                new VariableBinding(new OID(ROW_STATUS).append(10))).getVariable(), "configured row: active");

        // RowStatus values from SNMPv2-TC: 4 createAndGo on index 1 and 5 createAndWait on index
        // 2, expected to read back as 1 active and 2 notInService.
        request(target, PDU.SET, new VariableBinding(new OID(ROW_STATUS).append(1), new Integer32(4)));
        request(target, PDU.SET, new VariableBinding(new OID(ROW_STATUS).append(2), new Integer32(5)));
        assertEquals(new Integer32(1), request(target, PDU.GET,
                new VariableBinding(new OID(ROW_STATUS).append(1))).getVariable(), "createAndGo: active");
        assertEquals(new Integer32(2), request(target, PDU.GET,
                new VariableBinding(new OID(ROW_STATUS).append(2))).getVariable(), "createAndWait: notInService");

        // Sent without request, because request fails on any non-zero error status; 9 lies outside
        // the RowStatus values 1 to 6, so wrongValue is expected.
        PDU set = new PDU(PDU.SET, Collections.singletonList(
                new VariableBinding(new OID(ROW_STATUS).append(3), new Integer32(9))));
        assertEquals(PDU.wrongValue, snmp.send(set, target).getResponse().getErrorStatus(), "9 is no RowStatus");

        // 6 is destroy; a GET on the removed row still has error status 0 in SNMPv2c and carries
        // noSuchInstance as its value.
        request(target, PDU.SET, new VariableBinding(new OID(ROW_STATUS).append(1), new Integer32(6)));
        assertEquals(Null.noSuchInstance, request(target, PDU.GET,
                new VariableBinding(new OID(ROW_STATUS).append(1))).getVariable(), "destroy removes the row");
    }

    @Test
    void sendsNotificationToReceiver() throws Exception {
        // Binding to loopback port 0 lets the system pick the receiver's port, read back below
        // from its transport mapping.
        Snmp receiver = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0")));
        BlockingQueue<PDU> received = new ArrayBlockingQueue<>(10);
        receiver.addCommandResponder(new org.snmp4j.CommandResponder() {
            @Override
            public <A extends org.snmp4j.smi.Address> void processPdu(org.snmp4j.CommandResponderEvent<A> event) {
                // Every incoming PDU is queued, including ones not sent by the test, so the loop
                // below filters them.
                received.add(event.getPDU());
            }
        });
        receiver.listen();
        try {
            int port = ((UdpAddress) receiver.getMessageDispatcher().getTransportMappings()
                    .iterator().next().getListenAddress()).getPort();
            // the bundled configuration with its trap target moved to the receiver's port
            String properties;
            try (InputStream in = com.taldatec.agenpro.agent.SimAgentNotifyCallback.class
                    .getResourceAsStream("AgentConfig.properties")) {
                // Properties text is read and written as ISO-8859-1, so every byte of the bundled
                // file survives the round trip unchanged.
                properties = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
            Path config = dir.resolve("AgentConfig.properties");
            // The last two hex bytes are replaced by the port, high byte first: port 5000 is
            // 0x1388, so the text becomes "{x}7F:00:00:01:13:88".
            Files.writeString(config, properties.replace("{x}7F:00:00:01:00:A2",
                    String.format("{x}7F:00:00:01:%02X:%02X", port >> 8, port & 0xFF)), StandardCharsets.ISO_8859_1);
            CommunityTarget<UdpAddress> target = startAgent(config.toString());
            // The value set here must show up in the notification's binding for SAMPLE_NAME.
            request(target, PDU.SET, new VariableBinding(SAMPLE_NAME, new OctetString("trap")));

            agent.sendNotification(traps.get(0), "test", null);
            // the agent's coldStart trap may come first
            PDU trap;
            // Each poll waits up to 10 seconds; notifications with another snmpTrapOID are skipped
            // until the sample event arrives.
            do {
                trap = received.poll(10, TimeUnit.SECONDS);
                assertNotNull(trap, "no notification received");
            } while (!SAMPLE_EVENT.equals(trap.getVariable(SnmpConstants.snmpTrapOID)));
            assertEquals("trap", trap.getVariable(SAMPLE_NAME).toString());
        } finally {
            receiver.close();
        }
    }

    @Test
    void sendsNotificationWithObjectWithoutValue() throws Exception {
        // The test passes when sendNotification throws nothing: nfReason is accessible-for-notify,
        // so the agent has no value for it, and nothing checks what is sent.
        File mib = Files.writeString(dir.resolve("NOTIFY-MIB.txt"), NOTIFY_MIB).toFile();
        startAgent(mib, "AGENPRO-NOTIFY-MIB", null);
        // the bundled configuration sends to 127.0.0.1/162, where nobody has to listen
        agent.sendNotification(traps.get(0), "test", null);
    }
}

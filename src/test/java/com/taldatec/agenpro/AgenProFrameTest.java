package com.taldatec.agenpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.commons.snmp.SnmpDataEditor;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.event.MIBModuleEvent;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.UserConfigFile;
import com.talvador.smi.SmiObjectType;
import com.talvador.smibridge.SmiManagerBridge;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.model.mapper.VariableBindingMapperJava;
import org.snmp4j.model.snmp.agent.SNMP4JAgentSnmpService;
import org.snmp4j.model.snmp.api.TableHelper;
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.model.snmp.proxy.impl.SnmpProxyAdapter;
import org.snmp4j.model.snmp.proxy.impl.SnmpTableImpl;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.util.VariableTextFormat;

/**
 * The frame is made without running its constructor (which checks the licence) and given only the
 * parts the job needs: Project > New asks confirmSaveChanges whether to go on to the wizard, and
 * Save in the Agent Data tab syncs the edited values into the properties.
 */
class AgenProFrameTest {

    @Test
    void newGoesOnForAnUnchangedProject(@TempDir File dir) throws Exception {
        UserConfigFile config = new UserConfigFile();
        AgenProConfig.loadProject(config, "samples/sample.prj");
        // the project as Save As writes it, so that nothing is changed since
        File project = new File(dir, "saved.prj");
        try (OutputStream out = new FileOutputStream(project)) {
            // The same properties loadProject put into the configuration are stored, so the saved
            // file matches it and there is nothing unsaved to ask about.
            AgenProConfig.getProjectProperties(config).properties.store(out, "AgenPro 3 Project File");
        }
        // confirmSaveChanges compares the configuration against the project file named here.
        config.put("agenpro.Project", project.getPath());

        AgenProFrame frame = frame(config);
        Method confirm = AgenProFrame.class.getDeclaredMethod("confirmSaveChanges");
        confirm.setAccessible(true);
        // True means New goes on to the wizard without a save prompt.
        assertTrue((Boolean) confirm.invoke(frame));
    }

    /** A scalar edited in the Agent Data tab keeps its new value as property "value", without "rows". */
    @Test
    void syncStoresEditedScalarAsValue(@TempDir File dir) throws Exception {
        // SnmpDataEditor and the frame's panels are Swing components, so this test needs a
        // display.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        assertEquals(Collections.singletonMap("value", "new"),
                editAndSync(dir, new OID("1.3.6.1.3.4711.1.1"), new OctetString("old"), "new"));
    }

    /** An edit that the scalar's syntax rejects is not stored; the value stays the old one. */
    @Test
    void syncKeepsOldValueOfRejectedEdit(@TempDir File dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        assertEquals(Collections.singletonMap("value", "5"),
                editAndSync(dir, new OID("1.3.6.1.3.4711.1.2"), new Integer32(5), "abc"));
    }

    /** Types a value into the scalar's cell of the Agent Data tab and syncs the properties, as the frame does. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Map<String, String> editAndSync(File dir, OID scalarOID, Variable oldValue, String typed)
            throws Exception {
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(new File(dir, "repository"));
        rm.addModules(new File("samples/mibs/AGENPRO-SAMPLE-MIB.txt"));
        MIBRepository rep = new MIBRepository();
        // The bridge below looks objects up in rep, so the sample module has to be loaded into rep
        // first.
        Generator.loadFromRepository(0, null, Collections.singletonList("AGENPRO-SAMPLE-MIB"), rm, rep, new HashSet<>());
        SmiManagerBridge bridge = new SmiManagerBridge(rm, rep);
        DefaultMOServer server = new DefaultMOServer();
        // A scalar's instance is its OID plus .0, e.g. 1.3.6.1.3.4711.1.1.0; scalarOID itself
        // stays without the .0 for the lookups below.
        server.register(new MOScalar<>(new OID(scalarOID).append(0), MOAccessImpl.ACCESS_READ_WRITE, oldValue), null);
        SNMP4JAgentSnmpService service = new SNMP4JAgentSnmpService(new MOServer[] { server });
        // the frame parses typed values by the MIB syntax from its start on
        VariableTextFormat format = SNMP4JSettings.getVariableTextFormat();
        // This is a global setting, restored in finally so later tests keep the format they
        // started with.
        SNMP4JSettings.setVariableTextFormat(bridge);
        try {
            // the scalar as a one-column table, as the frame shows it in the Agent Data tab
            SmiObjectType scalar = (SmiObjectType) bridge.findSmiObject(scalarOID);
            SnmpTableImpl table = new SnmpTableImpl(scalarOID, null,
                    new SnmpProxyAdapter(service, null, new VariableBindingMapperJava()),
                    newInstance("AgenProFrame$AgentSnmpProxyRowFactory"), Collections.emptyList(),
                    TableHelper.getSnmpProxyColumns(scalar, String.class,
                            newInstance("AgenProFrame$AgentSnmpProxyColumnFactory"), Collections.singletonList(scalar)), 10);
            SnmpDataEditor editor = new SnmpDataEditor(new VariableBindingMapperJava());
            editor.setSmiManager(bridge);
            editor.setEditable(true);
            editor.setSnmpProxyObject(table);
            // Reads the scalar's current value from the agent, which makes row 0 the row that
            // setValueAt edits.
            table.reload(service, null, new VariableBindingMapperJava(), null);
            // The text as typed; in the rejected case, "abc" must fail to parse under the
            // Integer32 syntax.
            table.setValueAt(typed, 0, 0);

            UserConfigFile config = new UserConfigFile();
            AgenProFrame frame = frame(config);
            set(frame, "smiManagerBridge", bridge);
            set(frame, "snmpDataEditor", editor);
            set(frame, "attributesPanel", new AttributesPanel(config, rep));
            Method sync = AgenProFrame.class.getDeclaredMethod("syncAgentProperties", SnmpProxyObject.class);
            sync.setAccessible(true);
            sync.invoke(frame, table);
            // Properties are keyed by the object's OID without the instance .0.
            return AttributesPanel.getAttributes(scalarOID.toDottedString(), config);
        }
        finally {
            SNMP4JSettings.setVariableTextFormat(format);
        }
    }

    /** A compile that compiled no module (nothing new, or every file failed) leaves the window as it was. */
    @Test
    void updateWithoutCompiledModulesKeepsTheWindow() throws Exception {
        AgenProFrame frame = frame(new UserConfigFile());
        // Any text will do; the test only checks that it is left unchanged.
        JLabel status = new JLabel("Loaded 8 MIB modules");
        set(frame, "statusLabel", status);
        set(frame, "rep", new MIBRepository());
        // An empty module list stands for a compile that compiled no module.
        frame.moduleEvent(new MIBModuleEvent(frame, Collections.emptyList(), MIBModuleEvent.UPDATE));
        assertEquals("Loaded 8 MIB modules", status.getText());
    }

    private static AgenProFrame frame(UserConfigFile config) throws Exception {
        // allocateInstance makes the object without running any constructor. Every field is
        // therefore null or zero except those set here, so each test must set every field the
        // method under test reads.
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        AgenProFrame frame = (AgenProFrame) unsafe.getClass()
                .getMethod("allocateInstance", Class.class).invoke(unsafe, AgenProFrame.class);
        frame.config = config;
        return frame;
    }

    private static void set(AgenProFrame frame, String name, Object value) throws Exception {
        // The fields are private, so they are set through reflection.
        Field field = AgenProFrame.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(frame, value);
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(String nested) throws Exception {
        // The name is relative to this package, e.g. "AgenProFrame$AgentSnmpProxyRowFactory"; the
        // constructor is opened because the nested class's constructor may not be accessible.
        Constructor<?> constructor = Class.forName("com.taldatec.agenpro." + nested).getDeclaredConstructor();
        constructor.setAccessible(true);
        return (T) constructor.newInstance();
    }
}

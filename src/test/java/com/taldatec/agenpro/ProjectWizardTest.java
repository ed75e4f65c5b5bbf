package com.taldatec.agenpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.common.PropertiesEditor;
import com.taldatec.common.StandardWizard;
import com.taldatec.common.help.HelpViewer;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.UserConfigFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Project > Edit as the frame runs it after Open: the sample project is loaded into the
 * configuration, the project wizard opens on it, a code snippet ID mapping is entered and the user
 * presses Finish; the project is then saved as Save As writes it and read back by AgenProConfig.
 * The wizard's steps are dialogs, so the test needs a display (.ci/run gives it one).
 */
class ProjectWizardTest {

    @Test
    void finishedProjectIsSavedAndReadBack(@TempDir File dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultRepositoryManager repMan = new DefaultRepositoryManager();
        repMan.open(new File(dir, "repository"));
        repMan.addModules(new File("samples/mibs/AGENPRO-SAMPLE-MIB.txt"));
        // the frame's loadMIBs: the module's own and its imported objects
        MIBRepository rep = new MIBRepository();
        // Both the module's own objects and the objects it imports go into rep, as the frame loads
        // them.
        for (MIBObject o : repMan.getObjects("AGENPRO-SAMPLE-MIB")) {
            rep.addObject(o);
        }
        for (MIBObject o : repMan.getImportedObjects("AGENPRO-SAMPLE-MIB")) {
            rep.addObject(o);
        }
        // Signals that the objects have been added, after all of them are in.
        rep.structureChanged();

        UserConfigFile config = new UserConfigFile();
        AgenProConfig.loadProject(config, "samples/sample.prj");

        // There is no parent window and no help viewer; this test does not press Help.
        ProjectWizard wizard = new ProjectWizard(null, config, rep, null);
        wizard.init();
        // a code snippet ID mapping entered in the mapping step
        Field mappingPanel = ProjectWizard.class.getDeclaredField("mappingPropertiesPanel");
        mappingPanel.setAccessible(true);
        Field mappingEditor = MappingPropertiesPanel.class.getDeclaredField("propertiesEditor");
        mappingEditor.setAccessible(true);
        ((PropertiesEditor) mappingEditor.get(mappingPanel.get(wizard))).addProperty("sampleName", "sampleLabel");
        Throwable[] failure = new Throwable[1];
        // show() blocks while the modal wizard is open, so Finish is pressed from another thread,
        // which returns its failure through the array.
        Thread user = new Thread(() -> failure[0] = pressFinish());
        user.start();
        wizard.show();
        user.join();
        assertEquals(null, failure[0]);

        // Save As
        File project = new File(dir, "saved.prj");
        try (OutputStream out = new FileOutputStream(project)) {
            AgenProConfig.getProjectProperties(config).properties.store(out, "AgenPro 3 Project File");
        }
        // A project that has just been saved counts as unchanged.
        assertFalse(AgenProConfig.isProjectChanged(project.getPath(), config));

        UserConfigFile opened = new UserConfigFile();
        AgenProConfig.loadProject(opened, project.getPath());
        assertEquals(Arrays.asList("AGENPRO-SAMPLE-MIB"), opened.getArray("agenpro.Modules"));
        assertEquals(Arrays.asList("templates/java-module.vm"), opened.getArray("agenpro.GenerationTemplate"));
        assertEquals(Arrays.asList("templates/java-module-file.vm"), opened.getArray("agenpro.FileTemplate"));
        // Values come back as strings, so the flag is "1".
        assertEquals(Arrays.asList("1"), opened.getArray("agenpro.ExecutionPerModule"));
        assertEquals(Arrays.asList("generated"), opened.getArray("agenpro.OutputDir"));
        // The template root is stored without a trailing separator.
        assertEquals("samples", opened.get("agenpro.RootDir.Templates", null));
        assertEquals("sampleName=sampleLabel", opened.get("agenpro.map.code.0", null));
        // The whole property set survives the trip through the file, not only the keys checked
        // above.
        assertEquals(AgenProConfig.getProjectProperties(config).properties,
                     AgenProConfig.getProjectProperties(opened).properties);

        // a change to the project after saving counts as unsaved
        config.putBoolean("agenpro.MergeWithExistingCode", true);
        assertTrue(AgenProConfig.isProjectChanged(project.getPath(), config));
    }

    /**
     * The wizard's Help button with the frame's help: the help window belongs to the wizard step,
     * the one window the modal wizard does not block, so the user can read and browse it. The
     * frame is made without its constructor (which checks the licence) and given its help broker
     * for the help set it loads.
     */
    @Test
    void helpFromTheWizardIsAWindowOfTheWizard() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // Same as the frame tests: an instance made without its constructor, with only the help
        // broker set.
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        AgenProFrame frame = (AgenProFrame) unsafe.getClass()
                .getMethod("allocateInstance", Class.class).invoke(unsafe, AgenProFrame.class);
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // The help set is looked up as a resource on the context class loader.
        HelpSet helpSet = new HelpSet(cl, HelpSet.findHelpSet(cl, "AgenPro_3_Help.hs"));
        Constructor<?> brokerClass = Class.forName("com.taldatec.agenpro.AgenProFrame$MyHelpBroker")
                .getDeclaredConstructor(AgenProFrame.class, HelpSet.class);
        brokerClass.setAccessible(true);
        DefaultHelpBroker broker = (DefaultHelpBroker) brokerClass.newInstance(frame, helpSet);
        Field helpBroker = AgenProFrame.class.getDeclaredField("helpBroker");
        helpBroker.setAccessible(true);
        helpBroker.set(frame, broker);
        Constructor<?> viewerClass = Class.forName("com.taldatec.agenpro.AgenProFrame$HelpBrokerViewer")
                .getDeclaredConstructor(AgenProFrame.class);
        viewerClass.setAccessible(true);

        UserConfigFile config = new UserConfigFile();
        AgenProConfig.loadProject(config, "samples/sample.prj");
        ProjectWizard wizard = new ProjectWizard(null, config, new MIBRepository(),
                (HelpViewer) viewerClass.newInstance(frame));
        wizard.init();
        Window[] step = new Window[1];
        Window[] help = new Window[1];
        Thread user = new Thread(() -> {
            try {
                // Polls for up to 200 × 50 ms = 10 s until a step is showing and active.
                for (int i = 0; i < 200 && step[0] == null; i++) {
                    Thread.sleep(50);
                    for (Window w : Window.getWindows()) {
                        // isActive picks out the step that has focus, not some other showing
                        // window.
                        if (w instanceof StandardWizard && w.isShowing() && w.isActive()) {
                            step[0] = w;
                        }
                    }
                }
                if (step[0] != null) {
                    SwingUtilities.invokeAndWait(find((Container) step[0], "Help")::doClick);
                    SwingUtilities.invokeAndWait(() -> {
                        // Both windows are disposed on the event thread so that show() returns and
                        // join does not hang.
                        help[0] = broker.getWindowPresentation().getHelpWindow();
                        help[0].dispose();
                        step[0].dispose();
                    });
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        user.start();
        wizard.show();
        user.join();
        assertNotNull(step[0], "no wizard step active");
        assertNotNull(help[0], "no help window");
        // The help window is owned by the wizard step, the one window the modal wizard does not
        // block.
        assertEquals(step[0], help[0].getOwner());
    }

    /**
     * Waits for the first wizard step and presses its Finish button; on a failure the step is
     * closed (a cancel), so that show() returns.
     */
    private static Throwable pressFinish() {
        try {
            // Waits up to 200 × 50 ms = 10 s for the first step to show.
            for (int i = 0; i < 200; i++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows()) {
                    if (w instanceof StandardWizard && w.isShowing()) {
                        try {
                            AbstractButton finish = find((Container) w, "Finish");
                            assertNotNull(finish);
                            // A disabled Finish means the project loaded into the wizard is
                            // incomplete.
                            assertTrue(finish.isEnabled(), "Finish disabled");
                            SwingUtilities.invokeAndWait(finish::doClick);
                            return null;
                        }
                        catch (Throwable t) {
                            // Closing the step acts as a cancel, so show() returns and the test
                            // fails instead of hanging.
                            SwingUtilities.invokeLater(w::dispose);
                            return t;
                        }
                    }
                }
            }
            // No step appeared within the wait.
            return new AssertionError("no wizard shown");
        }
        catch (InterruptedException ex) {
            return ex;
        }
    }

    /**
     * Buttons are matched by their text, searched depth-first; the result is null if none has that
     * text.
     */
    private static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = find((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}

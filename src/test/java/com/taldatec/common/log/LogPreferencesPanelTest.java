/*
 * Checks the Log tab panel and how its settings reach real logging. Setup installs a
 * JavaLogFactory and builds the panel over an empty UserConfigFile, with the two categories and a
 * LogAppender that collects records into shown; teardown puts back the factory and root level and
 * clears what the test changed. choose selects a category in the tree and then sets its level in
 * the combo. The tests check what the panel displays, what save writes to the configuration, and
 * which records a Generator run passes to the appender.
 */
package com.taldatec.common.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.agenpro.AgenProConfig;
import com.taldatec.agenpro.Generator;
import com.taldatec.agenpro.Job;
import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.log.JavaLogFactory;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.log.LogLevel;

/**
 * The Log tab's properties as the frame builds them (JavaLogFactory, the categories Generator and
 * Velocity, the tab's LogAppender on the java.util.logging root logger).
 */
class LogPreferencesPanelTest {

    /**
     * Records the tab's appender received; the generation helper clears it first, so it only holds
     * the records of one run.
     */
    private final List<LogRecord> shown = new ArrayList<>();
    private final UserConfigFile config = new UserConfigFile();
    /**
     * The log factory and the root logger level are shared by the whole JVM, so setup saves them
     * here and teardown restores them.
     */
    private LogFactory oldFactory;
    private Level oldRootLevel;
    private LogPreferencesPanel panel;

    @BeforeEach
    void logTab() {
        oldFactory = LogFactory.getLogFactory();
        oldRootLevel = Logger.getLogger("").getLevel();
        // Installed before the panel is built, so the panel and its categories work against
        // java.util.logging.
        LogFactory.setLogFactory(new JavaLogFactory());
        panel = new LogPreferencesPanel(config, new String[] {"Generator", "Velocity"},
                new LogAppender(shown::add), false);
        // Loads the tree and combo from the configuration; it is still empty, so no category
        // starts with a level of its own.
        panel.reloadConfiguration();
    }

    @AfterEach
    void restore() {
        // Without removing the handler, the root logger would keep feeding this test's list during
        // later tests.
        Logger.getLogger("").removeHandler(panel.getLocalAppender());
        Logger.getLogger("").setLevel(oldRootLevel);
        // A null level makes each category inherit its level from its parent again, as it did
        // before the test.
        Logger.getLogger("Generator").setLevel(null);
        Logger.getLogger("Velocity").setLevel(null);
        LogFactory.setLogFactory(oldFactory);
    }

    /**
     * Selection has to come first: the combo's value is applied to whichever category is selected
     * at that moment.
     */
    private void choose(String category, LogLevel level) {
        select(category);
        panel.jComboBoxPriority.setSelectedItem(level);
    }

    private void select(String category) {
        // Matches on the adapter name; when no child has that name, nothing is selected and the
        // previous selection stays.
        for (Enumeration<?> en = panel.root.children(); en.hasMoreElements(); ) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) en.nextElement();
            if (((LogAdapter) n.getUserObject()).getName().equals(category)) {
                panel.tree.setSelectionPath(new TreePath(n.getPath()));
            }
        }
    }

    /** A category without a level of its own shows "none" and saves no level. */
    @Test
    void categoryWithoutOwnLevelShowsNoneAndSavesNoLevel() {
        choose("Generator", LogLevel.DEBUG);
        select("Velocity");
        // Velocity has no level of its own, so the combo shows "none" and the chained field shows
        // the level it inherits, here OFF.
        assertEquals("none", panel.jComboBoxPriority.getSelectedItem());
        assertEquals("OFF", panel.jTextFieldChainedPriority.getText());

        panel.save();
        // save writes a level key only for a category with its own level: DEBUG for Generator, and
        // no key for Velocity.
        assertEquals("DEBUG", config.get("snmp4j.log.logger.level.Generator", null));
        assertNull(config.get("snmp4j.log.logger.level.Velocity", null));
    }

    /**
     * Builds a repository holding the sample MIB and loads the sample project. It then runs the
     * project's first job synchronously through run() and returns each collected record as
     * "loggerName LEVEL".
     */
    private List<String> generateWithMissingTemplates(Path dir) throws Exception {
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        rm.addModules(new File("samples/mibs/AGENPRO-SAMPLE-MIB.txt"));
        UserConfigFile project = new UserConfigFile();
        AgenProConfig.loadProject(project, "samples/sample.prj");
        // as Project > Generate runs it, with a template directory that is not there
        List<Job> jobs = Job.getJobs(project, dir.resolve("missing").toString(), dir.toString(), false);
        // Drops records from earlier runs or setup, so the returned lines belong to this
        // generation only.
        shown.clear();
        new Generator(0, new MIBRepository(), rm, project, project.getArray("agenpro.Modules"),
                jobs.get(0), null, null).run();
        List<String> lines = new ArrayList<>();
        for (LogRecord r : shown) {
            lines.add(r.getLoggerName() + " " + r.getLevel());
        }
        return lines;
    }

    /** The Generator's log4j messages reach the Log tab by the level chosen there for Generator. */
    @Test
    void generatorLogFollowsTheLevelOfItsCategory(@TempDir Path dir) throws Exception {
        // With DEBUG chosen, both the SEVERE record and the FINE (java.util.logging's debug level)
        // records from Generator arrive.
        choose("Generator", LogLevel.DEBUG);
        List<String> lines = generateWithMissingTemplates(dir);
        assertTrue(lines.contains("Generator SEVERE"), lines.toString());
        assertTrue(lines.contains("Generator FINE"), lines.toString());

        // With INFO, SEVERE still passes but FINE is now below the threshold and filtered out.
        choose("Generator", LogLevel.INFO);
        lines = generateWithMissingTemplates(dir);
        assertTrue(lines.contains("Generator SEVERE"), lines.toString());
        assertFalse(lines.contains("Generator FINE"), lines.toString());
    }
}

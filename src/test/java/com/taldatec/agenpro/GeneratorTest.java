/*
 * Runs the code generator end to end, from the sample MIB and sample project into a temporary
 * directory. It checks the Java class that comes out and whether a user-code section survives the
 * next run. The generate helper loads the project with the sample templates and the temporary
 * directory as I/O root, builds the single job, runs the generator and returns its error count.
 * The test then runs it three times: a first time, a second after inserting user code, and a third
 * with merging turned off.
 */
package com.taldatec.agenpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.agenpro.tools.CodeFormatters;
import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Generates code from the sample MIB through the sample project, as the console does after its
 * licence check (Job.getJobs and Generator.run).
 */
class GeneratorTest {

    /**
     * Marker line that opens the members user-code section of the generated class; the test
     * inserts a line directly after it.
     */
    private static final String MEMBERS_BEGIN = "//--AgentGen BEGIN=AgenproSampleMib::members";

    private static int generate(Path dir, DefaultRepositoryManager rm, boolean noMerge) throws Exception {
        UserConfigFile config = new UserConfigFile();
        // as the console loads it for "-t samples -d <dir>"
        String templateRoot = "samples" + File.separator;
        AgenProConfig.loadProject(config, "samples/sample.prj", templateRoot,
                dir + File.separator, false, false, false);
        // The key is set straight from noMerge, so passing true turns merging off.
        config.putBoolean("agenpro.MergeWithExistingCode", noMerge);
        List<Job> jobs = Job.getJobs(config, templateRoot,
                config.get("agenpro.RootDir.IO", null), false);
        // The sample project defines exactly one job, and the generator runs it.
        assertEquals(1, jobs.size());
        Generator generator = new Generator(0, new MIBRepository(), rm, config,
                config.getArray("agenpro.Modules"), jobs.get(0), null, null,
                CodeFormatters.loadFormatters(config));
        // Output goes to generated/AgenproSampleMib.java under the temporary directory, which the
        // project's I/O root prefixes.
        generator.run();
        // The number of errors from this run; every call in the test expects 0.
        return generator.getLastNumErrors();
    }

    @Test
    void generatesPerModuleAndKeepsUserCode(@TempDir Path dir) throws Exception {
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        // A new repository in the temporary directory, so the sample MIB is compiled into an empty
        // store for each test run.
        rm.open(dir.resolve("repository").toFile());
        rm.addModules(new File("samples/mibs/AGENPRO-SAMPLE-MIB.txt"));

        assertEquals(0, generate(dir, rm, false));
        Path file = dir.resolve("generated/AgenproSampleMib.java");
        String code = Files.readString(file);
        assertTrue(code.contains("public class AgenproSampleMib {"), code);
        assertTrue(code.contains("sampleName = \"1.3.6.1.3.4711.1.1.0\""), code);
        assertTrue(code.contains("sampleValue = \"1.3.6.1.3.4711.1.3.1.2\""), code);
        assertTrue(code.contains("sampleEvent with sampleName sampleCounter"), code);

        // a user code section written into the generated file survives the next run
        Files.writeString(file, code.replace(MEMBERS_BEGIN, MEMBERS_BEGIN + "\n    int kept = 42;"));
        assertEquals(0, generate(dir, rm, false));
        // The inserted line must follow the marker exactly, including its line end, which shows
        // the section was copied back unchanged.
        assertTrue(Files.readString(file).contains(MEMBERS_BEGIN + "\n    int kept = 42;\n"));

        // "MergeWithExistingCode" set means: do not merge, the section is written empty
        assertEquals(0, generate(dir, rm, true));
        assertFalse(Files.readString(file).contains("int kept = 42;"));
    }
}

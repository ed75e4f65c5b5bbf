package com.taldatec.agenpro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the sample project as the console does for its -d and -t options.
 */
class AgenProConfigTest {

    @Test
    void ioRootPrefixesOnlyInputAndOutputDirectories() {
        UserConfigFile config = new UserConfigFile();
        // "-d out" without -t
        AgenProConfig.loadProject(config, "samples/sample.prj", null, "out" + File.separator,
                false, false, false);
        assertEquals("templates/java-module.vm", config.get("agenpro.GenerationTemplate0", null));
        assertEquals("templates/java-module-file.vm", config.get("agenpro.FileTemplate0", null));
        assertEquals("out" + File.separator + "generated", config.get("agenpro.InputDir0", null));
        assertEquals("out" + File.separator + "generated", config.get("agenpro.OutputDir0", null));
    }

    @Test
    void relativeProjectWithAbsoluteTemplateRoot() {
        UserConfigFile config = new UserConfigFile();
        // "-t /abs/samples" with the project named relative to the working directory
        AgenProConfig.loadProject(config, "samples/sample.prj",
                new File("samples").getAbsolutePath() + File.separator, null, false, false, false);
        assertEquals("templates" + File.separator + "java-module.vm",
                config.get("agenpro.GenerationTemplate0", null));
        assertEquals("generated", config.get("agenpro.OutputDir0", null));
    }

    @Test
    void jobsTakeTheTemplatesBelowTheTemplateRoot(@TempDir Path tpl) throws Exception {
        // "-t <tpl> <tpl>/sample.prj" with the templates copied to <tpl>/templates
        Files.createDirectories(tpl.resolve("templates"));
        for (String name : new String[] {"sample.prj", "templates/java-module.vm", "templates/java-module-file.vm"}) {
            Files.copy(Path.of("samples", name), tpl.resolve(name));
        }
        UserConfigFile config = new UserConfigFile();
        String templateRoot = tpl + File.separator;
        AgenProConfig.loadProject(config, tpl.resolve("sample.prj").toString(), templateRoot, null,
                false, false, false);
        // the base AgenPro.main hands Job.getJobs with -t
        List<Job> jobs = Job.getJobs(config, templateRoot, config.get("agenpro.RootDir.IO", null), false);
        assertEquals(tpl.resolve("templates/java-module.vm").toFile(), jobs.get(0).getCodeTemplate());
        assertEquals(tpl.resolve("templates/java-module-file.vm").toFile(), jobs.get(0).getNameTemplate());
    }
}

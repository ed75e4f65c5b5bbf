package com.taldatec.agenpro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taldatec.util.UserConfigFile;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Loads the sample project as the console does for its -d and -t options.
 */
class AgenProConfigTest {

    /**
     * With only -d given, -d prefixes the input and output directories, while the template paths
     * stay exactly as the project names them.
     */
    @Test
    void ioRootPrefixesOnlyInputAndOutputDirectories() {
        UserConfigFile config = new UserConfigFile();
        // "-d out" without -t
        AgenProConfig.loadProject(config, "samples/sample.prj", null, "out" + File.separator,
                false, false, false);
        assertEquals("templates/java-module.vm", config.get("agenpro.GenerationTemplate0", null));
        assertEquals("templates/java-module-file.vm", config.get("agenpro.FileTemplate0", null));
        // The -d value is joined with the platform separator, so "out" and "generated" give
        // "out/generated" on Unix.
        assertEquals("out" + File.separator + "generated", config.get("agenpro.InputDir0", null));
        assertEquals("out" + File.separator + "generated", config.get("agenpro.OutputDir0", null));
    }

    @Test
    void relativeProjectWithAbsoluteTemplateRoot() {
        UserConfigFile config = new UserConfigFile();
        // "-t /abs/samples" with the project named relative to the working directory
        AgenProConfig.loadProject(config, "samples/sample.prj",
                new File("samples").getAbsolutePath() + File.separator, null, false, false, false);
        // With -t given, the template path is expected with the platform separator, unlike the
        // forward slash kept in the -d case above.
        assertEquals("templates" + File.separator + "java-module.vm",
                config.get("agenpro.GenerationTemplate0", null));
        // Without -d, the output directory stays the relative "generated" from the project.
        assertEquals("generated", config.get("agenpro.OutputDir0", null));
    }
}

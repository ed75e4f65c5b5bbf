/*
 * Sets up a Velocity engine whose only resource loader is TemplateLoader, registered under the
 * name agenpro with caching off. The tests check that a template is loaded by its file path, that
 * edits to the file show up on the next getTemplate call, and that a path with no file gives
 * ResourceNotFoundException. Each test builds its own engine through the shared helper.
 */
package com.taldatec.common.velocity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemplateLoaderTest {

    private static VelocityEngine engine() {
        // the loader settings the generator uses
        VelocityEngine engine = new VelocityEngine();
        // "resource.loader" lists the loader names, and the properties prefixed with "agenpro."
        // configure the loader of that name.
        engine.setProperty("resource.loader", "agenpro");
        engine.setProperty("agenpro.resource.loader.class", TemplateLoader.class.getName());
        // With caching off, the second getTemplate reads the file again, so the edited ".h"
        // content is what gets merged.
        engine.setProperty("agenpro.resource.loader.cache", "false");
        engine.init();
        return engine;
    }

    @Test
    void loadsTemplateByPathAndPicksUpEdits(@TempDir Path dir) throws Exception {
        File file = dir.resolve("name.vm").toFile();
        Files.writeString(file.toPath(), "${moduleName}.java");
        VelocityEngine engine = engine();
        VelocityContext context = new VelocityContext();
        context.put("moduleName", "IF_MIB");
        StringWriter out = new StringWriter();
        // The template name is the full file path inside the JUnit temporary directory.
        engine.getTemplate(file.getPath()).merge(context, out);
        assertEquals("IF_MIB.java", out.toString());

        // Same path, new content; only the file on disk changes between the two merges.
        Files.writeString(file.toPath(), "${moduleName}.h");
        out = new StringWriter();
        engine.getTemplate(file.getPath()).merge(context, out);
        assertEquals("IF_MIB.h", out.toString());
    }

    @Test
    void missingTemplateIsNotFound(@TempDir Path dir) {
        VelocityEngine engine = engine();
        assertThrows(ResourceNotFoundException.class,
                () -> engine.getTemplate(dir.resolve("missing.vm").toString()));
    }
}

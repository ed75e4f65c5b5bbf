/*
 * Checks that the generation preview keeps watching for file changes after one of the directories
 * it watched has been deleted. Each updateGenerationResult call hands the panel a new list of
 * generated-file records; the test then edits a source file in the directory still present and
 * waits for the panel's update listener to report that file.
 */
package com.taldatec.agenpro.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taldatec.agenpro.GeneratedFileInfo;
import com.taldatec.util.UserConfigFile;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The generation preview's file watching. The panel opens files through the desktop, so the test
 * needs a display (.ci/run gives it one).
 */
class GeneratorPanelTest {

    /**
     * Builds a record whose directories are dir and whose source file is dir/source.txt, the path
     * the listener is expected to report.
     */
    private static GeneratedFileInfo info(Path dir) {
        Path source = dir.resolve("source.txt");
        return new GeneratedFileInfo(dir.toFile(), dir.toFile(), null, source.toFile(), source.toFile(), null,
                Collections.emptyMap(), Collections.emptySet(), Collections.emptySet(), Collections.emptySet(),
                0, 0, dir.resolve("template.vm").toFile());
    }

    @Test
    void watchingGoesOnAfterAWatchedDirectoryIsDeleted(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path gone = Files.createDirectory(dir.resolve("gone"));
        Path kept = Files.createDirectory(dir.resolve("kept"));
        GeneratorPanel panel = new GeneratorPanel(new UserConfigFile());
        BlockingQueue<Path> changed = new LinkedBlockingQueue<>();
        panel.addUpdateActionListener(files -> changed.addAll(files.keySet()));
        panel.updateGenerationResult(List.of(info(gone)), List.of());
        // The first watched directory disappears before the next update, which is the case under
        // test.
        Files.delete(gone);
        panel.updateGenerationResult(List.of(info(kept)), List.of());
        Files.writeString(kept.resolve("source.txt"), "changed");
        try {
            // The change is reported asynchronously, so the test waits up to ten seconds; poll
            // returns null on timeout, which fails the comparison.
            assertEquals(kept.resolve("source.txt"), changed.poll(10, TimeUnit.SECONDS));
        } finally {
            // An empty result is passed last so the panel holds no records for the temporary
            // directories once the test ends.
            panel.updateGenerationResult(List.of(), List.of());
        }
    }
}

package com.taldatec.agenpro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Project > New asks the frame's confirmSaveChanges whether to go on to the wizard. The frame is
 * made without running its constructor (which checks the licence); the question needs only the
 * configuration.
 */
class AgenProFrameTest {

    @Test
    void newGoesOnForAnUnchangedProject(@TempDir File dir) throws Exception {
        UserConfigFile config = new UserConfigFile();
        AgenProConfig.loadProject(config, "samples/sample.prj");
        // the project as Save As writes it, so that nothing is changed since
        File project = new File(dir, "saved.prj");
        try (OutputStream out = new FileOutputStream(project)) {
            AgenProConfig.getProjectProperties(config).properties.store(out, "AgenPro 3 Project File");
        }
        config.put("agenpro.Project", project.getPath());

        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        AgenProFrame frame = (AgenProFrame) unsafe.getClass()
                .getMethod("allocateInstance", Class.class).invoke(unsafe, AgenProFrame.class);
        frame.config = config;
        Method confirm = AgenProFrame.class.getDeclaredMethod("confirmSaveChanges");
        confirm.setAccessible(true);
        assertTrue((Boolean) confirm.invoke(frame));
    }
}

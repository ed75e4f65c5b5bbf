package com.klg.jclass.chart3d.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataSourceEditorTest {
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    private static String initializer(String value) {
        DataSourceEditor editor = new DataSourceEditor();
        editor.setValue(value);
        return editor.getJavaInitializationString();
    }

    /** A file name is kept, and its backslashes and quotes are escaped in the Java literal. */
    @Test
    void filePathIsKeptAndEscaped() {
        assertEquals("\"C:\\\\data\\\\x.dat\"", initializer("C:\\data\\x.dat"));
        assertEquals("\"/data/my \\\"old\\\" run.dat\"", initializer("/data/my \"old\" run.dat"));
    }

    /**
     * Inline values use a backslash and n between rows, the form the chart's setter reads; the
     * literal escapes that backslash, so the compiled string is the same value.
     */
    @Test
    void inlineValuesUseOneBackslash() {
        DataSourceEditor editor = new DataSourceEditor();
        editor.setValue("1, 2\\n3, 4\\n5, 6\\n7, 8");
        assertEquals("1, 2 \\n3, 4 \\n5, 6\\n7, 8\\n", editor.getValue());
        assertEquals("\"1, 2 \\\\n3, 4 \\\\n5, 6\\\\n7, 8\\\\n\"", editor.getJavaInitializationString());
    }
}

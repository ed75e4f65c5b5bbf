package com.taldatec.common.help;

/**
 * Writes log text to standard output.
 */
public class JavaBridge {
    /**
     * Each call prints the text as one line on standard output.
     */
    public void log(String text) {
        System.out.println(text);
    }
}

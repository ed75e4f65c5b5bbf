/*
 * Unchecked exception for panel errors, so methods that throw it need not declare it.
 */
package com.klg.jclass.util.swing;

/**
 * An exception class for JCMultiPanel.
 */
public class JCMultiPanelException extends java.lang.RuntimeException {
    public JCMultiPanelException() {
        super();
    }

    /**
     * The message goes to RuntimeException, where getMessage returns it.
     */
    public JCMultiPanelException(String message) {
        super(message);
    }
}

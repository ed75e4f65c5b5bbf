/*
 * Drives a Swing progress dialog from repository progress callbacks. The monitor is built lazily
 * on the first progressEvent, taking that event's total as maximum and its description as first
 * note; later note and progress updates, and closing, are posted to the event dispatch thread.
 */
package com.taldatec.common;

import com.taldatec.repository.ProgressCallback;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Implements a progress dialog for MIB repository progress callbacks.
 */
public class ProgressWatcher implements ProgressCallback {
    private ProgressMonitor progressMonitor;
    private Component parent;
    private Object message;

    public ProgressWatcher(Component c, Object message) {
        this.parent = c;
        this.message = message;
    }

    /**
     * Does nothing if no progress event has arrived yet, since the monitor does not exist before
     * then.
     */
    public void close() {
        if (progressMonitor != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                     progressMonitor.close();
                }
            });
        }
    }

    public boolean progressEvent(final int current, final int total, final String descr)  {
        if (progressMonitor == null) {
            progressMonitor =
                new ProgressMonitor(
                    parent, message, descr, 0, total);
        }

        // Returns true once the user cancels, skipping the update.
        if (progressMonitor.isCanceled()) {
            return true;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              progressMonitor.setNote(descr);
              progressMonitor.setProgress(current);
            }
        });
        return false;
    }

}

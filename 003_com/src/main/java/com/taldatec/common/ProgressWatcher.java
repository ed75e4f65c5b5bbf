/*
 * Reports progress of a long action in a Swing ProgressMonitor that is created lazily on the first
 * progressEvent call. Later calls update its note and bar. The work runs on the event dispatch
 * thread, either directly or by handing it to that thread. The monitor field is shared between the
 * calling thread and the event thread. close() only has an effect after at least one progressEvent
 * call.
 */
package com.taldatec.common;

import com.taldatec.repository.ProgressCallback;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Progress callback that shows the progress of long running actions
 * in a ProgressMonitor. It may be called from the event dispatcher
 * thread or from any other thread.
 */
public class ProgressWatcher implements ProgressCallback {
  private ProgressMonitor pm;
  private Component parent;
  private Object message;
  /**
   * Passed to setMillisToDecideToPopup when the monitor is created; changing it afterwards has no
   * effect on an existing monitor.
   */
  private int millisToDecice = 200;
	private int millisToPopup = 500;

  public ProgressWatcher(Component c, Object message) {
    this.parent = c;
    this.message = message;
  }
  
  public ProgressWatcher(Component c, Object message,
      int millisToDecideToPopup, int millisToPopup) {
    this.parent = c;
    this.message = message;
    this.millisToDecice = millisToDecideToPopup;
    this.millisToPopup = millisToPopup;
  }

  /**
   * Does nothing if progressEvent was never called. Otherwise the monitor is closed later on the
   * event thread.
   */
  public void close() {
    if (pm != null) {
      SwingUtilities.invokeLater(() -> pm.close());
    }
  }

  @Override
  public boolean progressEvent(final int current, final int total, final String descr) {
    // The first call builds the monitor and returns false without checking for cancellation. The
    // range 0..total and the owner are fixed from this call on.
    if (pm == null) {
      if (!SwingUtilities.isEventDispatchThread()) {
        try {
          // invokeAndWait blocks until the monitor exists, so the next call on this thread sees a
          // non-null monitor.
          SwingUtilities.invokeAndWait(() -> {
            pm = new ProgressMonitor(parent, message, descr, 0, total);
            pm.setMillisToDecideToPopup(millisToDecice);
            pm.setMillisToPopup(millisToPopup);
            pm.setProgress(current);
          });
        } catch (InterruptedException|InvocationTargetException e) {
          // If creation is interrupted or throws, true is returned, the same result as a cancel.
          return true;
        }
      } else {
        pm = new ProgressMonitor(parent, message, descr, 0, total);
        pm.setMillisToDecideToPopup(millisToDecice);
        pm.setMillisToPopup(millisToPopup);
        pm.setProgress(current);
      }
    } else {
      if (pm.isCanceled()) {
        return true;
      }
      if (!SwingUtilities.isEventDispatchThread()) {
        // Updates are queued without waiting, so the caller is not held up by the GUI.
        SwingUtilities.invokeLater(() -> {
          pm.setNote(descr);
          pm.setProgress(current);
        });
      } else {
        pm.setNote(descr);
        pm.setProgress(current);
      }

    }
    return false;
  }
}

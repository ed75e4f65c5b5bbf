/*
 * A thread that collects a Process's stdout and stderr into two public StringBuffers. It checks
 * available() before each read and sleeps 100 ms per round. After each non-empty read it notifies
 * registered ProcessListeners with an event holding the whole buffer plus the offset and length of
 * the newly appended text. Setting the volatile stop flag ends the loop once both streams report
 * nothing available, and from then on the sleep is skipped so leftover output drains quickly.
 * Listeners are called on this reader thread.
 */
package com.taldatec.common.exec;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ProcessReader extends Thread {
  private Process p;
  public StringBuffer stdout = new StringBuffer();
  public StringBuffer stderr = new StringBuffer();
  public volatile boolean stop = false;
  private transient Vector processListeners;

  public ProcessReader(Process p) {
    this.p = p;
  }

  public void run() {
    try {
      InputStream is = p.getInputStream();
      InputStream es = p.getErrorStream();
      // poll both streams until stopped and all remaining data is drained
      while (!stop || (is.available() > 0) || (es.available() > 0)) {
        if (is.available() > 0) {
          // The buffer is sized to the bytes available now, and new String decodes them with the
          // platform default charset.
          byte[] b = new byte[is.available()];
          int l = is.read(b);
          if (l > 0) {
            stdout.append(new String(b, 0, l));
            // The offset is the buffer length minus l, which is where the text just appended
            // begins.
            fireProcessUpdate(new ProcessEvent(this, ProcessEvent.STDOUT, stdout, stdout.length()-l, l));
          }
        }
        if (es.available() > 0) {
          byte[] b = new byte[es.available()];
          int l = es.read(b);
          if (l > 0) {
            stderr.append(new String(b, 0, l));
            fireProcessUpdate(new ProcessEvent(this, ProcessEvent.STDERR, stderr, stderr.length()-l, l));
          }
        }
        if (!stop) try {
          Thread.sleep(100);
        }
        catch (InterruptedException ex) {
        }
      }
    }
    catch (IOException e) {
    }
  }

  /**
   * Copy-on-write: the list is replaced by a modified clone rather than changed in place, so a
   * fire loop already running keeps iterating its old snapshot.
   */
  public synchronized void removeProcessListener (ProcessListener l) {
    if (processListeners != null && processListeners.contains(l)) {
      Vector v = (Vector)processListeners.clone();
      v.removeElement(l);
      processListeners = v;
    }
  }

  public synchronized void addProcessListener(ProcessListener l) {
    Vector v = processListeners == null ? new Vector(2): (Vector)processListeners.clone();
    // A listener that is already registered is not added twice.
    if (!v.contains(l)) {
      v.addElement(l);
      processListeners = v;
    }
  }

  protected void fireProcessUpdate(ProcessEvent e) {
    if (processListeners != null) {
      // Taking a local snapshot lets the loop run without the lock while add and remove swap in
      // new vectors.
      Vector listeners = processListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((ProcessListener) listeners.elementAt(i)).processUpdate(e);
      }
    }
  }

}

package com.klg.jclass.chart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * A log of error messages encountered throughout the use of the JCChart object.
 * Also allows for a dialog to be popped up when a new message is added.
 * See also the {@link com.klg.jclass.chart.JCChart com.klg.jclass.chart.JCChart} class for more information.
 */
public class ErrorLog implements Serializable {
  /**
   * Any chart, including null, is accepted; with null, messages are still stored but no dialog is
   * ever shown.
   */
  protected JCChart chart = null;
  protected Hashtable<String, Long> messages = null;
  protected boolean printStackTrace = false;

  ErrorLog(JCChart chart) {
    this.chart = chart;
    messages = new Hashtable<String, Long>();
  }

  /**
   * Tells whether the stack trace is printed or not. By default, this property
   * is initialized to false.
   * 
   * @return whether the stack trace is printed or not
   */
  public boolean isPrintStackTrace() {
    return printStackTrace;
  }

  /**
   * Set whether the stack trace should be printed.
   * 
   * @param printStackTrace
   *          whether to print the stack trace
   * @label Print stack trace
   */
  public void setPrintStackTrace(boolean printStackTrace) {
    this.printStackTrace = printStackTrace;
  }

  /**
   * Logs an error message to the error log. If not a duplicate, and if the
   * warning dialog mode is set, a dialog is displayed with the new error
   * message.
   * 
   * @param errorMessage
   *          the full text of the error message.
   */
  public void logErrorMessage(String errorMessage) {
    if (errorMessage == null) {
      return;
    }
    
    // Messages are keyed by their exact text, so a repeated message keeps its first timestamp and
    // shows no second dialog.
    if (messages.get(errorMessage) == null) {
      Long timeStamp = new Long(System.currentTimeMillis());
      messages.put(errorMessage, timeStamp);
      if (chart != null && chart.isWarningDialog()) {
        JOptionPane.showMessageDialog(chart, errorMessage, "JCChart", JOptionPane.ERROR_MESSAGE);
      }
    }

  }

  /**
   * Logs an error to the error log. Including a exception parameter, according
   * to the prologue parameter. If not a duplicate, displays a dialog with the
   * new error message if the warning dialog mode is set.
   * 
   * @param prologue
   *          text to precede the error's own text in the error log, or null for
   *          none.
   * @param exception
   *          the error to log.
   */
  public void logErrorMessage(String prologue, Throwable exception) {
    if (exception == null) {
      return;
    }

    // With a prologue, a null message still yields text (e.g. "drawing: null"); without one, a
    // null message makes the call below log nothing.
    String msg = exception.getLocalizedMessage();
    if (prologue != null) {
      msg = prologue + ": " + msg;
    }

    // Let's print the stack trace for debugging convenience...
    if (printStackTrace) {
      // The trace is printed even when the message turns out to be a duplicate.
      exception.printStackTrace();
    }

    logErrorMessage(msg);
  }

  /**
   * Fetches a list of all messages in the error log, in no particular order.
   * Use {@link #getTimeStamp getTimeStamp} to order them chronologically.
   * 
   * @return a list of all messages in the error log
   */
  public List<String> getErrorMessageList() {
    // The list is a new copy of the keys, so changing it does not change the log.
    List<String> v = new ArrayList<String>();
    Enumeration<String> keys = messages.keys();
    while (keys.hasMoreElements()) {
      v.add((String) keys.nextElement());
    }
    return v;
  }

  /**
   * Gives a timestamp of a given message in the error log to aid in ordering
   * messages in chronological order.
   * 
   * @param message
   *          message to fetch the time stamp from
   * @return long int giving a time stamp of a given message in the error log
   */
  public long getTimeStamp(String message) {
    if (message != null) {
      Long l = (Long) messages.get(message);
      if (l != null) {
        return l.longValue();
      }
    }
    // -1 covers both a null message and one that was never logged or has been cleared.
    return -1;
  }

  /**
   * Clears out all messages from the error log.
   */
  public void clearMessages() {
    messages.clear();
  }

}

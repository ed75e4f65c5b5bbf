/*
 * Adapts SLF4J logging calls to an SNMP4J log adapter, so output logged through this class ends up
 * in SNMP4J's logging facility. Each level has an enabled check and a set of log methods that
 * first test that check and only then format the message. Messages are formatted with SLF4J's
 * MessageFormatter, so "{}" placeholders are filled from the arguments before the text reaches the
 * adapter. All instances share one static adapter, which the first constructed instance obtains.
 */
package com.taldatec.common.velocity;

import org.apache.velocity.runtime.RuntimeServices;
import org.slf4j.Logger;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.log.LogLevel;

/**
 * The <code>LogProxy</code> redirects the Velocity logging output to the
 * logging facility provided by <a href="http://www.snmp4j.org">SNMP4J</a>.
 */
public class LogProxy extends MarkerIgnoringBase implements Logger {
	
  /**
   * Logger name used both to look up the SNMP4J adapter and as this logger's SLF4J name.
   */
  private static final String NAME = "Script.Engine";

  /**
   * Shared by every instance and read by every logging method, so an instance must have been
   * constructed, or this field assigned, before the first log call.
   */
  public static LogAdapter logger;

  /**
   * Creates a new log proxy instance.
   */
  public LogProxy() {
    // Only the first construction fetches the adapter; later instances, or a value assigned to the
    // field beforehand, keep the existing one.
    if (logger == null) {
      logger = LogFactory.getLogger(NAME);
    }
  }

  /**
   * Does nothing; the adapter is obtained in the constructor, not from the runtime services.
   */
  public void init(RuntimeServices runtimeServices) throws Exception {
  }

  public String getName() {
    return NAME;
  }

  /**
   * Trace is checked through the generic level test instead of a dedicated adapter method.
   */
  public boolean isTraceEnabled() {
    return logger.isLogLevelEnabled(LogLevel.TRACE);
  }


  public void trace(String string) {
    if (isTraceEnabled()) {
      logger.log(LogLevel.TRACE, string, null);
    }
  }


  public void trace(String string, Object object) {
    if (isTraceEnabled()) {
      // Formatting happens only inside the enabled check, so disabled levels cost no string
      // building; for example, "x={}" with 5 gives "x=5".
      String s = MessageFormatter.format(string, object).getMessage();
      logger.log(LogLevel.TRACE, s, null);
    }
  }


  public void trace(String string, Object object, Object object1) {
    if (isTraceEnabled()) {
      String s = MessageFormatter.format(string, object, object1).getMessage();
      logger.log(LogLevel.TRACE, s, null);
    }
  }

  /**
   * Handles any number of arguments, filling the placeholders in order.
   */
  public void trace(String string, Object... paramArgs) {
    if (isTraceEnabled()) {
      String s = MessageFormatter.format(string, paramArgs).getMessage();
      logger.log(LogLevel.TRACE, s, null);
    }
  }




  /**
   * The throwable goes to the adapter as the third argument, so its details travel with the
   * message.
   */
  public void trace(String string, Throwable throwable) {
    if (isTraceEnabled()) {
      logger.log(LogLevel.TRACE, string, throwable);
    }
  }

  public boolean isDebugEnabled() {
    // Each enabled check asks the shared adapter every time, so a level change in SNMP4J takes
    // effect on the next call.
    return logger.isDebugEnabled();
  }

  public void debug(String string) {
    if (isDebugEnabled()) {
      logger.debug(string);
    }
  }


  public void debug(String string, Object object) {
    if (isDebugEnabled()) {
      String s = MessageFormatter.format(string, object).getMessage();
      logger.debug(s);
    }
  }


  public void debug(String string, Object object, Object object1) {
    if (isDebugEnabled()) {
      String s = MessageFormatter.format(string, object, object1).getMessage();
      logger.debug(s);
    }
  }

  public void debug(String string, Object... paramArgs) {
    if (isDebugEnabled()) {
      String s = MessageFormatter.format(string, paramArgs).getMessage();
      logger.debug(s);
    }
  }





  /**
   * The adapter's plain debug call takes no throwable, so the generic log call is used here
   * instead.
   */
  public void debug(String string, Throwable throwable) {
    if (isDebugEnabled()) {
      logger.log(LogLevel.DEBUG, string, throwable);
    }
  }

  public boolean isInfoEnabled() {
    return logger.isInfoEnabled();
  }


  public void info(String string) {
    if (isInfoEnabled()) {
      logger.info(string);
    }
  }


  public void info(String string, Object object) {
    if (isInfoEnabled()) {
      String s = MessageFormatter.format(string, object).getMessage();
      logger.info(s);
    }
  }


  public void info(String string, Object object, Object object1) {
    if (isInfoEnabled()) {
      String s = MessageFormatter.format(string, object, object1).getMessage();
      logger.info(s);
    }
  }

  public void info(String string, Object... paramArgs) {
    if (isInfoEnabled()) {
      String s = MessageFormatter.format(string, paramArgs).getMessage();
      logger.info(s);
    }
  }







  public void info(String string, Throwable throwable) {
    if (isInfoEnabled()) {
      logger.log(LogLevel.INFO, string, throwable);
    }
  }

  public boolean isWarnEnabled() {
    return logger.isWarnEnabled();
  }

  public void warn(String string) {
    if (isWarnEnabled()) {
      logger.warn(string);
    }
  }

  public void warn(String string, Object object) {
    if (isWarnEnabled()) {
      String s = MessageFormatter.format(string, object).getMessage();
      logger.warn(s);
    }
  }


  public void warn(String string, Object object, Object object1) {
    if (isWarnEnabled()) {
      String s = MessageFormatter.format(string, object, object1).getMessage();
      logger.warn(s);
    }
  }

  public void warn(String string, Object... paramArgs) {
    if (isWarnEnabled()) {
      String s = MessageFormatter.format(string, paramArgs).getMessage();
      logger.warn(s);
    }
  }









  public void warn(String string, Throwable throwable) {
    if (isWarnEnabled()) {
      logger.log(LogLevel.WARN, string, throwable);
    }
  }


  public boolean isErrorEnabled() {
    // Error, like trace, uses the generic level test.
    return logger.isLogLevelEnabled(LogLevel.ERROR);
  }


  public void error(String string) {
    if (isErrorEnabled()) {
      logger.error(string);
    }
  }


  public void error(String string, Object object) {
    if (isErrorEnabled()) {
      String s = MessageFormatter.format(string, object).getMessage();
      logger.error(s);
    }
  }


  public void error(String string, Object object, Object object1) {
    if (isErrorEnabled()) {
      String s = MessageFormatter.format(string, object, object1).getMessage();
      logger.error(s);
    }
  }

  public void error(String string, Object... paramArgs) {
    if (isErrorEnabled()) {
      String s = MessageFormatter.format(string, paramArgs).getMessage();
      logger.error(s);
    }
  }






  public void error(String string, Throwable throwable) {
    if (isErrorEnabled()) {
      // Unlike the other levels, error passes the throwable through the adapter's own error
      // method.
      logger.error(string, throwable);
    }
  }
}

/*
 * Adapts the SLF4J logging interface onto a single log4j 1.x logger, so code that expects an SLF4J
 * Logger writes to the log4j category Script.Engine. The logger lives in one static field that the
 * constructor fills on first use and that every instance then shares. Each level method checks
 * whether log4j has that level enabled before it builds any text. It then formats any {}
 * placeholders with SLF4J's MessageFormatter and passes the result to log4j with this class's own
 * name. Marker variants are supplied by MarkerIgnoringBase, which drops the marker and calls the
 * plain methods here.
 */
package com.taldatec.common.velocity;

import org.apache.log4j.Level;
import org.apache.velocity.runtime.RuntimeServices;
import org.slf4j.Logger;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * A proxy class for SLF4J that does the logging via
 * log4J.
 */
public class
    Log4JProxy
    extends MarkerIgnoringBase
    implements org.slf4j.Logger
{

    /**
     * The log4j category all output goes to, and the value getName reports.
     */
    private static final String NAME = "Script.Engine";
    // the name of this proxy class for use during logging
    private static final String FQCN = Log4JProxy.class.getName();
    
    // log4j logger we log against
    public static org.apache.log4j.Logger      logger;

    /**
     * Fills the shared static logger only when it is still null, so later instances and any logger
     * already assigned to the field are kept.
     */
    public Log4JProxy()
    {
        super();
        if (logger == null)  {
            logger = org.apache.log4j.Logger.getLogger(this.NAME);
        }
    }

    /**
     * Does nothing. It accepts the Velocity runtime for callers that initialise loggers this way,
     * and it never throws despite its signature.
     */
    public void
    init(RuntimeServices runtimeServices) 
        throws Exception
    {
    }

    /**
     * @return  name
     */
    public String
    getName()
    {
        // Returns the fixed constant rather than asking log4j, so it does not change if another
        // logger object is put into the static field.
        return NAME;
    }

    /**
     * @see org.slf4j.Logger#isTraceEnabled()
     */
    public boolean
    isTraceEnabled()
    {
        // Delegates to log4j, so the answer follows the log4j configuration for Script.Engine,
        // including levels it inherits from ancestor categories.
        return logger.isTraceEnabled();
    }

    /**
     * @see org.slf4j.Logger#trace(java.lang.String)
     */
    public void
    trace(String msg)
    {
        // The guard skips the call entirely when TRACE is off. Every level method below follows
        // the same check-then-log shape.
        if (logger.isTraceEnabled()) {
            // Passing FQCN lets log4j skip this wrapper's frames when it works out caller
            // location. Patterns such as %C or %L then show the real caller instead of this proxy.
            logger.log(FQCN, Level.TRACE, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#trace(java.lang.String, java.lang.Object)
     */
    public void
    trace(String format, Object arg)
    {
        if (logger.isTraceEnabled()) {
            // The first {} in format is replaced by arg. For example, ("Loaded {}", "a.vm") gives
            // "Loaded a.vm".
            FormattingTuple tp = MessageFormatter.format(format, arg);
            // Only the formatted text is used, and log4j receives null as the throwable.
            String msg = tp.getMessage();
            logger.log(FQCN, Level.TRACE, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#trace(java.lang.String, java.lang.Object, java.lang.Object)
     */
    public void
    trace(String format, Object arg1, Object arg2)
    {
        if (logger.isTraceEnabled()) {
            // The two {} anchors take arg1 then arg2 in order. ("{} took {} ms", "parse", 12)
            // gives "parse took 12 ms".
            FormattingTuple tp = MessageFormatter.format(format, arg1, arg2);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.TRACE, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#trace(java.lang.String, java.lang.Object[])
     */
    public void
    trace(String format, Object... argArray)
    {
        if (logger.isTraceEnabled()) {
            // Each {} takes the next array element in turn. Arguments left over are not printed,
            // and placeholders with no argument stay as literal {}.
            FormattingTuple tp = MessageFormatter.format(format, argArray);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.TRACE, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#trace(java.lang.String, java.lang.Throwable)
     */
    public void
    trace(String msg, Throwable t)
    {
        // The message is logged as given, without formatting, and t is handed to log4j so
        // appenders can print its stack trace.
        if (logger.isTraceEnabled()) {
            logger.log(FQCN, Level.TRACE, msg, t);
        }
    }

    /**
     * @see org.slf4j.Logger#isDebugEnabled()
     */
    public boolean
    isDebugEnabled()
    {
        // Same pattern as trace, against log4j's DEBUG level.
        return logger.isDebugEnabled();
    }

    /**
     * @see org.slf4j.Logger#debug(java.lang.String)
     */
    public void
    debug(String msg)
    {
        if (logger.isDebugEnabled()) {
            logger.log(FQCN, Level.DEBUG, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#debug(java.lang.String, java.lang.Object)
     */
    public void
    debug(String format, Object arg)
    {
        if (logger.isDebugEnabled()) {
            // Formatting happens only after the DEBUG check, so the cost of building the string is
            // not paid when the level is off.
            FormattingTuple tp = MessageFormatter.format(format, arg);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.DEBUG, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#debug(java.lang.String, java.lang.Object, java.lang.Object)
     */
    public void
    debug(String format, Object arg1, Object arg2)
    {
        if (logger.isDebugEnabled()) {
            FormattingTuple tp = MessageFormatter.format(format, arg1, arg2);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.DEBUG, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#debug(java.lang.String, java.lang.Object[])
     */
    public void
    debug(String format, Object... argArray)
    {
        if (logger.isDebugEnabled()) {
            FormattingTuple tp = MessageFormatter.format(format, argArray);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.DEBUG, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#debug(java.lang.String, java.lang.Throwable)
     */
    public void
    debug(String msg, Throwable t)
    {
        if (logger.isDebugEnabled()) {
            logger.log(FQCN, Level.DEBUG, msg, t);
        }
    }

    /**
     * @see org.slf4j.Logger#isInfoEnabled()
     */
    public boolean
    isInfoEnabled()
    {
        // Same pattern again, against log4j's INFO level.
        return logger.isInfoEnabled();
    }

    /**
     * @see org.slf4j.Logger#info(java.lang.String)
     */
    public void
    info(String msg)
    {
        if (logger.isInfoEnabled()) {
            // Same pattern again, against log4j's INFO level.
            logger.log(FQCN, Level.INFO, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#info(java.lang.String, java.lang.Object)
     */
    public void
    info(String format, Object arg)
    {
        if (logger.isInfoEnabled()) {
            FormattingTuple tp = MessageFormatter.format(format, arg);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.INFO, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#info(java.lang.String, java.lang.Object, java.lang.Object)
     */
    public void
    info(String format, Object arg1, Object arg2)
    {
        if (logger.isInfoEnabled()) {
            FormattingTuple tp = MessageFormatter.format(format, arg1, arg2);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.INFO, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#info(java.lang.String, java.lang.Object[])
     */
    public void
    info(String format, Object... argArray)
    {
        if (logger.isInfoEnabled()) {
            FormattingTuple tp = MessageFormatter.format(format, argArray);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.INFO, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#info(java.lang.String, java.lang.Throwable)
     */
    public void
    info(String msg, Throwable t)
    {
        if (logger.isInfoEnabled()) {
            logger.log(FQCN, Level.INFO, msg, t);
        }
    }

    /**
     * @see org.slf4j.Logger#isWarnEnabled()
     */
    public boolean
    isWarnEnabled()
    {
        // WARN has no dedicated convenience check on the log4j Logger, so the generic isEnabledFor
        // is used. The warn methods below use the same call.
        return logger.isEnabledFor(Level.WARN);
    }

    /**
     * @see org.slf4j.Logger#warn(java.lang.String)
     */
    public void
    warn(String msg)
    {
        if (logger.isEnabledFor(Level.WARN)) {
            // Same pattern as trace, against log4j's WARN level.
            logger.log(FQCN, Level.WARN, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#warn(java.lang.String, java.lang.Object)
     */
    public void
    warn(String format, Object arg)
    {
        if (logger.isEnabledFor(Level.WARN)) {
            FormattingTuple tp = MessageFormatter.format(format, arg);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.WARN, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#warn(java.lang.String, java.lang.Object, java.lang.Object)
     */
    public void
    warn(String format, Object arg1, Object arg2)
    {
        if (logger.isEnabledFor(Level.WARN)) {
            // Same two-argument substitution as the other levels, recorded at WARN.
            FormattingTuple tp = MessageFormatter.format(format, arg1, arg2);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.WARN, msg,null);
        }
    }

    /**
     * @see org.slf4j.Logger#warn(java.lang.String, java.lang.Object[])
     */
    public void
    warn(String format, Object... argArray)
    {
        if (logger.isEnabledFor(Level.WARN)) {
            FormattingTuple tp = MessageFormatter.format(format, argArray);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.WARN, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#warn(java.lang.String, java.lang.Throwable)
     */
    public void
    warn(String msg, Throwable t)
    {
        if (logger.isEnabledFor(Level.WARN)) {
            // Keeps the throwable so the warning carries its stack trace.
            logger.log(FQCN, Level.WARN, msg, t);
        }
    }

    /**
     * @see org.slf4j.Logger#isErrorEnabled()
     */
    public boolean
    isErrorEnabled()
    {
        // ERROR is checked through isEnabledFor as well, matching the warn methods.
        return logger.isEnabledFor(Level.ERROR);
    }

    /**
     * @see org.slf4j.Logger#error(java.lang.String)
     */
    public void
    error(String msg)
    {
        if (logger.isEnabledFor(Level.ERROR)) {
            // Logs at ERROR when that level is enabled.
            logger.log(FQCN, Level.ERROR, msg,null);
        }
    }

    /**
     * @see org.slf4j.Logger#error(java.lang.String, java.lang.Object)
     */
    public void
    error(String format, Object arg)
    {
        if (logger.isEnabledFor(Level.ERROR)) {
            // One-argument substitution recorded at ERROR.
            FormattingTuple tp = MessageFormatter.format(format, arg);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.ERROR, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#error(java.lang.String, java.lang.Object, java.lang.Object)
     */
    public void
    error(String format, Object arg1, Object arg2)
    {
        if (logger.isEnabledFor(Level.ERROR)) {
            FormattingTuple tp = MessageFormatter.format(format, arg1, arg2);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.ERROR, msg, null);
        }
    }

    /**
     * @see org.slf4j.Logger#error(java.lang.String, java.lang.Object[])
     */
    public void
    error(String format, Object... argArray)
    {
        if (logger.isEnabledFor(Level.ERROR)) {
            // Array formatting follows the same rules as the trace varargs form, recorded at
            // ERROR.
            FormattingTuple tp = MessageFormatter.format(format, argArray);
            String msg = tp.getMessage();
            logger.log(FQCN, Level.ERROR, msg,null);
        }
    }

    /**
     * @see org.slf4j.Logger#error(java.lang.String, java.lang.Throwable)
     */
    public void
    error(String msg, Throwable t)
    {
        if (logger.isEnabledFor(Level.ERROR)) {
            // Error text and throwable are passed through unchanged, so the stack trace appears
            // with the caller's location.
            logger.log(FQCN, Level.ERROR, msg, t);
        }
    }

}

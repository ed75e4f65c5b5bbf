/*
 * Connects java.util.logging to the panel code by passing every published LogRecord straight to a
 * LoggingListener. The listener is set in the constructor and can be swapped with setLogData.
 * Nothing is buffered, so flush and close have no work to do.
 */
package com.taldatec.commons.log;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Log handler that forwards log records to a {@link LoggingListener}.
 *
 */
public class LogAppender extends Handler {

    /**
     * Dotted category names in which each child repeats its parent as a prefix, for example
     * 'SNMP.GET.Request' under 'SNMP.GET' under 'SNMP'.
     */
    public static final String[] CATEGORIES = {
        "Explorer",
        "Discoverer",
        "HTTP",
        "HTTP.Server",
        "MIB",
        "MIB.Compilation",
        "MIB.Deletion",
        "Monitor",
        "Monitor.Index",
        "Monitor.Expression",
        "Monitor.Consolidation",
        "Monitor.DB",
        "Monitor.Alarm",
        "Monitor.Alarm.Raised",
        "Monitor.Alarm.Cleared",
        "Monitor.Alarm.Script",
        "Script",
        "Script.Engine",
        "Script.Snmp",
        "Script.Utils",
        "Snapshots",
        "SNMP",
        "SNMP.GET",
        "SNMP.GET.Request",
        "SNMP.GET.Response",
        "SNMP.GETNEXT",
        "SNMP.GETNEXT.Request",
        "SNMP.GETNEXT.Response",
        "SNMP.GETBULK",
        "SNMP.GETBULK.Request",
        "SNMP.GETBULK.Response",
        "SNMP.SET",
        "SNMP.SET.Request",
        "SNMP.SET.Response",
        "SNMP.TRAP",
        "SNMP.TRAP.Sent",
        "SNMP.TRAP.Received",
        "SNMP.INFORM",
        "SNMP.INFORM.Request",
        "SNMP.INFORM.Response",
        "SNMP.Transport",
        "SNMP.v3",
        "SNMP.v3.EngineID",
        "SNMP.v3.TimeSync",
        "SNMP.v3.USM",
        "SNMP.v3.USM.User",
        "SNMP.v3.USM.User.Modification",
        "SNMP.v3.USM.User.Deletion",
        "org.snmp4j",
        "org.snmp4j.asn1",
        "org.snmp4j.mp",
        "org.snmp4j.security",
        "org.snmp4j.transport",
        "TFTP",
        "TFTP.Client",
        "TFTP.Server",
    };

    private LoggingListener logData;

    /**
     * Creates a new instance of LogAppender that forwards log records
     * to the given listener.
     */
    public LogAppender(LoggingListener data) {
        logData = data;
    }

    @Override
    public void publish(LogRecord logRecord) {
        // Forwards without checking the handler's level or filter, so every record that reaches
        // this handler is delivered; the listener must be non-null or this call throws.
        logData.log(logRecord);
    }

    @Override
    public void flush() {
        // do nothing
    }

    @Override
    public void close() {
        // do nothing
    }

    /**
     * Replacing the listener affects only records published after the change.
     */
    public void setLogData(LoggingListener logData) {
        this.logData = logData;
    }

    public LoggingListener getLogData() {
        return logData;
    }


}

/*
 * java.util.logging Handler that passes each published record to one LoggingListener, which can be
 * swapped through setLogData. flush and close do nothing, since it holds no output of its own. It
 * also carries a fixed list of dotted logging category names.
 */
package com.taldatec.common.log;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Implements <code>Handler</code> by forwarding log records to a
 * <code>LoggingListener</code>.
 */
public class LogAppender extends Handler {

    /**
     * Dotted names listed with each parent before its children, for example "SNMP", "SNMP.GET",
     * "SNMP.GET.Request".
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
        "TFTP.Server"
    };
    private LoggingListener logData;

    public LogAppender(LoggingListener data) {
        this.logData = data;
    }

    /**
     * Forwards the record without checking this handler's level or filter, so a listener must be
     * set before records arrive.
     */
    public void publish(LogRecord e) {
        logData.log(e);
    }

    public void flush() {
    }

    public void close() {
    }

    /**
     * Replacing the listener redirects every later record; records already delivered stay with the
     * old listener.
     */
    public void setLogData(LoggingListener newLogData) {
        logData = newLogData;
    }

    public LoggingListener getLogData() {
        return logData;
    }

}

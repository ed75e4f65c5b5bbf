/*
 * A log4j appender that hands each event it receives to a LoggingListener, plus the list of
 * category names the application logs under.
 */
package com.taldatec.common.log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public class LogAppender
  extends AppenderSkeleton
{
    /**
     * Dotted names form log4j parent-child pairs, so "SNMP.GET.Request" is a child of "SNMP.GET",
     * which is a child of "SNMP".
     */
    public static final String CATEGORIES[] =
    {
        "Explorer",
        "Discoverer",
        "HTTP", "HTTP.Server",
        "MIB",
        "MIB.Compilation",
        "MIB.Deletion",
        "Monitor",
        "Monitor.Index",
        "Monitor.Expression",
        "Monitor.Consolidation",
        "Monitor.DB",
        "Monitor.Alarm", "Monitor.Alarm.Raised", "Monitor.Alarm.Cleared",
        "Monitor.Alarm.Script",
        "Script", "Script.Engine", "Script.Snmp", "Script.Utils",
        "Snapshots",
        "SNMP",
        "SNMP.GET", "SNMP.GET.Request", "SNMP.GET.Response",
        "SNMP.GETNEXT", "SNMP.GETNEXT.Request", "SNMP.GETNEXT.Response",
        "SNMP.GETBULK", "SNMP.GETBULK.Request", "SNMP.GETBULK.Response",
        "SNMP.SET", "SNMP.SET.Request", "SNMP.SET.Response",
        "SNMP.TRAP", "SNMP.TRAP.Sent", "SNMP.TRAP.Received",
        "SNMP.INFORM", "SNMP.INFORM.Request", "SNMP.INFORM.Response",
        "SNMP.Transport", "SNMP.v3",
        "SNMP.v3.EngineID",
        "SNMP.v3.TimeSync",
        "SNMP.v3.USM",
        "SNMP.v3.USM.User", "SNMP.v3.USM.User.Modification",
        "SNMP.v3.USM.User.Deletion",
        "TFTP", "TFTP.Client", "TFTP.Server"
    };

    private LoggingListener logData;

    public LogAppender(LoggingListener data)
    {
        this.logData = data;
    }

    /**
     * No layout is needed, because events are passed on unformatted.
     */
    public boolean requiresLayout()
    {
        return false;
    }
    
    /**
     * AppenderSkeleton.doAppend applies the threshold and filters before calling this, so only
     * events that pass them reach the listener.
     */
    protected void append(LoggingEvent e)
    {
        logData.log(e);
    }

    public void close()
    {
        // nop;
    }

    /**
     * Replacing the listener redirects all later events.
     */
    public void setLogData(LoggingListener newLogData)
    {
        logData = newLogData;
    }

    public LoggingListener getLogData()
    {
        return logData;
    }
}

package com.taldatec.common.log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * This class defines the category heirarchy used by the MIB Explorer application.
 * The following components should be accouted for in the MIB category hierarchy:
 * <ul>
 * <li>Explorer: The exploration unit (manage tree view)</li>
 * <li>Discoverer: The discovery unit</li>
 * <li>HTTP.Server: The agent (server) for the HTTP management interface</li>
 * <li>MIB.Compilation</li>
 * <li>MIB.Deletion</li>
 * <li>Monitor.Index: Seperate indexes for each monitor worker</li>
 * <li>Monitor.Expression</li>
 * <li>Monitor.Consolidation</li>
 * <li>Monitor.DB: The back-end for resource presentation</li>
 * <li>Monitor.Alarm.Raised|Cleared: Alarms for any severity level</li>
 * <li>Monitor.Alarm.Script: Script execution triggered through an alarm action.</li>
 * <li>Script.Engine: Java and BeanShell script engines</li>
 * <li>Script.Snmp: the SNMP abstraction APIs for Script.Engine</li>
 * <li>Script.Utils: Utility class (thread suspension, etc.)</li>
 * <li>Snapshots</li>
 * <li>SNMP.GET.Request | Response</li>
 * <li>SNMP.GETNEXT.Request | Response</li>
 * <li>SNMP.GETBULK.Request | Response</li>
 * <li>SNMP.SET.Request | Response</li>
 * <li>SNMP.TRAP.Sent | Received</li>
 * <li>SNMP.INFORM.Request | Response</li>
 * <li>SNMP.v3.EngineID</li>
 * <li>SNMP.v3.TimeSync</li>
 * <li>SNMP.v3.USM.User.Modification</li>
 * <li>SNMP.v3.USM.User.Deletion</li>
 * <li>TFTP.Client</li>
 * <li>TFTP.Server</li>
 * </ul>
 *
 */
public class LogAppender
    extends AppenderSkeleton
{

    /**
     * Category names in hierarchy order. Parents come before their children, and the dots separate
     * the levels. Other classes refer to a category by its index in this array (getCategories() is
     * in LogPreferencesPanel), so inserting or reordering entries changes what stored indices
     * mean.
     */
    public static final String[] CATEGORIES =
        new String[] {"Explorer", "Discoverer",
                            "HTTP", "HTTP.Server",
                            "MIB",      "MIB.Compilation",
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
                            "Script",     "Script.Engine",
                                        "Script.Snmp",
                                        "Script.Utils",
                            "Snapshots",
                            "SNMP", "SNMP.GET",
                                            "SNMP.GET.Request", "SNMP.GET.Response",
                                    "SNMP.GETNEXT",
                                            "SNMP.GETNEXT.Request", "SNMP.GETNEXT.Response",
                                    "SNMP.GETBULK",
                                            "SNMP.GETBULK.Request", "SNMP.GETBULK.Response",
                                    "SNMP.SET",
                                            "SNMP.SET.Request", "SNMP.SET.Response",
                                    "SNMP.TRAP",
                                            "SNMP.TRAP.Sent", "SNMP.TRAP.Received",
                                    "SNMP.INFORM",
                                            "SNMP.INFORM.Request", "SNMP.INFORM.Response",
                                    "SNMP.Transport",
                                    "SNMP.v3",
                                            "SNMP.v3.EngineID",
                                            "SNMP.v3.TimeSync",
                                            "SNMP.v3.USM",
                                                "SNMP.v3.USM.User",
                                                "SNMP.v3.USM.User.Modification",
                                                "SNMP.v3.USM.User.Deletion",
                            "TFTP", "TFTP.Client",
                                    "TFTP.Server"
                };

    /**
     * Receives every event this appender gets. It must be set before logging starts, or append
     * fails.
     */
    private LoggingListener logData;

    /** Constructor for LogAppender */
    public LogAppender(LoggingListener data)
    {
        this.logData = data;
    }
    /**
     * @return boolean
     * @see org.apache.log4j.AppenderSkeleton#requiresLayout()
     */
    public boolean requiresLayout()
    {
        return false;
    }


    /**
     * @see org.apache.log4j.AppenderSkeleton#append(LoggingEvent)
     */
    protected void append(LoggingEvent e)
    {
        // Passes the event straight through. Threshold and filter checks are done by
        // AppenderSkeleton before this is called.
        logData.log(e);
    }
    /**
     * @see org.apache.log4j.AppenderSkeleton#close()
     */
    public void close()
    {
    }

    public void setLogData(LoggingListener newLogData)
    {
        logData = newLogData;
    }

    public LoggingListener getLogData()
    {
        return logData;
    }

}

/*
 * Supplies SNMP4J with log4j loggers wrapped in Log4jLogAdapter. Named loggers are placed under an
 * "Agent." prefix, while the root logger is returned without one.
 */
package com.taldatec.agenpro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.snmp4j.log.Log4jLogAdapter;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;

/**
 * log4j based implementation of factory for SNMP4J logging
 */
public class SimAgentLogFactory extends LogFactory {
    public SimAgentLogFactory() {
    }

    @Override
    protected LogAdapter createLogger(Class logClass) {
        // Prefixing keeps agent logging in its own log4j subtree, e.g. class a.b.C maps to
        // "Agent.a.b.C".
        return new Log4jLogAdapter(Logger.getLogger("Agent." + logClass.getName()));
    }

    @Override
    protected LogAdapter createLogger(String className) {
        return new Log4jLogAdapter(Logger.getLogger("Agent." + className));
    }

    @Override
    public LogAdapter getRootLogger() {
        return new Log4jLogAdapter(Logger.getRootLogger());
    }

    @Override
    public Iterator loggers() {
        // Lists every logger the log4j repository currently holds; each entry is then replaced in
        // place by its adapter.
        ArrayList loggers = Collections.list(Logger.getRootLogger().getLoggerRepository().getCurrentLoggers());
        for (int i=0; i<loggers.size(); i++) {
            loggers.set(i, new Log4jLogAdapter((Logger)loggers.get(i)));
        }
        // Sorting uses the adapters' natural ordering, so callers get the loggers in a stable
        // order.
        Collections.sort(loggers);
        return loggers.iterator();
    }
}

package com.taldatec.commons.log;

import java.util.logging.LogRecord;

/**
 * Receives the log records that a {@link LogAppender} publishes.
 */
public interface LoggingListener {

    /**
     * Processes a log record.
     * @param record the log record.
     */
    void log(LogRecord record);
}
